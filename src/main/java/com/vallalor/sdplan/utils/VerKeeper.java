/*
 * Keeps one version string in a private SharedPreferences file so a later run can compare it with
 * the current version. get returns what save last wrote.
 */
package com.vallalor.sdplan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存上次运行时的app版本, 用于判断是否首次运行该版本(显示引导页)
 */
public class VerKeeper {

	private static final String PREFERENCES_NAME = "__VerKeeper";
	private static final String KEY_VER = "ver";

	/**
	 * 上次保存的版本, 从未保存时为null
	 */
	public static String get(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_VER, null);
	}

	public static void save(Context context, String ver) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so a get right after it sees the new value; its boolean
		// result is ignored.
		preferences.edit().putString(KEY_VER, ver).commit();
	}
}
