/*
 * Holds process-wide settings and state as public fields that other screens read and write, plus a
 * list of open activities and a list of views. onCreate builds the shared collections, sets up the
 * global image loader and reads a resource flag. appActivityResume and appActivityStop use the
 * isActive flag so that one foreground event and one background event are sent per switch, each
 * through the EventSubmitUtil created in onCreate. isAppOnForeground decides the background case
 * by asking the system which process is in the foreground.
 */
package com.galvovex.shandongdianli2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.galvovex.shandongdianli2.bean.AdConfigBean;
import com.galvovex.shandongdianli2.bean.AdInfoBean;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.CacheUtils;
import com.galvovex.shandongdianli2.util.EventSubmitUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReaderApplication extends Application
{
	private static String TAG = "ReaderApplication";
	
	public static int columnVersion;
	// 是否自动登录的标志
	public static boolean isAutoLogin = false;
	// 自动登录第三方账号的标志
	public static boolean isThirdParyLogin = false;
	// 自动记住密码的标志
	public static boolean isForget = false;
	// 是否登录的标志
	public static boolean isLogin = false;

	public static int siteid = 0;
	public static String columnServer = null;
	public static String CustomerId = "0";
	public static String appID = "";
	public static int OfflineDownProgress = -1;
	public static String cityCode = "";
	public static String uploadForArticleServer = null;
	public static boolean isManualFlush = false;
	public ArrayList<HashMap<String, String>> webSiteLinks;
	public HashMap<String, ArrayList<HashMap<String, String>>> attColumnFilesCacheMap = null;
	public int thisAttID = 0;
	public String thisAttName = "";
	public int thisColumnID = 0;
	public String thisColumnName = "";
	public int currentCounter = 0;// 用户点击次数
	public boolean isRunning = false;// 刷新广告是否运行标识
	public boolean isAdContiune = false;// 是否可以继续进行广告轮播的此次分配
	public String pubServer = null;
	public String commentServer = null;
	public String disclosureServer = null;
	public String voteServer = null;
	public String uploadServer = null;
	public String fileServer = null;
	public String configServer = null;
	public String weatherServer;	// 天气地址
	public String weatherForeast = "";
	public String originalstyleServer = null;
	public String registServer = null;
	public String androidPushServer;			// 推送地址
	public String eventSubmitServer = "http://203.0.113.10:8081/event/";
	public String contentTemplate = "";

	public String weatherTemplate = "";
	// 手机地址栏提示文本的显示
	public String siteName = "";
	// 判断是否为第三种栏目
	public boolean isColumnThree = false;
	public String activityServer;
	/**
	 * 文章落地html的url
	 */
	public String newOriginalstyleServer;
	public String[] shareTargetNameArr = null;
	public String[] shareTargetTitleArr = null;
	/**
	 * Activities registered through addActivity; finishAll closes them all and empties the list.
	 */
	private List<Activity> mainActivity = null;
	public ActivityGroup mActivityGroup = null;
	/**
	 * Views kept in insertion order and reached by index through the group methods below.
	 */
	public ArrayList<View> mListView = null;
	// 广告数据请求接口url地址
	public String adConfigServer = "";
	// 记录需要显示广告的数据
	public ArrayList<AdInfoBean> adDataListShow = null;
	// 记录广告的样式
	public ArrayList<AdConfigBean> adDetailsMsg = null;
	// 开启一个单独的线程用于广告的轮播
	public boolean isAdThread = false;
	// 记录手机分辨率
	public String screenResolution = "";
	public int screenWidth = 0;
	public int screenHeight = 0;
	// 记录手机号
	public String disclosurePhone = "";
	// 记录离线爆料背景
	public String disclosureBackImage = "";

	// 记录分享应用地址
	public String shareAppAddressesUrl = "";
	// 记录订阅规则
	public String WebColumnRelation = "";
	// 记录地址&栏目id
    public volatile HashMap<String, HashMap<String, String>> map_map_Id_Url = new HashMap<String, HashMap<String, String>>();

	public ArrayList<Column> columns = new ArrayList<Column>();
	public HashMap<String, List<HashMap<String, String>>> arrMap = new HashMap<String, List<HashMap<String, String>>>();

	//侧滑栏用的栏目数组，规则为固定栏目（如首页和推荐）在前，其他栏目在后，栏目按在后台设置的顺序排列
	public ArrayList<Column> leftColumns = new ArrayList<Column>();
	/**
	 *  添加两个数组，用来处理每个模块不同的栏目
	 */
	public ArrayList<Column> homeColumns = new ArrayList<Column>();
	public ArrayList<Column> otherColumns = new ArrayList<Column>();

	public boolean bNineScrollMenuPage = false;
	public Handler loginHandler  = null;
	public Handler loginhandler_home_main_persion  = null;
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Created first because the foreground and background events depend on it; either call
		// made before onCreate would hit a null field.
		eventSubmitUtil = new EventSubmitUtil(this);
		attColumnFilesCacheMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
		mainActivity = new ArrayList<Activity>();
		mListView = new ArrayList<View>();
		adDataListShow = new ArrayList<AdInfoBean>();
		adDetailsMsg = new ArrayList<AdConfigBean>();

		// 初始化图片加载器
		ReaderApplication.this.initImageLoader(ReaderApplication.this);

		String modelineSquare = getApplicationContext().getString(R.string.modelineSquare);
		// Only the exact text "true" turns this on; any other value leaves it false.
		if("true".equals(modelineSquare)){
			bNineScrollMenuPage = true;
		}
	}

	public List<Activity> MainActivity()
	{
		return mainActivity;
	}

	public void addActivity(Activity act)
	{
		this.mainActivity.add(act);
	}

	public void finishAll()
	{
		// Activities that are null or already finishing are skipped, then both lists are emptied
		// so later code starts clean.
		for (Activity activity : mainActivity)
		{
			if (activity != null)
			{
				if (!activity.isFinishing())
					activity.finish();
			}
		}
		mainActivity.clear();
		clearActGroup();
	}

	public void addActGroup(View act)
	{
		if (act != null)
			mListView.add(act);
	}

	public void clearActGroup()
	{
		if (mListView != null)
			mListView.clear();
	}

	public int getGroupCount()
	{
		if (mListView != null)
			return mListView.size();
		return 0;
	}

	public View getViewByIndex(int index)
	{
		// An index at or past the end gives null instead of an exception.
		if (index < getGroupCount())
			return mListView.get(index);
		return null;
	}

	public void removeViewById(int index)
	{
		// An index at or past the end is ignored.
		if (index < getGroupCount())
			mListView.remove(index);
	}

	/**
	 * 初始化图片加载器
	 *
	 * @param context
	 */
	private void initImageLoader(Context context)
	{
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this); method.

		// 缓存文件夹路径
		File cacheDir = CacheUtils.getImageCacheDirectory(context);

		// Set as the default for every display call, so images are kept both in memory and on disk
		// unless a call overrides it.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory()   // 设置下载的图片是否缓存在内存中
				.cacheOnDisc()   // 设置下载的图片是否缓存在SD卡中
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3) // default 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(50 * 1024 * 1024))    // 50 Mb 内存缓存的最大值
				.discCache(new UnlimitedDiscCache(cacheDir,new URLFileNameGenerator())) // 自定义缓存路径
				.defaultDisplayImageOptions(options)
				.enableLogging() // Not necessary in common
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Passes naming to CacheUtils so cached file names follow the same rule the rest of the app
	 * uses.
	 */
	private static class URLFileNameGenerator implements FileNameGenerator {

		@Override
		public String generate(String imageUri) {
			return CacheUtils.generateFileName(imageUri);
		}
	}


	/**
	 * 标记活动状态，标识APP是否切换后台
	 */
	private boolean isActive = true;
	/**
	 * Starts true, so the first resume after launch sends no foreground event; only a recorded
	 * switch to the background re-arms it.
	 */
	public EventSubmitUtil eventSubmitUtil;

	/**
	 * 应用进入前台触发该函数
	 */
	public void appActivityResume(){
		// Sends the foreground event only when returning from a recorded background state, so
		// repeated resumes do not send it twice.
		if(!isActive){
			isActive = true;     //恢复活动状态
			appForegroundEvent();             //触发进入前台事件
		}
	}
	
	/**
	 * 应用进入前台事件
	 */
	private void appForegroundEvent() {
		Log.i(TAG, "应用进入前台！~！~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		eventSubmitUtil.submitAppInitEvent();
	}

	/**
	 * 应用进入后台触发该函数
	 */
	public void appActivityStop(){
		//确认当前APP是否在前台
		if(!isAppOnForeground()){
			// Marked inactive only when no process of this package is in the foreground. A stop
			// caused by moving between the app's own screens therefore sends no event.
			isActive = false;    //标识APP进入后台
			appBackgroundEvent();   //触发进入后台事件
		}
	}
	
	/**
	 * 应用进入后台事件
	 */
	private void appBackgroundEvent() {
		Log.i(TAG, "应用进入后台！~！~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		eventSubmitUtil.submitAppCloseEvent();
	}

	/**
	 * 判断APP是否在前台
	 */
public boolean isAppOnForeground() {
		boolean bRet = false;
		ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService((Context.ACTIVITY_SERVICE));
    	String packageName = getApplicationContext().getPackageName();
    	List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
    	// If the system gives no process list, the app is treated as not in the foreground.
    	if (appProcesses == null){
    		return bRet;
    	}

    	for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
    		// A match needs both this package's process name and foreground importance. A visible
    		// or service-level process does not count.
    		if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
    			bRet = true;
    			break;
    		}
    	}
    	return bRet;
	}
}
