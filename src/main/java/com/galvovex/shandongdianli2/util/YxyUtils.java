/*
 * Two static helpers: one converts density-independent pixels to pixels for a context's display,
 * and one fetches a page body through HttpUtils.
 */
package com.galvovex.shandongdianli2.util;

import android.content.Context;

import com.galvovex.shandongdianli2.common.HttpUtils;

/**
 * Small helpers of the member-centre screens.
 */
public class YxyUtils {

	/** dp to pixels for the display of context, rounded. */
	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so
		// 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/** GET url and return the body text (HttpUtils.doRequestGet2); null on failure. */
	public static String getData(String url) {
		return new HttpUtils().doRequestGet2(url);
	}
}
