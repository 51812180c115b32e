package com.vallalor.sdplan.bean.resp;

/**
 * 银行卡管理
 */
public class CardManageResp extends BaseResp {

}
