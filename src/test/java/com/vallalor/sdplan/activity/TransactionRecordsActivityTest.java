/*
 * Checks the transaction-record list on data built through PlanTestSupport helpers. A bound card,
 * two paid orders and a withdrawal of one of them give three rows, each with a signed amount and a
 * state, and tapping a row opens that order's detail. A second case shows the empty-list message
 * for a user with no orders, and the back key closes the screen.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import com.vallalor.sdplan.PlanTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

import stubserver.Store;

public class TransactionRecordsActivityTest extends PlanTestSupport {

	/** The records list the user's withdrawal and purchase with their states; a row opens its order detail. */
	@Test
	public void listsPurchaseAndWithdrawalAndOpensDetail() {
		loginNewUser();
		bindCard("招商银行", "6225880112345678");
		// Two paid orders are made; the second one is withdrawn to the bound card below, so the
		// first, kept, stays a plain purchase.
		Store.Order kept = paidOrder("P20160001", "500.00", 2);
		Store.Order sold = paidOrder("P20160007", "2000.00", 3);
		withdraw(sold, "6225880112345678");

		TransactionRecordsActivity screen = open(TransactionRecordsActivity.class).get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.myListView)).getRefreshableView();
		waitFor("three rows", () -> list.getChildCount() == 3);
		List<String> rows = texts(list);
		assertEquals("赎回 - ", rows.get(0));
		// Amounts carry a sign: -2000.00 with the redemption's success state, and +500.00 with the
		// purchase's.
		assertTrue(rows.containsAll(java.util.Arrays.asList("-2000.00", "赎回成功", "+500.00", "申购成功")));

		// The row at index 1 is expected to be the kept purchase, so its detail intent must carry
		// that order number and orderType 0.
		list.getChildAt(1).performClick();
		Intent detail = waitForStarted(OrderDetailActivity.class);
		assertEquals(kept.ordNo, detail.getStringExtra("orderNo"));
		assertEquals("0", detail.getStringExtra("orderType"));
	}

	/** With no orders the first page shows its message, and the back key closes the screen. */
	@Test
	public void emptyFirstPageShowsMessageAndCloses() {
		loginNewUser();
		TransactionRecordsActivity screen = open(TransactionRecordsActivity.class).get();
		View error = screen.findViewById(R.id.linearErrorData);
		// With no orders, the first page shows the error area instead of rows.
		waitFor("the error page", () -> error.getVisibility() == View.VISIBLE);
		assertEquals("暂无交易记录", ((TextView) screen.findViewById(R.id.textViewErrorData)).getText().toString());
		screen.onBackPressed();
		waitFor("the screen to close", screen::isFinishing);
	}
}
