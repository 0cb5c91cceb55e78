package com.galvovex.shandongdianli2.sideshow;

import static com.galvovex.shandongdianli2.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsColumnsTest {

	private final AppDriver driver = new AppDriver();

	@Test
	public void newsListColumn() throws Exception {
		HomeSideShowActivity home = driver.startToHome();
		View root = home.getWindow().getDecorView();
		AppDriver.<View>until("the 新闻 button", () -> home.findViewById(23743)).performClick();
		ListView list = until("the list", () -> shownList(root));
		until("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		for (int i = 0; i < 30; i++) AppDriver.step();
		System.out.println("ROWS " + rows(list));
		System.out.println("FOOTERS " + list.getFooterViewsCount() + " " + list.getCount());
		// pull to refresh
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y < 600; y += 30) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
		System.out.println("AFTER PULL " + rows(list).get(0));
		for (int i = 0; i < 60; i++) AppDriver.step();
		System.out.println("AFTER REFRESH " + rows(list).get(0));
		list.smoothScrollToPosition(list.getCount() - 1);
		for (int i = 0; i < 60; i++) AppDriver.step();
		System.out.println("AFTER MORE " + list.getCount() + " " + rows(list));
	}

	static ListView shownList(View v) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = shownList(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<>();
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(AppDriver.texts(a.getView(i, null, list)));
		}
		return out;
	}
}
