/*
 * Collects a real name and an ID card number, checks them locally, and submits them for real-name
 * certification. ID digits are typed on an in-layout KeyboardView built from
 * R.xml.keyboard_idcard, which edits the ID field directly at the cursor. The back key hides that
 * keyboard first and closes the screen only if the keyboard is already hidden. On a successful
 * server reply, the number and name are returned to the caller with RESULT_OK.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.CertificationReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.IDCardEditText;

public class VerificationStatusActivity extends BaseActivity implements View.OnClickListener, ProcessListener {
	// 实名认证成功
	private static final int CALL_VER_STATUS_SUCCESS = CommonConstants.FIRST_VAL++;

	// 控件相关
	private EditText editTextUserName;
	private IDCardEditText editTextUserNo;
	private Button buttonOk;
	private KeyboardView keyboardView; 
	private Keyboard keyboard; 
	// 页面相关
	private String userName;
	private String userNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_verification_status);
		findViews();
		addAction();
		// Built after findViews so that keyboardView already exists; the ID field is then given
		// this view to show.
		keyboard = new Keyboard(this, R.xml.keyboard_idcard);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		editTextUserNo.setKeyboardView(keyboardView);
	}

	@Override
	public void findViews() {
		editTextUserName = (EditText) findViewById(R.id.editTextUserName);
		editTextUserNo = (IDCardEditText) findViewById(R.id.editTextUserNo);
		buttonOk = (Button) findViewById(R.id.buttonOk);
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
 
		editTextUserNo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs closeKeyboard on touch; returning false lets the field still handle the
				// touch and take focus.
				closeKeyboard(VerificationStatusActivity.this);
				return false;
			}
		});

		editTextUserNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides only the custom KeyboardView, not any other input method.
				if (!hasFocus) {
					hideKeyboard();
				}
			}
		});

		keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			 

			@Override
			public void onText(CharSequence text) {

			}

			@Override
			public void swipeUp() {

			}

			@Override
			public void swipeRight() {

			}

			@Override
			public void swipeLeft() {

			}

			@Override
			public void swipeDown() {

			} 
 
			@Override
			public void onRelease(int primaryCode) {
 
			}

			@Override
			public void onPress(int primaryCode) {
 
			}

			@Override
			public void onKey(int primaryCode, int[] keyCodes) { 
				Editable editable = editTextUserNo.getText();
				// The cursor position; every edit below is applied at this offset.
				int start = editTextUserNo.getSelectionStart();

				if (primaryCode == Keyboard.KEYCODE_CANCEL) {

					hideKeyboard();

				} else if (primaryCode == Keyboard.KEYCODE_DELETE) {

					if (editable != null && editable.length() > 0) {
						if (start > 0) {
							// Removes the character before the cursor; with "1234" and the cursor
							// at 4 this deletes range 3..4, leaving "123", and at position 0
							// nothing happens.
							editable.delete(start - 1, start);
						}
					}

				}  else if (primaryCode == Keyboard.KEYCODE_ALT) {

					if (editable != null && editable.length() > 0) {
						// The ALT key clears the whole field rather than one character.
						editTextUserNo.setText("");
					}

				} else {

					// Any other code is inserted as a single character, so each key code in the
					// keyboard XML must be the character code it types.
					editable.insert(start, Character.toString((char) primaryCode));

				}
				
			}
		});
	
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both press and release but acts only on release, so it never reaches
		// super.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (keyboardView.getVisibility() == View.VISIBLE) {
					keyboardView.setVisibility(View.GONE);
				} else {
					finish();
				}
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	private void hideKeyboard() { 
		keyboardView.setVisibility(View.GONE);
	}
	
	@Override
	public void addAction() {
		setTitle("实名认证");
		addBackAction();
		buttonOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == buttonOk) {
			userName = getTextFromEditText(editTextUserName);
			userNo = editTextUserNo.getIDCardNo();
			if (Utils.isEmpty(userNo)) {
				showToastText(getString(R.string.jyq_err_ver_status_null_error));
			} else {
				// The number is lowercased for validation, uppercased in reqCertification for the
				// request, and returned lowercase through call.
				userNo = userNo.toLowerCase();
				if (getTextFromEditText(editTextUserName) == null
						|| getTextFromEditText(editTextUserName).equals("")) {
					showToastText(getString(R.string.jyq_err_ver_status_name_error));
				} else {
					int idCardResult = ValidateUtils.validateIDCard(userNo);
					// Only a return value of 1 is treated as invalid; any other value goes on to
					// submission.
					if (idCardResult == 1) {
						showToastText(getString(R.string.jyq_err_ver_status_no_error));
					} else {
						closeKeyboard(VerificationStatusActivity.this);
						reqCertification();
					}
				}
			}
		}
	}

	/**
	 * 提交实名认证信息
	 */
	public void reqCertification() {
		showProgressDialog(false, 0);
		CertificationReqData certificationReqData = new CertificationReqData();
		certificationReqData.setUserRealName(userName);
		certificationReqData.setIdentityCode(userNo.toUpperCase());
		// Global.loginInitResp must already be set, since the mobile number comes from it.
		certificationReqData.setMblNo(Global.loginInitResp.getMblNo());
		BaseReq baseReq = new BaseReq(Global.Key_certificationRealName,
				certificationReqData);
		ProcessManager.getInstance().addProcess(this, baseReq, this);
	}

	@Override
	public boolean onDone(BaseResp loadResponse) {
		if (loadResponse.getKey()
				.equals(Global.Key_certificationRealName)) {
			cancelLoadingDialog();
			if (loadResponse.isOk()) {
				runCallFunctionInHandler(CALL_VER_STATUS_SUCCESS);
			} else {
				showToastText(loadResponse.getRspInf());
			}
		}
		return false;
	}

	@Override
	public void call(int id, Object... param) {
		if (id == CALL_VER_STATUS_SUCCESS) {
			// 传回身份证号和真实姓名
			Intent intent = getIntent();
			intent.putExtra("cardId", userNo);
			intent.putExtra("userRealName", userName);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
