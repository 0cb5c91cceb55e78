/*
 * Shared test helper that reaches the home screen, opens its right menu, and clicks the row whose
 * "title" value matches the given text. It then returns the activity that the click started, as
 * taken from driver.next with the expected class.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.util.HashMap;

/** Opens an entry of the home screen's right panel (the user panel) as a user taps it. */
public class RightPanel {

	/** From the start to the home screen, opens the right panel and taps the entry; returns the screen it starts. */
	public static <T extends Activity> T open(AppDriver driver, String title, Class<T> expected) {
		HomeSideShowActivity home = driver.startToHome();
		return open(driver, home, title, expected);
	}

	public static <T extends Activity> T open(AppDriver driver, HomeSideShowActivity home, String title, Class<T> expected) {
		home.showRightMenu();
		AppDriver.step();
		ListView list = (ListView) home.findViewById(R.id.right_list);
		ListAdapter a = list.getAdapter();
		// The adapter's items are cast to HashMap<String, String> with a "title" key; any other
		// item type throws a ClassCastException.
		for (int i = 0; i < a.getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> item = (HashMap<String, String>) a.getItem(i);
			if (title.equals(item.get("title"))) {
				// The row view is built fresh from the adapter because the list may not be laid
				// out, and performItemClick still needs a view.
				list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
				return driver.next(expected);
			}
		}
		// fail always throws, so the return that follows only satisfies the compiler.
		fail("no entry " + title);
		return null;
	}
}
