/*
 * Drives the campaign web screen without a real browser. It checks the URL the screen loads and
 * calls the page's JavaScript bridge directly. It then feeds a login result back and checks that
 * the reload carries the session cookie. Finally it checks that outside links leave the screen
 * while links on the same page stay, and covers sharing and closing.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;

import com.vallalor.common.NetworkUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.utils.JsMobileMethod;

public class ActActivityTest extends DreamTestSupport {

	@Test
	public void showsTheCampaignPageAndReloadsItAfterTheLoginItAsksFor() {
		// Starts without a session, so the later cookie check shows that the login supplied one.
		NetworkUtils.SESSION = null;
		ActActivity a = open(ActActivity.class, new Intent(app, ActActivity.class).putExtra("actId", "A2002")).get();
		WebView web = (WebView) a.findViewById(R.id.webView);
		// The page lives under the server's static path rather than the API path.
		String page = server.getServerUrl().replace("/sdplan/", "/static/h5/act_A2002.html");
		waitFor("the campaign page", () -> page.equals(shadowOf(web).getLastLoadedUrl()));

		JsMobileMethod bridge = (JsMobileMethod) shadowOf(web).getJavascriptInterface("JsMobileMethod");
		bridge.login();	// the page's 登录参与
		Intent login = waitForStarted(LoginActivity.class);
		loginNewUser();
		// Hands back the login screen's OK result as if the user had logged in; loginNewUser has
		// already set the session globals.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent());
		waitFor("the reload with the session cookie", () -> String.valueOf(CookieManager.getInstance().getCookie(Global.SERVER_URL)).contains(NetworkUtils.SESSION));

		// An outside link is passed on to another activity as a view intent, while a link on the
		// campaign page loads in the WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/news");
		assertEquals(Uri.parse("http://www.example.com/news"), nextStarted().getData());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "?p=2");
		assertEquals(page + "?p=2", shadowOf(web).getLastLoadedUrl());

		a.findViewById(R.id.buttonRight).performClick();
		// The share button starts a chooser, and the subject is on the intent it wraps.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("和我一起在神灯追梦", share.getStringExtra(Intent.EXTRA_SUBJECT));
		bridge.callBack();	// the page's 知道了
		waitFor("the page to close", a::isFinishing);
	}

	@Test
	public void anUnknownCampaignShowsTheServersMessage() {
		ActActivity a = open(ActActivity.class, new Intent(app, ActActivity.class).putExtra("actId", "A9999")).get();
		waitForToast("活动不存在");
		assertEquals(View.GONE, a.findViewById(R.id.linearFullLoading).getVisibility());
	}
}
