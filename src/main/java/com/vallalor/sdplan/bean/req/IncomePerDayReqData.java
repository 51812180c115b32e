/*
 * Wraps a single incomeDate String; no date format is enforced, so the caller decides it.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 每日收益查询
 */
public class IncomePerDayReqData extends BaseReqData {
    private String incomeDate;	//收益日

    public String getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }
}
