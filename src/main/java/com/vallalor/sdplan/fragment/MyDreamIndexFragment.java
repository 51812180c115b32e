/*
 * Shows the dream-index page: two colored summary counts above an animated card list of activities
 * and dreams, loaded one page at a time. onSelected, pull-to-refresh and the reload dialog all
 * request the list through reqMyDreamList. Every server reply comes back through onDone, which
 * passes list data to call() by id. Card clicks come back through call() from CardsAdapter. A
 * dream click first fetches that dream's details; onDone then picks which activity to open from
 * the mine and bearing flags.
 */
package com.vallalor.sdplan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.ActActivity;
import com.vallalor.sdplan.activity.DreamExcessiveActivity;
import com.vallalor.sdplan.activity.DreamIndexDetailActivity;
import com.vallalor.sdplan.activity.SubMyDreamActivity;
import com.vallalor.sdplan.activity.UserDreamDetailActivity;
import com.vallalor.sdplan.adapter.CardsAdapter;
import com.vallalor.sdplan.anim.swinginadapters.AnimationAdapter;
import com.vallalor.sdplan.anim.swinginadapters.prepared.ScaleSwingBottomInAnimationAdapter;
import com.vallalor.sdplan.anim.view.DynamicListView;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.DreamIndexReqData;
import com.vallalor.sdplan.bean.req.DreamInfoReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.DreamIndexResp;
import com.vallalor.sdplan.bean.resp.DreamInfoResp;
import com.vallalor.sdplan.bean.vo.ActInfo;
import com.vallalor.sdplan.bean.vo.DreamInfo;
import com.vallalor.sdplan.utils.BitmapHelp;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshBase;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshDynamicListView;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

/**
 * 发现>>梦想指数
 */

public class MyDreamIndexFragment extends BaseFragment {

    /**
     * Both ids take the next values of the shared CommonConstants.FIRST_VAL counter when the class
     * initializes, so they differ from every other id drawn the same way.
     */
    private static final int CALL_RELOAD_LCMARKET = CommonConstants.FIRST_VAL++;// 数据加载错误后重新加载
    private static final int CALL_DREAMINDEX_LIST = CommonConstants.FIRST_VAL++;// 梦想墙
    private PullToRefreshDynamicListView cardsListView;// 下拉刷新ListView
    private AnimationAdapter animAdapter;
    /**
     * Page number of the last list request; only the refresh listener sets it, while onSelected
     * and the reload path always ask for page 1.
     */
    private int page;
    private View viewSubMydream;
    private TextView textViewTotNum;
    private TextView textViewSucNum;
    private View linearDreamIndexInfo;
    /**
     * The view that animLike animates with animationLike, which findViews loads once from
     * R.anim.point_like2.
     */
    private View animationLikeView;
    private Animation animationLike;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The calls below must run in this order: findViews sets the fields, addAction creates
        // animAdapter, and only then can onSelected test whether the list is empty.
        root = inflater
                .inflate(R.layout.sd_fragment_mydream, container, false);
        findViews(root);
        addAction();
        onSelected();
        return root;
    }

    public void reqMyDreamList(int page) {
        // The full-screen progress dialog appears only while no cards are shown, so a refresh over
        // existing cards shows no blocking dialog.
        if (animAdapter.isEmpty()) {
            showFullProgressDialog(false, 0);
        }
        BaseReq mBaseReq = new BaseReq(Global.Key_dreamIndex);
        DreamIndexReqData mDreamIndexReqData = new DreamIndexReqData();
        // The page number is sent as a string, so page 2 becomes "2".
        mDreamIndexReqData.setPageNum("" + page);
        mBaseReq.setReqData(mDreamIndexReqData);
        // The reply arrives in onDone, matched by the Global.Key_dreamIndex key.
        ProcessManager.getInstance().addProcess(getActivity(), mBaseReq, this);
    }

    @Override
    public void findViews(View root) {
        viewSubMydream = root.findViewById(R.id.viewSubMydream);
        cardsListView = (PullToRefreshDynamicListView) root.findViewById(R.id.cards_list);
        textViewTotNum = (TextView) root.findViewById(R.id.textViewDreamIndexTotNum);
        textViewSucNum = (TextView) root.findViewById(R.id.textViewDreamIndexSucNum);
        linearDreamIndexInfo = root.findViewById(R.id.linearDreamIndexInfo);
        animationLikeView = root.findViewById(R.id.animationLikeView);
        animationLike = AnimationUtils.loadAnimation(getActivity(), R.anim.point_like2);
    }

    @Override
    public void addAction() {
        viewSubMydream.setOnClickListener(this);
        // Both pull-up and scroll loading are turned off here; pull-down refresh is still
        // available and restarts at page 1.
        cardsListView.setPullLoadEnabled(false);
        cardsListView.setScrollLoadEnabled(false);
        // CardsAdapter gets this fragment so that item clicks come back through call() with its
        // CALL_ITEM_* ids; the scale-swing adapter wraps it to animate items in.
        animAdapter = new ScaleSwingBottomInAnimationAdapter(new CardsAdapter(getActivity(), this));
        animAdapter.setAbsListView(cardsListView.getRefreshableView());
        cardsListView.setAdapter(animAdapter);
        // Lets the shared BitmapUtils pause image loading while the list flings.
        cardsListView.setOnScrollListener(new PauseOnScrollListener(BitmapHelp.getBitmapUtils(getActivity()), false, true));
        cardsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<DynamicListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<DynamicListView> refreshView) {
                page = 1;
                reqMyDreamList(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<DynamicListView> refreshView) {
                page++;
                reqMyDreamList(page);
            }
        });
    }

    @Override
    public void call(int id, Object... args) {
        if (id == CALL_DREAMINDEX_LIST) {// 梦想指数
            // args[0] is the response object that onDone passed to runCallFunctionInHandler.
            DreamIndexResp dreamIndexResp = (DreamIndexResp) args[0];
            if (dreamIndexResp != null) {
                linearDreamIndexInfo.setVisibility(View.VISIBLE);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                SpannableStringBuilder ssb2 = new SpannableStringBuilder();
                ssb.append("已有 ");
                // The span starts at 3, the length of "已有 ", so only the number is colored; for a
                // total of 1234 it covers characters 3 to 7.
                ssb.append("" + dreamIndexResp.getDreamTotNum()).setSpan(new ForegroundColorSpan(0xFFF59D00), 3, ("" + dreamIndexResp.getDreamTotNum()).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
                ssb.append(" 人向神灯许愿");
                ssb2.append("已为 ");
                ssb2.append("" + dreamIndexResp.getDreamSucNum()).setSpan(new ForegroundColorSpan(0xFFF59D00), 3, ("" + dreamIndexResp.getDreamSucNum()).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体颜色
                ssb2.append(" 人实现愿望");
                textViewTotNum.setText(ssb);
                textViewSucNum.setText(ssb2);
                // The adapter's animation state is reset before both lists are replaced and
                // notifyDataSetChanged redraws the cards.
                animAdapter.reset();
                ((CardsAdapter) animAdapter.getDecoratedBaseAdapter()).setActInfos(dreamIndexResp.getActList());
                ((CardsAdapter) animAdapter.getDecoratedBaseAdapter()).setDreamInfos(dreamIndexResp.getDreamList());
                animAdapter.notifyDataSetChanged();
            }
        } else if (id == CALL_RELOAD_LCMARKET) {// 数据加载错误后重新加载
            // A reload always asks for page 1, whatever page was last requested.
            reqMyDreamList(1);
        } else if (id == CardsAdapter.CALL_ITEM_DREAM_CLICK) {// 列表梦想图.点击事件
            reqDreamInfo(String.valueOf(args[0]));
        } else if (id == CardsAdapter.CALL_ITEM_ACT_CLICK) {// 打开动态页面
            ActInfo mActInfo = (ActInfo) args[0];
            Intent mIntent = new Intent(getActivity(), ActActivity.class)
                    .putExtra("actId", mActInfo.getActId());
            startActivity(mIntent);
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // This can run from setUserVisibleHint before onCreateView has created the adapter, hence
        // the null check. The list is requested only when it is still empty.
        if (animAdapter != null) {
            if (animAdapter.isEmpty()) {
                reqMyDreamList(1);
            }
        }
    }

    private void reqDreamInfo(String dreamId) {
        // Unlike the list request, this always shows a progress dialog; onDone's
        // cancelLoadingDialog closes it when the dream-info reply arrives.
        showProgressDialog(false, 0);
        BaseReq mBaseReq = new BaseReq(Global.Key_dreamInfo);
        DreamInfoReqData mDreamInfoReqData = new DreamInfoReqData();
        mDreamInfoReqData.setDreamId(dreamId);
        mBaseReq.setReqData(mDreamInfoReqData);
        ProcessManager.getInstance().addProcess(getActivity(), mBaseReq, this);
    }

    @Override
    public void onClick(View v) {
        if (v == viewSubMydream) {
            Intent toSubMyDreamActivity = new Intent(getActivity(), SubMyDreamActivity.class);
            startActivity(toSubMyDreamActivity);
        }
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        boolean isOk = true;
        // The result is stored in the inherited isNetError field as well as used here.
        isNetError = "RESP_NET_ERROR".equals(responseBean.getRspCd());
        // A network error with nothing on screen shows the reload dialog and returns true. Every
        // other reply is handled below and returns false.
        if (isNetError && animAdapter.isEmpty()) {
            showNetErrorProgressDialog(true, 0, CALL_RELOAD_LCMARKET);
        } else {
            if (Global.Key_dreamIndex.equals(responseBean.getKey())) {
                // Both refresh states are completed whether or not the request succeeded, so the
                // pull header never stays spinning.
                cardsListView.onPullUpRefreshComplete();
                cardsListView.onPullDownRefreshComplete();
                if (responseBean.isOk()) {// 梦想指数
                    runCallFunctionInHandler(CALL_DREAMINDEX_LIST, responseBean);
                } else {
                    // A failed list query shows the retry dialog only when no cards are shown;
                    // otherwise the old cards stay and the error is not shown.
                    if (animAdapter.isEmpty()) {
                        showErrorProgressDialog(false, 0, CALL_RELOAD_LCMARKET, getString(R.string.sd_err_lcmarket_query_failed));
                    }
                }
            } else if (Global.Key_dreamInfo.equals(responseBean.getKey())) {
                if (responseBean.isOk()) {
                    DreamInfo mDreamInfo = ((DreamInfoResp) responseBean).getDreamInfoDto();
                    // Example: mineFlg "0" with bearingFlg "0" goes to buy and then to
                    // DreamIndexDetailActivity. mineFlg "0" with bearingFlg "1" opens
                    // DreamExcessiveActivity with the whole DreamInfo.
                    if ("1".equals(mDreamInfo.getMineFlg()) || "0".equals(mDreamInfo.getBearingFlg())) {
                        buy(mDreamInfo);
                    } else {
                        Intent mIntent = new Intent(getActivity(), DreamExcessiveActivity.class);
                        mIntent.putExtra("dreamInfo", mDreamInfo);
                        startActivity(mIntent);
                    }
                } else {
                    if (!TextUtils.isEmpty(responseBean.getRspInf())) {
                        showToastText(responseBean.getRspInf());
                    }
                }
            }
            // Reached for every reply except a network error on an empty list, so any loading
            // dialog is closed.
            cancelLoadingDialog();
            isOk = false;
        }
        return isOk;
    }

    private void buy(DreamInfo mDreamInfo) {
        // A dream the user owns opens its plan detail through planId and planOrdNo; any other
        // dream opens the index detail by dream id.
        if ("1".equals(mDreamInfo.getMineFlg())) {
            Intent intent = new Intent(getActivity(), UserDreamDetailActivity.class);
            intent.putExtra("planId", mDreamInfo.getPlanId());
            intent.putExtra("planOrdNo", mDreamInfo.getPlanOrdNo());
            intent.putExtra("dreamName", mDreamInfo.getDrmNm());
            startActivity(intent);
        } else {
            Intent mIntent = new Intent(getActivity(), DreamIndexDetailActivity.class);
            mIntent.putExtra("dreamId", mDreamInfo.getDrmId());
            startActivity(mIntent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also needed for pages where onResume is not called when the user switches to them.
        if (isVisibleToUser) {// 在最前端显示 相当于调用了onResume();
            onSelected();
        }
    }

    /**
     * 点赞
     */
    public void animLike() {
        // Public so that other code can replay the like animation on demand.
        animationLikeView.startAnimation(animationLike);
    }
}
