/*
 * Resets the password for the phone number passed in by the launching intent, then logs that user
 * in locally. Tapping the submit image starts a background thread that checks the two password
 * fields, posts the MD5 of the new password with the phone and customer id to the server's reset
 * endpoint, and turns the JSON reply into a string map. Each outcome reaches the user through
 * mUIHandler, which maps message codes to toast texts on the main thread. On success the thread
 * sets the static login flags, saves profile fields to the user_info preferences and writes an
 * Account JSON file before closing the activity.
 */
package com.galvovex.shandongdianli2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.util.GsonUtils;
import com.galvovex.shandongdianli2.util.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/*
 * 忘记密码
 */
public class DealForgetPWActivity extends BaseActivity {

	private EditText first_password;
	private EditText twice_password;
	private Context context;
	private String phone;
	private Button back;
	/**
	 * Written by the worker thread on each submit, then read back by the same thread for
	 * validation.
	 */
	public String PASSWORD;
	public String PASSWORD_CONFIRM;

	private ImageView forgetPW;

	public Toast toast;
	private SharedPreferences sp;

	private String TAG = "DealForgetPWActivity";
	// 消息值
	private final int SERVER_ERROR = 3;
	private final int NET_ERROR = 4;
	private final int USERNAME_OR_PASSWORD_ISNULL = 5;
	private final int EMAIL_FORMATE_ERROR = 6;
	private final int PASSWORD_LENTH_ERROR = 7;
	private final int PASSWORD_CONFIRM_ERROR = 8;
	private final int FORGETPW_SUCCESS = 9;
	private final int FORGETPW_FAIL = 10;

	// 信息描述
	private final String SERVER_ERROR_INFO = "服务器连接失败";
	private final String NET_ERROR_INFO = "网络连接失败";
	private final String USERNAME_OR_PASSWORD_ISNULL_INFO = "必填信息不能为空";
	private final String EMAIL_FORMATE_ERROR_INFO = "手机号码格式错误";
	private final String PASSWORD_LENTH_ERROR_INFO = "密码长度须在6~15位之间";
	private final String PASSWORD_CONFIRM_ERROR_INFO = "密码不一致";
	private final String FORGETPW_SUCCESS_INFO = "修改密码成功";
	private final String RORGETPW_FAIL_INFO = "修改密码失败";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpdactivity);
		context = this;

		readApp = (ReaderApplication) getApplication();
		// The success path writes the account and profile fields into this preferences file.
		sp = getSharedPreferences("user_info", MODE_PRIVATE);

		// The launching intent must carry extras with a "phone" entry; that value is used as both
		// login name and account.
		phone = getIntent().getExtras().getString("phone");

		initView();
	}

	private void initView() {
		back = (Button) findViewById(R.id.forgetpw_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back opens the login screen and finishes this one, so it is not left on
				// the back stack.
				Intent intent = new Intent();
				intent.setClass(context, NewLoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		first_password = (EditText) findViewById(R.id.forgetpw_password);
		twice_password = (EditText) findViewById(R.id.forgetpw_two_password);

		forgetPW = (ImageView) findViewById(R.id.forgetpwBtn);
		forgetPW.setOnClickListener(new BtnForgetPWListener());

	}

	class BtnForgetPWListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The network call runs off the main thread, and every result is handed to mUIHandler
			// rather than touching views here.
			new Thread(new Runnable() {
				@Override
				public void run() {
					PASSWORD = first_password.getText().toString();
					PASSWORD_CONFIRM = twice_password.getText().toString();
					// Checks run in order: empty, length, match. For example "abc12" (5 chars)
					// gives the length error, while "abcdef" with a different confirmation gives
					// the mismatch error.
					if (PASSWORD.equals("")) {
						mUIHandler.sendEmptyMessage(USERNAME_OR_PASSWORD_ISNULL);
					} else {
						if (PASSWORD.length() < 6 || PASSWORD.length() > 15) {
							mUIHandler.sendEmptyMessage(PASSWORD_LENTH_ERROR);
						} else {
							if (!PASSWORD.equals(PASSWORD_CONFIRM)) {
								mUIHandler.sendEmptyMessage(PASSWORD_CONFIRM_ERROR);
							} else {
								HashMap<String, String> reback = reset();
								Log.i(TAG, "forgetpw===reback===" + reback);
								// reset() always returns a map, but it lacks "success" after a
								// non-200 status, an exception, or a reply without that key.
								if ((reback != null)&& reback.containsKey("success")) {
									// Values were stringified in reset(), so a JSON true arrives
									// as the string "true".
									if (reback.get("success").equals("true")){
										mUIHandler.sendEmptyMessage(FORGETPW_SUCCESS);
										ReaderApplication.isLogin = true;
										ReaderApplication.isAutoLogin = true;
										ReaderApplication.isThirdParyLogin = false;
										SharedPreferences.Editor editor = sp
												.edit();

										editor.putString("account", phone);
										editor.putString("nickName",reback.get("nickName"));
										editor.putString("realName",reback.get("realName"));
										editor.putString("loginName", phone);
										editor.putString("userPhoto",reback.get("userFaceUrl"));
										editor.putBoolean("isLogin", true);
										editor.commit();
										// Keys missing from the reply give null here, so the
										// Account is written with those fields null.
										createLoginData(reback.get("userId"),
												phone,
												phone,
												reback.get("nickName"),
												reback.get("userFaceUrl"),
												reback.get("score"),
												reback.get("email"),
												reback.get("realName"));
										// The success toast still shows after finish because
										// showToast builds it from the application context.
										finish();
									} else {
										Message msg = new Message();
										msg.what = FORGETPW_FAIL;
										// A missing or blank server message falls back to the
										// generic failure text.
										String errorInfo=reback.get("errorInfo");
										if ((errorInfo == null)
												|| StringUtils.isBlank(errorInfo)) {
											msg.obj = RORGETPW_FAIL_INFO;
										} else {
											msg.obj = errorInfo;
										}
										
										mUIHandler.sendMessage(msg);
									}
								} else {
									// This also follows the SERVER_ERROR or NET_ERROR already sent
									// by reset(), so the shared toast switches to this failure
									// text.
									Message msg = new Message();
									msg.what = FORGETPW_FAIL;
									msg.obj = RORGETPW_FAIL_INFO;
									mUIHandler.sendMessage(msg);
								}
							}
						}
					}
				}

			}).start();

		}

	}

	private UrlEncodedFormEntity makeEntity() {
		String loginName = phone;
		// Rereads the field rather than PASSWORD and sends only the MD5 hash, never the plain
		// text.
		String password = MD5Util.md5(first_password.getText().toString());

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("newpassword", password));
		params.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));

		// If building the entity throws, null is returned and the post is sent without a form
		// body.
		UrlEncodedFormEntity mUrlEncodedFormEntity = null;
		try {
			mUrlEncodedFormEntity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.toString());
			System.out.println(e.getMessage());
		}
		return mUrlEncodedFormEntity;
	}

	private HashMap<String, String> reset() {

		ReaderApplication readApp = (ReaderApplication) getApplication();
		// The endpoint is the application's registServer value with "reset" appended.
		String url = readApp.registServer + "reset";
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(makeEntity());
		HttpClient httpClient = new DefaultHttpClient();
		HashMap<String, String> strResult = new HashMap<String, String>();
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Log.d(TAG, "状态--" + httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(httpEntity);
				JSONObject jsonResult = new JSONObject(response);

				// Each value is turned into its toString form, so nested objects become JSON text
				// and numbers become digits.
				Iterator iter2 = jsonResult.keys();
				while (iter2.hasNext()) {
					String key = iter2.next().toString();
					strResult.put(key, jsonResult.get(key).toString());
				}

			} else {
				// The map stays empty here, which makes the caller take its generic failure branch
				// too.
				mUIHandler.sendEmptyMessage(SERVER_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mUIHandler.sendEmptyMessage(NET_ERROR);
		}
		return strResult;
	}

	/**
	 * Created when the activity is built on the main thread, so handleMessage runs there and may
	 * show toasts.
	 */
	private Handler mUIHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVER_ERROR:
				showToast(SERVER_ERROR_INFO);
				break;
			case NET_ERROR:
				showToast(NET_ERROR_INFO);
				break;
			case USERNAME_OR_PASSWORD_ISNULL:
				showToast(USERNAME_OR_PASSWORD_ISNULL_INFO);
				break;
			case EMAIL_FORMATE_ERROR:
				showToast(EMAIL_FORMATE_ERROR_INFO);
				break;
			case PASSWORD_LENTH_ERROR:
				showToast(PASSWORD_LENTH_ERROR_INFO);
				break;
			case PASSWORD_CONFIRM_ERROR:
				showToast(PASSWORD_CONFIRM_ERROR_INFO);
				break;
			case FORGETPW_SUCCESS:
				showToast(FORGETPW_SUCCESS_INFO);
				break;
			case FORGETPW_FAIL:
				// FORGETPW_FAIL messages must carry their text in obj, as both senders above do.
				showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}

	};

	private void showToast(String msg) {
		// One toast is reused so a newer message replaces the text of the one on screen instead of
		// queuing another.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else
			toast.setText(msg);
		toast.show();
	}

	// 创建本地登录信息
	private boolean createLoginData(String userId, String phone,
			String loginName, String nickName, String userPhoto, String score,
			String email, String realName) {
		Account account = new Account();
		account.setUserId(userId);
		account.setPhone(phone);
		account.setLoginName(loginName);
		account.setNickName(nickName);
		account.setUserPhoto(userPhoto);
		account.setScore(score);
		account.setEmail(email);
		account.setRealName(realName);
		account.setThirdPartyLogin(ReaderApplication.isThirdParyLogin);

		String accountJson = GsonUtils.object2String(account);

		// The file lives under FounderReader/Account and its name is prefixed with the site id,
		// giving one account file per site.
		String folderName = "FounderReader" + File.separator + "Account";
		String fileName = ReaderApplication.siteid + "_"
				+ "account.txt";

		// The result of the write is returned, but the caller ignores it, so a failed write does
		// not stop the activity from finishing.
		boolean isSuccess = FileUtils.writeFile(context, folderName, fileName,
				accountJson.getBytes(), FileUtils.STORE_PLACE_PHONE);

		return isSuccess;
	}

}
