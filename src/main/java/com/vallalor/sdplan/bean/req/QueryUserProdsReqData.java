/*
 * Carries only a pageNum String for this paged query; the value is not checked.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 查询用户购买产品接口
 */
public class QueryUserProdsReqData extends BaseReqData {

    private String pageNum;

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }


}
