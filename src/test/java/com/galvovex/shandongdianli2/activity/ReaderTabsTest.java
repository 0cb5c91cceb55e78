package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.multistyle.GlobalLabel;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReaderTabsTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private FeatureFlags flags;

	/**
	 * LocalActivityManager starts tab screens through ActivityThread.startActivityNow, which on API 35
	 * first asks the SDK-sandbox check for the system context Robolectric lacks; with the
	 * sandbox-activity flag off (as on devices without the SDK sandbox) the screens start as on a device.
	 */
	@Before
	public void noSdkSandbox() {
		flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		FakeFeatureFlagsImpl off = new FakeFeatureFlagsImpl(flags);
		off.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", off);
	}

	@After
	public void restoreFlagsAndModel() {
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		GlobalLabel.SetModel("0");
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_bar_text)).getText().toString();
	}

	/** A screen the host started in its content area. */
	private static Activity tab(AndroidReader reader, String id) {
		return AppDriver.until(id, () -> reader.getLocalActivityManager().getActivity(id));
	}

	private static View shown(Activity a, int id) {
		return AppDriver.until("view shown", () -> {
			View v = a.findViewById(id);
			return v != null && v.isShown() ? v : null;
		});
	}

	private static void tapColumn(GridView grid, String name) {
		AppDriver.layout(grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (AppDriver.texts(grid.getChildAt(i)).contains(name)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				AppDriver.step();
				return;
			}
		}
		throw new AssertionError(name + " not in " + AppDriver.texts(grid));
	}

	/**
	 * Launcher, privacy, splash, guide with the tab model (R.string.model "2"): the guide's last page
	 * starts the tab host; threeLevel stands for R.string.is_app_columns_three "1", which the splash read.
	 */
	private AndroidReader startTabModel(boolean threeLevel) {
		HelpActivity help = driver.startToGuide();
		GlobalLabel.SetModel("2");
		((ReaderApplication) AppDriver.app()).isColumnThree = threeLevel;
		AppDriver.tapLastGuidePage(help);
		Intent started = AppDriver.until("the tab host", () -> shadowOf(AppDriver.app()).getNextStartedActivity());
		assertEquals(AndroidReader.class.getName(), started.getComponent().getClassName());
		ActivityController<AndroidReader> host = Robolectric.buildActivity(AndroidReader.class, started).create();
		driver.opened.add(host);
		AndroidReader reader = host.get();
		// Robolectric's Activity shadow answers getParent() from its own field, which only the test can set
		shadowOf(reader.getLocalActivityManager().getCurrentActivity()).setParent(reader);
		host.start().postCreate(null).resume().visible();
		return reader;
	}

	/** The shipped two-level columns: the column tab lists the first-level columns with their articles. */
	@Test
	public void tabModelListsTheColumnsAndMore() throws Exception {
		AndroidReader reader = startTabModel(false);
		Activity lists = tab(reader, "NewsListActivity");
		View pager = shown(lists, R.id.vp);
		List<String> tabs = AppDriver.until("tabs", () -> {
			List<String> t = AppDriver.texts(lists.findViewById(R.id.main_column));
			return t.isEmpty() ? null : t;
		});
		assertEquals(tabs.toString(), Arrays.asList("新闻", "图片", "本地"), tabs.subList(0, 3));
		AppDriver.until("articles", () -> AppDriver.texts(pager).contains("全省电网迎峰度夏负荷创新高"));

		reader.findViewById(R.id.reader_tab_more).performClick();
		AppDriver.step();
		List<String> more = AppDriver.texts(shown(tab(reader, "MoreActivity"), R.id.more_listview));
		assertTrue(more.toString(), more.contains("意见反馈"));
	}

	/** Three-level columns: the grid of first-level columns opens a column's lists, or the image grid. */
	@Test
	public void tabsGridListsAndImages() throws Exception {
		AndroidReader reader = startTabModel(true);
		GridView grid = (GridView) shown(tab(reader, "NewsColumnSecondActivity"), R.id.grid_columns);
		View progress = reader.findViewById(R.id.title_bar_progress_view);
		View refresh = reader.findViewById(R.id.title_bar_refresh);
		AppDriver.until("loaded", () -> progress.getVisibility() == View.GONE && refresh.getVisibility() == View.VISIBLE);

		// the refresh button reloads the columns with the progress in the title bar
		ShadowToast.reset();
		refresh.performClick();
		AppDriver.until("refreshed", () -> "更新成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, progress.getVisibility());

		// a column of the grid opens its pages of lists: a tab per sub-column, the first one's articles
		tapColumn(grid, "新闻");
		assertEquals("新闻", title(reader));
		assertEquals(View.VISIBLE, reader.findViewById(R.id.btn_back_columns).getVisibility());
		Activity lists = tab(reader, "NewsListActivity");
		View pager = shown(lists, R.id.vp);
		AppDriver.until("articles", () -> AppDriver.texts(pager).contains("全省电网迎峰度夏负荷创新高"));
		List<String> tabs = AppDriver.texts(lists.findViewById(R.id.main_column));
		assertEquals(tabs.toString(), "要闻", tabs.get(0));
		assertTrue(tabs.toString(), tabs.contains("频道") && !tabs.contains("图片"));

		// back to the grid; the image column opens the image grid
		reader.findViewById(R.id.btn_back_columns).performClick();
		AppDriver.step();
		assertEquals(View.GONE, reader.findViewById(R.id.btn_back_columns).getVisibility());
		tapColumn((GridView) shown(tab(reader, "NewsColumnSecondActivity"), R.id.grid_columns), "图片");
		Activity images = tab(reader, "ImageGridActivity");
		AppDriver.until("pictures", () -> AppDriver.texts(images.getWindow().getDecorView()).contains("图集：巡线工人的一天"));
		assertTrue(images.findViewById(R.id.side_mainnews_fragment_container) != null);
	}

	/**
	 * A column whose sub-columns the start did not fetch (本地, with the city columns): the list screen
	 * downloads them and then shows their tabs. Opened again, the city filter (compareToColumn, from
	 * webColumn.plist) keeps the all-city tabs and those of the current city, 济南 by default.
	 */
	@Test
	public void localColumnDownloadsItsTabsThenKeepsTheCitysOnes() throws Exception {
		AndroidReader reader = startTabModel(true);
		tapColumn((GridView) shown(tab(reader, "NewsColumnSecondActivity"), R.id.grid_columns), "本地");
		Activity lists = tab(reader, "NewsListActivity");
		View pager = shown(lists, R.id.vp);
		List<String> tabs = AppDriver.until("tabs", () -> {
			List<String> t = AppDriver.texts(lists.findViewById(R.id.main_column));
			return t.isEmpty() ? null : t;
		});
		assertEquals(tabs.toString(), "本地要闻", tabs.get(0));
		AppDriver.step();
		assertEquals(tabs.size(), ((android.support.v4.view.ViewPager) pager).getAdapter().getCount());

		reader.findViewById(R.id.btn_back_columns).performClick();
		AppDriver.step();
		tapColumn((GridView) shown(tab(reader, "NewsColumnSecondActivity"), R.id.grid_columns), "本地");
		Activity again = tab(reader, "NewsListActivity");
		AppDriver.until("the city's tabs", () -> Arrays.asList("本地要闻", "济南").equals(
				AppDriver.texts(again.findViewById(R.id.main_column))));
	}

	/**
	 * Two pages side by side that both have more articles (要闻, then 频道): the list shown to its
	 * end holds the more footer.
	 */
	@Test
	public void moreFooterFollowsThePageShown() throws Exception {
		AndroidReader reader = startTabModel(true);
		tapColumn((GridView) shown(tab(reader, "NewsColumnSecondActivity"), R.id.grid_columns), "新闻");
		ViewPager pager = (ViewPager) shown(tab(reader, "NewsListActivity"), R.id.vp);
		ListView news = page(pager, "全省电网迎峰度夏负荷创新高");
		toTheEnd(news);
		pager.setCurrentItem(1);
		ListView channel = page(pager, "充电桩覆盖高速服务区");
		toTheEnd(channel);
		assertEquals(0, news.getFooterViewsCount());
	}

	/** The list of the pager that shows this title. */
	private static ListView page(ViewPager pager, String title) {
		return AppDriver.until(title, () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View v = pager.getChildAt(i);
				if (v instanceof ListView && AppDriver.texts(v).contains(title)) {
					return (ListView) v;
				}
			}
			return null;
		});
	}

	/** Scrolls a list that has more articles to its last row, the more footer. */
	private static void toTheEnd(ListView list) {
		AppDriver.until("the more footer", () -> list.getFooterViewsCount() == 1);
		list.setSelection(list.getCount() - 1);
		AppDriver.until("the end of the list", () -> list.getLastVisiblePosition() == list.getCount() - 1);
	}
}
