/*
 * An inner PagerAdapter feeds the pager a copy of the given ImageViews. updateDataSet swaps that
 * set, rebuilds the dots and keeps the current page while it is still in range. A self-reposting
 * runnable advances the page every TURN_INTERVAL while the row is attached and no finger is down,
 * wrapping at the end. Titles come from pagetitles, or else from the headline article that
 * topArticleListIndex points to. While the side menu is open, the row consumes every touch.
 * Sideways drags claim the gesture from the parent.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Headline row at the top of a news list: the headline pictures in a pager that turns by itself
 * every few seconds, the title of the shown picture and one dot per picture. The pictures come
 * with their own click handlers from NewsAdapter.
 */
public class HeaderView extends LinearLayout {

	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final long TURN_INTERVAL = 5000;

	private final Context mContext;
	private final ViewPager pager;
	private final TextView titleView;
	private final LinearLayout dotsLayout;
	private final HeadlinePagerAdapter pagerAdapter = new HeadlinePagerAdapter();

	/**
	 * Copy of the list given to updateDataSet; the pager adapter reads its size and items.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private String[] pagetitles = new String[0];
	private ArrayList<HashMap<String, String>> dataList;
	private int topArticleNum;
	private HomeSideShowView myMoveView;
	private List<Integer> topArticleListIndex;

	/**
	 * attached lets the turn runnable repost itself; touching holds turns back while a finger is
	 * on the row.
	 */
	private boolean attached;
	private boolean touching;
	private float downX;
	private float downY;

	private final Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			int count = pagerAdapter.getCount();
			if (attached && !touching && count > 1) {
				// Wraps at the end: three pages go 0, 1, 2, 0. The next turn is scheduled whether
				// or not this one moved.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
			}
			scheduleTurn();
		}
	};

	/**
	 * The column arguments are those of the list's adapter; the pictures carry their own click
	 * handlers, so only the headline indexes into dataList are used here (for titles).
	 */
	public HeaderView(Context context, List<ImageView> imageViews, String[] pagetitles,
			ArrayList<HashMap<String, String>> dataList, int thisParentColumnId, String thisParentColumnName,
			String columnId, int topArticleNum, HomeSideShowView myMoveView, List<Integer> topArticleListIndex) {
		super(context);
		mContext = context;
		this.dataList = dataList;
		this.topArticleNum = topArticleNum;
		this.myMoveView = myMoveView;
		this.topArticleListIndex = topArticleListIndex;

		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.news_header_view, this, true);
		pager = (ViewPager) findViewById(R.id.header_view_pager);
		titleView = (TextView) findViewById(R.id.headerTextView);
		dotsLayout = (LinearLayout) findViewById(R.id.header_ll_dots);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// Called last, after the adapter and listener are in place, so the first title and the
		// dots are set right away.
		updateDataSet(imageViews, pagetitles);
	}

	/**
	 * Replaces the pictures and their titles, keeping the shown page where it still exists.
	 */
	public void updateDataSet(List<ImageView> imageViews, String[] pagetitles) {
		// Copied so that changes to the caller's list cannot reach the adapter without a notify.
		this.imageViews = imageViews == null ? new ArrayList<ImageView>() : new ArrayList<ImageView>(imageViews);
		this.pagetitles = pagetitles == null ? new String[0] : pagetitles;
		// Read before the adapter is told of the new set, so the page shown before the swap is
		// known.
		int current = pager.getCurrentItem();
		pagerAdapter.notifyDataSetChanged();
		buildDots(this.imageViews.size());
		// Example: on page 4 with a new set of three pictures, the pager goes back to page 0.
		if (current >= this.imageViews.size()) {
			current = 0;
		}
		pager.setCurrentItem(current, false);
		showPage(current);
	}

	private void buildDots(int count) {
		dotsLayout.removeAllViews();
		// A single picture, or none, gets no dots, and showPage then has no dot to highlight.
		if (count < 2) {
			return;
		}
		// Each dot is a 7 dp square with half a dot of margin on each side, so neighbouring dots
		// sit one dot apart.
		int size = (int) (7 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			dot.setBackgroundResource(R.drawable.normal);
			dotsLayout.addView(dot, lp);
		}
	}

	private void showPage(int position) {
		titleView.setText(titleAt(position));
		for (int i = 0; i < dotsLayout.getChildCount(); i++) {
			dotsLayout.getChildAt(i).setBackgroundResource(i == position ? R.drawable.focused : R.drawable.normal);
		}
	}

	private String titleAt(int position) {
		if (position >= 0 && position < pagetitles.length && pagetitles[position] != null) {
			return pagetitles[position];
		}
		// falls back to the title of the headline article behind the picture
		if (dataList != null && topArticleListIndex != null && position >= 0 && position < topArticleListIndex.size()
				&& position < Math.max(topArticleNum, 1)) {
			int index = topArticleListIndex.get(position);
			if (index >= 0 && index < dataList.size()) {
				String title = dataList.get(index).get("title");
				return title == null ? "" : title;
			}
		}
		return "";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup.LayoutParams lp = pager.getLayoutParams();
		// The height is set only when it differs, because setting the layout params requests
		// another layout. Example: width 1080 gives a pager 540 high.
		if (width > 0 && lp.height != width / 2) {
			// headline pictures are twice as wide as high
			lp.height = width / 2;
			pager.setLayoutParams(lp);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// the pager may stop the intercept hook during a drag, so the finger-up is seen here
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// while the side menu is open a tap only brings the main pane back
		if (myMoveView != null && myMoveView.getNowState() != HomeSideShowView.MAIN) {
			// Intercepting sends the rest of the gesture to onTouchEvent below, so the pictures
			// get no click.
			return true;
		}
		trackTouch(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (myMoveView != null && myMoveView.getNowState() != HomeSideShowView.MAIN) {
			// Down and moves are consumed without effect; only the up brings the main pane back.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				myMoveView.moveToMain(true);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void trackTouch(MotionEvent ev) {
		ViewParent parent = getParent();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// a sideways drag belongs to the picture pager, not to the list or the side menu
			if (parent != null && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Set before scheduleTurn, which posts only while attached.
		attached = true;
		scheduleTurn();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		removeCallbacks(turnPage);
		super.onDetachedFromWindow();
	}

	private void scheduleTurn() {
		// Removed first, so only one turn is ever pending even when scheduling is called from
		// several places.
		removeCallbacks(turnPage);
		if (attached) {
			postDelayed(turnPage, TURN_INTERVAL);
		}
	}

	private class HeadlinePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is the ImageView itself, so the view and the key object are one.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = imageViews.get(position);
			// The view can still have a parent, such as the pager after a set swap. A view can
			// have only one parent, and addView throws otherwise.
			ViewParent old = view.getParent();
			if (old instanceof ViewGroup) {
				((ViewGroup) old).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// pictures are replaced as a whole set
			return POSITION_NONE;
		}
	}
}
