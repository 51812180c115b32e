/*
 * Response for the splash screen, carrying the address of the startup image.
 */
package com.vallalor.sdplan.bean.resp;

/**
 * 闪屏接口
 */
public class FlashResp extends BaseResp {

	private String indexUrl;	// 启动图片地址

	public String getIndexUrl() {
		return indexUrl;
	}

	public void setIndexUrl(String indexUrl) {
		this.indexUrl = indexUrl;
	}
}
