/*
 * Exercises the comment screens of articles and picture sets against the shared news server. A
 * test reaches an article from the home screen with tapRow or article, acts through the comment
 * screens, and checks the server's stored comments with onServer. post() and direct like requests
 * create server data beforehand. Because the server outlives a test and keeps every comment, each
 * text gets the run suffix so it can be told apart from older ones. The tests read index 0 of a
 * server list as the most recent comment. After each test, the static login flags are cleared so
 * later tests start logged out.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.XDKBCommentListActivity;
import com.galvovex.shandongdianli2.provider.NewsCommentHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Comments (jobs J14, J15): write one, the paged list, hot and newest with likes, the count on the article. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	/**
	 * A suffix such as "#4271", from the clock's nanoseconds modulo 100000, marks this test's
	 * comments apart from those left by earlier tests.
	 */
	final String run = "#" + System.nanoTime() % 100000;

	/** From the home screen: the news column, then a tap on the list row with this title. */
	void tapRow(HomeSideShowActivity home, String title) {
		// The view with this id must take the click, or the test fails here.
		assertTrue(home.findViewById(23743).performClick());
		View row = AppDriver.until("the row " + title, () -> {
			ListView lv = (ListView) home.findViewById(R.id.main_newslist);
			Adapter a = lv == null ? null : lv.getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				// Rows are built fresh through the adapter with no recycled view, so every item is
				// checked even if it is off screen. Only rows with a click listener count, which
				// leaves out rows that merely contain the title.
				View v = a.getView(i, null, lv);
				if (v.hasOnClickListeners() && AppDriver.texts(v).contains(title)) {
					return v;
				}
			}
			return null;
		});
		row.performClick();
		AppDriver.step();
	}

	NewsContentViewActivity article(HomeSideShowActivity home, String title) {
		tapRow(home, title);
		return driver.next(NewsContentViewActivity.class);
	}

	static List<Map<String, Object>> onServer(int articleId) {
		return AppDriver.server().getData().comments(articleId);
	}

	/** The user comes back to a screen: it is paused and resumed. */
	void backTo(Activity a) {
		// Only the controller of the given screen is paused and resumed, so its onResume reloads
		// what it shows.
		for (ActivityController<? extends Activity> c : driver.opened) {
			if (c.get() == a) {
				c.pause().resume();
				AppDriver.step();
			}
		}
	}

	/** Posts comments as the app's comment screen does (test setup). */
	static int post(int articleId, String text) throws Exception {
		ArrayList<NameValuePair> items = new ArrayList<NameValuePair>();
		items.add(new BasicNameValuePair("articleId", String.valueOf(articleId)));
		items.add(new BasicNameValuePair("commentInfo", text));
		items.add(new BasicNameValuePair("userName", "读者"));
		// Goes through the same ReaderHelper.submitComment call and commentServer the app uses.
		// The reply is JSON whose commentId is returned.
		String reply = ReaderHelper.submitComment(AppDriver.app(), ((ReaderApplication) AppDriver.app()).commentServer, items);
		return new JSONObject(reply).getInt("commentId");
	}

	static String count(Activity article) {
		// The count reads as the number followed by the label, for example "3跟帖" for three
		// comments.
		return ((TextView) article.findViewById(R.id.comment_num)).getText().toString();
	}

	@Test
	public void postsACommentFromTheArticle() {
		NewsContentViewActivity article = article(driver.startToHome(), "光伏发电装机规模稳步增长");
		int before = onServer(1004).size();
		AppDriver.click(article, R.id.view_btn_comment);
		CommentCommitActivity commit = driver.next(CommentCommitActivity.class);
		EditText name = (EditText) commit.findViewById(R.id.set_comment_edittext);
		// For a user who is not logged in, the name field starts with a default name.
		assertEquals("网友", name.getText().toString());

		AppDriver.click(commit, R.id.comment_btn_right);
		// An empty comment is refused with a toast and never sent, so the screen stays open and
		// the server count is unchanged.
		assertEquals("不能发表空评论!", ShadowToast.getTextOfLatestToast());
		assertFalse(commit.isFinishing());
		assertEquals(before, onServer(1004).size());

		name.setText("小王");
		((EditText) commit.findViewById(R.id.comment_init_edit)).setText("装机规模喜人" + run);
		AppDriver.click(commit, R.id.comment_btn_right);
		AppDriver.until("the comment screen to close", commit::isFinishing);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		// The new comment is expected at index 0 of the server list, with the name typed into the
		// name field.
		Map<String, Object> posted = onServer(1004).get(0);
		assertEquals("装机规模喜人" + run, posted.get("content"));
		assertEquals("小王", posted.get("userName"));
	}

	@Test
	public void commentListOfAPictureSetPagesByTen() throws Exception {
		tapRow(driver.startToHome(), "图集：巡线工人的一天");
		ImageViewActivity pictures = driver.next(ImageViewActivity.class);
		// Eleven comments are always more than one page of ten, whatever earlier tests left, so a
		// more button must appear.
		for (int i = 0; i < 11; i++) {
			post(1006, "好图" + i + run);
		}
		int total = onServer(1006).size();
		AppDriver.click(pictures, R.id.imageButton_comment);
		CommentListActivity list = driver.next(CommentListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.comment_list);
		// The ListView wraps the comment adapter to add the footer, so counts are read from the
		// wrapped adapter.
		Adapter comments = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		AppDriver.until("the first page", () -> comments.getCount() == 10);
		// The list shows newest first, so the eleventh comment posted heads the first page.
		assertTrue(AppDriver.texts(comments.getView(0, null, lv)).contains("好图10" + run));
		// The footer is the last item of the wrapping adapter. The wait ends once it is attached
		// and visible.
		View more = AppDriver.until("the more button", () -> lv.getFooterViewsCount() == 1 && lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).getVisibility() == View.VISIBLE
				? lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv) : null);
		assertTrue(AppDriver.texts(more).contains("更多评论"));
		more.performClick();
		AppDriver.until("the next page", () -> comments.getCount() == total);
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < total; i++) {
			ids.add(((Comment) comments.getItem(i)).getCommentId());
		}
		// Distinct ids across both pages mean the second page did not repeat the first. Once
		// everything is loaded the footer is removed.
		assertEquals(total, ids.size());
		assertEquals(0, lv.getFooterViewsCount());

		AppDriver.click(list, R.id.view_btn_commentlist);
		// The comment button passes the picture set's id as an int extra named newsid. The back
		// button returns to the picture screen with it as the string extra fileId.
		assertEquals(1006, driver.next(CommentCommitActivity.class).getIntent().getIntExtra("newsid", 0));
		AppDriver.click(list, R.id.view_btn_left);
		assertEquals("1006", driver.next(ImageViewActivity.class).getIntent().getStringExtra("fileId"));
	}

	@Test
	public void hotCommentsAboveTheNewestAndLikes() throws Exception {
		NewsContentViewActivity article = article(driver.startToHome(), "视频：无人机巡检输电线路");
		int[] ids = new int[21];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = post(1007, "跟帖" + i + run);
		}
		String server = ((ReaderApplication) AppDriver.app()).commentServer;
		// Comment 1 is liked once, comment 2 twice and comment 3 three times. The hot block should
		// therefore list comment 3 first, then comment 2.
		for (int likes = 1; likes <= 3; likes++) {
			for (int n = 0; n < likes; n++) {
				new HttpUtils().doRequestGet2(server + "great?commentId=" + ids[likes]);
			}
		}
		AppDriver.click(article, R.id.comment_num);
		XDKBCommentListActivity list = driver.next(XDKBCommentListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.comment_list);
		AppDriver.until("hot comments", () -> lv.getAdapter().getCount() > 12);
		Adapter a = lv.getAdapter();
		// Row 0 is the hot-block header and the liked comments follow it.
		assertEquals("热门跟帖", AppDriver.texts(a.getView(0, null, lv)).get(0));
		assertTrue(AppDriver.texts(a.getView(1, null, lv)).contains("跟帖3" + run));
		assertTrue(AppDriver.texts(a.getView(2, null, lv)).contains("跟帖2" + run));
		// The newest block starts after a second header, whose position depends on how many hot
		// rows the app shows. The scan starts at row 3 and moves down until the row before holds
		// that header.
		int newest = 4;
		while (!AppDriver.texts(a.getView(newest - 1, null, lv)).contains("最新跟帖")) {
			newest++;
		}
		View row = a.getView(newest, null, lv);
		assertTrue(AppDriver.texts(row).contains("跟帖20" + run));

		row.findViewById(R.id.newcomment_great_image).performClick();
		TextView likes = (TextView) row.findViewById(R.id.newcomment_time_text);
		// The count is read from the row's newcomment_time_text view and must become "1" after the
		// tap.
		AppDriver.until("the like counted", () -> likes.getText().toString().equals("1"));
		assertEquals(1, onServer(1007).get(0).get("great"));
		// The like is also recorded locally by comment id. Because of that, a row built again
		// hides its like button, so a comment cannot be liked twice.
		assertNotNull(new NewsCommentHelper(list).select(ids[20]));
		assertEquals(View.GONE, a.getView(newest, null, lv).findViewById(R.id.newcomment_great_image).getVisibility());
	}

	@Test
	public void loggedInCommentUsesTheNicknameAndEarnsPoints() {
		HomeSideShowActivity home = driver.startToHome();
		home.showRightMenu();
		AppDriver.step();
		ListView menu = (ListView) home.findViewById(R.id.right_list);
		// Item 0 of the right menu's list opens the login screen.
		menu.performItemClick(null, 0, 0);
		NewLoginActivity login = driver.next(NewLoginActivity.class);
		((EditText) login.findViewById(R.id.login_phone)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_password)).setText("654321");
		AppDriver.click(login, R.id.loginBtn);
		AppDriver.until("logged in", login::isFinishing);
		backTo(home);
		// Closes the side menu so the content, and the news column, is shown again.
		home.showContent();

		NewsContentViewActivity article = article(home, "光伏发电装机规模稳步增长");
		AppDriver.click(article, R.id.view_btn_comment);
		CommentCommitActivity commit = driver.next(CommentCommitActivity.class);
		// When logged in, the name field starts with the account's nickname instead of the
		// default.
		assertEquals("巡线员", ((EditText) commit.findViewById(R.id.set_comment_edittext)).getText().toString());
		((EditText) commit.findViewById(R.id.comment_init_edit)).setText("线路巡检辛苦" + run);
		AppDriver.click(commit, R.id.comment_btn_right);
		AppDriver.until("the comment screen to close", commit::isFinishing);
		// A logged-in comment earns points, shown in the toast, and is stored on the server under
		// the user's id, "2" for this account.
		assertEquals("评论成功！+2积分", ShadowToast.getTextOfLatestToast());
		assertEquals("2", onServer(1004).get(0).get("userId"));
	}

	@After
	public void logOut() {
		// These flags are static and survive into the next test, so a log-in made here must not
		// leak out.
		ReaderApplication.isLogin = false;
		NewLoginActivity.isLogin = false;
	}

	@Test
	public void articleShowsTheCommentCountAfterAPost() {
		NewsContentViewActivity article = article(driver.startToHome(), "电力职工技能竞赛落幕");
		int before = onServer(1005).size();
		// The article shows the server's current count, however many comments earlier tests left
		// on it.
		AppDriver.until("the count", () -> count(article).equals(before + "跟帖"));

		AppDriver.click(article, R.id.comment_num);
		XDKBCommentListActivity list = driver.next(XDKBCommentListActivity.class);
		AppDriver.click(list, R.id.comment_btn_right);
		CommentCommitActivity commit = driver.next(CommentCommitActivity.class);
		((EditText) commit.findViewById(R.id.comment_init_edit)).setText("技能比武精彩" + run);
		AppDriver.click(commit, R.id.comment_btn_right);
		AppDriver.until("the comment screen to close", commit::isFinishing);

		backTo(list);
		AppDriver.until("the new comment in the list", () -> AppDriver.texts(list.findViewById(R.id.comment_list)).contains("技能比武精彩" + run));
		List<String> shown = AppDriver.texts(list.findViewById(R.id.comment_list));
		// With only a few comments no hot block is shown, so the list starts with the
		// newest-comments header.
		assertEquals("few comments: no hot block", "最新跟帖", shown.get(0));
		assertFalse(shown.contains("热门跟帖"));
		backTo(article);
		assertEquals(before + 1, onServer(1005).size());
		// Going back to the article must bring the count up by one to match the server.
		AppDriver.until("the new count", () -> count(article).equals((before + 1) + "跟帖"));
	}
}
