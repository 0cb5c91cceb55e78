/*
 * Drives the news column's tab editor end to end. It opens the news column from home, reads the
 * tab bar and opens CustomColumn through the bar's last child. It then drags, removes and re-adds
 * cells in the editor's two grids. After closing the editor it opens a service list to check that
 * the list keeps its own tabs, then reopens news to check the edited order. Every step reuses the
 * same home activity and waits on the result of the step before it, so the steps only work in this
 * order.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.sideshow.SideNewsListActivity;
import com.galvovex.shandongdianli2.view.DragGridView;
import com.galvovex.shandongdianli2.view.TabBarView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab bar's editor reorders, removes and adds 新闻 tabs; the column shows the new order after,
 * and the edit is not taken by the next service list.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomColumnTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void reorderRemoveAndAddTabs() throws Exception {
		HomeSideShowActivity home = driver.startToHome();
		View root = home.getWindow().getDecorView();
		AppDriver.<View>until("the 新闻 menu button", () -> home.findViewById(23743)).performClick();
		TabBarView bar = (TabBarView) home.findViewById(R.id.newsmorepage_column);
		AppDriver.until("the tabs", () -> AppDriver.texts(bar).contains("互动"));
		assertEquals(Arrays.asList("要闻", "频道", "地市", "图集", "问答", "最新", "互动"), AppDriver.texts(bar));
		// The editor button is the bar's last child, placed after the seven tab labels checked
		// above.
		View editor = bar.getChildAt(bar.getChildCount() - 1);
		assertTrue(editor.performClick());
		CustomColumn custom = driver.next(CustomColumn.class);

		DragGridView above = (DragGridView) custom.findViewById(R.id.custom_gridview_above);
		// The width check matters because touch takes its coordinates from layout; before layout
		// every cell sits at 0,0 and the drag would land on nothing.
		AppDriver.until("the chosen cells", () -> above.getChildCount() == 7 && above.getChildAt(2).getWidth() > 0);
		// long press 频道 and drag it onto 地市
		View from = above.getChildAt(1);
		View to = above.getChildAt(2);
		// All three events share this down time, so the grid sees them as one gesture.
		long t = SystemClock.uptimeMillis();
		touch(above, t, MotionEvent.ACTION_DOWN, from);
		// Idling the main looper past the long-press timeout, plus a 100 ms margin, lets the
		// grid's long press fire before the move arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(above, t, MotionEvent.ACTION_MOVE, to);
		touch(above, t, MotionEvent.ACTION_UP, to);
		AppDriver.step();
		// in edit mode: remove 图集
		View remove = AppDriver.until("the remove buttons",
				() -> above.getChildCount() == 7 ? above.getChildAt(3).findViewById(R.id.custom_item_image) : null);
		assertEquals(View.VISIBLE, remove.getVisibility());
		// the first column stays: it has no remove button
		assertEquals(View.GONE, above.getChildAt(0).findViewById(R.id.custom_item_image).getVisibility());
		assertEquals("图集", AppDriver.texts(above.getChildAt(3)).get(0));
		assertTrue(remove.performClick());
		GridView under = (GridView) custom.findViewById(R.id.custom_gridview_under);
		// Removing a chosen cell moves it into the lower grid, which was empty, so it becomes that
		// grid's only child.
		AppDriver.until("图集 among the unchosen", () -> under.getChildCount() == 1);
		assertEquals(Arrays.asList("图集"), AppDriver.texts(under));
		// and add it back: it comes last
		under.performItemClick(under.getChildAt(0), 0, 0);
		// The re-added cell leaves the lower grid and is appended at the end of the upper one, so
		// 图集 ends up last.
		AppDriver.until("no unchosen column", () -> under.getAdapter().getCount() == 0);
		AppDriver.click(custom, R.id.custom_menu_btn);
		assertTrue(custom.isFinishing());
		// Here the editor is only finishing, so its controller in driver.opened is moved through
		// pause, stop and destroy by hand; home is then paused and resumed so that its resume runs
		// after the edit.
		driver.opened.stream().filter(c -> c.get() == custom).findFirst().get().pause().stop().destroy();
		// back on the home screen; a service list opened next shows its own tabs
		driver.opened.stream().filter(c -> c.get() == home).findFirst().get().pause().resume();
		AppDriver.<View>until("the 便民 button", () -> home.findViewById(23746)).performClick();
		GridView services = AppDriver.until("the services", () -> (GridView) home.findViewById(R.id.main_local_gridview));
		AppDriver.until("医疗健康", () -> services.getChildCount() == 3);
		// Index 2 is the third service cell, the one the wait above made sure exists.
		services.performItemClick(services.getChildAt(2), 2, services.getAdapter().getItemId(2));
		AppDriver.step();
		SideNewsListActivity health = driver.next(SideNewsListActivity.class);
		AppDriver.until("its tabs", () -> AppDriver.texts(health.getWindow().getDecorView())
				.containsAll(Arrays.asList("健康常识", "就医指南")));

		AppDriver.<View>until("the 新闻 menu button", () -> home.findViewById(23743)).performClick();
		TabBarView again = (TabBarView) home.findViewById(R.id.newsmorepage_column);
		List<String> expected = Arrays.asList("要闻", "地市", "频道", "问答", "最新", "互动", "图集");
		// Expected order: the drag swapped 频道 and 地市, and the remove and re-add moved 图集 to the
		// end; the lambda yields null, not false, while the order still differs.
		AppDriver.until("the new order", () -> AppDriver.texts(again).equals(expected) ? true : null);
	}

	/**
	 * Sends one event at the cell's centre in the grid's coordinates. For example, a cell with
	 * left 200 and width 100 gives x = 250. Each event is recycled after it has been dispatched.
	 */
	private static void touch(View grid, long downTime, int action, View cell) {
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		grid.dispatchTouchEvent(e);
		e.recycle();
	}
}
