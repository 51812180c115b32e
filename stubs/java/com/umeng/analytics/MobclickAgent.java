// Stand-in for umeng's analytics SDK (MobclickAgent): events are written to the log with
// android.util.Log; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/** 记录一个事件（只写日志）。 */
	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event: " + eventId);
	}
}
