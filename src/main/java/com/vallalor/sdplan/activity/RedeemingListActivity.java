/*
 * Paged list of the user's withdrawal records that feeds RedeemingActivity. onResume always calls
 * reqFirst, which starts over at page 1, and pull-down also resets to page 1 while pull-up moves
 * one page ahead. req() sends a page only while it is within the last known total. onDone replaces
 * mPageInfo with the page info from the server and passes the outcome to call() through the
 * handler. Tapping a record opens its withdrawal screen and closes this list.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.adapter.RedeemingAdapter;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.ProdlistReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.UsrCashResp;
import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.bean.vo.UsrCashInfo;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshBase;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 提现列表
 *
 */
public class RedeemingListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Each id takes the next value of the shared CommonConstants counter, so these five are all
	 * different from each other.
	 */
	private static final int	CALL_QUERY_FAILED	= CommonConstants.FIRST_VAL++;
	private static final int	CALL_QUERY_SUCCESS	= CommonConstants.FIRST_VAL++;
	private static final int	CALL_QUERY_NODATA	= CommonConstants.FIRST_VAL++;
	private static final int	CALL_ALREADY_LAST	= CommonConstants.FIRST_VAL++;
	private static final int	CALL_RELOAD_LCMARKET	= CommonConstants.FIRST_VAL++;
	private PullToRefreshListView		mPullListView;
	private RedeemingAdapter				mAdapter;
	/**
	 * Replaced by the server's page info after every successful response, so both the current page
	 * number and the total page count come from the last reply.
	 */
	private PageInfo					mPageInfo;
	private TextMessageProcess			mProcessQuery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_redeeminglist);
		findViews();
		addAction();
	}


	@Override
	public void call(int id, Object... args) {
		if(id == CALL_RELOAD_LCMARKET){
			reqFirst();
		}else if(id == CALL_QUERY_SUCCESS){

			// Later pages are appended by putting the old items in front of the new ones: 10 shown
			// plus a 10-item page 2 gives 20, with the old ones first.
			ArrayList<UsrCashInfo>datas = (ArrayList<UsrCashInfo>)args[0];
			if(datas!=null){
				if(!"1".equals(mPageInfo.getPageNum()) && mAdapter.getDataList() != null){// 非第1页，接在已有的后面
					datas.addAll(0, mAdapter.getDataList());
				}
				mAdapter.setDataList(datas);
				mAdapter.notifyDataSetChanged();
			}
			
		}else if(id == CALL_QUERY_NODATA){
			// An empty first page gets a retry dialog whose id, CALL_RELOAD_LCMARKET, leads back
			// to reqFirst; an empty later page only shows a toast.
			if("1".equals(mPageInfo.getPageNum())) {
				showErrorProgressDialog(false, 0, CALL_RELOAD_LCMARKET,  getString(R.string.sd_err_lcmarket_query_nodata));
			} else {
				showToastText(getString(R.string.sd_err_lcmarket_query_already_last));
			}
		}else if(id == CALL_QUERY_FAILED){
			// A null server message falls back to the default query-failed text.
			String msg = "";
			if(args[0]!=null){
				msg = String.valueOf(args[0]);
				
			}else{
				msg = getString(R.string.sd_err_lcmarket_query_failed);
			}
			if("1".equals(mPageInfo.getPageNum())){
			
				showErrorProgressDialog(false, 0 , CALL_RELOAD_LCMARKET, msg);
			}else{
				// The failed page is asked for again on the next pull-up.
				mPageInfo.setPageNum(String.valueOf(Integer.parseInt(mPageInfo.getPageNum()) - 1));
				showToastText(msg);
			}
			
			
		}else if(id == CALL_ALREADY_LAST){
			showToastText(getString((Integer) args[0]));
		}
	}


	@Override
	public void findViews() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.listView);
	}

	@Override
	public void addAction() {
		setTitle("提现列表");
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		mAdapter = new  RedeemingAdapter(this);
		mPullListView.getRefreshableView().setAdapter(mAdapter);
		mPullListView.setCacheColorHint(0);
		mPullListView.setSelector(new ColorDrawable(0X00000000));
		mPullListView.setDivider(null);
		mPullListView.setOnItemClickListener(this);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down only sets page 1 and keeps the old totalPage, unlike reqFirst, which
				// builds a new PageInfo.
				mPageInfo.setPageNum(String.valueOf(1));
				req();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A page number that is not numeric counts as 0, so the next request asks for page
				// 1.
				int pageNum = 0;
				if (ValidateUtils.isNumeric(mPageInfo.getPageNum())) {
					pageNum = Integer.parseInt(mPageInfo.getPageNum());
				}
				mPageInfo.setPageNum(String.valueOf(pageNum + 1));
				req();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// Every response cancels the loading dialog, and after a withdrawal-list response both
		// pull states are ended.
		cancelLoadingDialog();
		if (Global.Key_queryUsrCash.equals(responseBean.getKey())) {
			if (responseBean.isOk()) {
				UsrCashResp mUsrCashResp = (UsrCashResp) responseBean;
				mPageInfo = mUsrCashResp.getPageInfo();
				ArrayList<UsrCashInfo> datas = mUsrCashResp.getUsrCashInfoList();
				if (datas == null || datas.size() == 0) {
					runCallFunctionInHandler(CALL_QUERY_NODATA, R.string.sd_err_lcmarket_query_nodata);
				} else {
					runCallFunctionInHandler(CALL_QUERY_SUCCESS, mUsrCashResp.getUsrCashInfoList());
				}
			} else {
				runCallFunctionInHandler(CALL_QUERY_FAILED, responseBean.getRspInf());
			}
			refreshComplete();
		}

		return false;
	}

	/**
	 * Cancels any query still in progress before starting over at page 1 with a fresh PageInfo, so
	 * there is no total yet and req() will always send.
	 */
	public void reqFirst() {
		cancelProcess(mProcessQuery);
		showFullProgressDialog(false, 0);
		mPageInfo = new PageInfo();
		mPageInfo.setPageNum("1");
		req();
	}


	public void req() {
		// A page number that is not numeric means page 1, and a missing total means no limit; with
		// a total of "3", a page of "4" sends nothing and shows the already-last toast.
		int pageNum = 1;
		int totalPage = Integer.MAX_VALUE;
		if (ValidateUtils.isNumeric(mPageInfo.getPageNum())) {
			pageNum = Integer.parseInt(mPageInfo.getPageNum());
		}
		if (ValidateUtils.isNumeric(mPageInfo.getTotalPage())) {
			totalPage = Integer.parseInt(mPageInfo.getTotalPage());
		}
		if (pageNum <= totalPage) {
			BaseReq baseReq = new BaseReq(Global.Key_queryUsrCash);
			baseReq.setReqData(new ProdlistReqData(mPageInfo.getPageNum()));
			// The process is kept so that reqFirst can cancel it.
			mProcessQuery = ProcessManager.getInstance().addProcess(this, baseReq, this);
		} else {
			// The pull gesture still has to be ended here, because no response will come to do it.
			refreshComplete();
			runCallFunctionInHandler(CALL_ALREADY_LAST, R.string.sd_err_lcmarket_query_already_last);
		}
	}

	private void refreshComplete() {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		reqFirst();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list is closed after the withdrawal screen opens, so that screen's RESULT_OK has no
		// caller waiting for it here, and the list reloads from page 1 only when it is opened
		// again.
		UsrCashInfo selectInfo = mAdapter.getItem(position);
       Intent   intent = new Intent(this, RedeemingActivity.class);
       intent.putExtra("orderNo", selectInfo.getOrderNo());
       startActivity(intent);
       finish();
	}


}
