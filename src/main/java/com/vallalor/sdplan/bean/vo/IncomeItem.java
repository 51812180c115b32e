/*
 * Pairs one date with the income earned on it, both kept as unparsed Strings.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * @类功能说明: 收益实体
 */
public class IncomeItem {
	private String incomeDate;//日期
	private String incomeAmt;//收益

	public String getIncomeAmt() {
		return incomeAmt;
	}

	public void setIncomeAmt(String incomeAmt) {
		this.incomeAmt = incomeAmt;
	}

	public String getIncomeDate() {
		return incomeDate;
	}

	public void setIncomeDate(String incomeDate) {
		this.incomeDate = incomeDate;
	}
}
