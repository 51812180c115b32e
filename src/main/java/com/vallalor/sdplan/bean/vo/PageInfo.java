/*
 * Paging state for list calls: the current page, total record count and total page count. All
 * three are text, so callers must parse them before comparing pages.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 分页信息
 */
public class PageInfo {

	private String pageNum;	// 当前页
	private String totalCount;	// 总记录数
	private String totalPage;	// 总页数

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
