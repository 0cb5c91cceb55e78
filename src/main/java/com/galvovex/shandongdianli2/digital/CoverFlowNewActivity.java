/*
 * Shows the child columns of one parent column as a cover-flow gallery and opens the newspaper
 * view for a tapped column. onCreate shows a centered spinner, reads the parent column ID from the
 * launching intent and starts a background task. That task refreshes column data when the network
 * is up, loads the column list and reports through the handler. On message 1 the handler swaps in
 * the gallery layout and wires the click and selection listeners; on -1 it only shows a toast,
 * leaving the spinner up.
 */
package com.galvovex.shandongdianli2.digital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.BaseActivity;
import com.galvovex.shandongdianli2.adapter.CoverFlowNewAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.bean.ColumnPdf;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.view.CoverFlow;

import java.util.ArrayList;
import java.util.Map;

public class CoverFlowNewActivity extends BaseActivity {

	private String TAG = "CoverFlowNewActivity";
	private int siteID;
	private int oldVersion = 0;
	/**
	 * Starts empty, so without network the background check sees size 0 and reports failure.
	 */
	private ArrayList<Column> columns = new ArrayList<Column>();
	private CoverFlow galleryFlow;
	Map<String, Object> newspaperMap;
	private TextView mTextView;
	private int widthLayout;// 定义屏幕信息
	/**
	 * Static, so each launch overwrites the value seen by every instance.
	 */
	public static int theParentColumnId = 0;
	String HotArea,ArticleID,ArticleTitle;
	public static ArrayList<ColumnPdf> columnpdfList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readApp = (ReaderApplication) getApplication();
		siteID = ReaderApplication.siteid;

		// Window features must be requested before setContentView, which is called a few lines
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ProgressBar pgb = new ProgressBar(this);//加载ProgressBar
		FrameLayout frmll = new FrameLayout(this);
		FrameLayout.LayoutParams lp= new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		frmll.addView(pgb, lp);
		setContentView(frmll);
		mContext = this;
		widthLayout = ((ReaderApplication) getApplication()).screenWidth;// 获取屏幕宽度
		// The extra arrives as a string and is parsed; a missing or non-numeric value throws here.
		theParentColumnId = Integer.parseInt(getIntent().getExtras().getString("thisAttID"));
		Log.i(TAG, "CoverFlowActivity===theParentColumnId====" + theParentColumnId);

		// 线程来从网络上获得整个CoverFlowActivity的大部分数据
		new Thread(new PdfColumnsDownThread()).start();
	}

	/**
	 * Built during construction on the main thread, so messages are handled on the UI thread,
	 * where views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(mContext, "网络不给力，请退出重试", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The gallery views exist only after this layout swap, which is why the listeners
				// are attached afterwards.
				setContentView(R.layout.layout_gallery);
				galleryFlow = (CoverFlow) findViewById(R.id.Gallery); // 画廊(Gallery)组件
				mTextView = (TextView) findViewById(R.id.ColumnName);
				galleryFlow.setAdapter(new CoverFlowNewAdapter(mContext, columns, widthLayout,galleryFlow));
				setOnItemListener();
				break;
			}
		}
	};

	private void setOnItemListener() {
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> mParent, View mView, int mPosition, long mId) {
				Intent intent = new Intent();
				// Forwards the tapped column's ID and name, plus its position, to
				// DigitalNewspaper.
				intent.putExtra("columnID", columns.get(mPosition).getColumnID());
				intent.putExtra("columnName", columns.get(mPosition).getColumnName());
				intent.putExtra("position", mPosition);

				intent.setClass(CoverFlowNewActivity.this, DigitalNewspaper.class);
				startActivity(intent);
			}
		});

		galleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the title text in step with the currently selected item.
				mTextView.setText(columns.get(position).getColumnName());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	class PdfColumnsDownThread implements Runnable {

		public void run() {
			// Without network neither the refresh nor the reload happens and columns keeps its
			// prior contents.
			if (InfoHelper.checkNetWork(mContext)) {
				
				//生成栏目数据
				int result = ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, siteID, theParentColumnId, oldVersion);
				Log.i(TAG, "result===" + result);
				// Written on the background thread and read by the handler after the message is
				// posted.
				columns = DigitalUtils.getNewCoverFlowColumns(mContext, siteID, theParentColumnId);
			}

			// A null list and an empty list both count as failure.
			if (columns != null && columns.size() > 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
	}
}
