/*
 * Shows the journals under one parent column as a cover-flow gallery, with a spinner while they
 * load. onCreate parses the parent column ID from the "thisAttID" extra and starts
 * PdfColumnsDownThread. That thread refreshes the data from the server when there is a network,
 * then reads the journal list from DbCrudServer, so stored data can show even without a network.
 * It then posts 1 or -1 to the handler, which on 1 swaps in the gallery layout, sets the adapter
 * and attaches the listeners. Tapping a cover opens ShelfActivity for that journal, and selecting
 * one shows its name.
 */
package com.galvovex.shandongdianli2.activity;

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

import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.CoverFlowAdapter;
import com.galvovex.shandongdianli2.bean.ColumnPdf;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.view.CoverFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CoverFlowActivity extends BaseActivity {
	private CoverFlow galleryFlow;
	private TextView mTextView;
	/**
	 * Public static, so other classes can read the current parent column without a reference to
	 * this activity.
	 */
	public static int theParentColumnId = 0;
	private String TAG = "CoverFlowActivity";
	public static ArrayList<ColumnPdf> columnpdfList = null; // 期刊具体的目录和根目录
	/**
	 * Static map from journalID to true, filled once for each loaded journal.
	 */
	public static Map<Integer, Boolean> first = new HashMap<Integer, Boolean>();
	private int widthLayout; // 屏幕的宽度

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readApp = (ReaderApplication) this.getApplication();
		// The no-title feature is requested before any setContentView call, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ProgressBar progressbar = new ProgressBar(this);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(progressbar, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(frameLayout);
		// mContext and readApp are fields inherited from BaseActivity; the worker thread and the
		// handler both use them.
		mContext = this;
		widthLayout = ((ReaderApplication) this.getApplication()).screenWidth;
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The extra arrives as a String; text that is not a number makes parseInt throw
		// NumberFormatException.
		theParentColumnId = Integer.parseInt(bundle.getString("thisAttID"));
		Log.i(TAG, "CoverFlowActivity===theParentColumnId====" + theParentColumnId);
		new Thread(new PdfColumnsDownThread()).start();

	}

	// 获取根目录和期刊
	class PdfColumnsDownThread implements Runnable {
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				ReaderHelper.ColumnsOriginalJsonGenerate(mContext, readApp.originalstyleServer, theParentColumnId);
			}
			// Read from the local store whether or not the refresh above ran, so the gallery can
			// open offline if data was stored earlier.
			columnpdfList = DbCrudServer.getInstance(mContext).getColumnpdfList();
			DbCrudServer.getInstance(mContext).getAllIssueData();
			// With no journals, -1 is posted and only a toast appears; the spinner layout stays on
			// screen.
			if (columnpdfList == null || columnpdfList.size() == 0) {
				handler.sendEmptyMessage(-1);
			} else {
				for (int i = 0; i < columnpdfList.size(); i++) {
					first.put(columnpdfList.get(i).journalID, true);
				}
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs on the
	 * UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					Toast.makeText(mContext, "网络不给力，请退出重试",
							Toast.LENGTH_SHORT).show();
					break;

				case 1:  //数据正常的显示
					// Replaces the spinner layout; galleryFlow and mTextView exist only after this
					// call, so the listeners are attached only here.
					setContentView(R.layout.layout_gallery);  //在显示有数据
					galleryFlow = (CoverFlow) findViewById(R.id.Gallery);
					mTextView = (TextView) findViewById(R.id.ColumnName);
					galleryFlow.setAdapter(new CoverFlowAdapter(mContext,
							columnpdfList, widthLayout, galleryFlow));
					setOnItemListener();

			}
		}
	};

	String ArticleTitle;
	String ArticleID;
	String HotArea;
	Map<String, Object> newspaperMap;

	private void setOnItemListener() {
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				// Position indexes columnpdfList directly, because the adapter is built from that
				// same list.
				intent.putExtra("journalID", columnpdfList.get(position).journalID);
				intent.putExtra("position", position);
				intent.setClass(CoverFlowActivity.this, ShelfActivity.class);
				CoverFlowActivity.this.startActivity(intent);

			}
		});
		galleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// 选中的情况
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Keeps the caption in step with the journal currently centred in the gallery.
				mTextView.setText(columnpdfList.get(position).journalName);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

}
