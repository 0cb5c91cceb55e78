/*
 * Plain record for one news item: ids for the item and its column, a title, an abstract, a URL,
 * small and large picture paths, the publish time as text, comment content, a read flag and a
 * version. Each field has one getter and one setter, and values are stored as given.
 */
package com.galvovex.shandongdianli2.bean;

public class NewsBean {

	private int news_id;
	private int news_column_id;
	private String news_title;
	private String news_abstract;
	private String news_url;
	private String news_samllpic_path;
	private String news_bigpic_path;
	/**
	 * Kept as text; nothing here parses it, so any ordering or date arithmetic is up to callers.
	 */
	private String news_pub_time;
	private String news_comment_content;
	/**
	 * An int rather than a boolean, and no range is enforced here, so the meaning of each value is
	 * set by callers.
	 */
	private int news_is_read;
	/**
	 * Starts at 0 until setNews_version is called.
	 */
	private int news_version = 0;

	public int getNews_id() {
		return news_id;
	}

	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}

	public int getNews_column_id() {
		return news_column_id;
	}

	public void setNews_column_id(int news_column_id) {
		this.news_column_id = news_column_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getNews_abstract() {
		return news_abstract;
	}

	public void setNews_abstract(String news_abstract) {
		this.news_abstract = news_abstract;
	}

	public String getNews_url() {
		return news_url;
	}

	public void setNews_url(String news_url) {
		this.news_url = news_url;
	}

	public String getNews_samllpic_path() {
		return news_samllpic_path;
	}

	public void setNews_samllpic_path(String news_samllpic_path) {
		this.news_samllpic_path = news_samllpic_path;
	}

	public String getNews_bigpic_path() {
		return news_bigpic_path;
	}

	public void setNews_bigpic_path(String news_bigpic_path) {
		this.news_bigpic_path = news_bigpic_path;
	}

	public String getNews_pub_time() {
		return news_pub_time;
	}

	public void setNews_pub_time(String news_pub_time) {
		this.news_pub_time = news_pub_time;
	}

	public String getNews_comment_content() {
		return news_comment_content;
	}

	public void setNews_comment_content(String news_comment_content) {
		this.news_comment_content = news_comment_content;
	}

	public int getNews_is_read() {
		return news_is_read;
	}

	public void setNews_is_read(int news_is_read) {
		this.news_is_read = news_is_read;
	}

	public int getNews_version() {
		return news_version;
	}

	public void setNews_version(int news_version) {
		this.news_version = news_version;
	}

}
