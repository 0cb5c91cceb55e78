/*
 * Takes its width from the parent and derives its height from the drawable's aspect ratio. Without
 * a drawable of known size, or with an unspecified width, it measures like a plain ImageView.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that takes the width it is given and a height that keeps the picture's proportions,
 * so a picture shows whole across the row without bars or cropping.
 */
public class AdaptWidthImageView extends ImageView {

	public AdaptWidthImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public AdaptWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
				&& MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			// Example: width 720 and a 400x300 picture give 720*300/400 = 540. ceil keeps a
			// fraction from cutting off the last row. The height spec is ignored, so the result
			// can exceed the space offered.
			int height = (int) Math.ceil(width * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
