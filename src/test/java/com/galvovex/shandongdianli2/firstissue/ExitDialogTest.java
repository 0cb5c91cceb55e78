/*
 * Checks back handling on home. With a side panel open, the first back only closes the panel.
 * After that, back shows the exit dialog: its negative button keeps every screen, and its positive
 * button finishes home and the search screen opened from it. back() presses back, checks that a
 * dialog is showing with exit_dialog_message, and returns it.
 */
package com.galvovex.shandongdianli2.firstissue;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.RightPanel;
import com.galvovex.shandongdianli2.activity.SearchNewsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Back on the home screen asks through the exit dialog, then closes every screen. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	private static AlertDialog back(HomeSideShowActivity home) {
		home.onBackPressed();
		// Lets the posted work run so the dialog is showing before it is read.
		AppDriver.step();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
		assertEquals(home.getString(R.string.exit_dialog_message), ((ShadowAlertDialog) Shadow.extract(d)).getMessage());
		return d;
	}

	@Test
	public void backAsksAndExitClosesEveryScreen() {
		HomeSideShowActivity home = driver.startToHome();
		SearchNewsActivity search = RightPanel.open(driver, home, "搜索", SearchNewsActivity.class);
		// the first back closes the open panel
		home.onBackPressed();
		AppDriver.step();
		// No dialog at all yet, so this back was used up by the panel.
		assertNull(ShadowDialog.getLatestDialog());

		back(home).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.step();
		assertFalse(home.isFinishing());
		assertFalse(search.isFinishing());

		// back() is called again, so each button is pressed on a freshly shown dialog.
		back(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.step();
		assertTrue(home.isFinishing());
		assertTrue(search.isFinishing());
	}
}
