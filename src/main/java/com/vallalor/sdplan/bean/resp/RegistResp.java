/*
 * Holds the values returned on registration: a session token, user and phone numbers and four
 * flags, each a String passed through its accessors unchanged.
 */
package com.vallalor.sdplan.bean.resp;

/**
 * 注册成功
 * 
 */
public class RegistResp extends BaseResp {

	private String tokenId;// 会话id
	private String usrNo;// 用户编号
	private String mblNo;// 手机号
	/**
	 * The four flags are plain Strings; no allowed values are defined here, so checks against them
	 * fall to the caller, which must also allow for null.
	 */
	private String registFlg;// 注册标志
	private String bindCardFlg;// 绑卡标志
	private String nickNameFlg;// 昵称标志
	private String loginPwdFlg;// 登录密码标志

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getUsrNo() {
		return usrNo;
	}

	public void setUsrNo(String usrNo) {
		this.usrNo = usrNo;
	}

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}

	public String getRegistFlg() {
		return registFlg;
	}

	public void setRegistFlg(String registFlg) {
		this.registFlg = registFlg;
	}

	public String getBindCardFlg() {
		return bindCardFlg;
	}

	public void setBindCardFlg(String bindCardFlg) {
		this.bindCardFlg = bindCardFlg;
	}

	public String getNickNameFlg() {
		return nickNameFlg;
	}

	public void setNickNameFlg(String nickNameFlg) {
		this.nickNameFlg = nickNameFlg;
	}

	public String getLoginPwdFlg() {
		return loginPwdFlg;
	}

	public void setLoginPwdFlg(String loginPwdFlg) {
		this.loginPwdFlg = loginPwdFlg;
	}

}
