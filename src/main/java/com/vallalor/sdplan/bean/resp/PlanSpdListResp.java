/*
 * Holds one page of Speed entries with its PageInfo, beside the inherited status fields.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.bean.vo.Speed;

import java.util.List;

public class PlanSpdListResp extends BaseResp{
    private PageInfo pageInfo;

    private List<Speed> speedList;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<Speed> getSpeedList() {
        return speedList;
    }

    public void setSpeedList(List<Speed> speedList) {
        this.speedList = speedList;
    }

    @Override
    public String toString() {
        // pageInfo is put in single quotes although it is an object; its own toString supplies the
        // text, or null if it is unset.
        return "PlanSpdListResp{" +
                "pageInfo='" + pageInfo + '\'' +
                ", speedList=" + speedList +
                '}';
    }
}
