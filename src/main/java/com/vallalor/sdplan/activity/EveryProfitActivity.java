/*
 * Shows a paged income list in an expandable list with pull-to-refresh and load-more. Refresh
 * resets page to 1 and load-more adds 1, and both call reqIncomeList. That method cancels the
 * request held in processReqIncomeList before sending a new one. Replies reach onDone and then
 * call() by handler id, where page 1 replaces the shared item list and later pages append to it.
 * Opening a group first fetches that date's per-day detail and expands the group only after it
 * arrives.
 */
package com.vallalor.sdplan.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.Utils;
import com.vallalor.common.view.MyExpandableListView;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.adapter.EveryProfitAdapter;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.IncomeListReqData;
import com.vallalor.sdplan.bean.req.IncomePerDayReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.IncomeListResp;
import com.vallalor.sdplan.bean.resp.IncomePerDayResp;
import com.vallalor.sdplan.bean.vo.IncomeItem;
import com.vallalor.sdplan.utils.Global;

import java.util.ArrayList;

/**
 * 每日收益
 */
public class EveryProfitActivity extends BaseActivity {
	/**
	 * Each id takes the next value of the shared counter, so the ids differ without fixed numbers.
	 */
	private static final int CALL_INCOME_SUCCESS = CommonConstants.FIRST_VAL++;
	private static final int CALL_INCOME_ERROR = CommonConstants.FIRST_VAL++;
	public static final int CALL_EVERY_REQ_ERROR = CommonConstants.FIRST_VAL++;
	public static final int CALL_FINISH_ACTIVITY = CommonConstants.FIRST_VAL++;
	public static final int CALL_INCOME_DAY_SUCCESS = CommonConstants.FIRST_VAL++;

	private MyExpandableListView myListView;
	private EveryProfitAdapter adapter;
	/**
	 * Latest request handle. getIncomePerDay also stores its request here, so a new list request
	 * cancels a pending per-day request.
	 */
	TextMessageProcess processReqIncomeList;
	private int page = 1;
	private ArrayList<IncomeItem> prodIncomeItems;
	/**
	 * Group whose per-day detail was last requested; the reply is stored under this position and
	 * expanded at it.
	 */
	private int selGroupPosition;
	/**
	 * When true, the next page-1 load shows the full-screen progress dialog; set in onCreate and
	 * on retry, cleared by reqIncomeList.
	 */
	private boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_every_profit);
		findViews();
		addAction();
		isFirst = true;
		page = 1;
		reqIncomeList(page);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void call(int id, Object... args) {
		if (id == CALL_INCOME_SUCCESS) {
			myListView.onRefreshComplete();
			myListView.onLoadMoreComplete();
			IncomeListResp resp = (IncomeListResp) args[0];
			// Page 1 replaces the items and later pages append. An empty page leaves the list as
			// it was. Example: after pages 1 and 2 both are shown; a refresh clears them and
			// reloads page 1.
			if (resp != null && resp.getIncomeList() != null
					&& resp.getIncomeList().size() > 0) {
				if (page == 1) {
					prodIncomeItems.clear();
				}
				prodIncomeItems.addAll(resp.getIncomeList());
				adapter.notifyDataSetChanged();
			}

		} else if (id == CALL_FINISH_ACTIVITY) {
			this.finish();
		} else if (id == CALL_INCOME_ERROR) {
			myListView.onRefreshComplete();
			myListView.onLoadMoreComplete();
		} else if (id == CALL_EVERY_REQ_ERROR) {
			// Retry from the error dialog restarts at page 1 with the full-screen progress dialog.
			isFirst = true;
			page = 1;
			reqIncomeList(page);
		} else if (id == CALL_INCOME_DAY_SUCCESS) {
			myListView.expandGroup(selGroupPosition);
		}
	}

	@Override
	public void findViews() {
		myListView = (MyExpandableListView) findViewById(R.id.myListView);
		myListView.setGroupIndicator(null);
		myListView.setCacheColorHint(0);
		myListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new EveryProfitAdapter(this);
		myListView.setAdapter(adapter);
	}

	@Override
	public void addAction() {
		setTitle("每日收益");
		addBackAction();
		adapter = new EveryProfitAdapter(this);
		myListView.setAdapter(adapter);
		// The adapter gets this same list object, so call() changes it in place and then only
		// needs notifyDataSetChanged.
		prodIncomeItems = new ArrayList<IncomeItem>();
		adapter.setProdIncomeItems(prodIncomeItems);
		myListView.setOnRefreshListener(new MyExpandableListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				reqIncomeList(page);
			}

			@Override
			public void onLoadMore() {
				page++;
				reqIncomeList(page);
			}
		});
		myListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click on a collapsed group, which opens only after
				// its per-day data arrives through CALL_INCOME_DAY_SUCCESS. An expanded group
				// returns false, so the list collapses it as usual.
				boolean isRet = false;
				boolean isExpand = parent.isGroupExpanded(groupPosition);
				if (!isExpand) {
					getIncomePerDay(groupPosition);
					isRet = true;
				} else {
					isRet = false;
				}
				return isRet;
			}
		});
	}

	private void getIncomePerDay(int groupPosition) {
		showProgressDialog(false, 0);
		IncomeItem incomeItem = adapter.getGroup(groupPosition);
		if (incomeItem != null) {
			selGroupPosition = groupPosition;
			IncomePerDayReqData reqData = new IncomePerDayReqData();
			reqData.setIncomeDate(incomeItem.getIncomeDate());
			BaseReq req = new BaseReq(Global.Key_incomePerDayList, reqData);
			processReqIncomeList = ProcessManager.getInstance().addProcess(
					this, req, this);
		}
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		if (responseBean.getKey().equals(Global.Key_incomeList)) {
			if (responseBean.isOk()) {
				// On page 1, an empty result shows an error dialog tied to CALL_FINISH_ACTIVITY; a
				// non-empty page 1 just closes the loading dialog. Later pages skip this check.
				if (page == 1) {
					IncomeListResp resp = (IncomeListResp) responseBean;
					if (resp != null && resp.getIncomeList() != null
							&& resp.getIncomeList().size() > 0) {
						cancelLoadingDialog();
					} else {
						showErrorProgressDialog(
								true,
								CALL_FINISH_ACTIVITY,
								0,
								getString(R.string.jyq_err_every_profit_no_data_query_error));
					}
				}
				runCallFunctionInHandler(CALL_INCOME_SUCCESS, responseBean);
			} else {
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					// The dialog gets CALL_FINISH_ACTIVITY and CALL_EVERY_REQ_ERROR, the ids that
					// close the screen and reload page 1.
					showErrorProgressDialog(true, CALL_FINISH_ACTIVITY,
							CALL_EVERY_REQ_ERROR, responseBean.getRspInf());
				} else {
					showErrorProgressDialog(
							true,
							CALL_FINISH_ACTIVITY,
							CALL_EVERY_REQ_ERROR,
							getString(R.string.jyq_err_every_profit_query_error));
				}
			}
		}
		if (Global.Key_incomePerDayList.equals(responseBean.getKey())) {
			if (responseBean.isOk()) {
				IncomePerDayResp resp = (IncomePerDayResp) responseBean;
				// The per-day list is stored in the adapter before the group is expanded, so the
				// children exist when it opens.
				adapter.put(selGroupPosition, resp.getIncomePerDayList());
				runCallFunctionInHandler(CALL_INCOME_DAY_SUCCESS);
				cancelLoadingDialog();
			} else {
				cancelLoadingDialog();
				showToastText(Utils.isEmpty(responseBean.getRspInf())
						? getString(R.string.jyq_err_every_profit_query_error) : responseBean.getRspInf());
			}
		}
		return false;
	}

	public void reqIncomeList(int num) {
		cancelProcess(processReqIncomeList);
		// Example: onCreate sets isFirst, so the full-screen dialog shows and isFirst is cleared;
		// a later pull-refresh to page 1 shows none.
		if (page == 1 && isFirst) {
			showFullProgressDialog(false, 0);
			isFirst = false;
		}
		IncomeListReqData reqData = new IncomeListReqData();
		// The argument num is sent as a decimal string, with 2 becoming "2", while the dialog
		// check reads the page field.
		reqData.setPageNum(num + "");
		BaseReq req = new BaseReq(Global.Key_incomeList, reqData);
		processReqIncomeList = ProcessManager.getInstance().addProcess(this,
				req, this);
	}
}
