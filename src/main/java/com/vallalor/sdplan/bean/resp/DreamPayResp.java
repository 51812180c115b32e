/*
 * Holds what a client needs to start a payment: the address to post to, the request data, its
 * signature and an order number, beside the inherited status fields.
 */
package com.vallalor.sdplan.bean.resp;

public class DreamPayResp extends BaseResp{
    private String postUrl;//支付请求地址
    private String sign;//签名
    /**
     * Since sign is made from this text, the two must be forwarded together and unaltered.
     */
    private String reqData;//支付请求参数,sign原文
    private String ordNo;


    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getReqData() {
        return reqData;
    }

    public void setReqData(String reqData) {
        this.reqData = reqData;
    }

    public String getSign() {
        return sign;
    }

    public String getOrdNo() {
        return ordNo;
    }

    public void setOrdNo(String ordNo) {
        this.ordNo = ordNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Every value, sign included, is printed in full inside single quotes.
        return "DreamPayResp{" +
                "postUrl='" + postUrl + '\'' +
                ", sign='" + sign + '\'' +
                ", reqData='" + reqData + '\'' +
                ", ordNo='" + ordNo + '\'' +
                '}';
    }
}
