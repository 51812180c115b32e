/*
 * Gathers dream index data in one reply: paging text, a list of dreams and a single featured
 * dream, a list of activities and one activity, and two counts. Every field is set and read
 * independently, and nothing here checks that the lists and the single items agree. The counts are
 * typed as Number, so whatever numeric subclass a caller stores is returned unchanged.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.ActInfo;
import com.vallalor.sdplan.bean.vo.DreamInfo;

import java.util.ArrayList;

public class DreamIndexResp extends BaseResp {
    /**
     * Paging details are kept as one String here, not as the PageInfo object used by other
     * replies.
     */
    private String pageInfo;//分页信息

    private ArrayList<DreamInfo> dreamList;//梦想列表
    
    private DreamInfo dreamInfo; // 追梦达人
    
    private ArrayList<ActInfo> actList;//活动列表
    
    private ActInfo actInfo;//活动

    /**
     * Number is abstract; read it with intValue or longValue, which drop any fractional part.
     */
    private Number dreamTotNum;//梦想人数
    private Number dreamSucNum;//梦想成功人数

    public String getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ArrayList<DreamInfo> getDreamList() {
        return dreamList;
    }

    public void setDreamList(ArrayList<DreamInfo> dreamList) {
        this.dreamList = dreamList;
    }

    public void setActList(ArrayList<ActInfo> actList) {
        this.actList = actList;
    }

    public DreamInfo getDreamInfo() {
        return dreamInfo;
    }

    public void setDreamInfo(DreamInfo dreamInfo) {
        this.dreamInfo = dreamInfo;
    }

    public ArrayList<ActInfo> getActList() {
        return actList;
    }

    public ActInfo getActInfo() {
        return actInfo;
    }

    public void setActInfo(ActInfo actInfo) {
        this.actInfo = actInfo;
    }

    public Number getDreamTotNum() {
        return dreamTotNum;
    }

    public void setDreamTotNum(Number dreamTotNum) {
        this.dreamTotNum = dreamTotNum;
    }

    public Number getDreamSucNum() {
        return dreamSucNum;
    }

    public void setDreamSucNum(Number dreamSucNum) {
        this.dreamSucNum = dreamSucNum;
    }

    @Override
    public String toString() {
        return "DreamIndexResp{" +
                "pageInfo='" + pageInfo + '\'' +
                ", dreamList=" + dreamList +
                ", dreamInfo=" + dreamInfo +
                ", actList=" + actList +
                ", actInfo=" + actInfo +
                ", dreamTotNum=" + dreamTotNum +
                ", dreamSucNum=" + dreamSucNum +
                '}';
    }
}
