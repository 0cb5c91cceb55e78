/*
 * Loads one image on a new thread each time down is called. load tries the cache file whose name
 * CacheUtils derives from the URL, then the network through HttpDownloader, and writes the bytes
 * to the cache only if they decode. The result is stored in the volatile bitmap before the message
 * goes out, so the handler's thread sees it through getBitmap.
 */
package com.galvovex.download.asyncdownloadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.galvovex.shandongdianli2.common.CacheUtils;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.HttpDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches one image in the background (from the image cache, else from its URL, then cached)
 * and tells the handler: message what 0 when getBitmap() has the image, what 1 on failure.
 */
public class AsyncDownLoadImage {

	private static final String TAG = "AsyncDownLoadImage";

	public static final int MSG_DONE = 0;
	public static final int MSG_FAILED = 1;

	private final Handler handler;
	private final String url;
	private volatile Bitmap bitmap;

	public AsyncDownLoadImage(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	/** Starts the download; the handler gets the result. */
	public void down(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				bitmap = load(context);
				if (handler != null) {
					// Both outcomes send an empty message; a caller needing the image reads
					// getBitmap on MSG_DONE.
					handler.sendEmptyMessage(bitmap != null ? MSG_DONE : MSG_FAILED);
				}
			}
		}, TAG).start();
	}

	/** The image, once message 0 has arrived; null before or after a failure. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	private Bitmap load(Context context) {
		if (url == null || url.length() == 0) {
			return null;
		}
		File file = new File(CacheUtils.getImageCacheDirectory(context),
				CacheUtils.generateFileName(url));
		// A cache file that no longer decodes is not removed; the image is then fetched from the
		// network again.
		if (file.isFile()) {
			Bitmap cached = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (cached != null) {
				return cached;
			}
		}
		InputStream in = new HttpDownloader().getInputStreamFromUrl(url);
		if (in == null) {
			return null;
		}
		try {
			byte[] data = FileUtils.toBytes(in);
			if (data == null || data.length == 0) {
				return null;
			}
			Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (b != null) {
				// Only bytes that decode are cached, so a reply that is not an image is fetched
				// again on every call.
				FileUtils.writeFile(context, file, data);
			} else {
				Log.w(TAG, "not an image: " + url);
			}
			return b;
		} catch (IOException e) {
			Log.e(TAG, "download " + url + ": " + e);
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
