/*
 * Keeps the last pair of bars set in static weak references, so the lifecycle calls can reach them
 * without this class keeping the views alive. All three methods synchronize on the class, so a set
 * cannot interleave with a start or a stop.
 */
package com.galvovex.shandongdianli2.util;

import android.app.Activity;

import com.galvovex.shandongdianli2.view.AdBarView;

import java.lang.ref.WeakReference;

/**
 * Drives the two ad bars (top and bottom AdBarView) of the article screen: setAd fills them
 * with a column's adverts, startAd / stopAd turn them on and off (onResume / onPause).
 */
public class AdBarUtils {

	/**
	 * A cleared reference reads as null and that bar is skipped, so start and stop calls after the
	 * screen is gone do nothing.
	 */
	private static WeakReference<AdBarView> topBar = new WeakReference<AdBarView>(null);
	private static WeakReference<AdBarView> bottomBar = new WeakReference<AdBarView>(null);

	/**
	 * Fills the bars (either may be null) with the adverts of columnId; each advert stays the
	 * switch time of the ad config, else switchSeconds.
	 */
	public static synchronized void setAd(Activity activity, AdBarView top, AdBarView bottom,
			int columnId, int switchSeconds) {
		// Stops the previous bars before they are replaced, so they do not keep switching adverts
		// out of sight.
		stopAd();
		topBar = new WeakReference<AdBarView>(top);
		bottomBar = new WeakReference<AdBarView>(bottom);
		if (top != null) {
			top.setAd(activity, columnId, switchSeconds);
		}
		if (bottom != null) {
			bottom.setAd(activity, columnId, switchSeconds);
		}
	}

	/** Starts turning the adverts of the bars set last. */
	public static synchronized void startAd() {
		AdBarView top = topBar.get();
		AdBarView bottom = bottomBar.get();
		if (top != null) {
			top.startAd();
		}
		if (bottom != null) {
			bottom.startAd();
		}
	}

	/** Stops turning the adverts. */
	public static synchronized void stopAd() {
		AdBarView top = topBar.get();
		AdBarView bottom = bottomBar.get();
		if (top != null) {
			top.stopAd();
		}
		if (bottom != null) {
			bottom.stopAd();
		}
	}
}
