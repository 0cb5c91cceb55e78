/*
 * Lays out three frames at the same place, the two menu frames under the content frame, and moves
 * only the content by setting its translationX to one offset. A positive offset reveals the left
 * menu, a negative one the right panel, and zero shows the content. Calls go through moveTo and
 * settle, which set the state first and then animate the offset. Touches go through
 * onInterceptTouchEvent and onTouchEvent, which drag the offset directly and finish in moveTo.
 * onLayout reapplies the current state's offset whenever no drag or animation is moving it.
 */
package com.galvovex.shandongdianli2.firstissue.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Sliding menu host: a left menu and a right (secondary) panel lie behind the content; the
 * content slides right to reveal the left menu or left to reveal the right panel. Each side
 * stays visible by the behind offset of the content.
 */
public class SlidingMenu extends ViewGroup {

	/** Drag from the left or right edge of the content opens a menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** Drag anywhere on the content opens a menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Menus open only by calls. */
	public static final int TOUCHMODE_NONE = 2;

	/**
	 * Values for setMode say which sides can open; a side also needs a view set before it can
	 * open.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private static final int STATE_CONTENT = 0;
	private static final int STATE_MENU = 1;
	private static final int STATE_SECONDARY = 2;

	private static final int ANIMATION_MS = 250;
	private static final int MARGIN_DP = 48;
	private static final int FLING_DP = 400;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private final FrameLayout contentFrame;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	/**
	 * Width in pixels of the strip of content that stays on screen beside an open menu; it starts
	 * at 60 dp.
	 */
	private int behindOffset;
	private int secondaryBehindOffset = -1;
	private int state = STATE_CONTENT;
	/**
	 * Current translationX of the content, the one value that drawing, touch tests and animations
	 * all work from.
	 */
	private float offset = 0;

	private final int touchSlop;
	private final int marginWidth;
	private final int minFlingVelocity;

	private ValueAnimator animator;
	private VelocityTracker velocityTracker;
	private boolean dragging;
	private boolean mayDrag;
	/**
	 * Set by a down on the visible content strip beside an open menu. Such a touch is taken from
	 * the children and closes the menu, unless it turns into a drag.
	 */
	private boolean tapClosesMenu;
	private float downX;
	private float downY;
	/**
	 * Offset at the moment the drag began, so the content follows the finger from where it already
	 * was.
	 */
	private float downOffset;

	private OnOpenedListener openedListener;
	private OnOpenedListener secondaryOpenedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (MARGIN_DP * density);
		// Fling threshold in pixels per second: at density 3 it is 1200.
		minFlingVelocity = (int) (FLING_DP * density);
		behindOffset = (int) (60 * density);

		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		// The content covers the menus, so it needs an opaque background.
		contentFrame.setBackgroundColor(windowBackgroundColor(context));
		menuFrame.setVisibility(View.INVISIBLE);
		secondaryFrame.setVisibility(View.INVISIBLE);
		// Children are added in drawing order, so the content frame is drawn last, over both
		// menus.
		addView(menuFrame);
		addView(secondaryFrame);
		addView(contentFrame);
	}

	private static int windowBackgroundColor(Context context) {
		TypedValue tv = new TypedValue();
		// Only a theme colour that resolves to a colour int is used; a drawable or a missing
		// attribute falls back to white.
		if (context.getTheme().resolveAttribute(android.R.attr.colorBackground, tv, true)
				&& tv.type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return tv.data;
		}
		return Color.WHITE;
	}

	// ---- views ----

	public void setContent(View view) {
		putInto(contentFrame, view);
	}

	public View getContent() {
		return contentFrame.getChildCount() > 0 ? contentFrame.getChildAt(0) : null;
	}

	public void setMenu(View view) {
		putInto(menuFrame, view);
	}

	public void setSecondaryMenu(View view) {
		putInto(secondaryFrame, view);
	}

	private static void putInto(FrameLayout frame, View view) {
		frame.removeAllViews();
		if (view == null) {
			return;
		}
		ViewParent parent = view.getParent();
		// A view can have only one parent, so it is taken out of its old one before it is added
		// here.
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
		frame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	// ---- settings ----

	public void setMode(int mode) {
		this.mode = mode;
		// If the new mode rules out the side that is open, the content snaps back without
		// animation.
		if (!hasMenu() && state == STATE_MENU || !hasSecondary() && state == STATE_SECONDARY) {
			showContent(false);
		}
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** How much of the content stays visible when a menu is open (pixels). */
	public void setBehindOffset(int px) {
		behindOffset = Math.max(0, px);
		requestLayout();
	}

	/** Offset for the right panel only; a negative value means the same as the left menu. */
	public void setSecondaryBehindOffset(int px) {
		secondaryBehindOffset = px;
		requestLayout();
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		openedListener = l;
	}

	public void setSecondaryOnOpenedListener(OnOpenedListener l) {
		secondaryOpenedListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		closedListener = l;
	}

	// ---- state ----

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		if (hasMenu()) {
			moveTo(STATE_MENU, animate);
		}
	}

	public void showSecondaryMenu() {
		showSecondaryMenu(true);
	}

	public void showSecondaryMenu(boolean animate) {
		if (hasSecondary()) {
			moveTo(STATE_SECONDARY, animate);
		}
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		moveTo(STATE_CONTENT, animate);
	}

	/** Opens the left menu, or closes whichever menu is open. */
	public void toggle() {
		if (state == STATE_CONTENT) {
			showMenu();
		} else {
			showContent();
		}
	}

	/** True while the left menu or the right panel is open. */
	public boolean isMenuShowing() {
		return state != STATE_CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return state == STATE_SECONDARY;
	}

	private boolean hasMenu() {
		return mode != RIGHT && menuFrame.getChildCount() > 0;
	}

	private boolean hasSecondary() {
		return mode != LEFT && secondaryFrame.getChildCount() > 0;
	}

	private int menuWidth() {
		// Example: a width of 1080 and a behind offset of 180 give a menu 900 wide, so an open
		// menu leaves 180 pixels of content on screen.
		return Math.max(0, getWidth() - behindOffset);
	}

	private int secondaryWidth() {
		int off = secondaryBehindOffset < 0 ? behindOffset : secondaryBehindOffset;
		return Math.max(0, getWidth() - off);
	}

	/**
	 * Offset for each state: the menu width for the left menu, minus the panel width for the right
	 * panel, and 0 for the content; with the numbers above these are 900, -900 and 0.
	 */
	private float offsetOf(int s) {
		if (s == STATE_MENU) {
			return menuWidth();
		}
		if (s == STATE_SECONDARY) {
			return -secondaryWidth();
		}
		return 0;
	}

	private void moveTo(int newState, boolean animate) {
		int old = state;
		// The state changes at once and the listeners fire now, before any animation ends; they
		// fire only when the state actually changes.
		state = newState;
		settle(offsetOf(newState), animate);
		if (old != newState) {
			if (newState == STATE_MENU && openedListener != null) {
				openedListener.onOpened();
			} else if (newState == STATE_SECONDARY && secondaryOpenedListener != null) {
				secondaryOpenedListener.onOpened();
			} else if (newState == STATE_CONTENT && closedListener != null) {
				closedListener.onClosed();
			}
		}
	}

	private void settle(float target, boolean animate) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		// With no width yet, or with the offset already in place, the offset is set directly;
		// onLayout reapplies it once a size is known.
		if (!animate || getWidth() == 0 || offset == target) {
			applyOffset(target);
			return;
		}
		final ValueAnimator a = ValueAnimator.ofFloat(offset, target);
		a.setDuration(ANIMATION_MS);
		a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator va) {
				applyOffset((Float) va.getAnimatedValue());
			}
		});
		a.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator an) {
				// Only the animator that is still current snaps the offset to its state's exact
				// position at the end.
				if (animator == a) {
					animator = null;
					applyOffset(offsetOf(state));
				}
			}
		});
		animator = a;
		a.start();
	}

	private void applyOffset(float value) {
		offset = value;
		contentFrame.setTranslationX(value);
		// Each menu frame is visible only while the content is shifted toward its side, so the
		// hidden frame is neither drawn nor given touches.
		menuFrame.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
		secondaryFrame.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
	}

	// ---- measure / layout ----

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(0, widthMeasureSpec);
		int h = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(w, h);
		int hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		contentFrame.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
		// The menu frames are measured narrower than the view, so the edge of an open menu meets
		// the edge of the shifted content.
		int off = secondaryBehindOffset < 0 ? behindOffset : secondaryBehindOffset;
		menuFrame.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - behindOffset),
				MeasureSpec.EXACTLY), hSpec);
		secondaryFrame.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - off),
				MeasureSpec.EXACTLY), hSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		contentFrame.layout(0, 0, w, h);
		menuFrame.layout(0, 0, menuFrame.getMeasuredWidth(), h);
		// The right panel sits against the right edge, so a negative offset uncovers it.
		secondaryFrame.layout(w - secondaryFrame.getMeasuredWidth(), 0, w, h);
		// A menu opened before the first layout, or a new size, moves the content to the right
		// place.
		if (!dragging && animator == null) {
			applyOffset(offsetOf(state));
		}
	}

	// ---- touch ----

	/** True when x lies on the part of the content that stays visible beside an open menu. */
	private boolean onVisibleContent(float x) {
		if (state == STATE_MENU) {
			// With the left menu open at offset 900, any x of 900 or more lies on the content.
			// With the right panel open at -900 in a width of 1080, any x of 180 or less does.
			return x >= offset;
		}
		if (state == STATE_SECONDARY) {
			return x <= getWidth() + offset;
		}
		return false;
	}

	private boolean canStartDrag(float x) {
		if (state != STATE_CONTENT) {
			return true;
		}
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		// In margin mode a drag must start within 48 dp of the edge on a side that can open.
		return hasMenu() && x <= marginWidth || hasSecondary() && x >= getWidth() - marginWidth;
	}

	private boolean startsDrag(float x, float y) {
		float dx = x - downX;
		float dy = y - downY;
		// The finger must move further than the touch slop, and more sideways than up or down, so
		// vertical scrolling inside the content is left alone.
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		if (state == STATE_CONTENT) {
			return dx > 0 ? hasMenu() : hasSecondary();
		}
		// An open menu is dragged back towards the content.
		return state == STATE_MENU ? dx < 0 : dx > 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = offset;
			dragging = false;
			tapClosesMenu = state != STATE_CONTENT && onVisibleContent(downX);
			// While a menu is open, only a touch on the visible content strip may drag; touches on
			// the menu go to the menu's own views.
			mayDrag = canStartDrag(downX) && (state == STATE_CONTENT || tapClosesMenu);
			trackVelocity(ev, true);
			// Touches on the content beside an open menu only close the menu.
			return tapClosesMenu;
		case MotionEvent.ACTION_MOVE:
			if (mayDrag && !dragging && startsDrag(ev.getX(), ev.getY())) {
				beginDrag();
			}
			trackVelocity(ev, false);
			// Once a drag starts, the rest of the gesture is taken from the children.
			return dragging;
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down keeps the later moves and the up coming here when no child has
			// taken the touch.
			return mayDrag || tapClosesMenu;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev, false);
			if (!dragging && mayDrag && startsDrag(ev.getX(), ev.getY())) {
				beginDrag();
			}
			if (dragging) {
				// An open menu is only dragged shut, not across to the other side.
				float min = hasSecondary() && state != STATE_MENU ? -secondaryWidth() : 0;
				// With the left menu open the range is 0 to its width; while the content shows,
				// each side that has a view can be reached.
				float max = hasMenu() && state != STATE_SECONDARY ? menuWidth() : 0;
				// Example: a drag that began at offset 0 with x at 100 reaches offset 300 when x
				// is 400, and is then clamped.
				float value = downOffset + ev.getX() - downX;
				applyOffset(Math.max(min, Math.min(max, value)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			trackVelocity(ev, false);
			if (dragging) {
				endDrag();
			} else if (tapClosesMenu) {
				// A tap on the visible content strip closes the menu.
				showContent();
			}
			resetTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// A cancelled drag returns to the state it started from.
				settle(offsetOf(state), true);
			}
			resetTouch();
			return true;
		default:
			return true;
		}
	}

	private void beginDrag() {
		dragging = true;
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		downOffset = offset;
		ViewParent p = getParent();
		if (p != null) {
			// Keeps parent views from intercepting the rest of the gesture.
			p.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void endDrag() {
		float vx = 0;
		if (velocityTracker != null) {
			velocityTracker.computeCurrentVelocity(1000);
			vx = velocityTracker.getXVelocity();
		}
		int target;
		if (offset > 0) {
			// A fling in either direction decides the result; otherwise the halfway mark does.
			// Example: with a menu width of 900 and an offset of 500, a slow release opens the
			// menu because 500 > 450, while a fling left faster than the threshold closes it even
			// from 800.
			boolean open = vx > minFlingVelocity
					|| (vx > -minFlingVelocity && offset > menuWidth() / 2f);
			target = open ? STATE_MENU : STATE_CONTENT;
		} else if (offset < 0) {
			boolean open = vx < -minFlingVelocity
					|| (vx < minFlingVelocity && -offset > secondaryWidth() / 2f);
			target = open ? STATE_SECONDARY : STATE_CONTENT;
		} else {
			target = STATE_CONTENT;
		}
		dragging = false;
		moveTo(target, true);
	}

	private void trackVelocity(MotionEvent ev, boolean restart) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else if (restart) {
			// A new down starts a fresh velocity sample.
			velocityTracker.clear();
		}
		velocityTracker.addMovement(ev);
	}

	private void resetTouch() {
		dragging = false;
		mayDrag = false;
		tapClosesMenu = false;
		if (velocityTracker != null) {
			// The tracker goes back to its pool at the end of each gesture and is obtained again
			// on the next one.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
