/*
 * Null-tolerant string helpers: a blank test, a splitter on a literal (not regex) separator that
 * drops empty pieces, and a trim that maps null to an empty string.
 */
package com.galvovex.mobile.common;

import java.util.ArrayList;

/**
 * String helpers.
 */
public class StringUtils {

	/** True for null, "" and whitespace-only text. */
	public static boolean isBlank(String str) {
		if (str == null) {
			return true;
		}
		int len = str.length();
		for (int i = 0; i < len; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Splits str at each occurrence of the literal separator; empty pieces are dropped.
	 * null text gives an empty array; a null or empty separator splits at whitespace.
	 */
	public static String[] split(String str, String separator) {
		ArrayList<String> parts = new ArrayList<String>();
		if (str == null) {
			return new String[0];
		}
		if (separator == null || separator.length() == 0) {
			// "  a  b " gives [a, b]; blank text gives an empty array because its single empty
			// piece is filtered out.
			for (String s : str.trim().split("\\s+")) {
				if (s.length() > 0) {
					parts.add(s);
				}
			}
			return parts.toArray(new String[parts.size()]);
		}
		int start = 0;
		int idx;
		// Example with ",": "a,,b," yields a, skips the empty piece between the two commas, then
		// yields b; the trailing comma adds nothing. Separators longer than one character work the
		// same way.
		while ((idx = str.indexOf(separator, start)) != -1) {
			if (idx > start) {
				parts.add(str.substring(start, idx));
			}
			start = idx + separator.length();
		}
		if (start < str.length()) {
			parts.add(str.substring(start));
		}
		return parts.toArray(new String[parts.size()]);
	}

	/** Null-safe text for sending: null becomes "", other text is trimmed. */
	public static String StringToString(String str) {
		if (str == null) {
			return "";
		}
		return str.trim();
	}
}
