/*
 * Response to the update check. versionType tells whether there is no update, an optional one or a
 * forced one, and it comes with release notes to show and the download address.
 */
package com.vallalor.sdplan.bean.resp;

/**
 * APP升级接口
 */
public class VersionResp extends BaseResp {

	private String versionType;	// 0:无更新 1:可选更新 2:强制更新
	private String versionMessage;	// 更新说明
	private String versionUrl;	// 下载地址

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public String getVersionMessage() {
		return versionMessage;
	}

	public void setVersionMessage(String versionMessage) {
		this.versionMessage = versionMessage;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}
}
