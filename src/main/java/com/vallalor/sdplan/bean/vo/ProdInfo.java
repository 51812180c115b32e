/*
 * Describes one product: identity and owner, annual yield, term, share sizes and limits, sales
 * figures, status, interest and expiry dates, and a background color. Every value is text, so any
 * arithmetic goes through parsing. For example, Global.calculateInterest takes prodYearIncome,
 * limitDays and limitType, and Global.isProdCanBuyByStatusCode takes prodStatus and salingAmt.
 */
package com.vallalor.sdplan.bean.vo;

import java.io.Serializable;

/**
 * 产品
 */
public class ProdInfo implements Serializable {

	private static final long serialVersionUID = -2318046651327415903L;

	private String prodId;	// 产品ID
	private String prodOwner;	// 产品所有者
	private String prodName;	// 产品名称
	/**
	 * A percentage: calculateInterest divides by 36500, which is 365 days times 100, so 5 means
	 * 5%.
	 */
	private String prodYearIncome;	// 年化收益率
	/**
	 * calculateInterest reads 2 as weeks of 7 days and 3 as months of 30 days; every other value
	 * counts limitDays as days.
	 */
	private String limitType;	// 期限类型 0:不限 1:天 2:周 3:月
	/**
	 * A count in the unit set by limitType, e.g. 3 with type 2 makes 21 days.
	 */
	private String limitDays;	// 期限
	private String perShareAmt;	// 每份金额
	private String minShare;	// 最小份数
	private String maxShare;	// 最大份数
	private String prdMaxCnt;	// 最大金额
	private String totalSaleAmt;	// 总额度
	/**
	 * When this parses to zero or less, Global treats the product as sold out even while its
	 * status is on sale.
	 */
	private String salingAmt;	// 剩余额度
	private String saledCount;	// 已购人数
	/**
	 * Global reads 0 as coming soon, 1 as on sale, 2 as sold out and 3 as ended; any other value
	 * shows as paused.
	 */
	private String prodStatus;	// 产品状态
	private String beginInterestDate;	// 起息日期
	private String expDt;	// 到期日期
	private String prdBakCol;	// 背景颜色

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdOwner() {
		return prodOwner;
	}

	public void setProdOwner(String prodOwner) {
		this.prodOwner = prodOwner;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getProdYearIncome() {
		return prodYearIncome;
	}

	public void setProdYearIncome(String prodYearIncome) {
		this.prodYearIncome = prodYearIncome;
	}

	public String getLimitType() {
		return limitType;
	}

	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}

	public String getLimitDays() {
		return limitDays;
	}

	public void setLimitDays(String limitDays) {
		this.limitDays = limitDays;
	}

	public String getPerShareAmt() {
		return perShareAmt;
	}

	public void setPerShareAmt(String perShareAmt) {
		this.perShareAmt = perShareAmt;
	}

	public String getMinShare() {
		return minShare;
	}

	public void setMinShare(String minShare) {
		this.minShare = minShare;
	}

	public String getMaxShare() {
		return maxShare;
	}

	public void setMaxShare(String maxShare) {
		this.maxShare = maxShare;
	}

	public String getPrdMaxCnt() {
		return prdMaxCnt;
	}

	public void setPrdMaxCnt(String prdMaxCnt) {
		this.prdMaxCnt = prdMaxCnt;
	}

	public String getTotalSaleAmt() {
		return totalSaleAmt;
	}

	public void setTotalSaleAmt(String totalSaleAmt) {
		this.totalSaleAmt = totalSaleAmt;
	}

	public String getSalingAmt() {
		return salingAmt;
	}

	public void setSalingAmt(String salingAmt) {
		this.salingAmt = salingAmt;
	}

	public String getSaledCount() {
		return saledCount;
	}

	public void setSaledCount(String saledCount) {
		this.saledCount = saledCount;
	}

	public String getProdStatus() {
		return prodStatus;
	}

	public void setProdStatus(String prodStatus) {
		this.prodStatus = prodStatus;
	}

	public String getBeginInterestDate() {
		return beginInterestDate;
	}

	public void setBeginInterestDate(String beginInterestDate) {
		this.beginInterestDate = beginInterestDate;
	}

	public String getExpDt() {
		return expDt;
	}

	public void setExpDt(String expDt) {
		this.expDt = expDt;
	}

	public String getPrdBakCol() {
		return prdBakCol;
	}

	public void setPrdBakCol(String prdBakCol) {
		this.prdBakCol = prdBakCol;
	}
}
