package com.galvovex.shandongdianli2.adapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏数据集
 */
public class CollectDataAdapter extends DataAdapter{
	
	/** 到数据ArrayList数据集的总数 */
	public static int totalCounter = 0;
	
	/** 收藏新闻数据集 */
	public static ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	
	/** 收藏ID */
	public static int collectID = 0;
	
}
