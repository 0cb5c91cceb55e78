/*
 * Names every column of the favourites table, so the provider, the CREATE TABLE in ReaderDBHelper
 * and callers building ContentValues use the same strings.
 */
package com.galvovex.shandongdianli2.provider;

import android.provider.BaseColumns;

/**
 * Column names of the favourites (收藏) table served by CollectProvider.
 */
public final class CollectColumn implements BaseColumns {
	public static final String COLLECT_TITLE = "COLLECT_TITLE"; // 新闻名称
	public static final String COLLECT_ABSTRACT = "COLLECT_ABSTRACT"; // 新闻摘要
	public static final String COLLECT_ICON = "COLLECT_ICON"; // 列表缩略图
	public static final String COLLECT_MIDDLE = "COLLECT_MIDDLE"; // 中图
	public static final String COLLECT_URL = "COLLECT_URL"; // 新闻内容地址
	/**
	 * Created as an INTEGER column, while the other COLLECT_ columns are TEXT.
	 */
	public static final String COLLECT_NEWSID = "COLLECT_NEWSID"; // 新闻ID
	public static final String COLLECT_SHARE_URL = "COLLECT_SHARE_URL"; // 分享地址
	public static final String COLLECT_ATTID = "COLLECT_ATTID"; // 父栏目ID
	public static final String COLLECT_DATATYPE = "COLLECT_DATATYPE"; // 新闻类型
	public static final String COLLECT_EXTRADATA = "COLLECT_EXTRADATA"; // 动态属性 (extproperty)
	public static final String COLLECT_ACTIVE_TIME = "COLLECT_ACTIVE_TIME"; // 活动开始时间
	/**
	 * Mixed case, unlike the other names; the table is created with this exact name.
	 */
	public static final String COLUMN_ID = "columnId"; // 栏目ID

	/** Every column of the table, _id first. */
	public static final String[] PROJECTION_COLLECT = { _ID, COLLECT_TITLE, COLLECT_ABSTRACT,
			COLLECT_ICON, COLLECT_MIDDLE, COLLECT_URL, COLLECT_NEWSID, COLLECT_SHARE_URL,
			COLLECT_ATTID, COLLECT_DATATYPE, COLLECT_EXTRADATA, COLLECT_ACTIVE_TIME, COLUMN_ID };

	/**
	 * No instances; the class only holds constants.
	 */
	private CollectColumn() {
	}
}
