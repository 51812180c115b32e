/*
 * Holds a bank's single-payment limit, kept as text rather than as a number.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 银行限额
 */
public class BankLimitAmtInfo {

	private String orderLimitAmt;	// 单笔限额

	public String getOrderLimitAmt() {
		return orderLimitAmt;
	}

	public void setOrderLimitAmt(String orderLimitAmt) {
		this.orderLimitAmt = orderLimitAmt;
	}
}
