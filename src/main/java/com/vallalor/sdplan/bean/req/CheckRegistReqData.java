/*
 * Registration check request sending a mobile number and an identity number alongside the common
 * fields from BaseReqData.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 校验用户注册
 */
public class CheckRegistReqData extends BaseReqData {

	private String mblNo; 			// 手机号
	private String clientId; 		// 证件号码

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	
	
}
