/*
 * Runs a login screen that switches between password login and SMS-code login, sends requests
 * through ProcessManager and handles the replies. Clicks and text watchers validate input and turn
 * the login button and the send-code link on or off; changeLoginFunction shows the view group for
 * the current mode. Replies arrive in onDone, keyed by request, and any UI work is posted back
 * through runCallFunctionInHandler to call() using the CALL_ ids. A background runnable drives the
 * resend countdown. A successful login fills Global, persists it, and returns the response as JSON
 * to the caller.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.CommonConstants;
import com.vallalor.common.Md5;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.LoginReqData;
import com.vallalor.sdplan.bean.req.SmscodeReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.CheckRegistResp;
import com.vallalor.sdplan.bean.resp.LoginInitResp;
import com.vallalor.sdplan.bean.resp.LoginResp;
import com.vallalor.sdplan.bean.resp.SmscodeResp;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.JYQTextWatch;
import com.vallalor.sdplan.view.MobileEditText;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ProcessListener {

	/**
	 * Each constant drawn from the shared CommonConstants.FIRST_VAL counter takes the next value
	 * when the class initialises, so these ids never repeat across classes that use the counter.
	 */
	public final static int RESULT_FROM_LOGIN = CommonConstants.FIRST_VAL++;

	private static final String GO_TO_PASS_LOGIN1 = "密码登录";
	private static final String GO_TO_SMS_CODE_LOGIN1 = "短信登录";

	/**
	 * Sent as pwdTyp so the server can tell which credential the request carries.
	 */
	private static final String LOGIN_BY_PSW = "1";// 密码登录
	private static final String LOGIN_BY_SMS = "2";// 短信登录

	private MobileEditText editTextMobileNo;
	private EditText edittextSmsCode;
	private TextView textViewTime;
	private View viewRegister;
	private TextView textViewRegister;
	private TextView textViewChangeLogin;
	private Button buttonLogin;
	private EditText editTextPass;

	/**
	 * Seconds left before a new code can be requested; the countdown thread resets it to 180 each
	 * time it starts.
	 */
	private int time = 180;
	/**
	 * Volatile because onDestroy writes it on the UI thread while the countdown thread reads it in
	 * its loop condition.
	 */
	private volatile boolean isRun = false;
	/**
	 * When true, a successful registration opens SDMainActivity instead of returning a result to
	 * the caller.
	 */
	private boolean isFromLock = false;
	private LinearLayout linearSmsCodeLogin;
	private boolean isSmsCodeLogin = false;
	/**
	 * Last successful login reply; gotoResult serialises it into the result intent.
	 */
	private LoginResp resp;

	/**
	 * jrnNo comes from the launching intent first and is replaced by each SMS-code reply; only SMS
	 * logins send it.
	 */
	private String mobile, jrnNo;

	private final static int CALL_VER_MOBILE_GET_SMS_CODE_SUCCESS = CommonConstants.FIRST_VAL++;// 验证手机号
																								// 获取短信验证码
	private final static int CALL_LOGIN_INIT = CommonConstants.FIRST_VAL++;// 登录初始化
	private final static int CALL_GO_TO_LOGIN = CommonConstants.FIRST_VAL++;// 转至登录页
	private final static int CALL_GO_TO_REGISTER = CommonConstants.FIRST_VAL++;// 转至注册页
	private final static int CALL_SET_RESULT = CommonConstants.FIRST_VAL++;// 设置返回值
	private final static int CALL_TIME_COUNT = CommonConstants.FIRST_VAL++;// 短信验证倒数计时处理
	private final static int CALL_LOGIN_SUCCESS = CommonConstants.FIRST_VAL++;// 登录成功处理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_login);
		this.isFromLock = this.getIntent().getBooleanExtra("isfromlock", false);
		this.mobile = this.getIntent().getStringExtra("mobileNo");
		this.jrnNo = this.getIntent().getStringExtra("jrnNo");
		findViews();
		addAction();
	}

	@Override
	public void findViews() {
		this.editTextMobileNo = (MobileEditText) this
				.findViewById(R.id.editTextMobileNo);
		this.textViewTime = (TextView) this.findViewById(R.id.textViewTime);
		this.edittextSmsCode = (EditText) this
				.findViewById(R.id.edittextSmsCode);
		this.buttonLogin = (Button) this.findViewById(R.id.buttonLogin);
		this.editTextPass = (EditText) this.findViewById(R.id.editTextPass);
		this.viewRegister = this.findViewById(R.id.textViewRegister);
		this.textViewRegister = (TextView) this
				.findViewById(R.id.textViewRegister);
		this.textViewChangeLogin = (TextView) this
				.findViewById(R.id.textViewChangeLogin);
		this.linearSmsCodeLogin = (LinearLayout) this
				.findViewById(R.id.linearSmsCodeLogin);

		this.textViewTime.setText("获取验证码");
		// Pre-fills the number passed by the caller, if any.
		this.editTextMobileNo.setText(this.getIntent().getStringExtra(
				"mobileNo"));

		// isSmsCodeLogin starts false, so the screen opens in password mode.
		this.changeLoginFunction();
	}

	@Override
	public void addAction() {
		this.setTitle("登录");
		this.addBackAction();

		this.textViewTime.setOnClickListener(this);
		this.buttonLogin.setOnClickListener(this);
		this.textViewChangeLogin.setOnClickListener(this);
		this.viewRegister.setOnClickListener(this);

		this.edittextSmsCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both watchers set the same button, and each one disables it when its own mode is
				// not active, so the button tracks only the field of the current mode.
				boolean result = ValidateUtils.checkMblCode(getTextFromEditText(edittextSmsCode));
				if (isSmsCodeLogin && result) {
					buttonLogin.setEnabled(true);
				} else{
					buttonLogin.setEnabled(false);
				}
			}
		});

		this.editTextPass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A password needs at least 6 characters to enable login: "abc12" keeps the button
				// off, while "abc123" turns it on.
				if (!isSmsCodeLogin && s != null && getTextFromEditText(editTextPass).length() >= 6) {
					buttonLogin.setEnabled(true);
				} else {
					buttonLogin.setEnabled(false);
				}

			}
		});
		this.editTextMobileNo.setJyqTextWatch(new JYQTextWatch() {

			@Override
			public void onTextChanged(String text) {
				// The send-code link can be clicked only while the typed number passes checkMblNo.
				if (ValidateUtils.checkMblNo(text)) {
					textViewTime.setEnabled(true);
				} else {
					textViewTime.setEnabled(false);
				}

			}
		});
	}

	@Override
	public void call(int id, Object... args) {
		// Runs on the handler thread that runCallFunctionInHandler posts to, so it is safe to
		// touch views here.
		if (id == CALL_TIME_COUNT) {
			this.processTimeCount();
		} else if (id == CALL_LOGIN_SUCCESS) {
			// args[0] is the BaseResp that onDone passed on for Key_login.
			this.resp = (LoginResp) args[0];
			if (resp != null) {
				Global.isLogin = true;
				Global.TOKEN_ID = this.resp.getTokenId();
				Global.USER_NO = this.resp.getUsrNo();
				Global.USER_NAME = this.resp.getUsername();
				// Copies the profile and card fields into a LoginInitResp kept in
				// Global.loginInitResp.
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

				// Persistence runs only after every Global field above has been assigned.
				DataKeeper.save(this);

				this.gotoResult();
			}
		} else if (id == CALL_GO_TO_REGISTER) {
			Intent intent = new Intent(this, RegisterActivity.class);
			this.startActivityForResult(intent, CALL_GO_TO_REGISTER);
		} else if (id == CALL_VER_MOBILE_GET_SMS_CODE_SUCCESS) {
			SmscodeResp resp = (SmscodeResp) args[0];
			if(resp==null){
				this.showToastText(getString(R.string.jyq_err_smscode_error));
			}else{
				this.jrnNo = resp.getJrnNo();
			}
		} else if (id == CALL_SET_RESULT) {
			// Registration success counts as logged in. In the lock-screen case this branch starts
			// the main screen without calling finish().
			Global.isLogin = true;
			if(isFromLock){
				Intent intent = new Intent(this, SDMainActivity.class);
				this.startActivity(intent);
			}else{
				this.gotoResult();
			}
		}
	}

	public void gotoResult() {
		// Reuses the launching intent as the result, adding the login reply as JSON under
		// "loginMsg".
		Intent intent = this.getIntent();
		String loginMsg = JSON.toJSONString(resp);
		intent.putExtra("loginMsg", loginMsg);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		if (v == this.viewRegister) {
			Intent intent = new Intent(this, RegisterActivity.class);
			// The request code CALL_GO_TO_REGISTER is what onActivityResult checks for.
			this.startActivityForResult(intent, CALL_GO_TO_REGISTER);
		} else if (v == this.textViewTime) {
			// The number is read at click time, so the code request always uses what the field
			// shows now.
			this.mobile = this.editTextMobileNo.getMobileNo();
			this.reqSmsCode();
		} else if (v == this.buttonLogin) {
			this.mobile = this.editTextMobileNo.getMobileNo();
			// Checks run in order: an invalid SMS code, then a password equal to the mobile
			// number, then any non-zero checkPass result. Each one stops with a toast; only input
			// that passes all of them reaches reqLogin.
			boolean result = ValidateUtils.checkMblCode(getTextFromEditText(edittextSmsCode));
			if (isSmsCodeLogin && !result) {
				this.showToastText(getString(R.string.jyq_err_smscode_error));
			} else if (!isSmsCodeLogin && this.getTextFromEditText(this.editTextPass).equals(this.mobile)) {
				this.showToastText(getString(R.string.jyq_err_login_pass_error));
			} else if (!isSmsCodeLogin && 0 != ValidateUtils.checkPass(this.getTextFromEditText(this.editTextPass))) {
				this.showToastText(getString(R.string.jyq_err_login_pass_error));
			} else {

				this.closeKeyboard(this);
				this.reqLogin();
			}
		} else if (v == this.textViewChangeLogin) {
			// Text watchers fire only when text changes, so a mode switch must recompute the
			// button state for the field that is now active.
			if (this.isSmsCodeLogin) {
				this.isSmsCodeLogin = false;
				if(getTextFromEditText(editTextPass).length()<6){
					buttonLogin.setEnabled(false);
				}else {
					buttonLogin.setEnabled(true);
				}
				
			} else {
				this.isSmsCodeLogin = true;
				boolean result = ValidateUtils.checkMblCode(getTextFromEditText(edittextSmsCode));
				if (isSmsCodeLogin && result) {
					buttonLogin.setEnabled(true);
				} else{
					buttonLogin.setEnabled(false);
				}
				
			}
			this.changeLoginFunction();
		}
	}

	private void processTimeCount() {
		// The thread posts while time runs from 180 down to 0 and decrements after each post. The
		// handler reads the value when it runs, so once time passes 0 the link returns as "retry"
		// and is enabled again.
		if (this.time <= 0) {
			this.textViewTime.setText("重新获取验证码");
			this.textViewTime.setEnabled(true);
		} else if (this.time > 0) {
			textViewTime.setText(this.time + "秒后重新获取");
			textViewTime.setEnabled(false);
		}
	}

	/**
	 * Shows a progress dialog without a timeout and submits under Global.Key_login; the reply
	 * comes back through onDone.
	 */
	public void reqLogin() {
		this.showProgressDialog(false, 0);
		LoginReqData reqData = new LoginReqData();
		reqData.setMblNo(this.mobile);
		reqData.setClientId("YOUR_CLIENT_ID");
		// SMS mode sends the typed code, the stored jrnNo, pwdTyp "2" and IfChkNo "Y" with an
		// empty password. Password mode sends the MD5 of the password's bytes, pwdTyp "1", IfChkNo
		// "N" and no jrnNo.
		if (this.isSmsCodeLogin) {
			reqData.setLoginPwd("");
			reqData.setChkNo(this.getTextFromEditText(this.edittextSmsCode));
			reqData.setJrnNo(this.jrnNo);
			reqData.setPwdTyp(LOGIN_BY_SMS);
			reqData.setIfChkNo("Y");
		} else {
			reqData.setChkNo("");
			reqData.setPwdTyp(LOGIN_BY_PSW);
			reqData.setJrnNo(null);
			reqData.setLoginPwd(Md5.MD5(this.getTextFromEditText(
					this.editTextPass).getBytes()));
			reqData.setIfChkNo("N");
		}
		BaseReq req = new BaseReq(Global.Key_login, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);

	}

	public void reqSmsCode() {
		this.showProgressDialog(false, 0);
		SmscodeReqData data = new SmscodeReqData();
		data.setMblNo(this.mobile);
		// Requests a code for the number captured in onClick; a success reply starts the
		// countdown.
		data.setSmsTyp("1");
		BaseReq req = new BaseReq(Global.Key_smscode, data);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		this.cancelLoadingDialog();
		if (responseBean.getKey().equals(Global.Key_smscode)) {
			if (responseBean.isOk()) {
				SmscodeResp resp = (SmscodeResp) responseBean;
				// jrnNo is saved at once, so a login sent before the posted call() runs already
				// carries it.
				this.jrnNo = resp.getJrnNo();
				new Thread(runnable).start();
				this.runCallFunctionInHandler(
						CALL_VER_MOBILE_GET_SMS_CODE_SUCCESS, responseBean);
			} else {
				this.cancelLoadingDialog();
				this.showToastText(responseBean.getRspInf());
			}
		} else if (responseBean.getKey().equals(Global.Key_checkRegist)) {
			this.cancelLoadingDialog();
			if (responseBean.isOk()) {
				CheckRegistResp resp = (CheckRegistResp) responseBean;
				// A registedFlg of "0" sends the user to registration.
				if (resp.getRegistedFlg().equals("0")) {
					this.runCallFunctionInHandler(CALL_GO_TO_REGISTER);
				}
			} else {
				this.showToastText(responseBean.getRspInf());
			}

		} else if (responseBean.getKey().equals(Global.Key_login)) {
			if (responseBean.isOk()) {
				this.runCallFunctionInHandler(CALL_LOGIN_SUCCESS, responseBean);
			} else {
				this.cancelLoadingDialog();
				this.showToastText(responseBean.getRspInf());
			}
		} else if (responseBean.getKey().equals(Global.Key_loginInit)) {
			this.runCallFunctionInHandler(CALL_LOGIN_INIT, responseBean);
		}
		return false;
	}

	/**
	 * The toggle label always names the other mode, the one a tap would switch to.
	 */
	public void changeLoginFunction() {
		if (this.isSmsCodeLogin) {
			this.linearSmsCodeLogin.setVisibility(View.VISIBLE);
			this.editTextPass.setVisibility(View.GONE);
			this.textViewChangeLogin.setText(GO_TO_PASS_LOGIN1);
		} else {
			this.linearSmsCodeLogin.setVisibility(View.GONE);
			this.editTextPass.setVisibility(View.VISIBLE);
			this.textViewChangeLogin.setText(GO_TO_SMS_CODE_LOGIN1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a registration that ends with RESULT_OK completes the login; cancelling it leaves
		// this screen open.
		if (requestCode == CALL_GO_TO_REGISTER) {
			if (resultCode == RESULT_OK) {
				this.runCallFunctionInHandler(CALL_SET_RESULT, data);
			}
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			time = 180;
			isRun = true;
			// Stops when time goes below zero or when isRun is cleared. With one-second sleeps, a
			// full run posts 181 ticks.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面关闭时停止倒计时线程
		isRun = false;
	}
}
