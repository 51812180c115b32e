/*
 * Holds an order query result as six String fields with plain accessors, plus two named status
 * codes.
 */
package com.vallalor.sdplan.bean.resp;

public class QueryOrderResultResp extends BaseResp {

	/**
	 * Named status codes; because ordSts is a plain String, comparing as
	 * SUCCESS.equals(getOrdSts()) yields false rather than a NullPointerException when ordSts is
	 * unset.
	 */
	public static final String SUCCESS = "S";
	public static final String ACCEPTED = "D";
	/*
	 * ordNo	订单号
	 * prdNm	产品名称
	 * payAmt	订单支付金额
	 * crtTerm	期限
	 * brtDt	开户时间
	 * ordSts	订单状态
	 */
	private String ordNo;
	private String prdNm;
	private String payAmt;
	private String crtTerm;
	private String brtDt;
	private String ordSts;

	public String getBrtDt() {
		return brtDt;
	}

	public void setBrtDt(String brtDt) {
		this.brtDt = brtDt;
	}

	public String getOrdNo() {
		return ordNo;
	}

	public void setOrdNo(String ordNo) {
		this.ordNo = ordNo;
	}

	public String getOrdSts() {
		return ordSts;
	}

	public void setOrdSts(String ordSts) {
		this.ordSts = ordSts;
	}

	public String getPayAmt() {
		return payAmt;
	}

	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}

	public String getPrdNm() {
		return prdNm;
	}

	public void setPrdNm(String prdNm) {
		this.prdNm = prdNm;
	}

	public String getCrtTerm() {
		return crtTerm;
	}

	public void setCrtTerm(String crtTerm) {
		this.crtTerm = crtTerm;
	}

}
