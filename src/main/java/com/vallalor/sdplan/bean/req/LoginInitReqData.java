/*
 * Holds tokenId, mblNo and clientId as Strings, keeping tokenId in a field of its own.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 登录
 */
public class LoginInitReqData extends BaseReqData {

    private String tokenId;

    private String mblNo;

    private String clientId;

    /**
     * Overrides the inherited accessor pair, so tokenId is read and written through this class's
     * field, not the base class's.
     */
    @Override
    public String getTokenId() {
        return tokenId;
    }

    @Override
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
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
}
