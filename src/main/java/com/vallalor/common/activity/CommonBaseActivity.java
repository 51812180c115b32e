/*
 * Base activity with shared helpers for launching intents (market page, external browser, in-app
 * WebActivity, phone call), reading screen metrics, and reading and writing EditText values. Each
 * instance adds itself to a static activity list in onCreate and removes itself in onDestroy; exit
 * finishes every activity still in that list and recycles the shared default bitmap. CONTENT_WIDTH
 * and density are static, so one measurement is shared by all activities.
 */
package com.vallalor.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.vallalor.common.Utils;
import com.vallalor.sdplan.activity.WebActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class CommonBaseActivity extends FragmentActivity {
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Zero means not yet measured; the first activity created sets it, and later activities reuse
	 * that value.
	 */
	public static int CONTENT_WIDTH = 0;
	private Resources resources;
	private String packageName;
	/**
	 * Created lazily by getActivityList and shared across all activities.
	 */
	public static LinkedList<Activity> activityList = null;
	private static Bitmap DefaultBitmap;
	/**
	 * Updated only by getWidthPixels; getDensty returns a fresh value without storing it.
	 */
	public static float density = 0;

	protected boolean isComeFromBrowser = false;

	public static final String RUN_FLAG = "runInGroupFlag";

	public void market() {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);

			// Logged only if startActivity did not throw, for example when no app can open market
			// links.
			MobclickAgent.onEvent(this, "鼓励一下");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openUrl(String strUrl) {
		if (Utils.isEmpty(strUrl)) {
			return;
		}
		try {
			Uri uri = Uri.parse(strUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openWebView(String url) {
		if (Utils.isEmpty(url)) {
			return;
		}
		try {
			Intent intent = new Intent(this, WebActivity.class).putExtra("url",
					url);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getWidthPixels() {
		// The shared metrics object is refreshed on each call before it is read.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		return metrics.widthPixels;
	}

	public int getHeightPixels() {
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public float getDensty() {
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}

	/**
	 * 呼叫
	 * 
	 * @param phone_no
	 */
	public void call(String phone_no) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The number is appended unchanged, so "123" becomes "tel:123". Unlike market and openUrl,
		// this method does not catch exceptions.
		intent.setData(Uri.parse("tel:" + phone_no));
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivityList().add(this);

		// Measured only once, so a later change in width does not update CONTENT_WIDTH.
		if (CONTENT_WIDTH == 0) {
			CONTENT_WIDTH = getWidthPixels();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getActivityList().remove(this);
	}

	public static void exit(Context context) {
		try {
			if(activityList != null){
				// An exception stops the loop and also skips the bitmap recycle, because both
				// steps share one try block.
				for (Activity activity : activityList) {
					activity.finish();
				}
			}
			if (DefaultBitmap != null && !DefaultBitmap.isRecycled()) {
				DefaultBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static LinkedList<Activity> getActivityList() {
		if (activityList == null) {
			activityList = new LinkedList<Activity>();
		}
		return activityList;
	}

	protected String getTextFromEditText(EditText text) {
		if (text == null) {
			// Returns an empty string rather than null, so callers need no null check.
			return "";
		} else {
			Editable edit = text.getText();
			if (edit == null) {
				return "";
			} else {
				return edit.toString();
			}
		}
	}

	protected void setTextToEditText(EditText editText, String text) {
		if (editText != null) {
			if (text == null) {
				editText.setText("");
			} else {
				editText.setText(text);
				// Moves the cursor to the end of the new text; null text clears the field without
				// moving the cursor.
				editText.setSelection(editText.getText().length());
			}
		}
	}

	public static Bitmap getDefaultBitmap() {
		// A recycled bitmap is dropped and null is returned, so callers must handle null and may
		// set a new bitmap.
		if (DefaultBitmap == null || DefaultBitmap.isRecycled()) {
			// 已回收的位图不再保留
			DefaultBitmap = null;
			return null;
		}
		return DefaultBitmap;

	}

	public static void setDefaultBitmap(Bitmap defaultBitmap) {
		DefaultBitmap = defaultBitmap;
	}

}
