/*
 * These tests start the app at the home screen, open an article through a home-menu column, a tab
 * and a list row, then check the ad bars at the top and bottom of the article screen. Both tests
 * reach the article through open(), so the menu, the tab and the row lookup are written once. The
 * AppDriver rule provides the app and the next started activity. AppDriver.until is called with a
 * label and a lookup, and its result is used as the view to click or the condition that has been
 * met. The lookups for the article list come from DoubleColumnsFragmentTest.
 */
package com.galvovex.shandongdianli2.view;

import static com.galvovex.shandongdianli2.sideshow.DoubleColumnsFragmentTest.list;
import static com.galvovex.shandongdianli2.sideshow.DoubleColumnsFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.InnerWebView;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An article shows the stand-in's ads of its column, top and bottom; a tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class AdBarViewTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void articleShowsTopAndBottomAdsAndOpensLink() throws Exception {
		// 23743 is passed on as the view id of the home-menu button to press, and the title picks
		// the row in that tab's news list.
		NewsContentViewActivity article = open(driver, 23743, "要闻", "电力职工技能竞赛落幕");
		AdBarView top = (AdBarView) article.findViewById(R.id.advert_top);
		AdBarView bottom = (AdBarView) article.findViewById(R.id.advert_bottom);
		// Both bars must report VISIBLE before their texts are read, because a bar's text is only
		// checked once it is shown.
		AppDriver.until("the ad bars", () -> top.getVisibility() == View.VISIBLE && bottom.getVisibility() == View.VISIBLE);
		assertEquals("[电力服务热线]", AppDriver.texts(top).toString());
		assertEquals("[节约用电]", AppDriver.texts(bottom).toString());

		// performClick returns true only when the view has a click listener, so this also checks
		// that the bottom bar is tappable.
		assertTrue(bottom.performClick());
		Intent link = driver.next(InnerWebView.class).getIntent();
		// The URL is also the failure message, so a failing run prints the link that was actually
		// opened.
		assertTrue(link.getStringExtra("URL"), link.getStringExtra("URL").endsWith("site/index.html#save"));
	}

	/** An article of another column gets only the ads for every column: no bottom bar. */
	@Test
	public void otherColumnGetsOnlyAdsForAllColumns() throws Exception {
		// This column has no bottom ad, so only the top bar is waited for. Waiting on both bars,
		// as the first test does, would never finish.
		NewsContentViewActivity article = open(driver, 46045, "特产超市", "农家土特产店");
		AdBarView top = (AdBarView) article.findViewById(R.id.advert_top);
		AppDriver.until("the top bar", () -> top.getVisibility() == View.VISIBLE);
		assertEquals("[电力服务热线]", AppDriver.texts(top).toString());
		assertEquals(View.GONE, article.findViewById(R.id.advert_bottom).getVisibility());
	}

	/** Opens an article from a tab of a home-menu column. */
	private static NewsContentViewActivity open(AppDriver driver, int menuColumn, String tab, String title) {
		HomeSideShowActivity home = driver.startToHome();
		View root = home.getWindow().getDecorView();
		// home.findViewById gives null until the menu is built, and the button the lookup returns
		// is the one that gets clicked.
		AppDriver.<View>until("the menu button", () -> home.findViewById(menuColumn)).performClick();
		AppDriver.until("the " + tab + " tab", () -> AppDriver.withText(root, tab)).performClick();
		// The NewsAdapter list may not be attached yet. The lookup then returns null instead of
		// calling row() on a null list.
		AppDriver.until("the article row",
				() -> list(root, NewsAdapter.class) == null ? null : row(list(root, NewsAdapter.class), title)).performClick();
		// The tap on the row starts the article, and driver.next hands back that new activity for
		// the caller to inspect.
		return driver.next(NewsContentViewActivity.class);
	}
}
