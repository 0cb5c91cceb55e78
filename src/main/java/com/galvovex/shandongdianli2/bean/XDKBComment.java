/*
 * One page of comments: the total count, whether further pages exist, and the list for this page,
 * each stored as set without checks.
 */
package com.galvovex.shandongdianli2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of comments as the comment server sends it ({"totalCount", "hasMore", "comments"}),
 * read with JsonUtils.fromJson(json, XDKBComment.class).
 */
public class XDKBComment implements Serializable {
	private static final long serialVersionUID = 1L;

	private int totalCount;
	private boolean hasMore;
	/**
	 * Null until setComments runs, so callers must check it before iterating over the page.
	 */
	private ArrayList<Comment> comments;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}
}
