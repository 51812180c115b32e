/*
 * Shows a paged list of Speed items (the screen's coupons) fetched from the server and turns a
 * tapped item into an activate-pay-order request. onResume calls reqFirst, which resets mPageInfo
 * to page 1. The pull-down and pull-up listeners change the page number and call req, which sends
 * a plan-speed-list request unless the page is past the known total. onDone replaces mPageInfo
 * with the server's page info and posts CALL_ ids through runCallFunctionInHandler, so call
 * updates the adapter or shows errors on the handler. A successful activation opens
 * HaveCastProductsActivity and finishes this screen.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.adapter.PlanSpdListAdapter;
import com.vallalor.sdplan.bean.req.ActivePayOrderReqData;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.ProdlistReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.PlanSpdListResp;
import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.bean.vo.Speed;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshBase;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PlanSpdListActivity extends BaseActivity {
    /**
     * Each id takes the next value of the shared counter CommonConstants.FIRST_VAL when the class
     * is initialized, so ids drawn from it in one process don't repeat; their numbers depend on
     * load order, so compare only against the constants.
     */
    private static final int CALL_QUERY_FAILED = CommonConstants.FIRST_VAL++;
    private static final int CALL_QUERY_SUCCESS = CommonConstants.FIRST_VAL++;
    private static final int CALL_QUERY_NODATA = CommonConstants.FIRST_VAL++;
    private static final int CALL_ALREADY_LAST = CommonConstants.FIRST_VAL++;      // 加载完毕！
    private static final int CALL_RELOAD_LCMARKET = CommonConstants.FIRST_VAL++;
    private static final int CALL_ACTIVE_FAILED = CommonConstants.FIRST_VAL++;


    private PullToRefreshListView mPullListView;
    private PlanSpdListAdapter mAdapter;
    private TextMessageProcess mProcessQuery;
    /**
     * Null until reqFirst runs; after that it is replaced by the page info of each successful list
     * reply. Page numbers are kept as strings and parsed where needed.
     */
    private PageInfo mPageInfo;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity_planspd_list);
        findViews();
        addAction();
    }


    @Override
    public void call(int id, Object... args) {

        // This id is passed to showErrorProgressDialog below as its callback, so reaching it
        // restarts the list from page 1.
        if (id == CALL_RELOAD_LCMARKET) {
            reqFirst();
        } else if (id == PlanSpdListAdapter.CLICK_ITEM) {
            if (args[0] instanceof Speed) {
                Speed item = (Speed) args[0];
                reqActivePayOrder(item);

            }
        } else if (id == CALL_QUERY_SUCCESS) {
            // The list from the response is modified in place by the addAll below.
            ArrayList<Speed> speedItems = (ArrayList<Speed>) args[0];
            if (speedItems != null) {
                if (!"1".equals(mPageInfo.getPageNum()) && mAdapter.getSpeeds() != null) {// 非第1页，接在已有的后面
                    // With 10 items shown and page 2 returning 10, the adapter gets 20 items, old
                    // ones first; on page 1 the new list replaces the old one.
                    speedItems.addAll(0, mAdapter.getSpeeds());
                }
                mAdapter.setSpeeds(speedItems);
                mAdapter.notifyDataSetChanged();
            }
        } else if (id == CALL_QUERY_NODATA) {
            if (mPageInfo != null && !"1".equals(mPageInfo.getPageNum())) {//非第1页，提示已加载完成
                showToastText(getString(R.string.sd_err_lcmarket_query_already_last));
            } else {
                showErrorProgressDialog(false, 0, CALL_RELOAD_LCMARKET, getString(R.string.sd_err_speed_query_nodata));
            }
        } else if (id == CALL_QUERY_FAILED) {
            // Uses the server's text when present, otherwise a local message.
            String error = args[0] != null ? String.valueOf(args[0]) : getString(R.string.sd_err_lcmarket_query_failed);
            if (mPageInfo != null && !"1".equals(mPageInfo.getPageNum())) {//非第1页，提示请求失败
                // The failed page is asked for again on the next pull-up.
                mPageInfo.setPageNum(String.valueOf(Integer.parseInt(mPageInfo.getPageNum()) - 1));
                showToastText(error);
            } else {
                showErrorProgressDialog(false, 0, CALL_RELOAD_LCMARKET, error);
            }
        } else if (id == CALL_ACTIVE_FAILED) {
            showToastText(args[0]);
        }
    }

    /**
     * Copies the tapped item's card id, amount, journal number and product id into the request;
     * the reply comes back to onDone under Key_activePayOrder.
     */
    private void reqActivePayOrder(Speed speed) {
        ActivePayOrderReqData data = new ActivePayOrderReqData();
        data.setSpdCrdId(speed.getSpdCrdId());
        data.setAmt(speed.getSpdCrdAmt());
        data.setJnoNo(speed.getJnoNo());
        data.setProdId(speed.getProdId());
        BaseReq baseReq = new BaseReq(Global.Key_activePayOrder);
        baseReq.setReqData(data);
        ProcessManager.getInstance().addProcess(this, baseReq, this);
    }

    @Override
    public void findViews() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.listView);
    }

    @Override
    public void addAction() {
        setTitle("愿望加速券");
        // Pull-up loading is on and auto-loading on scroll is off, so later pages are fetched only
        // by an explicit pull-up.
        mPullListView.setPullLoadEnabled(true);
        mPullListView.setScrollLoadEnabled(false);
        mAdapter = new PlanSpdListAdapter(this);
        mPullListView.getRefreshableView().setAdapter(mAdapter);
        mPullListView.setCacheColorHint(Color.TRANSPARENT);
        mPullListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPullListView.setDivider(null);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page number is reset; the totalPage from the last reply stays in
                // mPageInfo.
                mPageInfo.setPageNum(String.valueOf(1));
                req();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A non-numeric page number counts as 0, so page 1 is requested; "3" becomes "4".
                int num = 0;
                if (ValidateUtils.isNumeric(mPageInfo.getPageNum())) {
                    num = Integer.parseInt(mPageInfo.getPageNum());
                }
                mPageInfo.setPageNum(String.valueOf(num + 1));
                req();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        // Dismissed for every response key, before the key is checked.
        cancelLoadingDialog();
        if (Global.Key_planSpdList.equals(responseBean.getKey())) {
            if (responseBean.isOk()) {
                PlanSpdListResp mPlanSpdListResp = (PlanSpdListResp) responseBean;
                // From here on, call compares this page info's number with "1" to decide whether
                // to merge or replace.
                mPageInfo = mPlanSpdListResp.getPageInfo();
                List<Speed> speedItems = mPlanSpdListResp.getSpeedList();
                //处理返回数据
                if (speedItems == null || speedItems.size() == 0) {        // 无数据
                    // args[0] is a resource id here, but the CALL_QUERY_NODATA branch in call
                    // reads no arguments.
                    runCallFunctionInHandler(CALL_QUERY_NODATA, R.string.sd_err_speed_query_nodata);
                } else {                                        // 有数据
                    runCallFunctionInHandler(CALL_QUERY_SUCCESS, speedItems);
                }

            } else {// 查询失败
                runCallFunctionInHandler(CALL_QUERY_FAILED, responseBean.getRspInf());
            }
            // Stops both spinners after posting the result, whether the query succeeded or not.
            refreshComplete();
        } else if (Global.Key_activePayOrder.equals(responseBean.getKey())) {
            if(responseBean.isOk()) {
                Intent intent = new Intent(this , HaveCastProductsActivity.class);
                startActivity(intent);
                finish();
            } else {
                runCallFunctionInHandler(CALL_ACTIVE_FAILED , responseBean.getRspInf());
            }
        }
        return false;
    }

    /**
     * 查询第1页
     */
    public void reqFirst() {
        // mProcessQuery holds the last list request sent by req and is null on the first call.
        cancelProcess(mProcessQuery);
        // The full progress dialog appears only when nothing is listed yet, so coming back to a
        // filled list reloads it without that dialog.
        if (mAdapter != null && mAdapter.isEmpty()) {
            showFullProgressDialog(false, 0);
        }
        // A new PageInfo has no total page, so req treats the total as unlimited.
        mPageInfo = new PageInfo();
        mPageInfo.setPageNum("1");
        req();
    }

    /**
     * 请求网络
     */
    public void req() {
        int pageNum = 1;
        if (ValidateUtils.isNumeric(mPageInfo.getPageNum())) {
            pageNum = Integer.parseInt(mPageInfo.getPageNum());
        }
        // A missing or non-numeric total means Integer.MAX_VALUE, so the request is always sent.
        // With pageNum 4 and totalPage "3", no request goes out; the spinners stop and
        // CALL_ALREADY_LAST is posted instead.
        int totalPage = Integer.MAX_VALUE;
        if (ValidateUtils.isNumeric(mPageInfo.getTotalPage())) {
            totalPage = Integer.parseInt(mPageInfo.getTotalPage());
        }

        if (pageNum <= totalPage) {//未到最后1页
            BaseReq req = new BaseReq(Global.Key_planSpdList);
            req.setReqData(new ProdlistReqData(mPageInfo.getPageNum()));
            mProcessQuery = ProcessManager.getInstance().addProcess(this, req, this);
        } else {//最后1页
            refreshComplete();
            runCallFunctionInHandler(CALL_ALREADY_LAST, R.string.sd_err_lcmarket_query_already_last);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen comes to the front, including right after
        // onCreate and on return from other screens.
        reqFirst();
    }

    /**
     * Both calls are made because either gesture may have started the request that just ended.
     */
    private void refreshComplete() {
        //结束刷新和加载更多
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
    }

}
