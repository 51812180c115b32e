/*
 * Checks the held-products screen in its two modes against orders seeded in the stub server. By
 * default it lists every holding; with isHaveCast set to false it lists only the withdrawable one.
 * Each test logs a fresh user in, binds a card where withdrawal needs one and pays orders. It then
 * opens the screen, waits for the pull-to-refresh list's inner ListView to reach the expected row
 * count, and reads the rows' texts. The third test goes through the main screen's my-plan tab so
 * that the no-data view's result code reaches that tab.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDateTime;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.vallalor.common.Utils;
import com.vallalor.sdplan.PlanTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

import stubserver.Store;

public class HaveCastProductsActivityTest extends PlanTestSupport {

	/** My products: the holdings with the VIP rate earned; a row opens the product, the withdraw button the withdrawal. */
	@Test
	public void listsHoldingsOpensProductAndWithdrawal() {
		loginNewUser();
		bindCard("招商银行", "6225880112345678");
		Store.Order current = paidOrder("P20160007", "2000.00", 3);
		Store.Order term = paidOrder("P20160001", "5000.00", 2);

		HaveCastProductsActivity screen = open(HaveCastProductsActivity.class).get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.myListView)).getRefreshableView();
		waitFor("two rows", () -> list.getChildCount() == 2);
		List<String> shown = texts(screen.getWindow().getDecorView());
		assertTrue(shown.contains("+0.2%"));	// the first purchase's achievement
		// The term order is row 0 although it was paid second. Its 1.21 is one day's income at
		// 8.80% on 5000 (5000 × 0.088 / 365 ≈ 1.205). The last field is the paid time formatted by
		// Utils.changeDate3.
		assertEquals(Arrays.asList("新手专享 7天", "持有中", "年化收益率8.80%", "5000.00元", "1.21元", Utils.changeDate3(term.paidTm)), texts(list.getChildAt(0)).subList(0, 6));
		// The current product's state slot shows 提现. Its 0.46 is two days of 2000 × 0.042 / 365 ≈
		// 0.23, since an order held 3 days earns on 2.
		assertEquals(Arrays.asList("神灯宝 活期", "提现", "年化收益率4.20%", "2000.00元", "0.46元"), texts(list.getChildAt(1)).subList(0, 5));

		list.getChildAt(0).performClick();
		Intent product = waitForStarted(BuyProductActivity.class);
		assertEquals("P20160001", product.getStringExtra("prodId"));
		assertEquals("SDLC", product.getStringExtra("prodOwner"));

		// Clicking the row's state text, not the row itself, starts the withdrawal for that order
		// and closes this screen.
		list.getChildAt(1).findViewById(R.id.textViewSts).performClick();
		assertEquals(current.ordNo, waitForStarted(RedeemingActivity.class).getStringExtra("orderNo"));
		assertTrue(screen.isFinishing());

		// isHaveCast false makes the same activity list only what can be withdrawn, which here is
		// just the current product.
		Intent withdraw = new Intent(app, HaveCastProductsActivity.class).putExtra("isHaveCast", false);
		HaveCastProductsActivity withdrawable = open(HaveCastProductsActivity.class, withdraw).get();
		ListView rows = ((PullToRefreshListView) withdrawable.findViewById(R.id.myListView)).getRefreshableView();
		waitFor("the row to withdraw", () -> rows.getChildCount() == 1);
		assertEquals(Arrays.asList("神灯宝 活期", "提现"), texts(rows.getChildAt(0)).subList(0, 2));
	}

	/** A withdrawal that has reached the card shows 已到账. */
	@Test
	public void withdrawnHoldingShowsItsState() {
		loginNewUser();
		bindCard("招商银行", "6225880112345678");
		Store.Order sold = paidOrder("P20160007", "2000.00", 3);
		withdraw(sold, "6225880112345678");
		// The store is shared with the server's threads, so the withdrawal is changed under its
		// lock. Moving its time a day back is what makes the row read 已到账.
		synchronized (store()) {
			Store.Withdrawal w = store().withdrawalOf(sold.ordNo);
			w.tm = LocalDateTime.now().minusDays(1).format(TM);
		}
		HaveCastProductsActivity screen = open(HaveCastProductsActivity.class).get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.myListView)).getRefreshableView();
		waitFor("the row", () -> list.getChildCount() == 1);
		assertEquals("已到账", ((TextView) list.getChildAt(0).findViewById(R.id.textViewSts)).getText().toString());
	}

	/** From the my-plan tab, a user without products sees the no-data view, which returns to the product tab. */
	@Test
	public void noProductsReturnToProductTab() {
		loginNewUser();
		SDMainActivity main = open(SDMainActivity.class).get();
		// Tab 2 is my plan. Its linearMyAlaDing view exists only once the tab's fragment is laid
		// out, hence the wait.
		main.changeTab(2);
		waitFor("my plan", () -> main.findViewById(R.id.linearMyAlaDing) != null);
		main.findViewById(R.id.linearMyAlaDing).performClick();
		Intent intent = waitForStarted(HaveCastProductsActivity.class);

		// The started intent is opened by hand, because Robolectric records startActivity without
		// launching the activity.
		HaveCastProductsActivity screen = open(HaveCastProductsActivity.class, intent).get();
		View noData = screen.findViewById(R.id.layoutNoData);
		waitFor("the no-data view", () -> noData.getVisibility() == View.VISIBLE);
		noData.performClick();
		assertTrue(screen.isFinishing());
		ViewPager tabs = (ViewPager) main.findViewById(R.id.viewPager);
		// Before the result is delivered the main screen still shows tab 2. Only receiveResult
		// with the screen's result code moves it to tab 0.
		assertEquals(2, tabs.getCurrentItem());
		shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), null);
		assertEquals(0, tabs.getCurrentItem());
	}
}
