/*
 * Carries the jrnNo of one message, set when the object is built.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 标记消息已读
 */
public class MsgReadReqData extends BaseReqData {

    private String jrnNo;

    /**
     * This is the only constructor, so every instance starts with its jrnNo and there is no
     * no-argument form.
     */
    public MsgReadReqData(String jrnNo) {
        setJrnNo(jrnNo);
    }

    public String getJrnNo() {
        return jrnNo;
    }

    public void setJrnNo(String jrnNo) {
        this.jrnNo = jrnNo;
    }
}
