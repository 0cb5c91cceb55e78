/*
 * Tests the 互动 tab of the news column: the appraisal list, the 咨询 question list, and opening a
 * question to see its replies, praise it and reach the comment screen. It also provides static
 * helpers that other tests import. list finds a shown ListView by the exact class of its unwrapped
 * adapter, and rows and row read row texts by building every adapter position fresh. These helpers
 * read through the adapter, not the laid-out children, so they also see rows that are off screen.
 */
package com.galvovex.shandongdianli2.sideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.AppraisalAndAskAnswerContent;
import com.galvovex.shandongdianli2.activity.CommentCommitActivity;
import com.galvovex.shandongdianli2.adapter.InteractAdapter;
import com.galvovex.shandongdianli2.adapter.QuestionAdapter;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 新闻 → 互动 tab: appraisal and Q&A lists; an item opens with its replies, praise and comment. */
@RunWith(RobolectricTestRunner.class)
public class DoubleColumnsFragmentTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void questionOpensWithRepliesAndPraise() throws Exception {
		HomeSideShowActivity home = driver.startToHome();
		View root = home.getWindow().getDecorView();
		// until keeps polling until the lookup is non-null and then returns it, so the click
		// happens only once view 23743 exists.
		AppDriver.<View>until("the 新闻 menu button", () -> home.findViewById(23743)).performClick();
		AppDriver.until("the 互动 tab", () -> AppDriver.withText(root, "互动")).performClick();
		// the appraisal list first
		ListView appraisals = AppDriver.until("the appraisal list", () -> list(root, InteractAdapter.class));
		AppDriver.until("appraisals", () -> rows(appraisals).contains("点评：营业厅服务热情周到"));
		AppDriver.until("the 咨询 tab", () -> AppDriver.withText(root, "咨询")).performClick();
		ListView questions = AppDriver.until("the question list", () -> list(root, QuestionAdapter.class));
		AppDriver.until("questions", () -> rows(questions).contains("问：家里跳闸了该怎么办？"));
		// The question rows are expected to include the asker's label as well as the question
		// text.
		assertTrue(rows(questions).toString(), rows(questions).contains("新用户"));

		// Row 0 is built through the unwrapped adapter and clicked directly, so the click listener
		// must be set on the row view itself.
		View item = adapter(questions).getView(0, null, questions);
		assertTrue(item.performClick());
		AppraisalAndAskAnswerContent content = driver.next(AppraisalAndAskAnswerContent.class);
		ListView replies = (ListView) content.findViewById(R.id.appraisalandaskanswer_listview);
		AppDriver.until("the netizen reply", () -> rows(replies).toString().contains("跳闸多半是电器漏电"));

		// The server's like count for article 1044 is read before the click, so the assert expects
		// exactly one more.
		int likes = AppDriver.server().getData().likes(1044);
		AppDriver.click(content, R.id.appraisalandaskanswer_bottom_praise);
		// The cancel-praise button turning visible is the sign that the praise request came back.
		AppDriver.until("the praised state",
				() -> content.findViewById(R.id.appraisalandaskanswer_bottom_praise_cancle).getVisibility() == View.VISIBLE);
		assertEquals(likes + 1, AppDriver.server().getData().likes(1044));

		AppDriver.click(content, R.id.appraisalandaskanswer_bottom_comment);
		CommentCommitActivity comment = driver.next(CommentCommitActivity.class);
		// The comment screen must receive the same id 1044 that was praised, passed as the
		// "newsid" extra.
		assertEquals(1044, comment.getIntent().getIntExtra("newsid", 0));
	}

	public static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		// A list with header or footer views wraps its adapter in HeaderViewListAdapter.
		// Unwrapping lets the class check and the row loops see the app's own adapter, without
		// header positions.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The shown list whose rows come from an adapter of exactly this class (also for other tests). */
	public static ListView list(View v, Class<?> cls) {
		// Hidden subtrees are skipped, so the list of a tab that is not showing is never returned
		// even if it holds the right adapter.
		if (!v.isShown()) {
			return null;
		}
		// The class is compared with ==, not instanceof, so a subclass of cls does not match.
		if (v instanceof ListView && adapter((ListView) v) != null && adapter((ListView) v).getClass() == cls) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// The search is depth-first in child order, and the first match wins.
				ListView found = list(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of every row of a list. */
	public static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		Adapter a = adapter(list);
		// Each position is built with a null convertView, so every row is inflated afresh,
		// including rows that are off screen. A list with no adapter yields an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.addAll(AppDriver.texts(a.getView(i, null, list)));
		}
		return out;
	}

	/** The row of a list that shows this text. */
	public static View row(ListView list, String text) {
		Adapter a = adapter(list);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Returns the first row whose texts contain the text, as a freshly built view that is
			// not attached to the list.
			View v = a.getView(i, null, list);
			if (AppDriver.texts(v).contains(text)) {
				return v;
			}
		}
		return null;
	}
}
