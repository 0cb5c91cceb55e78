/*
 * Holds either a decoded Movie or a still Bitmap and draws whichever is set, the Movie first, at
 * the show size or at the view's own size. setGifImage clears both, then fills them either at once
 * or on a worker thread. Worker results come back through a main-thread Handler and are kept only
 * if no newer setGifImage has run since. onDraw advances the Movie by clock time and asks for the
 * next frame while the view is visible.
 */
package com.galvovex.shandongdianli2.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF given as bytes (splash screen). How the picture appears while the GIF is decoded
 * depends on the GifImageType set before setGifImage: WAIT_FINISH shows nothing until the whole
 * GIF is ready, SYNC_DECODER decodes at once on the calling thread, COVER shows the first frame
 * straight away and animates once decoding is done. A GIF that cannot be animated stays on its
 * first frame.
 */
@SuppressWarnings("deprecation")
public class GifView extends View {

	public enum GifImageType {
		/** Show nothing until decoding has finished. */
		WAIT_FINISH(0),
		/** Decode on the calling thread and show at once. */
		SYNC_DECODER(1),
		/** Show the first frame while decoding. */
		COVER(2);

		final int nCode;

		GifImageType(int code) {
			nCode = code;
		}
	}

	/** Frame time used when a GIF gives no duration. */
	private static final int DEFAULT_DURATION = 1000;

	/**
	 * Posts worker results to the main thread, where the fields and views may be touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GifImageType animationType = GifImageType.SYNC_DECODER;
	private Movie movie;
	private Bitmap cover;
	/**
	 * Uptime at the first frame drawn; 0 means the next draw starts the animation from its
	 * beginning.
	 */
	private long movieStart;
	private int showWidth = -1;
	private int showHeight = -1;
	private final Rect dest = new Rect();
	/** Bumped by every setGifImage, so a late decode of an older GIF is dropped. */
	private int generation;

	public GifView(Context context) {
		super(context);
		init();
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Movie draws only on a software canvas
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/** How the picture shows while decoding; takes effect at the next setGifImage. */
	public void setGifImageType(GifImageType type) {
		if (type != null) {
			animationType = type;
		}
	}

	/** Size in pixels the GIF is stretched to; without it the GIF keeps its own size. */
	public void setShowDimension(int width, int height) {
		if (width > 0 && height > 0) {
			showWidth = width;
			showHeight = height;
			requestLayout();
			invalidate();
		}
	}

	/** Shows the GIF in gif (the bytes of a .gif file); null clears the view. */
	public void setGifImage(final byte[] gif) {
		final int myGeneration = ++generation;
		// Clearing first means a new GIF never shows the old frames while it decodes.
		movie = null;
		cover = null;
		movieStart = 0;
		if (gif == null || gif.length == 0) {
			requestLayout();
			invalidate();
			return;
		}
		switch (animationType) {
		case SYNC_DECODER:
			showDecoded(decodeMovie(gif), gif);
			break;
		case COVER:
			// The bitmap decoder yields the GIF's first frame, which is shown until the Movie is
			// ready.
			cover = BitmapFactory.decodeByteArray(gif, 0, gif.length);
			requestLayout();
			invalidate();
			decodeInBackground(gif, myGeneration);
			break;
		case WAIT_FINISH:
		default:
			decodeInBackground(gif, myGeneration);
			break;
		}
	}

	private void decodeInBackground(final byte[] gif, final int myGeneration) {
		new Thread("GifView-decode") {
			@Override
			public void run() {
				final Movie decoded = decodeMovie(gif);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (myGeneration == generation) {
							showDecoded(decoded, gif);
						}
					}
				});
			}
		}.start();
	}

	private static Movie decodeMovie(byte[] gif) {
		try {
			Movie m = Movie.decodeByteArray(gif, 0, gif.length);
			// A Movie with no size counts as undecodable, so the still frame is used instead.
			if (m != null && m.width() > 0 && m.height() > 0) {
				return m;
			}
		} catch (RuntimeException e) {
			// not decodable as an animation; the first frame is shown instead
		}
		return null;
	}

	private void showDecoded(Movie decoded, byte[] gif) {
		movie = decoded;
		movieStart = 0;
		// In COVER mode the first frame is already there; otherwise it is decoded now, so a failed
		// Movie still leaves a picture.
		if (movie == null && cover == null) {
			cover = BitmapFactory.decodeByteArray(gif, 0, gif.length);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w;
		int h;
		if (showWidth > 0 && showHeight > 0) {
			w = showWidth;
			h = showHeight;
		} else if (movie != null) {
			w = movie.width();
			h = movie.height();
		} else if (cover != null) {
			w = cover.getWidth();
			h = cover.getHeight();
		} else {
			w = 0;
			h = 0;
		}
		w += getPaddingLeft() + getPaddingRight();
		h += getPaddingTop() + getPaddingBottom();
		// resolveSize keeps to the parent's limits: an EXACTLY spec uses the given size, and an
		// AT_MOST spec uses the smaller of the two.
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		// Without a show size the GIF fills the space inside the padding.
		int width = showWidth > 0 ? showWidth : getWidth() - left - getPaddingRight();
		int height = showHeight > 0 ? showHeight : getHeight() - top - getPaddingBottom();
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_DURATION;
			// Position in the loop: 2500 ms after the start of a 1000 ms GIF gives a frame time of
			// 500.
			movie.setTime((int) ((now - movieStart) % duration));
			canvas.save();
			canvas.translate(left, top);
			// Stretches the GIF to the target area: a GIF 100 pixels wide drawn into 200 pixels is
			// scaled by 2.
			canvas.scale(width / (float) movie.width(), height / (float) movie.height());
			movie.draw(canvas, 0, 0);
			canvas.restore();
			// A GIF with no duration is a still, so no further frames are requested.
			if (getVisibility() == View.VISIBLE && movie.duration() > 0) {
				postInvalidateOnAnimation();
			}
		} else if (cover != null) {
			dest.set(left, top, left + width, top + height);
			canvas.drawBitmap(cover, null, dest, null);
		}
	}
}
