/*
 * Holds one region entry as three Strings, type, code and name; instances start empty through the
 * no-arg constructor and are filled with setters.
 */
package com.vallalor.sdplan.bean.vo;

import java.io.Serializable;

/**
 * 地区实体
 */
public class AreaItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after a recompile, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = -7566503570003767323L;
    private String areaType;//地区分类
    private String areaCd;//地区代码
    private String areaName;//地区名称

    @Override
    public String toString() {
        return "AreaItem [areaType=" + areaType + ", areaCd=" + areaCd
                + ", areaName=" + areaName + "]";
    }

    public AreaItem() {
    }

    public String getAreaType() {
        return areaType;
    }

    public String getAreaCd() {
        return areaCd;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setAreaCd(String areaCd) {
        this.areaCd = areaCd;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

}
