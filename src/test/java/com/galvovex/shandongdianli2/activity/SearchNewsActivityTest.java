/*
 * Exercises the search screen reached from the right panel. It covers keyword validation, a first
 * page of results with the keyword highlighted, the footer that loads the next page, opening a
 * result's article and moving to the next one, matching on every word, and the note shown when
 * nothing is found. Results are read from the screen's static mData list, which holds the current
 * search's rows. The article's text is checked through the file that its web template reads.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchNewsActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void searchesPagesAndReadsResults() throws Exception {
		SearchNewsActivity search = RightPanel.open(driver, "搜索", SearchNewsActivity.class);
		ListView list = (ListView) search.findViewById(R.id.lv_search_searchresult);

		// an empty keyword is refused
		AppDriver.click(search, R.id.bt_search_searchbt);
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		// A null adapter shows that no search ran for the empty keyword.
		assertNull(list.getAdapter());

		EditText keyword = (EditText) search.findViewById(R.id.et_search_keyword);
		// the user taps the text box (Robolectric's activity keeps the focus apart from the views)
		keyword.requestFocus();
		shadowOf(search).setCurrentFocus(keyword);
		keyword.setText("电");
		AppDriver.click(search, R.id.bt_search_searchbt);
		AppDriver.until("results", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ListAdapter a = list.getAdapter();
		int first = SearchNewsActivity.mData.size();
		// With the test data, a search for "电" fills exactly one page of 20 results.
		assertEquals(20, first);
		for (int i = 0; i < first; i++) {
			assertTrue(SearchNewsActivity.mData.get(i).get("title").contains("电"));
		}
		// the keyword is highlighted in the shown title
		int h = list.getHeaderViewsCount();
		View row = a.getView(h, null, list);
		assertNotNull("a title with the keyword marked " + AppDriver.texts(row), highlighted(row));

		// "more" shows the next page
		assertEquals(1, list.getFooterViewsCount());
		// The single footer is the "more" row, at the adapter's last position.
		View more = a.getView(a.getCount() - 1, null, list);
		assertTrue(more.performClick());
		// The comparison uses the first page's size captured earlier, so the wait ends only when
		// the second page has been appended.
		AppDriver.until("the next page", () -> SearchNewsActivity.mData.size() > first);

		// a result opens its article; next follows the results
		a.getView(h, null, list).performClick();
		// driver.next returns the article screen that the tap on the first result started.
		NewsContentViewActivity article = driver.next(NewsContentViewActivity.class);
		assertShows(article, SearchNewsActivity.mData.get(0).get("title"));
		View next = article.findViewById(R.id.slide_to_left);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart form a tap on the next button; the
		// article should then show the second result.
		next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		next.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertShows(article, SearchNewsActivity.mData.get(1).get("title"));
	}

	@Test
	public void everyWordMustMatchAndNoResultIsSaid() {
		SearchNewsActivity search = RightPanel.open(driver, "搜索", SearchNewsActivity.class);
		ListView list = (ListView) search.findViewById(R.id.lv_search_searchresult);
		EditText keyword = (EditText) search.findViewById(R.id.et_search_keyword);
		keyword.requestFocus();
		shadowOf(search).setCurrentFocus(keyword);

		// The two words are separated by a full-width space, and only titles that contain both
		// words are expected.
		keyword.setText("光伏　装机");
		AppDriver.click(search, R.id.bt_search_searchbt);
		AppDriver.until("results", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(1, SearchNewsActivity.mData.size());
		assertEquals("光伏发电装机规模稳步增长", SearchNewsActivity.mData.get(0).get("title"));
		// A single result leaves no further page, so no "more" footer is added.
		assertEquals(0, list.getFooterViewsCount());
		TextView title = highlighted(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "装机");
		assertNotNull(title);
		// Two colour spans are expected in the title, one for each searched word.
		assertEquals(2, ((Spanned) title.getText()).getSpans(0, title.length(), ForegroundColorSpan.class).length);

		keyword.setText("没有这条新闻");
		AppDriver.click(search, R.id.bt_search_searchbt);
		View none = search.findViewById(R.id.ll_search_no_result);
		AppDriver.until("the no-result note", () -> none.getVisibility() == View.VISIBLE);
		// A search with no match also empties mData, so nothing is left from the previous search.
		assertTrue(SearchNewsActivity.mData.isEmpty());
	}

	/** The article page's template reads articleJson.js: waits until it holds the title. */
	private static void assertShows(NewsContentViewActivity article, String title) {
		AppDriver.until("the article " + title, () -> {
			File f = new File(article.getFilesDir(), "FounderReader/localClientTemplate/articleJson.js");
			try {
				// Any read error counts as "not yet", and the poll tries again until the template
				// file holds the title.
				return f.exists() && new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(title);
			} catch (Exception e) {
				return false;
			}
		});
	}

	private static TextView highlighted(View v) {
		return highlighted(v, "电");
	}

	/**
	 * A depth-first search that returns the first TextView whose text carries a
	 * ForegroundColorSpan covering exactly the given word, or null when there is none.
	 */
	private static TextView highlighted(View v, String word) {
		if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
			Spanned s = (Spanned) ((TextView) v).getText();
			for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
				if (word.equals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString())) {
					return (TextView) v;
				}
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = highlighted(g.getChildAt(i), word);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
