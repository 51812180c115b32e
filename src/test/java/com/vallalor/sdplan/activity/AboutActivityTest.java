/*
 * Walks from settings to about and then to the guide as a logged-in user. It checks the version
 * label and that the guide opened from about finishes itself instead of starting another screen.
 * It also checks that the icon shows a diagnostics panel only on the tenth tap.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

public class AboutActivityTest extends AppTestSupport {

	/** From settings: the version, the guide again (back to about, not the main screen), the panel after ten taps. */
	@Test
	public void aboutShowsVersionGuideAgainAndDiagnosticsAfterTenTaps() {
		initConfigAsSplash();
		loginNewUser();
		MoreSetActivity settings = open(MoreSetActivity.class).get();
		// The settings rows are looked up only once the screen has produced them, so the test
		// waits instead of reading at once.
		waitFor("the settings rows", () -> settings.findViewById(R.id.linearAbout) != null);
		settings.findViewById(R.id.linearAbout).performClick();
		AboutActivity about = open(AboutActivity.class, waitForStarted(AboutActivity.class)).get();
		assertEquals("1.0.0", ((TextView) about.findViewById(R.id.textViewVer)).getText().toString());

		about.findViewById(R.id.buttonLead).performClick();
		Intent guide = waitForStarted(LeadActivity.class);
		assertTrue(guide.getBooleanExtra("isFromAbout", false));
		LeadActivity lead = open(LeadActivity.class, guide).get();
		((ViewPager) lead.findViewById(R.id.viewPager)).setCurrentItem(3);
		lead.findViewById(R.id.buttonNextStep).performClick();
		assertTrue(lead.isFinishing());
		// Null means finishing the guide started nothing new; the earlier start intents were
		// already consumed by waitForStarted.
		assertNull(nextStarted());

		TextView panel = (TextView) about.findViewById(R.id.textSysInfo);
		// Nine taps leave the panel hidden, so the assertion after them pins the count to exactly
		// ten.
		for (int i = 0; i < 9; i++) {
			about.findViewById(R.id.imageViewIcon).performClick();
		}
		assertEquals(View.GONE, panel.getVisibility());
		about.findViewById(R.id.imageViewIcon).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		String text = panel.getText().toString();
		assertTrue(text, text.startsWith("渠道号: local\n"));
		assertTrue(text, text.endsWith("警告:测试版本\n1. 代码未混淆\n2. 日志开关被打开\n3. 与生产证书不符\n"));
	}
}
