/*
 * Hosts a swipeable page of sub-columns under one parent column. The parent id and name come from
 * the fragment arguments, a background task fetches the child columns, and each child gets its own
 * fragment chosen by the column type found in a plist lookup. Those fragments fill a ViewPager
 * whose adapter is set once the list is built, and a TabBarView mirrors the pager: tab taps move
 * the pager and page swipes scroll the tabs. The column list and the columnId-to-position map are
 * static, so other classes share them through public static members and the getIndexs/setIndexs
 * pair. A Handler and a Runnable fetch the digital-newspaper columns and open the newspaper screen
 * on the first of them.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.BaseActivity;
import com.galvovex.shandongdianli2.activity.CustomColumn;
import com.galvovex.shandongdianli2.adapter.DMXAFragmentPagerAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.PListTypeXmlParser;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.digital.DigitalNewspaper;
import com.galvovex.shandongdianli2.digital.DigitalUtils;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.view.TabBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SideNewsMorePageFragment extends android.support.v4.app.Fragment
{
	private Context mContext;
	private String TAG="SideNewsMorePageFragment";
	private TabBarView tabBarView;
	/**
	 * Static, so every instance and any other class read the same list; GetColumnsTask replaces it
	 * from its worker thread and prepareData points it at the application's cached list.
	 */
	public static ArrayList<Column> columns=new ArrayList<Column>();
	private ReaderApplication readApp=null;
	
	private ViewPager viewPager;
	private int theParentColumnId =0;
	private String theParentColumnName ="";
	private Activity activity;
	private int currentPosition=0;
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	private int thisColumnID=0;
	private int thisColumnIndex=0;
	private Column currentColumn=null;	
	public static int chosePosition=-1;
	private RelativeLayout show_left_bn;
	private View show_right;	
	private List<Fragment> fragmentList;       //管理所有Fragment
	private HomeSideShowView myMoveView;
	private View progressView;
	/**
	 * Static and never cleared here, so entries from earlier instances stay; keys are added only
	 * by the column-loading code, which setIndexs relies on.
	 */
	private static HashMap<Integer, Integer> indexs=new HashMap<Integer, Integer>();//key=columnId，value=0的Map集合
	
	private int coverFlowParentColumnId =0;
	/**
	 * Filled by PdfColumnsDownThread on its own thread and read by the handler on the handler's
	 * thread.
	 */
	protected ArrayList<Column> digitalColumns;	
	protected boolean isLoadingDigital;
	public static  int currentIndex=0;	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		activity=getActivity();
		// The cast assumes the application class is ReaderApplication; the host activity is then
		// registered with it.
		readApp=(ReaderApplication)activity.getApplication();
		readApp.addActivity(activity);
		
		// Arguments are required: getArguments() returning null throws here, and the tab callback
		// later dereferences myMoveView.
		myMoveView=(HomeSideShowView) getArguments().getParcelable("myMoveView");
		getParentColumnInfo();
		
		// Static flags shared with the host activity and SideNewsFragment, set each time this
		// fragment is created.
		HomeSideShowActivity.isDestory=false;
		HomeSideShowActivity.isMainView=true;
		SideNewsFragment.isNewsView=true;

	}

	private void getParentColumnInfo() 
	{
		Bundle b = getArguments();
		// Missing keys fall back to 0 and an empty name; the id key is thisAttID, the same key
		// getDMXAFragment writes for child columns.
		theParentColumnId = b.containsKey("thisAttID") ? b.getInt("thisAttID"): 0;
		theParentColumnName = b.containsKey("theParentColumnName") ? b.getString("theParentColumnName") : "";
		
		// getString can still return null when the key maps to null, hence the check before trim.
		if (theParentColumnName != null) 
		{
			theParentColumnName = theParentColumnName.trim();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view=inflater.inflate(R.layout.main_newsmorepage, container, false);
		initView(view);	
		// The view must be built first, because the task's callbacks use progressView, viewPager
		// and tabBarView as set by initView.
		GetColumnsTask task=new GetColumnsTask();
		task.execute();
		return view;
	}

	
	
		
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "SideNewsMorePageFragment==onResume");
		// Back from the column editor this column's tab bar opened: its edit is taken here (the tabs
		// are read anew when the column is next opened), so no other screen takes it as its own.
		CustomColumn.isEnterCustom = false;
	}

	private void initView(View view) 
	{
		progressView=view.findViewById(R.id.progressinner);
		progressView.setBackgroundResource(R.drawable.background);
		
		tabBarView=(TabBarView) view.findViewById(R.id.newsmorepage_column);
		tabBarView.SetMyMoveView(myMoveView);
		
		
		viewPager =(ViewPager)view.findViewById(R.id.newsmorepage_vp);		
		// Keeps up to nine pages on each side of the current one alive, so swiping back to a
		// nearby column does not rebuild its fragment.
		viewPager.setOffscreenPageLimit(9);
		
		fragmentList=new ArrayList<Fragment>();		
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	
	/**
	 * Returns the stored position for the column, or -1 when that column was never loaded into the
	 * map.
	 */
	public static int getIndexs(int columnId)
	{
		int index=-1;
		if ((indexs!=null)&&(indexs.size() > 0)&&(indexs.containsKey(columnId))) 
		{
			index=indexs.get(columnId);
		}		
		return index;
	}
	
	/**
	 * Only updates columns already in the map: setIndexs(7, 3) does nothing until column 7 has
	 * been loaded with its starting 0.
	 */
	public static void setIndexs(int columnId,int value)
	{
		if ((indexs!=null)&&(indexs.size() > 0)&&(indexs.containsKey(columnId))) 
		{
			 indexs.put(columnId, value);
		}		
	}
	
	// 使用应用中已缓存的首页栏目构建页面
	private void prepareData()
	{
		// Builds the same pages as GetColumnsTask.onPostExecute, but from the application's cache
		// with no network fetch; an empty cache only shows a toast and leaves the pager without an
		// adapter.
		if (readApp.homeColumns!=null && readApp.homeColumns.size()>0)
		{
			columns=readApp.homeColumns;
			for (int i = 0; i < readApp.homeColumns.size(); i++) 
			{
				int columnId=readApp.homeColumns.get(i).getColumnID();
				indexs.put(columnId, 0);
				
				// The type may be null, which getDMXAFragment treats as a plain news column.
				String columnIdType=PListTypeXmlParser.GetValueById(""+columnId, "ColumnType", activity.getApplicationContext(), readApp.map_map_Id_Url);  
				Log.i(TAG, "columnId==="+columnId+"的类型是"+columnIdType);
				
				Fragment fragment =getDMXAFragment(columnIdType,columnId,readApp.homeColumns.get(i).getColumnName());
				fragmentList.add(fragment);		
			}
			// The adapter is set only after the list is complete; initColumnTab then builds tabs
			// from the static columns list, which now points at the same data.
			viewPager.setAdapter(new DMXAFragmentPagerAdapter(getChildFragmentManager(),fragmentList));        
			initColumnTab();
			return;
		}
		Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
	}

/////////
	private class GetColumnsTask extends AsyncTask<Void, Void, ArrayList<Column>>
	{
		@Override
		protected void onPreExecute() 
		{
			progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Column> doInBackground(Void... params) 
		{
			// On a worker thread, first regenerates the column document for the parent id, then
			// reads that parent's children back; the generation result is not checked.
			ReaderHelper.columnsDocGenerate(mContext,
					ReaderApplication.columnServer, ReaderApplication.siteid,theParentColumnId,0);
			
			// Also writes the static field, so other readers see the new list before onPostExecute
			// runs.
			columns=ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid,theParentColumnId);
			
			return columns;
		}

		@Override
		protected void onPostExecute(ArrayList<Column> columns) 
		{			
			// This parameter shadows the static field but holds the same list returned above.
			if (columns!=null &&columns.size()>0) 
			{
				
					//存入标识符，来设置新闻位置
					for (int i = 0; i < columns.size(); i++) 
					{
						int columnId=columns.get(i).getColumnID();
						// Each loaded column starts at position 0, which getIndexs then reports
						// and which lets setIndexs change it.
						indexs.put(columnId, 0);
						
				        String columnIdType=PListTypeXmlParser.GetValueById(""+columnId, "ColumnType", activity.getApplicationContext(), readApp.map_map_Id_Url);  
				        Log.i(TAG, "columnId==="+columnId+"的类型是"+columnIdType);
				        
						Fragment fragment =getDMXAFragment(columnIdType,columnId,columns.get(i).getColumnName());
						fragmentList.add(fragment);		
					}
					viewPager.setAdapter(new DMXAFragmentPagerAdapter(getChildFragmentManager(),fragmentList));        
					initColumnTab();
			}
			else 
			{
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}
			// Hidden in both branches, so a failed load leaves an empty pager behind the toast.
			progressView.setVisibility(View.GONE);
		}
		
	}		
	/////////////
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) 
		{
		}
		@Override
		public void onPageSelected(int position) 
		{
			currentPosition=position;			
			// Keeps the tab bar in step with swipes; it also fires after the tab callback calls
			// setCurrentItem.
			tabBarView.freshAnimalScroll(position);			
		}	
	}
	
	private void initColumnTab() 
	{
		// Reset here, so the index branch below always starts from 0: with three columns,
		// thisColumnIndex becomes 0 and lastColumnID the first column's id, whatever lastColumnID
		// held before.
		lastColumnIndex = 0;
		if(columns==null|| columns.size() == 0)
		{
			return;
		}
		else
		{
			if (lastColumnID != 0) {
				thisColumnID=lastColumnID;
			} else {
				currentColumn=columns.get(0);
				thisColumnID=currentColumn.getColumnID();
			}			
			if (lastColumnIndex >= columns.size()) 
			{
				thisColumnIndex = columns.size() - 1;
				currentColumn= columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();				
			} 
			else 
			{
				thisColumnIndex=lastColumnIndex;
				currentColumn= columns.get(thisColumnIndex);
				lastColumnID = currentColumn.getColumnID();				
			}
			
			tabBarView.setTabBar(mContext, columns, thisColumnIndex,
					theParentColumnId, myMoveView,new BaseActivity.ColumnCallBack() {
						@Override
						public void callBack(int index) 
						{
							int now_state=myMoveView.getNowState();
							// 状态1、2时侧边栏处于打开或移动中，先返回主界面
							if (now_state==1||now_state==2) 
							{
								// The tap only closes the side view and the page stays put, so a
								// second tap is needed to switch columns.
								myMoveView.moveToMain(true);
							} 
							else 
							{								
								Log.i(TAG, "initColumnTab,点击栏目,index==="+index);								
								thisColumnIndex=index;
								// No animation; onPageSelected still fires and scrolls the tab
								// bar, and the application's current column id is updated to
								// match.
								viewPager.setCurrentItem(index,false);								
								readApp.thisColumnID=columns.get(index).getColumnID();
							}							
						}
					});
			
			if (columns != null && columns.size()==1){// 隐藏栏目条
				tabBarView.setVisibility(View.GONE);
			} else {
				tabBarView.setVisibility(View.VISIBLE);
			}				
		}
	}
	  /**
	   * Picks the fragment class by column type: four type strings are matched exactly, and any
	   * other value, null included, falls back to the same news-list fragment as ImagePage. Every
	   * child receives its own id as thisAttID and the shared side view; all but LocalPage also
	   * get this fragment's parent id and the column name.
	   */
	  public  Fragment getDMXAFragment(String columnIdType,int columnId,String columName)
	  {
		  Fragment  newfragment;
		  // Comparing from the literal keeps a null type from throwing.
		  if (("InteractPage").equals(columnIdType)) 
		  {
			  newfragment=new DoubleColumnsFragment();
			   Bundle b1=new Bundle();
			   b1.putInt("theParentColumnID",theParentColumnId);	         	
			   b1.putInt("thisAttID",columnId);
			   b1.putString("theParentColumnName", columName);
			   b1.putParcelable("myMoveView", myMoveView);
			   newfragment.setArguments(b1);	
				
		} else if (("ImagePage").equals(columnIdType)) 
		{
			newfragment=new SideNewsCurrentColumnFragment();
			   Bundle b1=new Bundle();
			   b1.putInt("theParentColumnID",theParentColumnId);	         	
			   b1.putInt("thisAttID",columnId);
			   b1.putString("theParentColumnName", columName);
			   b1.putParcelable("myMoveView", myMoveView);
			   newfragment.setArguments(b1);	
			
		}else if (("ChannelPage").equals(columnIdType)) 
		{
			 newfragment=new SideChannelFragment();
			   Bundle b1=new Bundle();
			   b1.putInt("theParentColumnID",theParentColumnId);	         	
			   b1.putInt("thisAttID",columnId);
			   b1.putString("theParentColumnName", columName);
			   b1.putParcelable("myMoveView", myMoveView);
			   newfragment.setArguments(b1);	
		 }
		 else if (("LocalPage").equals(columnIdType)) 
		{
			newfragment=new SideColumnLocalFragment();
			Bundle b3=new Bundle();
			// LocalPage children get an activitytype marker instead of the parent id and name.
			b3.putString("activitytype","LocalPage");
			b3.putInt("thisAttID",columnId);
			b3.putParcelable("myMoveView", myMoveView);
			newfragment.setArguments(b3);
		 } else //可能为空
		 {
			 newfragment=new SideNewsCurrentColumnFragment();
			   Bundle b1=new Bundle();
			   b1.putInt("theParentColumnID",theParentColumnId);	         	
			   b1.putInt("thisAttID",columnId);
			   b1.putString("theParentColumnName", columName);
			   b1.putParcelable("myMoveView", myMoveView);
			   newfragment.setArguments(b1);	
		 }
		return newfragment;		  
	  }
	  
		/**
		 * Bound to the looper of the thread that builds this fragment; it receives
		 * PdfColumnsDownThread's result code.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Cleared whatever the message, before either outcome is handled.
				isLoadingDigital = false;
				if (msg.what == 1) {
					Intent intent = new Intent();	
					// Opens the newspaper screen on the first digital column at position 0;
					// reached only when the list is non-empty.
					intent.putExtra("columnID",  digitalColumns.get(0).getColumnID());
					intent.putExtra("columnName", digitalColumns.get(0).getColumnName());
					intent.putExtra("position", 0);
					intent.setClass(mContext, DigitalNewspaper.class);
					startActivity(intent);
				}else if (msg.what == -1) {
					Toast.makeText(mContext, "读取报纸信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		class PdfColumnsDownThread implements Runnable {

			@Override
			public void run() {
				// 先检验网络，再从服务器端重新获取
				if (InfoHelper.checkNetWork(mContext)) {
					int result = ReaderHelper.columnsDocGenerate(mContext,
							ReaderApplication.columnServer,
							ReaderApplication.siteid, 105197, 0);
					Log.i(TAG, "result===" + result);

					digitalColumns = DigitalUtils.getNewCoverFlowColumns(
							mContext, ReaderApplication.siteid,
							105197);
				}

				// Results are posted to the handler, which does the screen and toast work on its
				// own thread.
				if (digitalColumns != null && digitalColumns.size() > 0) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(-1);
				}

			}

		}
		
}
