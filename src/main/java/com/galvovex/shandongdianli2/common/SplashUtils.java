/*
 * Loads the splash-page configuration, turns it into an ordered list of SplashPage objects,
 * downloads each page's file and reads those files back from one folder. parseSplashPage reads the
 * saved config file, replaces it with the network result when that is non-empty, then parses and
 * sorts the pages. downSplashFiles saves the files under the names that isFileExist,
 * getFileByteArray, getFilePicBitmap and getFilePath later look up. Every path sits under
 * CACHE_FOLDER/splash.
 */
package com.galvovex.shandongdianli2.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.SplashPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 启动页(splash)工具
 * 
 */

public class SplashUtils {

	private static final String SPLASH_CONFIG_FOLDER = "splash";
	private static final String SPLASH_CONFIG_FILE = "splash.cfg";

	private static final int SCREEN = 153600;// 480*320
	
	private static final String TAG = "SplashUtils";

	/**
	 * Created once when the class loads and reused for every file in downSplashFiles.
	 */
	private static HttpDownloader downloader = new HttpDownloader();

	/**
	 * Entry point that returns the sorted pages, or null when no config holds startPages; mContext
	 * must be an Activity because newSplashPage casts it.
	 */
	public static ArrayList<SplashPage> parseSplashPage(Context mContext,
			int storePlace, String url) {
		String localSplashFolder = UrlConstants.CACHE_FOLDER + File.separator
				+ SPLASH_CONFIG_FOLDER;
		HashMap<String, Object> resultMap = getSplashConfig(mContext,
				storePlace, localSplashFolder, url);
		Log.i(TAG, "resultMap:--->" + resultMap);
		// parse result
		ArrayList<SplashPage> splashPages = parseResultMap(mContext, resultMap);
		Log.i(TAG, "splashPages:--->" + splashPages);
		return splashPages;
	}

	/**
	 * 获取splash 的配置信息，先从本地获取，如果存在网络且网络返回非空结果，就用网络的结果
	 * 
	 * @param mContext
	 * @param storePlace
	 * @param localSplashFolder
	 * 本地文件保存结构: store folder(SD/Phone): FounderReader->splash
	 * @param url: splash cfg url
	 * @return
	 */
	private static HashMap<String, Object> getSplashConfig(Context mContext,
			int storePlace, String localSplashFolder, String url) {
		// Starts as the saved copy, which is null when there is no file or it does not parse, and
		// stays so when offline or when the network gives nothing.
		HashMap<String, Object> resultMap;

		// get from local
		resultMap = getFromLocal(mContext, localSplashFolder, SPLASH_CONFIG_FILE, storePlace);
		Log.i(TAG, "resultMap: getFromLocal--->" + resultMap);

		// check internet
		if (InfoHelper.checkNetWork(mContext)) {
			// get from net
			long start = System.currentTimeMillis();
			HashMap<String, Object> netResultMap = getFromNet(url);
			Log.i(TAG, "resultMap: getFromNet--->" + netResultMap
			    		+"---cost:--->"+(System.currentTimeMillis()-start)/1000+"s");
			
			// A null or empty network answer keeps the older local config; a non-empty one is
			// saved first, so a later start without network reads it.
			if (netResultMap != null && netResultMap.size() > 0) {
				// if not null or null size, then set local config
			    setToLocal(mContext, localSplashFolder, SPLASH_CONFIG_FILE, netResultMap.toString(), storePlace);
			    // override the local resultMap
			    resultMap = netResultMap;
			}
		}
		return resultMap;
	}

	/**
	 * 解析结果集合，最后排序后，生成List
	 * @param mContext
	 * @param resultMap
	 * @return ArrayList<SplashPage>
	 * [{"appId":1100,
	 * "startPages":
	 * 		[{"pageId":72,"pageName":"ff","pageType":1,"residenceTime":"20","displayOrder":1,
	 * 		   "files":{"fileSDUrlVertical":"xxx.png"}
	 * 		  },
	 * 		  {"pageId":73,"pageName":"gg","pageType":2,"residenceTime":"10","displayOrder":2,
	 * 		   "files":{"fileSDUrlVertical":"xxxx.png"}
	 * 		  }]
	 * }]
	 */

	private static ArrayList<SplashPage> parseResultMap(Context mContext,HashMap<String, Object> resultMap) {
		// Stays null when there is no startPages entry, so callers must handle null as well as an
		// empty list.
		ArrayList<SplashPage> splashPages = null;
		// parse parameter
		if (resultMap != null && resultMap.containsKey("startPages")) {
			try {
				// getFromLocal supplies a JSONArray here and testData a string; toString followed
				// by reparsing accepts either.
				JSONArray pagesArray = new JSONArray(resultMap.get("startPages").toString());
				if (pagesArray != null) {
					int pagesLength = pagesArray.length();
					splashPages = new ArrayList<SplashPage>(pagesLength);
					// Pages missing any of these keys are skipped. The check confirms only that
					// files exists, not that it holds the key newSplashPage reads.
					String[] keys = new String[] { "pageId", "pageId","pageName", "pageType","residenceTime", "displayOrder", "files" };
					for (int i = 0; i < pagesLength; i++) {
						JSONObject page = (JSONObject) pagesArray.opt(i);
						if (checkJSON(page, keys)) {// 参数合法,进行实例化操作
							// A JSONException here, such as a missing fileHDUrlVertical, leaves
							// the loop for the catch; pages already added are still sorted and
							// returned.
							SplashPage splashPage = newSplashPage(mContext, page);
							splashPages.add(splashPage);
						}
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "parseResultMap----->"+e.toString());
			}
		}
		sortByOrder(splashPages);
		return splashPages;
	}

	/**
	 * Reads one validated page and picks the standard or high-definition file by screen area; the
	 * application must be a ReaderApplication. The file name is the text after the last slash, or
	 * the whole URL when there is none.
	 */
	private static SplashPage newSplashPage(Context mContext, JSONObject page)
			throws JSONException {
		int pageId = page.getInt("pageId");
		String pageName = page.getString("pageName");
		int pageType = page.getInt("pageType");
		String residenceTime = page.getString("residenceTime");
		int displayOrder = page.getInt("displayOrder");
		
		String fileUrl;
		ReaderApplication readApp = (ReaderApplication) ((Activity)mContext).getApplication();
        // Example: 320x480 gives 153600, equal to SCREEN, so the SD file is used; 720x1280 gives
        // 921600 and selects the HD file.
        if (readApp.screenHeight*readApp.screenWidth <= SCREEN) {// 标清文件
        	fileUrl = page.getJSONObject("files").getString("fileSDUrlVertical");
		}else{// 高清文件
			fileUrl = page.getJSONObject("files").getString("fileHDUrlVertical");
		}
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        
		return new SplashPage(pageId, pageName, pageType,
				residenceTime, displayOrder, fileUrl, fileName);
	}

	/**
	 * Keeps looping after a miss, so the result is true only when every key is present; an empty
	 * keys array gives false.
	 */
	private static boolean checkJSON(JSONObject page, String[] keys) {
		boolean flag = true;
		if (page == null || keys == null || keys.length <= 0) {
			flag = false;
		}

		for (int i = 0; i < keys.length; i++) {
			if (!page.has(keys[i])) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Sorts in place with compareTo called on swapped arguments, so the order is the reverse of
	 * SplashPage's natural ordering; null or empty lists are left alone.
	 */
	private static void sortByOrder(ArrayList<SplashPage> splashPages) {
		if (splashPages != null && splashPages.size() > 0) {
			Collections.sort(splashPages, new Comparator<SplashPage>() {
				@Override
				public int compare(SplashPage page1, SplashPage page2) {
					return page2.compareTo(page1);
				}
			});
		}
	}

	/**
	 * 获取本地数据，封装成一个HashMap
	 * 
	 * @param mContext
	 * @param localFolder
	 * @param localFile
	 * @param storePlace
	 * @return
	 */
	public static HashMap<String, Object> getFromLocal(Context mContext,
			String localFolder, String localFile, int storePlace) {
		// JSON{"key":"value"} ---> Map<K,V>
		HashMap<String, Object> resultMap = null;
		// get from local file
		if (FileUtils.isFileExist(mContext, localFolder, localFile, storePlace)) {
			File mFile = FileUtils.getFile(mContext, localFolder, localFile,
					storePlace);
			try {
				String resultStr = FileUtils.inputStreamToString(new FileInputStream(mFile));
				
				JSONObject json = new JSONObject(resultStr);
				if (json != null) {
					resultMap = new HashMap<String, Object>();
					// Copies each top-level key with its org.json value unchanged, so startPages
					// arrives as a JSONArray rather than a string.
					Iterator<?> keysIter = json.keys();
					while (keysIter.hasNext()) {
						String key = (String) keysIter.next().toString();
						Object value = json.get(key);
						resultMap.put(key, value);
					}
					return resultMap;
				}
			} catch (FileNotFoundException e) {
				Log.e(TAG, "getFromLocal---->"+e.toString());
			} catch (JSONException e) {
				Log.e(TAG, "getFromLocal---->"+e.toString());
			}
		}
		// Null when the file is missing or its content fails to parse as a JSON object.
		return resultMap;
	}
	
	/**
	 * 本地数据缓存到文件 <br />
	 * FounderReader/splash/splash.cfg <br />
	 * 
	 * @param mContext
	 * @param localFolder
	 * @param localFile
	 * @param result
	 * @param storePlace
	 */
	public static void setToLocal(Context mContext, String localFolder,
			String localFile, String result, int storePlace) {
		// store local cache
		FileUtils.writeFile(mContext, localFolder, localFile, result.getBytes(), storePlace);
	}
	
	/**
	 * 获取网络数据，封装成一个HashMap
	 * @param url 
	 * @return
	 */
	public static HashMap<String, Object> getFromNet(String url) {
		HashMap<String, Object> resultMap = null;
		// A blank URL returns null without a request, which getSplashConfig treats like an empty
		// network answer.
		if (StringUtils.isBlank(url)) {
			return resultMap;
		} else {
			resultMap = JSONUtils.doRequestGet(url);
		}
		return resultMap;
	}

	/**
	 * 下载splash文件
	 * @param mContext
	 * @param storePlace
	 * @param splashPages
	 */
	public static void downSplashFiles(Context mContext, int storePlace,
			ArrayList<SplashPage> splashPages) {
		// Files go into the same splash folder as the config, each under the name newSplashPage
		// cut from its URL.
		String localSplashFolder = UrlConstants.CACHE_FOLDER + File.separator + SPLASH_CONFIG_FOLDER;
		if (splashPages != null && splashPages.size() > 0) { 
			for (SplashPage splashPage : splashPages) {
				// download file
				String fileUrl = splashPage.getFileUrl();
				String fileName = splashPage.getFileName();
				downloader.downFiles(mContext, fileUrl, localSplashFolder,
						fileName, storePlace);
			}
		}
	}
	
	/**
	 * 功能详述:判断splash文件夹下的文件是否存在 
	 * @param context 
	 * @param fileName 文件名
	 * @param storePlace 1 表示在手机中(data/data/)，其他表示在SD卡中
	 */
	public static boolean isFileExist(Context context, String fileName,
			int storePlace) {
		// Builds the path directly: storePlace 1 is the app's files directory, any other value is
		// external storage.
		File file;
		String localSplashFolder = UrlConstants.CACHE_FOLDER + File.separator + SPLASH_CONFIG_FOLDER;
		// get from phone
		if (1 == storePlace) {// from phone
			String phoneFolder = context.getFilesDir() + File.separator
					+ localSplashFolder;
			file = new File(phoneFolder, fileName);
		} else {// from SD
			String sdFolder = Environment.getExternalStorageDirectory()
					+ File.separator + localSplashFolder;
			file = new File(sdFolder, fileName);
		}
		return file.exists();
	}
	
	/**
	 * 获取文件的字节数组
	 * @param context
	 * @param fileName
	 * @param storePlace:1,from Phone; 2,from SD
	 * @return: file byte[]
	 */
	public static byte[] getFileByteArray(Context context, String fileName, int storePlace) {
		String localSplashFolder = UrlConstants.CACHE_FOLDER + File.separator + SPLASH_CONFIG_FOLDER;
		// Decides only whether reading is tried; fileBuffer stays null when the file is missing or
		// reading fails.
		boolean isFileExist = FileUtils.isFileExist(context, localSplashFolder, fileName, storePlace);
		Log.i(TAG, "isFileExist:--->"+isFileExist);
		byte[] fileBuffer = null;
		if (isFileExist) {
			File file = FileUtils.getFile(context, localSplashFolder, fileName, storePlace);
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				fileBuffer = FileUtils.toBytes(in); //the file bytes array
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		return fileBuffer;
	}
	
	/**
	 * 通过加载文件路径转换成位图
	 * @param context
	 * @param fileName
	 * @param storePlace
	 * @return
	 */
	public static Bitmap getFilePicBitmap(Context context, String fileName, int storePlace) {
		String localSplashFolder = UrlConstants.CACHE_FOLDER + File.separator
		+ SPLASH_CONFIG_FOLDER;
		boolean isFileExist = FileUtils.isFileExist(context, localSplashFolder, fileName, storePlace);
		Log.i(TAG, "isFileExist:--->"+isFileExist);
		Bitmap bitmap = null;
		if (isFileExist) {
			File file = FileUtils.getFile(context, localSplashFolder, fileName, storePlace);
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				// Null when the file is absent or cannot be decoded as an image.
				bitmap = BitmapFactory.decodeStream(fis);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * 得到文件路径
	 * @param context
	 * @param fileName
	 * @param storePlace
	 * @return
	 */
	public static String getFilePath(Context context, String fileName,
			int storePlace) {
		String localSplashFolder = UrlConstants.CACHE_FOLDER + File.separator
		+ SPLASH_CONFIG_FOLDER;
		// Only logged; the path is returned whether or not the file exists.
		boolean isFileExist = FileUtils.isFileExist(context, localSplashFolder, fileName, storePlace);
		Log.i(TAG, "isFileExist:--->"+isFileExist);
		String folder = null;
		switch (storePlace) {
		case 1:// from phone
			folder = context.getFilesDir() + File.separator + localSplashFolder;
			break;
		case 2:// from SD
			folder = Environment.getExternalStorageDirectory() + File.separator + localSplashFolder;
			break;
		// Any storePlace other than 1 or 2 leaves folder null, which the concatenation below
		// writes as the text null.
		default:
			break;
		}
		String filePath = folder + File.separator + fileName;
		return filePath;
	}
	
	/**
	 * 
	 * 功能详述:列出某文件夹下的文件
	 * @param file
	 */
	public static ArrayList<String> listFilesPath(File file){
        // Walks the tree depth-first: a directory adds the paths of all files beneath it, and a
        // plain file adds its own, so directories never appear.
        ArrayList<String> filesPaths = new ArrayList<String>();
       
        if(file.isDirectory()){
            File[] f = file.listFiles();
            for(int i = 0;i < f.length;i++){   
                 filesPaths.addAll(listFilesPath(f[i]));   
            }
        }
       
        if(file.isFile()){
            String filesPath = file.getParent() + File.separator + file.getName();
            filesPaths.add(filesPath);
        }
        return filesPaths;
    }
	/**
	 * Sample config shaped like a parsed one, with startPages held as a single-quoted JSON string
	 * that org.json accepts. displayOrder 1, 0, 2 exercises sorting. Only fileSDUrlVertical is
	 * given, so above SCREEN the first page throws and the list comes back empty.
	 */
	public static HashMap<String, Object> testData() {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("appId", 1100);
		String pagesJson = "[{'pageId':72,'pageName':'ff','pageType':1,'residenceTime':'20','displayOrder':1,'files':{'fileSDUrlVertical':'http://203.0.113.8/splash/sample.gif'}},"
				+ " {'pageId':71,'pageName':'ee','pageType':3,'residenceTime':'5','displayOrder':0,'files':{'fileSDUrlVertical':'http://images.example/upload/logo/sample.png'}},"
				+
				"{'pageId':73,'pageName':'gg','pageType':2,'residenceTime':'10','displayOrder':2,'files':{'fileSDUrlVertical':'http://203.0.113.13:8081/data/attachement/mp4/sample.mp4'}}"
				+
				"]";
		resultMap.put("startPages", pagesJson);
		return resultMap;
	}
}
