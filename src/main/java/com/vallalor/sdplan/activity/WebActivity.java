/*
 * Shows a web page in a WebView, loading either an HTML string from the "body" extra or the
 * address in the "url" extra, and closes at once when neither is given. The title comes from the
 * "title" extra, else a fixed payment title, else the page's own title. In payment mode, a page
 * start whose address contains the payment-result path triggers CALL_PAY_FINISH, and call then
 * closes the screen with RESULT_OK.
 */
package com.vallalor.sdplan.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.BaseResp;

/**
 * 网页。打开 "url"，或以 "body" 加载一段HTML（"isPay" 时为自动提交的支付表单）。
 * 返回时回到打开它的页面；支付的调用方在返回后自行查询订单结果。
 */
public class WebActivity extends BaseActivity {

	private static final int CALL_PAY_FINISH = CommonConstants.FIRST_VAL++;// 支付页面结束

	private WebView webView;
	private String url;
	private String body;
	private String title;
	private boolean isPay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_web);
		url = getIntent().getStringExtra("url");
		body = getIntent().getStringExtra("body");
		title = getIntent().getStringExtra("title");
		isPay = getIntent().getBooleanExtra("isPay", false);
		findViews();
		addAction();
		load();
	}

	@Override
	public void findViews() {
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void addAction() {
		addBackAction();
		// An explicit title wins, and in payment mode the page title is never used, as the chrome
		// client below also checks.
		if (title != null) {
			setTitle(title);
		} else if (isPay) {
			setTitle("支付");
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// 支付结果页出现时，支付流程结束，回到调用方查询订单
				if (isPay && url != null && url.contains("jsp/paySubmit.jsp?ordState=")) {
					runCallFunctionInHandler(CALL_PAY_FINISH);
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				// 调用方未指定标题时使用网页标题
				if (title == null && !isPay && !Utils.isEmpty(pageTitle)) {
					setTitle(pageTitle);
				}
			}
		});
	}

	private void load() {
		// body takes precedence over url when both are given; a null base URL gives relative links
		// in body nothing to resolve against.
		if (body != null) {
			webView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
		} else if (!Utils.isEmpty(url)) {
			// The check ignores case but keeps the original casing; any other value without a
			// scheme is loaded unchanged.
			if (url.toLowerCase().startsWith("www.")) {
				url = "http://" + url;
			}
			webView.loadUrl(url);
		} else {
			// With neither body nor a non-empty url, the screen closes without setting a result.
			finish();
		}
	}

	@Override
	public void call(int id, Object... args) {
		if (id == CALL_PAY_FINISH) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Loading is stopped before the WebView is destroyed, and both happen before
		// super.onDestroy.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}
}
