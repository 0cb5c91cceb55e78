/*
 * Serves a list of ready-made page views to a ViewPager. View i is added to the pager when page i
 * is needed and removed when the pager drops it. The views are their own page keys, so
 * isViewFromObject compares identity and getItemPosition finds a page by its place in the list.
 */
package com.galvovex.shandongdianli2.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of column buttons of the home menu (and of a channel header): page i is view i.
 */
public class NineSquareScrollAdapter extends PagerAdapter {

	private final List<View> views = new ArrayList<View>();

	public NineSquareScrollAdapter() {
	}

	/** The pages, in order; call notifyDataSetChanged after a change to a pager already showing them. */
	public void setViews(List<? extends View> pages) {
		views.clear();
		if (pages != null) {
			views.addAll(pages);
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = views.get(position);
		// A page may still sit in an earlier parent, and addView throws for a view that already
		// has one, so it is detached first.
		if (page.getParent() instanceof ViewGroup) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// A view that is no longer in the list answers POSITION_NONE, so the pager removes it
		// after notifyDataSetChanged.
		int index = views.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}
}
