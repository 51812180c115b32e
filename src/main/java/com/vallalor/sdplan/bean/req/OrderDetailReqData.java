/*
 * Request body that picks one order for the detail call by its number and type; the same type
 * codes come back in OrderDetailResp.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 订单详情接口
 */
public class OrderDetailReqData extends BaseReqData {

	private String orderNo;	// 订单号
	private String orderType;	// 订单类型 1:申购 2:提现

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}
