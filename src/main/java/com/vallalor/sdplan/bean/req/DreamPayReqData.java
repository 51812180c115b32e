/*
 * Holds card and cardholder details (identity code, holder name, bank mobile number, bank code,
 * card number and spdCrdTyp) together with termOrdNo. All are String fields with plain getters and
 * setters and no checks. Nulls or any format pass through unchanged.
 */
package com.vallalor.sdplan.bean.req;

/**
 * Unlike PayorderReqData, this class carries no amount or payment password and has no toString of
 * its own, so its printed form comes from the base class or Object.
 */
public class DreamPayReqData extends BaseReqData {

    private String termOrdNo;

    private String identityCode;

    private String cardHolder;

    private String bankMblNo;

    private String bankcode;

    private String cardNo;

    private String spdCrdTyp;

    public String getTermOrdNo() {
        return termOrdNo;
    }

    public void setTermOrdNo(String termOrdNo) {
        this.termOrdNo = termOrdNo;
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

    public String getSpdCrdTyp() {
        return spdCrdTyp;
    }

    public void setSpdCrdTyp(String spdCrdTyp) {
        this.spdCrdTyp = spdCrdTyp;
    }
}
