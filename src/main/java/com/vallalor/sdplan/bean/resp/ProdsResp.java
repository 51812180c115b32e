/*
 * Carries one product's details as a response: identity, owner and type, display text, logo and
 * detail links, yield, per-share amount with share limits, term, repayment, sales totals and
 * rates, sale window, interest start, status, a flag, three tags and a list of bank card items.
 * Every scalar is a String kept exactly as set, with no parsing or checks, and a plain getter and
 * setter pair exposes each instance field. toString joins the values into one bracketed line for
 * logs.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.BankCardItem;

import java.util.ArrayList;

/**
 * 商品列表
 * 
 */
public class ProdsResp extends BaseResp {

	/**
	 * Fixed serialization version number; if instances are written with Java serialization,
	 * changing it makes data written before the change fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 734851228407831518L;

	/**
	 * Amounts, rates, counts, dates and times below are all Strings, so a caller that needs
	 * arithmetic or ordering must parse them itself, and any of them may be null when never set.
	 */
	private String prodId;
	private String prodOwner;
	private String prodType;
	private String prodName;
	private String prodDesc;
	private String prodLogoUrl;
	private String prodYearIncome;
	/**
	 * perShareAmt, maxShare and minShare are stored independently; nothing here checks that
	 * minShare is at most maxShare or that either one is numeric.
	 */
	private String perShareAmt;
	private String maxShare;
	private String minShare;
	private String limitType;
	private String limitDays;
	private String payBackMethod;
	private String totalSaleAmt;
	private String saledAmt;
	private String salingAmt;
	private String buiedRate;
	private String salingRate;
	private String saledCount;
	private String beginSalingTime;
	private String prodStatus;
	private String endSalingTime;
	private String backRule;
	private String beginInterestDate;
	private String actFlg;
	private String prodDetailUrl;
	private String prodTag1;
	private String prodTag2;
	private String prodTag3;

	/**
	 * The only collection field; the setter stores the caller's list itself and the getter returns
	 * that same object, so changes made through either reference are seen by the other, and the
	 * getter returns null until a list is set.
	 */
	private ArrayList<BankCardItem> bankList;

	public String getProdId() {
		return prodId;
	}

	public String getProdOwner() {
		return prodOwner;
	}

	public String getProdType() {
		return prodType;
	}

	public String getProdName() {
		return prodName;
	}

	public String getProdDesc() {
		return prodDesc;
	}

	public String getProdLogoUrl() {
		return prodLogoUrl;
	}

	public String getProdYearIncome() {
		return prodYearIncome;
	}

	public String getLimitDays() {
		return limitDays;
	}

	public String getTotalSaleAmt() {
		return totalSaleAmt;
	}

	public String getSaledAmt() {
		return saledAmt;
	}

	public String getSalingAmt() {
		return salingAmt;
	}

	public String getBuiedRate() {
		return buiedRate;
	}

	public String getSalingRate() {
		return salingRate;
	}

	public String getSaledCount() {
		return saledCount;
	}

	public String getEndSalingTime() {
		return endSalingTime;
	}

	public String getBackRule() {
		return backRule;
	}

	public String getActFlg() {
		return actFlg;
	}

	public String getProdDetailUrl() {
		return prodDetailUrl;
	}

	public ArrayList<BankCardItem> getBankList() {
		return bankList;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdOwner(String prodOwner) {
		this.prodOwner = prodOwner;
	}

	public void setProdType(String prodType) {
		this.prodType = prodType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}

	public void setProdLogoUrl(String prodLogoUrl) {
		this.prodLogoUrl = prodLogoUrl;
	}

	public void setProdYearIncome(String prodYearIncome) {
		this.prodYearIncome = prodYearIncome;
	}

	public void setLimitDays(String limitDays) {
		this.limitDays = limitDays;
	}

	public void setTotalSaleAmt(String totalSaleAmt) {
		this.totalSaleAmt = totalSaleAmt;
	}

	public void setSaledAmt(String saledAmt) {
		this.saledAmt = saledAmt;
	}

	public void setSalingAmt(String salingAmt) {
		this.salingAmt = salingAmt;
	}

	public void setBuiedRate(String buiedRate) {
		this.buiedRate = buiedRate;
	}

	public void setSalingRate(String salingRate) {
		this.salingRate = salingRate;
	}

	public void setSaledCount(String saledCount) {
		this.saledCount = saledCount;
	}

	public void setEndSalingTime(String endSalingTime) {
		this.endSalingTime = endSalingTime;
	}

	public void setBackRule(String backRule) {
		this.backRule = backRule;
	}

	public void setActFlg(String actFlg) {
		this.actFlg = actFlg;
	}

	public void setProdDetailUrl(String prodDetailUrl) {
		this.prodDetailUrl = prodDetailUrl;
	}

	/**
	 * Passing null clears the list, after which getBankList returns null again.
	 */
	public void setBankList(ArrayList<BankCardItem> bankList) {
		this.bankList = bankList;
	}

	@Override
	public String toString() {
		// Built by string concatenation, so unset fields print as "null", and bankList is rendered
		// by ArrayList.toString, which calls toString on each BankCardItem in list order, giving
		// for example "bankList=[...]" or "bankList=null".
		return "ProdsResp [prodId=" + prodId + ", prodOwner=" + prodOwner + ", prodType=" + prodType + ", prodName="
				+ prodName + ", prodDesc=" + prodDesc + ", prodLogoUrl=" + prodLogoUrl + ", prodYearIncome="
				+ prodYearIncome + ", perShareAmt=" + perShareAmt + ", maxShare=" + maxShare + ", minShare=" + minShare
				+ ", limitType=" + limitType + ", limitDays=" + limitDays + ", payBackMethod=" + payBackMethod
				+ ", totalSaleAmt=" + totalSaleAmt + ", saledAmt=" + saledAmt + ", salingAmt=" + salingAmt
				+ ", buiedRate=" + buiedRate + ", salingRate=" + salingRate + ", saledCount=" + saledCount
				+ ", beginSalingTime=" + beginSalingTime + ", endSalingTime=" + endSalingTime + ", backRule=" + backRule
				+ ", beginInterestDate=" + beginInterestDate + ", actFlg=" + actFlg + ", prodDetailUrl=" + prodDetailUrl
				+ ", prodTag1=" + prodTag1 + ", prodTag2=" + prodTag2 + ", prodTag3=" + prodTag3 + ", bankList="
				+ bankList + "]";
	}

	/**
	 * The accessors from here down cover the share, term, repayment, sale-start, interest-date and
	 * tag fields; like the pairs above, they store and return each value unchanged.
	 */
	public String getPerShareAmt() {
		return perShareAmt;
	}

	public String getMaxShare() {
		return maxShare;
	}

	public String getMinShare() {
		return minShare;
	}

	public String getLimitType() {
		return limitType;
	}

	public String getPayBackMethod() {
		return payBackMethod;
	}

	public String getBeginSalingTime() {
		return beginSalingTime;
	}

	public String getBeginInterestDate() {
		return beginInterestDate;
	}

	public String getProdTag1() {
		return prodTag1;
	}

	public String getProdTag2() {
		return prodTag2;
	}

	public String getProdTag3() {
		return prodTag3;
	}

	public void setPerShareAmt(String perShareAmt) {
		this.perShareAmt = perShareAmt;
	}

	public void setMaxShare(String maxShare) {
		this.maxShare = maxShare;
	}

	public void setMinShare(String minShare) {
		this.minShare = minShare;
	}

	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}

	public void setPayBackMethod(String payBackMethod) {
		this.payBackMethod = payBackMethod;
	}

	public void setBeginSalingTime(String beginSalingTime) {
		this.beginSalingTime = beginSalingTime;
	}

	public void setBeginInterestDate(String beginInterestDate) {
		this.beginInterestDate = beginInterestDate;
	}

	public void setProdTag1(String prodTag1) {
		this.prodTag1 = prodTag1;
	}

	public void setProdTag2(String prodTag2) {
		this.prodTag2 = prodTag2;
	}

	public void setProdTag3(String prodTag3) {
		this.prodTag3 = prodTag3;
	}

	/**
	 * prodStatus is read and written as-is; a status code set here is not checked against any list
	 * of allowed values.
	 */
	public String getProdStatus() {
		return prodStatus;
	}

	public void setProdStatus(String prodStatus) {
		this.prodStatus = prodStatus;
	}

}
