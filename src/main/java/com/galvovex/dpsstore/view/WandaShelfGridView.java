/*
 * Measures itself to the full height of all its rows, refuses vertical scrolling so that drags
 * reach the enclosing pager, and draws a shelf board under every row before the covers are drawn
 * over it.
 */
package com.galvovex.dpsstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.galvovex.shandongdianli2.R;

/**
 * One page of the issue shelf: a grid of covers standing on a shelf board drawn under each row.
 * The grid never scrolls by itself; paging is left to the VerticalViewPager holding it.
 */
public class WandaShelfGridView extends GridView {

    private Drawable shelf;

    public WandaShelfGridView(Context context) {
        super(context);
        init(context);
    }

    public WandaShelfGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WandaShelfGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        shelf = context.getResources().getDrawable(R.drawable.shelf_layer_center);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // tall enough for every row, so there is nothing to scroll
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // lets the pager take every vertical drag
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // getNumColumns can be below 1, e.g. before layout; 1 keeps the loop from stepping by 0 or
        // less.
        int columns = Math.max(1, getNumColumns());
        // A board without an intrinsic height is drawn 12 dp high, e.g. 36 px at density 3.
        int boardHeight = shelf.getIntrinsicHeight() > 0 ? shelf.getIntrinsicHeight()
                : (int) (12 * getResources().getDisplayMetrics().density);
        // Stepping by the column count visits the first child of each row; the board is centred on
        // that child's bottom edge, half above it and half below.
        for (int i = 0; i < getChildCount(); i += columns) {
            View first = getChildAt(i);
            int bottom = first.getBottom();
            shelf.setBounds(0, bottom - boardHeight / 2, getWidth(), bottom + boardHeight / 2);
            shelf.draw(canvas);
        }
        // Children are drawn after the boards, so the covers overlap them.
        super.dispatchDraw(canvas);
    }
}
