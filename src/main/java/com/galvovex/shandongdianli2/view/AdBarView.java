/*
 * This banner is bound to one bar position, read from XML. setAd loads the ad config once per
 * application and picks that column's adverts and switch time for the position. It then hands them
 * to the base banner. It never calls startAd itself, so the screen has to start and stop turning.
 */
package com.galvovex.shandongdianli2.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;

/**
 * Ad banner of the article screen. Its attribute position (AdBarView) says which bar it is:
 * 0 top, 1 bottom. Filled by setAd and turned by startAd / stopAd.
 */
public class AdBarView extends AdBannerView {

	private final int position;

	public AdBarView(Context context) {
		this(context, null);
	}

	public AdBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdBarView);
		// Defaults to the top bar when the layout sets no position.
		position = a.getInteger(R.styleable.AdBarView_position, POSITION_TOP);
		a.recycle();
	}

	/** Like setAd(activity, columnId, position, defaultSwitchSeconds) with this bar's position. */
	public void setAd(Activity activity, int columnId, int defaultSwitchSeconds) {
		setAd(activity, columnId, position, defaultSwitchSeconds);
	}

	/**
	 * Shows the adverts of a column for the bar at position (0 top, 1 bottom), turning every
	 * switch time the config gives for that bar, else every defaultSwitchSeconds.
	 */
	public void setAd(Activity activity, int columnId, int position, int defaultSwitchSeconds) {
		// Requires the activity's application to be a ReaderApplication, because of the cast.
		ReaderApplication app = (ReaderApplication) activity.getApplication();
		loadAds(activity, app, false);
		setAdList(activity, getAds(app, columnId, position),
				getSwitchTime(app, columnId, position, defaultSwitchSeconds));
	}
}
