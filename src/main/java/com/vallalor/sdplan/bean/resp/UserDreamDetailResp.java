/*
 * Describes one dream's detail: its name, target amount and share counts, end date, invitation and
 * refusal counts, vacancies, a list of TermInfo entries, plan, product and dream identifiers, a
 * creation count, a cash flag and a dreamIncome value. Every scalar is a String stored and
 * returned unchanged, and the TermInfo list is held by reference. toString builds one
 * brace-delimited line with quoted String fields for logging.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.TermInfo;

import java.util.ArrayList;

/**
 * 梦想详情
 */

public class UserDreamDetailResp extends BaseResp {
    private String planNm;      // 梦想名称
    /**
     * Amounts and counts are Strings; relations among them, such as crtSucAmt and crtLastAmt
     * against planTotCnt, are not computed or checked here, so each value is only what was set.
     */
    private String planTotAmt;  // 创建梦想所需金额
    private String expDt;       // 梦想结束日期
    private String planTotCnt;  // 创建梦想所需份额
    private String crtSucAmt;   // 创建成功份额
    private String crtLastAmt;      // 创建还需份额
    private String termAmt;     // 最小份额
    private String invCnt;      // 已邀请人数
    private String dnvCnt;      // 拒绝合约人数
    private String vacCnt;      // 空缺份额
    /**
     * Held by reference: the setter stores the caller's ArrayList and the getter hands back that
     * same object, which is null until set.
     */
    private ArrayList<TermInfo> termInfoList;   // 梦想合约详情
    private String planId;      // 计划编号
    private String prodId;      // 商品id
    private String dreamId;     // 梦想编号
    private String crtTerm;     // 创建份额次数
    private String cashFlag; // 现金宝标识，不能赎回需客服

    private String dreamIncome;//最终用户梦想是否实现


    public String getCrtLastAmt() {
        return crtLastAmt;
    }

    public void setCrtLastAmt(String crtLastAmt) {
        this.crtLastAmt = crtLastAmt;
    }

    public String getPlanNm() {
        return planNm;
    }

    public void setPlanNm(String planNm) {
        this.planNm = planNm;
    }

    public String getPlanTotAmt() {
        return planTotAmt;
    }

    public void setPlanTotAmt(String planTotAmt) {
        this.planTotAmt = planTotAmt;
    }

    public String getExpDt() {
        return expDt;
    }

    public void setExpDt(String expDt) {
        this.expDt = expDt;
    }

    public String getPlanTotCnt() {
        return planTotCnt;
    }

    public void setPlanTotCnt(String planTotCnt) {
        this.planTotCnt = planTotCnt;
    }

    public String getTermAmt() {
        return termAmt;
    }

    public void setTermAmt(String termAmt) {
        this.termAmt = termAmt;
    }

    public String getInvCnt() {
        return invCnt;
    }

    public void setInvCnt(String invCnt) {
        this.invCnt = invCnt;
    }

    public String getDnvCnt() {
        return dnvCnt;
    }

    public void setDnvCnt(String dnvCnt) {
        this.dnvCnt = dnvCnt;
    }

    public ArrayList<TermInfo> getTermInfoList() {
        return termInfoList;
    }

    public void setTermInfoList(ArrayList<TermInfo> termInfoList) {
        this.termInfoList = termInfoList;
    }

    public String getCrtSucAmt() {
        return crtSucAmt;
    }

    public void setCrtSucAmt(String crtSucAmt) {
        this.crtSucAmt = crtSucAmt;
    }

    public String getVacCnt() {
        return vacCnt;
    }

    public void setVacCnt(String vacCnt) {
        this.vacCnt = vacCnt;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getDreamId() {
        return dreamId;
    }

    public void setDreamId(String dreamId) {
        this.dreamId = dreamId;
    }

    public String getCrtTerm() {
        return crtTerm;
    }

    public void setCrtTerm(String crtTerm) {
        this.crtTerm = crtTerm;
    }

    /**
     * Returned exactly as set; nothing in this class acts on the flag, so any redemption
     * restriction it marks must be applied by the code that reads it.
     */
    public String getCashFlag() {
        return cashFlag;
    }

    public void setCashFlag(String cashFlag) {
        this.cashFlag = cashFlag;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, so an unset one prints as planNm='null',
        // while termInfoList prints unquoted through ArrayList.toString, for example
        // termInfoList=[] for an empty list.
        return "UserDreamDetailResp{" +
                "planNm='" + planNm + '\'' +
                ", planTotAmt='" + planTotAmt + '\'' +
                ", expDt='" + expDt + '\'' +
                ", planTotCnt='" + planTotCnt + '\'' +
                ", crtSucAmt='" + crtSucAmt + '\'' +
                ", termAmt='" + termAmt + '\'' +
                ", invCnt='" + invCnt + '\'' +
                ", dnvCnt='" + dnvCnt + '\'' +
                ", vacCnt='" + vacCnt + '\'' +
                ", termInfoList=" + termInfoList +
                ", planId='" + planId + '\'' +
                ", prodId='" + prodId + '\'' +
                ", dreamId='" + dreamId + '\'' +
                ", crtTerm='" + crtTerm + '\'' +
                '}';
    }

	public String getDreamIncome() {
		return dreamIncome;
	}

	public void setDreamIncome(String dreamIncome) {
		this.dreamIncome = dreamIncome;
	}
}
