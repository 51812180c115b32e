/*
 * Carries the ordNo to look up; the only constructor sets it through setOrdNo, so every instance
 * starts with one.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 智投智存订单查询接口
 */
public class QueryOrderReqData extends BaseReqData {
    private String ordNo;

    public QueryOrderReqData(String ordNo) {
        setOrdNo(ordNo);
    }

    public String getOrdNo() {
        return ordNo;
    }

    public void setOrdNo(String ordNo) {
        this.ordNo = ordNo;
    }
}
