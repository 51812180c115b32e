/*
 * Pairs one dream's details with the list of plans supporting it, on top of the inherited status
 * fields.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.DreamInfo;
import com.vallalor.sdplan.bean.vo.PlanInfo;

import java.util.ArrayList;

public class DreamInfoResp extends BaseResp {
    private DreamInfo dreamInfoDto;//梦想详情
    private ArrayList<PlanInfo> planInfoList;//支持该梦想的计划列表

    public DreamInfo getDreamInfoDto() {
        return dreamInfoDto;
    }

    public void setDreamInfoDto(DreamInfo dreamInfoDto) {
        this.dreamInfoDto = dreamInfoDto;
    }

    /**
     * Hands back the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public ArrayList<PlanInfo> getPlanInfoList() {
        return planInfoList;
    }

    public void setPlanInfoList(ArrayList<PlanInfo> planInfoList) {
        this.planInfoList = planInfoList;
    }

    @Override
    public String toString() {
        // Lists and the dream are printed through their own toString, giving null when unset.
        return "DreamInfoResp{" +
                "dreamInfoDto=" + dreamInfoDto +
                ", planInfoList=" + planInfoList +
                '}';
    }
}
