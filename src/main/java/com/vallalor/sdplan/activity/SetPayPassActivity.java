/*
 * Sets or changes the transaction password for the mobile number passed in the intent, and always
 * requires SMS verification. Clicking the time link checks the password fields and requests a
 * code. Once the server confirms, onDone stores the serial number and starts a thread that posts a
 * countdown tick to call() each second. Submitting checks the serial number, the code and the
 * password, then sends the MD5 digest. Success posts CALL_SET_PAY_PASS_SUCCESS, which finishes
 * with RESULT_OK.
 */
package com.vallalor.sdplan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.Md5;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.SetPayPwdReqData;
import com.vallalor.sdplan.bean.req.SmscodeReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.SmscodeResp;
import com.vallalor.sdplan.utils.Global;

/**
 * 设置支付密码
 */
public class SetPayPassActivity extends BaseActivity implements View.OnClickListener, ProcessListener {
	/**
	 * Drawn from the shared CommonConstants.FIRST_VAL counter, so these ids differ from others
	 * drawn from it; call() dispatches on them.
	 */
	private static final int CALL_TIME_COUNT = CommonConstants.FIRST_VAL++;
	private static final int CALL_SET_PAY_PASS_SUCCESS = CommonConstants.FIRST_VAL++;
	
	//界面输入框控件
	private EditText edittextLoginPass, edittextLoginPass2, edittextSmsCode;
	private TextView textViewTime,textViewTitle;
	private Button buttonLogin;
	private String jrnNo; //短信发送流水号
	
	/**
	 * The countdown thread writes this and processTimeCount reads it; each new thread resets it to
	 * 180.
	 */
	private int time = 180; //倒计时180秒
	/**
	 * Volatile so onDestroy's false reaches the countdown loop.
	 */
	private volatile boolean isRun = false; //判断是否运行线程
	private String mobile;
	private boolean isHavePayPass = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.jyq_activity_set_pay_pass);
		mobile = getIntent().getStringExtra("mobileNo");
		// Chooses only the title and hint texts in changeTitle; the verification flow is the same
		// either way.
		isHavePayPass = getIntent().getBooleanExtra("isHavePayPass", false);
		findViews();
		addAction();
		changeTitle();
	}
	
	public void changeTitle() {
		if(isHavePayPass){
			textViewTitle.setText("修改交易密码");
			edittextLoginPass.setHint("输入新交易密码");
			edittextLoginPass2.setHint("再次输入新交易密码");
		} else {
			textViewTitle.setText("设置交易密码");
			edittextLoginPass.setHint("输入交易密码");
			edittextLoginPass2.setHint("再次输入交易密码");
		}
	}
	
	@Override
	public void findViews() {
		edittextLoginPass = (EditText) findViewById(R.id.edittextLoginPass);
		edittextLoginPass2 = (EditText) findViewById(R.id.edittextLoginPass2);
		edittextSmsCode = (EditText) findViewById(R.id.edittextSmsCode);
		textViewTime = (TextView) findViewById(R.id.textViewTime);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		buttonLogin = (Button) findViewById(R.id.buttonLogin);
	}
	
	@Override
	public void addAction() {
		addBackAction();
		textViewTime.setOnClickListener(this);
		buttonLogin.setOnClickListener(this);
	}
	
	@Override
	public void call(int id, Object... args) {
		if(id == CALL_TIME_COUNT){
			processTimeCount();
		}
		else if (id == CALL_SET_PAY_PASS_SUCCESS) { //设置交易密码成功，返回页面
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * Posts the tick and then decrements once a second: 181 ticks from 180 to 0, stopping early
	 * when isRun is cleared.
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
		// A code is requested only when both entries match, differ from the mobile number and pass
		// checkPass.
		if (v == textViewTime) { //重新获取验证码
			if(!(getTextFromEditText(edittextLoginPass).equals(getTextFromEditText(edittextLoginPass2)))){
				showToastText(getString(R.string.jyq_err_login_pass_disagree_error));
			}else if(getTextFromEditText(edittextLoginPass).equals(mobile)){
				showToastText(getString(R.string.jyq_err_login_passandmbl_disagree_error));
			}else{
				int result = ValidateUtils.checkPass(getTextFromEditText(edittextLoginPass));
				if(result != 0){
					showToastText(getString(result));
				}else {
					 reqSmsCode();
				}
			}
		}
		else if (v == buttonLogin) { //提交设置交易密码
			// Checks run in order: SMS sent, entries match, code format, password differs from
			// mobile, checkPass. Only then is the keyboard closed and the request sent.
			if (jrnNo == null) {
				showToastText(getString(R.string.jyq_err_smscode_error));
			}
			else{
				if(!(getTextFromEditText(edittextLoginPass).equals(getTextFromEditText(edittextLoginPass2)))){
					showToastText(getString(R.string.jyq_err_login_pass_disagree_error));
				}else{
					boolean result = ValidateUtils.checkMblCode(getTextFromEditText(edittextSmsCode));
					if (!result){
						showToastText(getString(R.string.jyq_err_smscode_error));
					}else if(getTextFromEditText(edittextLoginPass).equals(mobile)){
						showToastText(getString(R.string.jyq_err_login_passandmbl_disagree_error));
					}else{
						int pass = ValidateUtils.checkPass(getTextFromEditText(edittextLoginPass));
						if(pass != 0){
							showToastText(pass);
						}else{
							closeKeyboard(this);
							reqSetPayPwd();
						}
					}
				}
			}
		}
	}
	
	private void processTimeCount(){
		// Example: time 12 shows "12秒后重新获取" with the link disabled; time 0 restores the re-request
		// text and enables it.
		if (time <= 0){
			textViewTime.setText("重新获取验证码");
			textViewTime.setEnabled(true);
		}
		else if (time > 0){
			textViewTime.setText(time + "秒后重新获取");
			textViewTime.setEnabled(false);
		}
	}
	
	/** 获取短信验证码*/
	public void reqSmsCode(){
		showProgressDialog(false, 0);
		SmscodeReqData data = new SmscodeReqData();
		data.setMblNo(mobile);
		data.setSmsTyp("6"); //修改支付密码
		BaseReq req = new BaseReq(Global.Key_smscode, data);
		ProcessManager.getInstance().addProcess(this, req, this);
	}
	
	/** 设置交易密码*/
	public void reqSetPayPwd(){
		showProgressDialog(false, 0);
		SetPayPwdReqData reqData = new SetPayPwdReqData();
		reqData.setMblNo(mobile);
		reqData.setChkNo(getTextFromEditText(edittextSmsCode));
		reqData.setJrnNo(jrnNo);
		// The password text is sent only as the MD5 digest of its bytes.
		reqData.setPayPwd(Md5.MD5(getTextFromEditText(edittextLoginPass).getBytes()));
		BaseReq req = new BaseReq(Global.Key_setPayPwd, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}
	
	/**
	 * 后台事件监听
	 */
	@Override
	public boolean onDone(BaseResp responseBean) {
		// The loading dialog is dismissed for either response; the serial number is stored before
		// the countdown starts.
		if(responseBean.getKey().equals(Global.Key_smscode)) {
			cancelLoadingDialog();
			if (responseBean.isOk()) {
				SmscodeResp resp = (SmscodeResp) responseBean;
				jrnNo = resp.getJrnNo();
				new Thread(runnable).start(); //开始倒计时
			}
			else{
				showToastText(responseBean.getRspInf());
			}
		}
		else if(responseBean.getKey().equals(Global.Key_setPayPwd)){
			cancelLoadingDialog();
			if(responseBean.isOk()){
				// Success shows no toast; the handler call only sets RESULT_OK and closes the
				// screen.
				runCallFunctionInHandler(CALL_SET_PAY_PASS_SUCCESS); //回调函数，设置交易密码成功
			}
			else{
				showToastText(responseBean.getRspInf());
			}
		}
		return false;
	}
	/**
	 * 判断字符串是否所有字符都相同
	 */
	public static boolean equalStr(String numOrStr) {
		boolean flag = true;
		char firstChar = numOrStr.charAt(0);
		for (int i = 0; i < numOrStr.length(); i++) {
			if (firstChar != numOrStr.charAt(i)){
				flag = false;
				break;
			}
		}
		return flag;
	}
	

	@Override
	protected void onDestroy() {
		// Clearing the flag stops the countdown loop once the screen is gone.
		super.onDestroy();
		// 页面关闭时停止倒计时线程
		isRun = false;
	}
}
