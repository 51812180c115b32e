/*
 * Opens customer service from the settings row and taps the phone row. It checks that the confirm
 * dialog names the service number, then that confirming starts a call intent for that same number.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

public class CustomerServiceActivityTest extends AppTestSupport {

	/** From settings: the service number asks first, then calls the number it named. */
	@Test
	public void serviceNumberAsksThenCalls() {
		// The service number comes from the configuration the splash screen loads, so that
		// configuration is loaded first.
		initConfigAsSplash();
		loginNewUser();
		MoreSetActivity settings = open(MoreSetActivity.class).get();
		waitFor("the settings rows", () -> settings.findViewById(R.id.linearCustomerService) != null);
		settings.findViewById(R.id.linearCustomerService).performClick();
		CustomerServiceActivity service = open(CustomerServiceActivity.class, waitForStarted(CustomerServiceActivity.class)).get();

		service.findViewById(R.id.linearMbl).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定拨打客服电话40000-00000吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:40000-00000", call.getDataString());
	}
}
