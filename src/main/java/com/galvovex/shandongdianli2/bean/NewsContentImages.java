/*
 * Carries one picture of an article as four independent strings set after construction; no field
 * is checked or defaulted, so each reads as null until set.
 */
package com.galvovex.shandongdianli2.bean;

import java.io.Serializable;

/**
 * One picture of an article's picture set (ref, title, imageUrl, fileAbstract).
 */
public class NewsContentImages implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text exactly as given, so code that orders pictures by it must parse it to a number
	 * first.
	 */
	private String imageIndex;
	private String imageTitle;
	private String imageUrl;
	private String imageAbstract;

	public String getImageIndex() {
		return imageIndex;
	}

	public void setImageIndex(String imageIndex) {
		this.imageIndex = imageIndex;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageAbstract() {
		return imageAbstract;
	}

	public void setImageAbstract(String imageAbstract) {
		this.imageAbstract = imageAbstract;
	}
}
