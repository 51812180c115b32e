/*
 * Carries a page number and an order number; either may be left null, and neither is validated
 * here.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 圆梦计划订单列表接口
 */
public class OrderListReqData extends BaseReqData {
    private String pageNum;	//页数
    private String orderNo;	//订单编号

    public String getOrderNo() {
        return orderNo;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

}
