/*
 * Request body for a withdrawal's details, keyed by the order number of the purchase being
 * withdrawn and usually set at construction.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 提现详情接口
 */
public class UsrCashDetailReqData extends BaseReqData {

	private String buyOrderNo;	// 购买订单号

	public UsrCashDetailReqData(String buyOrderNo) {
		this.buyOrderNo = buyOrderNo;
	}

	public String getBuyOrderNo() {
		return buyOrderNo;
	}

	public void setBuyOrderNo(String buyOrderNo) {
		this.buyOrderNo = buyOrderNo;
	}
}
