/*
 * Carries one user's asset summary as a response object: identity fields, income and asset
 * amounts, and counts of held funds, products and registered bank cards. Every value is kept as a
 * String, amounts and counts alike, and passes through the getters and setters unchanged. No
 * parsing, rounding or range check happens here, so callers read exactly the text the sender
 * supplied. The class extends BaseResp, and its toString renders only the fields declared in this
 * class.
 */
package com.vallalor.sdplan.bean.resp;

public class UsrTotalAssetsResp extends BaseResp {

    private String userNo; //用户编号
    private String username; //用户名
    private String userRealName; //真实姓名
    /**
     * The amount fields down to privilegeAmt are text, so comparing or summing them needs parsing
     * by the caller, and a field stays null until its setter is called.
     */
    private String totalIncome; //累计收益
    private String yesterdayIncome; //昨日收益
    private String totalProperty; //总资产
    private String dreamAmt; //梦想基金金额
    private String privilegeAmt; //特权基金
    private String dreamCnt; //梦想数量
    /**
     * The count fields are Strings too, so a count that was never set reads as null rather than 0.
     */
    private String prodCnt; //产品数量
    private String achievCnt; //成就基金数量
    private String speedCnt; //神速基金数量
    private String transCnt; //转让基金数量
    private String totalCardCnt; //登记银行卡数量

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public String getTotalProperty() {
        return totalProperty;
    }

    public void setTotalProperty(String totalProperty) {
        this.totalProperty = totalProperty;
    }

    public String getDreamAmt() {
        return dreamAmt;
    }

    public void setDreamAmt(String dreamAmt) {
        this.dreamAmt = dreamAmt;
    }

    public String getPrivilegeAmt() {
        return privilegeAmt;
    }

    public void setPrivilegeAmt(String privilegeAmt) {
        this.privilegeAmt = privilegeAmt;
    }

    public String getDreamCnt() {
        return dreamCnt;
    }

    public void setDreamCnt(String dreamCnt) {
        this.dreamCnt = dreamCnt;
    }

    public String getProdCnt() {
        return prodCnt;
    }

    public void setProdCnt(String prodCnt) {
        this.prodCnt = prodCnt;
    }

    public String getAchievCnt() {
        return achievCnt;
    }

    public void setAchievCnt(String achievCnt) {
        this.achievCnt = achievCnt;
    }

    public String getSpeedCnt() {
        return speedCnt;
    }

    public void setSpeedCnt(String speedCnt) {
        this.speedCnt = speedCnt;
    }

    public String getTransCnt() {
        return transCnt;
    }

    public void setTransCnt(String transCnt) {
        this.transCnt = transCnt;
    }

    public String getTotalCardCnt() {
        return totalCardCnt;
    }

    public void setTotalCardCnt(String totalCardCnt) {
        this.totalCardCnt = totalCardCnt;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and string concatenation turns a null field into
        // the text null, so a fresh instance prints userNo='null'; fields inherited from BaseResp
        // are not included.
        return "UsrTotalAssetsResp{" +
                "userNo='" + userNo + '\'' +
                ", username='" + username + '\'' +
                ", userRealName='" + userRealName + '\'' +
                ", totalIncome='" + totalIncome + '\'' +
                ", yesterdayIncome='" + yesterdayIncome + '\'' +
                ", totalProperty='" + totalProperty + '\'' +
                ", dreamAmt='" + dreamAmt + '\'' +
                ", privilegeAmt='" + privilegeAmt + '\'' +
                ", dreamCnt='" + dreamCnt + '\'' +
                ", prodCnt='" + prodCnt + '\'' +
                ", achievCnt='" + achievCnt + '\'' +
                ", speedCnt='" + speedCnt + '\'' +
                ", transCnt='" + transCnt + '\'' +
                ", totalCardCnt='" + totalCardCnt + '\'' +
                '}';
    }
}
