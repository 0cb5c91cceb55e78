/*
 * Turns server time strings into Date objects and back into display text. parse tries a fixed list
 * of patterns strictly and requires the whole string to be consumed. The formatting methods call
 * it and fall back to the original text when it fails. transRelativeTime chooses between a
 * relative phrase from compressData and a plain date.
 */
package com.galvovex.shandongdianli2.common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Server times look like "yyyy-MM-dd HH:mm:ss" (shorter forms are accepted).
 */
public class DateUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	/** Up to this many days transRelativeTime shows "N天前", older times show the date. */
	private static final int RELATIVE_DAYS = 7;

	/** Input patterns tried in order when parsing a server time. */
	private static final String[] INPUT_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd-HH-mm-ss", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd" };

	/** Parses a server time in any of the known patterns; null if it is none of them. */
	public static Date parse(String time) {
		if (time == null) {
			return null;
		}
		String text = time.trim();
		if (text.length() == 0) {
			return null;
		}
		for (String pattern : INPUT_PATTERNS) {
			// A fresh formatter is made for each attempt, because SimpleDateFormat keeps mutable
			// state and must not be shared between threads.
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
			// Strict mode rejects out-of-range fields such as month 13 instead of rolling them
			// into the next year.
			f.setLenient(false);
			java.text.ParsePosition pos = new java.text.ParsePosition(0);
			Date d = f.parse(text, pos);
			// The index check rejects partial matches. A full timestamp read with "yyyy-MM-dd"
			// stops before the time, leaving the index short of the length, so only a pattern
			// covering the whole text wins.
			if (d != null && pos.getIndex() == text.length()) {
				return d;
			}
		}
		return null;
	}

	/**
	 * How long before now the time "then" was: "刚刚" (under a minute), "N分钟前", "N小时前",
	 * "N天前" (any number of days). Both values are in milliseconds.
	 */
	public static String compressData(long now, long then) {
		long diff = now - then;
		// A negative difference, meaning a time in the future, also gives "刚刚". The other branches
		// truncate, so 119 minutes gives "1小时前".
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return (diff / MINUTE) + "分钟前";
		}
		if (diff < DAY) {
			return (diff / HOUR) + "小时前";
		}
		return (diff / DAY) + "天前";
	}

	/**
	 * Publish time for lists: relative ("刚刚", "N分钟前", "N小时前", "N天前" up to 7 days), older
	 * times as "yyyy-MM-dd". Text that is not a time is returned unchanged.
	 */
	public static String transRelativeTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		long now = System.currentTimeMillis();
		// Integer division truncates, so 7 days 23 hours still gives "7天前", and only 8 full days
		// switch to the date.
		if ((now - date.getTime()) / DAY > RELATIVE_DAYS) {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		}
		return compressData(now, date.getTime());
	}

	/** The time re-written with the pattern format; text that is not a time is returned unchanged. */
	public static String getFormatTime(String time, String format) {
		return strToStrByFormat(time, format);
	}

	/** Comment time for display, "yyyy-MM-dd HH:mm" (seconds dropped). */
	public static String getFormatTime2(String time) {
		return strToStrByFormat(time, "yyyy-MM-dd HH:mm");
	}

	/** The time re-written with the pattern format; text that is not a time is returned unchanged. */
	public static String strToStrByFormat(String time, String format) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/** The time text read with the pattern format as a Timestamp; null if it does not match. */
	public static Timestamp str2Timestamp(String time, String format) {
		if (time == null) {
			return null;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat(format, Locale.CHINA);
			f.setLenient(false);
			// Unlike parse, DateFormat.parse(String) ignores trailing text after a match. A text
			// that does not match surfaces as ParseException.
			return new Timestamp(f.parse(time.trim()).getTime());
		} catch (ParseException e) {
			return null;
		}
	}
}
