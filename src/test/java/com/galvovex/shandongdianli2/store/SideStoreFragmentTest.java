/*
 * Tests the 商城 column from the home menu. Its merchant tab and its 优惠券 coupon tab both use a
 * NewsAdapter list, found with the helpers from DoubleColumnsFragmentTest. A merchant row must
 * show the address and phone and open the article for id 1070. A coupon row must show its
 * description and open the image viewer. The list is looked up again after the tab switch because
 * the shown list can change.
 */
package com.galvovex.shandongdianli2.store;

import static com.galvovex.shandongdianli2.sideshow.DoubleColumnsFragmentTest.list;
import static com.galvovex.shandongdianli2.sideshow.DoubleColumnsFragmentTest.row;
import static com.galvovex.shandongdianli2.sideshow.DoubleColumnsFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.activity.ImageViewActivity;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 商城 column from the home menu: merchant rows (phone, address) and coupon rows. */
@RunWith(RobolectricTestRunner.class)
public class SideStoreFragmentTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void merchantAndCouponRows() throws Exception {
		HomeSideShowActivity home = driver.startToHome();
		View root = home.getWindow().getDecorView();
		AppDriver.<View>until("the 商城 menu button", () -> home.findViewById(46045)).performClick();
		// Waiting for the coupon tab's text shows the column's tabs have loaded, before the
		// merchant list is searched.
		AppDriver.until("the 优惠券 tab", () -> AppDriver.withText(root, "优惠券"));
		ListView merchants = AppDriver.until("the merchant list", () -> list(root, NewsAdapter.class));
		View shop = AppDriver.until("the merchant row", () -> row(merchants, "农家土特产店"));
		String shown = AppDriver.texts(shop).toString();
		assertTrue(shown, shown.contains("济南市历下区电力路1号") && shown.contains("0531-66668888"));
		shop.performClick();
		// driver.next returns the started article screen, which must carry id 1070 in "theNewsID".
		assertEquals(1070, driver.next(NewsContentViewActivity.class).getIntent().getIntExtra("theNewsID", 0));

		AppDriver.withText(root, "优惠券").performClick();
		View coupon = AppDriver.until("the coupon row",
				() -> list(root, NewsAdapter.class) == null ? null : row(list(root, NewsAdapter.class), "电费缴纳满100减5元"));
		assertTrue(AppDriver.texts(coupon).toString(), AppDriver.texts(coupon).contains("线上缴费专享优惠。"));
		// The merchant row must be gone from the shown list, which proves the coupon tab replaced
		// the merchant rows.
		assertTrue(rows(list(root, NewsAdapter.class)).toString(), !rows(list(root, NewsAdapter.class)).contains("农家土特产店"));
		coupon.performClick();
		// driver.next is called only to assert that a tap on the coupon starts the image viewer.
		driver.next(ImageViewActivity.class);
	}
}
