/*
 * Pairs a PageInfo with an ArrayList of UsrCashInfo entries, both stored and returned by reference
 * through plain accessors; with no toString override here, printing uses whatever the superclass
 * provides.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.bean.vo.UsrCashInfo;

import java.util.ArrayList;

/**
 * 现金宝交易
 * 
 */
public class UsrCashResp extends BaseResp {

    private PageInfo pageInfo;
    private ArrayList<UsrCashInfo> usrCashInfoList;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<UsrCashInfo> getUsrCashInfoList() {
        return usrCashInfoList;
    }

    public void setUsrCashInfoList(ArrayList<UsrCashInfo> usrCashInfoList) {
        this.usrCashInfoList = usrCashInfoList;
    }
}
