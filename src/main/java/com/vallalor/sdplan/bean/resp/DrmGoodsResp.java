/*
 * Returns goods data for a dream: its name, the goods amount and the final landed price, each a
 * plain string field next to the inherited status fields.
 */
package com.vallalor.sdplan.bean.resp;

/**
 *      获取追梦信息
 */
public class DrmGoodsResp extends BaseResp{
    private String goodsNm;//梦想名称
    private String termAmt;//商品金额
    private String drmFnlAmt;//落地价
    public String getDrmFnlAmt() {
        return drmFnlAmt;
    }

    public void setDrmFnlAmt(String drmFnlAmt) {
        this.drmFnlAmt = drmFnlAmt;
    }

    public String getGoodsNm() {
        return goodsNm;
    }

    public void setGoodsNm(String goodsNm) {
        this.goodsNm = goodsNm;
    }

    public String getTermAmt() {
        return termAmt;
    }

    public void setTermAmt(String termAmt) {
        this.termAmt = termAmt;
    }
}
