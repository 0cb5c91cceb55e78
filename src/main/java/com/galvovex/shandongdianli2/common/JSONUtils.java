/*
 * A static shortcut that creates a new HttpUtils for each call and returns the result of its
 * doRequestGet unchanged.
 */
package com.galvovex.shandongdianli2.common;

import java.util.HashMap;

/**
 * JSON requests; the request itself is HttpUtils.doRequestGet.
 */
public class JSONUtils {

	/** GET url and return its JSON object as a map (see HttpUtils.doRequestGet); null on failure. */
	public static HashMap<String, Object> doRequestGet(String url) {
		return new HttpUtils().doRequestGet(url);
	}
}
