/*
 * Returns an image at once when it is in the in-memory soft cache or in the on-disk article image
 * cache; otherwise it starts a background download and returns null. Downloads run on a shared
 * pool of three daemon threads. The decoded image is kept in memory only, not written to disk, and
 * is then posted to the main thread for the callback. The memory map and the set of in-flight keys
 * each have their own monitor, because callers and pool threads both use them.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads column / headline images: from memory, then from the article image cache
 * (CacheUtils.getDrawable), else downloads them in the background and hands them to the
 * callback on the main thread.
 */
public class AsyncImageLoader {

	private static final String TAG = "AsyncImageLoader";

	/** Receives an image loaded in the background (on the main thread). */
	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Static, so all loader instances share these three threads. Daemon threads do not keep the
	 * process alive.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, TAG);
					t.setDaemon(true);
					return t;
				}
			});

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Soft references let the VM drop images under memory pressure. A cleared reference counts as
	 * a miss, and the image is loaded again.
	 */
	private final HashMap<String, SoftReference<Drawable>> memory =
			new HashMap<String, SoftReference<Drawable>>();
	/** Keys being downloaded, so one image is not fetched twice at once. */
	private final HashSet<String> loading = new HashSet<String>();

	public AsyncImageLoader(Context context) {
		// The application context is kept when there is one, so a long-lived loader does not hold
		// on to the Activity it was created with.
		this.context = context.getApplicationContext() != null
				? context.getApplicationContext() : context;
	}

	/**
	 * The image at imageUrl of article (or column) fileId under parentId, if it is in memory or
	 * in the image cache; otherwise null, and the image is downloaded and passed to
	 * callback.imageLoaded(drawable, imageUrl) when it arrives (not called on failure).
	 * cacheKey names the image in memory (usually the URL itself).
	 */
	public Drawable loadDrawable(int parentId, int fileId, final String imageUrl,
			String cacheKey, final ImageCallback callback) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		final String key = cacheKey != null ? cacheKey : imageUrl;
		synchronized (memory) {
			SoftReference<Drawable> ref = memory.get(key);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// This disk read and decode run on the calling thread.
		Drawable cached = CacheUtils.getDrawable(context, parentId, fileId, imageUrl);
		if (cached != null) {
			remember(key, cached);
			return cached;
		}
		synchronized (loading) {
			// A second request for a key that is already downloading returns null, and its
			// callback is never invoked. Only the first request's callback gets the image.
			if (!loading.add(key)) {
				return null;
			}
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = download(imageUrl);
				synchronized (loading) {
					// Removed before the null check, so a failed download leaves no mark and the
					// next call for the key retries it.
					loading.remove(key);
				}
				if (drawable == null) {
					return;
				}
				remember(key, drawable);
				if (callback != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(drawable, imageUrl);
						}
					});
				}
			}
		});
		return null;
	}

	private void remember(String key, Drawable drawable) {
		synchronized (memory) {
			memory.put(key, new SoftReference<Drawable>(drawable));
		}
	}

	private Drawable download(String url) {
		InputStream in = new HttpDownloader().getInputStreamFromUrl(url);
		if (in == null) {
			return null;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				Log.w(TAG, "not an image: " + url);
				return null;
			}
			return new BitmapDrawable(context.getResources(), bitmap);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
