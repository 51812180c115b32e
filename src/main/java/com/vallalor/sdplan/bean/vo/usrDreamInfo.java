/*
 * Mutable carrier of thirteen String properties, each with a get and set pair and no logic between
 * them: values are stored exactly as passed, null included, and read back unchanged. No toString,
 * equals or hashCode is defined, so printing an instance shows only the class name and hash, and
 * equality is by identity.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 筑梦状态
 */
public class usrDreamInfo {
    private String planId;              //计划ID

    private String planOrdNo;           //组合订单号

    private String planNm;              //计划名称

    private String dreamTyp;            //筑梦类型

    private String planSts;             //筑梦状态

    /**
     * The counts and amounts (planTotCnt, planTotAmt, invCnt, crtSucAmt, termAmt) are text and
     * none is computed from another, so the caller must parse them and keep them consistent;
     * setting planTotAmt to "500" leaves termAmt unchanged.
     */
    private String planTotCnt;          //筑梦总期数

    private String planTotAmt;          //计划累计金额

    private String invCnt;              //投资人数

    private String planDesc;            //筑梦描述

    /**
     * bearingFlg and bearingUrl are set independently; nothing requires a URL when the flag is set
     * or clears the URL when it is not.
     */
    private String bearingFlg;          //配图标识

    private String bearingUrl;          //配图URL链接

    private String crtSucAmt;          //筑梦累计份数

    private String termAmt;         //当前在投

    public String getTermAmt() {
        return termAmt;
    }

    public void setTermAmt(String termAmt) {
        this.termAmt = termAmt;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanOrdNo() {
        return planOrdNo;
    }

    public void setPlanOrdNo(String planOrdNo) {
        this.planOrdNo = planOrdNo;
    }

    public String getPlanNm() {
        return planNm;
    }

    public void setPlanNm(String planNm) {
        this.planNm = planNm;
    }

    public String getDreamTyp() {
        return dreamTyp;
    }

    public void setDreamTyp(String dreamTyp) {
        this.dreamTyp = dreamTyp;
    }

    public String getPlanSts() {
        return planSts;
    }

    public void setPlanSts(String planSts) {
        this.planSts = planSts;
    }

    public String getPlanTotCnt() {
        return planTotCnt;
    }

    public void setPlanTotCnt(String planTotCnt) {
        this.planTotCnt = planTotCnt;
    }

    public String getInvCnt() {
        return invCnt;
    }

    public void setInvCnt(String invCnt) {
        this.invCnt = invCnt;
    }

    public String getPlanDesc() {
        return planDesc;
    }

    public void setPlanDesc(String planDesc) {
        this.planDesc = planDesc;
    }

    public String getBearingFlg() {
        return bearingFlg;
    }

    public void setBearingFlg(String bearingFlg) {
        this.bearingFlg = bearingFlg;
    }

    public String getBearingUrl() {
        return bearingUrl;
    }

    public void setBearingUrl(String bearingUrl) {
        this.bearingUrl = bearingUrl;
    }

    public String getCrtSucAmt() {
        return crtSucAmt;
    }

    public void setCrtSucAmt(String crtSucAmt) {
        this.crtSucAmt = crtSucAmt;
    }

    public String getPlanTotAmt() {
        return planTotAmt;
    }

    public void setPlanTotAmt(String planTotAmt) {
        this.planTotAmt = planTotAmt;
    }
}
