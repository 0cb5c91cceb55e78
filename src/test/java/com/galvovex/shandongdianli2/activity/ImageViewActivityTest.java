/*
 * Tests the picture viewer reached from a picture-set row and from a picture link inside an
 * article. It reuses NewsContentViewActivityTest's helpers and its PageWebView shadow. The helper
 * shows waits for the page counter and then checks the title and caption of that picture.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picture viewer, from a picture-set row and from an article's picture. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsContentViewActivityTest.PageWebView.class)
public class ImageViewActivityTest {

	/**
	 * An instance of the article test is created so that its openArticle can be called; its driver
	 * becomes this class's rule, so both use one app driver.
	 */
	final NewsContentViewActivityTest articles = new NewsContentViewActivityTest();
	@Rule
	public final AppDriver driver = articles.driver;

	static String text(ImageViewActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void shows(ImageViewActivity a, String counter, String title, String caption) {
		// Waiting on the counter first lets a swipe or a thumbnail pick settle before the title
		// and caption are read.
		AppDriver.until("picture " + counter, () -> counter.equals(text(a, R.id.page_count_tv)));
		assertEquals(title, text(a, R.id.text_image_abstract_title));
		assertEquals(caption, text(a, R.id.text_image_abstract_content));
	}

	@Test
	public void pictureSetOpensAtItsFirstPictureAndSwipes() {
		assertTrue(NewsContentViewActivityTest.row(NewsContentViewActivityTest.newsList(driver.startToHome()),
				"图集：巡线工人的一天").performClick());
		ImageViewActivity a = driver.next(ImageViewActivity.class);
		assertEquals("图集：巡线工人的一天", text(a, R.id.title));
		shows(a, "1/3", "清晨出发", "六点整装出发");
		((ViewPager) a.findViewById(R.id.image_vp)).setCurrentItem(1, true);
		AppDriver.step();
		shows(a, "2/3", "登塔检查", "检查绝缘子");
		// the thumbnails of the set: a tap shows that picture
		AppDriver.click(a, R.id.image_button_thumb);
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		assertTrue(grid.isShown());
		assertEquals(3, grid.getAdapter().getCount());
		// Position 2 is the third thumbnail; picking it hides the grid and moves the pager to item
		// 2, which shows as 3/3.
		assertTrue(grid.performItemClick(null, 2, 2));
		assertFalse(grid.isShown());
		shows(a, "3/3", "山顶午餐", "简单的午饭");
		assertEquals(2, ((ViewPager) a.findViewById(R.id.image_vp)).getCurrentItem());
	}

	@Test
	public void articlePictureLinkOpensThatPicture() {
		NewsContentViewActivity article = articles.openArticle("光伏发电装机规模稳步增长");
		WebView web = NewsContentViewActivityTest.pageLoaded(article, "content_template.html");
		// The link URL goes straight to the page's WebViewClient, as a tap inside the page would.
		NewsContentViewActivityTest.clickLink(web, "image:http://127.0.0.1:8090/img/news_green.png");
		ImageViewActivity a = driver.next(ImageViewActivity.class);
		// A single article picture gives the counter 1/1 and an empty caption.
		shows(a, "1/1", "屋顶光伏", "");
	}
}
