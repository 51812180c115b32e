/*
 * Checks the splash screen's routing and version checks. The first launch of a version goes to the
 * guide and saves the version through VerKeeper, and the next launch goes to the main screen. A
 * flash image that will not load still moves the splash on exactly once. A manifest version that
 * differs from the build's makes creation throw and shows a warning toast.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.utils.VerKeeper;

public class StartActivityTest extends AppTestSupport {

	/** Splash: the flash image shows, then a first run of this version opens the guide, a later run the main screen. */
	@Test
	public void splashOpensGuideOnFirstRunThenMainScreen() {
		ActivityController<StartActivity> first = open(StartActivity.class);
		waitForStarted(LeadActivity.class);
		// The splash finishes itself as it hands over to the guide.
		assertTrue(first.get().isFinishing());
		// The saved version now equals the build's, and the second open below is expected to skip
		// the guide because of it.
		assertEquals("1.0.0", VerKeeper.get(app));

		open(StartActivity.class);
		waitForStarted(SDMainActivity.class);
	}

	/** A flash image that fails to load moves the splash on at once; the 5 s fallback then opens nothing more. */
	@Test
	public void failedFlashImageOpensTheNextScreenOnce() {
		JSONObject settings = server.getStore().dataObject("settings");
		String image = settings.getString("flashImage");
		// This points the shared server settings at an image that does not exist, and the finally
		// block puts the old value back so later tests see the store unchanged.
		settings.put("flashImage", "img/missing.png");
		try {
			open(StartActivity.class);
			waitForStarted(LeadActivity.class);
			// The wait runs past the MAX_GET_IMAGE_TIME fallback with 500 ms to spare. No further
			// started screen shows that the failed load and the timer did not both move on.
			idleFor(StartActivity.MAX_GET_IMAGE_TIME + 500);
			assertNull(nextStarted());
		} finally {
			settings.put("flashImage", image);
		}
	}

	/**
	 * The version rules of the splash: dotted versions compare number by number, a missing saved
	 * version is the oldest; a manifest version other than the build's stops the splash with a warning.
	 */
	@Test
	public void versionRules() {
		assertTrue(Global.veriosnCompare("1.0.0", null) > 0);
		assertTrue(Global.veriosnCompare("1.0.10", "1.0.9") > 0);
		// Missing trailing parts count as equal, so 1.0 matches 1.0.0, and the line above shows
		// parts compare as numbers: 10 is above 9, though "10" sorts before "9" as text.
		assertEquals(0, Global.veriosnCompare("1.0.0", "1.0"));
		assertTrue(Global.veriosnCompare("1.0.0", "1.0.1") < 0);
		assertTrue(Global.checkVersionCode(app));

		// Setting the shadow package info's versionName to 0.9.0 makes the manifest version differ
		// from the build's version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
		assertFalse(Global.checkVersionCode(app));
		try {
			// The activity is built directly rather than through open, because create is expected
			// to throw a RuntimeException; the warning toast must still appear afterwards.
			Robolectric.buildActivity(StartActivity.class).create();
			fail("the splash went on");
		} catch (RuntimeException expected) {
		}
		waitForToast("警告：版本号配置错误");
	}
}
