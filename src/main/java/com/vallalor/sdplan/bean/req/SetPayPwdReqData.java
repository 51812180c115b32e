/*
 * Holds mblNo, chkNo, jrnNo and payPwd as Strings with plain accessors and no checks.
 */
package com.vallalor.sdplan.bean.req;

public class SetPayPwdReqData extends BaseReqData{
    private String mblNo;
    private String chkNo;
    private String jrnNo;
    /**
     * Stored as given; this class has no toString of its own that leaves the password out, unlike
     * PayorderReqData and RedeemingReqData.
     */
    private String payPwd;

    public String getMblNo() {
        return mblNo;
    }

    public void setMblNo(String mblNo) {
        this.mblNo = mblNo;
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

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }
}
