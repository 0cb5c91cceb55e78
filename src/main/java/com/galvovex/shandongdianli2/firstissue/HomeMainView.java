/*
 * Builds the home screen's main content view and routes column taps into the side container. The
 * constructor inflates the layout, loads the headline list and calls initView. initView wires the
 * left and right buttons, which slide myMoveView, and draws the avatar. It then either builds a
 * headline carousel plus a navigation menu, or opens the first home column at once. Menu buttons
 * call performClickForScrollModel, which maps a column's type to a fragment name; showHomeView
 * then swaps fragments and keeps HomeSideShowActivity.addedFragments in step. A single-thread
 * scheduler ticks MyRunnable, which posts to the UI handler to advance the carousel.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.download.asyncdownloadimage.AsyncDownLoadImage;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.ImageViewActivity;
import com.galvovex.shandongdianli2.activity.InnerWebView;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.activity.SplashActivity;
import com.galvovex.shandongdianli2.activity.WebViewStyleLoginActivity;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.adapter.NineSquareScrollAdapter;
import com.galvovex.shandongdianli2.adapter.TopArticlePageAdapter;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.PListTypeXmlParser;
import com.galvovex.shandongdianli2.common.XmlParseUtils;
import com.galvovex.shandongdianli2.sideshow.SideBallotFragment;
import com.galvovex.shandongdianli2.sideshow.SideCoverFlowFragment;
import com.galvovex.shandongdianli2.sideshow.SideCoverFlowNewFragment;
import com.galvovex.shandongdianli2.sideshow.SideImageFragment;
import com.galvovex.shandongdianli2.sideshow.SideLocalServiceFragment;
import com.galvovex.shandongdianli2.sideshow.SideNewsMorePageFragment;
import com.galvovex.shandongdianli2.sideshow.SideOutWebViewFragment;
import com.galvovex.shandongdianli2.store.SideStoreFragment;
import com.galvovex.shandongdianli2.view.HomeTopNewsViewPager;
import com.galvovex.shandongdianli2.view.NewUIRoundImageView;
import com.galvovex.shandongdianli2.view.NewsViewPagerSimple;
import com.galvovex.shandongdianli2.weather.DataService;
import com.galvovex.shandongdianli2.zxing.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HomeMainView extends ViewGroup {
	private String TAG = "HomeMainView";

	/**
	 * Static, so it refers to the container of the most recently built instance; initView assigns
	 * it and setViewFouse toggles it.
	 */
	public static LinearLayout l = null; // 用于存放侧边栏展示内容的Fragment
	public static LinearLayout titleBarView = null;

	public static ImageView logoImageView = null;
	public static TextView titleText = null;
	public static View titleProgressView = null;
	public static ImageView titleRefreshBtn = null;

	public static WebView weatherWebView = null;
	public static Button weatherinfo = null;
	public static Button btnBackColumn = null;
	public static String strWeatherHtml = "file:///data/data/"
			+ "com.galvovex.shandongdianli2"
			+ "/files/FounderReader/localWeatherTemplate/weatherFiles/"
			+ "phone_small.html";
	public static String webUrl = "";
	/**
	 * Static so the static refreshMainPhoto can update the avatar without an instance; it stays
	 * null until initView runs.
	 */
	private static NewUIRoundImageView photo;

	private DataService dataService;
	private ArrayList<HashMap<String, String>> itemsListr_serverbased = null;
	private TextView title_bar;
	private TextView topTitle;
	private SharedPreferences sp;

	/**
	 * Only resets HomeLeftView.thisAttID; mainView, readApp and the other fields stay unset, so
	 * the other methods need the full constructor.
	 */
	public HomeMainView(Context context) {
		super(context);
		HomeLeftView.thisAttID = -1;
	}

	private ArrayList<HashMap<String, String>> itemsList = null;
	private ReaderApplication readApp = null;
	Location location = null;
	private AsyncTask<Void, Void, Void> weatherTask;
	private SharedPreferences sharedPreferences = null;
	private String activitytype;
	private String cityName;
	private Context context;
	private Activity activity;

	private String activityName = "ImageGridActivity";
	private HomeSideShowView myMoveView;
	private FragmentManager fm;
	private FragmentManager fmtemp;
	private int thisAttID = -1;
	private RelativeLayout show_left_bn;
	private RelativeLayout show_right_bn;

	/**
	 * 
	 * @param context
	 *            当前activity上下文
	 * @param myMoveView
	 *            移动view自定义控件
	 * @param itemsList
	 *            侧边栏数据栏目列表
	 * @param readApp
	 *            单例类
	 * @param fm
	 *            fragment管理者
	 * @param currentCounter
	 *            当前顶部滚动图片展示数量
	 * @param columnId
	 *            栏目id
	 */
	public HomeMainView(Context context, HomeSideShowView myMoveView,
			ArrayList<HashMap<String, String>> itemsList, ReaderApplication readApp,
			FragmentManager fm, int currentCounter, String columnId) {
		super(context);
		this.context = context;
		activity = (Activity) context;
		this.myMoveView = myMoveView;
		this.itemsList = itemsList;
		this.readApp = readApp;
		this.fm = fm;
		fmtemp = fm;
		this.currentCounter = currentCounter;
		this.columnId = columnId;
		Log.i(TAG, "currentIndex===" + currentIndex);
		HomeLeftView.thisAttID = -1;
		mainView = LayoutInflater.from(context).inflate(R.layout.home_mainview,
				null);

		// When the notice strip is turned off, mainViewNoticeIndex becomes 0 and the carousel
		// takes headlines from the first entry of dataList. Otherwise entry 0 is kept for the
		// notice and the carousel starts at entry 1.
		String notice = activity.getString(R.string.has_mainview_notice);
		if ("no".equals(notice)) {
			hasMainViewNotice = false;
			mainViewNoticeIndex = 0;
			mainView.findViewById(R.id.mainview_notice_layout).setVisibility(
					View.GONE);
		}

		animateFirstListener = new AnimateFirstDisplayListener();
		// readApp.columns and readApp.homeColumns must both be non-empty here, because get(0) is
		// read before any size check.
		dataList = DataAdapterFactory.getDataList(activity, readApp
				.columns.get(0).getColumnID());
		Log.i(TAG,
				"columnId===" + readApp.columns.get(0).getColumnID());
		Log.i(TAG, "home_columnId===" + readApp.homeColumns.get(0)
				.getColumnID());
		Log.i(TAG, "homeColumns.size===" + readApp.homeColumns.size());
		Log.i(TAG, "dataList==" + dataList.size());
		// An empty list for the first column falls back to the list loaded on the splash screen,
		// so the carousel can still be built.
		if (dataList.size() == 0) {

			// 从SplashActivity中传值
			dataList = SplashActivity.dataTopList;
		}
		titleView = (TextView) mainView.findViewById(R.id.home_sidetitle_bar_tv);
		String text = activity.getString(R.string.app_name);
		titleView.setText(text);
		HomeSideShowActivity.isRunning = true;
		HomeSideShowActivity.isDestory = false;
		// Must run last: initView reads dataList, titleView and myMoveView, which are all set
		// above.
		initView();
	}

	/**
	 * 
	 * <p>
	 * Description:侧边栏展示内容
	 * </p>
	 * 
	 * @param string
	 *            当前点击模块对应activity
	 * @param attId
	 *            当前点击模块对应的id
	 * @param title
	 *            当前点击模块名
	 */
	public void showHomeView(String string, int attId, String title) {
		// Keeps only the text after the last dot, so "a.b.NewsListActivity" becomes
		// "NewsListActivity"; a name with no dot is used whole, because lastIndexOf returns -1 and
		// substring(0) keeps everything.
		int index = string.lastIndexOf(".");
		string = string.substring(index + 1);
		Log.i(TAG, "showHomeView===activityName===" + string + ",thisAttID==="
				+ attId);
		FragmentTransaction ft = fm.beginTransaction();

		HomeLeftView.thisAttID = attId;
		// Removes every tracked fragment that the manager still holds. Each removal is committed
		// and executed on its own, and a fresh transaction is begun, because a committed
		// transaction cannot be reused. Keys whose fragment is no longer found stay in the map.
		Set<String> setKey = HomeSideShowActivity.addedFragments.keySet();
		Iterator<String> idt = setKey.iterator();
		while (idt.hasNext()) {
			String key = idt.next();
			Fragment fttmp = fm.findFragmentByTag(key);
			if (null != fttmp) {
				ft.remove(fttmp);
				HomeSideShowActivity.addedFragments.remove(key); // 移除
				ft.commit();
				fm.executePendingTransactions();
				ft = fm.beginTransaction();
			}
		}
		// The attachment id as text is both the fragment tag and the addedFragments key, so the
		// next call can find this fragment by tag and remove it.
		String id = attId + "";
		// Each branch adds one fragment to home_side_container and records it. A name that matches
		// no branch adds nothing, and the empty transaction is still committed below.
		if (string.equals("NewsListActivity")) {// 新闻
			SideNewsMorePageFragment f1 = new SideNewsMorePageFragment();
			Bundle args1 = new Bundle();
			args1.putInt("thisAttID", attId);
			args1.putString("theParentColumnName", title);
			args1.putParcelable("myMoveView", myMoveView);
			f1.setArguments(args1);
			ft.add(R.id.home_side_container, f1, id);
			HomeSideShowActivity.addedFragments.put(id, f1);

		} else if (string.equals("ImageGridActivity")) {// 图片
			SideImageFragment f2 = new SideImageFragment();
			Bundle args2 = new Bundle();
			args2.putInt("thisAttID", attId);
			args2.putString("theParentColumnName", title);
			args2.putParcelable("myMoveView", myMoveView);
			f2.setArguments(args2);
			ft.add(R.id.home_side_container, f2, id);
			HomeSideShowActivity.addedFragments.put(id, f2);

		} else if (string.equals("LocalServiceActivity")) {
			SideLocalServiceFragment localService = new SideLocalServiceFragment();
			Bundle args3 = new Bundle();
			args3.putString("activitytype", activitytype);
			args3.putInt("thisAttID", attId);
			args3.putParcelable("myMoveView", myMoveView);
			localService.setArguments(args3);
			ft.add(R.id.home_side_container, localService, id);
			HomeSideShowActivity.addedFragments.put(id, localService);

		} else if (string.equals("OutWebViewActivity")) {
			SideOutWebViewFragment outWebView = new SideOutWebViewFragment();
			Bundle WebView = new Bundle();
			WebView.putInt("thisAttID", attId);
			WebView.putParcelable("myMoveView", myMoveView);
			WebView.putString("theParentColumnName", title);
			// webUrl is the static field that performClickForScrollModel fills for "Web" columns
			// just before calling here.
			WebView.putString("url", webUrl);
			outWebView.setArguments(WebView);

			ft.add(R.id.home_side_container, outWebView, id);
			HomeSideShowActivity.addedFragments.put(id, outWebView);

		} else if (string.equals("CoverFlowActivity")) {
			SideCoverFlowFragment coverFlow = new SideCoverFlowFragment();
			Bundle cover = new Bundle();
			cover.putInt("thisAttID", attId);
			coverFlow.setArguments(cover);
			ft.add(R.id.home_side_container, coverFlow, id);
			HomeSideShowActivity.addedFragments.put(id, coverFlow);

		} else if (string.equals("CoverFlowNewActivity")) {
			SideCoverFlowNewFragment newCoverFlow = new SideCoverFlowNewFragment();
			Bundle newcover = new Bundle();
			newcover.putInt("thisAttID", attId);
			newCoverFlow.setArguments(newcover);
			ft.add(R.id.home_side_container, newCoverFlow, id);
			HomeSideShowActivity.addedFragments.put(id, newCoverFlow);

		} else if (string.equals("FoodDrinkPlayView")) {
			SideStoreFragment store = new SideStoreFragment();
			Bundle args1 = new Bundle();
			args1.putInt("thisAttID", attId);
			args1.putInt("currentIndex", currentIndex);

			// currentIndex must be a valid index into readApp.columns at this point;
			// performClickForScrollModel sets it before calling this method.
			args1.putInt("thisColumnTopNum", readApp.columns
					.get(currentIndex).getColumnTopNum());

			args1.putParcelable("myMoveView", myMoveView);
			store.setArguments(args1);
			ft.add(R.id.home_side_container, store, id);
			HomeSideShowActivity.addedFragments.put(id, store);
		} else if (string.equals("InformPage")) {// 爆料
			Log.i(TAG, "点击了爆料");
			XDKBDiscloseFragment disclose = new XDKBDiscloseFragment();

			Bundle args1 = new Bundle();
			args1.putParcelable("myMoveView", myMoveView);
			disclose.setArguments(args1);

			ft.add(R.id.home_side_container, disclose, id);
			HomeSideShowActivity.addedFragments.put(id, disclose);

		} else if (string.equals("VotePage")) {// 投票
			Log.i(TAG, "点击了投票");
			SideBallotFragment ballot = new SideBallotFragment();
			Bundle args1 = new Bundle();
			args1.putInt("thisAttID", attId);
			args1.putParcelable("myMoveView", myMoveView);
			ballot.setArguments(args1);
			ft.add(R.id.home_side_container, ballot, id);
			HomeSideShowActivity.addedFragments.put(id, ballot);

		} else if (string.equals("TwoCodesPage")) {// 扫码
			Log.i(TAG, "点击了扫码");
			Intent intent = new Intent();
			intent.setClass(context, CaptureActivity.class);
			activity.startActivity(intent);
			return;
		}

		// Executing right away attaches the new fragment synchronously, so a following call sees
		// it through findFragmentByTag.
		ft.commit();
		fm.executePendingTransactions();

	}

	/**
	 * Only hides the home_content area; nothing is made visible.
	 */
	public void show() {
		mainView.findViewById(R.id.home_content).setVisibility(View.GONE);
	}

	/**
	 * Replaces the manager that showHomeView uses; fmtemp keeps the one passed to the constructor.
	 */
	public void setFragmentManager(FragmentManager fm) {
		this.fm = fm;
	}

	public void setHomeTitle(String title) {
		titleView.setText(title);
	}

	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * <p>
	 * Description: 初始化控件
	 * </p>
	 */
	public void initView() {
		/**
		 * 显示左侧边栏按钮
		 */
		show_left_bn = (RelativeLayout) mainView.findViewById(R.id.home_slideleft);
		// Hides the soft keyboard first, then toggles: from state 0 the left panel slides in; from
		// any other state the view returns to the main view.
		show_left_bn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 收起键盘
				View view = activity.getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				int now_state = myMoveView.getNowState();
				if (now_state == 0) {
					myMoveView.moveToLeft(true);// 移动到左侧View
				} else {
					myMoveView.moveToMain(true);
				}
			}
		});

		/**
		 * 显示右侧侧边栏按钮
		 */
		show_right_bn = (RelativeLayout) mainView.findViewById(R.id.home_slideright);
		// Same toggle for the right panel. When returning to the main view while
		// HomeRightView.isClear is set, the home activity is started again and the current one
		// finished, which rebuilds the screen.
		show_right_bn.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// 收起键盘
				View view = activity.getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				int now_state = myMoveView.getNowState();

				if (now_state == 0) {
					myMoveView.moveToRight(true);
				} else {
					myMoveView.moveToMain(true);

					// 回到主页时按需重新启动首页
					if (HomeRightView.isClear) {
						Intent intent = new Intent();
						intent.setClass(context, HomeSideShowActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				}
			}
		});

		/**
		 * 头像
		 */
		photo = (NewUIRoundImageView) mainView.findViewById(R.id.home_main_persion);
		// photo must be assigned before this call, because refreshMainPhoto does nothing while
		// photo is null.
		showUserPhoto();

		l = (LinearLayout) mainView.findViewById(R.id.home_side_container);

		/**
		 * 加载导航栏(子视图)
		 */
		String hasHomeView = activity.getString(R.string.hasMainView);
		if (hasHomeView != null && hasHomeView.equals("yes")) {
			initTop();
			intView();
		} else {
			itemsListr_serverbased = XmlParseUtils.getList(context,
					R.xml.listtool_bar_server_base, "item");
			performClickForScrollModel(readApp.homeColumns.get(0)
					.getColumnID(), readApp.homeColumns.get(0)
					.getColumnName(), 0);
		}

		initPersonHandler();
	}

	void initPersonHandler() {
		// Stored on readApp so that other code can send message 0 to redraw the avatar from the
		// login helper's "img" value. A blank value shows the default picture.
		readApp.loginhandler_home_main_persion = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					// 刷新头像
					ImageView iv = (ImageView) mainView.findViewById(R.id.home_main_persion);
					if (iv != null) {
						ImageLoader imageLoader = ImageLoader.getInstance();
						String img = (String) WebViewStyleLoginActivity.GetUserInfo(
								"img", "String", mainView.getContext());
						if (img != null && img.length() != 0) {
							imageLoader.displayImage(img, iv, null, null);
						} else {
							iv.setImageResource(R.drawable.persion);
						}
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}
			}
		};
		// Draws the avatar once right away.
		readApp.loginhandler_home_main_persion.sendEmptyMessage(0);

	}

	/**
	 * 顶部图片展示
	 */
	private void initTop() {
		// The first column's top count sets how many headlines the carousel shows, the number of
		// dots and the length of the page counter.
		currentCounter = this.readApp.columns.get(0).getColumnTopNum();
		if (currentCounter > 0) {
			// 1初始化展示viewPager
			imageViews = new ArrayList<ImageView>();
			// One extra slot, so that with mainViewNoticeIndex 1 and a count of 3 the indices 1 to
			// 3 fit in a length-4 array; slot 0 then stays unused.
			pagetitles = new String[currentCounter + 1];
			// Also stops at the end of dataList, so fewer images than currentCounter can be built
			// while the dots still number currentCounter.
			for (int i = mainViewNoticeIndex; i < currentCounter
					+ mainViewNoticeIndex && i < dataList.size(); i++) {
				HashMap<String, String> dataMap = dataList.get(i);
				this.dataList2.add(dataMap);
				Log.i(TAG, "i===" + i + ",dataMap===" + dataMap);
				String imageName = MapUtils.getString(dataMap, "imageUrl");
				// A blank URL becomes null, so the default background is used in place of a
				// download.
				if (StringUtils.isBlank(imageName)) {
					imageUrl = null;
				} else {
					imageUrl = imageName;
				}
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
				if (StringUtils.isBlank(imageUrl)) {
					imageView.setBackgroundResource(R.drawable.list_image_default);
				} else {
					ImageLoader imageLoader = ImageLoader.getInstance();
					// Gives the shared listener a loader, which its onLoadingFailed uses to
					// request the same image again.
					animateFirstListener.imageLoader = imageLoader;
					imageLoader.displayImage(imageUrl, imageView, null,
							animateFirstListener);
				}
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViews.add(imageView);
				pagetitles[i] = MapUtils.getString(dataMap, "title");
			}
		} else {
			// With a count of 0, imageViews and pagetitles stay null; the title and notice steps
			// below check pagetitles for that reason.
			Toast.makeText(context, "网络不给力，头条获取失败", Toast.LENGTH_SHORT)
			.show();
		}

		topTitle = (TextView) mainView.findViewById(R.id.home_topTitle);
		if (pagetitles != null) {
			topTitle.setText(pagetitles[mainViewNoticeIndex]);//pagetitles默认从数组下标为1开始，因为下标为0的显示置顶内容
		}

		TextView notice = (TextView) mainView.findViewById(R.id.notice);
		// The notice always shows entry 0 of dataList, whatever mainViewNoticeIndex is.
		if (pagetitles != null && dataList.size() > 0) {
			noticeDataMap = dataList.get(0);
			notice.setText(MapUtils.getString(noticeDataMap, "title"));
		}

		// If a side panel is open (state 1 or 2), a tap only closes it. Otherwise articleType "61"
		// opens the gallery, a contentUrl containing "getArticleContent" opens the article, and
		// anything else opens the URL in the in-app web view.
		notice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int now_state = myMoveView.getNowState();
				if (now_state == 1 || now_state == 2) {
					myMoveView.moveToMain(true);
				} else {

					if (MapUtils.getString(noticeDataMap, "articleType")
							.equalsIgnoreCase("61")) {
						// 图集
						dealImageItemClick(null, null, noticeDataMap, 0);
					} else if (MapUtils.getString(noticeDataMap, "contentUrl")
							.contains("getArticleContent")) {
						// 普通
						String url = MapUtils.getString(noticeDataMap, "imageUrl");
						dealItemClick(null, null, noticeDataMap, 0, url);

					} else {
						// 外联
						dealAdItemClick(null, null, noticeDataMap, 0);
					}
				}
			}
		});

	}

	private void intView() {

		// 2初始化navigation view
		Log.i(TAG, "HomeSideShowActivity.first===" + HomeSideShowActivity.first);
		// The static flag lets the counter, dots and pager be set up only once and then clears it,
		// so an instance built while the flag is false gets none of them.
		if (HomeSideShowActivity.first) {
			this.pageCount = (TextView) mainView.findViewById(R.id.page_count_tv);
			pageCount.setText("1/" + this.currentCounter);
			initDot();
			initViewPage();
			HomeSideShowActivity.first = false;

		}

		signal_surface_navigation = activity
				.getString(R.string.surface_navigation);

		// An empty or missing setting, or "xdkb", gives the fixed menu; any other value gives the
		// paged nine-square grid.
		if (signal_surface_navigation == null
				|| signal_surface_navigation.equals("")) {
			initMenuPage();
		} else {
			if (signal_surface_navigation.equals("xdkb")) {
				initMenuPage();

			} else {
				initMenuPageScroll();
			}
		}

		Log.i(TAG, "currentCounter===" + currentCounter);

		// The first tick comes after 5 s and one follows every 5 s. The executor is kept in a
		// static field of HomeSideShowActivity, and each new instance with more than one headline
		// replaces that reference.
		if (currentCounter > 1) {
			// 只有一个时候不需要定时跳转
			HomeSideShowActivity.scheduledExecutor = Executors
					.newSingleThreadScheduledExecutor();
			HomeSideShowActivity.scheduledExecutor.scheduleAtFixedRate(
					new HomeMainView.MyRunnable(), 5, 5, TimeUnit.SECONDS);
		}

	}

	/**
	 * Builds only while itemsListr_serverbased is null, so a second call does nothing; both paths
	 * return true. Each list_toolbar entry with id "5" is looked up as resource "id5", and a
	 * matching ImageButton is bound to column id 5.
	 */
	private boolean initMenuPage() {
		if (null == this.itemsListr_serverbased) {
			// 处理工具栏

			this.itemsListr_serverbased = XmlParseUtils.getList(context,
					R.xml.listtool_bar_server_base, "item");
			// 具体内容展示区域 设置可视化。
			LinearLayout ll = (LinearLayout) mainView
					.findViewById(R.id.menuPage);
			ll.setVisibility(View.VISIBLE);
			itemsList = XmlParseUtils.getList(getContext(),
					R.xml.list_toolbar, "item");
			for (int i = 0; i < itemsList.size(); i++) {
				// 设置底部导航栏button id和调用的处理方法。
				String id = itemsList.get(i).get("id").toString();
				id = "id" + id;
				int nId;
				try {
					nId = getResources().getIdentifier(id, "id",
							"com.galvovex.shandongdianli2");
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				ImageButton bt = (ImageButton) mainView.findViewById(nId);
				if (null != bt) {
					// 为按钮添加数据和响应事件。
					setButtonIdAndImg(Integer.parseInt(itemsList.get(i)
							.get("id").toString()), bt);
				}
			}
			return true;
		}
		return true;

	}

	/**
	 * Finds the toolbar entry whose resource id equals nIdPar and starts the activity named by its
	 * "directactivity" value, with the entry's position passed as "currentTab". An unknown class
	 * name is logged, and the loop goes on to the next entry.
	 */
	private void performClick(int nIdPar) {
		if (itemsList == null)
			return;
		for (int i = 0; i < itemsList.size(); i++) {
			// 设置底部导航栏button id和调用的处理方法。
			String id = itemsList.get(i).get("id").toString();
			id = "id" + id;
			int nId;
			try {
				nId = getResources().getIdentifier(id, "id",
						"com.galvovex.shandongdianli2");
				if (nIdPar != nId) {
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}

			try {
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putInt("currentTab", i);
				intent.putExtras(data);
				intent.setClass(getContext(),
						Class.forName(itemsList.get(i).get("directactivity")));
				activity.startActivity(intent);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<ImageView> imageViews;
	private View mainView;

	private LinearLayout ll_dosts_top;
	private ArrayList<View> dots_top;
	private ArrayList<View> dots_ninesquare;
	private LinearLayout ll_dosts_ninesquare = null;
	/**
	 * Carousel page that MyRunnable advances and the UI handler applies; it is not updated by
	 * manual swipes.
	 */
	private int currentItem; // 记录当前的位置
	/** 存储图片名称的字符数组 title的数组是动态的 **/
	public String[] pagetitles;

	private int theParentColumnId = 0;
	private String theParentColumnName = "";

	/**
	 * One dot per headline, using the first dot as the selected one.
	 */
	private void initDot() {

		// 得到装点点的LinearLayout
		this.dots_top = new ArrayList<View>();
		this.ll_dosts_top = (LinearLayout) this.mainView.findViewById(R.id.ll_dots);
		// 循环生成小点
		for (int i = 0; i < currentCounter; i++) {
			createDot(i, dots_top, ll_dosts_top, R.drawable.focused,
					R.drawable.normal);
		}
	}

	/**
	 * Dots are 20x20 pixels with 8-pixel gaps at the left, right and bottom. Only index 0 starts
	 * in the focused style, and each view goes both into the layout and into the given list.
	 */
	private void createDot(int index, ArrayList<View> dots,
			LinearLayout ll_dosts, int FocusedId, int NormalId) {
		View view = new View(context);
		// 设置宽高
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		// 设置每个小圆点的间距
		params.setMargins(8, 0, 8, 8);
		// 默认选中第一个
		if (index == 0) {
			view.setBackgroundResource(FocusedId);
		} else {
			view.setBackgroundResource(NormalId);
		}
		// 添加到LinearLayout中
		ll_dosts.addView(view, params);
		dots.add(view);
	}

	// ninesquare
	private void initDotNineSquare(int nCount) {

		dots_ninesquare = new ArrayList<View>();
		ll_dosts_ninesquare = (LinearLayout) mainView
				.findViewById(R.id.nineSquare_ll_dots);
		for (int i = 0; i < nCount; i++) {
			createDot(i, dots_ninesquare, ll_dosts_ninesquare,
					R.drawable.focusedninesquaredot,
					R.drawable.ninesquaredotnormal);
		}
	}

	
	private HomeTopNewsViewPager viewPager = null;
	/**
	 * Holds only the entries actually shown in the carousel, in the same order as imageViews, so
	 * the pager can open the tapped headline.
	 */
	private ArrayList<HashMap<String, String>> dataList2 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> dataList;
	private TextView titleView;

	private TextView pageCount;
	private String columnId;
	public int currentIndex = -1;
	PointF downP = new PointF();
	PointF curP = new PointF();
	private int currentCounter;
	private HashMap<String, String> noticeDataMap;

	/**
	 * The adapter and pager receive matching lists: imageViews for display and dataList2 for tap
	 * handling.
	 */
	private void initViewPage() {
		viewPager = (HomeTopNewsViewPager) mainView
				.findViewById(R.id.home_topViewPager);
		if (currentCounter > 0) {
			pagerAdapter.setViews(imageViews);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setDataList(context, dataList2, readApp.columns.get(0)
					.getColumnID(), theParentColumnName, columnId,
					currentCounter);
			viewPager.setMyMoveView(myMoveView);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		} else {
			Toast.makeText(context, "网络不给力，头条获取失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public View getView() {
		return mainView;
	}

	private View makeView(int layoutID) {// 创建View的方法
		return View.inflate(context, layoutID, null);
	}

	/**
	 * Every layout pass replaces mainView with a new, unattached inflation of sidemain. After the
	 * first pass, getView returns that view rather than home_mainview, and this ViewGroup places
	 * no children.
	 */
	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		mainView = LayoutInflater.from(context).inflate(R.layout.sidemain,
				null);
	}

	/**
	 * Never intercepts, so touches always reach the child views.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Toggles focus and clicks on the static side container and on mainView together.
	 */
	public void setViewFouse(Boolean focusable) {
		l.setFocusable(focusable);
		l.setEnabled(focusable);
		l.setClickable(focusable);
		mainView.setEnabled(focusable);
		mainView.setClickable(focusable);
	}

	private String imageUrl = "";

	/**
	 * Fades an image in for 100 ms only the first time its URI finishes loading. The URI list is
	 * static, so it is shared by every instance in the process.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		public ImageLoader imageLoader = null;

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}

		/**
		 * When a loader is set, each failure issues another display request for the same URI with
		 * this same listener, so a URI that keeps failing keeps being requested.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			if (imageLoader != null) {
				imageLoader.displayImage(imageUri, (ImageView) view, null,
						this);
			}
			super.onLoadingFailed(imageUri, view, failReason);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	TopArticlePageAdapter pagerAdapter = new TopArticlePageAdapter();
	private AnimateFirstDisplayListener animateFirstListener;
	private int oldPosition = 0;

	/**
	 * Maps pager positions onto headlines with modulo. With a count of 3 and position 4, dot 1 is
	 * focused, the title comes from pagetitles[1 + mainViewNoticeIndex], and the counter reads
	 * "2/3". The dot for the previous position is then reset.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			viewPager.setClickPosition(position);

			if (pagetitles != null) { // 当传进来的值不为空的时候将轮播文字更改
				topTitle.setText(pagetitles[position % currentCounter
						+ mainViewNoticeIndex]);
			}
			// 把当前选中的点给标记上
			dots_top.get(position % currentCounter).setBackgroundResource(
					R.drawable.focused);
			dots_top.get(oldPosition % currentCounter).setBackgroundResource(
					R.drawable.normal);
			pageCount.setText((position % currentCounter + 1) + "/"
					+ currentCounter);

			oldPosition = position;

		}

	}

	/**
	 * Same dot handling for the grid pager, using the size of the list it was given as the
	 * modulus.
	 */
	private class MyOnPageChangeListenerNineSquare implements
			ViewPager.OnPageChangeListener {
		private ArrayList<View> m_dots_top;
		private int m_oldPosition = 0;

		public MyOnPageChangeListenerNineSquare(ArrayList<View> dots_top) {
			m_dots_top = dots_top;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			m_dots_top.get(position % m_dots_top.size()).setBackgroundResource(
					R.drawable.focusedninesquaredot);
			m_dots_top.get(m_oldPosition % m_dots_top.size())
					.setBackgroundResource(R.drawable.ninesquaredotnormal);
			m_oldPosition = position;
		}

	}

	/**
	 * Opens the article view for result code 201; totalCounter is the size of the whole headline
	 * list, not just the carousel.
	 */
	private void dealItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID, String imageUrl) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", imageUrl);
		Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
		bundle.putString("columnId", columnId);
		bundle.putInt("totalCounter", dataList.size());
		bundle.putInt("currentID", currentID);
		bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("thisParentColumnId", readApp.columns.get(0)
				.getColumnID());
		bundle.putString("thisParentColumnName", theParentColumnName);

		intent.putExtras(bundle);
		intent.setClass(activity, NewsContentViewActivity.class);
		activity.startActivityForResult(intent, 201);
	}

	private void dealAdItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID) {

		String url = MapUtils.getString(thisMap, "contentUrl");

		if (url.startsWith("HTTP://")) {
			url = "http" + url.substring(4);
		} else if (url.startsWith("HTTPS://")) {
			url = "https" + url.substring(5);
		}

		Intent intent = new Intent(activity, InnerWebView.class);
		intent.putExtra("URL", url);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try {
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);

		} catch (android.content.ActivityNotFoundException anfe) {
			Log.w(TAG, "Nothing available to handle " + intent);
		}
	}

	/**
	 * Opens the gallery for the item's fileId, with collect set to false; theParentColumnId is
	 * whatever the field holds, and nothing here assigns it.
	 */
	private void dealImageItemClick(TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
		bundle.putInt("theParentColumnId", theParentColumnId);
		bundle.putString("columnId", columnId);
		bundle.putString("theParentColumnName", theParentColumnName);
		intent.putExtras(bundle);
		intent.setClass(context, ImageViewActivity.class);
		intent.setClass(context, ImageViewActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Resolves the column id to a type with the plist table, then picks the first
	 * itemsListr_serverbased entry whose "name" equals that type and takes its "activity" value.
	 * "Web" columns also load their URL into webUrl. currentIndex is set before showHomeView
	 * because the store branch reads it. When no entry matches, only a toast is shown.
	 */
	private void performClickForScrollModel(int nIdPar, String title,
			int tempIndex) {
		activitytype = PListTypeXmlParser.GetValueById(nIdPar + "",
				"ColumnType", context, readApp.map_map_Id_Url);
		Log.i(TAG, "activitytype===" + activitytype + ",title===" + title);
		setHomeTitle(title);
		activityName = "";
		// itemsListr_serverbased中存着各个类型的activity
		for (int i1 = 0; i1 < itemsListr_serverbased.size(); i1++) {
			HashMap<String, String> hp = itemsListr_serverbased.get(i1);
			// 判断相等,然后找到该类型的activity
			if (activitytype.equals(hp.get("name"))) {
				activityName = hp.get("activity");
				break;
			}
		}
		// 若为web网页
		if (activitytype.equals("Web")) {
			webUrl = PListTypeXmlParser.GetValueById(nIdPar + "",
					"ColumnValue", activity.getApplicationContext(),
					readApp.map_map_Id_Url);
			Log.i(TAG, "url===" + webUrl);
		}

		if (!activityName.equals(""))
			{currentIndex = tempIndex;
		Log.i(TAG, "tempIndex===" + tempIndex);
		showHomeView(activityName, nIdPar, title);}
		else {
			Toast.makeText(context, "服务器数据错误", Toast.LENGTH_SHORT).show();
		}
	
	}

	/*
	 * 首页导航样式："xdkb"为固定菜单，其余为可滑动的九宫格菜单
	 */
	private String signal_surface_navigation = "";

	/**
	 * Sizes the grid pager to the screen width minus 20, with a height of two thirds of that: a
	 * 1080-pixel screen gives 1060 by 706. Columns are laid out six per page on buttons id0 to
	 * id5, so 14 home columns give pages of 6, 6 and 2, and three dots. Buttons past the last
	 * column on the final page keep their layout defaults.
	 */
	private boolean initMenuPageScroll() {
		if (null == this.itemsListr_serverbased) {
			// 处理九宫格图片展示区

			// 获取系统自动计算出的宽度 高度
			WindowManager wm = (WindowManager) activity
					.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dp = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dp);
			int nW = dp.widthPixels;

			NewsViewPagerSimple ly = (NewsViewPagerSimple) mainView
					.findViewById(R.id.nineSquareViewPager);
			if (null != ly) {
				ViewGroup.LayoutParams llp = ly.getLayoutParams();
				llp.width = nW - 20;
				llp.height = llp.width * 2 / 3;
				ly.setLayoutParams(llp);
			}

			this.itemsListr_serverbased = XmlParseUtils.getList(context,
					R.xml.listtool_bar_server_base, "item");
			LinearLayout ll = (LinearLayout) mainView
					.findViewById(R.id.scrollmenupage);
			ll.setVisibility(View.VISIBLE);
			int nLen = readApp.homeColumns.size();
			int nIndex = 0;
			List<LinearLayout> listViewPager = new ArrayList<LinearLayout>();

			int i = 0;//控制viewpage页数
			int j = 0;//控制partLen
			for (; i < nLen;) {// 生成n个ninesquare
				LinearLayout lItem = (LinearLayout) activity
						.getLayoutInflater().inflate(R.layout.homequare, null);
				j = 0;
				for (; j < 6 && i < nLen; j++) {// homequare图片展示区布局内部重新排序 生成partLen个图片展示区
					// 9宫格 相关联布局名称 注意 从id0开始索引
					int nStartIndexId = j;
					if (nStartIndexId > 5) {
						Toast.makeText(activity.getBaseContext(),
								"nStartIndexId sixsquare > 5", 5000);
						return false;
					}
					int nId = getResources().getIdentifier(
							"id" + nStartIndexId, "id",
							"com.galvovex.shandongdianli2");
					ImageButton btn = (ImageButton) lItem.findViewById(nId);

					// In grid mode the running column index is passed, not a column id.
					if (false == setButtonIdAndImg(i++, btn)) {
						return false;
					}
				}

				listViewPager.add(lItem);
				nIndex++;
			}

			if (nIndex > 1) {
				initDotNineSquare(nIndex);
			}

			ViewPager hsc = (ViewPager) mainView
					.findViewById(R.id.nineSquareViewPager);
			NineSquareScrollAdapter nssa = new NineSquareScrollAdapter();
			nssa.setViews(listViewPager);
			hsc.setAdapter(nssa);
			hsc.setOnPageChangeListener(new MyOnPageChangeListenerNineSquare(
					dots_ninesquare));

			return true;
		}
		return true;

	}

	/**
	 * In "xdkb" mode nId is a column id: the last column with that id wins, and index stays 0 when
	 * none matches. In other modes nId is already the column index. The button takes the column id
	 * as its view id, and only grid mode downloads the icon.
	 */
	private boolean setButtonIdAndImg(int nId, ImageButton ib) {
		int index = 0;
		if (signal_surface_navigation.equals("xdkb")) {
			// 按栏目id查找对应的栏目序号
			for (int i = 0; i < readApp.homeColumns.size(); i++) {
				if (readApp.homeColumns.get(i).getColumnID() == nId) {
					index = i;
				}
			}
			if (index >= readApp.homeColumns.size())
			{
				index = 0;
			}
		} else {
			index = nId;
		}
		// final id必须用新变量
		final int id = readApp.homeColumns.get(index)
				.getColumnID();
		final int tempIndex = index;// index要是final的
		Log.i(TAG, "id===" + id);
		ib.setId(id);
		String btnimageUrl = readApp.homeColumns
				.get(index).getHighColumnImgUrl();
		final String title = readApp.homeColumns
				.get(index).getColumnName();
		Log.i(TAG, "btnimageUrl===" + btnimageUrl + ",title===" + title);
		if (false == signal_surface_navigation.equals("xdkb")) {
			if (null != btnimageUrl && btnimageUrl.length() > 0) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				animateFirstListener.imageLoader = imageLoader;

				DownloadImageHandler dIHandler = new DownloadImageHandler(
						ib, btnimageUrl);
				dIHandler.down();

			}
		}

		// A tap closes an open side panel first; only from the main view does it open the column.
		ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int now_state = myMoveView.getNowState();
				if (now_state == 1 || now_state == 2) {
					myMoveView.moveToMain(true);
				} else {
					performClickForScrollModel(id, title, tempIndex);

				}
			}
		});
		return true;
	}

	// ninesquare

	class DownloadImageHandler extends Handler {
		ImageButton btn = null;
		String btnimageUrl = null;
		AsyncDownLoadImage adli = null;

		public DownloadImageHandler(ImageButton pbtn, String imgUrl) {
			super();
			btn = pbtn;
			btnimageUrl = imgUrl;
		}

		void down() {
			adli = new AsyncDownLoadImage(this, btnimageUrl);
			adli.down(activity.getApplicationContext());
		}

		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Bitmap bmp = adli.getBitmap();
				BitmapDrawable bd = new BitmapDrawable(bmp);
				btn.setVisibility(View.VISIBLE);
				btn.setBackgroundDrawable(bd);
			}
		}
	};

	// 处理滚动消息
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};

	private boolean hasMainViewNotice = true;
	/**
	 * Index of the first carousel entry in dataList; 1 keeps entry 0 for the notice, and the
	 * constructor sets 0 when the notice is off.
	 */
	private int mainViewNoticeIndex = 1;

	/**
	 * Each scheduled run moves currentItem on by one, modulo the headline count: with 3 headlines
	 * it goes 0, 1, 2, 0. It then waits for the pager to exist, posts one message and sleeps for
	 * the configured interval, 1000 ms if the value is missing or not a number. A fixed-rate run
	 * never overlaps the previous one, so an interval above 5 s stretches the period.
	 */
	private class MyRunnable implements Runnable {

		public void run() {
			currentItem = currentItem + 1;
			if (currentCounter > 0)
				currentItem = currentItem % currentCounter;
			String strTopNewsCircleplayTimeSpace = activity
					.getApplicationContext().getString(
							R.string.topnews_circleplay_time_space);
			int nPlayTime = 1000;
			if (strTopNewsCircleplayTimeSpace != null) {
				try {
					nPlayTime = Integer
							.parseInt(strTopNewsCircleplayTimeSpace);
				} catch (Exception e) {
					e.printStackTrace();
					nPlayTime = 1000;
				}
			}
			while (HomeSideShowActivity.isRunning) {

				if (viewPager == null) {
					SystemClock.sleep(10);
				} else {
					handler.obtainMessage().sendToTarget();
					long l = nPlayTime;
					try {
						Thread.sleep(l);
					} catch (Exception localException) {
					}
					break;
				}
			}
		}
	}

	/**
	 * Only for a logged-in user: reads "userPhoto" from the "user_info" preferences, and an empty
	 * value falls through to the default picture.
	 */
	public void showUserPhoto() {
		if (ReaderApplication.isLogin) {
			sp = activity.getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			if (sp != null) {
				String img = sp.getString("userPhoto", "");
				refreshMainPhoto(img);
			}
		}

	}

	/**
	 * Static and null-tolerant: nothing happens until initView has assigned photo, and a blank URL
	 * shows the default picture.
	 */
	public static void refreshMainPhoto(String imageUrl) {
		if (photo != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			if (imageUrl != null && !StringUtils.isBlank(imageUrl)) {
				imageLoader.displayImage(imageUrl, photo, null, null);
			} else {
				photo.setImageResource(R.drawable.persion);
			}
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

		}
	}

}
