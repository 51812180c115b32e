package com.vallalor.sdplan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

	protected static StubServer server;
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private static int mobiles = 0;

	protected Application app;

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		if (server == null) {
			final PrintStream out = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					out.write(b);
					synchronized (console) {
						console.write(b);
					}
				}
			}, true));
			int port = Integer.getInteger("stub.port", URI.create(app.getString(R.string.server_url)).getPort());
			server = StubServer.start(port);
		}
		Global.SERVER_URL = server.getServerUrl();
		Global.isLogin = false;
		Global.TOKEN_ID = null;
		Global.USER_NO = null;
		Global.USER_NAME = null;
		Global.loginInitResp = null;
		Global.indexUserInfoResp = null;
		CommonBaseActivity.activityList = null;
	}

	/**
	 * What the splash does first (BaseActivity.initConfig: CommonConfig.init, so requests carry the
	 * app's version), with the server address kept on this test's server.
	 */
	protected void initConfigAsSplash() {
		Robolectric.buildActivity(StartActivity.class).get().initConfig();
		Global.SERVER_URL = server.getServerUrl();
	}

	/** Runs the main thread's messages until the condition holds, while the app's threads work. */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main thread's messages for the given real time. */
	protected void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor("time", () -> System.currentTimeMillis() >= end);
	}

	protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	protected <T extends Activity> ActivityController<T> open(Class<T> type) {
		return open(type, new Intent(app, type));
	}

	/** The screen the app started last (from any activity), or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected Intent waitForStarted(Class<? extends Activity> type) {
		final Intent[] found = new Intent[1];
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

	/** The text of the app's latest toast (its custom view's textViewToast), or null. */
	protected String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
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

	/** The last SMS code that the server's gateway printed for the mobile number. */
	protected String smsCode(String mobile) {
		String text;
		synchronized (console) {
			text = console.toString();
		}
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
		new TextMessageProcess(app, new BaseReq(key, data), resp -> {
			answer[0] = resp;
			return false;
		}).run();
		return answer[0];
	}

	protected static synchronized String newMobile() {
		return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), ++mobiles);
	}

	/** Registers a new user through the server and keeps its session as the app's login does. */
	protected String loginNewUser() {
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
		Global.TOKEN_ID = resp.getTokenId();
		Global.USER_NO = resp.getUsrNo();
		Global.MOBLIE = mobile;
		Global.isLogin = true;
		refreshLoginInit();
		return mobile;
	}

	/** Gives the logged-in user a verified real name. */
	protected void verifyRealName() {
		CertificationRealNameReqData data = new CertificationRealNameReqData();
		data.setUserRealName("张三");
		data.setIdentityCode("11010519491231002X");
		data.setMblNo(Global.loginInitResp.getMblNo());
		BaseResp resp = send(Global.Key_certificationRealName, data);
		if (!resp.isOk()) {
			fail(resp.getRspInf());
		}
		refreshLoginInit();
	}

	protected void refreshLoginInit() {
		LoginInitReqData data = new LoginInitReqData();
		data.setTokenId(Global.TOKEN_ID);
		Global.loginInitResp = (LoginInitResp) send(Global.Key_loginInit, data);
	}
}
