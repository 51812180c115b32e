package com.vallalor.sdplan.bean.req;

/**
 * 查询用户资产组分接口
 */
public class QueryUsrAchieveReqData extends BaseReqData {
}
