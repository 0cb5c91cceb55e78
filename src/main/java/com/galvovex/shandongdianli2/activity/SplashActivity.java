/*
 * Shows a full-screen splash while a worker thread loads server endpoints, the app config,
 * templates, column lists and top articles into the shared application object, and then opens the
 * next screen. onCreate records the screen size and seeds currentAttID. If the privacy check
 * passes, it starts SplashThread. SplashThread fills readApp from the network, or offlineRead
 * fills it from cached files, and then posts to screenChangHandler. That handler starts
 * ScreenChangeRunnable, which sends each stored splash page to backHandler for display on the UI
 * thread and waits on volatile flags between pages. SplashThread's finally block polls those
 * flags, which the timers, the skip button and onPause/onResume also change, until the slideshow
 * is over and the activity is in the foreground. Only then does it route to help, cover flow or
 * the model's home screen.
 */
package com.galvovex.shandongdianli2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.bean.AppConfig;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.bean.Config;
import com.galvovex.shandongdianli2.bean.SplashPage;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.PListTypeXmlParser;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.common.SharedPreferencesUtils;
import com.galvovex.shandongdianli2.common.SplashUtils;
import com.galvovex.shandongdianli2.common.XmlParseUtils;
import com.galvovex.shandongdianli2.digital.DigitalNewspaper;
import com.galvovex.shandongdianli2.digital.DigitalUtils;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.gifview.GifView;
import com.galvovex.shandongdianli2.multistyle.GlobalLabel;
import com.galvovex.shandongdianli2.sideshow.SideShowActivity;
import com.galvovex.shandongdianli2.view.VideoView;
import com.galvovex.shandongdianli2.weather.DataService;
import com.galvovex.shandongdianli2.weather.LocationUtil;
import com.igexin.slavesdk.MessageManager;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
	private static final String TAG = "SplashActivity";
	/**
	 * Poll interval in milliseconds for the wait loops in ScreenChangeRunnable and in
	 * SplashThread's finally block.
	 */
	private static final long SLEEP_TIME = 50;
	private GifView gifView;
	private ImageView imageView;
	private VideoView videoView;
	private ProgressBar progressBar;
	private Button skipButton;
	private final int PICTURE = 1;
	private final int VIDEO = 2;
	/**
	 * Values of Message.what that ScreenChangeRunnable sends to backHandler: 5 carries a
	 * BitmapDrawable, 6 carries GIF bytes and 7 carries a video file path string.
	 */
	private final int BACK_JPG_PNG = 5;
	private final int BACK_GIF = 6;
	private final int BACK_VIDEO = 7;
	/**
	 * Read from the "readerMsg" preferences. When it is 0, onCreate replaces it with the first
	 * toolbar item's id. The column tree for it is generated only when it is greater than 0.
	 */
	private int currentAttID = 0;
	/**
	 * Read from helpMsg in the finally block. A value of 0 means the help screen has not been
	 * shown yet.
	 */
	private int showHelp = 0;
	private String coverFlow;
	/**
	 * Video playback position in milliseconds, saved in onPause and restored in onResume when it
	 * is above 0. Because the field is static, it is shared by all instances of this activity.
	 */
	private static int position = -1;
	/**
	 * Result codes of the template download and the unzip. downLoadContentTemplate treats 0 as
	 * success for each step.
	 */
	private int isDownFlag;
	private int iFlag;
	public static boolean firstOpenApp = true;
	public static String weatherServer = "";
	/**
	 * These flags are written from the UI thread, Timer threads and the click listener, and they
	 * are polled by the two worker loops. Being volatile makes each write visible to the polling
	 * thread.
	 */
	private volatile boolean isScreenChangeOver = false;
	private volatile boolean isShowVideoOver = false;
	private volatile boolean isShowImageOver = false;
	private volatile boolean isClickSkipButton;
	/**
	 * Set true in onPause and false in onResume. While it is true, SplashThread will not start the
	 * next screen.
	 */
	private volatile boolean isCutOut = false;
	private volatile int videoDuration;
	private boolean isTuiS = false;
	/**
	 * Screen width in pixels. It is static so that other screens can read it after this activity
	 * has finished.
	 */
	public static int width = 0;
	/**
	 * One third of the screen height. For example, a height of 1920 gives 640.
	 */
	public static int sideTopHeight;
	public static ArrayList<HashMap<String, String>> dataTopList;
	/**
	 * Number of top articles loaded by downLoadTopArticle, or 0 on failure. It is passed in the
	 * extras to the help and home screens.
	 */
	private int currentCounter;
	private int topnewsid;
	/**
	 * downLoadTopArticle appends the first column's id to this text. An id of 12, for example,
	 * gives "&columnId=12".
	 */
	private String columnId = "&columnId=";

	/**
	 * City code that DataService derives from the location taken in onCreate. It is also copied to
	 * ReaderApplication.cityCode.
	 */
	public static String currentCityCode;
	private DataService dataService;
	/**
	 * Set in onCreate from LocationUtil and passed to DataService.getCityCode. It can be null if
	 * no location was found.
	 */
	private Location location = null;
	/**
	 * Preferences holding "showHelp" and "acceptPrivacy".
	 */
	private SharedPreferences helpMsg = null;
	
	/**
	 * Filled only by downLoadCoverFlowData. If it is non-empty and coverFlow is "yes", the next
	 * screen is DigitalNewspaper.
	 */
	private ArrayList<Column> coverFlowColumns=new ArrayList<Column>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate---------");
		// 全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.splash);

		// layout加载图
		FrameLayout fl = (FrameLayout) findViewById(R.id.spalsh_framelayout);
		if (fl != null) {
			fl.setBackgroundResource(R.drawable.splash);
		}

		// 首先获取模板
		String model = this.getApplicationContext().getString(R.string.model);
		// The model string decides which home screen GlobalLabel.GetSplashNextActivity later
		// selects.
		GlobalLabel.SetModel(model);

		// instance, mContext, readMsg and readApp are set here, before the worker thread starts,
		// because every loading step reads them.
		instance = this;
		ShareSDK.initSDK(this);
		mContext = this;
		readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
		helpMsg = getSharedPreferences("helpMsg", MODE_PRIVATE);
		currentAttID = readerMsg.getInt("currentAttID", 0);
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);
		coverFlow = getString(R.string.coverFlow);
		// 初始化个推
		MessageManager.getInstance().initialize(getApplicationContext());
		// 是否来自推送通知
		isTuiS = getIntent().getBooleanExtra("isTuiS", false);
		Log.i(TAG, "SplashActivity===isTuiS===" + isTuiS);

		// 获取并保存默认的窗口大小，窗口像素的宽和高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// 存放手机屏幕分辨率信息
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		sideTopHeight = height / 3;
		Log.i(TAG, "height/3===" + height / 3);

		StringBuffer strB = new StringBuffer();
		// Builds a resolution string such as "1080*1920", which is stored in readApp.
		strB.append(width).append("*").append(height);

		readApp.screenResolution = strB.toString();
		readApp.screenHeight = height;
		readApp.screenWidth = width;

		gifView = (GifView) findViewById(R.id.gif);
		imageView = (ImageView) findViewById(R.id.image);
		videoView = (VideoView) findViewById(R.id.videoView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		skipButton = (Button) findViewById(R.id.skip_bt);

		MobclickAgent.update(this);
		MobclickAgent.onError(this);

		// isColumnThree is true only when the resource string equals "1". Any other value,
		// including an empty string, gives false.
		readApp.isColumnThree = mContext.getString(
				R.string.is_app_columns_three).equals("1");

		// 初始化currentAttID，并赋初值
		if (currentAttID == 0) {
			Log.i(TAG, "第一次启动");
			ArrayList<HashMap<String, String>> itemsList = XmlParseUtils
					.getList(mContext, R.xml.list_toolbar, "item");
			Log.i(TAG, "SplashActivity===itemsList存放一级栏目的数组===" + itemsList);
			currentAttID = Integer.parseInt(itemsList.get(0).get("id"));
			Log.i(TAG, "SplashActivity====itemsList===currentAttID===" + currentAttID);
		}
		
		// 定位
		location=LocationUtil.getLocation(this);

		// When checkPrivacy returns false, it has already opened PrivacyActivity and called
		// finish. In that case neither the loader thread nor the service is started.
		if (checkPrivacy()) {
			new SplashThread().start();

			// 启动服务
			Intent intent = new Intent();
			intent.setAction("com.galvovex.shandongdianli2.service.EmptyService");
			// Setting the package makes the implicit service intent resolve only within this app.
			intent.setPackage(getPackageName());
			startService(intent);
		}

	}

	/**
	 * Created on the main thread, so its messages are handled there. It ignores the message
	 * content and moves the slideshow to its own thread, so the 50 ms wait loops never block the
	 * UI.
	 */
	private Handler screenChangHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "开始加载界面");
			Thread screenChange = new Thread(new ScreenChangeRunnable());
			screenChange.start();
		}
	};

	/**
	 * Runs on the UI thread and shows one splash page per message. For images and GIFs, it starts
	 * a Timer that sets isShowImageOver after arg1 milliseconds. A residence time of "3000", for
	 * example, advances the slideshow after three seconds. Each image message creates its own
	 * Timer.
	 */
	private Handler backHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Called on every page. It reveals the skip button the first time only.
			skipScreenChange();
			long pageDelay;
			if (msg.what == BACK_JPG_PNG || msg.what == BACK_GIF) {
				pageDelay = msg.arg1;
				Log.d(TAG, "图片显示时间pageDelay = " + pageDelay);
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						isShowImageOver = true;
					}
				}, pageDelay);
			}
			switch (msg.what) {
			case BACK_JPG_PNG:
				gifView.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				imageView.setBackgroundDrawable((Drawable) msg.obj);
				break;
			case BACK_GIF:
				gifView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
				// The GIF is drawn in COVER mode and scaled to the full screen size stored in
				// readApp.
				gifView.setGifImageType(GifView.GifImageType.COVER);
				gifView.setShowDimension(readApp.screenWidth,
						readApp.screenHeight);
				gifView.setGifImage((byte[]) msg.obj);
				break;
			case BACK_VIDEO:
				imageView.setVisibility(View.GONE);
				gifView.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				// Sizes the video to the full screen before setting its path and starting
				// playback.
				videoView.setLayoutParams(new FrameLayout.LayoutParams(
						readApp.screenWidth, readApp.screenHeight));
				videoView.destroyDrawingCache();
				File video = new File(msg.obj.toString());
				videoView.setVideoPath(video.getAbsolutePath());
				Log.i(TAG, "videoView.setVideoPath(filePath):--->");
				videoView.start();
				Log.i(TAG, "videoView.start():--->");
				// On completion, it sets isShowVideoOver, which releases the video wait loop in
				// ScreenChangeRunnable. It also records the duration.
				videoView
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								isShowVideoOver = true;
								videoDuration = videoView.getDuration();
								Log.i(TAG, "isShowVideoOver:--->"
										+ isShowVideoOver);
								Log.i(TAG, "videoDuration:--->" + videoDuration);
							}
						});
				break;
			}
		};
	};

	/**
	 * The visibility check means the listener is attached only once. A click hides all the media
	 * views and sets every wait flag. isClickSkipButton makes ScreenChangeRunnable return, and the
	 * other flags let SplashThread's finally loop exit.
	 */
	private void skipScreenChange() {
		if (skipButton.getVisibility() != View.VISIBLE) {
			skipButton.setVisibility(View.VISIBLE);
			skipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageView.setVisibility(View.GONE);
					gifView.setVisibility(View.GONE);
					videoView.setVisibility(View.GONE);
					skipButton.setVisibility(View.GONE);
					isShowVideoOver = true;
					isScreenChangeOver = true;
					isShowImageOver = true;
					isClickSkipButton = true;
				}
			});
		}
	}

	/**
	 * Plays the configured splash pages in sequence on a worker thread. For each page, it posts a
	 * message to backHandler and then polls a flag every 50 ms until that page ends or the user
	 * skips. It sets isScreenChangeOver when the pages are done.
	 */
	private class ScreenChangeRunnable implements Runnable {
		@Override
		public void run() {
			// This thread is started by screenChangHandler only after SplashThread or offlineRead
			// has read the config. With no config (a first start offline, or a failed config
			// request) configServer stays unset: there is no slideshow, and the splash goes on.
			if (readApp.configServer == null
					|| readApp.configServer.equals("")) {
				isScreenChangeOver = true;
				isShowImageOver = true;
				isShowVideoOver = true;
				return;
			}
			Log.i(TAG, "加载启动的配置文件");
			// Builds the customization URL as configServer + "getAppCustomization?appId=" + the
			// app_Id resource.
			String splashUrl = readApp.configServer + "getAppCustomization"
					+ "?appId=" + getString(R.string.app_Id);
			// Parses the page list with store place 2. Files are downloaded only when a network is
			// available. Without a network, only files stored on earlier starts can be shown.
			ArrayList<SplashPage> splashPages = SplashUtils.parseSplashPage(
					mContext, 2, splashUrl);
			if (InfoHelper.checkNetWork(mContext)) {
				SplashUtils.downSplashFiles(mContext, 2, splashPages);
			}
			if (splashPages != null && splashPages.size() > 0) {
				// The label lets each wait loop below use "continue A" to move on to the next
				// page.
				A: for (SplashPage splashPage : splashPages) {
					String fileName = splashPage.getFileName();
					boolean flag = false;
					// Pages whose file is not stored are skipped without a message or a wait.
					flag = SplashUtils.isFileExist(mContext, fileName, 2);
					if (!flag) {
						Log.d(TAG, "for循环continue");
						continue;
					}
					// splashPage is never null at this point, so storePlace is always 2.
					int storePlace = 0;
					if (splashPage != null) {
						storePlace = 2;
						fileName = splashPage.getFileName();
					}
					// order and pageSize are only logged. Pages are shown in list order, not by
					// getDisplayOrder.
					int order = splashPage.getDisplayOrder();
					int pageSize = splashPages.size();
					Log.i(TAG, "order--->" + order + "---pageSize--->"
							+ pageSize);
					Message msg = new Message();
					switch (splashPage.getPageType()) {
					case 1:
						// Page type 1 is a still image or a GIF. The residence time must be
						// numeric text in milliseconds, and it travels in arg1 to backHandler's
						// Timer.
						long pageDelay = Integer.parseInt(splashPage
								.getResidenceTime());
						msg.arg1 = (int) pageDelay;
						// A .gif file is sent as raw bytes for GifView. A .png or .jpg file is
						// decoded into a Bitmap and wrapped in a drawable.
						if (fileName.endsWith(".gif")) {
							Log.i(TAG, "showGif...");
							byte[] bys = SplashUtils.getFileByteArray(mContext,
									fileName, storePlace);
							msg.what = BACK_GIF;
							msg.obj = bys;
							backHandler.sendMessage(msg);
						} else if ((fileName.endsWith(".png") || fileName
								.endsWith(".jpg"))) {
							Log.i(TAG, "showImage...");
							Bitmap bitmap = SplashUtils.getFilePicBitmap(
									mContext, fileName, storePlace);
							BitmapDrawable bd = new BitmapDrawable(bitmap);
							msg.what = BACK_JPG_PNG;
							msg.obj = bd;
							backHandler.sendMessage(msg);
						}
						// Clears both flags so that the loop below waits for this page's Timer or
						// for a skip. If the user skips, the method returns at once; the click
						// listener has already set isScreenChangeOver.
						isShowImageOver = false;
						isShowVideoOver = false;
						while (true) {
							if (isShowImageOver) {
								continue A;
							}
							try {
								Thread.sleep(SLEEP_TIME);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (isClickSkipButton) {
								return;
							}
						}
					case 2:
						// Page type 2 is a video. backHandler receives the stored file path, and
						// the loop waits for the completion listener.
						isShowImageOver = false;
						isShowVideoOver = false;
						String filePath;
						Log.i(TAG, "showVideo...");
						filePath = SplashUtils.getFilePath(mContext, fileName,
								storePlace);
						msg.what = BACK_VIDEO;
						msg.obj = filePath;
						backHandler.sendMessage(msg);
						while (true) {
							if (isShowVideoOver) {
								continue A;
							}
							try {
								Thread.sleep(SLEEP_TIME);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (isClickSkipButton) {
								return;
							}
						}
					}
				}
				// Reached after the last page, or when no page had a stored file. It releases
				// SplashThread's wait.
				isScreenChangeOver = true;
				isShowImageOver = true;
				isShowVideoOver = true;
			} else {
				isScreenChangeOver = true;
				isShowImageOver = true;
				isShowVideoOver = true;
			}
		}
	}

	/**
	 * Loading path used when there is no network. It applies the cached global interface and app
	 * config to readApp the same way SplashThread does. It then starts the slideshow and the
	 * column, custom-column, top-article and login steps. It does not download anything, and it
	 * does not set uploadForArticleServer, load templates, fetch the ad config or submit the start
	 * event.
	 */
	public void offlineRead() {
		Log.i(TAG, "开始请求服务器获取接口信息");

		Log.i(TAG, "解析新闻服务信息接口");
		Config config = ReaderHelper.getGlobalInterface(mContext,
				FileUtils.getStorePlace());
		if (config != null) {
			readApp.pubServer = getString(R.string.app_global_address);
			readApp.columnServer = config.getCmsInterface();
			readApp.commentServer = config.getCommentInterface();
			readApp.disclosureServer = config.getDisclosureInterface();
			readApp.voteServer = config.getVoteInterface();
			readApp.uploadServer = config.getUploadInterface();
			readApp.fileServer = config.getFileServerInterface();
			// configServer stays unchanged if config is null. The later app-config read and
			// ScreenChangeRunnable both use it.
			readApp.configServer = config.getConfingInterface();
			Log.i(TAG, "readApp.configServer===" + readApp.configServer);// 配置文件地址
			readApp.weatherServer = config.getWeatherServerInterface();
			SplashActivity.weatherServer = readApp.weatherServer;// 天气服务地址
			readApp.originalstyleServer = config
					.getOriginalstyleServerInterface();
			readApp.newOriginalstyleServer = config
					.getNewOriginalstyleServer();
			readApp.registServer = config.getRegistServerInterface();
			readApp.androidPushServer = config.getAndroidPushServer();
			GexinSdkMsgReceiver.androidPushServer = config
					.getAndroidPushServer();
			Log.i(TAG, "androidPushServer===" + config.getAndroidPushServer());
			ReaderApplication.appID = getString(R.string.app_Id);
			readApp.activityServer = config.getActivityServer();
		}

		// 读取本地配置文件
		AppConfig appConfig = ReaderHelper.getAppConfigFile(mContext,
				readApp.configServer, ReaderApplication.appID,
				FileUtils.getStorePlace());
		if (appConfig != null) {
			ReaderApplication.siteid = appConfig.getSiteId();
			readApp.siteName = appConfig.getSiteName();
			ReaderApplication.CustomerId = appConfig.getCustomerId();
			readApp.contentTemplate = appConfig.getContentTemplateAddress();
			System.out.println("内容模板：" + readApp.contentTemplate);
			readApp.WebColumnRelation = appConfig.getWebColumnRelation();
			readApp.weatherTemplate = appConfig.getWeatherTemplateAddress();
			System.out.println("天气模板:" + readApp.weatherTemplate);
			readApp.adConfigServer = appConfig.getAdConfigAddress();
			readApp.webSiteLinks = appConfig.getWebsiteLinks();
			Log.i(TAG, "readApp.webSiteLinks===" + readApp.webSiteLinks);

			readApp.weatherForeast = appConfig.getWeatherForeast();
			readApp.disclosureBackImage = appConfig.getDisclosureBackImage();
			readApp.disclosurePhone = appConfig.getDisclosurePhone();
			readApp.shareAppAddressesUrl = appConfig.getShareAppAddressesUrl();
			// When the share URL is non-empty, the customer id and the site id are appended to it.
			// A base of "…/share" with customer 7 and site 3, for example, becomes "…/share/7/3".
			if (readApp.shareAppAddressesUrl != null
					&& !readApp.shareAppAddressesUrl.equals("")) {
				readApp.shareAppAddressesUrl = readApp.shareAppAddressesUrl
						+ "/" + ReaderApplication.CustomerId + "/"
						+ ReaderApplication.siteid;
			}
			Log.i(TAG, "readApp.shareAppAddressesUrl==="
					+ readApp.shareAppAddressesUrl);

			Log.i(TAG, "readApp.disclosureBackImage==="
					+ readApp.disclosureBackImage);
			Log.i(TAG, "readApp.disclosurePhone===" + readApp.disclosurePhone);

		}

		// Resets isScreenChangeOver before the slideshow starts. The finally loop then waits until
		// ScreenChangeRunnable sets it again.
		isScreenChangeOver = false;
		screenChangHandler.sendEmptyMessage(0);

		Log.i(TAG, "readApp.adConfigServer===" + readApp.adConfigServer);

		// 生成客户端栏目配置文件列表，缓存到本地
		if (currentAttID > 0) {
			ArrayList<Column> columnsDemo = ReaderHelper.getColumnsByAttId(
					mContext, ReaderApplication.siteid, currentAttID);
			int oldVersion = 0;
			if (columnsDemo != null && columnsDemo.size() > 0) {
				oldVersion = ReaderHelper.getColumnVersionByType(mContext,
						ReaderApplication.siteid, currentAttID);
			}
			// 下载默认项的栏目树json
			ReaderHelper.columnsDocGenerate(mContext,
					ReaderApplication.columnServer, ReaderApplication.siteid,
					currentAttID, oldVersion);
		}
		// The order matters here. downAllColumns fills readApp.columns, which contrastColumns
		// inside downLoadwebColumnConfig uses. downLoadTopArticle reads that list's first entry.
		downAllColumns();

		// 生成自定义栏目配置文件列表，缓存到本地
		downLoadwebColumnConfig();

		// 获取头条配置文件
		downLoadTopArticle();

		// 提交用户登录信息
		submitLoginTask();
	}

	/**
	 * 子线程，进行延迟活动和服务器数据下载
	 */
	private class SplashThread extends Thread {
		/**
		 * Any exception is caught and only printed. The finally block still waits for the splash
		 * flags and opens the next screen, so the app continues with whatever data has been loaded
		 * so far.
		 */
		@Override
		public void run() {
			try {
				if (InfoHelper.checkNetWork(mContext)) {
					Log.i(TAG, "开始请求服务器获取接口信息");
					// Downloads the global interface file into the store place. getGlobalInterface
					// then parses it from there.
					ReaderHelper.globalInterfaceServerConfig(mContext,
							getString(R.string.app_global_address),
							FileUtils.getStorePlace());

					Log.i(TAG, "解析新闻服务信息接口");
					Config config = ReaderHelper.getGlobalInterface(mContext,
							FileUtils.getStorePlace());
					if (config != null) {
						readApp.pubServer = getString(R.string.app_global_address);
						readApp.columnServer = config.getCmsInterface();
						readApp.commentServer = config.getCommentInterface();
						readApp.disclosureServer = config
								.getDisclosureInterface();
						readApp.voteServer = config.getVoteInterface();
						readApp.uploadServer = config.getUploadInterface();
						readApp.fileServer = config.getFileServerInterface();
						readApp.configServer = config.getConfingInterface();
						Log.i(TAG, "readApp.configServer==="
								+ readApp.configServer);// 配置文件地址
						readApp.weatherServer = config
								.getWeatherServerInterface();
						SplashActivity.weatherServer = readApp.weatherServer;// 天气服务地址
						readApp.originalstyleServer = config
								.getOriginalstyleServerInterface();
						readApp.newOriginalstyleServer = config
								.getNewOriginalstyleServer();
						readApp.registServer = config.getRegistServerInterface();
						readApp.androidPushServer = config
								.getAndroidPushServer();
						GexinSdkMsgReceiver.androidPushServer = config
								.getAndroidPushServer();
						Log.i(TAG,
								"androidPushServer==="
										+ config.getAndroidPushServer());
						ReaderApplication.appID = getString(R.string.app_Id);
						readApp.activityServer = config.getActivityServer();

						// This field is set only on the online path.
						ReaderApplication.uploadForArticleServer = config
								.getUploadForArticleServer();
					}

					// 从服务器下载配置文件
					ReaderHelper.downAppConfigFile(mContext,
							readApp.configServer, ReaderApplication.appID,
							FileUtils.getStorePlace());
					AppConfig appConfig = ReaderHelper.getAppConfigFile(
							mContext, readApp.configServer,
							ReaderApplication.appID, FileUtils.getStorePlace());
					if (appConfig != null) {
						ReaderApplication.siteid = appConfig.getSiteId();
						readApp.siteName = appConfig.getSiteName();
						ReaderApplication.CustomerId = appConfig
								.getCustomerId();
						readApp.contentTemplate = appConfig
								.getContentTemplateAddress();
						System.out.println("内容模板：" + readApp.contentTemplate);
						readApp.WebColumnRelation = appConfig
								.getWebColumnRelation();
						readApp.weatherTemplate = appConfig
								.getWeatherTemplateAddress();
						System.out.println("天气模板:" + readApp.weatherTemplate);
						readApp.adConfigServer = appConfig.getAdConfigAddress();
						readApp.webSiteLinks = appConfig.getWebsiteLinks();
						Log.i(TAG, "readApp.webSiteLinks==="
								+ readApp.webSiteLinks);

						readApp.weatherForeast = appConfig.getWeatherForeast();
						readApp.disclosureBackImage = appConfig
								.getDisclosureBackImage();
						readApp.disclosurePhone = appConfig.getDisclosurePhone();
						readApp.shareAppAddressesUrl = appConfig
								.getShareAppAddressesUrl();
						if (readApp.shareAppAddressesUrl != null
								&& !readApp.shareAppAddressesUrl.equals("")) {
							readApp.shareAppAddressesUrl = readApp.shareAppAddressesUrl
									+ "/"
									+ ReaderApplication.CustomerId
									+ "/"
									+ ReaderApplication.siteid;
						}
						Log.i(TAG, "readApp.shareAppAddressesUrl==="
								+ readApp.shareAppAddressesUrl);

						Log.i(TAG, "readApp.disclosureBackImage==="
								+ readApp.disclosureBackImage);
						Log.i(TAG, "readApp.disclosurePhone==="
								+ readApp.disclosurePhone);

					}

					// After this reset, two places can set the flag to true:
					// downLoadContentTemplate (after the download and unzip both succeed) and
					// ScreenChangeRunnable (when it finishes).
					isScreenChangeOver = false;
					// 内容模板下载解析
					if (!StringUtils.isBlank(readApp.contentTemplate)) {
						downLoadContentTemplate();
					}
					ReaderHelper.initNewsTemplate(mContext,
							FileUtils.getStorePlace());
					// The slideshow thread is started only after configServer has been assigned
					// above, so it reads the config of this start.
					screenChangHandler.sendEmptyMessage(0);

					Log.i(TAG, "readApp.adConfigServer==="
							+ readApp.adConfigServer);
					// The ad config is downloaded only when the app config named an address for
					// it.
					if (!StringUtils.isBlank(readApp.adConfigServer)) {
						ReaderHelper.downAdConfigFile(mContext,
								readApp.adConfigServer,
								FileUtils.getStorePlace());
					}

					// 天气模板解析
					ReaderHelper.initWeatherTemplate(mContext,
							FileUtils.getStorePlace());
					// 生成客户端栏目配置文件列表，缓存到本地
					if (currentAttID > 0) {
						ArrayList<Column> columnsDemo = ReaderHelper
								.getColumnsByAttId(mContext,
										ReaderApplication.siteid, currentAttID);
						int oldVersion = 0;
						if (columnsDemo != null && columnsDemo.size() > 0) {
							oldVersion = ReaderHelper.getColumnVersionByType(
									mContext, ReaderApplication.siteid,
									currentAttID);
						}
						// 下载默认项的栏目树json
						ReaderHelper.columnsDocGenerate(mContext,
								ReaderApplication.columnServer,
								ReaderApplication.siteid, currentAttID,
								oldVersion);
					}
					downAllColumns();
					// 生成自定义栏目配置文件列表，缓存到本地
					downLoadwebColumnConfig();

					// 获取头条配置文件
					downLoadTopArticle();

					// 提交用户登录信息
					submitLoginTask();

					// 提交应用启动事件
					readApp.eventSubmitUtil.submitAppInitEvent();
				} else {
					// 无网离线阅读
					offlineRead();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				// Waits until the slideshow is done, the image and video flags are set, and the
				// activity is not paused. If the user leaves during loading, onPause sets
				// isCutOut, and routing waits until onResume clears it.
				while (!isScreenChangeOver || !isShowVideoOver
						|| !isShowImageOver || isCutOut) {
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				String isHelp = getString(R.string.isHelp);
				// An isHelp value of "no" marks help as already shown, so the help screen is never
				// opened.
				if (isHelp != null && isHelp.equals("no")) {
					HashMap<String, Object> tempMap = new HashMap<String, Object>();
					tempMap.put("showHelp", 1);
					SharedPreferencesUtils.sharedPreferencesSave(helpMsg, tempMap);
				}
				showHelp = helpMsg.getInt("showHelp", 0);
				// When help has not been shown, it opens HelpActivity with the push flag and the
				// article count. It then stores showHelp=1, so help appears only on this start.
				if (showHelp == 0) {
					Intent intent = new Intent();
					intent.setClass(SplashActivity.this, HelpActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isTuiS", isTuiS);
					bundle.putInt("currentCounter", currentCounter);
					intent.putExtras(bundle);
					startActivity(intent);
					// 保存本地。默认只显示一次帮助页面
					HashMap<String, Object> tempMap = new HashMap<String, Object>();
					tempMap.put("showHelp", 1);
					SharedPreferencesUtils.sharedPreferencesSave(helpMsg, tempMap);
					// The log line calls initNewsTemplate again and logs that call's result.
					Log.i(TAG,
							"ReaderHelper.initNewsTemplate>>>>>>>>>>>>>"
									+ ReaderHelper.initNewsTemplate(mContext,
											FileUtils.getStorePlace()));

					finish();
				} else if(coverFlow!=null&&coverFlow.equals("yes")&&coverFlowColumns.size()>0){
					Intent intent=new Intent();
					
					// Only downLoadCoverFlowData fills coverFlowColumns, and only when homeColumns
					// is non-empty. Without a cover-flow column the start goes on as below.
					intent.putExtra("columnID", coverFlowColumns.get(0).getColumnID());
					intent.putExtra("columnName", coverFlowColumns.get(0).getColumnName());
					intent.putExtra("position", 0);
					intent.setClass(SplashActivity.this,DigitalNewspaper.class);
					
					startActivity(intent);
					finish();
				} else {
					// 0, 1 and 2 start the screen of their model. Any other value just finishes
					// the splash.
					if (GlobalLabel.GetSplashNextActivity() == 0) {
						Intent intent2 = new Intent();
						intent2.setClass(getApplication()
								.getApplicationContext(),
								HomeSideShowActivity.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("isTuiS", isTuiS);
						bundle.putInt("currentCounter", currentCounter);
						intent2.putExtras(bundle);
						startActivity(intent2);
					} else if (GlobalLabel.GetSplashNextActivity() == 1) {
						Intent intent2 = new Intent();
						intent2.setClass(SplashActivity.this,
								SideShowActivity.class);
						intent2.putExtra("isTuiS", isTuiS);
						startActivity(intent2);
					} else if (GlobalLabel.GetSplashNextActivity() == 2) {
						Intent intent2 = new Intent();
						intent2.setClass(SplashActivity.this,
								AndroidReader.class);
						intent2.putExtra("isTuiS", isTuiS);
						startActivity(intent2);
					}
					
					finish();
				}
			}

		}
	}

	/**
	 * Runs last on both loading paths. It passes 0 to taskSubmit.
	 */
	public void submitLoginTask() {
		taskSubmit(0);
	}

	/**
	 * Called only when homeColumns is non-empty. It generates the column tree for the first home
	 * column with version 0. It then reads that column's cover-flow columns into coverFlowColumns,
	 * which the finally block checks.
	 */
	public void downLoadCoverFlowData(){
		int result=ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, ReaderApplication.siteid,
				readApp.homeColumns.get(0).getColumnID(), 0);
		Log.i(TAG, "result===" + result);
		
		coverFlowColumns=DigitalUtils.getNewCoverFlowColumns(mContext,
				ReaderApplication.siteid,
				readApp.homeColumns.get(0).getColumnID());
		
	} 
	
	/**
	 * Requires readApp.columns to be non-empty, which downAllColumns must have done first. It
	 * generates and reads a list of up to 20 articles for the first column and stores the list in
	 * DataAdapterFactory under that column id. currentCounter becomes the list size; for example,
	 * 20 articles gives 20.
	 */
	public void downLoadTopArticle() {
		ArrayList<HashMap<String, String>> dataList;
		int thisColumnTopNum = 20;
		topnewsid = readApp.columns.get(0).getColumnID();
		columnId += topnewsid;
		Log.i(TAG, "topnewsid===" + topnewsid);

		// 生成文本新闻列表配置文件
		ReaderHelper.columnTextFilesDocGenerate(getApplication()
				.getApplicationContext(), ReaderApplication.columnServer,
				topnewsid, 0, 0, 0, thisColumnTopNum, 0);
		HashMap<String, Object> hashMap = ReaderHelper.getColumnAtricalsMap(
				getApplication().getApplicationContext(), topnewsid, 0,
				thisColumnTopNum, FileUtils.getStorePlace(), 0);
		if (hashMap != null) {
			dataList = ReaderHelper.getColumnArticalsList(hashMap);
			DataAdapterFactory.setDataList(instance, dataList, topnewsid);
			dataTopList = DataAdapterFactory.getDataList(instance, topnewsid);
			DataAdapterFactory.setCurrentCounter(instance,
					DataAdapterFactory.getDataList(instance, topnewsid).size());
			currentCounter = DataAdapterFactory.getCurrentCounter(instance);

		} else {
			Toast.makeText(getApplication().getApplicationContext(),
					"网络不给力，头条获取失败", Toast.LENGTH_SHORT).show();
			currentCounter = 0;
		}

	}

	/**
	 * For each custom column, the first system column with the same id supplies the image URLs,
	 * the name and the top-article count. Columns with no match, such as those with id -1, are
	 * left as they were. A null list on either side returns without change.
	 */
	private void contrastColumns(ArrayList<Column> settingColumn) {
		if (settingColumn == null || readApp.columns == null) {
			return;
		}
		for (int i = 0; i < settingColumn.size(); i++) {
			// 自定义栏目与系统栏目readApp.columns比较
			for (int j = 0; j < readApp.columns.size(); j++) {
				// 若ID相同，则更新相应属性
				if (settingColumn.get(i).getColumnID() == readApp.columns
						.get(j).getColumnID()) {
					settingColumn.get(i).setColumnImgUrl(
							readApp.columns.get(j).getColumnImgUrl());
					settingColumn.get(i).setHighColumnImgUrl(
							readApp.columns.get(j).getHighColumnImgUrl());
					settingColumn.get(i).setColumnName(
							readApp.columns.get(j).getColumnName());
					settingColumn.get(i).setColumnTopNum(
							readApp.columns.get(j).getColumnTopNum());
					break;
				}
			}
		}
	}

	/**
	 * Generates the column file for attribute id 0 with version 0, then reloads readApp.columns
	 * from that file.
	 */
	public void downAllColumns() {
		// 获取栏目并生成客户端栏目配置文件
		int oldVersion = 0;
		ReaderHelper.columnsDocGenerate(mContext,
				ReaderApplication.columnServer, ReaderApplication.siteid, 0,
				oldVersion);
		readApp.columns = ReaderHelper.getColumnsByAttId(mContext,
				ReaderApplication.siteid, 0);
	}

	/** 客户端自定义栏目配置文件下载 */
	private void downLoadwebColumnConfig() {
		Log.i(TAG, "customcofig下载了");
		int r = ReaderHelper.downLoadCustomColumnConfig(mContext,
				readApp.WebColumnRelation, FileUtils.getStorePlace());
		File file = ReaderHelper.getWebColumnsFile(mContext);
		String s = FileUtils.readJS(file);
		Log.i(TAG, "s===" + s);
		PListTypeXmlParser.ParseArrDictXml(file, readApp.arrMap);
		dealWithWebColumns();

		if(coverFlow!=null&&coverFlow.equals("yes")&&readApp.homeColumns!=null&&readApp.homeColumns.size()>0){
			downLoadCoverFlowData();
		}
		Log.i(TAG, "r===" + r);

		// The static readApp on DataService must be set before the DataService instance is built
		// and asked for the city code.
		DataService.readApp = readApp;
		dataService = new DataService();
		currentCityCode = dataService.getCityCode(location);
		ReaderApplication.cityCode = currentCityCode;
		Log.i(TAG, "location===" + location + ",currentCityCode===" + currentCityCode);
	}

	/** 将自定义栏目配置转换为首页、左侧和其他栏目列表 */
	@SuppressWarnings("unchecked")
	private void dealWithWebColumns() {
		// Iteration i looks up arrName[i], so the number of lists read depends on arrMap.size().
		// With size 2, for example, only mainPageColumns and leftPageColumns are converted.
		// settingColumns is converted at index 3 but never assigned. Exceptions are caught and
		// printed.
		try {
			if (readApp.arrMap != null && readApp.arrMap.size() > 0) {
				Log.i(TAG, "readApp.arrMap.size()===" + readApp.arrMap.size());
				String[] arrName = { "mainPageColumns", "leftPageColumns",
						"otherColumns", "settingColumns" };
				for (int i = 0; i < readApp.arrMap.size(); i++) {
					ArrayList<Column> columns = transformListToColumn(readApp.arrMap
							.get(arrName[i]));
					if (arrName[i].equals("mainPageColumns")) {
						readApp.homeColumns = columns;
						contrastColumns(readApp.homeColumns);
					} else if (arrName[i].equals("leftPageColumns")) {
						readApp.leftColumns = columns;
						contrastColumns(readApp.leftColumns);
					} else if (arrName[i].equals("otherColumns")) {
						readApp.otherColumns = columns;
						contrastColumns(readApp.otherColumns);
					}
				}
			} else {
				// The message is shown when arrMap is null or empty.
				Toast.makeText(mContext, "获取自定义栏目失败", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts plist dictionaries into Column objects. It never returns null: a null or empty list
	 * gives an empty ArrayList.
	 */
	private ArrayList<Column> transformListToColumn(
			List<HashMap<String, String>> list) {
		ArrayList<Column> columns = new ArrayList<Column>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Column column = new Column();
				HashMap<String, String> map = list.get(i);
				// 需要配合在config中配置
				String columnid = map.get("ColumnId");
				// A missing or empty ColumnId becomes -1. Non-numeric text makes parseInt throw,
				// and the caller catches that.
				if (columnid != null && !columnid.equals("")) {
					column.setColumnID(Integer.parseInt(columnid));
				} else {
					column.setColumnID(-1);
				}
				// Missing ColumnType, ColumnValue or CityCode keys become empty strings.
				if (map.containsKey("ColumnType")) {
					column.setColumnType(map.get("ColumnType"));
				} else {
					column.setColumnType("");
				}

				if (map.containsKey("ColumnValue")) {
					column.setColumnValue(map.get("ColumnValue"));
				} else {
					column.setColumnValue("");
				}

				if (map.containsKey("CityCode")) {
					column.setCityCode(map.get("CityCode"));
				} else {
					column.setCityCode("");
				}
				columns.add(column);
			}
			return columns;
		} else {
			return columns;
		}

	}

	/**
	 * 内容模板下载:主要是模板的Url解析与模板的下载
	 */
	private void downLoadContentTemplate() {
		// doInBackground downloads the template by version on a background thread; appID must be
		// numeric text for parseInt. onPostExecute then unzips it on the UI thread. Only when the
		// download and the unzip both return 0 does it set isScreenChangeOver.
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
			protected Integer doInBackground(final Void... params) {
				isDownFlag = ReaderHelper.downClientTemplateByVersion(mContext,
						Integer.parseInt(ReaderApplication.appID),
						ReaderApplication.siteid, FileUtils.getStorePlace(),
						readApp.contentTemplate, 0);
				return isDownFlag;
			}

			protected void onPostExecute(Integer result) {
				if (result == 0) {
					iFlag = ReaderHelper.Unzip(mContext,
							FileUtils.getStorePlace(), 0);
					if (iFlag == 0) {
						Log.i(TAG, "文章模板解析成功");
						isScreenChangeOver = true;
					}
				}
			};
		};
		task.execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart---------");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume---------");
		MobclickAgent.onResume(this);
		// Clearing isCutOut lets SplashThread's finally loop go on. A saved position above 0
		// resumes the video from where onPause stopped it.
		isCutOut = false;
		if (position > 0) {
			videoView.seekTo(position);
			videoView.start();
			Log.i(TAG, "onResume的位置position = " + position);
		}

	}
	/**
	 * 隐私声明页
	 * * */
	private boolean checkPrivacy() {
		// Blocks the start only when hasPrivacyPage is "yes" and acceptPrivacy is below 1. In that
		// case it opens PrivacyActivity, finishes this activity and returns false.
		boolean canGo = true;
		String hasPrivacyPage = getString(R.string.hasPrivacyPage);
		if (hasPrivacyPage != null && hasPrivacyPage.equals("yes")) {
			helpMsg = getSharedPreferences("helpMsg", MODE_PRIVATE);
			int acceptPrivacy = helpMsg.getInt("acceptPrivacy", 0);
			if (acceptPrivacy < 1) {
				canGo = false;
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, PrivacyActivity.class);
				startActivity(intent);
				finish();
			}
		}

		return canGo;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause---------");
		MobclickAgent.onPause(this);

		// Setting isCutOut holds back routing while the activity is paused. The current video
		// position is saved so onResume can seek back to it.
		isCutOut = true;
		videoView.pause();
		position = videoView.getCurrentPosition();
		Log.i(TAG, "onPause的位置position = " + position);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop---------");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy---------");
		videoView.destroyDrawingCache();
	}

}
