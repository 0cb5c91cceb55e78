/*
 * Shows the news list of one side-menu column, with paging. onCreate reads the column id and the
 * moving view from the arguments. onCreateView inflates the list and starts MyColumnVersionTask,
 * which syncs the column version and the first 20 articles in the background and builds a
 * NewsAdapter on the main thread. Pull-to-refresh reruns that task. Reaching the bottom calls
 * getNextData, which fetches the next 20 on a worker thread and appends them through a Handler.
 * Articles are kept in DataAdapterFactory under the column id, and thisLastdocID and thisRowNumber
 * hold the paging position between loads.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.app.Activity;
import android.content.Context;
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

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.AndroidReader;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.PListTypeXmlParser;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.shandongdianli2.view.FooterView;
import com.galvovex.shandongdianli2.view.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**侧滑栏目新闻列表页面*/
public class SideChannelFragment extends Fragment{
	private String TAG = "SideChannelFragment";
	private Activity activity;
	private Context mContext;
	private ReaderApplication readApp = null;
	private int siteID = 0;				//站点ID
    /**
     * Paging cursor, held in element 0 and passed as the id to continue after when the next page
     * is generated and read; it stays 0 until a load finds a fileId.
     */
    private int [] thisLastdocID = new int[1];//page:取数据的一组数据里最后一个的fileId
    /**
     * Index of the last loaded item; for a first page of 20 items it becomes 19.
     */
    private int [] thisRowNumber = new int[1]; //本地数据中最后一条数据的角码
	public ArrayList<Column> columns=new ArrayList<Column>();//本栏目下的子栏目
	private ArrayList<HashMap<String,String>> dataLists = new ArrayList<HashMap<String,String>>();// 一组频道文章的数据集合
    private int theColumnId = 0;		// 传过来的当前栏目ID
    private int oldVersion = 0;
    /**
     * Starts at -1 so it differs from oldVersion until the task has fetched both; onPostExecute
     * compares the two to decide where subcolumns come from.
     */
    private int newVersion = -1;
    /**
     * Set from each response's "hasMore" value; it gates bottom loading and decides whether the
     * footer stays attached.
     */
    private boolean isHashMore;
    /**
     * Lets onPostExecute call onRefreshComplete only for loads started by pull-to-refresh.
     */
    private boolean isRefresh;
    private ListViewOfNews listView;
    private FooterView footerView = null;			// 底部加载更多的视图
    /**新闻的适配器*/
    private NewsAdapter adapter;
    private HomeSideShowView myMoveView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        activity = getActivity();
        readApp = (ReaderApplication) activity.getApplication();
        readApp.addActivity(activity);
        siteID = ReaderApplication.siteid;
        HomeSideShowActivity.isDestory = false;
        HomeSideShowActivity.isMainView = false;
        // The arguments must carry this parcelable; getNextData later hands it to the adapter.
        myMoveView = getArguments().getParcelable("myMoveView");
        ((BaseSlidingFragmentActivity)activity).getSlidingMenu().setTouchModeAbove(0);
        // theColumnId must be set here, before onCreateView starts the task that reads it.
        getParentColumnInfo();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sidechannel_activity, container, false);
        initView(view);
        // The first load is not a refresh, so no refresh-complete call is made for it.
        isRefresh = false;
        MyColumnVersionTask myColumnVersionTask = new MyColumnVersionTask();
		myColumnVersionTask.execute();
        return view;
    }
	
	private void initView(View view) {
		this.listView = (ListViewOfNews)view.findViewById(R.id.channel_newslist);
		footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
            @Override
            public void onRefresh() {
            	isRefresh = true;
            	// A refresh repeats the whole first-page load, and a new adapter replaces the old
            	// one.
            	MyColumnVersionTask myColumnVersionTask = new MyColumnVersionTask();
        		myColumnVersionTask.execute();
            }
        });
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener(){
            @Override  
            public void onGetBottom() {
            	// Ignores the bottom event when the last response reported no further articles.
            	if(isHashMore){
            		getNextData ();
            	}
            }  
        });
	}
	
	/**获取父栏目信息*/
	private void getParentColumnInfo() {
		Bundle bundle = getArguments();
        // Without the key, column 0 is used.
        if (bundle.containsKey("thisAttID")) {
        	theColumnId = bundle.getInt("thisAttID");
        } else{
        	theColumnId = 0;
        }
	}
	
	/** 栏目列表适配器适配数据 */
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Reads the locally stored version first, because the document generation below is
			// passed this old version.
			oldVersion = ReaderHelper.getColumnVersionByType(mContext,siteID,theColumnId);
			ReaderHelper.columnsDocGenerate(mContext,ReaderApplication.columnServer, siteID, theColumnId,oldVersion);
			newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID, theColumnId);
			
			// First page: last id 0, row 0, 20 items.
			ReaderHelper.columnTextFilesDocGenerate(mContext,ReaderApplication.columnServer, theColumnId, ReaderApplication.columnVersion, 0, 0, 20, 0);
			HashMap<String, Object> articalsMap = ReaderHelper.getColumnAtricalsMap(mContext, theColumnId, 0, 20, FileUtils.getStorePlace(), 0);
			if (articalsMap != null && articalsMap.containsKey("hasMore")) {
		        // Only the text "true", in any case, gives true; a null value becomes "null" and
		        // gives false.
		        isHashMore = new Boolean(String.valueOf(articalsMap.get("hasMore")));
		    }else {
		        isHashMore = false;
		    }
			ArrayList<HashMap<String,String>> articalsList = ReaderHelper.getColumnArticalsList(articalsMap);
			// Stores the list in the shared factory; onPostExecute reads it back under the same
			// column id.
			DataAdapterFactory.setDataList(activity, articalsList, theColumnId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(isRefresh){
				listView.onRefreshComplete();
			}
			// Adds the footer only if the count is not exactly 1, so a refresh does not attach a
			// second one.
			if(listView.getFooterViewsCount() != 1){
				listView.addFooterView(footerView);
			}
			// If the versions differ, subcolumns are taken from the server data; otherwise they
			// come from the local store.
			if (oldVersion != newVersion) {
				columns = ReaderHelper.getServiceColumns(mContext, siteID,theColumnId);
			}else{
				columns=ReaderHelper.getColumnsByAttId(mContext, siteID, theColumnId);
			}
			
			dataLists = DataAdapterFactory.getDataList(activity, theColumnId);
			// An empty or null list leaves the paging cursor unchanged.
			if (dataLists != null && dataLists.size() > 0) {
				thisRowNumber[0]=dataLists.size()-1;
				HashMap<String, String> map = dataLists.get(thisRowNumber[0]);
				if(map!=null&&map.containsKey("fileId")){
					// With 20 items, element 19 supplies the last fileId; a non-numeric value
					// throws NumberFormatException.
					thisLastdocID[0] =Integer.parseInt(map.get("fileId").toString());
				}
			}
			String strColumnType = PListTypeXmlParser.GetValueById(theColumnId+"", "ColumnType", mContext, readApp.map_map_Id_Url);
			adapter = new NewsAdapter(activity, dataLists, 0, "", 0, theColumnId, strColumnType);
			adapter.setChannelColumns(columns);
			listView.setAdapter(adapter);
			// The footer is removed after setAdapter when there is nothing more to load.
			if (!isHashMore) {
				listView.removeFooterView(footerView);
			}
		}
	}
	
	/**滑到底部时，得到下一组数据的数据集*/
	private void getNextData () {
        // Copied so the message can carry the column id as it was when the request started.
        final int currentColumnIndex = theColumnId;
        ReaderApplication.isManualFlush = true;
        if(isHashMore){
	        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
	        footerView.setProgressVisibility(View.VISIBLE);
	        AndroidReader.progressBarDisplay(true,readApp.thisAttName);
	        // Created on the calling UI thread, so handleMessage runs there and may touch the
	        // views.
	        final Handler handler = new Handler() {
	            public void handleMessage(Message message) {
	                final int  messageColumnIndex = message.getData().getInt("messageOldColumnIndex");
	                final int messageColumnId = message.getData().getInt("messageColumnId");
	                Log.d(TAG, "接收处理消息线程:");
	                Log.d(TAG, "messageColumnIndex:" + messageColumnIndex);
	                Log.d(TAG, "messageColumnId:" + messageColumnId);
	                Log.d(TAG, "columnId:" + theColumnId);
	                listView.loadingStop();
	                footerView.setTextView(mContext.getString(R.string.newslist_more_text));
	                footerView.setProgressVisibility(View.GONE);
	                AndroidReader.progressBarDisplay(false,readApp.thisAttName);
	                ArrayList<HashMap<String, String>> dataList;
	                // The worker's map arrives as message.obj; if it is null, hasMore is treated
	                // as false.
	                HashMap<String, Object> map =(HashMap<String, Object>) message.obj;
	                if (map != null && map.containsKey("hasMore")) {
	                    isHashMore = new Boolean(String.valueOf(map.get("hasMore")));
	                }else {
	                    isHashMore = false;
	                }
	                dataList = DataAdapterFactory.getDataList(activity,theColumnId);

	                // Appends only when the response has articles. For example, 20 held plus 20
	                // new gives a counter of 40, a row index of 39 and the fileId of new item 19
	                // as the cursor.
	                int moreCounter = ReaderHelper.getColumnArticalsCount(map);
	                if (moreCounter > 0){
	                    ArrayList<HashMap<String, String>> listImportNews = ReaderHelper.getColumnArticalsList(map);
	                    if (listImportNews != null && dataList != null) {
	                        dataList.addAll(listImportNews);
	                        DataAdapterFactory.setDataList(activity, dataList, theColumnId);
	                        // Records the new list size so the row index below can be derived from
	                        // the shared counter.
	                        DataAdapterFactory.setCurrentCounter(activity,dataList.size());
	                    }
	                    readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
	                    thisRowNumber[0]=readApp.currentCounter-1;
	                    thisLastdocID[0] = Integer.parseInt(listImportNews.get(moreCounter-1).get("fileId"));
	                }
	                listView.loadingStop();
	                // The existing adapter gets the combined list and is notified in place rather
	                // than replaced.
	                adapter.setChannelColumns(columns);
	                adapter.setChannelData(dataList);//新闻适配器适配数据数据
	                adapter.setMyMoveView(myMoveView);
	                adapter.notifyDataSetChanged();
	                // The footer is removed when nothing more remains, and otherwise re-added if
	                // the count is not 1.
	                if(!isHashMore) {
	                	listView.removeFooterView(footerView);
	                } else {
	                	if(listView.getFooterViewsCount()!=1){
	                		listView.addFooterView(footerView);
	                	}
	                }
	            }
	        };

	        // Document generation and parsing run off the main thread; only the resulting map is
	        // passed back.
	        new Thread() {
	            public void run () {
	                // Continues from the current cursor with the same page size of 20.
	                ReaderHelper.columnTextFilesDocGenerate(mContext, ReaderApplication.columnServer, theColumnId, ReaderApplication.columnVersion, thisLastdocID[0], thisRowNumber[0], 20, 0);
	                HashMap<String, Object> articalsMap = ReaderHelper.getColumnAtricalsMap(mContext, theColumnId, thisLastdocID[0], 20, FileUtils.getStorePlace(), 0);
	                Bundle data = new Bundle();
	                data.putInt("messageOldColumnIndex", currentColumnIndex);
	                data.putInt("messageColumnId", theColumnId);
	                data.putInt("messageFinalColumnId", theColumnId);
	                Log.d(TAG, "线程发送消息");
	                Log.d(TAG, "columnId:" + theColumnId);
	                // The message carries the map as obj and both column ids in its data bundle.
	                Message smsg = handler.obtainMessage(0, articalsMap);
	                smsg.setData(data);
	                handler.sendMessage(smsg);
	            }
	        }.start();
        }
    }
	
}
