/*
 * Holds one page of orders: the current page number, the total record and page counts, and the
 * order list, beside the inherited status fields.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.Order;

import java.util.ArrayList;

public class OrderListResp extends BaseResp {

    /**
     * Paging values are Strings, so a comparison such as pageNum against totalPage needs parsing
     * first; compared as text, 10 sorts before 9.
     */
    private String pageNum;// 当前页
    private String totalCount;// 总记录数
    private String totalPage;// 总页数
    private ArrayList<Order> orderList;

    @Override
    public String toString() {
        // Prints all four fields of this class but none of the inherited ones.
        return "OrderListResp [pageNum=" + pageNum + ", totalCount=" + totalCount + ", totalPage=" + totalPage
                + ", orderList=" + orderList + "]";
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public ArrayList<Order> getOrderList() {
        return orderList;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public void setOrderList(ArrayList<Order> orderList) {
        this.orderList = orderList;
    }

}
