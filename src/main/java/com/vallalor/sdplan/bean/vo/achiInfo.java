/*
 * Mutable record of seven String properties with get and set pairs plus a toString listing them
 * all in declaration order. Setters store values unchecked, null included, and no equals or
 * hashCode is defined.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 成就信息VO
 */
public class achiInfo {
    private String achiId;                      //成就ID

    private String achiNm;                      //成就名称

    /**
     * achiSts and usrAchiSts are independent fields; no code here keeps them consistent, so each
     * must be set on its own.
     */
    private String achiSts;                     //成就状态

    private String usrAchiSts;                  //投资人解锁状态

    private String achiRule;                    //成就规则

    /**
     * achiEndDt is plain text with no date format enforced, and achiImgUrl is stored without any
     * validation.
     */
    private String achiEndDt;                   //成就截止日期

    private String achiImgUrl;                    //成就图片地址


    public String getUsrAchiSts() {
        return usrAchiSts;
    }

    public void setUsrAchiSts(String usrAchiSts) {
        this.usrAchiSts = usrAchiSts;
    }

    public String getAchiRule() {
        return achiRule;
    }

    public void setAchiRule(String achiRule) {
        this.achiRule = achiRule;
    }

    public String getAchiImgUrl() {
        return achiImgUrl;
    }

    public void setAchiImgUrl(String achiImgUrl) {
        this.achiImgUrl = achiImgUrl;
    }

    public String getAchiId() {
        return achiId;
    }

    public void setAchiId(String achiId) {
        this.achiId = achiId;
    }

    public String getAchiNm() {
        return achiNm;
    }

    public void setAchiNm(String achiNm) {
        this.achiNm = achiNm;
    }

    public String getAchiSts() {
        return achiSts;
    }

    public void setAchiSts(String achiSts) {
        this.achiSts = achiSts;
    }

    public String getAchiEndDt() {
        return achiEndDt;
    }

    public void setAchiEndDt(String achiEndDt) {
        this.achiEndDt = achiEndDt;
    }

	@Override
	public String toString() {
		// A null field prints as 'null' inside quotes; with only achiId set to "7" the output
		// begins achiInfo{achiId='7', achiNm='null'.
		return "achiInfo{" +
				"achiId='" + achiId + '\'' +
				", achiNm='" + achiNm + '\'' +
				", achiSts='" + achiSts + '\'' +
				", usrAchiSts='" + usrAchiSts + '\'' +
				", achiRule='" + achiRule + '\'' +
				", achiEndDt='" + achiEndDt + '\'' +
				", achiImgUrl='" + achiImgUrl + '\'' +
				'}';
	}
}
