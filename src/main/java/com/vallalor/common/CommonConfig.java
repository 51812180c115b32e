/*
 * Holds the app's process-wide static settings: third-party keys, device and app identifiers, and
 * the DEBUG flag that LogUtils checks. init stores the keys it is given, then calls the getters so
 * that their cached static fields are filled, and finally decides DEBUG by comparing the signature
 * read through Utils with the expected MD5. Each getter returns its cached field when it is
 * non-null and otherwise queries the system; a null result is not cached, so the next call queries
 * again. isInitSuccess reports true only after init has finished.
 */
package com.vallalor.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class CommonConfig {
	/**
	 * Set only as the last step of init, so a failure partway through init leaves it false.
	 */
	private static boolean isInited = false;

	// 微信
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	// 腾讯提供的appid者
	public static final String TENCENT_OPNE_APP_ID = "YOUR_TENCENT_APP_ID";
	public static final String TENCENT_OPNE_APP_SECRET = "YOUR_TENCENT_APP_SECRET";

	public final static String PACKAGE_NAME = "com.vallalor.sdplan";

	public final static String PLAT = "ANDROID";

	/**
	 * 与服务器一致正式版本的签名
	 */
	public static String ONLINE_SIGN_MD5 = null;

	/**
	 * 是否是调试版本，如果被修改不等于正式版本，就认为是调试版本
	 */
	public static boolean DEBUG = true;
	/**
	 * 外部SDCard放置缓存用
	 */
	public static String CACHE_PATH_NAME = null;
	/**
	 * 物理设备的MAC地址
	 */
	public static String MAC_ADDRESS = null;
	/**
	 * 本地版本信息
	 */
	public static String VERSION = null;
	/**
	 * 设备对应的IMEI号
	 */
	public static String IMEI = null;
	/**
	 * 本地的渠道号
	 */
	public static String CHANNEL = null;

	/**
	 * Umeng Key
	 */
	public static String ONLINE_UMENG_KEY = null;

	/**
	 * jPush Key
	 */
	public static String ONLINE_JPUSH_KEY = "YOUR_JPUSH_APP_KEY";

	/**
	 * 通用TAG，用于查找调试信息
	 */
	public static String DEBUG_TAG = "SDPlan";
	/**
	 * Push ID
	 */
	public static String PUSH_ID = IMEI;

	/**
	 * 初始化调试版的程序
	 * 
	 * @param context
	 * @param onlineSignMD5
	 * @param onlineUMKey
	 * @param onlineJPushKey
	 */
	public static void init(Context context, String onlineSignMD5,
			String onlineUMKey, String onlineJPushKey) {
		ONLINE_SIGN_MD5 = onlineSignMD5;
		ONLINE_UMENG_KEY = onlineUMKey;
		ONLINE_JPUSH_KEY = onlineJPushKey;

		// isInitSuccess also requires this field to be non-null.
		CACHE_PATH_NAME = context.getPackageName();
		// These calls are made for their caching side effect; the returned values are ignored
		// here.
		getIMEI(context);
		getAppVersion(context);
		getUmengChannel(context);
		getMacAddress(context);
		String sign = Utils.getSignInfo(context);
		// This logs before DEBUG is recomputed, so it uses the initializer value (true) or the
		// value set by an earlier init.
		LogUtils.debug("SIGN:" + sign);
		// A null signature or any mismatch gives DEBUG = true, and so does a null ONLINE_SIGN_MD5,
		// because equals(null) is false. For example, sign "abc" with expected "abc" gives false.
		if (sign == null || !sign.equals(ONLINE_SIGN_MD5)) {
			DEBUG = true;
		} else {
			DEBUG = false;
		}
		isInited = true;
	}

	/**
	 * 是否是正式版本，始终返回false
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isOnlineVer(Context context) {
		if (!isInited) // 没有初始化为线上版本
			return false;

		if (!DEBUG) {
			return false;
		}
		return false;
	}

	public static boolean isInitSuccess() {
		if (isInited && CACHE_PATH_NAME != null)
			return true;
		else
			return false;
	}

	// 获取MAC地址
	public static String getMacAddress(Context context) {
		// Once a MAC has been stored, the system is never queried again for this process.
		if (MAC_ADDRESS != null) {
			return MAC_ADDRESS;
		}

		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null || info.getMacAddress() == null) {
			return null;
		} else {
			// Stores a new String built from the default-charset bytes of the reported address.
			MAC_ADDRESS = new String(info.getMacAddress().getBytes());
			return MAC_ADDRESS;
		}
	}

	/**
	 * 获取本版本的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		// A lookup failure returns null without caching, so a later call retries.
		if (VERSION != null) {
			return VERSION;
		}

		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogUtils.debug("getAppVersion Failded!");
			return null;
		}
		VERSION = packageInfo.versionName;
		return VERSION;
	}

	/**
	 * 获取程序的包名
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppName(Context context) {
		// The nested try logs NameNotFoundException; the outer try discards any other Throwable.
		// Both paths return null.
		String appName = null;
		try {
			try {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				appName = packageInfo.packageName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return appName;
	}

	public static boolean isRelease(Context context) {
		// PACKAGE_NAME is the receiver, so a null app name gives false rather than an exception.
		return PACKAGE_NAME.equals(getAppName(context));
	}

	/**
	 * 获取IMEI号 IMEI号需要在Mainfest里取权限才行
	 * 
	 * @param context
	 * @return IMEI号
	 */
	public static String getIMEI(Context context) {
		if (IMEI != null) {
			return IMEI;
		}
		try {
			TelephonyManager mTelephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Uses the device id when it is non-empty and otherwise falls back to ANDROID_ID. Any
			// exception, such as a missing permission, leaves IMEI null so that a later call
			// retries.
			if (!TextUtils.isEmpty(mTelephony.getDeviceId())) {
				IMEI = mTelephony.getDeviceId();
			} else {
				IMEI = Settings.Secure.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return IMEI;

	}

	public static String getUMengKey(Context context) {
		String key = CommonConfig.getMetaData(context, "UMENG_APPKEY");
		// An absent key becomes the literal text "null", so callers never receive a null
		// reference.
		return key == null ? "null" : key;
	}

	public static String getJPushCode(Context context) {
		String key = getMetaData(context, "JPUSH_APPKEY");
		return key == null ? "null" : key;
	}

	/**
	 * 获取渠道Chanel
	 * 
	 * @return 渠道Channel
	 */
	public static String getUmengChannel(Context context) {
		// If the meta-data value is null, CHANNEL stays null and the lookup repeats on the next
		// call.
		if (CHANNEL != null) {
			return CHANNEL;
		}

		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogUtils.debug("getSource Failded!");
			return null;

		}
		String chanel = appInfo.metaData.getString("UMENG_CHANNEL");
		CHANNEL = chanel;
		return chanel;
	}

	private static String getMetaData(Context ctx, String key) {
		Object ret = null;

		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);

			// Values of any type are converted with toString; for example, integer meta-data 123
			// becomes "123". Any exception yields null.
			ret = appInfo.metaData.get(key);
			if (ret != null) {
				return ret.toString();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Returns true when loading this class by name throws an exception, or when the loaded name
	 * does not end with "CommonConfig".
	 */
	public static boolean isMutil() {
		boolean isMutil = false;
		Class<?> configClass = null;
		try {
			configClass = Class.forName("com.vallalor.common.CommonConfig");
			if (configClass == null) {
				isMutil = true;
			} else {
				String className = configClass.getName();
				if (!className.endsWith("CommonConfig"))
					isMutil = true;
			}
		} catch (Exception e) {
			isMutil = true;
			e.printStackTrace();
		}
		return isMutil;
	}
}
