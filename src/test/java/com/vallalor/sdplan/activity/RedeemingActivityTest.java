/*
 * Tests the withdrawal screen for a paid holding. openFor starts the screen with the order number
 * and waits for the amount. pickArea drives the two-level area picker. The tests submit, then read
 * the toast, the result code and the withdrawal the stub store recorded. Robolectric starts no
 * activity by itself, so each start-for-result is peeked, opened by hand, and its result delivered
 * with callOnActivityResult, innermost screen first.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.vallalor.sdplan.PlanTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;

import stubserver.Store;

public class RedeemingActivityTest extends PlanTestSupport {

	/** Withdraws a paid holding: its amount and card, the branch's province and city picked in two steps, its name, then success. */
	@Test
	public void withdrawsAfterPickingProvinceAndCity() {
		loginNewUser();
		bindCard("招商银行", "6225880112345678");
		Store.Order holding = paidOrder("P20160007", "2000.00", 3);
		RedeemingActivity screen = openFor(holding);
		assertEquals("招商银行(6225880112345678)", ((TextView) screen.findViewById(R.id.textViewBank)).getText().toString());

		pickArea(screen, "江苏省", "苏州市");
		assertEquals("江苏省,苏州市", ((TextView) screen.findViewById(R.id.textViewProvCity)).getText().toString());
		((EditText) screen.findViewById(R.id.editTextBranchBankName)).setText("苏州工业园区支行");
		screen.findViewById(R.id.buttonRedeeming).performClick();
		waitForToast("提现成功");
		assertTrue(screen.isFinishing());
		// The result code is read from the shadow, because nothing in this test receives the
		// finished screen's result.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		synchronized (store()) {
			Store.Withdrawal w = store().withdrawalOf(holding.ordNo);
			assertEquals("2000.00", Store.money(w.amt));
			// The city code and the branch name travel in the withdrawal's extra fields; the code
			// is whatever the picker paired with 苏州市.
			assertEquals("320500", w.extra.getString("cityCd"));
			assertEquals("苏州工业园区支行", w.extra.getString("subBankName"));
		}
	}

	/** No city picked, then an empty branch name, each show their message; a card no longer bound fails; a large amount awaits confirmation. */
	@Test
	public void messagesAndOutcomes() {
		loginNewUser();
		bindCard("招商银行", "6225880112345678");
		RedeemingActivity screen = openFor(paidOrder("P20160007", "2000.00", 3));
		// With nothing picked the province check fails first. After picking, the branch name is
		// the next thing checked.
		screen.findViewById(R.id.buttonRedeeming).performClick();
		waitForToast("请选择开户行所在省市");
		pickArea(screen, "北京市", "北京市");
		screen.findViewById(R.id.buttonRedeeming).performClick();
		waitForToast("请设置支行名字");

		// Clearing the user's cards on the server makes the same request fail, while the screen
		// still shows the card.
		synchronized (store()) {
			store().usersByNo.get(Global.USER_NO).cards.clear();
		}
		((EditText) screen.findViewById(R.id.editTextBranchBankName)).setText("北京分行营业部");
		screen.findViewById(R.id.buttonRedeeming).performClick();
		waitForToast("提现失败，请稍后再试");
		// A failed withdrawal also closes the screen, so a fresh one is opened for the next case.
		assertTrue(screen.isFinishing());

		bindCard("工商银行", "6222020200112233");
		// The steps match the success case and only the amount differs, so the different toast
		// comes from the 60000.00 amount alone.
		screen = openFor(paidOrder("P20160007", "60000.00", 3));
		pickArea(screen, "北京市", "北京市");
		((EditText) screen.findViewById(R.id.editTextBranchBankName)).setText("北京分行营业部");
		screen.findViewById(R.id.buttonRedeeming).performClick();
		waitForToast("提现申请已提交，请留意到账情况");
	}

	/** The withdrawal screen as my products opens it, with the holding's detail shown. */
	private RedeemingActivity openFor(Store.Order holding) {
		Intent intent = new Intent(app, RedeemingActivity.class);
		intent.putExtra("orderNo", holding.ordNo);
		RedeemingActivity screen = open(RedeemingActivity.class, intent).get();
		TextView amount = (TextView) screen.findViewById(R.id.textViewAmount);
		// Waits until the amount text equals Store.money of the order, for example 2000.00, which
		// means the detail request has returned.
		waitFor("the amount", () -> Store.money(holding.amt).equals(amount.getText().toString()));
		return screen;
	}

	/** Picks the province, then the city, in SelectAreaActivity, and hands each result back as Android does. */
	private void pickArea(RedeemingActivity screen, String province, String city) {
		screen.findViewById(R.id.viewSelectProvCityName).performClick();
		// The first picker opens from the intent the withdrawal screen started. The second, the
		// city level, opens from the province screen's intent.
		SelectAreaActivity provs = openStarted(screen);
		tapRow(provs, province);
		SelectAreaActivity cities = openStarted(provs);
		tapRow(cities, city);
		// The city screen finishes after a row is tapped. Its result goes to the province screen
		// first, which then finishes and passes its own result to the withdrawal screen.
		waitFor("the city screen to close", cities::isFinishing);
		handBack(cities, provs);
		assertTrue(provs.isFinishing());
		handBack(provs, screen);
	}

	private SelectAreaActivity openStarted(Activity caller) {
		// Idles so the click's start-for-result is recorded. peek leaves it queued, so handBack
		// can take it later.
		idleFor(10);
		IntentForResult started = shadowOf(caller).peekNextStartedActivityForResult();
		return open(SelectAreaActivity.class, started.intent).get();
	}

	/** Hands the area screen's result to the screen that started it for a result (two of the same screen are open). */
	private void handBack(Activity finished, Activity caller) {
		// get removes the queued start. Its requestCode is reused so the caller can match the
		// result to its request; the finished screen's code and intent come from that screen's
		// shadow.
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).callOnActivityResult(started.requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private void tapRow(SelectAreaActivity screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// Rows load after the picker opens, so the name is awaited. indexOf then gives its child
		// position, which works only while that row is on screen.
		waitFor(name, () -> list.getChildCount() > 0 && texts(list).contains(name));
		list.getChildAt(texts(list).indexOf(name)).performClick();
	}
}
