/*
 * Registers a user by mobile number and SMS code, then hands off to setting a login password.
 * Tapping the time label requests an SMS code; a successful reply stores the journal number and
 * starts a background countdown that ticks the label once a second. The register button sends the
 * mobile number, code and journal number, and a successful reply fills the login fields in Global,
 * saves them with DataKeeper and opens SetLoginPassActivity for a result. Server replies arrive in
 * onDone and are handed to call() through runCallFunctionInHandler with one of the CALL_ ids.
 */
package com.vallalor.sdplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.BaseReqData;
import com.vallalor.sdplan.bean.req.RegistReqData;
import com.vallalor.sdplan.bean.req.SmscodeReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.H5ListResp;
import com.vallalor.sdplan.bean.resp.LoginInitResp;
import com.vallalor.sdplan.bean.resp.RegistResp;
import com.vallalor.sdplan.bean.resp.SmscodeResp;
import com.vallalor.sdplan.bean.resp.UsrTotalAssetsResp;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.MobileEditText;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		ProcessListener {
	/**
	 * Each id takes the next value of the shared counter CommonConstants.FIRST_VAL as the class
	 * loads, so these ids differ from each other; CALL_PSW_SET is also used as the request code
	 * for the password screen.
	 */
	private static final int CALL_TIME_COUNT = CommonConstants.FIRST_VAL++;
	private static final int CALL_PSW_SET = CommonConstants.FIRST_VAL++;
	private static final int CALL_REGISTER_SUCCESS = CommonConstants.FIRST_VAL++;
	private static final int CALL_INDEXUSERINFO_SUCCESS = CommonConstants.FIRST_VAL++;
	private static final int CALL_INDEXUSERINFO_ERROR = CommonConstants.FIRST_VAL++;
	private static final int CALL_H5LIST_GOTO_WEB = CommonConstants.FIRST_VAL++;

	/**
	 * Seconds left in the countdown: the background thread writes it and processTimeCount reads it
	 * when a tick is handled.
	 */
	private int time = 180;
	/**
	 * Starts as the intent's "jrnNo", is replaced by each successful SMS code reply, and goes into
	 * the register request.
	 */
	private String jrnNo;
	/**
	 * Volatile so that the false written in onDestroy is seen by the countdown thread's loop
	 * check.
	 */
	private volatile boolean isRun = false;
	private boolean isCheck = false;

	private MobileEditText editTextMobileNo;// 手机号
	private EditText edittextSmsCode;// 验证码
	private Button buttonRegister;// 注册
	private TextView textViewTime;// 验证码获取时间
	private TextView textViewAgreement;// 协议
	/**
	 * Last successful registration reply, kept so gotoResult can send it back as JSON.
	 */
	private RegistResp resp;
	private String mobile;
	private String mActivityFlag;
	
	/**
	 * Countdown: resets to 180 and posts a tick before each decrement, so ticks run from 180 down
	 * to 0 (181 ticks, about three minutes) unless isRun is cleared; an interrupted sleep is only
	 * printed and the loop goes on.
	 */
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_register);
		findViews();
		addAction();
	}

	@Override
	public void findViews() {
		editTextMobileNo = (MobileEditText) findViewById(R.id.editTextMobileNo);
		textViewTime = (TextView) findViewById(R.id.textViewTime);
		textViewAgreement = (TextView) findViewById(R.id.textViewAgreement);
		edittextSmsCode = (EditText) findViewById(R.id.edittextSmsCode);
		buttonRegister = (Button) findViewById(R.id.buttonRegister);
		isCheck = true;
		textViewTime.setText("获取验证码");// 设置文字
		// Both the field and mobile start from the intent's "mobileNo"; mobile is read again from
		// the field when a code is requested.
		editTextMobileNo.setText(getIntent().getStringExtra("mobileNo"));// 设置注册手机号
		mobile = getIntent().getStringExtra("mobileNo");
		jrnNo = getIntent().getStringExtra("jrnNo");
	}

	@Override
	public void addAction() {
		addBackAction();
		textViewTime.setOnClickListener(this);
		buttonRegister.setOnClickListener(this);
		textViewAgreement.setOnClickListener(this);
		edittextSmsCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs after every edit: the button is enabled only while the code passes checkMblCode
			// and isCheck is set, otherwise it is disabled.
			@Override
			public void afterTextChanged(Editable s) {
				boolean result = ValidateUtils
						.checkMblCode(getTextFromEditText(edittextSmsCode));
				if (result && isCheck) {
					buttonRegister.setEnabled(true);
				} else {
					buttonRegister.setEnabled(false);
				}

			}
		});

	}

	@Override
	public void call(int id, Object... args) {
		
		if(id == CALL_TIME_COUNT){
			processTimeCount();
		} else if(id == CALL_H5LIST_GOTO_WEB) {
			
			// Opens the URL of the first H5 entry whose type is "11"; a null reply, an empty list
			// or no match opens nothing.
			H5ListResp resp = (H5ListResp) args[0];
			
			if (resp == null || resp.getH5List() == null || resp.getH5List().size() <= 0) {
				return;
			}
			
			String url = null;
			
			for(int i = 0 ; i < resp.getH5List().size() ; i ++) {
				if("11".equals(resp.getH5List().get(i).getType())) {
					url = resp.getH5List().get(i).getUrl();
					break;
				}
			}
			
			if (url != null) {
				Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
				intent.putExtra("url", url);
				this.startActivity(intent);
			}
		} else if(id == CALL_REGISTER_SUCCESS) {
			// Saved in the field so that gotoResult can serialize it later.
			resp = (RegistResp) args[0];
			
			if(resp != null) {
				//将四个重要Global参数填写到Global中
				Global.isLogin = true;
				Global.TOKEN_ID = resp.getTokenId();
				Global.USER_NO = resp.getUsrNo();
				Global.MOBLIE = resp.getMblNo();

				// Only the user number and mobile number are filled in this LoginInitResp.
				LoginInitResp loginInitResp = new LoginInitResp();
				loginInitResp.setUsrNo(resp.getUsrNo());
				loginInitResp.setMblNo(resp.getMblNo());
				
				Global.loginInitResp = loginInitResp;
				
				DataKeeper.save(this);// 存储信息
			
				// 跳转到设置登录密码页面
				Intent intent = new Intent(this, SetLoginPassActivity.class);
				intent.putExtra("mobileNo", mobile);
				intent.putExtra("mActivityFlag", "Registrer");
				// The result comes back in onActivityResult under CALL_PSW_SET.
				startActivityForResult(intent, CALL_PSW_SET);
			}
		} else if (id == CALL_INDEXUSERINFO_SUCCESS) {
			// A null reply still finishes through gotoResult, but only a non-null one is stored
			// and saved.
			UsrTotalAssetsResp infoResp = (UsrTotalAssetsResp) args[0];
			if (infoResp == null) {
				gotoResult();
			} else {
				Global.indexUserInfoResp = infoResp;
				DataKeeper.saveIndexUserInfoResp(RegisterActivity.this);
				gotoResult();
			}
		} else if (id == CALL_INDEXUSERINFO_ERROR) {
			gotoResult();
		}
	}
	
	/**
	 * Returns the intent that started this screen, with "loginMsg" set to the JSON of resp, as
	 * RESULT_OK, and finishes.
	 */
	public void gotoResult() {
		Intent intent = getIntent();
		String loginMsg = JSON.toJSONString(resp);
		intent.putExtra("loginMsg", loginMsg);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		if (v == textViewTime) {
			// Takes the number as currently edited, so the SMS request and the later register
			// request both use it.
			mobile = editTextMobileNo.getMobileNo();
			reqSmsCode();
		} else if (v == buttonRegister) {
			// Checks the code again on click and shows a toast instead of sending when it fails or
			// isCheck is false.
			boolean result = ValidateUtils
					.checkMblCode(getTextFromEditText(edittextSmsCode));
			if (!result) {
				showToastText(getString(R.string.jyq_err_smscode_error));
				return;
			}
			
			if(!isCheck) {
				showToastText(getString(R.string.jyq_err_register_agreement_error));
				return;
			}
			
			closeKeyboard(this);
			
			reqRegister();
		} else if(v==textViewAgreement){
			Intent intent=new Intent(RegisterActivity.this,AgreementActivity.class);
			intent.putExtra("type", "user");
			RegisterActivity.this.startActivity(intent);
			// Along with the agreement screen, the H5 list is requested, and a type "11" entry in
			// the reply also opens WebActivity.
			reqH5List();
		}
	}

	// 倒计时
	private void processTimeCount() {
		// The time <= 0 case also covers -1, which is reached when the final decrement runs before
		// the tick for 0 is handled; it re-enables the label.
		if (time <= 0) {
			textViewTime.setText("重新获取验证码");
			textViewTime.setEnabled(true);
		} else if (time > 0) {
			textViewTime.setText(time + "秒后重新获取");
			textViewTime.setEnabled(false);
		}
	}

	public void reqRegister() {
		showProgressDialog(false, 0);
		RegistReqData reqData = new RegistReqData();
		reqData.setMblNo(mobile);
		reqData.setClientId("32432rew34rwefwe");
		reqData.setChkNo(getTextFromEditText(edittextSmsCode));
		reqData.setJrnNo(jrnNo);
		reqData.setRecCode(null);

		BaseReq req = new BaseReq(Global.Key_regist, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	public void reqSmsCode() {
		showProgressDialog(false, 0);
		SmscodeReqData data = new SmscodeReqData();
		data.setMblNo(mobile);
		data.setSmsTyp("1");
		BaseReq req = new BaseReq(Global.Key_smscode, data);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	public void reqIndexUserInfo() {
		BaseReqData reqData = new BaseReqData();
		BaseReq req = new BaseReq(Global.Key_usrTotalAssets, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}
	
	private void reqH5List() {
		BaseReqData reqData= new BaseReqData();
		BaseReq req= new BaseReq(Global.Key_h5List, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		cancelLoadingDialog();
		if (responseBean.getKey().equals(Global.Key_smscode)) {
			if (responseBean.isOk()) {
				SmscodeResp resp = (SmscodeResp) responseBean;
				jrnNo = resp.getJrnNo();
				// Each successful code request starts a new countdown thread, and its first tick
				// disables the label.
				new Thread(runnable).start();
			} else {
				showToastText(responseBean.getRspInf());
			}
		} else if(responseBean.getKey().equals(Global.Key_h5List)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_H5LIST_GOTO_WEB, responseBean);
			}
		} else if (responseBean.getKey().equals(
				Global.Key_usrTotalAssets)) {
			cancelLoadingDialog();

			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_INDEXUSERINFO_SUCCESS, responseBean);
			} else {
				runCallFunctionInHandler(CALL_INDEXUSERINFO_ERROR);
			}
		} else if(responseBean.getKey().equals(Global.Key_regist)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_REGISTER_SUCCESS, responseBean);
			}
			else {
				cancelLoadingDialog();
				showToastText(responseBean.getRspInf());
			}
		}

		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the password screen closes this one, passing RESULT_OK up without
		// data.
		if (requestCode == CALL_PSW_SET && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面关闭时停止倒计时线程
		isRun = false;
	}
}
