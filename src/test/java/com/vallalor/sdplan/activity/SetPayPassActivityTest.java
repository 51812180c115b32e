/*
 * Drives the trade-password screen against the test server. A freshly logged-in user reaches it
 * from the settings row and types the same six-digit password twice. Each way the submit is
 * refused is checked before the right SMS code goes in. The server's user store is read while
 * holding a lock on the store object, so each assertion sees one settled record.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;

import com.vallalor.common.Md5;
import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

public class SetPayPassActivityTest extends AppTestSupport {

	/** Settings' trade-password row: an SMS code of type "6", a wrong one refused, then Key_setPayPwd. */
	@Test
	public void setsTradePasswordWithSmsCode() {
		String mobile = loginNewUser();
		MoreSetActivity settings = open(MoreSetActivity.class).get();
		waitFor("settings", () -> settings.findViewById(R.id.textViewSetPayPass) != null);
		settings.findViewById(R.id.textViewSetPayPass).performClick();
		SetPayPassActivity pay = follow(SetPayPassActivity.class).get();

		((EditText) pay.findViewById(R.id.edittextLoginPass)).setText("258369");
		((EditText) pay.findViewById(R.id.edittextLoginPass2)).setText("258369");
		// Submitting before any code has been requested gives the "SMS code is wrong, please get
		// it again" toast, which differs from the wrong-code toast further down.
		clickForToast(pay.findViewById(R.id.buttonLogin), "短信验证码有误，请重新获取");
		pay.findViewById(R.id.textViewTime).performClick();
		// Requesting a code disables the countdown label, and the test waits for that before
		// reading the sent code.
		waitFor("countdown", () -> !pay.findViewById(R.id.textViewTime).isEnabled());
		String code = smsCode(mobile);
		EditText codeField = (EditText) pay.findViewById(R.id.edittextSmsCode);
		// This picks a code that is sure to differ from the real one: if the sent code is 000000
		// the wrong entry is 000001, otherwise it is 000000.
		codeField.setText(code.equals("000000") ? "000001" : "000000");
		clickForToast(pay.findViewById(R.id.buttonLogin), "短信验证码错误");
		synchronized (server.getStore()) {
			// A refused code must leave payPwd unset on the server.
			assertNull(server.getStore().userByMbl(mobile).payPwd);
		}
		codeField.setText(code);
		pay.findViewById(R.id.buttonLogin).performClick();
		waitFor("trade password set", pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		synchronized (server.getStore()) {
			// The server keeps the MD5 of the password, so the expected value is Md5.MD5 over the
			// typed digits' bytes.
			assertEquals(Md5.MD5("258369".getBytes()), server.getStore().userByMbl(mobile).payPwd);
		}
	}
}
