/*
 * Static getters that turn loosely typed map values into String, int or list results. Nulls and
 * text that cannot be parsed become "", 0 or null, so callers need no checks of their own.
 */
package com.galvovex.shandongdianli2.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Typed, null-safe getters over the HashMaps that hold parsed server data.
 */
public class MapUtils {

	/** The value as text; "" when the map is null or the key is absent or null. */
	public static String getString(Map<String, ?> map, String key) {
		if (map == null || key == null) {
			return "";
		}
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * The value as an int: numbers are truncated, text is parsed ("12", " 12 ", "12.0");
	 * 0 when absent or not a number.
	 */
	public static int getInteger(Map<String, ?> map, String key) {
		if (map == null || key == null) {
			return 0;
		}
		Object value = map.get(key);
		if (value == null) {
			return 0;
		}
		if (value instanceof Number) {
			// Numbers are narrowed with intValue, so 12.9 gives 12 and a Long outside int range
			// keeps only its low 32 bits.
			return ((Number) value).intValue();
		}
		if (value instanceof Boolean) {
			// Booleans count as 1 for true and 0 for false.
			return ((Boolean) value).booleanValue() ? 1 : 0;
		}
		String text = value.toString().trim();
		if (text.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			// Text such as "12.0" or "1e3" fails Integer.parseInt but parses as a double and is
			// then truncated, so "12.7" gives 12.
			try {
				return (int) Double.parseDouble(text);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	/** The list stored under key; null when absent. */
	public static ArrayList<HashMap<String, String>> getList(
			Map<String, ArrayList<HashMap<String, String>>> map, String key) {
		if (map == null || key == null) {
			return null;
		}
		// The list is returned as stored, not copied, so callers that change it change the map's
		// entry.
		return map.get(key);
	}
}
