/*
 * Static helpers that read the device's connectivity, the airplane-mode setting and resource ids
 * by name; each returns false or 0 for a null context instead of failing.
 */
package com.galvovex.mobile.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

/**
 * Device / resource information helpers.
 */
public class InfoHelper {

	private static final String TAG = "InfoHelper";

	/** True when a network connection is up. */
	public static boolean checkNetWork(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			Log.e(TAG, "checkNetWork: " + e);
			return false;
		}
	}

	/** True when airplane mode is switched on. */
	public static boolean isAirPlaneMode(Context context) {
		if (context == null) {
			return false;
		}
		// A missing setting counts as off, through the default 0.
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/** Id of the layout resource with that name (e.g. "title_bar" or "@layout/title_bar"); 0 if none. */
	public static int getLayoutID(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	/** Id of the drawable resource with that name (e.g. "icon", "icon.png", "@drawable/icon"); 0 if none. */
	public static int getResID(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	private static int getIdentifier(Context context, String name, String type) {
		if (context == null || name == null) {
			return 0;
		}
		// Example: " @drawable/icon.png " is trimmed, cut after the last '/' to "icon.png" and
		// before the first dot to "icon"; a name that starts with a dot keeps it, because only a
		// dot after position 0 cuts.
		String resName = name.trim();
		int slash = resName.lastIndexOf('/');
		if (slash >= 0) {
			resName = resName.substring(slash + 1);
		}
		int dot = resName.indexOf('.');
		if (dot > 0) {
			resName = resName.substring(0, dot);
		}
		// A name such as "@layout/" leaves nothing and gives 0 without asking Resources.
		if (resName.length() == 0) {
			return 0;
		}
		// The lookup is done in the app's own package only.
		int id = context.getResources().getIdentifier(resName, type, context.getPackageName());
		if (id == 0) {
			Log.w(TAG, "no " + type + " resource named " + name);
		}
		return id;
	}
}
