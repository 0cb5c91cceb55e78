/*
 * Exposes the favourites table through SingleTableProvider under its own authority and path.
 */
package com.galvovex.shandongdianli2.provider;

import android.net.Uri;

/**
 * The user's favourite articles (收藏); columns in CollectColumn. Newest first by default.
 */
public class CollectProvider extends SingleTableProvider {
	public static final String AUTHORITY = "com.galvovex.shandongdianli2.provider.CollectProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/collect");

	@Override
	protected String getTable() {
		return ReaderDBHelper.TABLE_COLLECT;
	}

	@Override
	protected String getAuthority() {
		return AUTHORITY;
	}

	@Override
	protected String getPath() {
		return "collect";
	}

	@Override
	protected String getDefaultSortOrder() {
		// _id is AUTOINCREMENT, so later favourites have larger ids and come first.
		return CollectColumn._ID + " DESC";
	}
}
