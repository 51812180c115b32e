/*
 * Gathers what a redemption needs: the product and its owner, the amount and the buyOrderNo of the
 * purchase being redeemed. It also holds the card number, the payment password, the province and
 * city codes and names, and a sub-bank name. Besides plain accessors it only overrides toString,
 * which passes cardNo through Utils.ChangeUserNum.
 */
package com.vallalor.sdplan.bean.req;

import com.vallalor.common.Utils;

/**
 * 智投智存赎回接口
 */
public class RedeemingReqData extends BaseReqData {

    private String prodId;
    private String prodOwner;
    /**
     * The amount is a String, so its format and scale are decided by whoever fills it in.
     */
    private String amount;
    private String buyOrderNo;
    private String cardNo;
    /**
     * The payment password is held in clear text here; toString leaves it out.
     */
    private String payPwd;

    /**
     * Province and city each come as a code and a name; nothing here keeps each pair consistent,
     * so callers should set both together.
     */
    private String provCd;
    private String provName;
    private String cityCd;
    private String cityName;
    private String subBankName;

    /**
     * subBankName is left out along with payPwd. Since the string is built by hand, a new field
     * shows up only if it is added here.
     */
    @Override
    public String toString() {
        return "RedeemingReqData [prodId=" + prodId + ", prodOwner=" + prodOwner + ", amount=" + amount
                + ", buyOrderNo=" + buyOrderNo + ", cardNo=" + Utils.ChangeUserNum(cardNo) + ", provCd=" + provCd
                + ", provName=" + provName + ", cityCd=" + cityCd + ", cityName=" + cityName + "]";
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdOwner() {
        return prodOwner;
    }

    public String getAmount() {
        return amount;
    }

    public String getBuyOrderNo() {
        return buyOrderNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdOwner(String prodOwner) {
        this.prodOwner = prodOwner;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBuyOrderNo(String buyOrderNo) {
        this.buyOrderNo = buyOrderNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getProvCd() {
        return provCd;
    }

    public String getProvName() {
        return provName;
    }

    public String getCityCd() {
        return cityCd;
    }

    public String getCityName() {
        return cityName;
    }

    public void setProvCd(String provCd) {
        this.provCd = provCd;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSubBankName() {
        return subBankName;
    }

    public void setSubBankName(String subBankName) {
        this.subBankName = subBankName;
    }
}
