/*
 * Lays out a fixed grid of four magazine-issue slots from PdfDownloadListInfo entries and wires a
 * tap on each cover to open, download or mark that issue for deletion. The constructor fits a
 * 284×416 design frame into the given cell size once, which yields a scale factor and two image
 * rectangles. getView then positions every overlay (cover frame, progress bar, percent text,
 * delete badge, date, name) from those rectangles and that scale. Each view is tagged with a
 * prefix plus the issue ID, so the click handler can recover the ID and find the matching delete
 * badge in the GridView. At tap time the handler reads the issue's state from
 * DbCrudServer.isuueMap, not from the adapter's list.
 */
package com.galvovex.shandongdianli2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.download.DownloadManager;
import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.dpsstore.view.ShelfViewPagerAdapter;
import com.galvovex.dpsstore.view.ViewHolder;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.PdfDownloadListInfo;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.mupdf.MuPDFActivity;
import com.galvovex.xmlwise.Plist;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShelfGridAdapter extends BaseAdapter {
	private static final String TAG = "ShelfGridAdapter";
	
	/**
	 * getCount reports this many slots whatever the list size; getView fills only the slots that
	 * have data and returns the rest unpopulated.
	 */
	private static final int FIX_ITEM_COUNT = 4;

	/**
	 * Width over height of the design frame, about 0.683. All VALUE_ constants below are pixel
	 * positions in that 284×416 frame and are multiplied by mScale before use.
	 */
	private static final float SCALE_COVER_WH = 284f / 416f;
	private static final int VALUE_FIX_WIDTH = 284;
	private static final int VALUE_FIX_HEIGHT = 416;

	/**
	 * Size of the overlay cover frame in design pixels. It is centred on the 216×290 image, so
	 * being larger it overhangs the image on every side.
	 */
	private static final int VALUE_COVER_WIDTH = 226;
	private static final int VALUE_COVER_HEIGHT = 298;

	/**
	 * Edges of the cover image inside the design frame, giving a 216×290 image area.
	 */
	private static final int VALUE_IMAGE_LEFT = 34;
	private static final int VALUE_IMAGE_RIGHT = 250;
	private static final int VALUE_IMAGE_TOP = 50;
	private static final int VALUE_IMAGE_BOTTOM = 340;
	private static final int VALUE_IMAGE_WIDTH = VALUE_IMAGE_RIGHT - VALUE_IMAGE_LEFT;
	private static final int VALUE_IMAGE_HEIGHT = VALUE_IMAGE_BOTTOM - VALUE_IMAGE_TOP;

	private static final int VALUE_NAME_WIDTH = 145;
	private static final int VALUE_NAME_HEIGHT = 42;
	private static final int VALUE_DATE_WIDTH = 150;
	private static final int VALUE_DATE_HEIGHT = 23;
	private static final int VALUE_DATE_LEFT = 15;
	private static final int VALUE_DATE_BOTTOM_BAR = 5;
	private static final int VALUE_PROGRESS_HEIGHT = 10;
	private static final int VALUE_DUIGOU_WIDTH = 54;
	private static final int VALUE_DUIGOU_HEIGHT = 54;
	private static final float TEXT_SIZE_DATE = 8F;
	private static final float TEXT_SIZE_NAME = 16F;
	
	/**
	 * Counts constructions across all instances; it is used only in the creation log.
	 */
	private static int count = 0;
	
	private Toast toast;

	/**
	 * These are static, so every construction reloads them and all instances share the latest set.
	 */
	public static Drawable mNone_Drawable, mDown_Drawable, mWait_Drawable, mUZip_Drawable, mDone_Drawable;
	private int mOneItemWidth = 0;
	private int mOneItemHeight = 0;
	private ArrayList<PdfDownloadListInfo> mIssueData;
	private Context mContext;
	private GridView mGridView;
	private float mScale;
	private Rect mImageRectLeft, mImageRectRight;
	/**
	 * Static and rebuilt by each constructor; every cover load uses default_grid as its
	 * placeholder, its empty-URI image and its failure image.
	 */
	private static DisplayImageOptions options;

	/**
	 * Holds the index plist path of the issue most recently opened from a cover tap.
	 */
	public static String xmlAddress;

	public ShelfGridAdapter(Context context, ArrayList<PdfDownloadListInfo> issueData, GridView gridview, int width, int height) {
		Log.i(TAG, "create count = " + count++ + ", issueData = " + (issueData == null ? 0 : issueData.size()) + ", width = " + width + ", height = " + height);
		mContext = context;
		
		// A null list becomes an empty one, so the size checks in getView never dereference null.
		if(issueData == null){
			mIssueData = new ArrayList<PdfDownloadListInfo>();
		} else {
			mIssueData = issueData;
		}
		mGridView = gridview;
		this.mOneItemWidth = width;
		this.mOneItemHeight = height;
		// Must run before any getView call, because it sets mScale and both image rectangles that
		// every layout step reads.
		initIssuePositon(width, height);
		mNone_Drawable = mContext.getResources().getDrawable(R.drawable.cover_none);
		mDown_Drawable = mContext.getResources().getDrawable(R.drawable.cover_downing);
		mWait_Drawable = mContext.getResources().getDrawable(R.drawable.cover_wait);
		mUZip_Drawable = mContext.getResources().getDrawable(R.drawable.cover_unzip);
		mDone_Drawable = mContext.getResources().getDrawable(R.drawable.cover_done);

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_grid)
				.showImageForEmptyUri(R.drawable.default_grid)
				.showImageOnFail(R.drawable.default_grid)
				.build();
	}

	/**
	 * Fits the largest 284:416 box into the width×height cell and converts the design-frame image
	 * edges to cell pixels. If the cell is relatively wider, the box takes the full height and is
	 * pushed to the right edge; otherwise it takes the full width and is pushed to the bottom. For
	 * example, width 400 and height 500 give a ratio of 0.8, so the box is 341×500 with left 59
	 * and mScale 500/416≈1.20. The left rectangle becomes (99, 60, 359, 408) and the right one
	 * (40, 60, 300, 408).
	 */
	private void initIssuePositon(int width, int height) {
		int coverFixLeft = 0, coverFixTop = 0, coverFixWidth = 0, coverFixHeight = 0;
		float area = (float)width / height;
		Log.d(TAG, "1 = " + area);
		Log.d(TAG, "2 = " + SCALE_COVER_WH);

		if(area >= SCALE_COVER_WH){
			coverFixHeight = height;
			coverFixWidth = (int)(coverFixHeight * SCALE_COVER_WH);
			coverFixLeft = width - coverFixWidth;
		} else {
			coverFixWidth = width;
			coverFixHeight = (int)(coverFixWidth / SCALE_COVER_WH);
			coverFixTop = height - coverFixHeight;
		}
		
		// The scale comes from height only; because the box keeps the design ratio, its width
		// scales by about the same factor.
		mScale = coverFixHeight / (float) VALUE_FIX_HEIGHT;
		Log.d(TAG, "coverFix = " + coverFixLeft + ", " + coverFixTop + ", " + coverFixWidth + ", " + coverFixHeight + ", mScale = " + mScale);

		// Used for even positions: the coverFixLeft offset pushes the image toward the cell's
		// right edge.
		mImageRectLeft = new Rect(coverFixLeft + (int) (coverFixWidth * ((float) VALUE_IMAGE_LEFT / VALUE_FIX_WIDTH)), coverFixTop + (int) (coverFixHeight * ((float) VALUE_IMAGE_TOP / VALUE_FIX_HEIGHT)), coverFixLeft + (int) (coverFixWidth * ((float) VALUE_IMAGE_RIGHT / VALUE_FIX_WIDTH)), coverFixTop + (int) (coverFixHeight * ((float) VALUE_IMAGE_BOTTOM / VALUE_FIX_HEIGHT)));
		Log.i(TAG, "initIssuePositon mImageRectLeft = " + mImageRectLeft.left + ", " + mImageRectLeft.top + ", " + mImageRectLeft.width() + ", " + mImageRectLeft.height());
		// Used for odd positions: the horizontal edges omit coverFixLeft, so the image sits
		// against the cell's left edge, while the vertical edges still include coverFixTop.
		mImageRectRight = new Rect((int) (coverFixWidth * ((float) VALUE_IMAGE_LEFT / VALUE_FIX_WIDTH)), coverFixTop + (int) (coverFixHeight * ((float) VALUE_IMAGE_TOP / VALUE_FIX_HEIGHT)), (int) (coverFixWidth * ((float) VALUE_IMAGE_RIGHT / VALUE_FIX_WIDTH)), coverFixTop + (int) (coverFixHeight * ((float) VALUE_IMAGE_BOTTOM / VALUE_FIX_HEIGHT)));
		Log.i(TAG, "initIssuePositon mImageRectRight = " + mImageRectRight.left + ", " + mImageRectRight.top + ", " + mImageRectRight.width() + ", " + mImageRectRight.height());
	}

	@Override
	public int getCount() {
		return FIX_ITEM_COUNT;
	}

	@Override
	public Object getItem(int arg0) {
		return mIssueData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		Log.i(TAG, "ShelfGridAdapter getView position = " + position);

		ViewHolder viewHolder = null;
		if (contentView == null || !contentView.getTag().getClass().isInstance(ViewHolder.class)) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.wanda_entry_gridview_item, null);
			// Gives each inflated cell the exact item size passed to the constructor, which the
			// rectangles from initIssuePositon assume.
			contentView.setLayoutParams(new AbsListView.LayoutParams(mOneItemWidth, mOneItemHeight));
			viewHolder = new ViewHolder(contentView);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		
		// Slots past the end of the list are returned with no data bound and no click listener
		// set.
		if (position < mIssueData.size()){
			String issueId = mIssueData.get(position).issueMagguID;
			
			Rect rect;
			// Even slots take mImageRectLeft and odd ones mImageRectRight. The code copies the
			// rectangle, so the shared fields are never changed.
			if((position % 2) == 0){
				rect = new Rect(mImageRectLeft);
			} else {
				rect = new Rect(mImageRectRight);
			}
			String imageCoverF = mIssueData.get(position).coverPath_Medium;

			// Cover
			ImageView imageView = viewHolder.ImageView();
			FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
			imageViewParams.topMargin = rect.top;
			imageViewParams.leftMargin = rect.left;
			imageViewParams.gravity = Gravity.LEFT | Gravity.TOP;
			imageView.setLayoutParams(imageViewParams);
			
			ImageView imageCover = viewHolder.ImageCover();
			FrameLayout.LayoutParams imageCoverParams = new FrameLayout.LayoutParams((int)(VALUE_COVER_WIDTH*mScale), (int)(VALUE_COVER_HEIGHT*mScale));
			// Centres the cover frame on the image by stepping each margin back by half the size
			// difference. In the 400×500 example, the 271×358 frame over the 260×348 image gets a
			// top margin of 55 and a left margin of 94.
			imageCoverParams.topMargin = rect.top - (imageCoverParams.height - imageViewParams.height) / 2;
			imageCoverParams.leftMargin = rect.left - (imageCoverParams.width - imageViewParams.width) / 2;
			imageCoverParams.gravity = Gravity.LEFT | Gravity.TOP;
			imageCover.setLayoutParams(imageCoverParams);

			// Bar
			ProgressBar bar = viewHolder.DownloadProgressBar();
			// The bar spans the scaled design image width (216×mScale) and sits flush with the
			// image's bottom edge.
			FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams((int)(VALUE_IMAGE_WIDTH*mScale), (int)(VALUE_PROGRESS_HEIGHT*mScale));
			barParams.topMargin = rect.bottom - barParams.height;
			barParams.leftMargin = rect.left;
			barParams.gravity = Gravity.LEFT | Gravity.TOP;
			bar.setLayoutParams(barParams);

			// Downing Progress TextView
			TextView value = viewHolder.DownloadprogressValue();
			// The percent text is two badge-widths wide, right-aligned with the image and resting
			// on its bottom edge.
			FrameLayout.LayoutParams valueParams = new FrameLayout.LayoutParams((int)(VALUE_DUIGOU_WIDTH*mScale)*2, (int)(VALUE_DUIGOU_HEIGHT*mScale));
			valueParams.topMargin = rect.bottom - (int)(VALUE_DUIGOU_HEIGHT*mScale);
			valueParams.leftMargin = rect.right - (int)(VALUE_DUIGOU_WIDTH*mScale)*2; 
			valueParams.gravity = Gravity.LEFT | Gravity.TOP;
			value.setLayoutParams(valueParams);
			value.setTextSize(15);

			//Delete
			ImageView deleteImage = viewHolder.DeleteImage();
			FrameLayout.LayoutParams deleteImageParams = new FrameLayout.LayoutParams((int)(VALUE_DUIGOU_WIDTH*mScale), (int)(VALUE_DUIGOU_HEIGHT*mScale));
			// Centres the delete badge on the image's top-right corner.
			deleteImageParams.topMargin = rect.top - deleteImageParams.height / 2;
			deleteImageParams.leftMargin = rect.right - deleteImageParams.width / 2;
			deleteImageParams.gravity = Gravity.LEFT | Gravity.TOP;
			deleteImage.setLayoutParams(deleteImageParams);
			
			// TextView publishTextView
			TextView publishDate = viewHolder.PublishDate();
			String strDate = mIssueData.get(position).publishedDate;
			publishDate.setText(strDate);
			publishDate.setTextColor(Color.WHITE);
			publishDate.setGravity(Gravity.LEFT);
			FrameLayout.LayoutParams publishDateParams = new FrameLayout.LayoutParams((int)(VALUE_DATE_WIDTH * mScale), (int)(VALUE_DATE_HEIGHT * mScale));
			// Places the date just above the progress bar, with a gap of 5 scaled design pixels.
			publishDateParams.topMargin = barParams.topMargin - publishDateParams.height - (int)(VALUE_DATE_BOTTOM_BAR * mScale);
			publishDateParams.leftMargin = rect.left + (int)(VALUE_DATE_LEFT * mScale);
			publishDateParams.gravity = Gravity.LEFT | Gravity.TOP;
			publishDate.setTextSize(TEXT_SIZE_DATE);
			publishDate.setLayoutParams(publishDateParams);

			// TextView IssuenameTextView
			TextView issuename = viewHolder.Issuename();
			String strName = mIssueData.get(position).issueName;
			issuename.setText(strName);
			issuename.setTextColor(Color.WHITE);
			issuename.setTextSize(TEXT_SIZE_NAME);
			Log.e(TAG, "==== issuename size = " + issuename.getTextSize());
			FrameLayout.LayoutParams issuenameParams = new FrameLayout.LayoutParams((int)(VALUE_NAME_WIDTH * mScale), (int)(VALUE_NAME_HEIGHT * mScale));
			// Stacks the name directly above the date and left-aligns it with the date.
			issuenameParams.topMargin = publishDateParams.topMargin - issuenameParams.height;
			issuenameParams.leftMargin = publishDateParams.leftMargin;
			issuenameParams.gravity = Gravity.LEFT | Gravity.TOP;
			issuename.setLayoutParams(issuenameParams);

			if (mIssueData.get(position).deleteImageVisible) {
				deleteImage.setVisibility(View.VISIBLE);
			} else {
				deleteImage.setVisibility(View.INVISIBLE);
			}// 初始化进度条和下载进度值
			int downState = mIssueData.get(position).downloadState;
			bar.setVisibility(View.INVISIBLE);
			value.setVisibility(View.INVISIBLE);
			value.setTextColor(Color.GREEN);
			
			// These tags carry the issue ID. The click handler parses the "imagecover" one and
			// finds the "imagedelete" one with findViewWithTag, so these prefixes must match the
			// handler's.
			imageView.setTag("image" + issueId);
			deleteImage.setTag("imagedelete" + issueId);
			imageCover.setTag("imagecover" + issueId);
			bar.setTag("bar" + issueId);
			value.setTag("tv" + issueId);
			
			ImageLoader.getInstance().displayImage(mIssueData.get(position).coverPath_Medium, imageView, options);

			// State 1 shows the none frame and state 5 the done frame. States 2 to 4 show the bar
			// and percent; 2 and 3 also change the frame, but 4 leaves it as it was. Any other
			// value leaves the frame image unchanged.
			switch (downState) {
			case 1:// 未加载
				imageCover.setImageDrawable(mNone_Drawable);
				break;
			
			case 2:// 下载中
			case 3:
			case 4:
			
				value.setVisibility(View.VISIBLE);
				bar.setVisibility(View.VISIBLE);
				int dpfileSize = mIssueData.get(position).dataPackageSize;
				int dowfileSize = mIssueData.get(position).downloadedFileSize;
				bar.setMax(dpfileSize);
				bar.setProgress(dowfileSize);
				// The percent is truncated, so 2500 of 10000 gives 25. With a zero package size
				// the float division gives NaN or infinity, which the int cast turns into 0 or
				// Integer.MAX_VALUE.
				int progressTezt = (int) (((float) dowfileSize / dpfileSize) * 100);
				value.setText("" + progressTezt + "%");
			
				// In state 2, a finished download shows the unzip frame; otherwise it shows the
				// downloading frame.
				if (downState == 2) {
					if (mIssueData.get(position).getFinished()) {
						imageCover.setImageDrawable(mUZip_Drawable);
					} else {
						imageCover.setImageDrawable(mDown_Drawable);
					}
				} else if (downState == 3) {
					imageCover.setImageDrawable(mWait_Drawable);
				}
				break;
			case 5:// 已完成
				imageCover.setImageDrawable(mDone_Drawable);
				break;
			default:
				break;
			}
			// The listener reads state from DbCrudServer.isuueMap at tap time, so it sees changes
			// made after this view was bound. The bar and value it updates are the ones captured
			// in this binding.
			imageCover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView imageCover = (ImageView) v;
					String thistag  = (String) imageCover.getTag();
					// Takes everything after the last "imagecover"; for example, the tag
					// "imagecover1234" yields "1234".
					String issueMagguid = thistag.substring(thistag.lastIndexOf("imagecover") + "imagecover".length());
					PdfDownloadListInfo info = DbCrudServer.isuueMap.get(issueMagguid);
					if (null != info) {
						int downState = info.downloadState;
						Log.d(TAG, "imageCover click issueMagguid = " + issueMagguid  + " downState = " + downState);
						// While a finished download is still unpacking, taps are ignored in both
						// modes.
						if (downState == 2 && info.getFinished()) {
							toastShow("正在解压缩中");
						} else {
						
						// In edit mode a tap toggles the issue's delete mark, keeping
						// info.deleteImageVisible, the badge and the shared delete list in step.
						// Issues in state 1 cannot be marked.
						if (ShelfViewPagerAdapter.IsEditModel()) {
							if (downState == 1) {
								toastShow("期刊未下载");
							} else {
								// 设置删除按钮是否显示
								ImageView deleteImage = (ImageView) mGridView.findViewWithTag("imagedelete"+issueMagguid);
								if (info.deleteImageVisible) {
									info.deleteImageVisible = false;
									// The badge is found by tag in the grid and may be absent if
									// that cell is not currently shown.
									if(deleteImage != null) {
										deleteImage.setVisibility(View.INVISIBLE);
									}
									ShelfViewPagerAdapter.removeFromDeleteList(issueMagguid);
								} else {
									info.deleteImageVisible = true;
									if(deleteImage != null) {
										deleteImage.setVisibility(View.VISIBLE);
									}
									ShelfViewPagerAdapter.addToDeleteList(issueMagguid);
								}
							}
						} else {
							// Opening needs both the PDF and its index plist on disk; if either is
							// missing, the tap does nothing.
							if (downState == 5) {
								String filename = info.getPdfFilename();
								String xmlName = info.getXmlFilename();
								xmlAddress = xmlName;
								Log.e(TAG, "address===" + xmlName);
								File xmlFile = new File(xmlName);
								File pdfFile = new File(filename);
								if (pdfFile.exists() && xmlFile.exists()) {									
									try {
										// The plist must be a list of dictionaries, and each
										// PageTitle is appended to MuPDFActivity.pageList in
										// order. A null result returns before pageList is cleared.
										// An exception, such as a non-string value, returns after
										// the list may be partly filled. In both cases the reader
										// is not started.
										List<Map<String, Object>> indexMap = (List) Plist.loadObject(xmlFile);
										if (null == indexMap) {
											return;
										}
										String PageTitle, pageNum;
										MuPDFActivity.pageList.clear();
										for (Map<String, Object> page : indexMap) {
											PageTitle = (String) page.get("PageTitle");
											pageNum = (String) page.get("PageNum");
											MuPDFActivity.pageList.add(PageTitle);									
										}
										
									} catch (Exception e) {
										e.printStackTrace();
										return;
									}
									Uri uri = Uri.parse(pdfFile.getAbsolutePath());
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									intent.putExtra("pdfname", info.issueName);
									intent.setClass(mContext, MuPDFActivity.class);
									// mContext may not be an Activity, and starting an activity
									// from a non-Activity context requires a new task.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(intent);
								}
							} else {
								// Outside edit mode, any state other than 5 starts or resumes the
								// download request, which needs a network connection.
								if (!HttpUtils.isOnline(mContext)) {
									toastShow("网络链接失败");
									return;
								}

								// Shows progress at once from the stored sizes, using the same
								// percent rule as binding, before handing the ID to
								// DownloadManager.
								value.setVisibility(View.VISIBLE);
								bar.setVisibility(View.VISIBLE);
								int dpfileSize = info.dataPackageSize;
								int dowfileSize = info.downloadedFileSize;
								bar.setMax(dpfileSize);
								bar.setProgress(dowfileSize);
								int progressTezt = (int) (((float) dowfileSize / dpfileSize) * 100);
								value.setText("" + progressTezt + "%");
								(DownloadManager.getInstance(mContext)).handleIssueRequest(issueMagguid);
							} // 判断网络
						}
						}
					} else {
						Log.d(TAG, "imageCover click issueMagguid = " + issueMagguid + " info = null" + ", issueMagguid = " + issueMagguid);
					}
				}
			});
		}
		return contentView;
	}

	/**
	 * Both overloads reuse one Toast, so a new message replaces the text on screen instead of
	 * queuing behind the previous one.
	 */
	public void toastShow(int resId) {
		if (this.toast == null) {
			this.toast = Toast.makeText(this.mContext, resId, Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(resId);
		}
		this.toast.show();
	}

	public void toastShow(String text) {
		if (this.toast == null) {
			this.toast = Toast.makeText(this.mContext, text, Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(text);
		}
		this.toast.show();
	}
}
