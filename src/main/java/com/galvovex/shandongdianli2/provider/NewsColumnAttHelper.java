/*
 * Records the version of each site's column tree, one row per (newsSiteId, newsColumnAttType)
 * pair, which is the table's composite primary key. select reads that row back into a bean, and
 * updataOrCreate writes it by update-then-insert.
 */
package com.galvovex.shandongdianli2.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.shandongdianli2.bean.NewsColumnAttBean;

/**
 * Keeps the version of each site's column tree (by parent column id, "att type").
 */
public class NewsColumnAttHelper extends BaseDbHelper {

	public NewsColumnAttHelper(Context context) {
		super(context);
	}

	/**
	 * Returns the stored record for the site and column type, or null if none is kept.
	 */
	public NewsColumnAttBean select(int newsSiteId, int newsColumnAttType) {
		Cursor cursor = db().query(ReaderDBHelper.TABLE_COLUMN_ATT,
				new String[] { "newsSiteId", "newsColumnAttType", "newsColumnAttVersion" },
				"newsSiteId = ? AND newsColumnAttType = ?",
				new String[] { String.valueOf(newsSiteId), String.valueOf(newsColumnAttType) },
				null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				// No stored row gives null, not a bean with version 0, so callers can tell a first
				// load from a stored version of 0.
				return null;
			}
			NewsColumnAttBean bean = new NewsColumnAttBean();
			bean.setNewsSiteId(cursor.getInt(0));
			bean.setNewsColumnAttType(cursor.getInt(1));
			bean.setNewsColumnAttVersion(cursor.getInt(2));
			return bean;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores version for the bean's site and column type, adding the record when needed.
	 */
	public void updataOrCreate(NewsColumnAttBean bean, int version) {
		if (bean == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("newsColumnAttVersion", version);
		// The bean supplies only the key; its own version field is ignored in favour of the
		// version argument.
		String[] args = { String.valueOf(bean.getNewsSiteId()),
				String.valueOf(bean.getNewsColumnAttType()) };
		int rows = db().update(ReaderDBHelper.TABLE_COLUMN_ATT, values,
				"newsSiteId = ? AND newsColumnAttType = ?", args);
		if (rows == 0) {
			// The key columns are written only on insert; both are NOT NULL in the table.
			values.put("newsSiteId", bean.getNewsSiteId());
			values.put("newsColumnAttType", bean.getNewsColumnAttType());
			db().insert(ReaderDBHelper.TABLE_COLUMN_ATT, null, values);
		}
	}
}
