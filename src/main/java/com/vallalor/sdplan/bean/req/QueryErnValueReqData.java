/*
 * Carries the buyOrderNo of one purchase, set through the only constructor and echoed by toString.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 智投智存赎回金额计算接口
 */
public class QueryErnValueReqData extends BaseReqData {

    /**
     * Pins the version id that Java serialization compares when this object is read back, so class
     * changes do not alter it.
     */
    private static final long serialVersionUID = -1683534891143328865L;

    private String buyOrderNo;

    public QueryErnValueReqData(String buyOrderNo) {
        this.buyOrderNo = buyOrderNo;
    }

    public String getBuyOrderNo() {
        return buyOrderNo;
    }

    public void setBuyOrderNo(String buyOrderNo) {
        this.buyOrderNo = buyOrderNo;
    }

    @Override
    public String toString() {
        return "QueryErnValueReqData [buyOrderNo=" + buyOrderNo + "]";
    }
}
