/*
 * Customer-service screen with a single clickable row. Tapping the row opens a confirmation
 * dialog, and confirming it fires a call intent to a fixed number. The cancel button has no
 * listener and only dismisses the dialog.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.BaseResp;

/** 客户服务 */
public class CustomerServiceActivity extends BaseActivity {

	private LinearLayout linearMbl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_customer_service);

		findViews();
		addAction();

		// The title is set after the layout is inflated, so it applies to the title view of the
		// loaded layout.
		setTitle("客户服务");
	}

	@Override
	public void findViews() {
		linearMbl = (LinearLayout) findViewById(R.id.linearMbl);
	}

	@Override
	public void addAction() {
		addBackAction();
		linearMbl.setOnClickListener(this);
	}

	@Override
	public void call(int callID, Object... args) {

	}

	@Override
	public void onClick(View v) {
		if (v == linearMbl) {
			// The dialog text comes from string resources. A null listener on the cancel button
			// means cancelling does nothing beyond closing the dialog.
			showConfirmDialog(getString(R.string.jyq_err_title_error), getString(R.string.jyq_err_call_mbl_error),
					"取消", null, "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// ACTION_CALL places the call directly instead of opening the dialer,
							// which requires the CALL_PHONE permission.
							intent.setAction(Intent.ACTION_CALL);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.parse("tel:40000-00000"));
							startActivity(intent);
						}
					});
		}
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		return false;
	}
}
