/*
 * Carries a user's profile: ids, username, real name, id number, phone number, card count,
 * password and certification flags, and a list of BankCardInfo entries. Scalars are Strings stored
 * unchanged, and the card list getter never returns null.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.BankCardInfo;

import java.util.ArrayList;

/**
 * 用户信息
 * 
 */
public class UserinfoResp extends BaseResp {

	private static final long serialVersionUID = -367322245706976286L;

	private String userId;
	private String username;
	private String userIdNum;
	private String mblNo;
	/**
	 * totalCardCount is a separate String, not taken from bankCardList, so it may not match the
	 * list size.
	 */
	private String totalCardCount;
	private String loginPwdFlg;
	private String payPwdFlg;
	private String userRealName;
	private String isCertificationFlg;//是否认证字段
	
	public String getIsCertificationFlg() {
		return isCertificationFlg;
	}

	public void setIsCertificationFlg(String isCertificationFlg) {
		this.isCertificationFlg = isCertificationFlg;
	}

	public String getUserRealName() {
		return userRealName;
	}

    public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getUserIdNum() {
		return userIdNum;
	}

	public void setUserIdNum(String userIdNum) {
		this.userIdNum = userIdNum;
	}

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}

	/**
	 * Declared among the accessors but otherwise an ordinary field; the setter stores the caller's
	 * list by reference and may store null.
	 */
	private ArrayList<BankCardInfo> bankCardList;

	public ArrayList<BankCardInfo> getBankCardList() {
		// Returns a new empty ArrayList when the field is null, so callers can iterate without a
		// null check; items added to that empty list are lost, because the field stays null until
		// setBankCardList is called.
		return bankCardList == null ? new ArrayList<>() : bankCardList;
	}

	public void setBankCardList(ArrayList<BankCardInfo> bankCardList) {
		this.bankCardList = bankCardList;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTotalCardCount() {
		return totalCardCount;
	}

	public void setTotalCardCount(String totalCardCount) {
		this.totalCardCount = totalCardCount;
	}

	public String getLoginPwdFlg() {
		return loginPwdFlg;
	}

	public void setLoginPwdFlg(String loginPwdFlg) {
		this.loginPwdFlg = loginPwdFlg;
	}

	public String getPayPwdFlg() {
		return payPwdFlg;
	}

	public void setPayPwdFlg(String payPwdFlg) {
		this.payPwdFlg = payPwdFlg;
	}

	@Override
	public String toString() {
		// Reads bankCardList directly rather than through the getter, so an unset list prints as
		// bankCardList=null, not [].
		return "UserinfoResp [userId=" + userId + ", username=" + username + ", userIdNum=" + userIdNum + ", mblNo="
				+ mblNo + ", totalCardCount=" + totalCardCount + ", loginPwdFlg=" + loginPwdFlg + ", payPwdFlg="
				+ payPwdFlg + ", bankCardList=" + bankCardList + "]";
	}

}
