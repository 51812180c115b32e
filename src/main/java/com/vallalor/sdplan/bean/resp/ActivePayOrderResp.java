package com.vallalor.sdplan.bean.resp;

/**
 * 体验金支付
 */
public class ActivePayOrderResp extends BaseResp {

}
