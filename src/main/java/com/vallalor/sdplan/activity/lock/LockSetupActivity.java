/*
 * Sets a new gesture pattern by asking for it twice. The first finished drawing is held in
 * firstPattern; a second drawing equal to it is saved through LockDataKeeper, and the screen then
 * closes with RESULT_OK. A different second drawing clears firstPattern, so the next drawing
 * starts over as a first one.
 */
package com.vallalor.sdplan.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.bean.resp.BaseResp;

/**
 * 设置手势密码：绘制两次，一致时保存并返回 RESULT_OK；不一致时提示并重新开始。
 */
public class LockSetupActivity extends BaseActivity implements LockPatternView.OnPatternListener {

	private TextView textViewLockTip;
	private LockPatternView lockPatternView;

	/**
	 * 第一次绘制的手势，null 表示还在第一次
	 */
	private String firstPattern = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置手势的页面本身不弹出手势锁
		isOpenLock = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_lock_setup);
		findViews();
		addAction();
	}

	@Override
	public void findViews() {
		textViewLockTip = (TextView) findViewById(R.id.textViewLockTip);
		lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
	}

	@Override
	public void addAction() {
		setTitle("设置手势密码");
		addBackAction();
		lockPatternView.setOnPatternListener(this);
		textViewLockTip.setText("请绘制手势密码");
	}

	@Override
	public void onPatternDone(String pattern) {
		// The grid is cleared after every attempt, so each drawing starts from an empty grid.
		lockPatternView.clearPattern();
		if (firstPattern == null) {
			firstPattern = pattern;
			textViewLockTip.setText("请再次绘制手势密码");
		} else if (firstPattern.equals(pattern)) {
			// Only a pattern drawn the same way twice is saved, replacing any earlier one.
			LockDataKeeper.setLockPass(this, pattern);
			setResult(RESULT_OK);
			finish();
		} else {
			// Resetting to null makes the next drawing count as the first one again.
			firstPattern = null;
			textViewLockTip.setText("请绘制手势密码");
			showToastText("两次绘制的手势不一致，请重新设置");
		}
	}

	@Override
	public void call(int id, Object... args) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		return false;
	}
}
