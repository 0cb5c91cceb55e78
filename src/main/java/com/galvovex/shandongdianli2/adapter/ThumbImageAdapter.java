/*
 * Supplies a grid of thumbnails for an article's picture list and loads each one through the
 * shared Universal Image Loader. getView builds each thumbnail URL from the item's path, the
 * publishing server, a size and resolution query and the column ID. The exception is a "更多图片"
 * entry under parent column 3003, whose URL field holds a drawable resource ID. A static listener
 * fades each URI in only the first time it loads.
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.NewsContentImages;
import com.galvovex.shandongdianli2.common.AsyncImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/***
 * 稿件详情图片frameadapter
 *
 */
public class ThumbImageAdapter extends BaseAdapter {
	public final int defResID = R.drawable.waiting; 
	private Activity activity = null;
	private Context mContext = null;
	private GridView imageGrid = null;
	private LayoutInflater mInflater = null;
	private AsyncImageLoader asyncImageLoader = null;
	private String pubServer = null;
	private int attId = 0;
	private ArrayList<NewsContentImages> images =null;
	ReaderApplication readApp = null;
	private String imgListSize = "&size=";
	private Resources res = null;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	String columnId;



	public ThumbImageAdapter(Activity activity,Context context,ArrayList<NewsContentImages> images,GridView imageGrid,int parentColumId,String columnId){
		this.activity = activity;
		this.mContext = context;
		this.images = images;

		this.imageGrid = imageGrid;
		this.asyncImageLoader = new AsyncImageLoader(this.mContext);
		this.columnId = columnId;
		this.readApp = (ReaderApplication)this.activity.getApplication();
		this.pubServer = readApp.pubServer;
		this.attId = parentColumId;
		this.mInflater = LayoutInflater.from(this.mContext);
		// Builds "&size=" + the ThumbImageSize string + "&resolution=" + the app's screen
		// resolution, which is appended to every remote thumbnail URL.
		imgListSize = imgListSize + mContext.getString(R.string.ThumbImageSize)+"&resolution="+readApp.screenResolution;
		res = this.mContext.getResources();
		
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// This applies to the singleton loader, so while offline it stops network fetches for
		// every user of ImageLoader, not only this grid.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
	}


	/**
	 * Stores the caller's list itself, so setClear empties that same list for the caller too.
	 */
	public void setData(ArrayList<NewsContentImages> images){
		this.images = images;
	}
	public void setClear(){
		if(this.images!=null)
			this.images.clear();
	}


	public View getView(int position, View convertView, ViewGroup arg2) {
		int currentID = (int)position;
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.thumb_grid_item, null);

			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.thumb_imageview);
			if(holder.imageView!=null){
				holder.imageView.setBackgroundResource(R.drawable.waiting);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		NewsContentImages imageMap = images.get(currentID);
		int strFileId = attId;
				
		String imageUrl = imageMap.getImageUrl();
		String imageTilte = imageMap.getImageTitle();

		// For this item the URL field must be a decimal resource ID; otherwise parseInt throws
		// NumberFormatException.
		if (strFileId == 3003 && "更多图片".equals(imageTilte)){
			int resId = Integer.parseInt(imageUrl);
			holder.imageView.setImageResource(resId);
		} else {
			// Any path with no "http" anywhere in it is treated as relative and prefixed with the
			// publishing server.
			if(imageUrl.indexOf("http")<0)
				imageUrl = this.pubServer + imageUrl;

			if (!StringUtils.isBlank(imageUrl)) 
				imageUrl = imageUrl + this.imgListSize;
			// columnId is appended raw, with no separator, after the size query.
			imageUrl = imageUrl + columnId;
			holder.imageView.setImageResource(R.drawable.waiting);
			// No display options are passed; the waiting drawable set just before shows until
			// loading completes.
			imageLoader.displayImage(imageUrl, holder.imageView, null, animateFirstListener);
			
		}
		return convertView;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all adapters share it; a URI that has faded in once appears
		 * without animation afterwards.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 100 ms.
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public int getCount() {
		return this.images.size();
	}

	/**
	 * Returns the position itself, not the image entry.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int position) {
		return position;
	}
	static class Holder {
		ImageView imageView;
	}
}
