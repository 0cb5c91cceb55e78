/*
 * Stores one row per article id with its metadata, read flag and content version. select rebuilds
 * a NewsBean from that row, and updataOrCreate merges a bean into it, writing only the fields the
 * bean has set.
 */
package com.galvovex.shandongdianli2.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.shandongdianli2.bean.NewsBean;

/**
 * Keeps the content version of each article read, so an unchanged article isn't fetched again.
 */
public class NewsHelper extends BaseDbHelper {
	/**
	 * select reads the cursor by position, so this order must match the getters used there.
	 */
	private static final String[] COLUMNS = { "news_id", "news_column_id", "news_title",
			"news_abstract", "news_url", "news_samllpic_path", "news_bigpic_path", "news_pub_time",
			"news_comment_content", "news_is_read", "news_version" };

	public NewsHelper(Context context) {
		super(context);
	}

	/**
	 * Returns the stored article record, or null if the article is not kept.
	 */
	public NewsBean select(int newsId) {
		Cursor cursor = db().query(ReaderDBHelper.TABLE_NEWS, COLUMNS, "news_id = ?",
				new String[] { String.valueOf(newsId) }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			NewsBean bean = new NewsBean();
			bean.setNews_id(cursor.getInt(0));
			bean.setNews_column_id(cursor.getInt(1));
			bean.setNews_title(cursor.getString(2));
			bean.setNews_abstract(cursor.getString(3));
			bean.setNews_url(cursor.getString(4));
			bean.setNews_samllpic_path(cursor.getString(5));
			bean.setNews_bigpic_path(cursor.getString(6));
			bean.setNews_pub_time(cursor.getString(7));
			bean.setNews_comment_content(cursor.getString(8));
			bean.setNews_is_read(cursor.getInt(9));
			bean.setNews_version(cursor.getInt(10));
			return bean;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores the article with newsVersion as its version; fields the bean leaves null keep their
	 * stored values.
	 */
	public void updataOrCreate(NewsBean bean, int newsVersion) {
		if (bean == null) {
			return;
		}
		ContentValues values = new ContentValues();
		// Example on update: a bean with only a title changes the title and version and leaves
		// every other stored value alone.
		putIfSet(values, "news_title", bean.getNews_title());
		putIfSet(values, "news_abstract", bean.getNews_abstract());
		putIfSet(values, "news_url", bean.getNews_url());
		putIfSet(values, "news_samllpic_path", bean.getNews_samllpic_path());
		putIfSet(values, "news_bigpic_path", bean.getNews_bigpic_path());
		putIfSet(values, "news_pub_time", bean.getNews_pub_time());
		putIfSet(values, "news_comment_content", bean.getNews_comment_content());
		// Zero counts as unset for the two int fields, so this method never writes 0 to them; once
		// set, the read flag stays set here.
		if (bean.getNews_column_id() != 0) {
			values.put("news_column_id", bean.getNews_column_id());
		}
		if (bean.getNews_is_read() != 0) {
			values.put("news_is_read", bean.getNews_is_read());
		}
		// The version is always written, even when every other field is unset.
		values.put("news_version", newsVersion);
		String[] args = { String.valueOf(bean.getNews_id()) };
		int rows = db().update(ReaderDBHelper.TABLE_NEWS, values, "news_id = ?", args);
		// Example: a bean with only id 42 and a title inserts the id, title and version; the other
		// text columns and news_column_id stay NULL, and news_is_read takes its DEFAULT 0.
		if (rows == 0) {
			values.put("news_id", bean.getNews_id());
			db().insert(ReaderDBHelper.TABLE_NEWS, null, values);
		}
	}

	private static void putIfSet(ContentValues values, String key, String value) {
		if (value != null) {
			values.put(key, value);
		}
	}
}
