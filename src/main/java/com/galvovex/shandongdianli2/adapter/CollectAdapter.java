/*
 * Shows the user's saved news items, one row per map in dataList, with a title and, when one is
 * found on local storage, a thumbnail. getView finds the thumbnail through getDrawable, which
 * reads JS files saved under the app's files directory, and reuses row views through the ViewCache
 * holder. Each row gets two listeners: a click opens NewsContentViewActivity with the row's fields
 * plus the whole list, and a long-press menu stores the row's collect id in the static
 * CollectDataAdapter.collectID. getIcon offers a separate lookup through CacheUtils, keyed by the
 * icon URL with size and resolution parameters.
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.common.AsyncImageLoader;
import com.galvovex.shandongdianli2.common.CacheUtils;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectAdapter extends BaseAdapter{
	
	/** listview */
	private ListView listView = null;
	/** Activity中的数据 */
	private ArrayList<HashMap<String, String>> dataList = null;
	/** 异步读取数据Image */
	private AsyncImageLoader asyncImageLoader = null;
	/** pubServer配置路径 */
	private String pubServer = null;
	/** 新闻列表页面图标标尺寸 */
	private String theIconSize = "&size=";
	/** 新闻列表页面置顶新闻图标标尺寸 */
	private String theIconTopSize = "&size=";
	
	private Activity activity;
	private Context mContext;
	
	private String TAG = "CollectAdapter";
	
	/**
	 * 初始化AsynListImageLoader
	 * @param activity
	 * @param dataList
	 * @param listView
	 */
	public CollectAdapter(Activity activity,ArrayList<HashMap<String, String>> dataList,ListView listView){
		// The application context is used for files and caches, while the activity is kept for
		// inflating rows and starting the detail screen.
		this.activity = activity;
		this.mContext = activity.getApplicationContext();
		this.listView = listView;
		this.dataList = dataList;
		
		// 初始化AsyncListImageLoader
		asyncImageLoader = new AsyncImageLoader(this.mContext);
		
		//提取全局变量
		ReaderApplication readApp = (ReaderApplication)this.activity.getApplication();
		//提取服务器配置
		pubServer = readApp.pubServer;
		// Builds the suffix appended to icon URLs. For example, with a NewsListImageSize string S
		// and a screenResolution R, it becomes &size=S&resolution=R. The top-news suffix on the
		// next line is built the same way from NewsListTopImageSize.
		theIconSize += this.mContext.getString(R.string.NewsListImageSize) + "&resolution=" + readApp.screenResolution;
		theIconTopSize = theIconTopSize + this.mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		/** dataList的中条目总数  */
		final int counter = dataList.size();
		
		// 读取本条目的数据
		final HashMap<String, String> map = dataList.get(position);
		Log.i(TAG, "收藏中位置为"+position+"的map==="+map);
		final int currentId = position;
		
		View view = convertView;
		//读取本地缓存的图片
		Drawable cacheDrawable = getDrawable(map);
		int idItem = R.layout.newslistview_item_isread;
		
		// 设置ViewCache
		ViewCache viewCache = null;
		if (view == null)
		{
			// Inflating against the parent without attaching gives the row the list's layout
			// params.
			LayoutInflater layoutInflater = this.activity.getLayoutInflater();
			// 加入ViewCatch
			view = layoutInflater.inflate(idItem, parent, false);
			viewCache = new ViewCache(view);
			view.setTag(viewCache);
		}
		else
		{
			// A recycled row already carries its holder in its tag.
			viewCache = (ViewCache) view.getTag();
		}
		
		// ImageView
		ImageView imageView = viewCache.getImageView();
		
		//标题
		TextView titleView = viewCache.getTitleView();
		if (titleView != null)
		{
			// 设置标题
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(MapUtils.getString(map, "theTitle"));
		}
		
		//若本地图片存在则显示
		if (cacheDrawable != null)
		{
			Log.i(TAG, "稿件中有图片");
			//设置Icon图标
			imageView.setVisibility(View.VISIBLE);
			
			// ImageView
			imageView = viewCache.getImageView();
			imageView.setTag(viewCache);
			// 加载本条目的图片数据
			imageView.setImageDrawable(cacheDrawable);
		}
		else{
			Log.i(TAG, "稿件中没有图片");
			// GONE frees the icon's space. Because rows are recycled, the branch above must set it
			// back to VISIBLE.
			imageView.setVisibility(View.GONE);
		}
		
		//背景
		view.setBackgroundResource(R.drawable.list_selector_background);
		
		Log.d(TAG, map.toString());
		
		//设置OnClickListener,显示新闻详情页
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//设置新闻内容查看Activity
				String typeStr = MapUtils.getString(map,"datatype");
				
				//阅读
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("theUrl", map.get("theUrl"));
				bundle.putString("theTitle", map.get("theTitle"));
				bundle.putString("theAbstract", map.get("theAbstract"));
				bundle.putString("theIcon", map.get("theIcon"));
				bundle.putString("middlePicPath", map.get("middlePicPath"));
				bundle.putInt("totalCounter", counter);
				bundle.putInt("currentID", currentId);
				// colectID and theNewsID must hold integer strings. A missing or non-numeric value
				// makes Integer.parseInt throw NumberFormatException when the row is tapped.
				bundle.putInt("colectID", Integer.parseInt(map.get("colectID")));
				bundle.putInt("theNewsID", Integer.parseInt(map.get("theNewsID")));
				
				bundle.putString("theShareUrl", map.get("theShareUrl"));
				bundle.putString("theParentColumnId", map.get("theParentColumnId"));
				bundle.putBoolean("isCollect", true);
				bundle.putString("columnId", map.get("columnId"));
				//传递收藏内新闻列表
				bundle.putSerializable("dataList", dataList);
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				activity.startActivity(intent);
			}
		});
		
		view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("收藏夹操作");
				menu.add(0, 1, 0, "移除");
				// The static id is set when the menu is created, not when Remove (item id 1) is
				// chosen, so it always belongs to the row last long-pressed.
				CollectDataAdapter.collectID = Integer.parseInt(map.get("colectID"));
			}
		});

		return view;
	}
	
	/**
	 * Row holder stored in each row's tag; each getter looks up its child view once and then
	 * returns the kept reference.
	 */
	private class ViewCache
	{
		/** Base view */
		private View baseView = null;
		/** 标题TextView */
		private TextView titleView = null;
		/** 摘要TextView */
		private TextView abstractView = null;
		/** 最后活动时间TextView */
		private TextView activeTimeView = null;
		/** 图标ImageView */
		private ImageView imageView = null;

		public ViewCache(View baseView)
		{
			this.baseView = baseView;
		}

		public TextView getTitleView()
		{
			if (this.titleView == null)
			{
				this.titleView = (TextView) baseView.findViewById(R.id.news_item_title);
			}
			return this.titleView;
		}

		public TextView getAbstractView()
		{
			if (this.abstractView == null)
			{
				this.abstractView = (TextView) baseView.findViewById(R.id.news_item_abstract);
			}
			return this.abstractView;
		}

		public ImageView getImageView()
		{
			if (this.imageView == null)
			{
				this.imageView = (ImageView) baseView.findViewById(R.id.news_item_image);
			}
			return this.imageView;
		}

		public TextView getActiveTimeView()
		{
			if (this.activeTimeView == null)
			{
				this.activeTimeView = (TextView) baseView.findViewById(R.id.active_time);
			}
			return this.activeTimeView;
		}

		public void setActiveTimeView(TextView activeTimeView)
		{
			this.activeTimeView = activeTimeView;
		}
	}
	
	/**
	 * Only swaps the reference; rows change when the list next asks for them.
	 */
	public void setData(ArrayList<HashMap<String, String>> dataList){
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public long getItemId(int location) {
		return location;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the row's map.
		return  position;
	}
	
	
	/**
	 * 当数据集中无所需的关键字时，返回""来避免出错
	 * @param map
	 * @param refStr
	 * @return
	 */
	public String getString(HashMap<String, String> map, String refStr) {
		// A missing key yields "" instead of null.
		String resStr = "";
		if (map.containsKey(refStr)) {
			resStr = (String) map.get(refStr).toString();
		}
		return resStr;
	}
	
	/**
	 * 获取新闻图标的Drawable数据
	 * @param theMap
	 * @return
	 */
	public Drawable getIcon(HashMap<String, String> theMap){
		// Tries the normal list size first, then the top-news size. For example, a theIcon of
		// pic?id=5 is looked up first as pic?id=5&size=S&resolution=R, and only if that gives null
		// is it looked up with the top-news size.
		Drawable result = null;
		String imageUrl = MapUtils.getString(theMap,"theIcon");
		Log.i(TAG, "收藏中的稿件的图片的Url==="+imageUrl);
		if (!StringUtils.isBlank(MapUtils.getString(theMap,"theIcon"))) {
			
			String strTheIconSize = MapUtils.getString(theMap,"theIcon")+this.theIconSize;
			
			result = CacheUtils.getDrawable(this.mContext, MapUtils.getInteger(theMap,"theParentColumnId"), MapUtils.getInteger(theMap,"theNewsID"), strTheIconSize);
			if(result == null){
				Log.i(TAG, "drawable为null");
				strTheIconSize = MapUtils.getString(theMap,"theIcon")+this.theIconTopSize;
				result = CacheUtils.getDrawable(this.mContext, MapUtils.getInteger(theMap,"theParentColumnId"), MapUtils.getInteger(theMap,"theNewsID"), strTheIconSize);
			}
		}
		return result;
	}
	
	/**
	 * 根据新闻的theNewsID去文件夹中读取JS文件中的图片对象
	 * @return
	 */
	public Drawable getDrawable(HashMap<String, String> theMap){
		Drawable result = null;
		int theParentColumnId = MapUtils.getInteger(theMap,"theParentColumnId");
		int theNewsID = MapUtils.getInteger(theMap,"theNewsID");
		Log.i(TAG, "在收藏中生成图片的Drawable,heParentColumnId==="+theParentColumnId+",theNewsID==="+theNewsID);
		// For a parent column 3 and news id 42, the folder is <filesDir>/FounderReader/3/42.
		String folderName = 
				"FounderReader" + File.separator + theParentColumnId
				+ File.separator + theNewsID;
		String absolutePath = mContext.getFilesDir() + File.separator
				+ folderName;
		Log.i(TAG, "absolutePath===="+absolutePath);
		File file = new File(absolutePath);
		//文件夹路径，本地文件的路径
		Log.i(TAG, absolutePath+"是否是一个目录："+file.isDirectory());
		if (file.isDirectory()) {
			Log.i(TAG, "有图片");
			// Every .js file in the folder is processed and each match overwrites result, so the
			// last matching file wins. A JSON error resets result to null.
			File files[] = file.listFiles();
			for (File f : files) {
				String filename = f.getName();
				if (filename.endsWith(".js")) {//读取名字中带有.js的文件
					String fileContent = FileUtils.readJS(f);
					if (fileContent != null && fileContent.length()!=0) {
						// Keeps the text after the first '=', then the part between the first '['
						// and the last ']'. For example, var d=[{"a":1}] yields {"a":1}.
						String strcontent = fileContent.substring(fileContent
								.indexOf("=") + 1);
						String content = strcontent.substring(strcontent
								.indexOf("[") + 1, strcontent.lastIndexOf("]"));
						JSONObject contentObj;
						try {
							contentObj = new JSONObject(content);// json中获得image的缩略图路径
							if (contentObj != null
									&& contentObj.has("localPath_Thumbnail")) {
								Log.i(TAG, "contentObj===="+contentObj);
								String path = contentObj
										.getString("localPath_Thumbnail");// 获取图片的详细路径，路径带有"file://"前缀
								String imagePath = path.substring(path
										.indexOf("/") + 2);// 截去"file://"前缀
								Log.i(TAG, "getDrawable=====imagePath===="+imagePath);
								//返回Drawable对象
								Drawable drawable = Drawable.createFromPath(imagePath);
								result = drawable;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.i(TAG, "内部转换json出错");
							result = null;
						}
					}
				}
			}
		}else{
			Log.i(TAG, "没有图片");
			result = null;
		}
		return result;
	}
}
