/*
 * Dream index page request; pageNum is a string, so callers format the number.
 */
package com.vallalor.sdplan.bean.req;

public class DreamIndexReqData extends BaseReqData {

    private String pageNum;

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
