/*
 * Request for the banner list of one type, which is set through the constructor.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 指定广告条类型, 请求广告条的列表数据
 */
public class AdvsReqData extends BaseReqData {

    public static final String ADVS_TYPE_LC_PRODUCT = "0001"; // 广告类型:理财产品
    public static final String ADVS_TYPE_ACT = "0000"; // 广告类型:活动

    private String advsType; // 广告条类型

    /**
     * Nothing checks advsType against the two constants; any string is sent as given.
     */
    public AdvsReqData(String advsType) {
        setAdvsType(advsType);
    }

    public String getAdvsType() {
        return advsType;
    }

    public void setAdvsType(String advsType) {
        this.advsType = advsType;
    }

    @Override
    public String toString() {
        // Prints only advsType.
        return "AdvsReqData [advsType=" + advsType + "]";
    }
}
