/*
 * Sends messages to the debug log under CommonConfig.DEBUG_TAG, but only while CommonConfig.DEBUG
 * is true; a null message logs a placeholder.
 */
package com.vallalor.common;

import android.util.Log;

public class LogUtils {
	/**
	 * 调试消息输出
	 * 
	 * @param info
	 */
	public static void debug(Object info) {
		if (CommonConfig.DEBUG) {
			if (info == null) {
				Log.d(CommonConfig.DEBUG_TAG, "null object");
			} else {
				Log.d(CommonConfig.DEBUG_TAG, info.toString());
			}
		}
	}
}
