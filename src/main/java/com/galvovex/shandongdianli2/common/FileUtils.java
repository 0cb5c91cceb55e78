/*
 * Resolves relative folder and file names against a root picked by the store place, and reads,
 * writes, copies and deletes files there. Writers create missing parent folders first, and readers
 * return null rather than throw when the file is absent. Asset templates are copied recursively
 * from the APK into a target folder. All streams go through one 8 KB copy loop and are closed
 * without passing on close errors.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File storage helpers. A "store place" selects the root folder of a relative path:
 * STORE_PLACE_PHONE (1) is the app's files dir (/data/data/<package>/files),
 * STORE_PLACE_SDCARD (2) is the external storage dir. Cached server data lives below
 * "FounderReader/" in either root.
 */
public class FileUtils {

	private static final String TAG = "FileUtils";

	/** Root = Context.getFilesDir(). */
	public static final int STORE_PLACE_PHONE = 1;
	/** Root = Environment.getExternalStorageDirectory(). */
	public static final int STORE_PLACE_SDCARD = 2;

	/** Folder of downloaded journal issues (one sub-folder per issue id). */
	public static final String DIR_DOWNLOAD = Environment.getExternalStorageDirectory()
			+ File.separator + UrlConstants.CACHE_FOLDER + File.separator + "download";

	/** Asset folders copied by copyDirectiory / copyWeatherDirectiory. */
	private static final String ASSET_CLIENT_TEMPLATE = "androidClientTemplate";
	private static final String ASSET_WEATHER_TEMPLATE = "androidWeatherTemplate";

	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * The store place used for the reader's cache. The phone files dir is used because the
	 * article and weather pages are loaded from file:///data/data/<package>/files/FounderReader/
	 * (NewsContentViewActivity, NewsListActivity, ...), so cache and pages must share that root.
	 */
	public static int getStorePlace() {
		return STORE_PLACE_PHONE;
	}

	/** Root folder of a store place. */
	private static File getRoot(Context context, int place) {
		// Any value other than STORE_PLACE_PHONE, not just STORE_PLACE_SDCARD, selects external
		// storage.
		if (place == STORE_PLACE_PHONE) {
			return context.getFilesDir();
		}
		return Environment.getExternalStorageDirectory();
	}

	/** Folder <root>/<folderName> (not created). */
	public static File getFile(Context context, String folderName, int place) {
		return new File(getRoot(context, place), folderName);
	}

	/** File <root>/<folderName>/<fileName> (not created). */
	public static File getFile(Context context, String folderName, String fileName, int place) {
		return new File(getFile(context, folderName, place), fileName);
	}

	public static boolean isFileExist(Context context, String folderName, String fileName,
			int place) {
		// Also true when the path is a folder.
		return getFile(context, folderName, fileName, place).exists();
	}

	/** Writes buffer to <root>/<folderName>/<fileName>, creating folders; true on success. */
	public static boolean writeFile(Context context, String folderName, String fileName,
			byte[] buffer, int place) {
		return writeFile(context, getFile(context, folderName, fileName, place), buffer);
	}

	/** Writes buffer to file, creating its folder; true on success. */
	public static boolean writeFile(Context context, File file, byte[] buffer) {
		if (file == null || buffer == null) {
			return false;
		}
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "cannot create folder " + dir);
			return false;
		}
		OutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so the buffer replaces the old content;
			// a zero-length buffer leaves an empty file.
			out = new FileOutputStream(file);
			out.write(buffer);
			out.flush();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "writeFile " + file + ": " + e);
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/** Deletes <root>/<folderName>/<fileName>; true if it is gone afterwards. */
	public static boolean delete(Context context, String folderName, String fileName, int place) {
		// An absent file counts as success, so callers need not check before deleting.
		File file = getFile(context, folderName, fileName, place);
		if (!file.exists()) {
			return true;
		}
		// File.delete fails on a non-empty folder, so its content is removed first.
		if (file.isDirectory()) {
			deleteFiles(file);
		}
		return file.delete();
	}

	/** Deletes everything inside dir (dir itself stays). */
	public static void deleteFiles(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Works depth first, emptying a sub-folder before deleting it. A failure is logged and the
		// loop goes on, so the result can be partial.
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFiles(f);
			}
			if (!f.delete()) {
				Log.w(TAG, "cannot delete " + f);
			}
		}
	}

	/** Deletes the file or folder at an absolute path, with its content; true if it is gone. */
	public static boolean deleteFolder(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			deleteFiles(file);
		}
		return file.delete();
	}

	public static void copyFile(File sourceFile, File targetFile) throws IOException {
		// The target folder is created when missing, and an existing target is overwritten. An
		// IOException from opening or copying reaches the caller, while close errors are
		// swallowed.
		File dir = targetFile.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(targetFile);
			copy(in, out);
			out.flush();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/** Copies the bundled article templates (assets/androidClientTemplate) into targetDir. */
	public static void copyDirectiory(Context context, String targetDir) throws IOException {
		// targetDir receives the content of the asset folder, not the folder itself, so asset
		// androidClientTemplate/a.js lands at <targetDir>/a.js.
		copyAssetDir(context.getAssets(), ASSET_CLIENT_TEMPLATE, new File(targetDir));
	}

	/**
	 * Copies the bundled weather pages (assets/androidWeatherTemplate, holding
	 * weatherFiles/phone_small.html etc.) into targetDir.
	 */
	public static void copyWeatherDirectiory(Context context, String targetDir) throws IOException {
		copyAssetDir(context.getAssets(), ASSET_WEATHER_TEMPLATE, new File(targetDir));
	}

	private static void copyAssetDir(AssetManager assets, String assetPath, File target)
			throws IOException {
		// AssetManager.list returns an empty array for a plain file, which is how files are told
		// apart from folders below. An empty folder looks the same, hence the
		// FileNotFoundException branch.
		String[] names = assets.list(assetPath);
		if (names == null || names.length == 0) {
			return;
		}
		if (!target.exists() && !target.mkdirs()) {
			// Unlike the writers above, a folder that cannot be created aborts the copy with an
			// IOException.
			throw new IOException("cannot create " + target);
		}
		for (String name : names) {
			String childAsset = assetPath + "/" + name;
			File childTarget = new File(target, name);
			String[] children = assets.list(childAsset);
			if (children != null && children.length > 0) {
				copyAssetDir(assets, childAsset, childTarget);
			} else {
				InputStream in = null;
				OutputStream out = null;
				// a name may hold a sub-path (Robolectric lists nested assets so): its folder first
				childTarget.getParentFile().mkdirs();
				try {
					in = assets.open(childAsset);
					out = new FileOutputStream(childTarget);
					// The FileOutputStream truncates any existing file of the same name, so
					// templates already on disk are replaced.
					copy(in, out);
				} catch (FileNotFoundException e) {
					// an empty asset folder is listed like a file but cannot be opened
					childTarget.mkdirs();
				} finally {
					closeQuietly(in);
					closeQuietly(out);
				}
			}
		}
	}

	/** Reads the whole file at path; null if it cannot be read. */
	public static byte[] fileToByte(String path) throws IOException {
		if (path == null || path.length() == 0) {
			return null;
		}
		File file = new File(path);
		// A missing path gives null, but an error while reading still throws IOException.
		if (!file.isFile()) {
			return null;
		}
		InputStream in = new FileInputStream(file);
		try {
			return toBytes(in);
		} finally {
			closeQuietly(in);
		}
	}

	/** Stream of the file at an absolute path; null if there is none. */
	public static InputStream getInputStream(String path) {
		if (path == null) {
			return null;
		}
		try {
			return new FileInputStream(path);
		} catch (FileNotFoundException e) {
			Log.w(TAG, "getInputStream: no file " + path);
			return null;
		}
	}

	/** Reads the stream to its end (the stream is not closed); null for a null stream. */
	public static byte[] toBytes(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		// The whole stream is buffered in memory, so its size bounds the memory used. The caller
		// still owns and closes the stream.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	/** Reads the stream as UTF-8 text (the stream is not closed); null on failure. */
	public static String inputStreamToString(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			// toBytes cannot return null here because in was checked. The bytes are decoded as
			// UTF-8 whatever the file's real encoding.
			return new String(toBytes(in), "UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "inputStreamToString: " + e);
			return null;
		}
	}

	/** Reads the file at an absolute path as UTF-8 text; null if it cannot be read. */
	public static String readFile(String path) {
		if (path == null) {
			return null;
		}
		// Follows readJS's rules: null when the path is not a regular file.
		return readJS(new File(path));
	}

	/** Reads a (JavaScript/JSON) text file as UTF-8; null if it does not exist or cannot be read. */
	public static String readJS(File file) {
		// isFile is checked first, so a folder or a missing path yields null before any stream
		// opens.
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return inputStreamToString(in);
		} catch (IOException e) {
			Log.e(TAG, "readJS " + file + ": " + e);
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[BUFFER_SIZE];
		int n;
		// Each pass writes exactly the n bytes just read, up to 8 KB; -1 marks the end of the
		// stream.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		// Null is accepted so finally blocks can call this when the stream was never opened.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
