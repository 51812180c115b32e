/*
 * Bundles a drmId with plan parameters (total count, amount, maximum rate and time) as String
 * fields with plain accessors.
 */
package com.vallalor.sdplan.bean.req;

public class DrmGoodsReqData extends BaseReqData {
    private String drmId;
    /**
     * Counts, amounts, rates and times are all kept as Strings, so parsing and range checks fall
     * to the code that reads them; empty or non-numeric values are stored as given.
     */
    private String planTotCnt;
    private String dreamAmt;
    private String planMaxRat;
    private String planTime;

    public String getDrmId() {
        return drmId;
    }

    public void setDrmId(String drmId) {
        this.drmId = drmId;
    }

    public String getPlanTotCnt() {
        return planTotCnt;
    }

    public void setPlanTotCnt(String planTotCnt) {
        this.planTotCnt = planTotCnt;
    }

    public String getDreamAmt() {
        return dreamAmt;
    }

    public void setDreamAmt(String dreamAmt) {
        this.dreamAmt = dreamAmt;
    }

    public String getPlanMaxRat() {
        return planMaxRat;
    }

    public void setPlanMaxRat(String planMaxRat) {
        this.planMaxRat = planMaxRat;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }
}
