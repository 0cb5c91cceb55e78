/*
 * Finishes a user's registration by letting them choose a password for a phone number passed in by
 * the previous screen. Tapping Register starts a background thread that checks the two password
 * fields. It then posts the MD5 of the password, the phone, the device id and app-wide ids to the
 * server, and flattens the JSON reply into a string map. All feedback goes through mUIHandler,
 * which turns message codes into toasts on the main thread. On success it marks the app logged in,
 * stores the profile in the "user_info" preferences and in a JSON account file, and closes the
 * activity.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/**
 * 用户注册页面
 */
public class NewRegisterActivity2 extends Activity {
	// 关于debug调试的参数
	private final String		TAG							= NewRegisterActivity2.class.getSimpleName();

	private Button				back;
	private Context				context;
	/**
	 * Message codes for mUIHandler. Each maps to one of the *_INFO strings below, except
	 * REGIST_FAIL, which carries its text in msg.obj.
	 */
	private final int			SERVER_ERROR				= 3;
	private final int			NET_ERROR					= 4;
	private final int			USERNAME_OR_PASSWORD_ISNULL	= 5;
	private final int			EMAIL_FORMATE_ERROR			= 6;
	private final int			PASSWORD_LENTH_ERROR		= 7;
	private final int			PASSWORD_CONFIRM_ERROR		= 8;
	private final int			REGIST_SUCCESS				= 9;
	private final int			REGIST_FAIL					= 10;

	private final String		SERVER_ERROR_INFO			= "服务器连接失败";
	private final String		NET_ERROR_INFO				= "网络连接失败";
	private final String		USERNAME_OR_PASSWORD_ISNULL_INFO	= "必填信息不能为空";
	private final String		EMAIL_FORMATE_ERROR_INFO	= "手机号码格式错误";
	private final String		PASSWORD_LENTH_ERROR_INFO	= "密码长度须在6~15位之间";
	private final String		PASSWORD_CONFIRM_ERROR_INFO	= "密码不一致";
	private final String		REGIST_SUCCESS_INFO			= "注册成功";
	private final String		REGIST_FAIL_INFO			= "注册失败";

	private SharedPreferences	sp;
	private ReaderApplication	readApp;

	/**
	 * One toast is reused by showToast, so a new message replaces the one showing instead of
	 * stacking up.
	 */
	public Toast				toast;
	public String				tip;
	public static String		cookieString				= "";

	private EditText			first_password, twice_password;
	private ImageView			btnRegister;
	/**
	 * Both are written by the worker thread on each click. The confirm value is used only for the
	 * match check.
	 */
	public String				PASSWORD;
	public String				PASSWORD_CONFIRM;

	private String				deviceId;
	private String				phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无title

		setContentView(R.layout.newregister2);
		sp = this.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		context = this;
		readApp = (ReaderApplication) getApplication();
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Read once here and sent as deviceId by makeEntity.
		deviceId = mTelephonyMgr.getDeviceId();
		// The phone number comes from the launching Intent. On success it serves as account, login
		// name and nickname.
		phone = getIntent().getExtras().getString("phone");
		InitView();
	}

	/*
	 * 初始化界面组件
	 */
	private void InitView() {

		back = (Button) findViewById(R.id.regist_back);

		// Back returns to the login screen and finishes this one so it does not stay on the stack.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, NewLoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		first_password = (EditText) NewRegisterActivity2.this.findViewById(R.id.regist_password);
		twice_password = (EditText) NewRegisterActivity2.this.findViewById(R.id.regist_two_password);

		btnRegister = (ImageView) NewRegisterActivity2.this.findViewById(R.id.registBtn);
		btnRegister.setOnClickListener(new BtnRegistListener());

	}

	class BtnRegistListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Validation and the network call run off the main thread. Results reach the UI only
			// through mUIHandler messages.
			new Thread(new Runnable() {

				@Override
				public void run() {

					// 如果密码没有填写 则提示
					PASSWORD = first_password.getText().toString();
					PASSWORD_CONFIRM = twice_password.getText().toString();
					// The checks run in order and stop at the first failure: empty, then length,
					// then mismatch. For example, "abc12" has length 5, so it gets
					// PASSWORD_LENTH_ERROR even if the confirmation differs. "abcdef" passes the 6
					// to 15 inclusive length check.
					if (PASSWORD.equals("")) {
						mUIHandler.sendEmptyMessage(USERNAME_OR_PASSWORD_ISNULL);
					}
					// 如果密码长度不在6到15之间则提示修改
					else if (PASSWORD.length() < 6 || PASSWORD.length() > 15) {
						mUIHandler.sendEmptyMessage(PASSWORD_LENTH_ERROR);
					}

					else if (!PASSWORD.equals(PASSWORD_CONFIRM)) {
						mUIHandler.sendEmptyMessage(PASSWORD_CONFIRM_ERROR);
					} else {
						// 如果都符合条件，进行注册
						HashMap<String, String> reback = regist();

						Log.i(TAG, "regist===reback===" + reback);
						// regist returns an empty map, not null, when the status isn't 200 or the
						// request throws. That case lands in the final else, so REGIST_FAIL is
						// sent after the SERVER_ERROR or NET_ERROR already posted.
						if (reback != null && reback.containsKey("success")) {
							// regist turned every value into a string, so a JSON boolean true
							// arrives here as "true".
							if (reback.get("success").equals("true")) {
								mUIHandler.sendEmptyMessage(REGIST_SUCCESS);
								ReaderApplication.isLogin=true;
								ReaderApplication.isAutoLogin=true;
								ReaderApplication.isThirdParyLogin=false;
								String score = reback.get("score");
								String email = reback.get("email");
								String realName = reback.get("realName");
								// The phone fills account, nickname and login name, the photo is
								// stored empty, and isLogin is set for other screens to read.
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("account", phone);
								editor.putString("nickName", phone);
								editor.putString("realName", realName);
								editor.putString("loginName", phone);
								editor.putString("userPhoto", "");
								editor.putString("score", score);
								editor.putBoolean("isLogin", true);
								editor.commit();
								// Also writes the profile as a JSON file. Its boolean result is
								// ignored here.
								createLoginData(reback.get("userId"), phone, phone, phone, "", score, email, realName);

								// finish is called from the worker thread after the success toast
								// has been posted.
								finish();
							} else {
								// The server's errorInfo value becomes the toast text through
								// msg.obj.
								String errorInfo = reback.get("errorInfo");
								Message msg = new Message();
								msg.what = REGIST_FAIL;
								msg.obj = errorInfo;
								mUIHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = REGIST_FAIL;
							msg.obj = "注册失败";
							mUIHandler.sendMessage(msg);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * 发送post请求
	 * 
	 * @return
	 */
	private HashMap<String, String> regist() {
		ReaderApplication readApp = (ReaderApplication) NewRegisterActivity2.this.getApplication();

		// The endpoint is the application's registServer base with "register" appended.
		String url = readApp.registServer + "register";
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(makeEntity());
		HttpClient httpClient = new DefaultHttpClient();

		HashMap<String, String> strResult = new HashMap<String, String>();
		try {
			// A new DefaultHttpClient is made per call and execute blocks, which is why regist is
			// only called from the worker thread.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Log.d(TAG, "状态--" + httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(httpEntity);// 获得返回服务器传来的数据

				JSONObject jsonResult = new JSONObject(response);

				// Copies every top-level key of the reply into the map. Nested objects or arrays
				// become their JSON text through toString.
				Iterator iter2 = jsonResult.keys();

				while (iter2.hasNext()) {
					String key = iter2.next().toString();

					strResult.put(key, jsonResult.get(key).toString());

				}

			} else {
				mUIHandler.sendEmptyMessage(SERVER_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mUIHandler.sendEmptyMessage(NET_ERROR);
		}
		return strResult;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so it binds to the main
	 * looper and can show toasts for messages sent from the worker thread.
	 */
	private Handler	mUIHandler	= new Handler() {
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
								case REGIST_SUCCESS:
									showToast(REGIST_SUCCESS_INFO);
									break;
								case REGIST_FAIL:
									// Only REGIST_FAIL reads msg.obj, which the sender fills with
									// the text to show.
									showToast(msg.obj.toString());
									break;
								}
							}
						};

	/**
	 * 使用UrlEncodedFormEntity封装post数据
	 * 
	 * @return
	 */
	private UrlEncodedFormEntity makeEntity() {
		String loginName = phone;
		// The password is read again from the field and hashed with MD5Util. Only the hash goes
		// into the form, never PASSWORD itself.
		String password = MD5Util.md5(first_password.getText().toString());
		String customerId = ReaderApplication.CustomerId;
		int siteid = ReaderApplication.siteid;

		String appId = ReaderApplication.appID;
		String deviceType = "2";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginName", loginName));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		params.add(new BasicNameValuePair("appId", appId));
		params.add(new BasicNameValuePair("siteId", String.valueOf(ReaderApplication.siteid)));
		params.add(new BasicNameValuePair("deviceType", deviceType));
		params.add(new BasicNameValuePair("deviceId", deviceId));

		UrlEncodedFormEntity mUrlEncodedFormEntity = null;
		try {
			// The form is encoded as UTF-8. If construction throws, the exception is printed and
			// null is returned to regist.
			mUrlEncodedFormEntity = new UrlEncodedFormEntity(params, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.toString());
			System.out.println(e.getMessage());
		}
		return mUrlEncodedFormEntity;
	}

	/**
	 * 邮箱验证
	 * 
	 * @param str
	 *            邮箱地址
	 * @return
	 */
	public static boolean EmailFormat(String str) {

		Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher mc = pattern.matcher(str);

		return mc.matches();
	}

	private void showToast(String msg) {
		// The toast is built once with the application context, and after that only its text
		// changes.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();

	}

	/**
	 * 手机号验证
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */

	public static boolean IsMobileFormat(String mobiles) {

		// For example, "13800000000" matches (1, then 3, then nine digits, 11 in total).
		// "12800000000" fails on the second digit, and a 10-digit number fails on length.
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3或5或8，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		// Blank input returns false without running the regex.
		if (StringUtils.isBlank(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * 保存登录账户信息到本地文件
	 * 
	 * @param loginName
	 * @param nickName
	 * @param userPhoto
	 * @param email
	 * @return 写入成功返回true
	 */
	private boolean createLoginData(String userId, String phone, String loginName, String nickName, String userPhoto,
			String score, String email,String realName) {
		Account account = new Account();
		account.setUserId(userId);
		account.setPhone(phone);
		account.setLoginName(loginName);
		account.setNickName(nickName);
		account.setUserPhoto(userPhoto);
		account.setScore(score);
		account.setEmail(email);
		account.setRealName(realName);
		// The third-party flag is read from ReaderApplication, which the success path has just set
		// to false.
		account.setThirdPartyLogin(ReaderApplication.isThirdParyLogin);
		String accountJson = GsonUtils.object2String(account);
		// The file goes in an Account subfolder and is named by site id, so siteid 12 gives
		// "12_account.txt" and each site keeps its own record.
		String folderName = "FounderReader" + File.separator + "Account";
		String fileName = ReaderApplication.siteid + "_" + "account.txt";
		boolean isSuccess = FileUtils.writeFile(context, folderName, fileName, accountJson.getBytes(),
				FileUtils.STORE_PLACE_PHONE);
		return isSuccess;
	}

}
