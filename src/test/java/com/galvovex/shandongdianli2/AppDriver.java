/*
 * Drives the app under Robolectric. Every driver shares one static NewsServer, and each driver
 * keeps the controllers it builds in opened, which after() closes in reverse order. Waiting works
 * by polling: until() calls a condition, and between polls step() moves the paused main looper on
 * by 50 ms of clock time and sleeps 10 ms of real time so background threads can make progress.
 * next() takes the Intent the app last started, checks its class and opens it through open().
 * startToHome() chains launch, privacy, splash and guide together. The remaining static helpers
 * read, lay out or draw view trees.
 */
package com.galvovex.shandongdianli2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.shandongdianli2.activity.HelpActivity;
import com.galvovex.shandongdianli2.activity.PrivacyActivity;
import com.galvovex.shandongdianli2.activity.SplashActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import newsserver.NewsServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Drives the app as a user does: runs the news server stand-in, starts activities from the Intents the
 * app builds, and lets the app's threads and the main looper run until a screen shows what is waited for.
 * As a test's rule, it closes the screens the test opened when the test ends.
 */
public class AppDriver extends ExternalResource {

	/**
	 * Wall-clock milliseconds that until() keeps polling before it fails: 120000 ms is two
	 * minutes.
	 */
	public static final long TIMEOUT = 120000;
	private static NewsServer server;

	/** The screens opened so far, newest last. */
	public final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	/** Starts the server stand-in once for the test run (every test shares it). */
	public static synchronized NewsServer server() {
		// The field is set before start() is called. A later call therefore never starts the
		// server again, whether start succeeded or hit a BindException.
		if (server == null) {
			server = new NewsServer();
			try {
				server.start(NewsServer.DEFAULT_PORT);
			} catch (BindException e) {
				// another sandbox of this run has it up already
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return server;
	}

	public AppDriver() {
		server();
	}

	/**
	 * Closes the screens the test opened, newest first, as the system does, so that their own onDestroy
	 * stops their timers (the home carousel's executor); none of them posts into the next test's set-up.
	 */
	@Override
	protected void after() {
		// Goes from the newest controller to the oldest, so a screen is closed before the screen
		// that opened it.
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).close();
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main looper run for a short while, the clock moving on with it. */
	public static void step() {
		// The main looper is paused under Robolectric, so posted work runs only when idleFor moves
		// its clock on. The short real sleep lets the app's worker threads (network, timers) run
		// between polls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// Restores the interrupt flag and returns early instead of throwing, so the next poll
			// still runs.
			Thread.currentThread().interrupt();
		}
	}

	/** Runs the app until the condition yields a value (not null, not false). */
	public static <T> T until(String what, Supplier<T> condition) {
		// The deadline is measured in real time, not looper time, so it is the same however many
		// steps a wait takes.
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			T value = condition.get();
			// Any non-null value that is not Boolean.FALSE ends the wait. Examples are
			// Boolean.TRUE, an Intent, a View or a String, and that value is returned to the
			// caller.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			step();
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Opens the activity an Intent names, as the system does, and returns it shown. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T open(Intent intent) {
		try {
			// The class is read from the Intent's component, so the Intent must be explicit. A
			// launcher or app-built Intent satisfies this.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent);
			// The controller is recorded before setup(), so after() still closes it if its
			// lifecycle calls throw.
			opened.add(c);
			// setup() runs the activity through create, start, post-create, resume and visible, as
			// the system does when it shows the screen.
			c.setup();
			step();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The newest activity still open. */
	public Activity current() {
		// Skips screens that have finished or been destroyed, so a login screen that finished
		// itself is not returned. Returns null when every opened screen has gone.
		for (int i = opened.size() - 1; i >= 0; i--) {
			Activity a = opened.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	/** Waits for the app to start its next activity and opens it. */
	public <T extends Activity> T next(Class<T> expected) {
		// getNextStartedActivity removes the Intent from the shadow application's queue. Each call
		// therefore consumes one start, in the order the app made them.
		Intent intent = until("an activity to be started", () -> shadowOf(app()).getNextStartedActivity());
		assertTrue("expected " + expected.getName() + " but got " + intent,
				intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName()));
		return expected.cast(open(intent));
	}

	/** Starts the app from the manifest's launcher Intent. */
	public SplashActivity launch() {
		// Uses the same lookup the home launcher uses, so the test fails if the manifest stops
		// declaring a launcher activity.
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertNotNull("the manifest names a launcher", launcher);
		return (SplashActivity) open(launcher);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// The entry name is looked up before the null check, so a missing view is reported by its
		// resource name.
		assertNotNull("view " + a.getResources().getResourceEntryName(id) + " shown", v);
		// performClick returns true only when a click listener ran, so a view that exists but is
		// not wired up also fails.
		assertTrue(v.performClick());
		step();
	}

	/** From the start to the home screen: accepts the privacy statement, skips the splash, taps through the guide. */
	public HomeSideShowActivity startToHome() {
		tapLastGuidePage(startToGuide());
		HomeSideShowActivity home = next(HomeSideShowActivity.class);
		// One more step lets the home screen's first posted work run before the caller inspects
		// it.
		step();
		return home;
	}

	/** From the start to the first-run guide: accepts the privacy statement and skips the splash. */
	public HelpActivity startToGuide() {
		launch();
		PrivacyActivity privacy = next(PrivacyActivity.class);
		click(privacy, R.id.btn_privacy_ok);
		SplashActivity splash = next(SplashActivity.class);
		View skip = splash.findViewById(R.id.skip_bt);
		// Depending on timing, the splash either shows its skip button or goes on to the next
		// screen by itself. peekNextStartedActivity looks at the queue without consuming it, so
		// next() below still receives that Intent.
		until("the skip button", () -> skip.getVisibility() == View.VISIBLE || shadowOf(app()).peekNextStartedActivity() != null);
		if (skip.getVisibility() == View.VISIBLE) {
			skip.performClick();
		}
		return next(HelpActivity.class);
	}

	/** Shows the last guide page and taps it, as the guide asks. */
	public static void tapLastGuidePage(HelpActivity help) {
		ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
		// Jumps without animation to the last index. For example, with 4 pages the index is 3.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		step();
		// The pager keeps neighbouring pages as children too. Only the last guide page has a click
		// listener, so it is found by that rather than by child position.
		View last = until("the last guide page", () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).hasOnClickListeners()) {
					return pager.getChildAt(i);
				}
			}
			return null;
		});
		last.performClick();
		step();
	}

	/** Plays the splash video to its end, as the device would. */
	public static void finishVideo(android.widget.VideoView video) {
		ShadowVideoView shadow = shadowOf(video);
		if (shadow.getOnCompletionListener() != null) {
			// A null MediaPlayer is passed because the shadow holds no player. This works only for
			// listeners that do not use the argument.
			shadow.getOnCompletionListener().onCompletion(null);
		}
	}

	/** Lays a view out as a 480-pixel-wide screen would. */
	public static void layout(View v) {
		// The width is fixed at exactly 480 px and the height may grow up to 3000 px. The layout
		// then uses the measured height, so content taller than 3000 px is cut off.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, 480, v.getMeasuredHeight());
	}

	/** Every text a view tree shows, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	/** The shown view with exactly this text (a TextView), or null. */
	public static TextView withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The match must be exact and whole, and only on a visible view. The first match in
		// depth-first order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = withText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View v, List<String> out) {
		// A hidden view stops the walk for its whole subtree, so text under a hidden parent is
		// never collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextViews with empty text are left out, so the list holds only text a user would see.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws an activity's window into a PNG file. */
	public static File screenshot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// A window that was never laid out has width and height 0; it is drawn as 480×800 instead,
		// since a zero-sized Bitmap cannot be created.
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The folder comes from the system property screenshot.dir and defaults to target. A file
		// with the same name is overwritten.
		File dir = new File(System.getProperty("screenshot.dir", "target"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
