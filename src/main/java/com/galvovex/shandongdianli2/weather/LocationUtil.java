/*
 * Picks the freshest cached position from the enabled location providers, without asking for a new
 * fix.
 */
package com.galvovex.shandongdianli2.weather;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;

/**
 * The device's position, for picking the weather city.
 */
public class LocationUtil {

	private static final String TAG = "LocationUtil";

	/**
	 * The most recent last-known fix of the enabled location providers; null when location
	 * permission is missing or no provider has a fix (the weather then uses the default city).
	 */
	public static Location getLocation(Context context) {
		if (context == null) {
			return null;
		}
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		try {
			// true limits the list to enabled providers.
			List<String> providers = lm.getProviders(true);
			for (String provider : providers) {
				Location l = lm.getLastKnownLocation(provider);
				// The fix with the newest time wins, so a stale fix from one provider loses to a
				// newer one from another.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			// Permission can still be refused at call time, and that is treated like having no
			// fix.
			Log.w(TAG, "location not allowed: " + e);
			return null;
		}
		return best;
	}
}
