/*
 * Carries a status and an order number as Strings with plain accessors and a toString such as
 * "RedeemingResp [status=null, orderNo=null]" on a new instance.
 */
package com.vallalor.sdplan.bean.resp;

/**
 * 赎回
 * 
 */
public class RedeemingResp extends BaseResp {

	private static final long serialVersionUID = 7952709316011161507L;

	private String status;
	private String orderNo;

	@Override
	public String toString() {
		return "RedeemingResp [status=" + status + ", orderNo=" + orderNo + "]";
	}

	public String getStatus() {
		return status;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

}
