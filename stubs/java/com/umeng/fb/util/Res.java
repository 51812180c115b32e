// Stand-in for umeng feedback's Res helper: it keeps the app's package name, which the
// FeedbackAgent stand-in reads to name the app and its version in the feedback it starts.
package com.umeng.fb.util;

public class Res {
	private static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}

	public static String getPackageName() {
		return packageName;
	}
}
