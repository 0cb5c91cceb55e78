package com.galvovex.shandongdianli2.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A provider over one table of the app database. It answers "content://AUTHORITY/PATH" (all
 * rows) and "content://AUTHORITY/PATH/#" (the row with that _id).
 */
public abstract class SingleTableProvider extends ContentProvider {
	private static final int ROWS = 1;
	private static final int ROW_ID = 2;

	private UriMatcher matcher;

	/** Table name in ReaderDBHelper. */
	protected abstract String getTable();

	/** Authority the manifest registers for this provider. */
	protected abstract String getAuthority();

	/** Path segment of CONTENT_URI. */
	protected abstract String getPath();

	/** Order used when a query gives none. */
	protected String getDefaultSortOrder() {
		return "_id ASC";
	}

	@Override
	public boolean onCreate() {
		matcher = new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI(getAuthority(), getPath(), ROWS);
		matcher.addURI(getAuthority(), getPath() + "/#", ROW_ID);
		return true;
	}

	private SQLiteDatabase db() {
		return ReaderDBHelper.getInstance(getContext()).getWritableDatabase();
	}

	/** Adds "_id = ?" for a row URI to the caller's selection. */
	private String whereFor(Uri uri, String selection) {
		switch (matcher.match(uri)) {
		case ROWS:
			return selection;
		case ROW_ID:
			String idWhere = "_id = ?";
			return TextUtils.isEmpty(selection) ? idWhere : idWhere + " AND (" + selection + ")";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private String[] argsFor(Uri uri, String[] selectionArgs) {
		if (matcher.match(uri) != ROW_ID) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		args[0] = uri.getLastPathSegment();
		for (int i = 0; i < n; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String where = whereFor(uri, selection);
		Cursor cursor = db().query(getTable(), projection, where, argsFor(uri, selectionArgs),
				null, null, TextUtils.isEmpty(sortOrder) ? getDefaultSortOrder() : sortOrder);
		if (getContext() != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (matcher.match(uri)) {
		case ROWS:
			return "vnd.android.cursor.dir/vnd." + getAuthority() + "." + getPath();
		case ROW_ID:
			return "vnd.android.cursor.item/vnd." + getAuthority() + "." + getPath();
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (matcher.match(uri) != ROWS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		long id = db().insert(getTable(), null, values == null ? new ContentValues() : values);
		if (id < 0) {
			return null;
		}
		Uri rowUri = ContentUris.withAppendedId(uri, id);
		notifyChange(uri);
		return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db().delete(getTable(), whereFor(uri, selection), argsFor(uri, selectionArgs));
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db().update(getTable(), values, whereFor(uri, selection),
				argsFor(uri, selectionArgs));
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	private void notifyChange(Uri uri) {
		if (getContext() != null) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
}
