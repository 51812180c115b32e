/*
 * Mutable carrier of sixteen String properties covering product, order and return data, each with
 * a get and set pair that stores and returns the value unchanged. Nothing is derived or validated,
 * fields default to null, and no toString, equals or hashCode is defined, so printing shows only
 * the class name and hash and equality is by identity.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 投资人-产品相关信息
 */
public class usrProdInfo {

    private String prodId;//产品ID

    private String prodName;//产品名称

    private String prodType; //产品类型

    private String haveProdAmt;//本金

    /**
     * totProfit is stored, not computed: setting haveProdAmt to "1000" and prodRat to any value
     * leaves totProfit untouched until it is set itself.
     */
    private String totProfit;

    private String prodRat;

    private String buyDate; //认购日期

    private String lastDayNum;

    /**
     * prodRat, ordrRat and otherRat are three separate fields with no link between them.
     */
    private String ordrRat;

    /**
     * prodStatus and ordSts are separate status fields; changing one never changes the other.
     */
    private String prodStatus; //产品状态

    private String prodOwner; //主办方

    private String prodDesc; //产品描述

    /**
     * buyDate, endDt and lastDayNum are text with no format check, and lastDayNum is not worked
     * out from the dates.
     */
    private String endDt;//下款日期

    private String otherRat; //结息信息

    private String ordSts; //订单状态

    private String orderNo; //订单号

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setProdOwner(String prodOwner) {
        this.prodOwner = prodOwner;
    }

    public void setProdRat(String prodRat) {
        this.prodRat = prodRat;
    }

    public void setProdStatus(String prodStatus) {
        this.prodStatus = prodStatus;
    }

    public void setOrdrRat(String ordrRat) {
        this.ordrRat = ordrRat;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setTotProfit(String totProfit) {
        this.totProfit = totProfit;
    }

    public void setHaveProdAmt(String haveProdAmt) {
        this.haveProdAmt = haveProdAmt;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public void setLastDayNum(String lastDayNum) {
        this.lastDayNum = lastDayNum;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public String getProdOwner() {
        return prodOwner;
    }

    public String getProdRat() {
        return prodRat;
    }

    public String getProdStatus() {
        return prodStatus;
    }

    public String getOrdrRat() {
        return ordrRat;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public String getProdName() {
        return prodName;
    }

    public String getTotProfit() {
        return totProfit;
    }

    public String getHaveProdAmt() {
        return haveProdAmt;
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdType() {
        return prodType;
    }

    public String getLastDayNum() {
        return lastDayNum;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public String getOtherRat() {
        return otherRat;
    }

    public void setOtherRat(String otherRat) {
        this.otherRat = otherRat;
    }

    public String getOrdSts() {
        return ordSts;
    }

    public void setOrdSts(String ordSts) {
        this.ordSts = ordSts;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
