/*
 * Keeps one row per column id holding its name and the version of its article list, so a caller
 * can compare a fresh version with the last one stored.
 */
package com.galvovex.shandongdianli2.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.shandongdianli2.bean.Column;

/**
 * Keeps the article-list version last loaded for each column.
 */
public class ColumnHelper extends BaseDbHelper {

	public ColumnHelper(Context context) {
		super(context);
	}

	/**
	 * Returns the stored record of the column (id, name, version), or null if none is kept.
	 */
	public Column select(Column column) {
		if (column == null) {
			return null;
		}
		// Only the argument's column id is used for the lookup; its name and version are ignored.
		Cursor cursor = db().query(ReaderDBHelper.TABLE_COLUMN,
				new String[] { "columnId", "columnName", "columnVersion" }, "columnId = ?",
				new String[] { String.valueOf(column.getColumnID()) }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				// A new Column is returned, and the argument is left unchanged.
				Column stored = new Column();
				stored.setColumnID(cursor.getInt(0));
				stored.setColumnName(cursor.getString(1));
				stored.setColumnVersion(cursor.getInt(2));
				return stored;
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores iVersion as the column's version, adding the column when it is not kept yet.
	 */
	public void updateOrCreate(Column column, int iVersion) {
		if (column == null) {
			return;
		}
		ContentValues values = new ContentValues();
		// The name is written on every call, so an update also refreshes a renamed column.
		values.put("columnName", column.getColumnName());
		values.put("columnVersion", iVersion);
		String[] args = { String.valueOf(column.getColumnID()) };
		int rows = db().update(ReaderDBHelper.TABLE_COLUMN, values, "columnId = ?", args);
		// columnId is added only for the insert, since the update already matched on it.
		if (rows == 0) {
			values.put("columnId", column.getColumnID());
			db().insert(ReaderDBHelper.TABLE_COLUMN, null, values);
		}
	}
}
