/*
 * Data holder for one newspaper column: its ID, name, version, image location, count of pinned
 * articles and most recent article. Fields start at 0, an empty string or null and change through
 * setters, apart from columnID, which is public and can also be written directly.
 */
package com.galvovex.shandongdianli2.digital;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数字报的栏目
 * 
 */
public class DigitalColumn implements Parcelable {
	private static final long serialVersionUID = 1L;

	private int columnVersion = 0; // 栏目版本，默认为0
	private String columnImgUrl = "";
	private int columnTopNum = 0; // 分类栏目置顶文章数量
	private Article lastestArticle;

	public Article getLastestArticle() {
		return lastestArticle;
	}

	public void setLastestArticle(Article lastestArticle) {
		this.lastestArticle = lastestArticle;
	}

	public int getColumnTopNum() {
		return columnTopNum;
	}

	public void setColumnTopNum(int columnTopNum) {
		this.columnTopNum = columnTopNum;
	}

	public int columnID; // 栏目ID
	private String columnName; // 栏目名，例：大北京

	public int getColumnID() {
		return columnID;
	}

	public void setColumnID(int columnID) {
		this.columnID = columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getColumnVersion() {
		return columnVersion;
	}

	public void setColumnVersion(int columnVersion) {
		this.columnVersion = columnVersion;
	}

	public String getColumnImgUrl() {
		return columnImgUrl;
	}

	public void setColumnImgUrl(String columnImgUrl) {
		this.columnImgUrl = columnImgUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	@Override
	public String toString() {
		// lastestArticle is embedded through its own toString; Article does not override it, so
		// that part shows the class name and hash.
		return "DigitalColumn [columnID=" + columnID + ", columnName=" + columnName + ", columnVersion=" + columnVersion + ", columnImgUrl=" + columnImgUrl
				+ ", columnTopNum=" + columnTopNum + ", lastestArticle=" + lastestArticle + "]";
	}

}
