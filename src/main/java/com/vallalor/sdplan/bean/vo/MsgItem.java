/*
 * One message in the user's message list: a journal number, a type, title, content, extra content,
 * time and read status. All values are kept as text as received, including the time and the read
 * flag.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 消息
 */
public class MsgItem {

	private String jrnNo;	// 消息流水号
	private String infoType;	// 消息类型
	private String infoTitle;	// 标题
	private String infoContent;	// 内容
	private String infoExtContent;	// 扩展内容
	private String infoTime;	// 时间
	/**
	 * Read state as a single letter; a value other than N or Y matches neither state.
	 */
	private String infoSts;	// 状态 N:未读 Y:已读

	public String getJrnNo() {
		return jrnNo;
	}

	public void setJrnNo(String jrnNo) {
		this.jrnNo = jrnNo;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public String getInfoContent() {
		return infoContent;
	}

	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}

	public String getInfoExtContent() {
		return infoExtContent;
	}

	public void setInfoExtContent(String infoExtContent) {
		this.infoExtContent = infoExtContent;
	}

	public String getInfoTime() {
		return infoTime;
	}

	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}

	public String getInfoSts() {
		return infoSts;
	}

	public void setInfoSts(String infoSts) {
		this.infoSts = infoSts;
	}
}
