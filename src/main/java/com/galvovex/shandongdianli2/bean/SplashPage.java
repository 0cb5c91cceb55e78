/*
 * Describes one splash page: id, name, type, display time as text, display order, file URL and a
 * cached file name. It is Serializable, and compareTo orders pages by displayOrder from high to
 * low. toString prints every field.
 */
package com.galvovex.shandongdianli2.bean;

import java.io.Serializable;

/**
 * 启动页
 */
public class SplashPage implements Serializable,Comparable<SplashPage> {
	/**
	 * 序列化版本
	 */
	private static final long serialVersionUID = 1L;
	private int pageId;
	private String pageName;
	private int pageType;
	/**
	 * A String; callers must parse it before using it as a duration.
	 */
	private String residenceTime;
	private int displayOrder;
	private String fileUrl;
	private String fileName;//文件名称【添加此字段做缓存判断用】

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public String getResidenceTime() {
		return residenceTime;
	}

	public void setResidenceTime(String residenceTime) {
		this.residenceTime = residenceTime;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
	
	/**
	 * Leaves the ints at 0 and the strings null until the setters run.
	 */
	public SplashPage() {
		super();
	}
	

	@Override
	public int compareTo(SplashPage another) {
		// Subtracts this page's order from the other's, so a larger displayOrder sorts first. For
		// pages with orders 1 and 3, comparing the order-1 page with the order-3 page gives 3 - 1
		// = 2, which is positive, so the order-1 page goes after the order-3 page.
		return (another.getDisplayOrder()-this.displayOrder);
	}

	@Override
	public String toString() {
		return "pageId:[ "+pageId+" ], pageName:[ "+pageName+" ], pageType:[ "+pageType+" ], residenceTime:[ "+residenceTime+" ], displayOrder:[ "+displayOrder+" ], fileUrl:[ "+fileUrl+" ] ], fileName:[ "+fileName+" ]";
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Sets every field in one call; no argument is checked.
	 */
	public SplashPage(int pageId, String pageName, int pageType,
			String residenceTime, int displayOrder, String fileUrl,
			String fileName) {
		super();
		this.pageId = pageId;
		this.pageName = pageName;
		this.pageType = pageType;
		this.residenceTime = residenceTime;
		this.displayOrder = displayOrder;
		this.fileUrl = fileUrl;
		this.fileName = fileName;
	}
}
