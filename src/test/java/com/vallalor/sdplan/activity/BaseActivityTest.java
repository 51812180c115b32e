/*
 * Checks the lock screen that comes up when a screen returns to the foreground. A pause and resume
 * alone starts nothing; only a full stop and restart starts LockActivity, and it must carry the
 * isfinish extra set. The setup screen, where locking is off, starts nothing even after a full
 * stop.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.activity.lock.LockActivity;
import com.vallalor.sdplan.activity.lock.LockDataKeeper;
import com.vallalor.sdplan.activity.lock.LockSetupActivity;

public class BaseActivityTest extends AppTestSupport {

	/** Back to the front after every screen stopped: the lock screen when a lock is set, none where isOpenLock is false. */
	@Test
	public void comingBackToFrontOpensLock() {
		loginNewUser();
		// A lock password is stored first; without one no lock screen would be expected.
		LockDataKeeper.setLockPass(app, "03678");
		ActivityController<ReSetLockActivity> screen = open(ReSetLockActivity.class);
		screen.pause().resume();
		assertNull(nextStarted());
		screen.pause().stop().restart().resume();
		assertTrue(waitForStarted(LockActivity.class).getBooleanExtra("isfinish", false));
		screen.pause().stop().destroy();

		ActivityController<LockSetupActivity> setup = open(LockSetupActivity.class);
		setup.pause().stop().restart().resume();
		assertNull(nextStarted());
	}
}
