/*
 * Walks a user through confirming a mobile number, then sends them to login or registration
 * depending on whether the server knows that number. A valid number enables the button, and a
 * click requests an SMS code. A successful SMS reply stores its jrnNo and then checks whether the
 * number is registered. That check opens either RegisterActivity or LoginActivity, both with the
 * same request code. A RESULT_OK from either of them marks the user as logged in and closes this
 * screen. The screen then either opens the main screen or passes the returned Intent back to its
 * caller.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.CheckRegistReqData;
import com.vallalor.sdplan.bean.req.SmscodeReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.CheckRegistResp;
import com.vallalor.sdplan.bean.resp.SmscodeResp;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.JYQTextWatch;
import com.vallalor.sdplan.view.MobileEditText;

public class VerificationMobileActivity extends BaseActivity implements
		View.OnClickListener, ProcessListener {
	// 登录意图
	public static final int REQ_FOR_VER_MOBILE = CommonConstants.FIRST_VAL++;

	// 返回结果
	private static final int CALL_VER_MOBILE_GET_SMS_CODE_SUCCESS = CommonConstants.FIRST_VAL++;
	private static final int CALL_GO_TO_LOGIN = CommonConstants.FIRST_VAL++;
	private static final int CALL_GO_TO_REGISTER = CommonConstants.FIRST_VAL++;
	private static final int CALL_SET_RESULT = CommonConstants.FIRST_VAL++;

	// 控件相关
	private MobileEditText editTextMobileNo;
	private Button buttonGetCheckCode;

	// 页面相关
	private String mobileNo;
	private String jrnNo;
	/**
	 * Read from the "isfromlock" extra in onCreate and defaulting to false; it decides in call
	 * whether success opens SDMainActivity or returns a result.
	 */
	private boolean isFromLock = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFromLock=getIntent().getBooleanExtra("isfromlock",false);
		setContentView(R.layout.sd_activity_verification_mobile);
		findViews();
		addAction();
	}

	@Override
	public void findViews() {
		editTextMobileNo = (MobileEditText) findViewById(R.id.editTextMobileNo);
		buttonGetCheckCode = (Button) findViewById(R.id.buttonGetCheckCode);
	}

	@Override
	public void addAction() {
		setTitle(getString(R.string.jyq_title_ver_mobile));
		addBackAction();
		buttonGetCheckCode.setOnClickListener(this);
		editTextMobileNo.setJyqTextWatch(new JYQTextWatch() {

			@Override
			public void onTextChanged(String text) {
				// The button is enabled only while the typed text passes checkMblNo; onClick
				// checks again because it reads getMobileNo rather than this text.
				if (ValidateUtils.checkMblNo(text)) {
					buttonGetCheckCode.setEnabled(true);
				} else {
					buttonGetCheckCode.setEnabled(false);
				}
			}
		});
		setTitle(getString(R.string.jyq_title_ver_mobile));
	}

	@Override
	public void call(int id, Object... param) {
		if (id == CALL_VER_MOBILE_GET_SMS_CODE_SUCCESS) {
			SmscodeResp resp = (SmscodeResp) param[0];
			if (resp == null) {
				showToastText(getString(R.string.jyq_err_smscode_error));
			} else {
				// jrnNo and mobileNo are both passed as extras to whichever of the login or
				// register screens is opened next.
				jrnNo = resp.getJrnNo();
				reqCheckRegist();
			}
		} else if (id == CALL_GO_TO_LOGIN) {
			Intent intent = new Intent(VerificationMobileActivity.this,
					LoginActivity.class);
			intent.putExtra("mobileNo", mobileNo);
			intent.putExtra("jrnNo", jrnNo);
			startActivityForResult(intent, REQ_FOR_VER_MOBILE);
		} else if (id == CALL_GO_TO_REGISTER) {
			Intent intent = new Intent(VerificationMobileActivity.this,
					RegisterActivity.class);
			intent.putExtra("mobileNo", mobileNo);
			intent.putExtra("jrnNo", jrnNo);
			startActivityForResult(intent, REQ_FOR_VER_MOBILE);
		} else if (id == CALL_SET_RESULT) {
			// The flag is set before either branch, so it holds whether the screen was reached
			// from the lock or not.
			Global.isLogin = true;
			if(isFromLock){
				Intent intent = new Intent(VerificationMobileActivity.this, SDMainActivity.class);
				startActivity(intent);
			}else{
				// param[0] is the Intent received in onActivityResult, passed to the caller
				// unchanged.
				Intent data = (Intent) param[0];
				setResult(RESULT_OK, data);
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == buttonGetCheckCode) {
			mobileNo = editTextMobileNo.getMobileNo();
			boolean result = ValidateUtils.checkMblNo(mobileNo);
			if (!result) {
				showToastText(getString(R.string.jyq_err_ver_login_mbl_error));
			} else {
				closeKeyboard(VerificationMobileActivity.this);
				reqSmsCode();
			}
		}
	}

	// 从登录界面返回结果就是登录成功，就把data提供给其他调用登录的界面
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_FOR_VER_MOBILE && resultCode == RESULT_OK) {
			// Login and register were both started with REQ_FOR_VER_MOBILE, so a RESULT_OK from
			// either one arrives here.
			runCallFunctionInHandler(CALL_SET_RESULT, data);
		}
	}

	/**
	 * 获取短信验证码
	 */
	public void reqSmsCode() {
		// The dialog stays up across both requests; it is cancelled only on an SMS failure or once
		// the registration check answers.
		showProgressDialog(false, 0);
		SmscodeReqData data = new SmscodeReqData();
		data.setMblNo(mobileNo);
		data.setSmsTyp("1");
		BaseReq req = new BaseReq(Global.Key_smscode, data);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	public void reqCheckRegist() {
		CheckRegistReqData reqData = new CheckRegistReqData();
		reqData.setMblNo(mobileNo);
		reqData.setClientId("32432rew34rwefwe");
		BaseReq req = new BaseReq(Global.Key_checkRegist, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	@Override
	public boolean onDone(BaseResp response) {
		// Both requests report to this one listener, so each response is told apart by its key.
		if (response.getKey().equals(Global.Key_smscode)) {
			if (response.isOk()) {
				runCallFunctionInHandler(
						CALL_VER_MOBILE_GET_SMS_CODE_SUCCESS, response);
			} else {
				cancelLoadingDialog();
				showToastText(response.getRspInf());
			}

		}else if (response.getKey().equals(Global.Key_checkRegist)) {
				cancelLoadingDialog();
				if (response.isOk()) {
					CheckRegistResp resp=(CheckRegistResp) response;
					// A flag of "0" leads to registration and "1" to login; any other value closes
					// the dialog and leaves the screen as it is, with no message.
					if (resp.getRegistedFlg().equals("0")) {
						runCallFunctionInHandler(CALL_GO_TO_REGISTER);
					}else if (resp.getRegistedFlg().equals("1")) {
						runCallFunctionInHandler(CALL_GO_TO_LOGIN);
					}
				} else {
					showToastText(response.getRspInf());
				}
		}
		return false;
	}

}
