/*
 * Shows the child columns of one parent column as a grid inside the app's activity group, and
 * opens a news list or an image grid when one is tapped. Columns are read from local storage
 * through ReaderHelper. onResume shows cached columns and refreshes them in the background, or
 * downloads them first when none are stored. A DownLocalSColumns worker fetches the columns and
 * reports a flag through downHandle, which shows a toast and reloads the grid. The title-bar text
 * and progress are kept in step through static AndroidReader calls.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.ColumnAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class NewsColumnSecondActivity  extends BaseActivity{

	private Bundle						mBundle			= null;
	private GridView					mGridView		= null;
	private ColumnAdapter				mColumnAdapter	= null;
	private ArrayList<Column>			mDataColumns;
	private View						mProgress		= null;
	/**
	 * The parent id used for every lookup and download here; it starts at 0.
	 */
	public int							mParentColumnId	= 0;				//父栏目ID

	// 下载文件成功失败消息提醒
	Handler	downHandle = new Handler() {
							public void handleMessage(Message msg) {
									Bundle data = msg.getData();
									int iFlag = data.getInt("flag");
									int parentId = data.getInt("parentId");
									boolean isFirst = data.getBoolean("isFirst");
									AndroidReader.progressBarDisplay(false,readApp.thisAttName);
									switch (iFlag) {
									case -2: //网络异常
										Toast.makeText(instance.getParent(), R.string.network_error, Toast.LENGTH_LONG).show();
										setProgressBar(false);
										break;
									case -1: //下载失败
										if(isFirst) Toast.makeText(instance.getParent(), "下载失败!", Toast.LENGTH_SHORT).show();
										setProgressBar(false);
										break;
									case 0: //下载成功
										if(isFirst) {
											Toast.makeText(instance.getParent(), "下载成功!", Toast.LENGTH_SHORT).show();
											getLocalColumnData(parentId);
										} else {
											Toast.makeText(instance.getParent(), "更新成功!", Toast.LENGTH_SHORT).show();
											getLocalColumnDataByReash(parentId);
										}
										break;
									default:
										
										break;
										}
									}
							};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// initView must run before initParams, because the adapter is built with mGridView.
			// initParams must run before the last line, which reads readApp.
			setContentView(R.layout.column_second_view);
			initView();		
			initParams();		
			getIntentData();		
			initListener();
	        setProgressBar(true);
	        AndroidReader.progressBarDisplay(true,readApp.thisAttName);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		AndroidReader.setColumnSecond(readApp.thisAttName);
		// Cached columns are shown at once and then refreshed. With none stored, the download
		// starts from version 0 and counts as a first download.
		mDataColumns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, mParentColumnId);
		if(mDataColumns!=null && mDataColumns.size()>0){
			setProgressBar(false);
			AndroidReader.progressBarDisplay(false,readApp.thisAttName);
			setColumnsInfo();
			downLoadColumnsReash(mParentColumnId, false);
		} else {
			downLocalColumnsByVersion(0, mParentColumnId, true);
		}	

		//头部刷新按钮监听
		AndroidReader.titleRefreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				downLoadColumnsReash(mParentColumnId, false);
			}
		});


	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void getIntentData(){
		Intent mIntent = getIntent();
		mBundle = mIntent.getExtras();
	}
	
	private void initParams() {
		instance = this;
		readApp = (ReaderApplication)getApplication();
		readApp.addActivity(instance);
		mContext = this;
		mColumnAdapter = new ColumnAdapter(instance, mContext, mGridView);
	}

	private void initView() {		
		mGridView = (GridView)findViewById(R.id.grid_columns);
		mProgress = findViewById(R.id.linear_column_progress);
	}
	private void setProgressBar(boolean doing){
		if(doing){
			mGridView.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}
		else{
			mGridView.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
		}
	}
	private void initListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parentView, View view,
					int position, long id) {

				// Position indexes mDataColumns, the same list last handed to the adapter.
				Column itemData = mDataColumns.get(position);
				int iColumnId = itemData.getColumnID();
				String sColumnName = itemData.getColumnName();
				AndroidReader.setColumnThreed(sColumnName);
				AndroidReader.btnBackColumn.setText(readApp.thisAttName);
				String sImageColumnName = mContext.getString(R.string.image_column_columnname);
				Intent intent =new Intent();
				LocalActivityManager actManager = readApp.mActivityGroup.getLocalActivityManager();

				// Reuses the launching bundle, so its extras are passed on, with parentColumnId
				// and parentColumnName added or overwritten.
				if(mBundle==null)
					mBundle = new Bundle();
				mBundle.putInt("parentColumnId", iColumnId);
				mBundle.putString("parentColumnName", sColumnName);
				intent.putExtras(mBundle);
				Window w = null;
				/*判断点击的是否是图像，跳转到相对应的栏目页*/
				if(sImageColumnName.equals(sColumnName)){
				 intent.setClass(instance, ImageGridActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					w = actManager.startActivity("ImageGridActivity", intent);
				}else{
					//点击跳转到相应的界面
					intent.setClass(instance, NewsListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					w = actManager.startActivity("NewsListActivity", intent);
				}
				// The started activity's decor view becomes the group's content, replacing this
				// grid, and is recorded through addActGroup.
				View mView = w.getDecorView();
				readApp.addActGroup(mView);
				readApp.mActivityGroup.setContentView(mView);
			}
		});
	}
	
	@Override
	public void onBackPressed(){
		// Back does not leave this screen. It asks for confirmation on the parent and, if
		// confirmed, finishes every activity registered with readApp.
		super.dialogBuilder(instance.getParent(), getString(R.string.exit_dialog_title), getString(R.string.exit_dialog_message), new DialogUtils.DialogCallBack(){
			@Override
			public void callBack(){
				readApp.finishAll();
			}
		});
	}
	
	private void getLocalColumnData(int parentId) {
		setProgressBar(false);
		// First-download path: an empty result after a reported success shows a data error toast.
		mDataColumns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, parentId);
		if(mDataColumns!=null && mDataColumns.size()>0){			
			setColumnsInfo();
		} else {
			Toast.makeText(instance.getParent(), "数据错误!", Toast.LENGTH_SHORT).show();
		}
	}
	private void setColumnsInfo() {

		// The adapter is attached, then given the list, then invalidated so the grid redraws from
		// the new data.
		mGridView.setAdapter(mColumnAdapter);
		mColumnAdapter.setData(mDataColumns);
		mColumnAdapter.notifyDataSetInvalidated();
	}

	/**
	 * 下载刷新方法
	 * @param parentId
	 * @param isFirst true:第一次下载就显示提示信息，false：刷新
	 */
	private void downLoadColumnsReash(int parentId, boolean isFirst) {
		AndroidReader.progressBarDisplay(true,readApp.thisAttName);
        // The version stored locally for mParentColumnId is passed to the worker as the old
        // version.
        int localVersion = ReaderHelper.getColumnVersionByType(mContext, ReaderApplication.siteid, mParentColumnId);
		Thread threadColumns = new Thread(
				new DownLocalSColumns(localVersion, parentId, isFirst));
		threadColumns.start();
	}
	private void getLocalColumnDataByReash(int parentId) {
		// Refresh path: when nothing is found, the current grid stays as it is and no toast is
		// shown.
		mDataColumns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid, parentId);
		if(mDataColumns!=null && mDataColumns.size()>0){			
			setProgressBar(false);
			mGridView.setAdapter(mColumnAdapter);
			mColumnAdapter.setData(mDataColumns);
			mColumnAdapter.notifyDataSetInvalidated();
		}
	}
	
	private void downLocalColumnsByVersion(int oldVersion, int parentId, boolean isFirst) {
		// Hides the grid behind the progress view until downHandle reports back.
		setProgressBar(true);
		AndroidReader.progressBarDisplay(true,readApp.thisAttName);
			Thread threadColumns = new Thread(
					new DownLocalSColumns(oldVersion, parentId, isFirst));
			threadColumns.start();
	}
	class DownLocalSColumns implements Runnable {
		private int version = 0, parentId=0;
		private boolean isMFirst = false;
		public DownLocalSColumns(int oldVersion, int parentId, boolean isFirst) {
			this.version = oldVersion;
			this.parentId = parentId;
			this.isMFirst = isFirst;
		}

		public void run() {
			int flag = 0;
			// Without a network no request is made and flag -2 is sent. Otherwise the flag is
			// whatever columnsDocGenerate returns for this site, parent and version.
			if (InfoHelper.checkNetWork(mContext)) {
				flag = ReaderHelper.columnsDocGenerate(mContext,
						ReaderApplication.columnServer, ReaderApplication.siteid, parentId, version);

			} else {
				flag = -2;
			}
			// Results go back in a bundle because the handler decides what to do from flag,
			// parentId and isFirst.
			Bundle bundle = new Bundle();
			bundle.putInt("flag", flag);
			bundle.putInt("parentId", parentId);
			bundle.putBoolean("isFirst", isMFirst);
			Message msg = new Message();
			msg.setData(bundle);
			downHandle.sendMessage(msg);
		}
	};
}
