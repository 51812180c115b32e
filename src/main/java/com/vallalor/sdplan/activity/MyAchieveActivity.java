/*
 * Shows the user's achievements in a grid. onCreate finds the views, creates the adapter and binds
 * it to the grid, then sends an empty achievement query under Global.Key_queryUsrAchieve behind a
 * progress dialog. A successful reply is posted to call, which hands its achievement list to the
 * adapter and refreshes it. A failed reply closes the dialog and toasts the server's message when
 * there is one.
 */
package com.vallalor.sdplan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.adapter.AchieveAdapter;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.QueryUsrAchieveReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.QueryUsrAchieveResp;
import com.vallalor.sdplan.bean.vo.achiInfo;
import com.vallalor.sdplan.utils.Global;

import java.util.ArrayList;

public class MyAchieveActivity extends BaseActivity {

	private GridView gridViewMyAchieve;
	private AchieveAdapter achieveAdapter;
	private ArrayList<achiInfo> achieveList;
	
	/**
	 * Id from the shared counter, used to hand a successful reply over to call.
	 */
	private static final int CALL_QUERY_USR_ACHIEVE = CommonConstants.FIRST_VAL++;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_myachive);
		findViews();
		addAction();
		reqMyAchieve();
	}
	
	public void reqMyAchieve() {
		showProgressDialog(false, 0);
		QueryUsrAchieveReqData reqData = new QueryUsrAchieveReqData();
		BaseReq req = new BaseReq(Global.Key_queryUsrAchieve, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	@Override
	public void findViews() {
		setTitle("我的成就");
		// The adapter is created here because addAction, which runs next, attaches it to the grid.
		achieveAdapter = new AchieveAdapter(this);
		gridViewMyAchieve = (GridView) findViewById(R.id.girdViewMyAchieve);
	}

	@Override
	public void addAction() {
		addBackAction();
		gridViewMyAchieve.setAdapter(achieveAdapter);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void call(int id, Object... args) {
		// Closes the progress dialog whichever id is posted.
		cancelLoadingDialog();
		if(id == CALL_QUERY_USR_ACHIEVE){
			QueryUsrAchieveResp resp = (QueryUsrAchieveResp)args[0];
			// A null response leaves the grid as it was.
			if(resp != null){
				achieveList = resp.getAchiList();
				achieveAdapter.setAchiInfos(achieveList);
				achieveAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		if (responseBean.getKey().equals(Global.Key_queryUsrAchieve)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_QUERY_USR_ACHIEVE, responseBean);
			}else{
				cancelLoadingDialog();
				if(!Utils.isEmpty(responseBean.getRspInf())){
					showToastText(responseBean.getRspInf());
				}
			}
		}
		return false;
	}

}
