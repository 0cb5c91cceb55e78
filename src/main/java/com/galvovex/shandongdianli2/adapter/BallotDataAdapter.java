/*
 * Holds the ballot rows in one static list shared app-wide; notifyDataSetChanged swaps in a row's
 * new map.
 */
package com.galvovex.shandongdianli2.adapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 存放投票页面数据的Adapter
 * 
 *
 */
public class BallotDataAdapter {

	public static ArrayList<Map<String,String>> dataList = new ArrayList<Map<String,String>>();

	public static void notifyDataSetChanged(int currentId,Map<String, String> mapData) {

		if (dataList == null || dataList.size() == 0)
			return;
		
		dataList.set(currentId, mapData);
	}

}
