/*
 * Tests that an outside-link row and a banner row of the news list open InnerWebView at a page on
 * the test server, with sharing offered. The helper open taps the row, takes the activity it
 * starts, and checks both the URL the WebView last loaded and the visibility of the share button.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The in-app browser for outside links and ads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsContentViewActivityTest.PageWebView.class)
public class InnerWebViewTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	InnerWebView open(ListView list, String title, String url) {
		assertTrue(NewsContentViewActivityTest.row(list, title).performClick());
		InnerWebView a = driver.next(InnerWebView.class);
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_share).getVisibility());
		return a;
	}

	@Test
	public void outsideLinkAndAdOpenInTheBrowserWithShare() {
		ListView list = NewsContentViewActivityTest.newsList(driver.startToHome());
		// The base is built from the server's port, so the expected URLs follow whatever port the
		// test server uses.
		String base = "http://127.0.0.1:" + AppDriver.server().getPort() + "/";
		InnerWebView link = open(list, "外链：国家能源局发布最新数据", base + "site/index.html#energy");
		AppDriver.click(link, R.id.tv_share);
		// Share starts a sheet activity; its dialog is then the latest alert dialog.
		driver.next(cn.sharesdk.onekeyshare.ShareSheetActivity.class);
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("外链：国家能源局发布最新数据", shadowOf(sheet).getTitle().toString());
		// The sheet's text must include the shared link, which is checked through its fragment.
		assertTrue(AppDriver.texts(sheet.getWindow().getDecorView()).stream()
				.anyMatch(t -> t.contains("site/index.html#energy")));
		// Return finishes the browser; the banner row is then opened from the same list.
		AppDriver.click(link, R.id.web_view_return);
		assertTrue(link.isFinishing());
		open(list, "横幅：节约用电从我做起", base + "site/index.html#save");
	}
}
