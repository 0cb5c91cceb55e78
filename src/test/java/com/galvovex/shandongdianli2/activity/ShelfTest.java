/*
 * Drives the shelf of downloadable journal issues from home to a finished download and back to
 * deletion. openShelf goes from the home menu to the first journal's shelf, cover finds an issue's
 * cover in the grid by its tag, and download taps that cover and waits for the issue record to
 * reach downloadState 5. These helpers are public and static so other tests can reach a downloaded
 * issue the same way. DbCrudServer.isuueMap is static state shared with the app: the test clears
 * it and calls getAllIssueData to check what the database itself holds.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.PdfDownloadListInfo;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.view.CoverFlow;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	/**
	 * Issue key used both for DbCrudServer.isuueMap and as the suffix of the "imagecover" and "tv"
	 * view tags in the grid.
	 */
	public static final String ISSUE = "1@100";

	/** Home menu's 电子期刊 column, the first journal's shelf. */
	public static ShelfActivity openShelf(AppDriver driver) {
		HomeSideShowActivity home = driver.startToHome();
		assertTrue(home.findViewById(46043).performClick());
		// Waits until the gallery exists, has an adapter and shows exactly two covers, so that
		// position 0 below is there to click.
		CoverFlow covers = AppDriver.until("journals", () -> {
			CoverFlow c = (CoverFlow) home.findViewById(R.id.Gallery);
			return c != null && c.getAdapter() != null && c.getAdapter().getCount() == 2 ? c : null;
		});
		// Position 0 is the first journal; the view argument is null because only the position is
		// needed here.
		covers.performItemClick(null, 0, 0);
		ShelfActivity shelf = driver.next(ShelfActivity.class);
		assertEquals("电力日报", ((TextView) shelf.findViewById(R.id.tv_head)).getText().toString());
		return shelf;
	}

	public static View cover(ShelfActivity shelf, String issue) {
		return AppDriver.until("the cover of " + issue, () -> shelf.findViewById(R.id.gridpager).findViewWithTag("imagecover" + issue));
	}

	/** Taps an issue's cover and waits until its package is downloaded and unzipped. */
	public static PdfDownloadListInfo download(ShelfActivity shelf, String issue) {
		assertTrue(cover(shelf, issue).performClick());
		// The record is fetched once after the click, and the wait then keeps reading
		// downloadState on this same object.
		PdfDownloadListInfo info = DbCrudServer.isuueMap.get(issue);
		AppDriver.until("the issue downloaded", () -> info.downloadState == 5);
		return info;
	}

	@Test
	public void downloadAndDeleteIssue() {
		ShelfActivity shelf = openShelf(driver);
		// Waits for the cover first, so the grid's texts are read only after the issue is shown.
		cover(shelf, ISSUE);
		assertTrue(AppDriver.texts(shelf.findViewById(R.id.gridpager)).toString(), AppDriver.texts(shelf.findViewById(R.id.gridpager)).contains("电力日报 第100期"));
		PdfDownloadListInfo info = DbCrudServer.isuueMap.get(ISSUE);
		// State 1 before the tap; the same record is expected at 5 once the download and unzip are
		// done.
		assertEquals(1, info.downloadState);

		assertTrue(cover(shelf, ISSUE).performClick());
		TextView percent = (TextView) shelf.findViewById(R.id.gridpager).findViewWithTag("tv" + ISSUE);
		assertEquals(View.VISIBLE, percent.getVisibility());
		// Both conditions must hold: state 5 and the percent label, visible while the download
		// runs, hidden again.
		AppDriver.until("the issue downloaded", () -> info.downloadState == 5 && percent.getVisibility() == View.GONE);
		assertEquals("100%", percent.getText().toString());
		// Downloaded bytes must equal the package size, so a partial download fails here rather
		// than at the file checks.
		assertEquals(info.dataPackageSize, info.downloadedFileSize);
		assertTrue(new File(info.getPdfFilename()).length() > 0);
		assertTrue(new File(info.getXmlFilename()).exists());
		// recorded: read back from the database
		DbCrudServer.isuueMap.clear();
		// Because the map was emptied first, the 5 read back can only come from what
		// getAllIssueData reloads.
		DbCrudServer.getInstance(shelf).getAllIssueData();
		assertEquals(5, DbCrudServer.isuueMap.get(ISSUE).downloadState);

		// edit mode: mark the issue, delete it
		AppDriver.click(shelf, R.id.btn_delete);
		cover(shelf, ISSUE).performClick();
		AppDriver.step();
		AppDriver.click(shelf, R.id.delete_done);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.step();
		PdfDownloadListInfo after = DbCrudServer.isuueMap.get(ISSUE);
		// Deleting resets the record to 1, the same state as before the download.
		assertEquals(1, after.downloadState);
		// info still holds the old file names, so they can show that the PDF was removed.
		assertFalse(new File(info.getPdfFilename()).exists());
		DbCrudServer.isuueMap.clear();
		DbCrudServer.getInstance(shelf).getAllIssueData();
		assertEquals(1, DbCrudServer.isuueMap.get(ISSUE).downloadState);
	}
}
