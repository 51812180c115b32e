/*
 * Drives the coupon list screen against the stub server's shared store. One test activates a
 * coupon and checks the paid order the store then holds. The other shrinks the page size and ages
 * the user, to check paging and an expired coupon. Store reads and writes sit in blocks
 * synchronized on the store, and the page size is put back in a finally block.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.sdplan.PlanTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

import stubserver.Store;

public class PlanSpdListActivityTest extends PlanTestSupport {

	/** The user's coupons; tapping 激活 activates one (its funds become a holding) and opens my products. */
	@Test
	public void activatesCouponAndOpensMyProducts() {
		loginNewUser();
		PlanSpdListActivity screen = open(PlanSpdListActivity.class).get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		// The rows are awaited because the list fills after the server replies, not when the
		// screen opens.
		waitFor("two coupons", () -> list.getChildCount() == 2);
		assertEquals(Arrays.asList("新手体验金加速券", "数量 0/1", "有效期 30天", "激活"), texts(list.getChildAt(0)));

		list.getChildAt(0).findViewById(R.id.textViewGetMoney).performClick();
		waitForStarted(HaveCastProductsActivity.class);
		assertTrue(screen.isFinishing());
		// Locking the store keeps this read from interleaving with the server's writes to it.
		synchronized (store()) {
			Store.Order funds = store().paidOrders(Global.USER_NO, "speed").get(0);
			assertEquals("1000.00", Store.money(funds.amt));
			assertEquals("P20160007", funds.itemId);
		}
		// Reopening the screen fetches the list again, so the in-use label must come from the
		// server and not from a change made on the old screen.
		screen = open(PlanSpdListActivity.class).get();
		ListView again = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		waitFor("the coupon in use", () -> texts(again).contains("加速中"));
	}

	/** One coupon a page: pulling up adds the next page below the first; a coupon past its days shows 已过期. */
	@Test
	public void laterPageAppendsAndExpiredShows() {
		loginNewUser();
		JSONObject plan;
		synchronized (store()) {
			Store.User u = store().usersByNo.get(Global.USER_NO);
			// Moves the registration time back twenty days, parsed and formatted again with TM, so
			// that the second coupon is past its days and shows 已过期.
			u.registTm = LocalDateTime.parse(u.registTm, TM).minusDays(20).format(TM);
			plan = store().dataObject("plan");
			// With one coupon a page, the first load shows one row, and only a pull-up can bring
			// in the second.
			plan.put("pageSize", 1);
		}
		try {
			PlanSpdListActivity screen = open(PlanSpdListActivity.class).get();
			PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listView);
			ListView list = pull.getRefreshableView();
			waitFor("the first page", () -> list.getChildCount() == 1);
			// A negative drag is a pull-up at the list's end, which asks for the next page.
			drag(pull, -300);
			waitFor("the second page", () -> list.getChildCount() == 2);
			List<String> shown = texts(list);
			// Each row gives four texts, as the first test shows, so indexes 0 and 3 are row one's
			// title and button, and 4 and 7 are row two's.
			assertEquals(Arrays.asList("新手体验金加速券", "激活"), Arrays.asList(shown.get(0), shown.get(3)));
			assertEquals(Arrays.asList("梦想加速券", "已过期"), Arrays.asList(shown.get(4), shown.get(7)));
		} finally {
			synchronized (store()) {
				// Restored even when an assertion fails, so tests that follow see ten per page.
				plan.put("pageSize", 10);
			}
		}
	}
}
