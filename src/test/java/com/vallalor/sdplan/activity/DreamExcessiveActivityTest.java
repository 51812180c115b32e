/*
 * Checks the wish intro screen. With only a dreamId handed in, it loads the wish itself and shows
 * the wish's page from the server's static path. It also registers the JsMobileMethod bridge and
 * hides the loading view. Its client keeps links on the page's own host in the web view and sends
 * others to the browser. Buy hands the wish to the set-up screen and closes; a wish the server
 * refuses leaves both buy and share idle.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;

import com.vallalor.sdplan.R;

public class DreamExcessiveActivityTest extends DreamTestSupport {

	@Test
	public void showsTheIntroPageSharesAndLeadsToTheSetUp() {
		DreamExcessiveActivity a = open(DreamExcessiveActivity.class,
				new Intent(app, DreamExcessiveActivity.class).putExtra("dreamId", "D1007")).get();	// no wish handed in: dreamInfo
		WebView web = (WebView) a.findViewById(R.id.webView);
		// The page URL is the server URL with its /sdplan/ path replaced by the static page path,
		// so the test follows whatever address the server took.
		String page = server.getServerUrl().replace("/sdplan/", "/static/h5/dream_D1007.html");
		waitFor("the intro page", () -> page.equals(shadowOf(web).getLastLoadedUrl()));
		assertNotNull(shadowOf(web).getJavascriptInterface("JsMobileMethod"));
		assertEquals(View.GONE, a.findViewById(R.id.linearShowLoading).getVisibility());

		a.findViewById(R.id.buttonFenXiang).performClick();
		// Share starts a chooser, so the text is read from the intent it wraps.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("每存一笔，神灯为山区小学捐一本书，一起来许愿吧！ " + server.getServerUrl().replace("/sdplan/", "/static/h5/dream_share.html"),
				share.getStringExtra(Intent.EXTRA_TEXT));

		WebViewClient client = shadowOf(web).getWebViewClient();
		String other = page.replace("dream_D1007", "dream_share");
		assertTrue(client.shouldOverrideUrlLoading(web, other));	// the wish page's own host: loads here
		assertEquals(other, shadowOf(web).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://example.org/x.html"));	// another site: the browser
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.org/x.html", browser.getDataString());
		// Sending a link to the browser leaves the web view on the page it had.
		assertEquals(other, shadowOf(web).getLastLoadedUrl());

		a.findViewById(R.id.buttonBuy).performClick();
		assertEquals("D1007", waitForStarted(DreamIndexDetailActivity.class).getStringExtra("dreamId"));
		assertTrue(a.isFinishing());
	}

	/** A wish the server does not know: its message shows, and buy and share do nothing. */
	@Test
	public void anUnknownWishLeavesBuyAndShareIdle() {
		DreamExcessiveActivity a = open(DreamExcessiveActivity.class,
				new Intent(app, DreamExcessiveActivity.class).putExtra("dreamId", "D9999")).get();
		// The server's refusal shows as a toast, which marks the end of loading.
		waitFor("the refusal", () -> lastToast() != null);
		a.findViewById(R.id.buttonBuy).performClick();
		a.findViewById(R.id.buttonFenXiang).performClick();
		assertFalse(a.isFinishing());
		assertNull(nextStarted());
	}
}
