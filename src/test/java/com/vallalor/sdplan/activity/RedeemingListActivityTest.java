/*
 * Follows a wish plan paid off early from its detail screen to the list of its terms to withdraw,
 * then into one term's withdrawal. Terms are paid through the stub server. The store's
 * dreamPageSize is shrunk to test paging, including a pull-up refused for a bad token, and
 * restored in a finally block.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

import stubserver.Store;

public class RedeemingListActivityTest extends DreamTestSupport {

	@Test
	public void aFinishedPlansWithdrawButtonListsItsTermsToWithdraw() {
		userReadyToPay();
		String first = startPlan("D1001", "1200", "200").getTermOrdNo();
		server.markPaid(first);
		Store.Plan plan = plan("D1001");
		server.markPaid(nextTerm(plan, "300").getTermOrdNo());
		// Payments of 200, 300 and 700 add up to the 1200 given to startPlan, so three payments
		// finish the plan.
		server.markPaid(nextTerm(plan, "700").getTermOrdNo());	// paid off in 3 of its 6 terms
		UserDreamDetailActivity detail = openPlan(plan).get();
		View withdraw = detail.findViewById(R.id.buttonUserDreamDetailReed);
		waitFor("the withdraw button", () -> withdraw.getVisibility() == View.VISIBLE);
		assertEquals("愿望计划已到期，可以提现啦！", text(detail, R.id.textViewViewSdSay));
		withdraw.performClick();

		Intent terms = waitForStarted(RedeemingListActivity.class);
		RedeemingListActivity a;
		com.alibaba.fastjson.JSONObject settings = server.getStore().dataObject("settings");
		synchronized (server.getStore()) {
			// Set before the list opens, so the first request already returns two rows.
			settings.put("dreamPageSize", 2);
		}
		try {	// two terms a page: a refused pull-up keeps its page, the next one adds it below
			a = open(RedeemingListActivity.class, terms).get();
			PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.listView);
			waitFor("the first page", () -> pull.getRefreshableView().getAdapter().getCount() == 2);
			String token = Global.TOKEN_ID;
			// With an unknown token the next page is refused and the expired-login toast shows.
			// The real token is put back before the second pull.
			Global.TOKEN_ID = "UNKNOWN";
			drag(pull, -300);
			waitForToast("登录已失效，请重新登录");
			Global.TOKEN_ID = token;
			drag(pull, -300);
			// Three paid terms at two a page, so the second page adds the one left: 2 + 1 = 3.
			waitFor("the second page", () -> pull.getRefreshableView().getAdapter().getCount() == 3);
		} finally {
			synchronized (server.getStore()) {
				settings.put("dreamPageSize", 10);
			}
		}
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
		// The first row is term one, whose principal matches the first payment of 200.
		View row = list.getChildAt(0);
		assertEquals("带爸妈去云南旅行 第1期", ((TextView) row.findViewById(R.id.textViewProdNm)).getText().toString());
		assertEquals("本金 200.00元", ((TextView) row.findViewById(R.id.textViewCashAmt)).getText().toString());
		// Rows are handled by the list's item click, so performItemClick is used. The first term's
		// order number must reach the withdrawal screen, and the list screen closes.
		list.performItemClick(row, 0, 0);
		assertEquals(first, waitForStarted(RedeemingActivity.class).getStringExtra("orderNo"));
		assertTrue(a.isFinishing());
	}
}
