/*
 * Response whose one field says whether the user is already registered, as the text 0 or 1.
 */
package com.vallalor.sdplan.bean.resp;

/**
 * 校验用户注册
 */
public class CheckRegistResp extends BaseResp {

	private String registedFlg;	// 注册标志 0:未注册 1:已注册

	public String getRegistedFlg() {
		return registedFlg;
	}

	public void setRegistedFlg(String registedFlg) {
		this.registedFlg = registedFlg;
	}
}
