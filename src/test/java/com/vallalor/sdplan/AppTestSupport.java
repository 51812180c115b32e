/*
 * Shared setup for the app's Robolectric tests. One stub server per JVM is started on first use,
 * and System.out is copied into a buffer so tests can read the SMS codes the server prints. Each
 * test gets fresh login globals pointed at that server. Helpers either drive screens (open,
 * follow, click, draw, drag, read shown texts and toasts) or reach the server directly through the
 * app's own TextMessageProcess to set up users, real names and cards. Screens opened here are
 * recorded and destroyed after each test, and waitFor pumps the main looper so answers from the
 * app's background threads get delivered.
 */
package com.vallalor.sdplan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.activity.CommonBaseActivity;
import com.vallalor.sdplan.activity.StartActivity;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.BaseReqData;
import com.vallalor.sdplan.bean.req.CardManageReqData;
import com.vallalor.sdplan.bean.req.CertificationRealNameReqData;
import com.vallalor.sdplan.bean.req.LoginInitReqData;
import com.vallalor.sdplan.bean.req.RegistReqData;
import com.vallalor.sdplan.bean.req.SmscodeReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.LoginInitResp;
import com.vallalor.sdplan.bean.resp.RegistResp;
import com.vallalor.sdplan.bean.resp.SmscodeResp;
import com.vallalor.sdplan.utils.Global;

import stubserver.StubServer;

/**
 * Base of the app's tests: the server replacement on the port of the app's server_url setting
 * (or -Dstub.port), the console's SMS lines, the main looper run while the app's threads work,
 * and a user made through the app's own request classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	/**
	 * Static, so the server and the stdout copy are made once for the whole run and reused by
	 * every later test.
	 */
	protected static StubServer server;
	/**
	 * Everything printed to System.out since the first test, searched by smsCode. It is guarded by
	 * its own monitor because the server's threads print while the test reads.
	 */
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	/**
	 * Counters that keep generated mobiles and ID numbers distinct within the run; they are only
	 * touched inside the static synchronized generators.
	 */
	private static int mobiles = 0;
	private static int ids = 0;

	protected Application app;
	/**
	 * Controllers opened by this test through open, destroyed again in closeScreens.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Only the first test installs the copy of stdout and starts the server; this null check
		// is what makes both happen once per JVM.
		if (server == null) {
			final PrintStream out = System.out;
			// Every byte goes both to the real stdout and into console, so output stays visible
			// and can still be searched; the stream autoflushes.
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					out.write(b);
					synchronized (console) {
						console.write(b);
					}
				}
			}, true));
			// The port comes from -Dstub.port when set, otherwise from the port part of the app's
			// server_url string.
			int port = Integer.getInteger("stub.port", URI.create(app.getString(R.string.server_url)).getPort());
			server = StubServer.start(port);
		}
		// Reset on every test because earlier tests change these statics; the server URL is
		// applied again since app code can overwrite it.
		Global.SERVER_URL = server.getServerUrl();
		Global.isLogin = false;
		Global.TOKEN_ID = null;
		Global.USER_NO = null;
		Global.USER_NAME = null;
		Global.loginInitResp = null;
		Global.indexUserInfoResp = null;
		// Drops CommonBaseActivity's static list so it does not carry the previous test's
		// activities.
		CommonBaseActivity.activityList = null;
	}

	/**
	 * What the splash does first (BaseActivity.initConfig: CommonConfig.init, so requests carry the
	 * app's version), with the server address kept on this test's server.
	 */
	protected void initConfigAsSplash() {
		// get() returns the activity without running its lifecycle, so only initConfig runs.
		// initConfig replaces SERVER_URL, which is why the next line points it back at the stub.
		Robolectric.buildActivity(StartActivity.class).get().initConfig();
		Global.SERVER_URL = server.getServerUrl();
	}

	/**
	 * Lets answers still on their way arrive, then closes the test's screens, so that nothing of
	 * this test reaches the next one's views.
	 */
	@After
	public void closeScreens() {
		idleFor(100);
		for (ActivityController<?> controller : opened) {
			// Destroying throws if the test already finished or destroyed that screen; such
			// controllers are skipped so the rest still close.
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		opened.clear();
	}

	/** Runs the main thread's messages until the condition holds, while the app's threads work. */
	protected void waitFor(String what, BooleanSupplier condition) {
		// The deadline is ten seconds of wall-clock time. The condition is checked after each
		// idle, so one that turns true on the last idle still passes.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs every message posted to the main thread, which is how answers from the
			// app's worker threads reach the UI.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// A short real sleep gives worker threads and the stub server time between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main thread's messages for the given real time. */
	protected void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Goes through waitFor, so millis must stay under its ten-second deadline or the test
		// fails.
		waitFor("time", () -> System.currentTimeMillis() >= end);
	}

	protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; the idle then
		// delivers the messages posted during those steps.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	protected <T extends Activity> ActivityController<T> open(Class<T> type) {
		return open(type, new Intent(app, type));
	}

	/** The screen the app started last (from any activity), or null. */
	protected Intent nextStarted() {
		// Robolectric removes the intent it returns, so each call sees the next one, and a caller
		// that polls consumes every intent it looks at.
		return shadowOf(app).getNextStartedActivity();
	}

	protected Intent waitForStarted(Class<? extends Activity> type) {
		final Intent[] found = new Intent[1];
		// Intents for other screens taken while polling are thrown away. found is an array because
		// the lambda cannot assign a local variable.
		waitFor(type.getSimpleName() + " to start", () -> {
			Intent next = nextStarted();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getClassName().equals(type.getName())) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Opens the screen that the app started last, with the intent it was started with. */
	protected <T extends Activity> ActivityController<T> follow(Class<T> type) {
		// The intent is the one the app built, so its extras reach the new screen as in a real
		// start.
		return open(type, waitForStarted(type));
	}

	/** Hands a finished screen's result back to the screen that started it for a result, as Android does. */
	protected void returnResult(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		// receiveResult finds the request code from the intent the finished screen was started
		// with, so finished must have been started by caller for a result.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the screen's views that are on screen (in the window, not scrolled away), joined by " | ". */
	protected String shownText(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collectShown(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private void collectShown(View view, StringBuilder texts) {
		// getGlobalVisibleRect is false when the view has no visible area, which drops views
		// scrolled away or of zero size together with their whole subtree.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			// Depth-first in child order. The separator goes only between entries, so two texts A
			// and B give "A | B".
			texts.append(texts.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collectShown(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** The text of the app's latest toast (its custom view's textViewToast), or null. */
	protected String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// The app's toasts carry a custom layout, so the text sits in textViewToast; a toast
		// without a view falls back to its plain message.
		View view = toast.getView();
		if (view != null) {
			TextView text = (TextView) view.findViewById(R.id.textViewToast);
			return text.getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	protected void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(lastToast()));
	}

	/** Clicks the view and waits for the toast it shows. */
	protected void clickForToast(View view, String text) {
		// Resetting first keeps an older toast with the same text from satisfying the wait.
		ShadowToast.reset();
		view.performClick();
		waitForToast(text);
	}

	/** Draws a gesture on the screen's lock pattern view: the dots' indexes 0-8, row by row. */
	protected void drawPattern(Activity screen, String dots) {
		View view = screen.findViewById(R.id.lockPatternView);
		// The cell size comes from the width alone, so the view is taken as square. Dot n is
		// touched at the centre of column n%3, row n/3; dot 5 lands at (2.5·cell, 1.5·cell).
		float cell = view.getWidth() / 3f;
		for (int i = 0; i < dots.length(); i++) {
			int dot = dots.charAt(i) - '0';
			// The first dot presses down and the rest are moves; the lift afterwards ends the
			// gesture.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (dot % 3 + 0.5f) * cell, (dot / 3 + 0.5f) * cell, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last SMS code that the server's gateway printed for the mobile number. */
	protected String smsCode(String mobile) {
		String text;
		synchronized (console) {
			text = console.toString();
		}
		// The last match wins, so after a resend the newest code is returned. The mobile is put
		// into the pattern unescaped, which holds for digit-only numbers.
		Matcher m = Pattern.compile("\\[SMS\\] mobile=" + mobile + " jrnNo=(\\S+) code=(\\d+)").matcher(text);
		String code = null;
		while (m.find()) {
			code = m.group(2);
		}
		assertNotNull("no SMS code printed for " + mobile, code);
		return code;
	}

	/** Sends one request the way the app does (TextMessageProcess and MsgParser) and returns the answer. */
	protected BaseResp send(String key, BaseReqData data) {
		final BaseResp[] answer = new BaseResp[1];
		// run() is called directly rather than on a new thread and answer is read right after, so
		// this relies on the callback being called during run(); otherwise the result is null.
		new TextMessageProcess(app, new BaseReq(key, data), resp -> {
			answer[0] = resp;
			return false;
		}).run();
		return answer[0];
	}

	protected static synchronized String newMobile() {
		// The prefix 139 plus two four-digit fields makes eleven digits. For example,
		// nanoTime%10000 = 123 on the third call gives 13901230003.
		return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), ++mobiles);
	}

	/** A valid ID number not used before in this run (the server takes each number once). */
	protected static synchronized String newIdNumber() {
		// ids counts from 1, so the first body is 11010519491231001, which sums to 165 below and
		// gets check character 1.
		String body = String.format("11010519491231%03d", ++ids);
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The weight for position i is 2^(17-i) mod 11, giving 7, 9, 10, 5, 8, 4, 2, 1, 6, 3,
			// 7, 9, 10, 5, 8, 4, 2. The sum mod 11 then indexes the check table.
			sum += (body.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return body + "10X98765432".charAt(sum % 11);
	}

	/** Registers a new user through the server and keeps its session as the app's login does. */
	protected String loginNewUser() {
		// Order matters: the SMS request makes the server print the code that smsCode reads, and
		// registration needs that code plus the journal number from the SMS answer.
		String mobile = newMobile();
		SmscodeReqData sms = new SmscodeReqData();
		sms.setMblNo(mobile);
		sms.setSmsTyp("1");
		SmscodeResp smsResp = (SmscodeResp) send(Global.Key_smscode, sms);
		RegistReqData regist = new RegistReqData();
		regist.setMblNo(mobile);
		regist.setChkNo(smsCode(mobile));
		regist.setJrnNo(smsResp.getJrnNo());
		RegistResp resp = (RegistResp) send(Global.Key_regist, regist);
		// Sets the same globals the app's login flow would, so screens opened afterwards act as
		// logged in.
		Global.TOKEN_ID = resp.getTokenId();
		Global.USER_NO = resp.getUsrNo();
		Global.MOBLIE = mobile;
		Global.isLogin = true;
		// Fills Global.loginInitResp, from which verifyRealName and bindCard read the mobile.
		refreshLoginInit();
		return mobile;
	}

	/** Gives the logged-in user a verified real name. */
	protected void verifyRealName() {
		CertificationRealNameReqData data = new CertificationRealNameReqData();
		data.setUserRealName("张三");
		data.setIdentityCode(newIdNumber());
		data.setMblNo(Global.loginInitResp.getMblNo());
		BaseResp resp = send(Global.Key_certificationRealName, data);
		// A refusal fails the test with the server's own message.
		if (!resp.isOk()) {
			fail(resp.getRspInf());
		}
		refreshLoginInit();
	}

	protected void refreshLoginInit() {
		LoginInitReqData data = new LoginInitReqData();
		data.setTokenId(Global.TOKEN_ID);
		// Replaces the cached loginInit answer, so later reads see the server's state after each
		// change.
		Global.loginInitResp = (LoginInitResp) send(Global.Key_loginInit, data);
	}

	private static int cardNumbers = 0;

	/** A new 16-digit card number of the bank with that card bin (6 digits of stubs/server/data/cardbins.json). */
	protected static synchronized String newCardNo(String bin) {
		// A six-digit bin plus a zero-padded ten-digit counter; bin 622202 with counter 1 gives
		// 6222020000000001.
		return bin + String.format("%010d", ++cardNumbers);
	}

	/** Binds a card to the logged-in user through the server (cardManage) and refreshes loginInit. */
	protected void bindCard(String cardNum) {
		CardManageReqData data = new CardManageReqData();
		data.setOperType("1");
		data.setCardNum(cardNum);
		data.setMblNo(Global.loginInitResp.getMblNo());
		BaseResp resp = send(Global.Key_cardManage, data);
		if (!resp.isOk()) {
			fail(resp.getRspInf());
		}
		refreshLoginInit();
	}

	/** The first shown TextView under root whose text is exactly text, or null. */
	protected static TextView findText(View root, String text) {
		// Only the view's own visibility is checked, not its ancestors' or whether it is on
		// screen, unlike shownText.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the text shown on the screen: the nearest view holding it that takes clicks. */
	protected void clickText(Activity activity, String text) {
		View view = findText(activity.getWindow().getDecorView(), text);
		assertNotNull("no text " + text + " on " + activity.getClass().getSimpleName(), view);
		while (!view.hasOnClickListeners()) {
			// Climbs from the text to the first ancestor with a click listener, since a row often
			// holds the listener rather than its TextView.
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Plays the WebView of a payment: posts the auto-posting form of the page's HTML (PayForProductActivity's
	 * "body") to its action as a browser does, and returns the pay page's text.
	 */
	protected static String postPayForm(String html) throws Exception {
		// The action is double-quoted while sign and data are single-quoted in the page; the first
		// match of each is used.
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
		Matcher sign = Pattern.compile("name=\"sign\" value='([^']*)'").matcher(html);
		Matcher data = Pattern.compile("name=\"data\" value='([^']*)'").matcher(html);
		if (!action.find() || !sign.find() || !data.find()) {
			fail("no pay form in " + html);
		}
		return postPayForm(action.group(1), sign.group(1), data.group(1));
	}

	/** Posts a pay form (payorder's postUrl, sign and data) as a browser does; returns "status text". */
	protected static String postPayForm(String postUrl, String sign, String data) throws Exception {
		// A form POST like a browser's submit. For status 400 and above the body is read from the
		// error stream, because getInputStream throws there.
		HttpURLConnection http = (HttpURLConnection) new URL(postUrl).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = http.getOutputStream()) {
			out.write(("sign=" + URLEncoder.encode(sign, "UTF-8") + "&data=" + URLEncoder.encode(data, "UTF-8"))
					.getBytes(StandardCharsets.UTF_8));
		}
		return http.getResponseCode() + " " + new String((http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A finger put on the view's middle and moved dy pixels (negative: upwards), then lifted. */
	protected void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// Ten moves of dy/10 each, 10 ms apart, then the lift at 120 ms; dy = -300 moves 30 px up
		// per step.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Runs step while the server's bank table lacks the bank, so its limit lookup is refused; then puts it back. */
	protected void withoutBank(String bankCode, Runnable step) {
		// The array is the store's live data, so the server sees the removal at once. Both edits
		// hold the store's monitor so they do not interleave with other code locking it.
		com.alibaba.fastjson.JSONArray banks = server.getStore().dataArray("banks");
		Object bank = null;
		synchronized (server.getStore()) {
			for (Object o : banks) {
				if (bankCode.equals(((com.alibaba.fastjson.JSONObject) o).getString("bankCode"))) {
					bank = o;
				}
			}
			banks.remove(bank);
		}
		try {
			step.run();
		} finally {
			synchronized (server.getStore()) {
				banks.add(bank);
			}
		}
	}
}
