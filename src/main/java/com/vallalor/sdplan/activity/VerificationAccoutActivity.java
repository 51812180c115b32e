/*
 * Verifies a mobile number by SMS code and logs the user in with that code. onCreate requests a
 * code at once. A successful code response stores jrnNo and starts a background countdown that
 * posts CALL_TIME_COUNT about once a second to update the resend label. The verify button is
 * enabled while the typed code passes checkMblCode, and pressing it sends a login request with the
 * code and jrnNo. A successful login fills the Global session fields, saves them through
 * DataKeeper, then either opens lock setup or returns the login response to the caller as JSON.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.lock.LockSetupActivity;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.LoginReqData;
import com.vallalor.sdplan.bean.req.SmscodeReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.LoginInitResp;
import com.vallalor.sdplan.bean.resp.LoginResp;
import com.vallalor.sdplan.bean.resp.SmscodeResp;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;

public class VerificationAccoutActivity extends BaseActivity {
	/**
	 * Callback ids taken from the shared counter; they are matched in call after
	 * runCallFunctionInHandler posts them.
	 */
	private static final int CALL_TIME_COUNT = CommonConstants.FIRST_VAL++;
	private static final int CALL_VER_MOBILE_GET_SMS_CODE_SUCCESS = CommonConstants.FIRST_VAL++;
	private static final int CALL_LOGIN_SUCCESS = CommonConstants.FIRST_VAL++;
	private TextView textViewMobileNo, textViewTime;
	private EditText edittextSmsCode;
	private View buttonVer, buttonClose;
	private String mobileNo;
	/**
	 * Seconds left in the countdown. The countdown thread writes it, and processTimeCount reads it
	 * when each posted update runs.
	 */
	private int time = 180;// 设置为三分钟
	/**
	 * Journal number from the latest SMS code response. Login sends it together with the typed
	 * code, and each new code request replaces it.
	 */
	private String jrnNo;

	private boolean isRestLock;
	private LoginResp resp;
	private static final int REQ_SET_LOACK_PASS = CommonConstants.FIRST_VAL++;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_verification_accout);
		this.mobileNo = getIntent().getStringExtra("mobileNo");
		// When this is true, a successful login leads to lock-pattern setup instead of returning a
		// result to the caller.
		this.isRestLock = getIntent().getBooleanExtra("isRestLock", false);
		findViews();
		addAction();
		reqSmsCode();
	}

	@Override
	public void call(int id, Object... args) {
		if (id == CALL_TIME_COUNT) {
			processTimeCount();
		} else if (id == CALL_VER_MOBILE_GET_SMS_CODE_SUCCESS) {
			SmscodeResp smscodeResp = (SmscodeResp) args[0];
			if (null == smscodeResp) {
				showToastText(getString(R.string.jyq_err_smscode_error));
			} else {
				// onDone has already stored the same jrnNo; this assigns it again from the
				// forwarded response.
				this.jrnNo = smscodeResp.getJrnNo();
			}
		} else if (id == CALL_LOGIN_SUCCESS) {
			// 登录成功后的功能
			this.resp = (LoginResp) args[0];
			if (null != this.resp) {
				// The session globals are set before DataKeeper.save, so the saved state includes
				// the new token and user number.
				Global.isLogin = true;
				Global.TOKEN_ID = this.resp.getTokenId();
				Global.USER_NO = this.resp.getUsrNo();
				Global.USER_NAME = this.resp.getUsername();
				// 用户登录后初始化信息对象
				LoginInitResp loginInitResp = new LoginInitResp();
				loginInitResp.setUsrNo(this.resp.getUsrNo());
				loginInitResp.setUsername(this.resp.getUsername());
				loginInitResp.setUserRealName(this.resp.getUserRealName());
				loginInitResp.setMblNo(this.resp.getMblNo());
				loginInitResp.setTotalCardCount(this.resp.getTotalCardCount());
				loginInitResp.setNickNameFlg(this.resp.getNickNameFlg());
				loginInitResp.setPicFlg(this.resp.getPicFlg());
				loginInitResp.setLoginPwdFlg(this.resp.getLoginPwdFlg());
				loginInitResp.setBankCardList(this.resp.getBankCardList());
				Global.loginInitResp = loginInitResp;
				DataKeeper.save(this);
				gotoResult();
			}
		}
	}

	public void gotoResult() {
		// The lock path waits for LockSetupActivity's result. The other path reuses the launching
		// Intent, adds the login response as JSON under "loginMsg", sets RESULT_OK and closes the
		// screen.
		if (isRestLock) {
			Intent intent = new Intent(this, LockSetupActivity.class);
			startActivityForResult(intent, REQ_SET_LOACK_PASS);
		} else {
			Intent intent = VerificationAccoutActivity.this.getIntent();
			String loginMsg = JSON.toJSONString(resp);
			intent.putExtra("loginMsg", loginMsg);
			VerificationAccoutActivity.this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful lock setup goes on to the main screen; any other result leaves this
		// screen open.
		if (requestCode == REQ_SET_LOACK_PASS && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, SDMainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void findViews() {
		textViewMobileNo = (TextView) findViewById(R.id.textViewMobileNo);
		textViewTime = (TextView) findViewById(R.id.textViewTime);
		edittextSmsCode = (EditText) findViewById(R.id.edittextSmsCode);
		buttonVer = findViewById(R.id.buttonLogin);
		buttonClose = findViewById(R.id.viewBack);
		// mobileNo comes from the launching Intent and is shown after passing through
		// Utils.ChangeMobileNum.
		textViewMobileNo.setText("您的手机号码:" + Utils.ChangeMobileNum(mobileNo));
	}

	@Override
	public void addAction() {
		textViewTime.setOnClickListener(this);
		buttonVer.setOnClickListener(this);
		buttonClose.setOnClickListener(this);
		
		edittextSmsCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Re-checked after every edit, so the button stays disabled until the code has a
				// valid form; onClick checks again before logging in.
				boolean rs = ValidateUtils.checkMblCode(getTextFromEditText(edittextSmsCode));
				if(rs){
					buttonVer.setEnabled(true);
				}else{
					buttonVer.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The label is enabled only once the countdown reaches 0, so a resend can happen only
		// then.
		if (v == textViewTime) {
			reqSmsCode();
		} else if (v == buttonVer) {
			boolean rs = ValidateUtils.checkMblCode(getTextFromEditText(edittextSmsCode));
			if (!rs) {
				showToastText(getString(R.string.jyq_err_smscode_error));
			} else {
				closeKeyboard(this);
				reqLogin();
			}
		} else if (v == buttonClose) {
			// Opens the main screen without finishing this one.
			Intent intent = new Intent(VerificationAccoutActivity.this, SDMainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// Every response closes the loading dialog before dispatch, and the method always returns
		// true.
		cancelLoadingDialog();
		if (responseBean.getKey().equals(Global.Key_smscode)) {
			if (responseBean.isOk()) {
				SmscodeResp smscodeResp = (SmscodeResp) responseBean;
				this.jrnNo = smscodeResp.getJrnNo();
				// The countdown starts only after a code has been sent successfully, so a failed
				// request leaves the label in its current state.
				new Thread(this.runnable).start();
				runCallFunctionInHandler(CALL_VER_MOBILE_GET_SMS_CODE_SUCCESS, responseBean);
			} else {
				cancelLoadingDialog();
				showToastText(responseBean.getRspInf());
			}
		} else if (responseBean.getKey().equals(Global.Key_login)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_LOGIN_SUCCESS, responseBean);
			} else {
				cancelLoadingDialog();
				showToastText(responseBean.getRspInf());
			}

		}
		return true;
	}

	private void reqSmsCode() {
		showProgressDialog(false, 0);
		SmscodeReqData smscodeReqData = new SmscodeReqData();
		smscodeReqData.setMblNo(mobileNo);
		smscodeReqData.setSmsTyp("1");
		BaseReq baseReq = new BaseReq(Global.Key_smscode, smscodeReqData);
		ProcessManager.getInstance().addProcess(this, baseReq, this);
	}
	public void reqLogin() {
		showProgressDialog(false, 0);
		LoginReqData loginReqData = new LoginReqData();
		loginReqData.setMblNo(mobileNo);
		loginReqData.setClientId("CLIENT_ID_PLACEHOLDER");
		loginReqData.setLoginPwd("");
		loginReqData.setChkNo(getTextFromEditText(edittextSmsCode));
		loginReqData.setJrnNo(jrnNo);
		loginReqData.setPwdTyp("2");
		loginReqData.setIfChkNo("Y");
		BaseReq baseReq = new BaseReq(Global.Key_login, loginReqData);
		ProcessManager.getInstance().addProcess(this, baseReq, this);
	}

	// 倒计时，每秒刷新一次
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			time = 180;
			isRun = true;
			while (time >= 0 && isRun) {
				runCallFunctionInHandler(CALL_TIME_COUNT);
				time--;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * volatile so that the false written in onDestroy on the UI thread is seen by the countdown
	 * thread, which then leaves its loop.
	 */
	private volatile boolean isRun = false;

	private void processTimeCount() {
		// At 0 or below, the label offers a new code and becomes tappable; above 0, it shows the
		// seconds left and stays disabled.
		if (time <= 0) {
			textViewTime.setText("重新获取验证码");
			textViewTime.setEnabled(true);
		} else if (time > 0) {
			textViewTime.setText(time + "秒后重新获取");
			textViewTime.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面关闭时停止倒计时线程
		isRun = false;
	}
}
