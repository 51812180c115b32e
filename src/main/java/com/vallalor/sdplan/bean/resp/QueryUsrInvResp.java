/*
 * Holds an invite code, a count of successful invites and a list of inviteInfo records, with plain
 * accessors and a toString.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.inviteInfo;

import java.util.List;

/**
 * 邀请
 */

public class QueryUsrInvResp extends BaseResp {
    private String myInvCode;       // 我的邀请码
    /**
     * The count is kept as a String and is not derived from inviteList.size(), so the two can
     * differ.
     */
    private String sucInvCnt;       // 成功邀请人数
    private List<inviteInfo> inviteList;   // 邀请记录集合

    public String getMyInvCode() {
        return myInvCode;
    }

    public void setMyInvCode(String myInvCode) {
        this.myInvCode = myInvCode;
    }

    public String getSucInvCnt() {
        return sucInvCnt;
    }

    public void setSucInvCnt(String sucInvCnt) {
        this.sucInvCnt = sucInvCnt;
    }

    public List<inviteInfo> getInviteList() {
        return inviteList;
    }

    public void setInviteList(List<inviteInfo> inviteList) {
        this.inviteList = inviteList;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the list is not, for example
        // myInvCode='null' for an unset code versus inviteList=null.
        return "QueryUsrInvResp{" +
                "myInvCode='" + myInvCode + '\'' +
                ", sucInvCnt='" + sucInvCnt + '\'' +
                ", inviteList=" + inviteList +
                '}';
    }
}
