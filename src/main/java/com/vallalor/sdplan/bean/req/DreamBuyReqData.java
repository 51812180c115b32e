/*
 * Request to buy toward a dream. It carries product, dream and plan ids, a plan order number, two
 * amounts, a term and two flags, all strings that stay null until set.
 */
package com.vallalor.sdplan.bean.req;

public class DreamBuyReqData extends BaseReqData {

    private String prodId;
    private String dreamId;
    /**
     * payAmt and ordAmt are separate fields; nothing in this class ties one to the other or checks
     * either.
     */
    private String payAmt;
    private String ordAmt;
    private String crtTerm;
    /**
     * Same field name as in BuyprodReqData; its values are not checked here.
     */
    private String continueStatus;
    private String planId;
    private String planOrdNo;
    /**
     * No toString override, so logging this object prints only the inherited BaseReqData fields.
     */
    private String confirmFlag;

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getDreamId() {
        return dreamId;
    }

    public void setDreamId(String dreamId) {
        this.dreamId = dreamId;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getOrdAmt() {
        return ordAmt;
    }

    public void setOrdAmt(String ordAmt) {
        this.ordAmt = ordAmt;
    }

    public String getCrtTerm() {
        return crtTerm;
    }

    public void setCrtTerm(String crtTerm) {
        this.crtTerm = crtTerm;
    }

    public String getContinueStatus() {
        return continueStatus;
    }

    public void setContinueStatus(String continueStatus) {
        this.continueStatus = continueStatus;
    }

    public String getPlanOrdNo() {
        return planOrdNo;
    }

    public void setPlanOrdNo(String planOrdNo) {
        this.planOrdNo = planOrdNo;
    }

    public String getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }
}
