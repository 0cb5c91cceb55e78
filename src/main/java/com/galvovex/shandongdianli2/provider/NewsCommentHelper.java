/*
 * Keeps a local copy of each comment the user liked, keyed by commentId, so a later lookup by id
 * tells whether the like button is already used. It stores every field of the Comment and rebuilds
 * one on select.
 */
package com.galvovex.shandongdianli2.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.shandongdianli2.bean.Comment;

/**
 * Keeps the comments the user has liked (点赞), so the like button shows as used.
 * Callers use it without open()/close(); each call uses the shared database.
 */
public class NewsCommentHelper extends BaseDbHelper {
	/**
	 * Order matters: select reads the cursor by these indexes.
	 */
	private static final String[] COLUMNS = { "commentId", "content", "userName", "commentTime",
			"great", "articleId", "articleTitle", "attr" };

	public NewsCommentHelper(Context context) {
		super(context);
	}

	/**
	 * Records the comment as liked; a comment already recorded is replaced.
	 */
	public void create(Comment comment) {
		if (comment == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("commentId", comment.getCommentId());
		values.put("content", comment.getContent());
		values.put("userName", comment.getUserName());
		values.put("commentTime", comment.getCommentTime());
		values.put("great", comment.getGreat());
		values.put("articleId", comment.getArticleId());
		values.put("articleTitle", comment.getArticleTitle());
		values.put("attr", comment.getAttr());
		// commentId is the primary key, so liking the same comment again deletes the old row and
		// inserts the new one instead of failing.
		db().insertWithOnConflict(ReaderDBHelper.TABLE_NEWS_COMMENT, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Returns the liked comment with this id, or null if the user hasn't liked it.
	 */
	public Comment select(int commentId) {
		Cursor cursor = db().query(ReaderDBHelper.TABLE_NEWS_COMMENT, COLUMNS, "commentId = ?",
				new String[] { String.valueOf(commentId) }, null, null, null);
		try {
			// Null means the comment isn't recorded, that is, not liked yet.
			if (!cursor.moveToFirst()) {
				return null;
			}
			Comment comment = new Comment();
			comment.setCommentId(cursor.getInt(0));
			comment.setContent(cursor.getString(1));
			comment.setUserName(cursor.getString(2));
			comment.setCommentTime(cursor.getString(3));
			comment.setGreat(cursor.getInt(4));
			comment.setArticleId(cursor.getString(5));
			comment.setArticleTitle(cursor.getString(6));
			comment.setAttr(cursor.getString(7));
			return comment;
		} finally {
			cursor.close();
		}
	}
}
