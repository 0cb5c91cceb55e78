/*
 * Tests the member centre of a logged-in user. Before each test it clears the login flags, logs in
 * through the right panel, and waits for the login screen to finish. The tests then post data
 * straight to the test server and open a panel entry, whose member centre must show a row with
 * that data. Posted texts carry System.nanoTime, so the row found belongs to this run.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The member centre of a logged-in user, opened from the entries of the right panel. */
@RunWith(RobolectricTestRunner.class)
public class MyMemberCenterActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	/**
	 * Set by logIn and used by openEntry to reach the right panel's list.
	 */
	private HomeSideShowActivity home;

	@Before
	public void logIn() {
		// Both static login flags are cleared, so the panel offers login even if an earlier test
		// left a user logged in.
		ReaderApplication.isLogin = false;
		NewLoginActivity.isLogin = false;
		home = driver.startToHome();
		AppDriver.click(home, R.id.home_slideright);
		AppDriver.click(home, R.id.right_login);
		NewLoginActivity login = driver.next(NewLoginActivity.class);
		((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		// The toast is reset so the wait below only passes on this login's toast, not one left
		// from starting the app.
		ShadowToast.reset();
		AppDriver.click(login, R.id.loginBtn);
		AppDriver.until("logged in", () -> ShadowToast.getTextOfLatestToast() != null && login.isFinishing());
		AppDriver.step();
	}

	/** Taps the panel entry with this title and opens the member centre it starts. */
	@SuppressWarnings("unchecked")
	private MyMemberCenterActivity openEntry(String title) {
		ListView list = (ListView) home.findViewById(R.id.right_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The panel adapter's items are HashMaps keyed by title, which is why the cast is
			// unchecked.
			if (title.equals(((HashMap<String, String>) list.getAdapter().getItem(i)).get("title"))) {
				list.performItemClick(null, i, i);
				return driver.next(MyMemberCenterActivity.class);
			}
		}
		// No entry with that title was found, so the test fails.
		throw new AssertionError("no entry " + title);
	}

	/** Waits until the list of the centre shows a row with this text. */
	private static View rowWith(MyMemberCenterActivity centre, int listId, String text) {
		ViewGroup list = (ViewGroup) centre.findViewById(listId);
		return AppDriver.until("a row with " + text, () -> {
			// The null check and loop run again on every poll by until, so rows that appear after
			// loading are still found.
			for (int i = 0; list != null && i < list.getChildCount(); i++) {
				if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
			return null;
		});
	}

	/** What another screen posts for the user (an exchange, a tip, an event sign-up). */
	private static void post(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		// The pairs are read two at a time, as name then value, and only the values are
		// URL-encoded in UTF-8: ("a", "x y") gives a=x+y. An odd count throws an out-of-bounds
		// error.
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8090/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		// The server must answer 200 and a body containing success set to true; otherwise the test
		// fails before the centre is opened.
		assertEquals(200, c.getResponseCode());
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"success\":\"true\""));
	}

	@Test
	public void myCommentsOpenTheirArticle() throws Exception {
		// The timestamp makes the comment unique, so rowWith cannot match a comment from an
		// earlier run.
		String text = "抢修很及时" + System.nanoTime();
		post("comment/comment", "articleId", "1002", "commentInfo", text, "userName", "电力读者", "userId", "1");
		MyMemberCenterActivity centre = openEntry("我的评论");
		assertEquals("我的评论", ((TextView) centre.findViewById(R.id.title_view_title)).getText());
		rowWith(centre, R.id.member_center_mycomment_lv, text).performClick();
		// The activity start is polled, because the click may start it later.
		Intent article = AppDriver.until("the article", () -> shadowOf(AppDriver.app()).getNextStartedActivity());
		assertEquals(NewsContentViewActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(1002, article.getIntExtra("theNewsID", 0));
		assertTrue(article.getStringExtra("theContentUrl").endsWith("getArticleContent?articleId=1002"));
		assertTrue(article.getBooleanExtra("isMyComment", false));
	}

	@Test
	public void myOrdersTipsAndEventsShowWhatTheUserPosted() throws Exception {
		String tip = "变压器异响" + System.nanoTime();
		// The exchange posted for article 1073 is the one the order row checked below shows as
		// 节能台灯.
		post("cms/commitIntegral", "userId", "1", "articleId", "1073", "address", "济南");
		post("disclosure/informInfo", "userId", "1", "title", tip, "content", tip);
		post("activity/joinActivity", "userId", "1", "articleId", "1009", "name", "张三", "phone", "13800000001");

		MyMemberCenterActivity orders = openEntry("我的订单");
		List<String> order = AppDriver.texts(rowWith(orders, R.id.listView, "节能台灯"));
		// The row's second text is the exchange code.
		assertTrue(order.toString(), order.get(1).startsWith("兑换码：EX"));
		// The orders screen is finished so that the next openEntry picks up the next member
		// centre.
		orders.finish();

		rowWith(openEntry("我的爆料"), R.id.listView, tip);
		List<String> event = AppDriver.texts(rowWith(openEntry("我的活动"), R.id.listView, "活动：电力开放日报名"));
		// The event row's third text holds its status.
		assertTrue(event.toString(), event.get(2).startsWith("进行中"));
	}
}
