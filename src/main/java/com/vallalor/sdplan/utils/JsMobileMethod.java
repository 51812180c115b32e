/*
 * Gives JavaScript in a WebView two native calls that both act on the BaseActivity passed at
 * construction. login opens LoginActivity for a result. callBack passes the CALL_JS_CALLBACK id to
 * the activity's runCallFunctionInHandler.
 */
package com.vallalor.sdplan.utils;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.vallalor.common.CommonConstants;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.activity.LoginActivity;

/**
 * WebView 页面调用的原生方法，页面中以 JsMobileMethod 名称访问。
 * JavaScript calls these on a WebView thread, so each one hands its work to the main thread.
 */
public class JsMobileMethod {

	/**
	 * 页面通知关闭：宿主Activity的call()收到此id后关闭页面。
	 */
	public static int CALL_JS_CALLBACK = CommonConstants.FIRST_VAL++;

	/**
	 * Every bridge call acts on this activity for as long as this object lives.
	 */
	private BaseActivity activity;

	public JsMobileMethod(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 页面要求登录：打开登录页，结果以 LoginActivity.RESULT_FROM_LOGIN 返回宿主Activity。
	 */
	@JavascriptInterface
	public void login() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivityForResult(intent, LoginActivity.RESULT_FROM_LOGIN);
			}
		});
	}

	/**
	 * 页面操作完成，关闭页面。
	 */
	@JavascriptInterface
	public void callBack() {
		// There is no runOnUiThread here, so the id reaches runCallFunctionInHandler on the
		// calling thread.
		activity.runCallFunctionInHandler(CALL_JS_CALLBACK);
	}
}
