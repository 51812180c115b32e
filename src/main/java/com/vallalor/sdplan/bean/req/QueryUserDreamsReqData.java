/*
 * Request body asking for one page of the user's dreams; the page number travels as text.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 我的梦想列表接口
 */
public class QueryUserDreamsReqData extends BaseReqData {

	private String pageNum;	// 页数

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
}
