/*
 * Exercises the main screen's three tabs and the product list's paging against the stub server.
 * Whole screens are matched with shownText patterns where counts vary. The first test takes one
 * activity through a logged-out my-plan tab, a login whose result is delivered by hand, and a
 * pause and resume that reloads totals once isChangeMoney is set. The helpers unwrap the
 * pull-to-refresh lists and fake a finger drag, since paging up or down starts only from touch
 * events.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.vo.ActInfo;
import com.vallalor.sdplan.bean.vo.DreamInfo;
import com.vallalor.sdplan.bean.vo.ProdInfo;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshBase;

import stubserver.Store;

public class SDMainActivityTest extends AppTestSupport {

	/**
	 * Main screen: the products tab shows the first page of products; the wishes tab its counts,
	 * campaigns and wish cards, and a like on a card; the my-plan tab the logged-out state, and after
	 * the login it opens, the user's totals.
	 */
	@Test
	public void tabsShowProductsWishesAndMyPlan() {
		// The controller is kept so the same activity can be paused and resumed at the end.
		ActivityController<SDMainActivity> controller = open(SDMainActivity.class, new Intent(app, SDMainActivity.class));
		SDMainActivity main = controller.get();
		ListView products = list(main, R.id.listView);
		// Six rows is the first page; the second test shows a pull-up bringing two more.
		waitFor("the first page of products", () -> products.getCount() == 6);
		// \\d+ matches the buyer count, which is not fixed.
		assertTrue(shownText(main), shownText(main).matches("神灯理财 \\| 8.80 \\| 预期年化收益率\\(%\\) \\| 投资期限 \\| 7天 \\| \\d+ \\| 人已购买 \\| 6.50 .*"));

		main.findViewById(R.id.textViewTabDream).performClick();
		ListView cards = list(main, R.id.cards_list);
		waitFor("the wish index", () -> cards.getCount() == 9);
		assertTrue(shownText(main), shownText(main).matches("已有 \\d+ 人向神灯许愿 \\| 已为 \\d+ 人实现愿望 .*"));
		// Position 1 is a campaign card, not a wish; position 2 is the first wish.
		assertTrue(cards.getItemAtPosition(1) instanceof ActInfo);
		ImageView picture = (ImageView) cards.getChildAt(0).findViewById(R.id.list_item_dream_bg);
		waitFor("the campaign's picture", () -> picture.getDrawable() != null);
		DreamInfo wish = (DreamInfo) cards.getItemAtPosition(2);
		// Scrolls the wish to the top so that getChildAt(0) is its view; the idle lets the list
		// lay out.
		cards.setSelection(2);
		idleFor(100);
		View card = cards.getChildAt(0);
		TextView likes = (TextView) card.findViewById(R.id.list_item_card_num);
		int before = Integer.parseInt(likes.getText().toString());
		// The store may have no count yet, which counts as zero, so one like must give praised +
		// 1: null gives 1, 4 gives 5.
		Integer praised = server.getStore().praises.get(wish.getDrmId());
		card.findViewById(R.id.list_item_like).performClick();
		// The visible count rises at once, before the server's count is checked.
		assertEquals(String.valueOf(before + 1), likes.getText().toString());
		Integer expected = (praised == null ? 0 : praised) + 1;
		waitFor("the like", () -> expected.equals(server.getStore().praises.get(wish.getDrmId())));

		main.findViewById(R.id.textViewTabMyPlan).performClick();
		idleFor(200);
		assertTrue(shownText(main), shownText(main).startsWith("消息 | 设置 | 每日收益 | 我的愿望"));
		main.findViewById(R.id.linearMsg).performClick();
		// Logged out, the message row opens login instead of the messages. The started intent is
		// kept so a result can be delivered for it.
		Intent login = waitForStarted(LoginActivity.class);
		loginNewUser();
		Store.Income income = new Store.Income();
		income.usrNo = Global.USER_NO;
		income.amt = new BigDecimal("12.34");
		income.date = "20160101";
		// The income is added so the totals after login have a known value.
		server.getStore().incomes.add(income);
		// Delivering RESULT_OK for the login request makes the tab load the user's totals.
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
		waitFor("the totals", () -> shownText(main).startsWith("消息 | 设置 | 12.34 | 12.34 | 每日收益 | 0.00 | 我的愿望 | 0"));

		// money moved on another screen (it sets isChangeMoney); back on the main screen the totals are asked again
		Store.Income more = new Store.Income();
		more.usrNo = Global.USER_NO;
		more.amt = new BigDecimal("1.00");
		more.date = "20160102";
		server.getStore().incomes.add(more);
		Global.isChangeMoney = true;
		controller.pause().resume();
		// 12.34 + 1.00 = 13.34 shows that the added income was fetched again on resume.
		waitFor("the new totals", () -> shownText(main).startsWith("消息 | 设置 | 13.34 | 13.34"));
	}

	/**
	 * Paging of the product list: a pull-up adds the next page under the rows shown, a pull-up past
	 * the last page only says so, a pull-down starts again at page 1.
	 */
	@Test
	public void productPullUpAddsNextPageUntilTheLast() {
		SDMainActivity main = open(SDMainActivity.class).get();
		ListView products = list(main, R.id.listView);
		waitFor("the first page", () -> products.getCount() == 6);
		pull(products, -400);
		waitFor("the second page", () -> products.getCount() == 8);
		// Page two appends: position 0 is still the first product, and position 6, the first row
		// of page two, is P20160007.
		assertEquals("P20160001", ((ProdInfo) products.getItemAtPosition(0)).getProdId());
		assertEquals("P20160007", ((ProdInfo) products.getItemAtPosition(6)).getProdId());
		pull(products, -400);
		// A pull-up past the last page only shows the message; the count stays at eight.
		waitForToast(main.getString(R.string.sd_err_lcmarket_query_already_last));
		assertEquals(8, products.getCount());
		// A positive drag pulls down at the top and reloads page one, which replaces the rows, so
		// the count returns to six.
		pull(products, 400);
		waitFor("page 1 again", () -> products.getCount() == 6);
	}

	private ListView list(Activity activity, int id) {
		return (ListView) ((PullToRefreshBase<?>) activity.findViewById(id)).getRefreshableView();
	}

	/** A finger drag of dy pixels over the list's end (dy < 0: pull-up at the bottom) or start. */
	private void pull(ListView list, int dy) {
		// Scrolls one list height at a time until the list can go no further in the drag's
		// direction, so the drag starts at the edge where the pull applies.
		while (dy < 0 ? list.canScrollList(1) : list.canScrollList(-1)) {
			list.scrollListBy(dy < 0 ? list.getHeight() : -list.getHeight());
			idleFor(50);
		}
		// The events go to the list's parent, the pull-to-refresh view that handles the drag.
		View view = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves each add a tenth of dy: with dy -400, y steps by -40 until it reaches -400.
		// All events share time t.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
