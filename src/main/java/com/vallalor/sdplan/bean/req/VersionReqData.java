package com.vallalor.sdplan.bean.req;

/**
 * APP升级接口请求数据结构
 * 请求Body
 */
public class VersionReqData extends BaseReqData {
}
