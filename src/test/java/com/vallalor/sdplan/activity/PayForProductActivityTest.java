/*
 * Tests the pay screen that follows a product purchase. openPay builds the state the screen needs
 * through direct server calls: a verified user with two bound cards, the product's detail and a
 * new order, passed in as the extras BuyProductActivity would send. payNow presses buy and returns
 * the WebActivity intent that carries the pay form. The tests then feed results back with
 * receiveResult to drive the confirm dialog, the result screen, the limit refusals and a newly
 * added card.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BuyprodReqData;
import com.vallalor.sdplan.bean.req.ProdDetailReqData;
import com.vallalor.sdplan.bean.resp.BuyprodResp;
import com.vallalor.sdplan.bean.resp.ProdDetailResp;
import com.vallalor.sdplan.bean.vo.BankCardInfo;
import com.vallalor.sdplan.utils.Global;

public class PayForProductActivityTest extends AppTestSupport {

	/**
	 * Number of the first bound card, kept for the masked-number check.
	 */
	private String icbc;

	/** A user with a real name and two cards, an order of the amount for the product, and the pay screen as BuyProductActivity opens it. */
	private PayForProductActivity openPay(String prodId, String amount) {
		loginNewUser();
		verifyRealName();
		// Two cards are bound. The first number is kept in icbc; its masked form and the bank code
		// recorded on the paid order are checked later.
		icbc = newCardNo("622202");
		bindCard(icbc);
		bindCard(newCardNo("621799"));
		ProdDetailReqData detail = new ProdDetailReqData();
		detail.setProdId(prodId);
		ProdDetailResp prod = (ProdDetailResp) send(Global.Key_prodDetail, detail);
		BuyprodReqData buy = new BuyprodReqData();
		buy.setProdId(prodId);
		buy.setPayAmt(amount);
		BuyprodResp order = (BuyprodResp) send(Global.Key_buyprod, buy);
		Intent intent = new Intent(app, PayForProductActivity.class).putExtra("orderNo", order.getOrderNo())
				.putExtra("vipFlg", order.getVipFlg()).putExtra("vipRate", order.getVipRate()).putExtra("buyMoney", amount)
				.putExtra("incomeMoney", "1.00").putExtra("prodInfo", prod.getProd());
		return open(PayForProductActivity.class, intent).get();
	}

	private Intent payNow(PayForProductActivity pay) {
		pay.findViewById(R.id.buttonBuyNow).performClick();
		Intent web = waitForStarted(WebActivity.class);
		assertTrue(web.getBooleanExtra("isPay", false));
		return web;
	}

	/** Pay with the first card: the pay form goes to the billing stand-in; unpaid gives the confirm dialog, paid the result screen. */
	@Test
	public void payOpensPayPageThenConfirmOrResult() throws Exception {
		PayForProductActivity pay = openPay("P20160004", "3000");
		View root = pay.getWindow().getDecorView();
		assertNotNull(findText(root, "季季丰 3个月"));
		assertNotNull(findText(root, "3月"));
		assertNotNull(findText(root, "7.20%"));
		assertNotNull(findText(root, "3000元"));
		// The card shows its first four digits, four asterisks, and the digits from index 12 on.
		assertNotNull(findText(root, "6222****" + icbc.substring(12)));
		assertNotNull(findText(root, "中国邮政储蓄银行"));

		Intent web = payNow(pay);
		String ordNo = pay.getIntent().getStringExtra("orderNo");
		// Posting the form to the stub returns a waiting-for-payment page. It records the order as
		// state D with the chosen card's bank code.
		assertTrue(postPayForm(web.getStringExtra("body")).contains("等待付款"));
		synchronized (server.getStore()) {
			assertEquals("D", server.getStore().order(ordNo).extra.getString("ordSts"));
			assertEquals("ICBC", server.getStore().order(ordNo).extra.getJSONObject("bankCardInfo").getString("bankCode"));
		}
		// RESULT_CANCELED for a still-unpaid order brings up the confirm dialog. Its negative
		// button keeps the pay screen open.
		shadowOf(pay).receiveResult(web, Activity.RESULT_CANCELED, null);
		waitFor("confirm dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请确认是否已完成支付", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(100);
		assertTrue(!pay.isFinishing());

		web = payNow(pay);
		// Marking the order paid before RESULT_OK arrives lets the screen go on to the result
		// screen and finish.
		server.markPaid(ordNo);
		shadowOf(pay).receiveResult(web, Activity.RESULT_OK, null);
		Intent result = waitForStarted(BuyResultActivity.class);
		assertEquals(ordNo, result.getStringExtra("ordNo"));
		assertTrue(pay.isFinishing());
	}

	/** A card over its bank's limit is refused and the screen stays usable; a card added here joins the list. */
	@Test
	public void bankLimitAndAddedCard() {
		PayForProductActivity pay = openPay("P20160002", "6000");
		// 6000 on this card is over its bank's limit, so the purchase is refused before any pay
		// page opens and the loader is hidden again.
		clickText(pay, "中国邮政储蓄银行");
		pay.findViewById(R.id.buttonBuyNow).performClick();
		waitForToast("购买金额超出可购买限额");
		assertEquals(View.GONE, pay.findViewById(R.id.linearShowLoading).getVisibility());
		withoutBank("PSBC", () -> {	// its limit lookup refused
			pay.findViewById(R.id.buttonBuyNow).performClick();
			waitForToast("银行卡限额获取失败，无法购买。");
		});
		// The loader must also be hidden after the refused limit lookup.
		assertEquals(View.GONE, pay.findViewById(R.id.linearShowLoading).getVisibility());

		pay.findViewById(R.id.layoutAddBankCard).performClick();
		Intent add = waitForStarted(AddBankCardActivity.class);
		BankCardInfo card = new BankCardInfo();
		card.setBankCode("CMB");
		card.setBankCardNo("6225881234567890");
		// A card returned from AddBankCardActivity under the item extra is appended, giving three
		// rows.
		shadowOf(pay).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("item", card));
		assertEquals(3, ((LinearLayout) pay.findViewById(R.id.layoutBankList)).getChildCount());
		assertNotNull(findText(pay.getWindow().getDecorView(), "招商银行"));

		// Switching back to the first card lets the same 6000 purchase reach the pay page.
		clickText(pay, "中国工商银行");
		payNow(pay);
	}
}
