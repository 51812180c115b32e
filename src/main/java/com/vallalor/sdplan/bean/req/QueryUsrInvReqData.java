/*
 * Extends BaseReq rather than BaseReqData, unlike its neighbours, and adds only mblNo.
 */
package com.vallalor.sdplan.bean.req;

public class QueryUsrInvReqData extends BaseReq {
    private String mblNo;

    public String getMblNo() {
        return mblNo;
    }

    public void setMblNo(String mblNo) {
        this.mblNo = mblNo;
    }
}
