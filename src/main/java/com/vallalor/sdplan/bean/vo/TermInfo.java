/*
 * Holds an order date, a term and a payment amount as unchecked text; setters store values as
 * given, and no toString, equals or hashCode is defined.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 分期信息
 */
public class TermInfo {
    private String ordDt; //订单日期

    private String crtTerm;  //目标期次

    private String payAmt; //付款账单金额

    public String getOrdDt() {
        return ordDt;
    }

    public void setOrdDt(String ordDt) {
        this.ordDt = ordDt;
    }

    public String getCrtTerm() {
        return crtTerm;
    }

    public void setCrtTerm(String crtTerm) {
        this.crtTerm = crtTerm;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }
}
