/*
 * Holds an order number, a product name and an amount as plain text with get and set pairs;
 * nothing is validated or derived, and equality is by identity since equals is not overridden.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 投资人交易信息
 */
public class UsrCashInfo {

    private String orderNo;//订单号

    private String prodNm; //产品名称

    private String cashAmt; //本金

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProdNm() {
        return prodNm;
    }

    public void setProdNm(String prodNm) {
        this.prodNm = prodNm;
    }

    public String getCashAmt() {
        return cashAmt;
    }

    public void setCashAmt(String cashAmt) {
        this.cashAmt = cashAmt;
    }
}
