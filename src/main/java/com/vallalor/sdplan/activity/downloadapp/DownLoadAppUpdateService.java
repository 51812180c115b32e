/*
 * Downloads an installer package over HTTP on a background thread and shows percentage progress in
 * one ongoing notification. onStartCommand sets up the channel, the notification and the target
 * file; the worker thread then streams the response to disk and posts progress, completion or
 * failure back to the main thread through mHandler. Completion cancels the notification and opens
 * the file in the system's package-install view, while failure leaves a dismissible failure
 * notification. Both paths clear isDownloading and stop the service, so the flag blocks a second
 * start only while a download is running.
 */
package com.vallalor.sdplan.activity.downloadapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;

import com.vallalor.common.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包。
 * 参数 Key_App_Name（应用名，用作通知标题和文件名）、Key_Down_Url（安装包地址）。
 * 在后台线程下载到应用的外部文件目录（没有时用缓存目录），通知栏显示进度，完成后交给系统安装程序，然后停止服务。
 */
public class DownLoadAppUpdateService extends Service {

	/**
	 * Channel used on API 26 and later; creating it again on each start is allowed.
	 */
	private static final String CHANNEL_ID = "app_update";
	/**
	 * Progress, completion and failure all update the same notification through this id.
	 */
	private static final int NOTIFICATION_ID = 1001;

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Bound to the main looper, so notification and activity calls posted from the download thread
	 * run on the main thread, where isDownloading is also written.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean isDownloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 一次只下载一个
		if (intent == null || isDownloading) {
			// START_NOT_STICKY means the system does not restart the service after killing it, so
			// an interrupted download is not resumed.
			return START_NOT_STICKY;
		}
		final String appName = intent.getStringExtra("Key_App_Name");
		final String downUrl = intent.getStringExtra("Key_Down_Url");
		isDownloading = true;

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "版本更新",
					NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(channel);
		}
		mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(appName)
				.setContentText("正在下载 0%")
				.setProgress(100, 0, false)
				.setOngoing(true)
				.setOnlyAlertOnce(true);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getCacheDir();
		}
		// The file name is the app name plus .apk; FileOutputStream overwrites an existing file
		// with that name.
		final File apkFile = new File(dir, appName + ".apk");

		new Thread(new Runnable() {
			@Override
			public void run() {
				download(downUrl, apkFile);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String downUrl, final File apkFile) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downUrl).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Any status other than 200, redirects included, is thrown and handled as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// getContentLength returns -1 when the length is unknown; total is then not positive,
			// no percentages are posted, and only the final result is shown.
			long total = conn.getContentLength();
			long done = 0;
			int lastPercent = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					done += len;
					if (total > 0) {
						// done * 100 is computed in long before dividing: 512000 of 2048000 bytes
						// gives 25. An update is posted only when the integer percent changes, so
						// there are at most about a hundred.
						final int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									showProgress(percent);
								}
							});
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// Posted only after both streams are closed, so the installer gets the complete file.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					finishDownload(apkFile);
				}
			});
		} catch (Exception e) {
			// Any failure ends here, including a non-200 status, a connection error or a write
			// error.
			LogUtils.debug("下载失败: " + e);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					failDownload();
				}
			});
		} finally {
			// Runs on every path, after the result has already been posted.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void showProgress(int percent) {
		mBuilder.setContentText("正在下载 " + percent + "%").setProgress(100, percent, false);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	/**
	 * 下载完成，交给系统安装程序
	 */
	private void finishDownload(File apkFile) {
		// The progress notification is removed before the installer is opened.
		mNotificationManager.cancel(NOTIFICATION_ID);
		isDownloading = false;
		// A file:// Uri in an Intent is refused from API 24 on unless the VM policy allows it.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK is required because the activity is started from a service context rather than
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		stopSelf();
	}

	private void failDownload() {
		isDownloading = false;
		// setProgress(0, 0, false) removes the bar, and setOngoing(false) lets the user swipe the
		// notification away.
		mBuilder.setContentText("下载失败").setProgress(0, 0, false).setOngoing(false)
				.setSmallIcon(android.R.drawable.stat_sys_download_done);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		stopSelf();
	}
}
