/*
 * Gives the store module an isOnline check by passing the context straight to the reader's
 * HttpUtils.isOnline.
 */
package com.galvovex.dpsstore;

import android.content.Context;

import com.galvovex.shandongdianli2.common.HttpUtils;

/**
 * Network helpers of the store module; they hand on to the reader's HttpUtils.
 */
public class HTTPUtils {

	/** True when a network connection is up (HttpUtils.isOnline). */
	public static boolean isOnline(Context context) {
		return HttpUtils.isOnline(context);
	}
}
