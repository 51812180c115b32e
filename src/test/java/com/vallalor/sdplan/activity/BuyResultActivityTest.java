/*
 * Checks the purchase result screen for each state an order can reach on the stub server. order
 * builds a fresh order through buyprod and payorder and, when asked, posts the pay form. markPaid
 * makes an order paid; a posted but unpaid form reads as accepted, and an order whose form was
 * never posted reads as failed. openResult starts the screen with the extras the pay screen sends
 * and waits for either a title or the error page.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BuyprodReqData;
import com.vallalor.sdplan.bean.req.PayorderReqData;
import com.vallalor.sdplan.bean.resp.BuyprodResp;
import com.vallalor.sdplan.bean.resp.PayorderResp;
import com.vallalor.sdplan.utils.Global;

public class BuyResultActivityTest extends AppTestSupport {

	/** A new order of the logged-in user (with a card): buyprod and payorder; the pay form posted when asked. */
	private String order(String card, boolean postForm) throws Exception {
		BuyprodReqData buy = new BuyprodReqData();
		buy.setProdId("P20160001");
		buy.setPayAmt("300");
		// The order number comes from buyprod; payorder must answer with the same one, or the
		// result screen would query a different order.
		String ordNo = ((BuyprodResp) send(Global.Key_buyprod, buy)).getOrderNo();
		PayorderReqData pay = new PayorderReqData();
		pay.setProdId("P20160001");
		pay.setAmt("300");
		pay.setCardNo(card);
		PayorderResp resp = (PayorderResp) send(Global.Key_payorder, pay);
		assertEquals(ordNo, resp.getOrdNo());
		if (postForm) {
			postPayForm(resp.getPostUrl(), resp.getSign(), resp.getData());
		}
		return ordNo;
	}

	/** The result screen as PayForProductActivity opens it, once the server has answered. */
	private BuyResultActivity openResult(String ordNo) {
		Intent intent = new Intent(app, BuyResultActivity.class).putExtra("ordNo", ordNo).putExtra("prodName", "新手专享 7天")
				.putExtra("type", "新手专享 7天");
		BuyResultActivity result = open(BuyResultActivity.class, intent).get();
		// Either outcome ends the wait, so a failed query does not hold the test until it times
		// out.
		waitFor("result", () -> ((TextView) result.findViewById(R.id.textViewReultTitle)).length() > 0
				|| result.findViewById(R.id.linearErrorData).getVisibility() == View.VISIBLE);
		return result;
	}

	private static String text(BuyResultActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Paid, accepted (form taken, unpaid) and failed (form never sent) orders; the button goes on to the records. */
	@Test
	public void showsPaidAcceptedOrFailedOrder() throws Exception {
		loginNewUser();
		verifyRealName();
		String card = newCardNo("622202");
		bindCard(card);
		// All orders are made before any screen opens, so each query sees its final state.
		String paid = order(card, true);
		server.markPaid(paid);
		String accepted = order(card, true);
		String failed = order(card, false);

		BuyResultActivity result = openResult(paid);
		assertEquals("支付成功", text(result, R.id.textViewReultTitle));
		assertEquals("新手专享 7天", text(result, R.id.textViewProductTitle));
		assertEquals(paid, text(result, R.id.textViewOrder));
		// The 300 paid in order is shown with two decimals and the currency unit.
		assertEquals("300.00元", text(result, R.id.textViewMoney));
		assertTrue(text(result, R.id.textViewDate).matches("\\d{4}年\\d{2}月\\d{2}日"));
		result.findViewById(R.id.buttonBuyNow).performClick();
		waitForStarted(TransactionRecordsActivity.class);
		// Going on to the records also closes the result screen.
		assertTrue(result.isFinishing());

		result = openResult(accepted);
		assertEquals("支付已受理，请稍后查看结果", text(result, R.id.textViewReultTitle));
		assertEquals(View.VISIBLE, result.findViewById(R.id.layoutDetail).getVisibility());
		// An accepted order keeps its details but hides the date row; a failed one hides the
		// details altogether.
		assertEquals(View.GONE, result.findViewById(R.id.layoutDate).getVisibility());

		result = openResult(failed);
		assertEquals("支付失败", text(result, R.id.textViewReultTitle));
		assertEquals(View.GONE, result.findViewById(R.id.layoutDetail).getVisibility());
	}

	/** A failed query shows the error page: a tap retries it, back closes the screen. */
	@Test
	public void errorPageRetriesAndCloses() throws Exception {
		loginNewUser();
		verifyRealName();
		String card = newCardNo("622202");
		bindCard(card);
		String ordNo = order(card, true);
		String token = Global.TOKEN_ID;
		// Clearing the token makes the result query fail, which is how the error page is reached;
		// the token is saved so the retry can put it back.
		Global.TOKEN_ID = null;
		BuyResultActivity result = openResult(ordNo);
		assertEquals("交易结果查询失败，点击重试", text(result, R.id.textViewErrorData));

		Global.TOKEN_ID = token;
		// A tap on the error area runs the same query again, now with the token restored.
		result.findViewById(R.id.linearErrorData).performClick();
		waitFor("retried query", () -> text(result, R.id.textViewReultTitle).length() > 0);
		assertEquals("支付已受理，请稍后查看结果", text(result, R.id.textViewReultTitle));

		Global.TOKEN_ID = null;
		BuyResultActivity other = openResult(ordNo);
		other.onBackPressed();
		// The looper is idled briefly so any work the back press posts has run before the check.
		idleFor(50);
		assertTrue(other.isFinishing());
	}
}
