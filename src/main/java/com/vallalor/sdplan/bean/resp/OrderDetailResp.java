/*
 * Response for one order's detail: its number and type, plus the order itself in saleOrder for a
 * purchase or in returnOrder for a withdrawal. Readers pick the nested object by orderType, since
 * only the one matching the type is expected to be filled and the other may be null. OrderDetail
 * is Serializable on its own, so a detail can be handed on by itself where serialization is
 * needed.
 */
package com.vallalor.sdplan.bean.resp;

import java.io.Serializable;

/**
 * 订单详情
 */
public class OrderDetailResp extends BaseResp {

	private String orderNo;	// 订单号
	private String orderType;	// 订单类型 1:申购 2:提现
	private OrderDetail saleOrder;	// 申购订单, orderType为1时
	private OrderDetail returnOrder;	// 提现订单, orderType为2时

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

	public OrderDetail getSaleOrder() {
		return saleOrder;
	}

	public void setSaleOrder(OrderDetail saleOrder) {
		this.saleOrder = saleOrder;
	}

	public OrderDetail getReturnOrder() {
		return returnOrder;
	}

	public void setReturnOrder(OrderDetail returnOrder) {
		this.returnOrder = returnOrder;
	}

	/**
	 * 申购或提现订单
	 */
	public static class OrderDetail implements Serializable {

		/**
		 * All fields are display strings; the amount and the date are kept as text and never
		 * parsed here.
		 */
		private String prodName;	// 产品名称
		private String orderAmt;	// 订单金额
		private String orderDate;	// 订单日期
		private String bankName;	// 银行名称
		/**
		 * The full card number as sent; Global.getLastFourNum can shorten it for display.
		 */
		private String bankCardNo;	// 银行卡号
		private String orderStatus;	// 订单状态

		public String getProdName() {
			return prodName;
		}

		public void setProdName(String prodName) {
			this.prodName = prodName;
		}

		public String getOrderAmt() {
			return orderAmt;
		}

		public void setOrderAmt(String orderAmt) {
			this.orderAmt = orderAmt;
		}

		public String getOrderDate() {
			return orderDate;
		}

		public void setOrderDate(String orderDate) {
			this.orderDate = orderDate;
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

		public String getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}
	}
}
