/*
 * Picks a WebView default zoom from the screen's density in dpi.
 */
package com.galvovex.shandongdianli2.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

/**
 * WebView settings that depend on the screen.
 */
public class WebViewUtil {

	/**
	 * Default zoom for local pages: FAR on high-density screens (240 dpi and more), MEDIUM on
	 * medium density, CLOSE on low density.
	 */
	@SuppressWarnings("deprecation")
	public static WebSettings.ZoomDensity getWebViewZoomDensity(Context context) {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		// The thresholds are 240 dpi (DENSITY_HIGH) and 160 dpi (DENSITY_MEDIUM): 320 dpi gives
		// FAR, 213 gives MEDIUM and 120 gives CLOSE.
		if (dpi >= DisplayMetrics.DENSITY_HIGH) {
			return WebSettings.ZoomDensity.FAR;
		}
		if (dpi >= DisplayMetrics.DENSITY_MEDIUM) {
			return WebSettings.ZoomDensity.MEDIUM;
		}
		return WebSettings.ZoomDensity.CLOSE;
	}
}
