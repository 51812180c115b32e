/*
 * Account-security screen with two rows. The login-password row opens SetLoginPassActivity,
 * passing the mobile number, whether a password is already set, and a flag naming this screen. The
 * lock row opens ReSetLockActivity. Results come back through onActivityResult, keyed by the
 * request-code constants; login and pay password success are only logged there. No network
 * requests are sent, so onDone does nothing.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.LogUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.lock.LockDataKeeper;
import com.vallalor.sdplan.activity.lock.LockSetupActivity;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.utils.Global;

/**
 * 账户安全
 */
public class MyAccountSafeActivity extends BaseActivity{
	/**
	 * Values of getLoginPwdFlg(): "0" means a login password exists, and "1" means one is still
	 * needed.
	 */
	private static final String needSetPass = "1";
	private static final String haveSetPass = "0";
	
	/**
	 * Ids drawn from the shared CommonConstants.FIRST_VAL counter, distinct from each other and
	 * from other ids taken from it; their numbers depend on class-initialisation order.
	 */
	public static final int REQ_FOR_SET_LOGIN_PASS_SUCCESS = CommonConstants.FIRST_VAL++;
	public static final int REQ_FOR_SET_PAY_PASS_SUCCESS = CommonConstants.FIRST_VAL++;
	public static final int REQ_RE_SET_LOCK_PASS = CommonConstants.FIRST_VAL++;
	public static final int REQ_SET_LOACK_PASS = CommonConstants.FIRST_VAL++;
	public static final int REQ_SET_LOCK_PASS = CommonConstants.FIRST_VAL++;
	public static final int CALL_SET_LOCK_PASS_SUCCESS = CommonConstants.FIRST_VAL++;

	
	private TextView textViewSetLoginPass;// 设置登录密码
	private TextView textViewSetLockPass;// 设置安全锁

	private LinearLayout linearLayoutSetLockPass;// 设置安全锁
	private LinearLayout linearLayoutSetLoginPass;// 设置登录密码
	
	/**
	 * Static, so these values are shared by every instance of this activity; isHaveLoginPass is
	 * recomputed on each click before use.
	 */
	private static boolean isHavePayPass = false;
	private static boolean isHaveLoginPass = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_myaccoutsafe);
		findViews();
		addAction();
		setTitle("账户安全");
	}

	@Override
	public void call(int id, Object... args) {
		
	}

	@Override
	public void findViews() {
		textViewSetLoginPass = (TextView) findViewById(R.id.textViewSetLoginPass);//设置登录密码
		textViewSetLockPass = (TextView) findViewById(R.id.textViewSetLockPass);// 设置安全锁

		linearLayoutSetLoginPass = (LinearLayout) findViewById(R.id.linearLayoutSetLoginPass);//设置登录密码
		linearLayoutSetLockPass = (LinearLayout) findViewById(R.id.linearLayoutSetLockPass);//设置安全锁
	}

	@Override
	public void addAction() {
		linearLayoutSetLoginPass.setOnClickListener(this);
		linearLayoutSetLockPass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == linearLayoutSetLoginPass){
			if(Global.loginInitResp != null){
				// Flag "0" gives true; "1", any other value or null gives false, since equals on
				// the constant accepts a null argument.
				isHaveLoginPass = haveSetPass.equals(Global.loginInitResp.getLoginPwdFlg()) ? true : false;
				
				Intent intent = new Intent(this,SetLoginPassActivity.class);
				intent.putExtra("mobileNo", Global.loginInitResp.getMblNo());
				intent.putExtra("isHaveLoginPass", isHaveLoginPass);
				intent.putExtra("mActivityFlag","Accout");
				startActivityForResult(intent, REQ_FOR_SET_LOGIN_PASS_SUCCESS);
			}
		}else if (v == linearLayoutSetLockPass){
			Intent intent = new Intent(this,ReSetLockActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQ_FOR_SET_LOGIN_PASS_SUCCESS){
			if (resultCode == RESULT_OK) {
				LogUtils.debug("登录密码设置成功。");
			} 
		}else if(requestCode == REQ_FOR_SET_PAY_PASS_SUCCESS){
			if (resultCode == RESULT_OK) {
				//交易密码设置
				LogUtils.debug("交易密码设置成功。");
			} 
		}else if (requestCode == REQ_RE_SET_LOCK_PASS) {
			// A successful lock reset leads straight on to the lock setup screen.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this,LockSetupActivity.class);
				startActivity(intent);
			}
		} else if (requestCode == REQ_SET_LOACK_PASS) {
			if (resultCode == RESULT_OK) {
				runCallFunctionInHandler(CALL_SET_LOCK_PASS_SUCCESS);
			}
		} else if (requestCode == REQ_SET_LOCK_PASS) {
			// Needs both RESULT_OK and the inherited isComeFromBrowser flag. The label is cleared
			// when LockDataKeeper holds a lock password and reads "还未设置" when it holds none.
			if (resultCode == RESULT_OK && isComeFromBrowser) {
				if (LockDataKeeper.getLockPass(this) != null) {
					textViewSetLockPass.setText("");
				} else {
					textViewSetLockPass.setText("还未设置");
				}
			} 
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		runCallFunctionInHandler(CALL_SET_LOCK_PASS_SUCCESS);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		return false;
	}
	
}
