/*
 * Robolectric tests of the home screen reached through driver.startToHome: the headline carousel,
 * the column buttons, the left column menu and the right user panel. Setup clears the static login
 * flag before the start, so member-only entries must ask for a login. Expected titles and names
 * are read from the app's own data, the first column's list from DataAdapterFactory and the
 * application's column lists. An opened column is found as a fragment tagged with its column ID as
 * text. Helpers tap right-panel entries by title and send a finger's down and up to a view.
 */
package com.galvovex.shandongdianli2.firstissue;

import static com.galvovex.shandongdianli2.AppDriver.click;
import static com.galvovex.shandongdianli2.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.NewLoginActivity;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.activity.SearchNewsActivity;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.sideshow.SideNewsMorePageFragment;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeSideShowActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	/**
	 * Both are set before every test, readApp from the started home screen's application.
	 */
	private HomeSideShowActivity home;
	private ReaderApplication readApp;

	@Before
	public void startApp() {
		// a fresh install: nobody logged in
		ReaderApplication.isLogin = false;
		home = driver.startToHome();
		readApp = (ReaderApplication) home.getApplication();
	}

	/** Headlines, notice and column menu; headlines move on their timer and open their article. */
	@Test
	public void homePageShowsHeadlinesAndOpensThem() {
		// The first column's article list, whose titles the carousel and its timer are checked
		// against.
		List<HashMap<String, String>> articles = DataAdapterFactory.getDataList(home, readApp.columns.get(0).getColumnID());
		List<String> shown = AppDriver.texts(home.getWindow().getDecorView());
		assertTrue(shown.contains(articles.get(0).get("title")));
		assertTrue(shown.contains(articles.get(1).get("title")));
		for (Column c : readApp.homeColumns) {
			assertTrue(c.getColumnName(), shown.contains(c.getColumnName()));
		}

		View pager = home.findViewById(R.id.home_topViewPager);
		// The tap opens the article at index 1 of that list; the timer then moves the title on to
		// index 2.
		tap(pager);
		NewsContentViewActivity article = driver.next(NewsContentViewActivity.class);
		assertEquals(Integer.parseInt(articles.get(1).get("fileId")), article.getIntent().getIntExtra("theNewsID", -1));

		TextView title = (TextView) home.findViewById(R.id.home_topTitle);
		// the headline's title, its dots and the counter all fit in the bar over the carousel
		TextView count = (TextView) home.findViewById(R.id.page_count_tv);
		// Waits for layout, then requires the counter's right edge to stay within its parent's
		// width.
		AppDriver.until("the bar laid out", () -> title.getWidth() > 0 && count.getWidth() > 0
				&& count.getRight() <= ((View) count.getParent()).getWidth());
		// Ends with /3: the carousel pages through three headlines.
		assertTrue(count.getText().toString(), count.getText().toString().endsWith("/3"));
		until("the next headline", () -> title.getText().toString().equals(articles.get(2).get("title")));

		Column news = readApp.homeColumns.get(0);
		// Each column button's view ID is its column ID; performClick is true only when a click
		// listener ran.
		assertTrue(home.findViewById(news.getColumnID()).performClick());
		AppDriver.step();
		// Fragments are tagged with the column ID turned into a string.
		Fragment f = home.getSupportFragmentManager().findFragmentByTag("" + news.getColumnID());
		assertTrue(f instanceof SideNewsMorePageFragment && f.isAdded());
		assertEquals(news.getColumnName(), ((TextView) home.findViewById(R.id.home_sidetitle_bar_tv)).getText().toString());
	}

	/** The left menu lists leftColumns and opens one; the right panel shows the user and opens its entries. */
	@Test
	public void sideMenusOpenTheirEntries() {
		click(home, R.id.home_slideleft);
		ListView left = (ListView) home.findViewById(R.id.left_item_list);
		// Rows are matched by child index, which equals adapter position only while the list shows
		// its first row at the top.
		assertEquals(readApp.leftColumns.size(), left.getAdapter().getCount());
		for (int i = 0; i < left.getChildCount(); i++) {
			assertTrue(AppDriver.texts(left.getChildAt(i)).contains(readApp.leftColumns.get(i).getColumnName()));
		}
		// the menu's weather bar shows the weather page
		WebView weather = (WebView) home.findViewById(R.id.sideleft_weatherWebView);
		until("the weather page", () -> shadowOf(weather).getLastLoadedUrl() != null);
		assertTrue(shadowOf(weather).getLastLoadedUrl().endsWith("/localWeatherTemplate/weatherFiles/phone_small.html"));
		Column pictures = readApp.leftColumns.get(1);
		// Position 1 opens leftColumns.get(1), the column whose fragment and title are checked
		// next.
		left.performItemClick(left.getChildAt(1), 1, 1);
		AppDriver.step();
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("" + pictures.getColumnID()));
		assertEquals(pictures.getColumnName(), ((TextView) home.findViewById(R.id.home_sidetitle_bar_tv)).getText().toString());

		click(home, R.id.home_slideright);
		TextView name = (TextView) home.findViewById(R.id.right_user_name);
		// With nobody logged in, the panel shows the default user name string.
		assertEquals(home.getString(R.string.defaultUserName), name.getText().toString());
		clickRightEntry("搜索");
		driver.next(SearchNewsActivity.class);
	}

	/** An entry for members asks a logged-out user to log in; a second tap on the open column stays. */
	@Test
	public void sideMenuRules() {
		click(home, R.id.home_slideright);
		clickRightEntry("我的评论");
		// A member entry tapped while logged out shows right_need_login and starts the login
		// screen.
		assertEquals(home.getString(R.string.right_need_login), ShadowToast.getTextOfLatestToast());
		driver.next(NewLoginActivity.class);

		click(home, R.id.home_slideleft);
		ListView left = (ListView) home.findViewById(R.id.left_item_list);
		left.performItemClick(left.getChildAt(0), 0, 0);
		AppDriver.step();
		Column first = readApp.leftColumns.get(0);
		Fragment f = home.getSupportFragmentManager().findFragmentByTag("" + first.getColumnID());
		// A second tap on the open column only toasts 当前已是 plus its name; the identity check
		// proves the fragment was not replaced.
		left.performItemClick(left.getChildAt(0), 0, 0);
		AppDriver.step();
		assertEquals("当前已是" + first.getColumnName(), ShadowToast.getTextOfLatestToast());
		assertTrue(f == home.getSupportFragmentManager().findFragmentByTag("" + first.getColumnID()));
	}

	private void clickRightEntry(String title) {
		ListView right = (ListView) home.findViewById(R.id.right_list);
		for (int i = 0; i < right.getChildCount(); i++) {
			if (AppDriver.texts(right.getChildAt(i)).contains(title)) {
				// Child index i counts from the first visible row, so the adapter position adds
				// getFirstVisiblePosition.
				right.performItemClick(right.getChildAt(i), right.getFirstVisiblePosition() + i, i);
				AppDriver.step();
				return;
			}
		}
		throw new AssertionError(title + " not in the right panel: " + AppDriver.texts(right));
	}

	/** A short tap as the finger gives it. */
	private static void tap(View v) {
		// Down and up share one down time, the up 50 ms later at the same point, so the view sees
		// a short tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		AppDriver.step();
	}
}
