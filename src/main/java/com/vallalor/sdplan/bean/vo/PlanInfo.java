/*
 * Describes one savings plan offer: its id, name, status, description, total, type, duration, the
 * date it stops being open, its top return rate and the linked product id. Every field is a String
 * exposed by a getter and setter, with no validation, conversion or default value, so a fresh
 * instance has every field null.
 */
package com.vallalor.sdplan.bean.vo;

public class PlanInfo {
    private String planId; //方案id
    private String planNm; //方案名称
    private String planSts; //计划状态
    private String planDesc; //方案描述
    /**
     * planTotCnt, planTime and planMaxRat are strings, so a rate such as 5.5, and any unit or
     * percent sign, stays exactly as it was received. The caller must parse these values before
     * doing arithmetic with them.
     */
    private String planTotCnt; //计划总金额
    private String planType; //方案类型
    private String planTime; //方案时长
    private String planEndDt; //开放结束日期
    private String planMaxRat; //计划最高收益率
    /**
     * This links the plan to a product by its id alone; the class holds no product object.
     */
    private String fncPrdId;//产品id

    public String getFncPrdId() {
        return fncPrdId;
    }

    public void setFncPrdId(String fncPrdId) {
        this.fncPrdId = fncPrdId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanNm() {
        return planNm;
    }

    public void setPlanNm(String planNm) {
        this.planNm = planNm;
    }

    public String getPlanSts() {
        return planSts;
    }

    public void setPlanSts(String planSts) {
        this.planSts = planSts;
    }

    public String getPlanDesc() {
        return planDesc;
    }

    public void setPlanDesc(String planDesc) {
        this.planDesc = planDesc;
    }

    public String getPlanTotCnt() {
        return planTotCnt;
    }

    public void setPlanTotCnt(String planTotCnt) {
        this.planTotCnt = planTotCnt;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getPlanEndDt() {
        return planEndDt;
    }

    public void setPlanEndDt(String planEndDt) {
        this.planEndDt = planEndDt;
    }

    public String getPlanMaxRat() {
        return planMaxRat;
    }

    public void setPlanMaxRat(String planMaxRat) {
        this.planMaxRat = planMaxRat;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order from planId to planMaxRat, each in single quotes, and
        // an unset field shows as null.
        return "PlanInfo{" +
                "planId='" + planId + '\'' +
                ", planNm='" + planNm + '\'' +
                ", planSts='" + planSts + '\'' +
                ", planDesc='" + planDesc + '\'' +
                ", planTotCnt='" + planTotCnt + '\'' +
                ", planType='" + planType + '\'' +
                ", planTime='" + planTime + '\'' +
                ", planEndDt='" + planEndDt + '\'' +
                ", planMaxRat='" + planMaxRat + '\'' +
                '}';
    }
}
