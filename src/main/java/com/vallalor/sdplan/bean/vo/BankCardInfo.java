/*
 * One bank card the user has bound: the bank by code and name, the card's name, type and number,
 * and the address of the bank's logo. bankCode can be passed to Global.getBankIconByBankCode,
 * which returns 0 for codes it does not know, leaving bankLogoUrl as the other source of an icon.
 */
package com.vallalor.sdplan.bean.vo;

import java.io.Serializable;

/**
 * 已绑定银行卡
 */
public class BankCardInfo implements Serializable {

	/**
	 * Fixed, so serialized cards stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 4127730152896324180L;

	private String bankCode;	// 银行代码
	private String bankName;	// 银行名称
	private String bankCardName;	// 银行卡名称
	private String bankCardType;	// 银行卡类型
	private String bankCardNo;	// 银行卡号
	private String bankLogoUrl;	// 银行图标地址

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCardName() {
		return bankCardName;
	}

	public void setBankCardName(String bankCardName) {
		this.bankCardName = bankCardName;
	}

	public String getBankCardType() {
		return bankCardType;
	}

	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankLogoUrl() {
		return bankLogoUrl;
	}

	public void setBankLogoUrl(String bankLogoUrl) {
		this.bankLogoUrl = bankLogoUrl;
	}
}
