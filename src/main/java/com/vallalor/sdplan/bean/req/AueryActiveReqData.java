/*
 * Request carrying one activity id, actId, beside the common fields inherited from BaseReqData.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 根据活动编号查询活动时的请求参数
 */
public class AueryActiveReqData extends BaseReqData {

    private String actId;       // 活动id

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }
}
