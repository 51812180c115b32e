/*
 * Tests the login password screen in its two modes, chosen by the mActivityFlag extra: register
 * mode sets a password directly, and account mode needs an SMS code. The helpers open the screen
 * with the mobile number, flag and isHaveLoginPass, fill both password fields, and read the stored
 * password from the stub store under its lock. The stored value is compared with Md5.MD5 of the
 * typed password.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.common.Md5;
import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

public class SetLoginPassActivityTest extends AppTestSupport {

	/**
	 * Builds the intent the tests pass; the flag values "Registrer" and "Accout" are used as the
	 * screen spells them.
	 */
	private SetLoginPassActivity open(String mobile, String flag, boolean isHaveLoginPass) {
		return open(SetLoginPassActivity.class, new Intent(app, SetLoginPassActivity.class).putExtra("mobileNo", mobile)
				.putExtra("mActivityFlag", flag).putExtra("isHaveLoginPass", isHaveLoginPass)).get();
	}

	private static void type(Activity screen, String pass, String pass2) {
		((EditText) screen.findViewById(R.id.edittextLoginPass)).setText(pass);
		((EditText) screen.findViewById(R.id.edittextLoginPass2)).setText(pass2);
	}

	private String loginPwd(String mobile) {
		synchronized (server.getStore()) {
			return server.getStore().userByMbl(mobile).loginPwd;
		}
	}

	/** Register mode sets the password without a code; account mode changes it with an SMS code of type "4". */
	@Test
	public void setsPasswordAfterRegisterThenChangesItWithSmsCode() {
		String mobile = loginNewUser();
		// The user is already logged in through loginNewUser, just as register mode follows a
		// registration.
		SetLoginPassActivity set = open(mobile, "Registrer", false);
		assertEquals("设置登录密码", ((TextView) set.findViewById(R.id.textViewTitle)).getText().toString());
		type(set, "abc123", "abc123");
		clickForToast(set.findViewById(R.id.buttonLogin), "登录密码设置成功");
		// Register mode reports RESULT_OK to its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		// The store holds the MD5 of the password, not the typed text.
		assertEquals(Md5.MD5("abc123".getBytes()), loginPwd(mobile));

		SetLoginPassActivity change = open(mobile, "Accout", true);
		assertEquals("修改登录密码", ((TextView) change.findViewById(R.id.textViewTitle)).getText().toString());
		type(change, "xyz789", "xyz789");
		change.findViewById(R.id.textViewTime).performClick();
		waitFor("countdown", () -> !change.findViewById(R.id.textViewTime).isEnabled());
		((EditText) change.findViewById(R.id.edittextSmsCode)).setText(smsCode(mobile));
		clickForToast(change.findViewById(R.id.buttonLogin), "登录密码设置成功");
		// In account mode, success closes the screen.
		assertTrue(change.isFinishing());
		assertEquals(Md5.MD5("xyz789".getBytes()), loginPwd(mobile));
	}

	/** Its messages: passwords that differ, the mobile number, a wrong form, no code asked yet, and the server's wrong code. */
	@Test
	public void showsItsMessages() {
		String mobile = loginNewUser();
		SetLoginPassActivity change = open(mobile, "Accout", false);
		type(change, "abc123", "abc124");
		// Clicking the code button runs the password checks first, so mismatched passwords stop
		// the request with a toast.
		clickForToast(change.findViewById(R.id.textViewTime), "两次输入的密码不一致");
		type(change, mobile, mobile);
		clickForToast(change.findViewById(R.id.textViewTime), "密码不能与手机号码相同");
		type(change, "", "");
		// Empty fields fail the rule of 6 to 16 letters or digits.
		clickForToast(change.findViewById(R.id.textViewTime), "密码须为6到16位字母或数字");
		type(change, "abc123", "abc123");
		((EditText) change.findViewById(R.id.edittextSmsCode)).setText("123456");
		// A code typed before any was requested is refused on the screen, with its own message.
		clickForToast(change.findViewById(R.id.buttonLogin), "短信验证码有误，请重新获取");

		change.findViewById(R.id.textViewTime).performClick();
		waitFor("countdown", () -> !change.findViewById(R.id.textViewTime).isEnabled());
		String code = smsCode(mobile);
		((EditText) change.findViewById(R.id.edittextSmsCode)).setText(code.equals("000000") ? "000001" : "000000");
		clickForToast(change.findViewById(R.id.buttonLogin), "短信验证码错误");
		// After all these failures the user still has no password, so the stored value stays null.
		assertNull(loginPwd(mobile));
	}
}
