/*
 * Holds an areaType, an areaName and a provCd as Strings with plain accessors. None of them is
 * required or checked, so any combination, including all null, can be sent.
 */
package com.vallalor.sdplan.bean.req;

public class QueryProvInfoReqData extends BaseReqData {

    private String areaType;    //区域类型

    private String areaName;    //区域名称

    private String provCd;      //省码


    public String getAreaType() {
        return areaType;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getProvCd() {
        return provCd;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setProvCd(String provCd) {
        this.provCd = provCd;
    }
}
