/*
 * Tests the settings screen's rows that act on the app rather than the account: share, version
 * check with download, feedback and the market rating. Each test starts from the splash
 * configuration and a logged-in user, opens settings, waits for its rows and inspects the intents
 * the rows start. setVersions takes two versions; with the installed 1.0.0, the pairs used give no
 * update, an optional one and a forced one. The download tests run DownLoadAppUpdateService
 * directly and follow its notification through to the installer intent.
 */
package com.vallalor.sdplan.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.vallalor.sdplan.AppTestSupport;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.downloadapp.DownLoadAppUpdateService;

/** The settings screen's app rows: share, update check and download, feedback, rating. */
public class MoreSetActivityAppRowsTest extends AppTestSupport {

	/**
	 * The rows need the configuration the splash screen loads and a session, so both are set up
	 * before each test.
	 */
	@Before
	public void loggedIn() {
		initConfigAsSplash();
		loginNewUser();
	}

	private MoreSetActivity openSettings() {
		MoreSetActivity settings = open(MoreSetActivity.class).get();
		// The rows exist only after the screen fills its layout, so every test waits for the share
		// row first.
		waitFor("the settings rows", () -> settings.findViewById(R.id.linearShare) != null);
		return settings;
	}

	private static String text(MoreSetActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void shareRowOpensShareSheetWithTitleTextAndLink() throws Exception {
		openSettings().findViewById(R.id.linearShare).performClick();

		// The share row wraps an ACTION_SEND in a chooser, and the inner intent is read from the
		// chooser's EXTRA_INTENT.
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("神灯理财", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("神灯理财", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		String content = app.getString(R.string.sd_info_share_content) + " ";
		assertTrue(text, text.startsWith(content));
		// The link is whatever follows the share content and one space. Opening it against the
		// stub proves it points at a served page.
		HttpURLConnection link = (HttpURLConnection) new URL(text.substring(content.length())).openConnection();
		assertEquals(200, link.getResponseCode());	// a friend's tap opens the page
	}

	/** Optional update ("1"): the row says so, asks, and the service downloads the server's file to the installer. */
	@Test
	public void updateRowAsksThenDownloadsToInstaller() throws Exception {
		server.setVersions("1.1.0", "1.0.0");
		MoreSetActivity settings = openSettings();
		// The check note is set only after the version reply arrives, so it is awaited. The
		// viewGotoVer marker shows only when an update exists.
		waitFor("the update note", () -> "有新版本".equals(text(settings, R.id.textViewCheckMsg)));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.viewGotoVer).getVisibility());

		settings.findViewById(R.id.linearCheckUpData).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现新版本 1.1.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the click handler run and start the service before it is
		// queried.
		shadowOf(Looper.getMainLooper()).idle();

		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadAppUpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals("神灯理财", service.getStringExtra("Key_App_Name"));
		// The download URL is the server URL with /sdplan/ replaced by the static apk path, which
		// is where the stub serves the file.
		assertEquals(server.getServerUrl().replace("/sdplan/", "/static/app/sdplan.apk"), service.getStringExtra("Key_Down_Url"));

		// The service is built and started by hand, since Robolectric records started services
		// without running them.
		Robolectric.buildService(DownLoadAppUpdateService.class, service).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification progress = shadowOf(notifications).getAllNotifications().get(0);
		// The first notification shows 0% on a scale of 100 before any bytes arrive.
		assertEquals("正在下载 0%", progress.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

		Intent[] install = new Intent[1];
		// The download runs off the test thread, so the installer intent is polled for. The array
		// lets the lambda hand out the intent it found.
		waitFor("the installer", () -> (install[0] = nextStarted()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(app.getExternalFilesDir(null), apk.getParentFile());
		// The saved file must equal the stub's apk byte for byte, and the progress notification
		// must be gone once the installer starts.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/static/app/sdplan.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	/** No update ("0"): the row says so and asks nothing; forced ("2"): the row asks for the update too. */
	@Test
	public void versionTypeFromServerSettings() {
		server.setVersions("1.0.0", "1.0.0");
		MoreSetActivity latest = openSettings();
		// With equal versions the note reads as latest, the marker is hidden, and clicking the row
		// opens no dialog.
		waitFor("the latest-version note", () -> "已是最新版本".equals(text(latest, R.id.textViewCheckMsg)));
		assertEquals(View.GONE, latest.findViewById(R.id.viewGotoVer).getVisibility());
		latest.findViewById(R.id.linearCheckUpData).performClick();
		assertNull(ShadowAlertDialog.getLatestDialog());

		server.setVersions("1.2.0", "1.1.0");
		MoreSetActivity forced = openSettings();
		forced.findViewById(R.id.linearCheckUpData).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A forced update shows its own message but, once confirmed, starts the same download
		// service.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("当前版本已停止使用，请更新到 1.2.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DownLoadAppUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** A download that fails says so in its notification and hands nothing to the installer. */
	@Test
	public void failedDownloadShowsInNotification() {
		Intent service = new Intent(app, DownLoadAppUpdateService.class);
		service.putExtra("Key_App_Name", "神灯理财");
		// A path the stub does not serve makes the download fail.
		service.putExtra("Key_Down_Url", server.getServerUrl().replace("/sdplan/", "/static/app/missing.apk"));
		Robolectric.buildService(DownLoadAppUpdateService.class, service).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the failure note", () -> "下载失败".equals(shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
		// After the failure no installer intent is started.
		assertNull(nextStarted());
	}

	@Test
	public void feedbackRowOpensFeedbackChooserAndLogsEvent() {
		openSettings().findViewById(R.id.linearFeed).performClick();

		Intent chooser = nextStarted();
		assertEquals("意见反馈", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("神灯理财 1.0.0 意见反馈", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The feedback click must also log its event under the MobclickAgent tag, which is read
		// back from Robolectric's log capture.
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("event: 用户反馈")));
	}

	@Test
	public void encourageRowOpensMarketLink() {
		openSettings().findViewById(R.id.linearEncourage).performClick();

		Intent market = nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The rating row opens the market details page for the app's own package.
		assertEquals("market://details?id=com.vallalor.sdplan", market.getDataString());
	}
}
