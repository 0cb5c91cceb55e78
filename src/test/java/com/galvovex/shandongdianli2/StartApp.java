package com.galvovex.shandongdianli2;

import android.app.Activity;
import android.view.View;

import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.io.File;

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
		AppDriver.until("the headlines", () -> ((ReaderApplication) home.getApplication()).homeColumns != null);
		for (int i = 0; i < 40; i++) {
			AppDriver.step();
		}
		ReaderApplication app = (ReaderApplication) home.getApplication();
		System.out.println("Home screen: " + home.getClass().getSimpleName());
		System.out.println("Home columns: " + app.homeColumns);
		System.out.println("Left columns: " + app.leftColumns);
		Activity shown = driver.current();
		View content = shown.getWindow().getDecorView();
		System.out.println("It shows: " + AppDriver.texts(content));
		File png = AppDriver.screenshot(shown, "home");
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
