package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import com.vallalor.sdplan.R;

public class DreamExcessiveActivityTest extends DreamTestSupport {

	@Test
	public void showsTheIntroPageSharesAndLeadsToTheSetUp() {
		DreamExcessiveActivity a = open(DreamExcessiveActivity.class,
				new Intent(app, DreamExcessiveActivity.class).putExtra("dreamId", "D1007")).get();	// no wish handed in: dreamInfo
		WebView web = (WebView) a.findViewById(R.id.webView);
		String page = server.getServerUrl().replace("/sdplan/", "/static/h5/dream_D1007.html");
		waitFor("the intro page", () -> page.equals(shadowOf(web).getLastLoadedUrl()));
		assertNotNull(shadowOf(web).getJavascriptInterface("JsMobileMethod"));
		assertEquals(View.GONE, a.findViewById(R.id.linearShowLoading).getVisibility());

		a.findViewById(R.id.buttonFenXiang).performClick();
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("每存一笔，神灯为山区小学捐一本书，一起来许愿吧！ " + server.getServerUrl().replace("/sdplan/", "/static/h5/dream_share.html"),
				share.getStringExtra(Intent.EXTRA_TEXT));

		a.findViewById(R.id.buttonBuy).performClick();
		assertEquals("D1007", waitForStarted(DreamIndexDetailActivity.class).getStringExtra("dreamId"));
		assertTrue(a.isFinishing());
	}
}
