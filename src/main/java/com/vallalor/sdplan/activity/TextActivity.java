/*
 * Shows a message with a title and a body taken from the title and msg intent extras. A new intent
 * delivered to the open screen replaces both and redraws.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.BaseResp;

public class TextActivity extends BaseActivity {


	private TextView textViewTop ;
	private TextView textViewMsg;
	private String strTop;
	private String strMsg;


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_text);
		// Extras are read before findViews, but they are only used once the views exist, in
		// updataUi.
		strTop = this.getIntent().getStringExtra("title");
		strMsg = this.getIntent().getStringExtra("msg");
		findViews();
		addAction();
		updataUi();

	}

	@Override protected void onNewIntent(Intent intent){
		strTop = intent.getStringExtra("title");
		strMsg = intent.getStringExtra("msg");
		updataUi();
	}

	/**
	 * The views change only when both strings are present. If either extra is missing, the
	 * layout's own text or the previous message stays on screen.
	 */
	private void updataUi(){
		if(strTop!=null&&strMsg!=null) {
			textViewTop.setText(strTop);
			textViewMsg.setText(strMsg);	
		}

	}


	@Override public void findViews() {
		setTitle("消息");
		textViewTop = (TextView)findViewById(R.id.textViewTop);
		textViewMsg = (TextView)findViewById(R.id.textViewMsg);
	}

	@Override public void addAction() {
		addBackAction();
	}

	@Override public void onClick(View v) {
	}


	@Override public boolean onDone(BaseResp responseBean) {
		return false;
	}

	@Override public void call(int cmdValue, Object... values) {
	}

}
