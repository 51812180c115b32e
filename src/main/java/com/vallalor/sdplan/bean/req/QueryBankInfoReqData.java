/*
 * Request body with the single bank code whose limit is being queried.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 查询银行限额
 */
public class QueryBankInfoReqData extends BaseReqData {

	private String bankCode;	// 银行代码

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
}
