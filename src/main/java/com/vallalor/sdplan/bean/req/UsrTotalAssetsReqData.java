/*
 * Identifies the user by mblNo and clientId; both are plain Strings and neither is checked.
 */
package com.vallalor.sdplan.bean.req;

/**
 *用户总资产接口
 */
public class UsrTotalAssetsReqData extends BaseReqData {

    private String mblNo;

    private String clientId;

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
}
