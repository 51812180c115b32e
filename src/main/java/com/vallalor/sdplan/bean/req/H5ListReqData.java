package com.vallalor.sdplan.bean.req;

/**
 * H5页面数据接口数据包
 */
public class H5ListReqData extends BaseReqData {
}
