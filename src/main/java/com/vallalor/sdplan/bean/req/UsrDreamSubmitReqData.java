/*
 * Carries a single free-text dreamConxt; no length or content limit is applied here.
 */
package com.vallalor.sdplan.bean.req;

public class UsrDreamSubmitReqData extends BaseReqData  {
    private String dreamConxt;	//梦想文字描述

    public String getDreamConxt() {
        return dreamConxt;
    }

    public void setDreamConxt(String dreamConxt) {
        this.dreamConxt = dreamConxt;
    }
}
