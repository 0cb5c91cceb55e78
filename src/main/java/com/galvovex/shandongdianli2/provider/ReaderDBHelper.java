/*
 * Creates and owns the app's single SQLite file. getInstance hands every caller one helper bound
 * to the application context, onCreate builds all tables at first open, and onUpgrade rebuilds
 * them. The DAO helpers match rows by the primary keys declared here, and the providers name their
 * tables through the TABLE_ constants. Renaming a table or key column here therefore needs the
 * same change in those classes.
 */
package com.galvovex.shandongdianli2.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database. All DAO helpers, the content providers and
 * com.galvovex.dpsstore.DbCrudServer share this single instance (and so one connection).
 */
public class ReaderDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "founderreader.db";
	/**
	 * Raising this runs onUpgrade, which drops and recreates every table, so all stored
	 * favourites, likes and issue records are lost.
	 */
	private static final int DB_VERSION = 1;

	public static final String TABLE_COLUMN = "column_info";
	public static final String TABLE_NEWS = "news_info";
	public static final String TABLE_COLUMN_ATT = "news_column_att";
	public static final String TABLE_NEWS_COMMENT = "news_comment";
	public static final String TABLE_CLIENT_TEMPLATE = "client_template";
	public static final String TABLE_COLLECT = "collect";
	public static final String TABLE_PRISE = "prise";
	public static final String TABLE_AUTO_COMPLETE = "auto_complete_text";
	public static final String TABLE_JOURNAL = "JournalInfo";
	public static final String TABLE_ISSUE = "IssueInfo";

	private static ReaderDBHelper instance;
	/**
	 * The context this instance was built with, compared on each getInstance call.
	 */
	private final Context appContext;

	/** The shared helper; made anew only if the application object changes (as between tests). */
	public static synchronized ReaderDBHelper getInstance(Context context) {
		// The application context keeps the helper from holding on to an Activity; a context with
		// no application context is used as it is.
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// Example: the same application object returns the cached helper, while a different one
		// replaces it.
		if (instance == null || instance.appContext != app) {
			instance = new ReaderDBHelper(app);
		}
		return instance;
	}

	private ReaderDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		appContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// columnId as the primary key lets ColumnHelper's update-then-insert keep one row per
		// column.
		db.execSQL("CREATE TABLE " + TABLE_COLUMN + " (columnId INTEGER PRIMARY KEY,"
				+ " columnName TEXT, columnVersion INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE " + TABLE_NEWS + " (news_id INTEGER PRIMARY KEY,"
				+ " news_column_id INTEGER, news_title TEXT, news_abstract TEXT, news_url TEXT,"
				+ " news_samllpic_path TEXT, news_bigpic_path TEXT, news_pub_time TEXT,"
				+ " news_comment_content TEXT, news_is_read INTEGER NOT NULL DEFAULT 0,"
				+ " news_version INTEGER NOT NULL DEFAULT 0)");
		// A composite key that matches NewsColumnAttHelper's where clause on both columns.
		db.execSQL("CREATE TABLE " + TABLE_COLUMN_ATT + " (newsSiteId INTEGER NOT NULL,"
				+ " newsColumnAttType INTEGER NOT NULL, newsColumnAttVersion INTEGER NOT NULL DEFAULT 0,"
				+ " PRIMARY KEY (newsSiteId, newsColumnAttType))");
		// The commentId key is what CONFLICT_REPLACE in NewsCommentHelper replaces on.
		db.execSQL("CREATE TABLE " + TABLE_NEWS_COMMENT + " (commentId INTEGER PRIMARY KEY,"
				+ " content TEXT, userName TEXT, commentTime TEXT, great INTEGER NOT NULL DEFAULT 0,"
				+ " articleId TEXT, articleTitle TEXT, attr TEXT)");
		// A composite key that matches the siteId and appId where clause in ClientTemplateHelper.
		db.execSQL("CREATE TABLE " + TABLE_CLIENT_TEMPLATE + " (siteId INTEGER NOT NULL,"
				+ " appId INTEGER NOT NULL, version INTEGER NOT NULL DEFAULT 0,"
				+ " PRIMARY KEY (siteId, appId))");
		// Column names come from CollectColumn, so callers of the provider and this schema agree;
		// the AUTOINCREMENT _id gives CollectProvider its newest-first order.
		db.execSQL("CREATE TABLE " + TABLE_COLLECT + " (" + CollectColumn._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + CollectColumn.COLLECT_TITLE + " TEXT, "
				+ CollectColumn.COLLECT_ABSTRACT + " TEXT, " + CollectColumn.COLLECT_ICON + " TEXT, "
				+ CollectColumn.COLLECT_MIDDLE + " TEXT, " + CollectColumn.COLLECT_URL + " TEXT, "
				+ CollectColumn.COLLECT_NEWSID + " INTEGER, " + CollectColumn.COLLECT_SHARE_URL + " TEXT, "
				+ CollectColumn.COLLECT_ATTID + " TEXT, " + CollectColumn.COLLECT_DATATYPE + " TEXT, "
				+ CollectColumn.COLLECT_EXTRADATA + " TEXT, " + CollectColumn.COLLECT_ACTIVE_TIME + " TEXT, "
				+ CollectColumn.COLUMN_ID + " TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_PRISE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " " + PriseProvider.PRISED_NEWSID + " INTEGER NOT NULL)");
		db.execSQL("CREATE TABLE " + TABLE_AUTO_COMPLETE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " " + AutoCompleteTextProvider.AUTO_COMPLETE_TYPE + " INTEGER NOT NULL DEFAULT 0,"
				+ " " + AutoCompleteTextProvider.AUTO_COMPLETE_TEXT + " TEXT)");
		// Column order of these two tables is fixed: ReaderHelper inserts with "values(?,...)".
		db.execSQL("CREATE TABLE " + TABLE_JOURNAL + " (journalID INTEGER PRIMARY KEY,"
				+ " journalName TEXT, coverPath TEXT, onSale TEXT)");
		// Rows are keyed by the issue's magguid text; downloadState starts at 1 and
		// downloadedFileSize at 0 when an insert leaves them out.
		db.execSQL("CREATE TABLE " + TABLE_ISSUE + " (issueMagguid TEXT PRIMARY KEY,"
				+ " downloadState INTEGER NOT NULL DEFAULT 1, downloadedFileSize INTEGER NOT NULL DEFAULT 0,"
				+ " onSale TEXT, journalID INTEGER, issueID INTEGER, issueName TEXT, publishedDate TEXT,"
				+ " dataPackageURL TEXT, dataPackageSize INTEGER, coverPath_Max TEXT,"
				+ " coverPath_Medium TEXT, coverPath_Min TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Must list every table that onCreate makes; a table left out would survive, and its
		// CREATE TABLE would then fail because it already exists.
		String[] tables = { TABLE_COLUMN, TABLE_NEWS, TABLE_COLUMN_ATT, TABLE_NEWS_COMMENT,
				TABLE_CLIENT_TEMPLATE, TABLE_COLLECT, TABLE_PRISE, TABLE_AUTO_COMPLETE,
				TABLE_JOURNAL, TABLE_ISSUE };
		for (String table : tables) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}
}
