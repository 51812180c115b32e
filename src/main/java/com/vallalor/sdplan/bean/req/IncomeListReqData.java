/*
 * Carries one pageNum String for the paged income list; the value is stored unchecked.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 圆梦计划收益列表接口
 */
public class IncomeListReqData extends BaseReqData {
    private String pageNum;

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

}
