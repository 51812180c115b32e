/*
 * Walks the gesture-lock settings screen through turning the lock on, resetting it and turning it
 * off. Each lock screen is opened from the intent its caller started, and its result is handed
 * back with returnResult. The stored pattern is read back through LockDataKeeper to confirm each
 * change. The reset row's visibility shows whether a lock is set.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.lock.LockActivity;
import com.vallalor.sdplan.activity.lock.LockDataKeeper;
import com.vallalor.sdplan.activity.lock.LockSetupActivity;

public class ReSetLockActivityTest extends AppTestSupport {

	/** Account security's gesture row: turn the lock on, reset it after drawing the old one, turn it off after drawing it. */
	@Test
	public void turnsLockOnResetsAndTurnsOff() {
		loginNewUser();
		AccountSafeActivity safe = open(AccountSafeActivity.class).get();
		safe.findViewById(R.id.linearLayoutSetLockPass).performClick();
		ReSetLockActivity locks = follow(ReSetLockActivity.class).get();
		View resetRow = locks.findViewById(R.id.linearReSetLock);
		assertEquals(View.GONE, resetRow.getVisibility());

		locks.findViewById(R.id.buttonCheckIsSetLock).performClick();
		LockSetupActivity setup = follow(LockSetupActivity.class).get();
		// The setup screen takes the pattern twice, once to draw it and once to confirm it, with
		// the same digits both times.
		drawPattern(setup, "01258");
		drawPattern(setup, "01258");
		returnResult(locks, setup);
		assertEquals(View.VISIBLE, resetRow.getVisibility());

		resetRow.performClick();
		Intent verify = waitForStarted(LockActivity.class);
		// Reset starts the check with isreset true; turning the lock off, below, starts it with
		// the extra false or absent.
		assertTrue(verify.getBooleanExtra("isreset", false));
		LockActivity old = open(LockActivity.class, verify).get();
		drawPattern(old, "01258");
		// Once the old pattern is accepted, the settings screen goes straight on to a new setup,
		// which is followed next.
		returnResult(locks, old);
		LockSetupActivity again = follow(LockSetupActivity.class).get();
		drawPattern(again, "2468");
		drawPattern(again, "2468");
		returnResult(locks, again);
		assertEquals("2468", LockDataKeeper.getLockPass(app));

		locks.findViewById(R.id.buttonCheckIsSetLock).performClick();
		LockActivity off = follow(LockActivity.class).get();
		assertFalse(off.getIntent().getBooleanExtra("isreset", false));
		drawPattern(off, "2468");
		returnResult(locks, off);
		// Turning the lock off clears the stored pattern, so getLockPass returns null and the
		// reset row hides again.
		assertNull(LockDataKeeper.getLockPass(app));
		assertEquals(View.GONE, resetRow.getVisibility());
	}
}
