/*
 * Shows the child columns of one parent column as a grid or a single-column list and, for the
 * squared layouts, a headline article list under it. onCreateView reads the parent column from the
 * arguments and starts MyColumnVersionTask, which compares the local and server column versions
 * and loads the columns. It then builds the grid with initlLocalGride and hands off to
 * MyColumnVersionTask1, which fetches the first column's articles before setTopView binds them.
 * Worker threads download in the background and report through handler and handlerRefreash, which
 * rebuild the grid, tabs or list on the main thread. Columns, the current column and the paging
 * cursor are instance fields shared by those threads and handlers.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.AndroidReader;
import com.galvovex.shandongdianli2.activity.BaseActivity;
import com.galvovex.shandongdianli2.activity.NewLoginActivity;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.adapter.LocalTopAdapter;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.common.XmlParseUtils;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.firstissue.MaintainService;
import com.galvovex.shandongdianli2.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.shandongdianli2.provider.ColumnHelper;
import com.galvovex.shandongdianli2.view.AdvertView;
import com.galvovex.shandongdianli2.view.FooterView;
import com.galvovex.shandongdianli2.view.ListViewOfNews;
import com.galvovex.shandongdianli2.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

public class SideLocalServiceFragment extends Fragment {
	/**
	 * Static, so every instance shares it; onDestroy shuts it down when it is non-null.
	 */
	public static ScheduledExecutorService scheduledExecutor;
	/**
	 * Static flag that is raised in onCreateView and lowered in onDestroy, so it marks whether an
	 * instance is between those two callbacks.
	 */
	public static boolean isLocalTopRunning = false;
	private String TAG = "SideLocalServiceFragment";
	
	private Context mContext;
	
	private HomeSideShowView myMoveView;
	/**
	 * Copied from ReaderApplication.siteid in onCreateView and passed to every column lookup and
	 * download.
	 */
	private int siteID = 0;
	/**
	 * lastColumnID and lastColumnIndex hold the previously chosen column; initlLocalGride and
	 * initColumnTab use them to pick thisColumnIndex and currentColumn.
	 */
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	private int thisColumnID = 0;
	private int thisColumnIndex = 0;
	private String thisColumnName = "";
	private int thisColumnTopNum;
	
	/**
	 * Paging cursor for getNextData: the fileId of the last loaded article and the zero-based row
	 * index of that article. columnClick resets both to 0.
	 */
	private int thisLastdocID = 0;
	private int thisRowNumber = 0;
	/**
	 * Whether the last page read reported hasMore; it decides whether the 'more' footer stays
	 * attached to the list.
	 */
	private boolean isHashMore = false;
	private ImageView logImageView = null;
	private ListViewOfNews listView = null;
	private NewsAdapter newsAdapter = null;
	private LocalTopAdapter topAdapter = null;
	
	private GridView localGride = null;//创建一个网格变量
	private SideLocalGridAdapter gridAdapter = null;//创建一个网格适配器
	private SideListColumnPageLocalAdapter listColumnPageAdapter = null;
	private FooterView footerView  = null;
	/**
	 * Set by ColumnsDownThread after a download attempt made with network; handler rebuilds the
	 * grid only while it is true and then clears it.
	 */
	private boolean  isDownColumns = false;
	private boolean  isDownChildColumns = false;
	private SharedPreferences readerMsg;
	private View      progressView = null;
	private View      columnView   = null;
	private Activity activity;
	private ArrayList<Column> columns = null;
	private ArrayList<Column> childColumns = null;
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	/**
	 * Version of currentColumn read from the local column table by getVersionByColumn, or 0 when
	 * no row matches; the download threads pass it on.
	 */
	private int columnVersion = 0;
	private Toast     oToast  = null;
	/**
	 *   标识是否认为创建线程进行下载
	 *  是否开启一个线程下载数据 
	 */
	private boolean isCreateDownLoad = false;
	private int		theParentColumnId		= 0;			// 要加载的文章列表的父栏目id
	private String  theParentColumnName		= "";			// 父栏目名称
	private String activitytype;
	
	private NewsListViewRefresh mListViewRefresh = null;
	
	private AdvertView    mAdverView = null;
	private View view;
	private ArrayList<HashMap<String, String>> itemsList = null;
	/**
	 * Grid column count. onCreateView overwrites it from activitytype after GetItemListPara
	 * whenever the grid view exists.
	 */
	private int m_ColumnNum = 4;
	/**
	 * itemOrizontation of the matching list_toolbar entry. 'vertical' makes the grid adapter lay
	 * items out vertically, any other non-null value horizontally, and null leaves the adapter's
	 * default.
	 */
	private String m_ItemOrizontation = null;
	
	private ReaderApplication  readApp = null;
	
	private TabBarView mTabBarView = null;	
	
	/**
	 * oldVersion is the stored column version and newVersion the server's, both filled by
	 * MyColumnVersionTask; the different start values keep them unequal until the task runs.
	 */
	private int oldVersion= 0;
	private int newVersion = -1;

	/**
	 * getArguments must be non-null, so the fragment has to be created with a Bundle that carries
	 * the shared HomeSideShowView.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
	}

	/**
	 * The order matters here: initView needs view and activity, and the version task needs siteID
	 * and theParentColumnId, so both are set before they are used.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mContext=getActivity();
		activity = getActivity();
		((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);
		view = inflater.inflate(R.layout.side_activity_local_service,container,false);
		// Resets static positions and flags shared with HomeSideShowView, HomeSideShowActivity and
		// SideNewsFragment before this fragment starts loading.
		HomeSideShowView.startPosition = 0;
		HomeSideShowView.columnsize=0;
		HomeSideShowActivity.isMainView=false;
		HomeSideShowActivity.isDestory=false;
		SideNewsFragment.isNewsView=false;
	    SideLocalServiceFragment.isLocalTopRunning = true;
		initView();
	
		siteID = ReaderApplication.siteid;	
		getParentColumnInfo();
		// activitytype must be in the arguments, because the equals calls below would throw on
		// null.
		activitytype=getArguments().getString("activitytype");

		// Runs after activitytype is read, since its catch branch falls back on it. The column
		// count it sets is replaced below when the grid exists, but m_ItemOrizontation keeps its
		// result.
		GetItemListPara(theParentColumnId);
		GridView gv = (GridView)view.findViewById(R.id.main_local_gridview);
		if(gv!=null){
			// For example, SquaredPage gives 2 grid columns, SquaredPage4 gives 4, and any other
			// type gives a single-column list.
			if(activitytype.equals("SquaredPage")){
				m_ColumnNum = 2;
			}else if(activitytype.equals("SquaredPage4")){
				m_ColumnNum=4;
			}else{
				m_ColumnNum=1;
			}
			
			gv.setNumColumns(m_ColumnNum);
		}
		
		// Column loading starts on a background task. onResume follows its own path as well, and
		// isCreateDownLoad guards against starting two column downloads.
		MyColumnVersionTask verTask = new MyColumnVersionTask();
		verTask.execute();
		
		return view;		
	}
	
	/**
	 * Reports the pause to MobclickAgent and cancels any toast held in oToast.
	 */
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
		MobclickAgent.onPause(activity);
		if(oToast != null){
			oToast.cancel();
		}
	}

	public void onDestroy(){
		super.onDestroy();
		Log.i(TAG, "SideLocalService===onDestroy");
		isLocalTopRunning = false;
		if(scheduledExecutor!=null){
			scheduledExecutor.shutdown();
		}
	}
	
	/**
	 * Must run after view is inflated and activity is set. It registers the activity with the
	 * application, binds the tab bar and news list to the readerMsg preferences, and builds the
	 * footer and column database helper.
	 */
	private void initView() {
		readApp = (ReaderApplication)activity.getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		mTabBarView = (TabBarView)view.findViewById(R.id.main_column);
		mTabBarView.SetMyMoveView(myMoveView);
		listView = (ListViewOfNews)view.findViewById(R.id.main_newslist);
		listView.initColumnDateInfo(readerMsg, mContext);
		
		localGride =(GridView)view.findViewById(R.id.main_local_gridview);//实例化一个网格进行存放
		columnView = view.findViewById(R.id.main_column);
		progressView = view.findViewById(R.id.progressinner);
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);
		
		// While getNowState returns 1 or 2, a tap only moves the side-show view back to the main
		// view; otherwise it opens the tapped column.
		localGride.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position,long id)
			{
				int now_state = myMoveView.getNowState();
				if(now_state != 1 && now_state != 2){
					// The tapped cell maps to the next entry in columns: position 0 opens
					// columns[1] and position 2 opens columns[3].
					currentColumn = columns.get(position+1);
					thisColumnID = currentColumn.getColumnID();

					 // A column with an external URL opens in OutWebViewActivity, the three named
					 // service columns open MaintainService, and every other column opens
					 // SideNewsListActivity. Each branch sets readApp.thisAttName first.
					 if(mContext!=null && SideOutWebViewFragment.GetUrlById(""+thisColumnID, mContext) != null) //如果columnlink为空就不跳转外链接,只走数据库的链接
					 {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("thisAttID", String.valueOf(thisColumnID));
							bundle.putString("notAgainShowTitleBar", "true");
							bundle.putParcelable("myMoveView", myMoveView);
							intent.putExtras(bundle);
							intent.setClass(activity, com.galvovex.shandongdianli2.activity.OutWebViewActivity.class);
							// In three-level column mode, FLAG_ACTIVITY_CLEAR_TOP reuses an
							// existing OutWebViewActivity and closes the activities above it.
							if(readApp.isColumnThree){
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							}
							readApp.thisAttName = currentColumn.getColumnName();
							startActivity(intent);
					 }else if(currentColumn.getColumnName().equals("维修服务") ||currentColumn.getColumnName().equals("保洁服务") ||currentColumn.getColumnName().equals("特色服务") ){
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("thisAttID", String.valueOf(thisColumnID));
							bundle.putString("notAgainShowTitleBar", "true");
							bundle.putParcelable("myMoveView", myMoveView);
							intent.putExtras(bundle);
							intent.setClass(activity.getBaseContext(), MaintainService.class);
							readApp.thisAttName = currentColumn.getColumnName();
							startActivity(intent);
					 }else{
							Intent it=new Intent();
							Bundle bdl=new Bundle();
							bdl.putString("thisAttID", ""+thisColumnID);
							bdl.putString("notAgainShowTitleBar", "true");
							bdl.putParcelable("myMoveView", myMoveView);
							it.putExtras(bdl);
							it.setClass(activity.getBaseContext(), SideNewsListActivity.class);
							readApp.thisAttName = currentColumn.getColumnName();
							startActivity(it);
					 }   
				}else{
					myMoveView.moveToMain(true);
				}  
			}
		});
	}
		
	/**
	 * true hides the list and tab bar and shows the spinner; false does the reverse.
	 */
	private void setProgressBar(boolean doing){
		if (doing == true) {
			listView.setVisibility(View.GONE);
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			columnView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		}				
	}
	

	/**
	 * 获取要加载文章列表的父ID及父栏目名称
	 */
	private void getParentColumnInfo() {
			// In three-level mode the ID and name come from parentColumnId and parentColumnName,
			// with the ID defaulting to 0. Otherwise only the ID is read, from thisAttID, and
			// theParentColumnName stays empty.
			if(readApp.isColumnThree)
			{
				Intent intent = activity.getIntent();
				if (intent != null) {
					Bundle bundle = getArguments();
					theParentColumnId = bundle.getInt("parentColumnId", 0);
					theParentColumnName = bundle.getString("parentColumnName");
				}				
			}
			else
			{
				Bundle val =  getArguments();
				theParentColumnId = val.containsKey("thisAttID") ? val.getInt("thisAttID") : 0;			
			}

	}
	
	/**
	 *  根据模板id得到列数
	 */
	private void GetItemListPara(int id){	
		// The list_toolbar XML is parsed once and cached in itemsList for later calls.
		if(itemsList == null){
			itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar, "item");
		}
		if(itemsList!=null){
			for(int i=0; i<itemsList.size(); i++){
				HashMap<String, String> hm = itemsList.get(i);
				if(hm != null){
					try{
						// The loop stops at the first entry whose id matches. An entry whose id or
						// numColumn is not a number is skipped, and the catch only substitutes 3,
						// 4 or 1 from activitytype when m_ColumnNum is not positive.
						int nid = Integer.parseInt(hm.get("id"));
						if(id == nid){
							String strNumColumn = hm.get("numColumn");
							m_ColumnNum = Integer.valueOf(strNumColumn);
							m_ItemOrizontation = hm.get("itemOrizontation");
							break;
						}
					}
					catch(Exception e){
						e.printStackTrace();
						
						if(m_ColumnNum<=0){
							if(activitytype.equals("SquaredPage")){
								m_ColumnNum=3;
							}else if(activitytype.equals("SquaredPage4")){
								m_ColumnNum=4;
							}else{
								m_ColumnNum=1;
							}
						}
					}
				}
			}
		}
	}
	
	//gride集合显示
	private void initlLocalGride()
	{
		// Resetting the saved index means the grid always starts with columns[0] selected. For
		// example, with three columns thisColumnIndex becomes 0 and lastColumnID takes
		// columns[0]'s ID.
		lastColumnIndex = 0;
		if (columns != null && columns.size() != 0) {
			// 存在ID时，将当前ID置为存储的ID
			if(lastColumnID != 0){
				thisColumnID = lastColumnID;
			}
			else{
				currentColumn = columns.get(0);
				thisColumnID = currentColumn.getColumnID();
			}
			
			// 存在Index时，将当前Index置为存储的Index
			if(lastColumnIndex >= columns.size()){
				thisColumnIndex = columns.size() -1;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}
			else{
				thisColumnIndex = lastColumnIndex;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}			
			
			// Squared layouts use the grid adapter with the orientation from list_toolbar; any
			// other type uses the list-page adapter, which receives activitytype directly.
			if(activitytype.equals("SquaredPage")||activitytype.equals("SquaredPage4")){
				gridAdapter = new SideLocalGridAdapter(mContext, columns,
						thisColumnIndex);
				gridAdapter.setActivityType(activitytype);
				localGride.setAdapter(gridAdapter);	
				if (m_ItemOrizontation != null) {
					if ("vertical".equals(m_ItemOrizontation)) {
						gridAdapter.setHorizontalItem(false);
					} else {
						gridAdapter.setHorizontalItem(true);
					}
				}
			}else{
				listColumnPageAdapter = new SideListColumnPageLocalAdapter(mContext, columns, thisColumnIndex, activitytype);
				localGride.setAdapter(listColumnPageAdapter);
			}
		}
	}
	
	/**
	 * Both version methods are synchronized on this fragment, so their open and close pairs on
	 * columnHelper never interleave with each other.
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column columnInfo = columnHelper.select(column);
			if (columnInfo != null)
				columnVersion = columnInfo.getColumnVersion();
			else
				columnVersion = 0;
			columnHelper.close();
		}
	}
	
	/**
	 * Updates the stored version for column or inserts a row for it; the helper is opened and
	 * closed around each call.
	 */
	public synchronized void updateColumnVersion(Column column, int iVersion) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, iVersion);
			columnHelper.close();
		}
	}
	//初始化头条母版数据
	private void setTopView(){
		
			// Needs columns to be non-empty. It reads the first 20 cached articles of columns[0]
			// and stores their version, or 0 when the cache cannot be parsed so that a later
			// download refetches them.
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
					mContext, columns.get(0).getColumnID(), 0, 20,
					FileUtils.getStorePlace(),theParentColumnId);
			if (map != null) {
				// 取得文章的version
				updateColumnVersion(columns.get(0), MapUtils.getInteger(map, "version"));
			} else {
				// 文章列表解析异常时，重新下载
				updateColumnVersion(columns.get(0), 0);
			}
			// Article lists are kept in DataAdapterFactory under theParentColumnId, and the
			// adapters below read from there rather than from map.
			DataAdapterFactory.setDataList(activity, ReaderHelper.getColumnArticalsList(map),theParentColumnId);
			
			ArrayList<HashMap<String, String>> dataList = DataAdapterFactory
					.getDataList(activity,theParentColumnId);

			if (dataList != null && dataList.size() != 0) {
				DataAdapterFactory.setCurrentCounter(activity,
						DataAdapterFactory.getDataList(activity,theParentColumnId)
								.size());
			
				readApp.currentCounter=DataAdapterFactory.getCurrentCounter(activity);
				
				if (dataList != null && readApp.currentCounter > 0) {

					// These fields become the paging cursor: with 20 cached rows, thisRowNumber is
					// 19 and thisLastdocID is the fileId of row 19.
					thisRowNumber = readApp.currentCounter-1;
					HashMap<String, String> lastItem = dataList.get(thisRowNumber);
					if (lastItem != null && lastItem.containsKey("fileId")) {
						thisLastdocID = Integer.parseInt(lastItem.get("fileId").toString());
					}
				} else {
					listView.setVisibility(View.GONE);
					progressView.setVisibility(View.VISIBLE);
				}
				listView.setCacheColorHint(0);
				// 获取母版中显示的条数  
				thisColumnTopNum=columns.get(0).getColumnTopNum();
				
			    // Unlike setListView, the headline list limits itself to columns[0]'s top count
			    // and never keeps the 'more' footer.
			    topAdapter = new LocalTopAdapter(
						activity,
						DataAdapterFactory.getDataList(activity,theParentColumnId),theParentColumnId, theParentColumnName,columns.get(0).getColumnID(),thisColumnTopNum);
			    topAdapter.setMyMoveView(myMoveView);
				listView.setAdapter(topAdapter);
				listView.removeFooterView(footerView);

				topAdapter.setData(DataAdapterFactory.getDataList(activity,theParentColumnId));
				topAdapter.notifyDataSetChanged();
			}
			
	}
	
	/**
	 * Builds the tabs for childColumns. A single child opens directly without a tab bar, while
	 * several children get a tab bar whose callback opens the tapped child unless getNowState
	 * returns 1 or 2.
	 */
	private void initColumnTab() {

		// Keeps the current tab when the tabs are rebuilt. An index past the end of a shorter list
		// falls back to its last entry: index 4 with three children selects index 2.
		lastColumnIndex = thisColumnIndex;
		if (childColumns != null && childColumns.size() != 0) {

			// 存在ID时，将当前ID置为存储的ID
			if(lastColumnID != 0){
				thisColumnID = lastColumnID;
			}
			else{
				currentColumn = childColumns.get(0);
				thisColumnID = currentColumn.getColumnID();
			}
			
			// 存在Index时，将当前Index置为存储的Index
			if(lastColumnIndex >= childColumns.size()){
				thisColumnIndex = childColumns.size() -1;
				currentColumn = childColumns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}
			else{
				thisColumnIndex = lastColumnIndex;
				currentColumn = childColumns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}			
			
			if(childColumns.size() == 1){
				columnClick(childColumns, 0);
				listView.setSelection(0);
			}
			else{
				mTabBarView.setTabBar(mContext, childColumns, thisColumnIndex, theParentColumnId, myMoveView, 
						new BaseActivity.ColumnCallBack() {
							public void callBack(int index) {
								int now_state = myMoveView.getNowState();
								if(now_state != 1 && now_state != 2){
									columnClick(childColumns, index);
									listView.setSelection(0);
								}else{
									myMoveView.moveToMain(true);
								}   
							}
						}
				);
			}
			
			
		}
	}
	
	/**
	 * Makes columns[index] current and copies its ID and name into readApp. It then resets the
	 * paging cursor, shows cached articles at once, and starts DocsDownThread, whose -2 message
	 * makes handler rerun setListView while the grid is invisible.
	 */
	private void columnClick(ArrayList<Column> columns,int index){
		if (columns != null) {
			currentColumn = columns.get(index);
			thisColumnID = columns.get(index).getColumnID();
			thisColumnName = columns.get(index).getColumnName();
			thisColumnTopNum = columns.get(index).getColumnTopNum();
			thisColumnIndex = index;
			readApp.thisColumnID = thisColumnID;
			readApp.thisColumnName = thisColumnName;
			thisLastdocID = 0;
			thisRowNumber = 0;
			
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			
			// The analytics tag joins the parent ID and the tab index, for example '12-3' for tab
			// 3 under parent 12.
			String tag = theParentColumnId + "-" + thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick", tag);
			listView.setDateByColumnId(this.thisColumnID);
			
			setListView();
			// Must follow setListView: setListView stores the version read from the cache, and
			// this call reads it back into columnVersion for the download.
			getVersionByColumn(currentColumn);
			
			Thread thread = new Thread(new DocsDownThread(thisColumnID,columnVersion));
			thread.start();
		}
	}
	
	/**
	 * Reads up to 20 cached articles of thisColumnID, stores their version and hasMore flag, and
	 * rebinds the news adapter. The 'more' footer stays only while another page exists.
	 */
	private void setListView() {


		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
				mContext, thisColumnID, 0, 20,FileUtils.getStorePlace(),theParentColumnId);
		if (map != null) {
			// 取得文章的version
			updateColumnVersion(currentColumn, MapUtils.getInteger(map, "version"));
		} else {
			// 文章列表解析异常时，重新下载
			updateColumnVersion(currentColumn, 0);
		}
		
		// 是否可以分页
		if (map != null && map.containsKey("hasMore")) {
			// hasMore is converted through its text form, so paging is enabled only when that text
			// equals 'true', ignoring case.
			isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
		} else {
			isHashMore = false;
		}
		DataAdapterFactory.setDataList(activity, ReaderHelper.getColumnArticalsList(map),theParentColumnId);
		
		ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(activity,theParentColumnId);
		
		DataAdapterFactory.setCurrentCounter(activity, DataAdapterFactory
					.getDataList(activity,theParentColumnId).size());
		readApp.currentCounter=DataAdapterFactory.getCurrentCounter(activity);
		
		// With no cached rows the list hides behind the spinner until a download fills it.
		if (dataList != null && readApp.currentCounter > 0) {

			thisRowNumber = readApp.currentCounter-1;
			HashMap<String, String> lastItem = dataList.get(thisRowNumber);
			if (lastItem != null && lastItem.containsKey("fileId")) {
				thisLastdocID = Integer.parseInt(lastItem.get("fileId").toString());
			}
			} else {
				listView.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
			
		}
		listView.setCacheColorHint(0);
		
		newsAdapter = new NewsAdapter(activity, DataAdapterFactory
				.getDataList(activity,theParentColumnId),theParentColumnId, theParentColumnName,thisColumnTopNum,theParentColumnId);
		// The footer count check keeps repeated calls from stacking extra footers.
		if(listView.getFooterViewsCount()!=1)
		listView.addFooterView(footerView);
		listView.setAdapter(newsAdapter);
		
		newsAdapter.setData(DataAdapterFactory.getDataList(activity,theParentColumnId));
		newsAdapter.notifyDataSetChanged();
	
		if (isHashMore == true) {
			footerView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					SideLocalServiceFragment.this.getNextData();
				}
			});
			footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
	}
	
	/**
	 * Fetches the next page. A worker thread downloads 20 more articles after thisLastdocID, reads
	 * them back from local storage and posts the map to the handler below, which appends them.
	 */
	private void getNextData() {
		
		ReaderApplication.isManualFlush = true;
		
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		//设置progressbar状态
		AndroidReader.progressBarDisplay(true,readApp.thisAttName);
		
		// Bound to the looper of the thread that calls getNextData. The footer click calls it on
		// the main thread, so handleMessage can touch views.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
			
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				//设置progressbar状态
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				
				setProgressBar(false);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> moreMap = (HashMap<String, Object>) message.obj;
				if (moreMap != null && moreMap.containsKey("hasMore")) {
					isHashMore = new Boolean(String.valueOf(moreMap
							.get("hasMore")));
				} else {
					isHashMore = false;
				}
				ArrayList<HashMap<String, String>> currentList = DataAdapterFactory
						.getDataList(activity,theParentColumnId);
				// For example, if 20 rows are shown and 20 more arrive, currentCounter becomes 40,
				// thisRowNumber 39, and thisLastdocID the fileId of the last new row.
				int moreCounter = ReaderHelper.getColumnArticalsCount(moreMap);
				if (moreCounter > 0) {
					ArrayList<HashMap<String, String>> moreList = ReaderHelper
							.getColumnArticalsList(moreMap);
					if (moreList != null && currentList != null) {
						currentList.addAll(moreList);
						DataAdapterFactory.setDataList(activity, currentList,theParentColumnId);
						
						DataAdapterFactory
								.setCurrentCounter(activity, currentList.size());
					}
					readApp.currentCounter=DataAdapterFactory.getCurrentCounter(activity);
					thisRowNumber = readApp.currentCounter - 1;
					thisLastdocID = Integer.parseInt(moreList
							.get(moreCounter - 1).get("fileId"));
				}
	
				newsAdapter.setData(currentList);
				newsAdapter.notifyDataSetChanged();
		
				// Without a further page the footer is removed; otherwise one footer is kept.
				if (isHashMore == false) {
					listView.removeFooterView(footerView);
				} else {
					
					if(listView.getFooterViewsCount()!=1)	
					listView.addFooterView(footerView);
				}
			}
		};

		new Thread() {
			public void run() {
				// Logged-in users send their credentials with the request. Both branches ask for
				// 20 items that follow the current cursor.
				if (NewLoginActivity.isLogin)
				ReaderHelper
				.columnTextFilesDocGenerate(mContext,
						ReaderApplication.columnServer,
						thisColumnID, columnVersion,
						thisLastdocID, thisRowNumber, 20,theParentColumnId,NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				else
				ReaderHelper
				.columnTextFilesDocGenerate(mContext,
						ReaderApplication.columnServer,
						thisColumnID, columnVersion,
						thisLastdocID, thisRowNumber, 20,theParentColumnId);
				// Reads back from thisLastdocID rather than from 0, so only the new page goes into
				// the map.
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
						mContext, thisColumnID, thisLastdocID, 20,FileUtils.getStorePlace(),theParentColumnId);
				
				Message message = handler.obtainMessage(0, map);
				handler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * Only acts while the grid is showing. With cached columns it checks the server for a newer
	 * column list; without them it downloads the columns, or shows a network-error toast when
	 * offline.
	 */
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		
		MobclickAgent.onResume(activity);
		
		if(localGride.getVisibility()==View.VISIBLE){
		   columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
		    
		   if(columns != null && columns.size() > 0){//判断是否有数据   
				// This local oldVersion is separate from the field that MyColumnVersionTask fills.
				int oldVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid,theParentColumnId);
				
				Thread threadColumns = new Thread(new DownLoadColumnsByVersion(oldVersion,thisColumnIndex));
				threadColumns.start();
		    } else {
				setProgressBar(true);
				// Reads the columns a second time before deciding, so columns stored in the
				// meantime go straight to the grid.
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
				 if (columns == null || columns.size() == 0) {//判断columns长度
				
					if (InfoHelper.checkNetWork(mContext)) {
					        // Skips the download when MyColumnVersionTask has already started
					        // ColumnsDownThread.
					        if (!isCreateDownLoad){
							Thread threadColumns = new Thread(new ColumnsDownThread());
							threadColumns.start();
								}
					} else {
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error,
						Toast.LENGTH_SHORT).show();
					       }
				} else {
					initlLocalGride();
					
					MyColumnVersionTask1 t = new MyColumnVersionTask1();
					t.execute();
				}
		    } 
		}
	}
	
	//加栏目
	class ColumnsDownThread implements Runnable {
		/**
		 * -1 means there was no network or no columns were parsed; 1 means the columns and the
		 * first column's first 20 articles were saved.
		 */
		int flag = -1;

		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
			
				// Passes version 0 instead of the stored version when asking for the column list.
				int oldVersion = 0;
				
            	ReaderHelper.columnsDocGenerate(mContext,
						ReaderApplication.columnServer, ReaderApplication.siteid,theParentColumnId,oldVersion);
				
    			columns = ReaderHelper.getColumnsByAttId(mContext,
    					siteID,theParentColumnId);
    			
				if (columns != null && columns.size() != 0) {
					currentColumn = columns.get(0);
					
					int columnID = currentColumn.getColumnID();
					columnVersion = 0;
					
					if(NewLoginActivity.isLogin){					
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnID,
							columnVersion, 0, 0, 20,theParentColumnId, NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
					}else{
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnID,
							columnVersion, 0, 0, 20,theParentColumnId);
					
					}		
					flag = 1;
				} else {
					flag = -1;// -1标识栏目文档解析失败
				}
				isDownColumns = true;
			}
			
			// handler always receives the flag, so the progress bar is cleared and
			// isCreateDownLoad reset even on failure.
			handler.sendEmptyMessage(flag);
		}
	}
	
	
	/**
	 * Downloads the first 20 articles of one column on a worker thread, then always posts -2 to
	 * handler, whether or not a network was found.
	 */
	class DocsDownThread implements Runnable {
		private int columnID;
		private int columnVersion;
		public DocsDownThread(int columnID,int columnVersion) {
			this.columnID = columnID;
			this.columnVersion = columnVersion;
		}
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				if(NewLoginActivity.isLogin){
				    Log.e("KKKKKKKKKKKKKK", "登陆22222222222222222222222222222");
					ReaderHelper
					.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer,
							columnID, ReaderApplication.columnVersion,
							0, 0, 20,theParentColumnId, NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
				}else{
					Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
					ReaderHelper
					.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer,
							columnID, columnVersion,
							0, 0, 20,theParentColumnId);
				}
			}
				
			handler.sendEmptyMessage(-2);
		}
	}
  
  /**启动线程 重新获取服务器中最新的数据
 * 进行数据更新
 * */
class NewsListViewRefresh  extends AsyncTask<HashMap<String, Integer>, Integer, Integer> 
{
		@Override
		protected void onPreExecute()
		{
			//启动progressbar
			AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			super.onPreExecute();
		}

		/**
		 * Downloads the first page for params[0]'s columnId and columnVersion, then refreshes the
		 * child column list and reads the current tab's top count. It waits one second before
		 * returning the download flag, which stays -1 when offline or given no params.
		 */
		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params)
		{
			int iSize = params.clone().length;
			int iDownFlag = -1;
			if(InfoHelper.checkNetWork(mContext) && iSize>0)
			{
				int iColumnId = params.clone()[0].get("columnId");
				int iColumnVersion = params.clone()[0].get("columnVersion");
				
				//下载栏目文章数据
				if (NewLoginActivity.isLogin)
					iDownFlag = ReaderHelper
							.columnTextFilesDocGenerate(mContext,
									ReaderApplication.columnServer, iColumnId,
									iColumnVersion, 0, 0, 20,
									theParentColumnId, NewLoginActivity.userName,
									NewLoginActivity.passWord,
									ReaderApplication.appID, ReaderApplication.CustomerId);
				else
					iDownFlag = ReaderHelper
							.columnTextFilesDocGenerate(mContext,
									ReaderApplication.columnServer, iColumnId,
									iColumnVersion, 0, 0, 20,
									theParentColumnId);
			}
			
			//更新栏目列表
		    int oldVersion = ReaderHelper.getColumnVersionByType(mContext,
					ReaderApplication.siteid,theParentColumnId);
					new UpdateColumnsByVersion(oldVersion,thisColumnIndex).update();

					childColumns = ReaderHelper.getColumnsByAttId(mContext,
							siteID,theParentColumnId);
					// Requires childColumns to contain thisColumnIndex.
					thisColumnTopNum=childColumns.get(thisColumnIndex).getColumnTopNum();
					try
					{
				        Thread.sleep(1000);
					}catch (Exception e)
					{
				        e.printStackTrace();
					}
					
			return iDownFlag;
		}

		/**
		 * -1 only clears the progress bar, 0 and 1 also rebind the list from the cache, and any
		 * other value only completes the pull-to-refresh.
		 */
		@Override
		protected void onPostExecute(Integer result)
		{
			listView.onRefreshComplete();
			switch (result)
			{
			case -1:                 //下载数据失败
				 
				AndroidReader.progressBarDisplay(false,readApp.thisAttName); 
				break;
			case 0:                 //无更新下载数据
				 
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				  
				setListView();
				
				break;
			case 1:	                //更新数据
				 
				AndroidReader.progressBarDisplay(false,readApp.thisAttName);
				
				setListView();
				
				break;
			default:
				break;
			}
		}
		
}

/**
 * Synchronous column-list check that runs on the caller's thread; when columnsDocGenerate returns
 * 0 it reloads childColumns from local storage.
 */
class UpdateColumnsByVersion {
    private int version = 0;
    private int index = 0;

    public UpdateColumnsByVersion(int oldVersion,int index) {
        version = oldVersion;
        this.index = index;
    }
    public void update() {
        if (InfoHelper.checkNetWork(mContext)) {
            int newFlag = ReaderHelper.columnsDocGenerate(mContext,
                    ReaderApplication.columnServer, siteID,theParentColumnId, version);
            if (newFlag == 0) {
            	
                    childColumns = ReaderHelper.getColumnsByAttId(mContext,
                            siteID,theParentColumnId);
                
            }
        }
    }
}

/**
 * Runnable form of the same check. On result 0 it reloads columns or childColumns, depending on
 * whether the grid is visible, downloads the first column's articles again, and posts index to
 * handlerRefreash.
 */
class DownLoadColumnsByVersion implements Runnable {
    private int version = 0;
    private int index = 0;

    public DownLoadColumnsByVersion(int oldVersion,int index) {
        version = oldVersion;
        this.index = index;
    }
    public void run() {
        if (InfoHelper.checkNetWork(mContext)) {
            int newFlag = ReaderHelper.columnsDocGenerate(mContext,
                    ReaderApplication.columnServer, siteID,theParentColumnId, version);
            if (newFlag == 0) {
                if(localGride.getVisibility()==View.VISIBLE){
        			
                	columns = ReaderHelper.getColumnsByAttId(mContext,
                			siteID,theParentColumnId);
        		}else{	
        		
                	childColumns = ReaderHelper.getColumnsByAttId(mContext,
                			siteID,theParentColumnId);
                	
                	if(childColumns!=null)  Log.e("aoa", "childColumns-------"+childColumns.size());    
        		}
                
                // Uses columns[0] in both branches, so columns must hold at least one entry at
                // this point.
                currentColumn = columns.get(0);
    			int columnID = currentColumn.getColumnID();
    			if(NewLoginActivity.isLogin){
    			ReaderHelper.columnTextFilesDocGenerate(mContext,
						ReaderApplication.columnServer, columnID,
						columnVersion, 0, 0, 20,theParentColumnId, NewLoginActivity.userName,NewLoginActivity.passWord,ReaderApplication.appID,ReaderApplication.CustomerId);
    			}else{
        			ReaderHelper.columnTextFilesDocGenerate(mContext,
    						ReaderApplication.columnServer, columnID,
    						columnVersion, 0, 0, 20,theParentColumnId);
    			
    			}
					
                handlerRefreash.sendEmptyMessage(index); 
            }
        }
    }
}


	/**
	 * Main-thread receiver for ColumnsDownThread (1 or -1) and DocsDownThread (-2). Any value but
	 * -1 rebuilds the tabs or list while the grid is invisible, or the grid and headlines after a
	 * column download; -1 only hides the spinner and, in tab mode, the list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AndroidReader.progressBarDisplay(false,readApp.thisAttName);
			isCreateDownLoad = false;
			if (msg.what != -1) {				
				
				if(localGride.getVisibility()==View.INVISIBLE){
					if(isDownChildColumns){
						initColumnTab();
						
						isDownChildColumns = false;
					}else{
					
			            setListView();
			            setProgressBar(false);
			        }
					
				}else if(isDownColumns){
					initlLocalGride();
					
					//加头条
					if (activitytype != null && (activitytype.equals("SquaredPage")||activitytype.equals("SquaredPage4"))){						
						setTopView();
					}					
					isDownColumns = false;	
					setProgressBar(false);
				}				
			} else {
				setProgressBar(false);
				if(localGride.getVisibility()==View.INVISIBLE)
				listView.setVisibility(View.GONE);
			}
		}
	};
	
	
	
	/**
	 * Runs after DownLoadColumnsByVersion: it rebuilds the grid and, for squared layouts, the
	 * headlines, or otherwise clears and rebuilds the tab bar.
	 */
	Handler handlerRefreash = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (localGride.getVisibility() == View.VISIBLE) {
				
				initlLocalGride();
				
				if (activitytype != null && (activitytype.equals("SquaredPage")||activitytype.equals("SquaredPage4")))
					setTopView();
				
			} else {
				
				mTabBarView.clearTabBarView();
				initColumnTab();
			}
			
		}
	};
	
	
  /**
   * Refreshes the column list against the server in the background. onPostExecute reads the server
   * columns when the local and server versions differ and the local ones otherwise.
   */
  private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {
	  
		@Override
		protected Void doInBackground(Void... params) {
			// 获取当前版本号

			oldVersion = ReaderHelper.getColumnVersionByType(mContext,siteID,theParentColumnId);		

			ReaderHelper.columnsDocGenerate(mContext,
					ReaderApplication.columnServer, siteID,theParentColumnId, oldVersion);
			
			newVersion = ReaderHelper.getServiceColumnVer(mContext,siteID,theParentColumnId);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Example: a local version of 3 against a server version of 4 selects
			// getServiceColumns, while equal versions read the stored columns for the parent.
			if (oldVersion != newVersion) {
				columns = ReaderHelper.getServiceColumns(mContext,
						siteID,theParentColumnId);
			} else {
				columns = ReaderHelper.getColumnsByAttId(mContext,
						siteID, theParentColumnId);
			}

			if (columns != null && columns.size() != 0) {

				initlLocalGride();
				
				MyColumnVersionTask1 t = new MyColumnVersionTask1();
				t.execute();
								
			} else {
				// 启动progressbar状态
				AndroidReader.progressBarDisplay(true,readApp.thisAttName);

				setProgressBar(true);
				// Marks the download as started so onResume does not launch a second
				// ColumnsDownThread; handler clears the flag when the thread reports.
				isCreateDownLoad = true;
				Thread thread = new Thread(new ColumnsDownThread());
				thread.start();
			}
		
			// Scrolls the list back to the top whichever branch ran.
			listView.setSelection(0);
		}
	}
  
/**
 * Downloads the first column's first 20 articles with version 0 in the background, then shows them
 * as headlines for the squared layouts.
 */
private class MyColumnVersionTask1 extends AsyncTask<Void, Void, Void> {
	  
		@Override
		protected Void doInBackground(Void... params) {
			if (columns != null && columns.size() != 0) {
				currentColumn = columns.get(0);
				int columnID = currentColumn.getColumnID();
				columnVersion = 0;
				ReaderApplication.isManualFlush = true;
				if (NewLoginActivity.isLogin)
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnID,
							columnVersion, 0, 0, 20, theParentColumnId,
							NewLoginActivity.userName, NewLoginActivity.passWord,
							ReaderApplication.appID, ReaderApplication.CustomerId);
				else
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnID,
							columnVersion, 0, 0, 20, theParentColumnId);
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (activitytype != null
					&& (activitytype.equals("SquaredPage") || activitytype
							.equals("SquaredPage4")))
				setTopView();
			
		}
	}
}
