/*
 * Decides on every touch whether its parents may take a drag over: it keeps them out on down, then
 * on each move lets them in unless the drag is mostly sideways and the pager has a page in that
 * direction.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * Pager of the home menu grid. Its buttons keep their own taps; a sideways drag is kept from the
 * parents (side menu, scroll view) while there is a page in that direction, and handed to them at
 * either end, so a swipe past the first page still opens the side menu.
 */
public class NewsViewPagerSimple extends ViewPager {

	private float downX;
	private float downY;

	public NewsViewPagerSimple(Context context) {
		super(context);
	}

	public NewsViewPagerSimple(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			if (parent != null) {
				// Claims the gesture before its direction is known, so a parent cannot intercept
				// the first moves.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (parent != null) {
				boolean sideways = Math.abs(dx) > Math.abs(dy);
				// dx > 0 drags towards the previous page, dx < 0 towards the next one
				boolean canTurn = getAdapter() != null
						&& (dx > 0 ? getCurrentItem() > 0 : getCurrentItem() < getAdapter().getCount() - 1);
				// Example: on page 0 a drag to the right (dx 40, dy 5) has no earlier page, so
				// canTurn is false and the parent may take it. A mostly vertical drag is always
				// released to the parent.
				parent.requestDisallowInterceptTouchEvent(sideways && canTurn);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
