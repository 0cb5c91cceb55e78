/*
 * Hands its constructor arguments on to NewsAdapter and adds nothing else, so row building and
 * taps are all inherited.
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Headline list at the top of a local-service page: the articles of the page's first column,
 * with up to thisColumnTopNum picture articles as the turning headline row and the others as news
 * rows; taps open the articles. It is the news list adapter with the local page's argument order
 * (column id before the headline count).
 */
public class LocalTopAdapter extends NewsAdapter {

	public LocalTopAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int theParentColumnId,
			String theParentColumnName, int columnId, int thisColumnTopNum) {
		// The last two arguments are swapped on the way up, so the superclass gets the headline
		// count before the column id.
		super(activity, data, theParentColumnId, theParentColumnName, thisColumnTopNum, columnId);
	}
}
