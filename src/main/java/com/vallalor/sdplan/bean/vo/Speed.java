/*
 * Mutable carrier of sixteen String properties, each read and written through its own get and set
 * pair, with a toString that prints all of them. Nothing is computed or checked: a setter stores
 * whatever it is given, null included, and the matching getter returns that same reference. Fields
 * start as null, and equals and hashCode are not overridden, so two instances with identical
 * values still compare unequal.
 */
package com.vallalor.sdplan.bean.vo;

/**
 * 加速详细信息VO
 */
public class Speed {
    private String spdCrdId;

    private String spdCrdNm;

    private String spdCrdTyp;

    /**
     * spdCrdAmt, spdCrdRat and the counts misCnt and sucCnt are held as text, so a caller doing
     * arithmetic must parse them itself and handle null or non-numeric values.
     */
    private String spdCrdAmt;

    private String spdCrdRat;

    private String misCnt;

    private String spdLmt;

    /**
     * Creation and update moments are each split into a separate date field and time field, and
     * the class never fills them or keeps them in step, so a caller must set both halves.
     */
    private String creDate;

    private String creTime;

    private String updDate;

    private String updTime;

    private String speedRmk;

    private String sucCnt;

    private String spdSts;

    private String prodId;
    
    private String jnoNo;

    public String getSpdCrdId() {
        return spdCrdId;
    }

    public void setSpdCrdId(String spdCrdId) {
        this.spdCrdId = spdCrdId;
    }

    public String getSpdCrdNm() {
        return spdCrdNm;
    }

    public void setSpdCrdNm(String spdCrdNm) {
        this.spdCrdNm = spdCrdNm;
    }

    public String getSpdCrdTyp() {
        return spdCrdTyp;
    }

    public void setSpdCrdTyp(String spdCrdTyp) {
        this.spdCrdTyp = spdCrdTyp;
    }

    public String getSpdCrdAmt() {
        return spdCrdAmt;
    }

    public void setSpdCrdAmt(String spdCrdAmt) {
        this.spdCrdAmt = spdCrdAmt;
    }

    public String getSpdCrdRat() {
        return spdCrdRat;
    }

    public void setSpdCrdRat(String spdCrdRat) {
        this.spdCrdRat = spdCrdRat;
    }

    public String getMisCnt() {
        return misCnt;
    }

    public void setMisCnt(String misCnt) {
        this.misCnt = misCnt;
    }

    public String getSpdLmt() {
        return spdLmt;
    }

    public void setSpdLmt(String spdLmt) {
        this.spdLmt = spdLmt;
    }

    public String getCreDate() {
        return creDate;
    }

    public void setCreDate(String creDate) {
        this.creDate = creDate;
    }

    public String getCreTime() {
        return creTime;
    }

    public void setCreTime(String creTime) {
        this.creTime = creTime;
    }

    public String getUpdDate() {
        return updDate;
    }

    public void setUpdDate(String updDate) {
        this.updDate = updDate;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public String getSpeedRmk() {
        return speedRmk;
    }

    public void setSpeedRmk(String speedRmk) {
        this.speedRmk = speedRmk;
    }

    public String getSucCnt() {
        return sucCnt;
    }

    public void setSucCnt(String sucCnt) {
        this.sucCnt = sucCnt;
    }

    public String getSpdSts() {
        return spdSts;
    }

    public void setSpdSts(String spdSts) {
        this.spdSts = spdSts;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getJnoNo() {
        return jnoNo;
    }

    public void setJnoNo(String jnoNo) {
        this.jnoNo = jnoNo;
    }

	@Override
	public String toString() {
		// Prints every field in declaration order, each wrapped in single quotes; a null field
		// appears as 'null', so with only spdCrdId set to "A1" the output starts
		// Speed{spdCrdId='A1', spdCrdNm='null', which cannot be told apart from a field holding
		// the text "null".
		return "Speed{" +
				"spdCrdId='" + spdCrdId + '\'' +
				", spdCrdNm='" + spdCrdNm + '\'' +
				", spdCrdTyp='" + spdCrdTyp + '\'' +
				", spdCrdAmt='" + spdCrdAmt + '\'' +
				", spdCrdRat='" + spdCrdRat + '\'' +
				", misCnt='" + misCnt + '\'' +
				", spdLmt='" + spdLmt + '\'' +
				", creDate='" + creDate + '\'' +
				", creTime='" + creTime + '\'' +
				", updDate='" + updDate + '\'' +
				", updTime='" + updTime + '\'' +
				", speedRmk='" + speedRmk + '\'' +
				", sucCnt='" + sucCnt + '\'' +
				", spdSts='" + spdSts + '\'' +
				", prodId='" + prodId + '\'' +
				", jnoNo='" + jnoNo + '\'' +
				'}';
	}
}
