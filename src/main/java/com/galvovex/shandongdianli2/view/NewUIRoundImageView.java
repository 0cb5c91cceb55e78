/*
 * Draws its drawable as a circle, centre-cropped to the largest square that fits the view, inside
 * optional solid rings. The three attributes are read once in the constructor. onDraw then paints
 * filled discs from the outside in, and the picture last, so each layer covers the middle of the
 * one below. The ImageView's own drawing is never done.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvovex.shandongdianli2.R;

/**
 * Round picture (user photos): the image is centre-cropped into a circle, with up to two rings
 * round it — border_outside_color outside, border_inside_color within it, each border_thickness
 * wide. A colour of 0 leaves its ring out.
 */
public class NewUIRoundImageView extends ImageView {

	private int borderThickness;
	private int insideColor;
	private int outsideColor;

	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public NewUIRoundImageView(Context context) {
		super(context);
	}

	public NewUIRoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewUIRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Before layout, or with no image, nothing at all is drawn.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			return;
		}
		int diameter = Math.min(width, height);
		int rings = (insideColor != 0 ? 1 : 0) + (outsideColor != 0 ? 1 : 0);
		float outerRadius = diameter / 2f;
		// Example: a 100x80 view with a 4 px thickness and both colours gives diameter 80,
		// outerRadius 40 and imageRadius 32. The lower bound of 1 keeps the radius positive when
		// the rings are thicker than the view.
		float imageRadius = Math.max(1f, outerRadius - rings * borderThickness);
		float cx = width / 2f;
		float cy = height / 2f;

		float ringRadius = outerRadius;
		// Rings are filled discs, not strokes; the inside disc and the picture cover their
		// centres, so only a band of borderThickness stays visible. With a thickness of 0 no ring
		// is drawn and the picture fills the whole circle.
		if (outsideColor != 0 && borderThickness > 0) {
			drawRing(canvas, cx, cy, ringRadius, outsideColor);
			// The inside ring starts one thickness in only when the outside ring was drawn;
			// otherwise it takes the outer edge.
			ringRadius -= borderThickness;
		}
		if (insideColor != 0 && borderThickness > 0) {
			drawRing(canvas, cx, cy, ringRadius, insideColor);
		}

		// centre crop of the bitmap onto the inner circle
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The shorter side of the bitmap is scaled to the circle's diameter, so the circle is
		// always covered. Example: a 200x100 bitmap with imageRadius 32 gives scale 0.64, that is,
		// 128x64.
		float scale = (imageRadius * 2) / Math.min(bitmap.getWidth(), bitmap.getHeight());
		shaderMatrix.reset();
		shaderMatrix.setScale(scale, scale);
		// Centres the scaled bitmap on the view. In the example above, cx 50 gives a left edge of
		// 50 - 64 = -14, and the overhang is cut off by the circle.
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(shaderMatrix);
		imagePaint.setShader(shader);
		canvas.drawCircle(cx, cy, imageRadius, imagePaint);
	}

	private void drawRing(Canvas canvas, float cx, float cy, float radius, int color) {
		ringPaint.setColor(color);
		ringPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx, cy, radius, ringPaint);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size, such as a plain colour, are drawn at the view's size
		// instead. A new bitmap is made on every draw for any drawable that is not a
		// BitmapDrawable.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		return bitmap;
	}
}
