/*
 * Plain data holder for one article, carrying its ID, title, summary, publication time, image,
 * video, body and share locations, version, type, publish state and column. Instances are filled
 * either through the eleven-argument constructor or field by field through the setters, and
 * nothing is checked on assignment.
 */
package com.galvovex.shandongdianli2.digital;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章实体类 , 包含属性fileId , title , abstract , publishtime , 图片、视频、正文及分享地址 ,
 * version , articleType
 */
public class Article implements Parcelable {
	private static final long serialVersionUID = -1315409203461217356L;
	public static final String TAG_NAME = "Article";
	private int fileId;
	private String title; // 文章标题
	private String attAbstract; // 文章简介
	private String publishtime; // 文章创建时间
	private String imageUrl;// 图片文件在服务器上的位置
	private String phoneImageUrl;// 设备展示图片路径
	/**
	 * Neither this field nor columnId is set by the full constructor; only their setters assign
	 * them.
	 */
	private String publishState;
	private int columnId;
	private String videoUrl; // 视频文件在服务器上的位置

	private String contentUrl; // 文章正文文件路径
	private String shareUrl; // 分享文件路径
	private String version; // 版本号
	private int articleType;// 文章类型

	/**
	 * Leaves every field at its Java default, null for strings and 0 for ints, until setters run.
	 */
	public Article() {

	}

	/**
	 * Argument order matters: most parameters are Strings, so swapping two still compiles. Eleven
	 * fields are assigned; publishState and columnId keep null and 0.
	 */
	public Article(int fileId, String title, String attAbstract, String publishtime, String imageUrl, String phoneImageUrl, String videoUrl,
			String contentUrl, String shareUrl, String version, int articleType) {
		super();
		this.fileId = fileId;
		this.title = title;
		this.attAbstract = attAbstract;
		this.publishtime = publishtime;
		this.imageUrl = imageUrl;
		this.phoneImageUrl = phoneImageUrl;
		this.videoUrl = videoUrl;
		this.contentUrl = contentUrl;
		this.shareUrl = shareUrl;
		this.version = version;
		this.articleType = articleType;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAttAbstract() {
		return attAbstract;
	}

	public void setAttAbstract(String attAbstract) {
		this.attAbstract = attAbstract;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}


	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPhoneImageUrl() {
		return phoneImageUrl;
	}

	public void setPhoneImageUrl(String phoneImageUrl) {
		this.phoneImageUrl = phoneImageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getArticleType() {
		return articleType;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor that would need the
		// CONTENTS_FILE_DESCRIPTOR flag.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}


	/**
	 * Stored as a free-form string; no set of allowed values is enforced here.
	 */
	public String getPublishState() {
		return publishState;
	}

	public void setPublishState(String publishState) {
		this.publishState = publishState;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

}
