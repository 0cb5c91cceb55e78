/*
 * Collects a sign-up for an activity article. The name and phone are prefilled from the stored
 * account or from the "user_info" preferences. submit checks the name, then the phone format, then
 * the server and network. It then builds the form and runs JoinTask. In the background, JoinTask
 * posts the form and, only on success with a known user and score server, posts the score event.
 * On the UI thread it reports the outcome and closes the screen on success.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.common.TaskEventConstants;
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动报名 (articleType 64, NewsContentViewActivity "join_activity", signed-in users only): name,
 * phone and a note are posted with the article to activityServer "joinActivity"; a sign-up also
 * scores the activity task (registServer "event", eType 3). Extras: articleId, deviceId,
 * articleUrl, articleTitle, columnSource, columnId.
 */
public class JoinActivity extends Activity {

	private ReaderApplication readApp;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText noteEdit;
	private Button submitBtn;
	private ProgressBar progress;

	private int articleId;
	private String deviceId;
	private String articleUrl;
	private String articleTitle;
	private String columnSource;
	private String columnId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_activity);
		readApp = (ReaderApplication) getApplication();
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		// Missing extras read as 0 or null; the nulls are sent as "" in the form.
		articleId = extras.getInt("articleId");
		deviceId = extras.getString("deviceId");
		articleUrl = extras.getString("articleUrl");
		articleTitle = extras.getString("articleTitle");
		columnSource = extras.getString("columnSource");
		columnId = extras.getString("columnId");

		((TextView) findViewById(R.id.title)).setText("活动报名");
		((TextView) findViewById(R.id.Introduction_title)).setText(articleTitle == null ? "" : articleTitle);
		nameEdit = (EditText) findViewById(R.id.name);
		phoneEdit = (EditText) findViewById(R.id.phonenum);
		noteEdit = (EditText) findViewById(R.id.description);
		submitBtn = (Button) findViewById(R.id.btn_submit);
		progress = (ProgressBar) findViewById(R.id.progressBar);

		Account account = Account.checkAccountInfo(this);
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		// Name precedence: the account's real name, then the stored "realName", then "nickName",
		// then "".
		String name = account != null && !StringUtils.isBlank(account.getRealName()) ? account.getRealName()
				: sp.getString("realName", sp.getString("nickName", ""));
		nameEdit.setText(name);
		phoneEdit.setText(account != null && account.getPhone() != null ? account.getPhone() : "");

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	static boolean isPhone(String phone) {
		// Accepts 11 digits starting with 1, or a 0 followed by a 2–3 digit area code, an optional
		// hyphen and 7–8 digits. For example "0531-12345678" passes, while a 10-digit number
		// starting with 1 fails.
		return phone != null && phone.matches("^1\\d{10}$|^0\\d{2,3}-?\\d{7,8}$");
	}

	private void submit() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		// Checks run in this order and stop at the first failure with a toast, so no request is
		// sent.
		if (StringUtils.isBlank(name)) {
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isPhone(phone)) {
			Toast.makeText(this, "请填写正确的联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isBlank(readApp.activityServer) || !InfoHelper.checkNetWork(this)) {
			Toast.makeText(this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// A null user id is still sent (as ""), but JoinTask then skips the score event.
		String userId = ContentScreenHelper.userId(this);
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("userId", userId == null ? "" : userId));
		form.add(new BasicNameValuePair("articleId", String.valueOf(articleId)));
		form.add(new BasicNameValuePair("articleTitle", articleTitle == null ? "" : articleTitle));
		form.add(new BasicNameValuePair("articleUrl", articleUrl == null ? "" : articleUrl));
		// columnId is a string extra; columnNumber converts it before it is sent.
		form.add(new BasicNameValuePair("columnId", String.valueOf(ContentScreenHelper.columnNumber(columnId))));
		form.add(new BasicNameValuePair("columnSource", columnSource == null ? "" : columnSource));
		form.add(new BasicNameValuePair("name", name));
		form.add(new BasicNameValuePair("phone", phone));
		form.add(new BasicNameValuePair("remark", noteEdit.getText().toString().trim()));
		form.add(new BasicNameValuePair("deviceId", deviceId == null ? "" : deviceId));
		form.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		form.add(new BasicNameValuePair("siteId", String.valueOf(ReaderApplication.siteid)));
		new JoinTask(readApp.activityServer + "joinActivity", form, userId).execute();
	}

	class JoinTask extends AsyncTask<Void, Void, HashMap<String, String>> {
		private final String url;
		private final ArrayList<NameValuePair> form;
		private final String userId;
		private String scoreText = "";

		JoinTask(String url, ArrayList<NameValuePair> form, String userId) {
			this.url = url;
			this.form = form;
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			// Disabled while the request runs so repeated taps cannot post the sign-up twice.
			submitBtn.setEnabled(false);
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected HashMap<String, String> doInBackground(Void... params) {
			HashMap<String, String> result = null;
			try {
				result = new HttpUtils().httpPostForm(url, form);
			} catch (Exception e) {
				result = null;
			}
			// Points are requested only after a successful sign-up. Both posts run one after the
			// other on this thread, so the toast waits for both.
			if (result != null && "true".equals(result.get("success")) && userId != null
					&& !StringUtils.isBlank(readApp.registServer)) {
				scoreText = taskSubmit(userId);
			}
			return result;
		}

		/** The activity task of the score system; returns "+N积分" when points were given. */
		private String taskSubmit(String uid) {
			try {
				ArrayList<NameValuePair> task = new ArrayList<NameValuePair>();
				task.add(new BasicNameValuePair("userId", uid));
				task.add(new BasicNameValuePair("eType", String.valueOf(TaskEventConstants.TASK_ETYPE_ACTIVITY)));
				task.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
				HashMap<String, String> r = new HttpUtils().httpPostForm(readApp.registServer + "event", task);
				// A non-numeric score throws and is caught, returning ""; a score of "3" gives
				// "+3积分" and "0" gives "".
				if (r != null && "true".equals(r.get("success")) && r.get("score") != null
						&& Integer.parseInt(r.get("score").trim()) > 0) {
					return "+" + r.get("score").trim() + "积分";
				}
			} catch (Exception e) {
				// no points shown
			}
			return "";
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			submitBtn.setEnabled(true);
			progress.setVisibility(View.GONE);
			// On success scoreText is appended to the toast (empty when no points) and the screen
			// closes.
			if (result != null && "true".equals(result.get("success"))) {
				Toast.makeText(JoinActivity.this, "报名成功" + scoreText, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// The server's errorInfo is shown when present; otherwise, and after a network
				// failure, a generic retry message appears.
				String info = result == null ? null : result.get("errorInfo");
				Toast.makeText(JoinActivity.this, StringUtils.isBlank(info) ? "报名失败，请稍后重试" : info,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
