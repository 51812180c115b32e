/*
 * Holds one order as its owner sees it: the product's id, owner and name, the amount and status,
 * the issue and cycle, an end date, a floating-term flag, expected and received income, a renewal
 * status and the linked bank card. The scalar values are Strings, and bankCardInfo is a nested
 * object reference that is stored and returned as it is.
 */
package com.vallalor.sdplan.bean.vo;

public class OrderInfo {

    private String prodId; //产品ID
    private String prodOwner; //产品所有者
    private String prodName; //产品名称
    private String orderAmt; //订单金额
    private String orderStatus; //订单状态
    /**
     * orderDate, orderDays and endDays are stored as text, and none of them is derived from the
     * others, so changing one leaves the rest as they were. A caller who needs one value worked
     * out from the others must compute it outside this class.
     */
    private String orderDate; //订单期次
    private String orderDays; //订单周期
    private String endDays; //订单结束日期
    /**
     * This text flag has no fixed set of values in this class, so whatever code the sender uses
     * passes through unchanged.
     */
    private String endFlg; //浮动期限标志
    /**
     * shouldIncome and finishedIncome are separate strings; nothing here computes one from the
     * other or the remainder between them.
     */
    private String shouldIncome; //预计收益
    private String finishedIncome; //已收收益
    private String continueStatus; //是否续投状态
    /**
     * BankCardInfo resolves from this package because there is no import. The setter keeps the
     * reference it is given rather than a copy, so later changes to the card object show through
     * this order.
     */
    private BankCardInfo bankCardInfo;

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdOwner() {
        return prodOwner;
    }

    public void setProdOwner(String prodOwner) {
        this.prodOwner = prodOwner;
    }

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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderDays() {
        return orderDays;
    }

    public void setOrderDays(String orderDays) {
        this.orderDays = orderDays;
    }

    public String getEndDays() {
        return endDays;
    }

    public void setEndDays(String endDays) {
        this.endDays = endDays;
    }

    public String getEndFlg() {
        return endFlg;
    }

    public void setEndFlg(String endFlg) {
        this.endFlg = endFlg;
    }

    public String getShouldIncome() {
        return shouldIncome;
    }

    public void setShouldIncome(String shouldIncome) {
        this.shouldIncome = shouldIncome;
    }

    public String getFinishedIncome() {
        return finishedIncome;
    }

    public void setFinishedIncome(String finishedIncome) {
        this.finishedIncome = finishedIncome;
    }

    public String getContinueStatus() {
        return continueStatus;
    }

    public void setContinueStatus(String continueStatus) {
        this.continueStatus = continueStatus;
    }

    public BankCardInfo getBankCardInfo() {
        return bankCardInfo;
    }

    public void setBankCardInfo(BankCardInfo bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    @Override
    public String toString() {
        // The nested card appears through BankCardInfo's toString, wrapped in quotes, or as null
        // when it is unset.
        return "OrderInfo{" +
                "prodId='" + prodId + '\'' +
                ", prodOwner='" + prodOwner + '\'' +
                ", prodName='" + prodName + '\'' +
                ", orderAmt='" + orderAmt + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", orderDays='" + orderDays + '\'' +
                ", endDays='" + endDays + '\'' +
                ", endFlg='" + endFlg + '\'' +
                ", shouldIncome='" + shouldIncome + '\'' +
                ", finishedIncome='" + finishedIncome + '\'' +
                ", continueStatus='" + continueStatus + '\'' +
                ", bankCardInfo='" + bankCardInfo + '\'' +
                '}';
    }
}
