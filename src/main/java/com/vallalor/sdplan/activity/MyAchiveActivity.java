/*
 * Opens the achievements layout and sets its title text when the layout has a textViewTitle view.
 * It loads no data and all its callbacks are empty, so the screen shows only what the layout
 * itself contains.
 */
package com.vallalor.sdplan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.BaseResp;

/**我的成就
 */
public class MyAchiveActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_myachive);
		findViews();
		addAction();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void findViews() {
		TextView tvTitle = (TextView) findViewById(R.id.textViewTitle);
		if (tvTitle != null) {
			tvTitle.setText("我的成就");
		}
	}

	@Override
	public void addAction() {

	}

	@Override
	public void call(int id, Object... args) {

	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		return false;
	}
	
}
