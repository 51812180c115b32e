/*
 * Tests the settings screen's account part and logout. The first test reads the unverified account
 * and opens each account row. It then verifies the user, adds a card in the server's store, and
 * pauses and resumes the screen so it reloads and shows the new state. The second test opens
 * settings with no token and with an unknown one. The third logs out from the my-plan tab and
 * hands the logout result to the main screen, which switches tabs.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.fragment.MyPlanFragment;
import com.vallalor.sdplan.utils.Global;

public class MoreSetActivityTest extends AppTestSupport {

	private static String text(MoreSetActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The account part: "未认证" until verified, then the real name and masked ID; mobile, card count and the account rows. */
	@Test
	public void showsAccountAndOpensItsRows() {
		String mobile = loginNewUser();
		// The controller is kept so the screen can later be paused and resumed, which makes it
		// fetch the account again.
		ActivityController<MoreSetActivity> controller = open(MoreSetActivity.class);
		MoreSetActivity settings = controller.get();
		waitFor("account", () -> settings.findViewById(R.id.textViewUserName) != null);
		assertEquals("未认证", text(settings, R.id.textViewUserName));
		assertEquals("未认证", text(settings, R.id.textViewUserNo));
		assertEquals(mobile, text(settings, R.id.textViewMobileNo));
		assertEquals("0", text(settings, R.id.textViewBankMsg));
		// With no cards the bank row only shows a toast instead of opening the card list.
		clickForToast(settings.findViewById(R.id.linearLayoutBankMsg), "暂无银行卡");
		settings.findViewById(R.id.linearLayoutUserNo).performClick();
		waitForStarted(VerificationStatusActivity.class);
		settings.findViewById(R.id.linearMyAccountSafe).performClick();
		waitForStarted(AccountSafeActivity.class);
		settings.findViewById(R.id.textViewSetPayPass).performClick();
		assertEquals(mobile, waitForStarted(SetPayPassActivity.class).getStringExtra("mobileNo"));

		verifyRealName();
		synchronized (server.getStore()) {
			// A bare JSONObject added under the store's lock is enough to raise the card count to
			// 1.
			server.getStore().userByMbl(mobile).cards.add(new JSONObject());
		}
		controller.pause().resume();
		waitFor("verified", () -> "张三".equals(text(settings, R.id.textViewUserName)));
		String id = server.getStore().userByMbl(mobile).idNo;
		// The ID shows its first four characters, ten asterisks, then everything from index 14.
		// For an 18-character number that is 4 + 10 + 4.
		assertEquals(id.substring(0, 4) + "**********" + id.substring(14), text(settings, R.id.textViewUserNo));
		// Once verified, the ID row loses its arrow. With a card bound, the bank row opens
		// BankCardInfoActivity with isJustShow set.
		assertEquals(View.GONE, settings.findViewById(R.id.viewArrawUserNo).getVisibility());
		assertEquals("1", text(settings, R.id.textViewBankMsg));
		settings.findViewById(R.id.linearLayoutUserNo).performClick();
		settings.findViewById(R.id.linearLayoutBankMsg).performClick();
		assertTrue(waitForStarted(BankCardInfoActivity.class).getBooleanExtra("isJustShow", false));
	}

	/** Logged out, or a session the server does not know ("U0009"): the rows show without the account part and the logout button. */
	@Test
	public void hidesAccountWhenLoggedOut() {
		// null stands for logged out and UNKNOWN for a token the server rejects, and both must
		// hide the account part.
		for (String token : new String[] { null, "UNKNOWN" }) {
			Global.TOKEN_ID = token;
			MoreSetActivity settings = open(MoreSetActivity.class).get();
			waitFor("rows", () -> settings.findViewById(R.id.buttonLogOut) != null);
			// The logout button exists before its visibility is settled, so the extra idle lets
			// the session reply arrive first.
			idleFor(300);
			assertEquals(View.GONE, settings.findViewById(R.id.textViewUserInfo).getVisibility());
			assertEquals(View.GONE, settings.findViewById(R.id.buttonLogOut).getVisibility());
		}
	}

	/** Log out from my plan's settings, confirmed: Key_logout, the session cleared, and the main screen on the wishes tab. */
	@Test
	public void logsOutToWishesTab() {
		loginNewUser();
		String token = Global.TOKEN_ID;
		SDMainActivity main = open(SDMainActivity.class).get();
		main.findViewById(R.id.textViewTabMyPlan).performClick();
		waitFor("my plan", () -> main.findViewById(R.id.textViewTotalIncome) != null);
		main.findViewById(R.id.linearSet).performClick();
		Intent toSettings = waitForStarted(MoreSetActivity.class);
		MoreSetActivity settings = open(MoreSetActivity.class, toSettings).get();
		waitFor("account", () -> settings.findViewById(R.id.buttonLogOut) != null);
		settings.findViewById(R.id.buttonLogOut).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Only after the positive button is pressed does the screen log out, clear the session and
		// finish with RESULT_LOGOUT.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("logout", settings::isFinishing);
		assertEquals(MyPlanFragment.RESULT_LOGOUT, shadowOf(settings).getResultCode());
		assertNull(Global.TOKEN_ID);
		assertNull(Global.loginInitResp);
		assertNull(app.getSharedPreferences("__DataKeeper", Context.MODE_PRIVATE).getString("TOKEN_ID", null));
		synchronized (server.getStore()) {
			// The server must have forgotten the old token as well.
			assertNull(server.getStore().userByToken(token));
		}

		// Handing the result to the main screen moves it to page 1, the wishes tab, and selects
		// that tab's label.
		returnResult(main, settings);
		assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		assertTrue(main.findViewById(R.id.textViewTabDream).isSelected());
	}
}
