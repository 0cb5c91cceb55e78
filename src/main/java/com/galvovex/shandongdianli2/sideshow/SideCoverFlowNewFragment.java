/*
 * Builds a cover-flow screen of newspaper columns under the parent column id taken from the
 * fragment arguments. onCreateView resets several static screen flags, inflates the layout and
 * starts PdfColumnsDownThread off the main thread. When a network is available, the worker
 * regenerates the column data through ReaderHelper and reloads the columns list from DigitalUtils.
 * It then posts 1 (columns found) or -1 (none) to the handler. On the main thread, the handler
 * either opens DigitalNewspaper for the first column at once, or binds the CoverFlow adapter and
 * its listeners.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.CoverFlowNewAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.bean.ColumnPdf;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.digital.DigitalNewspaper;
import com.galvovex.shandongdianli2.digital.DigitalUtils;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.shandongdianli2.view.CoverFlow;

import java.util.ArrayList;
import java.util.Map;

/**
 * 内容：翻书界面（快报）
 */
@SuppressLint("HandlerLeak")
public class SideCoverFlowNewFragment extends Fragment {

	/**
	 * Static, so every reader of it sees the last value; it is overwritten from the arguments each
	 * time onCreateView runs.
	 */
	public static int theParentColumnId = 0;// 电子报栏目的父栏目id
	public static ArrayList<ColumnPdf> columnpdfList = null;//首页 快报

	String HotArea, ArticleID, ArticleTitle;
	private String TAG = "SideCoverFlowNewFragment";// 标签
	private View view;// 视图
	private Context mContext;// 上下文
	private Activity activity;// 上下文

	private TextView mTextView;// 文字显示
	private CoverFlow galleryFlow;// 中间控件
	private ProgressBar progress;
	private int widthLayout;// 屏幕宽度
	/**
	 * Never changed in this class, so the regenerate call below always passes 0.
	 */
	private int oldVersion = 0;// 旧版本号
	/**
	 * Read from a string resource; the handler compares it with "no" to pick between opening the
	 * first column directly and showing the cover flow.
	 */
	private String hasCoverFlowMainView;// 首页快报栏目判断
	Map<String, Object> newspaperMap;// 报纸
	private int siteID;// 站点
	/**
	 * Starts as an empty list, not null, so without a network the worker's size check sends -1
	 * instead of failing; the worker replaces it with the loaded list.
	 */
	private ArrayList<Column> columns = new ArrayList<Column>();// 电子报
	private ReaderApplication readApp = null;// 应用实例

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContext = getActivity();
		activity = getActivity();
		readApp = (ReaderApplication) (activity.getApplication());
		// 读取站点信息
		siteID = ReaderApplication.siteid;
		((BaseSlidingFragmentActivity) activity).getSlidingMenu().setTouchModeAbove(0);

		hasCoverFlowMainView = getString(R.string.hasCoverFlowMainView);// 是否需要首页快报

		view = inflater.inflate(R.layout.layout_gallery, container, false);

		// Static state on other screens is reset here, each time this view is built, so those
		// classes see this fragment as the active non-home, non-news screen.
		HomeSideShowView.startPosition = 1;// 首次滚动点的下标
		HomeSideShowView.columnsize = 5;
		HomeSideShowActivity.isMainView = false; // 是否是首页的标志
		HomeSideShowActivity.isDestory = false;
		SideNewsFragment.isNewsView = false;


		progress = (ProgressBar) view.findViewById(R.id.side_coverflow_progress);

		// 获取当前屏幕宽度
		widthLayout = ((ReaderApplication) activity.getApplication()).screenWidth;

		Bundle mBundle = getArguments();
		// Bundle.getInt yields 0 when "thisAttID" is absent, and that 0 becomes the parent column
		// id.
		theParentColumnId = mBundle.getInt("thisAttID");// 获取栏目的id
		Log.i(TAG, "CoverFlowActivity===theParentColumnId====" + theParentColumnId);

		// Network and file work stay off the main thread; the outcome reaches the UI only through
		// the handler's messages.
		new Thread(new PdfColumnsDownThread()).start();

		return view;
	}

	// 点击事件
	private void setOnItemListener() {
		// position is used directly as an index into columns, the same list handed to the adapter.
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("columnID", columns.get(position).getColumnID());
				intent.putExtra("columnName", columns.get(position).getColumnName());
				intent.putExtra("position", position);
				intent.setClass(activity, DigitalNewspaper.class);
				startActivity(intent);
			}
		});

		galleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the caption under the cover flow in step with the centred item as the user
				// scrolls.
				mTextView.setText(columns.get(position).getColumnName());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	// handler
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by the worker when there is no network or the reloaded list is null or empty.
			case -1:
				Toast.makeText(mContext, "网络不给力，请退出重试", Toast.LENGTH_SHORT).show();
				break;
			case 1:

				if (hasCoverFlowMainView != null && hasCoverFlowMainView.equals("no")) {
					// The user may have left the fragment before the download ended; then
					// nothing opens.
					if (!isAdded()) {
						break;
					}
					Intent intent = new Intent();
					// Index 0 exists here because message 1 is only sent when columns has at least
					// one element.
					intent.putExtra("columnID", columns.get(0).getColumnID());
					intent.putExtra("columnName", columns.get(0).getColumnName());
					intent.putExtra("position", 0);
					intent.setClass(activity, DigitalNewspaper.class);
					startActivity(intent);
				} else {
					// The views are looked up here rather than in onCreateView, so galleryFlow and
					// mTextView are null until data arrives; setOnItemListener must run after
					// these assignments.
					galleryFlow = (CoverFlow) view.findViewById(R.id.Gallery);
					mTextView = (TextView) view.findViewById(R.id.ColumnName);
					// adapter
					galleryFlow.setAdapter(new CoverFlowNewAdapter(mContext, columns, widthLayout, galleryFlow));
					setOnItemListener();
				}

				break;
			}
		}
	};

	class PdfColumnsDownThread implements Runnable {

		@Override
		public void run() {
			// With no network, columns keeps its previous contents, which is the empty initial
			// list on the first run.
			if (InfoHelper.checkNetWork(mContext)) {

				// The result is only logged; the columns are reloaded below whatever it returns.
				int result = ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, siteID,
						theParentColumnId, oldVersion);//电子报库
				Log.i(TAG, "result===" + result);

				columns = DigitalUtils.getNewCoverFlowColumns(mContext, siteID, theParentColumnId);
			}

			// A null list from DigitalUtils is treated the same as an empty one.
			if (columns != null && columns.size() > 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
	}
}
