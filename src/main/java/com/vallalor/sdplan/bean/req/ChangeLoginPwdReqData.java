/*
 * Password change request carrying a mobile number, an SMS code with its serial number, the field
 * ifChkNo and the new login password.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 修改密码
 */
public class ChangeLoginPwdReqData extends BaseReqData {
	
	private String mblNo;		// 手机号
	private String chkNo;		// 短信校验码
	private String jrnNo;		// 短信校验码流水号
	private String ifChkNo;
	private String loginPwd;	// 登录密码

	public String getIfChkNo() {
		return ifChkNo;
	}

	public void setIfChkNo(String ifChkNo) {
		this.ifChkNo = ifChkNo;
	}

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}

	public String getChkNo() {
		return chkNo;
	}

	public void setChkNo(String chkNo) {
		this.chkNo = chkNo;
	}

	public String getJrnNo() {
		return jrnNo;
	}

	public void setJrnNo(String jrnNo) {
		this.jrnNo = jrnNo;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	/**
	 * Stored as given; the toString inherited from BaseReqData does not include it.
	 */
	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	
}
