/*
 * Maps a type code to an attribute name and reads that attribute from every "item" element of the
 * share-list XML resource through XmlParseUtils.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;

import com.galvovex.shandongdianli2.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The share targets of an article, listed in res/xml/share_list_default.xml.
 */
public class ShareHelper {

	/** getShareArr type: platform names. */
	public static final int TYPE_NAME = 1;
	/** getShareArr type: titles shown to the user. */
	public static final int TYPE_TITLE = 2;

	/**
	 * The "name" (type 1) or "title" (type 2) attribute of every share target, in list order;
	 * an empty array for any other type.
	 */
	public static String[] getShareArr(Context context, int type) {
		String attribute;
		if (type == TYPE_NAME) {
			attribute = "name";
		} else if (type == TYPE_TITLE) {
			attribute = "title";
		} else {
			return new String[0];
		}
		ArrayList<HashMap<String, String>> items = XmlParseUtils.getList(context,
				R.xml.share_list_default, "item");
		ArrayList<String> values = new ArrayList<String>();
		for (HashMap<String, String> item : items) {
			String value = item.get(attribute);
			// Items without the attribute are skipped. The name and title arrays therefore line up
			// index for index only when every item has both attributes.
			if (value != null) {
				values.add(value);
			}
		}
		return values.toArray(new String[values.size()]);
	}
}
