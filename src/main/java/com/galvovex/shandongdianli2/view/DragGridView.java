/*
 * dispatchTouchEvent handles every touch. A down on a cell posts longPressRunnable, and moving
 * beyond touchSlop cancels it. When it fires, it sets the edit flags it shares with the adapters
 * and starts a drag. While dragging, dispatchDraw draws a snapshot of the cell at the finger,
 * layoutChildren keeps the cell's slot invisible, and onDragMove reports each swap to the
 * listener. The grid itself only lays out again, so reordering the data is left to the listener.
 * An up or cancel ends the drag, frees the bitmap and makes every cell visible again.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.galvovex.shandongdianli2.adapter.CustomAboveColumnAdapter;
import com.galvovex.shandongdianli2.adapter.CustomUnderColumnAdapter;

/**
 * Grid of the chosen columns that can be reordered by dragging. A long press puts the grid in
 * edit mode (CustomAboveColumnAdapter.isLong: cells show their remove button) and lifts the
 * pressed cell, which then follows the finger; each time it passes over another cell the
 * listener is told to move the column from one place to the other. The first cell stays put.
 * A tap beside the cells while in edit mode leaves edit mode.
 */
public class DragGridView extends GridView {

	/** True while the cells drawn by the adapter show their edit controls. */
	public static boolean status = false;

	/** Told each time the dragged column moves from one cell (form) to another (to). */
	public interface OnChanageListener {
		void onChange(int form, int to);
	}

	private Context mContext;
	private CustomAboveColumnAdapter aboveAdapter;
	private CustomUnderColumnAdapter underAdapter;
	private OnChanageListener onChanageListener;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Bitmap filtering at alpha 200 of 255, so the lifted cell is drawn slightly see-through.
	 */
	private final Paint dragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private int touchSlop;
	private long longPressTimeout;

	private int downX;
	private int downY;
	private int moveX;
	private int moveY;
	/**
	 * Grid position under the finger at the down; INVALID_POSITION when the down landed between
	 * cells.
	 */
	private int pressPosition = INVALID_POSITION;
	/**
	 * Set once the long press fires, so the matching up is swallowed instead of becoming a click.
	 */
	private boolean longPressed;

	private boolean dragging;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	/**
	 * The finger's offset inside the lifted cell, so the snapshot keeps its place under the finger
	 * instead of jumping to put its corner there.
	 */
	private int offsetX;
	private int offsetY;

	private final Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			// Edit mode is entered even when startDrag then declines, for example on the first
			// cell, so a long press on the fixed column still shows the remove buttons.
			longPressed = true;
			enterEditMode();
			startDrag(pressPosition);
		}
	};

	public DragGridView(Context context) {
		super(context);
		setContext(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}

	/** Context the touch thresholds are taken from. */
	public void setContext(Context context) {
		mContext = context;
		ViewConfiguration config = ViewConfiguration.get(mContext);
		touchSlop = config.getScaledTouchSlop();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
		dragPaint.setAlpha(200);
	}

	/** The adapter of this grid and the one of the unchosen columns below it. */
	public void setGridViewAdapter(CustomAboveColumnAdapter aboveAdapter, CustomUnderColumnAdapter underAdapter) {
		this.aboveAdapter = aboveAdapter;
		this.underAdapter = underAdapter;
	}

	public void setOnChangeListener(OnChanageListener listener) {
		this.onChanageListener = listener;
	}

	private void enterEditMode() {
		// Only the first long press rebuilds the grid; later ones while in edit mode skip the
		// redraw.
		if (!CustomAboveColumnAdapter.isLong) {
			CustomAboveColumnAdapter.isLong = true;
			if (aboveAdapter != null) {
				aboveAdapter.notifyDataSetChanged();
			}
		}
	}

	private void leaveEditMode() {
		// Leaving resets both flags and redraws both grids, so the cells below also drop their
		// edit look.
		CustomAboveColumnAdapter.isLong = false;
		status = false;
		if (aboveAdapter != null) {
			aboveAdapter.notifyDataSetChanged();
		}
		if (underAdapter != null) {
			underAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = moveX = x;
			downY = moveY = y;
			longPressed = false;
			pressPosition = pointToPosition(x, y);
			if (pressPosition != INVALID_POSITION) {
				// Posted only when the down hit a cell, so a press between cells never enters edit
				// mode.
				handler.postDelayed(longPressRunnable, longPressTimeout);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = x;
			moveY = y;
			if (dragging) {
				onDragMove(x, y);
				// Consumed while dragging, so the grid does not scroll and the children never see
				// these moves.
				return true;
			}
			// Beyond touch slop the gesture counts as a scroll, not a long press.
			if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
				handler.removeCallbacks(longPressRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longPressRunnable);
			if (dragging) {
				stopDrag();
				return true;
			}
			if (longPressed) {
				// the press became edit mode: the cell must not take it as a click
				ev.setAction(MotionEvent.ACTION_CANCEL);
				// The cancelled event still goes to the grid and the cells, so their pressed state
				// is cleared.
				super.dispatchTouchEvent(ev);
				return true;
			}
			// Only a plain tap between cells leaves edit mode, and only when both edit flags are
			// set.
			if (ev.getAction() == MotionEvent.ACTION_UP && pressPosition == INVALID_POSITION
					&& CustomAboveColumnAdapter.isLong && status) {
				leaveEditMode();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag(int position) {
		// the first column is fixed
		if (position == INVALID_POSITION || position == 0) {
			return;
		}
		// getChildAt counts from the first visible cell, so the adapter position is shifted by
		// getFirstVisiblePosition.
		View cell = getChildAt(position - getFirstVisiblePosition());
		// A cell that has not been laid out cannot be drawn into a bitmap, so no drag starts.
		if (cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
			return;
		}
		// the children stop following this gesture
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();

		// Snapshot of the cell as it looks now, in edit mode, drawn into a new bitmap that
		// stopDrag recycles.
		dragBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(dragBitmap));
		offsetX = downX - cell.getLeft();
		offsetY = downY - cell.getTop();
		dragPosition = position;
		dragging = true;
		cell.setVisibility(View.INVISIBLE);
		invalidate();
	}

	private void onDragMove(int x, int y) {
		int target = pointToPosition(x, y);
		// Position 0 and the gaps are never targets, so nothing moves into the first place.
		// Dragging from 3 over 4 to 5 reports (3, 4) and then (4, 5).
		if (target != INVALID_POSITION && target != 0 && target != dragPosition) {
			int from = dragPosition;
			dragPosition = target;
			if (onChanageListener != null) {
				onChanageListener.onChange(from, target);
			}
			// Relayout so that layoutChildren hides the slot at the new dragPosition.
			requestLayout();
		}
		invalidate();
	}

	private void stopDrag() {
		dragging = false;
		dragPosition = INVALID_POSITION;
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is shown again, including the one that was hidden under the finger.
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		invalidate();
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (dragging) {
			// the cell under the lifted column stays empty while it moves
			for (int i = 0; i < getChildCount(); i++) {
				// Child views are reused across positions after a layout, so each one's visibility
				// is set again, not only the dragged one's.
				getChildAt(i).setVisibility(getFirstVisiblePosition() + i == dragPosition ? View.INVISIBLE : View.VISIBLE);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragging && dragBitmap != null) {
			// Drawn after the children, so the lifted cell sits on top of the grid.
			canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, dragPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Keeps a pending long press from firing on a grid that is no longer on screen.
		handler.removeCallbacks(longPressRunnable);
		super.onDetachedFromWindow();
	}
}
