/*
 * Plain holder of one comment as Gson reads it: the comment's id, text, author, time and like
 * count, plus the id, title and type of its article. A missing key leaves a number at 0 and text
 * at null. In NetFriendReplyAdapter, commentId becomes the row id, and a null userName or
 * commentTime shows as the anonymous label or as blank.
 */
package com.galvovex.shandongdianli2.bean;

import java.io.Serializable;

/**
 * One comment of an article. Field names follow the keys of the comment JSON
 * (getComments / getMyComments), so Gson can fill it directly.
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	private int commentId;
	private String content;
	private String userName;
	/**
	 * Raw time string from the server; NetFriendReplyAdapter turns it into a relative time.
	 */
	private String commentTime;
	private int great; // 赞的数量
	private String articleId;
	private String articleTitle;
	private String attr; // article type of the commented article

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public int getGreat() {
		return great;
	}

	public void setGreat(int great) {
		this.great = great;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}
}
