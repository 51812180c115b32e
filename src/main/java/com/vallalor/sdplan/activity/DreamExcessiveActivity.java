/*
 * Shows a dream's web page with back, buy and share buttons. The dream info either arrives in the
 * intent extras or is fetched by dreamId through ProcessManager. onDone then stores the info and
 * posts CALL_SHOWWEB, which call() turns into showWeb. showWeb loads the dream's bearing URL with
 * a JavaScript bridge, or else an HTML body from the intent, or else leaves the screen. Back
 * navigation steps through web history first, and the bridge can post CALL_JS_CALLBACK to close
 * the page.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.LogUtils;
import com.vallalor.common.NetworkUtils;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.DreamInfoReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.DreamInfoResp;
import com.vallalor.sdplan.bean.vo.DreamInfo;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.utils.JsMobileMethod;

/**  中转界面 */
public class DreamExcessiveActivity extends BaseActivity {
	
	/**
	 * Takes the current value of the shared counter and advances it, so ids drawn this way stay
	 * distinct from one another.
	 */
	public static final int CALL_SHOWWEB = CommonConstants.FIRST_VAL++;
	
	private WebView webView;
	private View buttonBack;
	private View buttonBuy;
	private View buttonFenXiang;
	private boolean isLoading = false;
	private boolean isLoadSuccess = false;
	/**
	 * This starts as the bearing URL and is overwritten in every onPageStarted. Same-host checks
	 * therefore compare against the page most recently started, not the first one.
	 */
	private String url;
	private String title;
	private String body;
	private String dreamId; 
	private DreamInfo mDreamInfo;
	private boolean isPay = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_dream_excessive);
		// dreamId is only used when the extras carry no DreamInfo.
		mDreamInfo = (DreamInfo) getIntent().getExtras().get("dreamInfo");
		dreamId = getIntent().getStringExtra("dreamId");
		
		findViews();
		addAction();
		if(mDreamInfo == null) {
			reqDreamInfo();
		}else {
			showWeb();
		}
	}
	
	private void reqDreamInfo() {
		// The progress dialog is closed in onDone when the dreamInfo response arrives.
		showProgressDialog(false, 0);
		BaseReq baseReq = new BaseReq(Global.Key_dreamInfo);
		DreamInfoReqData reqData = new DreamInfoReqData();
		reqData.setDreamId(dreamId);
		baseReq.setReqData(reqData);
		// This activity is passed as the listener, so the response comes back through onDone.
		ProcessManager.getInstance().addProcess(this,baseReq, this);
	}
	
	private void showWeb() {
		url = mDreamInfo.getBearingUrl();
		// A null bearing URL falls through to the body extra. If there is no body either,
		// onBackPressed runs. With nothing loaded, canGoBack is false and the URL is null, so that
		// path ends in finish().
		if (url != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // The bridge is registered before loadUrl so the first page can already reach it. The
            // HTML body branch never registers it.
            addJsMethod();
            NetworkUtils.synCookies(this, url);
            
            webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
						long contentLength) {
					// Downloads are never handled inside the WebView; the URL is passed to openUrl
					// instead.
					openUrl(url);
				}
			});
            if(url.toLowerCase().startsWith("www.")) {
            	url = "http://" + url;
            }
            webView.loadUrl(url);
        }else if((body=getIntent().getStringExtra("body")) != null) {
        	// The same encoding is set on the settings and passed to loadDataWithBaseURL, so the
        	// inline body decodes consistently.
        	String encoding = "UTF-8";
        	webView.getSettings().setDefaultTextEncodingName(encoding);
        	webView.loadDataWithBaseURL(null, body, "text/html", encoding, null);
        }else{
        	onBackPressed();
        }
	}

	WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // An empty title never replaces one that was received earlier.
            if(!Utils.isEmpty(title)) {
            	DreamExcessiveActivity.this.title = title;
            }
        }
		@Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        	// The alert is shown as an app dialog. result.confirm() runs immediately so the page's
        	// script does not wait for the user, and returning true stops the WebView from showing
        	// its own alert.
        	showConfirmDialog("温馨提示", message, null, null, "确定", null);
        	result.confirm();
        	return true;
		}
    };
    
	WebViewClient webViewClient = new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only links on the dream page's own host load here, with the JS bridge; others go to
			// openUrl.
			if (Utils.isSameHost(DreamExcessiveActivity.this.url, url)) {
				webView.loadUrl(url);
			} else {
				openUrl(url);
			}
			// When isPay is set and the URL contains the pay-submit marker, CALL_JS_CALLBACK is
			// posted, and call() then closes the page through super.onBackPressed.
			if(isPay) {
				if(!Utils.isEmpty(url)) {
					if(url.contains("jsp/paySubmit.jsp?ordState=")) {
						runCallFunctionInHandler(JsMobileMethod.CALL_JS_CALLBACK);
					}
				}
			}
			// Returning true stops the WebView from loading the URL itself, because loading was
			// already handled explicitly above.
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			DreamExcessiveActivity.this.url = url;
			isLoading = true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			isLoading = false;
			isLoadSuccess = true;
			super.onPageFinished(view, url);
		}
		@Override
		public void onTooManyRedirects(WebView view, Message cancelMsg,	Message continueMsg) {
			super.onTooManyRedirects(view, cancelMsg, continueMsg);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
		}
	};

	@Override
	public void findViews() {
		webView = (WebView) findViewById(R.id.webView);
		buttonBack = findViewById(R.id.buttonBack);
		buttonBuy = findViewById(R.id.buttonBuy);
		buttonFenXiang = findViewById(R.id.buttonFenXiang);
		
	}

	@Override
	public void addAction() {
		buttonBack.setOnClickListener(this);
		buttonBuy.setOnClickListener(this);
		buttonFenXiang.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Until the dream info arrives, buy and share do nothing.
		if(mDreamInfo == null && v != buttonBack) {
			return;
		}
		if(v == buttonBuy) {
			buy();
		}else if(v == buttonBack) {
			finish();
		}else if(v == buttonFenXiang) {
			shareTo(mDreamInfo.getDrmShareTitle(), 
					mDreamInfo.getDrmShareContent(), 
					mDreamInfo.getDrmShareUrl(), 
					mDreamInfo.getDrmImgUrl());
		}
	}
	
	
	@Override
	public boolean onDone(BaseResp responseBean) {
		// The key check ignores responses to other requests, yet true is still returned for every
		// response.
		if (Global.Key_dreamInfo.equals(responseBean.getKey())) {
			cancelLoadingDialog();
			if (responseBean.isOk()) {
				mDreamInfo = ((DreamInfoResp)responseBean).getDreamInfoDto();
				// showWeb runs later, through call() with CALL_SHOWWEB, instead of being called
				// directly here.
				runCallFunctionInHandler(CALL_SHOWWEB);
			} else if (!TextUtils.isEmpty(responseBean.getRspInf())) {
				// A failure with an empty message shows nothing. The dialog closes and the page
				// stays blank.
				showToastText(responseBean.getRspInf());
			}
		}
		return true;
	}
	

	private void buy(){
		//判断为我的梦想下的注资
		if("1".equals(mDreamInfo.getMineFlg())) {
			// A dream of the user's own opens the user dream detail with the plan id, order number
			// and name. Any other flag value opens the index detail by dream id.
			Intent intent = new Intent(this, UserDreamDetailActivity.class);
			intent.putExtra("planId", mDreamInfo.getPlanId());
			intent.putExtra("planOrdNo", mDreamInfo.getPlanOrdNo());
			intent.putExtra("dreamName", mDreamInfo.getDrmNm());
			startActivity(intent);
		}else {//判断为梦想指数下的注资
			Intent intent = new Intent(this, DreamIndexDetailActivity.class);
			intent.putExtra("dreamId", mDreamInfo.getDrmId());
			startActivity(intent);
		}
		// The screen finishes on both branches, so going back from the detail screen skips this
		// page.
		finish();
	}
	
	
	@Override
	public void call(int callID, Object... args) {
		if(callID == CALL_SHOWWEB) {
			showWeb();
		}else if(callID==JsMobileMethod.CALL_JS_CALLBACK){
			//关闭页面
			super.onBackPressed();
		}
	}
	@Override
	public void onBackPressed() {
		// A load still in progress is stopped before the history check, so the back press is not
		// undone by that load.
		if(isLoading) {
			isLoading = false;
			webView.stopLoading();
		}
		if(webView.canGoBack()) {
			webView.goBack();
		}else {
			String nowUrl = webView.getUrl();
			// Only this agreement page falls back to the superclass back handling. Every other
			// page with no history simply finishes.
			if("https://yintong.com.cn/llpayh5/authpay_agreement.html".equals(nowUrl)) {
				super.onBackPressed();
			}else {
				finish();
			}
			
			
		}
		
	}
	
	/**
	 * 添加JS交互方法
	 */
	public void addJsMethod() {
		LogUtils.debug("addJsMethod()");
		// The object is exposed to page scripts under the name "JsMobileMethod".
		webView.addJavascriptInterface(new JsMobileMethod(this), "JsMobileMethod");
	}
}
