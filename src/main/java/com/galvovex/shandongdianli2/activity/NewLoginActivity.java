/*
 * Runs a login screen with three ways in. The first is a phone-and-password login, posted to the
 * server's "login" endpoint on a worker thread. The second is SMS verification through SMSSDK's
 * RegisterPage, which hands the verified phone on to a registration or password-reset screen. The
 * third is third-party sign-in through ShareSDK platforms, after which the user is registered at
 * "otherRegister". After either login path succeeds, the profile is written to the "user_info"
 * preferences, an Account is serialised to a per-site file, and an event with type 0 is posted to
 * the "event" endpoint. Worker threads report back through mUIHandler messages that pick a toast,
 * while ShareSDK callbacks return through UIHandler to handleMessage(Message).
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CommonDialog;
import cn.smssdk.gui.RegisterPage;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.firstissue.HomeMainView;
import com.galvovex.shandongdianli2.firstissue.HomeRightView;
import com.galvovex.shandongdianli2.util.GsonUtils;
import com.galvovex.shandongdianli2.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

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

public class NewLoginActivity extends BaseActivity implements Handler.Callback,
		PlatformActionListener 
{

	private final String TAG = "NewLoginActivity";
	private Context context;
	private EditText loginPhone;
	private EditText loginPassword;
	private ImageView btnLogin;
	private ImageView btnRegister;
	/**
	 * Kept so showToast can reuse one Toast, replacing its text instead of stacking new toasts.
	 */
	public Toast toast;
	/**
	 * These static fields are shared by every instance. The setters below write them, and onStop
	 * persists them under "name" and "password".
	 */
	public static String userName;
	public static String passWord;
	public static boolean isLogin = false;
	public static String cookieString = "";
	/**
	 * Loaded in onCreate from the "account" key of "user_info", defaulting to an empty string.
	 */
	private static String account = null;
	private String COOKIE_URL = "/data/data/com.galvovex.shandongdianli2/files/FounderReader/cookie.txt";
	private ImageView loginSina;
	private ImageView loginQQ;
	private ImageView loginWechat;
	/**
	 * The progress dialog opened by showDialog. It is dismissed by authorize, by
	 * handleMessage(Message) and by the SMS handler in initSDK.
	 */
	private Dialog pd;
	private static final int MSG_USERID_FOUND = 1;
	/**
	 * These what codes are sent through ShareSDK's UIHandler and come back to
	 * handleMessage(Message), which switches on them.
	 */
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	
	//错误标识
	private final int SERVER_ERROR = 3;
	/**
	 * These codes go to mUIHandler only. SERVER_ERROR and NET_ERROR share values 3 and 4 with
	 * MSG_AUTH_CANCEL and MSG_AUTH_ERROR, but the two sets never meet because each set is handled
	 * by a different handler.
	 */
	private final int NET_ERROR = 4;
	private final int USERNAME_ISNULL = 5;
	private final int USERNAME_FORMATE_ERROR = 10;
	private final int PASSWORD_ISNULL = 6;
	private final int LOG_IN = 7;
	private final int LOG_OUT = 8;
	private final int REGIST = 9;
	/**
	 * Opened on the same "user_info" file as user_info below, so writes through either object land
	 * in one preference store.
	 */
	private SharedPreferences sp;
	
	//错误信息
	private final String SERVER_ERROR_INFO = "服务器连接失败";
	/**
	 * Toast texts that mUIHandler picks by message code.
	 */
	private final String NET_ERROR_INFO = "网络连接失败";
	private final String USERNAME_ISNULL_INFO = "请输入您的手机号";
	private final String PASSWORD_ISNULL_INFO = "请输入密码";
	private final String USERNAME_FORMATE_INFO = "手机号码格式错误";
	//保存用户信息
	private SharedPreferences user_info = null;

	/**
	 * Read once in onCreate and sent as the "deviceId" form field by both the password login and
	 * the third-party registration.
	 */
	private String deviceId;
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		// Assigning through this still writes the static field, so the value is shared by all
		// instances.
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// APPKEY and APPSECRET must be read from resources before initSDK runs, because
		// setSharePrefrence and SMSSDK.initSDK both use them.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		readApp = (ReaderApplication) getApplication();
		//获得当前设备ID
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		
		// Copies the application-wide flag into this class's static so other code reading
		// NewLoginActivity.isLogin sees the current state.
		isLogin = ReaderApplication.isLogin;
		sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		Log.i(TAG, "ReaderApplication.isLogin===" + ReaderApplication.isLogin);
		user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		account = user_info.getString("account", "");
		
		APPKEY = getString(R.string.login_appkey);
		APPSECRET = getString(R.string.login_appsecret);
		setContentView(R.layout.newlogin);
		initSDK();
		initLoginView();
	}
	
	// 短信SDK的APPKEY和APPSECRET
	private static String APPKEY = "";
	private static String APPSECRET = "";
	private boolean ready;
	private EventHandler eventHandler;
	private Button back;
	private TextView name;
	private ImageView forgetPassword;
	/**
	 * Set by the RegisterPage callbacks and read later by initSDK's handler when it builds the
	 * intent for the next screen.
	 */
	private String phone;
	/**
	 * Stores the keys, initialises SMSSDK, and registers an EventHandler that repackages each SDK
	 * callback as a Message for a Handler created here. That Handler is created during onCreate,
	 * so it runs on the main thread, where starting activities and dismissing the dialog are
	 * allowed.
	 */
	private void initSDK() {
		setSharePrefrence();
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		// 创建EventHandler对象
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// The dialog is closed first, whatever the outcome, so the screen never stays
				// blocked.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// arg1 carries the SDK event code and arg2 its result. On failure, obj holds a
				// Throwable.
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;

				// On success for this event, isForget decides the target screen. It is false when
				// the register button opened the page, which leads to NewRegisterActivity2, and
				// true when forgetPassword opened it, which leads to DealForgetPWActivity. Either
				// screen receives the phone number under the "phone" extra, and this screen then
				// finishes.
				if (event == 5) {
					if (result == SMSSDK.RESULT_COMPLETE) {//提交用户信息成功
						if(!ReaderApplication.isForget) {
							Intent intent = new Intent(context, NewRegisterActivity2.class);
							Bundle bundle = new Bundle(); 
							bundle.putString("phone", phone);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context, DealForgetPWActivity.class);
							Bundle bundle = new Bundle(); 
							bundle.putString("phone", phone);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						finish();
					} else {
						((Throwable) data).printStackTrace();
					}
				} else if (event == 7) {
					// For this event only failures are handled, by casting data to Throwable and
					// printing it.
					if (result != SMSSDK.RESULT_COMPLETE) {
						((Throwable) data).printStackTrace();
					}
				}
			};
		};
		// 注册监听器
		eventHandler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				// A new Message is filled with the callback arguments and posted, so handling
				// moves off the SDK's calling thread.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// Paired with the unregister in onDestroy so no callback reaches this activity after it is
		// gone.
		SMSSDK.registerEventHandler(eventHandler);
		ready = true;
	}

	/**
	 * Copies the current APPKEY and APPSECRET into the "SMSSDK_SAMPLE" preferences, then commits
	 * them synchronously.
	 */
	private void setSharePrefrence() {
		SharedPreferences p = getSharedPreferences("SMSSDK_SAMPLE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = p.edit();
		edit.putString("APPKEY", APPKEY);
		edit.putString("APPSECRET", APPSECRET);
		edit.commit();
	}

	/**
	 * Only country and phone are passed to submitUserInfo; its first three arguments are null. The
	 * outcome comes back through eventHandler and initSDK's handler, which opens the next screen.
	 */
	private void registerUser(String country, String phone) {
		Random rnd = new Random();
		int id = Math.abs(rnd.nextInt());
		String uid = String.valueOf(id);
		String nickName = "SmsSDK_User_" + uid;

		//提交用户信息，country：区域标识，例如中国区为+86，phone：手机号
		SMSSDK.submitUserInfo(null, null, null, country, phone);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// eventHandler is null if initSDK never completed, so the check avoids unregistering
		// nothing.
		if (eventHandler != null) {
			SMSSDK.unregisterEventHandler(eventHandler);
		}
		super.onDestroy();
	}

	private void initLoginView() 
	{
		// Wires every control on the login layout. The QQ and Sina buttons share one pattern: show
		// the progress dialog, then start authorization unless one is already running.
		back = (Button) findViewById(R.id.login_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loginPhone = (EditText) findViewById(R.id.login_phone);
		loginPassword = (EditText) findViewById(R.id.login_password);
		forgetPassword = (ImageView) findViewById(R.id.forgetPassword);
		forgetPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) 
			{
				// Set before the page is shown so initSDK's handler, reached after submitUserInfo,
				// routes to the password-reset screen.
				ReaderApplication.isForget = true;
				RegisterPage registerPage = new RegisterPage();
				registerPage.setRegisterCallback(new EventHandler() 
				{
					@Override
					public void afterEvent(int event, int result, Object data) 
					{
						// With RESULT_COMPLETE, data is the page's map with "country" and "phone"
						// keys. Other results are ignored here.
						if (result == SMSSDK.RESULT_COMPLETE) 
						{
							@SuppressWarnings("unchecked")
							HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;							
							String country = (String) phoneMap.get("country");
						    // Stored in the field rather than a local because initSDK's handler
						    // needs it later for the intent extra.
						    phone = (String) phoneMap.get("phone");
						    Log.i(TAG, "country===" + country + ",phone===" + phone);
							registerUser(country, phone);
						}
					}
				});
				registerPage.show(context);
			}
		});
		btnLogin = (ImageView) findViewById(R.id.loginBtn);
		btnRegister = (ImageView) findViewById(R.id.registBtn);
		btnLogin.setOnClickListener(new BtnLoginListener());
		btnRegister.setOnClickListener(new BtnRegistListener());
		loginQQ = (ImageView) findViewById(R.id.login_qq_pencil);
		loginSina = (ImageView) findViewById(R.id.login_sina_pencil);
		
		loginQQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
				// If an authorization is already in flight, the user only gets a toast. The flag
				// is cleared again in onComplete and in handleMessage(Message).
				if(isAuthorizeQQ) {
					Toast.makeText(context, "正在登陆请稍后", Toast.LENGTH_SHORT).show();
				}else {
					authorize(new QZone(NewLoginActivity.this), "isAuthorizeQQ");
				}
			}
		});
		
		loginSina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
				if(isAuthorizeSina) {
					Toast.makeText(context, "正在登陆请稍后", Toast.LENGTH_SHORT).show();
				} else {
					authorize(new SinaWeibo(NewLoginActivity.this), "isAuthorizeSina");
				}
			}
		});

	}
	
	/**
	 * These in-flight flags are set by authorize and cleared by onComplete and
	 * handleMessage(Message).
	 */
	private boolean isAuthorizeQQ = false;
	private boolean isAuthorizeSina = false;
	private boolean isAuthorizeWechat = false;
	// 弹出授权登陆 快捷注册模块
	private void authorize(Platform plat, String authorize) {
		// The flag to raise is chosen by the key string; a null or unknown key raises none. The
		// call then makes this activity the platform listener and requests the user profile with
		// showUser(null). The result arrives in onComplete, onError or onCancel.
		Log.i(TAG, "authorize执行了");
		Log.i(TAG, "plat==" + plat.toString());
		
		if(authorize != null && authorize.equals("isAuthorizeQQ")) {
			isAuthorizeQQ = true;
		} else if(authorize != null && authorize.equals("isAuthorizeSina")) {
			isAuthorizeSina = true;
		} else if(authorize != null && authorize.equals("isAuthorizeWechat")) {
			isAuthorizeWechat = true;
		}
		// 设置监听器，在回调函数中可以得到授权成功后拿到的用户信息
		plat.setPlatformActionListener(this);
		// 使用SSO授权
		plat.SSOSetting(false);
		
		// true不使用SSO授权，false使用SSO授权
		// 获取用户资料
		plat.showUser(null);
		// The dialog is dismissed as soon as the request is issued, before any callback arrives.
		if(pd != null && pd.isShowing())
			pd.dismiss();
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 主界面UI更新，要运行在UI线程（调用Activity的runOnUiThread）,因此这里用handle处理，handle里面进行的就是UI线程
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			thirdPartyLogin(platform.getName(), platform.getDb().getUserId(), res);
		}
		System.out.println(res);
		System.out
				.println("------User Name ---------" + platform.getDb().getUserName());
		System.out
				.println("------User ID ---------" + platform.getDb().getUserId());
		Log.i(TAG, "res===" + res);
		Log.i(TAG, "User Name===" + platform.getDb().getUserName());
		Log.i(TAG, "User ID===" + platform.getDb().getUserId());
		
		// The platform is matched by a substring of its toString(). If none matches, flag keeps
		// its earlier value, which starts as an empty string.
		if(platform.toString().contains("SinaWeibo")) {
			flag = "SinaWeibo";
		} else if(platform.toString().contains("QZone")) {
			flag = "QZone";
		} else if(platform.toString().contains("Wechat")) {
			flag = "Wechat";
		}
		dealThirdPartyLoginSuccess(flag, res, platform.getDb().getUserId());
		// Flags are cleared so the buttons could start a new authorization, although the screen
		// finishes right after.
		isAuthorizeQQ = false;
		isAuthorizeSina = false;
		isAuthorizeWechat = false;
		finish();
	}

	private void dealThirdPartyLoginSuccess(String flag, HashMap<String, Object> res, String userId) {
		// Login flags are raised before the server registration runs, so they stay set even if
		// that request later fails.
		isLogin = true;
		ReaderApplication.isLogin = true;
		ReaderApplication.isThirdParyLogin = true;
		final String NICKNAME;
		String userPhoto = "";
		// Each platform stores its name and avatar under different keys. For example, a QZone map
		// {"nickname":"A","figureurl_qq_2":"u"} starts MyAsyncTask("A","u") with the platform
		// userId. A null or empty map starts no task.
		if(res != null && res.size() > 0) {
			if(flag.equals("QZone")) {
				NICKNAME = MapUtils.getString(res, "nickname");
				userPhoto = MapUtils.getString(res, "figureurl_qq_2");
			} else if(flag.equals("SinaWeibo")) {
				NICKNAME = MapUtils.getString(res, "name");
				userPhoto = MapUtils.getString(res, "avatar_large");
			} else if(flag.equals("Wechat")) {
				NICKNAME = MapUtils.getString(res, "nickname");
				userPhoto = MapUtils.getString(res, "headimgurl");
			} else
				NICKNAME = "";
			Log.i(TAG, "NICKNAME===" + NICKNAME + ",userPhoto===" + userPhoto);
			MyAsyncTask task = new MyAsyncTask(NICKNAME, userPhoto); 
			task.execute(
					userId
					);
		}
	}

	//  向服务器提交注册信息（校验注册）  
	private HashMap<String, String> regist(String userId, String nickName, String userPhoto) {
		// Posts the form from makeEntity to registServer + "otherRegister". This runs in
		// doInBackground, so errors are reported through mUIHandler toasts. A non-200 status or an
		// exception returns an empty map, which MyAsyncTask treats as no result.
		ReaderApplication readApp = (ReaderApplication)getApplication();
		String url = readApp.registServer + "otherRegister";
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(makeEntity(userId, nickName, userPhoto));
		HttpClient httpClient = new DefaultHttpClient();
		HashMap<String, String> strResult = new HashMap<String, String>();
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);

			Log.i(TAG, "状态--" + httpResponse.getStatusLine().getStatusCode());

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(httpEntity);
				JSONObject  jsonResult = new JSONObject(response);

				// Each top-level JSON key becomes a map entry. Nested objects and arrays become
				// their JSON text through toString().
				Iterator iterator = jsonResult.keys();
				while(iterator.hasNext()) {
					String key = iterator.next().toString();
					strResult.put(key, jsonResult.get(key).toString());
				}
				return strResult;
			}else{
				mUIHandler.sendEmptyMessage(SERVER_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();

			mUIHandler.sendEmptyMessage(NET_ERROR);
		}
		return strResult;
	}
	
	//将用户输入的信息，使用NameValuePair方式保存到UrlEncodedFormEntity中
	private UrlEncodedFormEntity makeEntity( String userId, String nickName, String userFace) {
		// The third-party userId is sent as loginName with an empty password. The deviceType "2"
		// matches the value in getLoginMap.
		String loginName = userId;
		String password = "";
		String customerId = ReaderApplication.CustomerId;
		int siteid = ReaderApplication.siteid; 
		String appId = ReaderApplication.appID;
		String deviceType = "2";

		// 定义pairList 序列化提交表单
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(new BasicNameValuePair("loginName", loginName));
		pairList.add(new BasicNameValuePair("password", password));
		pairList.add(new BasicNameValuePair("nickName", nickName));
		pairList.add(new BasicNameValuePair("userFace", userFace));
		pairList.add(new BasicNameValuePair("customerId",
				ReaderApplication.CustomerId));
		pairList.add(new BasicNameValuePair("appId", appId));
		pairList.add(new BasicNameValuePair("siteId",
				String.valueOf(ReaderApplication.siteid)));
		pairList.add(new BasicNameValuePair("deviceType", deviceType));
		pairList.add(new BasicNameValuePair("deviceId", deviceId));
		
		UrlEncodedFormEntity mUrlEncodedFormEntity = null;
		try {
			// UTF-8 keeps non-ASCII nicknames intact in the form body. If encoding throws, null is
			// returned.
			mUrlEncodedFormEntity = new UrlEncodedFormEntity(pairList, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.toString());
			System.out.println(e.getMessage());

		}
		return mUrlEncodedFormEntity;
	}
	
	/**
	 * Registers a third-party user off the main thread. The nickname and photo come through the
	 * constructor and the platform userId through params[0].
	 */
	class MyAsyncTask extends AsyncTask<String, Void, Void> {

		String nickName;
		String userPhoto;
		String moreInfo;
		public MyAsyncTask(String nickName, String userPhoto) {
			this.nickName = nickName;
			this.userPhoto = userPhoto;
		}

		@Override
		protected Void doInBackground(String... params) {
			// Only a non-empty server reply saves anything. The reply's fields go to "user_info"
			// with "account" set to the nickname, then into the Account file, before the event
			// task runs.
			HashMap<String, String> result = regist(params[0], nickName, userPhoto);
			if(result != null && result.size() > 0) {
				String userId = MapUtils.getString(result, "userId");
				String phone = MapUtils.getString(result, "phone");
				String loginName = MapUtils.getString(result, "loginName");
				String score = MapUtils.getString(result, "score");
				String email = MapUtils.getString(result, "email");
				String realName = MapUtils.getString(result, "realName");
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("account", nickName);
				editor.putString("nickName", nickName);
				editor.putString("realName", realName);
				editor.putString("loginName", loginName);
				editor.putString("userPhoto", userPhoto);
				editor.putString("score", score);
				editor.putBoolean("isLogin", true);
				editor.commit();
				createLoginData(userId, phone, loginName, nickName, userPhoto, score, email, realName);
				// The message is kept in moreInfo because a toast can only be shown in
				// onPostExecute on the UI thread.
				moreInfo = loginTaskSubmit(0);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The values are read back from preferences, not from the task, so a failed
			// registration still refreshes the views with whatever was stored before. The defaults
			// are "立即登录", an empty string and "0".
			String nickName = sp.getString("nickName", "立即登录");
			String userPhoto = sp.getString("userPhoto", "");
			String score = sp.getString("score", "0");
			Log.i(TAG, "HomeSideShowActivity===nickName===" + nickName);
			Log.i(TAG, "HomeSideShowActivity===userPhoto===" + userPhoto);
			HomeRightView.refreshName(nickName, userPhoto, score);
			HomeMainView.refreshMainPhoto(userPhoto);
			// The message is only shown when loginTaskSubmit returned text, that is, when points
			// were awarded.
			if (moreInfo != null && moreInfo.length() > 0) {
				Toast.makeText(mContext, moreInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}
	private String flag = "";
	/**
	 * Posts MSG_LOGIN with the platform name to handleMessage(Message). userInfo is only logged.
	 */
	private void thirdPartyLogin(String plat, String userId, HashMap<String, Object> userInfo) { 
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		Log.i(TAG, "userInfo===" + userInfo);

		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Only a failed profile request posts MSG_AUTH_ERROR, which shows a toast and clears
			// the in-flight flags. The stack trace is printed for any action.
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// As in onError, only the user-info action reaches handleMessage, which shows the cancel
		// toast and clears the flags.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}
	//采用HttpPost登录服务器  
	private HashMap<String, String> login(String loginServer, ArrayList<NameValuePair> loginInfoMap) 
	{
		// A non-blank server posts the pairs to loginServer + "login", and the shared result field
		// is replaced by the map httpPostForm returns. Otherwise success=false is written into
		// that shared map and returned.
		if(loginServer != null && !StringUtils.isBlank(loginServer) && loginInfoMap != null) {
			String url = loginServer + "login";
			HttpUtils httpUtils = new HttpUtils();
			result = httpUtils.httpPostForm(url, loginInfoMap);
		} else {
			result.put("success", "false");
		}
		
		return result;
	}
	//采用HttpPost从服务器注销  
	private HashMap<String, String> logout(String loginServer, ArrayList<NameValuePair> logoutInfoMap) 
	{
		// Mirrors login against the "logout" endpoint, with the same shared result field and the
		// same fallback.
		if(loginServer != null && !StringUtils.isBlank(loginServer) && logoutInfoMap != null) {
			String url = loginServer + "logout";
			HttpUtils httpUtils = new HttpUtils();
			result = httpUtils.httpPostForm(url, logoutInfoMap);
		} else {
			result.put("success", "false");
		}
		
		return result;
	}
	
	/**
	 * Shared by login and logout; each successful request replaces it with the map httpPostForm
	 * returns.
	 */
	private HashMap<String, String> result = new HashMap<String, String>();//返回结果

	// 本地账户信息存储
	private synchronized boolean createLoginData(String userId, String phone,
			String loginName, String nickName, String userPhoto, String score, String email, String realName) 
	{
		// Serialises an Account to JSON with GsonUtils and writes it through FileUtils to phone
		// storage at FounderReader/Account/<siteid>_account.txt; for siteid 3 the file is
		// 3_account.txt. Both callers set isThirdParyLogin before calling, so the stored flag
		// matches the path. The method is synchronized because the login thread and MyAsyncTask
		// both call it.
		Account account = new Account();
		account.setUserId(userId);
		account.setPhone(phone);
		account.setLoginName(loginName);
		account.setNickName(nickName);
		account.setUserPhoto( userPhoto );
		account.setScore(score);
		account.setEmail(email);
		account.setRealName(realName);
		account.setThirdPartyLogin(ReaderApplication.isThirdParyLogin);
		
		String accountJson = GsonUtils.object2String(account);
		String folderName = "FounderReader" + File.separator + "Account";
		String fileName = ReaderApplication.siteid + "_" + "account" + ".txt";
		boolean isSuccess = FileUtils.writeFile(context, folderName, fileName, accountJson.getBytes(), FileUtils.STORE_PLACE_PHONE);
		
		return isSuccess;
	}

	public String readFile(String filePath) {
		return FileUtils.readFile(filePath);
	}
	
	/**
	 * @param filePath
	 *            需要写入的路径
	 * @return 是否写入成功
	 */
	public boolean writeFile(String filePath, byte[] buffer) {
		// An empty path returns false without touching the disk. A null path makes the File
		// constructor throw inside the try, which also yields false.
		boolean result = false;
		if (!"".equals(filePath)) {
			FileOutputStream out = null;
			try 
			{
				File file = new File(filePath);
				String dir = file.getParent();
				File fileParent = new File(dir);
				// Missing parent folders and the file are created first. FileOutputStream without
				// append then replaces any earlier content.
				if (!fileParent.exists()) 
				{
					fileParent.mkdirs();// 多层文件夹
				}
				if (!file.exists()) 
				{
					file.createNewFile();
				}
				out = new FileOutputStream(file);
				out.write(buffer);
				// result becomes true only after write returns. The stream is still closed in
				// finally when write throws.
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	
	private void showToast(String msg) {
		// Built once with the application context. Later calls only swap the text, so rapid
		// messages replace each other instead of queueing.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	//注销事件
	class BtnLogoutListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The network call needs a worker thread. On success the login flags are cleared,
			// every key in "user_info" is removed and the screen finishes. The outcome text goes
			// to mUIHandler as LOG_OUT either way.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String re;
					HashMap<String, String> reback;

					reback = logout( readApp.registServer, getLogoutMap());
					// Success requires the "success" key to be exactly "true"; a missing key
					// counts as failure.
					if (reback.containsKey("success")
							&& reback.get("success").equals("true")) {

						isLogin = false;
						ReaderApplication.isLogin = false;
						ReaderApplication.isAutoLogin = false;															
						//删除用户记录			
						SharedPreferences user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);						
						//清零用户信息	
						SharedPreferences.Editor editor = user_info.edit();							
						// clear() removes every key, including "account", "nickName" and
						// "isLogin". onStop then writes back "name", "password" and "islogin".
						editor.clear();							
						editor.commit();								
						re = "注销成功！";
						finish();
					} else {
						re = "注销失败，请重试！";
					}

					Message msg = new Message();
					msg.what = LOG_OUT;
					msg.obj = re;
					mUIHandler.sendMessage(msg);
				}
			}).start();

		}
	}
	
	//提交登陆信息到服务器
	private ArrayList<NameValuePair> getLoginMap() {
		// The typed password is sent as its MD5 digest, never as plain text. Both fields pass
		// through StringUtils.StringToString first.
		ArrayList<NameValuePair> loginInfo = new ArrayList<NameValuePair>();
		loginInfo.add(new BasicNameValuePair("loginName", StringUtils
				.StringToString(loginPhone.getText().toString())));
		loginInfo.add(new BasicNameValuePair("password", StringUtils
				.StringToString(MD5Util.md5(loginPassword.getText().toString()))));
		loginInfo.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		loginInfo.add(new BasicNameValuePair("deviceType", "2"));
		loginInfo.add(new BasicNameValuePair("deviceId", deviceId));
		loginInfo.add(new BasicNameValuePair("appId", ReaderApplication.appID));
		loginInfo.add(new BasicNameValuePair("siteId", String.valueOf(ReaderApplication.siteid)));
		return loginInfo;
	}

	//注销事件
	private ArrayList<NameValuePair> getLogoutMap() {
		// Logout identifies the user only by the typed phone number and customerId.
		ArrayList<NameValuePair> logoutInfo = new ArrayList<NameValuePair>();
		logoutInfo.add(new BasicNameValuePair("loginName", StringUtils
				.StringToString(loginPhone.getText().toString())));
		logoutInfo.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
		return logoutInfo;
	}

	//注册事件
	class BtnRegistListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Cleared so initSDK's handler sends a verified phone to NewRegisterActivity2 instead
			// of the reset screen.
			ReaderApplication.isForget = false;
			RegisterPage registerPage = new RegisterPage();
			registerPage.setRegisterCallback(new EventHandler() 
			{
				@Override
				public void afterEvent(int event, int result, Object data) {
					// Same as the forget-password path: a completed page yields "country" and
					// "phone", and the submit result is handled in initSDK.
					if (result == SMSSDK.RESULT_COMPLETE) {

						@SuppressWarnings("unchecked")
						HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;

						String country = (String) phoneMap.get("country");
						phone = (String) phoneMap.get("phone");
						Log.i("NewLoginActivity", "country===" + country + ",phone===" + phone);
						// 提交用户信息
						registerUser(country, phone);
					}
				}
			});
			registerPage.show(context);
		}
	}
	
	@Override
	protected void onStop() {
		// Persists the static login state. The key "islogin" is separate from the "isLogin" key
		// written at login, so both entries can exist side by side. After a password login,
		// passWord holds the MD5 of the typed password.
		super.onStop();
		//保存用户信息
		SharedPreferences user_info = getSharedPreferences("user_info", Context.MODE_PRIVATE);									
		SharedPreferences.Editor editor = user_info.edit();								 
		editor.putString("name", userName);						 
		editor.putString("password", passWord);							
		editor.putBoolean("islogin", isLogin);								
				
		editor.commit();
	}
	
	//登陆事件
	class BtnLoginListener implements View.OnClickListener {

		@Override
		public void onClick(View view) 
		{
			// Validation runs on the worker thread in this order: empty phone, phone format
			// through NewRegisterActivity.IsMobileFormat, then empty password. The first failure
			// posts its code and nothing is sent.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (loginPhone.getText().toString().equals("")) {
						mUIHandler.sendEmptyMessage(USERNAME_ISNULL);
					} else if(!NewRegisterActivity.IsMobileFormat(loginPhone.getText().toString())) 
					{
						mUIHandler.sendEmptyMessage(USERNAME_FORMATE_ERROR);
					} else if (loginPassword.getText().toString().equals("")) {
						mUIHandler.sendEmptyMessage(PASSWORD_ISNULL);
					} else {
						String re;
						int result = 0;
						HashMap<String, String> reback;
						reback = login(readApp.registServer, getLoginMap());
						Log.e("yx", "login:------" + reback);
						// A null reply or one without "success" gets the generic message. A reply
						// where "success" is not "true" uses the server's "errorInfo" when
						// present.
						if (reback != null && reback.containsKey("success")) {
							String success = reback.get("success");//结果
							if (success.equals("true")) {
								isLogin = true;
								ReaderApplication.isLogin = true;
								ReaderApplication.isThirdParyLogin = false;
								setUserName(loginPhone.getText().toString());
								setPassWord(MD5Util.md5(loginPassword.getText().toString()));
								String NICKNAME = reback.get("nickName");
								final String userPhoto = reback.get("userFaceUrl");
								String score = reback.get("score");
								String email = reback.get("email");
								String realName = reback.get("realName");
								// A blank server nickname falls back to the typed phone. For
								// example, with phone 13800000000 and no nickName, the stored
								// nickName is 13800000000.
								if (StringUtils.isBlank(NICKNAME)) {
									NICKNAME = loginPhone.getText().toString();
								}
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("account", loginPhone.getText().toString());
								editor.putString("nickName", NICKNAME);
								editor.putString("realName", realName);
								editor.putString("loginName", loginPhone.getText().toString());
								editor.putString("userPhoto", userPhoto);
								editor.putString("score", score);
								editor.putBoolean("isLogin", true);
								editor.commit();


								re = "登陆成功！";
								//创建独立的用户文件
								boolean isSuccess = createLoginData(reback.get("userId"), reback.get("phone"), loginPhone.getText().toString(), NICKNAME, userPhoto, score, email, realName);
								// arg1 reports whether the Account file was written. The toast is
								// sent either way.
								if(isSuccess){//创建成功
									result = 1;
								}
								// loginTaskSubmit returns "" or "\n" plus a server message, so the
								// toast gains a second line only when points were awarded.
								String moreInfo = loginTaskSubmit(0);
								re += moreInfo;
								
								// finish() is called from the worker thread before the message is
								// posted. mUIHandler still delivers the toast because it shows
								// toasts with the application context.
								finish();
							} else {
								re = reback.get("errorInfo");
								if (re == null) {
									re = "登录失败，请重试！";
								}
							}
						} else  {
							re = "登录失败，请重试！";
						}
						
						Message msg = new Message();
						msg.what = LOG_IN;
						msg.arg1 = result;//1:用户信息采存成功，0：用户信息存储失败
						msg.obj = re;
						mUIHandler.sendMessage(msg);
					}
				}
			}).start();

		}
	}

	/**
	 * Created during construction on the main thread, so messages posted from worker threads are
	 * handled there. LOG_IN and LOG_OUT carry their text in obj; the other codes map to fixed
	 * strings.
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
			case USERNAME_ISNULL:
				showToast(USERNAME_ISNULL_INFO);
				break;
			case USERNAME_FORMATE_ERROR:
				showToast(USERNAME_FORMATE_INFO);
				break;
			case PASSWORD_ISNULL:
				showToast(PASSWORD_ISNULL_INFO);
				break;
			case LOG_IN:
			{
				String re = msg.obj.toString();
				showToast(re);
			}
				break;
			case LOG_OUT:
				showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		isAuthorizeQQ = false;
		isAuthorizeSina = false;
		isAuthorizeWechat = false;
		if(pd != null && pd.isShowing())
			pd.dismiss();
		switch (msg.what) {
		case MSG_LOGIN: {
			String text = getString(R.string.logining, msg.obj);
			System.out.println("---------------");
		}
		break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_CANCEL--------");
		}
		break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_ERROR--------");
			
		}
		break;
		case MSG_AUTH_COMPLETE: {
			System.out.println("--------MSG_AUTH_COMPLETE-------");
		}
		break;
		}
		return false;
	}
	
	private void showDialog(){
		// Any open dialog is closed first, so pd only ever tracks one dialog.
		if(pd != null && pd.isShowing())
			pd.dismiss();
		pd = CommonDialog.ProgressDialog(this);
		pd.show();
	}
	
	/**
	 * 登录成功后提交积分任务服务器
	 * @param eType 事件类型
	 * @return  积分操作成功后提示信息返回
	 */
	private String  loginTaskSubmit(int eType)
	{
		// Posts userId, eType and customerId to registServer + "event" when an account exists.
		// Otherwise the result is an empty string.
		String returnInfo = "";
		Account account = Account.checkAccountInfo(NewLoginActivity.this);
		if(account != null)
		{
			String taskEventUrl = readApp.registServer + "event";
			ArrayList<NameValuePair> taskEventInfo = new ArrayList<NameValuePair>();
			taskEventInfo.add(new BasicNameValuePair("userId", account.getUserId()));
			taskEventInfo.add(new BasicNameValuePair("eType" , String.valueOf( eType )));
			taskEventInfo.add(new BasicNameValuePair(
					"customerId", ReaderApplication.CustomerId));
			
			HttpUtils httpUtils = new HttpUtils();
			HashMap taskResult = httpUtils.httpPostForm(taskEventUrl,
					taskEventInfo);
			
			// Text is returned only when "success" is "true" and the numeric score is above zero.
			// For example, a score of "5" returns "\n" plus errorInfo, while "0" returns "".
			if (taskResult.get("success").equals("true")) 
			{
				String scoreStr = (String) taskResult.get("score");

				if (scoreStr != null) 
				{
					int score = Integer.valueOf(scoreStr);
					if (score > 0) 
					{
						// The server's "errorInfo" field serves as the message text, prefixed with
						// a newline so callers can append it to another message.
						returnInfo = "\n" + taskResult.get("errorInfo");
					}
				}
			}
		}
		
		return returnInfo;
	}


}
