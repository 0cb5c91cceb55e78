/*
 * Builds a settings screen with two authorization toggles, an offline-download entry and a
 * cache-clearing entry. Tapping either CheckedTextView goes through onClick and performClick into
 * auth. auth asks ShareSDK for the named platform and starts its authorization. The SDK's result
 * callbacks are relayed as Messages to handlerAuth, so the toast and checkbox updates run on the
 * thread that created that handler. The offline entry starts OfflineDownloadService only when the
 * network check passes and the shared ReaderApplication.OfflineDownProgress is outside 0..99. The
 * cache entry, after a confirm dialog, empties in-memory column state, the "readerMsg" preferences
 * and all WebView cookies, then deletes files on a background thread.
 */
package com.galvovex.shandongdianli2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.DialogUtils.DialogCallBack;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.service.OfflineDownloadService;
import com.galvovex.shandongdianli2.thread.CacheDeleteThread;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareAuthActivity extends BaseActivity implements OnClickListener {
	private View pageView;
	private TextView textTitle;
	private Button backBtn;
	private Handler handler;
	private SharedPreferences sharedPreferences = null;
	private ReaderApplication readApp = null;

	private ArrayList<HashMap<String, String>> itemsList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_page_auth, R.layout.title_back_progress);

		final CheckedTextView ctvSW = (CheckedTextView) this
				.findViewById(R.id.ctvSw);
		ctvSW.setOnClickListener(this);
		final CheckedTextView ctvTC = (CheckedTextView) this
				.findViewById(R.id.ctvTc);
		ctvTC.setOnClickListener(this);

		initTitleView("分享设置");

		sharedPreferences = getSharedPreferences("readerMsg",
				Context.MODE_PRIVATE);
		readApp = (ReaderApplication) this.getApplication();
		final TextView offlinereadView = (TextView) findViewById(R.id.offlineread);
		if (null != offlinereadView) {
			offlinereadView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (InfoHelper.checkNetWork(getApplicationContext())) {
						// A progress value from 0 to 99 counts as a download in progress, so a
						// second service start is skipped; any other value, such as a negative one
						// or 100, lets a new download begin.
						if (ReaderApplication.OfflineDownProgress >= 0
								&& ReaderApplication.OfflineDownProgress < 100) {
							Toast.makeText(ShareAuthActivity.this, "离线新闻已经在下载中",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ShareAuthActivity.this,
									"正在下载离线新闻", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(ShareAuthActivity.this,
									OfflineDownloadService.class);
							startService(intent);
						}
					} else {
						Toast.makeText(ShareAuthActivity.this,
								R.string.network_error, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		}

		final TextView cleanCacheView = (TextView) findViewById(R.id.cleancache);
		if (null != cleanCacheView) {
			cleanCacheView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DialogUtils.dialogBuilder(ShareAuthActivity.this, "提示",
							"您需要清除缓存吗？", new DialogCallBack() {
								@Override
								public void callBack() {

									// Resets shared application state before wiping persisted
									// data, so later screens start from column ID 0 with an empty
									// file-cache map.
									readApp.attColumnFilesCacheMap.clear();
									readApp.thisColumnID = 0;
									if (sharedPreferences != null) {
										sharedPreferences.edit().clear()
												.commit();
									}
									// createInstance is called before CookieManager is used;
									// removeAllCookie then clears every WebView cookie held for
									// the app.
									CookieSyncManager
											.createInstance(getApplicationContext());
									CookieManager cookieManager = CookieManager
											.getInstance();
									cookieManager.removeAllCookie();

									// File deletion runs off the UI thread; the anonymous Handler
									// is created here on the UI thread, so its completion toast
									// runs there whenever a message reaches it.
									new Thread(new CacheDeleteThread(
											ShareAuthActivity.this,
											ReaderApplication.appID, new Handler() {
												public void handleMessage(
														Message msg) {
													Toast.makeText(
															getApplicationContext(),
															"清理完成", 500).show();
												}
											})).start();
								}
							});
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		// Null views are ignored; otherwise the click is routed by view id.
		if (v != null)
			performClick(v.getId());
	}

	private void performClick(int nIdPar) {

		if (R.id.ctvSw == nIdPar) {

			auth(SinaWeibo.NAME);

		} else if (R.id.ctvTc == nIdPar) {
			auth(TencentWeibo.NAME);
		}
	}

	/**
	 * Hold the platform and handler from the most recent auth call; each call replaces both.
	 */
	Platform plat = null;
	Handler handlerAuth = null;

	/**
	 * Reports the result asynchronously: arg1 is 1 for complete, 2 for cancel and 0 for error, and
	 * obj carries the Platform; a null Platform or any other arg1 does nothing.
	 */
	void auth(String strPlatNamePar) {

		// A new handler is built on each call, and the listener reads the handlerAuth field only
		// when a callback fires, so a late callback from an earlier request goes to whichever
		// handler is current.
		handlerAuth = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				Platform platTmp = (Platform) msg.obj;
				if (platTmp != null) {

					String text = "";
					switch (msg.arg1) {
					case 1: {
						// 成功
						text = platTmp.getName() + " 授权成功!";
						Toast.makeText(ShareAuthActivity.this, text,
								Toast.LENGTH_SHORT).show();
						int id = 0;
						// Maps the platform name back to its checkbox; a name matching neither
						// constant leaves id at 0, and the null check below guards the lookup.
						if (platTmp.getName().equals(TencentWeibo.NAME)) {
							id = R.id.ctvTc;
						} else if (platTmp.getName().equals(SinaWeibo.NAME)) {
							id = R.id.ctvSw;
						}

						CheckedTextView ctvSW = (CheckedTextView) findViewById(id);

						if (ctvSW != null) {

							ctvSW.setChecked(true);
							String userName = (String) platTmp.getDb().get(
									"nickname");
							// Falls back to the stored token when the nickname is missing, empty
							// or the literal text "null".
							if (userName == null || userName.length() <= 0
									|| "null".equals(userName))
								userName = platTmp.getDb().getToken();

							ctvSW.setText(userName);

						}

					}
						break;
					case 2: {
						// 取消
						text = platTmp.getName() + "授权已经被取消!";
						Toast.makeText(ShareAuthActivity.this, text,
								Toast.LENGTH_SHORT).show();
					}
						break;
					case 0: {
						// 失败
						text = platTmp.getName() + " 授权失败!";
						Toast.makeText(ShareAuthActivity.this, text,
								Toast.LENGTH_SHORT).show();

					}

						break;
					}

				}

			}
		};

		// When ShareSDK returns no platform, no listener is set and authorize is never called, so
		// the user sees nothing.
		plat = ShareSDK.getPlatform(getApplicationContext(), strPlatNamePar);
		if (plat != null) {

			plat.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform plat, int action, Throwable t) {
					Message msg = new Message();
					msg.arg1 = 0;
					msg.obj = plat;
					handlerAuth.sendMessage(msg);
				}

				@Override
				public void onComplete(Platform plat, int action,
						HashMap<String, Object> data) {
					Message msg = new Message();
					msg.arg1 = 1;
					msg.obj = plat;
					handlerAuth.sendMessage(msg);

				}

				@Override
				public void onCancel(Platform plat, int action) {
					Message msg = new Message();
					msg.arg1 = 2;
					msg.obj = plat;

					handlerAuth.sendMessage(msg);
				}
			});
			plat.authorize();
		}
	}

}
