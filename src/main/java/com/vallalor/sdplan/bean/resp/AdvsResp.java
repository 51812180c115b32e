/*
 * Holds an advertisement list reply: the status fields inherited from BaseResp plus a list of
 * AdvsItem entries, read and replaced through one getter and setter pair.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.AdvsItem;

import java.util.ArrayList;

/**
 * 广告
 */
public class AdvsResp extends BaseResp {
    private ArrayList<AdvsItem> advsInfoList;

    public ArrayList<AdvsItem> getAdvsInfoList() {
        return advsInfoList;
    }

    public void setAdvsInfoList(ArrayList<AdvsItem> advsInfoList) {
        this.advsInfoList = advsInfoList;
    }

    @Override
    public String toString() {
        return "AdvsResp [advsInfoList=" + advsInfoList + "]";
    }

}
