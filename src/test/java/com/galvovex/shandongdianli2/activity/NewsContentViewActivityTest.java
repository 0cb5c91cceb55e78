/*
 * Tests the article screen. The tests cover the template files it writes, the next and previous
 * arrows, font size and typeface, favourites, sharing, voting, redeeming points for gifts, and
 * event sign-up. The static helpers here (newsList, row, pageLoaded, clickLink) are shared with
 * the other activity tests. PageWebView records the page load apart from the javascript: calls, so
 * a test can wait for the template and then check the scripts. freshStart clears the static login
 * flags before and after each test, so no test depends on whether an earlier one logged in.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.integralmall.FillInfoActivity;
import com.galvovex.shandongdianli2.integralmall.GetExchangeCodeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The article screen and what a reader does on it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsContentViewActivityTest.PageWebView.class)
public class NewsContentViewActivityTest {

	/** A WebView that keeps the page it was asked to load apart from the javascript: calls. */
	@Implements(WebView.class)
	public static class PageWebView extends ShadowWebView {
		/**
		 * The last non-javascript URL asked for; it stays null until the first page load.
		 */
		String page;
		/**
		 * Every javascript: URL, in the order the activity sent them.
		 */
		final List<String> scripts = new ArrayList<>();

		@Implementation
		protected void loadUrl(String url) {
			// Keeping scripts apart means a later javascript: call never replaces the template URL
			// that pageLoaded waits for.
			if (url.startsWith("javascript:")) {
				scripts.add(url);
			} else {
				page = url;
			}
			// Calling super keeps ShadowWebView's own record, which getLastLoadedUrl in the other
			// tests reads.
			super.loadUrl(url);
		}
	}

	@Rule
	public final AppDriver driver = new AppDriver();

	/** Each test is a fresh start of the app: nobody is logged in yet (nor after it). */
	@Before
	@After
	public void freshStart() {
		ReaderApplication.isLogin = false;
		NewLoginActivity.isLogin = false;
	}

	static PageWebView shadowWeb(WebView web) {
		// The cast holds only in classes whose config installs PageWebView, as the picture and
		// browser tests do.
		return (PageWebView) Shadow.extract(web);
	}

	/** The news column's list on the home screen (the menu button's id is the column id). */
	static ListView newsList(HomeSideShowActivity home) {
		assertTrue(home.findViewById(23743).performClick());
		return AppDriver.until("the news list", () -> {
			ListView lv = (ListView) home.findViewById(R.id.main_newslist);
			// The wait holds out for more than two rows, so an adapter that is set but not yet
			// filled is not taken.
			return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 2 ? lv : null;
		});
	}

	/** The row of the list that shows the title, as the list draws it (null if none). */
	static View row(ListView list, String title) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// A null convert view builds a fresh row, so rows off screen are found too; the view
			// returned is not attached to the list.
			View v = a.getView(i, null, list);
			if (AppDriver.texts(v).contains(title)) {
				return v;
			}
		}
		return null;
	}

	/** From the start: taps the news row with the title and opens the article screen. */
	NewsContentViewActivity openArticle(String title) {
		return tapRow(newsList(driver.startToHome()), title);
	}

	NewsContentViewActivity tapRow(ListView list, String title) {
		View r = row(list, title);
		assertNotNull("row " + title, r);
		assertTrue(r.performClick());
		return driver.next(NewsContentViewActivity.class);
	}

	/** Waits for the template page to be loaded, then reports it complete, as the WebView does. */
	static WebView pageLoaded(NewsContentViewActivity a, String template) {
		WebView web = (WebView) a.findViewById(R.id.content_view);
		// String.valueOf turns a page that is still null into "null", so the wait keeps polling
		// instead of failing with a null pointer.
		AppDriver.until(template, () -> String.valueOf(shadowWeb(web).page)
				.endsWith("/FounderReader/localClientTemplate/" + template));
		// Robolectric does not drive page progress, so reporting 100 by hand starts what the
		// activity does once the page is complete.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		AppDriver.step();
		return web;
	}

	/** A file the template page reads, once it has the text. */
	static String templateFile(String name, String text) {
		File f = new File(AppDriver.app().getFilesDir(), "FounderReader/localClientTemplate/" + name);
		return AppDriver.until(name + " with " + text, () -> {
			try {
				String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				return s.contains(text) ? s : null;
			} catch (Exception e) {
				return null;
			}
		});
	}

	/**
	 * Searches depth first and returns the first TextView whose text matches exactly, or null.
	 */
	static TextView textView(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = textView(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at local point 5,5, 50 ms apart, make a plain tap rather than a long
		// press.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		AppDriver.step();
	}

	/** Opens an entry of the right-hand user panel by its title. */
	static void openPanelEntry(HomeSideShowActivity home, String title) {
		ListView panel = (ListView) home.findViewById(R.id.right_list);
		for (int i = 0; i < panel.getAdapter().getCount(); i++) {
			if (AppDriver.texts(panel.getAdapter().getView(i, null, panel)).contains(title)) {
				assertTrue(panel.performItemClick(null, i, i));
				return;
			}
		}
		throw new AssertionError("no panel entry " + title);
	}

	static void logIn(NewLoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		AppDriver.click(login, R.id.loginBtn);
		AppDriver.until("the login", () -> login.isFinishing());
	}

	static void clickLink(WebView web, String url) {
		// The page is bypassed and the URL handed to the WebViewClient, as a link tap would be.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		AppDriver.step();
	}

	@Test
	public void readsArticleAndItsNeighbours() throws Exception {
		ListView list = newsList(driver.startToHome());
		NewsContentViewActivity a = tapRow(list, "光伏发电装机规模稳步增长");
		pageLoaded(a, "content_template.html");
		// The template the app writes must match the server's copy byte for byte.
		File served = new File(AppDriver.server().getData().dataDir(), "template/content_template.html");
		assertEquals(new String(Files.readAllBytes(served.toPath()), StandardCharsets.UTF_8),
				templateFile("content_template.html", "articleJson.js"));
		templateFile("articleJson.js", "光伏发电装机规模稳步增长");
		templateFile("fileMapping.js", "localPath_Thumbnail");
		// the next arrow loads the row below (a picture set), the previous arrow the first again
		View next = a.findViewById(R.id.slide_to_left);
		assertEquals(View.VISIBLE, next.getVisibility());
		tap(next);
		templateFile("articleJson.js", "图集：巡线工人的一天");
		pageLoaded(a, "content_template.html");
		tap(a.findViewById(R.id.slide_to_right));
		templateFile("articleJson.js", "光伏发电装机规模稳步增长");
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// the list draws read rows grey
		int grey = Color.parseColor("#a7a7a7");
		// A read row's title is drawn in #a7a7a7, and an unread row's is not.
		assertEquals(grey, textView(row(list, "光伏发电装机规模稳步增长"), "光伏发电装机规模稳步增长").getCurrentTextColor());
		assertNotEquals(grey, textView(row(list, "电力职工技能竞赛落幕"), "电力职工技能竞赛落幕").getCurrentTextColor());
	}

	@Test
	public void zoomButtonsStepTheSizeWithinItsRange() {
		NewsContentViewActivity a = openArticle("电力职工技能竞赛落幕");
		WebView web = pageLoaded(a, "content_template.html");
		SharedPreferences readerMsg = a.getSharedPreferences("readerMsg", 0);
		AppDriver.click(a, R.id.view_btn_zoomout);
		// From a stored 0, zoom out gives 5 and zoom in goes back to 0. Two zoom-ins stop at -5,
		// and five zoom-outs from -5 stop at 15, so the size stays within -5..15 in steps of 5.
		assertEquals(5, readerMsg.getInt("contentViewFontSize", 0));
		assertTrue(shadowWeb(web).scripts.contains("javascript:changeFontSize('5')"));
		AppDriver.click(a, R.id.view_btn_zoomin);
		assertEquals(0, readerMsg.getInt("contentViewFontSize", 99));
		assertTrue(shadowWeb(web).scripts.contains("javascript:changeFontSize('-5')"));
		AppDriver.click(a, R.id.view_btn_zoomin);
		AppDriver.click(a, R.id.view_btn_zoomin);
		assertEquals(-5, readerMsg.getInt("contentViewFontSize", 99));
		for (int i = 0; i < 5; i++) {
			AppDriver.click(a, R.id.view_btn_zoomout);
		}
		assertEquals(15, readerMsg.getInt("contentViewFontSize", 99));
	}

	@Test
	public void typefaceChosenInSettingsIsUsed() throws Exception {
		HomeSideShowActivity home = driver.startToHome();
		openPanelEntry(home, "设置");
		SettingActivity settings = driver.next(SettingActivity.class);
		AppDriver.click(settings, R.id.set_fontstyle);
		// Position 1 picks the second typeface in the settings dialog.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		AppDriver.step();
		assertEquals("方正兰亭准黑", ((TextView) settings.findViewById(R.id.fontstyle)).getText().toString());
		settings.finish();
		NewsContentViewActivity a = tapRow(newsList(home), "电力职工技能竞赛落幕");
		WebView web = pageLoaded(a, "content_template.html");
		assertTrue(shadowWeb(web).scripts.contains("javascript:changeFontName('FZLTZHUNH--GB1-4-YS')"));
		templateFile("article.css", "fonts/FZLTZHUNH_GB18030_YS.ttf");
		// Opening the font asset throws if the file that article.css names is not packaged.
		a.getAssets().open("fonts/FZLTZHUNH_GB18030_YS.ttf").close();
	}

	@Test
	public void favouritesAreAddedListedOpenedAndRemoved() {
		HomeSideShowActivity home = driver.startToHome();
		NewsContentViewActivity a = tapRow(newsList(home), "电力职工技能竞赛落幕");
		pageLoaded(a, "content_template.html");
		AppDriver.click(a, R.id.view_btn_collect);
		assertEquals("已添加到我的收藏", ShadowToast.getTextOfLatestToast());
		AppDriver.click(a, R.id.view_btn_collect_cancle);
		assertEquals("已从我的收藏中移除", ShadowToast.getTextOfLatestToast());
		// After removal the collect button is shown again in place of the cancel button.
		assertEquals(View.VISIBLE, a.findViewById(R.id.view_btn_collect).getVisibility());
		AppDriver.click(a, R.id.view_btn_collect);
		a.onBackPressed();
		AppDriver.step();
		openPanelEntry(home, "我的收藏");
		CollectActivity favourites = driver.next(CollectActivity.class);
		ListView list = (ListView) favourites.findViewById(R.id.collect_listview);
		// Only one article was left as a favourite, after the add, remove and add again above.
		assertEquals(1, list.getAdapter().getCount());
		View item = list.getAdapter().getView(0, null, list);
		assertTrue(AppDriver.texts(item).contains("电力职工技能竞赛落幕"));
		assertTrue(item.performClick());
		NewsContentViewActivity again = driver.next(NewsContentViewActivity.class);
		pageLoaded(again, "content_template.html");
		templateFile("articleJson.js", "电力职工技能竞赛落幕");
		assertEquals(View.VISIBLE, again.findViewById(R.id.view_btn_collect_cancle).getVisibility());
		again.onBackPressed();
		// The context menu is built by hand; item 1 is the remove action, and selecting it empties
		// the list and shows the empty view.
		com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(favourites);
		item.createContextMenu(menu);
		assertEquals("移除", menu.findItem(1).getTitle().toString());
		assertTrue(favourites.onContextItemSelected(menu.findItem(1)));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.collect_empty).getVisibility());
	}

	/** With the native graphics, as the start command draws, the sheet decodes the shared picture file. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sharesTheArticle() {
		ListView list = newsList(driver.startToHome());
		NewsContentViewActivity a = tapRow(list, "光伏发电装机规模稳步增长");
		pageLoaded(a, "content_template.html");
		AppDriver.click(a, R.id.view_btn_share);
		driver.next(cn.sharesdk.onekeyshare.ShareSheetActivity.class);
		android.app.AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("光伏发电装机规模稳步增长", shadowOf(sheet).getTitle().toString());
		List<String> shown = AppDriver.texts(sheet.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("分享：光伏发电装机规模稳步增长")));
		// The share link ends with the article's id, 1004.
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("getShareArticle") && t.endsWith("/1004")));
		assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("img/news_green.png")));
		// The first sheet item opens a second dialog; its positive button sends the share and a
		// success toast is awaited.
		shadowOf(sheet).clickOnItem(0);
		AppDriver.step();
		android.app.AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(sheet, edit);
		edit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.until("the share result", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("分享成功"));

		// an article without a picture shares with the app's icon
		NewsContentViewActivity plain = tapRow(list, "电力职工技能竞赛落幕");
		pageLoaded(plain, "content_template.html");
		AppDriver.click(plain, R.id.view_btn_share);
		driver.next(cn.sharesdk.onekeyshare.ShareSheetActivity.class);
		sheet = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("电力职工技能竞赛落幕", shadowOf(sheet).getTitle().toString());
		// Without an article picture the sheet still shows a preview image, found by its tag.
		assertNotNull(sheet.getWindow().getDecorView().findViewWithTag("share_preview_image"));
		// The toast is reset so the wait below cannot pass on the first share's toast.
		ShadowToast.reset();
		shadowOf(sheet).clickOnItem(0);
		AppDriver.step();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.until("the share result", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("分享成功"));
	}

	@Test
	public void votesOnceFromTheVoteBar() {
		// The server's count for article 1010 is read first, and the test asserts on the change.
		int before = AppDriver.server().getData().votes(1010);
		NewsContentViewActivity a = openArticle("投票：你支持阶梯电价吗");
		pageLoaded(a, "content_template.html");
		assertEquals(View.VISIBLE, a.findViewById(R.id.content_vote_botom).getVisibility());
		TextView count = (TextView) a.findViewById(R.id.view_text_votecount_votebar);
		assertEquals(before + "票", count.getText().toString());
		AppDriver.click(a, R.id.view_btn_vote_votebar);
		AppDriver.until("the vote", () -> "投票成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals((before + 1) + "票", count.getText().toString());
		assertEquals(before + 1, AppDriver.server().getData().votes(1010));
		// A second vote is refused with a toast, and the server count stays one above the start.
		AppDriver.click(a, R.id.view_btn_vote_votebar);
		assertEquals("您已投过票，请勿重复投票", ShadowToast.getTextOfLatestToast());
		AppDriver.step();
		assertEquals(before + 1, AppDriver.server().getData().votes(1010));
	}

	/** Logs in from the user panel, opens the store's points-mall tab and taps the gift's row. */
	NewsContentViewActivity openGift(String phone, String password, String title) {
		HomeSideShowActivity home = driver.startToHome();
		// A null phone skips logging in.
		if (phone != null) {
			openPanelEntry(home, "登录 / 注册");
			logIn(driver.next(NewLoginActivity.class), phone, password);
		}
		// The store is opened by its menu button's id, as newsList does for news.
		assertTrue(home.findViewById(46045).performClick());
		LinearLayout tabs = AppDriver.until("the store tabs", () -> (LinearLayout) home.findViewById(R.id.ll_container));
		View tab = AppDriver.until("the points tab", () -> {
			for (int i = 0; i < tabs.getChildCount(); i++) {
				if (AppDriver.texts(tabs.getChildAt(i)).contains("积分商城")) {
					return tabs.getChildAt(i);
				}
			}
			return null;
		});
		assertTrue(tab.performClick());
		ListView list = AppDriver.until("the gifts", () -> {
			ListView lv = (ListView) home.findViewById(R.id.main_newslist);
			// The wait holds until the list contains the gift's row, since the tab's list loads
			// after the tap.
			return lv != null && lv.getAdapter() != null && row(lv, title) != null ? lv : null;
		});
		return tapRow(list, title);
	}

	@Test
	public void redeemsPointsForAGiftWithACode() {
		NewsContentViewActivity a = openGift("13800000001", "123456", "节能台灯");
		int exchanges = AppDriver.server().getData().exchanges().size();
		clickLink(pageLoaded(a, "content_template_gift.html"), "exchange:1073");
		GetExchangeCodeActivity code = driver.next(GetExchangeCodeActivity.class);
		// The index taken before the link points at the first entry added by this redeem.
		Map<String, String> kept = AppDriver.server().getData().exchanges().get(exchanges);
		assertEquals("1073", kept.get("articleId"));
		assertEquals("1", kept.get("userId"));
		// The code screen must show the uuId the server recorded.
		assertTrue(AppDriver.texts(code.getWindow().getDecorView()).contains(kept.get("uuId")));
	}

	@Test
	public void giftToBeSentTakesTheAddressAndShowsTheServersRefusal() {
		NewsContentViewActivity a = openGift("13800000002", "654321", "电力主题保温杯");
		int exchanges = AppDriver.server().getData().exchanges().size();
		clickLink(pageLoaded(a, "content_template_gift.html"), "exchange:1074");
		FillInfoActivity form = driver.next(FillInfoActivity.class);
		((EditText) form.findViewById(R.id.integralmall_fillinfo_address)).setText("");
		AppDriver.click(form, R.id.integralmall_fillinfo_affirm);
		assertEquals("请完整填写姓名、电话和地址", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.integralmall_fillinfo_name)).setText("李四");
		((EditText) form.findViewById(R.id.integralmall_fillinfo_phone)).setText("13800000002");
		((EditText) form.findViewById(R.id.integralmall_fillinfo_address)).setText("济南市历下区");
		AppDriver.click(form, R.id.integralmall_fillinfo_affirm);
		// The server refuses for want of points, so no exchange is recorded and the form stays
		// open.
		AppDriver.until("the server's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足，需要80积分"));
		assertEquals(exchanges, AppDriver.server().getData().exchanges().size());
		assertFalse(form.isFinishing());
	}

	@Test
	public void eventSignUpAsksToLogInThenSignsUp() {
		NewsContentViewActivity a = openArticle("活动：电力开放日报名");
		pageLoaded(a, "content_template.html");
		assertEquals(View.VISIBLE, a.findViewById(R.id.content_activity_control).getVisibility());
		AppDriver.click(a, R.id.join_activity);
		// The first tap, made before login, opens the login screen; after logging in, the second
		// tap opens JoinActivity.
		logIn(driver.next(NewLoginActivity.class), "13800000001", "123456");
		int joins = AppDriver.server().getData().joins().size();
		AppDriver.click(a, R.id.join_activity);
		JoinActivity join = driver.next(JoinActivity.class);
		assertTrue(AppDriver.texts(join.getWindow().getDecorView()).contains("活动：电力开放日报名"));
		// The name field is already filled from the logged-in account.
		assertEquals("张三", ((TextView) join.findViewById(R.id.name)).getText().toString());
		AppDriver.click(join, R.id.btn_submit);
		AppDriver.until("the sign-up", () -> join.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("报名成功"));
		Map<String, String> kept = AppDriver.server().getData().joins().get(joins);
		assertEquals("1009", kept.get("articleId"));
		assertEquals("张三", kept.get("name"));
		assertEquals("13800000001", kept.get("phone"));
	}
}
