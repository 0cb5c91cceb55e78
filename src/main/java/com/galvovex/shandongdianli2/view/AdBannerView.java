/*
 * loadAds parses the downloaded config into two lists shared on ReaderApplication, once per
 * application. getAds and getSwitchTime then filter those lists for one bar, and the subclasses
 * pass the result to setAdList. setAdList copies the adverts into ads and shows the first. startAd
 * posts the turn runnable on a main-thread handler, and it reposts itself every switchMillis until
 * stopAd clears running. current indexes ads and is also the advert a tap opens; window attach and
 * detach pause and resume the posted turn without touching running.
 */
package com.galvovex.shandongdianli2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.InnerWebView;
import com.galvovex.shandongdianli2.bean.AdConfigBean;
import com.galvovex.shandongdianli2.bean.AdInfoBean;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ad banner shared by AdvertView and AdBarView: shows one advert (picture and caption) at a time,
 * turns to the next one every switch interval, and opens the advert's link in InnerWebView on a
 * tap. It is hidden while it has no adverts.
 *
 * The adverts come from the ad config the app downloads (FounderReader/ycwbAd.plist, read by
 * ReaderHelper.getAdConfig): a plist array of dicts, one advert each, with the keys of AdInfoBean
 * (adId, columnId, position, title, imageUrl, linkUrl) and an optional switchTime (seconds) for
 * the bar of that column and position. loadAds keeps them in ReaderApplication.adDataListShow
 * and adDetailsMsg.
 */
public class AdBannerView extends FrameLayout {

	private static final String TAG = "AdBannerView";
	/** Position of a bar at the top of a screen, and of one at the bottom. */
	public static final int POSITION_TOP = 0;
	public static final int POSITION_BOTTOM = 1;

	/** The application whose lists loadAds has filled. */
	private static ReaderApplication loadedFor = null;

	protected final ImageView imageView;
	protected final TextView titleView;
	/**
	 * Main-looper handler, so every turn runs on the UI thread, where the views may be changed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Own copy of the list given to setAdList, so later changes to the caller's list cannot move
	 * current out of range.
	 */
	private final ArrayList<AdInfoBean> ads = new ArrayList<AdInfoBean>();
	private Activity activity;
	/**
	 * Index into ads of the advert on screen; showAd only accepts valid indexes and setAdList
	 * resets it to 0.
	 */
	private int current;
	/**
	 * Milliseconds between turns; setAdList never sets it below 1000.
	 */
	private long switchMillis = 5000;
	/**
	 * Set by startAd and cleared by stopAd; a turn that is already queued checks it and stops
	 * reposting itself.
	 */
	private boolean running;
	/** When set, turning pages waits while ReaderApplication.isAdContiune is false. */
	private boolean followAppSwitch;

	/**
	 * Moves to the next advert and wraps from the last to the first (three adverts: 0, 1, 2, 0).
	 * It reposts itself even when it did not turn, so one advert or a paused app switch only
	 * delays turning and never ends the loop.
	 */
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			if (ads.size() > 1 && (!followAppSwitch || appAllowsTurning())) {
				showAd((current + 1) % ads.size());
			}
			handler.postDelayed(this, switchMillis);
		}
	};

	public AdBannerView(Context context) {
		this(context, null);
	}

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		// FIT_XY stretches the picture to the banner's box, and onMeasure keeps that box near
		// 640:100.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setContentDescription("advert");
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleView = new TextView(context);
		titleView.setTextColor(0xffffffff);
		titleView.setBackgroundColor(0x99000000);
		titleView.setSingleLine(true);
		titleView.setPadding(8, 2, 8, 2);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setBackgroundResource(R.drawable.ad_item_bg);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openCurrent();
			}
		});
		// Stays hidden until setAdList gives it at least one advert.
		setVisibility(View.GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// a banner spans the width it may have; its height follows a 640x100 banner unless set
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A wrap_content width is widened to the whole width offered.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && width > 0) {
			// Example: width 1080 gives 1080*100/640 = 168; the 48 dp floor at density 3 is 144,
			// so the height is 168 px.
			int height = Math.max(width * 100 / 640, (int) (48 * getResources().getDisplayMetrics().density));
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				// An AT_MOST height still caps the result, so the banner can end up lower than the
				// 640:100 ratio.
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Reads the downloaded ad config into app.adDataListShow and app.adDetailsMsg, once per
	 * application, or again when reload is set. A missing config file leaves both lists empty.
	 */
	public static synchronized void loadAds(Context context, ReaderApplication app, boolean reload) {
		// The check compares identity: a different application instance, or reload, parses the
		// config again; otherwise the lists from the earlier call stay. The method is static and
		// synchronized, so banners that call it together parse one after the other.
		if (loadedFor == app && !reload) {
			return;
		}
		if (app.adDataListShow == null) {
			app.adDataListShow = new ArrayList<AdInfoBean>();
		}
		if (app.adDetailsMsg == null) {
			app.adDetailsMsg = new ArrayList<AdConfigBean>();
		}
		// The config is parsed into local lists that are swapped in at the end. If parsing throws,
		// the shared lists keep their old content. The list objects themselves are kept, so code
		// holding them sees the new content.
		ArrayList<AdInfoBean> adList = new ArrayList<AdInfoBean>();
		ArrayList<AdConfigBean> configList = new ArrayList<AdConfigBean>();
		ArrayList<?> raw = ReaderHelper.getAdConfig(context);
		if (raw != null) {
			for (Object entry : raw) {
				// Entries that are not dicts are skipped silently.
				if (entry instanceof Map) {
					parseEntry((Map<?, ?>) entry, adList, configList);
				}
			}
		}
		app.adDataListShow.clear();
		app.adDataListShow.addAll(adList);
		app.adDetailsMsg.clear();
		app.adDetailsMsg.addAll(configList);
		loadedFor = app;
		Log.i(TAG, "adverts: " + adList.size() + ", bars: " + configList.size());
	}

	/**
	 * One entry can give both a bar setting (when switchTime is positive) and an advert (when it
	 * has a picture or a title); an entry with neither adds nothing. A missing columnId becomes
	 * -1, which the lookups treat as every column.
	 */
	private static void parseEntry(Map<?, ?> map, List<AdInfoBean> adList, List<AdConfigBean> configList) {
		int columnId = intOf(map.get("columnId"), -1);
		int position = intOf(map.get("position"), POSITION_TOP);
		int switchTime = intOf(map.get("switchTime"), 0);
		if (switchTime > 0) {
			AdConfigBean config = new AdConfigBean();
			config.setColumnId(columnId);
			config.setPosition(position);
			config.setSwitchTime(switchTime);
			configList.add(config);
		}
		if (map.get("imageUrl") != null || map.get("title") != null) {
			adList.add(toAd(map, columnId, position));
		}
	}

	private static AdInfoBean toAd(Map<?, ?> map, int columnId, int position) {
		AdInfoBean ad = new AdInfoBean();
		ad.setAdId(intOf(map.get("adId"), 0));
		ad.setColumnId(columnId);
		ad.setPosition(position);
		ad.setTitle(stringOf(map.get("title")));
		ad.setImageUrl(stringOf(map.get("imageUrl")));
		ad.setLinkUrl(stringOf(map.get("linkUrl")));
		return ad;
	}

	private static int intOf(Object value, int fallback) {
		if (value == null) {
			return fallback;
		}
		try {
			// The value is parsed as a double and truncated, so "3", "3.0" and a plist real all
			// give 3, and "2.9" gives 2. Text that does not parse gives fallback.
			return (int) Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String stringOf(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * Adverts of the bar at position of a column, in config order. A columnId of -1 takes the
	 * adverts of every column; an advert whose columnId is -1 shows in every column.
	 */
	public static ArrayList<AdInfoBean> getAds(ReaderApplication app, int columnId, int position) {
		ArrayList<AdInfoBean> result = new ArrayList<AdInfoBean>();
		if (app.adDataListShow == null) {
			return result;
		}
		for (AdInfoBean ad : app.adDataListShow) {
			if (ad.getPosition() == position
					&& (columnId == -1 || ad.getColumnId() == -1 || ad.getColumnId() == columnId)) {
				result.add(ad);
			}
		}
		return result;
	}

	/** Switch interval in seconds set for the bar of a column and position, else fallback. */
	public static int getSwitchTime(ReaderApplication app, int columnId, int position, int fallback) {
		if (app.adDetailsMsg != null) {
			for (AdConfigBean config : app.adDetailsMsg) {
				// The first match in config order wins, so a column's own entry only beats a -1
				// entry for the same position when it comes earlier in the config.
				if (config.getPosition() == position && config.getSwitchTime() > 0
						&& (config.getColumnId() == columnId || config.getColumnId() == -1)) {
					return config.getSwitchTime();
				}
			}
		}
		return fallback;
	}

	/**
	 * Shows the given adverts from the first one, turning every switchSeconds; no adverts hide
	 * the banner. activity opens the links.
	 */
	public void setAdList(Activity activity, List<AdInfoBean> adList, int switchSeconds) {
		this.activity = activity;
		ads.clear();
		if (adList != null) {
			ads.addAll(adList);
		}
		// Clamped to at least one second: 0 or a negative value gives 1000 ms, 8 gives 8000 ms.
		// The long literal keeps the product in long arithmetic.
		switchMillis = Math.max(1, switchSeconds) * 1000L;
		// Reset so that getCurrentAd stays in range when the new list is shorter than the old one.
		current = 0;
		if (ads.isEmpty()) {
			setVisibility(View.GONE);
			imageView.setImageDrawable(null);
			titleView.setText("");
		} else {
			setVisibility(View.VISIBLE);
			showAd(0);
		}
	}

	/** The advert shown now, or null. */
	private AdInfoBean getCurrentAd() {
		return ads.isEmpty() ? null : ads.get(current);
	}

	protected void setFollowAppSwitch(boolean follow) {
		followAppSwitch = follow;
	}

	private boolean appAllowsTurning() {
		Context app = getContext().getApplicationContext();
		// Without a ReaderApplication there is no flag to read, so turning is allowed.
		return !(app instanceof ReaderApplication) || ((ReaderApplication) app).isAdContiune;
	}

	protected void showAd(int index) {
		// An index out of range leaves both the display and current unchanged.
		if (index < 0 || index >= ads.size()) {
			return;
		}
		current = index;
		AdInfoBean ad = ads.get(index);
		String title = ad.getTitle();
		titleView.setText(title);
		// An empty title hides the caption strip, so it does not cover the bottom of the picture.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		String url = imageAddress(ad.getImageUrl());
		if (url.length() == 0) {
			imageView.setImageDrawable(null);
		} else {
			try {
				// The loader fills imageView itself. A RuntimeException it throws is logged, and
				// the view keeps whatever it showed before.
				ImageLoader.getInstance().displayImage(url, imageView);
			} catch (RuntimeException e) {
				Log.w(TAG, "advert picture not loaded: " + e.getMessage());
			}
		}
	}

	/** A picture name without a scheme is relative to the app's pubServer, as for articles. */
	private String imageAddress(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		// indexOf("http") == 0 is the same test as startsWith, so https addresses also pass.
		// Otherwise pubServer is prefixed with no separator added: "pic/a.jpg" becomes pubServer +
		// "pic/a.jpg".
		if (name.indexOf("http") == 0 || name.startsWith("file:") || name.startsWith("drawable:")) {
			return name;
		}
		Context app = getContext().getApplicationContext();
		if (app instanceof ReaderApplication && ((ReaderApplication) app).pubServer != null) {
			return ((ReaderApplication) app).pubServer + name;
		}
		return name;
	}

	private void openCurrent() {
		AdInfoBean ad = getCurrentAd();
		if (ad == null || ad.getLinkUrl() == null || ad.getLinkUrl().length() == 0) {
			return;
		}
		// The activity given to setAdList is preferred; without one the view's own context starts
		// the screen.
		Context context = activity != null ? activity : getContext();
		Intent intent = new Intent(context, InnerWebView.class);
		Bundle bundle = new Bundle();
		bundle.putString("URL", ad.getLinkUrl());
		bundle.putString("title", ad.getTitle());
		bundle.putString("shareUrl", ad.getLinkUrl());
		bundle.putString("imageUrl", imageAddress(ad.getImageUrl()));
		intent.putExtras(bundle);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Starts turning through the adverts. */
	public void startAd() {
		running = true;
		// Removing first means calling startAd again does not queue a second loop that would turn
		// twice as often.
		handler.removeCallbacks(turn);
		handler.postDelayed(turn, switchMillis);
	}

	/** Stops turning; the advert shown stays. */
	public void stopAd() {
		running = false;
		handler.removeCallbacks(turn);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only if startAd was called and stopAd was not, since detaching clears the queue
		// but keeps running.
		if (running) {
			handler.removeCallbacks(turn);
			handler.postDelayed(turn, switchMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// paused while off screen; turning resumes when attached again
		handler.removeCallbacks(turn);
		super.onDetachedFromWindow();
	}
}
