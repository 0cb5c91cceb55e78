/*
 * Robolectric tests that drive the app's start through the shared AppDriver rule: launch, privacy
 * screen, splash pages, guide and home, checking what each step stores or starts. Each driver.next
 * call takes the next started screen of the given class, so the order of those calls must follow
 * the order in which the app starts screens. Some tests stop the driver's server or clear the
 * active network to force the no-config and offline paths. They restart the server in a finally
 * block so later tests find it running.
 */
package com.galvovex.shandongdianli2.activity;

import static com.galvovex.shandongdianli2.AppDriver.app;
import static com.galvovex.shandongdianli2.AppDriver.click;
import static com.galvovex.shandongdianli2.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.VideoView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.igexin.slavesdk.MessageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	/** The privacy statement is accepted, then the splash shows the image, gif and video pages. */
	@Test
	public void firstStartAcceptsPrivacyAndShowsSplashPages() {
		driver.launch();
		PrivacyActivity privacy = driver.next(PrivacyActivity.class);
		click(privacy, R.id.btn_privacy_ok);
		// Accepting stores the int 1 under acceptPrivacy in the helpMsg preferences; the decline
		// test expects 0 there.
		assertEquals(1, app().getSharedPreferences("helpMsg", 0).getInt("acceptPrivacy", 0));
		SplashActivity splash = driver.next(SplashActivity.class);
		View image = splash.findViewById(R.id.image);
		View gif = splash.findViewById(R.id.gif);
		VideoView video = (VideoView) splash.findViewById(R.id.videoView);
		until("the picture page", () -> image.getVisibility() == View.VISIBLE);
		// Wall-clock times bracket each page; the 1300 ms bound leaves 200 ms of slack below the
		// 1500 ms named in the message, as 1000 does below 1200 for the gif.
		long imageShown = System.currentTimeMillis();
		until("the gif page", () -> gif.getVisibility() == View.VISIBLE);
		long gifShown = System.currentTimeMillis();
		assertTrue("picture shown its 1500 ms", gifShown - imageShown >= 1300);
		// peekNextStartedActivity reads without removing, so an intent started later is still
		// there for driver.next.
		assertNull("the gif holds the splash", shadowOf(app()).peekNextStartedActivity());
		until("the video page", () -> video.getVisibility() == View.VISIBLE);
		assertTrue("gif shown its 1200 ms", System.currentTimeMillis() - gifShown >= 1000);
		// Forty steps let pending splash work run; the splash must still start nothing until
		// finishVideo ends the video.
		for (int i = 0; i < 40; i++) {
			AppDriver.step();
		}
		assertNull("the video holds the splash", shadowOf(app()).peekNextStartedActivity());
		AppDriver.finishVideo(video);
		driver.next(HelpActivity.class);
		ReaderApplication readApp = (ReaderApplication) app();
		// By the time the guide opens, the splash has filled the application's column lists: 新闻
		// among homeColumns, 图片 among leftColumns.
		assertTrue(names(readApp.homeColumns).contains("新闻"));
		assertTrue(names(readApp.leftColumns).contains("图片"));
	}

	/** Declining the privacy statement ends the app; the next start asks again. */
	@Test
	public void declinedPrivacyEndsTheApp() {
		driver.launch();
		PrivacyActivity privacy = driver.next(PrivacyActivity.class);
		click(privacy, R.id.btn_privacy_cancel);
		assertTrue(privacy.isFinishing());
		// getNextStartedActivity removes what it returns, so null here means cancel started no
		// screen.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals(0, app().getSharedPreferences("helpMsg", 0).getInt("acceptPrivacy", 0));
		// acceptPrivacy is still 0, so a second launch must open the privacy screen again.
		driver.launch();
		driver.next(PrivacyActivity.class);
	}

	/** Three guide pages, a tap on the last opens home; the next start skips the guide. */
	@Test
	public void guideShowsOncePerInstall() {
		driver.launch();
		click(driver.next(PrivacyActivity.class), R.id.btn_privacy_ok);
		skipSplash(driver.next(SplashActivity.class));
		HelpActivity help = driver.next(HelpActivity.class);
		ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		AppDriver.tapLastGuidePage(help);
		assertTrue(help.isFinishing());
		driver.next(HomeSideShowActivity.class);

		// launch returns the SplashActivity it opened; after one pass through the guide, the next
		// start goes from the splash straight to home.
		skipSplash(driver.launch());
		driver.next(HomeSideShowActivity.class);
	}

	/** With the server gone and no network, a second start reaches home from the cached files. */
	@Test
	public void offlineStartReadsCachedFiles() throws Exception {
		HomeSideShowActivity first = driver.startToHome();
		ReaderApplication readApp = (ReaderApplication) first.getApplication();
		List<String> homeNames = names(readApp.homeColumns);
		// Headlines are read while the first start's data is live, to compare with what the
		// offline start shows.
		List<HashMap<String, String>> headlines = DataAdapterFactory.getDataList(first, readApp.columns.get(0).getColumnID());
		// a new process: nothing of the first start left in memory
		readApp.columns = new ArrayList<Column>();
		readApp.homeColumns = new ArrayList<Column>();
		readApp.leftColumns = new ArrayList<Column>();
		readApp.arrMap = new HashMap<String, List<HashMap<String, String>>>();
		readApp.attColumnFilesCacheMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
		readApp.configServer = null;
		// The splash's static dataTopList would outlive the activity, so it is cleared like the
		// application fields.
		SplashActivity.dataTopList = null;
		AppDriver.server().stop();
		try {
			ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
			// With the server stopped and no active network, the start can only use files the
			// first start saved.
			shadowOf(cm).setActiveNetworkInfo(null);
			skipSplash(driver.launch());
			HomeSideShowActivity home = driver.next(HomeSideShowActivity.class);
			// List equality also checks order, so the cached home columns must come back in the
			// same order.
			assertEquals(homeNames, names(readApp.homeColumns));
			assertFalse(readApp.leftColumns.isEmpty());
			List<String> shown = AppDriver.texts(home.getWindow().getDecorView());
			assertTrue(shown.containsAll(homeNames));
			assertTrue(shown.contains(headlines.get(0).get("title")));
			assertTrue(shown.contains(headlines.get(1).get("title")));
		} finally {
			AppDriver.server().start();
		}
	}

	/** A first start that gets no config (the server is down) still leaves the splash for the guide. */
	@Test
	public void firstStartWithoutConfigGoesOn() throws Exception {
		// Stopping the server before the first launch means the splash never receives a config.
		AppDriver.server().stop();
		try {
			driver.launch();
			click(driver.next(PrivacyActivity.class), R.id.btn_privacy_ok);
			driver.next(SplashActivity.class);
			driver.next(HelpActivity.class);
		} finally {
			AppDriver.server().start();
		}
	}

	/**
	 * A push naming an article opens that article (its comments, not those of article 0) through the
	 * start; closing it shows the home screen.
	 */
	@Test
	public void pushedArticleOpens() throws Exception {
		driver.startToHome();
		// Article 1002 is picked for having comments, so the count shown can only match if the
		// pushed ID, not 0, was opened.
		int articleId = 1002;
		int comments = AppDriver.server().getData().comments(articleId).size();
		assertTrue(comments > 0);
		String payload = "{\"title\":\"推送新闻\",\"articleId\":\"" + articleId + "\"}";
		assertTrue(MessageManager.getInstance().deliverPayload(payload.getBytes("UTF-8")));
		// The push goes through the splash again, then home, then the article, so the driver.next
		// calls follow that order.
		skipSplash(driver.next(SplashActivity.class));
		HomeSideShowActivity home = driver.next(HomeSideShowActivity.class);
		NewsContentViewActivity article = driver.next(NewsContentViewActivity.class);
		until("the article's comment count", () -> AppDriver.texts(article.findViewById(R.id.comment_num))
				.contains(comments + "跟帖"));
		click(article, R.id.view_btn_left);
		assertTrue(article.isFinishing());
		assertNull(shadowOf(app()).getNextStartedActivity());
		// Closing the article starts nothing and leaves home as the current screen.
		assertEquals(home, driver.current());
	}

	private static void skipSplash(SplashActivity splash) {
		View skip = splash.findViewById(R.id.skip_bt);
		// The skip button is hidden at first; clicking before it shows would not take the test
		// past the splash.
		until("the skip button", () -> skip.getVisibility() == View.VISIBLE);
		skip.performClick();
	}

	/**
	 * Keeps the list's order, which the offline test's equality check relies on.
	 */
	private static List<String> names(List<Column> columns) {
		List<String> out = new ArrayList<>();
		for (Column c : columns) {
			out.add(c.getColumnName());
		}
		return out;
	}
}
