/*
 * Holds a PageInfo, an ArrayList of usrProdInfo entries and a vipRat String, each read and written
 * unchanged through plain accessors, with no copying of the list.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.bean.vo.usrProdInfo;

import java.util.ArrayList;

/**
 * 用户产品
 * 
 */
public class QueryUserProdsResp extends BaseResp {

	private static final long serialVersionUID = 5829344907625064052L;

	private PageInfo pageInfo;
	private ArrayList<usrProdInfo> prodList;
	/**
	 * A String, not a number; callers must parse it themselves and handle null when it is unset.
	 */
	private String vipRat;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public ArrayList<usrProdInfo> getProdList() {
		return prodList;
	}

	public void setProdList(ArrayList<usrProdInfo> prodList) {
		this.prodList = prodList;
	}

	public String getVipRat() {
		return vipRat;
	}

	public void setVipRat(String vipRat) {
		this.vipRat = vipRat;
	}

}
