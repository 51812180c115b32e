/*
 * Opens the detail screen of a wish plan that has one term paid and checks its budget, progress
 * and term texts. It then pays the next term, which must start DreamPayConfrimActivity with the
 * next term number and the normalised amount. After the server marks that term paid, a pause and
 * resume must make the screen show two terms done.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import com.vallalor.sdplan.R;

public class UserDreamDetailActivityTest extends DreamTestSupport {

	@Test
	public void showsThePlanAndPaysItsNextTerm() {
		userReadyToPay();
		server.markPaid(startPlan("D1001", "12600", "2100").getTermOrdNo());
		ActivityController<UserDreamDetailActivity> c = openPlan(plan("D1001"));
		UserDreamDetailActivity a = c.get();
		waitFor("the plan", () -> text(a, R.id.textViewTitle).equals("带爸妈去云南旅行"));
		assertEquals("愿望预算12600.00元", text(a, R.id.textViewUserDreamDetailOrderAmt));
		// A 12600 budget at 2100 a term gives 6 terms, and with one term paid the progress is
		// 2100.00; the 10500 expected below equals 12600 minus 2100.
		assertEquals("愿望完成进度2100.00元，已产生收益0.00元", text(a, R.id.textViewUserDreamDetailProgress));
		assertEquals("愿望总期数6期，已完成1期，其中0期空缺", text(a, R.id.textViewUserDreamDetailTrem));
		assertEquals("10500元", text(a, R.id.textViewMaxCount));
		assertEquals("第1期", text(a, R.id.textViewTermNum));
		assertEquals("2100.00元", text(a, R.id.textViewTermAmt));

		((TextView) a.findViewById(R.id.editUserDreamDetailPayAmt)).setText("2,100");	// grouped as checkMoney allows
		// The grouped entry 2,100 must reach the pay screen as 2100.00, and crtTerm 2 is the term
		// after the one already paid.
		a.findViewById(R.id.buttonUserDreamDetailPay).performClick();
		Intent pay = waitForStarted(DreamPayConfrimActivity.class);
		assertEquals("2", pay.getStringExtra("crtTerm"));
		assertEquals("2100.00", pay.getStringExtra("payAmt"));

		server.markPaid(pay.getStringExtra("termOrdNo"));
		// Pausing and resuming, as when the user comes back from paying, makes the screen load the
		// plan again.
		c.pause().resume();	// back from paying
		waitFor("the plan again", () -> text(a, R.id.textViewUserDreamDetailTrem).equals("愿望总期数6期，已完成2期，其中0期空缺"));
	}
}
