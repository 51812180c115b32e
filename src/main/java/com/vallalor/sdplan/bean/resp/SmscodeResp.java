/*
 * Holds one jrnNo String with a plain getter and setter.
 */
package com.vallalor.sdplan.bean.resp;

/**
 * 验证码
 * 
 * 
 */
public class SmscodeResp extends BaseResp {

	private String jrnNo;

	public String getJrnNo() {
		return jrnNo;
	}

	public void setJrnNo(String jrnNo) {
		this.jrnNo = jrnNo;
	}

}
