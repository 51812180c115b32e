/*
 * One product's income for a day: its name and the amount earned, both kept as text.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 产品当日收益
 */
public class Prod {

	private String prodName;	// 产品名称
	private String incomeAmt;	// 收益

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getIncomeAmt() {
		return incomeAmt;
	}

	public void setIncomeAmt(String incomeAmt) {
		this.incomeAmt = incomeAmt;
	}
}
