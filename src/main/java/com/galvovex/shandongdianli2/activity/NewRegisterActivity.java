/*
 * Registers a user by phone number: the form is checked on a worker thread, and if it passes, a
 * form-encoded POST goes to the application's registServer followed by "register". That request
 * carries the phone number, the MD5 of the password, the application's customer, app and site ids,
 * and the device id. Every outcome is posted as a message code to mUIHandler, which shows the
 * matching toast. On a "success" value of "true", the login flags are set, the account is stored
 * in the "user_info" preferences and the screen closes.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.content.Context;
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
import com.galvovex.shandongdianli2.util.MD5Util;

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

public class NewRegisterActivity extends Activity {
	private final String TAG = "NewRegisterActivity";

	/**
	 * Message codes for mUIHandler; each is matched to one of the text constants below, except
	 * REGIST_FAIL, whose text travels in msg.obj.
	 */
	private final int SERVER_ERROR = 3;
	private final int NET_ERROR = 4;
	private final int USERNAME_OR_PASSWORD_ISNULL = 5;
	private final int EMAIL_FORMATE_ERROR = 6;
	private final int PASSWORD_LENTH_ERROR = 7;
	private final int PASSWORD_CONFIRM_ERROR = 8;
	private final int REGIST_SUCCESS = 9;
	private final int REGIST_FAIL = 10;
	
	private final String SERVER_ERROR_INFO = "服务器连接失败";	
	private final String NET_ERROR_INFO = "网络连接失败";	
	private final String EMAIL_FORMATE_ERROR_INFO = "手机号码格式错误";
	private final String PASSWORD_LENTH_ERROR_INFO = "密码长度须在6~15位之间";	
	private final String PASSWORD_CONFIRM_ERROR_INFO = "密码不一致";
	private final String REGIST_SUCCESS_INFO = "注册成功";
	private final String REGIST_FAIL_INFO = "注册失败";
	
	private final String USERNAME_OR_PASSWORD_ISNULL_INFO = "必填信息不能为空";

	public Toast toast;
	private Context context;

	private Button back;
	private ImageView btnRegister;
	private EditText regist_phone;
	private EditText regist_identifycode;
	private ImageView get_identifycode;
	private EditText first_password;
	private EditText twice_password;
	public String USERNAME;
	public String PASSWORD;
	public String NICKNAME;
	public String REALNAME;
	public String PASSWORD_CONFIRM;
	public String tip;
	public static String cookieString = "";
	private String deviceId;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newregister);
		sp = this.getSharedPreferences("user_info", MODE_PRIVATE);
		context = this;
		 // This id is sent as the deviceId form field in makeEntity.
		 TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
		 deviceId = telephonyManager.getDeviceId();   
		 
		InitView();
	}

	private void InitView() {
		back = (Button) findViewById(R.id.regist_back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		regist_phone = (EditText) findViewById(R.id.regist_phone);
		regist_identifycode = (EditText) findViewById(R.id.get_identifycode);
		get_identifycode = (ImageView) findViewById(R.id.iv_get_identifycode);
		first_password = (EditText) findViewById(R.id.regist_password);
		twice_password = (EditText) findViewById(R.id.regist_two_password);
		btnRegister = (ImageView) findViewById(R.id.registBtn);
		btnRegister.setOnClickListener(new BtnRegistListener());

	}

	/**
	 * Copies every top-level key of the JSON response into the map, converting each value to a
	 * string. A non-200 status posts SERVER_ERROR and returns an empty map, and any exception,
	 * whether network or JSON parsing, posts NET_ERROR. In both of those cases the caller finds no
	 * "success" key and also posts a REGIST_FAIL toast.
	 */
	private HashMap<String, String> regist() {
		
		ReaderApplication readApp = (ReaderApplication) this.getApplication();
		
		String url = readApp.registServer + "register";
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(makeEntity());
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse;	
		String strResult = "";
		HashMap<String, String> returnMap = new HashMap<String, String>();
		try {
			httpResponse = httpClient.execute(httpPost);
			Log.d(TAG, "状态--" + httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();				
				
				strResult = EntityUtils.toString(httpEntity);
				JSONObject jsonObj_result =new JSONObject(strResult);
				Iterator<?> iter = jsonObj_result.keys();
				while (iter.hasNext()) {
					String key = iter.next().toString();
					returnMap.put(key, jsonObj_result.get(key).toString());
				}
				
			} else {			
				mUIHandler.sendEmptyMessage(SERVER_ERROR);				
			}

		} catch (Exception e) {
			e.printStackTrace();
			mUIHandler.sendEmptyMessage(NET_ERROR);
		}
		return returnMap;
	}
		private UrlEncodedFormEntity makeEntity() {		
			String loginName= regist_phone.getText().toString();
			// Only the MD5 digest of the password is sent, never the typed text.
			String password=MD5Util.md5(first_password.getText().toString());
			String customerId=ReaderApplication.CustomerId;
			int siteid=ReaderApplication.siteid;
			String appId=ReaderApplication.appID;
			// The device type is always sent as the fixed value "2".
			String deviceType="2";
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
				mUrlEncodedFormEntity = new UrlEncodedFormEntity(params, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e.toString());
				System.out.println(e.getMessage());
			}
			// Null if building the UTF-8 entity threw; the exception is only printed.
			return mUrlEncodedFormEntity;
		}
	
	public static boolean EmailFormat(String str) {
		Pattern pattern = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher mc = pattern.matcher(str);
		return mc.matches();
	}
	
	
	/**
	 * One Toast is reused, so a new message replaces the text of the one showing instead of
	 * queuing behind it; for example, the SERVER_ERROR and then REGIST_FAIL toasts from one
	 * attempt share a single toast.
	 */
	private void showToast(String errorString) {

		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT);
		} else {
			toast.setText(errorString);
		}

		toast.show();
	}

	/**
	 * Accepts exactly 11 digits beginning with 1 followed by 3, 5 or 8: "13812345678" passes,
	 * while "12812345678" and "1381234567" fail. A blank string returns false before the regex
	 * runs.
	 */
	public static boolean IsMobileFormat(String mobiles){
		String telRegex = "[1][358]\\d{9}";
		if (StringUtils.isBlank(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
		}

	
	
	
	class BtnRegistListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// The whole check-and-register sequence runs off the main thread because regist makes
			// a blocking HTTP call; results reach the UI only through mUIHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					USERNAME = regist_phone.getText().toString();
					PASSWORD = first_password.getText().toString();					
					PASSWORD_CONFIRM = twice_password.getText().toString();					
					
					// NICKNAME and REALNAME have no input field and may be null
					if (USERNAME.equals("") || PASSWORD.equals("")
							|| "".equals(NICKNAME) || "".equals(REALNAME)) {

						mUIHandler.sendEmptyMessage(USERNAME_OR_PASSWORD_ISNULL);
						
					} else {
						// The checks run in a fixed order (required fields, phone format, password
						// length 6–15, confirmation match), and only the first failure is
						// reported.
						if (!IsMobileFormat(USERNAME)
								|| USERNAME.length() > 11) {

							mUIHandler.sendEmptyMessage(EMAIL_FORMATE_ERROR);						
							
						} else {

							if (PASSWORD.length() < 6
									|| PASSWORD.length() > 15) {

								mUIHandler.sendEmptyMessage(PASSWORD_LENTH_ERROR);
								
							} else {
								
								if (!PASSWORD.equals(PASSWORD_CONFIRM)) {

									mUIHandler.sendEmptyMessage(PASSWORD_CONFIRM_ERROR);
									
								} else {
									
									// Only reached after every form check has passed, so the
									// network request is made only for a valid form.
									HashMap<String, String> reback = regist();
									Log.i(TAG, "regist===reback===" + reback);
									
									// Treats the registration as successful only when the response
									// maps "success" to the exact string "true".
									if(reback!=null && reback.containsKey("success")){
									
										if(reback.get("success").equals("true")){
											
											mUIHandler.sendEmptyMessage(REGIST_SUCCESS);
											
											// Marks the user as logged in and set to auto-login
											// right after registering, without a separate login
											// request.
											ReaderApplication.isLogin = true;
											ReaderApplication.isAutoLogin = true;
											SharedPreferences.Editor editor = sp.edit();
											editor.putString("account", USERNAME);
											editor.putString("nickName", NICKNAME);
											editor.putString("loginName", USERNAME);
											editor.commit();
											// finish runs right after the commit, so the stored
											// account is in place before the screen closes.
											finish();
											
										}else{
											// Shows the server's own errorInfo text in the toast;
											// the fixed text below is used only when no "success"
											// key came back.
											String errorInfo = reback.get("errorInfo");
											Message msg = new Message();
											msg.what = REGIST_FAIL;
											msg.obj = errorInfo;						
											mUIHandler.sendMessage(msg);
										}
									}else{
										Message msg = new Message();
										msg.what = REGIST_FAIL;
										msg.obj = "注册失败";						
										mUIHandler.sendMessage(msg);
									}
									
									
								}
							}
						}
					}
				}
			}).start();

		}
	}

	/**
	 * Created while the activity is being constructed on the main thread, so it runs there and can
	 * show toasts for messages sent from the worker thread.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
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
				showToast(msg.obj.toString());
				break;
			}
		}
	};

}
