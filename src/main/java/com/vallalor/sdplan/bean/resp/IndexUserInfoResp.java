/*
 * Holds a user summary: identity, nickname, avatar address, mobile number and several money
 * figures. Every money value is a String, so the class does no rounding, formatting or sum checks,
 * and whatever text is set is returned as is. Fields begin null, and the public no-argument
 * constructor leaves them that way until their setters run.
 */
package com.vallalor.sdplan.bean.resp;

public class IndexUserInfoResp extends BaseResp {

    private String userId;
    private String username;// 用户昵称
    private String userPicUrl;// 用户头像url
    private String userMblNo;// 用户手机号
    /**
     * Totals and daily income are stored as text; compare or add them only after parsing.
     */
    private String totalIncome;// 总收益
    private String yesterdayIncome;// 昨日收益
    private String totalProperty;// 总资产
    /**
     * dealingAmt and dealingProperty are separate fields, and no link between them is enforced.
     */
    private String dealingAmt;// 在途金额
    private String dealingProperty;// 在途资产

    public IndexUserInfoResp() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }

    public String getUserMblNo() {
        return userMblNo;
    }

    public void setUserMblNo(String userMblNo) {
        this.userMblNo = userMblNo;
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

    public String getDealingAmt() {
        return dealingAmt;
    }

    public void setDealingAmt(String dealingAmt) {
        this.dealingAmt = dealingAmt;
    }

    public String getDealingProperty() {
        return dealingProperty;
    }

    public void setDealingProperty(String dealingProperty) {
        this.dealingProperty = dealingProperty;
    }

}
