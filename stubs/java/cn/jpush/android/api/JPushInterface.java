// Stand-in for the JPush SDK: no push service and no network. It only keeps a registration id
// for this install (made once, kept in SharedPreferences), which the app hands to its own server.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static final String PREFS_NAME = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static boolean debugMode = false;

	/** 调试模式：打开后 init 会把注册号写进日志。 */
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** 初始化：本机第一次运行时生成注册号。 */
	public static void init(Context context) {
		String id = getRegistrationID(context);
		if (debugMode) {
			Log.d(TAG, "init, registrationId = " + id);
		}
	}

	/** 本机的注册号：第一次调用时生成并保存，之后一直不变。 */
	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			// Unlike the JPush SDK, whose id comes from its servers and can be empty before
			// registration ends, this id is made locally on the first call.
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}
}
