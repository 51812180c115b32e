/*
 * Gathers the values for a payment order: product id, amount, vipRate, plan type, the cardholder's
 * identity code and name, bank mobile number, bank code, card number and payment password. Besides
 * plain accessors, only toString adds behaviour. It builds a readable string and routes
 * identityCode and cardNo through Utils.ChangeUserNum.
 */
package com.vallalor.sdplan.bean.req;

import com.vallalor.common.Utils;

/**
 * 支付下单接口
 */
public class PayorderReqData extends BaseReqData {

    private String prodId;

    private String amt;

    private String vipRate;

    private String identityCode;

    private String cardHolder;

    /**
     * Stored as given and returned unchanged by getPayPwd; toString is the only place where it is
     * kept out.
     */
    private String payPwd;

    private String bankMblNo;

    private String bankcode;

    private String cardNo;

    private String planTyp;


    /**
     * planTyp is also missing from the output. The string is built by hand, so a field added to
     * the class appears here only if it is added to this concatenation too.
     */
    @Override
    public String toString() {
        // 支付密码不输出，证件号和卡号脱敏
        return "PayorderReqData [prodId=" + prodId + ", amt=" + amt + ", vipRate=" + vipRate + ", identityCode="
                + Utils.ChangeUserNum(identityCode) + ", cardHolder=" + cardHolder
                + ", bankMblNo=" + bankMblNo + ", bankcode=" + bankcode + ", cardNo=" + Utils.ChangeUserNum(cardNo) + "]";
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getVipRate() {
        return vipRate;
    }

    public void setVipRate(String vipRate) {
        this.vipRate = vipRate;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getBankMblNo() {
        return bankMblNo;
    }

    public void setBankMblNo(String bankMblNo) {
        this.bankMblNo = bankMblNo;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPlanTyp() {
        return planTyp;
    }

    public void setPlanTyp(String planTyp) {
        this.planTyp = planTyp;
    }

}
