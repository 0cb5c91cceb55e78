/*
 * Holds one user-submitted report: a creation time, the reporter's name and contact details, a
 * theme, the text, and a list of image entries in which each entry is a string-keyed map. Values
 * pass through the getters and setters unchanged and are not checked.
 */
package com.galvovex.shandongdianli2.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscloseInfo {
	/**
	 * Stored as a plain long; this class fixes no unit or epoch for it.
	 */
	private long createTime;// 入库时长
	private String DiscloseUserName;// 爆料人称谓
	private String DiscloseContact;// 联系方式
	private String DiscloseTheme;// 爆料主题
	private String DiscloseContent;// 爆料内容
	/**
	 * Starts as an empty list, so the getter returns a list even before any setter call. The
	 * getter hands back this same list object, so a caller that adds to it changes this bean. The
	 * setter replaces it with the caller's list, which may be null.
	 */
	private ArrayList<HashMap<String, Object>> DiscloseImagePaths = new ArrayList<HashMap<String, Object>>();// 爆料图片路径集合
	
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDiscloseUserName() {
		return DiscloseUserName;
	}

	public void setDiscloseUserName(String discloseUserName) {
		DiscloseUserName = discloseUserName;
	}

	public String getDiscloseContact() {
		return DiscloseContact;
	}

	public void setDiscloseContact(String discloseContact) {
		DiscloseContact = discloseContact;
	}

	public String getDiscloseTheme() {
		return DiscloseTheme;
	}

	public void setDiscloseTheme(String discloseTheme) {
		DiscloseTheme = discloseTheme;
	}

	public String getDiscloseContent() {
		return DiscloseContent;
	}

	public void setDiscloseContent(String discloseContent) {
		DiscloseContent = discloseContent;
	}

	public ArrayList<HashMap<String, Object>> getDiscloseImagePaths() {
		return DiscloseImagePaths;
	}

	public void setDiscloseImagePaths(
			ArrayList<HashMap<String, Object>> discloseImagePaths) {
		DiscloseImagePaths = discloseImagePaths;
	}
}
