/*
 * Carries a single repayMoney String with accessors and a toString that prints it, giving
 * "QueryErnValueResp [repayMoney=null]" before a value is set.
 */
package com.vallalor.sdplan.bean.resp;

/**
 * 在地计算赎回金额
 * 
 */
public class QueryErnValueResp extends BaseResp {

	private static final long serialVersionUID = 2548728948215480465L;

	private String repayMoney;// 提前赎回金额

	@Override
	public String toString() {
		return "QueryErnValueResp [repayMoney=" + repayMoney + "]";
	}

	public String getRepayMoney() {
		return repayMoney;
	}

	public void setRepayMoney(String repayMoney) {
		this.repayMoney = repayMoney;
	}

}
