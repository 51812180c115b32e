/*
 * Runs registration from the login screen: the agreement link, an SMS code request, submitting the
 * code, and the hand-off to password setup in register mode. After registering, the global login
 * state, user number and token are checked against the stub store and the app's saved preferences.
 * Skipping the password then returns results back through the register screen to the login screen.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;

public class RegisterActivityTest extends AppTestSupport {

	/** Login's register link: SMS code, Key_regist, the session kept, then the password setup in its register mode; the agreement link. */
	@Test
	public void registersWithSmsCodeThenOpensPasswordSetup() {
		LoginActivity login = open(LoginActivity.class).get();
		login.findViewById(R.id.textViewRegister).performClick();
		RegisterActivity register = follow(RegisterActivity.class).get();

		register.findViewById(R.id.textViewAgreement).performClick();
		// The agreement opens AgreementActivity with type user, which then starts the web page for
		// the register agreement; both intents are awaited in turn.
		assertEquals("user", waitForStarted(AgreementActivity.class).getStringExtra("type"));
		assertTrue(waitForStarted(WebActivity.class).getStringExtra("url").endsWith("/static/h5/regist_agreement.html"));

		String mobile = newMobile();
		((EditText) register.findViewById(R.id.editTextMobileNo)).setText(mobile);
		register.findViewById(R.id.textViewTime).performClick();
		// The code button disables itself for its countdown, which shows the request was sent.
		waitFor("countdown", () -> !register.findViewById(R.id.textViewTime).isEnabled());
		// Register stays disabled until a code is typed.
		assertFalse(register.findViewById(R.id.buttonRegister).isEnabled());
		((EditText) register.findViewById(R.id.edittextSmsCode)).setText(smsCode(mobile));
		register.findViewById(R.id.buttonRegister).performClick();

		Intent setPass = waitForStarted(SetLoginPassActivity.class);
		// "Registrer" is the flag value as the code spells it.
		assertEquals("Registrer", setPass.getStringExtra("mActivityFlag"));
		assertEquals(mobile, setPass.getStringExtra("mobileNo"));
		assertTrue(Global.isLogin);
		assertEquals(server.getStore().userByMbl(mobile).usrNo, Global.USER_NO);
		// The same token is also saved under TOKEN_ID in the __DataKeeper preferences.
		assertEquals(Global.TOKEN_ID, app.getSharedPreferences("__DataKeeper", Context.MODE_PRIVATE).getString("TOKEN_ID", null));

		SetLoginPassActivity skip = open(SetLoginPassActivity.class, setPass).get();
		skip.findViewById(R.id.linearJumpPSWSet).performClick();
		// Results pass back in order, from skip to register and then from register to login,
		// ending in RESULT_OK on the login screen.
		returnResult(register, skip);
		returnResult(login, register);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}
}
