/*
 * Starts screens that nothing else in the app launches and checks each one still opens and works.
 * The head-icon sheet's buttons show their toasts and cancel closes it. The achievement and
 * account-safety screens show their titles and rows, and the test screen fills its card list.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.vallalor.common.activity.TestActivity;
import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

/** Registered screens that no code starts open when started directly. */
public class DirectlyStartedScreensTest extends AppTestSupport {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void unstartedScreensOpenWhenStartedDirectly() {
		ChangeHeadIconActivity icon = open(ChangeHeadIconActivity.class).get();
		icon.findViewById(R.id.textViewPhotograph).performClick();
		waitForToast("拍照");
		icon.findViewById(R.id.textViewAlbum).performClick();
		waitForToast("相册");
		icon.findViewById(R.id.textViewCancel).performClick();
		assertTrue(icon.isFinishing());

		assertEquals("我的成就", text(open(MyAchiveActivity.class).get(), R.id.textViewTitle));

		MyAccountSafeActivity safe = open(MyAccountSafeActivity.class).get();
		assertEquals("账户安全", text(safe, R.id.textViewTitle));
		assertTrue(safe.findViewById(R.id.linearLayoutSetLoginPass).isShown() && safe.findViewById(R.id.linearLayoutSetLockPass).isShown());

		TestActivity test = open(TestActivity.class).get();
		// The test screen's flash request is awaited through the log line it writes, so mTestMode
		// runs only after that request has gone out.
		waitFor("the flash request", () -> ShadowLog.getLogs().stream()
				.anyMatch(l -> l.msg.startsWith("请求[") && l.msg.contains("/flash]")));
		test.mTestMode();
		RecyclerView cards = (RecyclerView) test.findViewById(R.id.my_recycler_view);
		// A RecyclerView creates child views only on layout, so it is measured and laid out by
		// hand before getChildAt can return a card.
		cards.measure(0, 0);
		cards.layout(0, 0, 480, 800);
		assertEquals(10, cards.getAdapter().getItemCount());
		assertEquals("梦想卡片 1", ((TextView) cards.getChildAt(0).findViewById(R.id.textViewDreamCard)).getText().toString());
	}
}
