/*
 * Wraps an ArrayList of AreaItem entries, held by reference, with a getter, a setter and a
 * toString that prints the list through ArrayList.toString, showing each AreaItem's text in list
 * order.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.AreaItem;

import java.util.ArrayList;

/**
 * 查询省份信息
 * 
 */
public class QueryProvInfoResp extends BaseResp {

	private static final long serialVersionUID = 8014489887150715472L;

	private ArrayList<AreaItem> areaList;

	public ArrayList<AreaItem> getAreaList() {
		return areaList;
	}

	public void setAreaList(ArrayList<AreaItem> areaList) {
		this.areaList = areaList;
	}

	@Override
	public String toString() {
		return "QueryProvInfoResp [areaList=" + areaList + "]";
	}
}
