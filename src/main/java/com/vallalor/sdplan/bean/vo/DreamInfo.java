/*
 * Describes one dream fund as shown to a user: plan and dream ids, name, type, status, description
 * and image, whether it is the user's own, an interest count, a participation flag with its jump
 * URL, minimum and maximum amounts, an application serial number and share texts. Every value is a
 * String with a plain getter and setter, and the class is Serializable.
 */
package com.vallalor.sdplan.bean.vo;

import java.io.Serializable;

/**
 * 梦想(基金)
 */
public class DreamInfo implements Serializable {

    private String planId; //方案id
    /**
     * The six Drm fields begin with a capital letter while their accessors use names such as
     * getDrmId. Java is case-sensitive, so the setter parameter drmId and the field DrmId are
     * distinct, and the setters assign the field without this.
     */
    private String DrmId; //梦想id
    private String DrmNm; //梦想名称
    private String DrmTyp; //梦想类型
    private String DrmSts; //梦想状态
    private String DrmDesc; //梦想描述
    private String DrmImgUrl; //梦想的图片
    /**
     * Flags and counts such as mineFlg, greatCnt and bearingFlg are text, so callers compare the
     * strings or parse the numbers themselves.
     */
    private String mineFlg; //我的梦想标记
    private String greatCnt; //有多少人觉得很有梦
    private String bearingFlg; //是否是无体力参与
    private String bearingUrl; //跳转地址
    /**
     * The minimum and maximum are independent strings; nothing here ensures that drmMinAmt is not
     * above drmMaxAmt or that either one parses as a number.
     */
    private String drmMinAmt; //起购金额
    private String drmMaxAmt; //最高金额
    private String planOrdNo; //申请的流水号

    private String drmShareTitle; //梦想分享标题
    private String drmShareContent; //梦想分享内容
    private String drmShareUrl; //梦想分享链接

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getMineFlg() {
        return mineFlg;
    }

    public void setMineFlg(String mineFlg) {
        this.mineFlg = mineFlg;
    }

    public String getGreatCnt() {
        return greatCnt;
    }

    public void setGreatCnt(String greatCnt) {
        this.greatCnt = greatCnt;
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

    public String getDrmId() {
        return DrmId;
    }

    public void setDrmId(String drmId) {
        DrmId = drmId;
    }

    public String getDrmNm() {
        return DrmNm;
    }

    public void setDrmNm(String drmNm) {
        DrmNm = drmNm;
    }

    public String getDrmTyp() {
        return DrmTyp;
    }

    public void setDrmTyp(String drmTyp) {
        DrmTyp = drmTyp;
    }

    public String getDrmSts() {
        return DrmSts;
    }

    public void setDrmSts(String drmSts) {
        DrmSts = drmSts;
    }

    public String getDrmDesc() {
        return DrmDesc;
    }

    public void setDrmDesc(String drmDesc) {
        DrmDesc = drmDesc;
    }

    public String getDrmImgUrl() {
        return DrmImgUrl;
    }

    public void setDrmImgUrl(String drmImgUrl) {
        DrmImgUrl = drmImgUrl;
    }

    public String getDrmMinAmt() {
        return drmMinAmt;
    }

    public void setDrmMinAmt(String drmMinAmt) {
        this.drmMinAmt = drmMinAmt;
    }

    public String getDrmMaxAmt() {
        return drmMaxAmt;
    }

    public void setDrmMaxAmt(String drmMaxAmt) {
        this.drmMaxAmt = drmMaxAmt;
    }

    public String getPlanOrdNo() {
        return planOrdNo;
    }

    public void setPlanOrdNo(String planOrdNo) {
        this.planOrdNo = planOrdNo;
    }

    public String getDrmShareTitle() {
        return drmShareTitle;
    }

    public void setDrmShareTitle(String drmShareTitle) {
        this.drmShareTitle = drmShareTitle;
    }

    public String getDrmShareContent() {
        return drmShareContent;
    }

    public void setDrmShareContent(String drmShareContent) {
        this.drmShareContent = drmShareContent;
    }

    public String getDrmShareUrl() {
        return drmShareUrl;
    }

    public void setDrmShareUrl(String drmShareUrl) {
        this.drmShareUrl = drmShareUrl;
    }

    @Override
    public String toString() {
        // The output starts at DrmId and keeps the field names as declared, capitals included, so
        // an unset id prints as DrmId='null'.
        return "DreamInfo{" +
                "DrmId='" + DrmId + '\'' +
                ", DrmNm='" + DrmNm + '\'' +
                ", DrmTyp='" + DrmTyp + '\'' +
                ", DrmSts='" + DrmSts + '\'' +
                ", DrmDesc='" + DrmDesc + '\'' +
                ", DrmImgUrl='" + DrmImgUrl + '\'' +
                ", mineFlg='" + mineFlg + '\'' +
                ", greatCnt='" + greatCnt + '\'' +
                ", bearingFlg='" + bearingFlg + '\'' +
                ", bearingUrl='" + bearingUrl + '\'' +
                ", drmMinAmt='" + drmMinAmt + '\'' +
                ", drmMaxAmt='" + drmMaxAmt + '\'' +
                ", planOrdNo='" + planOrdNo + '\'' +
                '}';
    }
}
