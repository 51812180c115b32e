/*
 * Carries a drmId and an operTyp as free-form Strings; neither value is validated or restricted
 * here.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 操作梦想点赞接口
 */
public class DreamPraiseReqData extends BaseReqData {
    private String drmId;
    private String operTyp;

    public String getDrmId() {
        return drmId;
    }

    public void setDrmId(String drmId) {
        this.drmId = drmId;
    }

    public String getOperTyp() {
        return operTyp;
    }

    public void setOperTyp(String operTyp) {
        this.operTyp = operTyp;
    }
}
