/*
 * Runs as a single Robolectric test with native graphics so views really draw. It builds an
 * AppDriver directly instead of as a rule, so the screens it opens stay open for the screenshot.
 * It waits for the application to hold the home columns, lets the looper run on, then prints the
 * columns, the notice and headlines worked out from the first column's articles, every visible
 * text on the newest screen, and the screenshot path.
 */
package com.galvovex.shandongdianli2;

import android.app.Activity;
import android.view.View;

import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -q -Prun test): runs the app from its launcher to the home screen against the
 * server stand-in, prints what the home screen shows and writes a screenshot. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppDriver driver = new AppDriver();
		System.out.println("News server stand-in on " + AppDriver.server().getBaseUrl());
		HomeSideShowActivity home = driver.startToHome();
		// homeColumns is filled once the column list has loaded from the server; until then it is
		// null.
		AppDriver.until("the headlines", () -> ((ReaderApplication) home.getApplication()).homeColumns != null);
		// Forty steps move the looper 2 s on, plus about 0.4 s of real time, for images and lists
		// to settle before reading.
		for (int i = 0; i < 40; i++) {
			AppDriver.step();
		}
		ReaderApplication app = (ReaderApplication) home.getApplication();
		System.out.println("Home screen: " + home.getClass().getSimpleName());
		System.out.println("Home columns: " + names(app.homeColumns));
		System.out.println("Left columns: " + names(app.leftColumns));
		// the home page shows the first article of the headline column as its notice, the next topArticleNum
		// in the carousel
		List<HashMap<String, String>> articles = DataAdapterFactory.getDataList(home, app.columns.get(0).getColumnID());
		// If has_mainview_notice is "no", the headlines start at article 0. Otherwise article 0 is
		// the notice and the headlines start at 1.
		int first = "no".equals(home.getString(R.string.has_mainview_notice)) ? 0 : 1;
		if (first == 1 && !articles.isEmpty()) {
			System.out.println("Notice: " + articles.get(0).get("title"));
		}
		List<String> headlines = new ArrayList<>();
		// Takes at most getColumnTopNum() articles after the notice and stops early if the list is
		// shorter. For example, with first = 1, a top number of 5 and 10 articles, indices 1 to 5
		// are printed.
		for (int i = first; i < articles.size() && i < first + app.columns.get(0).getColumnTopNum(); i++) {
			headlines.add(articles.get(i).get("title"));
		}
		System.out.println("Headlines: " + headlines);
		// current() picks the newest screen still open, which may be a screen the home screen
		// opened rather than the home screen itself.
		Activity shown = driver.current();
		View content = shown.getWindow().getDecorView();
		System.out.println("It shows: " + AppDriver.texts(content));
		File png = AppDriver.screenshot(shown, "home");
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static List<String> names(List<Column> columns) {
		List<String> out = new ArrayList<>();
		for (Column c : columns) {
			out.add(c.getColumnName());
		}
		return out;
	}
}
