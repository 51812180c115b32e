/*
 * Checks gesture setup. The first drawing asks for a second one, and a mismatch shows a toast,
 * goes back to the first prompt and saves nothing. Two matching drawings save the pattern through
 * LockDataKeeper and finish the screen with RESULT_OK.
 */
package com.vallalor.sdplan.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

public class LockSetupActivityTest extends AppTestSupport {

	/** Two different drawings start over; the same pattern twice is saved and answered RESULT_OK. */
	@Test
	public void savesPatternDrawnTwice() {
		LockSetupActivity setup = open(LockSetupActivity.class).get();
		TextView tip = (TextView) setup.findViewById(R.id.textViewLockTip);
		drawPattern(setup, "01258");
		assertEquals("请再次绘制手势密码", tip.getText().toString());
		// 0125 is the first drawing cut short, so a prefix of the pattern also counts as a
		// mismatch.
		drawPattern(setup, "0125");
		waitForToast("两次绘制的手势不一致，请重新设置");
		assertEquals("请绘制手势密码", tip.getText().toString());
		assertNull(LockDataKeeper.getLockPass(app));

		drawPattern(setup, "03678");
		drawPattern(setup, "03678");
		assertTrue(setup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertEquals("03678", LockDataKeeper.getLockPass(app));
	}
}
