/*
 * Records one purchase order: its serial number, time, amount, realized and accumulated income,
 * repayment status, a card number, nested bank card details and a reservation day count. The
 * scalar values are Strings, while bankCardInfo holds a reference to a BankCardInfo object, so the
 * card details travel as a nested object rather than as flattened fields.
 */
package com.vallalor.sdplan.bean.vo;

public class BuyOrderInfo {

    private String buyOrderNo;//购买记录流水号
    private String orderTime;//订单时间
    private String buyAmt;//订单金额
    private String realIncome;//实际收益
    private String orderBackStatus;//回款状态
    /**
     * This card number sits beside bankCardInfo, and nothing keeps the two in agreement, so
     * setting one leaves the other as it was.
     */
    private String buyOrderCardNo;
    /**
     * BankCardInfo has no import, so it resolves to a class in this same package. The setter
     * stores the reference it is given, so later changes to that object show through this order.
     */
    private BankCardInfo bankCardInfo;
    private String totalIncome; //累计收益
    private String predDay;//预约天数

    public String getBuyOrderNo() {
        return buyOrderNo;
    }

    public void setBuyOrderNo(String buyOrderNo) {
        this.buyOrderNo = buyOrderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getBuyAmt() {
        return buyAmt;
    }

    public void setBuyAmt(String buyAmt) {
        this.buyAmt = buyAmt;
    }

    public String getRealIncome() {
        return realIncome;
    }

    public void setRealIncome(String realIncome) {
        this.realIncome = realIncome;
    }

    public String getOrderBackStatus() {
        return orderBackStatus;
    }

    public void setOrderBackStatus(String orderBackStatus) {
        this.orderBackStatus = orderBackStatus;
    }

    public String getBuyOrderCardNo() {
        return buyOrderCardNo;
    }

    public void setBuyOrderCardNo(String buyOrderCardNo) {
        this.buyOrderCardNo = buyOrderCardNo;
    }

    public BankCardInfo getBankCardInfo() {
        return bankCardInfo;
    }

    public void setBankCardInfo(BankCardInfo bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getPredDay() {
        return predDay;
    }

    public void setPredDay(String predDay) {
        this.predDay = predDay;
    }

    @Override
    public String toString() {
        // bankCardInfo is concatenated through its own toString inside quotes, or as null when it
        // is unset.
        return "BuyOrderInfo{" +
                "buyOrderNo='" + buyOrderNo + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", buyAmt='" + buyAmt + '\'' +
                ", realIncome='" + realIncome + '\'' +
                ", orderBackStatus='" + orderBackStatus + '\'' +
                ", buyOrderCardNo='" + buyOrderCardNo + '\'' +
                ", bankCardInfo='" + bankCardInfo + '\'' +
                ", totalIncome='" + totalIncome + '\'' +
                ", predDay='" + predDay + '\'' +
                '}';
    }
}
