/*
 * Wraps ContentResolver calls on a provider whose rows pair a numeric type with a text. One call
 * lists a type's texts, one tests whether a given text is stored, and one inserts a row. The
 * insert does no duplicate check, so a caller that wants unique rows tests isTextExist first.
 */
package com.galvovex.shandongdianli2.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Reads and stores the texts offered for auto-completion (AutoCompleteTextProvider rows with
 * columns AUTO_COMPLETE_TYPE and AUTO_COMPLETE_TEXT).
 */
public class AutoCompleteTextUtils {

	private static final String COLUMN_TYPE = "AUTO_COMPLETE_TYPE";
	private static final String COLUMN_TEXT = "AUTO_COMPLETE_TEXT";

	/** The stored texts of one type, oldest first; an empty array when there are none. */
	public static String[] getAutoCompleteTexts(ContentResolver resolver, Uri uri, int type) {
		ArrayList<String> texts = new ArrayList<String>();
		// The type is matched as its decimal text, so 3 is sent as "3" through a selection
		// argument.
		Cursor c = resolver.query(uri, new String[] { COLUMN_TEXT }, COLUMN_TYPE + "=?",
				new String[] { String.valueOf(type) }, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					String text = c.getString(0);
					// Null texts and repeats are dropped, keeping the first occurrence. contains
					// is a linear scan, so the cost grows with the square of the row count.
					if (text != null && !texts.contains(text)) {
						texts.add(text);
					}
				}
			} finally {
				c.close();
			}
		}
		return texts.toArray(new String[texts.size()]);
	}

	/** True when text is already stored under type. */
	public static boolean isTextExist(ContentResolver resolver, Uri uri, int type, String text) {
		if (text == null) {
			return false;
		}
		Cursor c = resolver.query(uri, new String[] { COLUMN_TEXT },
				COLUMN_TYPE + "=? AND " + COLUMN_TEXT + "=?",
				new String[] { String.valueOf(type), text }, null);
		if (c == null) {
			return false;
		}
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	/** Inserts a row (AUTO_COMPLETE_TYPE, AUTO_COMPLETE_TEXT); returns the new row's Uri. */
	public static Uri insertAutoCompleteText(ContentResolver resolver, Uri uri,
			ContentValues values) {
		return resolver.insert(uri, values);
	}
}
