/*
 * Shows a web page inside this activity, set up from the launching intent's extras. onCreate reads
 * the extras, hides or shows the bottom bar, picks between the share button and a plain title,
 * wires the back, refresh and forward buttons, and loads either a bundled asset page or the given
 * URL. Link clicks go through HelloWebViewClient, which keeps pages in the same view but sends
 * URLs ending in ".apk" out through an ACTION_VIEW intent. The share button checks the OS version
 * and then hands text built from the title, URL and the app's share address to OnekeyShare.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;

public class InnerWebView extends BaseActivity {
	WebView webView;
	View bottombar;
	ProgressBar webProgressBar;
	String url = "";
	private TextView webViewTitle;
	private String title;
	private Activity instance;
	private TextView shareTV;
	private String theTitle;
	private String theShareUrl;
	private String imageUrl;
	private boolean isScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_web_view);
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);

		Intent intent = this.getIntent();
		// The launching intent must carry extras, since every getExtras() call here and in
		// getIntentData uses the bundle directly.
		isScore = intent.getExtras().getBoolean("isScore", false);
		url = intent.getExtras().getString("URL");

		title = intent.getExtras().getString("title");

		webView = (WebView) findViewById(R.id.web_view);
		webProgressBar = (ProgressBar) findViewById(R.id.web_progressBar);
		webViewTitle = (TextView) findViewById(R.id.web_view_title);
		webViewTitle.setText(title);
		shareTV = (TextView) findViewById(R.id.tv_share);

		String hasBottomBar = intent.getExtras().getString("bottomBar");
		// Only the exact string "false" hides the bar; a missing extra or any other value leaves
		// it shown.
		if (hasBottomBar != null && hasBottomBar.equals("false")) {
			bottombar = findViewById(R.id.web_view_bottombar);
			bottombar.setVisibility(View.GONE);
		}
		String isHasShare = intent.getExtras().getString("isHasShare");
		// Sharing is the default; only "false" swaps the share button for the plain title text.
		if (isHasShare != null && isHasShare.equals("false")) {
			shareTV.setVisibility(View.GONE);
			webViewTitle.setVisibility(View.VISIBLE);
		} else {
			webViewTitle.setVisibility(View.GONE);
			shareTV.setVisibility(View.VISIBLE);
			shareTV.setOnClickListener(new AlertClickListener());
		}

		// Fills theTitle, theShareUrl and imageUrl, which the share listener reads later.
		getIntentData();
		initWebBar();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setBuiltInZoomControls(true);
		// When isScore is set, the URL extra is ignored and a page from the app's assets is
		// loaded.
		if (isScore) {
			webView.loadUrl(" file:///android_asset/mallnote.html");
		} else {
			webView.loadUrl(url);
		}

		// Without a WebViewClient, clicked links would be handed to the system rather than loaded
		// here.
		webView.setWebViewClient(new HelloWebViewClient());

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Progress runs 0 to 100, so the bar stays visible until the page reports 100.
				if (progress == 100) {
					webProgressBar.setVisibility(View.GONE);
				} else {
					webProgressBar.setVisibility(View.VISIBLE);
					webProgressBar.setProgress(progress);
				}
			}
		});

		Button returnButton = (Button) findViewById(R.id.web_view_return);
		returnButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});
	}

	class AlertClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			// Keep only "major.minor" of the release string for comparison
			String strVer = Build.VERSION.RELEASE;
			// Cuts the release string at its second dot, e.g. "4.0.3" becomes "4.0" and parses to
			// 4.0, which passes; "2.3" has no second dot, parses whole, is below 3.9, and shows
			// the toast.
			int nIndex = strVer.indexOf('.', strVer.indexOf('.') + 1);
			if (-1 != nIndex) {
				strVer = strVer.substring(0, nIndex);
			}
			if(Double.parseDouble(strVer)<3.9){
				Toast.makeText(getApplicationContext(), 
						"此功能支持andriod4.0以上系统，请升级系统版本。", 3000).show();
			}else{
				showShare(false, null);
			}

		}

		/**
		 * The only caller passes false and null, so sharing is not silent and setPlatform is
		 * skipped.
		 */
		private void showShare(boolean silent, String platform) {
			final OnekeyShare oks = new OnekeyShare();
			oks.setNotification(R.drawable.dps_share_off, getApplicationContext()
					.getString(R.string.app_name));
			oks.setTitle(theTitle);
			String shareText = getString(R.string.shareText);
			// The download address is appended only when the application holds a non-empty one.
			if (readApp.shareAppAddressesUrl !=null&&!readApp.shareAppAddressesUrl.equals("")) {
				shareText = "	//分享来自  "+getString(R.string.shareText)+" 	"+ theTitle +"\n"+url+"	\n客户端下载地址:"+readApp.shareAppAddressesUrl+"	";
			}else {
				shareText = "	//分享来自  "+getString(R.string.shareText) +" 	"+ theTitle +"\n"+url+"	";
			}
			oks.setText(shareText);
			// Image and link URL are set together, only when an imageUrl extra exists; a shareUrl
			// without an image is not used.
			if (imageUrl != null) {
				oks.setImageUrl(imageUrl);
				oks.setUrl(theShareUrl);
			}
			oks.setSilent(silent);
			if (platform != null) {
				oks.setPlatform(platform);
			}
			oks.setCallback(new OneKeyShareCallback());
			oks.show(getApplicationContext());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only when there is none does it finish with the
		// slide-out animation.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (!webView.canGoBack())) {
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
		return false;
	}

	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		theTitle = bundle.getString("title");
		theShareUrl = bundle.getString("shareUrl");
		imageUrl = bundle.getString("imageUrl");
	}

	private void initWebBar() {
		findViewById(R.id.imageButton_web_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each bar button acts only if the WebView was found.
						if (webView != null) {
							webView.goBack();
						}
					}
				});
		findViewById(R.id.imageButton_web_refresh).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (webView != null) {
							webView.reload();
						}
					}
				});
		findViewById(R.id.imageButton_web_forward).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (webView != null) {
							webView.goForward();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Forwards the activity lifecycle so the page's timers and media resume and pause with the
		// screen.
		webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// WebView特有方法
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		// WebView特有方法
		webView.destroy();

		// The WebView is destroyed before the activity's own teardown.
		super.onDestroy();
	}

	private class HelloWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the URL's end is checked, so "app.apk?v=1" still loads inside the view.
			if (url.endsWith(".apk")) {
				// APK links are handed off to an external viewer
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				instance.startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			// Returning true means the WebView does not load the URL itself; both branches have
			// already handled it.
			return true;
		}
	}

}
