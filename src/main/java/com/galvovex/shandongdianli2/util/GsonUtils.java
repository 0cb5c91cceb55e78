/*
 * Converts column lists and other beans to and from JSON text with one shared Gson instance.
 * Reading is forgiving: blank text, the null literal and malformed text all come back as an empty
 * list, so callers never receive null from string2arrayList.
 */
package com.galvovex.shandongdianli2.util;

import android.util.Log;

import com.galvovex.shandongdianli2.bean.Column;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * JSON (Gson) form of the beans the app saves in files: column lists and the account.
 */
public class GsonUtils {

	private static final String TAG = "GsonUtils";

	private static final Gson GSON = new Gson();
	/**
	 * The TypeToken subclass keeps the element type, so parsed elements are Column objects rather
	 * than generic maps.
	 */
	private static final Type COLUMN_LIST = new TypeToken<ArrayList<Column>>() {
	}.getType();

	/** JSON array text of the columns. */
	public static String arrayList2String(ArrayList<Column> columns) {
		// A null list is written as "[]" rather than "null".
		return GSON.toJson(columns == null ? new ArrayList<Column>() : columns, COLUMN_LIST);
	}

	/** The columns of a JSON array text (see arrayList2String); empty if the text is not one. */
	public static ArrayList<Column> string2arrayList(String json) {
		if (json == null || json.trim().length() == 0) {
			return new ArrayList<Column>();
		}
		try {
			ArrayList<Column> columns = GSON.fromJson(json, COLUMN_LIST);
			// The JSON literal null parses to null, which becomes an empty list here.
			return columns == null ? new ArrayList<Column>() : columns;
		} catch (JsonParseException e) {
			// Text that is not a column array, such as a JSON object, throws a JsonParseException
			// subclass, which is logged here and not passed on.
			Log.e(TAG, "not a column list: " + e);
			return new ArrayList<Column>();
		}
	}

	/** JSON object text of a bean (e.g. the Account). */
	public static String object2String(Object object) {
		return GSON.toJson(object);
	}
}
