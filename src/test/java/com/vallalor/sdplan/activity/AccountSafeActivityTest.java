/*
 * Tests the account-safety screen against the stub server. It loads user info on open, hands the
 * mobile and a has-password flag to the set-login-password screen, and reloads once that screen
 * returns. With an unknown token it shows the server's error page instead, retries on tap and
 * closes on back.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;

public class AccountSafeActivityTest extends AppTestSupport {

	/**
	 * Text of the login-password status label, polled by waitFor while the user info loads.
	 */
	private static String loginPassLabel(Activity screen) {
		return ((TextView) screen.findViewById(R.id.textViewSetLoginPass)).getText().toString();
	}

	/** Key_userinfo on open; the login-password row sets a password, and the row then reads "已设置". */
	@Test
	public void loginPasswordRowSetsPassword() {
		String mobile = loginNewUser();
		AccountSafeActivity safe = open(AccountSafeActivity.class).get();
		// A freshly registered user has neither a login password nor a lock pattern, so both rows
		// start unset.
		waitFor("userinfo", () -> "还未设置".equals(loginPassLabel(safe)));
		assertEquals("还未设置", ((TextView) safe.findViewById(R.id.textViewSetLockPass)).getText().toString());
		safe.findViewById(R.id.linearLayoutSetLoginPass).performClick();
		Intent toSet = waitForStarted(SetLoginPassActivity.class);
		assertEquals(mobile, toSet.getStringExtra("mobileNo"));
		assertFalse(toSet.getBooleanExtra("isHaveLoginPass", true));
		SetLoginPassActivity set = open(SetLoginPassActivity.class, toSet).get();
		((EditText) set.findViewById(R.id.edittextLoginPass)).setText("abc123");
		((EditText) set.findViewById(R.id.edittextLoginPass2)).setText("abc123");
		// Asking for the code disables this button. Waiting until it is disabled gives the request
		// time to go out before smsCode reads the console.
		set.findViewById(R.id.textViewTime).performClick();
		waitFor("countdown", () -> !set.findViewById(R.id.textViewTime).isEnabled());
		((EditText) set.findViewById(R.id.edittextSmsCode)).setText(smsCode(mobile));
		set.findViewById(R.id.buttonLogin).performClick();
		waitFor("password set", set::isFinishing);
		// The result reaches the safety screen only through returnResult, and that triggers the
		// reload checked next.
		returnResult(safe, set);
		waitFor("reloaded", () -> "已设置".equals(loginPassLabel(safe)));
	}

	/** An unknown session ("U0009"): the error page shows the server's text, retry asks again, back closes the screen. */
	@Test
	public void errorPageRetriesAndCloses() {
		loginNewUser();
		String token = Global.TOKEN_ID;
		// A token the server does not know makes the user-info request fail with the session
		// message asserted below.
		Global.TOKEN_ID = "UNKNOWN";
		AccountSafeActivity safe = open(AccountSafeActivity.class).get();
		View error = safe.findViewById(R.id.linearErrorData);
		waitFor("error page", () -> error.getVisibility() == View.VISIBLE);
		assertEquals("登录已失效，请重新登录", ((TextView) safe.findViewById(R.id.textViewErrorData)).getText().toString());
		// The real token is restored before the tap, so the retry succeeds and hides the error
		// page.
		Global.TOKEN_ID = token;
		error.performClick();
		waitFor("userinfo", () -> "还未设置".equals(loginPassLabel(safe)));
		assertEquals(View.GONE, error.getVisibility());

		Global.TOKEN_ID = "UNKNOWN";
		// A second screen, opened with the bad token again, checks that back closes it while the
		// error page is up.
		AccountSafeActivity closing = open(AccountSafeActivity.class).get();
		waitFor("error page", () -> closing.findViewById(R.id.linearErrorData).getVisibility() == View.VISIBLE);
		closing.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(closing.isFinishing());
	}
}
