/*
 * Carries an unread message count as a String, so callers must parse it before any numeric use.
 */
package com.vallalor.sdplan.bean.resp;

public class MsgNredResp extends BaseResp {

    private String notReadCount;

    public String getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(String notReadCount) {
        this.notReadCount = notReadCount;
    }

}
