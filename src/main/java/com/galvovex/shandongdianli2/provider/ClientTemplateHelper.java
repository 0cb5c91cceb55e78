/*
 * Stores one template version per (siteId, appId) pair, reads it back as a long, and writes it by
 * update-then-insert.
 */
package com.galvovex.shandongdianli2.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Keeps the version of the downloaded article template per site and app.
 */
public class ClientTemplateHelper extends BaseDbHelper {

	public ClientTemplateHelper(Context context) {
		super(context);
	}

	/**
	 * Returns the stored template version, 0 when none is kept.
	 */
	public long select(int siteId, int appId) {
		Cursor cursor = db().query(ReaderDBHelper.TABLE_CLIENT_TEMPLATE,
				new String[] { "version" }, "siteId = ? AND appId = ?",
				new String[] { String.valueOf(siteId), String.valueOf(appId) }, null, null, null);
		try {
			// Example: no row for site 3, app 5 gives 0, the same as a stored version of 0.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public void updataOrCreate(int siteId, int appId, long version) {
		ContentValues values = new ContentValues();
		values.put("version", version);
		String[] args = { String.valueOf(siteId), String.valueOf(appId) };
		int rows = db().update(ReaderDBHelper.TABLE_CLIENT_TEMPLATE, values,
				"siteId = ? AND appId = ?", args);
		// No row matched the composite key, so the key columns are added and a row is inserted; on
		// an update they already match and are not written.
		if (rows == 0) {
			values.put("siteId", siteId);
			values.put("appId", appId);
			db().insert(ReaderDBHelper.TABLE_CLIENT_TEMPLATE, null, values);
		}
	}
}
