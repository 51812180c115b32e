/*
 * Opens the invite screen without logging in and checks only that its title bar reads 我的邀请.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

public class MyInviteActivityTest extends AppTestSupport {

	/** The invite page shows its title. */
	@Test
	public void showsTitle() {
		MyInviteActivity screen = open(MyInviteActivity.class).get();
		assertEquals("我的邀请", ((TextView) screen.findViewById(R.id.textViewTitle)).getText().toString());
	}
}
