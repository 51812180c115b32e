/*
 * Gives the wish screen tests their shared setup. A user is made ready by logging in, verifying
 * the real name and binding a card straight in the server's Store. Plans and further terms are
 * made through dreamBuy just as the screens send it. The Store is locked around each direct read
 * or write, since the server works on it too. The dialog helpers find the latest dialog, wait for
 * one with a given message and tap its buttons, running the main looper so their handlers finish.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.bean.req.DreamBuyReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.DreamBuyResp;
import com.vallalor.sdplan.bean.vo.BankCardInfo;
import com.vallalor.sdplan.utils.Global;

import stubserver.Store;

/** What the wish screens' tests share: a user ready to pay, a wish plan made through the server, dialogs. */
abstract class DreamTestSupport extends AppTestSupport {

	/**
	 * Its first and last four digits are what the pay screen's masked card number shows.
	 */
	static final String CARD_NO = "6222029999990001";

	/** Binds an ICBC card to the logged-in user in the server's state, as adding a card leaves it. */
	protected BankCardInfo bindCard() {
		// An ordered object keeps its fields in the order they are put.
		JSONObject card = new JSONObject(true);
		card.put("bankCode", "ICBC");
		card.put("bankName", "中国工商银行");
		card.put("bankCardNo", CARD_NO);
		synchronized (server.getStore()) {
			server.getStore().userByMbl(Global.MOBLIE).cards.add(card);
		}
		// Refreshing the login data lets the app see a card added directly in the Store.
		refreshLoginInit();
		// The same fields come back as a BankCardInfo, fit to hand to a screen as an add-card
		// result.
		return card.toJavaObject(BankCardInfo.class);
	}

	/** A new user with a real name and a card. */
	protected void userReadyToPay() {
		loginNewUser();
		verifyRealName();
		bindCard();
	}

	/** The first term of a new plan for the wish (plan choice PLN06: 6 terms), as the set-up screen asks it. */
	protected DreamBuyResp startPlan(String dreamId, String ordAmt, String payAmt) {
		DreamBuyReqData data = new DreamBuyReqData();
		data.setDreamId(dreamId);
		data.setPlanId("PLN06");
		data.setProdId("DRM06");
		data.setOrdAmt(ordAmt);
		data.setPayAmt(payAmt);
		// Always the first term of a new plan; continuing a plan goes through nextTerm instead.
		data.setCrtTerm("1");
		data.setContinueStatus("0");
		return ok(send(Global.Key_dreamBuy, data));
	}

	/** The next term of the plan, as the plan's own screen asks it. */
	protected DreamBuyResp nextTerm(Store.Plan plan, String payAmt) {
		DreamBuyReqData data = new DreamBuyReqData();
		data.setPlanId(plan.planId);
		data.setPlanOrdNo(plan.planOrdNo);
		data.setPayAmt(payAmt);
		data.setContinueStatus("0");
		return ok(send(Global.Key_dreamBuy, data));
	}

	/** The plan's screen, opened as my wishes opens it. */
	protected ActivityController<UserDreamDetailActivity> openPlan(Store.Plan plan) {
		return open(UserDreamDetailActivity.class, new Intent(app, UserDreamDetailActivity.class).putExtra("planId", plan.planId)
				.putExtra("planOrdNo", plan.planOrdNo).putExtra("dreamName", plan.extra.getString("drmNm")));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected Store.Plan plan(String dreamId) {
		synchronized (server.getStore()) {
			return server.getStore().plan(Global.USER_NO, dreamId);
		}
	}

	private static DreamBuyResp ok(BaseResp resp) {
		// The server's message becomes the failure text, so a refused request says why.
		assertTrue(resp.getRspInf(), resp.isOk());
		return (DreamBuyResp) resp;
	}

	/** The dialog showing now (BaseActivity.showConfirmDialog). */
	protected AlertDialog dialog() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}

	/** Waits for a dialog with the message to show. */
	protected void waitForDialog(String message) {
		waitFor("dialog " + message, () -> {
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			// String.valueOf keeps a dialog without a message from throwing during the comparison.
			return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
	}

	/** Taps a button of the dialog showing now: DialogInterface.BUTTON_POSITIVE (right) or BUTTON_NEGATIVE (left). */
	protected void tapDialog(int which) {
		dialog().getButton(which).performClick();
		// Idling the main looper runs the click's work before the test reads what followed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void tapOk() {
		tapDialog(DialogInterface.BUTTON_POSITIVE);
	}
}
