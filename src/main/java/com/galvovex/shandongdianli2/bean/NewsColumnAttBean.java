/*
 * Record of three ints: a site id, an attachment-type code and a version. Each has a getter and
 * setter, starts at 0, and is not validated.
 */
package com.galvovex.shandongdianli2.bean;

public class NewsColumnAttBean {
	private int newsSiteId;
	private int newsColumnAttType;
	private int newsColumnAttVersion;

	public int getNewsSiteId() {
		return newsSiteId;
	}

	public void setNewsSiteId(int newsSiteId) {
		this.newsSiteId = newsSiteId;
	}

	public int getNewsColumnAttType() {
		return newsColumnAttType;
	}

	public void setNewsColumnAttType(int newsColumnAttType) {
		this.newsColumnAttType = newsColumnAttType;
	}

	public int getNewsColumnAttVersion() {
		return newsColumnAttVersion;
	}

	public void setNewsColumnAttVersion(int newsColumnAttVersion) {
		this.newsColumnAttVersion = newsColumnAttVersion;
	}

}
