/*
 * Serves a fixed list of fragments to a ViewPager. Each fragment object gets an id from a
 * process-wide counter, so FragmentPagerAdapter tags pages by fragment identity rather than by
 * position.
 */
package com.galvovex.shandongdianli2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Pages of the child-column tabs: page i is fragment i of the list.
 */
public class DMXAFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Each fragment object keeps one item id for its life. FragmentPagerAdapter finds a page's
	 * fragment again by item id, so a list rebuilt with new fragments (the tabs loaded again)
	 * gets them shown instead of the old ones the fragment manager still holds.
	 */
	private static final WeakHashMap<Fragment, Long> ITEM_IDS = new WeakHashMap<Fragment, Long>();
	private static long nextItemId = 1;

	private final List<Fragment> fragments;

	public DMXAFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages. getItem and getItemId still need a non-null list.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public long getItemId(int position) {
		Fragment fragment = fragments.get(position);
		// The map and the counter are static and shared by every adapter instance, so both are
		// used only inside this lock.
		synchronized (ITEM_IDS) {
			Long id = ITEM_IDS.get(fragment);
			if (id == null) {
				// Ids start at 1 and the counter only grows. The first fragment seen gets 1 and
				// the next gets 2, even across adapters. Entries drop out of the weak map once
				// their fragment is collected.
				id = Long.valueOf(nextItemId++);
				ITEM_IDS.put(fragment, id);
			}
			return id.longValue();
		}
	}
}
