/*
 * Serves the headline pictures to a ViewPager as pages, with each ImageView used as its own page
 * key. instantiateItem attaches a picture and destroyItem detaches it. setViews copies the given
 * list into its own, so later changes to the caller's list don't reach the pager.
 */
package com.galvovex.shandongdianli2.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home headline carousel: page i is the picture of headline i. The pager turns them
 * round (HomeMainView moves to page (n + 1) % count); titles and taps are the pager's business.
 */
public class TopArticlePageAdapter extends PagerAdapter {

	private final List<ImageView> pictures = new ArrayList<ImageView>();

	public TopArticlePageAdapter() {
	}

	/**
	 * The headline pictures, in order. Setting new pictures on a pager that shows the old ones
	 * needs notifyDataSetChanged (or setAdapter again); pictures no longer in the list then leave.
	 */
	public void setViews(List<ImageView> views) {
		pictures.clear();
		if (views != null) {
			pictures.addAll(views);
		}
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView picture = pictures.get(position);
		// Detached from any earlier parent first, because addView refuses a view that already has
		// one, as when the same pictures are set on a new adapter.
		if (picture.getParent() instanceof ViewGroup) {
			((ViewGroup) picture.getParent()).removeView(picture);
		}
		// a page always fills the pager, whatever its own layout params say
		container.addView(picture);
		return picture;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// indexOf compares by equals, which for views means identity. After setViews, a picture
		// that stayed reports its new index and a dropped one gets POSITION_NONE.
		int index = pictures.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}
}
