// Stand-in for umeng's feedback SDK (FeedbackAgent): instead of umeng's own feedback screen it
// opens Android's share sheet with a plain-text message, so the user writes the feedback in the
// app of their choice (mail, messages, ...). Nothing is sent by this class itself.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.fb.util.Res;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** 打开反馈：主题写明应用名和版本，正文由用户自己填写。 */
	public void startFeedbackActivity() {
		String subject = "意见反馈";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(Res.getPackageName(), 0);
			subject = info.applicationInfo.loadLabel(pm) + " " + info.versionName + " 意见反馈";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		context.startActivity(Intent.createChooser(intent, "意见反馈"));
	}
}
