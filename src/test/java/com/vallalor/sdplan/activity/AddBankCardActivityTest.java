/*
 * Tests binding cards through AddBankCardActivity against the stub server. A typed number is
 * formatted and bound, a scanned number arrives through a faked card.io result, and refusals come
 * back as toasts. Each successful bind finishes the screen with RESULT_OK and the BankCardInfo
 * under "item". The bank is looked up from the card's six-digit bin on the server.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.CardManageReqData;
import com.vallalor.sdplan.bean.vo.BankCardInfo;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import stubserver.Store;

public class AddBankCardActivityTest extends AppTestSupport {

	private AddBankCardActivity openAdd() {
		return open(AddBankCardActivity.class, new Intent(app, AddBankCardActivity.class)).get();
	}

	/** Types the number into the card field and taps next. */
	private void enter(AddBankCardActivity add, String cardNo) {
		((EditText) add.findViewById(R.id.edittextBankCard)).setText(cardNo);
		add.findViewById(R.id.buttonNextStep).performClick();
	}

	/** Waits until the screen hands a card back; returns it. */
	private BankCardInfo boundCard(AddBankCardActivity add) {
		waitFor("card bound", add::isFinishing);
		ShadowActivity shadow = shadowOf(add);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		return (BankCardInfo) shadow.getResultIntent().getSerializableExtra("item");
	}

	/** One card typed, another scanned with card.io (the test hands back the camera's CreditCard): each bound and handed back. */
	@Test
	public void addsTypedAndScannedCards() {
		loginNewUser();
		verifyRealName();
		String typed = newCardNo("622202");
		AddBankCardActivity add = openAdd();
		enter(add, typed);
		// The field shows the number in groups of four, so 6222020000000001 reads 6222 0200 0000
		// 0001.
		assertEquals(typed.replaceAll("(\\d{4})(?=\\d)", "$1 "), ((EditText) add.findViewById(R.id.edittextBankCard)).getText().toString());
		BankCardInfo card = boundCard(add);
		assertEquals("ICBC", card.getBankCode());
		assertEquals("中国工商银行", card.getBankName());
		assertEquals(typed, card.getBankCardNo());

		String scanned = newCardNo("622588");
		add = openAdd();
		add.findViewById(R.id.buttonSearchCard).performClick();
		Intent camera = waitForStarted(CardIOActivity.class);
		assertTrue(camera.getBooleanExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, false));
		// Plays card.io's answer: the scanned CreditCard under EXTRA_SCAN_RESULT, with card.io's
		// result code.
		shadowOf(add).receiveResult(camera, CardIOActivity.RESULT_CARD_INFO,
				new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard(scanned, 12, 2030, null, null, null)));
		add.findViewById(R.id.buttonNextStep).performClick();
		assertEquals("招商银行", boundCard(add).getBankName());

		// Checks the server side as well: two cards, stored in bind order.
		synchronized (server.getStore()) {
			Store.User user = server.getStore().userByMbl(Global.loginInitResp.getMblNo());
			assertEquals(2, user.cards.size());
			assertEquals(scanned, user.cards.get(1).getString("bankCardNo"));
		}
	}

	/** Each refusal's message: a bad number, a card bound here or on another account, an unknown bank, the tenth card; the screen restores the saved login. */
	@Test
	public void refusalsShowTheirMessages() {
		loginNewUser();
		verifyRealName();
		String other = newCardNo("621700");
		// other belongs to the first user. The second loginNewUser switches Global to a new user,
		// who then binds mine.
		bindCard(other);
		loginNewUser();
		verifyRealName();
		String mine = newCardNo("621700");
		bindCard(mine);
		// The login answer is saved and the global cleared, so the screen has to restore it from
		// DataKeeper when it opens.
		DataKeeper.saveLoginInitResp(app);
		Global.loginInitResp = null;

		AddBankCardActivity add = openAdd();
		assertFalse(add.isFinishing());
		assertNotNull(Global.loginInitResp);
		String[][] cases = { { "6222 0212 3456", "请输入正确的银行卡号" }, { mine, "该银行卡已绑定" }, { other, "该银行卡已被其他账户绑定" },
				{ "4111111111111111", "暂不支持该银行的银行卡" } };
		// Each case types a number and waits for its toast; the screen stays open between cases.
		for (String[] c : cases) {
			enter(add, c[0]);
			waitForToast(c[1]);
		}

		// With mine already bound, nine more make ten cards, the limit named in the message.
		for (int i = 1; i < 10; i++) {
			bindCard(newCardNo("622848"));
		}
		CardManageReqData data = new CardManageReqData();
		data.setOperType("1");
		data.setCardNum(newCardNo("622848"));
		// The next bind is refused by the server directly, before the screen is tried.
		assertEquals("最多只能绑定10张银行卡", send(Global.Key_cardManage, data).getRspInf());
		add = openAdd();
		// Opening the screen at the limit shows the same message and finishes the screen at once.
		waitForToast("最多只能绑定10张银行卡");
		assertTrue(add.isFinishing());
	}
}
