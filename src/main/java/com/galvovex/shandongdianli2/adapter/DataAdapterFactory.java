/*
 * Static helpers that keep per-ID lists of string maps and a current counter on the
 * ReaderApplication instance. This makes the data outlive any single Activity and makes it visible
 * to every Activity of the app. Lists are keyed by the ID converted to a string, so setDataList
 * with attID 7 and getDataList with cacheId 7 both use the key "7".
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;

import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.common.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DataAdapterFactory {

	public DataAdapterFactory() {
	}
	
	public static void setDataList(Activity instance, ArrayList<HashMap<String, String>> dataAdapter, int attID ){
		ReaderApplication readApp = (ReaderApplication)instance.getApplication();
		
		// Putting a list under an existing key replaces the earlier list for that ID.
		readApp.attColumnFilesCacheMap.put(String.valueOf(attID),dataAdapter);
	}
	
	public static void clearDataList(Activity instance, int cacheId ){
		ReaderApplication readApp = (ReaderApplication)instance.getApplication();
		readApp.attColumnFilesCacheMap.remove(String.valueOf(cacheId));
		return ;
	}
	public static ArrayList<HashMap<String, String>> getDataList(Activity instance, int cacheId ){
		ReaderApplication readApp = (ReaderApplication)instance.getApplication();
		// MapUtils.getList decides what is returned for a key that is not present.
		return MapUtils.getList(readApp.attColumnFilesCacheMap,String.valueOf(cacheId));
	}
	
	
	public static int getCurrentCounter(Activity instance ){
		ReaderApplication readApp = (ReaderApplication)instance.getApplication();
		return readApp.currentCounter;
	}
	public static void setCurrentCounter(Activity instance, int currentCounter ){
		ReaderApplication readApp = (ReaderApplication)instance.getApplication();
		readApp.currentCounter=currentCounter;
		return ;
	}
	/**
	 * Drops every cached list but leaves currentCounter unchanged.
	 */
	public static void clearData(Activity instance  ){
		ReaderApplication readApp = (ReaderApplication)instance.getApplication();
		readApp.attColumnFilesCacheMap.clear();
	}
}
