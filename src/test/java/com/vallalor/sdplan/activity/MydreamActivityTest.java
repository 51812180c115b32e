/*
 * Checks the my-dreams list. For a user ready to pay it starts empty. After a plan's first term is
 * marked paid on the server, a pull-down refresh shows that plan's row, and clicking the row opens
 * its detail with the plan's id and order number.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

import stubserver.Store;

public class MydreamActivityTest extends DreamTestSupport {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsMyPlansAndOpensOne() {
		userReadyToPay();
		MydreamActivity a = open(MydreamActivity.class).get();
		waitFor("the no-data view", () -> a.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);

		// Marking the term order paid is what makes the plan appear, but the open screen sees it
		// only after a refresh.
		server.markPaid(startPlan("D1001", "12600", "2100").getTermOrdNo());
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.activity_mydream_listView);
		ListView list = pull.getRefreshableView();
		drag(pull, 400);	// pulled down: the plan shows and the refresh ends
		waitFor("my plan", () -> list.getChildCount() == 1);
		// The list's scroll returns to 0 once the refresh has completed.
		waitFor("the refresh to end", () -> pull.getScrollY() == 0);
		View row = list.getChildAt(0);
		assertEquals("带爸妈去云南旅行", text(row, R.id.textViewPlanName));
		// 12600 over 2100 a term gives six terms, with the first one paid.
		assertEquals("1/6期", text(row, R.id.textViewPlanCnt));
		assertEquals("愿望准备金2100.00元/期", text(row, R.id.textViewDreamAmt));
		assertEquals(View.GONE, a.findViewById(R.id.layoutNoData).getVisibility());

		row.performClick();
		Store.Plan plan = plan("D1001");
		android.content.Intent open = waitForStarted(UserDreamDetailActivity.class);
		assertEquals(plan.planId, open.getStringExtra("planId"));
		assertEquals(plan.planOrdNo, open.getStringExtra("planOrdNo"));
	}
}
