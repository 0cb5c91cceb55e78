/*
 * Keeps an ordered, bounded record of opened article ids as a single comma-joined preference
 * string. Every read parses the whole string into an insertion-ordered set, and newsRead writes
 * the whole string back.
 */
package com.galvovex.shandongdianli2.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;

/**
 * Which articles the user has opened, so lists can draw them as read. Kept in the preferences
 * "readStatus": "marked" (marking on/off, default on) and "ids" (comma-separated article ids,
 * the latest MAX_IDS).
 */
public class ReadStatusHelper {

	private static final String PREFS = "readStatus";
	private static final String KEY_MARKED = "marked";
	private static final String KEY_IDS = "ids";
	private static final int MAX_IDS = 1000;

	/** True when read articles are to be marked (the default). */
	public static boolean isReadStatusMarked(Context context) {
		return prefs(context).getBoolean(KEY_MARKED, true);
	}

	/** True when the article newsId has been opened. */
	public static boolean isRead(Activity activity, Context context, int newsId) {
		// Each call reads and splits the stored string again, so a lookup takes time in proportion
		// to the number of stored ids.
		return readIds(context).contains(String.valueOf(newsId));
	}

	/** Records that the article newsId has been opened. */
	public static synchronized void newsRead(Activity activity, Context context, int newsId) {
		LinkedHashSet<String> ids = readIds(context);
		String id = String.valueOf(newsId);
		// Removing before adding moves a reopened id to the newest end, so it is among the last to
		// be dropped.
		ids.remove(id);
		ids.add(id);
		// The oldest ids go first: with 1000 ids stored, opening a new article drops the earliest
		// one.
		while (ids.size() > MAX_IDS) {
			ids.remove(ids.iterator().next());
		}
		StringBuilder sb = new StringBuilder();
		for (String s : ids) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(s);
		}
		// commit writes at once. The synchronized method stops two updates in this process from
		// each writing a set that lacks the other's id.
		prefs(context).edit().putString(KEY_IDS, sb.toString()).commit();
	}

	private static LinkedHashSet<String> readIds(Context context) {
		LinkedHashSet<String> ids = new LinkedHashSet<String>();
		String stored = prefs(context).getString(KEY_IDS, "");
		for (String s : stored.split(",")) {
			if (s.length() > 0) {
				ids.add(s);
			}
		}
		return ids;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
