/*
 * Draws a bar one page wide and moves it with a ViewPager's scroll. setViewPager makes this view
 * the pager's page change listener and reads the current page. The three listener callbacks update
 * currentPage and positionOffset, redraw, and pass every event on to the listener set with
 * setOnPageChangeListener. Fading is driven by fadeRunnable: startFade schedules it after
 * fadeDelay, and it then lowers the paint's alpha every FADE_FRAME_MS until the alpha reaches 0.
 * Any scroll movement cancels the fade and restores full alpha.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.galvovex.shandongdianli2.R;

/**
 * Page indicator for a ViewPager: a bar one page-width wide that follows the pager's scroll
 * along the bottom of this view. With "fades" on, the bar fades out after fadeDelay ms over
 * fadeLength ms once the pager is idle.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	/**
	 * Interval between fade steps, in milliseconds.
	 */
	private static final int FADE_FRAME_MS = 30;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean fades;
	private int fadeDelay;
	private int fadeLength;
	/**
	 * Alpha removed at each fade step; the constructor works it out.
	 */
	private int fadeBy;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Last state reported to onPageScrollStateChanged; the other callbacks read it.
	 */
	private int scrollState;
	private int currentPage;
	/**
	 * How far the scroll has gone from currentPage towards the next page, from 0 up to but not
	 * including 1.
	 */
	private float positionOffset;

	private final Runnable fadeRunnable = new Runnable() {
		@Override
		public void run() {
			if (!fades) {
				return;
			}
			// The alpha never goes below 0, so the last step ends exactly at transparent and the
			// chain of posts stops.
			int alpha = Math.max(paint.getAlpha() - fadeBy, 0);
			paint.setAlpha(alpha);
			invalidate();
			if (alpha > 0) {
				postDelayed(this, FADE_FRAME_MS);
			}
		}
	};

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.vpiUnderlinePageIndicatorStyle);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlinePageIndicator, defStyle, 0);
		fades = a.getBoolean(R.styleable.UnderlinePageIndicator_fades, true);
		paint.setColor(a.getColor(R.styleable.UnderlinePageIndicator_selectedColor, 0xff33b5e5));
		fadeDelay = a.getInteger(R.styleable.UnderlinePageIndicator_fadeDelay, 300);
		fadeLength = a.getInteger(R.styleable.UnderlinePageIndicator_fadeLength, 400);
		Drawable background = a.getDrawable(R.styleable.UnderlinePageIndicator_android_background);
		if (background != null) {
			setBackgroundDrawable(background);
		}
		a.recycle();
		// Steps in fadeLength, then alpha per step: 400 ms with 30 ms frames gives 400 / 30 = 13
		// steps of 255 / 13 = 19 each, so the bar is gone after 14 frames. Math.max(1, ...) avoids
		// a division by zero when fadeLength is under 30.
		fadeBy = 0xff / Math.max(1, fadeLength / FADE_FRAME_MS);
	}

	/** Follows the given pager from now on, taking over its page change listener slot. */
	public void setViewPager(ViewPager pager) {
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			// The old pager stops reporting to this view before the new one is taken on.
			viewPager.setOnPageChangeListener(null);
		}
		// Drawing needs the adapter's page count, so a pager without an adapter is refused.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = pager;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		positionOffset = 0;
		invalidate();
		// The bar shows at full alpha and, with fades on, starts fading after fadeDelay.
		startFade();
	}

	public void setViewPager(ViewPager pager, int initialPosition) {
		setViewPager(pager);
		setCurrentItem(initialPosition);
	}

	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		// currentPage is set here too, so the bar moves at once and does not wait for the pager's
		// callbacks.
		currentPage = item;
		invalidate();
	}

	/** Redraws after the pager's adapter changed its page count. */
	public void notifyDataSetChanged() {
		invalidate();
	}

	/** Listener that still gets the pager's page events, which this view takes itself. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void startFade() {
		// Drops any fade still pending, so fading restarts from full alpha.
		removeCallbacks(fadeRunnable);
		paint.setAlpha(0xff);
		if (fades) {
			postDelayed(fadeRunnable, fadeDelay);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// A page past the end, as after the adapter shrank, is moved to the last page.
		// setCurrentItem then redraws, so nothing is drawn this time.
		if (currentPage >= count) {
			setCurrentItem(count - 1);
			return;
		}
		int left = getPaddingLeft();
		// Example: a view 300 px wide with no padding and 3 pages gives 100 px per page, and page
		// 1 at offset 0.5 puts the bar from 150 to 250.
		float pageWidth = (getWidth() - left - getPaddingRight()) / (float) count;
		float x = left + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(x, getPaddingTop(), x + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		currentPage = position;
		positionOffset = offset;
		if (fades) {
			// A nonzero pixel offset means the pages are moving, so the bar stays fully visible.
			if (offsetPixels > 0) {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xff);
			} else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				postDelayed(fadeRunnable, fadeDelay);
			}
		}
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While the pages scroll, onPageScrolled already tracks the position, so a selection is
		// applied here only when the pager is idle.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
			startFade();
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
