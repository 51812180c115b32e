/*
 * Holds the reply to a dream purchase: term order number, amount paid, dream name, term and plan
 * maximum rate, all as unparsed strings, plus the status fields from BaseResp.
 */
package com.vallalor.sdplan.bean.resp;

public class DreamBuyResp extends BaseResp {

    private String termOrdNo;//期号订单号
    /**
     * Kept as text, so any arithmetic on the amount needs the caller to parse it first.
     */
    private String payAmt;//商品实际支付金额
    private String drmNm;//梦想名称
    private String crtTerm;//梦想期号
    private String planMaxRat;//计划最大收益率

    public String getTermOrdNo() {
        return termOrdNo;
    }

    public void setTermOrdNo(String termOrdNo) {
        this.termOrdNo = termOrdNo;
    }

    public String getDrmNm() {
        return drmNm;
    }

    public void setDrmNm(String drmNm) {
        this.drmNm = drmNm;
    }

    public String getCrtTerm() {
        return crtTerm;
    }

    public void setCrtTerm(String crtTerm) {
        this.crtTerm = crtTerm;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getPlanMaxRat() {
        return planMaxRat;
    }

    public void setPlanMaxRat(String planMaxRat) {
        this.planMaxRat = planMaxRat;
    }

    @Override
    public String toString() {
        // termOrdNo is printed inside single quotes while the other values are not, and planMaxRat
        // does not appear in the text.
        return "DreamBuyResp{" +
                "termOrdNo='" + termOrdNo + '\'' +
                ", payAmt=" + payAmt +
                ", drmNm=" + drmNm +
                ", crtTerm=" + crtTerm +
                '}';
    }
}
