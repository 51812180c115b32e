/*
 * Summarizes one order for a listing: its serial number, product name, kind, date, amount paid and
 * status, all as Strings with plain accessors.
 */
package com.vallalor.sdplan.bean.vo;

public class Order {
    private String orderNo;//订单流水号
    private String prodNm;//产品名称
    private String orderType;//订单种类
    private String orderDt;//订单日期
    private String payAmt;//金额
    private String orderSts;//订单状态

    /**
     * The explicit super() calls Object's constructor, which the compiler would insert anyway, so
     * every field starts as null.
     */
    public Order() {
        super();
    }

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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderDt() {
        return orderDt;
    }

    public void setOrderDt(String orderDt) {
        this.orderDt = orderDt;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getOrderSts() {
        return orderSts;
    }

    public void setOrderSts(String orderSts) {
        this.orderSts = orderSts;
    }

    @Override
    public String toString() {
        // Each value is written inside single quotes, and an unset field prints as the text null
        // between them, so a fresh Order starts with orderNo='null'. The rest of the string
        // follows in the same pattern.
        return "Order{" +
                "orderNo='" + orderNo + '\'' +
                ", prodNm='" + prodNm + '\'' +
                ", orderType='" + orderType + '\'' +
                ", orderDt='" + orderDt + '\'' +
                ", orderDt='" + orderDt + '\'' +
                ", payAmt='" + payAmt + '\'' +
                ", orderSts='" + orderSts + '\'' +
                '}';
    }
}
