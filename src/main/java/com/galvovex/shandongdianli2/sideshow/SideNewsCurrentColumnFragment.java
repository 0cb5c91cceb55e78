/*
 * Shows one column's article list inside a sliding-menu host. onCreate reads the column IDs from
 * the fragment arguments and resolves the column type from the plist map, following a
 * "ColumnsNewsPage" redirect to another column. onCreateView then builds the list and runs
 * MyAsyncTask, which downloads and caches the first 20 articles, stores them through
 * DataAdapterFactory and binds an adapter chosen by column type. Pull-down refresh runs
 * NewsListViewPagerRefresh, which re-downloads, refreshes the parent's column list and rebuilds
 * the list through setListView. Reaching the bottom calls getNextData, which fetches the next page
 * on a worker thread and appends it on the main thread through a Handler. These paths share
 * dataLists, isHashMore, columnVersion and the paging cursor thisLastdocID/thisRowNumber.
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
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.AndroidReader;
import com.galvovex.shandongdianli2.activity.ImageViewActivity;
import com.galvovex.shandongdianli2.activity.NewLoginActivity;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.adapter.GJDWImageAdapter;
import com.galvovex.shandongdianli2.adapter.ImageAdapter;
import com.galvovex.shandongdianli2.adapter.InteractAdapter;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.adapter.QuestionAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.PListTypeXmlParser;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.digital.JsonUtils;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.shandongdianli2.provider.ColumnHelper;
import com.galvovex.shandongdianli2.util.YxyUtils;
import com.galvovex.shandongdianli2.view.FooterView;
import com.galvovex.shandongdianli2.view.ListViewOfNews;
import com.galvovex.shandongdianli2.view.TabBarView;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SideNewsCurrentColumnFragment extends Fragment {
	/**
	 * Column type value marking a column whose "ColumnValue" entry redirects to another column ID
	 * and type; getColumnInfo follows it.
	 */
	private final static String COLYMNS_NEWS_PAGE = "ColumnsNewsPage";
	private final String TAG = "SideNewsCurrentColumnFragment";
	private int siteID = 0;
	/**
	 * Starts from the "thisAttID" argument and may be replaced by the redirect target in
	 * getColumnInfo. It is the key for the DataAdapterFactory list and for every download request.
	 */
	private int thisColumnID = 0;
	String thisColumnName = "";
	protected String activityType = "";
	protected int theParentColumnId = 0;
	private String theParentColumnName = "";
	/**
	 * Paging cursor: the fileId of the last loaded row, with thisRowNumber holding its index. With
	 * 20 rows loaded, thisRowNumber is 19 and thisLastdocID is row 19's fileId.
	 * MyAsyncTask.onPreExecute resets both to 0.
	 */
	int thisLastdocID = 0;
	int thisRowNumber = 0;
	private ListViewOfNews dataView = null;
	private FooterView footerView = null;
	public BaseAdapter adapter = null;
	View progressView = null;
	public ArrayList<Column> columns = new ArrayList<Column>();
	private ColumnHelper columnHelper = null;
	protected Column currentColumn = null;
	/**
	 * Filled by getVersionByColumn from the ColumnHelper record; it is 0 when no record exists.
	 * Most download calls pass it.
	 */
	int columnVersion = 0;
	private Toast oToast = null;
	private int scrollIndex = 0;
	private boolean isOnCreate = false;
	/**
	 * Rows shown by the list; list position p maps to index p - 1. Each load reassigns it from
	 * DataAdapterFactory, and getNextData appends to it.
	 */
	private ArrayList<HashMap<String, String>> dataLists = new ArrayList<HashMap<String, String>>();
	private HorizontalScrollView mHorizontalScrollView;
	private String theParentColumnType;
	protected ReaderApplication readApp = null;
	private SharedPreferences readerMsg;
	private int oldVersion = 0;
	private int newVersion = -1;
	private Animation inAnimation;
	private Animation outAnimation;
	protected Context mContext;
	protected Activity activity;
	protected Fragment fragment;
	/**
	 * True only after getColumnInfo fully parses a redirect. Every download path then uses
	 * subColumnTextFilesDocGenerate, ahead of the login check.
	 */
	private boolean isTheNewestColumn;
	/**
	 * hasMore flag from the last loaded map. It decides whether the footer stays and whether
	 * getNextData fetches anything.
	 */
	boolean isHashMore;
	int thisColumnTopNum;
	private int oldIndex;
	/**
	 * Taken from the "myMoveView" parcelable argument. The image click handler reads its state,
	 * and NewsAdapter, InteractAdapter and QuestionAdapter receive it.
	 */
	private HomeSideShowView myMoveView;
	private boolean isShowCreateButtonColumn;
	/**
	 * This column's type, possibly overridden by the redirect. It selects the click handler, the
	 * divider and the adapter.
	 */
	private String columnType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");
		mContext = getActivity();
		activity = getActivity();
		fragment = this;
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		// These preferences are handed to the list in initListView through initColumnDateInfo.
		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);

		readApp.isAdContiune = true;

		Log.i(TAG, "NewsListActivity===onCreate");
		isOnCreate = true;
		siteID = ReaderApplication.siteid;
		// 解析slear对象
		myMoveView = (HomeSideShowView) getArguments().getParcelable(
				"myMoveView");

		// 设置侧滑菜单的触摸模式
		if (activity instanceof BaseSlidingFragmentActivity) {
			((BaseSlidingFragmentActivity) activity).getSlidingMenu()
					.setTouchModeAbove(0);
		}

		// Must run here, after readApp is set (it reads map_map_Id_Url) and before onCreateView.
		// initView reads columnType, and getCurrentColumnInfo matches on thisColumnID.
		getColumnInfo();

		// 点击当前栏目的时候，tbc的动画在第一次进入的时候一直显示，此标志变量是解决此问题。
		TabBarView.isFirst = true;
		// 导航栏
		HomeSideShowView.startPosition = 0;
		// Static flags written here are visible to every instance of HomeSideShowActivity and
		// SideNewsFragment in the process.
		HomeSideShowActivity.isDestory = false;
		// 重置为列表页面
		HomeSideShowActivity.isMainView = false;
		SideNewsFragment.isNewsView = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		activity = getActivity();

		// Looks up the ColumnType of the parent column, not this one; this column's type is
		// already in columnType.
		activityType = PListTypeXmlParser.GetValueById(theParentColumnId + "",
				"ColumnType", activity.getApplicationContext(),
				readApp.map_map_Id_Url);
		Log.i(TAG, "activitytype===" + activityType);
		View view = inflater.inflate(R.layout.main_news_currentcolumn,
				container, false);

		// Must precede the task. onPreExecute shows progressView, doInBackground works on dataView
		// and onPostExecute adds footerView, all set up by initView.
		initView(view);

		// currentColumn has to be resolved before MyAsyncTask is built, because the constructor
		// captures it for the name, top count and version updates.
		getCurrentColumnInfo();
		// Created on the main thread. onPostExecute sends message 1 here, which only redraws
		// dataView after the adapter is bound.
		Handler updateView = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				dataView.invalidate();
			}

		};
		MyAsyncTask getListDataTask = new MyAsyncTask(currentColumn, 0,
				updateView);
		// dataView is the single parameter; doInBackground returns it so onPostExecute binds the
		// adapter to the same view.
		getListDataTask.execute(new ListViewOfNews[] { dataView });
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Picks the Column whose ID equals thisColumnID from the parent's columns; if none matches
	 * (a redirect to another parent's column), currentColumn keeps its previous value (null on
	 * first run), and the list keeps the default name and top count.
	 */
	protected void getCurrentColumnInfo() {
		columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
				theParentColumnId);
		for (Column cloumn : columns) {
			if (cloumn.getColumnID() == thisColumnID) {
				currentColumn = cloumn;
				return;
			}
		}
	}

	/**
	 * Sets up the progress overlay, the footer, the ColumnHelper and the list listeners, then
	 * picks a click handler by columnType. columnHelper must exist before any version read or
	 * write.
	 */
	protected void initView(View view) {

		progressView = view.findViewById(R.id.progressinner);
		// 设置背景
		progressView.setBackgroundResource(R.drawable.background);
		// Stays visible until MyAsyncTask.onPostExecute sets it invisible.
		progressView.setVisibility(View.VISIBLE);

		dataView = (ListViewOfNews) view.findViewById(R.id.main_newslist);

		// Built once and reused. The load paths add it only when getFooterViewsCount() is not 1
		// and remove it when isHashMore is false.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		columnHelper = new ColumnHelper(mContext);
		initListView(dataView);

		// ImageViewPage and ImagePage share the image handler, and GoodArtcilePage gets the news
		// handler. Every other type gets no item click listener from this class.
		if ("ImageViewPage".equals(columnType)) {// "ImageViewPage"--图片浏览栏目//大图
			setImageClick();
		} else if ("ImagePage".equals(columnType)) {// "ImagePage"--图片列表栏目//列表
			setImageClick();
		} else if ("GoodArtcilePage".equals(columnType)) {//"GoodArtcilePage" --精品推荐栏目 
			setNewsClick();
		}  else
		if ("AppraisalPage".equals(columnType)) {//"AppraisalPage" --评论栏目 
			isShowCreateButtonColumn = true;
		} else if ("AskAnswerPage".equals(columnType)) {//"AskAnswerPage" --问答栏目 
			isShowCreateButtonColumn = true;
		}
	}
	/**
	 * Opens NewsContentViewActivity for the tapped row with request code 201. It passes the list
	 * size and the row index along with the item's IDs.
	 */
	private void setNewsClick()
	{
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
//点击新闻条目
Log.i(TAG, "此新闻稿件中没有视频信息");
Intent intent = new Intent();
Bundle bundle = new Bundle();

Log.i(TAG, "点击查看新闻详情页");
// Position 0 and any position past the data are ignored, such as the footer at dataLists.size() +
// 1. Position 3 maps to index 2.
if (position < 1 || position > dataLists.size()) {
	return;
}
HashMap<String, String> dataMap = dataLists.get(position - 1);
bundle.putString("imageUrl", MapUtils.getString(dataMap, "imageUrl"));
// The column ID travels as a query fragment, e.g. "&columnId=57" for column 57.
bundle.putString("columnId", "&columnId=" + thisColumnID);

boolean isSearchResult = false;
bundle.putBoolean("isSearchResult", isSearchResult);
bundle.putInt("totalCounter", dataLists.size());
bundle.putInt("currentID", position - 1);
bundle.putInt("theNewsID",
		MapUtils.getInteger(dataMap, "fileId"));
bundle.putInt("thisParentColumnId", theParentColumnId);
bundle.putString("thisParentColumnName",
		theParentColumnName);
intent.putExtras(bundle);

intent.setClass(
		activity,
		NewsContentViewActivity.class);
// Started from the host activity, so the result for code 201 goes to the activity's
// onActivityResult.
activity.startActivityForResult(intent,
		201);
			}
		});
		
		
	}
	/**
	 * A tap while the move view is in state 1 or 2 only calls moveToMain(true). Otherwise the
	 * item's "extproperty" JSON decides the page: detailsStyle 1 opens the article page, and any
	 * other value opens the ImageViewActivity gallery.
	 */
	private void setImageClick()
	{
		dataView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parenView, View view, int position, long id) {
				// 页面正在切换的时候不可以点击
				int now_state = myMoveView.getNowState();
				if (now_state == 1 || now_state == 2){
					myMoveView.moveToMain(true);
				}else{
				HashMap<String, String> item = new HashMap<String, String>(); 
				Log.i(TAG, "OnItemClick单击了图片");
				// When position exceeds the list size, item stays an empty map without "fileId"
				// and the tap does nothing. With 20 rows, the footer at position 21 is ignored
				// this way.
				if (dataLists != null && position <= dataLists.size()) {
					item = dataLists.get(
						position - 1);
				}
					if ((item != null)
							&& (item.containsKey("fileId"))) {
						String extproperty = MapUtils.getString(item, "extproperty");

						int detailsStyle = 0;

						// detailsStyle stays 0 when extproperty is null, blank or parses to an
						// empty map. JSON whose "detailsStyle" is 1 selects the article branch.
						if (!(extproperty == null)
								&& !StringUtils.isBlank(extproperty)) {
							HashMap<String, String> ext = JsonUtils
									.toHashMap(extproperty);
							if (ext != null && ext.size() > 0)
								detailsStyle = MapUtils.getInteger(ext,
										"detailsStyle");
						}
						String itemFileId = MapUtils.getString(
								item, "fileId");
						String itemTitle = MapUtils.getString(
								item, "title");
						String contentUrl = MapUtils.getString(
								item, "contentUrl");
						String shareUrl = MapUtils.getString(
								item, "shareUrl");
						MapUtils.getString(item,
								"videoUrl");
						MapUtils.getString(
								item, "version");

						// Both pages require network; without it only a toast appears and nothing
						// is launched.
						if (InfoHelper.checkNetWork(mContext)) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							if (detailsStyle == 1) {
								bundle.putString(
										"imageUrl",
										MapUtils.getString(
												item,
												"imageUrl"));

								bundle.putString("columnId",
										"&columnId="
												+ thisColumnID);

								boolean isSearchResult = false;
								bundle.putBoolean(
										"isSearchResult",
										isSearchResult);

								bundle.putInt("totalCounter",
										dataLists.size());
								bundle.putInt("currentID",
										position - 1);
								bundle.putInt("theNewsID",
										MapUtils.getInteger(
												item, "fileId"));
								bundle.putInt(
										"thisParentColumnId",
										theParentColumnId);
								bundle.putString(
										"thisParentColumnName",
										theParentColumnName);
								intent.putExtras(bundle);

								intent.setClass(
										activity,
										NewsContentViewActivity.class);
								activity.startActivityForResult(
										intent, 201);
							} else {
								bundle.putString("title",
										itemTitle);
								bundle.putString("shareUrl",
										shareUrl);
								// The raw list position is passed here, not position - 1 as in the
								// article branch's "currentID".
								bundle.putInt("position",
										position);
								bundle.putString(
										"theContentUrl",
										contentUrl);
								bundle.putBoolean(
										"isCollect",
										false);
								// Forwards the current hasMore flag, so the gallery receives
								// whether the column has further pages.
								bundle.putBoolean("isMore",
										isHashMore);
								bundle.putString("fileId",
										itemFileId);
								bundle.putInt(
										"theParentColumnId",
										theParentColumnId);
								bundle.putString(
										"theParentColumnName",
										theParentColumnName);
								bundle.putString("columnId",
										"&columnId="
												+ thisColumnID);
								
								intent.putExtras(bundle);
							
								
								intent.setClass(mContext,
										ImageViewActivity.class);
								// With readApp.isColumnThree set, the parent activity starts the
								// gallery with request code 203 and receives its result. Otherwise
								// it is started from this activity without a result.
								if (readApp.isColumnThree) {
									intent.setClass(
											activity.getParent(),
											ImageViewActivity.class);
									activity.getParent()
											.startActivityForResult(
													intent, 203);

								} else {
									Log.i(TAG, "shareUrl=" + shareUrl
									+",itemFileId="
									+ itemFileId
									+
									",theParentColumnId="
									+ theParentColumnId
									+ ",theParentColumnName="
									+ theParentColumnName+",thisColumnID="+thisColumnID+",position="+ position);
									intent.setClass(mContext,
											ImageViewActivity.class);
									activity.startActivity(intent);
								}
							}
						} else {
							Toast.makeText(mContext,
									"网络连接失败！",
									Toast.LENGTH_LONG).show();
						}
					}
				}

			}
		});

	}

	/**
	 * Configures dividers and appearance, then attaches two listeners. Pull-down runs
	 * NewsListViewPagerRefresh, and reaching the bottom calls getNextData with the current
	 * thisColumnID.
	 */
	private void initListView(ListViewOfNews lv) {
		lv.setFocusable(true);
		lv.setClipToPadding(false);

		lv.setHeaderDividersEnabled(false);
		// A named parent gets the divider line only for the types hasDivider accepts; a null name
		// always gets it. The AudioVisualPage and InteractPage checks below then override this
		// with a transparent gap of 10 dp or 5 dp, converted to pixels by dip2px.
		if (theParentColumnName != null) {
			Log.i(TAG, "theParentColumnName===" + theParentColumnName);
			if (hasDivider()) {
				lv.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
			} else {
				lv.setDivider(null);
			}
		} else {
			lv.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider_line));
		}
		if ("AudioVisualPage".equals(theParentColumnType)) {
			lv.setDivider(mContext.getResources().getDrawable(
					R.drawable.transparent));
			lv.setDividerHeight(YxyUtils.dip2px(mContext, 10));
		}
		if ("InteractPage".equals(theParentColumnType)) {
			lv.setDivider(mContext.getResources().getDrawable(
					R.drawable.transparent));
			lv.setDividerHeight(YxyUtils.dip2px(mContext, 5));
		}
		lv.initColumnDateInfo(readerMsg, mContext);
		lv.setCacheColorHint(R.color.transparent);// 设置透明
		lv.setFadingEdgeLength(0);
		lv.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

			@Override
			public void onRefresh() {
				Log.i(TAG, "listview下拉刷新");

				HashMap<String, Integer> currentColumnData = new HashMap<String, Integer>();
				Log.i(TAG, "listview下拉刷新,columnId===" + thisColumnID);

				currentColumnData.put("columnId", thisColumnID);

				// Refresh always sends version 0 here, not the stored columnVersion.
				currentColumnData.put("columnVersion", 0);
				NewsListViewPagerRefresh mListViewRefresh = new NewsListViewPagerRefresh(
						dataView);
				mListViewRefresh.execute(currentColumnData);

			}
		});
		lv.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {

			@Override
			public void onGetBottom() {
				getNextData(thisColumnID);
			}
		});
	}

	/**
	 * True for a null or empty type, ImagePage and NewsPage. "InteractList", for example, returns
	 * false, so the list gets no divider.
	 */
	private boolean hasDivider() {
		return "".equals(columnType) || columnType == null
				|| "ImagePage".equals(columnType)
				|| "NewsPage".equals(columnType);
	}

	private View makeView(int layoutID) {
		return View.inflate(activity, layoutID, null);
	}

	/**
	 * Synchronized on the fragment together with updateColumnVersion, since MyAsyncTask writes
	 * versions from its background thread. A null column leaves columnVersion unchanged; a missing
	 * record sets it to 0.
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
	 * With a null column nothing is stored. That happens when getCurrentColumnInfo found no match
	 * on first run.
	 */
	public synchronized void updateColumnVersion(Column column, int iVersion) {
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, iVersion);
			columnHelper.close();
		}
	}

	private void getColumnInfo() {
		Bundle bundle = getArguments();

		// Each argument falls back to 0 or "" when its key is absent.
		theParentColumnId = bundle.containsKey("theParentColumnID") ? bundle
				.getInt("theParentColumnID") : 0;
		thisColumnID = bundle.containsKey("thisAttID") ? bundle
				.getInt("thisAttID") : 0;

		theParentColumnName = bundle.containsKey("theParentColumnName") ? bundle
				.getString("theParentColumnName") : "";

		theParentColumnType = bundle.containsKey("parentColumnType") ? bundle
				.getString("parentColumnType") : "";
		// The null check covers a key that is present but holds null.
		if (theParentColumnName != null)
			theParentColumnName = theParentColumnName.trim();

		columnType = PListTypeXmlParser.GetValueById(thisColumnID + "",
				"ColumnType", mContext, readApp.map_map_Id_Url);

		// The redirect's ColumnValue is read as "id;type". "123;NewsPage" sets thisColumnID to
		// 123, columnType to "NewsPage" and isTheNewestColumn to true. A missing value or a
		// non-numeric ID is caught and leaves everything as it was. A value like "123" alone
		// changes the ID but then throws, so columnType stays "ColumnsNewsPage" and
		// isTheNewestColumn stays false.
		if (COLYMNS_NEWS_PAGE.equals(columnType)) {

			try {
				String columnValue = PListTypeXmlParser.GetValueById(
						thisColumnID + "", "ColumnValue", mContext,
						readApp.map_map_Id_Url);
				columnValue.split(";");

				thisColumnID = Integer.valueOf(columnValue.split(";")[0]);
				columnType = columnValue.split(";")[1];

				isTheNewestColumn = true;
			} catch (Exception e) {
				// 有此栏目ID名没有ColumnValue
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Rebuilds the list on the main thread after a refresh, from the locally stored first page of
	 * up to 20 articles. It repeats what MyAsyncTask does across doInBackground and onPostExecute:
	 * store the version, read hasMore, set the cursor, rebind the adapter and set the footer.
	 */
	private void setListView(ListViewOfNews listView, int columnId) {

		int nDownLoadCnt = 20;
		PListTypeXmlParser.GetValueById(theParentColumnId
				+ "", "ColumnType", mContext, readApp.map_map_Id_Url);
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
				mContext, columnId, 0, nDownLoadCnt,
				FileUtils.getStorePlace(), theParentColumnId);

		if (map != null)
			updateColumnVersion(currentColumn,
					MapUtils.getInteger(map, "version"));
		else
			updateColumnVersion(currentColumn, 0);

		// The value goes through String.valueOf and Boolean, so only the text "true" in any letter
		// case yields true.
		if ((map != null) && (map.containsKey("hasMore")))
			isHashMore = new Boolean(String.valueOf(map.get("hasMore")))
					.booleanValue();
		else
			isHashMore = false;

		ArrayList<HashMap<String, String>> arr = ReaderHelper
				.getColumnArticalsList(map);

		// The list is stored in DataAdapterFactory under the activity and columnId and read back,
		// so dataLists holds whatever the factory returns.
		DataAdapterFactory.setDataList(activity, arr, columnId);
		dataLists = DataAdapterFactory.getDataList(activity, columnId);
		DataAdapterFactory.setCurrentCounter(activity,
				DataAdapterFactory.getDataList(activity, columnId).size());
		readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
		// With 20 rows, thisRowNumber becomes 19 and thisLastdocID becomes row 19's fileId parsed
		// as an int. An empty result hides the list and shows the progress view instead.
		if ((dataLists != null) && (readApp.currentCounter > 0)) {
			thisRowNumber = readApp.currentCounter - 1;
			HashMap<String, String> lastItem = (HashMap<String, String>) dataLists
					.get(thisRowNumber);
			if ((lastItem != null) && (lastItem.containsKey("fileId"))) {
				thisLastdocID = Integer.parseInt(lastItem.get("fileId")
						.toString());
			}
		} else {
			listView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		}

		listView.setCacheColorHint(0);
		dataLists = DataAdapterFactory.getDataList(activity, columnId);
		adapter = getColumnAdapter();

		// The footer is added before setAdapter and removed afterwards if hasMore is false, so it
		// never appears twice.
		if (listView.getFooterViewsCount() != 1) {
			listView.addFooterView(footerView);
		}

		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		
		updateAdapterView();
		
		if (isHashMore) {
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_text));
		} else {
			listView.removeFooterView(footerView);
		}
	}
	
	/**
	 * Only NewsAdapter and ImageAdapter receive the new dataLists through setData; NewsAdapter
	 * also gets the move view. Adapters of other types keep the list they were built with and are
	 * only notified.
	 */
	private void updateAdapterView() {
		if(adapter!=null) {
			if (adapter instanceof NewsAdapter) {
				((NewsAdapter) adapter).setMyMoveView(myMoveView);// 设置slear
				((NewsAdapter) adapter).setData(dataLists);
			} else if (adapter instanceof ImageAdapter) {
				((ImageAdapter) adapter).setData(dataLists);
			}
			//更新数据
			adapter.notifyDataSetChanged();
		}
	}

	//列表adapter
	private BaseAdapter getColumnAdapter() {
		// ImagePage wins first, even under an InteractPage parent. Otherwise an InteractPage
		// parent gives InteractList or InteractAsk adapters, or null for other types; the callers
		// then skip setAdapter and the old adapter stays. Every remaining case gets NewsAdapter.
		BaseAdapter result = null;
		if ("ImagePage".equals(columnType)) {// "ImagePage"--图片列表栏目
			result = new GJDWImageAdapter(activity, mContext, dataLists, dataView, theParentColumnId);
		} else if ("InteractPage".equals(theParentColumnType)) {//互动点点通
			dataView.setBackgroundColor(0xffefefef);
			if ("InteractList".equals(columnType)) {
				result = new InteractAdapter(activity, dataLists,
						thisColumnID, myMoveView, theParentColumnId,
						theParentColumnName);
			} else if ("InteractAsk".equals(columnType)) {
				result = new QuestionAdapter(activity, fragment, dataLists,
						thisColumnID, myMoveView, theParentColumnId,
						theParentColumnName);
			}
		}else {
			result = new NewsAdapter(activity, dataLists, theParentColumnId,
					theParentColumnName, thisColumnTopNum, thisColumnID,columnType);
		}
		return result;
	}

	// 上拉加载更多
	private void getNextData(final int columnId) {

		// Set even when there are no more pages, before the isHashMore check.
		ReaderApplication.isManualFlush = true;

		// With isHashMore false the bottom event does nothing further.
		if (isHashMore == true) {
			footerView.setTextView(mContext
					.getString(R.string.newslist_more_loading_text));
			footerView.setProgressVisibility(View.VISIBLE);
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// Created on the main thread, because the bottom listener runs there, so handleMessage
			// can touch the views.
			final android.os.Handler handler = new android.os.Handler() {

				public void handleMessage(Message message) {
					int messageColumnIndex = message.getData().getInt(
							"messageOldColumnIndex");

					int messageColumnId = message.getData().getInt(
							"messageColumnId");

					Log.d(TAG, "接收处理消息线程:");
					Log.d(TAG, "messageColumnIndex:" + messageColumnIndex);
					Log.d(TAG, "messageColumnId:" + messageColumnId);
					Log.d(TAG, "columnId:" + columnId);
					
					dataView.loadingStop();
					footerView.setTextView(mContext
							.getString(R.string.newslist_more_text));
					footerView.setProgressVisibility(View.GONE);
					AndroidReader.progressBarDisplay(false, readApp.thisAttName);

					// The page map read by the worker thread; it may be null. In that case
					// isHashMore becomes false and the article count is taken from the null map.
					HashMap<String, Object> moreMap = (HashMap<String, Object>) message.obj;

					if ((moreMap != null) && (moreMap.containsKey("hasMore")))
						isHashMore = new Boolean(String.valueOf(moreMap
								.get("hasMore"))).booleanValue();
					else
						isHashMore = false;

					oldIndex = dataLists.size();
					// The new page is appended. For example, 20 rows plus 20 new ones give a
					// counter of 40, thisRowNumber 39 and thisLastdocID set to the last new
					// fileId, so the next request starts after it.
					int moreCounter = ReaderHelper
							.getColumnArticalsCount(moreMap);
					if (moreCounter > 0) {

						ArrayList<HashMap<String, String>> moreList = ReaderHelper
								.getColumnArticalsList(moreMap);
						if (moreList != null) {
							if (dataLists != null) {
								dataLists.addAll(moreList);
								DataAdapterFactory.setDataList(activity,
										dataLists, messageColumnId);
								DataAdapterFactory.setCurrentCounter(activity,
										dataLists.size());
							}
						}
						readApp.currentCounter = DataAdapterFactory
								.getCurrentCounter(activity);
						thisRowNumber = readApp.currentCounter - 1;
						thisLastdocID = Integer.parseInt(moreList.get(
								moreCounter - 1).get("fileId"));
					}
					Log.d(TAG, "我猜页面未切换");

					dataView.getFirstItemIndex();
					updateAdapterView();

					// No more pages removes the footer; more pages re-adds it if it is missing.
					if (!isHashMore) {
						dataView.removeFooterView(footerView);
					} else if (dataView.getFooterViewsCount() != 1) {
						dataView.addFooterView(footerView);
					}
				}

			};
			// The worker downloads the next 20 items after thisLastdocID/thisRowNumber. It uses
			// the redirect variant first, then the logged-in variant with credentials, then the
			// plain one. It then reads that page from local storage and posts it to the handler.
			new Thread() {
				public void run() {
					
					if (isTheNewestColumn) {
						Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
						ReaderHelper.subColumnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, columnId,
								columnVersion, thisLastdocID, thisRowNumber,
								20,
								theParentColumnId);

					}  else if (NewLoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(
								mContext,
								ReaderApplication.columnServer,
								columnId,
								columnVersion,
								thisLastdocID,
								thisRowNumber,
								20,
								theParentColumnId, NewLoginActivity.userName, NewLoginActivity.passWord, ReaderApplication.appID,
								ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(
								mContext,
								ReaderApplication.columnServer,
								columnId,
								columnVersion,
								thisLastdocID,
								thisRowNumber,
								20,
								theParentColumnId);
					}

					// The page is read from storage starting at thisLastdocID, whether or not the
					// download above succeeded.
					HashMap<String, Object> map = ReaderHelper
							.getColumnAtricalsMap(
									mContext,
									columnId,
									thisLastdocID,
									20,
									FileUtils.getStorePlace(),
									theParentColumnId);

					Bundle data_pj = new Bundle();
					data_pj.putInt("messageColumnId", columnId);

					data_pj.putInt("messageFinalColumnId", columnId);

					Log.d(TAG, "线程发送消息");
					Log.d(TAG, "columnId:" + columnId);

					// The map travels as message.obj and the column ID in the data bundle; the
					// handler reads "messageColumnId" from it.
					Message message = handler.obtainMessage(0, map);
					message.setData(data_pj);
					handler.sendMessage(message);
				}
			}.start();

		}
	}
	
	/**
	 * Performs the first load of the column: background download and local read, then adapter
	 * binding in onPostExecute.
	 */
	class MyAsyncTask extends AsyncTask<ListViewOfNews, Void, ListViewOfNews> {
		Handler updateView = null;
		int columnId;
		Column column;
		boolean isTrue;

		public MyAsyncTask(Column column, int index, Handler hander) {
			this.updateView = hander;
			this.column = column;
			isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
			progressView.setVisibility(View.VISIBLE);
			// The column ID is captured on the main thread before the background work starts.
			columnId = thisColumnID;
			if (column != null) {
				thisColumnName = column.getColumnName();
				thisColumnTopNum = column.getColumnTopNum();
			}
			// The cursor is reset so the first page starts from the beginning.
			thisLastdocID = 0;
			thisRowNumber = 0;
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			// 友盟
			String tag = theParentColumnId + "-" + columnId;
			MobclickAgent.onEvent(mContext, "columnClick", tag);
		}

		@Override
		protected ListViewOfNews doInBackground(
				final ListViewOfNews... listView) {
			Log.i(TAG, "MyAsyncTask===doInBackground");
			listView[0].setDateByColumnId(columnId);
			int nDownLoadCnt = 20;
			// Without network the download is skipped, and the page below is read from whatever is
			// already stored.
			if (InfoHelper.checkNetWork(mContext)) {
				
				if (isTheNewestColumn) {
					Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
					ReaderHelper.subColumnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnId,
							columnVersion, 0, 0, nDownLoadCnt,
							theParentColumnId);

				}  else if (NewLoginActivity.isLogin) {
					Log.e("KKKKKKKKKKKKKK", "登陆22222222222222222222222222222");
					// The logged-in branch passes the static ReaderApplication.columnVersion; the
					// other two pass the columnVersion field.
					ReaderHelper.columnTextFilesDocGenerate(
							mContext,
							ReaderApplication.columnServer,
							columnId,
							ReaderApplication.columnVersion,
							0,
							0,
							nDownLoadCnt,
							theParentColumnId, NewLoginActivity.userName, NewLoginActivity.passWord, ReaderApplication.appID,
							ReaderApplication.CustomerId);
				} else {
					Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnId,
							columnVersion, 0, 0, nDownLoadCnt,
							theParentColumnId);
				}
			}
			// The page is always read from local storage, starting at 0 for 20 items.
			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
					mContext, columnId, 0, nDownLoadCnt,
					FileUtils.getStorePlace(), theParentColumnId);

			if (map != null) {
				updateColumnVersion(currentColumn,
						MapUtils.getInteger(map, "version"));
			} else
				updateColumnVersion(currentColumn, 0);

			if ((map != null) && (map.containsKey("hasMore"))) {
				isHashMore = new Boolean(String.valueOf(map.get("hasMore")))
						.booleanValue();
			} else {
				isHashMore = false;
			}

			ArrayList<HashMap<String, String>> arr = ReaderHelper
					.getColumnArticalsList(map);

			DataAdapterFactory.setDataList(activity, arr, columnId);
			ArrayList<HashMap<String, String>> dataList = DataAdapterFactory
					.getDataList(activity, columnId);
			DataAdapterFactory.setCurrentCounter(activity,
					DataAdapterFactory.getDataList(activity, columnId).size());
			readApp.currentCounter = DataAdapterFactory
					.getCurrentCounter(activity);

			// The cursor is set the same way as in setListView: the last index and its fileId.
			if ((dataList != null) && (readApp.currentCounter > 0)) {
				thisRowNumber = readApp.currentCounter - 1;
				HashMap<String, String> lastItem = (HashMap<String, String>) dataList
						.get(thisRowNumber);
				if ((lastItem != null) && (lastItem.containsKey("fileId")))
					thisLastdocID = Integer.parseInt(lastItem.get("fileId")
							.toString());
			}
			// 设置缓存颜色，避免滑动时ListView背景变黑
			listView[0].setCacheColorHint(0);
			return listView[0];
		}

		@Override
		protected void onPostExecute(ListViewOfNews listView) {

			// Runs on the main thread. It adds the footer, binds the adapter, trims the footer by
			// isHashMore, reloads the version, hides the progress view and signals the redraw
			// handler.
			if (listView.getFooterViewsCount() != 1) {
				listView.addFooterView(footerView);
			}
			Log.i(TAG, "MyAsyncTask===onPostExecute===columnId==="+columnId);
			dataLists = DataAdapterFactory.getDataList(activity, columnId);
			adapter = getColumnAdapter();
			if (adapter != null) {
				listView.setAdapter(adapter);
			}
			
			updateAdapterView();

			if (isHashMore) {
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));

			} else {

				listView.removeFooterView(footerView);
			}
			// The version was stored in doInBackground, so this loads it into columnVersion for
			// the next getNextData call.
			getVersionByColumn(currentColumn);
			// Remove progress view
			progressView.setVisibility(View.INVISIBLE);

			updateView.sendEmptyMessage(1);
			return;
		}
	}

	/**
	 * Runs a pull-down refresh. The background step downloads a fresh first page and returns its
	 * flag. onPostExecute ends the refresh animation and, for flags 0 or 1, rebuilds the list
	 * through setListView.
	 */
	class NewsListViewPagerRefresh extends
			AsyncTask<HashMap<String, Integer>, Integer, Integer> {
		int columnId;
		ListViewOfNews listView;

		public NewsListViewPagerRefresh() {
		}

		public NewsListViewPagerRefresh(ListViewOfNews lv) {
			listView = lv;
		}

		@Override
		protected void onPreExecute() {
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(HashMap<String, Integer>... params) {
			int iSize = params.clone().length;
			// Stays -1 when there is no network or no parameters. onPostExecute then only hides
			// the progress bar.
			int iDownFlag = -1;
			if (InfoHelper.checkNetWork(mContext)) {
				if (iSize > 0) {
					// onRefresh in initListView puts both "columnId" and "columnVersion", so these
					// lookups find values to unbox.
					int iColumnId = params.clone()[0].get("columnId");
					columnId = iColumnId;
					int iColumnVersion = params.clone()[0]
							.get("columnVersion");
					Log.i(TAG, "下拉刷新===columnId===" + iColumnId + "columnVersion==="
							+ iColumnVersion);
					Log.i(TAG, "下拉刷新,doInBackground==" + "columnId==" + columnId
							+ ",thisColumnIndex==" + columnId);
					int nDownLoadCnt = 20;
					PListTypeXmlParser.GetValueById(
							theParentColumnId + "", "ColumnType",
							mContext, readApp.map_map_Id_Url);
					ReaderApplication.isManualFlush = true;
					if (isTheNewestColumn) {
						Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
						iDownFlag = ReaderHelper.subColumnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, iColumnId,
								iColumnVersion, 0, 0, nDownLoadCnt,
								theParentColumnId);

					}  else if (NewLoginActivity.isLogin) {
						iDownFlag = ReaderHelper.columnTextFilesDocGenerate(
								mContext,
								ReaderApplication.columnServer,
								iColumnId,
								iColumnVersion,
								0,
								0,
								nDownLoadCnt,
								theParentColumnId, NewLoginActivity.userName, NewLoginActivity.passWord, ReaderApplication.appID,
								ReaderApplication.CustomerId);
					} else {
						iDownFlag = ReaderHelper.columnTextFilesDocGenerate(
								mContext,
								ReaderApplication.columnServer,
								iColumnId,
								iColumnVersion,
								0,
								0,
								nDownLoadCnt,
								theParentColumnId);
					}
				}
			}
			// Refreshes the parent's column list by version, then re-picks currentColumn by ID, so
			// renamed or reordered columns are seen. A column not among them keeps its top count.
			int oldVersion = ReaderHelper.getColumnVersionByType(mContext,
					ReaderApplication.siteid, theParentColumnId);
			(new UpdateColumnsByVersion(oldVersion)).update();
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
					theParentColumnId);

			for (Column cloumn : columns) {
				if (cloumn.getColumnID() == thisColumnID) {
					currentColumn = cloumn;
					break;
				}
			}

			if (currentColumn != null) {
				thisColumnTopNum = currentColumn.getColumnTopNum();
			}

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return iDownFlag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			listView.onRefreshComplete();
			// For -1 only the progress bar is hidden. For 0 and 1 the list is also rebuilt from
			// storage. Any other value does nothing beyond onRefreshComplete.
			switch (result) {
			case -1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				break;
			case 0:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
				break;
			case 1:
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setListView(listView, columnId);
				break;

			default:
				break;
			}

		}

	}

	// 获得栏目版本号，更新最新的栏目
	class UpdateColumnsByVersion {
		/**
		 * The parent's stored column-list version, sent to the server as the baseline.
		 */
		private int version = 0;

		public UpdateColumnsByVersion(int oldVersion) {
			version = oldVersion;
		}

		/**
		 * Only with network: asks the server for the parent's column list against the baseline
		 * version. A flag of 0 reloads columns from local storage; any other flag leaves columns
		 * as they were.
		 */
		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int newFlag = ReaderHelper.columnsDocGenerate(mContext,
						ReaderApplication.columnServer, siteID,
						theParentColumnId, version);
				if (newFlag == 0) {
					columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
							theParentColumnId);
				}
			}
		}
	}
}
