/*
 * Maps an article's image URL to a file under the chosen store root and converts between that file
 * and a Drawable. getImageFile joins the column id, the article id and getFileName into a path.
 * saveDrawable flattens a Drawable to a Bitmap, encodes it as PNG and writes it there, and
 * getDrawable decodes the same file back. generateFileName and getImageCacheDirectory serve the
 * separate image-loader cache.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.galvovex.shandongdianli2.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Names and places of cached images. Image-loader files live in FounderReader/imageCache;
 * per-article images in FounderReader/<parentColumnId>/<newsId>/<getFileName(newsId, url)>.
 */
public class CacheUtils {

	private static final String TAG = "CacheUtils";

	private static final String IMAGE_CACHE_FOLDER = UrlConstants.CACHE_FOLDER + File.separator
			+ "imageCache";

	/** Cache file name of an image URL: the MD5 hex of the URL (no illegal characters, fixed length). */
	public static String generateFileName(String url) {
		return MD5Util.md5(url);
	}

	/** The image cache folder (created when missing). */
	public static File getImageCacheDirectory(Context context) {
		File dir = FileUtils.getFile(context, IMAGE_CACHE_FOLDER, FileUtils.getStorePlace());
		// A failed mkdirs is only logged; the folder is returned anyway, so later writes into it
		// can fail.
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "cannot create " + dir);
		}
		return dir;
	}

	/**
	 * File name of an article image: "<newsId>_<last URL segment>" with characters that are not
	 * allowed in file names replaced (e.g. 12, "http://h/a/p.jpg?size=2" gives "12_p.jpg_size_2").
	 */
	public static String getFileName(int newsId, String url) {
		String name = url == null ? "" : url;
		// Only the text after the last '/' is kept, so two URLs ending in the same segment map to
		// one file for the same article. With no '/' the whole URL is used, and a null URL with
		// newsId 12 gives "12_".
		int slash = name.lastIndexOf('/');
		if (slash >= 0) {
			name = name.substring(slash + 1);
		}
		return replaceIllegalChars(newsId + "_" + name);
	}

	/** Replaces the characters \ / : * ? " < > | & = and whitespace by "_"; null gives "". */
	public static String replaceIllegalChars(String name) {
		if (name == null) {
			return "";
		}
		// The regex is a single character class, so each listed character becomes one "_"; "a
		// b.jpg" gives "a_b.jpg".
		return name.replaceAll("[\\\\/:*?\"<>|&=\\s]", "_");
	}

	private static File getImageFile(Context context, int parentColumnId, int newsId, String url) {
		String folder = UrlConstants.CACHE_FOLDER + File.separator + parentColumnId
				+ File.separator + newsId;
		return FileUtils.getFile(context, folder, getFileName(newsId, url),
				FileUtils.getStorePlace());
	}

	/** The cached image of an article (see saveDrawable); null when not cached or not decodable. */
	public static Drawable getDrawable(Context context, int parentColumnId, int newsId, String url) {
		File file = getImageFile(context, parentColumnId, newsId, url);
		if (!file.isFile()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** Stores the image of an article as PNG, to be found again by getDrawable. */
	public static void saveDrawable(Context context, Resources res, int parentColumnId,
			int newsId, String url, Drawable drawable) {
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 has no effect for PNG, which is lossless. The whole encoded image is held in
		// memory before the write.
		if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
			Log.e(TAG, "cannot encode image of " + url);
			return;
		}
		FileUtils.writeFile(context, getImageFile(context, parentColumnId, newsId, url),
				out.toByteArray());
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) drawable).getBitmap();
			if (b != null) {
				return b;
			}
		}
		// Other drawables are drawn at their intrinsic size onto a new ARGB_8888 bitmap. A
		// drawable without an intrinsic size reports -1 and yields null, so nothing is saved.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
