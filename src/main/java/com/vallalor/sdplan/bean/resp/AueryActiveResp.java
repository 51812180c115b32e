/*
 * Carries one ActInfo in acinfo alongside the status code and message inherited from BaseResp.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.ActInfo;

public class AueryActiveResp extends BaseResp {

    private ActInfo acinfo;

    public ActInfo getAcinfo() {
        return acinfo;
    }

    public void setAcinfo(ActInfo acinfo) {
        this.acinfo = acinfo;
    }
}
