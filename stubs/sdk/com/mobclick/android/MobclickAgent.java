package com.mobclick.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics agent (old package com.mobclick.android). Nothing is sent
 * anywhere: sessions, events and crashes are only written to the Android log.
 */
public final class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/** Resume time per page (context class name), to log how long a page was shown. */
	private static final Map<String, Long> RESUMED = new HashMap<String, Long>();
	private static boolean crashLogInstalled = false;

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
		String page = page(context);
		synchronized (RESUMED) {
			RESUMED.put(page, SystemClock.elapsedRealtime());
		}
		Log.i(TAG, "page start: " + page);
	}

	public static void onPause(Context context) {
		String page = page(context);
		Long start;
		synchronized (RESUMED) {
			start = RESUMED.remove(page);
		}
		if (start != null) {
			Log.i(TAG, "page end: " + page + ", shown " + (SystemClock.elapsedRealtime() - start) + " ms");
		} else {
			Log.i(TAG, "page end: " + page);
		}
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId + " on " + page(context));
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " [" + label + "] on " + page(context));
	}

	/** Logs uncaught exceptions, then hands them on to the handler that was in place before. */
	public static synchronized void onError(Context context) {
		if (crashLogInstalled) {
			return;
		}
		crashLogInstalled = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				Log.e(TAG, "uncaught exception in thread " + t.getName(), e);
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
		Log.i(TAG, "crash log installed for " + context.getPackageName());
	}

	/** The update check has no update service here; it logs the version that is installed. */
	public static void update(Context context) {
		String version = "?";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.w(TAG, "no package info: " + e);
		}
		Log.i(TAG, "update check: " + context.getPackageName() + " " + version + " is the installed version");
	}

	private static String page(Context context) {
		return context == null ? "null" : context.getClass().getName();
	}
}
