/*
 * Checks the web screen in its two modes. With a url extra it loads that address, and the back
 * view closes it. With isPay and body it takes the payment title and loads the body as HTML. It
 * finishes with RESULT_OK only when a page starts whose address carries ordState=S.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;

public class WebActivityTest extends AppTestSupport {

	/** A page by url closes on back; the pay form (body, isPay) loads and closes with RESULT_OK once the pay result page starts. */
	@Test
	public void opensUrlOrPayFormAndReturns() {
		// The agreement page's address on the test server is built by replacing the app path in
		// the server url.
		String url = server.getServerUrl().replace("/sdplan/", "/static/h5/invest_agreement.html");
		WebActivity page = open(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", url)).get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());

		String form = "<html><body onload=\"javascript:submitForm()\"><form name=\"mainform\"></form></body></html>";
		WebActivity pay = open(WebActivity.class, new Intent(app, WebActivity.class).putExtra("isPay", true).putExtra("body", form)).get();
		WebView web = (WebView) pay.findViewById(R.id.webView);
		assertEquals("支付", ((TextView) pay.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals(form, shadowOf(web).getLastLoadDataWithBaseURL().data);
		// The screen's WebViewClient is called directly, as the shadow WebView runs no page. The
		// submit address without ordState must leave the screen open.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/pay/jsp/paySubmit.jsp", null);
		idleFor(50);
		assertFalse(pay.isFinishing());
		// The same address with ordState=S is what finishes the screen with RESULT_OK.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/pay/jsp/paySubmit.jsp?ordState=S", null);
		idleFor(50);
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}
}
