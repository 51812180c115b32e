/*
 * Collects the registration inputs as Strings with plain accessors: mobile number, client id,
 * chkNo, jrnNo and recCode. Nothing here enforces which ones are required. The class has no
 * toString override, so its printed form comes from the base class or Object.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 注册接口
 */
public class RegistReqData extends BaseReqData {


    private String mblNo;	//手机号 唯一标识：客户手机号
    private String clientId;	//客户唯一标识
    private String chkNo;	//验证码
    private String jrnNo;	//手机号+短信验证码
    private String recCode;	//推荐码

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

    public String getRecCode() {
        return recCode;
    }

    public void setRecCode(String recCode) {
        this.recCode = recCode;
    }
}
