/*
 * Response wrapper holding a list of BankLimitAmtInfo entries, exposed through one getter and
 * setter that pass the same list reference through without copying.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.BankLimitAmtInfo;

import java.util.List;

/**
 * 查询支持的银行卡
 * 
 */
public class QueryBankInfoResp extends BaseResp {

	private List<BankLimitAmtInfo> bankList;

	public List<BankLimitAmtInfo> getBankList() {
		return bankList;
	}

	public void setBankList(List<BankLimitAmtInfo> bankList) {
		this.bankList = bankList;
	}

}
