/*
 * Builds the side drawer's home panel, which holds a weather web view, a column list and three
 * shortcut tiles for disclose, ballot and scan. A caller builds it with an Activity context and
 * must then call setDatas, which runs initTitleView and then initView to find the views, start the
 * weather task and the city-list thread, and attach every click handler. A row click resolves a
 * target activity name, either from the local item list or, in nine-scroll-menu mode, by matching
 * the column's type against the server-based list. It then replaces the fragment in side_container
 * and slides the drawer back to the main view. The selection is shared through the static
 * MainView.currentIndex: rows use their position, and the tiles use -1, -2 and -3.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.common.PListTypeXmlParser;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.store.SideStoreFragment;
import com.galvovex.shandongdianli2.util.WebViewUtil;
import com.galvovex.shandongdianli2.weather.DataService;
import com.galvovex.shandongdianli2.weather.LocationUtil;
import com.galvovex.shandongdianli2.weather.WeatherDetailActivity;
import com.galvovex.shandongdianli2.zxing.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 *		侧栏“首页”
 */
public class LeftView {
	private static String TAG = "LeftView";
	private Context context;
	private Activity activity;
	private ItemAdapter adapter;

	private SideShowView myMoveView;

	private MainView main_show_view;

	private FragmentManager fm;

	private ReaderApplication readApp;

	private ImageLoader imageLoader;

	private ImageLoadingListener animateFirstListener;

	private View mainView;

	private LinearLayout ll_baoliao;

	private LinearLayout ll_toupiao;

	private LinearLayout ll_saoma;

	private ImageView gohome;
	/**
	 * The local page that the weather WebView loads in onPostExecute and that refreshWeatherInfo
	 * reloads; it is public, static and not final, so any class can read or reassign it before a
	 * load.
	 */
	public static String strWeatherHtml = "file:///data/data/com.galvovex.shandongdianli2/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	/**
	 * Static so that the static refreshWeatherInfo can reach it, which means it holds the view
	 * from whichever instance ran initTitleView last, and it stays null until that first run.
	 */
	private static WebView weatherWebView;
	private Button weatherinfo;
	private DataService dataService;
	public Location location;
	/**
	 * Written on the background thread in doInBackground and read only by the weather button's
	 * click handler, which onPostExecute attaches after the write has finished.
	 */
	private String cityName;
	
	private ListView listView;
	
	/**
	 * Holds a fully qualified name when setData receives it, and is then cut down to the simple
	 * class name that picks the fragment.
	 */
	private String activityName;// 栏目activityname
	private int thisAttID;
	
	/**
	 * Set only on nine-scroll-menu clicks, from the column's "ColumnType" value, and passed on
	 * only to SideLocalServiceFragment.
	 */
	private String activitytype;
	
	/**
	 * Entries are read by their "name" and "activity" keys, and only in nine-scroll-menu mode, to
	 * map a column type to an activity name.
	 */
	private ArrayList<HashMap<String, String>> itemsListr_serverbased;// 右侧列表  ！

	/**
	 * Entries are read by their "title", "icon", "activity" and "id" keys, and only when
	 * bNineScrollMenuPage is false.
	 */
	private ArrayList<HashMap<String, String>> itemsList;// 左侧列表  ！
	private ArrayList<HashMap<String, String>> downLeftItemsList = new ArrayList<HashMap<String, String>>();

	private ListView down_list;

	private String title;

	private LinearLayout mainLL;
	/**
	 * Only the four-argument constructor inflates mainView and stores the context, so setDatas,
	 * getView and the other view methods need an instance built that way.
	 */
	public LeftView() {
		weatherinfo=null;
		location=null;
		itemsList=null;
		downLeftItemsList = null;
		itemsListr_serverbased =null;
	}

	/**
	 * The context is cast to Activity, so passing a non-Activity context throws ClassCastException
	 * here.
	 */
	public LeftView(Context context, SideShowView myMoveView,
			MainView main_show_view, FragmentManager fm, ReaderApplication readApp) {
		weatherinfo=null;
		location=null;
		itemsList=null;
		downLeftItemsList = null;
		itemsListr_serverbased =null;
		this.context = context;
		this.activity = (Activity)context;
		this.myMoveView = myMoveView;
		this.main_show_view = main_show_view;
		this.fm = fm;
		this.readApp = readApp;

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// Connectivity is checked once, at construction time, and if the network state changes
		// later this setting is not updated here.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));// imageloader单独处理，无网络状态不去拉网络图片。
		mainView = LayoutInflater.from(context).inflate(R.layout.left_item_layout, null);		
	}

	/**
	 * Runs on every setDatas call, so each call starts a new weather AsyncTask and a new city-list
	 * thread.
	 */
	private void initTitleView(){
		WebSettings webviewSet = null;

		weatherWebView = (WebView)mainView.findViewById(R.id.sideleft_weatherWebView);

		//  无边框滚动条 , 不然webview会有黑边现养
		weatherWebView.setBackgroundColor(0); 
		// A color of 0 is fully transparent, and turning off both scroll bars avoids a dark edge
		// around the small weather page.
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		weatherWebView.setInitialScale(100);
		webviewSet = weatherWebView.getSettings();

		// The zoom density is chosen by WebViewUtil from the application context and then applied
		// together with wide-viewport and overview mode, which lets the page fit the view width.
		WebSettings.ZoomDensity zoomDensity = WebViewUtil.getWebViewZoomDensity(activity.getApplication().getApplicationContext());

		webviewSet.setDefaultZoom(zoomDensity);
		WebSettings webSettings = weatherWebView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGER);

		// The button has no click listener until onPostExecute runs, so tapping it before the
		// weather task finishes does nothing.
		weatherinfo = (Button)mainView.findViewById(R.id.sideleft_weatherinfo);
		dataService = new DataService();

		initGetWeather();
		initCityList();

	}
	/**
	 * The list click handler reads ll_baoliao, ll_toupiao and ll_saoma, which are assigned further
	 * down in this same method; this works because the handler reads them only when a row is
	 * clicked, after this method has returned.
	 */
	private void initView() {
		listView = (ListView)mainView.findViewById(R.id.left_item_list);

		adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				String url = "";

				// Tapping the row that is already selected shows a toast with its name and slides
				// back to the main view without replacing the fragment.
				if (MainView.currentIndex == position) {
					if (!readApp.bNineScrollMenuPage) {
						Toast.makeText(context,"当前已是"+itemsList.get(position).get("title"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context,"当前已是"+readApp.columns.get(position).getColumnName(), Toast.LENGTH_SHORT).show();
					}
					myMoveView.moveToMain(true);
				} else {
					MainView.currentIndex = position;
					
					if (readApp.bNineScrollMenuPage) {
						int columnId = readApp.columns.get(position).getColumnID();
						thisAttID = columnId;

						activitytype = PListTypeXmlParser.GetValueById(String.valueOf(columnId), "ColumnType",activity.getApplicationContext(), readApp.map_map_Id_Url);
						Log.i(TAG,"activitytype===" +activitytype);
						// Only a "Web" column looks up a URL; for any other type url stays "", and
						// that empty string is what OutWebViewActivity receives.
						if(activitytype.equals("Web")){
							url = PListTypeXmlParser.GetValueById(String.valueOf(columnId), "ColumnValue",
									activity.getApplicationContext(),
									readApp.map_map_Id_Url);
							Log.i(TAG,"url===" +url);
						}
						
						// The first entry whose "name" equals the column type wins; if none
						// matches, the click does nothing.
						activityName = null;
						for (int i = 0; i < itemsListr_serverbased.size(); i++) {
							HashMap<String, String> hp = itemsListr_serverbased.get(i);
							if (activitytype.equals(hp.get("name"))) {
								activityName = hp.get("activity");
								break;
					}
						}
						if (activityName == null) {
							return;
						}
						} else {
						// Local mode takes the activity and id straight from the row's map, and
						// Integer.parseInt throws if "id" is not a number.
						activityName = itemsList.get(position).get("activity");
						thisAttID = Integer.parseInt(itemsList.get(position).get("id"));
						}

					// MainView receives the fully qualified name before it is trimmed below.
					main_show_view.setData(activityName, thisAttID);
					main_show_view.setTitleBar();

					// For example, "com.a.NewsListActivity" has its last dot before
					// "NewsListActivity", so that simple name is kept, while a name with no dot is
					// used as it is.
					int index = activityName.lastIndexOf(".");

					if (index != -1) {
						activityName = activityName.substring(index + 1);
					}
					// If the name matches none of the branches below, an empty transaction is
					// committed, the drawer still slides and currentIndex has still moved.
					FragmentTransaction ft = fm.beginTransaction();

					if (activityName.equals("NewsListActivity")) {

						SideNewsFragment f1 = new SideNewsFragment();
						Bundle args1 = new Bundle();
						args1.putInt("thisAttID", thisAttID);
						args1.putParcelable("myMoveView", myMoveView);
						f1.setArguments(args1);
						ft.replace(R.id.side_container, f1);

					} else if (activityName.equals("ImageGridActivity")) {

						SideImageFragment f2 = new SideImageFragment();
						Bundle args2 = new Bundle();
						args2.putInt("thisAttID", thisAttID);
						args2.putParcelable("myMoveView", myMoveView);
						f2.setArguments(args2);
						ft.replace(R.id.side_container, f2);

					} else if (activityName.equals("LocalServiceActivity")) {

						SideLocalServiceFragment localService = new SideLocalServiceFragment();
						Bundle args3 = new Bundle();
						args3.putInt("thisAttID", thisAttID);
						args3.putString("activitytype", activitytype);
						args3.putParcelable("myMoveView", myMoveView);
						localService.setArguments(args3);
						ft.replace(R.id.side_container, localService);

					} else if (activityName.equals("OutWebViewActivity")) {
						SideOutWebViewFragment outWebView = new SideOutWebViewFragment();
						Bundle webViewArgs = new Bundle();
						webViewArgs.putInt("thisAttID", thisAttID);
						webViewArgs.putString("url", url);
						outWebView.setArguments(webViewArgs);
						ft.replace(R.id.side_container, outWebView);

					} else if(activityName.equals("CoverFlowActivity")){
						SideCoverFlowFragment coverFlow = new SideCoverFlowFragment();
						Bundle cover = new Bundle();
						cover.putInt("thisAttID", thisAttID);						
						coverFlow.setArguments(cover);
						ft.replace(R.id.side_container, coverFlow);
					}else if(activityName.equals("CoverFlowNewActivity")){
						SideCoverFlowNewFragment newCoverFlow = new SideCoverFlowNewFragment();
						Bundle newcover = new Bundle();
						newcover.putInt("thisAttID", thisAttID);						
						newCoverFlow.setArguments(newcover);
						ft.replace(R.id.side_container, newCoverFlow);
					}else if(activityName.equals("FoodDrinkPlayView")){
						// This branch reads readApp.columns at the clicked position whichever mode
						// is on, so columns must have an entry at that index.
						SideStoreFragment store = new SideStoreFragment();
						Bundle args1 = new Bundle();
						args1.putInt("thisAttID", thisAttID);
						args1.putInt("currentIndex", position);						
						args1.putInt("thisColumnTopNum", readApp.columns.get(position).getColumnTopNum());
						args1.putParcelable("myMoveView", myMoveView);
						store.setArguments(args1);
						ft.replace(R.id.side_container, store);
					}
					ft.commit();
					
					myMoveView.moveToMain(true);

				// Refreshing the adapter runs getView again, so the new currentIndex row is
				// highlighted, and the tiles are cleared because a list row is now the selection.
				adapter.notifyDataSetChanged();
					ll_baoliao.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					ll_toupiao.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					ll_saoma.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				}
			}
		});

		//用户中心增加返回首页
		gohome = (ImageView)mainView.findViewById(R.id.left_goHome);
		gohome.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.i(TAG,"点击了返回首页图片");
				// Finishing the hosting activity is what returns the user to the home screen from
				// this drawer.
				activity.finish();
			}
		});

		//点击爆料图标
		ll_baoliao = (LinearLayout)mainView.findViewById(R.id.ll_baoliao);
		ll_baoliao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.i(TAG,"点击了爆料");
				
				// A negative index never equals a row position, so after the refresh below no list
				// row is highlighted and only this tile shows as selected.
				MainView.currentIndex = -1;
				
				FragmentTransaction ft = fm.beginTransaction();
				
				SideDiscloseFragment disclose = new SideDiscloseFragment();
				Bundle args1 = new Bundle();				
				args1.putParcelable("myMoveView", myMoveView);
				disclose.setArguments(args1);
				ft.replace(R.id.side_container, disclose);
				ft.commit();			
				main_show_view.setTitleBar();
				
				myMoveView.moveToMain(true);
				
				ll_baoliao.setBackgroundResource(R.drawable.left_selected);
				ll_toupiao.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				ll_saoma.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				adapter.notifyDataSetChanged();
				
			}
		});
		//点击投票图标
		ll_toupiao = (LinearLayout)mainView.findViewById(R.id.ll_toupiao);
		ll_toupiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG,"点击了toupiao");
				
				MainView.currentIndex = -2;
				
				FragmentTransaction ft = fm.beginTransaction();
				
				SideBallotFragment ballot = new SideBallotFragment();
				Bundle args1 = new Bundle();
				args1.putParcelable("myMoveView", myMoveView);
				ballot.setArguments(args1);
				ft.replace(R.id.side_container, ballot);
				ft.commit();			
				main_show_view.setTitleBar();
				myMoveView.moveToMain(true);
				
				ll_toupiao.setBackgroundResource(R.drawable.left_selected);
				ll_saoma.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				ll_baoliao.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				adapter.notifyDataSetChanged();
			}
		});
		//点击扫一扫图标
		ll_saoma = (LinearLayout)mainView.findViewById(R.id.ll_saoma);
		ll_saoma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG,"点击了saoma");
				// Unlike the other two tiles, scanning replaces no fragment and does not slide the
				// drawer; it starts CaptureActivity on top of the current screen instead.
				MainView.currentIndex = -3;
				main_show_view.setTitleBar();				
				ll_saoma.setBackgroundResource(R.drawable.left_selected);
				ll_toupiao.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				ll_baoliao.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				adapter.notifyDataSetChanged();

				Intent intent = new Intent();
				intent.setClass(context, CaptureActivity.class);
				activity.startActivity(intent);
			}
		});
		
	}

	/***
	 * 动态设置listView的宽度
	 */
	public void setWidth(int w){
		// listView is assigned in initView, so this must be called after setDatas.
		ViewGroup.LayoutParams p = listView.getLayoutParams();
		p.width=w;
		listView.setLayoutParams(p);
	}
	
	/***
	 * 用当前界面的所有左侧列表数据填充listView
	 * @param itemsList 左侧列表
	 * @param itemsListr_serverbased 右侧列表
	 */
	public void setDatas(ArrayList<HashMap<String, String>> itemsList,ArrayList<HashMap<String, String>> itemsListr_serverbased){
		// Both lists are stored by reference, and the adapter reads them on every getCount and
		// getView call.
		this.itemsList = itemsList;
		this.itemsListr_serverbased = itemsListr_serverbased;
		initTitleView();
		initView();
	}
	
	/***
	 * 返回leftview的主view
	 */
	public View getView(){
		return mainView;
	}

	/**
	 * Each call checks readApp.bNineScrollMenuPage to choose its source, so turning the flag on or
	 * off changes which list the rows come from.
	 */
	public class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null source list gives a count of 0 rather than an error, so the ListView simply
			// shows no rows.
			int count = 0;

			if(!readApp.bNineScrollMenuPage) {
				if(itemsList!=null){
					count = itemsList.size();
				}
			} else {
				if(readApp.columns!=null){
					count = readApp.columns.size();
				}
			}

			return count;
		}

		@Override
		public Object getItem(int position) {
			return !readApp.bNineScrollMenuPage ? itemsList.get(position)
					: readApp.columns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String icon, theTitle = "";
			String title, url = null;
			
			ImageView leftImage;
			TextView leftText;
			LinearLayout ll;
			
			// A new row view is inflated on every call and convertView is ignored, so every row
			// starts from the transparent background before the selection check below.
			View view = View.inflate(context, R.layout.side_left_list_item,null);
			
			ll = (LinearLayout)view.findViewById(R.id.left_item_ll);
			ll.setBackgroundResource(R.drawable.left_selected_trans);
			leftImage = (ImageView)view.findViewById(R.id.left_item_image);
			leftText = (TextView)view.findViewById(R.id.left_item_text);

			if (!readApp.bNineScrollMenuPage) {
				icon = itemsList.get(position).get("icon").toString();
				theTitle = itemsList.get(position).get("title").toString();
				Log.i(TAG, "icon===" + icon+",theTitle===" + theTitle);
				leftText.setText(theTitle);
				
				// The icon string is a resource name that InfoHelper.getResID turns into a
				// drawable ID.
				leftImage.setBackground(context.getResources()
						.getDrawable(InfoHelper.getResID(context, icon)));
			} else {
				title = readApp.columns.get(position).getColumnName();
				url = readApp.columns.get(position).getColumnImgUrl();
				leftText.setText(title);

				// Columns with a blank image URL show the built-in default image, and the others
				// load asynchronously through ImageLoader.
				if (StringUtils.isBlank(url)) {
					leftImage.setBackgroundResource(R.drawable.list_image_default);
				} else {
					imageLoader.displayImage(url, leftImage, null, animateFirstListener);
				}
			}
			if (MainView.currentIndex == position) {
				ll.setBackgroundResource(R.drawable.left_selected);
			}

			return view;
		}

	}

	/**
	 * Fades an image in over 100 ms only the first time its URI finishes loading in the process;
	 * the static synchronized list is shared by every instance and by loader callbacks on any
	 * thread, and it grows by one for each new URI.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			// A failed load passes a null bitmap and is not recorded, so a later successful load
			// of the same URI still fades in.
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}
	
	// 设置左侧各控件是否可用
	public void setViewFouse(boolean enabled){
		// Every control touched here is assigned in setDatas, so this must not be called before
		// it.
		listView.setEnabled(enabled);
		ll_baoliao.setEnabled(enabled);
		ll_toupiao.setEnabled(enabled);
		ll_saoma.setEnabled(enabled);
		weatherinfo.setEnabled(enabled);
	}
	//初始化天气function
	private void initGetWeather(){
		WeatherAsyncTask weatherTask = new WeatherAsyncTask();
		weatherTask.execute();


	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
	 * thread, so the WebView is loaded only after the background work has completed.
	 */
	class WeatherAsyncTask extends AsyncTask<Void, Void, Void> {

		public WeatherAsyncTask(){
		}
		@Override
		protected void onPreExecute() {
			location = LocationUtil.getLocation(activity.getApplication().getApplicationContext());
		}

		@Override
		protected Void doInBackground(Void... params) {
			String cityCode;
			// Only an exact empty string falls back to the default city code in resources, so a
			// null ReaderApplication.cityCode passes this test and is used as it is.
			if(!"".equals(ReaderApplication.cityCode)){
				cityCode = ReaderApplication.cityCode;
			}else{
				cityCode = activity.getApplication().getApplicationContext().getString(R.string.cityCodeDefault);
			}
			Log.i(TAG, "cityCode:--------------->" + cityCode);
			// The unzip runs before the weather call, and both finish before onPostExecute loads
			// the local page.
			ReaderHelper.Unzip(activity.getApplication().getApplicationContext(), FileUtils.getStorePlace(), 1);
			cityName = dataService.getNetWeatherInfo(cityCode);
			Log.i(TAG, "cityName:--------------->" + cityName);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The page is loaded whether or not the background call produced a city name.
			weatherWebView.loadUrl(strWeatherHtml);

			weatherinfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent whdetail = new Intent();
					Bundle data = new Bundle();
					data.putString("city", cityName);
					whdetail.putExtras(data);
					whdetail.setClass(activity.getApplication().getApplicationContext(), WeatherDetailActivity.class);
					// The detail screen is started with request code 100, so its result comes back
					// through the hosting activity's onActivityResult.
					activity.startActivityForResult(whdetail, 100);
				}
			});
		}
	}

	// 获取城市列表
	private void initCityList(){
		// This thread runs alongside the weather task and uses the same DataService instance, and
		// it fetches the city list and its version only when isHeadVersion returns false.
		Thread cityListThread = new Thread(){
			public void run(){
				if(!dataService.isHeadVersion()){
					Log.i(TAG, "get new city list");
					dataService.getCityListFromNet();
					dataService.getCityListVersion();
				}	
			}
		};

		cityListThread.start();	
	}

	/**
	 * Reloads the current page of the shared static WebView, so it needs initTitleView to have run
	 * at least once.
	 */
	public static void refreshWeatherInfo(){
		Log.i(TAG, "refreshWeatherInfo");
		weatherWebView.reload();
	}
}
