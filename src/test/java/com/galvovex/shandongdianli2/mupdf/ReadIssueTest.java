/*
 * Reuses ShelfTest's helpers to open the shelf and download the issue; a further tap on the
 * downloaded cover opens it in MuPDFActivity. The reader must show the issue name, two pages, and
 * a page label of the form "index/count  title", and the arrows must turn pages both ways.
 */
package com.galvovex.shandongdianli2.mupdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.ShelfActivity;
import com.galvovex.shandongdianli2.activity.ShelfTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadIssueTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	private static String pageNumber(MuPDFActivity reader) {
		return ((TextView) reader.findViewById(R.id.pageNumber)).getText().toString();
	}

	@Test
	public void downloadedIssueOpensAtPageOneAndPagesTurn() {
		ShelfActivity shelf = ShelfTest.openShelf(driver);
		ShelfTest.download(shelf, ShelfTest.ISSUE);
		assertTrue(ShelfTest.cover(shelf, ShelfTest.ISSUE).performClick());
		MuPDFActivity reader = driver.next(MuPDFActivity.class);
		assertEquals("电力日报 第100期", ((TextView) reader.findViewById(R.id.docNameText)).getText().toString());
		assertEquals(2, reader.getPageCount());
		assertEquals("1/2  头版", pageNumber(reader));
		AppDriver.click(reader, R.id.arrow_right);
		assertEquals("2/2  经济", pageNumber(reader));
		// Page two counts as shown either by its text or by the image view being visible.
		assertTrue(AppDriver.texts(reader.getWindow().getDecorView()).toString(),
				AppDriver.texts(reader.getWindow().getDecorView()).contains("第 2 版\n\n经济")
						|| reader.findViewById(R.id.image_view).getVisibility() == android.view.View.VISIBLE);
		AppDriver.click(reader, R.id.arrow_left);
		assertEquals("1/2  头版", pageNumber(reader));
	}
}
