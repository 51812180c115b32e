/*
 * Lets the user set or change the login password for the mobile number passed in the intent.
 * onCreate reads the extras, then findViews uses the entry flag to choose whether SMS verification
 * is shown. Clicks check the two password fields and then either ask for an SMS code or submit the
 * new password through ProcessManager. onDone receives each response by its Global key. A sent SMS
 * stores the serial number and starts a background countdown thread, which posts CALL_TIME_COUNT
 * to call() every second; a saved password posts CALL_SET_LOGIN_PASS_SUCCESS, which closes the
 * screen with RESULT_OK.
 */
package com.vallalor.sdplan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.Md5;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.ChangeLoginPwdReqData;
import com.vallalor.sdplan.bean.req.SmscodeReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.SmscodeResp;
import com.vallalor.sdplan.utils.Global;

/**
 * 设置登录密码
 */
public class SetLoginPassActivity extends BaseActivity implements View.OnClickListener, ProcessListener {
	/**
	 * Each id takes the next value of the shared CommonConstants.FIRST_VAL counter when the class
	 * initialises, so it differs from every other id drawn from that counter; call() dispatches on
	 * these values.
	 */
	private static final int CALL_TIME_COUNT = CommonConstants.FIRST_VAL++;
	private static final int CALL_SET_LOGIN_PASS_SUCCESS = CommonConstants.FIRST_VAL++;
	private static final int CALL_REGISTER_SUCCESS = CommonConstants.FIRST_VAL++;
	private static final int CALL_INDEXUSERINFO_SUCCESS = CommonConstants.FIRST_VAL++;
	private static final int CALL_INDEXUSERINFO_ERROR = CommonConstants.FIRST_VAL++;
	
	//界面输入框控件
	private EditText edittextLoginPass, edittextLoginPass2, edittextSmsCode;
	private TextView textViewTime,textViewTitle;
	private Button buttonLogin;
	private String jrnNo; //短信发送流水号
	private LinearLayout linearGetCode;
	private View linearJumpPSWSet;
	
	/**
	 * The countdown thread writes this and processTimeCount reads it on the handler side; the
	 * thread resets it to 180 each time it starts.
	 */
	private int time = 180; //倒计时180秒
	/**
	 * Volatile so the false written by onDestroy is seen by the countdown loop, which then ends
	 * after at most one more sleep.
	 */
	private volatile boolean isRun = false; //判断是否运行线程
	private String mobile;
	private boolean isHaveLoginPass = false;
	/**
	 * The intent must carry this extra, because findViews and onClick call equals on it.
	 */
	private String mActivityFlag; // 进入来源，Registrer 代表注册
	
	/**
	 * Sent as ifChkNo in reqSetLoginPwd; findViews sets N on the registration path, where the SMS
	 * row is hidden.
	 */
	private String isNeedSmsCode = "Y";  // 是否需要短信校验码，Y 需要，N 不需要； 默认 为Y；
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sd_activity_set_login_pass);
		// The extras must be read before findViews, which depends on mActivityFlag.
		mobile = getIntent().getStringExtra("mobileNo");
		isHaveLoginPass = getIntent().getBooleanExtra("isHaveLoginPass", false);
		mActivityFlag = getIntent().getStringExtra("mActivityFlag");
		findViews();
		addAction();
		changeTitle();
	}
	
	private void changeTitle() {
		if(isHaveLoginPass){
			textViewTitle.setText("修改登录密码");
			edittextLoginPass.setHint("输入新登录密码");
			edittextLoginPass2.setHint("再次输入新登录密码");
		} else {
			textViewTitle.setText("设置登录密码");
			edittextLoginPass.setHint("输入登录密码");
			edittextLoginPass2.setHint("再次输入登录密码");
		}
	}
	
	@Override
	public void findViews() {
		linearGetCode= (LinearLayout) findViewById(R.id.linearSmsCodeLogin);
		linearJumpPSWSet =findViewById(R.id.linearJumpPSWSet);
		edittextLoginPass = (EditText) findViewById(R.id.edittextLoginPass);
		edittextLoginPass2 = (EditText) findViewById(R.id.edittextLoginPass2);
		edittextSmsCode = (EditText) findViewById(R.id.edittextSmsCode);
		textViewTime = (TextView) findViewById(R.id.textViewTime);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		buttonLogin = (Button) findViewById(R.id.buttonLogin);
		
		// On the registration path the SMS row is hidden and a skip link is shown instead.
		if(mActivityFlag.equals("Registrer")){
			linearGetCode.setVisibility(View.GONE);
			linearJumpPSWSet.setVisibility(View.VISIBLE);
			isNeedSmsCode = "N";
		}else{
			linearGetCode.setVisibility(View.VISIBLE);
			linearJumpPSWSet.setVisibility(View.GONE);
			isNeedSmsCode = "Y";
		}
		
	}
	
	@Override
	public void addAction() {
		setTitle(getString(R.string.jyq_title_set_login_pass));
		addBackAction();
		textViewTime.setOnClickListener(this);
		buttonLogin.setOnClickListener(this);
		linearJumpPSWSet.setOnClickListener(this);
		
	}
	
	@Override
	public void call(int id, Object... args) {
		// Both ids arrive through runCallFunctionInHandler, from the countdown thread and from
		// onDone.
		if(id == CALL_TIME_COUNT){
			processTimeCount();
		}
		else if (id == CALL_SET_LOGIN_PASS_SUCCESS) { //设置登录密码成功，返回上一页面
			showToastText(getString(R.string.sd_set_login_password_succeed));
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * Posts the current value and then decrements it once a second: 181 ticks, from 180 down to 0.
	 * The tick at 0 re-enables the link. The loop stops early when isRun turns false.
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
	public void onClick(View v) {
		// The password fields are checked before a code is requested, using the same three checks
		// as submit, so an SMS is only sent for an acceptable password.
		if (v == textViewTime) { //重新获取验证码
			if(!(getTextFromEditText(edittextLoginPass).equals(getTextFromEditText(edittextLoginPass2)))){
				showToastText(getString(R.string.jyq_err_login_pass_disagree_error));
			}else if(getTextFromEditText(edittextLoginPass).equals(mobile)){
				showToastText(getString(R.string.jyq_err_login_passandmbl_disagree_error));
			}else{
				// checkPass returns 0 when the password is accepted; any other value is a string
				// resource id that is shown as the toast.
				int  result = ValidateUtils.checkPass(getTextFromEditText(edittextLoginPass));
				if(result != 0){
					showToastText(getString(result));
				}else {
					closeKeyboard(this);
					reqSmsCode();
				}
			}
		}
		else if (v == buttonLogin) { //提交设置登录密码
			// Outside registration, an SMS response must already have set jrnNo and the entered
			// code must pass checkMblCode before the password itself is checked.
			if (!mActivityFlag.equals("Registrer")){
				if(jrnNo == null){
					showToastText(getString(R.string.jyq_err_smscode_error));
					return;
				}
				boolean result = ValidateUtils.checkMblCode(getTextFromEditText(edittextSmsCode));
				if(!result){
					showToastText(getString(R.string.jyq_err_smscode_error));
					return;
				}
			}
			if(!(getTextFromEditText(edittextLoginPass).equals(getTextFromEditText(edittextLoginPass2)))){
				showToastText(getString(R.string.jyq_err_login_pass_disagree_error));
			}else if(getTextFromEditText(edittextLoginPass).equals(mobile)){
				showToastText(getString(R.string.jyq_err_login_passandmbl_disagree_error));
			}else{
				int  result = ValidateUtils.checkPass(getTextFromEditText(edittextLoginPass));
				if(result != 0){
					showToastText(getString(result));
				}else {
					reqSetLoginPwd();
				}
			}
		} else if (v == linearJumpPSWSet) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	private void processTimeCount() {
		// Example: a tick with time 5 shows "5秒后重新获取" with the link disabled; the last tick, at 0,
		// restores the re-request text and enables the link.
		if (time <= 0){
			textViewTime.setText("重新获取验证码");
			textViewTime.setEnabled(true);
		}
		else if (time > 0){
			textViewTime.setText(time + "秒后重新获取");
			textViewTime.setEnabled(false);
		}
	}
	
	/** 获取短信验证码 */
	public void reqSmsCode() {
		showProgressDialog(false, 0);
		SmscodeReqData data = new SmscodeReqData();
		data.setMblNo(mobile);
		data.setSmsTyp("4");  //重置登录密码
		BaseReq req = new BaseReq(Global.Key_smscode, data);
		ProcessManager.getInstance().addProcess(this, req, this);
	}
	
	/** 设置登录密码 */
	public void reqSetLoginPwd() {
		showProgressDialog(false, 0);
		ChangeLoginPwdReqData reqData = new ChangeLoginPwdReqData();
		reqData.setMblNo(mobile);
		// On the registration path the code field is hidden, but its text and a null jrnNo are
		// still sent, together with ifChkNo N.
		reqData.setChkNo(getTextFromEditText(edittextSmsCode));
		reqData.setIfChkNo(isNeedSmsCode);
		reqData.setJrnNo(jrnNo);
		// Only the MD5 digest of the password's bytes, in the platform default charset, is sent.
		reqData.setLoginPwd(Md5.MD5(getTextFromEditText(edittextLoginPass).getBytes()));
		BaseReq req = new BaseReq(Global.Key_changeLoginPwd, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}
	
	/**
	 * 后台事件监听
	 */
	@Override
	public boolean onDone(BaseResp responseBean) {
		// Responses are told apart by key, and the loading dialog is dismissed for either kind.
		if(responseBean.getKey().equals(Global.Key_smscode)){
			cancelLoadingDialog();
			if (responseBean.isOk()) {
				SmscodeResp resp = (SmscodeResp) responseBean;
				jrnNo = resp.getJrnNo();
				// The countdown starts only after the server confirms the SMS, so jrnNo is already
				// set when the link is disabled.
				new Thread(runnable).start(); //开始倒计时
			}
			else{
				showToastText(responseBean.getRspInf());
			}
		}
		else if(responseBean.getKey().equals(Global.Key_changeLoginPwd)){
			cancelLoadingDialog();
			if(responseBean.isOk()){
				runCallFunctionInHandler(CALL_SET_LOGIN_PASS_SUCCESS); //回调函数，设置登录密码成功
			}
			else{
				showToastText(responseBean.getRspInf());
			}
		}
		return false;
	}
	

	@Override
	protected void onDestroy() {
		// Clearing the flag ends the countdown loop so it stops posting ticks to a finished
		// screen.
		super.onDestroy();
		// 页面关闭时停止倒计时线程
		isRun = false;
	}
}
