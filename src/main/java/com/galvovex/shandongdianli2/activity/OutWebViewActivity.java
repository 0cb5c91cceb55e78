/*
 * Builds the arguments for a single SideOutWebViewFragment from the launching intent and adds the
 * fragment to the container. The URL comes from the "url" extra, or else from a lookup by column
 * id. The parent column name is read from the application state, and a default pane view is
 * supplied when the caller passes none.
 */
package com.galvovex.shandongdianli2.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.shandongdianli2.sideshow.SideOutWebViewFragment;

/**
 * Web page screen hosting SideOutWebViewFragment. Extras: "url", or "thisAttID" of a column
 * whose link is in the custom-column plist; "notAgainShowTitleBar" as the fragment reads it.
 */
public class OutWebViewActivity extends BaseSlidingFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_web_view_host);
		FragmentManager fm = getSupportFragmentManager();
		// After a rotation or a process restore the fragment manager has already recreated the
		// fragment. Adding a new one here would stack a second copy.
		if (fm.findFragmentById(R.id.out_web_view_container) != null) {
			return;
		}
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		String attId = extras.getString("thisAttID");
		String url = extras.getString("url");
		// A missing or empty url together with an id, e.g. thisAttID "12", is resolved through
		// GetUrlById. With neither extra, url stays null and is passed on as null.
		if ((url == null || url.length() == 0) && attId != null) {
			url = SideOutWebViewFragment.GetUrlById(attId, this);
		}
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("theParentColumnName", ((ReaderApplication) getApplication()).thisAttName);
		// Only an all-digit id becomes an int argument, so "12" gives 12 while "a1" is left out of
		// the bundle.
		if (attId != null && attId.matches("\\d+")) {
			args.putInt("thisAttID", Integer.parseInt(attId));
		}
		Parcelable moveView = extras.getParcelable("myMoveView");
		// The fragment asks the pane state; without a home screen it is always the main pane.
		args.putParcelable("myMoveView", moveView != null ? moveView : new HomeSideShowView(this));
		SideOutWebViewFragment fragment = new SideOutWebViewFragment();
		fragment.setArguments(args);
		fm.beginTransaction().add(R.id.out_web_view_container, fragment).commit();
	}
}
