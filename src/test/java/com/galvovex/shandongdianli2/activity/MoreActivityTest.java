package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	final AppDriver driver = new AppDriver();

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

		tap(list, "客服电话 0531-88886666");
		Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:053188886666", dial.getDataString());

		tap(list, "电力新闻网");
		OutWebViewActivity site = driver.next(OutWebViewActivity.class);
		String url = AppDriver.server().getInterfaceUrl().replace("produceInterfaceServer.cfg", "") + "site/index.html";
		WebView web = AppDriver.until("the site page", () -> {
			View v = site.findViewById(R.id.out_web_view_container);
			return v == null ? null : find(v);
		});
		AppDriver.until("the page loaded", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
	}

	private static WebView find(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				WebView w = find(g.getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}
}
