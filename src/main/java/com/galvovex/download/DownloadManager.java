/*
 * Keeps one FIFO queue of issue ids and at most one worker thread. handleIssueRequest adds ids or
 * sets cancelCurrent, startNext takes the head when nothing runs and nothing is held, and the
 * worker's finally block clears current and starts the next one. All changes to queue, current,
 * held and pausedByHold happen under the instance lock; cancelCurrent is volatile because the
 * worker polls it between reads without the lock. Each state change goes to both the shared
 * PdfDownloadListInfo and the database through setState, and the byte count is stored at least
 * every 64 KB so a later resume can trust it.
 */
package com.galvovex.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.shandongdianli2.bean.PdfDownloadListInfo;
import com.galvovex.shandongdianli2.common.Descompress;
import com.galvovex.shandongdianli2.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * Downloads journal issue packages (zip of &lt;base&gt;.pdf and &lt;base&gt;.xml) one at a time
 * into FileUtils.DIR_DOWNLOAD/&lt;issue id&gt;/ and unpacks them there. Issues are the
 * PdfDownloadListInfo objects of DbCrudServer.isuueMap; their downloadState is
 * 1 not downloaded, 2 downloading (unpacking once all bytes are in), 3 waiting, 4 paused,
 * 5 done. A download resumes where it stopped (HTTP Range). The UI handler gets messages
 * (what: 0 begin, 1 progress, 2 waiting, 3 downloaded / unpacking, 4 unpacked, 5 paused) with
 * the issue id under "issueMagguid" in their data.
 */
public class DownloadManager {

	private static final String TAG = "DownloadManager";

	public static final int STATE_NOT_DOWNLOADED = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_WAITING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_DONE = 5;

	public static final int MSG_BEGIN = 0;
	public static final int MSG_PROGRESS = 1;
	public static final int MSG_WAITING = 2;
	public static final int MSG_DOWNLOADED = 3;
	public static final int MSG_UNZIPPED = 4;
	public static final int MSG_PAUSED = 5;

	/** Requests of handleIssueRequest(id, request, holdQueue, notifyUi). */
	public static final int REQUEST_START = 1;
	public static final int REQUEST_PAUSE = 2;

	/**
	 * Milliseconds for HttpURLConnection; a connect or read that stalls longer throws an
	 * IOException, which download() turns into a paused issue.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	/**
	 * Bytes between a stored size and a progress message; with full 8 KB reads that is every
	 * eighth read.
	 */
	private static final int PROGRESS_STEP = 64 * 1024;

	private static DownloadManager instance;

	private final Context context;
	/**
	 * Waiting issue ids in start order; restartDownlaod puts a hold-paused issue at the front.
	 */
	private final LinkedList<String> queue = new LinkedList<String>();
	private Handler uiHandler;
	/** Issue being downloaded, null when idle. */
	private String current;
	/** Set to stop the current download; it then ends as paused. */
	private volatile boolean cancelCurrent;
	/** While held no download is started (edit mode of the shelf). */
	private boolean held;
	/** The issue a hold has paused, resumed first by restartDownlaod. */
	private String pausedByHold;

	private DownloadManager(Context context) {
		// The application context is kept so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext() != null
				? context.getApplicationContext() : context;
	}

	/** The shared instance; made anew if the application changes (as DbCrudServer does). */
	public static synchronized DownloadManager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Callers may pass any activity, since only application contexts are compared; a different
		// one gives a fresh manager with an empty queue, and a running worker keeps using the old
		// instance.
		if (instance == null || instance.context != app) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/** Handler that receives the progress messages. */
	public synchronized void updateUIHandler(Handler handler) {
		this.uiHandler = handler;
	}

	/** Id of the issue being downloaded; null when none is. */
	public synchronized String getDowningIssueId() {
		return current;
	}

	/**
	 * A tap on an issue: an issue not downloaded or paused is queued (started when nothing else
	 * runs); a waiting or downloading issue is paused.
	 */
	public void handleIssueRequest(String issueId) {
		PdfDownloadListInfo info = info(issueId);
		if (info == null) {
			return;
		}
		int state = info.downloadState;
		// Done issues (5) match neither branch and are ignored; states 1 and 4 start.
		if (state == STATE_WAITING || state == STATE_DOWNLOADING) {
			handleIssueRequest(issueId, REQUEST_PAUSE, false, true);
		} else if (state != STATE_DONE) {
			handleIssueRequest(issueId, REQUEST_START, false, true);
		}
	}

	/**
	 * REQUEST_START queues the issue, REQUEST_PAUSE pauses it (stops it when it is downloading).
	 * holdQueue also stops starting further downloads until restartDownlaod (a null issueId then
	 * only holds the queue). notifyUi sends the state message to the UI handler.
	 */
	public synchronized void handleIssueRequest(String issueId, int request, boolean holdQueue,
			boolean notifyUi) {
		// The hold is set before anything else so that startNext, called below, cannot begin a
		// download in this same call.
		if (holdQueue) {
			held = true;
		}
		PdfDownloadListInfo info = info(issueId);
		if (request == REQUEST_START) {
			// info is non-null only for a non-null id, so issueId is non-null here; an issue that
			// is running or already queued is not added twice, but startNext still runs.
			if (info != null && info.downloadState != STATE_DONE && !issueId.equals(current)
					&& !queue.contains(issueId)) {
				queue.add(issueId);
				setState(info, STATE_WAITING);
				if (notifyUi) {
					send(MSG_WAITING, issueId);
				}
			}
			// This runs even when nothing was added, so a start request with a null id and no hold
			// only starts the next queued issue.
			startNext();
		} else if (request == REQUEST_PAUSE && info != null) {
			if (issueId.equals(current)) {
				if (info.getFinished()) {
					// already unpacking; that cannot be stopped
					return;
				}
				// The state is not changed here: the worker notices the flag after its next read,
				// and download() then stores paused and sends MSG_PAUSED.
				cancelCurrent = true;
				if (holdQueue) {
					// This is remembered only for a hold, so restartDownlaod can resume this issue
					// ahead of the queue.
					pausedByHold = issueId;
				}
			} else if (queue.remove(issueId)) {
				setState(info, STATE_PAUSED);
				if (notifyUi) {
					send(MSG_PAUSED, issueId);
				}
			}
		}
	}

	/** Ends a hold: the issue the hold paused is resumed first, then the queue goes on. */
	public synchronized void restartDownlaod() {
		held = false;
		// While the paused issue's worker is still ending (current equals it), nothing is requeued
		// and pausedByHold is kept. Example: a hold pauses A, restartDownlaod arrives before A's
		// thread ends, then A's finally block sees held false and pausedByHold A, calls this
		// method again, and A goes to the front.
		if (pausedByHold != null && !pausedByHold.equals(current)) {
			PdfDownloadListInfo info = info(pausedByHold);
			// Only an issue in a resumable state is requeued; not downloaded (1) and done (5) are
			// not.
			if (info != null && info.downloadState != STATE_NOT_DOWNLOADED
					&& info.downloadState != STATE_DONE && !queue.contains(pausedByHold)
					&& !pausedByHold.equals(current)) {
				queue.addFirst(pausedByHold);
				setState(info, STATE_WAITING);
				send(MSG_WAITING, pausedByHold);
			}
			pausedByHold = null;
		}
		startNext();
	}

	/** Takes an issue out of the queue (stopping it when it runs); true if it was queued or running. */
	public synchronized boolean deleteFromDownList(String issueId) {
		if (issueId == null) {
			return false;
		}
		// A running issue counts as found even though it was not in the queue; it stops after its
		// next read and is not started again unless queued anew.
		boolean found = queue.remove(issueId);
		if (issueId.equals(pausedByHold)) {
			pausedByHold = null;
		}
		if (issueId.equals(current)) {
			cancelCurrent = true;
			found = true;
		}
		return found;
	}

	/**
	 * Callers hold the instance lock; at most one worker is started, so downloads never run in
	 * parallel.
	 */
	private void startNext() {
		if (held || current != null || queue.isEmpty()) {
			return;
		}
		final String issueId = queue.removeFirst();
		current = issueId;
		// The flag is cleared for each new download so a cancel aimed at the previous one does not
		// stop this one.
		cancelCurrent = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(issueId);
				} finally {
					// This runs on every way out of download, exceptions included, so current is
					// always cleared and the queue goes on.
					synchronized (DownloadManager.this) {
						current = null;
						cancelCurrent = false;
						// A released hold with a pending pausedByHold goes through
						// restartDownlaod, which requeues that issue first and then calls
						// startNext itself.
						if (!held && pausedByHold != null) {
							restartDownlaod();
						} else {
							startNext();
						}
					}
				}
			}
		}, TAG + "-" + issueId).start();
	}

	/** Runs on the worker thread. */
	private void download(String issueId) {
		// A missing record or URL ends the worker with no message and the state unchanged.
		PdfDownloadListInfo info = info(issueId);
		if (info == null || info.dataPackageURL == null) {
			return;
		}
		File dir = new File(FileUtils.DIR_DOWNLOAD, issueId);
		String url = info.dataPackageURL;
		// The zip is named after the last URL segment, e.g. a URL ending in /files/issue12.zip
		// gives dir/issue12.zip; a URL without '/' uses the whole string.
		File zip = new File(dir, url.substring(url.lastIndexOf('/') + 1));
		setState(info, STATE_DOWNLOADING);
		send(MSG_BEGIN, issueId);

		boolean complete;
		try {
			complete = fetch(info, zip);
		} catch (IOException e) {
			Log.e(TAG, "download of " + issueId + " failed: " + e);
			complete = false;
		}
		// A failed or cancelled transfer leaves the partial zip, and a count in
		// info.downloadedFileSize that matches it, so the next start resumes with a Range request.
		if (!complete) {
			// If the record was reset to not downloaded while the transfer ran, it stays 1 instead
			// of becoming paused.
			if (info.downloadState != STATE_NOT_DOWNLOADED) {
				setState(info, STATE_PAUSED);
			}
			send(MSG_PAUSED, issueId);
			return;
		}
		send(MSG_DOWNLOADED, issueId);
		// upZipFile returning 0 is taken as success; the zip is then deleted so only the unpacked
		// files stay in the issue folder.
		if (Descompress.upZipFile(zip, dir.getAbsolutePath()) == 0) {
			zip.delete();
			setState(info, STATE_DONE);
			send(MSG_UNZIPPED, issueId);
		} else {
			Log.e(TAG, "cannot unpack " + zip);
			// A package that cannot be unpacked is thrown away entirely, with its stored count set
			// to 0, so the next start downloads from byte 0.
			FileUtils.deleteFolder(dir.getAbsolutePath());
			info.downloadedFileSize = 0;
			db().updateDownSize(issueId, 0);
			setState(info, STATE_NOT_DOWNLOADED);
			send(MSG_PAUSED, issueId);
		}
	}

	/** Downloads (or resumes) the package into zip; true when all of it is there. */
	private boolean fetch(PdfDownloadListInfo info, File zip) throws IOException {
		File dir = zip.getParentFile();
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		// The resume point is the bytes on disk, but only if they equal the count in the record:
		// e.g. a 40000-byte file with a record of 32768 restarts from 0, and the file is then
		// opened without append.
		long have = zip.isFile() ? zip.length() : 0;
		if (have != info.downloadedFileSize) {
			// the file and the record disagree: start again
			have = 0;
		}
		// A package already complete on disk, e.g. because unpacking did not happen after the last
		// transfer, goes straight to unpacking without contacting the server; this needs a known
		// size above 0.
		if (info.dataPackageSize > 0 && have == info.dataPackageSize) {
			return true;
		}
		long expectedTotal;
		HttpURLConnection conn = (HttpURLConnection) new URL(info.dataPackageURL).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (have > 0) {
			conn.setRequestProperty("Range", "bytes=" + have + "-");
		}
		try {
			int code = conn.getResponseCode();
			// A 200 means the server ignored the Range header and sends the whole package, so the
			// count restarts at 0 and the file is overwritten rather than appended to.
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			long length = conn.getContentLength();
			// The Content-Length of a 206 covers only the rest, so the total is have plus it: with
			// 1000 bytes kept and a 4000-byte reply the total is 5000. Without a length the total
			// is -1 and any end of data counts as complete.
			expectedTotal = length > 0 ? have + length : -1;
			if (expectedTotal > 0 && info.dataPackageSize <= 0) {
				info.dataPackageSize = (int) expectedTotal;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(zip, have > 0);
			try {
				byte[] buf = new byte[8 * 1024];
				long sinceReport = 0;
				int n;
				// The record's count is reset to the resume point before the loop adds each read
				// to it.
				info.downloadedFileSize = (int) have;
				while ((n = in.read(buf)) != -1) {
					// The flag is seen only after a read returns, so a stop can wait up to
					// READ_TIMEOUT; the buffer just read is neither written nor counted, so the
					// file and the count still agree.
					if (cancelCurrent) {
						out.flush();
						db().updateDownSize(info.issueMagguID, info.downloadedFileSize);
						return false;
					}
					out.write(buf, 0, n);
					info.downloadedFileSize += n;
					sinceReport += n;
					if (sinceReport >= PROGRESS_STEP) {
						sinceReport = 0;
						db().updateDownSize(info.issueMagguID, info.downloadedFileSize);
						send(MSG_PROGRESS, info.issueMagguID);
					}
				}
				out.flush();
			} finally {
				in.close();
				out.close();
			}
		} finally {
			conn.disconnect();
		}
		db().updateDownSize(info.issueMagguID, info.downloadedFileSize);
		if (expectedTotal > 0 && info.downloadedFileSize != expectedTotal) {
			// connection ended early; resume next time
			return false;
		}
		if (info.downloadedFileSize != info.dataPackageSize) {
			// the listed size was wrong; the server's end of data is what counts
			Log.w(TAG, info.issueMagguID + ": listed size " + info.dataPackageSize + ", got "
					+ info.downloadedFileSize);
			info.dataPackageSize = info.downloadedFileSize;
		}
		send(MSG_PROGRESS, info.issueMagguID);
		return true;
	}

	/**
	 * The shared object is set first, then the database, where getAllIssueData finds the state
	 * when it creates a new record.
	 */
	private void setState(PdfDownloadListInfo info, int state) {
		info.downloadState = state;
		db().updateIssueDownState(info.issueMagguID, state);
	}

	private void send(int what, String issueId) {
		Handler h;
		synchronized (this) {
			h = uiHandler;
		}
		// Messages for issues not in isuueMap are dropped, and nothing is sent before
		// updateUIHandler has been called.
		if (h == null || info(issueId) == null) {
			return;
		}
		Message msg = h.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("issueMagguid", issueId);
		msg.setData(data);
		h.sendMessage(msg);
	}

	private DbCrudServer db() {
		return DbCrudServer.getInstance(context);
	}

	private static PdfDownloadListInfo info(String issueId) {
		return issueId == null ? null : DbCrudServer.isuueMap.get(issueId);
	}
}
