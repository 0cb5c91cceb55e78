/*
 * Turns taps on the home screen's headline pager into opening an article, while drags still turn
 * pages. onInterceptTouchEvent keeps the parent from stealing the gesture. onTouchEvent decides
 * that an up close to the down point is a tap. onTap picks the headline at clickPosition from the
 * list given by setDataList and sends it to one of three open methods. These fill an Intent from
 * the headline's map and start it through mContext. setDataList must come first, and the page
 * listener is expected to keep setClickPosition current.
 */
package com.galvovex.shandongdianli2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.ImageViewActivity;
import com.galvovex.shandongdianli2.activity.InnerWebView;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Headline picture pager of the home screen. A tap opens the article of the page shown: a
 * picture set (articleType 61) in ImageViewActivity, an article (contentUrl with
 * getArticleContent) in NewsContentViewActivity, anything else as a web link in InnerWebView.
 * While the side menu is open a tap only brings the home pane back.
 */
public class HomeTopNewsViewPager extends ViewPager {

	private static final String TAG = "HomeTopNewsViewPager";
	/** Request code of an article opened from here, as for the home notice. */
	private static final int REQUEST_ARTICLE = 201;

	private Context mContext;
	/**
	 * Each map is one headline, keyed by names such as articleType, contentUrl, fileId, imageUrl,
	 * shareUrl and title; value() turns a missing key into an empty string.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private int thisParentColumnId;
	private String thisParentColumnName = "";
	private String columnId = "";
	/**
	 * Number of real headlines; when it is 0 or larger than the list, onTap uses the list size
	 * instead.
	 */
	private int currentCounter;
	private HomeSideShowView myMoveView;
	/**
	 * Raw page index, which may run past the headline count on a wrapping adapter; onTap reduces
	 * it modulo the count.
	 */
	private int clickPosition;

	private float downX;
	private float downY;
	/**
	 * Largest finger travel, in pixels for this device, that still counts as a tap.
	 */
	private final int touchSlop;

	public HomeTopNewsViewPager(Context context) {
		super(context);
		mContext = context;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public HomeTopNewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The headline articles in page order, and the column data the article screen gets.
	 * currentCounter is the number of headlines; pages past it wrap round.
	 */
	public void setDataList(Context context, ArrayList<HashMap<String, String>> dataList, int thisParentColumnId,
			String thisParentColumnName, String columnId, int currentCounter) {
		if (context != null) {
			mContext = context;
		}
		// A null list becomes empty, so onTap never has to check for null and simply opens
		// nothing.
		this.dataList = dataList == null ? new ArrayList<HashMap<String, String>>() : dataList;
		this.thisParentColumnId = thisParentColumnId;
		this.thisParentColumnName = thisParentColumnName;
		this.columnId = columnId;
		this.currentCounter = currentCounter;
		// New data starts again at the first headline, until the page listener reports the page
		// shown.
		this.clickPosition = 0;
	}

	public void setMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	/** Page now shown; a tap opens its article. */
	public void setClickPosition(int position) {
		this.clickPosition = position;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			// sideways drags turn the headlines instead of moving the side menu
			if (getParent() != null) {
				// Asked on every down, so from then on the parent cannot take the gesture over.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A tap means the finger moved less than touchSlop on both axes; any longer move is
			// left to the pager as a drag.
			if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
				// The up still goes to ViewPager so its drag state ends; the return value is then
				// ignored because the tap has been handled here.
				super.onTouchEvent(event);
				onTap();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void onTap() {
		// While the side view is anywhere but MAIN, a tap only slides it back and opens nothing.
		if (myMoveView != null && myMoveView.getNowState() != HomeSideShowView.MAIN) {
			myMoveView.moveToMain(true);
			return;
		}
		// Example: currentCounter 5 with 5 maps gives count 5; currentCounter 0 with 3 maps gives
		// count 3.
		int count = currentCounter > 0 ? Math.min(currentCounter, dataList.size()) : dataList.size();
		if (count == 0) {
			return;
		}
		// With count 5, page 7 of a wrapping pager maps to headline 2.
		int index = clickPosition % count;
		HashMap<String, String> item = dataList.get(index);
		Log.i(TAG, "tap on headline " + index);
		// Picture sets are tested first, so a type-61 headline opens the image screen even when
		// its contentUrl names getArticleContent.
		if ("61".equalsIgnoreCase(value(item, "articleType"))) {
			openImages(item);
		} else if (value(item, "contentUrl").contains("getArticleContent")) {
			openArticle(item, index);
		} else {
			openLink(item);
		}
	}

	private static String value(HashMap<String, String> map, String key) {
		String v = map == null ? null : map.get(key);
		return v == null ? "" : v;
	}

	private void openArticle(HashMap<String, String> item, int index) {
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", value(item, "imageUrl"));
		bundle.putString("columnId", columnId);
		// Together with currentID, the article screen is told the headline's place in the whole
		// list, not only in the count used for taps.
		bundle.putInt("totalCounter", dataList.size());
		bundle.putInt("currentID", index);
		int fileId = 0;
		try {
			// A missing or non-numeric fileId is logged and sent as 0 rather than stopping the
			// tap.
			fileId = Integer.parseInt(value(item, "fileId"));
		} catch (NumberFormatException e) {
			Log.w(TAG, "headline without a numeric fileId");
		}
		bundle.putInt("theNewsID", fileId);
		bundle.putInt("thisParentColumnId", thisParentColumnId);
		bundle.putString("thisParentColumnName", thisParentColumnName);
		Intent intent = new Intent(mContext, NewsContentViewActivity.class);
		intent.putExtras(bundle);
		// From an Activity the article screen returns a result under REQUEST_ARTICLE; any other
		// context cannot take a result and needs a new task.
		if (mContext instanceof Activity) {
			((Activity) mContext).startActivityForResult(intent, REQUEST_ARTICLE);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	private void openImages(HashMap<String, String> item) {
		Bundle bundle = new Bundle();
		bundle.putString("shareUrl", value(item, "shareUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", value(item, "fileId"));
		bundle.putInt("theParentColumnId", thisParentColumnId);
		bundle.putString("columnId", columnId);
		bundle.putString("theParentColumnName", thisParentColumnName);
		Intent intent = new Intent(mContext, ImageViewActivity.class);
		intent.putExtras(bundle);
		start(intent);
	}

	private void openLink(HashMap<String, String> item) {
		String url = value(item, "contentUrl");
		if (url.startsWith("HTTP://")) {
			url = "http" + url.substring(4);
		} else if (url.startsWith("HTTPS://")) {
			url = "https" + url.substring(5);
		}
		Intent intent = new Intent(mContext, InnerWebView.class);
		intent.putExtra("URL", url);
		intent.putExtra("title", value(item, "title"));
		start(intent);
		// The slide-in animation can only be set on an Activity context, so other contexts get the
		// default transition.
		if (mContext instanceof Activity) {
			((Activity) mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	private void start(Intent intent) {
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
