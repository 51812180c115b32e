/*
 * Shows whether a login password and a lock gesture are set, and opens the screens that change
 * them. onCreate requests user info through ProcessManager. onDone hands a good response to call
 * through runCallFunctionInHandler, and call updates both labels. The login label comes from the
 * server flag; the gesture label comes from LockDataKeeper on the device. Successful returns from
 * the password screens reload the user info, and onResume refreshes the gesture label.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.LogUtils;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.lock.LockDataKeeper;
import com.vallalor.sdplan.activity.lock.LockSetupActivity;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.BaseReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.UserinfoResp;
import com.vallalor.sdplan.utils.Global;

/**
 * AccountSafeActivity
 * 
 *  账户安全
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener,ProcessListener{

	//登录密码状态
	private static final String haveSetPass="0";   //0表示已设置
	/**
	 * Values of the server's login password flag; any other value leaves the login label
	 * unchanged.
	 */
	private static final String needSetPass="1";   //1表示未设置
	
	//用户信息查询结果
	private UserinfoResp resp;
	
	private LinearLayout linearLayoutSetLoginPass;
	private TextView textViewSetLoginPass;
	private LinearLayout linearLayoutSetLockPass;
	private TextView textViewSetLockPass;

	
	/**
	 * Ids passed to call through runCallFunctionInHandler or to the error dialog buttons.
	 */
	private static final int CALL_UP_DATA_ACCOUNT_DETAILS_MESSAGE = CommonConstants.FIRST_VAL++;
	private static final int CALL_LOG_OUT = CommonConstants.FIRST_VAL++;
	private static final int CALL_RELOAD_ACCOUNT = CommonConstants.FIRST_VAL++;
	
	//startActivityForResult()判断标志
	public static final int REQ_FOR_VER_STATUS_SUCCESS = CommonConstants.FIRST_VAL++;
	public static final int REQ_FOR_SET_LOGIN_PASS_SUCCESS = CommonConstants.FIRST_VAL++;
	public static final int REQ_FOR_SET_PAY_PASS_SUCCESS = CommonConstants.FIRST_VAL++;
	
	//重置手势
	public static final int REQ_RE_SET_LOCK_PASS = CommonConstants.FIRST_VAL++;
	
	//重置手势后设置手势
	public static final int REQ_SET_LOACK_PASS = CommonConstants.FIRST_VAL++;
	
	/**
	 * REQ_SET_LOCK_PASS and REQ_SET_LOACK_PASS are different values and take different branches in
	 * onActivityResult.
	 */
	public static final int REQ_SET_LOCK_PASS = CommonConstants.FIRST_VAL++;
	
	//用于设置手势后更新文本
	public static final int CALL_SET_LOCK_PASS_SUCCESS = CommonConstants.FIRST_VAL++;

	public static final int CALL_FINISH_ACTIVITY = CommonConstants.FIRST_VAL++;
	//是否已设置过登录密码的标志
	private static boolean isHavePayPass = false;
	/**
	 * Static, so the value outlives this activity and is sent to SetLoginPassActivity to choose
	 * between setting and changing the password.
	 */
	private static boolean isHaveLoginPass = false;
	
	/**
	 * Held so reqUserinfo can cancel the previous user-info request before starting a new one.
	 */
	TextMessageProcess processReqUserinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_account_details);
		findViews();
		addAction();
		setTitle("账户安全");
		reqUserinfo();
	}
	
	@Override
	public void findViews() {
		textViewSetLoginPass = (TextView) findViewById(R.id.textViewSetLoginPass);
		textViewSetLockPass = (TextView) findViewById(R.id.textViewSetLockPass);
		
		linearLayoutSetLoginPass = (LinearLayout) findViewById(R.id.linearLayoutSetLoginPass);
		linearLayoutSetLockPass = (LinearLayout) findViewById(R.id.linearLayoutSetLockPass);
	}

	@Override
	public void onClick(View v) {
		if (v == linearLayoutSetLoginPass) {
			// The row does nothing until user info has loaded, because the mobile number comes
			// from resp.
			if (resp != null) {
				//设置登录密码
				Intent intent = new Intent(this, SetLoginPassActivity.class);
				intent.putExtra("mobileNo", resp.getMblNo());
				intent.putExtra("isHaveLoginPass", isHaveLoginPass);
				intent.putExtra("mActivityFlag", "Accout");
				startActivityForResult(intent, REQ_FOR_SET_LOGIN_PASS_SUCCESS);
			}
		}else if (v == linearLayoutSetLockPass) {
			Intent intent = new Intent(this, ReSetLockActivity.class);
			// Started without a request code, so the gesture label is refreshed by onResume when
			// the user comes back.
			startActivity(intent);
		} 
	}

	@Override
	public void addAction() {
		linearLayoutSetLoginPass.setOnClickListener(this);
		linearLayoutSetLockPass.setOnClickListener(this);
		
		addBackAction();
	}

	@Override
	public void call(int id, Object... args) {
		if (id == CALL_UP_DATA_ACCOUNT_DETAILS_MESSAGE) {
			// args[0] is the response object that onDone passed with this id.
			resp = (UserinfoResp) args[0];
			if (resp != null) {
				if (resp.getLoginPwdFlg() != null && resp.getLoginPwdFlg().equals(haveSetPass)) {
					textViewSetLoginPass.setText("已设置");
					isHaveLoginPass = true;
				}else if (resp.getLoginPwdFlg() != null && resp.getLoginPwdFlg().equals(needSetPass)) {
					textViewSetLoginPass.setText("还未设置");
					isHaveLoginPass = false;
				}
				if (LockDataKeeper.getLockPass(this) != null) {
					//说明已设置过
					textViewSetLockPass.setText("已设置");
				}else {
					textViewSetLockPass.setText("还未设置");
				}
				
			}
		}else if (id == CALL_FINISH_ACTIVITY) {
			// Reached through the error dialog that onDone shows when loading user info fails.
			finish();
		}else if (id == CALL_RELOAD_ACCOUNT) {
			// Reached through the same error dialog, and retries the user-info request.
			reqUserinfo();
		}else if (id == CALL_SET_LOCK_PASS_SUCCESS) {
			if (LockDataKeeper.getLockPass(this) != null) {
				//说明已设置过
				textViewSetLockPass.setText("已设置");
			}else {
				textViewSetLockPass.setText("还未设置");
			}
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch acts only on RESULT_OK; other result codes leave the screen as it is.
		if (requestCode == REQ_FOR_VER_STATUS_SUCCESS) {
			if (resultCode == RESULT_OK) {
				LogUtils.debug("身份信息验证成功。");
				//如果身份信息已经验证了 ，则重新加载数据
				reqUserinfo();
			}
			
		}else if (requestCode == REQ_FOR_SET_LOGIN_PASS_SUCCESS) {
			if (resultCode == RESULT_OK) {
				LogUtils.debug("登录密码设置成功。");
				//登录密码设置成功后重新加载数据
				reqUserinfo();
			}
			
		}else if (requestCode == REQ_RE_SET_LOCK_PASS) {
			//重置手势成功
			if (resultCode == RESULT_OK) {
				//跳转到设置手势界面
				Intent intent = new Intent(this, LockSetupActivity.class);
				startActivity(intent);
			}
		}else if (requestCode == REQ_SET_LOACK_PASS) {
			if (resultCode == RESULT_OK) {
				//说明点击了修改手势密码，并且设置成功
				runCallFunctionInHandler(CALL_SET_LOCK_PASS_SUCCESS);
			}
		}else if (requestCode == REQ_SET_LOCK_PASS) {
			if (resultCode == RESULT_OK) {
				// The label changes here only when isComeFromBrowser is set; otherwise it waits
				// for onResume.
				if (isComeFromBrowser) {
					if (LockDataKeeper.getLockPass(this) != null) {
						//说明已设置过
						textViewSetLockPass.setText("");
					}else {
						textViewSetLockPass.setText("还未设置");
					}
				}
			}
		}	
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads LockDataKeeper each time the activity returns to the front, so a gesture set or
		// reset on another screen shows at once.
		runCallFunctionInHandler(CALL_SET_LOCK_PASS_SUCCESS);
	}
	
	public void reqUserinfo() {
		cancelProcess(processReqUserinfo);
		// The dialog stays up until onDone either dismisses it on success or replaces it with an
		// error dialog.
		showFullProgressDialog(false, 0);
		BaseReqData reqData = new BaseReqData();
		BaseReq req = new BaseReq(Global.Key_userinfo, reqData);
		processReqUserinfo = ProcessManager.getInstance().addProcess(this, req, this);
	}
	
	public void reqLogOut() {
		showProgressDialog(false, 0);
		BaseReqData reqData = new BaseReqData();
		BaseReq req = new BaseReq(Global.Key_logout, reqData);
		// The response reaches onDone and is matched by Global.Key_logout.
		ProcessManager.getInstance().addProcess(this, req, this);
	}
	
	@Override
	public boolean onDone(BaseResp responseBean) {
		// Responses are routed by key; the user-info and logout keys each have their own branch.
		if(responseBean.getKey().equals(Global.Key_userinfo)){
			if(responseBean.isOk()){
				cancelLoadingDialog();
				runCallFunctionInHandler(CALL_UP_DATA_ACCOUNT_DETAILS_MESSAGE,responseBean);
				
			}else{
				// The server's message is shown if present; otherwise a local query-failed string.
				// Either way the dialog offers finish or reload through the two call ids.
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					showErrorProgressDialog(true, CALL_FINISH_ACTIVITY, CALL_RELOAD_ACCOUNT, responseBean.getRspInf());
				}else {
					showErrorProgressDialog(true, CALL_FINISH_ACTIVITY,CALL_RELOAD_ACCOUNT,getString(R.string.jyq_err_account_details_query_error));
					
				}
			}
		}
		
		if (responseBean.getKey().equals(Global.Key_logout)) {
			// The loading dialog is closed on both success and failure of logout; a failure shows
			// the server message as a toast.
			cancelLoadingDialog();
			if(responseBean.isOk()){
				runCallFunctionInHandler(CALL_LOG_OUT);
				
			}else{
				showToastText(responseBean.getRspInf());
			}
		}
		// Returns false for every response.
		return false;
	}

}
