/*
 * Carries a pageNum for the product list request.
 */
package com.vallalor.sdplan.bean.req;

/**
 *产品列表接口
 */
public class ProdlistReqData extends BaseReqData {

    private String pageNum;

    /**
     * This is the only constructor, so the page number must be given when the object is built; no
     * no-argument form exists.
     */
    public ProdlistReqData(String pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public String toString() {
        return "ProdlistReqData [pageNum=" + pageNum + "]";
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
