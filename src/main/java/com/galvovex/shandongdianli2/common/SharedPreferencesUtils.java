/*
 * Writes every entry of a map into SharedPreferences through one editor, choosing the typed put
 * method by each value's runtime class, then commits them all together.
 */
package com.galvovex.shandongdianli2.common;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared Preferences 封装的通用工具
 */
public class SharedPreferencesUtils {
	
	/**
	 * 按值的类型把HashMap中的配置写入SharedPreferences
	 * @param spref
	 * @param configs
	 */
	public static void sharedPreferencesSave(SharedPreferences spref,
			HashMap<String, Object> configs) {
		SharedPreferences.Editor editor = spref.edit();
		for (Map.Entry<String, Object> entry : configs.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// Only Integer, Float, Long, String and Boolean values are stored; Double, any other
			// type and null values (instanceof is false for null) are skipped without error.
			if (value instanceof Integer) {
				editor.putInt(key, Integer.parseInt(value.toString()));
			} else if (value instanceof Float) {
				editor.putFloat(key, Float.parseFloat(value.toString()));
			} else if (value instanceof Long) {
				editor.putLong(key, Long.parseLong(value.toString()));
			} else if (value instanceof String) {
				editor.putString(key,value.toString());
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
			}
		}
		// A single commit after the loop writes all stored entries at once and synchronously, not
		// one write per key.
		editor.commit();
	}
}
