/*
 * Turns the article maps of one parent column into headline images for a pager, keyed by article
 * title. At most 5 entries are added. The constructor resolves the application, the publishing
 * server and a size/resolution query suffix. initHeadline then builds each image URL and asks
 * AsyncImageLoader for the drawable. Images delivered later through the callback are saved with
 * CacheUtils. The index of every article that produced a map entry is added to the public
 * removeList.
 */
package com.galvovex.shandongdianli2.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.common.AsyncImageLoader;
import com.galvovex.shandongdianli2.common.CacheUtils;
import com.galvovex.shandongdianli2.common.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 标题图片浏览工具类
 * 
 * 获取标题图的信息，进行标题图浏览的显示
 */
public class ViewPagerUtil {
	
	private static final String TAG = "ViewPagerUtil";

	// 显示每篇文章的内部数据
	private ArrayList<HashMap<String, String>> dataList = null;

	// 布局加载器
	private LayoutInflater inflater = null;

	// 根据屏幕密度、取适宜大小的图片
	private String imageTopSize = "&size=";

	// 异步进程加载图片
	private AsyncImageLoader asyncImageLoader = null;

	// 发布服务器地址
	private String pubServer = null;

	// 父栏目ID
	private int thisParentColumnId = 0;

	// 父栏目名称
	private String thisParentColumnName = "";

	// 应用对象
	private ReaderApplication readApp = null;
	
	Activity activity;

	// 上下文
	Context mContext;
	
	/**
	 *@函数功能描述：构造函数（初始化）
	 *@参数说明：<Activity activity>  
	 */
	public ViewPagerUtil(Activity activity, ArrayList<HashMap<String, String>> dataList, 
			        int iParentId, String iParentName) {
		// When the activity is embedded in a parent activity, the parent supplies the Application;
		// mContext keeps the activity that was passed in, and it serves inflation, strings and
		// resources.
		this.activity=activity.getParent()!=null?activity.getParent():activity;
		mContext = activity;

		// 界面
		inflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
		asyncImageLoader = new AsyncImageLoader(mContext);
		readApp = (ReaderApplication)this.activity.getApplication();
		
		pubServer = readApp.pubServer;
		thisParentColumnId = iParentId;
		thisParentColumnName = iParentName;
		// Gives a suffix of the form "&size=<NewsListTopImageSize>&resolution=<screenResolution>",
		// which is appended to every headline URL.
		imageTopSize += mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution;
		// 资源文件
		res = mContext.getResources();
	}

	// 加载标题图，最多取5张
	public Map<String, Drawable> initHeadline() {
        
		Map<String, Drawable> titleImage = new HashMap<String, Drawable>();
		if(dataList!=null&&dataList.size()>0)
		{
			for (int i = 0; i < dataList.size(); i++) {
				// Stops as soon as the map holds 5 titles. Equal titles overwrite one another, so
				// the limit counts distinct titles, not articles.
				if (titleImage.size() >= 5)
					return titleImage;
				HashMap<String, String> thisMap = dataList.get(i);
				// 取文章ID和图片名
				int fileID = MapUtils.getInteger(thisMap, "fileId");
				String imageName = MapUtils.getString(thisMap, "imageUrl");
				// Articles with no image name are skipped and never added to removeList.
				if (StringUtils.isBlank(imageName))
					continue;
				String title = MapUtils.getString(thisMap, "title");
				String imageUrl;
				// A name containing "http" anywhere is used as it is; otherwise pubServer is
				// prefixed, so "pic/1.jpg" becomes pubServer + "pic/1.jpg".
				if(imageName.indexOf("http")<0){
				  imageUrl = pubServer + imageName;
				}
				else{
					imageUrl=imageName;
				}
				if(!StringUtils.isBlank(imageUrl)){
		          imageUrl+=imageTopSize;
				}
				Log.i("ViewPagerUtil", "imageUrl--->" + imageUrl);
				// The callback needs a final copy of the loop's file id.
				final int finalfileID = fileID;
				// 获得图片地址，获取drawable
				Drawable cacheDrawable = asyncImageLoader.loadDrawable(thisParentColumnId, fileID, imageUrl, imageUrl, 
						new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, final String imageUrl) {
						if (imageDrawable != null) {
							// 图片不为空，开始存图
							CacheUtils.saveDrawable(mContext, res, thisParentColumnId, finalfileID, imageUrl, imageDrawable);
						}
					}
				});
				Log.i("ViewPagerUtil", "cacheDrawable---" + cacheDrawable + "---title---" + title);
				if (cacheDrawable != null && title != null) {
					titleImage.put(title, cacheDrawable);
					// Records the dataList index of each article that produced an entry. Nothing
					// here clears the list, so repeated calls append the indices again.
					removeList.add(i);
				}
			}

		}
		return titleImage;
	}

	// 需要剔除的数据下标
	public ArrayList<Integer> removeList = new ArrayList<Integer>();


	
	/**
	 * Set at the end of the constructor and used by the image callback when it saves a drawable.
	 */
	private Resources res = null;
}
