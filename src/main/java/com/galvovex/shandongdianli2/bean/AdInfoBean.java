/*
 * Plain holder of one advert: its id, the column and bar it belongs to, and the caption, picture
 * and link that the bar shows and opens. It has no logic. position uses the same 0/1 values as
 * AdConfigBean.
 */
package com.galvovex.shandongdianli2.bean;

import java.io.Serializable;

/**
 * One advert shown in a column's ad bar (element of ReaderApplication.adDataListShow).
 */
public class AdInfoBean implements Serializable {
	/**
	 * Kept fixed so a serialized copy still reads after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private int adId; // advert id
	private int columnId; // column the advert belongs to
	private int position; // 0 top bar, 1 bottom bar
	private String title; // caption
	private String imageUrl; // picture address
	private String linkUrl; // address opened on a tap

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
