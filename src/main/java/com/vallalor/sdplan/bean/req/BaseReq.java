/*
 * Holds what one request needs: the interface key, an optional BaseReqData body, the text encoding
 * and whether to log. Encoding and logging have no setters, so every request keeps UTF-8 and
 * logging on.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 一次请求: 接口key, 请求数据, 编码和是否打印日志
 */
public class BaseReq {

	private String key;
	private BaseReqData reqData;
	private String encoding = "UTF-8";
	private boolean isLog = true;

	/**
	 * 供子类(QueryUsrInvReqData)使用, key 为null
	 */
	protected BaseReq() {
	}

	public BaseReq(String key) {
		this.key = key;
	}

	public BaseReq(String key, BaseReqData reqData) {
		this.key = key;
		this.reqData = reqData;
	}

	public String getKey() {
		return key;
	}

	public BaseReqData getReqData() {
		return reqData;
	}

	public void setReqData(BaseReqData reqData) {
		this.reqData = reqData;
	}

	public String getEncoding() {
		return encoding;
	}

	public boolean isLog() {
		return isLog;
	}
}
