/*
 * Shows the issues of one journal in a vertical pager of grids, with a delete mode and live
 * download progress. onCreate takes the journal's pdf list from the Intent when isSide is true,
 * and otherwise from the static CoverFlowActivity.columnpdfList. It reverses that list for display
 * and sizes the static Positions array to the journal count. The pager adapter is created after a
 * delay, once the pager has a size, and reports changes through DeleteListListener to enable or
 * disable the done button. Entering delete mode may pass the current download to
 * handleIssueRequest, and every exit restarts downloads. handler receives DownloadManager updates
 * keyed by issueMagguid and redraws the matching bar, percentage and cover, found by view tag.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.download.DownloadManager;
import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.dpsstore.view.ShelfViewPagerAdapter;
import com.galvovex.dpsstore.view.VerticalViewPager;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.adapter.ShelfGridAdapter;
import com.galvovex.shandongdianli2.bean.ColumnPdf;
import com.galvovex.shandongdianli2.bean.PdfDownloadListInfo;

import java.util.ArrayList;
import java.util.Collections;

public class ShelfActivity extends Activity {
	private final String TAG = "ShelfActivity";

	private Context mContext;
	private ImageView backHomeImg, deleteImg;
	private LinearLayout deleteOptions;
	private ImageView delete_done, delete_cancel;

	/**
	 * Called by the adapter whenever its deletion selection changes; doneClickable tells whether
	 * the done button may act.
	 */
	public interface DeleteListListener {
		public void onDeleteListChanged(boolean doneClickable);
	}

	/**
	 * Gate for delete_done: the confirm dialog opens only while this holds the last true value
	 * reported through DeleteListListener.
	 */
	private boolean deleteDoneClickable = false;

	private VerticalViewPager mVerticalViewPager;
	private ShelfViewPagerAdapter mShelfViewPagerAdapter;
	/**
	 * mPosition indexes both the journal list and Positions; journalID keys the
	 * CoverFlowActivity.first map.
	 */
	private int mPosition, journalID;
	private boolean isSide;
	/**
	 * Static so repeated toastShow calls reuse one Toast and replace its text instead of queuing
	 * new toasts.
	 */
	private static Toast toast;

	private ArrayList<String> pdfList;
	// 侧面列表
	private ArrayList<ColumnPdf> columnpdfList = null;
	/**
	 * Last pager page per journal index, kept static so it survives closing and reopening this
	 * screen while the journal count stays the same.
	 */
	private static int[] Positions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wanda_shelf_activity);
		mContext = this;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mPosition = this.getIntent().getIntExtra("position", 0);
		journalID = this.getIntent().getIntExtra("journalID", 0);
		// 获得从侧面跳转过来的参数
		isSide = getIntent().getBooleanExtra("isSide", false);

		if (isSide) {
			columnpdfList = (ArrayList<ColumnPdf>) getIntent()
					.getSerializableExtra("columnpdfList");
			// mPosition must be a valid index into the list, or get throws
			// IndexOutOfBoundsException.
			String journalName = columnpdfList.get(mPosition).journalName;
			pdfList = columnpdfList.get(mPosition).pdfList;
			Collections.reverse(pdfList);
			TextView titleview = (TextView) findViewById(R.id.tv_head);
			titleview.setText(journalName);
			titleview.setShadowLayer(1, 1, 1, Color.BLACK);
			resetPositions(columnpdfList.size());
		} else {
			String journalName = CoverFlowActivity.columnpdfList
					.get(mPosition).journalName;
			pdfList = CoverFlowActivity.columnpdfList.get(mPosition).pdfList;

			// 第一次显示该期刊时将列表逆序
			if (true == CoverFlowActivity.first.get(journalID)) {
				Collections.reverse(pdfList);
				CoverFlowActivity.first.put(journalID, false);
			}

			TextView titleview = (TextView) findViewById(R.id.tv_head);
			titleview.setText(journalName);
			titleview.setShadowLayer(1, 1, 1, Color.BLACK);

			resetPositions(CoverFlowActivity.columnpdfList.size());
		}

		backHomeImg = (ImageView) findViewById(R.id.btn_title_home);
		deleteImg = (ImageView) findViewById(R.id.btn_delete);
		deleteOptions = (LinearLayout) findViewById(R.id.delete_options);
		delete_done = (ImageView) findViewById(R.id.delete_done);
		delete_cancel = (ImageView) findViewById(R.id.delete_cancel);

		// Consumes every touch on the delete bar so it does not fall through to the grid beneath
		// it.
		deleteOptions.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		backHomeImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShelfActivity.this.finish();
			}
		});

		deleteImg.setImageResource(R.drawable.icon_delete);
		deleteImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until the delayed initGridpager has created the adapter.
				if (mShelfViewPagerAdapter == null) {
					return;
				}
				mShelfViewPagerAdapter.setEditModel(true);
				deleteImg.setImageResource(R.drawable.icon_delete_click);
				deleteOptions.setVisibility(View.VISIBLE);

				String curDowningIssueId = DownloadManager
						.getInstance(mContext).getDowningIssueId();
				PdfDownloadListInfo info = DbCrudServer.isuueMap
						.get(curDowningIssueId);
				// The request is sent when no issue id is known, the id has no entry in isuueMap,
				// or its entry is unfinished; an id whose entry reports finished skips it.
				if (curDowningIssueId == null || info == null
						|| !info.getFinished()) {
					// 有正在下载的期刊时，先处理该期刊的下载
					DownloadManager.getInstance(mContext).handleIssueRequest(
							curDowningIssueId, 2, true, true);
				}

				// The delete icon stays hidden during edit mode; each exit path below shows it
				// again.
				deleteImg.setVisibility(View.INVISIBLE);
			}
		});
		delete_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored until the adapter has reported doneClickable as true.
				if (deleteDoneClickable) {
					new AlertDialog.Builder(mContext)
							.setTitle("确认删除？")
							.setPositiveButton("删除",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Deletes the marked issues first, then restarts
											// downloads, then restores the normal toolbar.
											mShelfViewPagerAdapter
													.deleteIssues();
											// 重新下载期刊
											DownloadManager
													.getInstance(mContext)
													.restartDownlaod();
											deleteImg
													.setImageResource(R.drawable.icon_delete);
											deleteOptions.setVisibility(View.INVISIBLE);
											deleteImg
													.setVisibility(View.VISIBLE);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											mShelfViewPagerAdapter
													.setEditModel(false);
											// 重新下载期刊
											DownloadManager
													.getInstance(mContext)
													.restartDownlaod();
											deleteImg
													.setImageResource(R.drawable.icon_delete);
											deleteOptions.setVisibility(View.INVISIBLE);
											deleteImg
													.setVisibility(View.VISIBLE);
										}
									}).show();
				}
			}
		});
		delete_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves edit mode without deleting; like the confirm and dialog-cancel paths, it
				// calls restartDownlaod to pair with the handleIssueRequest call made on entering
				// edit mode.
				mShelfViewPagerAdapter.setEditModel(false);
				// 重新下载期刊
				DownloadManager.getInstance(mContext).restartDownlaod();
				deleteImg.setImageResource(R.drawable.icon_delete);
				deleteOptions.setVisibility(View.INVISIBLE);
				deleteImg.setVisibility(View.VISIBLE);
			}
		});

		mVerticalViewPager = (VerticalViewPager) findViewById(R.id.gridpager);

		// 延时初始化，等布局完成后才能取得控件尺寸
		mVerticalViewPager.postDelayed(new Runnable() {

			@Override
			public void run() {
				initGridpager();
			}
		}, 500);
		// handler is a field initializer, so it already exists when it is registered with the
		// shared DownloadManager here.
		DownloadManager.getInstance(this).updateUIHandler(handler);
	}

	private void initGridpager() {

		// The adapter gets the pager's measured width and height as of this delayed call.
		mShelfViewPagerAdapter = new ShelfViewPagerAdapter(mContext,
				this.mVerticalViewPager, pdfList,
				this.mVerticalViewPager.getWidth(),
				this.mVerticalViewPager.getHeight(),
				new DeleteListListener() {

					@Override
					public void onDeleteListChanged(boolean doneClickable) {
						deleteDoneClickable = doneClickable;
						if (doneClickable) {
							delete_done
									.setBackgroundResource(R.drawable.delete_done);
						} else {
							delete_done
									.setBackgroundResource(R.drawable.delete_done_none);
						}
					}
				});
		mVerticalViewPager.setAdapter(mShelfViewPagerAdapter);
		// Restores the page last viewed for this journal; resetPositions has already sized
		// Positions to the journal count.
		mVerticalViewPager.setCurrentItem(Positions[mPosition]);

		mVerticalViewPager
				.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Saves the page so the next visit to this journal opens on it.
						Positions[mPosition] = position;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

				});
	}

	/**
	 * Reallocates only when the journal count changes, which sets every saved page to 0 because a
	 * new int array starts zero-filled; an unchanged count keeps the saved pages.
	 */
	private static void resetPositions(int length) {
		if (Positions == null || Positions.length != length) {
			Positions = null;
			Positions = new int[length];
			for (int i : Positions)
				Positions[i] = 0;
		}
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.i(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestory");
		// The adapter is still null if the screen closes before the delayed init runs.
		if (mShelfViewPagerAdapter != null) {
			mShelfViewPagerAdapter.setEditModel(false);
		}
		super.onDestroy();
	}

	public void toastShow(int id) {
		if (toast == null) {
			toast = Toast.makeText(mContext, id, Toast.LENGTH_SHORT);
		} else {
			toast.setText(id);
		}
		toast.show();

	}

	public void toastShow(String str) {
		if (toast == null) {
			toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	/**
	 * Views are looked up by tag, as "bar", "tv" or "imagecover" followed by the issue id, so only
	 * a cell currently in the pager's view tree is updated and missing views are skipped; messages
	 * without an issueMagguid are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/**
			 * 0：开始下载 1：进度更新 2、5：等待下载 3：下载完成 4：解压完成
			 */
			String issueMagguid = msg.getData().getString("issueMagguid");
			if (issueMagguid != null) {
				PdfDownloadListInfo info = DbCrudServer.isuueMap
						.get(issueMagguid);
				// An issue id unknown to isuueMap is logged and the message dropped.
				if (info == null) {
					Log.e(TAG, "handleMessage info == null");
					return;
				}
				int fileSize = info.dataPackageSize;
				int downSize = info.downloadedFileSize;
				ProgressBar bar = (ProgressBar) mVerticalViewPager
						.findViewWithTag("bar" + issueMagguid);
				TextView value = (TextView) mVerticalViewPager
						.findViewWithTag("tv" + issueMagguid);
				ImageView imageCover = (ImageView) mVerticalViewPager
						.findViewWithTag("imagecover" + issueMagguid);
				if (value != null) {
					value.setTextSize(15);
					Log.d(TAG, "handleMessage issueMagguid = " + issueMagguid
							+ ", fileSize = " + fileSize + ", downSize = "
							+ downSize + ", bar" + bar + ", value = " + value
							+ ", imageCover = " + imageCover);
				}
				switch (msg.what) {
				case 0:
					Log.i(TAG, "UIHander ON_BEGI");
					if (bar != null) {
						bar.setVisibility(View.VISIBLE);
						bar.setMax(fileSize);
						bar.setProgress(downSize);
					}
					if (value != null) {
						value.setVisibility(View.VISIBLE);
						// Example: downSize 3000 of fileSize 12000 gives 0.25 * 100 = 25, shown as
						// "25%"; the float division means a fileSize of 0 does not throw.
						int progressTezt = (int) (((float) downSize / (float) fileSize) * 100);
						value.setText(progressTezt + "%");
					}
					if (imageCover != null) {
						imageCover
								.setImageDrawable(ShelfGridAdapter.mDown_Drawable);
					}
					break;
				case 1:
					Log.i(TAG, "UIHander ON_SIZE");
					if (bar != null) {
						bar.setProgress(downSize);
					}
					if (value != null) {
						int progressTezt = (int) (((float) downSize / (float) fileSize) * 100);
						value.setText(progressTezt + "%");
					}
					break;
				case 2:
					if (imageCover != null) {
						imageCover
								.setImageDrawable(ShelfGridAdapter.mWait_Drawable);
					}
					break;
				// Download finished but not yet unpacked: the text is pinned at 100% and the unzip
				// cover shows until stage 4 arrives.
				case 3:
					if (value != null) {
						value.setText(100 + "%");
					}
					if (imageCover != null) {
						imageCover
								.setImageDrawable(ShelfGridAdapter.mUZip_Drawable);
					}
					break;
				// Unpacking finished: the done cover replaces the progress bar and percentage,
				// which are hidden.
				case 4:
					if (imageCover != null) {
						imageCover
								.setImageDrawable(ShelfGridAdapter.mDone_Drawable);
					}
					if (bar != null) {
						bar.setVisibility(View.GONE);
					}
					if (value != null) {
						value.setVisibility(View.GONE);
					}
					break;
				case 5:
					if (imageCover != null) {
						imageCover
								.setImageDrawable(ShelfGridAdapter.mWait_Drawable);
					}
					break;
				}
			}
		}
	};

}
