/*
 * Lists the products the user has bought in a paged pull-to-refresh list, or, in withdrawal mode
 * (the "isHaveCast" extra set to false), only those whose order status is "C". Each page is
 * fetched with a Key_queryUserProds request. onDone passes a successful response to call with
 * CALL_QUERY_USER_PRODS, and call either replaces the adapter (page 1) or appends to it (later
 * pages). The field page is shared by the refresh listener, the request and the response handling:
 * pull-down resets it to 1, and pull-up raises it while it is below the total page count in
 * mPageInfo. A failed query shows an error dialog whose two call ids either retry from page 1 or
 * close the screen.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.adapter.QryUserProdsAdapter;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.QueryUserProdsReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.QueryUserProdsResp;
import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.bean.vo.usrProdInfo;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshBase;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 已购理财产品
 * 
 * */
public class HaveCastProductsActivity extends BaseActivity {
    /**
     * Each initializer takes the next value of the shared counter CommonConstants.FIRST_VAL, so
     * these ids differ from every other id drawn from that counter; their exact values depend on
     * how many were drawn before this class was initialized.
     */
    private final static int CALL_QUERY_USER_PRODS = CommonConstants.FIRST_VAL++;
    private final static int CALL_QUERY_USER_PRODS_ERROR = CommonConstants.FIRST_VAL++;
    private final static int CALL_HAVE_CASET_NET_ERROR = CommonConstants.FIRST_VAL++;
    private final static int CALL_FINISH_ACTIVITY = CommonConstants.FIRST_VAL++;

    public final static int REQ_FPR_REDEEMIN_RESULT = CommonConstants.FIRST_VAL++;
    /**
     * Result code returned to the caller when the empty-state view is tapped.
     */
    public final static int RESULT_NODATA = CommonConstants.FIRST_VAL++;

    TextMessageProcess processReqQueryUserProds;
    private PullToRefreshListView myListView;
    private QryUserProdsAdapter adapter;
    private PageInfo mPageInfo;
    private int page = 1;
    private boolean isHaveCast = true;// true(已购买) false（提现）
    private View layoutVipRat;
    private TextView textViewVipRat;
    private TextView textViewTitle;
    /**
     * Set before the first request and before a retry, so only those requests show the full-screen
     * progress dialog; pull-to-refresh requests do not.
     */
    private boolean isFirst = false;
    private View layoutNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity_have_cast_products);

        // Must be read before findViews, which picks the title from it; it defaults to true when
        // the extra is absent.
        isHaveCast = getIntent().getBooleanExtra("isHaveCast", true);

        findViews();
        addAction();
        isFirst = true;
        page = 1;
        reqQueryUserProds(page);
    }

    /**
     * 查询用户已购买产品列表
     */
    private void reqQueryUserProds(int num) {
        // The previous query process is passed to cancelProcess before a new one is started, so
        // that only the latest request is kept in processReqQueryUserProds.
        cancelProcess(processReqQueryUserProds);
        if (num == 1 && isFirst) {
            showFullProgressDialog(false, 0);
            isFirst = false;
        }
        QueryUserProdsReqData reqData = new QueryUserProdsReqData();
        // The page number is sent as a decimal string, e.g. page 2 becomes "2".
        reqData.setPageNum(num + "");
        BaseReq req = new BaseReq(Global.Key_queryUserProds, reqData);
        processReqQueryUserProds = ProcessManager.getInstance().addProcess(this, req, this);
    }

    @Override
    public void onClick(View v) {
        if (v == layoutNoData) {
            setResult(RESULT_NODATA);
            finish();
        }
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        // Responses for any other key are ignored, and the method returns false in every case.
        if (responseBean.getKey().equals(Global.Key_queryUserProds)) {
            if (responseBean.isOk()) {
                // Only a page-1 request can have shown the loading dialog, so it is cancelled only
                // here.
                if (page == 1) {
                    cancelLoadingDialog();
                    if (!isHaveCast) { // 去除 待收益
                        reMoveNotGetMoney((QueryUserProdsResp) responseBean);
                    } else {
                        QueryUserProdsResp resp = (QueryUserProdsResp) responseBean;
                    }
                    runCallFunctionInHandler(CALL_QUERY_USER_PRODS, responseBean);
                } else {
                    runCallFunctionInHandler(CALL_QUERY_USER_PRODS, responseBean);
                }
            } else {
                if (!Utils.isEmpty(responseBean.getRspInf())) {
                    // The two ids are later delivered to call: CALL_FINISH_ACTIVITY closes the
                    // screen, and CALL_HAVE_CASET_NET_ERROR retries from page 1. The server's
                    // message is preferred, with a fixed string used when it is empty.
                    showErrorProgressDialog(true, CALL_FINISH_ACTIVITY, CALL_HAVE_CASET_NET_ERROR, responseBean.getRspInf());
                } else {
                    showErrorProgressDialog(true, CALL_FINISH_ACTIVITY, CALL_HAVE_CASET_NET_ERROR, getString(R.string.jyq_err_have_cast_query_error));
                }

            }
        }
        return false;
    }

    /**
     * 去除待收益数据: 提现时只留下可提现（订单状态 C）的产品
     */
    public QueryUserProdsResp reMoveNotGetMoney(QueryUserProdsResp resp) {
        // Filters the list in place and returns the same response object; it returns null when the
        // response or its list is null or empty. Example: statuses [C, A, c] keep the first and
        // third items, because the match ignores case.
        if (resp != null && resp.getProdList() != null && resp.getProdList().size() > 0) {
            ArrayList<usrProdInfo> prodLists = new ArrayList<usrProdInfo>();
            for (usrProdInfo info : resp.getProdList()) {
                // Calling equalsIgnoreCase on the literal means a null order status simply fails
                // to match.
                if ("C".equalsIgnoreCase(info.getOrdSts())) {
                    prodLists.add(info);
                }
            }
            resp.setProdList(prodLists);
            return resp;
        }
        return null;
    }

    @Override
    public void call(int id, Object... args) {
        if (id == CALL_QUERY_USER_PRODS) {
            // Both indicators are completed whichever gesture started the request.
            myListView.onPullUpRefreshComplete();
            myListView.onPullDownRefreshComplete();
            QueryUserProdsResp resp = (QueryUserProdsResp) args[0];
            updataVipRat(resp.getVipRat());
            if (resp != null && resp.getProdList() != null && !resp.getProdList().isEmpty()) {
                // The page info is only updated by a non-empty response, so it stays null until
                // one arrives.
                mPageInfo = resp.getPageInfo();
                if (!isHaveCast) { // 去除 待收益
                    // On page 1 the list was already filtered in onDone, and filtering again keeps
                    // the same rows; later pages are filtered only here.
                    resp = reMoveNotGetMoney(resp);
                }

                if (page == 1) {
                    // A fresh adapter replaces the old one, which drops every row loaded from
                    // earlier pages.
                    myListView.getRefreshableView().setAdapter(adapter = new QryUserProdsAdapter(this, null));
                    adapter.setProdLists(resp.getProdList());
                } else {
                    if (page > 1) {
                        // Later pages are appended to the rows already shown.
                        adapter.addAll(resp.getProdList());
                    }
                }
                adapter.notifyDataSetChanged();
            }
            // The empty-state view is shown while the list is empty and hidden once it has rows.
            if (adapter.isEmpty()) {
                layoutNoData.setVisibility(View.VISIBLE);
            } else {
                layoutNoData.setVisibility(View.GONE);
            }
        } else if (id == QryUserProdsAdapter.CLICK_ITEM) {
            usrProdInfo item = (usrProdInfo) args[0];
            // Tapping an item opens the purchase screen for that product.
            gotoBuy(item.getProdId(), item.getProdOwner());

        } else if (id == QryUserProdsAdapter.CLICK_ITEM_GETMONEY) {
            if (args[0] instanceof usrProdInfo) {
                usrProdInfo info = (usrProdInfo) args[0];
                // Withdrawal opens the redeem screen for the order and closes this list.
                Intent intent = new Intent(this, RedeemingActivity.class);
                intent.putExtra("orderNo", info.getOrderNo());
                startActivity(intent);
                finish();
            }

        } else if (id == CALL_QUERY_USER_PRODS_ERROR) {
            myListView.onPullUpRefreshComplete();
            myListView.onPullDownRefreshComplete();
        } else if (id == CALL_HAVE_CASET_NET_ERROR) {
            // Resetting isFirst makes the retry show the full-screen progress dialog again.
            isFirst = true;
            page = 1;
            reqQueryUserProds(page);
        } else if (id == CALL_FINISH_ACTIVITY) {
            finish();
        }

    }

    /**
     * 跳转到购买产品
     * 
     * @param prodId
     * @param prodOwner
     */
    public void gotoBuy(String prodId, String prodOwner) {
        Intent buyCast = new Intent(this, BuyProductActivity.class);
        buyCast.putExtra("prodId", prodId);
        buyCast.putExtra("prodOwner", prodOwner);
        startActivity(buyCast);
    }

    /**
     * 跳转到购买结果
     * 
     * @param ordNO
     * @param buyMoney
     */
    private void gotoBuyResult(String ordNO, String buyMoney) {
        Intent result = new Intent(this, BuyResultActivity.class);
        result.putExtra("ordNO", ordNO);
        startActivity(result);
    }

    @Override
    public void findViews() {
        myListView = (PullToRefreshListView) findViewById(R.id.myListView);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        // An empty adapter is set up front, so adapter is never null when call checks isEmpty,
        // even if the first response has no rows.
        myListView.getRefreshableView().setAdapter(adapter = new QryUserProdsAdapter(this, null));
        // More rows are loaded by scrolling to the end of the list rather than by a pull-up
        // gesture.
        myListView.setPullLoadEnabled(false);
        myListView.setScrollLoadEnabled(true);

        layoutVipRat = findViewById(R.id.layoutVipRat);
        textViewVipRat = (TextView) findViewById(R.id.textViewVipRat);

        if (!isHaveCast) {
            textViewTitle.setText("提现");
        } else {
            textViewTitle.setText("我的理财");
        }
        layoutNoData = findViewById(R.id.layoutNoData);
    }

    private void updataVipRat(String vipRat) {
        // Only an empty value or exactly "0" hides the banner; "1.5" is shown as "+1.5%".
        if (TextUtils.isEmpty(vipRat) || "0".equals(vipRat)) {
            layoutVipRat.setVisibility(View.GONE);
        } else {
            layoutVipRat.setVisibility(View.VISIBLE);
            textViewVipRat.setText("+" + vipRat + "%");
        }
    }

    @Override
    public void addAction() {
        addBackAction();
        // Tapping the empty-state view goes through onClick, which returns RESULT_NODATA and
        // finishes.
        layoutNoData.setOnClickListener(this);

        myListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 刷新 ，即第一页数据
                // A pull-down always reloads from the first page.
                page = 1;
                reqQueryUserProds(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    // The total is parsed from a string. With a total of "3", page 2 requests page
                    // 3, while page 3 only stops the indicators. A null mPageInfo or a non-numeric
                    // total throws and is caught below, which also just stops the indicators.
                    if (Integer.parseInt(mPageInfo.getTotalPage()) > page) {
                        page++;
                        reqQueryUserProds(page);
                    } else {
                        myListView.onPullUpRefreshComplete();
                        myListView.onPullDownRefreshComplete();
                    }
                } catch (Exception e) {
                    myListView.onPullUpRefreshComplete();
                    myListView.onPullDownRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful redeem result reloads page 1. isFirst is not set here, so no full-screen
        // dialog is shown.
        if (requestCode == REQ_FPR_REDEEMIN_RESULT && resultCode == RESULT_OK) {
            page = 1;
            reqQueryUserProds(page);
        }
    }
}
