/*
 * Hosts the home screen in a sliding-menu activity whose main pane is the content, whose left pane
 * is the primary menu and whose right pane is the secondary menu. onCreate first checks that the
 * application still holds its column lists, then resets the static state it shares with the panes,
 * and then has a HomeSideShowView build all three panes from three XML item lists. Menu open and
 * close listeners keep the controller's LEFT, RIGHT or MAIN state in step with what is on screen.
 * The static state is cleared again when the current host is destroyed. Back closes an open menu
 * first, then leaves a column for the home page, and only then asks to exit.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.HelpActivity;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.activity.SplashActivity;
import com.galvovex.shandongdianli2.common.XmlParseUtils;
import com.galvovex.shandongdianli2.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.shandongdianli2.firstissue.slidingmenu.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Home screen host: the home view (HomeMainView) as sliding content, the column menu
 * (HomeLeftView) on the left and the user panel (HomeRightView) on the right.
 */
public class HomeSideShowActivity extends BaseSlidingFragmentActivity {

	private static final String TAG = "HomeSideShowActivity";
	private static final float LEFT_WIDTH_RATE = 0.64f;
	private static final float RIGHT_WIDTH_RATE = 0.84f;

	/** Column fragments on show in the home container, by tag (the column id as text). */
	public static Map<String, Fragment> addedFragments = new ConcurrentHashMap<String, Fragment>();
	/** Keeps the headline auto-scroll of HomeMainView going. */
	public static boolean isRunning = false;
	/**
	 * Set to false while a host is alive, and set back to true only by the onDestroy of the
	 * current host.
	 */
	public static boolean isDestory = true;
	/** The headline pager is built only by the first HomeMainView of a host. */
	public static boolean first = true;
	/**
	 * Runs the headline auto-scroll. stopAutoScroll shuts it down and sets it to null, both when a
	 * new host is created and when the current host is destroyed.
	 */
	public static ScheduledExecutorService scheduledExecutor = null;
	/** True while the home page (not a column list) is in front. */
	public static boolean isMainView = true;

	/** The host now on show; an older one finishing later leaves the statics alone. */
	private static HomeSideShowActivity current = null;

	protected ReaderApplication readApp;
	protected HomeSideShowView myMoveView;
	protected FragmentManager fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fragments of an earlier instance are not restored: the panes are built anew.
		super.onCreate(null);
		readApp = (ReaderApplication) getApplication();
		if (readApp.columns == null || readApp.columns.isEmpty() || readApp.homeColumns == null
				|| readApp.homeColumns.isEmpty()) {
			// The columns loaded at start are gone (e.g. the process was restarted): start again.
			Log.i(TAG, "no columns, back to the start");
			startActivity(new Intent(this, SplashActivity.class));
			finish();
			return;
		}
		// Set before the statics are reset. An older host destroyed after this point then sees
		// that current is not itself and leaves the new host's state untouched.
		current = this;
		// A scroll still running from an earlier host is stopped, and the statics are reset so
		// that the new HomeMainView builds its headline pager again.
		stopAutoScroll();
		addedFragments.clear();
		first = true;
		isDestory = false;
		isMainView = true;
		HomeRightView.isClear = false;
		readApp.addActivity(this);
		HomeRightView.restoreLogin(this);

		fm = getSupportFragmentManager();
		myMoveView = createSideShowView(fm);
		ArrayList<HashMap<String, String>> items = XmlParseUtils.getList(this,
				R.xml.list_toolbar, "item");
		ArrayList<HashMap<String, String>> rightItems = XmlParseUtils.getList(this,
				R.xml.right_list, "item");
		ArrayList<HashMap<String, String>> serverBased = XmlParseUtils.getList(this,
				R.xml.listtool_bar_server_base, "item");
		int currentCounter = getIntent().getIntExtra("currentCounter", 0);
		// The check above guarantees that columns is non-empty, so get(0) always has a first
		// column to read.
		String columnId = "&columnId=" + readApp.columns.get(0).getColumnID();
		// Both data calls come before initView, so the views are built from the lists just passed
		// in.
		myMoveView.setData(0, items, rightItems, readApp);
		myMoveView.setSideData(currentCounter, serverBased, rightItems, readApp, columnId);
		myMoveView.initView();

		// The main pane's view exists only after initView, so the content can be set only at this
		// point.
		setContentView(myMoveView.getMainView().getView());
		setBehindContentView(leftMenuView());
		SlidingMenu menu = getSlidingMenu();
		menu.setSecondaryMenu(myMoveView.getRightView().getView());
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		int width = getResources().getDisplayMetrics().widthPixels;
		// The behind offset is how much of the content stays visible while a menu is open. On a
		// 1080 px wide screen, the left menu is (int)(1080*0.64) = 691 px and its offset is 389
		// px. The right menu is 907 px and its offset is 173 px.
		int leftWidth = (int) (width * LEFT_WIDTH_RATE);
		menu.setBehindOffset(width - leftWidth);
		menu.setSecondaryBehindOffset(width - (int) (width * RIGHT_WIDTH_RATE));
		// Gives the left pane the same width that the sliding menu leaves for it.
		setLeftMenuWidth(leftWidth);
		// Menus opened or closed by dragging keep the pane state in step.
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				myMoveView.setNowState(HomeSideShowView.LEFT);
			}
		});
		menu.setSecondaryOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				myMoveView.setNowState(HomeSideShowView.RIGHT);
				// The user panel is also refreshed when it is opened by dragging, not only through
				// showRightMenu.
				myMoveView.getRightView().refresh();
			}
		});
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				myMoveView.setNowState(HomeSideShowView.MAIN);
			}
		});

		// A launch from a push message opens the pushed article on top of the home screen that was
		// just built.
		if (getIntent().getBooleanExtra("isTuiS", false)) {
			showPushedArticle();
		}
	}

	/** The pane controller; SideShowActivity builds its own. */
	protected HomeSideShowView createSideShowView(FragmentManager fm) {
		return new HomeSideShowView(this, fm);
	}

	/** The view of the left menu. */
	protected View leftMenuView() {
		return myMoveView.getLeftView().getView();
	}

	protected void setLeftMenuWidth(int width) {
		myMoveView.getLeftView().setWidth(width);
	}

	public void showLeftMenu() {
		getSlidingMenu().showMenu();
	}

	public void showRightMenu() {
		myMoveView.getRightView().refresh();
		getSlidingMenu().showSecondaryMenu();
	}

	@Override
	public void showContent() {
		getSlidingMenu().showContent();
	}

	/**
	 * A column chosen in the left menu sets the pane state to MAIN before its fragment is added;
	 * the menu then closes here.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// myMoveView is still null for any fragment attached before onCreate has built the panes,
		// hence the null check.
		if (myMoveView != null && myMoveView.getNowState() == HomeSideShowView.MAIN
				&& getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showContent();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login or logout in another screen changes the user panel.
		if (myMoveView != null && myMoveView.getRightView() != null) {
			myMoveView.getRightView().refresh();
		}
	}

	/** The user panel's avatar picture comes back here. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (myMoveView != null && myMoveView.getRightView() != null) {
			myMoveView.getRightView().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through three steps in order: close an open menu, return from a column to the
		// home page, and only when neither applies, ask to exit.
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showContent();
		} else if (!backToHomePage()) {
			askExit();
		}
	}

	/**
	 * With a home page, back from a column shows the home page again. Returns false when there
	 * is nothing to go back to.
	 */
	public boolean backToHomePage() {
		// An empty map means the home page is already showing. When the hasMainView resource is
		// anything but exactly "yes", there is no home page to return to.
		if (addedFragments.isEmpty() || !"yes".equals(getString(R.string.hasMainView))) {
			return false;
		}
		// Each tracked tag is looked up and removed in one transaction, and tags with no fragment
		// are skipped. executePendingTransactions makes the removals finish before the home
		// content is shown again and the map is cleared.
		FragmentTransaction ft = fm.beginTransaction();
		for (String key : addedFragments.keySet()) {
			Fragment f = fm.findFragmentByTag(key);
			if (f != null) {
				ft.remove(f);
			}
		}
		ft.commit();
		fm.executePendingTransactions();
		addedFragments.clear();
		HomeLeftView.thisAttID = -1;
		View home = myMoveView.getMainView().getView().findViewById(R.id.home_content);
		if (home != null) {
			home.setVisibility(View.VISIBLE);
		}
		myMoveView.getMainView().setHomeTitle(getString(R.string.app_name));
		isMainView = true;
		return true;
	}

	private void askExit() {
		new AlertDialog.Builder(this).setTitle(R.string.exit_dialog_title)
				.setMessage(R.string.exit_dialog_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						readApp.finishAll();
						finish();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Opens the article of a push message (same extras as HelpActivity uses). */
	private void showPushedArticle() {
		// The URL comes from a static field on HelpActivity. When it is null or empty, no article
		// is opened.
		String url = HelpActivity.tuiSURL;
		if (url == null || url.length() == 0) {
			return;
		}
		Bundle bundle = new Bundle();
		// fileId is the text after the first "=". For "a?id=57" it is "57". With no "=", indexOf
		// returns -1, so substring(0) passes the whole URL.
		bundle.putString("fileId", url.substring(url.indexOf("=") + 1));
		bundle.putString("imageUrl", "");
		bundle.putString("columnId", "" + readApp.thisColumnID);
		bundle.putInt("totalCounter", 1);
		bundle.putInt("currentID", 0);
		bundle.putInt("thisParentColumnId", 0);
		bundle.putString("thisParentColumnName", "");
		bundle.putString("theTitle", HelpActivity.title);
		bundle.putString("theAbstract", HelpActivity.title);
		bundle.putString("theShareUrl", "");
		bundle.putString("theContentUrl", url);
		bundle.putBoolean("isCollect", false);
		bundle.putBoolean("isTuiS", true);
		Intent intent = new Intent(this, NewsContentViewActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private static void stopAutoScroll() {
		if (scheduledExecutor != null) {
			// shutdownNow also interrupts a scroll task that is running. Setting the field to null
			// lets a later check for null tell whether a scroll is active.
			scheduledExecutor.shutdownNow();
			scheduledExecutor = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the host still marked current resets the shared state. An older host destroyed late
		// would otherwise stop the new host's scroll and clear its fragment map.
		if (current == this) {
			current = null;
			isRunning = false;
			isDestory = true;
			stopAutoScroll();
			addedFragments.clear();
		}
	}
}
