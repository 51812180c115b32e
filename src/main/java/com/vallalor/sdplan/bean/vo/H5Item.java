/*
 * One web page entry from H5ListResp: a page type and the address to open for it.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * H5页面
 */
public class H5Item {

	private String type;	// 页面类型
	private String url;	// 页面地址

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
