/*
 * Wraps the home column container in a new FrameLayout together with a hidden side container, so
 * both fill the same slot and visibility decides which one shows. setData clears the home
 * fragments listed in HomeSideShowActivity.addedFragments and switches to the side container,
 * where LeftView then adds its fragment. setTitleBar derives the title from the static
 * currentIndex shared with LeftView, and showHomePage removes the side fragment and switches back.
 * HomeLeftView.thisAttID is set on the way in and reset to -1 on the way out.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.firstissue.HomeLeftView;
import com.galvovex.shandongdianli2.firstissue.HomeMainView;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main view of the model-1 screen: the home view of HomeMainView, plus the container
 * (R.id.side_container) where LeftView puts the fragment of the chosen entry. The container
 * takes the place of the home column container while an entry is shown.
 */
public class MainView extends HomeMainView {

	/** Highlighted LeftView row; -1 disclose, -2 ballot, -3 scan, below that none. */
	public static int currentIndex = -100;

	private final Context context;
	private final ArrayList<HashMap<String, String>> itemsList;
	private final ReaderApplication readApp;
	/**
	 * Used for every fragment transaction here; each one is executed at once with
	 * executePendingTransactions.
	 */
	private final FragmentManager fm;
	private final FrameLayout sideContainer;
	private View homeContainer;

	public MainView(Context context, SideShowView myMoveView,
			ArrayList<HashMap<String, String>> itemsList, ReaderApplication readApp,
			FragmentManager fm, int currentCounter, String columnId) {
		super(context, myMoveView, itemsList, readApp, fm, currentCounter, columnId);
		this.context = context;
		this.itemsList = itemsList;
		this.readApp = readApp;
		this.fm = fm;
		// The index is static, so each new MainView resets it and no highlight carries over from
		// an earlier instance.
		currentIndex = -100;
		sideContainer = new FrameLayout(context);
		// The id lets fragment transactions and showHomePage's findFragmentById address this
		// container; it starts hidden, so the home content shows first.
		sideContainer.setId(R.id.side_container);
		sideContainer.setVisibility(View.GONE);
		// The home column container and the side container share one place in the layout.
		homeContainer = getView().findViewById(R.id.home_side_container);
		// The index and layout params are read before the home container is removed, so the
		// wrapper takes its exact position and size in the parent.
		ViewGroup parent = (ViewGroup) homeContainer.getParent();
		int index = parent.indexOfChild(homeContainer);
		ViewGroup.LayoutParams lp = homeContainer.getLayoutParams();
		parent.removeViewAt(index);
		FrameLayout place = new FrameLayout(context);
		// Both children are MATCH_PARENT in one FrameLayout, so they overlap and only the VISIBLE
		// one is seen.
		place.addView(homeContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		place.addView(sideContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(place, index, lp);
	}

	/**
	 * An entry of LeftView (activityName, attId) is about to be shown in side_container, where
	 * LeftView adds its fragment: the home page and the home column fragments give way to it.
	 */
	public void setData(String activityName, int attId) {
		show();
		FragmentTransaction ft = fm.beginTransaction();
		// Every fragment tagged in addedFragments is removed in one transaction, executed at once
		// so the removals are done before the map is cleared and before LeftView adds the entry's
		// fragment.
		for (String key : HomeSideShowActivity.addedFragments.keySet()) {
			Fragment f = fm.findFragmentByTag(key);
			if (f != null) {
				ft.remove(f);
			}
		}
		ft.commit();
		fm.executePendingTransactions();
		HomeSideShowActivity.addedFragments.clear();
		// attId goes into HomeLeftView.thisAttID; activityName is not read here.
		HomeLeftView.thisAttID = attId;
		homeContainer.setVisibility(View.GONE);
		sideContainer.setVisibility(View.VISIBLE);
	}

	/** Title of the entry now on show. */
	public void setTitleBar() {
		String title;
		// The negative special entries come first. Otherwise a non-negative index names a column
		// from readApp.columns when bNineScrollMenuPage is set, or else the "title" of itemsList;
		// anything out of range falls back to app_name. Example: index 2, bNineScrollMenuPage
		// false, five items, gives itemsList.get(2).get("title").
		if (currentIndex == -1) {
			title = context.getString(R.string.side_title_disclose);
		} else if (currentIndex == -2) {
			title = context.getString(R.string.side_title_ballot);
		} else if (currentIndex == -3) {
			title = context.getString(R.string.side_title_scan);
		} else if (currentIndex >= 0 && readApp.bNineScrollMenuPage
				&& currentIndex < readApp.columns.size()) {
			title = readApp.columns.get(currentIndex).getColumnName();
		} else if (currentIndex >= 0 && itemsList != null && currentIndex < itemsList.size()) {
			title = itemsList.get(currentIndex).get("title");
		} else {
			title = context.getString(R.string.app_name);
		}
		// Through setData these two entries also set HomeLeftView.thisAttID to -1 or -2 and clear
		// the home fragments.
		if (currentIndex == -1 || currentIndex == -2) {
			// Disclose and ballot are put into side_container without setData.
			setData(null, currentIndex);
		}
		setHomeTitle(title);
	}

	/**
	 * Back from an entry to the home page; false when the home page is on show or the app has
	 * none (R.string.hasMainView).
	 */
	public boolean showHomePage() {
		// Returns false when no entry is on show, or when the app's hasMainView string is anything
		// but "yes".
		if (sideContainer.getVisibility() != View.VISIBLE
				|| !"yes".equals(context.getString(R.string.hasMainView))) {
			return false;
		}
		// The entry's fragment is found by the container id and removed synchronously, so the next
		// entry starts with an empty container.
		Fragment f = fm.findFragmentById(R.id.side_container);
		if (f != null) {
			fm.beginTransaction().remove(f).commit();
			fm.executePendingTransactions();
		}
		sideContainer.setVisibility(View.GONE);
		homeContainer.setVisibility(View.VISIBLE);
		View home = getView().findViewById(R.id.home_content);
		// home_content may be absent from the layout, so it is only shown when found.
		if (home != null) {
			home.setVisibility(View.VISIBLE);
		}
		// Back to the "nothing chosen" values: -100 is below every LeftView row and special entry,
		// and thisAttID returns to -1.
		currentIndex = -100;
		HomeLeftView.thisAttID = -1;
		setHomeTitle(context.getString(R.string.app_name));
		return true;
	}
}
