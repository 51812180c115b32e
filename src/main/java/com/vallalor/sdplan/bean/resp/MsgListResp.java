/*
 * Holds one page of messages as a list of MsgItem plus a PageInfo, beside the inherited status
 * fields.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.MsgItem;
import com.vallalor.sdplan.bean.vo.PageInfo;

import java.util.ArrayList;

public class MsgListResp extends BaseResp {
    private ArrayList<MsgItem> msgList;
    private PageInfo pageInfo;

    @Override
    public String toString() {
        // Only msgList is printed; pageInfo and the inherited fields do not appear in the text.
        return "MsgListResp [msgList=" + msgList + "]";
    }

    public ArrayList<MsgItem> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<MsgItem> msgList) {
        this.msgList = msgList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
