/*
 * Shows the sub-columns of one parent column as a pull-to-refresh list in which each row carries
 * the column's name and previews of up to two articles, and opens article or column screens on
 * taps. onCreateView reads the parent column from the arguments and starts MyColumnVersionTask,
 * whose result picks between two stored column lists and hands the chosen one to initllistView,
 * which builds LocalColumnAdapter. The adapter's getView starts one ColumnDataAsyncTask per row
 * that still has no articles; the task attaches the fetched articles to the row's Column object
 * and notifies the adapter, which then draws the previews. The Runnable classes make their
 * ReaderHelper calls on plain threads and report through handler or handlerRefreash, which rebuild
 * either the list or the tab bar depending on whether listView is visible. Fields such as columns,
 * childColumns, currentColumn and columnVersion are written by those worker threads and read on
 * the UI thread.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.AndroidReader;
import com.galvovex.shandongdianli2.activity.BaseActivity;
import com.galvovex.shandongdianli2.activity.InnerWebView;
import com.galvovex.shandongdianli2.activity.NewLoginActivity;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.DateUtils;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.common.XmlParseUtils;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.shandongdianli2.provider.ColumnHelper;
import com.galvovex.shandongdianli2.view.AdvertView;
import com.galvovex.shandongdianli2.view.FooterView;
import com.galvovex.shandongdianli2.view.ListViewOfNews;
import com.galvovex.shandongdianli2.view.TabBarView;
import com.mobclick.android.MobclickAgent;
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
 * The host activity must be a BaseSlidingFragmentActivity, since onCreateView casts to it. The
 * fragment's arguments must hold a "myMoveView" parcelable, which onCreate reads and which is
 * passed on to the tab bar and to the column screen opened from a row header.
 */
public class SideColumnLocalFragment extends Fragment {
	private String TAG = "SideLocalServiceFragment";
	private View view;
	private Context mContext;
	private Activity activity;

	/**
	 * Static, so one value is shared by every instance; this class only writes it, setting it to
	 * true in onCreateView and to false in onDestroy.
	 */
	public static boolean isLocalTopRunning = false;// false：表示不能接受请求
													// true：表示可以接受请求；

	private int siteID = 0;
	/**
	 * Selection state of the list or tab bar: the last* pair keeps the previous choice between
	 * rebuilds and the this* pair holds the one in use. initllistView resets lastColumnIndex to 0,
	 * while initColumnTab copies thisColumnIndex into it so a tab rebuild keeps the selected tab.
	 */
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	private int thisColumnID = 0;
	private int thisColumnIndex = 0;
	private String thisColumnName = "";
	/**
	 * Paging cursor for getNextData. Both are reset to 0 by columnClick; after a page arrives they
	 * become the fileId of its last article and the loaded article count minus one.
	 */
	private int thisLastdocID = 0;
	private int thisRowNumber = 0;
	private int thisColumnTopNum;
	/**
	 * Set from the "hasMore" entry of the page map that getNextData receives; false when the map
	 * or the entry is missing.
	 */
	private boolean isHashMore = false;
	private ImageView logImageView = null;
	private ListViewOfNews listView = null;
	private LocalColumnAdapter gridAdapter = null;
	private FooterView footerView = null;// foot
	/**
	 * Set by ColumnsDownThread once it has run with a network; handler rebuilds the list only
	 * while this is true, and then clears it.
	 */
	private boolean isDownColumns = false;
	private boolean isDownChildColumns = false;
	private View progressView = null;
	private View columnView = null;
	private ArrayList<Column> columns = null;
	private ArrayList<Column> childColumns = null;
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	/**
	 * Version sent with each article request. getVersionByColumn loads it from ColumnHelper, using
	 * 0 when no record exists; ColumnsDownThread and MyColumnVersionTask1 reset it to 0 before
	 * their first-page requests.
	 */
	private int columnVersion = 0;
	private Toast oToast = null;
	/**
	 * Checked by onResume before it starts ColumnsDownThread, and cleared by handler on every
	 * message.
	 */
	private boolean isCreateDownLoad = false;
	/**
	 * One flag per entry of columns, marking rows whose article fetch has already started, so
	 * getView starts at most one ColumnDataAsyncTask per row for each adapter build. With 5
	 * columns it is boolean[5], and row 2 scrolled into view twice starts one task. It is
	 * reallocated together with the adapter, so every row fetches again after a rebuild.
	 */
	private boolean requestColumnData[];

	/**
	 * Parent column read from the arguments by getParentColumnInfo. The id keys every column
	 * lookup and article request here, and both id and name are passed on when a row header is
	 * tapped.
	 */
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	private AdvertView mAdverView = null;
	private ArrayList<HashMap<String, String>> itemsList = null;
	/**
	 * Display parameters filled by GetItemListPara from the list_toolbar entry whose id matches
	 * the parent column; 4 and null remain when no entry matches.
	 */
	private int m_ColumnNum = 4;
	private String m_ItemOrizontation = null;
	private ReaderApplication readApp = null;
	private TabBarView mTabBarView = null;
	private SharedPreferences readerMsg;
	private HomeSideShowView myMoveView;
	/**
	 * Both are written in MyColumnVersionTask.doInBackground and compared in its onPostExecute;
	 * when they differ, the task takes the service column list.
	 */
	private int oldVersion = 0; // 栏目的版本号
	private int newVersion = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must return a bundle here, or this line throws a NullPointerException.
		// The move view read here is handed to the tab bar and to every column screen opened from
		// this list.
		myMoveView = getArguments().getParcelable("myMoveView");// 取出来

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		// activity serves as the Context for every Intent and for the stored preferences below.
		// The cast that follows requires the host to be a BaseSlidingFragmentActivity, and it sets
		// touch mode 0 on that activity's sliding menu.
		activity = getActivity();
		((BaseSlidingFragmentActivity) activity).getSlidingMenu()
				.setTouchModeAbove(0);
		view = inflater.inflate(R.layout.side_column_local, container, false);

		// These statics belong to other screens and are overwritten each time this fragment
		// creates its view, before any loading starts.
		HomeSideShowView.startPosition = 0;
		HomeSideShowView.columnsize = 0;
		HomeSideShowActivity.isMainView = false;
		HomeSideShowActivity.isDestory = false;
		SideNewsFragment.isNewsView = false;
		isLocalTopRunning = true;// 设置可以接受请求

		// Order matters: initView sets readApp, which getParentColumnInfo reads through
		// isColumnThree, and GetItemListPara needs the parent id that getParentColumnInfo
		// produces.
		initView();
		siteID = ReaderApplication.siteid;
		getParentColumnInfo();
		GetItemListPara(theParentColumnId);

		// Stored in a static of NewsAdapter; setColumnArtical reads it when NewsAdapter.isChecked
		// is set, to decide whether article images are loaded.
		NewsAdapter.is2Gor3G = NewsAdapter.getNetType(mContext);

		// First load of the column list; the pull-to-refresh listener set in initView starts the
		// same task again.
		MyColumnVersionTask verTask = new MyColumnVersionTask();
		verTask.execute();

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
		// Paired with MobclickAgent.onResume in onResume, for the analytics session of the host
		// activity.
		MobclickAgent.onPause(activity);
		if (oToast != null) {
			oToast.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "SideLocalService===onDestroy");
		isLocalTopRunning = false;// 不能接受请求

	}

	private void initView() {
		// readApp must be assigned before anything else here reads it; the host activity is also
		// registered with the application.
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg",
				Activity.MODE_PRIVATE);

		mTabBarView = (TabBarView) view.findViewById(R.id.main_column);
		mTabBarView.SetMyMoveView(myMoveView);

		listView = (ListViewOfNews) view.findViewById(R.id.main_newslist);

		// Pull-to-refresh re-runs the version check; MyColumnVersionTask.onPostExecute ends the
		// refresh by calling onRefreshComplete.
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

			@Override
			public void onRefresh() {
				MyColumnVersionTask verTask = new MyColumnVersionTask();
				verTask.execute();
			}
		});

		// columnView is the same view as mTabBarView, so setProgressBar hides the tab bar while
		// the loading view shows.
		columnView = view.findViewById(R.id.main_column);
		progressView = view.findViewById(R.id.progressinner);

		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

		// Must exist before getVersionByColumn or updateColumnVersion runs, since both open and
		// close this helper.
		columnHelper = new ColumnHelper(mContext);

	}

	/**
	 * 设置屏是否显示正在加载
	 * 
	 * @param doing
	 */
	private void setProgressBar(boolean doing) {
		// After each call exactly one of the two views is visible: the loading view when doing is
		// true, the column view otherwise.
		if (doing) {
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			columnView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Two argument layouts. In the three-level mode the id and name come from "parentColumnId" and
	 * "parentColumnName", and the id stays 0 if the host activity has no intent. Otherwise the id
	 * comes from "thisAttID", defaulting to 0, and the name stays empty. Both layouts read the
	 * fragment's arguments, not the intent.
	 */
	private void getParentColumnInfo() {
		if (readApp.isColumnThree) {
			Intent intent = activity.getIntent();
			Bundle bundle = null;
			if (intent != null) {
				bundle = this.getArguments();

				theParentColumnId = bundle.getInt("parentColumnId", 0);
				theParentColumnName = bundle.getString("parentColumnName");
			}
		} else {
			Bundle bundle = this.getArguments();
			theParentColumnId = bundle.containsKey("thisAttID") ? bundle
					.getInt("thisAttID") : 0;
		}
	}

	/**
	 * 根据栏目的ID索引栏目对应的显示参数
	 * 
	 * @param id
	 */
	private void GetItemListPara(int id) {
		// The XML is parsed once and reused. The first entry whose "id" parses to the given id
		// supplies numColumn and itemOrizontation and ends the search: for id 12 and an entry
		// id="12" numColumn="3", m_ColumnNum becomes 3. An entry whose numbers fail to parse is
		// skipped after the catch, which resets m_ColumnNum to 2 only when it is not positive.
		if (null == itemsList) {
			itemsList = XmlParseUtils.getList(mContext,
					R.xml.list_toolbar,
					"item");
		}

		if (itemsList != null) {

			for (int i = 0; i < itemsList.size(); i++) {
				HashMap<String, String> hm = itemsList.get(i);
				if (null != hm) {
					try {
						int nid = Integer.parseInt(hm.get("id"));
						if (id == nid) {
							String strNumColumn = hm.get("numColumn");
							m_ColumnNum = Integer.valueOf(strNumColumn);
							m_ItemOrizontation = hm.get("itemOrizontation");
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
						if (m_ColumnNum <= 0) {
							m_ColumnNum = 2;
						}
					}

				}

			}
		}
	}

	/**
	 * Rebuilds the list from columns, doing nothing when columns is null or empty, so the previous
	 * adapter stays. Because lastColumnIndex is reset to 0, the first column always becomes
	 * currentColumn and its id is stored in lastColumnID, which the next call then takes as
	 * thisColumnID.
	 */
	private void initllistView() {
		// 栏目初始化
		lastColumnIndex = 0;
		if (columns == null || columns.size() == 0) {

		} else {
			// 栏目ID、栏目位序初始化
			if (lastColumnID != 0) {
				thisColumnID = lastColumnID;
			} else {
				currentColumn = columns.get(0);
				thisColumnID = currentColumn.getColumnID();
			}
			// With lastColumnIndex at 0 and a non-empty list this test is false, so the else
			// branch picks index 0.
			if (lastColumnIndex >= columns.size()) {
				thisColumnIndex = columns.size() - 1;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			} else {
				thisColumnIndex = lastColumnIndex;
				currentColumn = columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}
			// A fresh flag array means every row fetches its articles again through the new
			// adapter.
			requestColumnData = new boolean[columns.size()];
			// The adapter keeps the same list object as columns rather than a copy, so Column
			// objects filled by ColumnDataAsyncTask show up in the rows.
			gridAdapter = new LocalColumnAdapter(mContext, columns,
					thisColumnIndex);
			gridAdapter.setActivityType("SquaredPage");
			listView.setAdapter(gridAdapter);
			listView.setDivider(null);

		}
	}

	/**
	 * get column version by column object
	 * 
	 * @param column
	 *            use for get version
	 */
	public synchronized void getVersionByColumn(Column column) {
		// Synchronized on the fragment together with updateColumnVersion, so the open, query and
		// close of the one columnHelper never interleave between the UI thread and
		// ColumnDataAsyncTask threads. A null column leaves columnVersion unchanged.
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
	 * update new column version to this column
	 * 
	 * @param column
	 *            update version target
	 * @param iVersion
	 *            use to update
	 */
	public synchronized void updateColumnVersion(Column column, int iVersion) {
		// A null column is ignored; otherwise the version is written through updateOrCreate
		// between open and close, under the same lock as getVersionByColumn.
		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, iVersion);
			columnHelper.close();
		}

	}

	/**
	 * Builds the tab bar from childColumns, doing nothing when childColumns is null or empty. The
	 * selected index is kept and clamped to the last child: with thisColumnIndex 5 and three
	 * children it becomes 2. A single child is loaded at once through columnClick with no tab bar.
	 * With more children, a tab tap first checks the move view and, in state 1 or 2, calls
	 * moveToMain instead of switching columns.
	 */
	private void initColumnTab() {
		lastColumnIndex = thisColumnIndex;

		if (childColumns == null || childColumns.size() == 0) {

		} else {
			// 栏目ID、栏目位序初始化
			if (lastColumnID != 0) {
				thisColumnID = lastColumnID;
			} else {
				currentColumn = childColumns.get(0);
				thisColumnID = currentColumn.getColumnID();
			}
			if (lastColumnIndex >= childColumns.size()) {
				thisColumnIndex = childColumns.size() - 1;
				currentColumn = childColumns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			} else {
				thisColumnIndex = lastColumnIndex;
				currentColumn = childColumns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();
			}

			if (childColumns.size() == 1) {
				// 一个栏目不需要摆放头部显示视图，直接显示所有的新闻即可
				columnClick(childColumns, 0);
			} else {
				// 多个栏目需要结合头部新闻显示视图一起呈现
				mTabBarView.setTabBar(mContext, childColumns,
						thisColumnIndex, theParentColumnId, myMoveView,
						new BaseActivity.ColumnCallBack() {
							@Override
							public void callBack(int index) {
								int now_state = myMoveView.getNowState();
								// 判断当前移动视图的状态
								if (now_state == 1 || now_state == 2) {
									myMoveView.moveToMain(true);
								} else {
									columnClick(childColumns, index);
								}
							}
						}

				);

			}

		}
	}

	/**
	 * Adapter over the column list: each row shows one column's header and up to two article
	 * previews, and starts the article fetch for rows that have none yet.
	 */
	public class LocalColumnAdapter extends BaseAdapter {

		protected ArrayList<Column> columnList = new ArrayList<Column>();
		protected Context mContext;
		private int mCurrentIndex = 0;
		private LayoutInflater inflater;
		private ImageLoader imageLoader;// 新闻图片加载源
		private ImageLoadingListener animateFirstListener;
		public final String TAG = "LocalGridAdapter";
		private String activitytype;

		public void setActivityType(String activitytype) {
			this.activitytype = activitytype;
		}

		public LocalColumnAdapter(Context context, ArrayList<Column> list,
				int index) {

			mContext = context;
			this.columnList = list;
			this.mCurrentIndex = index;
			inflater = LayoutInflater.from(context);

			imageLoader = ImageLoader.getInstance();

			animateFirstListener = new AnimateFirstDisplayListener();

			// The setting is made on the shared ImageLoader instance, so connectivity at the
			// moment this adapter is built decides whether network downloads are allowed, for
			// every user of that instance.
			if (!HTTPUtils.isOnline(mContext))
				ImageLoader.getInstance().denyNetworkDownloads(true); // 未连接上网络
			else
				ImageLoader.getInstance().denyNetworkDownloads(false); // 连接上网络

		}

		/**
		 * Number of columns; an empty list gives 0.
		 */
		public int getCount() {
			if (columnList != null && columnList.size() == 0)
				return 0;
			else
				return columnList.size();
		}

		public Object getItem(int index) {
			return columnList.get(index);
		}

		public long getItemId(int index) {
			return index;
		}

		/**
		 * Rows are recycled through ViewHolder tags. A column with articles is drawn at once.
		 * Otherwise the progress bar and both item slots are shown and, the first time this
		 * position is drawn for the current adapter, a ColumnDataAsyncTask starts; its
		 * onPostExecute notifies the adapter, so this row is drawn again with its articles.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.local_column_item, null);

				viewHolder = new ViewHolder();

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.image_item_textview);// 栏目的title

				viewHolder.image1 = (ImageView) convertView
						.findViewById(R.id.image_item_imageview1);// 新闻image
				viewHolder.image2 = (ImageView) convertView
						.findViewById(R.id.image_item_imageview2);

				viewHolder.time1 = (TextView) convertView
						.findViewById(R.id.local_column_time1);// 新闻时间
				viewHolder.time2 = (TextView) convertView
						.findViewById(R.id.local_column_time2);

				viewHolder.title1 = (TextView) convertView
						.findViewById(R.id.local_column_title1);// 新闻title
				viewHolder.title2 = (TextView) convertView
						.findViewById(R.id.local_column_title2);

				viewHolder.column = (LinearLayout) convertView
						.findViewById(R.id.ll_loocal_column_column);

				viewHolder.item1 = (LinearLayout) convertView
						.findViewById(R.id.ll_loocal_column_item1);
				viewHolder.item2 = (LinearLayout) convertView
						.findViewById(R.id.ll_loocal_column_item2);
				viewHolder.progressBar1 = convertView
						.findViewById(R.id.local_column_progressbar1);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final Column column = columnList.get(position);

			setColumn(viewHolder, column);

			if (column.getArticals() != null && column.getArticals().size() > 0) {
				setColumnArtical(viewHolder, column);
			} else {
				viewHolder.progressBar1.setVisibility(View.VISIBLE);
				viewHolder.item2.setVisibility(View.VISIBLE);
				viewHolder.item1.setVisibility(View.VISIBLE);
				// position indexes requestColumnData, which is sized to the same list the adapter
				// holds.
				if (!requestColumnData[position]) {
					requestColumnData[position] = true;
					Log.i(TAG, "此处加载数据");
					ColumnDataAsyncTask getListDataTask = new ColumnDataAsyncTask(
							column, 0, null);
					getListDataTask.execute();
				}

			}

			return convertView;
		}

		/**
		 * Fills the two item slots from the first two articles; a missing article hides its slot.
		 * An image URL is built by appending "&size=2", prefixing readApp.pubServer when the name
		 * contains no "http", and appending the column id, so "pic?id=7" in column 33 becomes
		 * pubServer + "pic?id=7&size=2&columnId=33". Images load when NewsAdapter.isChecked is
		 * false, or when it is true and NewsAdapter.is2Gor3G is false; otherwise the default
		 * drawable is shown.
		 */
		private void setColumnArtical(ViewHolder viewHolder, final Column column) {
			HashMap<String, String> artical1 = null;
			HashMap<String, String> artical2 = null;
			if (column.getArticals().size() > 0) {
				artical1 = column.getArticals().get(0);
			}

			if (column.getArticals().size() > 1) {
				artical2 = column.getArticals().get(1);
			}

			if (artical1 != null) {
				viewHolder.item1.setVisibility(View.VISIBLE);
				// The progress bar is hidden only when a first article exists.
				viewHolder.progressBar1.setVisibility(View.GONE);
				viewHolder.title1.setText(artical1
						.get("title"));
				String publishtimeStr1 = MapUtils.getString(artical1,
						"publishtime");
				String displayTime1 = DateUtils
						.transRelativeTime(publishtimeStr1);
				viewHolder.time1.setText(displayTime1);

				// New images for list
				String imageName = MapUtils.getString(artical1,
						"imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					imageName += "&size=2";
					viewHolder.image1.setVisibility(View.VISIBLE);
					if (!NewsAdapter.isChecked) { // 显示图片
						String imageUrl = imageName;
						// Any name containing "http" anywhere, not only at the start, is used as
						// an absolute URL.
						if (imageName.indexOf("http") < 0)
							imageUrl = readApp.pubServer + imageName;
						// The default drawable goes in first, so a recycled row does not keep the
						// previous row's picture while the new one loads.
						viewHolder.image1
								.setImageResource(R.drawable.list_image_default);
						imageUrl += "&columnId=" + column.getColumnID();
						Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
						imageLoader.displayImage(imageUrl, viewHolder.image1,
								null, animateFirstListener);
					} else { // 不显示图片
						if (NewsAdapter.is2Gor3G) { // 判断网络连接
							viewHolder.image1
									.setImageResource(R.drawable.list_image_default);
						} else { // 有网络连接时显示图片
							String imageUrl = imageName;
							if (imageName.indexOf("http") < 0)
								imageUrl = readApp.pubServer + imageName;
							viewHolder.image1
									.setImageResource(R.drawable.list_image_default);
							imageUrl += "&columnId=" + column.getColumnID();
							Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl,
									viewHolder.image1, null,
									animateFirstListener);
						}
					}
				}

				// The first slot opens article 0 of this column and the second slot opens article
				// 1.
				viewHolder.item1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openContentPage(column, 0);
					}
				});
			} else {
				viewHolder.item1.setVisibility(View.GONE);
			}

			// Same steps as the first slot, applied to the second article.
			if (artical2 != null) {
				viewHolder.item2.setVisibility(View.VISIBLE);

				viewHolder.title2.setText(artical2
						.get("title"));
				String publishtimeStr2 = MapUtils.getString(artical2,
						"publishtime");
				String displayTime2 = DateUtils
						.transRelativeTime(publishtimeStr2);
				viewHolder.time2.setText(displayTime2);

				// New images for list
				String imageName = MapUtils.getString(artical2,
						"imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					imageName += "&size=2";
					viewHolder.image2.setVisibility(View.VISIBLE);
					if (!NewsAdapter.isChecked) { // 显示图片
						String imageUrl = imageName;
						if (imageName.indexOf("http") < 0)
							imageUrl = readApp.pubServer + imageName;
						viewHolder.image2
								.setImageResource(R.drawable.list_image_default);
						imageUrl += "&columnId=" + column.getColumnID();
						Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
						imageLoader.displayImage(imageUrl, viewHolder.image2,
								null, animateFirstListener);
					} else { // 不显示图片
						if (NewsAdapter.is2Gor3G) { // 判断网络连接
							viewHolder.image2
									.setImageResource(R.drawable.list_image_default);
						} else { // 有网络连接时显示图片
							String imageUrl = imageName;
							if (imageName.indexOf("http") < 0)
								imageUrl = readApp.pubServer + imageName;
							viewHolder.image2
									.setImageResource(R.drawable.list_image_default);
							imageUrl += "&columnId=" + column.getColumnID();
							Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl,
									viewHolder.image2, null,
									animateFirstListener);
						}
					}
				}
				viewHolder.item2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openContentPage(column, 1);
					}
				});

			} else {
				viewHolder.item2.setVisibility(View.GONE);
			}
		}

		/**
		 * Opens article i of the column. A contentUrl longer than 5 characters that does not
		 * contain "getArticleContent" goes to InnerWebView. Anything else, null included, goes to
		 * NewsContentViewActivity, started for a result with request code 201.
		 */
		protected void openContentPage(Column column, int i) {
			Log.i(TAG, "点击了新闻");
			HashMap<String, String> thisMap = column.getArticals().get(i);
			String url = MapUtils.getString(thisMap,
					"contentUrl");
			if (url != null && url.length() > 5
					&& !url.contains("getArticleContent")) {

				if (url.startsWith("HTTP://")) {
					url = "http" + url.substring(4);
				} else if (url.startsWith("HTTPS://")) {
					url = "https" + url.substring(5);
				}
				Intent intent = new Intent(activity, InnerWebView.class);
				intent.putExtra("URL", url);

				Bundle bundle = new Bundle();
				bundle.putString("shareUrl",
						MapUtils.getString(thisMap, "contentUrl"));
				bundle.putString("imageUrl",
						MapUtils.getString(thisMap, "imageUrl"));
				bundle.putString("title",
						MapUtils.getString(thisMap, "title"));
				// With NO_HISTORY the web screen is not kept in the back stack once the user
				// leaves it, and CLEAR_TOP drops activities above an existing instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				try {
					activity.startActivity(intent);
					activity.overridePendingTransition(
							R.anim.slide_left_in,
							R.anim.slide_left_out);
				} catch (ActivityNotFoundException e) {
					// Define what your app should do if no activity can handle
					// the intent.
					Log.w(TAG, "Nothing available to handle " + intent);
				}

			} else {
				Log.i(TAG, "此新闻稿件中没有视频信息");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i(TAG, "点击查看新闻详情页");
				bundle.putString("imageUrl",
						MapUtils.getString(thisMap, "imageUrl"));
				Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl===="
						+ MapUtils.getString(thisMap, "imageUrl"));
				// The value carries the "&columnId=" prefix, the same form this adapter appends to
				// image URLs.
				bundle.putString("columnId", "&columnId=" + column.getColumnID());

				String extproperty = MapUtils.getString(thisMap,
						"extproperty");
				if (null != extproperty && !StringUtils.isBlank(extproperty)
						&& extproperty.contains("integral")) {

				}
				bundle.putBoolean("isScore", false);
				bundle.putBoolean("isSearchResult", false);

				// totalCounter is the number of articles loaded for this column, currentID is the
				// tapped slot (0 or 1), and theNewsID is the article's fileId.
				bundle.putInt("totalCounter", column.getArticals().size());

				bundle.putInt("currentID", i);// 设置当前选中的新闻的位序
				bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
				bundle.putInt("thisParentColumnId", theParentColumnId);
				bundle.putString("thisParentColumnName", column.getColumnName());

				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				activity.startActivityForResult(intent, 201);
			}
		}

		/**
		 * Sets the header text and makes a header tap open SideNewsCurrentColumnActivity for this
		 * column. The column's id is passed as "thisAttID", the same key this fragment reads as
		 * its own parent id, along with the parent id and name and the move view.
		 * readApp.thisAttName is set from currentColumn before the launch.
		 */
		private void setColumn(ViewHolder viewHolder, final Column column) {
			viewHolder.title.setText(column.getColumnName());
			viewHolder.column.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					Bundle bdl = new Bundle();
					bdl.putInt("thisAttID", column.getColumnID());
					bdl.putInt("theParentColumnID", theParentColumnId);
					bdl.putString("theParentColumnName", theParentColumnName);
					bdl.putString("theCurrentColumnName", column.getColumnName());
					bdl.putParcelable("myMoveView", myMoveView);
					it.putExtras(bdl);
					it.setClass(activity.getBaseContext(),
							SideNewsCurrentColumnActivity.class);
					readApp.thisAttName = currentColumn.getColumnName();
					startActivity(it);
				}
			});

		}

	}

	/**
	 * Fades a loaded image in over 100 ms only the first time its URI is shown. The list is static
	 * and synchronized, so it is shared by all listeners in the process and keeps every URI it has
	 * seen. A second display of the same URI, for example after a row is recycled and redrawn,
	 * appears without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Views of one row, looked up once when the row is inflated and reused through the view's tag.
	 */
	private static final class ViewHolder { // 内容项
		TextView title = null;
		ImageView image1 = null;
		ImageView image2 = null;
		TextView time1;
		TextView time2;
		TextView title1;
		TextView title2;
		LinearLayout column;
		LinearLayout item1;
		LinearLayout item2;

		View progressBar1;
	}

	/**
	 * Acts only when listView is visible. With stored columns, it checks for updates on a worker
	 * thread through DownLoadColumnsByVersion. With none, it shows the loading view; if there is a
	 * network and no download is flagged, it starts ColumnsDownThread, otherwise it hides the
	 * loading view and shows a network error. Together with MyColumnVersionTask from onCreateView,
	 * this can rebuild the list twice on first display.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		MobclickAgent.onResume(activity);
		if (listView.getVisibility() == View.VISIBLE) {
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
					theParentColumnId);
			if (columns != null && columns.size() > 0) {
				// 对版本进行获取
				int oldVersion = ReaderHelper.getColumnVersionByType(
						mContext, ReaderApplication.siteid,
						theParentColumnId);
				// The version read just above is a local that shadows the oldVersion field; the
				// worker receives it together with the current index, which comes back as the
				// refresh message's what.
				Thread threadColumns = new Thread(
						new DownLoadColumnsByVersion(oldVersion,
								thisColumnIndex));
				threadColumns.start();
			} else {
				/** 加载本地数据 */
				setProgressBar(true);
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);
				if (columns == null || columns.size() == 0) {
					if (InfoHelper.checkNetWork(mContext)) {
						// isCreateDownLoad is cleared by handler once ColumnsDownThread reports.
						if (!isCreateDownLoad) {
							Thread threadColumns = new Thread(
									new ColumnsDownThread());
							threadColumns.start();
						}
					} else {
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// 初始化栏目列表
					initllistView();
				}
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. what is -1 from
	 * ColumnsDownThread when no columns exist after the request, 1 from it on success and 0 from
	 * it without a network, and -2 from DocsDownThread. For any value but -1, an invisible list
	 * takes the tab path, and a visible one is rebuilt only when isDownColumns is set, so a -2
	 * then changes only the progress bar and the download flag.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			isCreateDownLoad = false;
			if (msg.what != -1) {
				// 消息正常返回
				if (listView.getVisibility() == View.INVISIBLE) {
					if (isDownChildColumns) {
						initColumnTab();
						isDownChildColumns = false;
					} else {
						setProgressBar(false);
					}
				} else {
					if (isDownColumns) {
						initllistView();
						isDownColumns = false;
						setProgressBar(false);
					}
				}
			} else {
				setProgressBar(false);
				if (listView.getVisibility() == View.VISIBLE) {

				}

			}
		}

	};

	/**
	 * A visible list is rebuilt from columns; otherwise the tab bar is cleared before
	 * initColumnTab rebuilds it from childColumns.
	 */
	Handler handlerRefreash = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listView.getVisibility() == View.VISIBLE) {
				initllistView();
			} else {
				mTabBarView.clearTabBarView();
				initColumnTab();
			}

		}

	};

	/**
	 * First download when nothing is stored: the column request uses version 0, then the stored
	 * list is read again. If columns exist, it fetches the first 20 articles of the first column,
	 * passing credentials when logged in. flag stays 0 without a network, becomes -1 when no
	 * columns exist and 1 otherwise, and handler receives it in every case.
	 */
	class ColumnsDownThread implements Runnable {
		int flag = 0;

		@Override
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				int oldVersion = 0;
				// 1.首先获取当前栏目的版本号
				ReaderHelper.columnsDocGenerate(mContext,
						ReaderApplication.columnServer, ReaderApplication.siteid,
						theParentColumnId, oldVersion);

				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);
				if (columns == null || columns.size() == 0) {
					flag = -1;
				} else {
					// 2、获取栏目附带的列表信息
					currentColumn = columns.get(0);
					int columnID = currentColumn.getColumnID();
					columnVersion = 0;
					if (NewLoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, columnID,
								columnVersion, 0, 0, 20, theParentColumnId,
								NewLoginActivity.userName, NewLoginActivity.passWord,
								ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {

						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, columnID,
								columnVersion, 0, 0, 20, theParentColumnId);
					}
					flag = 1;
				}

				// Set whenever a network was found, including the -1 case.
				isDownColumns = true;
			}
			handler.sendEmptyMessage(flag);
		}
	}

	/**
	 * Fetches the first 20 articles of one column and sends -2 to handler with or without a
	 * network. The logged-in request passes ReaderApplication.columnVersion; the other request
	 * passes the version given to the constructor.
	 */
	class DocsDownThread implements Runnable {
		private int columnID;
		private int columnVersion;

		public DocsDownThread(int columnID, int columnVersion) {
			this.columnID = columnID;
			this.columnVersion = columnVersion;
		}

		@Override
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				if (NewLoginActivity.isLogin) {
					Log.e("KKKKKKKKKKKKKK", "登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnID,
							ReaderApplication.columnVersion, 0, 0, 20,
							theParentColumnId, NewLoginActivity.userName,
							NewLoginActivity.passWord, ReaderApplication.appID,
							ReaderApplication.CustomerId);
				} else {
					Log.e("KKKKKKKKKKKKKK",
							"非登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnID, columnVersion,
							0, 0, 20, theParentColumnId);
				}
			}
			handler.sendEmptyMessage(-2);
		}
	}

	/**
	 * Update check for stored columns: the column request carries the stored version, and only a
	 * return of 0 leads on. The refreshed list goes to columns when listView is visible and to
	 * childColumns otherwise. Then, if columns is non-empty, the first column's first 20 articles
	 * are requested and handlerRefreash is told to rebuild. Any other return sends nothing, so the
	 * current list stays.
	 */
	class DownLoadColumnsByVersion implements Runnable {
		private int version = 0; // 栏目的版本号
		private int index = 0;

		public DownLoadColumnsByVersion(int oldVersion, int index) {
			this.version = oldVersion;
			this.index = index;
		}

		@Override
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				// 1、下载栏目信息
				int newFlag = ReaderHelper.columnsDocGenerate(mContext,
						ReaderApplication.columnServer, siteID, theParentColumnId,
						version);
				// 0 表示正常返回
				if (newFlag == 0) {
					// 2、获取栏目数据
					if (listView.getVisibility() == View.VISIBLE) {
						columns = ReaderHelper.getColumnsByAttId(mContext,
								siteID, theParentColumnId);
					} else {
						childColumns = ReaderHelper.getColumnsByAttId(
								mContext, siteID, theParentColumnId);
						if (childColumns != null) {
							Log.e("aoa",
									"childColumns-------"
											+ childColumns.size());
						}
					}
					if (columns == null || columns.size() == 0) {
						return;
					}
					// 2、获取栏目附带的列表信息
					currentColumn = columns.get(0);
					int columnID = currentColumn.getColumnID();
					if (NewLoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, columnID,
								columnVersion, 0, 0, 20, theParentColumnId,
								NewLoginActivity.userName, NewLoginActivity.passWord,
								ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {

						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, columnID,
								columnVersion, 0, 0, 20, theParentColumnId);
					}
					handlerRefreash.sendEmptyMessage(index);
				}
			}
		}
	}

	/**
	 * Runs its request on the calling thread; on a return of 0 only childColumns is replaced, and
	 * nothing is posted to a handler.
	 */
	class UpdateColumnsByVersion {
		private int version = 0; // 栏目的版本号
		private int index = 0;

		public UpdateColumnsByVersion(int oldVersion, int index) {
			this.version = oldVersion;
			this.index = index;
		}

		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				// 1、下载栏目信息
				int newFlag = ReaderHelper.columnsDocGenerate(mContext,
						ReaderApplication.columnServer, siteID, theParentColumnId,
						version);
				// 0 表示正常返回
				if (newFlag == 0) {
					// 2、获取栏目数据
					childColumns = ReaderHelper.getColumnsByAttId(mContext,
								siteID, theParentColumnId);
				}
			}
		}
	}

	/**
	 * Selects the given index of the list: the id, name and index are stored here and in readApp,
	 * the paging cursor is reset, the top progress bar is shown, and an analytics event tagged
	 * parentId-index, such as "12-3", is sent. The stored version is read on the calling thread
	 * before DocsDownThread starts, so the thread gets this column's version. A null list does
	 * nothing; an index outside it throws.
	 */
	private void columnClick(final ArrayList<Column> columns, int index) {
		if (columns != null) {
			// 1、获取栏目信息
			currentColumn = columns.get(index);
			thisColumnID = columns.get(index).getColumnID();
			thisColumnName = columns.get(index).getColumnName();
			thisColumnTopNum = columns.get(index).getColumnTopNum();
			thisColumnIndex = index; // 当前栏目的位序
			readApp.thisColumnID = thisColumnID;
			readApp.thisColumnName = thisColumnName;

			thisLastdocID = 0;
			thisRowNumber = 0;

			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			String tag = theParentColumnId + "-" + thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick", tag);
			// 进一步获取当前栏目的菜单、主题等信息
			getVersionByColumn(currentColumn);
			Thread thread = new Thread(new DocsDownThread(thisColumnID,
					columnVersion));
			thread.start();
		}
	}

	/**
	 * Loads the next 20 articles of the current column. The worker requests the page after
	 * thisLastdocID and thisRowNumber, reads the resulting article map and posts it to a handler
	 * created here, so this must be called on a thread with a looper. The handler restores the
	 * footer, appends the new articles to the list stored under the parent column id and moves the
	 * cursor: with 20 loaded and 20 more, the counter becomes 40, thisRowNumber 39, and
	 * thisLastdocID the fileId of the 40th article.
	 */
	private void getNextData() {
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext
				.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		final Handler handler = new Handler() {

			public void handleMessage(Message message) {
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setProgressBar(false);
				HashMap<String, Object> moreMap = (HashMap<String, Object>) message.obj;
				if (moreMap != null && moreMap.containsKey("hasMore")) {
					// new Boolean(String) is true only for "true" in any letter case, so a stored
					// "1" gives false.
					isHashMore = new Boolean(
							String.valueOf(moreMap.get("hasMore")));
				} else {
					isHashMore = false;
				}

				ArrayList<HashMap<String, String>> currentList = DataAdapterFactory
						.getDataList(activity, theParentColumnId);
				// A count of 0 leaves the stored list and the cursor unchanged.
				int moreCounter = ReaderHelper.getColumnArticalsCount(moreMap);
				if (moreCounter > 0) {
					ArrayList<HashMap<String, String>> moreList = ReaderHelper
							.getColumnArticalsList(moreMap);
					if (moreList != null && currentList != null) {
						currentList.addAll(moreList);
						DataAdapterFactory.setDataList(activity, currentList,
								theParentColumnId);
						// 声明变量
						DataAdapterFactory.setCurrentCounter(activity,
								currentList.size());
					}
					// 声明变量
					readApp.currentCounter = DataAdapterFactory
							.getCurrentCounter(activity);
					thisRowNumber = readApp.currentCounter - 1;
					thisLastdocID = Integer.parseInt((moreList
							.get(moreCounter - 1).get("fileId")));
				}
			}

		};

		new Thread() {

			public void run() {
				if (NewLoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, thisColumnID,
							columnVersion, thisLastdocID, thisRowNumber, 20,
							theParentColumnId, NewLoginActivity.userName,
							NewLoginActivity.passWord, ReaderApplication.appID,
							ReaderApplication.CustomerId);
				} else {

					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, thisColumnID,
							columnVersion, thisLastdocID, thisRowNumber, 20,
							theParentColumnId);
				}

				HashMap<String, Object> map = ReaderHelper
						.getColumnAtricalsMap(mContext, thisColumnID,
								thisLastdocID, 20, FileUtils.getStorePlace(),
								theParentColumnId);
				Message message = handler.obtainMessage(0, map);
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Fetches the first 20 articles of one column on a background thread, using the shared
	 * columnVersion. The version found in the result is saved for the column, or 0 when no map
	 * comes back. The articles are stored in DataAdapterFactory under the column id and set on the
	 * Column object the adapter holds; onPostExecute, on the UI thread, notifies gridAdapter so
	 * the row is redrawn.
	 */
	class ColumnDataAsyncTask extends AsyncTask<Void, Void, Void> {
		int columnId;
		Handler updateView = null;
		Column column;
		boolean isTrue = false;

		public ColumnDataAsyncTask(Column column, int pos, Handler hander) {
			this.updateView = hander;
			this.column = column;
		}

		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			ReaderHelper.columnTextFilesDocGenerate(mContext,
					ReaderApplication.columnServer, column.getColumnID(),
					columnVersion, 0, 0, 20, theParentColumnId);

			HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(
					mContext, column.getColumnID(), 0, 20,
					FileUtils.getStorePlace(), theParentColumnId);
			// 更新当前栏目的版本
			if (map != null) {
				// The version stored here is for the column this task downloaded.
				updateColumnVersion(column,
						MapUtils.getInteger(map, "version"));
			} else {
				updateColumnVersion(column, 0);
			}

			ArrayList<HashMap<String, String>> arr = ReaderHelper
					.getColumnArticalsList(map);
			DataAdapterFactory.setDataList(activity, arr, column.getColumnID());
			column.setArticals(arr);
			return null;
		}

		protected void onPostExecute(Void result) {
			gridAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

	}

	/**
	 * Version check that drives the first load and pull-to-refresh. In the background it reads the
	 * stored version, sends it with the column request and reads the service version. On the UI
	 * thread it ends the refresh animation and picks a list: stored 3 against service 4 takes
	 * getServiceColumns, while equal versions take getColumnsByAttId. An empty or null result
	 * keeps the current adapter.
	 */
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// 首先获取站点下面所有栏目的版本号
			oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID,
					theParentColumnId);
			// 根据此版本号判断是否需要更新栏目服务信息
			ReaderHelper.columnsDocGenerate(mContext,
					ReaderApplication.columnServer, siteID, theParentColumnId,
					oldVersion);
			newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID,
					theParentColumnId);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 根据版本号判断重新读取数据库获取新的栏目数据
			listView.onRefreshComplete();
			if (oldVersion != newVersion) {
				columns = ReaderHelper.getServiceColumns(mContext, siteID,
						theParentColumnId);
			} else {
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);
			}
			if (columns != null && columns.size() != 0) {
				// initllistView allocates the flag array again, so both allocations match the size
				// of columns.
				requestColumnData = new boolean[columns.size()];
				initllistView();
			}
		}

	}

	/**
	 * Requests the first 20 articles of the first column in columns with version 0, passing
	 * credentials when logged in.
	 */
	private class MyColumnVersionTask1 extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			if (columns == null || columns.size() == 0) {

			} else {
				// 2、获取栏目附带的列表信息
				currentColumn = columns.get(0);
				int columnID = currentColumn.getColumnID();
				columnVersion = 0;
				if (NewLoginActivity.isLogin) {
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnID,
							columnVersion, 0, 0, 20, theParentColumnId,
							NewLoginActivity.userName, NewLoginActivity.passWord,
							ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {

					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnID,
							columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}

	}
}
