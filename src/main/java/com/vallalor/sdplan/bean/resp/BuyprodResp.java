/*
 * Holds a purchase reply: an order number plus vipFlg and vipRate, all kept as raw strings with no
 * parsing, next to the status fields inherited from BaseResp.
 */
package com.vallalor.sdplan.bean.resp;

public class BuyprodResp extends BaseResp {
    private String orderNo;
    private String vipFlg;
    private String vipRate;

    public BuyprodResp() {
    }

    @Override
    public String toString() {
        // Prints only the three fields of this class; the inherited status fields are not
        // included.
        return "BuyprodResp [orderNo=" + orderNo + ", vipFlg=" + vipFlg + ", vipRate=" + vipRate + "]";
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getVipFlg() {
        return vipFlg;
    }

    public void setVipFlg(String vipFlg) {
        this.vipFlg = vipFlg;
    }

    public String getVipRate() {
        return vipRate;
    }

    public void setVipRate(String vipRate) {
        this.vipRate = vipRate;
    }

}
