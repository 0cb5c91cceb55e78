/*
 * Checks the three fields locally, builds a form of the user, article and address details, and
 * posts it on an AsyncTask. On success it moves to the code screen and closes; on failure it stays
 * open with a toast so the user can try again. The account and a stored preference prefill the
 * name and phone, while the address is always typed in.
 */
package com.galvovex.shandongdianli2.integralmall;

import android.app.Activity;
import android.content.Intent;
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
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 积分兑换 – 填写收货信息 (a points gift that is sent by post, NewsContentViewActivity): takes name,
 * phone and address and posts the exchange to columnServer "commitIntegral"; the exchange code
 * ("uuId") is then shown by GetExchangeCodeActivity. Extras: theNewsID, columnId,
 * theContentUrl, theTitle.
 */
public class FillInfoActivity extends Activity {

	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private Button affirmBtn;
	private ProgressBar progress;

	private String newsId;
	private String columnId;
	private String contentUrl;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integralmall_fillinfo);
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		newsId = extras.getString("theNewsID");
		columnId = extras.getString("columnId");
		contentUrl = extras.getString("theContentUrl");
		title = extras.getString("theTitle");

		((TextView) findViewById(R.id.integralmall_fillinfo_text)).setText(
				"兑换：" + (title == null ? "" : title) + "\n请填写收货信息，我们将按此地址寄送。");
		nameEdit = (EditText) findViewById(R.id.integralmall_fillinfo_name);
		phoneEdit = (EditText) findViewById(R.id.integralmall_fillinfo_phone);
		addressEdit = (EditText) findViewById(R.id.integralmall_fillinfo_address);
		affirmBtn = (Button) findViewById(R.id.integralmall_fillinfo_affirm);
		progress = (ProgressBar) findViewById(R.id.progressBar);

		// Only a logged-in account prefills; the real name comes from the account, or from the
		// saved user_info preference when the account has none.
		Account account = Account.checkAccountInfo(this);
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		if (account != null) {
			nameEdit.setText(!StringUtils.isBlank(account.getRealName()) ? account.getRealName()
					: sp.getString("realName", ""));
			phoneEdit.setText(account.getPhone() == null ? "" : account.getPhone());
		}

		findViewById(R.id.integralmall_fillinfo_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		affirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		// Fields are trimmed first, so a field holding only spaces counts as empty.
		if (StringUtils.isBlank(name) || StringUtils.isBlank(phone) || StringUtils.isBlank(address)) {
			Toast.makeText(this, "请完整填写姓名、电话和地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// Accepts a mobile number of 11 digits starting with 1, or a landline starting with 0: a
		// 2- or 3-digit area code, an optional hyphen and 7 or 8 digits, such as 0, then 10, a
		// hyphen and 7 digits.
		if (!phone.matches("^1\\d{10}$|^0\\d{2,3}-?\\d{7,8}$")) {
			Toast.makeText(this, "请填写正确的联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		// Nothing is sent without a column server or a network, and the form stays filled in for
		// another try.
		if (ReaderApplication.columnServer == null || !InfoHelper.checkNetWork(this)) {
			Toast.makeText(this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		String userId = ContentScreenHelper.userId(this);
		ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
		// Missing values are sent as empty strings rather than left out.
		form.add(new BasicNameValuePair("userId", userId == null ? "" : userId));
		form.add(new BasicNameValuePair("articleId", newsId == null ? "" : newsId));
		form.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		form.add(new BasicNameValuePair("columnId", String.valueOf(ContentScreenHelper.columnNumber(columnId))));
		form.add(new BasicNameValuePair("address", address));
		form.add(new BasicNameValuePair("phone", phone));
		form.add(new BasicNameValuePair("realName", name));
		form.add(new BasicNameValuePair("articleUrl", contentUrl == null ? "" : contentUrl));
		form.add(new BasicNameValuePair("articleTitle", title == null ? "" : title));
		new ExchangeTask(ReaderApplication.columnServer + "commitIntegral", form).execute();
	}

	/**
	 * Runs one exchange request: the UI thread disables the form, a background thread posts the
	 * form, and the UI thread handles the reply.
	 */
	class ExchangeTask extends AsyncTask<Void, Void, HashMap<String, String>> {
		private final String url;
		private final ArrayList<NameValuePair> form;

		ExchangeTask(String url, ArrayList<NameValuePair> form) {
			this.url = url;
			this.form = form;
		}

		@Override
		protected void onPreExecute() {
			// The button stays disabled while the request runs, so a second tap cannot send a
			// second exchange.
			affirmBtn.setEnabled(false);
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected HashMap<String, String> doInBackground(Void... params) {
			try {
				return new HttpUtils().httpPostForm(url, form);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			affirmBtn.setEnabled(true);
			progress.setVisibility(View.GONE);
			// Success needs the string true under success; anything else, including a missing map,
			// counts as failure.
			if (result != null && "true".equals(result.get("success"))) {
				Intent intent = new Intent(FillInfoActivity.this, GetExchangeCodeActivity.class);
				intent.putExtra("exchangeCode", result.get("uuId"));
				intent.putExtra("title", title);
				startActivity(intent);
				// The form closes, so back from the code screen does not return to it.
				finish();
			} else {
				String info = result == null ? null : result.get("errorInfo");
				// The server's errorInfo is shown when present, otherwise 兑换失败.
				Toast.makeText(FillInfoActivity.this, StringUtils.isBlank(info) ? "兑换失败" : info,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
