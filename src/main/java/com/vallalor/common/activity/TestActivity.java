/*
 * Activity that, when created, sends a flash request through ProcessManager with itself as the
 * listener; onDone then routes each response by key to runCallFunctionInHandler with an action id.
 * The action ids come from the shared CommonConstants counter, so they follow the ids already
 * taken by CommonConstants. The call override is empty, so dispatched ids do nothing here.
 * mTestMode sets up a RecyclerView with a linear layout and a DreamCardAdapter.
 */
package com.vallalor.common.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.adapter.DreamCardAdapter;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.FlashReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.utils.Global;

public class TestActivity extends BaseActivity {

	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;

	/**
	 * Assigned once when the class initializes. If only CommonConstants has drawn ids so far, the
	 * values run from 16 for CALL_START_FINISH to 22 for CALL_SHOW_ICONS; any other class that
	 * draws first shifts them.
	 */
	public static int CALL_START_FINISH = CommonConstants.FIRST_VAL++;

	public static int CALL_ID_FLASH_PIC_INFO_GETTED = CommonConstants.FIRST_VAL++;

	public static int CALL_START_IMG_SHOWED = CommonConstants.FIRST_VAL++;

	public static int BITMAP_LOADED_AND_CAN_SHOW = CommonConstants.FIRST_VAL++;

	public static int CALL_VERSION_SUCCESS = CommonConstants.FIRST_VAL++;

	public static int CALL_VERSION_ERROR = CommonConstants.FIRST_VAL++;

	public static int CALL_SHOW_ICONS = CommonConstants.FIRST_VAL++;

	private TextMessageProcess getImageProcess;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		initConfig();
		// The request key is Global.Key_flash, and onDone matches the response on that key.
		BaseReq reqBean = new BaseReq(Global.Key_flash);
		reqBean.setReqData(new FlashReqData());
		getImageProcess = ProcessManager.getInstance().addProcess(this,
				reqBean, this);

	}

	public void mTestMode() {
		mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		// 这是可以改善性能
		// 如果你知道每项内容不会更改RecylerView的大小因子
		mRecyclerView.setHasFixedSize(true);
		// 使用线性布局管理
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);

		// 指定适配器
		mAdapter = new DreamCardAdapter(this);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void findViews() {

	}

	@Override
	public void addAction() {

	}

	@Override
	public void call(int actionID, Object... objects) {

	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// getKey must be non-null here. A failed flash response is ignored, and keys other than
		// flash and version are ignored.
		if (responseBean.getKey().equals(Global.Key_flash)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_ID_FLASH_PIC_INFO_GETTED,
						responseBean);
			}
		} else if (responseBean.getKey().equals(Global.Key_version)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_VERSION_SUCCESS, responseBean);
			} else {
				// The error action is dispatched with no payload, while success passes the
				// response.
				runCallFunctionInHandler(CALL_VERSION_ERROR);
			}
		}
		return false;
	}
}
