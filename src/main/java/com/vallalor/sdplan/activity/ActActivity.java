/*
 * Shows an activity page in a WebView. onCreate reads actId from the intent, shows a full-screen
 * progress dialog and queues a queryActiveByActId request through ProcessManager. onDone stores
 * the returned ActInfo and passes CALL_ACT_OK or CALL_ACT_FAI to runCallFunctionInHandler. call()
 * handles those IDs by loading the act URL after syncing cookies, or by showing the error text.
 * Inside the WebView, links stay in the page only when they share the act URL's host; other links
 * and downloads go to openUrl. Back presses stop a running load and walk WebView history before
 * finishing.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.LogUtils;
import com.vallalor.common.NetworkUtils;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.AueryActiveReqData;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.resp.AueryActiveResp;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.vo.ActInfo;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.utils.JsMobileMethod;

/**
 * 活动页Activity。传递参数actId，通过queryActiveByActId接口查询到{@link ActInfo}，从中获取要加载的url。
 * <p/>
 * 然后通过WebView加载url，并通过 {@link WebView#addJavascriptInterface(Object, String)} 注册JS交互方法。
 */
public class ActActivity extends BaseActivity {

    private View viewBack;
    private WebView webView;
    private TextView titleBar;
    private String title;
    private String body;

    /**
     * Taken from the "actId" intent extra and sent unchanged in every query; it is null when the
     * extra is absent.
     */
    private String actId;
    /**
     * Null until a successful query. While it is null, isActHost returns false, so every link
     * leaves the WebView and the share button does nothing.
     */
    private ActInfo actInfo;
    /**
     * isLoading is set by onPageStarted and cleared by onPageFinished; back handling uses it to
     * stop a load in progress.
     */
    private boolean isLoading = false, isLoadSuccess = false;

    private ImageButton buttonRight;

    /**
     * Each ID is taken from the shared CommonConstants.FIRST_VAL counter when the class
     * initializes, so the values depend on class-loading order and should only be compared, never
     * written as literals.
     */
    public static final int CALL_ACT_FAI = CommonConstants.FIRST_VAL++;
    public static final int CALL_ACT_OK = CommonConstants.FIRST_VAL++;
    public static final int CALL_RELOAD = CommonConstants.FIRST_VAL++;

    private void initButtonRight() {
        buttonRight = (ImageButton) findViewById(R.id.buttonRight);
        buttonRight.setImageResource(R.drawable.sd_fenxiang_2);
        buttonRight.setVisibility(View.VISIBLE);
        buttonRight.setOnClickListener(this);
    }

    @Override
    public void findViews() {
        webView = (WebView) findViewById(R.id.webView);
        viewBack = findViewById(R.id.back);
        initButtonRight();
        titleBar = (TextView) findViewById(R.id.textViewTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity_actweb);
        actId = getIntent().getStringExtra("actId");
        findViews();
        // The WebView is configured before req() runs, so its clients and JS interface are in
        // place before CALL_ACT_OK loads the URL.
        initWebView();
        req();
    }

    private void initWebView() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);//适应分辨率
        webView.getSettings().setLoadWithOverviewMode(true);
        addJsMethod();
        // Downloads are handed to openUrl instead of being handled by the WebView.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                ActActivity.this.openUrl(url);
            }
        });
        // The intent's title shows until the page reports a non-empty title of its own in
        // onReceivedTitle.
        title = getIntent().getStringExtra("title");
        if (title != null) {
            titleBar.setText(title);
        }
        viewBack.setOnClickListener(this);
    }

    /**
     * WebView的JS和原生交互的方法。
     */
    public void addJsMethod() {
        LogUtils.debug("addJsMethod()");
        // Page scripts reach JsMobileMethod under this name. Its CALL_JS_CALLBACK ID makes call()
        // run the base back behaviour.
        webView.addJavascriptInterface(new JsMobileMethod(this), "JsMobileMethod");
    }

    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!Utils.isEmpty(title)) {
                ActActivity.this.title = title;
                titleBar.setText(title);
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Returning true marks the dialog as handled; result.confirm() runs only when the user
            // taps 确定, so the script's confirm() waits until then.
            showConfirmDialog("温馨提示", message, null, null, "确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    result.confirm();
                }

            });

            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            showConfirmDialog("温馨提示", message, null, null, "确定", null);
            // The alert is confirmed at once, so the script continues while the dialog is still on
            // screen.
            result.confirm();
            return true;
        }

    };

    WebViewClient webViewClient = new WebViewClient() {

        // Left empty, so load errors produce no error page or message here.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from navigating by itself. A link whose host
            // matches actInfo's URL is reloaded through loadUrl with cookies synced; any other
            // link goes to openUrl.
            if (isActHost(url)) {
                loadUrl(url);
            } else {
                ActActivity.this.openUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isLoading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            isLoading = false;
            isLoadSuccess = true;
            super.onPageFinished(view, url);
        }
    };

    private boolean isActHost(String url) {
        // Before the query succeeds there is no host to compare against, so every link counts as
        // external.
        if (actInfo == null) {
            return false;
        }
        return Utils.isSameHost(actInfo.getActUrl(), url);
    }

    private void loadUrl(String url) {
        // 设置cookies
        NetworkUtils.synCookies(this);

        webView.loadUrl(url);
    }

    private void req() {
        // The dialog is cancelled in call() on either CALL_ACT_OK or CALL_ACT_FAI.
        showFullProgressDialog(false, 0);
        BaseReq req = new BaseReq(Global.Key_queryActiveByActId);
        AueryActiveReqData body = new AueryActiveReqData();
        body.setActId(actId);
        req.setReqData(body);
        // This activity is both context and callback, so the response comes back in onDone.
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    @Override
    public void onClick(View v) {
        if (v == viewBack) {
            if (isLoading) {
                isLoading = false;
                webView.stopLoading();
            }
            onBackPressed();
        } else if (v == buttonRight) {
            // Share fields come from actInfo, so a tap before the query succeeds is ignored.
            if (actInfo != null) {
                shareTo(actInfo.getActShareTitle(), actInfo.getActShareContent(),
                        actInfo.getActShareUrl(), actInfo.getActShareImgUrl());
            }
        }
    }

    @Override
    public void call(int ID, Object... objs) {
        if (ID == JsMobileMethod.CALL_JS_CALLBACK) {
            // The base back behaviour is used here, which skips the WebView-history walk in this
            // class's onBackPressed.
            super.onBackPressed();
        } else if (ID == CALL_ACT_OK) {
            if (actInfo != null) {
                loadUrl(actInfo.getActUrl());
            }
            // The loading dialog is cancelled even when actInfo is null and nothing loads.
            cancelLoadingDialog();
        } else if (ID == CALL_ACT_FAI) {
            cancelLoadingDialog();
            // objs[0] is the response's rspInf, passed in by onDone.
            showToastText(objs[0]);
        } else if (ID == CALL_RELOAD) {
            req();
        }
    }

    @Override
    public void onBackPressed() {
        // Any load in progress is stopped first; a page with history steps back, and only the
        // first page finishes the activity.
        if (isLoading) {
            isLoading = false;
            webView.stopLoading();
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        // Only queryActiveByActId responses are handled; true is returned for every response.
        if (Global.Key_queryActiveByActId.equals(responseBean.getKey())) {
            if (responseBean.isOk()) {
                actInfo = ((AueryActiveResp) responseBean).getAcinfo();
                runCallFunctionInHandler(CALL_ACT_OK);
            } else {
                runCallFunctionInHandler(CALL_ACT_FAI, responseBean.getRspInf());
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, the act query is sent again.
        if (requestCode == LoginActivity.RESULT_FROM_LOGIN) {
            if (resultCode == RESULT_OK) {
                // 登录成功重新请求
                req();
            }
        }
    }

    @Override
    public void addAction() {
        addBackAction();
    }

}
