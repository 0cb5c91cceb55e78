/*
 * Displays weather for one city in a WebView, loaded from a local HTML page, with the city name
 * shown above it. The city comes from the launching intent's "city" extra, and updateTip saves it
 * under "weather_info" or shows the saved or default name instead. The change-city button opens
 * CityChangeActivity, and a returned result code 400 triggers a delayed reload that checks
 * DataService's local city name against the requested one. The back button and the back key both
 * return RESULT_OK with the current tipcity to the caller.
 */
package com.galvovex.shandongdianli2.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.util.WebViewUtil;

public class WeatherDetailActivity extends Activity {
	private Button back;
	private TextView tip;
	private Button chgcity;
	private WebView weatherInfo;// 查看天气信息
	private String tipcity;
	private static final String TAG = "WeatherDetailActivity";
	private String strWeatherHtml = "file:///data/data/com.galvovex.shandongdianli2/files/FounderReader/localWeatherTemplate/weatherFiles/phone_big.html";
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_detail);
		Log.i(TAG, "onCreate");
		// Must be set before initTip, because updateTip's fallback branch reads a string resource
		// through mContext.
		mContext = this;
		initTip();
		initBack();
		initChgCity();
		initWebView();
	}

	/**
	 * 居中显示城市名称
	 */
	void initTip() {
		tip = (TextView) findViewById(R.id.tip);
		Intent i = getIntent();
		// tipcity stays blank when the extra is blank, so the back paths later return that blank
		// value even though the title shows a saved or default name.
		tipcity = i.getExtras().getString("city");
		if (!StringUtils.isBlank(tipcity)) {
			updateTip(tipcity);
		} else {
			updateTip(null);
			Toast.makeText(this, "网络状态不佳，不适合切换城市天气", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 初始化返回按钮
	 */
	void initBack() {
		back = (Button) findViewById(R.id.back_to_reader);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("city", tipcity);
				i.putExtras(b);
				WeatherDetailActivity.this.setResult(RESULT_OK, i);
				WeatherDetailActivity.this.finish();
			}
		});
	}

	/**
	 * 更新城市信息
	 */
	private void updateTip(String citName) {
		// A non-blank name is shown, kept in tipcity and written to preferences, so the next
		// launch without a city falls back to it.
		if (!StringUtils.isBlank(citName)) {
			tipcity = citName;
			tip.setText(tipcity);
			// 将当前城市写入配置文件保存
			SharedPreferences sp = this.getSharedPreferences("weather_info",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("city", tipcity);
			editor.commit();
		} else { // 显示已保存的城市，没有时显示默认城市
			SharedPreferences sp = this.getSharedPreferences("weather_info",
					Context.MODE_PRIVATE);
			// Shows the last saved city, or the cityNameDefault resource if nothing was ever
			// saved; tipcity itself is not changed here.
			tip.setText(sp.getString("city", mContext
					.getString(R.string.cityNameDefault)));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			// Same result as the back button: the current tipcity is handed back with RESULT_OK
			// before the activity finishes.
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("city", tipcity);
			i.putExtras(b);
			this.setResult(RESULT_OK, i);
			this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 更换城市
	 */
	private void initChgCity() {
		chgcity = (Button) findViewById(R.id.chg_city);
		chgcity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent chgCity = new Intent();
				chgCity.setClass(WeatherDetailActivity.this,
						CityChangeActivity.class);
				// Request code 200 is not checked in onActivityResult, which handles the reply by
				// its result code alone.
				startActivityForResult(chgCity, 200);
			}
		});
	}

	/**
	 * 初始化天气内容的展示
	 */
	private void initWebView() {
		weatherInfo = (WebView) findViewById(R.id.weatherInfo);
		int dpi = getResources().getDisplayMetrics().densityDpi ;
		WebSettings.ZoomDensity density = WebViewUtil.getWebViewZoomDensity(this);
		WebSettings localWebSettings = weatherInfo.getSettings();
		localWebSettings.setDefaultZoom(density);
		localWebSettings.setTextSize(WebSettings.TextSize.NORMAL);	//显示正常的字体
		localWebSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
		localWebSettings.setUseWideViewPort(true);
		localWebSettings.setJavaScriptEnabled(true);
		weatherInfo.setBackgroundColor(Color.TRANSPARENT);
		weatherInfo.setHorizontalScrollBarEnabled(false);
		weatherInfo.setVerticalScrollBarEnabled(false);
		// Starts the page at 100 percent, alongside the overview-mode and wide-viewport settings
		// that fit it to the screen width.
		weatherInfo.setInitialScale(100);
		weatherInfo.loadUrl(strWeatherHtml);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult， resultCode：--->" + resultCode);
		switch (resultCode) {
		// Only result code 400 carries a new city in its "city" extra; every other result code is
		// ignored.
		case 400:
			Bundle b = data.getExtras();
			final String str = b.getString("city");
			Log.i(TAG, "改变城市后str===" + str);
			// 等待2秒后在主线程刷新天气
			new Thread() {
				public void run() {
					try {
						Thread.currentThread().sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// refreshWeatherInfo touches views and shows toasts, so it is posted back to
					// the UI thread after the wait.
					runOnUiThread(new Runnable() {
						public void run() {
							refreshWeatherInfo(str);
						}
					});
				}
			}.start();
			break;
		default:
			break;
		}
	}

	private void refreshWeatherInfo(String str) {
		DataService ds = new DataService();
		String name = ds.getLocalWeatherInfo();
		// The page is reloaded whether or not the city check below succeeds.
		weatherInfo.reload();
		// Succeeds only when the name from getLocalWeatherInfo equals the requested city; for
		// example, a request for "A" while local data names "B" shows the failure toast and leaves
		// the title and the saved city unchanged.
		if (name == null || !name.equals(str)) {
			Toast.makeText(this, "获取<" + str + ">最新天气失败，请稍后重试!",
					Toast.LENGTH_LONG).show();
		} else {
			this.updateTip(str);
			Toast.makeText(this, "当前已是最新天气", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}
}
