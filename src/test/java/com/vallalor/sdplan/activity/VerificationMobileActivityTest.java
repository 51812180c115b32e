/*
 * Checks the mobile-number screen reached from the lock screen. An unregistered number is sent on
 * to registration, and a registered one to login, each with the number passed as mobileNo.
 * checkMobile opens the screen with isfromlock set, types the number and presses the button. The
 * test then drives the following screens itself, so both branches run on one fresh number: first
 * registered, then logged out and logged in again.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;

public class VerificationMobileActivityTest extends AppTestSupport {

	private VerificationMobileActivity checkMobile(String mobile) {
		VerificationMobileActivity check = open(VerificationMobileActivity.class,
				new Intent(app, VerificationMobileActivity.class).putExtra("isfromlock", true)).get();
		// The get-code button starts disabled, before any number is typed.
		assertFalse(check.findViewById(R.id.buttonGetCheckCode).isEnabled());
		((EditText) check.findViewById(R.id.editTextMobileNo)).setText(mobile);
		check.findViewById(R.id.buttonGetCheckCode).performClick();
		return check;
	}

	/** A new number goes on to register with the code already sent; a known one to log in, and then the main screen. */
	@Test
	public void newNumberRegistersKnownNumberLogsIn() {
		// A fresh number is not yet known to the server, so the check must go to registration.
		String mobile = newMobile();
		checkMobile(mobile);
		Intent toRegister = waitForStarted(RegisterActivity.class);
		assertEquals(mobile, toRegister.getStringExtra("mobileNo"));
		RegisterActivity register = open(RegisterActivity.class, toRegister).get();
		((EditText) register.findViewById(R.id.edittextSmsCode)).setText(smsCode(mobile));
		register.findViewById(R.id.buttonRegister).performClick();
		waitForStarted(SetLoginPassActivity.class);
		// After registering, the login response kept in Global carries the new number, and the
		// server store holds the user.
		assertEquals(mobile, Global.loginInitResp.getMblNo());
		assertTrue(server.getStore().userByMbl(mobile) != null);

		// After logging out, the same number is now known, so the check must take the login
		// branch.
		BaseActivity.logOut(app);
		VerificationMobileActivity check = checkMobile(mobile);
		Intent toLogin = waitForStarted(LoginActivity.class);
		assertEquals(mobile, toLogin.getStringExtra("mobileNo"));
		LoginActivity login = open(LoginActivity.class, toLogin).get();
		// This link switches login to SMS-code mode before the code is typed.
		login.findViewById(R.id.textViewChangeLogin).performClick();
		((EditText) login.findViewById(R.id.edittextSmsCode)).setText(smsCode(mobile));
		login.findViewById(R.id.buttonLogin).performClick();
		waitFor("login", login::isFinishing);
		// Handing login's result back to the check screen must make it start the main screen and
		// finish.
		returnResult(check, login);
		waitForStarted(SDMainActivity.class);
		assertTrue(check.isFinishing());
		assertEquals(mobile, server.getStore().userByToken(Global.TOKEN_ID).mblNo);
	}
}
