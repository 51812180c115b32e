/*
 * Checks the message list screen with messages that real actions create in the stub store: a
 * withdrawal, a paid wish-plan order and a product purchase. The helpers open the screen with a
 * given intent, wait for its rows, and find a row by its first text. The tests click rows and wait
 * for the intent each row starts. The first test also checks that reading a message clears its
 * mark, both on screen and in the store.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Test;

import com.vallalor.common.Utils;
import com.vallalor.sdplan.PlanTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

import stubserver.Store;

public class PushMessageActivityTest extends PlanTestSupport {

	/**
	 * From the my-plan tab (the unread mark cleared), the messages the user's withdrawal made: the text
	 * message opens the text page and is marked read.
	 */
	@Test
	public void opensFromMyPlanAndShowsTextMessage() {
		loginNewUser();
		bindCard("招商银行", "6225880112345678");
		Store.Order sold = paidOrder("P20160007", "2000.00", 3);
		withdraw(sold, "6225880112345678");

		SDMainActivity main = open(SDMainActivity.class).get();
		main.changeTab(2);
		// The view is null-checked first because the tab's content may not exist yet just after
		// changeTab. The unread mark must be visible before the click.
		waitFor("my plan with the unread mark", () -> main.findViewById(R.id.linearMyAlaDing) != null
				&& main.findViewById(R.id.viewNoMsg).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.linearMsg).performClick();
		Intent intent = waitForStarted(PushMessageActivity.class);
		// After the click the main screen's flag is expected to be false, which matches the
		// cleared unread mark.
		assertFalse(main.isHasNoReadMesg());

		ListView list = messages(intent);
		View row = row(list, "提现申请已受理");
		// The row's second text is its date, formatted by Utils.changeDate3 from the store's
		// current time, because the message was made during this test.
		assertEquals(Utils.changeDate3(Store.now()), texts(row).get(1));
		row.performClick();
		Intent text = waitForStarted(TextActivity.class);
		assertEquals("提现申请已受理", text.getStringExtra("title"));
		// TextActivity is opened from the captured intent, as a real start would open it, so its
		// title and body must come from that intent.
		TextActivity page = open(TextActivity.class, text).get();
		assertEquals("提现申请已受理", ((TextView) page.findViewById(R.id.textViewTop)).getText().toString());
		assertEquals("您的神灯宝 活期提现2000.00元已受理，将转入招商银行（尾号5678，深圳科技园支行），请留意到账情况。",
				((TextView) page.findViewById(R.id.textViewMsg)).getText().toString());
		// The row's unread icon is hidden at once, before the server side is checked.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.imageViewNoReed).getVisibility());
		// Polled, because the read mark reaches the store only after a request. Every message with
		// this title for this user must be read.
		waitFor("read on the server", () -> {
			synchronized (store()) {
				return store().messages.stream().filter(m -> m.usrNo.equals(Global.USER_NO) && m.title.equals("提现申请已受理")).allMatch(m -> m.read);
			}
		});
	}

	/** Each other kind opens what it names: the wish plan, my products, the web page, my achievements. */
	@Test
	public void eachKindOpensItsScreen() {
		loginNewUser();
		Store.Order dream;
		// Builds a wish plan by hand, then a dream order tied to its planId. The message row must
		// later open this plan's planId and planOrdNo.
		Store.Plan plan = new Store.Plan();
		synchronized (store()) {
			plan.planId = store().newNo("");
			plan.planOrdNo = store().newNo("DPO");
			plan.usrNo = Global.USER_NO;
			plan.drmId = "D1001";
			store().plans.add(plan);
			dream = store().newOrder("D", Global.USER_NO, "dream", plan.planId, new BigDecimal("300.00"));
			dream.extra.put("drmNm", "带爸妈去云南旅行");
		}
		server.markPaid(dream.ordNo);
		paidOrder("P20160007", "2000.00", 0);

		Intent intent = new Intent(app, PushMessageActivity.class);
		ListView list = messages(intent);
		row(list, "梦想计划付款成功").performClick();
		Intent opened = waitForStarted(UserDreamDetailActivity.class);
		assertEquals(plan.planId, opened.getStringExtra("planId"));
		assertEquals(plan.planOrdNo, opened.getStringExtra("planOrdNo"));
		row(list, "购买成功").performClick();
		waitForStarted(HaveCastProductsActivity.class);
		row(list, "获得成就：初试身手").performClick();
		waitForStarted(MyAchieveActivity.class);
		// The welcome message is not among the rows on screen, and row only searches laid-out
		// children, so the list is dragged up first.
		drag(list, -600);
		row(list, "欢迎加入神灯理财").performClick();
		// The expected URL is the server URL with its /sdplan/ path swapped for the static welcome
		// page.
		assertEquals(server.getServerUrl().replace("/sdplan/", "/static/h5/welcome.html"), waitForStarted(WebActivity.class).getStringExtra("url"));
	}

	/** The shown row whose title is title. */
	private View row(ListView list, String title) {
		// Only child views are searched, so a title scrolled off screen fails with an error
		// listing the texts shown.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).get(0).equals(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(title + " not shown in " + texts(list));
	}

	private ListView messages(Intent intent) {
		PushMessageActivity screen = open(PushMessageActivity.class, intent).get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		// Waits for at least one row, since the messages arrive after a request.
		waitFor("the messages", () -> list.getChildCount() > 0);
		return list;
	}
}
