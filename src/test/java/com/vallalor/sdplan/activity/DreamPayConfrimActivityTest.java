/*
 * Starts a plan and opens the payment confirm screen with the extras the set-up screen passes,
 * then checks what it shows. A failed limit lookup must show its message and clear the loading
 * view; a working one leads to the web pay screen with a billing form. When the user returns
 * without a result after the form is posted, the screen asks whether paying finished. On yes it
 * opens the result for this term and closes.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.DreamBuyResp;

import stubserver.Store;

public class DreamPayConfrimActivityTest extends DreamTestSupport {

	@Test
	public void paysATermThroughTheBillingFormAndGoesOnToTheResult() throws Exception {
		userReadyToPay();
		DreamBuyResp buy = startPlan("D1001", "12600", "2100");
		DreamPayConfrimActivity a = open(DreamPayConfrimActivity.class, new Intent(app, DreamPayConfrimActivity.class)
				.putExtra("termOrdNo", buy.getTermOrdNo()).putExtra("drmNm", buy.getDrmNm()).putExtra("crtTerm", buy.getCrtTerm())
				.putExtra("payAmt", buy.getPayAmt()).putExtra("planMaxRat", buy.getPlanMaxRat())).get();
		assertEquals("带爸妈去云南旅行", text(a, R.id.textViewDreamPayTitle));
		assertEquals("第1期", text(a, R.id.textViewDreamLimitTrem));
		assertEquals("2100.00", text(a, R.id.textViewPayAmt));
		assertEquals("5.50%", text(a, R.id.textViewProdYearIncome));
		// The card number shows only its first four and last four digits.
		assertEquals("6222****0001", text(a, R.id.textViewBankCardNo));

		withoutBank("ICBC", () -> {	// a refused limit lookup: its message, and the screen stays usable
			a.findViewById(R.id.buttonBuyNow).performClick();
			waitForToast("银行卡限额获取失败，无法购买。");
		});
		assertEquals(View.GONE, a.findViewById(R.id.linearShowLoading).getVisibility());

		a.findViewById(R.id.buttonBuyNow).performClick();	// queryBankInfo, then dreamPay
		Intent web = waitForStarted(WebActivity.class);
		assertTrue(web.getBooleanExtra("isPay", false));
		String form = web.getStringExtra("body");
		assertTrue(form, form.contains("action=\"" + server.getServerUrl().replace("/sdplan/", "/pay") + "\""));
		// The data field's value sits in single quotes after its name; 19 is the length of the
		// text name="data" value=' that comes before it.
		String data = form.substring(form.indexOf("name=\"data\" value='") + 19);
		JSONObject order = JSON.parseObject(data.substring(0, data.indexOf('\'')));
		assertEquals(buy.getTermOrdNo(), order.getString("ordNo"));
		assertEquals("2100.00", order.getString("amt"));
		Store.Order term = server.getStore().order(buy.getTermOrdNo());
		// The pay step stores the card used on the term order, so it is checked on the server
		// side.
		assertEquals(CARD_NO, term.extra.getJSONObject("bankCardInfo").getString("bankCardNo"));

		// the billing stand-in's pay page takes the form and leaves the term unpaid; the user comes back
		postPayForm(form);
		assertEquals("D", term.extra.getString("ordSts"));
		// The web screen comes back canceled with no data, which is the case that makes the screen
		// ask the user.
		shadowOf(a).receiveResult(web, Activity.RESULT_CANCELED, null);
		waitForDialog("请确认是否已完成支付");
		// The term is marked paid before confirming, so the screen goes on to a paid result.
		server.markPaid(buy.getTermOrdNo());
		tapOk();	// 已完成
		Intent result = waitForStarted(BuyResultActivity.class);
		assertEquals(BuyResultActivity.DREAM, result.getIntExtra("type", -1));
		assertEquals(buy.getTermOrdNo(), result.getStringExtra("ordNo"));
		assertTrue(a.isFinishing());
	}
}
