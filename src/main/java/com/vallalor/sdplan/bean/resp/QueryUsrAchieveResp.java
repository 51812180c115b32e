/*
 * Wraps an ArrayList of achiInfo entries; the getter returns the stored list itself, so it is null
 * until set and edits to it change this response.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.achiInfo;

import java.util.ArrayList;

/**
 * 用户成就
 * 
 * 
 */
public class QueryUsrAchieveResp extends BaseResp {

	private ArrayList<achiInfo> achiList;

	public ArrayList<achiInfo> getAchiList() {
		return achiList;
	}

	public void setAchiList(ArrayList<achiInfo> achiList) {
		this.achiList = achiList;
	}

}
