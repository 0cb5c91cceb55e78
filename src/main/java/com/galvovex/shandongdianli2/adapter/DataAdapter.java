/*
 * Abstract holder declaring static accessors for a list of string maps and a total count; as
 * written, the getters return null and 0 and the setters store nothing.
 */
package com.galvovex.shandongdianli2.adapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DataAdapter {

	public DataAdapter() {
	}
	
	public static ArrayList<HashMap<String, String>> getDataList() {
		
		return null;
	}
	public static void setDataList(ArrayList<HashMap<String, String>> dataAlistList) {
		
	}
	public static int getTotalCounter() {
		
		return 0;
	}
	
	public static void setTotalCounter(int totalCount) {
		
	}
}
