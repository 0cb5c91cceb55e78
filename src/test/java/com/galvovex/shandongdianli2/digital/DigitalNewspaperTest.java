/*
 * Drives the digital newspaper column. A home menu tap shows a cover flow of editions; a cover
 * opens DigitalNewspaper, whose page list and article list are checked, and an article row opens
 * NewsContentViewActivity. The second test sets the column fragment's private hasCoverFlowMainView
 * to "no" by reflection, so the column shows no covers and opens its first edition directly.
 */
package com.galvovex.shandongdianli2.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import android.view.View;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.sideshow.SideCoverFlowNewFragment;
import com.galvovex.shandongdianli2.view.CoverFlow;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DigitalNewspaperTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void editionPagesAndArticle() {
		HomeSideShowActivity home = driver.startToHome();
		assertTrue(home.findViewById(105197).performClick());
		// Waits for an adapter holding exactly two covers, so position 1 below exists.
		CoverFlow covers = AppDriver.until("covers", () -> {
			CoverFlow c = (CoverFlow) home.findViewById(R.id.Gallery);
			return c != null && c.getAdapter() != null && c.getAdapter().getCount() == 2 ? c : null;
		});
		// a tap on the second cover opens that edition
		covers.performItemClick(null, 1, 1);
		DigitalNewspaper paper = driver.next(DigitalNewspaper.class);
		ListView list = (ListView) paper.findViewById(R.id.news_listView);
		// The edition opens on a page with one article out of two pages; the arrow to the left
		// brings the page with two articles.
		AppDriver.until("articles", () -> paper.getArticles().size() == 1);
		assertEquals(2, paper.getPages().size());
		// Lays the list out so its rows exist as children before their texts are read.
		AppDriver.layout(list);
		List<String> shown = AppDriver.texts(paper.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("经济：电力消费持续回暖") && shown.contains("第2版  第02版 经济"));

		// the first page's articles
		AppDriver.click(paper, R.id.arrow_left);
		AppDriver.until("page one", () -> paper.getArticles().size() == 2);
		AppDriver.layout(list);
		shown = AppDriver.texts(list);
		assertTrue(shown.toString(), shown.contains("头版：电网建设提速") && shown.contains("头版：保供电一线见闻"));

		// an article opens in the reader
		list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
		NewsContentViewActivity reader = driver.next(NewsContentViewActivity.class);
		assertEquals(1061, reader.getIntent().getIntExtra("theNewsID", 0));
	}

	/** With hasCoverFlowMainView "no" the column shows no covers and opens its first edition. */
	@Test
	public void withoutCoversFirstEditionOpens() throws Exception {
		HomeSideShowActivity home = driver.startToHome();
		assertTrue(home.findViewById(105197).performClick());
		// the setting is read when the column's view is made; it is "no" before the editions arrive
		SideCoverFlowNewFragment column = null;
		// Runs main-looper tasks one at a time until the fragment exists and has a view, failing
		// after 100 tasks or if the looper goes idle. The field is then set before any later task
		// runs.
		for (int task = 0; column == null || column.getView() == null; task++) {
			assertTrue("the column is shown", task < 100 && !shadowOf(Looper.getMainLooper()).isIdle());
			shadowOf(Looper.getMainLooper()).runOneTask();
			for (Fragment f : home.getSupportFragmentManager().getFragments()) {
				if (f instanceof SideCoverFlowNewFragment) {
					column = (SideCoverFlowNewFragment) f;
				}
			}
		}
		// Reflection on a private field: renaming hasCoverFlowMainView breaks this test.
		Field setting = SideCoverFlowNewFragment.class.getDeclaredField("hasCoverFlowMainView");
		setting.setAccessible(true);
		setting.set(column, "no");
		DigitalNewspaper paper = driver.next(DigitalNewspaper.class);
		assertEquals(105198, paper.getIntent().getIntExtra("columnID", 0));
		assertEquals(0, paper.getIntent().getIntExtra("position", -1));
		// The gallery never got an adapter, so no covers were shown.
		assertEquals(null, ((CoverFlow) home.findViewById(R.id.Gallery)).getAdapter());
	}
}
