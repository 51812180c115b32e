/*
 * Request body for sending an SMS code: the mobile number, plus a type code chosen by the flow,
 * such as registration or a password change.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 短信验证码接口
 */
public class SmscodeReqData extends BaseReqData {

	private String mblNo;	// 手机号
	private String smsTyp;	// 短信类型 1:注册/登录 4:登录密码 6:交易密码

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}

	public String getSmsTyp() {
		return smsTyp;
	}

	public void setSmsTyp(String smsTyp) {
		this.smsTyp = smsTyp;
	}
}
