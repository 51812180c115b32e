/*
 * Response for one withdrawal's details: the product by ID and owner, the principal, and the bank
 * and card the money goes to.
 */
package com.vallalor.sdplan.bean.resp;

/**
 * 提现详情
 */
public class UsrCashDetail extends BaseResp {

	private String prodId;	// 产品ID
	private String prodOwner;	// 产品所有者
	/**
	 * Principal as text; the field and its accessors are spelled cachAmt, so readers use
	 * getCachAmt.
	 */
	private String cachAmt;	// 本金
	private String bankName;	// 银行名称
	/**
	 * Full card number; Global.getLastFourNum gives the last four for display.
	 */
	private String bankCardNo;	// 银行卡号

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdOwner() {
		return prodOwner;
	}

	public void setProdOwner(String prodOwner) {
		this.prodOwner = prodOwner;
	}

	public String getCachAmt() {
		return cachAmt;
	}

	public void setCachAmt(String cachAmt) {
		this.cachAmt = cachAmt;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
}
