/*
 * Shows the "my plan" page: a day or night header, then a detail panel of asset and count figures
 * that is inflated into layoutBody on first use. onSelected sets the header, then either queries
 * total assets with the login phone number or, with no token, shows the empty panel. onDone sorts
 * each reply into success, not-logged-in or failure and passes it to call() by id. Clicks open
 * sub-pages only when a token exists; otherwise the login page opens. onActivityResult reacts to
 * logout, login and empty-data results by switching the main activity's tab or querying again.
 * layoutBody having no children serves throughout as the mark that the panel has not been loaded
 * yet.
 */
package com.vallalor.sdplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.activity.EveryProfitActivity;
import com.vallalor.sdplan.activity.HaveCastProductsActivity;
import com.vallalor.sdplan.activity.LoginActivity;
import com.vallalor.sdplan.activity.MoreSetActivity;
import com.vallalor.sdplan.activity.MyAchieveActivity;
import com.vallalor.sdplan.activity.MydreamActivity;
import com.vallalor.sdplan.activity.PlanSpdListActivity;
import com.vallalor.sdplan.activity.PushMessageActivity;
import com.vallalor.sdplan.activity.SDMainActivity;
import com.vallalor.sdplan.activity.TransactionRecordsActivity;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.UsrTotalAssetsReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.UsrTotalAssetsResp;
import com.vallalor.sdplan.utils.Global;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的计划
 */
public class MyPlanFragment extends BaseFragment {

    private View mLinearSet;// 设置按钮
    private View linearMsg;// 消息
    private View viewNoMsg;// 未读消息小点
    private LinearLayout linearInvite;// 邀请好友
    private LinearLayout linearIncomeList;// 累计收益
    private LinearLayout linearMyAchive;// 我的成就
    private LinearLayout linearPlanSpdList;// 计划加速列表
    private LinearLayout linearMyAlading;// 我的阿拉丁
    private LinearLayout linearMyDream;// 我的梦想
    /**
     * Kept so that req can cancel a query still running before it starts a new one.
     */
    private TextMessageProcess mProcessQuery;// 查询总资产请求
    private TextView textViewTotalIncome;
    private TextView textViewYesterdayIncome;
    private TextView textViewTotalProperty;
    private TextView textViewDreamCnt;
    private TextView textViewProdCnt;
    private TextView textViewAchievCnt;
    private TextView textViewSpeedCnt;// 加速器牌照
    /**
     * Stays empty until loadView inflates the detail layout into it; code here tests its child
     * count to decide whether the panel is on screen.
     */
    private ScrollView layoutBody;

    /**
     * Each constant takes the next value of the shared CommonConstants.FIRST_VAL counter as the
     * class initializes, so request codes, result codes and call ids never collide with one
     * another.
     */
    public static final int RESULT_LOGOUT = CommonConstants.FIRST_VAL++;// 注销结果
    public static final int REQ_FOR_SETING = CommonConstants.FIRST_VAL++;// 设置 请求码
    public static final int REQ_FOR_PRODUCS = CommonConstants.FIRST_VAL++;// 我的产品 请求码
    public static final int REQ_FOR_LOGIN_SUCCESS = CommonConstants.FIRST_VAL++;// 登录成功
    public static final int CALL_QUERY_TORALASS = CommonConstants.FIRST_VAL++;// 查询总资产
    public static final int REQ_FOR_MYDREAM = CommonConstants.FIRST_VAL++;// 我的梦想请求MYDREAM
    public static final int CALL_RELOAD = CommonConstants.FIRST_VAL++;// 数据加载错误后重新加载
    public static final int CALL_QUERY_FAIL = CommonConstants.FIRST_VAL++;// 查询我的资产错误
    public static final int CALL_NO_LOGIN = CommonConstants.FIRST_VAL++;// 没有登录

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.sd_fragment_myplan, container, false);
        findViews(root);
        // addAction is not called here, because most of the views it wires live in the detail
        // layout that loadView inflates later.
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void findViews(View root) {
        layoutBody = (ScrollView) root.findViewById(R.id.layoutBody);
        linearMsg = root.findViewById(R.id.linearMsg);
        mLinearSet = root.findViewById(R.id.linearSet);
        // Only the header views exist at this point; the detail fields stay null until loadView
        // runs.
        viewNoMsg = root.findViewById(R.id.viewNoMsg);
    }

    @Override
    public void addAction() {
        mLinearSet.setOnClickListener(this); // 设置
        // These fields are set only in loadView, so this method may run only after the detail
        // layout has been inflated, which is why loadView calls it.
        linearIncomeList.setOnClickListener(this); // 收益列表
        linearMyAchive.setOnClickListener(this); // 我的成就
        linearPlanSpdList.setOnClickListener(this); // 计划加速列表
        linearMyDream.setOnClickListener(this); // 我的梦想
        linearMyAlading.setOnClickListener(this); // 我的阿拉丁
        linearMsg.setOnClickListener(this);// 消息
        textViewTotalProperty.setOnClickListener(this);
    }

    @Override
    public void call(int id, Object... args) {
        if (id == CALL_QUERY_TORALASS) {
            // loadView must come first, because updataUI writes into the text views that it
            // assigns.
            loadView();// 初始化我的计划View
            updataUI((UsrTotalAssetsResp) args[0]);
        } else if (id == CALL_RELOAD) {// 重新加载
            req();
        } else if (id == CALL_QUERY_FAIL) {// 查询我的资产错误
            // After a failed query, the retry dialog appears only when no detail panel is shown;
            // an existing panel keeps its old figures.
            if (layoutBody.getChildCount() == 0) {
                showErrorProgressDialog(true, -1, CALL_RELOAD, String.valueOf(args[0]));
            }
        } else if (id == CALL_NO_LOGIN) {// 没有登录
            toLogin();
            // The empty panel is shown behind the login page so that its entries can be tapped
            // after returning.
            loadView();
        }
    }

    private void loadView() {
        if (layoutBody.getChildCount() == 0) {
            // With layoutBody as root, the layout is attached and layoutBody itself is returned,
            // so the lookups below search inside it. The child-count check keeps it from being
            // inflated twice.
            View view = View.inflate(getActivity(), R.layout.sd_fragment_myplan_detail, layoutBody);
            textViewTotalIncome = (TextView) view.findViewById(R.id.textViewTotalIncome);
            textViewYesterdayIncome = (TextView) view.findViewById(R.id.textViewYesterdayIncome);
            textViewTotalProperty = (TextView) view.findViewById(R.id.textViewTotalProperty);
            textViewDreamCnt = (TextView) view.findViewById(R.id.textViewDreamCnt);
            textViewProdCnt = (TextView) view.findViewById(R.id.textViewProdCnt);
            textViewAchievCnt = (TextView) view.findViewById(R.id.textViewAchievCnt);
            textViewSpeedCnt = (TextView) view.findViewById(R.id.textViewSpeedCnt);
            linearIncomeList = (LinearLayout) view.findViewById(R.id.linearIncomeList);
            linearMyAchive = (LinearLayout) view.findViewById(R.id.linearMyAchievement);
            linearPlanSpdList = (LinearLayout) view.findViewById(R.id.linearMyAccelerator);
            linearMyDream = (LinearLayout) view.findViewById(R.id.linearMyDeream);
            linearMyAlading = (LinearLayout) view.findViewById(R.id.linearMyAlaDing);
            addAction();
        }
    }

    private void updataUI(UsrTotalAssetsResp resp) {
        textViewTotalIncome.setText(resp.getTotalIncome());
        textViewYesterdayIncome.setText(resp.getYesterdayIncome());
        textViewTotalProperty.setText(resp.getTotalProperty());
        textViewDreamCnt.setText(resp.getDreamCnt());
        textViewProdCnt.setText(resp.getProdCnt());
        textViewAchievCnt.setText(resp.getAchievCnt());
        textViewSpeedCnt.setText(resp.getSpeedCnt());
        // The unread dot is refreshed together with the figures.
        initMsg();
    }

    private void initMsg() {
        // Assumes the host is SDMainActivity, whose flag decides whether the unread dot shows.
        if (((SDMainActivity) getActivity()).isHasNoReadMesg()) {
            viewNoMsg.setVisibility(View.VISIBLE);
        } else {
            viewNoMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == mLinearSet) {// 设置
            Intent intent = new Intent(getActivity(), MoreSetActivity.class);
            // Started for a result so that a logout, reported as RESULT_LOGOUT, reaches
            // onActivityResult.
            getActivity().startActivityForResult(intent, REQ_FOR_SETING);
        } else if (v == textViewTotalProperty) {// 交易记录
            Intent toTransactionRecordsActivity = new Intent(getActivity(), TransactionRecordsActivity.class);
            toIntent(toTransactionRecordsActivity, 0);
        } else if (v == linearIncomeList) {// 收益列表
            Intent toProfitActivity = new Intent(getActivity(), EveryProfitActivity.class);
            toIntent(toProfitActivity, 0);
        } else if (v == linearInvite) {// 邀请好友
        } else if (v == linearMyAchive) {// 我的成就
            Intent toMyAchieveActivity = new Intent(getActivity(), MyAchieveActivity.class);
            toIntent(toMyAchieveActivity, 0);
        } else if (v == linearPlanSpdList) {// 计划加速列表
            Intent toPlanSpdListActivity = new Intent(getActivity(), PlanSpdListActivity.class);
            toIntent(toPlanSpdListActivity, 0);
        } else if (v == linearMyDream) {// 我的梦想
            Intent toMydreamActivity = new Intent(getActivity(), MydreamActivity.class);
            toIntent(toMydreamActivity, REQ_FOR_MYDREAM);
        } else if (v == linearMyAlading) {// 我的阿拉丁
            Intent toHaveCastProductsActivity = new Intent(getActivity(), HaveCastProductsActivity.class);
            toIntent(toHaveCastProductsActivity, REQ_FOR_PRODUCS);
        } else if (v == linearMsg) {// 打开消息
            Intent toActivity = new Intent(getActivity(), PushMessageActivity.class);
            ((SDMainActivity) getActivity()).setHasNoReadMesg(false);
            toIntent(toActivity, 0);
        }
    }

    private void toIntent(Intent target, int requestCode) {
        // With no token, the requested page is not opened at all; the login page opens instead
        // under REQ_FOR_LOGIN_SUCCESS, and a successful login runs onSelected again.
        if (Global.TOKEN_ID == null) {// 未登录时先打开登录页
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivityForResult(intent, REQ_FOR_LOGIN_SUCCESS);
        } else {
            getActivity().startActivityForResult(target, requestCode);
        }
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        boolean isOk = true;
        // The loading dialog is closed for every reply, before it is sorted.
        cancelLoadingDialog();

        isNetError = "RESP_NET_ERROR".equals(responseBean.getRspCd());
        // A network error shows the reload dialog only while no panel is on screen; otherwise the
        // reply falls through to the key checks.
        if (isNetError && layoutBody.getChildCount() == 0) {
            showNetErrorProgressDialog(true, 0, CALL_RELOAD);
        } else if (Global.Key_usrTotalAssets.equals(responseBean.getKey())) {// 查询我的资产
            if (responseBean.isOk()) {
                runCallFunctionInHandler(CALL_QUERY_TORALASS, responseBean);
            } else {
                // "U0009" is the not-logged-in code; any other failure passes its message text to
                // CALL_QUERY_FAIL.
                if ("U0009".equals(responseBean.getRspCd())) {// 未登录状态
                    runCallFunctionInHandler(CALL_NO_LOGIN);
                } else {
                    runCallFunctionInHandler(CALL_QUERY_FAIL, responseBean.getRspInf());
                }
            }
        } else {
            // Replies with any other key are not handled here, and the method returns false only
            // for them.
            isOk = false;
        }
        return isOk;
    }

    private void toLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivityForResult(intent, REQ_FOR_LOGIN_SUCCESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDMainActivity sdMainActivity = ((SDMainActivity) getActivity());
        if (requestCode == REQ_FOR_SETING) {// 设置
            if (resultCode == RESULT_LOGOUT) {// 注销结果
                // Both the inherited flag and the global flag are cleared, then the dream tab is
                // shown.
                isLogin = false;
                Global.isLogin = false;
                sdMainActivity.changeTab(SDMainActivity.TAB_DREAM);
            }
        } else if (requestCode == REQ_FOR_PRODUCS) {// 我的阿拉丁
            // An empty "my aladdin" list sends the user to the product tab, and an empty dream
            // list below sends them to the dream tab.
            if (resultCode == HaveCastProductsActivity.RESULT_NODATA) {
                sdMainActivity.changeTab(SDMainActivity.TAB_PRODUCT);
            }
        } else if (requestCode == REQ_FOR_MYDREAM) {// 我的梦想
            if (resultCode == MydreamActivity.RESULT_NODATA) {
                sdMainActivity.changeTab(SDMainActivity.TAB_DREAM);
            }
        } else if (requestCode == REQ_FOR_LOGIN_SUCCESS) {// 登录
            if (resultCode == Activity.RESULT_OK) {// 登录成功之后，请求总资产
                isLogin = true;
                Global.isLogin = true;
                // After a login, onSelected runs again, which queries total assets now that a
                // token exists. A cancelled login falls back to the dream tab.
                onSelected();
            } else {
                sdMainActivity.changeTab(SDMainActivity.TAB_DREAM);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread dot each time the page resumes, for example after returning from
        // the message page.
        initMsg();
    }

    public void req() {
        // Nothing is sent until login init data with a phone number exists. The full-screen
        // progress dialog appears only before the panel is first loaded.
        if (Global.loginInitResp != null) {
            if (mProcessQuery != null) {
                mProcessQuery.cancel();
            }
            if (layoutBody.getChildCount() == 0) {
                showFullProgressDialog(false, 0);
            }
            BaseReq mBaseReq = new BaseReq(Global.Key_usrTotalAssets);
            UsrTotalAssetsReqData mUsrTotalAssetsReqData = new UsrTotalAssetsReqData();
            mUsrTotalAssetsReqData.setMblNo(Global.loginInitResp.getMblNo());
            mBaseReq.setReqData(mUsrTotalAssetsReqData);
            // The returned process is kept so that the next call can cancel it.
            mProcessQuery = ProcessManager.getInstance().addProcess(getActivity(), mBaseReq, this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {// 在最前端显示 相当于调用了onResume();
            onSelected();
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Status bar and header styling run only once the view exists and the host is a
        // BaseActivity; the data step below runs in every case.
        if ((getActivity() instanceof BaseActivity) && root != null) {
            ((BaseActivity) getActivity()).setStatusBarDarkMode(false);
            ImageView imageViewBG = (ImageView) root.findViewById(R.id.imageViewBG);
            if (isNight()) {
                imageViewBG.setImageResource(R.drawable.sd_plan_bg_night);
                ((BaseActivity) getActivity()).setTitleBackgroundDrawableResource(R.color.sd_plan_night);
            } else {
                imageViewBG.setImageResource(R.drawable.sd_plan_bg_light);
                ((BaseActivity) getActivity()).setTitleBackgroundDrawableResource(R.color.sd_plan_light);
            }
        }

        // A token leads to an asset query; without one, only the empty panel is inflated.
        if (Global.TOKEN_ID != null) {
            req();
        } else {
            loadView();
        }
    }

    public boolean isNight() {// 判断现在是否为夜间
        // "HH" gives the hour as 00 to 23, so parseInt yields 0 to 23.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String hour = sdf.format(new Date());
        int k = Integer.parseInt(hour);
        // Night means 18:00 to 05:59; hour 5 gives true, 6 to 17 give false, and 18 gives true
        // again.
        if ((k >= 0 && k < 6) || (k >= 18 && k < 24)) {
            return true;
        } else {
            return false;
        }
    }
}
