/*
 * Static helpers: string emptiness, host comparison through Uri, the MD5 of the app's first
 * signing certificate, whole-file reads, reformatting of digit-based date strings, and masking of
 * ID and phone numbers. The date formatters share dateDigits, which strips non-digits first, so
 * separators in the input do not matter. Both maskers share mask.
 */
package com.vallalor.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通用工具
 */
public class Utils {

	/**
	 * null 或空字符串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * url 与 pageUrl 是否同一主机，不分大小写；子域名不算。任一为 null 或 pageUrl 无主机时为 false
	 */
	public static boolean isSameHost(String pageUrl, String url) {
		if (pageUrl == null || url == null) {
			return false;
		}
		String pageHost = Uri.parse(pageUrl).getHost();
		// The host of url may be null; equalsIgnoreCase then returns false.
		return pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	/**
	 * 安装包第一个签名的MD5, 取不到时返回null
	 */
	@SuppressWarnings("deprecation")
	public static String getSignInfo(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = info.signatures;
			if (signs == null || signs.length == 0) {
				return null;
			}
			// Only the first signature is hashed; with several signers the others are ignored.
			return Md5.MD5(signs[0].toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 读取整个文件
	 */
	public static byte[] readByteArrayFromFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 取日期中的数字(yyyyMMdd[HHmmss]), 不足8位时返回null
	 */
	private static String dateDigits(String date) {
		if (date == null) {
			return null;
		}
		// Dashes, spaces and colons are removed first, so a formatted input yields the same digits
		// as the plain form. Fewer than 8 digits is treated as unrecognized.
		String d = date.replaceAll("[^0-9]", "");
		return d.length() < 8 ? null : d;
	}

	/**
	 * yyyyMMddHHmmss -> yyyy-MM-dd HH:mm (只有日期时为 yyyy-MM-dd), 无法识别时原样返回
	 */
	public static String changeDate1(String date) {
		String d = dateDigits(date);
		if (d == null) {
			return date;
		}
		String s = d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
		// With 12 or more digits the hour and minute are added. With 9 to 11 digits only the date
		// is shown, and seconds are never shown.
		if (d.length() >= 12) {
			s += " " + d.substring(8, 10) + ":" + d.substring(10, 12);
		}
		return s;
	}

	/**
	 * yyyyMMdd... -> yyyy.MM.dd, 无法识别时原样返回
	 */
	public static String changeDate3(String date) {
		String d = dateDigits(date);
		if (d == null) {
			return date;
		}
		return d.substring(0, 4) + "." + d.substring(4, 6) + "." + d.substring(6, 8);
	}

	/**
	 * yyyyMMdd... -> yyyy年MM月dd日, 无法识别时原样返回
	 */
	public static String changeDate4(String date) {
		String d = dateDigits(date);
		if (d == null) {
			return date;
		}
		return d.substring(0, 4) + "年" + d.substring(4, 6) + "月" + d.substring(6, 8) + "日";
	}

	/**
	 * 身份证号脱敏: 保留前4位和后4位
	 */
	public static String ChangeUserNum(String userNum) {
		return mask(userNum, 4, 4);
	}

	/**
	 * 手机号脱敏: 138****5678
	 */
	public static String ChangeMobileNum(String mobile) {
		return mask(mobile, 3, 4);
	}

	/**
	 * Replaces every character between the kept head and tail with an asterisk. For example, an
	 * 11-digit number with head 3 and tail 4 gets 4 asterisks. A string no longer than head+tail
	 * is returned unchanged, and null stays null.
	 */
	private static String mask(String s, int head, int tail) {
		if (s == null || s.length() <= head + tail) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.substring(0, head));
		for (int i = head; i < s.length() - tail; i++) {
			sb.append('*');
		}
		return sb.append(s.substring(s.length() - tail)).toString();
	}
}
