/*
 * Clears the phone and SD-card copies of the cache folder and then the app cache dir, and only
 * then notifies the handler. Names in the keep set survive at the top of each folder, but files
 * beginning "attId_" directly inside them are removed. Everything else is deleted along with its
 * contents.
 */
package com.galvovex.shandongdianli2.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.UrlConstants;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Deletes the reader's cached server data (column and article files, images, downloaded pages)
 * below FounderReader/ and the app cache dir, then sends an empty message (what 0) to the handler.
 * Kept: the templates (not the article texts cached in them), the saved account and login cookie, and the start-up configuration
 * (interface file and getConfig_&lt;appId&gt;) so the app can still start offline.
 */
public class CacheDeleteThread implements Runnable {

	private static final String TAG = "CacheDeleteThread";

	public static final int MSG_DONE = 0;

	private final Context context;
	private final String appId;
	private final Handler handler;

	public CacheDeleteThread(Context context, String appId, Handler handler) {
		// The application context is kept when one exists, so a long delete does not hold on to an
		// Activity.
		this.context = context.getApplicationContext() != null
				? context.getApplicationContext() : context;
		this.appId = appId;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Names are matched only against direct children of each root, so a deeper file with one
		// of these names is still deleted.
		HashSet<String> keep = new HashSet<String>(Arrays.asList(
				UrlConstants.LOCAL_CLIENTTEMPLATE_DIR, UrlConstants.LOCAL_WEATHERTAMPLATE_DIR,
				"Account", "cookie.txt", UrlConstants.LOCAL_APP_INTERFACESERVER,
				"getConfig_" + appId));
		clean(FileUtils.getFile(context, UrlConstants.CACHE_FOLDER, FileUtils.STORE_PLACE_PHONE), keep);
		clean(FileUtils.getFile(context, UrlConstants.CACHE_FOLDER, FileUtils.STORE_PLACE_SDCARD), keep);
		FileUtils.deleteFiles(context.getCacheDir());
		if (handler != null) {
			// Sent only after all three locations are cleared; with a null handler the notice is
			// simply skipped.
			handler.sendEmptyMessage(MSG_DONE);
		}
	}

	private static void clean(File root, HashSet<String> keep) {
		File[] files = root.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (keep.contains(f.getName())) {
				// a template stays, but not the article texts (attId_..._articleJson.js) cached beside it
				File[] cached = f.listFiles();
				// A kept plain file lists as null and is skipped, and only one level below a kept
				// directory is examined.
				for (File c : cached == null ? new File[0] : cached) {
					if (c.getName().startsWith("attId_") && !c.delete()) {
						Log.w(TAG, "cannot delete " + c);
					}
				}
				continue;
			}
			if (f.isDirectory()) {
				// The contents go first because File.delete fails on a directory that is not
				// empty.
				FileUtils.deleteFiles(f);
			}
			if (!f.delete()) {
				// Failures are logged and the loop continues, so one file that cannot be removed
				// does not stop the rest.
				Log.w(TAG, "cannot delete " + f);
			}
		}
	}
}
