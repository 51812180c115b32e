/*
 * Holds one bank card entry, with bank code and name plus card name and card type, all as Strings.
 * The class is Serializable, and instances are created empty and then filled through setters.
 */
package com.vallalor.sdplan.bean.vo;

import java.io.Serializable;

/**
 * 银行实体
 */
public class BankCardItem implements Serializable {

    /**
     * The serialVersionUID is pinned, so recompiling the class does not change the identity of its
     * serialized form.
     */
    private static final long serialVersionUID = 6713384581269854746L;
    private String bankCode; //银行代码
    private String bankName; //银行名称
    private String bankCardName; //银行卡名称
    private String bankCardType; //银行卡类型

    @Override
    public String toString() {
        // Unset fields render as null, so a fresh instance prints BankCardItem [bankCode=null,
        // bankName=null, ...].
        return "BankCardItem [bankCode=" + bankCode + ", bankName="
                + bankName + ", bankCardName=" + bankCardName
                + ", bankCardType=" + bankCardType + "]";
    }

    public BankCardItem() {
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
