/*
 * Exposes the liked-articles table through SingleTableProvider; each row holds one article id in
 * PRISED_NEWSID next to an AUTOINCREMENT _id.
 */
package com.galvovex.shandongdianli2.provider;

import android.net.Uri;

/**
 * Articles the user has liked (赞); one row per liked article id (PRISED_NEWSID).
 */
public class PriseProvider extends SingleTableProvider {
	public static final String AUTHORITY = "com.galvovex.shandongdianli2.provider.PriseProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/prise");
	/**
	 * NOT NULL in the table, so every insert must supply it.
	 */
	public static final String PRISED_NEWSID = "PRISED_NEWSID";

	@Override
	protected String getTable() {
		return ReaderDBHelper.TABLE_PRISE;
	}

	@Override
	protected String getAuthority() {
		return AUTHORITY;
	}

	@Override
	protected String getPath() {
		return "prise";
	}
}
