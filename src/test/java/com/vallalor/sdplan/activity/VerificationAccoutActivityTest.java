/*
 * Walks the forgotten-gesture path. It goes from the lock screen to the account check, which sends
 * an SMS code as it opens. Logging in with that code must issue a new token for the same number
 * and open gesture setup. The pattern drawn there is saved before the main screen opens.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.lock.LockActivity;
import com.vallalor.sdplan.activity.lock.LockDataKeeper;
import com.vallalor.sdplan.activity.lock.LockSetupActivity;
import com.vallalor.sdplan.utils.Global;

public class VerificationAccoutActivityTest extends AppTestSupport {

	/** A forgotten gesture: the code sent on open, Key_login by SMS code, a new gesture, then the main screen; its close link opens the main screen. */
	@Test
	public void forgottenGestureResetBySmsLogin() {
		String mobile = loginNewUser();
		// The token from before is kept so the test can show that the SMS login issued a different
		// one.
		String oldToken = Global.TOKEN_ID;
		LockDataKeeper.setLockPass(app, "03678");
		LockActivity lock = open(LockActivity.class).get();
		lock.findViewById(R.id.textViewForgetLock).performClick();
		VerificationAccoutActivity verify = follow(VerificationAccoutActivity.class).get();
		// There is no tap on the send link: the countdown starting on its own shows the code was
		// sent when the screen opened.
		waitFor("countdown", () -> !verify.findViewById(R.id.textViewTime).isEnabled());
		// The close link starts the main screen, yet the test keeps using the same verify activity
		// for the SMS login.
		verify.findViewById(R.id.viewBack).performClick();
		waitForStarted(SDMainActivity.class);
		((EditText) verify.findViewById(R.id.edittextSmsCode)).setText(smsCode(mobile));
		// Logging in with the SMS code is what leads to gesture setup, checked next.
		verify.findViewById(R.id.buttonLogin).performClick();

		LockSetupActivity setup = follow(LockSetupActivity.class).get();
		assertNotEquals(oldToken, Global.TOKEN_ID);
		assertEquals(mobile, server.getStore().userByToken(Global.TOKEN_ID).mblNo);
		// The same pattern is drawn twice because setup only saves a drawing once it is confirmed.
		drawPattern(setup, "2468");
		drawPattern(setup, "2468");
		// setup's result is handed back to verify, after which the main screen is expected to
		// start and the new pattern to be saved.
		returnResult(verify, setup);
		waitForStarted(SDMainActivity.class);
		assertEquals("2468", LockDataKeeper.getLockPass(app));
	}
}
