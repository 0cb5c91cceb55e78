/*
 * Tests the feedback form opened from the right panel. A complete submission closes the form and
 * adds one entry to the test server's informs, and when the form is opened again the e-mail field
 * suggests the address just used. An empty content is refused, and going back with text typed asks
 * before discarding it. Both tests count the server's informs first and assert on the change, so
 * they hold whatever the list already contained.
 */
package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	private static FeedbackActivity ready(FeedbackActivity f) {
		// Each test waits until submit is clickable before typing or clicking, as the label ties
		// it to the server address being ready.
		AppDriver.until("the server address", () -> f.findViewById(R.id.feedback_submit).isClickable());
		return f;
	}

	private static void type(FeedbackActivity f, int id, String text) {
		((EditText) f.findViewById(id)).setText(text);
	}

	@Test
	public void sendsFeedbackAndOffersTheEmailNextTime() {
		HomeSideShowActivity home = driver.startToHome();
		FeedbackActivity f = ready(RightPanel.open(driver, home, "意见反馈", FeedbackActivity.class));
		int before = AppDriver.server().getData().informs().size();
		type(f, R.id.feedback_name, "张三");
		type(f, R.id.feedback_number, "0531-1234");
		type(f, R.id.feedback_email, "zhang@example.com");
		type(f, R.id.feedback_content, "客户端很好用");
		AppDriver.click(f, R.id.feedback_submit);
		AppDriver.until("the screen to close", f::isFinishing);
		assertEquals(f.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> informs = AppDriver.server().getData().informs();
		assertEquals(before + 1, informs.size());
		// The newest entry is the one this submission added, since the count rose by exactly one.
		Map<String, String> sent = informs.get(informs.size() - 1);
		assertEquals("客户端很好用", sent.get("content"));
		assertEquals("2", sent.get("informType"));
		assertEquals("张三", sent.get("userName"));
		assertEquals("0531-1234", sent.get("phoneNumber"));
		assertEquals("zhang@example.com", sent.get("email"));

		// next time the e-mail is offered
		FeedbackActivity again = ready(RightPanel.open(driver, home, "意见反馈", FeedbackActivity.class));
		// An adapter holding the earlier address shows that the e-mail was kept between the two
		// openings of the form.
		ListAdapter offered = ((AutoCompleteTextView) again.findViewById(R.id.feedback_email)).getAdapter();
		assertNotNull(offered);
		assertEquals("zhang@example.com", offered.getItem(0));
	}

	@Test
	public void refusesEmptyTextAndAsksBeforeDiscarding() {
		// This overload of RightPanel.open takes no home activity and starts from scratch.
		FeedbackActivity f = ready(RightPanel.open(driver, "意见反馈", FeedbackActivity.class));
		int before = AppDriver.server().getData().informs().size();
		type(f, R.id.feedback_name, "李四");
		AppDriver.click(f, R.id.feedback_submit);
		// Only the name is filled in, so the empty content is refused with a toast and the screen
		// stays open.
		assertEquals(f.getString(R.string.feedback_check_content), ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());

		// back with text asks; cancel keeps the screen, OK leaves it
		AppDriver.click(f, R.id.title_btn_back);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(f.getString(R.string.back_dialog_message), ((ShadowAlertDialog) Shadow.extract(ask)).getMessage());
		// The negative button dismisses the dialog and keeps the form; the positive one below
		// closes it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.step();
		assertFalse(f.isFinishing());
		AppDriver.click(f, R.id.title_btn_back);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.step();
		assertTrue(f.isFinishing());
		// Leaving this way sent nothing, so the server count is unchanged.
		assertEquals(before, AppDriver.server().getData().informs().size());
	}
}
