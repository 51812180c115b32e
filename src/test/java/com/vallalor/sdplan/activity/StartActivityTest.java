package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.utils.VerKeeper;

public class StartActivityTest extends AppTestSupport {

	/** Splash: the flash image shows, then a first run of this version opens the guide, a later run the main screen. */
	@Test
	public void splashOpensGuideOnFirstRunThenMainScreen() {
		ActivityController<StartActivity> first = open(StartActivity.class);
		waitForStarted(LeadActivity.class);
		assertTrue(first.get().isFinishing());
		assertEquals("1.0.0", VerKeeper.get(app));

		open(StartActivity.class);
		waitForStarted(SDMainActivity.class);
	}
}
