/*
 * Bank-card management request carrying a card number, mobile number, identity number, and an SMS
 * code paired with its serial number, with operType selecting the operation.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 银行卡管理
 */
public class CardManageReqData extends BaseReqData {

    private String jrnNo;       // 流水号
    /**
     * Its accepted values are not defined in this class; it is sent as given.
     */
    private String operType;    // 操作类型
    private String cardNum;     // 卡号
    private String mblNo;       // 手机号
    private String clientId;    // 证件号码
    /**
     * No toString override, so printing this object shows only the BaseReqData fields.
     */
    private String chkNo;       // 验证码

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getMblNo() {
        return mblNo;
    }

    public void setMblNo(String mblNo) {
        this.mblNo = mblNo;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getChkNo() {
        return chkNo;
    }

    public void setChkNo(String chkNo) {
        this.chkNo = chkNo;
    }

    public String getJrnNo() {
        return jrnNo;
    }

    public void setJrnNo(String jrnNo) {
        this.jrnNo = jrnNo;
    }
}
