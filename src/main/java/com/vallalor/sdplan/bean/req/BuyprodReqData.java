/*
 * Request to buy a product, holding a product id, owner, payment amount and continue flag as
 * strings that stay null until their setters run.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 购买产品
 */
public class BuyprodReqData extends BaseReqData {

    /**
     * Lists only the four fields of this class; the inherited common fields are not printed.
     */
    @Override
    public String toString() {
        return "BuyprodReqData [prodId=" + prodId + ", prodOwner=" + prodOwner + ", payAmt=" + payAmt
                + ", continueStatus=" + continueStatus + "]";
    }

    private String prodId;              // 购买的产品ID
    private String prodOwner;           // 运营商
    /**
     * Held as a string; format and range are not checked here.
     */
    private String payAmt;              // 购买金额
    private String continueStatus;      // 是否持续购买

    public String getProdId() {
        return prodId;
    }

    public String getProdOwner() {
        return prodOwner;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public String getContinueStatus() {
        return continueStatus;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdOwner(String prodOwner) {
        this.prodOwner = prodOwner;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public void setContinueStatus(String continueStatus) {
        this.continueStatus = continueStatus;
    }
}
