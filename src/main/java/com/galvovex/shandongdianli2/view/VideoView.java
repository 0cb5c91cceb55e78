/*
 * Measures the view to exactly the room its parent offers, whatever the video's own size.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Video view that fills all the room it is given (splash video), instead of keeping the video's
 * aspect ratio as android.widget.VideoView does.
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec's size for EXACTLY and AT_MOST, and returns the given 0
		// only when the spec is UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
