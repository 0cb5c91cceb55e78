/*
 * Reads this app's own PackageInfo from the package manager with no extra flags, logging the
 * failure and returning null if its own package is not found.
 */
package com.galvovex.mobile.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Version information of the installed app.
 */
public class VerUpdateHelper {

	private static final String TAG = "VerUpdateHelper";

	/** PackageInfo (versionName, versionCode) of this app; null if the package manager has none. */
	public static PackageInfo getVersionCur(Context context) {
		try {
			// Flags 0 fill only the basic fields, such as versionName and versionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "no package info for " + context.getPackageName());
			return null;
		}
	}
}
