/*
 * Covers the wish-submission screen. A wish of allowed length reaches the server's dreamSubmits
 * list, and the confirmation dialog's OK closes the screen. Text that is too short is refused on
 * the phone without reaching the server, and text that is too long is refused by the server; both
 * give a toast and leave the screen usable.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.R;

public class SubMyDreamActivityTest extends DreamTestSupport {

	@Test
	public void submitsAWishAndSaysItIsNoted() {
		SubMyDreamActivity a = open(SubMyDreamActivity.class).get();
		String wish = "希望能有一个攒钱换新房的愿望计划";
		((TextView) a.findViewById(R.id.edittextSubMyDream)).setText(wish);
		a.findViewById(R.id.buttonSubDream).performClick();
		waitForDialog("已经记下了你的愿望啦。让我准备准备，下个版本说不定就出现了你的愿望哦。");
		// last() reads the newest submission, so this checks that the typed text went out as
		// dreamConxt.
		assertEquals(wish, last().getString("dreamConxt"));
		tapOk();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aShortWishIsNotSent() {
		SubMyDreamActivity a = open(SubMyDreamActivity.class).get();
		int kept = server.getStore().dreamSubmits.size();
		((TextView) a.findViewById(R.id.edittextSubMyDream)).setText("  想去看极光了  ");
		// The text above is exactly 10 characters including the padding spaces, so its refusal
		// shows the spaces are not counted: only 6 remain, under the minimum of 10.
		clickForToast(a.findViewById(R.id.buttonSubDream), "愿望内容不得少于10个字符");
		idleFor(300);
		assertEquals(kept, server.getStore().dreamSubmits.size());

		StringBuilder tooLong = new StringBuilder();
		// Appending the seven-character phrase while the length is at most 500 stops at 72 rounds:
		// 71 give 497, and one more gives 504.
		while (tooLong.length() <= 500) {
			tooLong.append("想去看极光了。");
		}
		((TextView) a.findViewById(R.id.edittextSubMyDream)).setText(tooLong);
		clickForToast(a.findViewById(R.id.buttonSubDream), "愿望内容不得超过500个字符");	// refused by the server
		// The button stays enabled after the server's refusal, so the user can shorten the text
		// and send it again.
		assertTrue(a.findViewById(R.id.buttonSubDream).isEnabled());
	}

	/**
	 * Reads under the store's lock, so the list's size and its last element come from the same
	 * state.
	 */
	private com.alibaba.fastjson.JSONObject last() {
		synchronized (server.getStore()) {
			return server.getStore().dreamSubmits.get(server.getStore().dreamSubmits.size() - 1);
		}
	}
}
