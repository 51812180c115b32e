/*
 * Collects the login inputs: mobile number, client id, password with its pwdTyp, jrnNo, the image
 * check code and the ifChkNo field. All are Strings with plain accessors. Which ones must be set
 * for a given pwdTyp is not checked here.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 智投智存登录接口
 */
public class LoginReqData extends BaseReqData {
    private String ifChkNo;
    private String mblNo;	//客户手机号
    private String clientId;	//客户的唯一标识号
    /**
     * Stored as given; this class has no toString of its own, unlike PayorderReqData and
     * RedeemingReqData, which build theirs without the password.
     */
    private String loginPwd;	//登录密码
    private String jrnNo;    // 手机号+短信验证码
    private String pwdTyp;	//密码类型
    private String chkNo;	//图形验证码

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

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getJrnNo() {
        return jrnNo;
    }

    public void setJrnNo(String jrnNo) {
        this.jrnNo = jrnNo;
    }

    public String getPwdTyp() {
        return pwdTyp;
    }

    public void setPwdTyp(String pwdTyp) {
        this.pwdTyp = pwdTyp;
    }

    public String getChkNo() {
        return chkNo;
    }

    public void setChkNo(String chkNo) {
        this.chkNo = chkNo;

    }

    public String getIfChkNo() {
        return ifChkNo;
    }

    public void setIfChkNo(String ifChkNo) {
        this.ifChkNo = ifChkNo;
    }
}
