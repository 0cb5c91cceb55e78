/*
 * Tracks which news-list adapter is on screen when this column view pauses, so that other screens
 * can redraw it. onPause searches the fragment's view tree depth-first for the first visible
 * ListView that is on the screen. It stores that list's adapter, unwrapped from any header
 * wrapper, in the static field, and onDestroy clears it.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

/**
 * News list of a column opened from the model-1 left menu (LeftView): the tabbed list of
 * SideNewsMorePageFragment.
 */
public class SideNewsFragment extends SideNewsMorePageFragment {

	/** True while a news list is in front (set by the list fragments). */
	public static boolean isNewsView = false;
	/** Adapter of the news list last shown here; SettingActivity redraws it after a font change. */
	public static BaseAdapter adapter = null;

	@Override
	public void onPause() {
		super.onPause();
		// Keeps the shown list's adapter, so a setting changed in another screen redraws it.
		BaseAdapter shown = findShownAdapter(getView());
		// Only an adapter that was found replaces the stored one, so when no list is visible the
		// last stored adapter stays.
		if (shown != null) {
			adapter = shown;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference so the field no longer keeps the adapter alive after the
		// fragment is gone.
		adapter = null;
	}

	/**
	 * The search is depth-first and the first match wins, so when two lists are on screen the
	 * adapter of the earlier child is returned.
	 */
	private static BaseAdapter findShownAdapter(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof ListView) {
			// Pages of a pager beside the current one are laid out off the screen.
			if (!view.getGlobalVisibleRect(new Rect())) {
				return null;
			}
			Adapter a = ((ListView) view).getAdapter();
			// A list with header or footer views wraps its adapter, and the inner adapter is the
			// one that gets redrawn.
			if (a instanceof HeaderViewListAdapter) {
				a = ((HeaderViewListAdapter) a).getWrappedAdapter();
			}
			// An adapter that is not a BaseAdapter gives null here, and the caller's loop moves on
			// to the next sibling.
			return a instanceof BaseAdapter ? (BaseAdapter) a : null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				BaseAdapter a = findShownAdapter(group.getChildAt(i));
				if (a != null) {
					return a;
				}
			}
		}
		return null;
	}
}
