/*
 * Picks an area in two levels, and each level runs as its own instance of this activity. Started
 * without "provCd", it loads provinces (area type "1"); a tap on a province starts a second
 * instance for a result with that province code, and that instance loads cities (area type "2"). A
 * city tap in the second instance returns "city", and the first instance then returns both "city"
 * and its own "prov" to its caller. A failed query shows an error dialog that carries
 * CALL_CANCEL_QUERY_PROV, and that id finishes the screen in call().
 */
package com.vallalor.sdplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.adapter.AreaAdapter;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.QueryProvInfoReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.QueryProvInfoResp;
import com.vallalor.sdplan.bean.vo.AreaItem;
import com.vallalor.sdplan.utils.Global;

public class SelectAreaActivity extends BaseActivity {
	/**
	 * Request code for the nested city picker; like the other ids it comes from the shared
	 * counter.
	 */
	public static final int REQ_FOR_SLECT_CITY=CommonConstants.FIRST_VAL++;
	/**
	 * Passed to the loading and error dialogs; call() finishes the screen when it receives this
	 * id.
	 */
	public static final int CALL_CANCEL_QUERY_PROV = CommonConstants.FIRST_VAL++; 
	public static final int CALL_QUERY_PROV_SUCCESS = CommonConstants.FIRST_VAL++;
	
	private ListView listView;
	private AreaAdapter adapter;

	/**
	 * Null in province mode and the chosen province code in city mode; each method uses it to
	 * decide the mode.
	 */
	private String provCd;
	/**
	 * Province tapped in this instance, kept so it can be returned alongside the city.
	 */
	private AreaItem prov;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_prov);
		provCd = getIntent().getStringExtra("provCd");
		findViews();
		addAction();
		req();
	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		// Only an OK result that carries data ends this screen; any other result leaves the
		// province list open.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQ_FOR_SLECT_CITY && resultIntent != null) {
			AreaItem city = (AreaItem) resultIntent.getSerializableExtra("city");
			Intent data=new Intent();
			data.putExtra("city", city);
			data.putExtra("prov", prov);
			this.setResult(Activity.RESULT_OK,data);
			finish();
		}
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		if (responseBean.getKey().equals(Global.Key_queryProvInfo)) {
			if (responseBean.isOk()) {
				cancelLoadingDialog();
				runCallFunctionInHandler(CALL_QUERY_PROV_SUCCESS, responseBean);
			} else {
				// The server's own message comes first; without one, the province or city failure
				// text is chosen by mode.
				if(!Utils.isEmpty(responseBean.getRspInf())){
					showErrorProgressDialog(true, CALL_CANCEL_QUERY_PROV,0,responseBean.getRspInf());
				}else if(provCd==null){
					showErrorProgressDialog(true, CALL_CANCEL_QUERY_PROV,0,getString(R.string.jyq_err_area_query_prov_failed));
				}else{
					showErrorProgressDialog(true, CALL_CANCEL_QUERY_PROV,0,getString(R.string.jyq_err_area_query_city_failed));	
				}
			}
		}
		return false;
	}

	@Override
	public void call(int id, Object... args) {
		if(id == AreaAdapter.CLICK_ITEM){
			if(provCd!=null){
				// In city mode the tapped item is returned at once as "city".
				AreaItem item=(AreaItem)args[0];
				Intent data=new Intent();
				data.putExtra("city", item);
				SelectAreaActivity.this.setResult(Activity.RESULT_OK,data);
				finish();
			}else{
				prov = (AreaItem) args[0];
				Intent intent = new Intent(SelectAreaActivity.this,
						SelectAreaActivity.class);
				intent.putExtra("provCd", prov.getAreaCd());
				startActivityForResult(intent, REQ_FOR_SLECT_CITY);
			}
		} else if(id == CALL_QUERY_PROV_SUCCESS){
			QueryProvInfoResp resp=(QueryProvInfoResp)args[0];
			// Replaces the adapter's items with the reply's area list and redraws the list.
			adapter.setAreaItems(resp.getAreaList());
			adapter.notifyDataSetChanged();
		}else if(id == CALL_CANCEL_QUERY_PROV){
			finish();
		}
	}

	@Override
	public void findViews() {
		listView = (ListView) findViewById(R.id.listView);
		// The adapter starts without items until the query reply arrives.
		adapter = new AreaAdapter(this, null);
		listView.setAdapter(adapter);
		if (provCd == null) {
			setTitle("选择开户省份");
		} else {
			setTitle("选择开户城市");
		}
	}

	@Override
	public void addAction() {
		addBackAction();
	}

	public void req() {
		showFullProgressDialog(true, CALL_CANCEL_QUERY_PROV);
		QueryProvInfoReqData reqData = new QueryProvInfoReqData();
		// Area type "1" lists provinces; type "2" together with provCd lists the cities of that
		// province.
		if (provCd == null) {
			reqData.setAreaType("1");
		} else {
			reqData.setAreaType("2");
			reqData.setProvCd(provCd);
		}

		BaseReq req = new BaseReq(Global.Key_queryProvInfo, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}
}
