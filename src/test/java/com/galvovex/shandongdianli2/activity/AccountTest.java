package com.galvovex.shandongdianli2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: log in and out, third-party log-in, SMS registration, password reset, the stored user. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public final AppDriver driver = new AppDriver();
	private HomeSideShowActivity home;

	@Before
	public void loggedOut() {
		// a new process: nobody logged in
		ReaderApplication.isLogin = false;
		ReaderApplication.isThirdParyLogin = false;
		NewLoginActivity.isLogin = false;
		NewLoginActivity.userName = null;
		home = driver.startToHome();
	}

	/** Opens the right panel from the title bar (unless open) and taps the head of the panel. */
	private NewLoginActivity openLogin() {
		// The title-bar button toggles the panel, so it is clicked only when the panel is closed.
		if (!home.getSlidingMenu().isSecondaryMenuShowing()) {
			AppDriver.click(home, R.id.home_slideright);
		}
		assertTrue(home.getSlidingMenu().isSecondaryMenuShowing());
		AppDriver.click(home, R.id.right_login);
		return driver.next(NewLoginActivity.class);
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static String toastAfter(Runnable action) {
		// The reset means until waits for a toast from this action, not one left over from an
		// earlier step.
		ShadowToast.reset();
		action.run();
		return AppDriver.until("a toast", ShadowToast::getTextOfLatestToast);
	}

	/**
	 * The same preferences file that HomeRightView and the login screens read and write.
	 */
	private static SharedPreferences userInfo() {
		return AppDriver.app().getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	/** Back on the home screen (the system resumes it): the name the panel shows. */
	private String panelName() {
		for (ActivityController<? extends Activity> c : driver.opened) {
			if (c.get() == home) {
				// Pausing and resuming the home controller runs its resume path, as on a return
				// from another screen.
				c.pause().resume();
			}
		}
		AppDriver.step();
		return ((TextView) home.findViewById(R.id.right_user_name)).getText().toString();
	}

	/** Waits until the view shows a loaded picture instead of the default head. */
	private static void showsPhoto(ImageView view) {
		// The default head could also be a BitmapDrawable, so its resource id is excluded as well.
		AppDriver.until("the photo", () -> view.getDrawable() instanceof BitmapDrawable
				&& shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.persion);
	}

	/** The panel's log-out control, confirmed; returns the toast. */
	private String logOut() {
		AppDriver.click(home, R.id.logout);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		return toastAfter(() -> ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
	}

	private NewLoginActivity logIn(String phone, String password) {
		NewLoginActivity login = openLogin();
		type(login.getWindow().getDecorView(), R.id.login_phone, phone);
		type(login.getWindow().getDecorView(), R.id.login_password, password);
		return login;
	}

	private static String newPhone() {
		// The result is always 11 digits; for example, nextInt returning 42 gives "13900000042".
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	private static String md5(String s) throws Exception {
		StringBuilder out = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			// Masking with 0xff avoids sign extension, giving two lowercase hex digits per byte
			// and 32 characters in all.
			out.append(String.format("%02x", b & 0xff));
		}
		return out.toString();
	}

	/** Posts a phone and password to the server's member call; returns its answer. */
	private static String member(String call, String phone, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8090/member/" + call).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// The password is sent form-encoded as its MD5 hex digest.
			out.write(("loginName=" + phone + "&password=" + md5(password)).getBytes("UTF-8"));
		}
		// Any status other than 200 fails the setup before the app is involved.
		assertEquals(200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** A new phone someone registered on the server before. */
	private static String registered(String password) throws Exception {
		String phone = newPhone();
		member("register", phone, password);
		return phone;
	}

	/** The SMS page: types the phone, reads the code shown on screen and submits it. */
	private static void verifyPhone(String phone) {
		Dialog page = AppDriver.until("the SMS page", ShadowDialog::getLatestDialog);
		View root = page.getWindow().getDecorView();
		((EditText) root.findViewWithTag("smssdk_phone")).setText(phone);
		root.findViewWithTag("smssdk_get_code").performClick();
		String sent = ((TextView) root.findViewWithTag("smssdk_sent_code")).getText().toString();
		((EditText) root.findViewWithTag("smssdk_code")).setText(sent.substring(sent.length() - 4));
		root.findViewWithTag("smssdk_submit").performClick();
		AppDriver.step();
	}

	@Test
	public void logInFromThePanelAndLogOut() {
		NewLoginActivity login = logIn("13800000001", "123456");
		// Login succeeds when the toast starts with the success text and the login screen is
		// finishing.
		String toast = toastAfter(() -> AppDriver.click(login, R.id.loginBtn));
		assertTrue(toast, toast.startsWith("登陆成功！"));
		assertTrue(login.isFinishing());
		assertEquals("电力读者", userInfo().getString("nickName", null));
		assertTrue(userInfo().getBoolean("isLogin", false));
		// "1" is the userId the server returns for this phone.
		assertEquals("1", Account.checkAccountInfo(home).getUserId());
		// kept in the app's own files, not on the shared storage that other apps read
		assertFalse(new File(Environment.getExternalStorageDirectory(), "FounderReader/Account").exists());
		assertEquals("电力读者", panelName());
		assertEquals(View.VISIBLE, home.findViewById(R.id.logout).getVisibility());
		showsPhoto((ImageView) home.findViewById(R.id.right_login_head));

		// After logout, the account file, the login flag and the panel name all return to the
		// logged-out state.
		assertEquals(home.getString(R.string.right_logout_ok), logOut());
		assertFalse(ReaderApplication.isLogin);
		assertNull(Account.checkAccountInfo(home));
		assertFalse(userInfo().getBoolean("isLogin", false));
		assertEquals(home.getString(R.string.defaultUserName), panelName());
	}

	@Test
	public void badLogInsAreRefused() {
		NewLoginActivity login = logIn("", "123456");
		View root = login.getWindow().getDecorView();
		// Each bad input produces its own toast and leaves the login screen open: an empty phone,
		// a short phone, then a wrong password.
		assertEquals("请输入您的手机号", toastAfter(() -> AppDriver.click(login, R.id.loginBtn)));
		type(root, R.id.login_phone, "1380000");
		assertEquals("手机号码格式错误", toastAfter(() -> AppDriver.click(login, R.id.loginBtn)));
		type(root, R.id.login_phone, "13800000001");
		type(root, R.id.login_password, "wrong1");
		assertEquals("用户名或密码错误", toastAfter(() -> AppDriver.click(login, R.id.loginBtn)));
		assertFalse(login.isFinishing());
		assertFalse(ReaderApplication.isLogin);
		assertNull(Account.checkAccountInfo(home));
	}

	@Test
	public void logInWithSinaWeibo() {
		NewLoginActivity login = openLogin();
		AppDriver.click(login, R.id.login_sina_pencil);
		// The third-party flow finishes asynchronously, so the test waits for the screen to close
		// and for the account file to appear.
		AppDriver.until("the login screen to close", login::isFinishing);
		Account account = AppDriver.until("the account", () -> Account.checkAccountInfo(home));
		assertTrue(account.isThirdPartyLogin());
		String nick = account.getNickName();
		assertTrue(nick, nick.startsWith("新浪微博用户"));
		assertEquals(nick, userInfo().getString("nickName", null));
		AppDriver.until("the name in the panel", () ->
				nick.equals(((TextView) home.findViewById(R.id.right_user_name)).getText().toString()));
	}

	@Test
	public void registerWithSmsCode() {
		NewLoginActivity login = openLogin();
		AppDriver.click(login, R.id.registBtn);
		String phone = newPhone();
		verifyPhone(phone);
		NewRegisterActivity2 form = driver.next(NewRegisterActivity2.class);
		View root = form.getWindow().getDecorView();
		type(root, R.id.regist_password, "abc123");
		// Mismatched passwords are refused with a toast before the form closes.
		type(root, R.id.regist_two_password, "abc124");
		assertEquals("密码不一致", toastAfter(() -> AppDriver.click(form, R.id.registBtn)));
		type(root, R.id.regist_two_password, "abc123");
		toastAfter(() -> AppDriver.click(form, R.id.registBtn));
		AppDriver.until("the form to close", form::isFinishing);
		assertTrue(ReaderApplication.isLogin);
		assertEquals(phone, AppDriver.until("the account", () -> Account.checkAccountInfo(home)).getPhone());
		assertEquals(phone, panelName());
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		// The user is registered directly on the server, so the app starts this test without any
		// account.
		String phone = registered("old111");

		NewLoginActivity login = openLogin();
		AppDriver.click(login, R.id.forgetPassword);
		verifyPhone(phone);
		DealForgetPWActivity reset = driver.next(DealForgetPWActivity.class);
		type(reset.getWindow().getDecorView(), R.id.forgetpw_password, "new222");
		type(reset.getWindow().getDecorView(), R.id.forgetpw_two_password, "new222");
		assertEquals("修改密码成功", toastAfter(() -> AppDriver.click(reset, R.id.forgetpwBtn)));
		AppDriver.until("the form to close", reset::isFinishing);
		assertEquals(phone, Account.checkAccountInfo(home).getPhone());

		// the new password logs in, the old one no longer
		panelName();
		logOut();
		NewLoginActivity again = logIn(phone, "old111");
		assertEquals("用户名或密码错误", toastAfter(() -> AppDriver.click(again, R.id.loginBtn)));
		type(again.getWindow().getDecorView(), R.id.login_password, "new222");
		assertTrue(toastAfter(() -> AppDriver.click(again, R.id.loginBtn)).startsWith("登陆成功！"));
	}

	@Test
	public void editNicknameAndAvatarFromThePanel() throws Exception {
		String phone = registered("abc123");
		NewLoginActivity login = logIn(phone, "abc123");
		toastAfter(() -> AppDriver.click(login, R.id.loginBtn));
		assertEquals(phone, panelName());

		// a tap on the name: a new nickname
		AppDriver.click(home, R.id.right_user_name);
		// The latest alert is the nickname dialog, and its field is found by the id set in
		// editNickName.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.modify_userinfo_nickname)).setText("改名读者");
		assertEquals("修改成功", toastAfter(() -> ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertEquals("改名读者", ((TextView) home.findViewById(R.id.right_user_name)).getText().toString());
		assertEquals("改名读者", userInfo().getString("nickName", null));
		assertEquals("改名读者", AppDriver.server().getData().user(phone).get("nickName"));

		// a tap on the avatar: a picture picked in the gallery is uploaded and shown
		AppDriver.click(home, R.id.right_login_head);
		// The take-or-pick popup opened by the avatar tap.
		PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
		assertTrue(popup.getContentView().findViewById(R.id.modify_userinfo_pick_photo).performClick());
		// The gallery intent the panel started; its result is delivered back through the home
		// activity.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = new File(AppDriver.app().getCacheDir(), "face.png");
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picture returns as a file URI, as a gallery pick would. The success toast confirms
		// the upload and the modify call both finished.
		assertEquals("修改成功", toastAfter(() -> shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)))));
		Map<String, String> user = AppDriver.server().getData().user(phone);
		// The server stores the uploaded file and returns a URL containing "/files/"; the nickname
		// from the earlier edit is still kept.
		assertTrue(user.toString(), user.get("userFaceUrl").contains("/files/"));
		assertEquals("改名读者", user.get("nickName"));
		// The preferences and the account file both hold the URL the server returned.
		assertEquals(user.get("userFaceUrl"), userInfo().getString("userPhoto", null));
		assertEquals(user.get("userFaceUrl"), Account.checkAccountInfo(home).getUserPhoto());
		showsPhoto((ImageView) home.findViewById(R.id.right_login_head));
	}
}
