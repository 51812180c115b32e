/*
 * Steps through the four-page guide by setting the pager page directly. On each page it checks the
 * title, the dot view's private count and index fields, and that the next-step button shows only
 * on the last page. Both ways out, the button and a jump to page index 4, must start the main
 * screen and finish the guide.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

public class LeadActivityTest extends AppTestSupport {

	/** Guide: four pages with their dots; the button on the last page, or a swipe past it, opens the main screen. */
	@Test
	public void guidePagesThenButtonOrSwipeOpenMainScreen() {
		LeadActivity lead = open(LeadActivity.class).get();
		ViewPager pager = (ViewPager) lead.findViewById(R.id.viewPager);
		View dots = lead.findViewById(R.id.pointView);
		View button = lead.findViewById(R.id.buttonNextStep);
		int[] titles = { R.string.start_lead_1, R.string.start_lead_2, R.string.start_lead_3, R.string.start_lead_4 };
		assertEquals(4, (int) ReflectionHelpers.getField(dots, "count"));
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i, false);
			// A short idle lets the page change reach the dots and the text before they are read.
			idleFor(100);
			assertTrue(shownText(lead), shownText(lead).startsWith(lead.getString(titles[i]) + " | "));
			assertEquals(i, (int) ReflectionHelpers.getField(dots, "index"));
			assertEquals(i == 3, button.getVisibility() == View.VISIBLE);
		}
		button.performClick();
		waitForStarted(SDMainActivity.class);
		assertTrue(lead.isFinishing());

		LeadActivity swiped = open(LeadActivity.class).get();
		((ViewPager) swiped.findViewById(R.id.viewPager)).setCurrentItem(4, false);
		waitForStarted(SDMainActivity.class);
		assertTrue(swiped.isFinishing());
	}
}
