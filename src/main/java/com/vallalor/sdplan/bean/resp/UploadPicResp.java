package com.vallalor.sdplan.bean.resp;

/**
 * 上传图片
 */
public class UploadPicResp extends BaseResp {

}
