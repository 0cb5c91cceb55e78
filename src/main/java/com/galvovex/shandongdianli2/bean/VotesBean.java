/*
 * Holds one vote. It has flags for current versus past, multi versus single choice, finished, and
 * whether more options exist. It also has text fields for the title, description, image, begin and
 * end times, and the article and share URLs, plus a participant count, an untyped option pool, and
 * the linked article's id, title and column name. It has accessors only.
 */
package com.galvovex.shandongdianli2.bean;

public class VotesBean {
	/**
	 * Boolean fields named isX get accessors isX() and setX(), e.g. isPast() and setPast().
	 * JavaBeans introspection therefore sees the properties as "past", "voteFinish" and "hasMore",
	 * not "isPast" and so on.
	 */
	private boolean isPast;//false：当前 true：历史
	private boolean voteIsMulti;//true多选 false单选
	/**
	 * Set separately from the begin and end times; nothing here derives it from them.
	 */
	private boolean isVoteFinish;//投票本身是否已经结束否
	/**
	 * The only flag given an explicit initial value; the other booleans also start false by
	 * default.
	 */
	private boolean isHasMore = false;//更多选项提示信息
	
	private int voteId;
	private String voteTitle;
	private String voteDescripttion;//投票描述
	private String voteImageUrl; //投票配图路径
	/**
	 * Begin and end times are plain strings and are neither parsed nor compared in this class.
	 */
	private String voteBeginTime;
	private String voteEndTime;
	/**
	 * The article URL and the share URL are kept apart, so one can change without the other.
	 */
	private String articleUrl;
	private String shareUrl;
	
	/**
	 * Not recomputed from voteOptions; it holds whatever value was last set.
	 */
	private int voteCount;//投票的人数
	/**
	 * Declared Object so any option structure can be stored. Callers must cast it back to the type
	 * they stored, and a mismatched cast throws ClassCastException in the caller.
	 */
	private Object voteOptions;//票池
	/**
	 * Together with articleTitle and articleColumnName, this identifies the article the vote
	 * belongs to; no link to articleUrl is enforced.
	 */
	private int articleId;
	private String articleTitle;
	private String articleColumnName;
	
	public String getArticleUrl() {
		return articleUrl;
	}
	
	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public boolean isPast() {
		return isPast;
	}

	public void setPast(boolean isPast) {
		this.isPast = isPast;
	}

	public boolean isHasMore() {
		return isHasMore;
	}

	public void setHasMore(boolean isHasMore) {
		this.isHasMore = isHasMore;
	}

	public int getVoteId() {
		return voteId;
	}

	public void setVoteId(int voteId) {
		this.voteId = voteId;
	}

	public String getVoteTitle() {
		return voteTitle;
	}

	public void setVoteTitle(String voteTitle) {
		this.voteTitle = voteTitle;
	}

	public String getVoteDescripttion() {
		return voteDescripttion;
	}

	public void setVoteDescripttion(String voteDescripttion) {
		this.voteDescripttion = voteDescripttion;
	}

	public String getVoteImageUrl() {
		return voteImageUrl;
	}

	public void setVoteImageUrl(String voteImageUrl) {
		this.voteImageUrl = voteImageUrl;
	}

	public String getVoteBeginTime() {
		return voteBeginTime;
	}

	public void setVoteBeginTime(String voteBeginTime) {
		this.voteBeginTime = voteBeginTime;
	}

	public String getVoteEndTime() {
		return voteEndTime;
	}

	public void setVoteEndTime(String voteEndTime) {
		this.voteEndTime = voteEndTime;
	}

	public boolean isVoteIsMulti() {
		return voteIsMulti;
	}

	public void setVoteIsMulti(boolean voteIsMulti) {
		this.voteIsMulti = voteIsMulti;
	}

	public int getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}

	public Object getVoteOptions() {
		return voteOptions;
	}

	public void setVoteOptions(Object voteOptions) {
		this.voteOptions = voteOptions;
	}

	public boolean isVoteFinish() {
		return isVoteFinish;
	}

	public void setVoteFinish(boolean isVoteFinish) {
		this.isVoteFinish = isVoteFinish;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleColumnName() {
		return articleColumnName;
	}

	public void setArticleColumnName(String articleColumnName) {
		this.articleColumnName = articleColumnName;
	}

}
