/*
 * Loads plist files with Plist.loadObject and flattens their dicts into String-to-String maps for
 * column lookups. ParseArrDictXml copies each top-level array of dicts into a map the caller owns.
 * GetValueById keeps a caller-owned index of columns by id and rebuilds it whenever the
 * web-columns file's lastModified differs from the static parsedVersion. Both paths pass column
 * dicts through toTextMap, which drops nested dicts and arrays, so only leaf values can be looked
 * up.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;
import android.util.Log;

import com.galvovex.xmlwise.Plist;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the custom-column plist (FounderReader/CustomColumn/webColumn.plist): a root dict whose
 * values are arrays of column dicts (ColumnId, ColumnType, ColumnValue, CityCode, ...).
 */
public class PListTypeXmlParser {

	private static final String TAG = "PListTypeXmlParser";

	private static final String KEY_COLUMN_ID = "ColumnId";

	/** lastModified of the plist when idMap was last filled from it. */
	private static long parsedVersion = -1;

	/**
	 * Fills arrMap with the arrays of the plist's root dict (name -> list of dicts with text
	 * values); arrMap is cleared first. Nothing happens when file is null or not a plist dict.
	 */
	public static void ParseArrDictXml(File file, HashMap<String, List<HashMap<String, String>>> arrMap) {
		if (file == null || arrMap == null || !file.isFile()) {
			return;
		}
		Object root;
		try {
			root = Plist.loadObject(file);
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + file + ": " + e);
			return;
		}
		if (!(root instanceof Map)) {
			Log.e(TAG, file + " is not a dict plist");
			return;
		}
		// The map is cleared only after a successful load of a dict root. A read error or a root
		// of the wrong kind leaves arrMap's previous contents in place.
		arrMap.clear();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) root).entrySet()) {
			// Values of the root dict that are not arrays are skipped, and so are entries inside
			// the arrays that are not dicts.
			if (!(e.getValue() instanceof List)) {
				continue;
			}
			List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
			for (Object o : (List<?>) e.getValue()) {
				if (o instanceof Map) {
					items.add(toTextMap((Map<?, ?>) o));
				}
			}
			arrMap.put(String.valueOf(e.getKey()), items);
		}
	}

	/**
	 * The value of key in the column dict whose ColumnId is id, or "" when there is none. idMap
	 * (ColumnId -> column dict) caches the plist; it is filled on first use and refilled when the
	 * file has changed.
	 */
	public static String GetValueById(String id, String key, Context context,
			HashMap<String, HashMap<String, String>> idMap) {
		if (id == null || key == null || idMap == null) {
			return "";
		}
		// Locking on the caller's map keeps refills and lookups from overlapping for every caller
		// that shares that map. parsedVersion is one static value, shared by all maps passed in.
		synchronized (idMap) {
			File file = context == null ? null : ReaderHelper.getWebColumnsFile(context);
			long version = file == null ? -1 : file.lastModified();
			// The index is refilled when the map is empty or the file's lastModified differs from
			// the last fill. With a null context nothing is refilled, and the lookup uses whatever
			// the map already holds.
			if (file != null && (idMap.isEmpty() || version != parsedVersion)) {
				fillIdMap(file, idMap);
				// The version is recorded even if fillIdMap could not read the file.
				parsedVersion = version;
			}
			// Ids are trimmed on both sides, so " 12 " finds the column indexed under "12".
			HashMap<String, String> column = idMap.get(id.trim());
			if (column == null) {
				return "";
			}
			String value = column.get(key);
			return value == null ? "" : value;
		}
	}

	private static void fillIdMap(File file, HashMap<String, HashMap<String, String>> idMap) {
		Object root;
		try {
			root = Plist.loadObject(file);
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + file + ": " + e);
			return;
		}
		// As in ParseArrDictXml, the old index survives a failed read because clearing waits until
		// the load has succeeded.
		idMap.clear();
		collectColumns(root, idMap);
	}

	/** Adds every dict with a ColumnId found anywhere below node. */
	private static void collectColumns(Object node, HashMap<String, HashMap<String, String>> idMap) {
		if (node instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) node;
			Object id = map.get(KEY_COLUMN_ID);
			// Dicts with a blank ColumnId are ignored. When an id repeats, the dict visited later
			// replaces the earlier one.
			if (id != null && String.valueOf(id).trim().length() > 0) {
				idMap.put(String.valueOf(id).trim(), toTextMap(map));
			}
			// The walk goes on into the dict's own values, so columns nested inside another column
			// are indexed too.
			for (Object v : map.values()) {
				collectColumns(v, idMap);
			}
		} else if (node instanceof List) {
			for (Object v : (List<?>) node) {
				collectColumns(v, idMap);
			}
		}
	}

	private static HashMap<String, String> toTextMap(Map<?, ?> map) {
		HashMap<String, String> out = new HashMap<String, String>();
		for (Map.Entry<?, ?> e : map.entrySet()) {
			// Null values and nested dicts or arrays are dropped. Every other leaf is stored as
			// its String.valueOf text, so a Boolean becomes "true" or "false".
			if (e.getValue() != null && !(e.getValue() instanceof Map)
					&& !(e.getValue() instanceof List)) {
				out.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
		}
		return out;
	}
}
