/*
 * Keeps usrNo in its own field; the overridden accessors read and write that field.
 */
package com.vallalor.sdplan.bean.req;

public class MsgNredReqData extends BaseReqData {
    private String usrNo;

    @Override
    public String getUsrNo() {
        return usrNo;
    }

    @Override
    public void setUsrNo(String usrNo) {
        this.usrNo = usrNo;
    }
}
