/*
 * Shows the user's orders as a paged list with pull-down refresh and scroll loading. The page
 * field records which page was last requested. reqOrderList sends that page, onDone checks the
 * reply and forwards it as an id to call, and call either replaces the list for page 1 or appends
 * to it for later pages. Errors open a dialog whose ids, handled in call, either close the screen
 * or retry from page 1.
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
import com.vallalor.sdplan.adapter.TransactionRecordsAdapter;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.OrderListReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.OrderListResp;
import com.vallalor.sdplan.bean.vo.Order;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshBase;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

public class TransactionRecordsActivity extends BaseActivity{

	private PullToRefreshListView myListView;
	private TransactionRecordsAdapter adapter;
	/**
	 * Page last requested, starting at 1. Pull-down resets it and scroll loading moves it up
	 * before the request is sent.
	 */
	private int page = 1;

	private static final int CALL_ORDER_LIST = CommonConstants.FIRST_VAL++;
	private static final int CALL_ORDER_LIST_ERROR = CommonConstants.FIRST_VAL++;
	public static final int CALL_TRAN_RECORD_ERROR = CommonConstants.FIRST_VAL++;
	public static final int CALL_FINISH_ACTIVITY = CommonConstants.FIRST_VAL++;

	TextMessageProcess processReqOrderList;
	/**
	 * Set true only by onCreate and by the retry path, so only those page-1 requests show the
	 * full-screen progress dialog.
	 */
	private boolean isFirst=false;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_transaction_records);
		findViews();
		addAction();

		page = 1;
		isFirst=true;
		reqOrderList(page);
	}


	@Override public void call(int cmdValue, Object... args) {
		if (cmdValue == CALL_ORDER_LIST) {
			myListView.onPullUpRefreshComplete();
			myListView.onPullDownRefreshComplete();
			OrderListResp resp = (OrderListResp) args[0];
			if (resp != null) {
				// Page 1 swaps in a new adapter holding only the fresh orders. Later pages append
				// to the current adapter.
				if (page == 1) {
					adapter = new TransactionRecordsAdapter(this,null);
					myListView.getRefreshableView().setAdapter(adapter);

					adapter.setOrders(resp.getOrderList());
				} else if (page > 1) {
					adapter.addAll(resp.getOrderList());
				}
				adapter.notifyDataSetChanged();
			}
		}else if(cmdValue == CALL_FINISH_ACTIVITY){
			this.finish();
		} else if (cmdValue == CALL_ORDER_LIST_ERROR) {
			myListView.onPullUpRefreshComplete();
			myListView.onPullDownRefreshComplete();
		} else if (cmdValue == TransactionRecordsAdapter.CLICK_ITEM) {
			Order item = (Order) args[0];
			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("orderNo", item.getOrderNo());
			intent.putExtra("orderType", item.getOrderType());
			startActivity(intent);
		}else if(cmdValue == CALL_TRAN_RECORD_ERROR){
			// Retry starts over from page 1 with the progress dialog, as on first entry.
			isFirst=true;
			page=1;
			reqOrderList(page);
		}
	}

	@Override public void findViews() {
		myListView = (PullToRefreshListView) this.findViewById(R.id.myListView);
		// Pull-up loading is off and scroll loading is on, so onPullUpToRefresh is the
		// scroll-to-end path that loads the next page.
		myListView.setPullLoadEnabled(false);
		myListView.setScrollLoadEnabled(true);
		adapter = new TransactionRecordsAdapter(this,null);
		myListView.getRefreshableView().setAdapter(adapter);
	}

	@Override public void addAction() {
		setTitle("交易记录");
		addBackAction();

		myListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				reqOrderList(page);
			}

			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				reqOrderList(page);
			}
		});
	}

	@Override public void onClick(View v) {
	}

	public void reqOrderList(int num) {
		cancelProcess(processReqOrderList);
		// Example: onCreate asks for page 1 with isFirst true, so the dialog shows and isFirst is
		// cleared. A later pull-down for page 1 shows no dialog.
		if(num == 1&&isFirst) {
			showFullProgressDialog(false,0);
			isFirst = false;
		}
		OrderListReqData reqData = new OrderListReqData();
		// The page number is sent as text: page 3 becomes "3".
		reqData.setPageNum(num + "");
		BaseReq req = new BaseReq(Global.Key_orderList, reqData);
		processReqOrderList = ProcessManager.getInstance().addProcess(this, req,this);
	}

	@Override public boolean onDone(BaseResp responseBean) {
		if (responseBean.getKey().equals(Global.Key_orderList)) {
			cancelLoadingDialog();
			if (responseBean.isOk()) {
				// Uses the current page field, not the page number of the reply. An empty first
				// page counts as having no records and opens a dialog that can close the screen.
				if (page == 1) {
					OrderListResp resp = (OrderListResp) responseBean;
					if (resp != null && resp.getOrderList()!=null && resp.getOrderList().size()> 0) {
						runCallFunctionInHandler(CALL_ORDER_LIST, responseBean);
					} else {
						this.showErrorProgressDialog(true, CALL_FINISH_ACTIVITY, 0, getString(R.string.jyq_err_order_no_data_query_error));
					}
				} else {
					runCallFunctionInHandler(CALL_ORDER_LIST, responseBean);
				}

			} else {
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					// The server message is preferred and a local string is used when it is empty.
					// Either way the dialog gets the close id and the retry id that call handles.
					this.showErrorProgressDialog(true, CALL_FINISH_ACTIVITY, CALL_TRAN_RECORD_ERROR, responseBean.getRspInf());
				} else {
					this.showErrorProgressDialog(true, CALL_FINISH_ACTIVITY,CALL_TRAN_RECORD_ERROR, getString(R.string.jyq_err_transaction_query_error));
				}
			}
		}
		return false;
	}
}
