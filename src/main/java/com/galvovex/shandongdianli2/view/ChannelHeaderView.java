/*
 * Builds a header strip that lays the given columns out as swipeable pages of up to four image
 * buttons, with one indicator dot per page. The constructor inflates the channel_headerview layout
 * into this view. It then fills a ChannelNewsViewPager with one channel_foursquare page per group
 * of four columns and hands that pager the column list and the parent column id. Each button's
 * image is fetched asynchronously through a DownloadImageHandler, and clicking a button opens
 * SideColumnNewListActivity for its column. The page-change listener keeps the dots and the
 * pager's static viewPagerIndex in step with the visible page.
 */
package com.galvovex.shandongdianli2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.download.asyncdownloadimage.AsyncDownLoadImage;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.NineSquareScrollAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.sideshow.SideColumnNewListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ChannelHeaderView extends LinearLayout
{
	private final static String TAG = "ChannelHeaderView";
	private float   ratio = 1.9f;
	private ChannelHeaderView instance = null;
	private Context			    mContext = null;
	public Activity 		activity = null;
	/**
	 * Columns shown as buttons, in order; column n lands on page n/4, slot n%4.
	 */
	public ArrayList<Column> itemColumns = new ArrayList<Column>();
	private HomeSideShowView myMoveView;
	private LinearLayout header_dots;
	private UnderlinePageIndicator indicator;
	private ArrayList<HashMap<String, String>> dataList   = new ArrayList<HashMap<String, String>>();
	/**
	 * Parent column id that is put into every launch bundle.
	 */
	private int     thisParentColumnId = 0;
	private String  thisParentColumnName = "";
	private String  columnId = "";
	/**
	 * One dot per page, filled by initDot; a dot's index matches its pager page.
	 */
	private ArrayList<View> dots_top  = null;
	LayoutInflater inflater;
	private View singlePage;
	private AnimateFirstDisplayListener animateFirstListener;
	private ReaderApplication readApp = null;
	private int currentItem = 0;

	/**
	 * The context must be an Activity, because it is cast and used to inflate pages and start
	 * activities. initHeaderInfo has to run first, since initMenuPageScroll reads singlePage and
	 * activity.
	 */
	public ChannelHeaderView(Context context, ArrayList<Column> itemColumns,HomeSideShowView myMoveView, int channelParentColumnId) {
		super(context);
		mContext = context;
		this.activity = (Activity)context;
		this.itemColumns = itemColumns;
		this.myMoveView = myMoveView;
		this.thisParentColumnId = channelParentColumnId;
		initHeaderInfo(context, itemColumns);
		initMenuPageScroll();
	}

	public void setItemColumns(ArrayList<Column> itemColumns) {
		this.itemColumns = itemColumns;
	}
	
	public void setMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	/**
	 * Registers the host activity with the application and inflates the header layout with this
	 * view as its root, so the inflated children become children of this view.
	 */
	private void initHeaderInfo(Context context, ArrayList<Column> itemColumns) {
		instance = this;
		mContext = context;
		this.activity = (Activity)context;
		readApp = (ReaderApplication)activity.getApplication();
		readApp.addActivity(activity);
		animateFirstListener = new AnimateFirstDisplayListener();
		inflater = LayoutInflater.from(mContext);
		singlePage = inflater.inflate(R.layout.channel_headerview, instance);
	}

	/**
	 * Called only after the pages are counted, so the number of dots equals the number of pages.
	 */
	private void initDot(int nCount){
		dots_top = new ArrayList<View>();
		header_dots = (LinearLayout) singlePage.findViewById(R.id.channel_headview_up_ll_dots);
		for(int i = 0; i < nCount; i += 1){
			createDot(i, dots_top, header_dots, R.drawable.focused, R.drawable.normal);
		}
	}

	/**
	 * Each dot is a 20x20 pixel view with 8 pixel side and bottom margins; only index 0 starts
	 * focused, matching the pager's first page.
	 */
	private void createDot(int index, ArrayList<View> dots,
						   LinearLayout ll_dosts, int FocusedId, int NormalId) {
		View view = new View(mContext);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				20, 20);
		params.setMargins(8, 0, 8, 8);

		if (index == 0) {
			view.setBackgroundResource(FocusedId);
		} else {
			view.setBackgroundResource(NormalId);
		}

		ll_dosts.addView(view, params);
		dots.add(view);
	}

	/**
	 * Splits itemColumns into pages of four: 10 columns give pages holding 4, 4 and 2 buttons, so
	 * nCount is 3 and three dots are made. An empty list builds no pages and no dots. Returns
	 * false if setting up a button fails.
	 */
	private boolean initMenuPageScroll() {
		LinearLayout ll = (LinearLayout)singlePage.findViewById(R.id.channel_headview_scrollmenupage);
		ll.setVisibility(View.VISIBLE);
		int nLen = itemColumns.size();
		Log.i(TAG, "nLen===" + nLen);
		int nStartIndexId = 0;
		int nCount = 0;
		List<LinearLayout> listViewPager = new ArrayList<LinearLayout>();
		while (nStartIndexId < nLen) {
			LinearLayout lItem = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.channel_foursquare, null);
			int nSquare = 0;
			// each page holds up to four column buttons
			for (nSquare = 0; nSquare < 4 && nStartIndexId < nLen; ++nSquare, ++nStartIndexId) {
				if (nSquare > 3) {
					Toast.makeText(activity.getBaseContext(), "nStartIndexId sixsquare > 3", 5000);
					return false;
				}
				// Slot views are looked up by name (ll0..ll3, id0..id3, tv0..tv3) in this
				// package's resources, so the channel_foursquare layout must define all four sets.
				int ll_id = getResources().getIdentifier("ll" + nSquare, "id", "com.galvovex.shandongdianli2");
				int btn_id = getResources().getIdentifier("id" + nSquare, "id", "com.galvovex.shandongdianli2");
				int tv_id = getResources().getIdentifier("tv" + nSquare, "id", "com.galvovex.shandongdianli2");
				ImageButton btn = (ImageButton)lItem.findViewById(btn_id);
				TextView tv= (TextView) lItem.findViewById(tv_id);
				LinearLayout l = (LinearLayout)lItem.findViewById(ll_id);
				// Only slots that receive a column are made visible; on a short last page the
				// remaining slots stay as inflated.
				l.setVisibility(View.VISIBLE);
				if (!setButtonIdAndImg(nStartIndexId, btn,tv)) {
					return false;
				}

			}
			listViewPager.add(lItem);
			++nCount;
		}
		initDot(nCount);
		Log.i(TAG, "nCount===" + nCount);

		ChannelNewsViewPager hsc = (ChannelNewsViewPager)singlePage.findViewById(R.id.channel_headview_UpViewPager);
		NineSquareScrollAdapter nssa = new NineSquareScrollAdapter();
		// The pager needs the same column list to map taps back to columns by page and slot.
		hsc.setDate(itemColumns);
		hsc.setOtherData(thisParentColumnId, this.myMoveView);
		nssa.setViews(listViewPager);
		hsc.setAdapter(nssa);
		hsc.setOnPageChangeListener(new MyOnPageChangeListenerNineSquare(dots_top));
		return true;
	}



	private boolean setButtonIdAndImg(int nIndex, ImageButton btn,TextView tv) {
		int id = itemColumns.get(nIndex).getColumnID();
		final Column  c = itemColumns.get(nIndex);
		// The button's id is replaced by the column id, which the click listener reads back
		// through v.getId().
		btn.setId(id);
		String btnimageUrl = itemColumns.get(nIndex).getColumnImgUrl();
		final String btnName = itemColumns.get(nIndex).getColumnName();

		tv.setText(btnName);
		Log.i(TAG, "btnimageUrl==="+btnimageUrl);
		// A non-empty URL starts an asynchronous download that sets the button background later;
		// otherwise the waiting drawable is set as the button image.
		if (null != btnimageUrl && btnimageUrl.length() > 0) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			animateFirstListener.imageLoader = imageLoader;
			DownloadImageHandler dih = new DownloadImageHandler(mContext, btn, btnimageUrl);
			dih.down();
			
		} else {
			btn.setImageResource(R.drawable.waiting);
		}

		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG,"点击了" + btnName + "栏目");
				performClickForScrollModel(c,v.getId(), btnName);
			}
		});
		return true;
	}

	/**
	 * Uses the same bundle keys as ChannelNewsViewPager.onSingleTouch, so the list activity
	 * receives the same extras whichever path starts it.
	 */
	protected void performClickForScrollModel(Column c,int columnId, String columnName) {
		Intent it = new Intent();
		Bundle bdl = new Bundle();
		bdl.putSerializable("columnId", columnId);
		bdl.putString("columnName", columnName);
		bdl.putInt("thisParentColumnId", thisParentColumnId);
		bdl.putSerializable("currentColumn", c);
		bdl.putString("notAgainShowTitleBar", "true");
		bdl.putParcelable("myMoveView", this.myMoveView);
		it.putExtras(bdl);
		it.setClass(activity.getBaseContext(), SideColumnNewListActivity.class);
		activity.startActivity(it);
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The list is static and
	 * shared by all instances, so a URI that has been shown once is not faded again while the
	 * process lives. On failure it asks its imageLoader, when one is set, to display the same URI
	 * again with itself as the listener.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		public ImageLoader imageLoader = null;

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
			if (imageLoader != null) {
				imageLoader.displayImage(imageUri, (ImageView) view, null, this);
			}

			super.onLoadingFailed(imageUri, view, failReason);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	private static class AnimateFirstDisplayListenerTop extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	/**
	 * Receives the completion message from AsyncDownLoadImage. A message with what == 0 means the
	 * bitmap is ready, and it is then set as the button background. Messages are handled on the
	 * looper of the thread that created the handler.
	 */
	class DownloadImageHandler extends Handler
	{
		ImageButton btn = null;
		String      btnimageUrl = null;
		AsyncDownLoadImage adli = null;
		Context        mContext;
		public DownloadImageHandler(Context context, ImageButton pbtn, String imgUrl)
		{
			btn   = pbtn;
			btnimageUrl = imgUrl;
			mContext = context;
		}
		
		void down()
		{
			adli = new AsyncDownLoadImage(this, btnimageUrl);
			adli.down(mContext);
		}
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 0)
			{
				Bitmap bmp = adli.getBitmap();
				BitmapDrawable bd = new BitmapDrawable(bmp);
				btn.setVisibility(View.VISIBLE);
				btn.setBackgroundDrawable(bd);
			}
		}
	}
	
	/**
	 * Keeps the dots and ChannelNewsViewPager.viewPagerIndex in step with the selected page.
	 */
	private class MyOnPageChangeListenerNineSquare implements ViewPager.OnPageChangeListener {
		private ArrayList<View> m_dots_top;

		public MyOnPageChangeListenerNineSquare(ArrayList<View> dots_top) {
			m_dots_top = dots_top;
		}

		private int m_oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "position===" + position);
			// The pager reads this static index to decide which group of four columns a tap refers
			// to.
			ChannelNewsViewPager.viewPagerIndex = position;
			// Focuses the new dot before clearing the old one; the modulo keeps both indexes
			// inside the dot list.
			m_dots_top.get(position%m_dots_top.size()).setBackgroundResource(R.drawable.focused);
			m_dots_top.get(m_oldPosition%m_dots_top.size()).setBackgroundResource(R.drawable.normal);

			m_oldPosition = position;

		}
	}

	/**
	 * Measures the view with no size limit and returns the height it asks for; the measured width
	 * is read but not used.
	 */
	public int measureView(View view){
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		view.getMeasuredWidth();
		return height;
	}
}
