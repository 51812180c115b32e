/*
 * Identifies a plan by planId and planOrdNo; both are plain Strings, and whether one or both must
 * be set is not checked here.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 用户梦想详情
 */
public class UserDreamDetailReqData extends BaseReqData {
    private String planId;	//计划编号
    private String planOrdNo;	//计划订单

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanOrdNo() {
        return planOrdNo;
    }

    public void setPlanOrdNo(String planOrdNo) {
        this.planOrdNo = planOrdNo;
    }
}
