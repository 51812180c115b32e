/*
 * Response to placing a payment order. It carries the address to post the payment to, the request
 * parameters in data, the signature over that data and the new order number.
 */
package com.vallalor.sdplan.bean.resp;

/**
 * 支付下单接口
 */
public class PayorderResp extends BaseResp {

	private String postUrl;	// 支付请求地址
	private String sign;	// 签名
	private String data;	// 支付请求参数,sign原文
	private String ordNo;	// 订单号

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getOrdNo() {
		return ordNo;
	}

	public void setOrdNo(String ordNo) {
		this.ordNo = ordNo;
	}
}
