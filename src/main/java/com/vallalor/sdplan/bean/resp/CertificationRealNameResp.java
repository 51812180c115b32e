package com.vallalor.sdplan.bean.resp;

/**
 * 实名认证
 */
public class CertificationRealNameResp extends BaseResp {

}
