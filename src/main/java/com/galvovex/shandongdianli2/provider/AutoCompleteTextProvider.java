/*
 * Declares the auto-complete text table as a content provider, giving SingleTableProvider the
 * table, authority and path it serves.
 */
package com.galvovex.shandongdianli2.provider;

import android.net.Uri;

/**
 * Texts the user typed before, offered again as auto-completion (type 0: feedback e-mail).
 */
public class AutoCompleteTextProvider extends SingleTableProvider {
	public static final String AUTHORITY = "com.galvovex.shandongdianli2.provider.AutoCompleteTextProvider";
	/**
	 * Its path segment is the same string that getPath() returns.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/autocomplete");
	/**
	 * Column names of the table ReaderDBHelper creates; the type defaults to 0 there.
	 */
	public static final String AUTO_COMPLETE_TYPE = "AUTO_COMPLETE_TYPE";
	public static final String AUTO_COMPLETE_TEXT = "AUTO_COMPLETE_TEXT";

	@Override
	protected String getTable() {
		return ReaderDBHelper.TABLE_AUTO_COMPLETE;
	}

	@Override
	protected String getAuthority() {
		return AUTHORITY;
	}

	@Override
	protected String getPath() {
		return "autocomplete";
	}
}
