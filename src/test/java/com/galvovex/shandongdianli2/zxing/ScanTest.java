/*
 * Checks the QR flow that starts from the home menu's scan entry. scanIntentFromHome captures the
 * intent the menu builds. Each scan then runs CaptureActivity with that intent plus an EXTRA_FRAME
 * image path, or calls decodeFrame directly, and inspects the ResultActivity that follows. The
 * codes are generated by qr() with ZXing, so each test controls the exact decoded text.
 * pressVisibleButton checks that only the action button suited to the content is shown and taps
 * it. The intent that tap starts is then checked for action and data.
 */
package com.galvovex.shandongdianli2.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	/**
	 * Encodes text as a 300 by 300 QR matrix and copies each module to one black or white pixel.
	 * The UTF-8 hint keeps Chinese text such as the MECARD name intact.
	 */
	static Bitmap qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return b;
	}

	/** The scan intent the home menu's 扫一扫 column builds. */
	private Intent scanIntentFromHome() {
		HomeSideShowActivity home = driver.startToHome();
		// 15808 is used as the view id of the scan column's button in the home menu.
		View scan = home.findViewById(15808);
		assertTrue(scan.performClick());
		// Runs the pending work so the started activity is recorded before the next line reads it.
		AppDriver.step();
		Intent intent = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private ResultActivity scanFile(Intent scan, String text) throws Exception {
		// The file name includes the text's hashCode, so each scanned text gets its own PNG in the
		// cache directory.
		File png = new File(AppDriver.app().getCacheDir(), "qr" + text.hashCode() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			qr(text).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A copy of the scan intent is used, so the same intent can be reused for the next scan in
		// the same test.
		driver.open(new Intent(scan).putExtra(CaptureActivity.EXTRA_FRAME, png.getPath()));
		return driver.next(ResultActivity.class);
	}

	/**
	 * Exactly one of the three action buttons may be visible, the one given. For a URL only
	 * result_open_url shows, and the loop fails if call or add-contact also shows.
	 */
	private static void pressVisibleButton(ResultActivity r, int id) {
		for (int b : new int[] { R.id.result_make_call, R.id.result_open_url, R.id.result_add_contact }) {
			assertEquals(b == id, r.findViewById(b).getVisibility() == View.VISIBLE);
		}
		r.findViewById(id).performClick();
	}

	@Test
	public void scanFromHomeMenuOpensLink() throws Exception {
		Intent scan = scanIntentFromHome();
		CaptureActivity capture = driver.open(scan);
		// An all-white 200 by 200 frame holds no code. decodeFrame returns false, the capture
		// screen stays open with its hint, and nothing is started.
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		assertFalse(capture.decodeFrame(blank));
		assertFalse(capture.isFinishing());
		assertTrue(AppDriver.texts(capture.getWindow().getDecorView()).contains("未发现二维码，请继续扫描"));
		assertEquals(null, shadowOf(AppDriver.app()).peekNextStartedActivity());

		// A real code is decoded straight from the bitmap, with no camera, and this time the
		// result screen opens.
		assertTrue(capture.decodeFrame(qr("http://example.com/news?id=7")));
		ResultActivity result = driver.next(ResultActivity.class);
		assertTrue(AppDriver.texts(result.getWindow().getDecorView()).contains("http://example.com/news?id=7"));
		pressVisibleButton(result, R.id.result_open_url);
		Intent view = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news?id=7", view.getDataString());
	}

	@Test
	public void scannedPhoneContactAndText() throws Exception {
		Intent scan = scanIntentFromHome();

		// A tel: code must show its number and offer only the call button. The call button dials,
		// it does not call.
		ResultActivity tel = scanFile(scan, "tel:053188886666");
		assertTrue(AppDriver.texts(tel.getWindow().getDecorView()).toString().contains("053188886666"));
		pressVisibleButton(tel, R.id.result_make_call);
		Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:053188886666", dial.getDataString());

		ResultActivity card = scanFile(scan, "MECARD:N:张三;TEL:13800138000;EMAIL:zs@example.com;;");
		ListView rows = (ListView) card.findViewById(R.id.addressbook_result_content);
		// The ListView creates its row views only after measure and layout, so it is given 480 px
		// of width and up to 2000 px of height before its texts are read.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		rows.layout(0, 0, 480, 2000);
		List<String> shown = AppDriver.texts(rows);
		assertTrue(shown.toString(), shown.contains("张三") && shown.contains("13800138000") && shown.contains("zs@example.com"));
		// Add-contact starts an insert intent that carries the MECARD's name and phone as the
		// contacts Insert extras.
		pressVisibleButton(card, R.id.result_add_contact);
		Intent add = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("张三", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("13800138000", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		// Plain text that is not a link, a phone number or a card shows its text with all three
		// action buttons hidden.
		ResultActivity text = scanFile(scan, "济南今日晴");
		assertTrue(AppDriver.texts(text.getWindow().getDecorView()).contains("济南今日晴"));
		for (int b : new int[] { R.id.result_make_call, R.id.result_open_url, R.id.result_add_contact }) {
			assertEquals(View.GONE, text.findViewById(b).getVisibility());
		}
	}
}
