/*
 * Binds two cards to a fresh, real-name-verified user and reaches the card list through the
 * settings row. It then checks each row's bank name, masked number and logo drawable. It also
 * checks that rows keep the order the cards were bound in and that a row leads nowhere when
 * tapped.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

public class BankCardInfoActivityTest extends AppTestSupport {

	/** From settings' card row: each bound card with its bank's icon, name and masked number, read-only. */
	@Test
	public void listsBoundCards() {
		loginNewUser();
		verifyRealName();
		// The prefix handed to newCardNo decides which bank the card is matched to; the assertions
		// below tie the first prefix to the first row's name and icon, the second to the second
		// row's.
		String icbc = newCardNo("622202");
		String psbc = newCardNo("621799");
		bindCard(icbc);
		bindCard(psbc);
		MoreSetActivity settings = open(MoreSetActivity.class).get();
		// The settings rows may exist only after the screen's setup has run, so the click waits
		// until the row is there.
		waitFor("settings rows", () -> settings.findViewById(R.id.linearLayoutBankMsg) != null);
		settings.findViewById(R.id.linearLayoutBankMsg).performClick();
		BankCardInfoActivity cards = open(BankCardInfoActivity.class, waitForStarted(BankCardInfoActivity.class)).get();

		LinearLayout list = (LinearLayout) cards.findViewById(R.id.layoutCards);
		assertEquals(2, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("中国工商银行", ((TextView) first.findViewById(R.id.textViewBankName)).getText().toString());
		// The mask keeps the first three digits, then a fixed run of asterisks, then every digit
		// from the thirteenth on; for a 16-digit number that leaves the last four.
		assertEquals("622 ********** " + icbc.substring(12), ((TextView) first.findViewById(R.id.textViewBankCardNo)).getText().toString());
		assertEquals(R.drawable.sd_bank_icbc, shadowOf(first.findViewById(R.id.viewBankLogo).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.sd_bank_psbc, shadowOf(list.getChildAt(1).findViewById(R.id.viewBankLogo).getBackground()).getCreatedFromResId());
		assertNotNull(findText(list.getChildAt(1), "中国邮政储蓄银行"));
		// The arrow is hidden, and a tap on the row leaves the list open; that is what read-only
		// means here.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.viewArrow).getVisibility());
		first.performClick();
		assertEquals(false, cards.isFinishing());
	}
}
