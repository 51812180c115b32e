/*
 * Opens the agreement screen with type "user" and checks two things: the URL its web view last
 * loaded, and that the bundled asset behind that URL carries the agreement heading. A renamed or
 * emptied asset therefore fails here too.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

public class AgreementActivityTest extends AppTestSupport {

	/** Type "user" shows the bundled user agreement. */
	@Test
	public void showsBundledUserAgreement() throws Exception {
		AgreementActivity agreement = open(AgreementActivity.class, new Intent(app, AgreementActivity.class).putExtra("type", "user")).get();
		String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("file:///android_asset/user_agreement_jf.html", url);
		// The asset is read straight from the app's assets, because the web view here only records
		// the URL it was given.
		try (InputStream page = app.getAssets().open("user_agreement_jf.html")) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("用户服务协议"));
		}
	}
}
