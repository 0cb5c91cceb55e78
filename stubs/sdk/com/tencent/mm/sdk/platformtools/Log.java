package com.tencent.mm.sdk.platformtools;

/**
 * Stand-in for the WeChat SDK's internal logger (libammsdk.jar): the two calls the app makes
 * hand on to android.util.Log.
 */
public final class Log {

	private Log() {
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
