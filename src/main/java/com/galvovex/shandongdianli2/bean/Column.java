/*
 * Data of one news column: id and name, icons, the count of articles pinned to the top, a version,
 * web-column type and value, a city code and a cached article list. String fields start empty and
 * numbers at 0. A Column built through its default constructor, including by Gson from JSON that
 * lacks those keys, therefore has no null text apart from columnName. articals stays null until it
 * is set.
 */
package com.galvovex.shandongdianli2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A news column (channel). Serializable because it travels in Bundles; also stored as JSON
 * through GsonUtils, so the field names are part of the saved format.
 */
public class Column implements Serializable {
	private static final long serialVersionUID = 1L;

	private int columnID; // 栏目ID
	private String columnName; // 栏目名
	private String columnImgUrl = ""; // 小图标地址
	private String highColumnImgUrl = ""; // 高清小图标地址
	private int columnTopNum = 0; // 置顶文章数量
	private int columnVersion = 0; // 栏目版本，默认为0
	/**
	 * columnType and columnValue have only setters, but as plain fields they are still written out
	 * by Gson and by Java serialization.
	 */
	private String columnType = ""; // webColumn.plist ColumnType
	private String columnValue = ""; // webColumn.plist ColumnValue
	private String cityCode = ""; // weather city code of a local column
	/**
	 * Set only, with no getter here, yet still saved along with the rest of the fields.
	 */
	private boolean clicked = false; // selected in the side menu
	/**
	 * Travels with the column into Bundles and into the saved JSON, so a long list makes both
	 * larger.
	 */
	private ArrayList<HashMap<String, String>> articals; // cached article list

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

	public String getColumnImgUrl() {
		return columnImgUrl;
	}

	public void setColumnImgUrl(String columnImgUrl) {
		this.columnImgUrl = columnImgUrl;
	}

	public String getHighColumnImgUrl() {
		return highColumnImgUrl;
	}

	public void setHighColumnImgUrl(String highColumnImgUrl) {
		this.highColumnImgUrl = highColumnImgUrl;
	}

	public int getColumnTopNum() {
		return columnTopNum;
	}

	public void setColumnTopNum(int columnTopNum) {
		this.columnTopNum = columnTopNum;
	}

	public int getColumnVersion() {
		return columnVersion;
	}

	public void setColumnVersion(int columnVersion) {
		this.columnVersion = columnVersion;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	public ArrayList<HashMap<String, String>> getArticals() {
		return articals;
	}

	public void setArticals(ArrayList<HashMap<String, String>> articals) {
		this.articals = articals;
	}
}
