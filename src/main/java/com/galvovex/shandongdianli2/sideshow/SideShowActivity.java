/*
 * Connects the shared home host to the model-1 panes. The factory hook creates a SideShowView, and
 * every other hook reaches its panes by casting myMoveView back to that type. Those casts hold
 * because createSideShowView returns a SideShowView.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;

/**
 * Model-1 main screen: the home host with LeftView as the left menu (SideShowView, MainView).
 */
public class SideShowActivity extends HomeSideShowActivity {

	@Override
	protected HomeSideShowView createSideShowView(FragmentManager fm) {
		return new SideShowView(this, fm);
	}

	@Override
	protected View leftMenuView() {
		return ((SideShowView) myMoveView).getSideLeftView().getView();
	}

	@Override
	protected void setLeftMenuWidth(int width) {
		((SideShowView) myMoveView).getSideLeftView().setWidth(width);
	}

	@Override
	public boolean backToHomePage() {
		// showHomePage runs first, and the host's own handling runs only when it returns false.
		return ((SideShowView) myMoveView).getMainView().showHomePage() || super.backToHomePage();
	}
}
