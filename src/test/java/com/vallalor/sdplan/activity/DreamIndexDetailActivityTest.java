/*
 * Tests the wish set-up screen. openWish starts it for a wish and waits for the plan choices, type
 * fills the amount, and touchSlider taps the term slider at a fraction of its width. The tests
 * follow making a plan through each gate, how the per-term amount follows the slider, the amount
 * messages, and the prompt shown when the user already has a plan for the wish.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;

import stubserver.Store;

public class DreamIndexDetailActivityTest extends DreamTestSupport {

	private DreamIndexDetailActivity openWish(String dreamId) {
		DreamIndexDetailActivity a = open(DreamIndexDetailActivity.class,
				new Intent(app, DreamIndexDetailActivity.class).putExtra("dreamId", dreamId)).get();
		// The longest plan showing is the sign the plan choices have arrived; before that the
		// slider has nothing to pick.
		waitFor("the plan choices", () -> text(a, R.id.max_time).equals("24期"));
		return a;
	}

	private static void type(Activity a, String amount) {
		((TextView) a.findViewById(R.id.edittextOrderPayAmt)).setText(amount);
	}

	/** A tap on the term slider at that fraction of its width. */
	private void touchSlider(Activity a, float fraction) {
		View slider = a.findViewById(R.id.termShowView);
		float x = slider.getWidth() * fraction;
		long now = SystemClock.uptimeMillis();
		// Both events share the same x so the tap lands in one place; the y of 10 only needs to
		// fall inside the view.
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void startsAPlanThroughLoginRealNameAndCard() {
		DreamIndexDetailActivity a = openWish("D1001");
		assertEquals("带爸妈去云南旅行", text(a, R.id.textViewTitle));
		type(a, "12600");
		a.findViewById(R.id.buttonMakeDream).performClick();

		Intent login = waitForStarted(LoginActivity.class);
		loginNewUser();
		// Each gate is passed by doing its work on the server and then handing the screen an OK
		// result, as the gate screen would on return.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent());
		Intent verify = waitForStarted(VerificationStatusActivity.class);
		verifyRealName();
		shadowOf(a).receiveResult(verify, Activity.RESULT_OK, new Intent());
		Intent addCard = waitForStarted(AddBankCardActivity.class);
		// The add-card result carries the bound card under item, the way the add-card screen
		// returns it.
		shadowOf(a).receiveResult(addCard, Activity.RESULT_OK, new Intent().putExtra("item", bindCard()));

		Intent pay = waitForStarted(DreamPayConfrimActivity.class);
		assertEquals("带爸妈去云南旅行", pay.getStringExtra("drmNm"));
		assertEquals("1", pay.getStringExtra("crtTerm"));
		// With the default six terms, 12600 over 6 is 2100 a term.
		assertEquals("2100.00", pay.getStringExtra("payAmt"));
		assertEquals("5.50", pay.getStringExtra("planMaxRat"));
		Store.Plan plan = plan("D1001");
		assertEquals("12600.00", plan.extra.getString("planTotAmt"));
		// The term order's item is the plan's id, which ties the first payment to the new plan.
		assertEquals(plan.planId, server.getStore().order(pay.getStringExtra("termOrdNo")).itemId);
	}

	@Test
	public void sliderPicksTheTermsAndThePerTermAmountRoundsUpToAHundred() {
		DreamIndexDetailActivity a = openWish("D1001");
		// Before an amount is typed, the six-term choice shows 100 a term.
		assertEquals("6期6月,愿望准备金 100 元/期", text(a, R.id.textViewTerm));
		type(a, "12600");
		touchSlider(a, 0.5f);
		// 12600 over 12 terms is 1050 a term: 1100, not 1000 (12000 in all)
		assertEquals("12期12月,愿望准备金 1100 元/期", text(a, R.id.textViewTerm));
		waitFor("the goods of 1100 a term", () -> text(a, R.id.textViewDreamDetail)
				.equals("每月按计划坚持投入，您最终将得到13664.75元愿望金，足够带爸妈畅游大理、丽江、香格里拉十日。"));
		touchSlider(a, 1f);
		// At 24 terms, 12600 over 24 is 525 a term, rounded up to 600.
		assertEquals("24期24月,愿望准备金 600 元/期", text(a, R.id.textViewTerm));

		a.findViewById(R.id.textViewAgreement).performClick();
		assertEquals("user", waitForStarted(AgreementActivity.class).getStringExtra("type"));
	}

	@Test
	public void wrongAmountsShowTheirMessages() {
		DreamIndexDetailActivity a = openWish("D1003");	// 500 to 100000
		String[][] cases = { { "", "请输入金额" }, { "1250", "请输入100元的整数倍金额" },
				{ "400", "请输入100元的整数倍金额" }, { "100100", "购买金额超出可购买限额" } };
		for (String[] c : cases) {
			type(a, c[0]);
			// Below 500 and off a 100 step share one message; 100100 is on a step but above the
			// upper bound.
			clickForToast(a.findViewById(R.id.buttonMakeDream), c[1]);
		}
		assertNull(nextStarted());
	}

	@Test
	public void aWishBoughtBeforeAsksToAddToItsPlan() {
		userReadyToPay();
		// The first term is paid so the user already has a plan for this wish.
		server.markPaid(startPlan("D1002", "6000", "1000").getTermOrdNo());
		DreamIndexDetailActivity a = openWish("D1002");
		type(a, "6000");
		a.findViewById(R.id.buttonMakeDream).performClick();
		String asked = "您已许下“买一台单反相机”的愿望，本次存入将计入原愿望计划，是否继续？";
		waitForDialog(asked);
		tapDialog(DialogInterface.BUTTON_NEGATIVE);
		// Declining starts nothing and leaves the screen as it was.
		assertNull(nextStarted());

		a.findViewById(R.id.buttonMakeDream).performClick();
		waitForDialog(asked);
		tapOk();
		Intent pay = waitForStarted(DreamPayConfrimActivity.class);
		// Continuing pays term 2 of the existing plan instead of starting another, so the user
		// still has one plan.
		assertEquals("2", pay.getStringExtra("crtTerm"));
		assertEquals(plan("D1002").planId, server.getStore().order(pay.getStringExtra("termOrdNo")).itemId);
		assertEquals(1, server.getStore().plansOf(Global.USER_NO).size());
	}
}
