/*
 * onStartCommand guards with the running flag, resets the progress and runs downloadAll on a
 * background thread named after TAG. downloadAll walks the top columns and calls downloadColumn
 * for each sub-column, or for the top column itself when it has none. downloadColumn builds that
 * column's list cache, reads it back and fetches every listed article's content. The article total
 * is posted to the main thread, which shows a toast, sets the progress to 100 and stops the
 * service. ReaderApplication.OfflineDownProgress is the only state shared with the rest of the
 * app.
 */
package com.galvovex.shandongdianli2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads news for offline reading: for every top column of the app, its sub-columns, the
 * first page of articles of each (sub-)column and every article's content, into the same cache
 * files the list and article screens read. The progress (0..99 while running, 100 when done) is
 * kept in ReaderApplication.OfflineDownProgress, which the settings screen checks before starting
 * another download. Stops itself when done; a second start while running is ignored.
 */
public class OfflineDownloadService extends Service {

	private static final String TAG = "OfflineDownloadService";

	/** Articles fetched per column (one list page). */
	private static final int ARTICLES_PER_COLUMN = 20;

	/**
	 * Set in onStartCommand and cleared only by the completion runnable posted to the main looper,
	 * so it stays true for the whole download.
	 */
	private volatile boolean running = false;
	/**
	 * Posts the end of the run to the main thread, where the toast is shown and stopSelf is
	 * called.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A start during a running download returns at once and leaves the progress and the
		// running thread untouched.
		if (running) {
			return START_NOT_STICKY;
		}
		running = true;
		// The progress is reset before the worker thread starts, so a reader of the field never
		// sees the previous run's 100 while this run is going.
		ReaderApplication.OfflineDownProgress = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int articles = 0;
				// Any exception ends the walk; articles stays 0 and the failure toast is shown. A
				// run that fetched no content at all shows the same failure toast.
				try {
					articles = downloadAll();
				} catch (Exception e) {
					Log.e(TAG, "offline download failed", e);
				}
				final int count = articles;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								count > 0 ? "离线下载完成，共" + count + "篇" : "离线下载失败",
								Toast.LENGTH_SHORT).show();
						// running is cleared and the progress set to 100 only here, after the
						// toast. stopSelf() without a startId stops the service whichever start
						// came last.
						running = false;
						ReaderApplication.OfflineDownProgress = 100;
						stopSelf();
					}
				});
			}
		}, TAG).start();
		return START_NOT_STICKY;
	}

	/** Returns the number of articles whose content was fetched. */
	private int downloadAll() {
		ReaderApplication app = (ReaderApplication) getApplication();
		String server = ReaderApplication.columnServer;
		// With no column server or no network nothing is tried and 0 is returned, which reports as
		// a failure.
		if (StringUtils.isBlank(server) || !InfoHelper.checkNetWork(this)) {
			return 0;
		}
		ArrayList<Column> tops = app.columns;
		// When the application holds no column list yet, the top columns (parent id 0) are read
		// through ReaderHelper instead.
		if (tops == null || tops.isEmpty()) {
			tops = ReaderHelper.getColumnsByAttId(this, ReaderApplication.siteid, 0);
		}
		if (tops == null) {
			return 0;
		}
		int articles = 0;
		int done = 0;
		// Walks a copy, so changes made elsewhere to app.columns during the download do not
		// disturb the loop.
		for (Column top : new ArrayList<Column>(tops)) {
			int parentId = top.getColumnID();
			// Called for each top column before its sub-columns are looked up with the same site
			// and parent id.
			ReaderHelper.columnsDocGenerate(this, server, ReaderApplication.siteid, parentId,
					top.getColumnVersion());
			ArrayList<Column> subs = ReaderHelper.getColumnsByAttId(this,
					ReaderApplication.siteid, parentId);
			// A top column without sub-columns is downloaded itself and cached under its own id.
			if (subs == null || subs.isEmpty()) {
				articles += downloadColumn(server, parentId, parentId);
			} else {
				for (Column sub : subs) {
					// Sub-columns are cached under the top column's id (parentId), not under their
					// own.
					articles += downloadColumn(server, sub.getColumnID(), parentId);
				}
			}
			done++;
			// Integer progress per finished top column, capped at 99: with 3 top columns it goes
			// 33, 66, then 3*100/3 = 100 capped to 99. Only the completion runnable sets 100.
			ReaderApplication.OfflineDownProgress = Math.min(99, done * 100 / tops.size());
		}
		return articles;
	}

	/** First article page of columnId (cached under parentId) and the content of each article. */
	private int downloadColumn(String server, int columnId, int parentId) {
		// Builds the cache for the first page (start 0, 20 rows) of columnId under parentId; the
		// next call reads that same range back from FileUtils.getStorePlace().
		ReaderHelper.columnTextFilesDocGenerate(this, server, columnId, 0, 0, 0,
				ARTICLES_PER_COLUMN, parentId);
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(this, columnId, 0,
				ARTICLES_PER_COLUMN, FileUtils.getStorePlace(), parentId);
		ArrayList<HashMap<String, String>> list = ReaderHelper.getColumnArticalsList(map);
		int count = 0;
		for (HashMap<String, String> article : list) {
			int fileId = MapUtils.getInteger(article, "fileId");
			String contentUrl = MapUtils.getString(article, "contentUrl");
			// Rows with fileId 0 or a blank contentUrl are skipped and not counted.
			if (fileId == 0 || StringUtils.isBlank(contentUrl)) {
				continue;
			}
			HashMap<String, String> extra = new HashMap<String, String>();
			// Only the row's imageUrl is passed along as extra data for the content download.
			extra.put("imageUrl", MapUtils.getString(article, "imageUrl"));
			// Only a return value of 0 counts as a fetched article.
			if (ReaderHelper.downLoadNewsContent(this, parentId, fileId, contentUrl, extra) == 0) {
				count++;
			}
		}
		return count;
	}
}
