/*
 * Requests one dream's details by dreamId, plus the common BaseReqData fields.
 */
package com.vallalor.sdplan.bean.req;

public class DreamInfoReqData extends BaseReqData {

    private String dreamId;

    public String getDreamId() {
        return dreamId;
    }

    public void setDreamId(String dreamId) {
        this.dreamId = dreamId;
    }
}
