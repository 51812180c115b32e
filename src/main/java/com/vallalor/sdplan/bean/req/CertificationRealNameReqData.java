/*
 * Real-name verification request. It holds a mobile number, an SMS code, the code's send
 * identifier, an identity number and a real name, added to the common fields inherited from
 * BaseReqData.
 */
package com.vallalor.sdplan.bean.req;

import com.vallalor.common.Utils;

/**
 * 用户实名认证
 */
public class CertificationRealNameReqData extends BaseReqData {

    private String mblNo;           // 手机号
    private String chkNo;           // 验证码
    /**
     * Identifies the SMS send that chkNo belongs to, so both values must come from the same code
     * request.
     */
    private String jrnNo;           // 验证码发送时候唯一标识
    private String identityCode;    // 证件号码
    private String userRealName;    // 真实姓名

    /**
     * toString prints every field of this class, the identity number masked and the real name, but
     * none of the inherited ones.
     */
    @Override
    public String toString() {
        return "CertificationRealNameReqData [mblNo=" + mblNo + ", chkNo=" + chkNo + ", jrnNo=" + jrnNo
                + ", identityCode=" + Utils.ChangeUserNum(identityCode) + ", userRealName=" + userRealName + "]";
    }

    public String getMblNo() {
        return mblNo;
    }

    public String getChkNo() {
        return chkNo;
    }

    public String getJrnNo() {
        return jrnNo;
    }

    /**
     * Returns the identity number unmasked; Utils.ChangeUserNum is applied only inside toString.
     */
    public String getIdentityCode() {
        return identityCode;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setMblNo(String mblNo) {
        this.mblNo = mblNo;
    }

    public void setChkNo(String chkNo) {
        this.chkNo = chkNo;
    }

    public void setJrnNo(String jrnNo) {
        this.jrnNo = jrnNo;
    }

    public void setIdentityCode(String identityCode) {
        // Stored as given, with no format or length check.
        this.identityCode = identityCode;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }
}
