package com.galvovex.shandongdianli2.sideshow;

import static com.galvovex.shandongdianli2.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.CustomColumn;
import com.galvovex.shandongdianli2.activity.InnerWebView;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.activity.OutWebViewActivity;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.MaintainService;
import com.galvovex.shandongdianli2.firstissue.SpecialActivity;
import com.galvovex.shandongdianli2.view.ChannelHeaderView;
import com.galvovex.shandongdianli2.view.HeaderView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news list, channel, local, service, web and special-topic columns from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnsTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private HomeSideShowActivity home;

	@Before
	public void startApp() {
		// a fresh start: the column editor has not been used
		CustomColumn.isEnterCustom = false;
		home = driver.startToHome();
	}

	/** Tabs, headline header, rows by type; a row opens its article or link; pull to refresh and more. */
	@Test
	public void newsListShowsRefreshesAndPages() {
		ListView list = openNewsTab(null, R.id.main_newslist);
		assertEquals(Arrays.asList("要闻", "频道", "地市", "图集", "问答", "最新", "互动"),
				AppDriver.texts(home.findViewById(R.id.newsmorepage_column)));
		// the column's loading overlay is gone once its tabs are shown
		View pages = (View) home.findViewById(R.id.newsmorepage_vp).getParent();
		assertEquals(View.GONE, pages.findViewById(R.id.progressinner).getVisibility());
		// the two newest articles with pictures are the headline header, the rest are rows drawn by type
		View header = child(list, HeaderView.class);
		assertEquals(2, ((ViewPager) header.findViewById(R.id.header_view_pager)).getAdapter().getCount());
		assertTrue(AppDriver.texts(header).contains("新建特高压工程正式投运"));
		assertNull(row(list, "全省电网迎峰度夏负荷创新高"));
		assertTrue(AppDriver.texts(row(list, "活动：电力开放日报名")).contains("进行中"));
		assertTrue(AppDriver.texts(row(list, "专题：迎峰度夏")).contains("专题"));

		View plain = row(list, "电力职工技能竞赛落幕");
		int reads = Integer.parseInt(AppDriver.texts(plain).get(3));
		plain.performClick();
		NewsContentViewActivity article = driver.next(NewsContentViewActivity.class);
		assertEquals(1005, article.getIntent().getIntExtra("theNewsID", -1));
		until("the article read", () -> fileHas(article, "FounderReader/localClientTemplate/articleJson.js", "电力职工技能竞赛落幕"));
		row(list, "外链：国家能源局发布最新数据").performClick();
		String url = driver.next(InnerWebView.class).getIntent().getStringExtra("URL");
		assertTrue(url, url.endsWith("site/index.html#energy"));

		// pulling the list down fetches it again: the read just made shows
		pull(list);
		until("the new read count", () -> AppDriver.texts(row(list, "电力职工技能竞赛落幕")).contains("" + (reads + 1)));

		// the first page holds 20 articles; at the bottom the rest load after the last one
		assertNull(row(list, "要闻回顾第9期"));
		assertEquals(1, list.getFooterViewsCount());
		list.smoothScrollToPosition(list.getCount() - 1);
		until("the next page", () -> row(list, "要闻回顾第10期"));
		assertTrue(row(list, "要闻回顾第9期") != null);
		assertEquals(0, list.getFooterViewsCount());
	}

	/** A column that stands for another (最新 = ColumnsNewsPage "23801;NewsPage") lists that column's articles. */
	@Test
	public void redirectColumnListsTheOtherColumn() {
		ListView list = openNewsTab("最新", R.id.main_newslist);
		until("要闻's articles", () -> row(list, "电力职工技能竞赛落幕"));
		assertTrue(AppDriver.texts(home.findViewById(R.id.newsmorepage_column)).contains("最新"));
	}

	/** 最新 standing for a column of another parent (本地要闻) lists that column's articles. */
	@Test
	public void redirectToAnotherParentsColumn() throws Exception {
		File plist = ReaderHelper.getWebColumnsFile(home);
		String text = new String(Files.readAllBytes(plist.toPath()), StandardCharsets.UTF_8);
		Files.write(plist.toPath(), text.replace("23801;NewsPage", "23851;NewsPage").getBytes(StandardCharsets.UTF_8));
		ListView list = openNewsTab("最新", R.id.main_newslist);
		until("本地要闻's articles", () -> row(list, "青岛：海上风电并网发电"));
	}

	/** The channel tab shows its sub-channel buttons four to a page with dots; a button opens that channel's list. */
	@Test
	public void channelButtonsOpenTheirChannel() {
		ListView list = openNewsTab("频道", R.id.channel_newslist);
		View strip = until("the channel strip", () -> child(list, ChannelHeaderView.class));
		ViewPager pages = (ViewPager) strip.findViewById(R.id.channel_headview_UpViewPager);
		// five sub-channels: four buttons on the first page, the fifth on a second, one dot per page
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) strip.findViewById(R.id.channel_headview_up_ll_dots)).getChildCount());
		assertEquals(Arrays.asList("体育", "财经", "科技", "健康"), AppDriver.texts(page(pages, 0)));
		assertEquals(Arrays.asList("出行"), AppDriver.texts(page(pages, 1)));
		assertTrue(row(list, "频道精选：电力科技前沿") != null);

		assertTrue(strip.findViewById(23811).performClick());
		SideColumnNewListActivity sports = driver.next(SideColumnNewListActivity.class);
		ListView sportsList = (ListView) sports.findViewById(R.id.main_newslist);
		until("the sports articles", () -> row(sportsList, "羽毛球比赛战报"));
		assertTrue(row(sportsList, "电力系统职工运动会开幕") != null);
		assertNull(row(sportsList, "电力板块行情回顾"));

		// swipe to the second page and tap its first slot: the fifth channel opens
		pages.setCurrentItem(1, false);
		tapAt(pages, 10);
		SideColumnNewListActivity travel = driver.next(SideColumnNewListActivity.class);
		ListView travelList = (ListView) travel.findViewById(R.id.main_newslist);
		until("the 出行 articles", () -> row(travelList, "假期自驾充电指南"));
		assertTrue(row(travelList, "充电桩覆盖高速服务区") != null);
		assertNull(row(travelList, "羽毛球比赛战报"));
	}

	/** The page of the pager at this index (laid out side by side). */
	private static View page(ViewPager pager, int index) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + index);
	}

	/** A finger taps the view at this x, in its middle height. */
	private static void tapAt(View v, float x) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppDriver.step();
	}

	/** The local tab lists its child columns with their two newest articles; a column title opens its list. */
	@Test
	public void localColumnsShowTwoNewestAndOpen() {
		ListView list = openNewsTab("地市", R.id.main_newslist);
		View jinan = until("济南", () -> row(list, "济南：老旧小区电网改造完工"));
		// each column's articles arrive on their own
		until("青岛", () -> row(list, "青岛：海上风电并网发电"));
		List<String> shown = AppDriver.texts(jinan);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("济南", "济南：老旧小区电网改造完工", "济南：供电所开展安全用电宣传")));
		assertFalse(shown.contains("济南：春季线路检修完成"));

		tap(AppDriver.withText(jinan, "济南"));
		SideNewsCurrentColumnActivity column = driver.next(SideNewsCurrentColumnActivity.class);
		assertEquals("济南", AppDriver.texts(column.findViewById(R.id.side_mainnews_title)).get(0));
		ListView all = (ListView) column.findViewById(R.id.main_newslist);
		until("the column's articles", () -> row(all, "济南：春季线路检修完成"));
	}

	/** The services grid under its headline list; a cell opens a news list, its web page or the service screen. */
	@Test
	public void serviceGridOpensItsColumns() {
		AppDriver.<View>until("the 便民 button", () -> home.findViewById(23746)).performClick();
		ListView headline = (ListView) home.findViewById(R.id.main_newslist);
		until("the headline list", () -> row(headline, "停电通知：本周计划检修线路"));
		GridView grid = (GridView) home.findViewById(R.id.main_local_gridview);
		assertEquals(Arrays.asList("维修服务", "公交查询", "医疗健康"), names(grid.getAdapter()));

		tapCell(grid, 2);
		SideNewsListActivity health = driver.next(SideNewsListActivity.class);
		assertEquals("23864", health.getIntent().getStringExtra("thisAttID"));
		// its sub-columns as tabs, the first one's articles below
		until("the list", () -> AppDriver.texts(health.getWindow().getDecorView())
				.containsAll(Arrays.asList("健康常识", "就医指南", "夏季用电安全小常识")));
		tapCell(grid, 0);
		MaintainService service = driver.next(MaintainService.class);
		assertEquals("23862", service.getIntent().getStringExtra("thisAttID"));
		until("its service row", () -> row((ListView) service.findViewById(R.id.maintain_newslist), "家电维修预约指南"));
		tapCell(grid, 1);
		OutWebViewActivity bus = driver.next(OutWebViewActivity.class);
		String url = until("the bus page", () -> shadowOf((WebView) bus.findViewById(R.id.outwebview)).getLastLoadedUrl());
		assertTrue(url, url.endsWith("site/bus.html"));
	}

	/** The web column loads its page from webColumn.plist, with a tab per child column. */
	@Test
	public void webColumnLoadsItsPage() {
		AppDriver.<View>until("the 网站 button", () -> home.findViewById(30001)).performClick();
		WebView web = (WebView) home.findViewById(R.id.outwebview);
		String url = until("the page", () -> shadowOf(web).getLastLoadedUrl());
		assertEquals(AppDriver.server().getBaseUrl() + "site/index.html", url);
		// its child columns show as tabs; a tab loads its own page
		View tabs = home.findViewById(R.id.main_column);
		until("the tab 公交", () -> AppDriver.withText(tabs, "公交")).performClick();
		until("the 公交 page", () -> shadowOf(web).getLastLoadedUrl().endsWith("site/bus.html"));
	}

	/** A special-topic row opens the topic with one block per sub-column and its articles. */
	@Test
	public void specialRowOpensTopic() {
		ListView list = openNewsTab(null, R.id.main_newslist);
		row(list, "专题：迎峰度夏").performClick();
		SpecialActivity topic = driver.next(SpecialActivity.class);
		ListView blocks = (ListView) topic.findViewById(R.id.special_activity_lv);
		List<String> shown = until("the blocks", () -> blocks.getAdapter() == null ? null : rowTexts(blocks));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("专题导读。", "一线直击", "一线直击：高温下的抢修", "评论", "评论：节约用电人人有责")));
	}

	/** Opens 新闻 from the home menu, then the tab (null: the first); returns the list of that tab's page once filled. */
	private ListView openNewsTab(String tab, int listId) {
		AppDriver.<View>until("the 新闻 button", () -> home.findViewById(23743)).performClick();
		if (tab != null) {
			until("the tab " + tab, () -> AppDriver.withText(home.findViewById(R.id.newsmorepage_column), tab)).performClick();
		}
		ViewPager pager = (ViewPager) home.findViewById(R.id.newsmorepage_vp);
		return until("the list of the page", () -> {
			if (pager.getAdapter() == null) {
				return null;
			}
			View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
			ListView list = page == null ? null : (ListView) page.findViewById(listId);
			return list != null && list.getAdapter() != null
					&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() && list.getChildCount() > 1 ? list : null;
		});
	}

	/** The row of the list showing this title (among all rows of its adapter), or null. */
	static View row(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
				return list.getChildAt(i);
			}
		}
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View r = a.getView(i, null, list);
			if (AppDriver.texts(r).contains(title)) {
				return r;
			}
		}
		return null;
	}

	/** The shown row of the list that is a view of this class, or null. */
	private static View child(ListView list, Class<? extends View> type) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (type.isInstance(list.getChildAt(i))) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Every text of every row of the list's adapter. */
	private static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = list.getAdapter().getView(i, null, list);
			r.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
			out.addAll(AppDriver.texts(r));
		}
		return out;
	}

	/** A finger taps the view: the nearest view that takes clicks gets it. */
	private static void tap(View v) {
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppDriver.step();
	}

	private static List<String> names(Adapter a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((Column) a.getItem(i)).getColumnName());
		}
		return out;
	}

	private static void tapCell(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
		AppDriver.step();
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 600; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		AppDriver.step();
	}

	private static boolean fileHas(android.app.Activity a, String path, String text) {
		File f = new File(a.getFilesDir(), path);
		try {
			return f.exists() && new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(text);
		} catch (Exception e) {
			return false;
		}
	}
}
