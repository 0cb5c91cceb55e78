/*
 * Builds the home screen's left side menu. It inflates a layout with a column list, a weather web
 * view, a weather button and a go-home icon, and sends column taps on to HomeMainView and
 * HomeSideShowView. Nothing is wired until setDatas runs: it clears the column flags, starts a
 * weather AsyncTask and a city-list thread, then binds the list adapter and click handlers. A tap
 * resolves the column's ColumnType from the plist map and matches it against the "name" entries of
 * the server-based list to find an activity class, whose simple name the main view is asked to
 * show.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.common.PListTypeXmlParser;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.util.WebViewUtil;
import com.galvovex.shandongdianli2.weather.DataService;
import com.galvovex.shandongdianli2.weather.LocationUtil;
import com.galvovex.shandongdianli2.weather.WeatherDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HomeLeftView {
	private static String TAG="HomeLeftView";
	private ListView listView;
	private LinearLayout mainLL;
	private ListView down_list;
	private ArrayList<HashMap<String, String>> itemsList=null;
	private ArrayList<HashMap<String, String>> downLeftItemsList=null;
	/**
	 * Entries pair a column type under "name" with an activity class name under "activity"; every
	 * column tap scans it in order, so it must be non-null before the list can receive taps.
	 */
	private ArrayList<HashMap<String, String>> itemsListr_serverbased=null;
	
	public ItemAdapter adapter;
	private Context context;
	private Activity activity;
	/**
	 * Column ID currently shown, static so it is shared by every instance; it starts at 0, and a
	 * tap on the column whose ID equals it only shows a toast and slides back to the main panel.
	 */
	public static int thisAttID;
	
	private LinearLayout ll_baoliao,ll_toupiao,ll_saoma;
	
	private HomeSideShowView myMoveView;
	private ReaderApplication readApp;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private View mainView;
	/**
	 * Static so the static refreshWeatherInfo can reach it without an instance; each call to
	 * initTitleView replaces it with the web view of the newest inflated layout.
	 */
	private static WebView weatherWebView;
	private ImageView gohome;
	
	private Button weatherinfo=null;
	
	
	/**本地天气页面地址*/
	public static String strWeatherHtml="file:///data/data/com.galvovex.shandongdianli2/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	/**天气数据服务*/
	private DataService dataService;
	/**当前位置*/
	public Location location = null;
	
	/**
	 * Written by doInBackground on the worker thread and read by the weather button's listener,
	 * which is attached in onPostExecute, so the button only ever sees the value fetched by that
	 * task.
	 */
	private String cityName;
	
	private HomeMainView main_show_view;
	private int currentIndex = -1;
	private ArrayList<View> leftBackGrounds = new ArrayList<View>();
	/**
	 * Name of the selected column; ItemAdapter highlights every row whose title equals it, so two
	 * columns with the same name are both drawn as selected.
	 */
	private String judgeTitle = "";
	private FragmentManager fm;
	private String activitytype;
	private String activityName;
	private String title;
	
	
	public HomeLeftView() {
	}
	
	/**
	 * The context is cast to Activity, so it must be one; only the layout is inflated here, and
	 * its child views are looked up later by setDatas.
	 */
	public HomeLeftView(Context context, HomeSideShowView myMoveView,
			HomeMainView main_show_view,FragmentManager fm, ReaderApplication readApp) {
		this.context=context;
		activity=(Activity)context;
		this.myMoveView = myMoveView;
		this.main_show_view = main_show_view;
		this.fm = fm;
		this.readApp = readApp;
		
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// Network downloads are allowed or denied from connectivity at construction time; nothing
		// shown here updates the setting afterwards.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context));
		// Inflated with a null parent, so the layout's root has no parent; getView hands this root
		// to whoever attaches it.
		mainView = LayoutInflater.from(context).inflate(R.layout.left_item_layout, null);
		

	}
	/**
	 * Sets up the weather web view and the weather button, and starts the city-list thread. Called
	 * from setDatas, as in LeftView.
	 */
	private void initTitleView() {
	    weatherWebView = (WebView)mainView .findViewById(R.id.sideleft_weatherWebView);
		weatherWebView.setBackgroundColor(0);// 设置背景透明，不然软件一启动看到白色的
		weatherWebView.setHorizontalScrollBarEnabled(false);// 不显示滚动条
		weatherWebView.setVerticalScrollBarEnabled(false);
		weatherWebView.setInitialScale(100);

		WebSettings webSettings = weatherWebView.getSettings();
		
		// Zoom density is computed by WebViewUtil from the application context and applied
		// together with wide viewport and overview mode so the page fits the web view.
		WebSettings.ZoomDensity zoomDensity = WebViewUtil.getWebViewZoomDensity(activity.getApplication().getApplicationContext());

		webSettings.setDefaultZoom(zoomDensity);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGER); 
		weatherinfo = (Button) mainView.findViewById(R.id.sideleft_weatherinfo);
		
		// 获取天气数据service
		dataService = new DataService();
		// 获取天气信息
		initGetWeather();

		// 获取城市信息
		initCityList();
	}
	
	/**
	 * 初始化View
	 * */
	private void initView() {
		listView = (ListView)mainView.findViewById(R.id.left_item_list);
		
		// A new adapter is created on each initView call; it reads readApp.leftColumns directly
		// rather than the lists passed to setDatas.
		adapter = new ItemAdapter();
		listView.setAdapter(adapter);				//绑定适配器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Runs before every check below, so even a tap that ends in a retry toast has set
				// the state to MAIN and shown the main view.
				myMoveView.setNowState(HomeSideShowView.MAIN);  //主页状态
				main_show_view.show();
				int columnId = readApp.leftColumns.get(position).getColumnID();
				
				if(thisAttID == columnId) {			//页面存在
					Toast.makeText(context, "当前已是"+readApp.leftColumns.get(position).getColumnName(), Toast.LENGTH_SHORT).show();
					myMoveView.moveToMain(true);
					return;
				}
				
				currentIndex = position;
				thisAttID = columnId;
				
				// The column ID is looked up as a string; a null or empty type means the column is
				// unknown and the tap stops with a retry toast.
				activitytype=PListTypeXmlParser.GetValueById(""+columnId,
						"ColumnType", activity.getApplicationContext(),readApp.map_map_Id_Url);
				
				Log.i(TAG, "activitytype===" + activitytype);
				
				if(activitytype == null || activitytype.equals("")) {
					Toast.makeText(context, "请退出重试", Toast.LENGTH_SHORT).show();
					return;
				}
				/*若是web控件，设置webUrl*/
				if(activitytype.equals("Web")){
					String url=PListTypeXmlParser.GetValueById(""+columnId,"ColumnValue"
							, activity.getApplicationContext(),readApp.map_map_Id_Url);
					HomeMainView.webUrl = url;
					Log.i(TAG, "url===" + url);
				}
				/*判断是否的相关activity，&& 查找activity活动name字段赋值*/
				activityName = null;
				for (int i = 0; i < itemsListr_serverbased.size(); i++) {			
					HashMap<String, String> hp = itemsListr_serverbased.get(i);
					if(activitytype.equals(hp.get("name"))){
						activityName=hp.get("activity");
						break;
					}
				}
				if(activityName == null) {
					Toast.makeText(context, "请退出重试", Toast.LENGTH_SHORT).show();
					return;
				}
				
				main_show_view.setHomeTitle(readApp.leftColumns.get(position).getColumnName());
				
				judgeTitle = readApp.leftColumns.get(position).getColumnName();
				
				// Keeps only the text after the last dot, e.g. "a.b.NewsActivity" becomes
				// "NewsActivity"; a name without dots is passed on unchanged.
				int index = activityName.lastIndexOf(".");
				if(index != -1) {
					activityName = activityName.substring(index+1);
				}
				
				main_show_view.setActivitytype(activitytype);
				main_show_view.setCurrentIndex(position);
				main_show_view.showHomeView(activityName, thisAttID, readApp.leftColumns.get(position).getColumnName());
				
				
				if(myMoveView.getNowState() == HomeSideShowView.LEFT)
					myMoveView.moveToMain(true);
				
				// Redraws the rows so the new judgeTitle gets the selected background.
				adapter.notifyDataSetChanged();
			}
			
		});
		
		gohome = (ImageView) mainView.findViewById(R.id.left_goHome);
		//返回首页
		gohome.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Log.i(TAG, "点击了返回首页图片");
						Intent intent = new Intent();
						Bundle b = new Bundle();
						intent.setClass(context,HomeSideShowActivity.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, if HomeSideShowActivity is already in the
						// task, the activities above it are finished and that instance is brought
						// back.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);								//若存在，重新绑定
						activity.startActivity(intent);
					}
				});
	}
	
	/*设置左侧栏展开宽度*/
	public void setWidth(int w) {
		// listView is assigned in initView, so this must run after setDatas.
		ViewGroup.LayoutParams p = listView.getLayoutParams();
		p.width = w;
		listView.setLayoutParams(p);
	}
	
	/*数据填充完成后，调用initView,指定Adapter*/ 
	public void setDatas(ArrayList<HashMap<String, String>> itemsList
						, ArrayList<HashMap<String, String>> itemsListr_serverbased) {
		this.itemsList = itemsList;
		this.itemsListr_serverbased = itemsListr_serverbased;
		// Every column's clicked flag is cleared before the views are built.
		for(int i = 0; i < readApp.leftColumns.size(); i++) {
			readApp.leftColumns.get(i).setClicked(false);
		}
		// initTitleView runs first, so the weather task and the city-list thread are started
		// before the list is bound.
		initTitleView();
		initView();
	}
	
	
	public View getView() {
		return mainView;
	}
	
	/*设置listView焦点*/
	public void setViewFouse(boolean enabled) {
		// Also depends on setDatas having assigned listView.
		listView.setEnabled(enabled);
	}
	
	
	/**
	 * Reads rows from readApp.leftColumns on every call, so changes to that list appear after
	 * notifyDataSetChanged; getCount reports zero while the list is null.
	 */
	public class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return readApp.leftColumns == null ? 0 : readApp.leftColumns.size();
		}

		@Override
		public Object getItem(int position) {
			return readApp.leftColumns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so no row
			// inherits an image or highlight from an earlier position.
			View view = View.inflate(context, R.layout.side_left_list_item, null);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.left_item_ll);
			ll.setBackgroundResource(R.drawable.left_selected_trans);
			ImageView image = (ImageView) view.findViewById(R.id.left_item_image);
			TextView text = (TextView) view.findViewById(R.id.left_item_text);
			
			String title=readApp.leftColumns.get(position).getColumnName();
			String imageUrl =  readApp.leftColumns.get(position).getColumnImgUrl();
			text.setText(title);
			// A blank URL gets the default drawable as background; otherwise the loader fetches
			// the image asynchronously and animateFirstListener handles the fade.
			if(StringUtils.isBlank(imageUrl))
				image.setBackgroundResource(R.drawable.list_image_default);
			else
				imageLoader.displayImage(imageUrl, image, null, animateFirstListener);
			if(judgeTitle.equals(title)) {
				ll.setBackgroundResource(R.drawable.left_selected);
			}
			return view;
		}
		
	}
	
	/**
	 * Fades an image in only the first time its URI finishes loading with a bitmap; the static
	 * synchronized list keeps those URIs for the life of the process and across all adapters, so
	 * later displays of the same URI appear without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			if (loadedImage != null) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fade duration of 100 milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	 /**
     * 获取天气信息
     */
    private void initGetWeather() {
        // 定位需要时间，需要在异步中实现
        WeatherAsyncTask weatherTask = new WeatherAsyncTask();
        // 获得数据
        weatherTask.execute();
    }

    /**
     * 获取天气信息的AsyncTask
     */
    class WeatherAsyncTask extends AsyncTask<Void, Void, Void> {

        public WeatherAsyncTask() {

        }

        /**
         * 业务处理前都会执行本方法
         */
        @Override
        protected void onPreExecute() {

            // 获取location
            location = LocationUtil.getLocation(activity.getApplication().getApplicationContext());
        }

        /**
         * 执行业务逻辑
         * 
         * @param params
         * @return
         */
        @Override
        protected Void doInBackground(Void... params) {

            String cityCode = "";

            if(ReaderApplication.cityCode!=""){
                cityCode=ReaderApplication.cityCode;
            }else{
                cityCode = activity.getApplication().getApplicationContext().getString(R.string.cityCodeDefault);
            }

            Log.i(TAG, "cityCode:--------------->" + cityCode);

            // 先写入文件 的存储路径
            int storePlace = FileUtils.getStorePlace();

            // 写入类型--本地写死的weather.zip
            int type = 1;

            // 写入硬盘方法，一个解压到硬盘上的方法，解压path是写入的路径，取值为FileUtils中的path
            ReaderHelper.Unzip(activity.getApplication().getApplicationContext(), storePlace, type);

            // Runs on the worker thread after the template is unzipped; the returned city name is
            // kept for the detail screen.
            cityName = dataService.getNetWeatherInfo(cityCode);
            Log.i(TAG, "cityName:--------------->" + cityName);

            return null;
        }

        /**
         * 执行结束，加载天气页面
         * 
         * @param result
         */
        @Override
        protected void onPostExecute(Void result) {

            // AsyncTask runs this on the UI thread after doInBackground returns, so the page is
            // loaded only after the unzip and the weather fetch.
            weatherWebView.loadUrl(strWeatherHtml);
          
            // The button gets its listener only here, so it does nothing until the weather task
            // has finished.
            weatherinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent whdetail = new Intent();
                    Bundle data = new Bundle();
                    data.putString("city", cityName);// 城市参数传过去
                    whdetail.putExtras(data);
                    whdetail.setClass(activity.getApplication().getApplicationContext(),
                                    WeatherDetailActivity.class);
                    // Launched for a result under request code 100, which the hosting activity
                    // receives back.
                    activity.startActivityForResult(whdetail, 100);
                }
            });
        }
    }
    
  

    /**
     * 获取城市列表
     */
    private void initCityList() {
        // A plain thread, independent of the weather task; it downloads the city list and then its
        // version only when isHeadVersion returns false.
        Thread cityListThread = new Thread() {
            public void run() {
                // 获取城市列表缓存
                if (!dataService.isHeadVersion()) {
                    Log.i(TAG, "get new city list");
                    dataService.getCityListFromNet();
                    dataService.getCityListVersion();
                }
            }
        };
        cityListThread.start();
    }

    /**
     * 刷新天气信息
     */
    public static void refreshWeatherInfo() {
        // 提交刷新
    	Log.i(TAG, "refreshWeatherInfo");
        // Needs a HomeLeftView that has run setDatas, because weatherWebView is static and only
        // set in initTitleView.
        weatherWebView.reload();
    }
}
