/*
 * Fetches HTTP resources and caches them as local files through FileUtils, reporting outcomes as
 * int codes or local paths instead of throwing. Each download method gets a stream from
 * getInputStreamFromUrl, or from getInputStreamFromUrl2, which also sends a stored cookie. It
 * reads the stream into bytes with FileUtils.toBytes and writes them only when they are non-empty.
 * Article JSON can also be wrapped into JavaScript variable files under
 * FounderReader/localClientTemplate, and the images an article references are downloaded and
 * listed in a fileMapping.js file. The url field is reassigned by every fetch, so callers sharing
 * one instance also share that field.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDownloader {
	private static final String TAG = HttpDownloader.class.getSimpleName();
	
	/**
	 * Last URL opened; download and getInputStreamFromUrl reassign it before each connection, so
	 * it only reflects the most recent call.
	 */
	private URL url = null;
	/**
	 * Location of the cookie text read on every getInputStreamFromUrl2 call; its contents are sent
	 * unchanged as the Cookie header.
	 */
	private String COOKIE_URL = "/data/data/com.galvovex.shandongdianli2/files/FounderReader/cookie.txt";
	
	/**
	 * 根据URL下载文件，前提是这个文件当中的内容是文本
	 * @param urlStr
	 * @return
	 */
    
	public String download(String urlStr)
    {
        // readLine strips line terminators and nothing re-adds them, so multi-line text comes back
        // joined, e.g. "a\nb" returns "ab".
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        System.out.println("down start");
        try
        {
        	this.url = new URL(urlStr);
        	System.out.println(1);
            HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
            System.out.println(2);
            System.out.println("urlConn=" + urlConn);
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            System.out.println("buffer=" + buffer);
            while( (line = buffer.readLine()) != null)
            {
                 sb.append(line);
                 System.out.println("----" + line);
            }
        }
        catch(IOException e)
        {
        	// An IOException ends reading, but the lines already appended are still returned, so
        	// an unreachable URL yields an empty string rather than null.
        	e.printStackTrace();
        }
        finally
        {
            try
            {
            	if(buffer != null)
                    buffer.close();
            }
            catch (IOException e)
            {
               e.printStackTrace();
            }
        }
        return sb.toString();
    }
	
	public int downFile(Context context,String urlStr,String folderName,String fileName,int storePlace){
		// Passing null for jsonName skips the JavaScript wrapper step.
		return downFile(context, urlStr, folderName, fileName, storePlace, null, null);
	}
    /*
     * 下载文件
     * 参数：上下文，文件路径，文件夹名称，文件名称
     * 返回值为int，做进一步的判断
     */
    public int downFile(Context context,String urlStr,String folderName,String fileName,int storePlace
    		,String jsonName, Map<String, String> mapAddToContent)
	{
    	// Result codes: 0 when bytes were fetched and written; 1 when an existing file was kept
    	// (cache still fresh, or the response was empty); -1 when nothing was written, including
    	// any exception, a failed write, or an empty response for a file that did not exist yet.
    	int downFileResult = -1;
    	InputStream in = null;
		try 
		{
			if(FileUtils.isFileExist(context,folderName,fileName,storePlace))
			{
				File fTmp = FileUtils.getFile(context, folderName, fileName, storePlace);
				Date date = new Date(fTmp.lastModified());//上次更新的时间
				Date dateNow = new Date();
				//栏目文章列表缓存5分钟内不重新下载
				boolean ZeroFlag =true; 
				// Only files whose name contains getArticles_columnId_ are throttled. The window
				// is 5 * 60 * 1000 = 300000 ms, so a file modified 200 s ago (200000 ms) keeps
				// ZeroFlag false and is not refetched. Every other existing file is refetched on
				// each call.
				if(fileName.indexOf("getArticles_columnId_")!=-1&&(dateNow.getTime()-date.getTime()< 5* 60 * 1000)){
					ZeroFlag =false;
				}
				// A manual refresh overrides the freshness window, and the flag is cleared at once
				// so it forces at most one download.
				if(ReaderApplication.isManualFlush||ZeroFlag){
					ReaderApplication.isManualFlush = false;
					in = getInputStreamFromUrl(urlStr);
					byte[] buffer = FileUtils.toBytes(in);

					if(buffer != null && buffer.length > 0){
						System.out.println("buffer@.length:----------" + buffer.length);

							boolean flag = FileUtils.writeFile(context, folderName, fileName, buffer, storePlace);
							// The JS wrapper is built from the downloaded bytes even when the file
							// write failed, and its outcome does not affect downFileResult.
							if(jsonName != null){
								createArticleJs(new String(buffer, "UTF-8"), context, jsonName, mapAddToContent);
							}
							if(flag){
								downFileResult = 0;
							}
			
					}else{
						// An empty or failed fetch leaves the existing cached file untouched and
						// reports 1.
						downFileResult = 1;
					}
				}else{
					downFileResult = 1;//表示成功
				}
								
			}else{
				in = getInputStreamFromUrl(urlStr);
				// With no cached copy to fall back on, an empty response leaves the result at -1.
				byte[] buffer = FileUtils.toBytes(in);
				if(buffer != null && buffer.length > 0){
					boolean flag = FileUtils.writeFile(context, folderName, fileName, buffer, storePlace);
					//下载文章JS文件---
					if(jsonName != null){
						createArticleJs(new String(buffer, "UTF-8"), context, jsonName, mapAddToContent);
					}
					if(flag){
							downFileResult = 0;
					}
				}
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return downFileResult;
	}
    
    /**
     * 下载文件信息
     * @param context
     * @param urlStr 下载文件的路径
     * @param folderName 文件夹名称
     * @param fileName 文件名
     * @param storePlace
     * @return 下载文件的结果 （-1：没有走到下面if语句  0：代表下载成功  1：代表下载失败）
     */
    public int downFile2(Context context,String urlStr,String folderName,String fileName,int storePlace)
	{
    	// Same result codes as downFile but with no freshness window: an existing file is always
    	// refetched. The stream comes from getInputStreamFromUrl2, so the stored cookie is sent.
    	int downFileResult = -1;
    	InputStream in = null;
		try 
		{
			if(FileUtils.isFileExist(context,folderName,fileName,storePlace))
			{
				in = getInputStreamFromUrl2(urlStr);
				byte[] buffer = FileUtils.toBytes(in);
				if(buffer != null && buffer.length > 0){
					System.out.println("buffer.length:----------" + buffer.length);

						boolean writeFile = FileUtils.writeFile(context, folderName, fileName, buffer, storePlace);
						System.out.println("writeFile----------------" + writeFile);
						if(writeFile){
								downFileResult = 0;
						}
			
				}else{
						downFileResult = 1;
				}					
			}else{
				in = getInputStreamFromUrl2(urlStr);
				byte[] buffer = FileUtils.toBytes(in);
				if(buffer != null && buffer.length > 0){
					boolean writeFile = FileUtils.writeFile(context, folderName, fileName, buffer, storePlace);
					if(writeFile){
							downFileResult = 0;
					}
				}
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("downFileResult:-----------" + downFileResult);
		return downFileResult;
	}
    
    /*
     * 下载文件
     * 参数：上下文，文件路径，文件夹名称，文件名称
     * 返回值为int，做进一步的判断
     */
    public int downFiles(Context context, String urlStr, String folderName, String fileName, int storePlace)
   	{
       	// Write-once caching: an existing file is never refetched and yields 1 without touching
       	// the network.
       	int downFileResult = -1;
       	InputStream in = null;
   		try 
   		{
   			if(FileUtils.isFileExist(context,folderName,fileName,storePlace)){
   				//不做文件修改
   				downFileResult = 1;
   			}else{
   				in = getInputStreamFromUrl(urlStr);
   				byte[] buffer = FileUtils.toBytes(in);
   				if(buffer != null && buffer.length > 0){
   					boolean writeFile = FileUtils.writeFile(context, folderName, fileName, buffer, storePlace);
   					if(writeFile){
   						downFileResult = 0;
   					}
   				}
   			}
   			
   		} catch (Exception e) {
   			e.printStackTrace();
   		}finally{
   			if(in != null){
   				try {
   					in.close();
   				} catch (IOException e) {
   					e.printStackTrace();
   				}
   			}
   		}
   		return downFileResult;
   	}
    
    
    /**
     * 读微博文件缓存用的
     */
    public int downFileByWeibo(Context context, String urlStr, String folderName, String fileName, int storePlace)
   	{
       	// Same flow as downFile2 without the cookie: an existing file is always refetched, and 1
       	// means the old copy was kept because the response was empty.
       	int downFileResult = -1;
       	InputStream in = null;
   		try 
   		{
   			if(FileUtils.isFileExist(context,folderName,fileName,storePlace))
   			{
   				in = getInputStreamFromUrl(urlStr);
   				byte[] buffer = FileUtils.toBytes(in);
   				
   				if(buffer != null && buffer.length > 0){
   					boolean flag = FileUtils.writeFile(context, folderName, fileName, buffer, storePlace);
   					if(flag){
						downFileResult = 0;
   					}
   		
   				}else{
   					downFileResult = 1;
   				}					
   			}else{
   				in = getInputStreamFromUrl(urlStr);
   				byte[] buffer = FileUtils.toBytes(in);
   				
   				if(buffer != null && buffer.length > 0){
   					boolean flag = FileUtils.writeFile(context, folderName, fileName, buffer, storePlace);
   					if(flag){
						downFileResult = 0;
   					}
   				}
   			
   			}
   			
   		} catch (Exception e) {
   			e.printStackTrace();
   		}finally{
   			if(in != null){
   				try {
   					in.close();
   				} catch (IOException e) {
   					e.printStackTrace();
   				}
   			}
   		}
   		return downFileResult;
   	}


	public String downLoadImage(Context context, String urlStr, String folderName, String fileName, int storePlace){
		// Returns the absolute path under context.getFilesDir() when the file already exists or
		// was just written, and an empty string otherwise, so callers test for "" rather than
		// null.
		String imageLocation = "";
		InputStream in = null;
		try
		{
			if(FileUtils.isFileExist(context,folderName,fileName,storePlace))
			{
				imageLocation = context.getFilesDir() + File.separator  + folderName + File.separator + fileName;
			}else{
				in = getInputStreamFromUrl(urlStr);
				byte[] buffer = FileUtils.toBytes(in);
				if(buffer != null && buffer.length > 0){
					boolean flag = FileUtils.writeFile(context, folderName, fileName, buffer, storePlace);
					if(flag){
						imageLocation = context.getFilesDir() + File.separator  + folderName + File.separator + fileName;
					}
				}
			}

		} catch (Exception e) {
			Log.e(TAG,e.toString());
			e.printStackTrace();
			// Any exception from the stream, the read or the write maps to an empty path.
			imageLocation = "";
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return imageLocation;
	}
	
	/**
	 * 从网络地址获取输入流
	 * @param urlStr
	 * @return 成功返回输入流,失败返回null
	 */
	public InputStream getInputStreamFromUrl(String urlStr){
		InputStream inputStream = null;
		Log.i(TAG, "getInputStreamFromUrl:--->" + urlStr);
		if(urlStr != null && ("".equals(urlStr) || urlStr.startsWith("http://"))){
			try {
				url = new URL(urlStr);
				HttpURLConnection urlConn = (HttpURLConnection) this.url.openConnection(); 
				// Allows 10 s to connect and 30 s between reads. On timeout the IOException is
				// logged and null is returned, which callers then pass on to FileUtils.toBytes.
				urlConn.setConnectTimeout(10 * 1000);
				urlConn.setReadTimeout(30 * 1000);
				// The caller owns the returned stream and closes it in its own finally block.
				inputStream = urlConn.getInputStream();
			} catch (MalformedURLException e) {
				Log.e(TAG, "getInputStreamFromUrl:MalformedURLException, url=== " + urlStr);
			} catch (IOException e) {
				Log.e(TAG, "getInputStreamFromUrl: IOException, " + e.toString());
			}
		}else{
			Log.e(TAG, "getInputStreamFromUrl: url error, url=== " + urlStr);
		}
		
		return inputStream;
	}
	
	/**
	 * 创建js文件文件名等同json文件名
	 * @param context
	 * @param fileName
	 * @param theContentUrl
	 * @return
	 */
	public boolean createArticleJs(Context context, String fileName, String theContentUrl, Map<String, String> mapAddToContent){
		InputStream in = getInputStreamFromUrl(theContentUrl);
		String sourceStr = FileUtils.inputStreamToString(in);
		// Produces text such as var articleJson ={...}; so a page can load the JSON as a script.
		// sourceStr is inserted as is, not quoted.
		String articlesJs = "var articleJson =" + sourceStr + ";";
		//js添加变量
		if(mapAddToContent != null){
			Set<String> setKey = mapAddToContent.keySet();
			Iterator<String> it = setKey.iterator();
			while(it.hasNext()){
				String key = it.next();
				String value = mapAddToContent.get(key);
				// Each entry becomes a string variable: {channel: "news"} appends var
				// channel="news"; and a null value becomes the quoted text "null" through
				// String.valueOf. Keys are inserted unescaped, in the map's iteration order.
				articlesJs += "var " + key + "=" + JSONObject.quote(String.valueOf(value)) + ";";
			}
		}
		String folderName = "FounderReader" + File.separator + "localClientTemplate";
		// Writes to the shared template folder under the given fileName, at the store place
		// reported by FileUtils.getStorePlace() rather than one chosen by the caller.
		boolean flag = FileUtils.writeFile(context, folderName, fileName, articlesJs.getBytes(), FileUtils.getStorePlace());
		return flag;
	}
	
	/**
	 * Same output as the overload above, built from JSON text already in memory; downFile calls it
	 * after decoding the downloaded bytes as UTF-8.
	 */
	public boolean createArticleJs(String sourceStr, Context context, String jsonName, Map<String, String> mapAddToContent){
		String articlesJs = "var articleJson =" + sourceStr + ";";
		//js添加变量
		if(mapAddToContent != null){
			Set<String> setKey = mapAddToContent.keySet();
			Iterator<String> it = setKey.iterator();
			while(it.hasNext()){
				String key = it.next();
				String value = mapAddToContent.get(key);
				articlesJs += "var " + key + "=" + JSONObject.quote(String.valueOf(value)) + ";";
			}
		}
		String folderName = "FounderReader" + File.separator + "localClientTemplate";
		boolean flag = FileUtils.writeFile(context, folderName, jsonName, articlesJs.getBytes(), FileUtils.getStorePlace());
		return flag;
	}
	
	/**
	 * 下载新闻内容同时同时创建与新闻有关的文件映射js
	 * @param attId
	 * @param newsId
	 * @param fileName
	 * @param theContentUrl
	 * @param imageSize
	 */
	public void createArticleAndFileJs(Context context, int attId, int newsId, String fileName, String theContentUrl, String imageSize){
		InputStream in = getInputStreamFromUrl(theContentUrl);
		String sourceStr = FileUtils.inputStreamToString(in);
		String articlesJs = "var articleJson =" + sourceStr + ";";
		String folderName = "FounderReader" + File.separator + "localClientTemplate";
		// The write result is ignored, so image mapping goes ahead even if the article JS was not
		// saved.
		FileUtils.writeFile(context, folderName, fileName, articlesJs.getBytes(), FileUtils.getStorePlace());
		// Image URLs are parsed from the same raw JSON text that was just wrapped.
		ArrayList<String> imageUrls = ReaderHelper.parseImageUrls(sourceStr);
		createFileMappingJs(context, attId, newsId, imageUrls, imageSize);
	}

	/**
	 * 下载文件同时创建文件映射JS
	 * @param context
	 * @param attId
	 * @param newsId
	 * @param imageUrls
	 */
	public void createFileMappingJs(Context context, int attId, int newsId, ArrayList<String> imageUrls, String imageSize){
		// Nothing is written, not even an empty mapping, when there are no URLs or InfoHelper
		// reports no network.
		if(imageUrls != null && imageUrls.size() > 0 && InfoHelper.checkNetWork(context)){
			JSONArray images = new JSONArray();
			// Per-article folder: attId 3 and newsId 42 give FounderReader/3/42, which holds
			// fileMapping.js.
			String folderName = "FounderReader" + File.separator + attId + File.separator + newsId;
			for(int i = 0, imageLen = imageUrls.size(); i < imageLen; i++){
				String rawImageUrl = imageUrls.get(i);
				String imageUrl = "";
				if(!"".equals(imageSize) && imageSize != null){
					// imageSize is appended to the download URL, but the mapping records the raw
					// URL so entries match the addresses found in the article JSON.
					imageUrl = rawImageUrl + imageSize;//小文件
				}else{
					imageUrl = rawImageUrl;//原图
				}

				String imageLocal = ReaderHelper.downLoadImageInfo(context, attId, newsId, imageUrl);
				Log.i(TAG, "createFileMappingJs:imageLocal======="+imageLocal);
				// Images whose download returned an empty path are left out of the mapping.
				if(!"".equals(imageLocal)){
					JSONObject image = null;
					try {
						image = new JSONObject();
						image.put("url", rawImageUrl);
						image.put("localPath_Thumbnail","file://" + imageLocal);
						images.put(image);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			String imageStr = images.toString();//将JSONArray转化为String
			// Overwrites any earlier fileMapping.js in the folder with a list of objects, each
			// holding url and localPath_Thumbnail.
			String fileMapping = "var fileMapping = " + imageStr + ";";
			Log.i(TAG, "createFileMappingJs:fileMapping======="+fileMapping);
			boolean flag = FileUtils.writeFile(context, folderName, "fileMapping.js", fileMapping.getBytes(), FileUtils.getStorePlace());
			Log.e(TAG, "createFileMappingJs=====createfileMapping:flag###########" + flag + "######################");
		}
	}
	
	/**
	 * 从网络地址获取输入流2
	 * @param urlStr
	 * @return 成功返回输入流,失败返回null
	 * @throws IOException
	 */
	public InputStream getInputStreamFromUrl2(String urlStr)  throws IOException{
		InputStream inputStream = null;
		HttpGet get = new HttpGet(urlStr);
		String cookieString = FileUtils.readFile(COOKIE_URL);
		// The Cookie header is added only when reading the cookie file returned non-null text.
		if (cookieString != null)
        {
            get.addHeader("Cookie",cookieString);
        }
		try {
            DefaultHttpClient httpClient = new DefaultHttpClient();    
            HttpResponse response = httpClient.execute(get);
            inputStream = response.getEntity().getContent();
		} catch (Exception e) {
			// Any exception, including a failed request, is printed and null is returned.
			e.printStackTrace();
		}
		return inputStream;
	}
}
