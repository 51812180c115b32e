/*
 * Holds one page of products as a ProdInfo list with its PageInfo, beside the inherited status
 * fields.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.bean.vo.ProdInfo;

import java.util.ArrayList;

public class ProdlistResp extends BaseResp {

    private ArrayList<ProdInfo> prodList;
    private PageInfo pageInfo;

    public ProdlistResp() {
    }

    @Override
    public String toString() {
        // No space follows the comma before pageInfo in the printed text, and inherited fields are
        // not printed.
        return "ProdlistResp [prodList=" + prodList + ",pageInfo=" + pageInfo + "]";
    }

    public ArrayList<ProdInfo> getProdList() {
        return prodList;
    }

    public void setProdList(ArrayList<ProdInfo> prodList) {
        this.prodList = prodList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
