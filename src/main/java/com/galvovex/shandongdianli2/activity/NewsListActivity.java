/*
 * Shows the sub-columns of one parent column as swipeable pages, each page a ListViewOfNews of
 * article rows. A tab bar, two advert strips and an optional weather title bar follow the selected
 * page. The column list is read from local data for siteID and theParentColumnId and may be
 * narrowed by the custom-column plist; when it is empty it is downloaded on a background thread,
 * and the main handler then builds the pages. Page 0 loads at once and other pages load on first
 * selection through MyAsyncTask, with the status array recording which pages are loaded, while
 * later visits rebuild a page from cached article data. Background threads and tasks write shared
 * fields such as columns, columnVersion, isHashMore and the two single-element paging cursors, and
 * report back through Handlers or onPostExecute on the UI thread. One footer view is shared by
 * every page and moved to whichever page was filled last, and each "more" request fetches 20
 * articles after the last loaded one.
 */
package com.galvovex.shandongdianli2.activity;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.provider.ColumnHelper;
import com.galvovex.shandongdianli2.util.GsonUtils;
import com.galvovex.shandongdianli2.util.WebViewUtil;
import com.galvovex.shandongdianli2.view.AdvertView;
import com.galvovex.shandongdianli2.view.FooterView;
import com.galvovex.shandongdianli2.view.ListViewOfNews;
import com.galvovex.shandongdianli2.view.ListViewOfNews.OnListViewRefreshListener;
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

public class NewsListActivity extends BaseActivity {
	private static final String TAG="NewsListActivity";
	/**
	 * Title-bar widgets are static, so every instance of this activity shares them. They stay null
	 * until initTitleView runs, which happens only when the launching intent asks for it, and a
	 * later instance overwrites them.
	 */
	public static LinearLayout titleBarView = null;
	public static ImageView logoImageView = null;
	public static TextView titleText = null;
	public static View titleProgressView = null;
	public static ImageView titleRefreshBtn = null;
	public static WebView weatherWebView = null;
	public static Button weatherinfo = null;
	public static Button btnBackColumn = null;
	/**
	 * Local file URL of the weather page; weatherTask loads it only after ReaderHelper.Unzip has
	 * run in its onPostExecute.
	 */
	public static String strWeatherHtml = "file:///data/data/com.galvovex.shandongdianli2/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
	private int siteID = 0;//当前报业的id
	/**
	 * initColumnTab copies this into thisColumnID when it is non-zero, then overwrites it with the
	 * selected column's id.
	 */
	private int lastColumnID = 0;//保存切换到主页显示动画之前的columnId
	private int lastColumnIndex = 0;//保存切换到主页显示动画之前的index，主要是获取Column
	private int thisColumnID = 0;//当前报业的某个子栏目ID
	private int thisColumnIndex = 0;//当前栏目索引
	private String thisColumnName = "";//当前栏目名称
	/**
	 * Single-element arrays act as mutable paging cursors that the load methods and the "more"
	 * handlers share by reference. thisLastdocID holds the fileId of the last loaded article and
	 * thisRowNumber holds its index. With 20 loaded rows whose last fileId is 305, they hold 305
	 * and 19, and a new column load resets both to 0.
	 */
	private int[] thisLastdocID = new int[1];
	private int[] thisRowNumber = new int[1];
	/**
	 * Copy of the "hasMore" value from the article map read most recently; it decides whether the
	 * footer stays attached and clickable. A missing map or a missing key counts as false.
	 */
	private boolean isHashMore = false;  
	private ListViewOfNews listView = null;//如果有多个栏目则不使用该对象
	/**
	 * A single footer instance serves all pages. A view can have only one parent, so the
	 * page-loading methods detach it from the other pages before attaching it to the page they
	 * fill.
	 */
	private FooterView footerView = null;
	private NewsAdapter adapter = null;
	private ArrayList<NewsAdapter> adapters = new ArrayList<NewsAdapter>();
	/**
	 * Set by ColumnsAndDocsDownThread only when the network was available. The main handler then
	 * rebuilds all pages and tabs instead of refreshing one list, and clears the flag.
	 */
	private boolean isDownColumns=false;//标示用户是初次下载栏目的栏目数据的
	private View progressView = null;//滚动条
	private View columnView = null;//栏目视图
	private ArrayList<Column> columns = new ArrayList<Column>();//从栏目配置文件读取的所有给定id获取的栏目对象
	private ArrayList<Column> tempColumns = new ArrayList<Column>();//从自定义栏目文件读取的的给定id获取的栏目对象
	private ArrayList<Column> unChosenCustom=new ArrayList<Column>();//从自定义栏目文件读取的没有选中的栏目
	
	
	private ColumnHelper columnHelper = null;//栏目数据操作对象
	private Column currentColumn = null;//已加载过数据的栏目
	/**
	 * Written by getVersionByColumn and ColumnsAndDocsDownThread, and read when a download starts.
	 */
	private int columnVersion = 0;//当前栏目的最大版本号
	private Toast oToast = null;
	/**
	 * Set while the download started in onCreate is running, so onResume does not start a second
	 * one; the main handler clears it.
	 */
	private boolean isCreateDownLoad=false;//标示创建是否下载标题3
	private int theParentColumnId = 0;//标题三中的父id
	private String theParentColumnName ="";
	private int thisColumnTopNum=0;//当前栏目滚图数量
	private AdvertView mAdverView = null;//底部广告条
	private AdvertView mAdverViewTop = null;//顶部广告条
	/**
	 * Index of the column last chosen by a tab click, a slip call or columnClick.
	 */
	private int scrollIndex=0;
	private int columnID=0;
	
	/**
	 * One page per column, in the same order as columns and status. initViewPagerAdapterData only
	 * appends, so callers clear the list before a rebuild. pageAdapter holds this same list
	 * object.
	 */
	private ArrayList<ListViewOfNews> listViews=new ArrayList<ListViewOfNews>();
	private boolean isOnCreate=false;

	
	/**
	 * 重新加载数据
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			// Clearing the flag here lets onResume start a new download again.
			isCreateDownLoad=false;
			if (msg.what != -1) {
				if(isDownColumns){
					// After a first download listViews is still empty, so the pages are built here
					// without clearing it first.
					initViewPagerAdapterData();
					initColumnTab();
					pageAdapter.notifyDataSetChanged();
					isDownColumns=false;
				}else{
					// setListView refills the single listView from cached data, and
					// setProgressBar(false) then shows the current page and the column bar again.
					setListView();	
					setProgressBar(false);
				}
			} else {
				// Failure hides the spinner and shows the network toast. An offline run of
				// ColumnsAndDocsDownThread sends 0 and therefore takes the other branch.
				setProgressBar(false);
				Toast.makeText(mContext, "网络不给力，请退出重试", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
/**
 * Rebuilds tabs and pages after DownLoadColumnsByVersion has reloaded columns. msg.what carries a
 * column index but is not read, and the pager adapter is not notified here.
 */
Handler handlerRefreash = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			mTabBarView.clearTabBarView();
			listViews.clear();
			initViewPagerAdapterData();
			initColumnTab();
		}
	};
	
	
	/**
	 * Moves the pager to page msg.what only when it is a valid column index; for example, with 3
	 * columns a message of 3 or -1 is ignored.
	 */
	Handler showViewHandle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "showViewHandle===msg.what==="+msg.what);
			if(msg.what>=0&&msg.what<columns.size()){
				pageAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(msg.what);
			}
		}
	};

	/**
	 * 初始化ListView中的数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and requestWindowFeature come before setContentView, because Android
		// requires window features to be requested before content is set.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置普通模式全屏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        Log.i(TAG, "NewsListActivity===onCreate");
		setContentView(R.layout.main_news);
		isOnCreate=true;
		// initView must run first because it sets mContext, readApp and the views that every step
		// below uses.
		initView();
		siteID =ReaderApplication.siteid;//得到当前报业的siteid
		// theParentColumnId must be known before the column lookup, because it is an argument of
		// getColumnsByAttId.
		getParentColumnInfo();//获取父栏目信息
		columns =ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
		
		/*判断是否更新过自定义栏目文件，更新过则取自定义栏目，否则取全部栏目*/
		if(!ReaderHelper.isExist){
			//读取自定义栏目文件
			compareToColumn();
		}
		
		// With no local columns, the spinner is shown and the download runs on a background
		// thread. The main handler builds the pages and tabs when it finishes, by which time the
		// pager adapter below is already attached.
		if(columns == null || columns.size() == 0){
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			this.setProgressBar(true);
			isCreateDownLoad=true;
			Thread thread = new Thread(new ColumnsAndDocsDownThread());
			thread.start();
		}else{//如果columns不为空
			Log.i(TAG, "columns不为null");
			// Local columns exist, so the pages are built now. initViewPagerAdapterData needs at
			// least one column because it starts loading page 0.
			initViewPagerAdapterData();//初始化ViewPager中的适配数据
			initColumnTab();
		}
		// The adapter receives the same listViews object, so pages that the handler adds later
		// appear after notifyDataSetChanged.
		pageAdapter=new MyListPagerAdapter();
		pageAdapter.setLists(listViews);
		Log.i(TAG, "MyPageAdapter开始适配数据");
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(0);
		Intent intent=getIntent();
		if (intent!=null) {
			// The weather title bar is built only when the extra "notAgainShowTitleBar" is exactly
			// the string "true".
			String theAgainShowTitleBar=intent.getExtras().getString("notAgainShowTitleBar");
			if("true".equals(theAgainShowTitleBar)){
				initTitleView();
			}
		}
	}

	/**
	 * Inflates a layout with no parent, so the caller decides where it goes and with which
	 * LayoutParams.
	 */
	private View makeView(int layoutID) {
		return View.inflate(this, layoutID, null);
	}
	/**
	 * Makes the title bar visible and fills it with the layout named by the app_title_bar string.
	 * It also sets up the weather WebView, starts the weather and city-list downloads, and wires
	 * the back button and the logo.
	 */
	private void initTitleView() {
		titleBarView = (LinearLayout) findViewById(R.id.title_bar);
		titleBarView.setVisibility(View.VISIBLE);

		// The layout id is looked up by name through InfoHelper, so a string resource decides
		// which layout is used.
		LinearLayout ll = (LinearLayout) makeView(InfoHelper.getLayoutID(mContext, getString(R.string.app_title_bar)));
		// The inflated bar takes the title bar's own width and height parameters.
		titleBarView.addView(ll, new LinearLayout.LayoutParams(titleBarView.getLayoutParams().width, titleBarView.getLayoutParams().height));
		titleRefreshBtn = (ImageView) titleBarView.findViewById(R.id.title_bar_refresh);
		titleProgressView = (View) titleBarView.findViewById(R.id.title_bar_progress_view);
		
		// 市民版的标题栏显示天气的控制
		weatherWebView = (WebView) titleBarView.findViewById(R.id.weatherWebView);
		
		WebSettings webSettings = weatherWebView.getSettings();
		ZoomDensity zoomDensity = WebViewUtil.getWebViewZoomDensity(mContext);
		webSettings.setDefaultZoom(zoomDensity);
		
		// A background colour of 0 is fully transparent, so the title bar shows through the
		// weather page.
		weatherWebView.setBackgroundColor(0);
		weatherWebView.setHorizontalScrollBarEnabled(false);
		weatherWebView.setVerticalScrollBarEnabled(false);
		//天气webview以全视图显示
		weatherWebView.setInitialScale(100);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setTextSize(WebSettings.TextSize.LARGER);
		
		weatherinfo = (Button) titleBarView.findViewById(R.id.weatherinfo);
		dataService = new DataService();

		// onPreExecute runs on the UI thread, doInBackground fetches the weather on a worker
		// thread, and onPostExecute updates the views back on the UI thread. cityName is written
		// in the background and read later by the click listener.
		weatherTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				location = LocationUtil.getLocation(NewsListActivity.this);
			}
			@Override
			protected Void doInBackground(Void... params) {
				String cityCode ;
				// An empty ReaderApplication.cityCode falls back to the cityCodeDefault string
				// resource.
				if(!"".equals(ReaderApplication.cityCode)){
					cityCode = ReaderApplication.cityCode;
				}else{
					cityCode = mContext.getString(R.string.cityCodeDefault);
				}
				cityName = dataService.getNetWeatherInfo(cityCode);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// The weather template is unzipped before strWeatherHtml is loaded, since that URL
				// points into the unpacked files.
				ReaderHelper.Unzip(mContext, FileUtils.getStorePlace(), 1);
				weatherWebView.loadUrl(strWeatherHtml);
				if (titleProgressView != null) {
					titleProgressView.setVisibility(View.GONE);
				}
				// The listener is attached here, so the weather detail screen is reachable only
				// after the first weather fetch has completed.
				weatherinfo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent whdetail = new Intent();
						Bundle data = new Bundle();
						data.putString("city", cityName);
						whdetail.putExtras(data);
						whdetail.setClass(NewsListActivity.this,WeatherDetailActivity.class);
						// Request code 100 is used, but onActivityResult reacts only to 201, so
						// returning from the detail screen changes nothing here.
						startActivityForResult(whdetail,100);
					}
				});
			}
		};
		weatherTask.execute();
		// The city list is fetched and its version recorded only when dataService reports that it
		// is not already at the head version. This runs on its own thread, in parallel with
		// weatherTask.
		Thread cityListThread = new Thread(){
			@Override
			public void run() {
				if (!dataService.isHeadVersion()) {
					dataService.getCityListFromNet();
					dataService.getCityListVersion();
				}
			}};
		cityListThread.start();
	
		titleText = (TextView) titleBarView.findViewById(R.id.title_bar_text);
		logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);
		titleText.setText(readApp.thisAttName);
		// The back button is found by resource name. If getIdentifier throws, nId stays -1; when
		// no view matches, backhome is null and no listener is set.
		int nId = -1;
		try {
			nId = getResources().getIdentifier("backhome", "id", "com.galvovex.shandongdianli2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final ImageView backhome = (ImageView) titleBarView.findViewById(nId);
		if (backhome != null) {
			backhome.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NewsListActivity.this.finish();
				}
			});
		}
			
		// In the third-level column mode the logo is shown and the back-to-columns button is
		// hidden.
		if(readApp.isColumnThree){
			logoImageView.setVisibility(View.VISIBLE);
			btnBackColumn = (Button) titleBarView.findViewById(R.id.btn_back_columns);
			btnBackColumn.setVisibility(View.GONE);
		}
	}

	
	/**
	 * 初始化基础栏目列表数据
	 */
	private void initViewPagerAdapterData() {
		status=new Boolean[columns.size()];
		for(int i=0;i<columns.size();i++){
			status[i]=false;
			// A final copy of i is captured by the refresh listener, so each page refreshes its
			// own column.
			final int index=i;
			ListViewOfNews lv=new ListViewOfNews(mContext);
			lv.setFocusable(true);
			lv.setClipToPadding(false);
			lv.setHeaderDividersEnabled(false);
			lv.setBackgroundResource(R.color.newslist_bg);
			lv.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
			lv.initColumnDateInfo(readerMsg, mContext);
			listViews.add(lv);
			
			// Pull-to-refresh passes a column version of 0 and hands the page itself to
			// NewsListViewPagerRefresh, which refills only that page.
			lv.setonRefreshListener(new OnListViewRefreshListener() {
				@Override
				public void onRefresh() {
					Log.i(TAG, "listview下拉刷新,index==="+index);
					HashMap<String, Integer> currentColumnData=new HashMap<String, Integer>();
					Log.i(TAG, "listview下拉刷新,columnId===" + columns.get(index).getColumnID());
					currentColumnData.put("columnId", columns.get(index).getColumnID());
					currentColumnData.put("columnVersion", 0);
					NewsListViewPagerRefresh mListViewRefresh=new NewsListViewPagerRefresh(lv,index);
					mListViewRefresh.execute(currentColumnData);
				}
			});

		}
		
		// Only page 0 is loaded eagerly; onPageSelected loads the other pages while status shows
		// them unloaded.
		MyAsyncTask getListDataTask = new MyAsyncTask(columns, 0);
		getListDataTask.execute(listViews.get(0));
		status[0]=true;
	}
	
	/**
	 * Narrows columns to the custom selection in webColumn.plist. It gathers the ColumnId of each
	 * entry whose CityCode is the current city or "-1", moves the matching columns into
	 * tempColumns in that id order, and keeps the rest as unChosenCustom. Both lists are then
	 * written as JSON under theParentColumnId/CustomColumn on phone storage. A missing file or an
	 * empty city code leaves columns untouched, and any exception restores the full list.
	 */
	private void compareToColumn(){
		Log.i(TAG,"开始处理customColumn");
		String folderName="FounderReader"+File.separator + "CustomColumn";
	    String fileName="webColumn.plist";
	    File customColumnConfig=FileUtils.getFile(mContext, folderName, fileName,
				FileUtils.getStorePlace());
	    boolean exists=customColumnConfig.exists();
	    
	    try{
	    	if(exists){
	    	    // The start writes it as a dict of arrays (mainPageColumns, leftPageColumns, ...): their entries.
	    	    CustomConfig=new ArrayList<Map<String, Object>>();
	    	    for(Object entries:((Map<String, Object>)Plist.loadObject(customColumnConfig)).values()){
	    	    	CustomConfig.addAll((List<Map<String, Object>>)entries);
	    	    }
	    	    // Without a current city code nothing is filtered, and columns stays as read from
	    	    // ReaderHelper.
	    	    if(SplashActivity.currentCityCode == null || SplashActivity.currentCityCode.equals("")){
	    	    	return;
	    	    }
	    		for(int i=0;i<CustomConfig.size();i++){
	        	   Map<String, Object> configs=CustomConfig.get(i);
	        	   String code=(String)configs.get("CityCode");
	        	   String columnId=(String)configs.get("ColumnId");
	        	   // An entry without CityCode makes this call throw, which lands in the catch
	        	   // below and restores the full column list.
	        	   if(code.equals(SplashActivity.currentCityCode)){
	        		   columnIDs.add(columnId);
	        		   }
	        	   // Entries whose CityCode is "-1" apply to every city.
	        	   if(code.equals("-1")){
	        		   columnIDs.add(columnId);
	        	   }
	           }
	           // Each matching column is removed from columns as it is moved, so the order of
	           // tempColumns follows columnIDs. Example: ids "12","5" over columns 5,7,12 give
	           // tempColumns 12,5 and leave 7 as unchosen. A non-numeric id throws and falls back
	           // to the full list.
	           for(int id=0;id<columnIDs.size();id++){
	        	   String columnID=columnIDs.get(id);
	        	   for(int index=0;index<columns.size();index++){
	        		   if(Integer.parseInt(columnID)==columns.get(index).getColumnID()){
	        			   tempColumns.add(columns.get(index));
	        			   columns.remove(index);
	        		   } 
	        	   }
	           }
	    	   // unChosenCustom takes the same list object, which by now holds only the unmatched
	    	   // columns.
	    	   unChosenCustom=columns;//inactiveColumn
	    	   columns=tempColumns;
	    	   if(unChosenCustom!=null&& unChosenCustom.size()>0){
				   String under=GsonUtils.arrayList2String(unChosenCustom);
				   Log.i(TAG, "under==="+under);
				   // No file is written for an empty list.
				   FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "unChosenColumn", under.getBytes(),FileUtils.STORE_PLACE_PHONE);
			   }
	    	   if(columns!=null && columns.size()>0){
	    		   String above=GsonUtils.arrayList2String(columns);
	    		   Log.i(TAG, "above==="+above);
	    		   FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "chosenColumn", above.getBytes(),FileUtils.STORE_PLACE_PHONE);
	    	   }
	    	}
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
		}
	}	

	/**
	 * When CustomColumn reports an edit, the flag is cleared first so the rebuild happens once per
	 * edit, and the columns are reread. Then either the pages are rebuilt or, with no columns
	 * left, the old list is cleared and a download may start. Without an edit, only the current
	 * adapter is notified.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "NewsListActivity===onResume");
		MobclickAgent.onResume(this);
		readApp.isAdContiune = true;
		if(CustomColumn.isEnterCustom){
			Log.i(TAG, "用户修改过栏目");
			CustomColumn.isEnterCustom = false;
			columns =ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
			if(columns!=null&&columns.size()>0){
				Log.i(TAG,"NewsListActivity==onResume==columns.size=="+columns.size());
				for(int index=0;index<columns.size();index++){
					Log.i(TAG, "NewsListOnResume读取自定义栏目文件,"+index+"=="+columns.get(index).toString());
				}
				ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, theParentColumnId);
				updateData();
				Log.i(TAG, "OnResume===thisColumnIndex==="+thisColumnIndex);
				// initColumnTab inside updateData resets thisColumnIndex to 0, so the column id
				// and both adverts set here belong to the first column.
				readApp.thisColumnID = columns.get(thisColumnIndex).getColumnID();
				mAdverView.showAdInfoByColumnId(instance, columns.get(thisColumnIndex).getColumnID(),1,false);
				mAdverViewTop.showAdInfoByColumnId(instance, columns.get(thisColumnIndex).getColumnID(),0,false);
			}else{//如果全部取消订阅栏目
				// All subscribed columns were removed, so the tabs and the single-list state are
				// cleared before the columns are read a second time.
				mTabBarView.clearTabBarView();
				AndroidReader.progressBarDisplay(true, readApp.thisAttName);
				this.setProgressBar(true);
				if (adapter != null) {
					adapter.setClear();
					adapter.notifyDataSetChanged();
				}
				if (footerView != null && listView != null) {
					listView.removeFooterView(footerView);
				}
				columns =ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				
				if(columns==null || columns.size()==0){
					Log.i(TAG, "onResume中取二次以后column为null");
					if (InfoHelper.checkNetWork(mContext)) {
						// isCreateDownLoad stops a second download while the one started in
						// onCreate is still running.
						if (!isCreateDownLoad) {
							Thread thread = new Thread(new ColumnsAndDocsDownThread());
							thread.start();
						}
					}else {
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				}else{
					Log.i(TAG, "onResume中连续取了二次以后column有值");
					// The second read returned columns, so the pages are rebuilt from scratch;
					// listViews is cleared first because initViewPagerAdapterData only appends.
					listViews.clear();
					initViewPagerAdapterData();//初始化ViewPager中的适配数据
					initColumnTab();
					if(pageAdapter!=null){
						pageAdapter.notifyDataSetChanged();
					}
				}
			}
		}else{
			Log.i(TAG, "用户没有修改过栏目,thisColumnIndex=="+thisColumnIndex);
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * The order of steps matters. The adapter first gets the emptied list and is notified, so the
	 * pager drops every old page. Then the cached article data is cleared, new pages are built,
	 * and the adapter is notified again before the tabs are rebuilt.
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
		Log.i(TAG, "NewsListActivity===onPause");
		// Adverts pause while the activity is not in front; onResume sets the flag back to true.
		readApp.isAdContiune = false;
		MobclickAgent.onPause(this);
		// A pending toast is cancelled so that it does not stay on screen after the activity
		// leaves the front.
		if (oToast != null) {
			oToast.cancel();
		}
	}

	/**
	 * 初始化视图组件
	 */
	private void initView() {
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);
		readerMsg = this.getSharedPreferences("readerMsg", MODE_PRIVATE);
		readApp.isAdContiune = true;

		mTabBarView = (TabBarView) findViewById(R.id.main_column);
		columnView = findViewById(R.id.main_column);
		progressView = findViewById(R.id.progressinner);
		// The footer is built once here and reused by every page.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);

		mAdverView = (AdvertView) findViewById(R.id.advert_view);
		mAdverViewTop = (AdvertView) findViewById(R.id.advert_view_top);
		
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private ViewPager viewPager;  	//页卡内容
	/**
	 * Per-page flag telling whether MyAsyncTask has already loaded that page.
	 * initViewPagerAdapterData recreates it all false, so its length matches columns as of the
	 * last rebuild.
	 */
	private Boolean[] status;

	
	/**
	 * Clamps index into the column range before moving the pager: with 5 columns, -2 becomes 0 and
	 * 7 becomes 4. Nothing happens when there are no columns.
	 */
	private void initColumnList(int index){
		if(this.columns!=null&&this.columns.size()!=0){
			if(index<0){
				index=0;
			}else if(index>=this.columns.size()){
				index=this.columns.size()-1;
			}
			viewPager.setCurrentItem(index);
		}
	}
	
	/**
	 * 初始化栏目列表
	 */
	private void initColumnTab(){
		lastColumnIndex=0;//编辑完成后应该直接到新闻栏目第一栏
		if(columns!=null&&columns.size()!=0){
			if(lastColumnID!=0){
				this.thisColumnID = lastColumnID;
			}else{
				currentColumn=columns.get(0);
				this.thisColumnID = currentColumn.getColumnID();
			}
			if(lastColumnIndex>=columns.size()){
				thisColumnIndex=columns.size()-1;
				currentColumn=columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}else{
				thisColumnIndex=lastColumnIndex;
				currentColumn=columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}
			// 栏目点击后的回调
			mTabBarView.setTabBar(mContext, columns,thisColumnIndex, theParentColumnId, new ColumnCallBack(){
					public void callBack(int index) {
						Log.i(TAG,"initColumnTab,点击栏目,index==="+index);
						scrollIndex=index;	
						thisColumnIndex=index;
						viewPager.setCurrentItem(index);
						readApp.thisColumnID=columns.get(index).getColumnID();
						mAdverView.showAdInfoByColumnId(instance, columns.get(index).getColumnID(),1,false);
						mAdverViewTop.showAdInfoByColumnId(instance, columns.get(index).getColumnID(),0,false);
					}
			});
		}
		
		// A single column needs no tab bar, so the bar is hidden; setProgressBar applies the same
		// rule to columnView.
		if (columns!=null && columns.size()==1) {
			mTabBarView.setVisibility(View.GONE);
		}else {
			mTabBarView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 栏目点击后，调用该方法
	 * @param columns
	 */
	
	private void columnClick(ArrayList<Column> columns, final int index){
		if(columns != null){	
			currentColumn=columns.get(index);
			thisColumnID=columns.get(index).getColumnID();
			thisColumnName = columns.get(index).getColumnName();
			thisColumnTopNum=columns.get(index).getColumnTopNum();
			thisColumnIndex=index;
			scrollIndex=index;
			readApp.thisColumnID=thisColumnID;
			readApp.thisColumnName=thisColumnName;
			Log.i(TAG,"点击了"+thisColumnName+"栏目==index=="+index+",栏目id==="+thisColumnID);
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// The event tag joins the parent id and the column index, so parent 3 and index 2 give
			// "3-2".
			String tag = this.theParentColumnId + "-" + this.thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick", tag);
			listView.setColumnIndex(scrollIndex);
			listView.setColumns(columns);
			listView.setDateByColumnId(thisColumnID);
			setListView();
			// The version must be read before the thread is built, because DocsDownThread copies
			// columnVersion in its constructor.
			getVersionByColumn(this.currentColumn);
			Thread thread = new Thread(new DocsDownThread(this.thisColumnID,this.columnVersion));
			thread.start();
		}
	}
	

	/**
	 * 根据栏目获取最大栏目的version
	 * @param column
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column columnInfo = columnHelper.select(column);
			if (columnInfo != null) {
				columnVersion = columnInfo.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}		
	}
	
	/**
	 * 更新栏目版本号
	 * @param column
	 */
	public synchronized void updateColumnVersion(Column column, int iVersion) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, iVersion);
			columnHelper.close();
		}
	}
	
	/**
	 * 获取标题三父栏目的id
	 */
	private void getParentColumnInfo() {
		if(readApp.isColumnThree){
			Intent intent=getIntent();
			if(intent!=null){
				Bundle bundle=intent.getExtras();
				theParentColumnId = bundle.getInt("parentColumnId",0);
				theParentColumnName = bundle.getString("parentColumnName");
			}			
		}else{
			Intent intent=getIntent();
			if(intent!=null){
				Bundle bundle=intent.getExtras();
				theParentColumnId=bundle.containsKey("thisAttID")?Integer.parseInt(bundle.getString("thisAttID")):0;
			}
		}
	}
	
	/**
	 * 初始化新闻列表
	 */
	private void setListView() {
		if (listView == null) {
			return;
		}
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(this.mContext, this.thisColumnID, 0, 20, FileUtils.getStorePlace(), this.theParentColumnId);
		if (map != null) {
			// The version from the map, or 0 when there is no map, is stored for currentColumn.
			updateColumnVersion(this.currentColumn, MapUtils.getInteger(map, "version"));
		} else {
			updateColumnVersion(this.currentColumn, 0);
		}
		if(map != null){	
			if (map.containsKey("hasMore")) {
				isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
			} else isHashMore = false;
		}else isHashMore = false;
		DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(map),this.theParentColumnId);
		ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, this.theParentColumnId);
		DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, this.theParentColumnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
		// The cursors point at the last row: 20 rows whose last fileId is 305 set thisRowNumber to
		// 19 and thisLastdocID to 305. An empty list hides the list and shows the spinner instead.
		if (dataList != null && readApp.currentCounter > 0) {
			thisRowNumber[0] = readApp.currentCounter -1;
			HashMap<String, String> lastItem = dataList.get(thisRowNumber[0]);
			if (lastItem != null && lastItem.containsKey("fileId")) {
				thisLastdocID[0] = Integer.parseInt(lastItem.get("fileId").toString());
			}
		} else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		
		listView.setCacheColorHint(0);
		ArrayList<HashMap<String, String>> dataLists = DataAdapterFactory.getDataList(instance, this.theParentColumnId);
		Log.i(TAG, "dataLists.size===="+dataLists.size());
		adapter = new NewsAdapter(this,DataAdapterFactory.getDataList(instance, this.theParentColumnId), this.theParentColumnId,this.theParentColumnName, this.thisColumnTopNum,thisColumnID);		
		// The footer is added only when the list does not already have exactly one footer, so
		// repeated refills do not stack footers.
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}
		listView.setAdapter(adapter);
		adapter.setData(DataAdapterFactory.getDataList(instance, this.theParentColumnId));
		adapter.notifyDataSetChanged();
		// When more articles exist, a click on the footer loads the next page; otherwise the
		// footer is removed.
		if (isHashMore) {
			footerView.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					getNextData();
				}
			});
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
	}
	
	/**
	 * Loads the next 20 articles of thisColumnID after thisLastdocID. A worker thread downloads
	 * them, with the login credentials when logged in, and then reads the local map. The handler
	 * then appends the new items, on the UI thread, to the list stored under theParentColumnId.
	 */
	private void getNextData() {
		ReaderApplication.isManualFlush=true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		// The Handler is created here on the UI thread, so handleMessage updates the views on that
		// thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setProgressBar(false);
				HashMap<String, Object> moreMap = (HashMap<String, Object>)message.obj;
				if (moreMap != null) {
					if (moreMap.containsKey("hasMore")) {
						isHashMore = new Boolean(String.valueOf(moreMap.get("hasMore")));
					} else isHashMore = false;
				} else isHashMore = false;
				ArrayList<HashMap<String, String>> currentList = DataAdapterFactory.getDataList(instance, theParentColumnId);
				int moreCounter = ReaderHelper.getColumnArticalsCount(moreMap);
				// A count of 0 leaves the list and the cursors unchanged, but the adapter and the
				// footer are still refreshed.
				if (moreCounter > 0) {
					ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticalsList(moreMap);
					if(moreList != null && currentList != null){
						currentList.addAll(moreList);
						DataAdapterFactory.setDataList(instance, currentList,theParentColumnId);		
						DataAdapterFactory.setCurrentCounter(instance, currentList.size());
					}		
					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
					// The cursors move to the new last row: 20 old plus 20 new rows give
					// thisRowNumber 39 and take thisLastdocID from the 20th new item.
					thisRowNumber[0] = readApp.currentCounter -1;
					thisLastdocID[0] = Integer.parseInt(moreList.get(moreCounter-1).get("fileId"));
				}	
				adapter.setData(currentList);
				adapter.notifyDataSetChanged();
				// The footer stays only while the latest map reports more articles.
				if (!isHashMore) {
					listView.removeFooterView(footerView);
				} else {
					if (listView.getFooterViewsCount() != 1) {
						listView.addFooterView(footerView);
					}
				}
			}
		};
		new Thread () {
			public void run() {
				if (NewLoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, thisColumnID, columnVersion, thisLastdocID[0], thisRowNumber[0], 20, theParentColumnId,NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, thisColumnID, columnVersion, thisLastdocID[0], thisRowNumber[0], 20, theParentColumnId);
				}
			// The local read starts from thisLastdocID, the same cursor that was sent with the
			// download.
			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, thisColumnID, thisLastdocID[0], 20, FileUtils.getStorePlace(), theParentColumnId);
			Message message = handler.obtainMessage(0, map);
			handler.sendMessage(message);
			}
		}.start();
	}
		
	/**
	 * Paged form of getNextData for ViewPager pages, with the same flow. The data is stored under
	 * columnId, the given adapter is refreshed, and the footer is toggled on the page at
	 * thisColumnIndex. Both callers pass the activity's own cursor arrays, so updates made here
	 * are seen by later loads.
	 */
	private void getNextData(final NewsAdapter adapter, final int columnId, final int[] thisLastdocID, final int[] thisRowNumber) {
		ReaderApplication.isManualFlush=true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setProgressBar(false);
				
				
				HashMap<String, Object> moreMap = (HashMap<String, Object>)message.obj;
				if (moreMap != null) {
					if (moreMap.containsKey("hasMore")) {
						isHashMore = new Boolean(String.valueOf(moreMap.get("hasMore")));
					} else isHashMore = false;
				} else isHashMore = false;
				ArrayList<HashMap<String, String>> currentList = DataAdapterFactory.getDataList(instance, columnId);
				int moreCounter = ReaderHelper.getColumnArticalsCount(moreMap);
				if (moreCounter > 0) {
					ArrayList<HashMap<String, String>> moreList = ReaderHelper.getColumnArticalsList(moreMap);
					if(moreList != null && currentList != null){
						currentList.addAll(moreList);
						DataAdapterFactory.setDataList(instance, currentList,columnId);		
						DataAdapterFactory.setCurrentCounter(instance, currentList.size());
					}		
					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
					thisRowNumber[0] = readApp.currentCounter -1;
					thisLastdocID[0] = Integer.parseInt(moreList.get(moreCounter-1).get("fileId"));
				}	
				adapter.setData(currentList);
				adapter.notifyDataSetChanged();
				if (!isHashMore) {
					// The footer is removed from or added to the page at thisColumnIndex, which is
					// the page selected when the response arrives.
					listViews.get(thisColumnIndex).removeFooterView(footerView);
				} else {
					if (listViews.get(thisColumnIndex).getFooterViewsCount() != 1) {
						listViews.get(thisColumnIndex).addFooterView(footerView);
					}
				}
			}
		};
		new Thread () {
			public void run() {
				if (NewLoginActivity.isLogin) {
					// columnVersion is read when the thread runs, so it holds the value from the
					// latest getVersionByColumn.
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnId, columnVersion, thisLastdocID[0], thisRowNumber[0], 20, theParentColumnId,NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				} else {
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnId, columnVersion, thisLastdocID[0], thisRowNumber[0], 20, theParentColumnId);
				}
			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, columnId, thisLastdocID[0], 20, FileUtils.getStorePlace(), theParentColumnId);
			Message message = handler.obtainMessage(0, map);
			handler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * true hides the current page and the column bar and shows the spinner. false reverses this
	 * but keeps the column bar hidden when there is only one column. With no pages, only the bar
	 * and the spinner change.
	 */
	private void setProgressBar(boolean doing) {
		if (doing) {
			if(listViews!=null && listViews.size()>0){
				listViews.get(thisColumnIndex).setVisibility(View.GONE);
			}
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			if(listViews!=null && listViews.size()>0){
				listViews.get(thisColumnIndex).setVisibility(View.VISIBLE);
			}
			if (columns!=null && columns.size()==1) {
				Log.i(TAG, "onCreate===columns只有一个栏目");
				columnView.setVisibility(View.GONE);
			}else {
				columnView.setVisibility(View.VISIBLE);
			}
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 201 refreshes the current adapter.
		if (201 == requestCode) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		readApp.isAdContiune = false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "NewsListActivity===onStart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "NewsListActivity===onStop");
	}
	
	


	/**
	 * Downloads the column list from version 0 and, when columns exist, the first 20 articles of
	 * the first column. It reports to handler with 1 on success, -1 when no columns came back, or
	 * 0 with no network. It writes columns, currentColumn and columnVersion from this worker
	 * thread.
	 */
	class ColumnsAndDocsDownThread implements Runnable {
		public void run() {
			int flag = 0;
			if (InfoHelper.checkNetWork(mContext)) {
				int oldVersion = 0;
				ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, readApp.siteid, theParentColumnId, oldVersion);
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				Log.i(TAG, "ColumnsAndDocsDownThread===columns==="+columns);
				if(columns != null && columns.size() != 0){
					currentColumn = columns.get(0);
					int columnID = currentColumn.getColumnID();
					columnVersion = 0;
					if(NewLoginActivity.isLogin){
						ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, columnVersion, 0, 0, 20, theParentColumnId,NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
					}else{
						ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, columnVersion, 0, 0, 20, theParentColumnId);
					}
					flag = 1;
				}else{
					flag = -1;
				}
				isDownColumns=true;
			}				
			handler.sendEmptyMessage(flag);
		}
	}
	
	/**
	 * Downloads the first 20 articles of one column and always sends -2, which the main handler
	 * treats as success.
	 */
	class DocsDownThread implements Runnable {
		private int columnID=0;
		private int columnVersion=0;
		public DocsDownThread(int columnID,int columnVersion) {
			this.columnID=columnID;
			this.columnVersion=columnVersion;
		}
		@Override
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				// When logged in, the download uses ReaderApplication.columnVersion rather than
				// the version given to the constructor.
				if(NewLoginActivity.isLogin){
					Log.e("KKKKKKKKKKKKKK", "登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, ReaderApplication.columnVersion, 0, 0, 20, theParentColumnId,NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnID, columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			handler.sendEmptyMessage(-2);
		}
	}

	/**
	 * Fetches columns from the given version. When columnsDocGenerate returns 0, it rereads
	 * columns and asks handlerRefreash to rebuild the tabs and pages; otherwise nothing is sent.
	 */
	class DownLoadColumnsByVersion implements Runnable {
		private int version = 0;
		private int index=0;
		public DownLoadColumnsByVersion(int oldVersion,int index) {
			this.version = oldVersion;
			this.index=index;
		}
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				int newFlag = ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, siteID, theParentColumnId, version);
				if (newFlag == 0){
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
					handlerRefreash.sendEmptyMessage(this.index);
				}
			}
		}
	}
	
	/**
	 * Synchronous form of DownLoadColumnsByVersion with no UI step; it is called from
	 * doInBackground, so its work stays off the UI thread.
	 */
	class UpdateColumnsByVersion {
		private int version = 0;
		private int index=0;
		public UpdateColumnsByVersion(int oldVersion,int index) {
			this.version = oldVersion;
			this.index=index;
		}
		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int newFlag = ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, siteID, theParentColumnId, version);
				if (newFlag == 0){
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
				}
			}
		}
	}
	
	/**
	 * Pull-to-refresh for the single listView. It downloads the column's first 20 articles,
	 * refreshes the column list from its stored version and waits one second. It returns the
	 * download flag, or -1 when offline or called without parameters.
	 */
	class NewsListViewRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		
		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int iDownFlag = -1;
			int iSize = params.length;
			if (InfoHelper.checkNetWork(mContext) && iSize > 0) {
				int iColumnId = params[0].get("columnId");
				int iColumnVersion = params[0].get("columnVersion");
				
				if (NewLoginActivity.isLogin) {
					iDownFlag =  ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, iColumnId, iColumnVersion, 0, 0, 20, theParentColumnId,NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else {
					iDownFlag =  ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, iColumnId, iColumnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			int oldVersion = ReaderHelper.getColumnVersionByType(mContext,
					ReaderApplication.siteid, theParentColumnId );
			new UpdateColumnsByVersion(oldVersion,thisColumnIndex).update();
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
			// The top-image count of the selected column is reread, because the column list may
			// have changed.
			thisColumnTopNum=columns.get(thisColumnIndex).getColumnTopNum();
			try {
				Thread.sleep(1000);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			return iDownFlag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();// 刷新完成
			// Flags 0 and 1 refill the list, -1 only hides the title progress, and any other value
			// leaves the progress shown.
			switch (result) {
			case -1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			case 0:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView();
				break;
			case 1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Pull-to-refresh for one pager page. The page and its index come from the two-argument
	 * constructor, and the downloaded column id is kept in columnId. On 0 or 1 only that page is
	 * refilled, through setListView(listView, columnId). Tasks must be built with the two-argument
	 * constructor, since onPostExecute uses listView.
	 */
	class NewsListViewPagerRefresh extends AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		
		int columnId;
		ListViewOfNews listView;
		int index;
		public NewsListViewPagerRefresh() {}
		
		public NewsListViewPagerRefresh(ListViewOfNews lv,int position) {
			listView=lv;
			index=position;
		}
		
		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int iDownFlag = -1;
			int iSize = params.length;
			if (InfoHelper.checkNetWork(mContext) && iSize > 0) {
				int iColumnId = params[0].get("columnId");
				// columnId is set only when the network is up; otherwise the task returns -1 and
				// onPostExecute does not use it.
				columnId=iColumnId;
				int iColumnVersion = params[0].get("columnVersion");
				Log.i(TAG, "下拉刷新===columnId==="+iColumnId+"columnVersion==="+iColumnVersion);
				Log.i(TAG, "下拉刷新,doInBackground==columnId=="+columnId+",thisColumnIndex=="+thisColumnIndex);
				if (NewLoginActivity.isLogin) {
					iDownFlag =  ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, iColumnId, iColumnVersion, 0, 0, 20, theParentColumnId,NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else {
					iDownFlag =  ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, iColumnId, iColumnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			int oldVersion = ReaderHelper.getColumnVersionByType(mContext,
					ReaderApplication.siteid, theParentColumnId );
			new UpdateColumnsByVersion(oldVersion,thisColumnIndex).update();
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
			thisColumnTopNum=columns.get(thisColumnIndex).getColumnTopNum();
			try {
				Thread.sleep(1000);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			return iDownFlag;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();// 刷新完成
			switch (result) {
			case -1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			case 0:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView,columnId);
				break;
			case 1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView,columnId);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Linear search that returns the first column with columnId, or null when none matches or
	 * columns is null.
	 */
	private Column findColumnById(int columnId) {
		if (columns != null) {
			for (Column column : columns) {
				if (column.getColumnID() == columnId) {
					return column;
				}
			}
		}
		return null;
	}

	/**
	 * Refills one pager page from the locally stored articles of columnId, starting at document 0
	 * with 20 rows. It stores the rows under columnId in DataAdapterFactory and moves the shared
	 * footer to this page. The cursors and isHashMore are shared fields, so afterwards they
	 * describe this page.
	 */
	private void setListView(ListViewOfNews listView,int columnId) {
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(), theParentColumnId);
		if (map != null) {
			// The version is stored for the column with columnId.
			updateColumnVersion(findColumnById(columnId), MapUtils.getInteger(map, "version"));
		} else {
			updateColumnVersion(findColumnById(columnId), 0);
		}
		if(map != null){	
			if (map.containsKey("hasMore")) {
				isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
			} else isHashMore = false;
		}else isHashMore = false;
		DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(map),columnId);
		ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, columnId);
		DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, columnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
		if (dataList != null && readApp.currentCounter > 0) {
			thisRowNumber[0] = readApp.currentCounter -1;
			HashMap<String, String> lastItem = dataList.get(thisRowNumber[0]);
			if (lastItem != null && lastItem.containsKey("fileId")) {
				thisLastdocID[0] = Integer.parseInt(lastItem.get("fileId").toString());
			}
		} else {
			// An empty column hides this page and shows the spinner.
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}
		
		listView.setCacheColorHint(0);
		ArrayList<HashMap<String, String>> dataLists = DataAdapterFactory.getDataList(instance, columnId);
		final NewsAdapter RefreshAdapter = new NewsAdapter(this,DataAdapterFactory.getDataList(instance, columnId), this.theParentColumnId,this.theParentColumnName, this.thisColumnTopNum,columnId);		
		// The one footer view can stand in one list only, so it leaves the other pages.
		for (ListViewOfNews other : listViews) {
			if (other != listView) {
				other.removeFooterView(footerView);
			}
		}
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}
		if(RefreshAdapter != null){
			listView.setAdapter(RefreshAdapter);
		}
		RefreshAdapter.setData(DataAdapterFactory.getDataList(instance, columnId));
		RefreshAdapter.notifyDataSetChanged();
		if (isHashMore) {
			// The click handler captures this page's adapter and column, so the shared footer
			// loads more rows for whichever page was filled last.
			footerView.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					getNextData(RefreshAdapter, columnId, thisLastdocID, thisRowNumber);
				}
			});
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
	}

	
	/**
	 * Column ids chosen by compareToColumn; as a field, it keeps its entries across calls.
	 */
	private ArrayList<String> columnIDs=new ArrayList<String>();
	/**
	 * Flattened entries from all arrays in the custom-column plist.
	 */
	private List<Map<String, Object>> CustomConfig;
	/**
	 * Set by weatherTask before the weather fetch.
	 */
	Location location = null;
	private String cityName;
	private DataService dataService;
	private AsyncTask<Void, Void, Void> weatherTask;
	private Point start_point;
	private Point current_point;
	private GestureDetector mGestureDetector;
	private HorizontalScrollView mHorizontalScrollView;
	
	/**
	 * Moves the single list to the column after index and scrolls the tab bar. index must be below
	 * columns.size()-1, or columns.get throws.
	 */
	public void slipToLeft(ArrayList<Column> columns, int index){
		columnClick(columns, index+1);
		mTabBarView.freshAnimalScroll(index+1);
		scrollIndex=index+1;
	}
	
	/**
	 * Moves to the column before index and scrolls the tab bar; index must be at least 1.
	 */
	public void slipToRight(ArrayList<Column> columns, int index){
		columnClick(columns, index-1);
		mTabBarView.freshAnimalScroll(index-1);
		scrollIndex=index-1;
	}
	
	
	/**
	 * Latest article list handed to the adapter built in MyAsyncTask.onPostExecute.
	 */
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String,String>>();
	/**
	 * Loads one page. onPreExecute makes columnList[index] the current column on the UI thread,
	 * and doInBackground downloads the column's first 20 articles and stores them in
	 * DataAdapterFactory under its id. onPostExecute attaches a new adapter and the shared footer
	 * to the page passed to execute. It also assigns the activity's adapter field, so later
	 * onResume calls refresh this page.
	 */
	private class MyAsyncTask extends AsyncTask<ListViewOfNews,Void,ListViewOfNews> {
		ArrayList<Column> columnList;
		boolean isTrue;
		int columnId;
		int index=0;
		public MyAsyncTask(ArrayList<Column> columnList,int index){
			this.columnList = columnList;
			this.index = index;
			isTrue = false;
		}

		 @Override  
	     protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			progressView.setVisibility(View.VISIBLE);
			currentColumn=columnList.get(index);
			columnId=columnList.get(index).getColumnID();
			thisColumnName= columnList.get(index).getColumnName();
			thisColumnTopNum=columnList.get(index).getColumnTopNum();
			readApp.thisColumnID=columnId;
			readApp.thisColumnName = thisColumnName;
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnName==="+readApp.thisColumnName);
			Log.i(TAG, "MyAsyncTask===readApp.thisColumnID==="+readApp.thisColumnID);
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// For pages after the first, onPageSelected sets thisColumnIndex before execute, so
			// the tag names that page.
			String tag = theParentColumnId+ "-" + thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick", tag);
	     }  
		@Override
		protected ListViewOfNews doInBackground(ListViewOfNews... params) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			params[0].setDateByColumnId(columnId);
			if (InfoHelper.checkNetWork(mContext)) {
				if(NewLoginActivity.isLogin){
					Log.e("KKKKKKKKKKKKKK", "登陆22222222222222222222222222222");
					// As in DocsDownThread, the logged-in path uses
					// ReaderApplication.columnVersion and the other path uses the activity's
					// columnVersion.
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnId, ReaderApplication.columnVersion, 0, 0, 20, theParentColumnId,NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, columnId, columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			
			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, columnId, 0, 20, FileUtils.getStorePlace(), theParentColumnId);
			if (map != null) {
				updateColumnVersion(currentColumn, MapUtils.getInteger(map, "version"));
			} else {
				updateColumnVersion(currentColumn, 0);
			}
			if(map != null){	
				if (map.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
				} else isHashMore = false;
			}else isHashMore = false;
			DataAdapterFactory.setDataList(instance, ReaderHelper.getColumnArticalsList(map),columnId);
			ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, columnId);
			DataAdapterFactory.setCurrentCounter(instance, DataAdapterFactory.getDataList(instance, columnId).size());
			readApp.currentCounter = DataAdapterFactory.getCurrentCounter(instance);
			// When there are rows, the cursors point at the last one; unlike setListView, an empty
			// result does not hide the page here.
			if (dataList != null && readApp.currentCounter > 0) {
				thisRowNumber[0] = readApp.currentCounter -1;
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
			// At most one footer is added to the page.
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
			dataLists = DataAdapterFactory.getDataList(instance, columnId);
			adapter = new NewsAdapter(NewsListActivity.this,dataLists, theParentColumnId,theParentColumnName, thisColumnTopNum,columnId);		
			if(adapter != null){
				result.setAdapter(adapter);
			}
			adapter.setData(DataAdapterFactory.getDataList(instance, columnId));
			adapter.notifyDataSetChanged();
			
			if (isHashMore) {
				footerView.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						// The footer click captures this task's column id and adapter.
						getNextData(adapter, columnId, thisLastdocID, thisRowNumber);
					}
				});
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
			} else {
				result.removeFooterView(footerView);
			}
	        //读取当前栏目的版本号
			getVersionByColumn(currentColumn);
			progressView.setVisibility(View.INVISIBLE);
			readApp.thisColumnID = columnId;
	    }
	}
	
	
	private MyListPagerAdapter pageAdapter;
	
	/**
	 * Serves the pages of listViews, where each page is the list view itself. After setLists it
	 * shares the activity's list object. Because getItemPosition returns POSITION_NONE, every
	 * notifyDataSetChanged destroys and re-creates all pages, so cleared or rebuilt lists show up
	 * at once.
	 */
	private class MyListPagerAdapter extends PagerAdapter {
		private ArrayList<ListViewOfNews> listViews = new ArrayList<ListViewOfNews>();

		public void setLists(ArrayList<ListViewOfNews> listViews) {
			this.listViews = listViews;
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return (listViews == null) ? 0 : listViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page object returned by instantiateItem is the view itself, so identity decides.
			return arg0 == arg1;
		}
		
		@Override
        public void destroyItem(ViewGroup viewPager, int position, Object object) {
			try {
				// The page object itself is removed, so old pages are detached even after the
				// activity cleared or refilled listViews. Any error is caught and only logged.
				if (object instanceof View) {
					((ViewPager) viewPager).removeView((View) object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
        }
		
		@Override
        public Object instantiateItem(ViewGroup viewPager, int position) {
			Log.i(TAG, "instantiateItem===position==="+position);
    		Log.i(TAG, "instantiateItem===thisColumnIndex==="+thisColumnIndex);
			((ViewPager) viewPager).addView(listViews.get(position));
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
			// No pager state is saved, and restoreState ignores whatever it receives.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
	
	
	/**
	 * Keeps the tabs, the adverts and the page data in step with swipes.
	 */
	private class MyOnPageChangeListener implements OnPageChangeListener{
		public void onPageScrollStateChanged(int state) {
			// The progress view is hidden once the pager is idle and while the user drags.
			if(state == ViewPager.SCROLL_STATE_IDLE){
				progressView.setVisibility(View.INVISIBLE);
			}else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				progressView.setVisibility(View.INVISIBLE);
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * On a first visit, MyAsyncTask loads the page and marks it in status; on later visits the
		 * page is refilled from cached data without a download. Example: after swiping from page 0
		 * to page 1 and back, page 1 has been downloaded once and page 0 is rebuilt from cache.
		 */
		public void onPageSelected(int position) {
			Log.i(TAG, "页面发生改变,position==="+position);
			mTabBarView.freshAnimalScroll(position);
			thisColumnIndex = position;
			// position indexes columns, status and listViews together, so all three must still
			// match here.
			readApp.thisColumnID=columns.get(position).getColumnID();
			Log.i(TAG, "页面发生改变,columnId=="+columns.get(position).getColumnID());
				if(!status[position]){
					MyAsyncTask getListDataTask = new MyAsyncTask(columns, position);
					getListDataTask.execute(listViews.get(position));
					status[position]=true;
				}else{
					viewPager.setCurrentItem(position);
					setListView(listViews.get(position),columns.get(position).getColumnID());
				}
				readApp.thisColumnID = columns.get(position).getColumnID();
				mAdverView.showAdInfoByColumnId(instance, columns.get(position).getColumnID(),1,false);
				mAdverViewTop.showAdInfoByColumnId(instance, columns.get(position).getColumnID(),0,false);
			}
			
		}
	
}
