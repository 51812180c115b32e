/*
 * Holds one activity's display data: its id, name, category, description, status and link, its
 * start and end dates and times, an image, the share title, content, image and link, and a login
 * flag. Every field is a String with a plain getter and setter, and the class implements
 * Serializable so instances can go through Java object serialization. Nothing here checks the
 * format of the dates or that the end comes after the start.
 */
package com.vallalor.sdplan.bean.vo;

import java.io.Serializable;

public class ActInfo implements Serializable {
    private String actId; //活动id
    private String actNm; //活动名称
    /**
     * The field is spelled atcType and so are its accessors getAtcType and setAtcType, so bean
     * introspection and name-based mapping see a property called atcType.
     */
    private String atcType; //活动分类
    private String actDesc; //活动描述
    private String actSts; //活动状态
    private String actUrl; //活动链接
    /**
     * Date and time are split into four separate strings, so a full start moment needs begDt
     * combined with begTm, and likewise endDt with endTm.
     */
    private String begDt; //开始日期
    private String endDt; //结束日期
    private String begTm; //开始时间
    private String endTm; //结束时间
    private String actImgUrl;//活动图片url
    private String actShareTitle;  // 活动分享标题
    private String actShareContent; // 活动分享内容
    private String actShareImgUrl; //活动分享图片地址
    private String actShareUrl; // 活动分享链接
    /**
     * This flag is a String, not a boolean, so any check against it must compare text, and it is
     * null until set.
     */
    private String isNeedLogin;

    public String getActShareImgUrl() {
        return actShareImgUrl;
    }

    public void setActShareImgUrl(String actShareImgUrl) {
        this.actShareImgUrl = actShareImgUrl;
    }

    public String getActShareTitle() {
        return actShareTitle;
    }

    public void setActShareTitle(String actShareTitle) {
        this.actShareTitle = actShareTitle;
    }

    public String getActShareContent() {
        return actShareContent;
    }

    public void setActShareContent(String actShareContent) {
        this.actShareContent = actShareContent;
    }

    public String getActShareUrl() {
        return actShareUrl;
    }

    public void setActShareUrl(String actShareUrl) {
        this.actShareUrl = actShareUrl;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActNm() {
        return actNm;
    }

    public void setActNm(String actNm) {
        this.actNm = actNm;
    }

    public String getAtcType() {
        return atcType;
    }

    public void setAtcType(String atcType) {
        this.atcType = atcType;
    }

    public String getActDesc() {
        return actDesc;
    }

    public void setActDesc(String actDesc) {
        this.actDesc = actDesc;
    }

    public String getActSts() {
        return actSts;
    }

    public void setActSts(String actSts) {
        this.actSts = actSts;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public String getBegDt() {
        return begDt;
    }

    public void setBegDt(String begDt) {
        this.begDt = begDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getBegTm() {
        return begTm;
    }

    public void setBegTm(String begTm) {
        this.begTm = begTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public String getActImgUrl() {
        return actImgUrl;
    }

    public void setActImgUrl(String actImgUrl) {
        this.actImgUrl = actImgUrl;
    }

    /**
     * Bean introspection reads this getter and setter pair as a property named isNeedLogin,
     * spelled as it stands.
     */
    public String getIsNeedLogin() {
        return isNeedLogin;
    }

    public void setIsNeedLogin(String isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    @Override
    public String toString() {
        // Each value appears in single quotes, and an unset field prints as null, so a fresh
        // instance starts with actId='null'.
        return "ActInfo{" +
                "actId='" + actId + '\'' +
                ", actNm='" + actNm + '\'' +
                ", atcType='" + atcType + '\'' +
                ", actDesc='" + actDesc + '\'' +
                ", actSts='" + actSts + '\'' +
                ", actUrl='" + actUrl + '\'' +
                ", begDt='" + begDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", begTm='" + begTm + '\'' +
                ", endTm='" + endTm + '\'' +
                ", actImgUrl='" + actImgUrl + '\'' +
                '}';
    }
}
