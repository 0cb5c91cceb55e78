/*
 * Plain holder of the settings of one ad bar: the column it belongs to, whether it is the top or
 * bottom bar, and how many seconds each advert stays. It shares columnId and position with
 * AdInfoBean.
 */
package com.galvovex.shandongdianli2.bean;

import java.io.Serializable;

/**
 * Ad bar settings of one column and position (element of ReaderApplication.adDetailsMsg).
 */
public class AdConfigBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int columnId; // column id
	private int position; // 0 top bar, 1 bottom bar
	private int switchTime; // seconds each advert stays before the next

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

	public int getSwitchTime() {
		return switchTime;
	}

	public void setSwitchTime(int switchTime) {
		this.switchTime = switchTime;
	}
}
