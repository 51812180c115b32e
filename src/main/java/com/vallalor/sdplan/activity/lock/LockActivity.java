/*
 * Unlocks with the gesture pattern: each finished drawing from LockPatternView is compared with
 * the pattern LockDataKeeper holds. A match sets RESULT_OK and closes the screen, first opening
 * SDMainActivity unless isfinish was passed. Whether the screen was started for a result, meaning
 * getCallingActivity is non-null, decides both the header back button and what the back key does.
 * The forget and other-account links hand over to verification screens and finish this one without
 * setting a result.
 */
package com.vallalor.sdplan.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.activity.SDMainActivity;
import com.vallalor.sdplan.activity.VerificationAccoutActivity;
import com.vallalor.sdplan.activity.VerificationMobileActivity;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.utils.Global;

/**
 * 手势密码解锁。绘制的手势与保存的一致时返回 RESULT_OK。
 * <p/>
 * 参数 isfinish：true 时解锁后关闭本页，回到打开它的页面（设置页的验证、app回到前台时的锁屏）；
 * false 时解锁后进入主页面。参数 isreset：重置手势密码前验证原手势。
 * 以 startActivityForResult 打开时是一次可以放弃的验证，返回键关闭本页（RESULT_CANCELED）；
 * 否则是锁屏，返回键把app退到后台，不解锁进不了app。
 */
public class LockActivity extends BaseActivity implements LockPatternView.OnPatternListener {

	private TextView textViewLockTip;
	private LockPatternView lockPatternView;
	private View textViewForgetLock;
	private View textViewOtherAccount;

	private boolean isFinish = false;
	private boolean isReset = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 手势锁页面本身不再弹出手势锁
		isOpenLock = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_lock);
		isFinish = getIntent().getBooleanExtra("isfinish", false);
		isReset = getIntent().getBooleanExtra("isreset", false);
		findViews();
		addAction();
	}

	@Override
	public void findViews() {
		textViewLockTip = (TextView) findViewById(R.id.textViewLockTip);
		lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
		textViewForgetLock = findViewById(R.id.textViewForgetLock);
		textViewOtherAccount = findViewById(R.id.textViewOtherAccount);
	}

	@Override
	public void addAction() {
		if (isReset) {
			setTitle("重置手势密码");
			textViewLockTip.setText("请绘制原手势密码");
		} else {
			setTitle("手势密码");
			textViewLockTip.setText("请绘制手势密码");
		}
		// getCallingActivity is non-null only for a start with startActivityForResult, so a plain
		// start hides the back view.
		if (getCallingActivity() != null) {
			addBackAction();
		} else {
			findViewById(R.id.back).setVisibility(View.GONE);
		}
		lockPatternView.setOnPatternListener(this);
		textViewForgetLock.setOnClickListener(this);
		textViewOtherAccount.setOnClickListener(this);
	}

	@Override
	public void onPatternDone(String pattern) {
		// The grid is cleared before the check, so a wrong attempt leaves an empty grid for the
		// next try.
		lockPatternView.clearPattern();
		// When no pattern is saved, getLockPass gives null and no drawing can match.
		if (pattern.equals(LockDataKeeper.getLockPass(this))) {
			setResult(RESULT_OK);
			if (!isFinish) {
				startActivity(new Intent(this, SDMainActivity.class));
			}
			finish();
		} else {
			textViewLockTip.setText("手势密码错误，请重新绘制");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == textViewForgetLock) {// 忘记手势密码：短信验证后重新设置
			Intent intent = new Intent(this, VerificationAccoutActivity.class);
			// Falls back to Global.MOBLIE when there is no login-init response.
			String mobileNo = Global.loginInitResp != null ? Global.loginInitResp.getMblNo() : Global.MOBLIE;
			intent.putExtra("mobileNo", mobileNo);
			intent.putExtra("isRestLock", true);
			startActivity(intent);
			// Finishing without setResult leaves a caller waiting for a result with
			// RESULT_CANCELED.
			finish();
		} else if (v == textViewOtherAccount) {// 使用其他账号登录
			Intent intent = new Intent(this, VerificationMobileActivity.class);
			intent.putExtra("isfromlock", true);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (getCallingActivity() != null) {
			super.onBackPressed();
		} else {
			// 锁屏不能被返回键关闭，应用退到后台
			moveTaskToBack(true);
		}
	}

	@Override
	public void call(int id, Object... args) {

	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		return false;
	}
}
