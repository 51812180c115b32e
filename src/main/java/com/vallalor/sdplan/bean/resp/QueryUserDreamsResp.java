/*
 * Pairs a PageInfo with an ArrayList of usrDreamInfo entries, both stored and returned by
 * reference through plain accessors.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.bean.vo.usrDreamInfo;

import java.util.ArrayList;

/**
 * 用户梦想详情
 */

public class QueryUserDreamsResp extends BaseResp {
    private PageInfo pageInfo;
    private ArrayList<usrDreamInfo> dreamList;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<usrDreamInfo> getDreamList() {
        return dreamList;
    }

    public void setDreamList(ArrayList<usrDreamInfo> dreamList) {
        this.dreamList = dreamList;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", for example QueryUserDreamsResp{pageInfo=null,
        // dreamList=null} on a new instance; the list text comes from ArrayList.toString over each
        // element.
        return "QueryUserDreamsResp{" +
                "pageInfo=" + pageInfo +
                ", dreamList=" + dreamList +
                '}';
    }
}
