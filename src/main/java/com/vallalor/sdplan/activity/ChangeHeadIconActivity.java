/*
 * Shows a screen with three text options: tapping photograph or album only shows a short toast
 * with a label, and cancel closes the activity. Server responses and handler calls are ignored.
 */
package com.vallalor.sdplan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.BaseResp;

public class ChangeHeadIconActivity extends BaseActivity {

	private TextView textViewPhotograph;
	private TextView textViewAlbum;
	private TextView textViewCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_change_icon);
		
		// findViews must run before addAction, because addAction attaches listeners to the fields
		// that findViews fills.
		findViews();
		addAction();
	}
	
	@Override
	public void findViews() {
		textViewPhotograph = (TextView)findViewById(R.id.textViewPhotograph);
		textViewAlbum = (TextView)findViewById(R.id.textViewAlbum);
		textViewCancel = (TextView)findViewById(R.id.textViewCancel);
	}

	@Override
	public void addAction() {
		addBackAction();
		// All three views share this activity as their listener, and onClick tells them apart by
		// comparing references.
		textViewPhotograph.setOnClickListener(this);
		textViewAlbum.setOnClickListener(this);
		textViewCancel.setOnClickListener(this);
	}

	@Override
	public void call(int callID, Object... args) {
		
	}

	@Override
	public void onClick(View v) {
		if(v == textViewPhotograph) {
			showToastText("拍照");
		}
		if(v == textViewAlbum) {
			showToastText("相册");
		}
		if(v == textViewCancel) {
			finish();
		}
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// No request is sent from this screen, so no response is claimed as handled.
		return false;
	}
	
}
