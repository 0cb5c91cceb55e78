/*
 * Static child transformations are turned on, so the Gallery asks getChildStaticTransformation for
 * a matrix for each child. The angle comes from how far the child's centre lies from
 * coveflowCenter, which onSizeChanged recomputes. transformImageBitmap turns that angle into a
 * camera rotation and a depth about the child's own centre.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery shown as a cover flow: the centred cover faces the viewer, the others turn away about
 * their vertical axis and sink back the further they are from the centre.
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {

	/** Largest turn of a side cover, in degrees. */
	private int maxRotationAngle = 60;
	/** Depth of the centred cover (negative comes closer). */
	private int maxZoom = -120;
	/**
	 * Horizontal centre inside the padding; it stays 0 until the first size change.
	 */
	private int coveflowCenter;
	private final Camera camera = new Camera();

	public CoverFlow(Context context) {
		super(context);
		init();
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setStaticTransformationsEnabled(true);
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = getCenterOfView(child);
		int childWidth = child.getWidth();
		int rotationAngle = 0;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		if (childCenter == coveflowCenter || childWidth == 0) {
			transformImageBitmap(child, t, 0);
		} else {
			// Example: a child 200 px wide whose centre is 100 px left of the gallery centre gives
			// 100/200*60 = 30 degrees. A child more than 200 px away is clamped to 60.
			rotationAngle = (int) (((float) (coveflowCenter - childCenter) / childWidth) * maxRotationAngle);
			if (Math.abs(rotationAngle) > maxRotationAngle) {
				rotationAngle = rotationAngle < 0 ? -maxRotationAngle : maxRotationAngle;
			}
			transformImageBitmap(child, t, rotationAngle);
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		coveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void transformImageBitmap(View child, Transformation t, int rotationAngle) {
		camera.save();
		Matrix matrix = t.getMatrix();
		int height = child.getHeight();
		int width = child.getWidth();
		int rotation = Math.abs(rotationAngle);
		// Every cover is first pushed back 100 units; the zoom below then pulls the less turned
		// ones forward.
		camera.translate(0.0f, 0.0f, 100.0f);
		// the centred cover comes forward
		if (rotation < maxRotationAngle) {
			// Example: a straight cover gets -120 and ends at -20 (closer), a 30 degree cover gets
			// -75 and ends at 25, and a cover at the full 60 degrees gets no zoom and stays at
			// 100.
			float zoomAmount = (float) (maxZoom + (rotation * 1.5));
			camera.translate(0.0f, 0.0f, zoomAmount);
		}
		camera.rotateY(rotationAngle);
		camera.getMatrix(matrix);
		// The pre- and post-translation move the pivot from the top-left corner to the child's
		// centre, so the cover turns about its middle.
		matrix.preTranslate(-(width / 2f), -(height / 2f));
		matrix.postTranslate(width / 2f, height / 2f);
		camera.restore();
	}
}
