/*
 * Request body for the payment endpoint named 体验金支付. It carries an order number, an amount, a card
 * id and a product id on top of the common fields from BaseReqData.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 体验金支付
 */
public class ActivePayOrderReqData extends BaseReqData {

    private String jnoNo;   // 订单号
    /**
     * Held as a string; nothing here parses or checks the amount.
     */
    private String amt;     // 订单金额
    private String spdCrdId;    // 用户卡编号
    private String prodId;      // 产品Id

    public String getProdId() {
        return prodId;
    }

    public String getAmt() {
        return amt;
    }

    public String getSpdCrdId() {
        return spdCrdId;
    }

    public void setSpdCrdId(String spdCrdId) {
        this.spdCrdId = spdCrdId;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getJnoNo() {
        return jnoNo;
    }

    public void setJnoNo(String jnoNo) {
        this.jnoNo = jnoNo;
    }
}
