/*
 * Base for the DAO helpers. open() and close() bracket a reference on the single shared database,
 * and db() gives subclasses a database to query whether or not open() was called.
 */
package com.galvovex.shandongdianli2.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Common open()/close() of the DAO helpers. open() takes a reference on the shared database and
 * close() gives it back, so one helper closing never closes the connection another thread uses.
 */
public abstract class BaseDbHelper {
	protected final Context context;
	private SQLiteDatabase db;

	public BaseDbHelper(Context context) {
		this.context = context;
	}

	public synchronized void open() {
		// Repeated open() calls take only one reference, so one close() balances them.
		if (db == null) {
			db = ReaderDBHelper.getInstance(context).getWritableDatabase();
			db.acquireReference();
		}
	}

	public synchronized void close() {
		if (db != null) {
			db.releaseReference();
			db = null;
		}
	}

	/** The open database, or the shared one when a caller skipped open(). */
	protected synchronized SQLiteDatabase db() {
		if (db != null) {
			return db;
		}
		// This path takes no reference, so there is nothing to give back.
		return ReaderDBHelper.getInstance(context).getWritableDatabase();
	}
}
