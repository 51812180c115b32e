/*
 * Lets plan-screen tests build state directly in the stub server's Store rather than through
 * screens. Cards are added to the logged-in user's record, and paid orders are created, paid and
 * backdated. Withdrawals go through the app's real redeeming request. Store access is wrapped in
 * the Store's monitor, and Global.USER_NO from loginNewUser picks the user.
 */
package com.vallalor.sdplan;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.sdplan.bean.req.RedeemingReqData;
import com.vallalor.sdplan.bean.resp.RedeemingResp;
import com.vallalor.sdplan.utils.Global;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * Base of the my-plan screens' tests: the logged-in user's cards and paid orders put in the
 * server's Store as the buying screens leave them, and the texts a screen shows.
 */
public abstract class PlanTestSupport extends AppTestSupport {

	/**
	 * Matches the 14-digit timestamps the Store keeps in createTm and paidTm.
	 */
	protected static final DateTimeFormatter TM = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	protected Store store() {
		return server.getStore();
	}

	/** Binds a card (BankCardInfo's fields) to the logged-in user. */
	protected JSONObject bindCard(String bankName, String bankCardNo) {
		// The JSON object keeps insertion order. The bank code is always CMB whatever bankName
		// says, and the card is written straight into the store without the server's bind checks.
		JSONObject card = new JSONObject(true);
		card.put("bankCode", "CMB");
		card.put("bankName", bankName);
		card.put("bankCardName", bankName + "借记卡");
		card.put("bankCardType", "1");
		card.put("bankCardNo", bankCardNo);
		synchronized (store()) {
			store().usersByNo.get(Global.USER_NO).cards.add(card);
		}
		return card;
	}

	/**
	 * A product order of the logged-in user as buyprod and payorder make it (kind "prod", the
	 * product's fields and the first card in extra), paid by the billing stand-in's markPaid, then
	 * moved daysAgo days back.
	 */
	protected Store.Order paidOrder(String prodId, String amt, int daysAgo) {
		Store.Order o;
		synchronized (store()) {
			JSONObject p = store().product(prodId);
			Store.User u = store().usersByNo.get(Global.USER_NO);
			o = store().newOrder("P", u.usrNo, "prod", prodId, new BigDecimal(amt));
			for (String name : new String[] { "prodId", "prodOwner", "prodName", "prodYearIncome", "limitType", "limitDays" }) {
				o.extra.put(name, p.getString(name));
			}
			// Takes the user's first card, or null when none is bound, so bind a card first when
			// the order's card matters.
			o.extra.put("bankCardInfo", u.cards.isEmpty() ? null : u.cards.get(0));
		}
		// markPaid runs outside the lock and sets paidTm. Only after it can both times be moved
		// back by the same amount, which keeps their gap unchanged.
		server.markPaid(o.ordNo);
		synchronized (store()) {
			// LocalDateTime takes care of month and year rollover when going back whole days.
			o.createTm = LocalDateTime.parse(o.createTm, TM).minusDays(daysAgo).format(TM);
			o.paidTm = LocalDateTime.parse(o.paidTm, TM).minusDays(daysAgo).format(TM);
		}
		return o;
	}

	/** Withdraws a holding through the server as the withdrawal screen does (a Shenzhen branch); the withdrawal's number. */
	protected String withdraw(Store.Order holding, String cardNo) {
		RedeemingReqData data = new RedeemingReqData();
		data.setBuyOrderNo(holding.ordNo);
		// Withdraws the whole holding amount.
		data.setAmount(Store.money(holding.amt));
		data.setCardNo(cardNo);
		data.setProvCd("440000");
		data.setCityCd("440300");
		data.setSubBankName("深圳科技园支行");
		RedeemingResp resp = (RedeemingResp) send(Global.Key_redeeming, data);
		assertTrue(resp.getRspInf(), resp.isOk());
		return resp.getOrderNo();
	}

	/** The texts of the shown TextViews under view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> list = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return list;
		}
		// The same traversal as findText: only the view's own visibility is checked, and non-empty
		// texts are collected depth-first.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			list.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return list;
	}
}
