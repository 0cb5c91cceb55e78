/*
 * Tests the model-1 main screen and its left menu. startModelOne runs the launcher through to the
 * guide, sets the global model to "1" and taps the guide's last page, so the model-1 activity
 * starts. The test then checks which fragment fills the centre container after each menu item is
 * clicked. Because the model is a global setting, @After sets it back to "0" so later tests start
 * in the default model.
 */
package com.galvovex.shandongdianli2.sideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.HelpActivity;
import com.galvovex.shandongdianli2.multistyle.GlobalLabel;
import com.galvovex.shandongdianli2.zxing.CaptureActivity;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SideShowTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@After
	public void restoreModel() {
		// Runs even when the test fails, so a failing test cannot leave model "1" set for later
		// tests.
		GlobalLabel.SetModel("0");
	}

	/** Launcher, privacy, splash, guide; the guide's last page starts the model-1 screen. */
	private SideShowActivity startModelOne() {
		HelpActivity help = driver.startToGuide();
		// The model is set after the guide is shown but before its last page is tapped, because
		// that tap decides which main screen starts.
		GlobalLabel.SetModel("1");
		AppDriver.tapLastGuidePage(help);
		return driver.next(SideShowActivity.class);
	}

	@Test
	public void leftMenuOpensColumnsTipVoteAndScan() {
		SideShowActivity main = startModelOne();
		ListView menu = (ListView) main.findViewById(R.id.left_item_list);
		// The menu is laid out first so its rows exist as children for texts and getChildAt.
		AppDriver.layout(menu);
		List<String> items = AppDriver.texts(menu);
		assertTrue(items.toString(), items.contains("新闻") && items.contains("图片") && items.contains("数字报"));
		assertTrue(main.findViewById(R.id.sideleft_weatherinfo) != null);

		// 新闻 opens the news column in the centre
		int news = items.indexOf("新闻");
		// Assumes each menu row gives exactly one text, so the text's index equals the row
		// position.
		menu.performItemClick(menu.getChildAt(news), news, news);
		AppDriver.step();
		// The centre fragment is read from the container by id after the step has let the
		// transaction run.
		Fragment centre = main.getSupportFragmentManager().findFragmentById(R.id.side_container);
		assertTrue(String.valueOf(centre), centre instanceof SideNewsFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.side_container).getVisibility());
		assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("新闻"));

		// tip and vote items
		((View) main.findViewById(R.id.ll_baoliao)).performClick();
		AppDriver.step();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.side_container) instanceof SideDiscloseFragment);
		((View) main.findViewById(R.id.ll_toupiao)).performClick();
		AppDriver.step();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.side_container) instanceof SideBallotFragment);
		ListView ballots = (ListView) main.findViewById(R.id.main_votelist);
		// Polls until the vote list has at least three ballots from the server.
		AppDriver.until("ballots", () -> ballots.getAdapter().getCount() >= 3);

		// the scan item opens the scanner
		((View) main.findViewById(R.id.ll_saoma)).performClick();
		// The scanner is recorded as a started activity on the application shadow, not launched,
		// so only its class name is checked.
		Intent scan = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
	}
}
