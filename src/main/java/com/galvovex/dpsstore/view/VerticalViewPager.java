/*
 * Reuses ViewPager's horizontal paging for a vertical layout. Every touch the pager sees is
 * remapped by swapXY so a vertical drag becomes a horizontal one, and VerticalPageTransformer,
 * installed in init, moves each page from where the pager put it to the slot above or below.
 * Over-scroll effects are turned off.
 */
package com.galvovex.dpsstore.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose pages follow each other from top to bottom: touches are handed to the pager
 * with x and y swapped, and each page is drawn moved from its horizontal slot to the vertical one.
 */
public class VerticalViewPager extends ViewPager {

    /** Page change events of this pager (the same three calls as ViewPager's). */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /** Maps a vertical gesture onto the horizontal one the pager understands, and back again. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the size is 0; the event is then passed on unchanged instead of being
        // divided by zero.
        if (width == 0 || height == 0) {
            return ev;
        }
        // Coordinates are scaled, not just swapped, so each edge maps to the matching edge: on a
        // 1080x1920 view a touch at (100, 480) becomes (270, about 178). Applying this twice gives
        // back the first point.
        float newX = ev.getY() / height * width;
        float newY = ev.getX() / width * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // the children see the event as it was
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is not swapped back here because the pager consumes it.
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                // off screen
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f);
                // undo the sideways slide and slide vertically instead
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}
