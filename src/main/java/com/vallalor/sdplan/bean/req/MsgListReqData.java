/*
 * Carries only a pageNum String for the paged message list query, stored as given.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 智投智存消息列表查询接口
 */
public class MsgListReqData extends BaseReqData {
    private String pageNum;

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
