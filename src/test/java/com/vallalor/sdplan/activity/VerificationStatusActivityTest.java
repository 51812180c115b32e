/*
 * Checks real-name verification reached from the settings row. The name is typed straight into its
 * field, but the ID number goes through the screen's own key view, and afterwards the server's
 * store must hold both. typeId plays that key view with touch events, and fromSettings reaches the
 * screen the way a user does. The second test walks the refusals in the order the screen checks
 * them, ending with a successful submit.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;

public class VerificationStatusActivityTest extends AppTestSupport {

	/** Taps the ID field, then the keys of the ID keyboard (R.xml.keyboard_idcard) for each character. */
	private void typeId(Activity screen, String id) {
		EditText field = (EditText) screen.findViewById(R.id.editTextUserNo);
		// Focusing the field and sending it an ACTION_UP touch is what brings up the ID key view,
		// whose visibility is then asserted.
		field.requestFocus();
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		KeyboardView keys = (KeyboardView) screen.findViewById(R.id.keyboard_view);
		assertEquals(View.VISIBLE, keys.getVisibility());
		// The main looper is idled so that work posted while showing the key view runs before any
		// key is pressed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (char c : id.toCharArray()) {
			for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
				// A key matches when its first code equals the character's value, for example 55
				// for '7'; a character with no matching key is typed as nothing.
				if (key.codes[0] == c) {
					// Key offsets are relative to the keyboard, so the view's padding is added:
					// with a left padding of 8, a key at x 0 and 100 wide is hit at 58, its
					// centre.
					float x = keys.getPaddingLeft() + key.x + key.width / 2f;
					float y = keys.getPaddingTop() + key.y + key.height / 2f;
					long t = SystemClock.uptimeMillis();
					// A down and an up 10 ms apart at the same point make one tap on that key.
					keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
					keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
				}
			}
		}
	}

	/**
	 * The wait covers the settings row not being there yet when the screen opens.
	 */
	private VerificationStatusActivity fromSettings() {
		MoreSetActivity settings = open(MoreSetActivity.class).get();
		waitFor("settings", () -> settings.findViewById(R.id.linearLayoutUserName) != null);
		settings.findViewById(R.id.linearLayoutUserName).performClick();
		return follow(VerificationStatusActivity.class).get();
	}

	/** Settings' real-name row: the name, the ID typed on the ID keyboard, Key_certificationRealName, the result handed back. */
	@Test
	public void verifiesNameAndIdNumber() {
		String mobile = loginNewUser();
		VerificationStatusActivity verify = fromSettings();
		((EditText) verify.findViewById(R.id.editTextUserName)).setText("李四");
		String id = newIdNumber();
		typeId(verify, id);
		assertEquals(id, ((EditText) verify.findViewById(R.id.editTextUserNo)).getText().toString());
		verify.findViewById(R.id.buttonOk).performClick();
		waitFor("verified", verify::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		assertEquals("李四", shadowOf(verify).getResultIntent().getStringExtra("userRealName"));
		synchronized (server.getStore()) {
			assertEquals("李四", server.getStore().userByMbl(mobile).realName);
			assertEquals(id, server.getStore().userByMbl(mobile).idNo);
		}
	}

	/** Its messages: no ID, no name, a wrong check digit, and the server's refusal of a number taken by another account. */
	@Test
	public void showsItsMessages() {
		// free is drawn before any user exists, while other is the ID that the first user has just
		// verified, so the second user faces one number that is already taken.
		String free = newIdNumber();
		loginNewUser();
		verifyRealName();
		String other = server.getStore().userByToken(Global.TOKEN_ID).idNo;
		String mobile = loginNewUser();
		VerificationStatusActivity verify = fromSettings();
		View ok = verify.findViewById(R.id.buttonOk);
		EditText name = (EditText) verify.findViewById(R.id.editTextUserName);
		EditText id = (EditText) verify.findViewById(R.id.editTextUserNo);
		clickForToast(ok, "请输入身份证号码");
		id.setText(free.toLowerCase());
		// With an ID present, the missing name is refused next, so the ID is checked before the
		// name.
		clickForToast(ok, "请输入正确的真实姓名");
		name.setText("王五");
		// The 18th character, the check digit, is swapped for another: 1 becomes 2 and anything
		// else becomes 1, so the checksum fails.
		id.setText(free.substring(0, 17) + (free.charAt(17) == '1' ? "2" : "1"));
		clickForToast(ok, "请输入正确的身份证号码");
		id.setText(other);
		// This refusal comes from the server, so nothing is stored for this user and the screen
		// stays open.
		clickForToast(ok, "该身份证号码已被其他账户认证");
		assertFalse(verify.isFinishing());
		assertNull(server.getStore().userByMbl(mobile).realName);

		// The lower-case form of a valid number is accepted in the end.
		id.setText(free.toLowerCase());
		ok.performClick();
		waitFor("verified", verify::isFinishing);
		assertTrue(server.getStore().userByMbl(mobile).hasRealName());
	}
}
