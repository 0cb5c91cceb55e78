/*
 * Hosts the tab screens as embedded activities: showTab starts the chosen screen through the
 * LocalActivityManager, records its decor view in readApp and puts it into the content frame
 * through the overridden setContentView. The title-bar views are kept in static fields so other
 * screens can change the title, back button and progress through the static methods; onDestroy
 * clears them again. Back steps, from the title button or a finishing child, pop readApp's view
 * list one level and show the previous view.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;

/**
 * Old tab host (model "2"): a title bar (back to the column grid, title, progress, refresh), the
 * screen of the chosen tab (the columns: the grid NewsColumnSecondActivity with its lists in
 * three-level mode, else NewsListActivity with the first-level columns as tabs; or MoreActivity)
 * and the tab bar. Screens of the column tab replace each other through
 * readApp.mActivityGroup.setContentView; the back button goes one level up.
 */
public class AndroidReader extends ActivityGroup {

	/**
	 * Static so that list screens can reach the title bar; these are null whenever no host exists,
	 * which the static methods check.
	 */
	public static Button btnBackColumn = null;
	public static ImageView titleRefreshBtn = null;
	private static View titleProgressView = null;
	private static TextView titleText = null;
	/**
	 * A main-looper handler, so progressBarDisplay can be called from worker threads.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static final String TAB_COLUMNS = "NewsColumnSecondActivity";
	private static final String TAB_MORE = "MoreActivity";

	private ReaderApplication readApp;
	private FrameLayout content;
	private View tabColumns;
	private View tabMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// super is needed here: the overridden setContentView adds to content, which is still null
		// at this point.
		super.setContentView(R.layout.android_reader);
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(this);
		readApp.mActivityGroup = this;
		// A missing name falls back to the app name, so the column grid always has a title.
		if (readApp.thisAttName == null || readApp.thisAttName.length() == 0) {
			readApp.thisAttName = getString(R.string.app_name);
		}
		content = (FrameLayout) findViewById(R.id.reader_content);
		btnBackColumn = (Button) findViewById(R.id.btn_back_columns);
		titleRefreshBtn = (ImageView) findViewById(R.id.title_bar_refresh);
		titleProgressView = findViewById(R.id.title_bar_progress_view);
		titleText = (TextView) findViewById(R.id.title_bar_text);
		btnBackColumn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backOneLevel();
			}
		});
		tabColumns = findViewById(R.id.reader_tab_columns);
		tabMore = findViewById(R.id.reader_tab_more);
		tabColumns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(TAB_COLUMNS);
			}
		});
		tabMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(TAB_MORE);
			}
		});
		showTab(TAB_COLUMNS);
	}

	/**
	 * Shows the progress in the title bar (any thread) and, at the column grid level, the title
	 * (a list keeps its column's title from setColumnThreed).
	 */
	public static void progressBarDisplay(final boolean show, final String title) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (titleProgressView != null) {
					titleProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
				}
				if (titleRefreshBtn != null) {
					titleRefreshBtn.setVisibility(show ? View.GONE : View.VISIBLE);
				}
				// A visible back button marks the list level; the list's title, set by
				// setColumnThreed, is then left alone.
				boolean listLevel = btnBackColumn != null && btnBackColumn.getVisibility() == View.VISIBLE;
				if (titleText != null && title != null && title.length() > 0 && !listLevel) {
					titleText.setText(title);
				}
			}
		});
	}

	/** Column grid level: title of the parent column, no back button. */
	public static void setColumnSecond(String name) {
		// This touches views directly, so unlike progressBarDisplay it must be called on the main
		// thread.
		if (titleText != null) {
			titleText.setText(name);
		}
		if (btnBackColumn != null) {
			btnBackColumn.setVisibility(View.GONE);
		}
	}

	/** List level of a sub-column: its title and the back button. */
	public static void setColumnThreed(String name) {
		if (titleText != null) {
			titleText.setText(name);
		}
		if (btnBackColumn != null) {
			btnBackColumn.setVisibility(View.VISIBLE);
		}
	}

	private void showTab(String tab) {
		boolean columns = TAB_COLUMNS.equals(tab);
		tabColumns.setSelected(columns);
		tabMore.setSelected(!columns);
		// Three-level mode (readApp.isColumnThree) opens the column grid; otherwise the list
		// screen opens, and it gets thisAttID as a string extra.
		Class<?> screen = !columns ? MoreActivity.class
				: readApp.isColumnThree ? NewsColumnSecondActivity.class : NewsListActivity.class;
		Intent intent = new Intent(this, screen);
		if (screen == NewsListActivity.class) {
			intent.putExtra("thisAttID", String.valueOf(readApp.thisAttID));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The screen's simple class name serves as its id in the LocalActivityManager.
		Window w = getLocalActivityManager().startActivity(screen.getSimpleName(), intent);
		View view = w.getDecorView();
		// The tab's view becomes the base entry of readApp's view list, so backOneLevel never goes
		// below it.
		readApp.clearActGroup();
		readApp.addActGroup(view);
		setContentView(view);
		setColumnSecond(columns ? readApp.thisAttName : getString(R.string.reader_tab_more));
		// The refresh button exists only on the column tab.
		if (titleRefreshBtn != null) {
			titleRefreshBtn.setVisibility(columns ? View.VISIBLE : View.GONE);
		}
	}

	/** Screens of the tabs go into the content area below the title bar. */
	@Override
	public void setContentView(View view) {
		// A view can have only one parent; the decor view is detached first, or addView would
		// throw.
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
		content.removeAllViews();
		content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Back from a list to the column grid; false at the top level. */
	private boolean backOneLevel() {
		// At least two views are needed: the last is dropped and the one before it is shown. With
		// only a tab's base screen nothing changes and false is returned.
		int count = readApp.getGroupCount();
		if (count < 2) {
			return false;
		}
		readApp.removeViewById(count - 1);
		setContentView(readApp.getViewByIndex(count - 2));
		// Going up always lands at grid level, so the host's title is restored and the back button
		// hidden.
		setColumnSecond(readApp.thisAttName);
		return true;
	}

	/** A tab screen that finishes goes one level up; at the top level the host closes. */
	@Override
	public void finishFromChild(Activity child) {
		// This is called when an embedded screen finishes; the host itself closes only at the top
		// level.
		if (!backOneLevel()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer host may already have registered itself; the statics then belong to it and are
		// left alone.
		if (readApp.mActivityGroup == this) {
			readApp.mActivityGroup = null;
			readApp.clearActGroup();
			btnBackColumn = null;
			titleRefreshBtn = null;
			titleProgressView = null;
			titleText = null;
		}
	}
}
