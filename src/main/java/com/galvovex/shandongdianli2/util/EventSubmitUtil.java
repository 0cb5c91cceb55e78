/*
 * Builds parameter lists for user events: app start, app close, and several article actions. Each
 * one is handed to submitEvent together with a URL made of app.eventSubmitServer plus the event
 * name. Each public method fills a fresh NameValuePair list through the addPara overloads, which
 * turn every value into a string. The application, HTTP helper and telephony service are taken
 * once in the constructor. The coordinates are shared fields that only change when getLocation
 * finds a GPS fix. EventSubmitTask posts such a list on a background thread and reports whether
 * the server answered "ok".
 */
package com.galvovex.shandongdianli2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galvovex.mobile.common.VerUpdateHelper;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.common.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户事件提交类
 * 
 * 完成用户事件的提交
 */
public class EventSubmitUtil
{
	/**
	 * Static, yet assigned through the constructor, so each new instance replaces the application
	 * seen by every instance.
	 */
	private static ReaderApplication app = null; 
	
	private TelephonyManager tm;
	
	/**
	 * Also static and replaced on each construction; EventSubmitTask reads it when it posts.
	 */
	private static HttpUtils httpUtils;
	
	/**
	 * Both coordinates start at 0.0 and keep their last values whenever getLocation finds no GPS
	 * location.
	 */
	private double latitude = 0.0;   //纬度
	  
    private double longitude   = 0.0;//经度
		    
	public EventSubmitUtil(ReaderApplication app)
	{
		this.app = app;

		this.httpUtils = new HttpUtils();
		
		// Supplies the device id and subscriber id read by the event methods; either may be null,
		// and addPara sends null as "".
		tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);  

	}
	
	//提交日志
	private void submitEvent(final String url,ArrayList<NameValuePair> para){
	}
	
	//提交应用初始化事件
	public void submitAppInitEvent()
	{
        String submitType = "appinit";
		
		// The event name is appended directly to the server prefix with no separator, so the
		// prefix must already end where the name belongs.
		final String url = app.eventSubmitServer + submitType;
		
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		
		addPara(para,"appid",app.siteid);
    	addPara(para,"dev",tm.getDeviceId());
    	// The long overload sends epoch milliseconds as plain decimal digits.
    	addPara(para,"t",System.currentTimeMillis());
    	addPara(para,"uid",getUserId());
    	addPara(para,"type",getDeviceType());
    	// Becomes "" when there is no active network, because getNetType then returns null.
    	addPara(para,"net",getNetType(app));
    	addPara(para,"pro",tm.getSubscriberId());
    	PackageInfo info = VerUpdateHelper.getVersionCur(app);
    	// "mainClass" and "v" both carry the same versionName.
    	addPara(para,"mainClass",info.versionName);
    	addPara(para,"v",info.versionName);
    	
    	// Must run before lon and lat are added; otherwise they carry 0.0 or a location from an
    	// earlier call.
    	getLocation(); 
    	addPara(para,"lon",longitude);
    	addPara(para,"lat",latitude);
    	addPara(para,"h",app.screenHeight);
    	addPara(para,"w",app.screenWidth);
    	
    	addPara(para,"os","Android");
    	addPara(para,"osv",Build.VERSION.RELEASE);
		
		submitEvent(url,para);
	}
	
	//  获取uid
	private String getUserId(){
		// Any exception from the lookup, including the NullPointerException from a null account,
		// is caught, and the user id stays "".
		String userID="";
		Account account=Account.checkAccountInfo(app);
		try{
			userID=account.getUserId();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return userID;
	}
	
	//提交应用关闭事件
	public void submitAppCloseEvent()
	{
        // The close event sends only the four identity fields, with no location, network or
        // version data.
        String submitType = "appclose";
		
		final String url = app.eventSubmitServer + submitType;
		
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		
		addPara(para,"appid",app.siteid);
    	addPara(para,"dev",tm.getDeviceId());
    	addPara(para,"t",System.currentTimeMillis());
    	addPara(para,"uid",getUserId());
    	
		submitEvent(url,para);
	}
	
	//提交文章返回按钮事件
	public void submitArticleReturnEvent(String fileId,String cname)
	{
        String submitType = "articlereturn";
		
		final String url = app.eventSubmitServer + submitType;
		
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		
		// Unlike the other article events, this one sends no appid.
		addPara(para,"dev",tm.getDeviceId());
    	addPara(para,"t",System.currentTimeMillis());
    	addPara(para,"uid",getUserId());
    	addPara(para,"aid",fileId);
    	addPara(para,"cname",cname);
    	
		submitEvent(url,para);
	}
	
	//提交点击文章事件
	public void submitArticleClickEvent(String fileId,String cname)
	{
        String submitType = "articleclick";
		
		final String url = app.eventSubmitServer + submitType;
		
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para,"appid",app.siteid);
		addPara(para,"dev",tm.getDeviceId());
    	addPara(para,"t",System.currentTimeMillis());
    	addPara(para,"uid",getUserId());
    	addPara(para,"aid",fileId);
    	addPara(para,"cname",cname);
    	// The click and view events add a fixed rt value of "testa"; the comment, share and
    	// favorite events send the same fields without it.
    	addPara(para,"rt","testa");
    	
		submitEvent(url,para);
	}


	//提交文章浏览事件
	public void submitArticleViewEvent(String fileId,String cname)
	{
        String submitType = "articleview";
		
		final String url = app.eventSubmitServer + submitType;
		
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para,"appid",app.siteid);
		addPara(para,"dev",tm.getDeviceId());
    	addPara(para,"t",System.currentTimeMillis());
    	addPara(para,"uid",getUserId());
    	addPara(para,"aid",fileId);
    	addPara(para,"cname",cname);
    	addPara(para,"rt","testa");
    	
		submitEvent(url,para);
	}
	
	//提交文章评论事件
	public void submitArticleCommentEvent(String fileId,String cname)
	{
        String submitType = "articlecomment";
		
		final String url = app.eventSubmitServer + submitType;
		
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para,"appid",app.siteid);
		addPara(para,"dev",tm.getDeviceId());
    	addPara(para,"t",System.currentTimeMillis());
    	addPara(para,"uid",getUserId());
    	addPara(para,"aid",fileId);
    	addPara(para,"cname",cname);
    	
		submitEvent(url,para);
	}
	
	//提交文章分享事件
	public void submitArticleShareEvent(String fileId,String cname)
	{
        String submitType = "articleshare";
		
		final String url = app.eventSubmitServer + submitType;
		
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para,"appid",app.siteid);
		addPara(para,"dev",tm.getDeviceId());
    	addPara(para,"t",System.currentTimeMillis());
    	addPara(para,"uid",getUserId());
    	addPara(para,"aid",fileId);
    	addPara(para,"cname",cname);
    	
		submitEvent(url,para);
	}
	
	//提交文章收藏事件
	public void submitArticleFavoriteEvent(String fileId,String cname)
	{
        String submitType = "articlefavorite";
		
		final String url = app.eventSubmitServer + submitType;
		
		ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();
		addPara(para,"appid",app.siteid);
		addPara(para,"dev",tm.getDeviceId());
    	addPara(para,"t",System.currentTimeMillis());
    	addPara(para,"uid",getUserId());
    	addPara(para,"aid",fileId);
    	addPara(para,"cname",cname);
    	
		submitEvent(url,para);
	}
	
    //提交点击栏目事件
	public void submitColumnClickEvent()
	{
	}
	
	//获取经纬度
	private void getLocation() {  
		// Reads only the GPS provider's cached last location and never requests a fresh fix, so a
		// disabled GPS or an empty cache leaves both fields unchanged.
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);  
	    //判断GPS模块是否开启
		boolean gps=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Location location;
		if(gps) {
			//获取最后已知的位置
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(null!=location){
			   //获取纬度
		       latitude = location.getLatitude();
		       //获取经度
			   longitude = location.getLongitude();
			}
	 
		}
	}
	
	/**
	 * A null value becomes "", and any other value is URL-decoded once with UTF-8 before it is
	 * stored. For example, "a%20b" and "a+b" both become "a b".
	 */
	private void addPara(ArrayList<NameValuePair> para,String p,String v){		
		if(v!=null){
			try {
				v=URLDecoder.decode(v,"utf-8");
			} catch (UnsupportedEncodingException e) {
				v="";
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				// A value that is not valid percent-encoding is sent as given.
				e.printStackTrace();
			}
		}else{
			v="";
		}
		BasicNameValuePair n = new BasicNameValuePair(p,v);
    	para.add(n);
	}


	/**
	 * Primitive overloads only concatenate and never decode; for example, 1080 becomes "1080".
	 */
	private void addPara(ArrayList<NameValuePair> para,String p,int v) {
		String strValue = v + "";
		BasicNameValuePair n = new BasicNameValuePair(p, strValue);
		para.add(n);
	}

	private void addPara(ArrayList<NameValuePair> para,String p,long v) {
		String strValue = v + "";
		BasicNameValuePair n = new BasicNameValuePair(p, strValue);
		para.add(n);
	}
	
	 /**
	  * Uses Java's double-to-string form, so 36.5 stays "36.5" and the default 0.0 is sent as
	  * "0.0".
	  */
	 private void addPara(ArrayList<NameValuePair> para,String p,double v) {
		    String strValue = v + "";
		    BasicNameValuePair n = new BasicNameValuePair(p, strValue);
		    para.add(n);
	 }


		/**
		 * 异步任务类
		 */
	 class  EventSubmitTask extends AsyncTask{
		 
			private String url;
			
			private ArrayList<NameValuePair> para;
			
			/**
			 * Holds one URL and parameter list per task, so each submission needs its own
			 * instance.
			 */
			EventSubmitTask(ArrayList<NameValuePair> para,String url){
				this.para = para;
				this.url = url;
			}
			
			@Override
			//后台线程执行的任务
			protected Object doInBackground(Object... arg0) {
				  // Posts through the static httpUtils shared by all instances. The result is true
				  // only for the exact response "ok"; any other text, or null, gives false.
				  String res =httpUtils.httpPostList(url, para);
					
				  //提交成功返回true，否则返回false
				  if("ok".equals(res)){
					  return true;
				  }
				  else {
					  return false;  
				  }
			}
	
	}
	 
    /**
     * Static and independent of instance state. It returns the active network's type name in lower
     * case (for example, "WIFI" becomes "wifi"), or null when no network is active or anything
     * throws.
     */
    public static String getNetType(Context context) {
		
		String  name                = null;
		
		try {

		
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		name = info.getTypeName().toLowerCase();

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return name;
	}
    
    private String getDeviceType(){
		// Sends the device model string as the device type.
		return android.os.Build.MODEL;
	}
}
