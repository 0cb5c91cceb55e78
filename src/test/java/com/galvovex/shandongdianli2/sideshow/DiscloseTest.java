/*
 * Drives the tip form from the home screen under Robolectric. It checks that an empty submit shows
 * a toast and stores nothing on the server, then fills in the text and phone and attaches a PNG
 * picked from the gallery through the popup. A real submit must then add one tip and one upload.
 * The fake server's informs and uploads lists are counted before each action, so the test reads
 * only the entries its own clicks added.
 */
package com.galvovex.shandongdianli2.sideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscloseTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void sendTipWithPhotoFromHomeMenu() throws Exception {
		HomeSideShowActivity home = driver.startToHome();
		// performClick returns true only when a click listener ran, so this also proves view 15807
		// is clickable.
		assertTrue(home.findViewById(15807).performClick());
		AppDriver.step();
		// Counted after the form opens. The new tip is later read at this index, so no tip may
		// arrive between here and the submit.
		int tips = AppDriver.server().getData().informs().size();

		// an empty tip is refused
		AppDriver.click(home, R.id.BL_btn_sub);
		// The toast text must match exactly. A reworded message fails here even when the refusal
		// works.
		assertEquals("请填写爆料内容", ShadowToast.getTextOfLatestToast());
		AppDriver.step();
		// The step lets any pending request finish, so an unchanged count shows the refused tip
		// never reached the server.
		assertEquals(tips, AppDriver.server().getData().informs().size());

		((EditText) home.findViewById(R.id.BL_ET_content)).setText("城东变电站附近电线垂落");
		((EditText) home.findViewById(R.id.BL_ET_tel)).setText("13900001111");

		// a photo picked in the gallery through the popup
		AppDriver.click(home, R.id.BL_img_sel);
		// The popup is taken from the application shadow, which records the most recently shown
		// popup window.
		PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(popup.getContentView().findViewById(R.id.modify_userinfo_pick_photo).performClick());
		// Robolectric records the pick request instead of launching a gallery. The same intent is
		// handed back in receiveResult so the result matches that request.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 64×48 red PNG in the cache dir, so the app can decode the file URI it gets back
		// as a picture.
		File png = new File(AppDriver.app().getCacheDir(), "picked.png");
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		AppDriver.step();
		// One child in the image strip means exactly one thumbnail was added for the picked file.
		assertEquals(1, ((LinearLayout) home.findViewById(R.id.gv_write_images)).getChildCount());

		// Counted just before submit, so the assert below expects exactly one new upload for the
		// single photo.
		int uploads = AppDriver.server().getData().uploads().size();
		AppDriver.click(home, R.id.BL_btn_sub);
		// until polls until the success toast appears, because the submit runs the upload and the
		// post in turn.
		AppDriver.until("success message", () -> "爆料成功，感谢您的参与".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> tip = AppDriver.server().getData().informs().get(tips);
		assertEquals("城东变电站附近电线垂落", tip.get("content"));
		assertEquals("13900001111", tip.get("phoneNumber"));
		assertEquals(uploads + 1, AppDriver.server().getData().uploads().size());
		// The tip's map is the failure message. The attachment field is converted with
		// String.valueOf so a missing value fails the assert as "null" instead of throwing.
		assertTrue(tip.toString(), String.valueOf(tip.get("attachmentURLS")).contains("files/"));
		// the sent tip closes the form: the home page is shown again
		assertNull(home.findViewById(R.id.BL_ET_content));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_content).getVisibility());
		// A static flag on the activity, read here to confirm the main view is current after the
		// form closes.
		assertTrue(HomeSideShowActivity.isMainView);
	}
}
