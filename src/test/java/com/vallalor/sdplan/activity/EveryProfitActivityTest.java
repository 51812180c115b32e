/*
 * Drives the daily-income screen against the stub server. Two paid orders seed eleven earning
 * days. The test waits for the first page of ten groups, drags up twice to load the eleventh, then
 * pulls down to reset to ten. Finally it clicks days with a refused and then a valid session
 * token. The expandable list's group count is the signal that a page load has finished, so each
 * step waits on it.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.vallalor.common.Utils;
import com.vallalor.common.view.MyExpandableListView;
import com.vallalor.sdplan.PlanTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;

public class EveryProfitActivityTest extends PlanTestSupport {

	/** Daily income: the days of the user's paid holdings, ten a page, more on scrolling up, page 1 again on pulling down; a day opens each product's income. */
	@Test
	public void listsDaysLoadsMoreAndOpensADay() {
		loginNewUser();
		paidOrder("P20160007", "10000.00", 12);	// 4.20%: 1.15 a day, 11 days
		paidOrder("P20160001", "5000.00", 3);	// 8.80%: 1.21 a day, 2 days

		EveryProfitActivity screen = open(EveryProfitActivity.class).get();
		MyExpandableListView list = (MyExpandableListView) screen.findViewById(R.id.myListView);
		waitFor("the first page", () -> list.getExpandableListAdapter().getGroupCount() == 10);
		String yesterday = Utils.changeDate4(LocalDate.now().minusDays(1).toString());
		List<String> shown = texts(list);
		// The first text is skipped. The day row after it pairs yesterday with 1.15 + 1.21 = 2.36,
		// because both orders earned that day.
		assertEquals(Arrays.asList(yesterday, "2.36元"), shown.subList(1, 3));
		assertEquals(0, list.getChildAt(0).getHeight());	// the pull header, hidden while no refresh runs

		drag(list, -400);
		drag(list, -400);
		// Eleven groups: the 3-day order's 2 days fall inside the other order's 11, so there are
		// 11 distinct days. Ten are on page 1 and one is on page 2.
		waitFor("the second page", () -> list.getExpandableListAdapter().getGroupCount() == 11);
		drag(list, 800);	// back to the top and on: pulled down, the first page again
		drag(list, 400);
		waitFor("the first page again", () -> list.getExpandableListAdapter().getGroupCount() == 10);
		// The token is saved so it can be put back after the refused click, since the later click
		// needs a valid session.
		String token = Global.TOKEN_ID;
		Global.TOKEN_ID = "UNKNOWN";	// a refused day: its message shows and the loader closes
		list.performItemClick(list.getChildAt(2), 2, 0);
		waitForToast("登录已失效，请重新登录");
		assertEquals(View.GONE, screen.findViewById(R.id.linearShowLoading).getVisibility());
		Global.TOKEN_ID = token;
		// Row 0 is the pull header, so row 1 is the newest day, which is group 0 once expanded.
		list.performItemClick(list.getChildAt(1), 1, 0);
		waitFor("the day's products", () -> list.isGroupExpanded(0));
		shown = texts(list);
		assertTrue(shown.containsAll(Arrays.asList("神灯宝 活期", "1.15元", "新手专享 7天", "1.21元")));
	}
}
