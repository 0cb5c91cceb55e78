/*
 * Routes an activity's layout into a SlidingMenu so the whole window can slide. Every
 * setContentView overload ends in the three-argument one, which puts the view into the menu's
 * content frame. It installs the SlidingMenu itself as the window content on the first call only.
 * getSlidingMenu creates the menu lazily, and onCreate calls it so later calls find the menu
 * already there.
 */
package com.galvovex.shandongdianli2.firstissue.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * FragmentActivity whose window holds a SlidingMenu: setContentView sets the sliding content,
 * setBehindContentView the left menu; the right panel is set on getSlidingMenu().
 */
public class BaseSlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;
	private boolean menuInWindow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu();
	}

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Later calls replace only the sliding content; the window keeps the same SlidingMenu.
		getSlidingMenu().setContent(view);
		if (!menuInWindow) {
			menuInWindow = true;
			super.setContentView(slidingMenu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
	}

	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	public void showSecondaryMenu() {
		getSlidingMenu().showSecondaryMenu();
	}

	public void showContent() {
		getSlidingMenu().showContent();
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}

	/** Back first closes an open menu. */
	@Override
	public void onBackPressed() {
		// An open right panel also counts as showing, so back closes either side.
		if (getSlidingMenu().isMenuShowing()) {
			showContent();
		} else {
			super.onBackPressed();
		}
	}
}
