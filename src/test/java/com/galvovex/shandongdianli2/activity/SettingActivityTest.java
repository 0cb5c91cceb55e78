/*
 * Checks that the choices made on the settings screen are saved to shared preferences and used by
 * the news list and the article page. The test puts the phone on a mobile network and opens the
 * news list on home. It then changes the font size, the font style and the switch, goes back,
 * rebinds rows to check their pictures and typeface, and opens an article to see the font-size
 * call sent to its page. The after hook resets the static NewsAdapter and ImageAdapter fields that
 * the settings change, since they outlive a test.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.adapter.ImageAdapter;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@After
	public void plainListsAgain() {
		NewsAdapter.isChecked = false;
		ImageAdapter.isChecked = false;
		NewsAdapter.fontStyle = 0;
		NewsAdapter.is2Gor3G = false;
	}

	/**
	 * Clicks the settings row with that id, which opens a list dialog, and then picks the item at
	 * the given zero-based index from the newest dialog.
	 */
	private static void choose(SettingActivity s, int id, int item) {
		AppDriver.click(s, id);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((ShadowAlertDialog) Shadow.extract(d)).clickOnItem(item);
		AppDriver.step();
	}

	/** The picture of the row "光伏发电装机规模稳步增长", bound anew. */
	private static ImageView picture(ListView list) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// A null convertView makes every call bind the row anew, so the result reflects the
			// adapter's current static settings.
			View row = a.getView(i, null, list);
			if (AppDriver.texts(row).contains("光伏发电装机规模稳步增长")) {
				return (ImageView) row.findViewById(R.id.news_item_image);
			}
		}
		throw new AssertionError("no row");
	}

	@Test
	public void settingsAreStoredAndUsedByListsAndArticles() {
		// the phone is on a mobile network
		ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		ReflectionHelpers.setField(mobile, "mExtraInfo", "cmnet");
		// All later network checks see this mobile connection as the active network.
		shadowOf(cm).setActiveNetworkInfo(mobile);
		HomeSideShowActivity home = driver.startToHome();
		// the news list is open
		assertTrue(home.findViewById(23743).performClick());
		ListView list = AppDriver.until("the news list", () -> {
			ListView lv = (ListView) home.findViewById(R.id.main_newslist);
			// The wait needs more than three rows, so the list has filled with news and not just a
			// few fixed rows.
			return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 3 ? lv : null;
		});

		// Before the switch changes, the row's picture has a load queued in ImageLoader.
		assertNotNull("the picture loads", ImageLoader.getInstance().getLoadingUriForView(picture(list)));

		SettingActivity s = RightPanel.open(driver, home, "设置", SettingActivity.class);
		// the menu key shows the settings menu (built as the window builds it)
		Menu menu = new RoboMenu(s);
		assertTrue(s.onCreateOptionsMenu(menu));
		assertEquals(s.getString(R.string.title_activity_setting), menu.findItem(R.id.action_settings).getTitle().toString());
		shadowOf(s).clickMenuItem(R.id.action_settings);
		// Choosing the settings menu item leaves the screen open.
		assertFalse(s.isFinishing());

		choose(s, R.id.fonstsize, 3);
		assertEquals("超大", ((TextView) s.findViewById(R.id.fonstsize)).getText().toString());
		// The fourth size choice, shown as "超大", is stored as 10 under "contentViewFontSize".
		assertEquals(10, s.getSharedPreferences("readerMsg", Context.MODE_PRIVATE).getInt("contentViewFontSize", 0));
		choose(s, R.id.set_fontstyle, 1);
		assertEquals("方正兰亭准黑", ((TextView) s.findViewById(R.id.fontstyle)).getText().toString());
		assertEquals(1, s.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE).getInt("fontSytle", 0));
		((ToggleButton) s.findViewById(R.id.wiperSwitch1)).performClick();
		assertTrue(s.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE).getBoolean("checkState", false));
		assertTrue(NewsAdapter.isChecked);
		AppDriver.click(s, R.id.btn_left);
		assertTrue(s.isFinishing());

		// the list's rows now show no pictures, and titles in the chosen typeface
		assertNull(ImageLoader.getInstance().getLoadingUriForView(picture(list)));
		ListAdapter a = list.getAdapter();
		View row = null;
		TextView title = null;
		for (int i = 0; i < a.getCount() && title == null; i++) {
			row = a.getView(i, null, list);
			if (AppDriver.texts(row).contains("光伏发电装机规模稳步增长")) {
				title = (TextView) row.findViewById(R.id.news_item_title);
			}
		}
		assertNotNull("a plain news row", title);
		assertNotNull(title.getTypeface());
		// assertNotSame compares identity, so any typeface object other than the default one
		// passes.
		assertNotSame(Typeface.DEFAULT, title.getTypeface());

		// the article page asks its template for the chosen size (the first tap closes the open panel)
		home.onBackPressed();
		AppDriver.step();
		row.performClick();
		NewsContentViewActivity article = driver.next(NewsContentViewActivity.class);
		WebView web = (WebView) article.findViewById(R.id.content_view);
		// A progress event through the page's chrome client is what makes the article send the
		// stored size to its template.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
		assertEquals("javascript:changeFontSize('10')", shadowOf(web).getLastLoadedUrl());
	}
}
