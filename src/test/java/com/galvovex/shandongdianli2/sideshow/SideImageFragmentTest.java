/*
 * Tests the picture columns. From the 图片 menu button, sub-column tabs change which picture sets
 * the grid shows. In the 新闻 column's 图集 tab, the sets are listed as rows. In both paths a tap on a
 * set starts ImageViewActivity, which must show the first picture's caption and the position out
 * of the set's picture count. The shared helpers from DoubleColumnsFragmentTest find the list by
 * its adapter class and read its rows.
 */
package com.galvovex.shandongdianli2.sideshow;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.ImageViewActivity;
import com.galvovex.shandongdianli2.adapter.GJDWImageAdapter;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Picture columns show their picture sets (grid, or wide rows in the news tabs); a tap opens the viewer. */
@RunWith(RobolectricTestRunner.class)
public class SideImageFragmentTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void pictureSetsInGridOpenViewer() throws Exception {
		HomeSideShowActivity home = driver.startToHome();
		View root = home.getWindow().getDecorView();
		AppDriver.<View>until("the 图片 menu button", () -> home.findViewById(23744)).performClick();
		GridView grid = AppDriver.until("the picture grid",
				() -> (GridView) home.findViewById(R.id.main_image_gridview));
		// At least one set must load before a tab is switched, so the tab switch is seen as a
		// change.
		AppDriver.until("picture sets", () -> grid.getAdapter().getCount() > 0);
		// a tab per sub-column: 人物 shows its own picture set
		AppDriver.until("the 人物 tab", () -> AppDriver.withText(root, "人物")).performClick();
		// The count of exactly 1 shows the 人物 tab replaced the grid's content instead of adding to
		// it.
		AppDriver.until("the 人物 picture set", () -> grid.getAdapter().getCount() == 1
				&& AppDriver.texts(grid.getAdapter().getView(0, null, grid)).contains("图集：最美电力人"));
		AppDriver.withText(root, "风光").performClick();
		AppDriver.until("the 风光 picture sets", () -> grid.getAdapter().getCount() == 2);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertTrue(AppDriver.texts(cell).toString(), AppDriver.texts(cell).contains("图集：巡线工人的一天"));
		// The cell is built by the adapter, and the item click goes through the grid's item
		// listener at position 0.
		grid.performItemClick(cell, 0, 0);
		ImageViewActivity viewer = driver.next(ImageViewActivity.class);
		// "1/3" shows the viewer opened the three-picture set at its first picture.
		AppDriver.until("the first of the three pictures", () -> AppDriver.texts(viewer.getWindow().getDecorView())
				.containsAll(Arrays.asList("1/3", "清晨出发")));
	}

	/** The picture tab of the news column (图集) lists its sets with wide pictures; a tap opens the viewer. */
	@Test
	public void pictureTabOfNewsListsSets() throws Exception {
		HomeSideShowActivity home = driver.startToHome();
		View root = home.getWindow().getDecorView();
		AppDriver.<View>until("the 新闻 menu button", () -> home.findViewById(23743)).performClick();
		AppDriver.until("the 图集 tab", () -> AppDriver.withText(root, "图集")).performClick();
		// The list is matched by the exact class GJDWImageAdapter, so the news lists in other tabs
		// are not picked.
		ListView list = AppDriver.until("the picture list", () -> DoubleColumnsFragmentTest.list(root, GJDWImageAdapter.class));
		AppDriver.until("the picture sets", () -> DoubleColumnsFragmentTest.rows(list)
				.containsAll(Arrays.asList("图集：巡线工人的一天", "图集：夜色中的变电站")));
		// the list's header comes first
		int second = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getAdapter().getView(second, null, list), second, second);
		ImageViewActivity viewer = driver.next(ImageViewActivity.class);
		// The second set has two pictures, so the viewer shows "1/2" with its first caption.
		AppDriver.until("the first of its two pictures", () -> AppDriver.texts(viewer.getWindow().getDecorView())
				.containsAll(Arrays.asList("1/2", "主控室")));
	}
}
