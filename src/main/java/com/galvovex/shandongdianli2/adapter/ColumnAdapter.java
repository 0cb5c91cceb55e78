/*
 * Feeds a GridView of columns, where each cell shows a column's name and an image fetched through
 * AsyncImageLoader. setData supplies the list, getItem and getItemId read from it, and getView
 * binds a recycled or newly inflated cell. The image loads asynchronously. The callback finds its
 * target cell by searching the grid for the view tagged with the image URL, so the adapter needs
 * the GridView passed to its constructor.
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.AsyncImageLoader;
import com.galvovex.shandongdianli2.common.CacheUtils;

import java.util.ArrayList;

public class ColumnAdapter extends BaseAdapter{

	private Activity mActivity          = null;
	private Context mContext            = null;
	private LayoutInflater mInflater    = null;
	private String pubServer            = null;
	private ReaderApplication readApp   = null;
	/**
	 * The constructor completes this query fragment, for example "&size=" + the SColumnImgSize
	 * string + "&resolution=" + the application's screen resolution.
	 */
	private String columnImgSize        = "&size=";
	private AsyncImageLoader asyncImageLoader = null;
	/**
	 * This field is shared across getView calls and only holds the drawable the loader returned
	 * for the most recently bound cell.
	 */
	private Drawable cacheDrawable      = null;
	private ArrayList<Column> dataAdapter = null;
	/**
	 * The attachment ID is read from the application at construction and passed, together with the
	 * column ID, to both the loader and CacheUtils.saveDrawable.
	 */
	private int mAttId                  = 0;
	private GridView mGridView          = null;
	private Resources res               = null;
    public ColumnAdapter(Activity mAct, Context mCon, GridView gv){
    	mActivity = mAct;
    	mContext = mCon;
    	readApp = (ReaderApplication)mActivity.getApplication();
        this.pubServer=readApp.pubServer;
    	mActivity.getLayoutInflater();
    	mInflater = LayoutInflater.from(mContext);
    	this.columnImgSize+=mContext.getString(R.string.SColumnImgSize)+"&resolution="+readApp.screenResolution;
    	this.asyncImageLoader=new AsyncImageLoader(mContext);
    	this.mAttId=readApp.thisAttID;
    	mGridView   = gv;
    	this.res = mContext.getResources();
    }
	/**
	 * This only swaps the list reference, so callers must call notifyDataSetChanged for the grid
	 * to redraw.
	 */
	public void setData(ArrayList<Column> mData){
		this.dataAdapter=mData;
	}
	@Override
	public int getCount() {
		int count = 0;
		if(dataAdapter!=null){
			count = dataAdapter.size();
		}
		return count;
	}
	/**
	 * Returns null while no list is set; an index outside the list makes ArrayList.get throw.
	 */
	@Override
	public Column getItem(int index) {
		Column map = null;
		if(dataAdapter!=null){
			map = (Column)dataAdapter.get(index);
		}
		return map;
	}
	/**
	 * The column ID serves as the row ID, falling back to 0 when no list is set.
	 */
	@Override
	public long getItemId(int index) {
		int iId = 0;
		Column map = getItem(index);
		if(map!=null){
			iId = map.getColumnID();
		}
		return iId;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		final int mPosition = position;
		View mRowView  = convertView;
		final ViewCache mViewCache;
			// On inflation the ViewCache is stored as the row's tag, so a recycled convertView can
			// recover it on later calls.
			if(mRowView==null)
			{
				mRowView=mInflater.inflate(R.layout.column_item_grid, null);
				mViewCache = new ViewCache(mRowView);
				mRowView.setTag(mViewCache);
			}
			else
			{
				mViewCache = (ViewCache)mRowView.getTag();
			}
			final Column mapData    = this.getItem(mPosition);
			String strColumnName    = mapData.getColumnName();
			String strColumnImgUrl  = mapData.getColumnImgUrl();
			final int iColumnId     = mapData.getColumnID();
			
			final ImageView mImageView = mViewCache.getImageView();
			TextView      mTextView    = mViewCache.getTextView();
			mTextView.setText(strColumnName); 
			// Tagging the image view with its URL lets the async callback find the cell that still
			// shows this column. If the cell has since been recycled for another column,
			// findViewWithTag returns null and the late image is not applied.
			mImageView.setTag(strColumnImgUrl);
			cacheDrawable = asyncImageLoader.loadDrawable(mAttId, iColumnId, strColumnImgUrl, strColumnImgUrl, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					ImageView imageViewByTag = (ImageView)(mGridView).findViewWithTag(imageUrl);
					if (imageViewByTag != null && imageDrawable!=null) {
						imageViewByTag.setImageDrawable(imageDrawable);
						CacheUtils.saveDrawable(mContext, res, mAttId, iColumnId, imageUrl, imageDrawable);
					}
				}
			});
			// A non-null return is applied at once; otherwise a recycled cell keeps its previous
			// image until the callback fires.
			if (cacheDrawable != null) {
				mImageView.setImageDrawable(cacheDrawable);
			}
		return mRowView;
	}
	/**
	 * Holds the row's root view, and each getter runs findViewById again on every call instead of
	 * reusing its stored field.
	 */
	public class ViewCache {
		private View baseView;
		private ImageView mImageView;
		private TextView  mTextView;
		ViewCache(View base)
		{
			this.baseView = base;
		}
		public ImageView getImageView(){
			mImageView = (ImageView) baseView.findViewById(R.id.image_column_item);
			return mImageView ;
		}
		public TextView getTextView()
		{
			mTextView = (TextView) baseView.findViewById(R.id.text_column_item);
			return mTextView;
		}	
	}
}
