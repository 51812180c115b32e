/*
 * Reads and writes the gesture pattern string as one entry in a private SharedPreferences file,
 * and treats a missing or empty value as no pattern set.
 */
package com.vallalor.sdplan.activity.lock;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallalor.common.Utils;

/**
 * 手势密码的保存。手势密码是连接的点的序号串（见 LockPatternView）。
 */
public class LockDataKeeper {

	private static final String PREFERENCES_NAME = "__LockDataKeeper";
	private static final String KEY_LOCK_PASS = "lockPass";

	/**
	 * 取得手势密码，未设置时为 null
	 */
	public static String getLockPass(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String pass = preferences.getString(KEY_LOCK_PASS, null);
		// An empty stored string is also reported as null, so callers only need to check for null.
		return Utils.isEmpty(pass) ? null : pass;
	}

	/**
	 * 保存手势密码，null 或 "" 关闭手势密码
	 */
	public static void setLockPass(Context context, String pass) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (Utils.isEmpty(pass)) {
			editor.remove(KEY_LOCK_PASS);
		} else {
			editor.putString(KEY_LOCK_PASS, pass);
		}
		// commit writes to disk before returning, so a following getLockPass already sees the new
		// value.
		editor.commit();
	}
}
