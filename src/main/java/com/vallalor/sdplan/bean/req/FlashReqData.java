package com.vallalor.sdplan.bean.req;

/**
 * 闪屏接口
 */
public class FlashReqData extends BaseReqData {
}
