/*
 * The base banner is configured from layout attributes. showAdInfoByColumnId then reuses or
 * reloads the ad config, takes a slice of one bar's adverts and starts turning. A second handler
 * owns only the hide runnable, which stops turning and hides the banner after showTime seconds;
 * each new call and each detach cancel it first.
 */
package com.galvovex.shandongdianli2.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.AdInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad banner of the news list screens (top or bottom bar). Attributes (Advert): time = seconds
 * between adverts (5), showTime = seconds the banner stays before it hides (0: stays),
 * adByColumnId = only the column's own adverts (true), adContinuation = turn only while the app's
 * isAdContiune is on (true), startIndex and count = the slice of the adverts shown (0, 0: all).
 */
public class AdvertView extends AdBannerView {

	private final int time;
	private final int showTime;
	private final boolean adByColumnId;
	private final boolean adContinuation;
	private final int startIndex;
	private final int count;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			stopAd();
			setVisibility(View.GONE);
		}
	};

	public AdvertView(Context context) {
		this(context, null);
	}

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Advert);
		time = a.getInteger(R.styleable.Advert_time, 5);
		showTime = a.getInteger(R.styleable.Advert_showTime, 0);
		adByColumnId = a.getBoolean(R.styleable.Advert_adByColumnId, true);
		adContinuation = a.getBoolean(R.styleable.Advert_adContinuation, true);
		startIndex = a.getInteger(R.styleable.Advert_startIndex, 0);
		count = a.getInteger(R.styleable.Advert_count, 0);
		a.recycle();
		setFollowAppSwitch(adContinuation);
	}

	/**
	 * Shows the adverts of a column for the bar at position (0 top, 1 bottom) and starts turning
	 * them. reload reads the downloaded ad config again first.
	 */
	public void showAdInfoByColumnId(Activity activity, int columnId, int position, boolean reload) {
		// Cancels a pending hide and the previous turn loop, so a repeated call restarts both
		// timers from zero.
		handler.removeCallbacks(hide);
		stopAd();
		ReaderApplication app = (ReaderApplication) activity.getApplication();
		loadAds(activity, app, reload);
		// With adByColumnId off, -1 fetches the adverts of every column, while the switch time
		// below is still looked up for columnId.
		ArrayList<AdInfoBean> all = getAds(app, adByColumnId ? columnId : -1, position);
		List<AdInfoBean> shown = new ArrayList<AdInfoBean>();
		// Example: five adverts, startIndex 1 and count 2 give indexes 1 and 2. count 0 runs from
		// startIndex to the end, and a startIndex past the end gives no adverts.
		int end = count > 0 ? Math.min(all.size(), startIndex + count) : all.size();
		for (int i = Math.max(0, startIndex); i < end; i++) {
			shown.add(all.get(i));
		}
		setAdList(activity, shown, getSwitchTime(app, columnId, position, time));
		// With no adverts, setAdList has already hidden the banner, so neither turning nor the
		// hide timer starts.
		if (!shown.isEmpty()) {
			startAd();
			if (showTime > 0) {
				handler.postDelayed(hide, showTime * 1000L);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(hide);
		super.onDetachedFromWindow();
	}
}
