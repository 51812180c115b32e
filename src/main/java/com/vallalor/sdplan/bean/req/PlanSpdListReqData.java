/*
 * Holds pageNum and usrNo for a paged list query and prints both in toString.
 */
package com.vallalor.sdplan.bean.req;

public class PlanSpdListReqData extends BaseReqData {

    private String pageNum;
    private String usrNo;

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Overrides the inherited usrNo getter and setter so that both use this class's own field.
     */
    @Override
    public String getUsrNo() {
        return usrNo;
    }

    @Override
    public void setUsrNo(String usrNo) {
        this.usrNo = usrNo;
    }

    @Override
    public String toString() {
        return "PlanSpdListReqData{" +
                "pageNum='" + pageNum + '\'' +
                ", usrNo='" + usrNo + '\'' +
                '}';
    }
}
