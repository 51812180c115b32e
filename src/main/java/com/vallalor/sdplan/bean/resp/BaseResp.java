/*
 * Serves as the shared base for every reply type in this package: it stores the status code,
 * message, response time and key, and offers two checks on codes. isOk compares the stored rspCd
 * against RESP_OK, while isTokenError tests whatever code the caller passes in, so the two checks
 * can look at different values. Because it is Serializable, every subclass inherits the ability to
 * be written to object streams.
 */
package com.vallalor.sdplan.bean.resp;

import java.io.Serializable;

public class BaseResp implements Serializable {
    /**
     * Serialization reads serialVersionUID from the class being written, so a subclass without its
     * own declaration gets a computed version rather than this one.
     */
    protected static final long serialVersionUID = -8794405047340431477L;
    public static String RESP_USER_INFO_ERROR = "71004";
    public static final String RESP_NET_ERROR = "RESP_NET_ERROR";
    public static final String RESP_PARSER_ERROR = "RESP_PARSER_ERROR";
    public static final String RESP_OK = "00000";

    private String rspCd;// 响应状态码
    private String rspInf;// 响应申述
    private String responseTm;
    private String key;

    /**
     * token失效
     */
    public boolean isTokenError(String respCode) {
        // Returns true for exactly the twenty-two strings U0001 through U0022; null or any other
        // value gives false, and the instance's own rspCd is only checked if the caller passes it
        // in.
        if ("U0001".equals(respCode) || "U0002".equals(respCode) || "U0003".equals(respCode)
                || "U0004".equals(respCode) || "U0005".equals(respCode) || "U0006".equals(respCode)
                || "U0007".equals(respCode) || "U0008".equals(respCode) || "U0009".equals(respCode)
                || "U0010".equals(respCode) || "U0011".equals(respCode) || "U0012".equals(respCode)
                || "U0013".equals(respCode) || "U0014".equals(respCode) || "U0015".equals(respCode)
                || "U0016".equals(respCode) || "U0017".equals(respCode) || "U0018".equals(respCode)
                || "U0019".equals(respCode) || "U0020".equals(respCode) || "U0021".equals(respCode)
                || "U0022".equals(respCode)) {
            return true;
        }
        return false;
    }

    public boolean isOk() {
        // Putting the constant first means a null rspCd yields false instead of throwing.
        return RESP_OK.equals(rspCd);
    }

    public String getRspCd() {
        return this.rspCd;
    }

    public String getRspInf() {
        return this.rspInf;
    }

    public String getResponseTm() {
        return this.responseTm;
    }

    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    public void setRspInf(String rspInf) {
        this.rspInf = rspInf;
    }

    public void setResponseTm(String responseTm) {
        this.responseTm = responseTm;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "BaseResp [rspCd=" + rspCd + ", rspInf=" + rspInf + ", responseTm=" + responseTm + ", key=" + key + "]";
    }

}
