/*
 * Wraps the app's SQLite database behind one lock per instance: every public method is
 * synchronized, asks ReaderDBHelper for the writable database on each call and closes its cursors
 * in finally. Journals and issues are read separately; getColumnpdfList links them by journalID,
 * and getAllIssueData turns the issue table into the shared isuueMap. The two update methods each
 * write a single column by issueMagguid and are how DownloadManager keeps state and byte count
 * stored.
 */
package com.galvovex.dpsstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvovex.shandongdianli2.bean.ColumnPdf;
import com.galvovex.shandongdianli2.bean.PdfDownloadListInfo;
import com.galvovex.shandongdianli2.provider.ReaderDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Records of the PDF journals (JournalInfo) and their issues (IssueInfo) in the app database.
 * isuueMap holds the issue records in memory, keyed by issueMagguid ("journalID@issueID"); the
 * shelf screens and the download manager share these objects.
 */
public class DbCrudServer {
	private static final String TAG = "DbCrudServer";
	/**
	 * Value of the onSale column for a journal or issue that is on sale; rows with any other value
	 * are left out by getColumnpdfList.
	 */
	private static final String ON_SALE = "on";

	/** In-memory issue records by issueMagguid; filled by getAllIssueData(). */
	public static HashMap<String, PdfDownloadListInfo> isuueMap = new HashMap<String, PdfDownloadListInfo>();

	private static DbCrudServer instance;
	private final Context appContext;

	/** The shared instance; made anew (with an empty isuueMap) if the application changes. */
	public static synchronized DbCrudServer getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// Clearing the map along with the replacement makes the next getAllIssueData build new
		// record objects.
		if (instance == null || instance.appContext != app) {
			if (instance != null) {
				isuueMap.clear();
			}
			instance = new DbCrudServer(app);
		}
		return instance;
	}

	private DbCrudServer(Context appContext) {
		this.appContext = appContext;
	}

	private SQLiteDatabase db() {
		// The helper is asked on every call, so this class keeps no database handle of its own.
		return ReaderDBHelper.getInstance(appContext).getWritableDatabase();
	}

	/**
	 * Runs every statement of the map with each of its argument rows, in the map's order, in one
	 * transaction. Returns false (and changes nothing) if any statement fails.
	 */
	public synchronized boolean doSqlTransaction(HashMap<String, ArrayList<Object[]>> sqlMap) {
		SQLiteDatabase db = db();
		// Any exception leaves setTransactionSuccessful uncalled, so endTransaction rolls
		// everything back; an empty map commits nothing and returns true.
		db.beginTransaction();
		try {
			for (Map.Entry<String, ArrayList<Object[]>> entry : sqlMap.entrySet()) {
				ArrayList<Object[]> rows = entry.getValue();
				// A null argument list skips its statement; an empty one runs it zero times.
				if (rows == null) {
					continue;
				}
				for (Object[] args : rows) {
					db.execSQL(entry.getKey(), args);
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "doSqlTransaction failed", e);
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/** Ids of all journals stored (on sale or not). */
	public synchronized ArrayList<Integer> getJournalIDList() {
		return intList("SELECT journalID FROM " + ReaderDBHelper.TABLE_JOURNAL, null);
	}

	/** Ids of all issues stored (on sale or not). */
	public synchronized ArrayList<Integer> getIssueIDList() {
		return intList("SELECT issueID FROM " + ReaderDBHelper.TABLE_ISSUE, null);
	}

	private ArrayList<Integer> intList(String sql, String[] args) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Only the first column of each row is read, as an int; the cursor is closed even when
		// reading fails.
		Cursor cursor = db().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getInt(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Journals on sale, by journalID, each with the magguids of its issues on sale in ascending
	 * issueID order.
	 */
	public synchronized ArrayList<ColumnPdf> getColumnpdfList() {
		ArrayList<ColumnPdf> list = new ArrayList<ColumnPdf>();
		// The journal cursor is read fully and closed before the per-journal issue queries run, so
		// only one cursor is open at a time.
		Cursor cursor = db().rawQuery("SELECT journalID, journalName, coverPath FROM "
				+ ReaderDBHelper.TABLE_JOURNAL + " WHERE onSale = ? ORDER BY journalID",
				new String[] { ON_SALE });
		try {
			while (cursor.moveToNext()) {
				ColumnPdf columnPdf = new ColumnPdf();
				columnPdf.journalID = cursor.getInt(0);
				columnPdf.journalName = cursor.getString(1);
				columnPdf.coverPath = cursor.getString(2);
				columnPdf.pdfList = new ArrayList<String>();
				list.add(columnPdf);
			}
		} finally {
			cursor.close();
		}
		for (ColumnPdf columnPdf : list) {
			// One query per journal; a journal on sale with no issues on sale still appears, with
			// an empty pdfList.
			Cursor issues = db().rawQuery("SELECT issueMagguid FROM " + ReaderDBHelper.TABLE_ISSUE
					+ " WHERE journalID = ? AND onSale = ? ORDER BY issueID",
					new String[] { String.valueOf(columnPdf.journalID), ON_SALE });
			try {
				while (issues.moveToNext()) {
					columnPdf.pdfList.add(issues.getString(0));
				}
			} finally {
				issues.close();
			}
		}
		return list;
	}

	/**
	 * Loads every stored issue into isuueMap. A record already in the map keeps its object (a
	 * running download may hold it) and gets the stored values.
	 */
	public synchronized void getAllIssueData() {
		Cursor cursor = db().rawQuery("SELECT issueMagguid, downloadState, downloadedFileSize,"
				+ " journalID, issueID, issueName, publishedDate, dataPackageURL, dataPackageSize,"
				+ " coverPath_Max, coverPath_Medium, coverPath_Min FROM "
				+ ReaderDBHelper.TABLE_ISSUE, null);
		try {
			while (cursor.moveToNext()) {
				String magguid = cursor.getString(0);
				PdfDownloadListInfo info = isuueMap.get(magguid);
				boolean known = info != null;
				// State and byte count come from the table only for new records. A known record
				// keeps its in-memory values, which may be ahead of the table because
				// DownloadManager stores the count only every 64 KB and on a stop.
				if (!known) {
					info = new PdfDownloadListInfo();
					info.issueMagguID = magguid;
					info.downloadState = cursor.getInt(1);
					info.downloadedFileSize = cursor.getInt(2);
				}
				// The descriptive columns are refreshed on known records too, so a changed URL or
				// size reaches a record that is already queued.
				info.journalID = cursor.getInt(3);
				info.issueID = cursor.getInt(4);
				info.issueName = cursor.getString(5);
				info.publishedDate = cursor.getString(6);
				info.dataPackageURL = cursor.getString(7);
				info.dataPackageSize = cursor.getInt(8);
				info.coverPath_Max = cursor.getString(9);
				info.coverPath_Medium = cursor.getString(10);
				info.coverPath_Min = cursor.getString(11);
				if (!known) {
					isuueMap.put(magguid, info);
				}
			}
		} finally {
			cursor.close();
		}
	}

	/** Stores the download state of an issue (1 = not downloaded). */
	public synchronized boolean updateIssueDownState(String issueMagguid, int state) {
		ContentValues values = new ContentValues();
		values.put("downloadState", state);
		// True only if a row with that magguid exists; the in-memory record is not touched here.
		return db().update(ReaderDBHelper.TABLE_ISSUE, values, "issueMagguid = ?",
				new String[] { issueMagguid }) > 0;
	}

	/** Stores how many bytes of an issue's package are downloaded. */
	public synchronized boolean updateDownSize(String issueMagguid, int size) {
		ContentValues values = new ContentValues();
		values.put("downloadedFileSize", size);
		return db().update(ReaderDBHelper.TABLE_ISSUE, values, "issueMagguid = ?",
				new String[] { issueMagguid }) > 0;
	}
}
