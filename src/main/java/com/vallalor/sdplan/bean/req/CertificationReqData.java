/*
 * Holds a mobile number, identity number and real name. With no toString override, printing it
 * shows only the BaseReqData fields, not these three.
 */
package com.vallalor.sdplan.bean.req;

public class CertificationReqData extends BaseReqData {

	private String mblNo;		 		// 手机号

	private String identityCode; 		// 证件号码
	
	private String userRealName; 		// 真实姓名

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getIdentityCode() {
		return identityCode;
	}

	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}
	
	
}
