/*
 * Builds the screen skeleton that the app's activities extend. onCreate fills the shared fields:
 * the activity itself, the application when it is a ReaderApplication, and the "readerMsg"
 * preferences. Subclasses then call the two-layout setContentView and one or both initTitleView
 * overloads to wire up the title bar. The rest are helpers that screens call at will. getIMEI
 * falls back from the telephony id to ANDROID_ID. makeShortText can be called from any thread.
 * taskSubmit moves the score post off the UI thread and reports points through makeShortText, so
 * the whole chain may start on either thread.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.view.TabBarView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the app's screens: the shared fields the screens use, a title bar put above the content
 * (setContentView(layout, titleLayout)), dialogs, toasts, the device id and the login score task.
 */
public class BaseActivity extends Activity {
	private static final String TAG = "BaseActivity";

	/**
	 * Stays null when the application object is not a ReaderApplication; postTaskEvent checks for
	 * that before posting anything.
	 */
	public ReaderApplication readApp = null;
	public Context mContext = null;
	public Activity instance = null;
	/** The "readerMsg" preferences (font size, current column and the like). */
	public SharedPreferences readerMsg = null;
	/** Column tab bar of the news-list screens; they look it up themselves. */
	public TabBarView mTabBarView = null;
	/** Progress indicator of the title bar (R.id.title_bar_progress_view), if the layout has one. */
	public View titleProgressView = null;

	/** Called with the index of the column tab the user picked. */
	public interface ColumnCallBack {
		void callBack(int index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses set these again themselves; set here so none of them is ever left null.
		instance = this;
		mContext = this;
		// The instanceof test avoids a ClassCastException when the activity runs under a different
		// Application class.
		Application app = getApplication();
		if (app instanceof ReaderApplication) {
			readApp = (ReaderApplication) app;
		}
		readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
	}

	/**
	 * Shows titleLayoutResID as a title bar above layoutResID.
	 */
	public void setContentView(int layoutResID, int titleLayoutResID) {
		// A vertical LinearLayout wraps both layouts, so the title keeps its own height and the
		// content sits directly below it.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated against root without attaching, so the XML layout attributes are parsed for a
		// LinearLayout; the explicit params passed to addView then replace them.
		View title = inflater.inflate(titleLayoutResID, root, false);
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		View content = inflater.inflate(layoutResID, root, false);
		// Height 0 with weight 1 makes the content fill exactly the space the title leaves.
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				0, 1f));
		super.setContentView(root);
		// Looked up only after super.setContentView, because findViewById searches the attached
		// window hierarchy; it is null when the title layout has no such view.
		titleProgressView = findViewById(R.id.title_bar_progress_view);
	}

	/**
	 * Sets the title bar text (R.id.title_view_title); the window title when the layout has none.
	 */
	public void initTitleView(String title) {
		View view = findViewById(R.id.title_view_title);
		if (view instanceof TextView) {
			((TextView) view).setText(title);
		} else {
			setTitle(title);
		}
		// Screens that used the plain setContentView never ran the lookup above, so it is retried
		// here.
		if (titleProgressView == null) {
			titleProgressView = findViewById(R.id.title_bar_progress_view);
		}
	}

	/**
	 * Makes the title bar's back button (R.id.title_btn_back) run callBack.
	 */
	public void initTitleView(final DialogUtils.DialogCallBack callBack) {
		View back = findViewById(R.id.title_btn_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null callback makes the back button simply close the screen.
					if (callBack != null) {
						callBack.callBack();
					} else {
						finish();
					}
				}
			});
		}
		if (titleProgressView == null) {
			titleProgressView = findViewById(R.id.title_bar_progress_view);
		}
	}

	/**
	 * Asks title/message with OK and cancel; OK runs callBack.
	 */
	public void dialogBuilder(Activity activity, String title, String message,
			DialogUtils.DialogCallBack callBack) {
		DialogUtils.dialogBuilder(activity, title, message, callBack);
	}

	/**
	 * Device id sent with comments and feedback: the IMEI when readable, else ANDROID_ID, else "".
	 */
	public String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (Exception e) {
			// No READ_PHONE_STATE or not allowed on this system version.
			Log.i(TAG, "getDeviceId not available: " + e);
		}
		// Reached when the telephony id is null or empty, or when reading it threw.
		if (TextUtils.isEmpty(id)) {
			try {
				id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				Log.i(TAG, "ANDROID_ID not available: " + e);
			}
		}
		// Never returns null: with neither id available the caller gets "".
		return id == null ? "" : id;
	}

	/**
	 * Shows text in a short toast (on the UI thread).
	 */
	public void makeShortText(final Context context, final String text) {
		// A toast built on a thread without a Looper would fail, so calls from other threads are
		// posted to the UI thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Posts a score task event (eType, see TaskEventConstants) of the signed-in user to
	 * registServer + "event"; if points were given, their message is shown. Does nothing when no
	 * account is stored. Runs on a new thread when called on the UI thread.
	 */
	public void taskSubmit(final int eType) {
		// The HTTP post must not run on the main thread. Calls from any other thread run
		// synchronously and block that thread until the request ends.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					postTaskEvent(eType);
				}
			}).start();
		} else {
			postTaskEvent(eType);
		}
	}

	private void postTaskEvent(int eType) {
		// Falls back to this activity when a subclass has cleared mContext.
		Context context = mContext != null ? mContext : this;
		Account account = Account.checkAccountInfo(context);
		// Missing account, application or server makes the call a silent no-op; no request is
		// sent.
		if (account == null || readApp == null || TextUtils.isEmpty(readApp.registServer)) {
			return;
		}
		try {
			ArrayList<NameValuePair> taskEventInfo = new ArrayList<NameValuePair>();
			taskEventInfo.add(new BasicNameValuePair("userId", account.getUserId()));
			taskEventInfo.add(new BasicNameValuePair("eType", String.valueOf(eType)));
			taskEventInfo.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
			HashMap result = new HttpUtils().httpPostForm(readApp.registServer + "event",
					taskEventInfo);
			// Comparing through String.valueOf accepts a success value stored as either Boolean
			// true or the string "true".
			if (result == null || !"true".equals(String.valueOf(result.get("success")))) {
				return;
			}
			Object score = result.get("score");
			// A non-numeric score throws NumberFormatException, which the catch below logs, so no
			// toast appears. For score " 5 " with an empty errorInfo the toast reads "+5积分"; a
			// score of "0" shows nothing.
			if (score != null && Integer.parseInt(score.toString().trim()) > 0) {
				Object info = result.get("errorInfo");
				String text = info != null && info.toString().length() > 0 ? info.toString()
						: "+" + score.toString().trim() + "积分";
				// This normally runs on the worker thread, so makeShortText posts the toast to the
				// UI thread.
				makeShortText(context, text);
			}
		} catch (Exception e) {
			Log.e(TAG, "taskSubmit failed", e);
		}
	}
}
