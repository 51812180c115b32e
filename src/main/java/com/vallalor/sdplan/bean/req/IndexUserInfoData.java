/*
 * Adds no fields of its own; instances carry only what BaseReqData defines.
 */
package com.vallalor.sdplan.bean.req;

/**
 *用户详情
 */
public class IndexUserInfoData extends BaseReqData {
    public IndexUserInfoData() {
    }

}
