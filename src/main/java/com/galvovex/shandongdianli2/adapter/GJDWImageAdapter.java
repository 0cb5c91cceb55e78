/*
 * Overrides only the picture height of ImageAdapter, measuring the given news list instead of the
 * row's parent.
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galvovex.shandongdianli2.view.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a picture-list column ("ImagePage"): the pictures are wide (16:9) and sized to the
 * width of the news list they sit in.
 */
public class GJDWImageAdapter extends ImageAdapter {

	private final ListViewOfNews listView;

	public GJDWImageAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> data,
			ListViewOfNews listView, int theParentColumnId) {
		super(activity, context, data, theParentColumnId);
		this.listView = listView;
	}

	@Override
	protected int pictureHeight(ViewGroup parent) {
		// Uses the list's inner width without its padding. A null or unmeasured list gives 0 or
		// less here.
		int width = listView == null ? 0 : listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		if (width <= 0) {
			width = mContext.getResources().getDisplayMetrics().widthPixels;
		}
		// After the screen-width fallback the height follows 16:9: a 1080 px width gives 607 px
		// through integer division.
		return width * 9 / 16;
	}
}
