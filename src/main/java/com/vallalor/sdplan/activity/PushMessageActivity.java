/*
 * Message center that lists server push messages page by page and opens the screen each message
 * points to. onCreate seeds mPageInfo at page 1 and sends the first list request; pull-down resets
 * to page 1 and pull-up moves forward while below the total page. onDone handles list and version
 * replies and hands results to the handler through runCallFunctionInHandler, where call builds a
 * fresh adapter for page 1 or appends later pages. Tapping an item opens a target screen chosen by
 * its info type and sends a mark-read request. A version reply can show a confirm dialog that
 * starts DownLoadAppUpdateService.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.downloadapp.DownLoadAppUpdateService;
import com.vallalor.sdplan.adapter.PushMsgAdapter;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.BaseReqData;
import com.vallalor.sdplan.bean.req.MsgListReqData;
import com.vallalor.sdplan.bean.req.MsgReadReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.MsgListResp;
import com.vallalor.sdplan.bean.resp.VersionResp;
import com.vallalor.sdplan.bean.vo.MsgItem;
import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshBase;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

/**
 * 消息中心
 *
 */
public class PushMessageActivity extends BaseActivity {
    private static final int CALL_UP_DATA_PUSH_MSG = CommonConstants.FIRST_VAL++;
    private static final int CALL_UP_DATA_PUSH_MSG_ERROR = CommonConstants.FIRST_VAL++;
    /**
     * These public ids serve as error-dialog callbacks: CALL_PUSH_MSG_ERROR retries from page 1
     * and CALL_FINISH_ACTIVITY finishes the screen.
     */
    public static final int CALL_PUSH_MSG_ERROR = CommonConstants.FIRST_VAL++;

    public static final int CALL_FINISH_ACTIVITY = CommonConstants.FIRST_VAL++;
    private static final int CALL_CHECK_VERSION_UP_DATA = CommonConstants.FIRST_VAL++;


    private PushMsgAdapter adapter;
    private PullToRefreshListView mPullListView;

    /**
     * The last list request, handed to cancelProcess at the start of each reqMsgList.
     */
    TextMessageProcess processReqMsgList;
    private PageInfo mPageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity_push_message);
        findViews();
        addAction();
        mPageInfo = new PageInfo();
        // Page 1 makes reqMsgList show the full progress dialog for the first load.
        mPageInfo.setPageNum("1");
        mPageInfo.setTotalCount("1");
        reqMsgList();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onDone(BaseResp responseBean) {
        if (responseBean.getKey().equals(Global.Key_msgList)) {
            if (responseBean.isOk()) {
                // This is still the requested page number, because mPageInfo is replaced only
                // further down; only a page-1 request showed the full dialog.
                if ("1".equals(mPageInfo.getPageNum())) {//第1页，隐藏进度对话框
                    cancelLoadingDialog();

                    MsgListResp resp = (MsgListResp) responseBean;
                    // Keeps the local page info if the reply carries none.
                    if (resp.getPageInfo() != null) {
                        mPageInfo = resp.getPageInfo();
                    }

                    // An empty first page shows an error dialog wired to CALL_FINISH_ACTIVITY
                    // instead of a list.
                    if (resp != null && resp.getMsgList() != null && resp.getMsgList().size() > 0) { // 有数据
                        runCallFunctionInHandler(CALL_UP_DATA_PUSH_MSG, responseBean);
                    } else {
                        showErrorProgressDialog(true, CALL_FINISH_ACTIVITY, 0, getString(R.string.jyq_err_push_msg_query_no_data));
                    }
                } else {
                    // Later pages are posted even when they are empty; call appends whatever list
                    // they hold.
                    runCallFunctionInHandler(CALL_UP_DATA_PUSH_MSG, responseBean);
                }
            } else {// 查询失败
                if (!Utils.isEmpty(responseBean.getRspInf())) {
                    // The failure dialog carries both CALL_FINISH_ACTIVITY and
                    // CALL_PUSH_MSG_ERROR; the latter's branch in call resets to page 1 and
                    // requests again.
                    showErrorProgressDialog(false, CALL_FINISH_ACTIVITY, CALL_PUSH_MSG_ERROR, responseBean.getRspInf());
                } else {
                    showErrorProgressDialog(false, CALL_FINISH_ACTIVITY, CALL_PUSH_MSG_ERROR, getString(R.string.jyq_err_push_msg_query_error));
                }
            }
        } else if (responseBean.getKey().equals(Global.Key_version)) {
            cancelLoadingDialog();
            if (responseBean.isOk()) {
                runCallFunctionInHandler(CALL_CHECK_VERSION_UP_DATA, responseBean);
            } else {
                showToastText(responseBean.getRspInf());
            }
        }
        return false;
    }

    private void refreshComplete() {
        //结束刷新和加载更多
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }

    private void readMsg(MsgItem item) {//打开消息并标记已读
        if ("1".equals(item.getInfoType()) || "5".equals(item.getInfoType())) {
            // For types 1 and 5 the extra content holds two '|'-separated fields, the plan id
            // first and the plan order number second, so "A|B" gives planId A and planOrdNo B. The
            // pipe is escaped because split takes a regex.
            String[] prod = item.getInfoExtContent().split("\\|");
            Intent intent = new Intent(this, UserDreamDetailActivity.class);
            intent.putExtra("planId", prod[0]);
            intent.putExtra("planOrdNo", prod[1]);
            startActivity(intent);
        } else if ("2".equals(item.getInfoType())) {
            Intent intent = new Intent(this, HaveCastProductsActivity.class);
            startActivity(intent);
        } else if ("3".equals(item.getInfoType())) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", item.getInfoExtContent());
            startActivity(intent);
        } else if ("4".equals(item.getInfoType())) {
            Intent intent = new Intent(this, MyAchieveActivity.class);
            startActivity(intent);
        } else if ("4".equals(item.getInfoType())) {
            Intent intent = new Intent(this, MyAchieveActivity.class);
            startActivity(intent);
        } else if ("6".equals(item.getInfoType())) {
            Intent intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", item.getInfoTitle());
            intent.putExtra("msg", item.getInfoContent());
            startActivity(intent);
        }
        // The mark-read request is sent for every tapped item, whatever its type, after any target
        // screen has been started.
        BaseReq req = new BaseReq(Global.Key_msgRead, new MsgReadReqData(item.getJrnNo()));
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    @Override
    public void call(int id, Object... args) {
        if (id == CALL_UP_DATA_PUSH_MSG) {
            // The spinners are stopped here on the handler, not in onDone.
            refreshComplete();
            MsgListResp resp = (MsgListResp) args[0];
            if (resp != null) {
                if ("1".equals(mPageInfo.getPageNum())) {
                    // Page 1 installs a new adapter instead of clearing the old one, dropping
                    // everything shown before; later pages append to the current adapter.
                    mPullListView.getRefreshableView().setAdapter(adapter = new PushMsgAdapter(this, null));
                    adapter.setMsgItems(resp.getMsgList());
                } else {
                    adapter.addAll(resp.getMsgList());
                }
                adapter.notifyDataSetChanged();
            } else {
                return;
            }
        } else if (id == CALL_UP_DATA_PUSH_MSG_ERROR) {
            refreshComplete();
        } else if (id == PushMsgAdapter.CLICK_ITEM) {
            readMsg((MsgItem) args[0]);
        } else if (id == CALL_PUSH_MSG_ERROR) {
            mPageInfo.setPageNum("1");
            reqMsgList();
        } else if (id == CALL_FINISH_ACTIVITY) {
            finish();
        }
        if (id == CALL_CHECK_VERSION_UP_DATA) {
            final VersionResp versionResp = (VersionResp) args[0];
            if (versionResp != null) {
                // Version type "0" shows an up-to-date toast, "1" or "2" shows a confirm dialog,
                // and any other value does nothing.
                if (versionResp.getVersionType().equals("0")) {

                    showToastText("已是最新版本");
                } else if (versionResp.getVersionType().equals("1") || versionResp.getVersionType().equals("2")) {

                    // Only the update button has a listener; it passes the app name and the
                    // download URL to DownLoadAppUpdateService.
                    showConfirmDialog(this.getString(R.string.jyq_err_title_error), versionResp.getVersionMessage(), "取消", null, "更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(PushMessageActivity.this, DownLoadAppUpdateService.class);
                            intent.putExtra("Key_App_Name", PushMessageActivity.this.getString(R.string.app_name));
                            intent.putExtra("Key_Down_Url", versionResp.getVersionUrl());
                            PushMessageActivity.this.startService(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void findViews() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.listView);
        //上拉加载
        mPullListView.setPullLoadEnabled(true);
        //下拉刷新
        mPullListView.setPullRefreshEnabled(true);
        // An empty adapter is attached so the list exists before the first reply; call swaps in a
        // new one when page 1 arrives.
        adapter = new PushMsgAdapter(this, null);
        mPullListView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void addAction() {
        setTitle("消息");
        addBackAction();
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageInfo.setPageNum("1");
                reqMsgList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Request the next page only while num < totalPage. With num 2 and totalPage 3,
                // page 3 is requested. With num 3, only the spinners stop. A parse failure leaves
                // the page unchanged, sends nothing and stops the spinners.
                try {
                    int num = Integer.parseInt(mPageInfo.getPageNum());
                    int totalPage = Integer.parseInt(mPageInfo.getTotalPage());
                    if (num < totalPage) {
                        mPageInfo.setPageNum(String.valueOf(num + 1));
                        reqMsgList();
                    } else {
                        refreshComplete();
                    }
                } catch (Exception e) {
                    refreshComplete();
                }
            }
        });
    }

    public void reqMsgList() {
        cancelProcess(processReqMsgList);
        int num = 1;
        // An unparsable page number falls back to 1, so page 1 is requested while mPageInfo keeps
        // its old text.
        try {
            num = Integer.parseInt(mPageInfo.getPageNum());
        } catch (Exception e) {
        }
        if (num == 1) {
            showFullProgressDialog(false, 0);
        }
        MsgListReqData reqData = new MsgListReqData();
        reqData.setPageNum(num + "");
        BaseReq req = new BaseReq(Global.Key_msgList, reqData);
        processReqMsgList = ProcessManager.getInstance().addProcess(this, req, this);
    }

    /**
     * Sends a version check with an empty BaseReqData; onDone handles the reply under Key_version,
     * which cancels the loading dialog shown here.
     */
    public void reqVersion() {
        showProgressDialog(false, 0);
        BaseReqData reqData = new BaseReqData();
        BaseReq req = new BaseReq(Global.Key_version, reqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }
}
