/*
 * Drives the product purchase screen against the stub server. openProduct starts the screen for a
 * product and waits until the term text is filled, the sign that the detail answer arrived. The
 * tests then read views through text. They cover the list-to-pay path and the order it leaves in
 * the server's Store, the button states and amount messages, and the login, real-name and card
 * gates met in that order.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BuyprodReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;

import stubserver.Store;

public class BuyProductActivityTest extends AppTestSupport {

	private BuyProductActivity openProduct(String prodId, String prodOwner) {
		Intent intent = new Intent(app, BuyProductActivity.class).putExtra("prodId", prodId).putExtra("prodOwner", prodOwner);
		BuyProductActivity buy = open(BuyProductActivity.class, intent).get();
		// The view can exist before the answer arrives, so both its presence and non-empty text
		// are waited for.
		waitFor("product detail", () -> buy.findViewById(R.id.textViewLimitDays) != null
				&& ((TextView) buy.findViewById(R.id.textViewLimitDays)).length() > 0);
		return buy;
	}

	private static String text(BuyProductActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** From the product list tab: the detail fills the screen, the amount is formatted and priced, buying makes an order and opens the pay screen. */
	@Test
	public void productFromListIsBoughtAndPayScreenOpens() {
		loginNewUser();
		verifyRealName();
		bindCard(newCardNo("622202"));
		SDMainActivity main = open(SDMainActivity.class).get();
		waitFor("product list", () -> findText(main.getWindow().getDecorView(), "6.50") != null);
		// Tapping the rate text in the list picks the product row; the started intent is then
		// replayed into a new activity, since Robolectric only records the start.
		clickText(main, "6.50");
		Intent detail = waitForStarted(BuyProductActivity.class);
		BuyProductActivity buy = open(BuyProductActivity.class, detail).get();
		waitFor("product detail", () -> text(buy, R.id.textViewLimitDays).length() > 0);

		assertEquals("月月盈 30天", text(buy, R.id.textViewTitle));
		assertEquals("6.50%", text(buy, R.id.textViewProdYearIncome));
		assertEquals("30天", text(buy, R.id.textViewLimitDays));
		assertTrue(text(buy, R.id.textViewBeginInterestDate).matches("\\d{4}年\\d{2}月\\d{2}日"));
		assertEquals("200000元", text(buy, R.id.textViewMaxInvestmentLimit));
		assertEquals("请输入1000元的整数倍金额", ((EditText) buy.findViewById(R.id.editTextBuyMoney)).getHint().toString());
		Button button = (Button) buy.findViewById(R.id.buttonBuyNow);
		assertTrue(button.isEnabled());
		assertEquals("立即购买", button.getText().toString());

		EditText money = (EditText) buy.findViewById(R.id.editTextBuyMoney);
		money.setText("12000");
		// The field adds a thousands separator as it is typed, while the value passed on stays
		// plain: the pay intent below carries "12000".
		assertEquals("12,000", money.getText().toString());
		assertEquals("64.10", text(buy, R.id.textViewIncomeMoney));
		button.performClick();

		Intent pay = waitForStarted(PayForProductActivity.class);
		assertEquals("12000", pay.getStringExtra("buyMoney"));
		// The Store is locked while it is read, as the server thread may write to it at the same
		// time.
		synchronized (server.getStore()) {
			Store.Order order = server.getStore().order(pay.getStringExtra("orderNo"));
			assertEquals("P20160002", order.itemId);
			// compareTo is used rather than equals so a scale difference such as 12000 against
			// 12000.00 still matches.
			assertEquals(0, order.amt.compareTo(new java.math.BigDecimal("12000")));
			assertFalse(order.paid);
		}
	}

	/** The buy button's state from the product's status, and each of checkMoney's messages. */
	@Test
	public void amountRulesShowTheirMessages() {
		// Each fixture product's status decides the button: one is sold out and disabled, the
		// other not yet on sale.
		Button soldOut = (Button) openProduct("P20160005", "SDLC").findViewById(R.id.buttonBuyNow);
		assertFalse(soldOut.isEnabled());
		assertEquals("已售罄", soldOut.getText().toString());
		assertEquals("即将开售", ((Button) openProduct("P20160006", "SDLC").findViewById(R.id.buttonBuyNow)).getText().toString());

		BuyProductActivity buy = openProduct("P20160002", "SDLC");
		EditText money = (EditText) buy.findViewById(R.id.editTextBuyMoney);
		// Empty input, an amount below the minimum (500 gets the same multiple-of-1000 message as
		// 1050), and 300000 above the 200000 limit shown for this product.
		String[][] cases = { { "", "请输入金额" }, { "500", "请输入1000元的整数倍金额" }, { "1050", "请输入1000元的整数倍金额" },
				{ "300000", "购买金额超出可购买限额" } };
		for (String[] c : cases) {
			money.setText(c[0]);
			buy.findViewById(R.id.buttonBuyNow).performClick();
			waitForToast(c[1]);
		}
		money.setText("12.34");
		// A third decimal is refused by the field, so the earlier two-decimal text stays.
		money.setText("12.345");
		assertEquals("12.34", money.getText().toString());
		assertEquals(R.string.jyq_err_buypord_money_farmat_error, ValidateUtils.checkMoney("12.345", "100", "10", "1", "5000", "9000"));
		// 6000 above the 5000 argument gives the limit message while 5000 itself returns 0, so
		// that bound is inclusive and 0 means the amount passes.
		assertEquals(R.string.jyq_buy_exclimitamt, ValidateUtils.checkMoney("6000", "100", "0", "1", "5000", "9000"));
		assertEquals(0, ValidateUtils.checkMoney("5000", "100", "0", "1", "5000", "9000"));

		money.setText("12000");	// opened again for another product: the amount priced for this one goes
		assertEquals("64.10", text(buy, R.id.textViewIncomeMoney));
		// onNewIntent is called directly on the same instance, as a reused screen would receive
		// it.
		buy.onNewIntent(new Intent(app, BuyProductActivity.class).putExtra("prodId", "P20160001").putExtra("prodOwner", "SDLC"));
		waitFor("the other product", () -> text(buy, R.id.textViewTitle).equals("新手专享 7天"));
		// Both the typed amount and its income are reset, so a price worked out for the old
		// product never stays on screen.
		assertEquals("", money.getText().toString());
		assertEquals("0.00", text(buy, R.id.textViewIncomeMoney));
	}

	/** Before buying: the login gate, the real-name and bound-card checks, and "71004" from buyprod. */
	@Test
	public void gatesOpenLoginRealNameAndAddCard() {
		BuyProductActivity buy = openProduct("P20160001", "SDLC");
		((EditText) buy.findViewById(R.id.editTextBuyMoney)).setText("100");
		buy.findViewById(R.id.buttonBuyNow).performClick();
		// With no user logged in, the tap is sent to login before any server call.
		waitForStarted(LoginActivity.class);

		loginNewUser();
		buy = openProduct("P20160001", "SDLC");
		((EditText) buy.findViewById(R.id.editTextBuyMoney)).setText("100");
		buy.findViewById(R.id.buttonBuyNow).performClick();
		// Logged in but without a real name, the tap opens the verification status screen.
		waitForStarted(VerificationStatusActivity.class);

		BuyprodReqData data = new BuyprodReqData();
		data.setProdId("P20160001");
		data.setPayAmt("100");
		// The server answers buyprod for an unverified user with 71004; handing that answer to
		// onDone shows the screen routes this code to verification as well.
		BaseResp resp = send(com.vallalor.sdplan.utils.Global.Key_buyprod, data);
		assertEquals("71004", resp.getRspCd());
		buy.onDone(resp);
		waitForStarted(VerificationStatusActivity.class);

		verifyRealName();
		// The same instance is reused after verifying, so the next gate, the missing bound card,
		// now opens the add-card screen.
		buy.findViewById(R.id.buttonBuyNow).performClick();
		waitForStarted(AddBankCardActivity.class);
	}
}
