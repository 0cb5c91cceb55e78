/*
 * Tests the More screen's list. It checks the titles and their order, then taps entries and checks
 * what each starts: the feedback form, a service list with its tabs, a dial intent for the
 * hotline, and the web-site page in OutWebViewActivity. The helper titles reads every row through
 * the adapter, and tap finds a row by title and clicks it.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.sideshow.SideNewsListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	/**
	 * Each row is built from the adapter with a null convert view and its first text is taken, so
	 * rows off screen are counted too.
	 */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(AppDriver.texts(a.getView(i, null, list)).get(0));
		}
		return out;
	}

	private static void tap(ListView list, String title) {
		int i = titles(list).indexOf(title);
		assertTrue(title + " shown", i >= 0);
		// Clicks with a freshly built row view and uses the position as the id; the step
		// afterwards lets the resulting start take place.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		AppDriver.step();
	}

	@Test
	public void itemsAndSiteLinksOpenTheirScreenOrPage() {
		MoreActivity more = RightPanel.open(driver, "更多", MoreActivity.class);
		ListView list = (ListView) more.findViewById(R.id.more_listview);
		// the config's web-site link first, then the items of list_more
		assertEquals("电力新闻网", titles(list).get(0));
		assertTrue(titles(list).containsAll(java.util.Arrays.asList("搜索", "数字报", "意见反馈", "设置", "客服电话 0531-88886666")));

		tap(list, "意见反馈");
		driver.next(FeedbackActivity.class);

		tap(list, "便民");
		Activity services = driver.next(SideNewsListActivity.class);
		AppDriver.until("the service tabs", () -> AppDriver.texts(services.getWindow().getDecorView())
				.containsAll(java.util.Arrays.asList("便民头条", "医疗健康")));

		tap(list, "客服电话 0531-88886666");
		Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		// The dialled number has no dash, although the row shows the number with one.
		assertEquals("tel:053188886666", dial.getDataString());

		tap(list, "电力新闻网");
		OutWebViewActivity site = driver.next(OutWebViewActivity.class);
		// The site URL comes from the interface URL by dropping the config file name, so a URL
		// ending in produceInterfaceServer.cfg becomes the same path ending in site/index.html.
		String url = AppDriver.server().getInterfaceUrl().replace("produceInterfaceServer.cfg", "") + "site/index.html";
		WebView web = AppDriver.until("the site page", () -> (WebView) site.findViewById(R.id.outwebview));
		// The WebView may load the page some time after it appears, so its last URL is awaited.
		AppDriver.until("the page loaded", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
	}
}
