/*
 * Shows the "my invitations" screen: onCreate loads its layout, and findViews sets the title text.
 * The call, addAction and onClick methods do nothing, and onDone returns false, so this class
 * sends no request.
 */
package com.vallalor.sdplan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.BaseResp;

/*******************************************************************************
 * "我的邀请"Activity
 */
public class MyInviteActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_my_invite);
		findViews();
		addAction();
	}
	
	@Override
	public void call(int id, Object... args) {
		
	}
	
	@Override
	public void findViews() {
		
		// The null check lets a layout without textViewTitle load without crashing.
		TextView tvTitle = (TextView) findViewById(R.id.textViewTitle);
		if (tvTitle != null) {
			tvTitle.setText("我的邀请");
		}
	}
	
	@Override
	public void addAction() {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public boolean onDone(BaseResp responseBean) {
		return false;
	}
}
