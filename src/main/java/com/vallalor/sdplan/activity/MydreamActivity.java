/*
 * Lists the user's dreams in a pull-to-refresh list. onCreate runs findViews, then addAction,
 * which creates the adapter, then reqFirst. req() shows a progress dialog and sends a
 * queryUserDreams request through ProcessManager, with this activity as the listener. onDone posts
 * a successful response to call() as CALL_MY_DREAM, and call() fills the adapter. A failed
 * response opens an error dialog whose two ids come back to call() to retry or close the screen,
 * and a pull-down runs req() again.
 */
package com.vallalor.sdplan.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.adapter.MyDreamAdapter;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.QueryUserDreamsReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.QueryUserDreamsResp;
import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshBase;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

public class MydreamActivity extends BaseActivity {
	/**
	 * Each id takes the next value of the shared counter CommonConstants.FIRST_VAL as the class
	 * initializes, so the ids in this class differ from one another.
	 */
	public static final int CALL_MY_DREAM = CommonConstants.FIRST_VAL++;
	private static final int CALL_MY_DREAM_NET_ERROR = CommonConstants.FIRST_VAL++;
	private static final int CALL_FINISH_ACTIVITY = CommonConstants.FIRST_VAL++;
	private View layoutNoData;
	private PageInfo mPageInfo;
	private PullToRefreshListView mPullListView;
	private MyDreamAdapter myDreamAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_mydream);
		findViews();
		addAction();
		reqFirst();
	}
	
	/**
	 * req() always puts page "1" in its request, so every load, including a pull-down, fetches the
	 * first page.
	 */
	public void reqFirst() {
		mPageInfo = new PageInfo();
		mPageInfo.setPageNum("1");
		req();
	}
	
	public void req() {
		showFullProgressDialog(false, 0);
		QueryUserDreamsReqData reqData = new QueryUserDreamsReqData();
		reqData.setPageNum("1");
		BaseReq req = new BaseReq(Global.Key_queryUserDreams, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}
	
	@Override
	public void call(int id, Object... args) {
		// This runs for every id, so the progress dialog is closed before a retry opens a new one.
		cancelLoadingDialog();
		if (id == CALL_MY_DREAM) {
			// args[0] is the BaseResp that onDone posted, so it must really be a
			// QueryUserDreamsResp or this cast throws.
			QueryUserDreamsResp queryUserDreamsResp = (QueryUserDreamsResp) args[0];
			if (queryUserDreamsResp != null) {
				// 更新数据
				myDreamAdapter.setUsrDreamInfos(queryUserDreamsResp.getDreamList());
				mPullListView.getRefreshableView().setAdapter(myDreamAdapter);
				myDreamAdapter.notifyDataSetChanged();
			}
			// This also runs when the response is null, so an empty adapter still shows the
			// no-data view; a later list with rows hides it.
			if (myDreamAdapter.isEmpty()) {
				layoutNoData.setVisibility(View.VISIBLE);
			} else {
				layoutNoData.setVisibility(View.GONE);
			}
			// Only this path ends the pull-down state; the error path waits for the user to choose
			// in the dialog.
			mPullListView.onPullDownRefreshComplete();
		} else if (id == CALL_MY_DREAM_NET_ERROR) {
			req();
		} else if (id == CALL_FINISH_ACTIVITY) {
			finish();
		}
	}
	
	@Override
	public void findViews() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.activity_mydream_listView);
		layoutNoData = findViewById(R.id.layoutNoData);
		TextView tvTitle = (TextView) findViewById(R.id.textViewTitle);
		if (tvTitle != null) {
			tvTitle.setText("我的愿望");
		}
	}
	
	@Override
	public void addAction() {
		// Scroll loading is off and the pull-up callback below is empty, so only a pull-down
		// reloads the list.
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		// The adapter is created here, so addAction must run before any response reaches call(),
		// which uses the adapter without a null check.
		myDreamAdapter = new MyDreamAdapter(this);
		mPullListView.getRefreshableView().setAdapter(myDreamAdapter);
		mPullListView.setCacheColorHint(0);
		mPullListView.setSelector(new ColorDrawable(0));
		mPullListView.setDivider(new ColorDrawable(0));
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				req();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		layoutNoData.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == layoutNoData) {
			setResult(RESULT_NODATA);
			finish();
		}
	}
	
	public static final int RESULT_NODATA = CommonConstants.FIRST_VAL++;
	
	@Override
	public boolean onDone(BaseResp responseBean) {
		if (responseBean.getKey().equals(Global.Key_queryUserDreams)) {
			if (responseBean.isOk()) {
				cancelLoadingDialog();
				runCallFunctionInHandler(CALL_MY_DREAM, responseBean);
			} else {
				// The server's message is shown when it is present, and a fixed text otherwise;
				// the dialog's two ids lead to finish() and req() in call().
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					showErrorProgressDialog(true, CALL_FINISH_ACTIVITY,
							CALL_MY_DREAM_NET_ERROR, responseBean.getRspInf());
				} else {
					showErrorProgressDialog(true, CALL_FINISH_ACTIVITY,
							CALL_MY_DREAM_NET_ERROR, "查询愿望失败");
				}
			}
		}
		return false;
	}
}
