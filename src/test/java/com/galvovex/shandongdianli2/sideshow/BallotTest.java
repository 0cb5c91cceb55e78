/*
 * Exercises the vote column. openVoteColumn opens it from home, waits for at least three ballots
 * and lays the list out so the rows exist. openRow clicks a row by its title, and resultsShown
 * waits until all expected strings appear among the option texts. The tests cover a single-choice
 * vote, a multiple-choice vote, a finished ballot and the ranking screen. Vote counts are read
 * from the test server before and after a vote.
 */
package com.galvovex.shandongdianli2.sideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.SortBallotActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BallotTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private HomeSideShowActivity home;

	/** Home menu's 投票 column, then the list of ballots. */
	private ListView openVoteColumn() {
		home = driver.startToHome();
		assertTrue(home.findViewById(46046).performClick());
		AppDriver.step();
		ListView list = (ListView) home.findViewById(R.id.main_votelist);
		AppDriver.until("ballots", () -> list.getAdapter().getCount() >= 3);
		// An exact 480 px width and at most 3000 px height, then a layout; a ListView has no child
		// rows before layout, and openRow walks the children.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, 3000);
		return list;
	}

	private static void openRow(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
				// i is a child index and is used as the position; the list was laid out from the
				// top, so the two match.
				list.performItemClick(list.getChildAt(i), i, i);
				AppDriver.step();
				return;
			}
		}
		throw new AssertionError("no ballot " + title + " in " + AppDriver.texts(list));
	}

	private LinearLayout options() {
		return (LinearLayout) home.findViewById(R.id.ballot_view_group_linearlayout);
	}

	private List<String> resultsShown(String... expected) {
		// The supplier returns null until every expected string is there, so the wait goes on; it
		// then returns the texts found.
		return AppDriver.until("results", () -> {
			List<String> t = AppDriver.texts(options());
			for (String e : expected) {
				if (!t.contains(e)) {
					return null;
				}
			}
			return t;
		});
	}

	@Test
	public void voteOnBallots() {
		ListView list = openVoteColumn();
		List<String> rows = AppDriver.texts(list);
		assertTrue(rows.toString(), rows.contains("十佳供电所评选") && rows.contains("你最关心哪些用电话题"));

		// single choice: radio buttons; voting posts voteItem and shows the counts
		openRow(list, "十佳供电所评选");
		RadioGroup group = AppDriver.until("choices", () -> (RadioGroup) (options().getChildAt(0) instanceof RadioGroup ? options().getChildAt(0) : null));
		assertEquals(3, group.getChildCount());
		// The count before voting; with 5 votes the results must show "6票".
		int before = AppDriver.server().getData().votes(9003);
		AppDriver.click(home, R.id.ballot_click_vote);
		// Voting with nothing checked only shows this toast and posts no vote.
		assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
		((RadioButton) group.getChildAt(2)).setChecked(true);
		AppDriver.click(home, R.id.ballot_click_vote);
		AppDriver.until("vote counted", () -> AppDriver.server().getData().votes(9003) == before + 1);
		resultsShown("黄岛供电所", (before + 1) + "票");
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		// After voting the vote button is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.ballot_click_vote).getVisibility());

		// multiple choice: check boxes, two options in one vote
		AppDriver.click(home, R.id.ballot_back_vote);
		openRow(list, "你最关心哪些用电话题");
		CheckBox first = AppDriver.until("choices", () -> (CheckBox) (options().getChildAt(0) instanceof CheckBox ? options().getChildAt(0) : null));
		int price = AppDriver.server().getData().votes(9011);
		int safety = AppDriver.server().getData().votes(9013);
		// The first and third check boxes are ticked and one click posts both, so each count rises
		// by one.
		first.setChecked(true);
		((CheckBox) options().getChildAt(2)).setChecked(true);
		AppDriver.click(home, R.id.ballot_click_vote);
		resultsShown("电价", (price + 1) + "票", "用电安全", (safety + 1) + "票");

		// a finished ballot shows its results, no vote button
		AppDriver.click(home, R.id.ballot_back_vote);
		openRow(list, "去年最受欢迎的栏目");
		// A finished ballot shows its fixed counts and no vote button.
		resultsShown("要闻", "31票", "便民", "40票");
		assertEquals(View.GONE, home.findViewById(R.id.ballot_click_vote).getVisibility());
	}

	@Test
	public void rankingSortsOptionsByVotes() {
		ListView list = openVoteColumn();
		openRow(list, "去年最受欢迎的栏目");
		resultsShown("要闻", "31票", "便民", "40票", "视频", "12票");
		AppDriver.click(home, R.id.ballot_rank_btn);
		SortBallotActivity rank = driver.next(SortBallotActivity.class);
		ViewGroup ranked = (ViewGroup) rank.findViewById(R.id.sort_ballot_list);
		ranked.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
		ranked.layout(0, 0, 480, 3000);
		List<String> shown = AppDriver.texts(ranked);
		// The ranking lists options by votes, highest first: 40, 31, 12. subList starting at "便民"
		// skips the screen's other texts.
		assertEquals(Arrays.asList("便民", "40", "要闻", "31", "视频", "12"), shown.subList(shown.indexOf("便民"), shown.size()));
	}
}
