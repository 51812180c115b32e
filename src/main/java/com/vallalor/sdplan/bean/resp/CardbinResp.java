/*
 * Holds a card lookup reply with four string fields describing a bank and card, each stored and
 * returned unchanged through its getter and setter, beside the inherited status fields.
 */
package com.vallalor.sdplan.bean.resp;

public class CardbinResp extends BaseResp {
    private String bankCode;
    private String bankName;
    private String bankCardName;
    private String bankCardType;

    public CardbinResp() {
    }

    @Override
    public String toString() {
        // Only this class's four fields appear; a field that was never set is printed as null by
        // string concatenation.
        return "CardbinResp [bankCode=" + bankCode + ", bankName=" + bankName + ", bankCardName=" + bankCardName
                + ", bankCardType=" + bankCardType + "]";
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

}
