/*
 * Describes one advertisement slot: its type code, picture URL, target link and position order,
 * exposed through plain accessors.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 广告页
 */
public class AdvsItem {
    private String advsType;//广告类型
    private String advsPicUrl;//广告图片链接
    private String advsLinkedUrl;//广告链接
    /**
     * This is a primitive int, so an item whose order was never set reads as 0 rather than null.
     */
    private int advsOrder;//广告位顺序

    /**
     * These are codes that advsType may hold; the class stores any string and never compares it
     * against them itself.
     */
    public static final String ADVS_TYPE_ACT = "0000";//活动页
    public static final String ADVS_TYPE_LC_PRODUCT = "0001";//理财产品详情页

    public String getAdvsType() {
        return advsType;
    }

    public String getAdvsPicUrl() {
        return advsPicUrl;
    }

    public String getAdvsLinkedUrl() {
        return advsLinkedUrl;
    }

    public void setAdvsType(String advsType) {
        this.advsType = advsType;
    }

    public void setAdvsPicUrl(String advsPicUrl) {
        this.advsPicUrl = advsPicUrl;
    }

    public void setAdvsLinkedUrl(String advsLinkedUrl) {
        this.advsLinkedUrl = advsLinkedUrl;
    }

    public int getAdvsOrder() {
        return advsOrder;
    }

    public void setAdvsOrder(int advsOrder) {
        this.advsOrder = advsOrder;
    }

    @Override
    public String toString() {
        return "AdvsItem [advsType=" + advsType + ", advsPicUrl="
                + advsPicUrl + ", advsLinkedUrl=" + advsLinkedUrl
                + ", advsOrder=" + advsOrder + "]";
    }
}
