/*
 * Adds a pull-down refresh header and an end-of-list load trigger to a ListView. The header is
 * inflated in init and added as row 0, then hidden with a negative top padding. onTouchEvent moves
 * it through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and changeHeaderViewByState
 * draws each state. The owner must call onRefreshComplete after onRefresh and loadingStop after
 * onGetBottom. onScroll and onScrollStateChanged track the first row and bottom loads, then pass
 * each event on to any outer listener. The header text reads a per-column time that
 * onRefreshComplete writes.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.Column;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * News list with pull-to-refresh: a header row (position 0) that appears when the list is pulled
 * down at its top, and a bottom callback when a scroll comes to rest on the last row. The header
 * shows when the current column was last refreshed; the times are kept in the SharedPreferences
 * given to initColumnDateInfo, one entry per column id.
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

	/** Prefix of the preference key holding a column's last refresh time (milliseconds). */
	public static final String KEY_UPDATE_TIME = "columnUpdateTime_";

	/**
	 * The four header states; state holds one of them and starts at DONE.
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	/** Finger travel per pixel of header shown. */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private int headContentHeight;

	private int state = DONE;
	/**
	 * Whether startY has been taken for the current gesture; it is cleared on up or cancel.
	 */
	private boolean isRecored;
	/**
	 * Set when a pull goes back from RELEASE to PULL, so the arrow is turned back down once.
	 */
	private boolean isBack;
	private int startY;
	private int firstItemIndex;
	/**
	 * Starts at -1 so the first onScroll always records the row count.
	 */
	private int lastTotalCount = -1;

	private boolean isRefreshable;
	private boolean isLoading;
	private OnListViewRefreshListener refreshListener;
	private OnListViewGetBottomListener bottomListener;
	private OnScrollListener outerScrollListener;

	private SharedPreferences columnPrefs;
	private Context mContext;
	private ArrayList<Column> columns;
	private int columnIndex = -1;
	/**
	 * Volatile because setDateByColumnId may write it off the UI thread while showLastUpdated
	 * reads it on the UI thread.
	 */
	private volatile int columnId = -1;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public interface OnListViewRefreshListener {
		void onRefresh();
	}

	public interface OnListViewGetBottomListener {
		void onGetBottom();
	}

	public ListViewOfNews(Context context) {
		super(context);
		init(context);
	}

	public ListViewOfNews(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListViewOfNews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_header_refresh, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);

		// Measured once, before layout, so the hidden offset and the pull threshold both use the
		// header's natural height.
		headContentHeight = measureHeight(headView);
		// hidden above the first row until pulled
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView, null, false);
		// super is called because the override below only stores the outer listener; the list must
		// stay its own scroll listener to track firstItemIndex and bottom loads.
		super.setOnScrollListener(this);

		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		state = DONE;
		changeHeaderViewByState();
		showLastUpdated();
	}

	private static int measureHeight(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			child.setLayoutParams(p);
		}
		// No width limit is given, and the height is exact only when the layout fixes one;
		// otherwise it is unbounded, so the result is the header's full content height.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int heightSpec = p.height > 0
				? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
		return child.getMeasuredHeight();
	}

	/** Pull-to-refresh is active only once a listener is set. */
	public void setonRefreshListener(OnListViewRefreshListener listener) {
		this.refreshListener = listener;
		// A null listener turns pull-to-refresh off, and onTouchEvent then falls straight through
		// to ListView.
		isRefreshable = listener != null;
	}

	public void setOnGetBottomListener(OnListViewGetBottomListener listener) {
		this.bottomListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// the list keeps listening itself and hands every event on
		outerScrollListener = l;
	}

	/** Index of the first visible row as of the last scroll event (0 is the refresh header). */
	public int getFirstItemIndex() {
		return firstItemIndex;
	}

	/** Ends a bottom load, so the next time the list comes to rest at its end loads again. */
	public void loadingStop() {
		isLoading = false;
	}

	/**
	 * Gives the list the preferences that keep each column's refresh time. The context is the
	 * one the list formats text with.
	 */
	public void initColumnDateInfo(SharedPreferences prefs, Context context) {
		this.columnPrefs = prefs;
		if (context != null) {
			this.mContext = context;
		}
		showLastUpdated();
	}

	public void setColumns(ArrayList<Column> columns) {
		this.columns = columns;
	}

	/** Index into the columns of setColumns of the column this list shows. */
	public void setColumnIndex(int index) {
		this.columnIndex = index;
		Column c = columnAt(index);
		if (c != null) {
			// The id is taken from the column now, so later changes to the column list do not
			// change what the header shows.
			columnId = c.getColumnID();
			postShowLastUpdated();
		}
	}

	/** Selects the column whose refresh time the header shows; may be called off the UI thread. */
	public void setDateByColumnId(int columnId) {
		this.columnId = columnId;
		postShowLastUpdated();
	}

	private Column columnAt(int index) {
		if (columns == null || index < 0 || index >= columns.size()) {
			return null;
		}
		return columns.get(index);
	}

	/**
	 * Closes the refresh header and stamps the current column with the present time.
	 */
	public void onRefreshComplete() {
		state = DONE;
		// An explicit id from setDateByColumnId or setColumnIndex wins over a lookup by
		// columnIndex; -1 means no column, and then nothing is stored.
		int id = currentColumnId();
		if (columnPrefs != null && id != -1) {
			// commit writes synchronously, so the showLastUpdated just below already reads the new
			// time.
			columnPrefs.edit().putLong(KEY_UPDATE_TIME + id, System.currentTimeMillis()).commit();
		}
		showLastUpdated();
		changeHeaderViewByState();
	}

	private int currentColumnId() {
		if (columnId != -1) {
			return columnId;
		}
		Column c = columnAt(columnIndex);
		return c == null ? -1 : c.getColumnID();
	}

	private void postShowLastUpdated() {
		// Views may only be touched on the main thread: called there, the text changes at once;
		// called elsewhere, the change is posted to the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showLastUpdated();
		} else {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					showLastUpdated();
				}
			});
		}
	}

	private void showLastUpdated() {
		long time = 0;
		int id = currentColumnId();
		if (columnPrefs != null && id != -1) {
			// A column never stored reads 0, which shows the never-updated text.
			time = columnPrefs.getLong(KEY_UPDATE_TIME + id, 0);
		}
		if (time > 0) {
			String when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
			lastUpdatedTextView.setText(mContext.getString(R.string.listview_last_updated, when));
		} else {
			lastUpdatedTextView.setText(mContext.getString(R.string.listview_never_updated));
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A new adapter resets the bottom-load state, so the first scroll that rests at the end
		// loads again.
		lastTotalCount = -1;
		isLoading = false;
		super.setAdapter(adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		if (totalItemCount != lastTotalCount) {
			// new rows arrived (or the list was reset): a bottom load has finished
			lastTotalCount = totalItemCount;
			isLoading = false;
		}
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when the scroll is at rest, no load is pending, there is at least one row
		// past the header, and the last row is visible. Example: header plus 20 rows gives
		// getCount 21, so last position 20 triggers it.
		if (scrollState == SCROLL_STATE_IDLE && bottomListener != null && !isLoading
				&& getCount() > getHeaderViewsCount() && getLastVisiblePosition() >= getCount() - 1) {
			// Stays set until loadingStop, a change in row count or a new adapter, so resting at
			// the end again does not repeat the call.
			isLoading = true;
			bottomListener.onGetBottom();
		}
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isRefreshable) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can begin only while the header row is the first visible row, that is,
				// the list is at its top.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release while refreshing leaves the header open. Otherwise only an up in
				// RELEASE_TO_REFRESH starts a refresh; a cancel in that state, or a release still
				// in PULL_TO_REFRESH, closes the header.
				if (state != REFRESHING) {
					if (state == PULL_TO_REFRESH) {
						state = DONE;
						changeHeaderViewByState();
					} else if (state == RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP) {
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
					} else if (state == RELEASE_TO_REFRESH) {
						state = DONE;
						changeHeaderViewByState();
					}
				}
				isRecored = false;
				isBack = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Covers a gesture that began below the top and then scrolled the list up to row
				// 0: the pull is measured from that point.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = y;
				}
				if (state != REFRESHING && isRecored) {
					// Example with RATIO 3 and a 60 px header: a 180 px drag gives 180/3 = 60,
					// which reaches RELEASE_TO_REFRESH; 90 px gives 30 and stays in PULL.
					int pulled = y - startY;
					if (state == RELEASE_TO_REFRESH) {
						// Keeps the header as the first row while the finger moves, so the list
						// does not scroll away under the pull.
						setSelection(0);
						// Dragging back below the threshold returns to PULL and flags the arrow to
						// turn back down; dragging back to or above the start point closes the
						// header.
						if (pulled / RATIO < headContentHeight && pulled > 0) {
							state = PULL_TO_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						} else if (pulled <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					} else if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if (pulled / RATIO >= headContentHeight) {
							state = RELEASE_TO_REFRESH;
							changeHeaderViewByState();
						} else if (pulled <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					} else if (state == DONE && pulled > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
					if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
						// Top padding runs from -headContentHeight (hidden) up to 0 (fully shown)
						// and beyond. With a 60 px header, a 90 px drag gives 30 - 60 = -30, half
						// the header.
						headView.setPadding(0, pulled / RATIO - headContentHeight, 0, 0);
						// the header follows the finger; the list itself must not scroll
						return true;
					}
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Only REFRESHING and DONE set the padding; in the pulling states the padding is left to
	 * onTouchEvent.
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			// Turns the arrow 180 degrees and, with fillAfter, holds it there until a later
			// clearAnimation.
			arrowImageView.startAnimation(animation);
			tipsTextView.setText(R.string.listview_release_to_refresh);
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			if (isBack) {
				// coming back from "release": turn the arrow down again
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextView.setText(R.string.listview_pull_to_refresh);
			break;
		case REFRESHING:
			// Zero padding leaves the whole header shown while the listener works.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(R.string.listview_refreshing);
			break;
		case DONE:
		default:
			// Pushes the header back above the list and resets the arrow and text for the next
			// pull.
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.listview_pull_to_refresh);
			break;
		}
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}
