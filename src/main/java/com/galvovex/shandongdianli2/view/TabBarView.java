/*
 * Shows a row of column tabs inside a horizontal scroller, with an editor button to its right, a
 * slider drawn behind the selected tab and a bottom line drawn over everything. setTabBar rebuilds
 * the tabs and selects one without animation. Later selections go through freshAnimalScroll, which
 * a tab tap and outside code both call, and then through moveSelection. moveSelection marks the
 * tab selected, hands the old and new indexes to the inner TabStrip to animate the slider, and
 * centres the tab in the scroller. The side-menu view and the callback given to setTabBar are kept
 * and used by every later tap, and clearTabBarView empties the bar until the next setTabBar.
 */
package com.galvovex.shandongdianli2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.BaseActivity;
import com.galvovex.shandongdianli2.activity.CustomColumn;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;

import java.util.ArrayList;

/**
 * Column tab bar: one tab per column in a horizontal scroller, a slider that glides to the
 * selected tab, and a button at the right end that opens the column editor (CustomColumn).
 * Styled by the TabBar attributes.
 */
public class TabBarView extends LinearLayout {

	/**
	 * Set when a column screen is entered: the next placement of the slider jumps straight to its
	 * tab instead of gliding there from the first one.
	 */
	public static boolean isFirst = false;

	/**
	 * Length of the slider's glide in milliseconds, as given to ValueAnimator.setDuration.
	 */
	private static final int SLIDE_DURATION = 250;

	private final HorizontalScrollView scroller;
	private final TabStrip strip;
	private final ImageView moreButton;

	private ColorStateList textColor;
	private float textSize;
	/**
	 * Fixed width of every tab in pixels; 0, the default, lets each tab wrap its text.
	 */
	private int tabWidth;
	private int tabHeight;
	/**
	 * Horizontal padding on each side of a tab's text, used in place of a gap between tabs.
	 */
	private int tabSpacing;
	private Drawable tabDrawable;
	private int tabTopPadding;
	/**
	 * Line drawn across the bottom of the whole bar, on top of the tabs; nothing is drawn when the
	 * attribute is unset.
	 */
	private Drawable tabBottomDrawable;

	private Context mContext;
	private ArrayList<Column> columns = new ArrayList<Column>();
	private int parentColumnId;
	private HomeSideShowView myMoveView;
	private BaseActivity.ColumnCallBack callBack;
	/**
	 * Index of the selected tab, or -1 when none is selected; moveSelection reads it as the tab
	 * the slider starts from.
	 */
	private int selectedIndex = -1;

	public TabBarView(Context context) {
		this(context, null);
	}

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		// Pixels per dp, used for the dp defaults below: with density 2 the default tab height of
		// 40 becomes 80 px and the spacing becomes 28 px.
		float density = context.getResources().getDisplayMetrics().density;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabBar);
		textColor = a.getColorStateList(R.styleable.TabBar_textColor);
		textSize = a.getDimension(R.styleable.TabBar_textSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
		tabWidth = a.getDimensionPixelSize(R.styleable.TabBar_tabWidth, 0);
		tabHeight = a.getDimensionPixelSize(R.styleable.TabBar_tabHeight, (int) (40 * density));
		tabSpacing = a.getDimensionPixelSize(R.styleable.TabBar_tabSpacing, (int) (14 * density));
		tabDrawable = a.getDrawable(R.styleable.TabBar_tabDrawable);
		Drawable topDrawable = a.getDrawable(R.styleable.TabBar_tabTopDrawable);
		tabTopPadding = a.getDimensionPixelSize(R.styleable.TabBar_tabTopPadding, 0);
		tabBottomDrawable = a.getDrawable(R.styleable.TabBar_tabBottomDrawable);
		// Every attribute is read before recycle, because the TypedArray may not be used after it.
		a.recycle();

		// The default has one color for the selected state and one for all others, so a tab
		// changes color when moveSelection calls setSelected.
		if (textColor == null) {
			textColor = new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
					new int[] { 0xffc40000, 0xff333333 });
		}
		if (tabDrawable == null) {
			tabDrawable = context.getResources().getDrawable(R.drawable.column_slidebar);
		}
		if (topDrawable == null) {
			topDrawable = context.getResources().getDrawable(R.drawable.top_column_bg);
		}
		setBackgroundDrawable(topDrawable);
		setWillNotDraw(false);

		scroller = new HorizontalScrollView(context);
		scroller.setHorizontalScrollBarEnabled(false);
		// fillViewport stretches the strip to the scroller's width when the tabs together are
		// narrower than it.
		scroller.setFillViewport(true);
		strip = new TabStrip(context);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		scroller.addView(strip, new HorizontalScrollView.LayoutParams(
				HorizontalScrollView.LayoutParams.WRAP_CONTENT, tabHeight));
		// Width 0 with weight 1 gives the scroller all the width that the button leaves over.
		addView(scroller, new LinearLayout.LayoutParams(0, tabHeight, 1f));

		moreButton = new ImageView(context);
		moreButton.setImageResource(R.drawable.column_bar_more);
		moreButton.setScaleType(ImageView.ScaleType.CENTER);
		moreButton.setContentDescription("columns");
		// Stays hidden until setTabBar gets at least one column.
		moreButton.setVisibility(View.GONE);
		moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openColumnEditor();
			}
		});
		// Square button, as wide as the bar is tall.
		addView(moreButton, new LinearLayout.LayoutParams(tabHeight, tabHeight));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// the bar spans the whole width it may have, with the editor button at the right end
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
			// Turning AT_MOST into EXACTLY at the same size makes LinearLayout give the weighted
			// scroller all the width that is left, instead of sizing the row to the tabs' content.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void SetMyMoveView(HomeSideShowView myMoveView) {
		this.myMoveView = myMoveView;
	}

	public void setTabBar(Context context, ArrayList<Column> columns, int index, int parentColumnId,
			BaseActivity.ColumnCallBack callBack) {
		// Reuses the side-menu view stored earlier by SetMyMoveView or by the other overload.
		setTabBar(context, columns, index, parentColumnId, this.myMoveView, callBack);
	}

	/**
	 * Builds one tab per column with the tab at index selected. A tap on a tab selects it and
	 * reports its index to callBack; while the side menu is open a tap only closes the menu.
	 */
	public void setTabBar(Context context, ArrayList<Column> columns, int index, int parentColumnId,
			HomeSideShowView myMoveView, BaseActivity.ColumnCallBack callBack) {
		if (context != null) {
			mContext = context;
		}
		// A null list becomes an empty one, so the loop below and openColumnEditor never see null.
		this.columns = columns == null ? new ArrayList<Column>() : columns;
		this.parentColumnId = parentColumnId;
		this.myMoveView = myMoveView;
		this.callBack = callBack;
		strip.removeAllViews();
		// Resetting to -1 makes the following moveSelection start the slider on the chosen tab,
		// instead of gliding from a tab of the old list.
		selectedIndex = -1;
		for (int i = 0; i < this.columns.size(); i++) {
			strip.addView(makeTab(i, this.columns.get(i).getColumnName()),
					new LinearLayout.LayoutParams(tabWidth > 0 ? tabWidth : LayoutParams.WRAP_CONTENT, tabHeight));
		}
		moreButton.setVisibility(this.columns.size() > 0 ? View.VISIBLE : View.GONE);
		// The requested index is clamped into the list: with 5 columns, 7 becomes 4 and -1 becomes
		// 0.
		if (this.columns.size() > 0) {
			// a freshly built bar shows its tab at once
			moveSelection(Math.max(0, Math.min(index, this.columns.size() - 1)), false);
		}
	}

	private TextView makeTab(final int index, String name) {
		// The index is fixed in the click listener when the tab is made. It stays correct because
		// setTabBar always rebuilds every tab.
		TextView tab = new TextView(mContext);
		tab.setText(name);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setTextColor(textColor);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tab.setPadding(tabSpacing, tabTopPadding, tabSpacing, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the side menu is in any state other than MAIN, a tap only brings the menu
				// back; it neither selects the tab nor calls callBack.
				if (myMoveView != null && myMoveView.getNowState() != HomeSideShowView.MAIN) {
					myMoveView.moveToMain(true);
					return;
				}
				// The selection moves before callBack runs, so the slider is already on its way
				// when the caller reacts.
				freshAnimalScroll(index);
				if (callBack != null) {
					callBack.callBack(index);
				}
			}
		});
		return tab;
	}

	/**
	 * Moves the selection to the tab at index: the slider glides there and the scroller brings
	 * the tab into the middle of the bar. Indexes outside the tabs are ignored.
	 */
	public void freshAnimalScroll(int index) {
		if (index < 0 || index >= strip.getChildCount()) {
			return;
		}
		// isFirst is used up by this one call: only the first selection after it is set jumps, and
		// later ones glide again.
		boolean animate = !isFirst;
		isFirst = false;
		moveSelection(index, animate);
	}

	private void moveSelection(final int index, boolean animate) {
		// The old index is read before it is overwritten, because it is where the slider starts.
		int from = selectedIndex;
		selectedIndex = index;
		for (int i = 0; i < strip.getChildCount(); i++) {
			// The selected state picks the tab's text color from textColor's state list.
			strip.getChildAt(i).setSelected(i == index);
		}
		// With no previous selection the slider starts and ends on index and cannot glide;
		// otherwise it glides only when animate is set.
		strip.slideTo(from < 0 ? index : from, index, animate && from >= 0);
		// The scroll is deferred with post so that the tab's position is read later, not during
		// this call, when newly added tabs may not have been laid out yet.
		post(new Runnable() {
			@Override
			public void run() {
				// The tabs may have been rebuilt or cleared before this runs, so the index is
				// checked again.
				if (index >= strip.getChildCount()) {
					return;
				}
				View tab = strip.getChildAt(index);
				// This is the scroll position that puts the tab's centre at the scroller's centre:
				// a tab at 300 px that is 100 px wide, in a 400 px scroller, gives 300 - (400 -
				// 100) / 2 = 150.
				int x = tab.getLeft() - (scroller.getWidth() - tab.getWidth()) / 2;
				// Negative values, which come from tabs near the start, are clamped to 0.
				scroller.smoothScrollTo(Math.max(0, x), 0);
			}
		});
	}

	/** Removes every tab; the bar stays empty until the next setTabBar. */
	public void clearTabBarView() {
		strip.removeAllViews();
		// A target of -1 makes TabStrip draw no slider.
		strip.slideTo(-1, -1, false);
		selectedIndex = -1;
		columns = new ArrayList<Column>();
		moreButton.setVisibility(View.GONE);
		scroller.scrollTo(0, 0);
	}

	private void openColumnEditor() {
		if (columns == null || columns.isEmpty()) {
			return;
		}
		Intent intent = new Intent(mContext, CustomColumn.class);
		Bundle bundle = new Bundle();
		bundle.putInt("theParentColumnId", parentColumnId);
		// The editor gets a copy of the list, so changes it makes to that list do not reach this
		// bar's columns.
		bundle.putSerializable("custom_above_columns", new ArrayList<Column>(columns));
		intent.putExtras(bundle);
		if (!(mContext instanceof android.app.Activity)) {
			// Android requires NEW_TASK when an activity is started from a context that is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the bottom line lies over the tabs and the scroller.
		super.dispatchDraw(canvas);
		if (tabBottomDrawable != null) {
			// A drawable without an intrinsic height, such as a plain color, reports -1 and is
			// drawn 2 px high.
			int h = tabBottomDrawable.getIntrinsicHeight() > 0 ? tabBottomDrawable.getIntrinsicHeight() : 2;
			tabBottomDrawable.setBounds(0, getHeight() - h, getWidth(), getHeight());
			tabBottomDrawable.draw(canvas);
		}
	}

	/** Row of tabs that paints the slider behind the selected one. */
	private class TabStrip extends LinearLayout {
		/**
		 * fromIndex and toIndex are the tabs the slider moves between, and fraction is how far it
		 * has gone: 0 at fromIndex, 1 at toIndex. An index of -1 means no tab.
		 */
		private int fromIndex = -1;
		private int toIndex = -1;
		private float fraction = 1f;
		private ValueAnimator animator;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
		}

		void slideTo(int from, int to, boolean animate) {
			// A glide that is still running is stopped, so only one animator writes fraction.
			if (animator != null) {
				animator.cancel();
				animator = null;
			}
			fromIndex = from;
			toIndex = to;
			// A glide to the same tab would show nothing, so the slider is placed at once.
			if (animate && from != to) {
				fraction = 0f;
				animator = ValueAnimator.ofFloat(0f, 1f);
				animator.setDuration(SLIDE_DURATION);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						fraction = (Float) animation.getAnimatedValue();
						invalidate();
					}
				});
				animator.start();
			} else {
				fraction = 1f;
			}
			invalidate();
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// No slider is drawn while toIndex is -1 or past the last tab, as after
			// clearTabBarView.
			if (toIndex >= 0 && toIndex < getChildCount()) {
				View to = getChildAt(toIndex);
				float left = to.getLeft();
				float right = to.getRight();
				// Both edges are interpolated, so the slider also changes width between tabs of
				// different sizes: going from 0..100 to 200..320, fraction 0.5 gives 100..210.
				if (fromIndex >= 0 && fromIndex < getChildCount() && fraction < 1f) {
					View from = getChildAt(fromIndex);
					left = from.getLeft() + (to.getLeft() - from.getLeft()) * fraction;
					right = from.getRight() + (to.getRight() - from.getRight()) * fraction;
				}
				// The slider leaves an eighth of the height free above and below it: a 40 px strip
				// draws it from 5 to 35.
				int inset = getHeight() / 8;
				tabDrawable.setBounds((int) left, inset, (int) right, getHeight() - inset);
				tabDrawable.draw(canvas);
			}
			// The slider is painted before the children, so it lies behind the tab text.
			super.dispatchDraw(canvas);
		}
	}
}
