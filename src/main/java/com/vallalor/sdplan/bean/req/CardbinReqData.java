/*
 * Request body carrying the card number to look up, in cardNum.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 卡bin查询
 */
public class CardbinReqData extends BaseReqData {

	private String cardNum;	// 卡号

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
}
