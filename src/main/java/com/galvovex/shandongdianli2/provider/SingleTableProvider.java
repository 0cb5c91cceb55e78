/*
 * Base for providers that each expose one table of the app database through a single collection
 * URI. Subclasses supply the table, authority and path, and onCreate turns authority and path into
 * the one URI pattern that every operation checks first. Queries, inserts, updates and deletes all
 * go to the writable database from the ReaderDBHelper singleton. Writes that change rows notify
 * the collection URI, and query cursors watch that same URI, so open cursors learn of later
 * changes.
 */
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
 * A provider over one table of the app database. It answers "content://AUTHORITY/PATH"; the
 * caller's selection picks the rows.
 */
public abstract class SingleTableProvider extends ContentProvider {
	/**
	 * Match code for the only registered pattern; any other URI matches NO_MATCH (-1), which check
	 * rejects.
	 */
	private static final int ROWS = 1;

	/**
	 * Set in onCreate, which the platform calls before any other operation, so check can rely on
	 * it.
	 */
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
		// getAuthority and getPath are read only here, so later changes to what they return do not
		// alter which URI is accepted.
		matcher = new UriMatcher(UriMatcher.NO_MATCH);
		matcher.addURI(getAuthority(), getPath(), ROWS);
		return true;
	}

	/**
	 * Fetched on every call rather than cached; queries also use the writable database.
	 */
	private SQLiteDatabase db() {
		return ReaderDBHelper.getInstance(getContext()).getWritableDatabase();
	}

	/**
	 * Called first by every operation. Only the exact collection URI passes, because the pattern
	 * has no "/#" part: a row URI such as the one insert returns ("…/PATH/5") is rejected with
	 * IllegalArgumentException.
	 */
	private void check(Uri uri) {
		if (matcher.match(uri) != ROWS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		check(uri);
		// A null or empty sortOrder falls back to getDefaultSortOrder, "_id ASC" unless a subclass
		// overrides it.
		Cursor cursor = db().query(getTable(), projection, selection, selectionArgs,
				null, null, TextUtils.isEmpty(sortOrder) ? getDefaultSortOrder() : sortOrder);
		// Registering the collection URI means the notifyChange calls in insert, update and delete
		// reach this cursor's observers.
		if (getContext() != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		check(uri);
		return "vnd.android.cursor.dir/vnd." + getAuthority() + "." + getPath();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		check(uri);
		// A null values argument is replaced with an empty ContentValues before the insert is
		// attempted.
		long id = db().insert(getTable(), null, values == null ? new ContentValues() : values);
		// SQLiteDatabase.insert reports failure as -1, so the caller gets null and no observer is
		// notified.
		if (id < 0) {
			return null;
		}
		Uri rowUri = ContentUris.withAppendedId(uri, id);
		// Observers are notified on the collection URI, not on rowUri, which is the URI that query
		// cursors registered.
		notifyChange(uri);
		return rowUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		check(uri);
		int count = db().delete(getTable(), selection, selectionArgs);
		// Observers are notified only when at least one row was removed.
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		check(uri);
		int count = db().update(getTable(), values, selection, selectionArgs);
		// Same rule as delete: a zero count sends no notification.
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	private void notifyChange(Uri uri) {
		// getContext can be null before the provider is attached, so notifying is skipped then.
		if (getContext() != null) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
}
