/*
 * Shows a parent column's news as horizontal pages, one ListViewOfNews per child column in a
 * ViewPager, with a TabBarView kept in step with the pager. On creation a background task compares
 * the stored column-list version with the server's, loads the column list and builds every page,
 * then only the first page's articles are fetched; other pages are fetched the first time they are
 * selected. Pulling a page down, tapping the shared footer or reaching the bottom starts a
 * background download through ReaderHelper; the UI thread then reads the articles back with
 * getColumnAtricalsMap and keeps them in DataAdapterFactory. A paging cursor in two one-element
 * arrays and a single footer view are shared by all pages, and they always belong to whichever
 * page loaded last.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.AndroidReader;
import com.galvovex.shandongdianli2.activity.BaseActivity;
import com.galvovex.shandongdianli2.activity.CustomColumn;
import com.galvovex.shandongdianli2.activity.NewLoginActivity;
import com.galvovex.shandongdianli2.activity.SplashActivity;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.provider.ColumnHelper;
import com.galvovex.shandongdianli2.util.GsonUtils;
import com.galvovex.shandongdianli2.util.WebViewUtil;
import com.galvovex.shandongdianli2.view.AdvertView;
import com.galvovex.shandongdianli2.view.FooterView;
import com.galvovex.shandongdianli2.view.ListViewOfNews;
import com.galvovex.shandongdianli2.view.TabBarView;
import com.galvovex.shandongdianli2.weather.DataService;
import com.galvovex.shandongdianli2.weather.LocationUtil;
import com.galvovex.shandongdianli2.weather.WeatherDetailActivity;
import com.galvovex.xmlwise.Plist;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseActivity, which supplies the mContext, instance, readApp, readerMsg and mTabBarView
 * fields that initView assigns; every other method reads them, so initView must run before
 * anything else.
 */
public class SideNewsListActivity extends BaseActivity {
	private final static String TAG = "SideNewsListActivity";
	private ViewPager viewPager;
	private int siteID = 0;
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	private int thisColumnID = 0;
	private int thisColumnIndex = 0;
	private String thisColumnName = "";
	/**
	 * The paging cursor is held in one-element arrays so that the same objects can be handed to
	 * getNextData and changed inside its handler; index 0 holds the fileId of the last loaded
	 * article, and thisRowNumber holds that article's row index.
	 */
	private int[] thisLastdocID = new int[1];
	private int[] thisRowNumber = new int[1];
	/**
	 * Set from the "hasMore" entry of every article map that is loaded, and it decides whether the
	 * footer stays attached to the list.
	 */
	private boolean isHashMore = false;
	/**
	 * The single-list field used by setListView(), columnClick and NewsListViewRefresh;
	 * setListView() returns at once while it is null.
	 */
	private ListViewOfNews listView = null;
	private FooterView footerView = null;
	private NewsAdapter adapter = null;
	private ArrayList<NewsAdapter> adapters=new ArrayList<NewsAdapter>();
	/**
	 * Set by ColumnsAndDocsDownThread so that handler can tell a finished column-list download
	 * apart from an article download.
	 */
	private boolean isDownColumns = false;
	private View progressView = null;
	private View columnView = null;
	/**
	 * columns is the working list that pages and tabs index into; columns2 is only read by
	 * initColumnTab to decide whether the tab bar is shown.
	 */
	private  ArrayList<Column> columns = new ArrayList<Column>();
	private  ArrayList<Column> columns2 = new ArrayList<Column>();
	/**
	 * tempColumns and unChosenCustom hold the two halves that compareToColumn splits columns into.
	 */
	private ArrayList<Column> tempColumns = new ArrayList<Column>();//临时存放源栏目的集合
	private ArrayList<Column> unChosenCustom = new ArrayList<Column>();
	
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	/**
	 * Filled by getVersionByColumn and passed to the article downloads; a column with no stored
	 * row gives 0.
	 */
	private int columnVersion = 0;
	private Toast oToast = null;
	/**
	 * True while the column download started by MyColumnVersionTask is running, so that onResume
	 * does not start a second one; handler clears it.
	 */
	private boolean isCreateDownLoad = false;
	/**
	 * Read from the Intent in getParentColumnInfo. It keys the local files and
	 * DataAdapterFactory's list for the single-list path.
	 */
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	private AdvertView mAdverView = null;
	private AdvertView mAdverViewTop = null;

	private int scrollIndex = 0;
	private int columnID = 0;
	private ArrayList<ListViewOfNews> listViews=new ArrayList<ListViewOfNews>();
	private boolean isOnCreate=false;
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	private ArrayList<String> columnIDs = new ArrayList<String>();//store the specific columnIDs for special citycode
	Location location = null;
	/**
	 * These are public static fields, so they can be reached without an instance, and they keep
	 * pointing at the views of the last activity that ran initTitleView.
	 */
	public static LinearLayout titleBarView = null;
	public static ImageView logoImageView = null;
	public static TextView titleText = null;
	public static View titleProgressView = null;
	public static ImageView titleRefreshBtn = null;
	
	public static WebView weatherWebView= null;
	public static Button weatherinfo = null;
	
	private DataService dataService;
	private AsyncTask<Void, Void, Void> weatherTask;
	private String cityName;
	public static Button btnBackColumn = null;
	/**
	 * A local file URL that the weather task loads into weatherWebView once its background fetch
	 * ends.
	 */
	public static String strWeatherHtml="file:///data/data/com.galvovex.shandongdianli2/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	private HorizontalScrollView mHorizontalScrollView;
	private MyListPagerAdapter pageAdapter;
	/**
	 * One flag per page, set to true once MyAsyncTask has been started for that page;
	 * initViewPagerAdapterData reallocates it with columns.size() entries.
	 */
	private Boolean[] signs;
	private Point start_point,current_point; //抬起和放下 后列表的位置
	private GestureDetector mGestureDetector;
	private HomeSideShowView myMoveView;
	/**
	 * The stored and server column-list versions. MyColumnVersionTask overwrites both and loads
	 * server columns when they differ.
	 */
	private int oldVersion=0;
	private int newVersion=-1;
	private List<Map<String, Object>> CustomConfig;
	private TextView title;
	private int thisColumnTopNum;//当前栏目置顶数目
    Handler handler = new Handler() {
        // Runs on the main thread, because the Handler was built while the activity was being
        // constructed. Messages come from ColumnsAndDocsDownThread (-1, 0 or 1) and DocsDownThread
        // (always -2).
        @Override
        public void handleMessage(Message msg)
        {
	    	AndroidReader.progressBarDisplay(false,readApp.thisAttName);
	    	isCreateDownLoad=false;
            // Every value except -1 takes this branch. With no network ColumnsAndDocsDownThread
            // sends 0 and leaves isDownColumns false, so only the current list is reloaded.
            if (msg.what !=-1) {
	    		if (isDownColumns) {
					// columns2 is updated before the tabs are built, so initColumnTab's one-column
					// check sees the new list.
					columns2=columns;
					initViewPagerAdapterData();
					if (pageAdapter != null) {
						pageAdapter.notifyDataSetChanged();
					}
					initColumnTab();
		    		isDownColumns = false;
	    		}
	    		else {
		            setListView();
				    setProgressBar(false);
	    		}		    		
            }
            else {
	            setProgressBar(false);
	    		Toast.makeText(mContext, "网络不给力，请退出重试", Toast.LENGTH_SHORT).show();
            }
        }
        
    };
    Handler handlerRefreash = new Handler() {
        //栏目发生变化时，更新栏目信息和界面
        @Override
        public void handleMessage(Message msg)
        {
    		// initViewPagerAdapterData appends to listViews, so the old pages must be cleared
    		// first or they would pile up.
    		mTabBarView.clearTabBarView();
			listViews.clear();
			
    		initViewPagerAdapterData();
    		initColumnTab();
        }
    };
    //显示当前栏目
    Handler showViewHandle =new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		Log.i(TAG, "showViewHandle===msg.what==="+msg.what);
    		// msg.what is a page index, and values outside columns are ignored.
    		if (msg.what >= 0 && msg.what < columns.size()) {
    			pageAdapter.notifyDataSetChanged();
    			viewPager.setCurrentItem(msg.what);
    		}
    	}
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG,"NewsListActivity===onCreate");
		setContentView(R.layout.side_main_news);
		isOnCreate=true;//首次创建listview时使用
		// initView sets mContext and readApp, which getParentColumnInfo and the task read.
		initView();
		siteID = ReaderApplication.siteid;
		myMoveView=(HomeSideShowView) getIntent().getParcelableExtra("myMoveView");
		if (myMoveView!=null) {
			mTabBarView.SetMyMoveView(myMoveView);
		}
		// theParentColumnId must be set before MyColumnVersionTask reads it in doInBackground.
		getParentColumnInfo();//Intent携带栏目信息
		// pageAdapter stays null until this task's onPostExecute has run.
		MyColumnVersionTask verTask = new MyColumnVersionTask();
		verTask.execute();
	}

	/**
	 * 直接加载资源的布局文件
	 * 
	 * @param paramInt
	 *            layout--id
	 * @return 直接可用的View
	 */
	private View makeView(int paramInt) {
		// Inflated with no parent, so the layout's own layout params are not applied and the
		// caller has to supply them when adding the view.
		return View.inflate(this, paramInt, null);
	}

	/**
	 * @return void    返回类型   
	 * @Description: initialize the titlebarview
	 */
	private void initTitleView() {
		// Sets up the static title bar views and the weather WebView, then starts the weather
		// AsyncTask and a thread that refreshes the city list. Both of them share dataService.
		titleBarView = (LinearLayout) findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);
		// The layout id is resolved at runtime from the name stored in the app_title_bar string
		// resource.
		LinearLayout ll = (LinearLayout) makeView(InfoHelper.getLayoutID(mContext,getString(R.string.app_title_bar)));
		// Explicit params that match the title bar's size, because makeView inflated the view with
		// no parent.
		titleBarView.addView(ll, new LinearLayout.LayoutParams(
				titleBarView.getLayoutParams().width,
				titleBarView.getLayoutParams().height));	
		titleRefreshBtn = (ImageView) titleBarView
				.findViewById(R.id.title_bar_refresh);
		titleProgressView = (View) titleBarView.findViewById(R.id.title_bar_progress_view);
		weatherWebView=(WebView)titleBarView.findViewById(R.id.weatherWebView);
		WebSettings webSettings=weatherWebView.getSettings();
		WebSettings.ZoomDensity zoomDensity=WebViewUtil.getWebViewZoomDensity(mContext);
		webSettings.setDefaultZoom(zoomDensity);
		// A color of 0 is fully transparent, so the title bar shows behind the page.
		weatherWebView.setBackgroundColor(0);
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		weatherWebView.setInitialScale(100);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGER);
		
		weatherinfo = (Button) titleBarView.findViewById(R.id.weatherinfo);
		dataService=new DataService();
		// onPreExecute runs on the UI thread and reads the location; doInBackground fetches the
		// weather and keeps the returned city name for the detail screen.
		weatherTask = new AsyncTask<Void, Void, Void>(){
			@Override
			protected void onPreExecute() {
				location = LocationUtil.getLocation(SideNewsListActivity.this);
			}

			@Override
			protected Void doInBackground(Void... params) {
				String dCode;
				if(ReaderApplication.cityCode!="")
					dCode=ReaderApplication.cityCode;
				else
					dCode=mContext.getString(R.string.cityCodeDefault);
				// cityName is read later by the weatherinfo click listener.
				cityName = dataService.getNetWeatherInfo(dCode);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				ReaderHelper.Unzip(mContext, FileUtils.getStorePlace(), 1);
				weatherWebView.loadUrl(strWeatherHtml);
				if(titleProgressView!=null)
					titleProgressView.setVisibility(View.GONE);
				// The listener is only attached after the fetch has ended, so cityName has already
				// been assigned when a click reads it.
				weatherinfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent whdetail = new Intent();
						Bundle data = new Bundle();
						data.putString("city", cityName);
						whdetail.putExtras(data);
						whdetail.setClass(SideNewsListActivity.this,
								WeatherDetailActivity.class);
						// Started with request code 100; onActivityResult only reacts to 201, so
						// coming back from the weather screen changes nothing here.
						SideNewsListActivity.this.startActivityForResult(
								whdetail, 100);
					}
				});
			}
		};
		weatherTask.execute();
		Thread cityListThread=new Thread(){
			@Override
			public void run() {
				// The city list is only downloaded, and its version only read, when isHeadVersion
				// returns false.
				if(!dataService.isHeadVersion()){
					dataService.getCityListFromNet();
					dataService.getCityListVersion();
				}
				
			}
		};
		cityListThread.start();
		titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
		logoImageView = (ImageView) titleBarView
				.findViewById(R.id.title_bar_image);

		titleText.setText(readApp.thisAttName);
		// findById防止空指针异常
		int nId = -1;
		// If getIdentifier throws, nId stays -1; whatever the lookup gives, backhome is
		// null-checked below, so a layout without that view is skipped.
		try {
            nId = getResources().getIdentifier("backhome", "id", "com.galvovex.shandongdianli2");
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageView backhome = (ImageView) titleBarView
				.findViewById(nId);// homepage
		if (backhome != null) {
			backhome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// When isColumnThree is set the logo is shown and the back-to-columns button is hidden.
		if (readApp.isColumnThree) {
			logoImageView.setVisibility(View.VISIBLE);
			btnBackColumn = (Button) titleBarView.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}
	}

	/**
	 * @return void    返回类型   
	 * @Description: initialize the data of viewpager Adapter
	 */
	private void initViewPagerAdapterData() {
		 // Builds one ListViewOfNews per column, appends each to listViews and resets every signs
		 // entry. Then it starts the load of page 0 only. columns must not be empty, because
		 // listViews.get(0) and signs[0] are used without a check.
		 signs=new Boolean[columns.size()];
		 
		for (int i = 0; i < columns.size(); i++) {
			signs[i]=false;
			// A final copy so that each page's listeners keep their own index; columns.get(index)
			// is read when the event fires, so it sees the columns list as it is at that moment.
			final int index=i;
			final ListViewOfNews lv = new ListViewOfNews(mContext);
			lv.setFocusable(true);
			lv.setClipToPadding(false);
			lv.setHeaderDividersEnabled(false);
			lv.setBackgroundResource(R.color.newslist_bg);
			lv.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
			lv.setSelector(R.color.transparent);
			lv.initColumnDateInfo(readerMsg, mContext);
			listViews.add(lv);
			lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
				@Override
				public void onRefresh() {//下拉刷新：先更新当前栏目数据，再更新栏目信息
					Log.i(TAG,"listview下拉刷新,index==="+index);
					HashMap<String, Integer> currentColumnData = new HashMap<String, Integer>();
					Log.i(TAG, "listview下拉刷新,columnId===" + columns.get(index).getColumnID());
					currentColumnData.put("columnId", columns.get(index).getColumnID());
					// NewsListViewPagerRefresh reads the columnId and columnVersion keys from this
					// map.
					currentColumnData.put("columnVersion", 0);
					NewsListViewPagerRefresh mListViewRefresh = new NewsListViewPagerRefresh(lv, index);
					mListViewRefresh.execute(currentColumnData);
					
				}
				
			});
			lv.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
				@Override
				public void onGetBottom() {
					// addFooterView wraps the list's adapter in a HeaderViewListAdapter, so
					// getNewsAdapter unwraps it; when a page has no NewsAdapter yet, nothing is
					// fetched.
					NewsAdapter listAdapter = getNewsAdapter(lv);
					if (listAdapter != null) {
						// The activity-wide cursor arrays are passed in, so paging continues from
						// whichever page last set them.
						getNextData(listAdapter,
								columns.get(index).getColumnID(),
								SideNewsListActivity.this.thisLastdocID,
								SideNewsListActivity.this.thisRowNumber);
					}
				}
			});
		}
		
		// Only page 0 is loaded here; onPageSelected loads other pages on their first selection
		// and checks signs to do so.
		MyAsyncTask getListDataTask = new MyAsyncTask(columns,0);
		getListDataTask.execute(listViews.get(0));
		signs[0]=true;
	}
	
	
	/**
	 * 按当前城市编码从自定义栏目配置中挑出栏目，选中的与未选中的栏目分别保存到本地
	 *@return void    返回类型 
	 */
	@SuppressWarnings("unchecked")
	private void compareToColumn() {		
		// Loads a plist of rows that pair a CityCode with a ColumnId. It keeps the ids whose code
		// equals the current city code or "-1", and moves the matching columns into tempColumns,
		// which then becomes columns. The chosen and the remaining columns are written as JSON to
		// phone storage under the parent id. If there is no current city code it returns after
		// loading the plist and leaves columns unchanged. Any exception falls back to the local
		// column list.
		Log.i(TAG,"开始处理customColumn");
		String folderName = "FounderReader" + File.separator + "CustomColumn";
		String fileName = "webColumn.plist";
		File customColumnConfig = FileUtils.getFile(mContext, folderName,
				fileName, FileUtils.getStorePlace());
		boolean exists= customColumnConfig.exists();
		try {
			if (exists) {
				CustomConfig = (List<Map<String, Object>>) Plist
						.loadObject(customColumnConfig);
				if (SplashActivity.currentCityCode == null || SplashActivity.currentCityCode.equals("")) {
					return;
				}
				for (int i = 0; i < CustomConfig.size(); i++) {
					Map<String,Object> configs=CustomConfig.get(i);
					String code = (String) configs.get("CityCode");
					String columnId = (String) configs.get("ColumnId");
					// A row {CityCode "-1", ColumnId "5"} adds "5" whatever the current city is.
					if (code.equals(SplashActivity.currentCityCode)) {
						columnIDs.add(columnId);
					}
					if (code.equals("-1")) {
						columnIDs.add(columnId);
					}
				}
				for (int id = 0; id < columnIDs.size(); id++) {
					String columnID = columnIDs.get(id);
					for (int index = 0; index < columns.size(); index++) {
						// A ColumnId that is not numeric makes parseInt throw, which the outer
						// catch turns into the fallback to local columns.
						if (Integer.parseInt(columnID) == columns.get(index)
								.getColumnID()) {
							tempColumns.add(columns.get(index));
							columns.remove(index);// 将匹配的栏目从总栏目中移除，剩下的父栏目有序
						}
					}
				}
				// unChosenCustom now refers to the same list object that columns held, not to a
				// copy.
				unChosenCustom = columns;
				columns = tempColumns;// 匹配到的栏目作为总栏目
				
				if (unChosenCustom != null&&unChosenCustom.size()>0) {
					String under = GsonUtils.arrayList2String(unChosenCustom);
					Log.i(TAG, "under===" + under);
					// The files are only written when their list is non-empty, so an empty side
					// leaves any earlier file in place.
					FileUtils.writeFile(mContext, theParentColumnId
							+ File.separator + "CustomColumn" , "unChosenColumn",
							under.getBytes(), FileUtils.STORE_PLACE_PHONE);
				}
				//拼接并存储选中的自定义栏目
				if (columns != null && columns.size() > 0) {
					String above = GsonUtils.arrayList2String(columns);
					Log.i(TAG, "above===" + above);
					FileUtils.writeFile(mContext, theParentColumnId
							+ File.separator + "CustomColumn", "chosenColumn",
							above.getBytes(), FileUtils.STORE_PLACE_PHONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
		}
	}

	@Override
	protected void onResume() {
		// CustomColumn.isEnterCustom marks that the user edited the columns. It is cleared here so
		// the reload happens once per edit, and the columns are then rebuilt from local storage or
		// downloaded again.
		super.onResume();
		Log.i(TAG,"NewsListActivity===onResume");
		MobclickAgent.onResume(this);
		readApp.isAdContiune = true;//为开启广告定义开关
		if (CustomColumn.isEnterCustom) {//CustomColumn：自定义栏目页面
			Log.i(TAG,"用户修改过栏目");
			CustomColumn.isEnterCustom = false;//表示已经重置了用户自定义栏目
			columns=ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			if (columns!=null && columns.size()>0) {
				Log.i(TAG,"NewsListActivity==onResume==columns.size=="+columns.size());
				for (int index = 0; index < columns.size(); index++) {
					Log.i(TAG,"NewsListOnResume读取自定义栏目文件,"+index+"=="+columns.get(index).toString());
				}
				// The returned version is discarded here.
				ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, 
						theParentColumnId);
				// updateData uses pageAdapter without a check, so this path needs
				// MyColumnVersionTask to have finished.
				updateData();
				Log.i(TAG,"OnResume===thisColumnIndex==="+thisColumnIndex);
				// updateData ends in initColumnTab, which sets thisColumnIndex to 0, so this
				// stores the first column's id.
				readApp.thisColumnID = columns.get(thisColumnIndex).getColumnID();				
			}else{
				// There are no stored columns, so the old list is emptied, a spinner is shown, and
				// storage is read once more before a download is tried.
				mTabBarView.clearTabBarView();
				AndroidReader.progressBarDisplay(true,readApp.thisAttName);
				setProgressBar(true);
				if (adapter!=null) {
					adapter.setClear();
					adapter.setMyMoveView(myMoveView);
					adapter.notifyDataSetChanged();
				}
				if (footerView!=null && listView!=null) {
					listView.removeFooterView(footerView);
				}
				columns=ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				if (columns==null||columns.size() == 0) {//首次进入应用时，获取栏目信息失败，此处重新下载栏目信息
					Log.i(TAG, "onResume中取二次以后column为null");
					if (InfoHelper.checkNetWork(mContext)) {
						// Skipped while the download started by MyColumnVersionTask is still
						// running.
						if (!isCreateDownLoad) {
					    	Thread threadColumns = new Thread(new ColumnsAndDocsDownThread());
				    		threadColumns.start();
						}
					}
					else {
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Log.i(TAG, "onResume中连续取了二次以后column有值");
	    			listViews.clear();    			
	    			initViewPagerAdapterData();
	    			initColumnTab();
					if (pageAdapter!=null) {
						pageAdapter.notifyDataSetChanged();
					}				
				}
			}
		}else {
			Log.i(TAG, "用户没有修改过栏目,thisColumnIndex=="+thisColumnIndex);
			if (adapter!=null) {
				adapter.setMyMoveView(myMoveView);
				adapter.notifyDataSetChanged();
			}
		}
	}

	
	/**
	 * Clears the tabs and pages and tells the pager first, so that getItemPosition's POSITION_NONE
	 * drops every old page. It then clears DataAdapterFactory's data, builds the new pages and
	 * tabs, and tells the pager again.
	 */
	private void updateData(){
		mTabBarView.clearTabBarView();
		listViews.clear();
		pageAdapter.setLists(listViews);
		pageAdapter.notifyDataSetChanged();
		DataAdapterFactory.clearData(instance);
		initViewPagerAdapterData();
		pageAdapter.setLists(listViews);
		pageAdapter.notifyDataSetChanged();
		initColumnTab();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG,"NewsListActivity===onPause");
		// readApp.isAdContiune is the app-wide switch for the adverts, and it stays off while this
		// screen is paused.
		readApp.isAdContiune = false;//为关闭广告定义开关
		MobclickAgent.onPause(this);

		if (oToast != null) {
			oToast.cancel();
		}
	}

	/**
	 * @return void    返回类型   
	 * @Description: Initialize the data of main_news
	 */
	private void initView() {
		// instance, mContext and readApp are assigned before the other calls, because the footer,
		// ColumnHelper and the tab bar all need the context.
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);
		readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
		readApp.isAdContiune = true;//为开启广告定义开关
		
		mTabBarView = (TabBarView)findViewById(R.id.main_column);
		
		title=(TextView) findViewById(R.id.side_mainnews_title);
		title.setText(readApp.thisAttName);
		columnView = findViewById(R.id.main_column);
		progressView = findViewById(R.id.progressinner);
		
		// Only one footer view exists, and it is moved between pages; a view can only sit in one
		// list at a time.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);
		mAdverView = (AdvertView) findViewById(R.id.advert_view);
		mAdverViewTop = (AdvertView) findViewById(R.id.advert_view_top);
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		ImageView back=(ImageView) findViewById(R.id.side_mainnews_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @return void    返回类型   
	 * @Description: set the columns data to tabbar and register the item click event
	 */
	private void initColumnTab() {
		// With lastColumnIndex set to 0 just before, thisColumnIndex always becomes 0 and
		// currentColumn the first column. For example, with three columns 0 < 3 picks columns[0],
		// and lastColumnID becomes its id. On a later call lastColumnID still holds that id, so
		// thisColumnID keeps it.
		lastColumnIndex = 0;
		if (columns != null && columns.size() != 0) {
			if (lastColumnID != 0) {
				thisColumnID = lastColumnID;
			}
			else {
				currentColumn = columns.get(0);
				thisColumnID = currentColumn.getColumnID();
			}
			if (lastColumnIndex >= columns.size()) {
	    		thisColumnIndex =  columns.size() - 1;
			    currentColumn = columns.get(thisColumnIndex);
			    lastColumnID = currentColumn.getColumnID();
			}
			else {
	    		thisColumnIndex = lastColumnIndex;
			    currentColumn = columns.get(thisColumnIndex);
			    lastColumnID = currentColumn.getColumnID();
			}
			mTabBarView.setTabBar(mContext, columns, thisColumnIndex,theParentColumnId,myMoveView,new ColumnCallBack() {
				@Override
				public void callBack(int index) {
					// A myMoveView state of 1 or 2 makes a tab tap slide back to the main view
					// instead of switching column. Otherwise setCurrentItem fires onPageSelected
					// for a different page, and that page's data is loaded there.
					int now_state=0;
					if (myMoveView!=null) {
						now_state = myMoveView.getNowState();
					}
					if (now_state==1||now_state==2) {
						myMoveView.moveToMain(true);
					}else {
						Log.i(TAG, "initColumnTab,点击栏目,index===" + index);
						scrollIndex = index;
						thisColumnIndex = index;
						viewPager.setCurrentItem(index);
						readApp.thisColumnID=columns.get(index).getColumnID();
					}
				}
			});
		}
		//only one columns
		if (columns2!=null&&columns2.size()==1) {
			mTabBarView.setVisibility(View.GONE);
		}else {
			mTabBarView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Switches the single list to another column. It resets the cursor, shows cached articles,
	 * then starts DocsDownThread, whose message makes handler reload the list. listView is used
	 * without a check, so it must be set.
	 */
	private void columnClick(ArrayList<Column> columns, int index){
		if (columns != null) {
			
			currentColumn = columns.get(index);
			thisColumnID = columns.get(index).getColumnID();
			thisColumnName = columns.get(index).getColumnName();
			thisColumnTopNum = columns.get(index).getColumnTopNum();
			thisColumnIndex = index;
			scrollIndex = index;
			readApp.thisColumnID=thisColumnID;
			readApp.thisColumnName=thisColumnName;
			Log.i(TAG, "点击了"+thisColumnName+"栏目=="+"index=="+index+",栏目id==="+thisColumnID);
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			String tag = theParentColumnId + "-" + thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick", tag);
			listView.setColumnIndex(scrollIndex);
			listView.setColumns(columns);
			listView.setDateByColumnId(thisColumnID);
			setListView();
			
			// This must run before DocsDownThread is built, because the constructor copies
			// columnVersion.
			getVersionByColumn(currentColumn);//get the version of the column
    		Thread thread = new Thread(new DocsDownThread(thisColumnID, columnVersion));//生成新的栏目下文章列表plist
   			thread.start();
		}
	}

	/**
	 * @param column
	 * @param iVersion
	 * @return void    返回类型   
	 * @Description: update the version OF curcolum
	 */
	public synchronized void updateColumnVersion(Column column,int iVersion) {		
		// Synchronized on the activity together with getVersionByColumn, because both run from
		// background tasks and the UI thread and each opens and closes the shared ColumnHelper.
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, iVersion);
			columnHelper.close();
		}
	}

	/**
	 * @param column
	 * @return void    返回类型   
	 * @Description: read the version of curcolum into columnVersion
	 */
	public synchronized void getVersionByColumn(Column column) {
		// Reads the stored version of the column into columnVersion, and uses 0 when there is no
		// row.
		if (column != null) {
			columnHelper.open();
			Column columnInfo =columnHelper.select(column);
			if (columnInfo != null) {
				columnVersion = columnInfo.getColumnVersion();
			}
			else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
	}

	/**
	 * 从Intent中读取父栏目信息
	 */
	private void getParentColumnInfo() {
		// Two intent formats are handled. With isColumnThree the id is an int extra
		// "parentColumnId"; otherwise "thisAttID" is a string that is parsed, and a non-numeric
		// value throws NumberFormatException.
		if(readApp.isColumnThree) {
			Intent intent = getIntent();
			if (intent!=null) {
				Bundle bundle = intent.getExtras();
				theParentColumnId = bundle.getInt("parentColumnId", 0);
				theParentColumnName = bundle.getString("parentColumnName");
			}
		} else {
			Intent intent = getIntent();
			if (intent!=null) {
				Bundle bundle = intent.getExtras();
				theParentColumnId = bundle.containsKey("thisAttID") ?
						Integer.parseInt(bundle.getString("thisAttID")) : 0;
			}
		}

	}
	/**
	 * @return void    返回类型   
	 * @Description: set listview data listener
	 */
	private void setListView() {			
		// Reads the first 20 cached articles of thisColumnID from local files. It stores the
		// file's version for currentColumn and keeps the list in DataAdapterFactory under
		// theParentColumnId. The cursor is moved to the last row: with 20 items thisRowNumber
		// becomes 19 and thisLastdocID that item's fileId. An empty list hides the list and shows
		// the progress view.
		if (listView == null) {
			return;
		}
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID,0, 20,
				FileUtils.getStorePlace(), theParentColumnId);
		if (map != null) {
			updateColumnVersion(currentColumn, MapUtils.getInteger(map, "version"));
		} else {
			updateColumnVersion(currentColumn, 0);
		}
		if (map != null && map.containsKey("hasMore")) {
			// The Boolean(String) constructor is true only for "true" in any case; a missing key
			// or "null" gives false, and the footer is removed.
			isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
		} else {
			isHashMore = false;
		}
		
		DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(map), theParentColumnId);
		ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, theParentColumnId);
		DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, theParentColumnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
		if (dataList != null && readApp.currentCounter > 0) {
			thisRowNumber[0] = readApp.currentCounter - 1;
    		HashMap<String, String> lastItem = dataList.get(thisRowNumber[0]);
    		if (lastItem != null && lastItem.containsKey("fileId")) {
    			thisLastdocID[0] = Integer.parseInt(lastItem.get("fileId").toString());
    		}
		}
		else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		//设置缓存的颜色，防止因为滚动缓存时而导致的界面黑屏
		listView.setCacheColorHint(0);
		ArrayList<HashMap<String, String>> dataLists = DataAdapterFactory.getDataList(instance, theParentColumnId);
		Log.i(TAG,"dataLists.size===="+dataLists.size());
		adapter = new NewsAdapter(this,
				DataAdapterFactory.getDataList(instance, theParentColumnId), theParentColumnId, theParentColumnName, thisColumnTopNum,thisColumnID);
		//此处listView被多次setAdapter(adapter);
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}
		adapter.setMyMoveView(myMoveView);
		listView.setAdapter(adapter);
		adapter.setData(DataAdapterFactory.getDataList(instance, theParentColumnId));
		adapter.notifyDataSetChanged();
		//处理footerView是否显示
		if (isHashMore) {
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getNextData();
				}
			});
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		}
		else {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Loads the next 20 articles after the cursor for thisColumnID. A thread downloads them,
	 * sending credentials when logged in, then reads the local map from thisLastdocID; the
	 * Handler, made on the calling UI thread, appends them to the list.
	 */
	private void getNextData() {
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true,readApp.thisAttName);
		//新线程完成后，调用的Handler
		Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message message) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				setProgressBar(false);
				
				HashMap<String, Object> moreMap = (HashMap<String, Object>)message.obj;
				if (moreMap != null && moreMap.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(moreMap.get("hasMore")));
				} else {
					isHashMore = false;
				}
		    	//获取前一个栏目文章数组，用于累加新获取的文章数组
				ArrayList<HashMap<String, String>> currentList = DataAdapterFactory.getDataList(
						instance, theParentColumnId);
	    		// For example, 20 shown articles plus 20 new ones give a list of 40, thisRowNumber
	    		// 39 and thisLastdocID the fileId of the 20th new item. When the count is 0 the
	    		// list is unchanged but is still bound again.
	    		int moreCounter = ReaderHelper.getColumnArticalsCount(moreMap);
	    		if (moreCounter > 0) {
	    			ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticalsList(moreMap);
	    			if (moreList != null && currentList != null) {
	    				currentList.addAll(moreList);
	        			DataAdapterFactory.setDataList(instance, currentList, theParentColumnId);
	        			DataAdapterFactory.setCurrentCounter(instance, currentList.size());
	    			}
	    			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
	    			thisRowNumber[0] = readApp.currentCounter - 1;
	    			thisLastdocID[0] = Integer.parseInt(moreList.get(moreCounter - 1).get("fileId"));
	    		}
			    adapter.setMyMoveView(myMoveView);
				adapter.setData(currentList);
	    		adapter.notifyDataSetChanged();
	    		if (!isHashMore) {
					listView.removeFooterView(footerView);
				}
				else {
					if (listView.getFooterViewsCount() != 1) {
						listView.addFooterView(footerView);
					}
				}
			}
		};
		//指定任务执行在 新线程当中
		new Thread() {
			@Override
			public void run() {
				// thisColumnID and the cursor are read when the thread runs, not when the footer
				// was clicked.
				if (NewLoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, thisColumnID, columnVersion, thisLastdocID[0], thisRowNumber[0], 20,
							theParentColumnId, NewLoginActivity.userName, NewLoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, thisColumnID, columnVersion, thisLastdocID[0], thisRowNumber[0], 20,
							theParentColumnId);
				}

				HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext,thisColumnID,
						thisLastdocID[0], 20,FileUtils.getStorePlace(), theParentColumnId);
				Message message = handler.obtainMessage(0, map);
				//发送消息给Handler
				handler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * 获取列表下一屏数据（给多个listView用）
	 *@param columnId
	 *@param thisLastdocID
	 *@param thisRowNumber
	 *@return void    返回类型 
	 */
	private void getNextData(final NewsAdapter adapter,final int columnId,final int[] thisLastdocID,final int[] thisRowNumber) {
		// The per-page form of getNextData. Data is keyed by columnId and the cursor arrays come
		// from the caller. After the load, the footer is added to or removed from
		// listViews.get(thisColumnIndex), the currently selected page.
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true,readApp.thisAttName);
		//新线程完成后，调用的Handler
		Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message message) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				setProgressBar(false);
				
				HashMap<String, Object> moreMap = (HashMap<String, Object>)message.obj;
				if (moreMap != null && moreMap.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(moreMap.get("hasMore")));
				} else {
					isHashMore = false;
				}
		    	//获取前一个栏目文章数组，用于累加新获取的文章数组
				ArrayList<HashMap<String, String>> currentList = DataAdapterFactory.getDataList(
						instance, columnId);
	    		int moreCounter = ReaderHelper.getColumnArticalsCount(moreMap);
	    		if (moreCounter > 0) {
	    			ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticalsList(moreMap);
	    			if (moreList != null && currentList != null) {
	    				currentList.addAll(moreList);
	        			DataAdapterFactory.setDataList(instance, currentList, columnId);
	        			DataAdapterFactory.setCurrentCounter(instance, currentList.size());
	    			}
	    			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
	    			thisRowNumber[0] = readApp.currentCounter - 1;
	    			thisLastdocID[0] = Integer.parseInt(moreList.get(moreCounter - 1).get("fileId"));
	    		} 
			    adapter.setMyMoveView(myMoveView);
				adapter.setData(currentList);
	    		adapter.notifyDataSetChanged();
	    		if (!isHashMore) {
					listViews.get(thisColumnIndex).removeFooterView(footerView);
				}
				else {
					if (listViews.get(thisColumnIndex).getFooterViewsCount() != 1) {
						listViews.get(thisColumnIndex).addFooterView(footerView);
					}
				}
			}
		};
		//指定任务执行在 新线程当中
		new Thread() {
			@Override
			public void run() {
				if (NewLoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, columnId, columnVersion, thisLastdocID[0], thisRowNumber[0], 20,
							theParentColumnId, NewLoginActivity.userName, NewLoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, columnId, columnVersion, thisLastdocID[0], thisRowNumber[0], 20,
							theParentColumnId);
				}

				HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext,columnId,
						thisLastdocID[0], 20,FileUtils.getStorePlace(), theParentColumnId);
				Message message = handler.obtainMessage(0, map);
				//发送消息给Handler
				handler.sendMessage(message);
			}
		}.start();
	}
	/**
	 * @param doing
	 * @return void    返回类型   
	 * @Description: set loading bar
	 */
	
	private void setProgressBar(boolean doing) {
		// true hides the current page and the tab bar and shows the spinner; false shows them
		// again, except that the tab bar stays hidden when there is exactly one column.
		// thisColumnIndex must be a valid index into listViews.
		if (doing) {
			if (listViews!=null&&listViews.size()>0) {
				listViews.get(thisColumnIndex).setVisibility(View.GONE);
			}
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			if (listViews != null&&listViews.size()>0) {
				listViews.get(thisColumnIndex).setVisibility(View.VISIBLE);
			}
			if (columns != null && columns.size() == 1) {
				Log.i(TAG, "onCreate===columns只有一个栏目");
				columnView.setVisibility(View.GONE);
			}
			else {
				columnView.setVisibility(View.VISIBLE);
			}
			progressView.setVisibility(View.GONE);
		} 
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request code 201 redraws the list; other results are ignored.
		if (201 == requestCode && adapter != null) {
			adapter.setMyMoveView(myMoveView);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		readApp.isAdContiune = false;//为关闭广告定义开关
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("SideNewsListActivity", "NewsListActivity===onStart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("SideNewsListActivity", "NewsListActivity===onStop");
	}
	
	/**
	 * Downloads the column list, reloads columns and downloads the first 20 articles of the first
	 * column. It then posts 1, or -1 if no column came back. With no network it posts 0 and leaves
	 * isDownColumns unchanged.
	 */
	class ColumnsAndDocsDownThread implements Runnable {
		@Override
		public void run() {
			int flag = 0;
			
			if(InfoHelper.checkNetWork(mContext)) {
				// A local 0 that hides the field; it is passed as the stored version to
				// columnsDocGenerate.
				int oldVersion = 0;
				ReaderHelper.columnsDocGenerate(mContext, ReaderApplication
						.columnServer, ReaderApplication.siteid,theParentColumnId,oldVersion);
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				Log.i(TAG,"ColumnsAndDocsDownThread===columns==="+String.valueOf(columns));
				if (columns == null || columns.size() == 0) {//栏目为空则标记为-1，否则下载第一个栏目的文章列表并标记为1
					flag = -1;
				}
				else {
					currentColumn = columns.get(0);
		    		int columnID = currentColumn.getColumnID();
		    		columnVersion = 0;

					if (NewLoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
								.columnServer, columnID, columnVersion, 0, 0, 20,
								theParentColumnId, NewLoginActivity.userName, NewLoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
								.columnServer, columnID, columnVersion, 0, 0, 20,
								theParentColumnId);
					}
		    		flag = 1;
				}						
				
				// Set before the message is sent, so handler takes its column-rebuild branch.
				isDownColumns = true;	
			}
			handler.sendEmptyMessage(flag);
		}
	}
	
	/*
	 * 在加载新的栏目是下载文章列表
	 */
	class DocsDownThread implements Runnable {
		/**
		 * Downloads the first 20 articles of one column, then always posts -2, so handler reloads
		 * the list even when there was no network.
		 */
		private int columnID = 0;
		private int columnVersion = 0;
		public DocsDownThread(int columnID, int columnVersion) {
			this.columnID = columnID;
			this.columnVersion = columnVersion;
		}
		@Override
		public void run() {
			if(InfoHelper.checkNetWork(mContext)) {
				//生成新的栏目下文章列表plist
				
				if (NewLoginActivity.isLogin) {
					Log.e("KKKKKKKKKKKKKK", "登陆22222222222222222222222222222");
					// The logged-in call passes ReaderApplication.columnVersion; the other call
					// passes the version given to the constructor.
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, columnID, ReaderApplication.columnVersion, 0, 0, 20,
							theParentColumnId, NewLoginActivity.userName, NewLoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, columnID, columnVersion, 0, 0, 20,
							theParentColumnId);
				}
			}
			handler.sendEmptyMessage(-2);
		}
	}
	/**
	 * 完成向左滑
	 */
	public void slipToLeft(ArrayList<Column> columns,int index){
		// index + 1 must be a valid column index; nothing here checks the range.
		columnClick(columns,index+1);
		mTabBarView.freshAnimalScroll(index+1);
		scrollIndex = index+1;
	}
	/**
	 * 完成向右滑
	 */
	public void slipToRight(ArrayList<Column> columns,int index){
		// index - 1 must not be negative; nothing here checks it.
		columnClick(columns,index-1);
		mTabBarView.freshAnimalScroll(index-1);
		scrollIndex = index-1;
	}
	/*
	 * 通过点击下拉刷新或滑动tab刷新当前栏目的数据
	 */
	private void setListView(ListViewOfNews listView, int columnId) {
		// The per-page form of setListView(). It reads the first 20 cached articles of columnId,
		// keys the data by columnId, resets the cursor to the last row and moves the shared footer
		// onto this page. The version is stored for currentColumn, which is whatever column was
		// set last.
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, columnId,0, 20,
				FileUtils.getStorePlace(), theParentColumnId);
		if (map != null) {
			updateColumnVersion(currentColumn, MapUtils.getInteger(map, "version"));
		} else {
			updateColumnVersion(currentColumn, 0);
		}
		if (map != null && map.containsKey("hasMore")) {
			isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
		} else {
			isHashMore = false;
		}
		DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(map), columnId);
		ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, columnId);
		DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, columnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
		if (dataList != null && readApp.currentCounter > 0) {
			thisRowNumber[0] = readApp.currentCounter - 1;
			HashMap<String, String> lastItem = dataList.get(thisRowNumber[0]);
			if (lastItem != null && lastItem.containsKey("fileId")) {
				thisLastdocID[0] = Integer.parseInt(lastItem.get("fileId").toString());
			}
		}
		else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		//设置缓存的颜色，防止因为滚动缓存时而导致的界面黑屏
		listView.setCacheColorHint(0);
		DataAdapterFactory.getDataList(instance, columnId);
		// final so the footer's click listener can capture it.
		final NewsAdapter RefreshAdapter = new NewsAdapter(this,
				DataAdapterFactory.getDataList(instance, columnId), theParentColumnId, theParentColumnName, thisColumnTopNum,columnId);
		RefreshAdapter.setMyMoveView(myMoveView);
		//footerview可用，直接显示
		// The one footer view can stand in one list only, so it leaves the other pages.
		for (ListViewOfNews other : listViews) {
			if (other != listView) {
				other.removeFooterView(footerView);
			}
		}
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}
		if (RefreshAdapter != null) {
			listView.setAdapter(RefreshAdapter);
		}
		RefreshAdapter.setData(DataAdapterFactory.getDataList(instance, columnId));
		RefreshAdapter.notifyDataSetChanged();
		//处理footerView是否显示
		if (isHashMore) {
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getNextData(RefreshAdapter, columnId, SideNewsListActivity.this.thisLastdocID,
							SideNewsListActivity.this.thisRowNumber);
				}
			});
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		}
		else {
			listView.removeFooterView(footerView);
		}
	}
	
	/**
	 * Loads a page for the first time. onPreExecute makes the page's column current and resets the
	 * cursor. doInBackground downloads when there is a network, then reads the local file either
	 * way, so cached articles still show offline. onPostExecute attaches the footer and a new
	 * NewsAdapter.
	 */
	private class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews>{
		boolean isTrue;
		ArrayList<Column> columnList;
		int index;
		int columnId;
		public MyAsyncTask(ArrayList<Column> columnList,int index) {
			this.columnList = columnList;
			this.index = index;
			isTrue=false;
		}
		
		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			progressView.setVisibility(View.VISIBLE);
			currentColumn = columnList.get(index);
			columnId = columnList.get(index).getColumnID();
			thisColumnName = columnList.get(index).getColumnName();
			thisColumnTopNum = columnList.get(index).getColumnTopNum();
			readApp.thisColumnID = columnId;
			readApp.thisColumnName = thisColumnName;
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnName===" + readApp.thisColumnName);
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnID===" + readApp.thisColumnID);
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			// The analytics tag joins the parent id and thisColumnIndex: parent 12 with index 2
			// gives "12-2".
			String tag=theParentColumnId+"-"+thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick",tag);
		}

		//params[0]：要加载数据的栏目列表
		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			params[0].setDateByColumnId(columnId);
			if (InfoHelper.checkNetWork(mContext)) {
				
				if (NewLoginActivity.isLogin) {
					Log.e("KKKKKKKKKKKKKK", "登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, columnId, ReaderApplication.columnVersion, 0, 0, 20,
							theParentColumnId, NewLoginActivity.userName, NewLoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, columnId, columnVersion, 0, 0, 20,
							theParentColumnId);
				}
			}
				// This runs outside the network check, so a page opened offline still shows its
				// last downloaded articles.
				HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, columnId,0, 20,
						FileUtils.getStorePlace(), theParentColumnId);
				if (map != null) {
					// Called from the background thread; updateColumnVersion is synchronized with
					// getVersionByColumn on the activity.
					updateColumnVersion(currentColumn, MapUtils.getInteger(map, "version"));
				} else {
					updateColumnVersion(currentColumn, 0);
				}
				if (map != null && map.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
				} else {
					isHashMore = false;
				}
				DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(map), columnId);
				ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, columnId);
				DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, columnId).size());
				readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
				if (dataList != null && readApp.currentCounter > 0) {
					thisRowNumber[0] = readApp.currentCounter - 1;
					HashMap<String, String> lastItem = dataList.get(thisRowNumber[0]);
					if (lastItem != null && lastItem.containsKey("fileId")) {
						thisLastdocID[0] = Integer.parseInt(lastItem.get("fileId").toString());
					}
				}
				params[0].setCacheColorHint(0);
			return params[0];
		}

		@Override
		protected void onPostExecute(ListViewOfNews result) {
			// The footer is added before setAdapter, matching the rule in setListView.
			// The one footer view can stand in one list only, so it leaves the other pages.
			for (ListViewOfNews other : listViews) {
				if (other != result) {
					other.removeFooterView(footerView);
				}
			}
			if (result.getFooterViewsCount() != 1) {
				result.addFooterView(footerView);
			}
			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId==="+columnId);
			// The task's adapter also becomes the activity's adapter, which onResume and
			// onActivityResult redraw.
			dataLists = DataAdapterFactory.getDataList(instance, columnId);
			adapter = new NewsAdapter(SideNewsListActivity.this,
					dataLists, theParentColumnId, theParentColumnName, thisColumnTopNum,columnId);

			if (adapter != null) {
				adapter.setMyMoveView(myMoveView);
				result.setAdapter(adapter);
			}
			adapter.setData(DataAdapterFactory.getDataList(instance, columnId));
			adapter.notifyDataSetChanged();
			//处理footerView是否显示
			if (isHashMore) {
				footerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getNextData(adapter, columnId, SideNewsListActivity.this.thisLastdocID,
								SideNewsListActivity.this.thisRowNumber);
					}
				});
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
			}
			else {
				result.removeFooterView(footerView);
			}
			// Reads the version that doInBackground has just stored, so later getNextData calls
			// pass it.
			getVersionByColumn(currentColumn);//get the version of the column
			// INVISIBLE keeps the progress view's space in the layout, while GONE, used elsewhere,
			// removes it.
			progressView.setVisibility(View.INVISIBLE);
			readApp.thisColumnID = columnId;
		}
		
	}

	/**
	 * Reads the stored column-list version, asks columnsDocGenerate to refresh with it, and reads
	 * the server's version. Then it builds the pages, or starts a full download when no columns
	 * exist. The pager adapter is bound afterwards to the same listViews object, so pages added
	 * later show up when the adapter is notified.
	 */
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID, theParentColumnId);
			ReaderHelper.columnsDocGenerate(mContext, ReaderApplication
					.columnServer, siteID, theParentColumnId, oldVersion);
			newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID, theParentColumnId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			//栏目版本有变化时读取服务端栏目，否则读取本地栏目
			if (oldVersion != newVersion) {
				// For example, stored version 3 and server version 4 load the server's columns;
				// equal versions load the local ones.
				columns = ReaderHelper.getServiceColumns(mContext, siteID, theParentColumnId);
			} else {
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			}
			if (columns != null && columns.size() != 0) {
				Log.i(TAG, "columns不为null");
				columns2 = columns;
				initViewPagerAdapterData();
				initColumnTab();
			} else {
				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				setProgressBar(true);
				// The flag stops onResume from starting another ColumnsAndDocsDownThread while
				// this one runs.
				isCreateDownLoad = true;
				Thread thread = new Thread(new ColumnsAndDocsDownThread());
				thread.start();
			}
			progressView.setVisibility(View.GONE);
			// Created only here, so code that touches pageAdapter without a check must run after
			// this point.
			pageAdapter = new MyListPagerAdapter();
			pageAdapter.setLists(listViews);
			Log.i(TAG, "MyPageAdapter开始适配数据");
			viewPager.setAdapter(pageAdapter);
			viewPager.setCurrentItem(0);
		}
	}
	
	/**
	 * Pull-to-refresh for the single list. It downloads the first 20 articles, refreshes the
	 * column list by version, and re-reads columns. It waits a second before returning the
	 * download flag, and only flags 0 and 1 reload the list.
	 */
	class NewsListViewRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int iDownFlag = -1;
			int iSize = params.clone().length;
			if (InfoHelper.checkNetWork(mContext) && iSize > 0) {
				int iColumnId = (int)params.clone()[0].get("columnId");
				int iColumnVersion = (int)params.clone()[0].get("columnVersion");
				if (NewLoginActivity.isLogin) {
					iDownFlag = ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, iColumnId, iColumnVersion, 0, 0, 20,
							theParentColumnId, NewLoginActivity.userName, NewLoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					iDownFlag = ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, iColumnId, iColumnVersion, 0, 0, 20,
							theParentColumnId);
				}
				
				
			}
			int oldVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid,
					theParentColumnId);
			new UpdateColumnsByVersion(oldVersion, thisColumnIndex).update();
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			// columns must be non-empty and contain thisColumnIndex, otherwise get throws on the
			// background thread.
			thisColumnTopNum = columns.get(thisColumnIndex).getColumnTopNum();
			//线程休眠1秒钟，如果此处不设置，则更新的过快，看不到更新状态切换的清楚
			try {
				Thread.sleep(1 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return iDownFlag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();
			switch (result) {
				case -1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					break;
				case 0:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					setListView();
					break;
				case 1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					setListView();
					break;
				default:
					break;
			}
		}
	}
	/**
	 *前一个数据版本和当前栏目版本对比，若不同，更新栏目
	 */
	class UpdateColumnsByVersion {
		/**
		 * Runs on the caller's thread. It asks columnsDocGenerate to refresh against the given
		 * version and reloads columns only when that returns 0.
		 */
		private int version = 0;
		private int index = 0;
		public UpdateColumnsByVersion(int oldVersion, int index) {
			this.version = oldVersion;
			this.index = index;
		}
		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int newFlag = ReaderHelper.columnsDocGenerate(mContext, ReaderApplication
					.columnServer, siteID, theParentColumnId, version);
				if (newFlag== 0) {//ColumnsDocGenerate方法中返回值状态
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				}
			}
		}		
	}
	
	/**
	 * A Runnable form of UpdateColumnsByVersion that also posts to handlerRefreash, which rebuilds
	 * the tabs and pages.
	 */
	class DownLoadColumnsByVersion implements Runnable {
		private int version = 0;
		private int index = 0;
		public DownLoadColumnsByVersion(int oldVersion, int index) {

			this.version = oldVersion;
			this.index = index;
		}
		@Override
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				int newFlag = ReaderHelper.columnsDocGenerate(mContext, ReaderApplication
					.columnServer, siteID, theParentColumnId, version);
				if (newFlag== 0) {//ColumnsDocGenerate方法中返回值状态
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
					handlerRefreash.sendEmptyMessage(index);
				}
			}
		}		
	}
	
	/**
	 * Pull-to-refresh for one pager page. The result flag picks whether that page's list is
	 * reloaded in onPostExecute.
	 */
	class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		int columnId;
		ListViewOfNews listView;
		int index;
		public NewsListViewPagerRefresh() {
		}
		public NewsListViewPagerRefresh(ListViewOfNews lv,int index) {
			listView = lv;
			this.index = index;
		}
		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			
			int iDownFlag = -1;
			int iSize = params.clone().length;
			if (InfoHelper.checkNetWork(mContext) && iSize > 0) {
				int iColumnId = (int)params.clone()[0].get("columnId");//指定的哪一个栏目
				int iColumnVersion = (int)params.clone()[0].get("columnVersion");
				// columnId is only set when there is a network. Offline the flag stays -1, so
				// onPostExecute only hides the spinner and never reads the unset id.
				columnId = iColumnId;
				Log.i(TAG, "下拉刷新===columnId==="+iColumnId+"columnVersion==="+iColumnVersion);
				Log.i(TAG, "下拉刷新,doInBackground==columnId=="+columnId+",thisColumnIndex=="+thisColumnIndex);
				ReaderApplication.isManualFlush = true;//手动刷新标志
				if (NewLoginActivity.isLogin) {//登录状态下带用户信息生成列表
					iDownFlag = ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, iColumnId, iColumnVersion, 0, 0, 20,
							theParentColumnId, NewLoginActivity.userName, NewLoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
					iDownFlag = ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication
							.columnServer, iColumnId, iColumnVersion, 0, 0, 20,
							theParentColumnId);
				}
			}
			
			int oldVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid,
					theParentColumnId);
			
			new UpdateColumnsByVersion(oldVersion, thisColumnIndex).update();
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			// thisColumnIndex must lie within the reloaded columns, or get throws on the
			// background thread.
			thisColumnTopNum = columns.get(thisColumnIndex).getColumnTopNum();
			try {
				Thread.sleep(1 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return iDownFlag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Called for every flag, so the pull header always resets even when the download
			// failed.
			listView.onRefreshComplete();
			switch (result) {
				case -1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					break;
				case 0:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					setListView(listView,columnId);
					break;
				case 1:
					AndroidReader.progressBarDisplay(false,readApp.thisAttName);
					setListView(listView,columnId);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * addFooterView wraps the real adapter in a HeaderViewListAdapter, so it is unwrapped first.
	 * The result is null when there is no adapter or it is not a NewsAdapter.
	 */
	private NewsAdapter getNewsAdapter(ListViewOfNews lv) {
		ListAdapter listAdapter = lv.getAdapter();
		if (listAdapter instanceof HeaderViewListAdapter) {
			listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
		}
		return listAdapter instanceof NewsAdapter ? (NewsAdapter) listAdapter : null;
	}

	/**
	 * Shows the ListViewOfNews objects of the list given to setLists, keeping a reference to it
	 * and not a copy. Until setLists is called the list is empty, so no pages show.
	 */
	private class MyListPagerAdapter extends PagerAdapter{
	
		private ArrayList<ListViewOfNews> listViews=new ArrayList<ListViewOfNews>();
		public void setLists(ArrayList<ListViewOfNews> viewLists) {
			listViews=viewLists;
		}
		@Override
		public int getCount() {
			return listViews==null?0:listViews.size();
		}
		/**
		 *The method should return true if the value returned from instantiateItem(ViewGroup, int) is the same 
		 *object as the View added to the ViewPager.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page objects are the list views themselves.
			return view==object;
		}
		
		@Override
		public void destroyItem(ViewGroup viewPager, int position, Object object) {
			try {
				// The page object itself is removed, since the position may no longer exist in the
				// list after a rebuild; any exception is caught and logged.
				if (object instanceof View) {
					((ViewPager)viewPager).removeView((View) object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Create the page for the given position.
		 */
		@Override
		public Object instantiateItem(ViewGroup viewPager, int position) {
			// The same ListViewOfNews object is the page each time; destroyItem removes it from
			// the pager, so it can be added again when it is instantiated again.
			Log.i(TAG, "instantiateItem===position==="+position);
			Log.i(TAG, "instantiateItem===thisColumnIndex==="+thisColumnIndex);
			((ViewPager)viewPager).addView(listViews.get(position));//添加到ViewPage布局中
			listViews.get(position).invalidate();
			return listViews.get(position);
		}
		@Override
		public void finishUpdate(View arg0) {			
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {			
		}
		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no saved state of its own.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;//notifyDataSetChanged时重建所有页面
		}
	}
	
	// 设置viewpager的适配器,通过viewpager的焦点判断当前栏目的位置并刷新当前位置的listview
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		/**
		 * This method will be invoked when the current page is scrolled,
		 * either as part of a programmatically initiated smooth scroll or a
		 * user initiated touch scroll.
		 * 
		 * @param position
		 *            Position index of the first page currently being
		 *            displayed. Page position+1 will be visible if
		 *            positionOffset is nonzero
		 * @param positionOffset
		 *            Value from 0 to 1 indicating the offset from the page at
		 *            position.
		 * @param positionOffsetPixels
		 *            Value in pixels indicating the offset from position.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		}

		/**
		 * This method will be invoked when a new page becomes selected.
		 * Animation is not necessarily complete.
		 * 
		 */
		@Override
		public void onPageSelected(int position) {//position页面发生改变
			// position indexes columns, listViews and signs together, so all three must have the
			// same length.
			Log.i(TAG, "页面发生改变,position==="+position);
			mTabBarView.freshAnimalScroll(position);
			thisColumnIndex = position;
			readApp.thisColumnID=columns.get(position).getColumnID();
			
			Log.i(TAG, "页面发生改变,columnId=="+columns.get(position).getColumnID());
			// 第一次进入列表时
			if (!signs[position]) {
				MyAsyncTask getListDataTask = new MyAsyncTask(columns, position);
				getListDataTask.execute(listViews.get(position));
				signs[position] = true;
			} else {
				viewPager.setCurrentItem(position);
				thisColumnTopNum = columns.get(position).getColumnTopNum();
				setListView(listViews.get(position), columns.get(position).getColumnID());
			}
			readApp.thisColumnID=columns.get(position).getColumnID();
		
		}

		/**
		 * Called when the scroll state changes. Useful for discovering when the
		 * user begins dragging, when the pager is automatically settling to the
		 * current page, or when it is fully stopped/idle.
		 * 
		 * @param state
		 *            The new scroll state. 滚动状态
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			// The progress view is hidden once the pager is idle and while dragging.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				progressView.setVisibility(View.INVISIBLE);
			} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				progressView.setVisibility(View.INVISIBLE);
			}
			
		}
		
	}
}
