/*
 * Checks the gesture lock screen opened with isfinish. A drawing shorter than the saved pattern
 * shows the wrong-pattern tip and keeps the screen, and the saved pattern finishes it with
 * RESULT_OK. The forgot link and the other-account link each finish the screen and start their own
 * check screen with the matching extras.
 */
package com.vallalor.sdplan.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.VerificationAccoutActivity;
import com.vallalor.sdplan.activity.VerificationMobileActivity;

public class LockActivityTest extends AppTestSupport {

	/**
	 * Each call opens a fresh lock screen, since each of the three cases finishes the one it uses.
	 */
	private LockActivity lockScreen() {
		return open(LockActivity.class, new Intent(app, LockActivity.class).putExtra("isfinish", true)).get();
	}

	/** A wrong drawing is refused, the saved one unlocks (RESULT_OK); forgotten pattern and other account lead to their checks. */
	@Test
	public void unlocksWithSavedPattern() {
		String mobile = loginNewUser();
		// The pattern is saved straight through LockDataKeeper, so no setup screen is needed.
		LockDataKeeper.setLockPass(app, "03678");
		LockActivity lock = lockScreen();
		drawPattern(lock, "036");
		assertEquals("手势密码错误，请重新绘制", ((TextView) lock.findViewById(R.id.textViewLockTip)).getText().toString());
		assertFalse(lock.isFinishing());
		drawPattern(lock, "03678");
		assertTrue(lock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

		LockActivity forgot = lockScreen();
		forgot.findViewById(R.id.textViewForgetLock).performClick();
		Intent verify = waitForStarted(VerificationAccoutActivity.class);
		// The forgot link passes the logged-in user's number and isRestLock to the account check.
		assertEquals(mobile, verify.getStringExtra("mobileNo"));
		assertTrue(verify.getBooleanExtra("isRestLock", false));
		assertTrue(forgot.isFinishing());

		LockActivity other = lockScreen();
		other.findViewById(R.id.textViewOtherAccount).performClick();
		// The other-account link marks the mobile check as coming from the lock with isfromlock.
		assertTrue(waitForStarted(VerificationMobileActivity.class).getBooleanExtra("isfromlock", false));
		assertTrue(other.isFinishing());
	}
}
