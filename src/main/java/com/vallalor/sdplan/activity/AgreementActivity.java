/*
 * Shows a static agreement page chosen by the "type" intent extra. "user" loads a bundled HTML
 * asset into the WebView, "invest" leaves it empty, and any other value, null included, closes the
 * activity.
 */
package com.vallalor.sdplan.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.BaseResp;

public class AgreementActivity extends BaseActivity {

    private String type = null;
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyq_activity_agreement);
        type = getIntent().getStringExtra("type");
        findViews();
        addAction();
        updataUi();
    }

    private void updataUi() {
        // "invest"不加载任何页面，其他未知类型直接关闭
        if ("user".equals(type)) {
            webView.loadUrl("file:///android_asset/user_agreement_jf.html");
        } else if (!"invest".equals(type)) {
            finish();
        }

    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        return false;
    }

    @Override
    public void call(int ID, Object... objs) {
    }

    @Override
    public void findViews() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void addAction() {
        addBackAction();
        // The chrome client is attached before updataUi loads the asset, so a non-empty page title
        // can replace the activity title.
        webView.setWebChromeClient(chromeClient);
    }

    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!Utils.isEmpty(title)) {
                setTitle(title);
            }
        }
    };

}
