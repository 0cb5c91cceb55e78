/*
 * Turns JSON text either into a flat map of string values through org.json or into a typed bean
 * through Gson. Both paths log and return null on null or unreadable input instead of throwing.
 */
package com.galvovex.shandongdianli2.digital;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * JSON text to maps and beans.
 */
public class JsonUtils {

	private static final String TAG = "JsonUtils";

	/**
	 * Gson instances are thread-safe, so one shared instance serves every fromJson call.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * The members of a JSON object text, each value as text (nested arrays/objects as their JSON
	 * text); null if the text is not a JSON object.
	 */
	public static HashMap<String, String> toHashMap(String json) {
		if (json == null) {
			return null;
		}
		try {
			// Trimming lets text with surrounding whitespace or line breaks still parse; a JSON
			// array or a bare value throws here and ends in null.
			JSONObject obj = new JSONObject(json.trim());
			HashMap<String, String> map = new HashMap<String, String>();
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
				String key = it.next();
				Object value = obj.get(key);
				// JSON null becomes an empty string, so a key present with null reads as "" while
				// an absent key reads as null; e.g. {"a":null,"b":{"c":1}} maps a to "" and b to
				// {"c":1}.
				map.put(key, value == JSONObject.NULL ? "" : value.toString());
			}
			return map;
		} catch (JSONException e) {
			Log.w(TAG, "not a JSON object: " + json);
			return null;
		}
	}

	/** Same as toHashMap. */
	public static HashMap<String, String> json2Map(String json) {
		return toHashMap(json);
	}

	/** The bean of type clazz read from JSON text with Gson; null if the text does not fit. */
	public static <T> T fromJson(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			Log.e(TAG, "cannot read " + clazz.getSimpleName() + ": " + e);
			return null;
		}
	}
}
