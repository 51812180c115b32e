/*
 * The start command's host (not part of the app): it plays a phone's launcher under Robolectric.
 * It starts the server replacement (stubs/server) on the port of the app's server_url setting,
 * launches the app's launcher activity, runs its timers in real time, follows each screen the
 * app opens until the main screen shows, and prints each screen with its visible texts.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.vallalor.sdplan.R;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static final String MAIN_SCREEN = "SDMainActivity";

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StubServer server = StubServer.start(URI.create(app.getString(R.string.server_url)).getPort());
		try {
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			ActivityController<? extends Activity> screen = open(intent);
			long idleSince = System.currentTimeMillis();
			while (!screen.get().getClass().getSimpleName().equals(MAIN_SCREEN)) {
				run(200);
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null) {
					leave(screen);
					screen = open(next);
					idleSince = System.currentTimeMillis();
				} else if (System.currentTimeMillis() - idleSince > 3000) {
					// the user swipes on to the next page of a paged screen (the guide)
					ViewPager pager = find(screen.get().getWindow().getDecorView(), ViewPager.class);
					if (pager == null) {
						throw new AssertionError("the app stays on " + screen.get().getClass().getSimpleName());
					}
					pager.setCurrentItem(pager.getCurrentItem() + 1, false);
					System.out.println("  (swipe to page " + (pager.getCurrentItem() + 1) + ")");
					print(screen.get());
					idleSince = System.currentTimeMillis();
				}
			}
			// the user taps each tab of the main screen in turn
			int[] tabs = { R.id.textViewTabProduct, R.id.textViewTabDream, R.id.textViewTabMyPlan };
			for (int tab : tabs) {
				TextView label = (TextView) screen.get().findViewById(tab);
				label.performClick();
				run(3000);
				System.out.println("  (tap tab " + label.getText() + ")");
				print(screen.get());
			}
		} finally {
			server.stop();
		}
	}

	private ActivityController<? extends Activity> open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		run(1000);
		print(controller.get());
		return controller;
	}

	private void leave(ActivityController<? extends Activity> controller) {
		controller.pause().stop();
		if (controller.get().isFinishing()) {
			controller.destroy();
		}
	}

	/**
	 * Lets the app's threads and timers run for the given real time, handling the main thread's
	 * messages while the looper's clock (animations, delayed messages) runs along.
	 */
	private void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	private void print(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
	}

	private void collect(View view, List<String> texts) {
		// only what is on screen: not the pager's other pages nor rows scrolled away
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
