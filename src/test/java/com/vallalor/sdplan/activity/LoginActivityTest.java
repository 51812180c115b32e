/*
 * Exercises the login screen in its two modes, password and SMS code, against the stub server.
 * userWithPassword registers a user, sets its password through Key_changeLoginPwd, gives it a
 * picture and logs out, so each test starts logged out with a known account. loginScreen opens the
 * screen with the mobile number filled in. The tests click through the UI, then check the activity
 * result, the static session in Global, the server's store and the kept preference.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.Md5;
import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.ChangeLoginPwdReqData;
import com.vallalor.sdplan.bean.resp.LoginResp;
import com.vallalor.sdplan.utils.Global;

public class LoginActivityTest extends AppTestSupport {

	/** A registered user with the login password "abc123" and a picture, logged out again. */
	private String userWithPassword() {
		String mobile = loginNewUser();
		ChangeLoginPwdReqData data = new ChangeLoginPwdReqData();
		data.setMblNo(mobile);
		data.setIfChkNo("N");
		// The password is stored on the server as its MD5, so typing abc123 on the screen later
		// matches it.
		data.setLoginPwd(Md5.MD5("abc123".getBytes()));
		assertTrue(send(Global.Key_changeLoginPwd, data).isOk());
		// The picture URL is set under the store's lock so that the later login reports picFlg as
		// true.
		synchronized (server.getStore()) {
			server.getStore().userByMbl(mobile).picUrl = "http://127.0.0.1/pic.png";
		}
		// Logging out drops the session made by loginNewUser and leaves only the server account.
		BaseActivity.logOut(app);
		return mobile;
	}

	private LoginActivity loginScreen(String mobile) {
		LoginActivity login = open(LoginActivity.class).get();
		((EditText) login.findViewById(R.id.editTextMobileNo)).setText(mobile);
		return login;
	}

	/** By password (MD5, pwdTyp "1") and by SMS code (pwdTyp "2"): the session kept and the result handed back. */
	@Test
	public void logsInByPasswordAndBySmsCode() {
		String mobile = userWithPassword();
		LoginActivity login = loginScreen(mobile);
		((EditText) login.findViewById(R.id.editTextPass)).setText("abc123");
		login.findViewById(R.id.buttonLogin).performClick();
		waitFor("login", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The result intent carries the login response as JSON under loginMsg. Its token must be
		// the one now in Global, and the server must map it to this mobile.
		LoginResp resp = JSON.parseObject(shadowOf(login).getResultIntent().getStringExtra("loginMsg"), LoginResp.class);
		assertEquals(resp.getTokenId(), Global.TOKEN_ID);
		assertEquals(server.getStore().userByToken(Global.TOKEN_ID).mblNo, mobile);
		assertEquals("true", Global.loginInitResp.getPicFlg());
		assertEquals("false", Global.loginInitResp.getNickNameFlg());
		String firstToken = Global.TOKEN_ID;

		LoginActivity sms = loginScreen(mobile);
		sms.findViewById(R.id.textViewChangeLogin).performClick();
		assertEquals(android.view.View.VISIBLE, sms.findViewById(R.id.linearSmsCodeLogin).getVisibility());
		sms.findViewById(R.id.textViewTime).performClick();
		// The disabled send button shows the code request went out, after which smsCode can read
		// the code the server issued.
		waitFor("countdown", () -> !sms.findViewById(R.id.textViewTime).isEnabled());
		((EditText) sms.findViewById(R.id.edittextSmsCode)).setText(smsCode(mobile));
		sms.findViewById(R.id.buttonLogin).performClick();
		waitFor("sms login", sms::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
		// The SMS login opens a new session, so its token differs from the password login's. It is
		// also written to the __DataKeeper preferences.
		assertNotEquals(firstToken, Global.TOKEN_ID);
		assertEquals(Global.TOKEN_ID, app.getSharedPreferences("__DataKeeper", Context.MODE_PRIVATE).getString("TOKEN_ID", null));

		sms.findViewById(R.id.textViewRegister).performClick();
		waitForStarted(RegisterActivity.class);
	}

	/** The screen's own messages: a password of the wrong form, the mobile number as password, the server's wrong password and wrong code. */
	@Test
	public void showsItsMessages() {
		String mobile = userWithPassword();
		LoginActivity login = loginScreen(mobile);
		EditText pass = (EditText) login.findViewById(R.id.editTextPass);
		pass.setText("abc12");
		// Five characters keep the button disabled. Six with a symbol enable it but fail the
		// screen's own format check, and so does the mobile number used as a password.
		assertFalse(login.findViewById(R.id.buttonLogin).isEnabled());
		pass.setText("abc12!");
		clickForToast(login.findViewById(R.id.buttonLogin), "密码须为6到16位字母或数字");
		pass.setText(mobile);
		clickForToast(login.findViewById(R.id.buttonLogin), "密码须为6到16位字母或数字");
		pass.setText("abc124");
		// A well-formed but wrong password reaches the server, and its refusal is shown as a
		// toast.
		clickForToast(login.findViewById(R.id.buttonLogin), "登录密码错误");

		login.findViewById(R.id.textViewChangeLogin).performClick();
		login.findViewById(R.id.textViewTime).performClick();
		waitFor("countdown", () -> !login.findViewById(R.id.textViewTime).isEnabled());
		String code = smsCode(mobile);
		((EditText) login.findViewById(R.id.edittextSmsCode)).setText(code.equals("000000") ? "000001" : "000000");
		clickForToast(login.findViewById(R.id.buttonLogin), "短信验证码错误");
		// A refused login leaves the screen open and Global.isLogin false.
		assertFalse(login.isFinishing());
		assertFalse(Global.isLogin);
	}
}
