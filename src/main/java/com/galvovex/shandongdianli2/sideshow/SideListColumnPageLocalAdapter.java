/*
 * Grid adapter that shows every column except the first, each with its name and an image loaded
 * through Universal Image Loader. Each adapter position is shifted by one to reach the backing
 * list. Rows reuse a ViewHolder stored in the view tag. A listener shared across all instances
 * fades in each image URI the first time it loads.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.Column;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * mCurrentIndex and activitytype are only stored; none of the shown methods read them.
 */
public class SideListColumnPageLocalAdapter extends BaseAdapter {
	public final String TAG = "LocalGridAdapter";
	protected Context mContext;
	protected ArrayList<Column> columnList = new ArrayList<Column>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;// 网络获取图片
	private ImageLoadingListener animateFirstListener;// 图像加载监听器
	private int mCurrentIndex = 0;
	private String activitytype;

	public SideListColumnPageLocalAdapter(Context context, ArrayList<Column> columnArrayList, int mCurrentIndex,
			String activitytype) {

		this.mContext = context;
		this.columnList = columnArrayList;
		this.mCurrentIndex = mCurrentIndex;
		this.activitytype = activitytype;

		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		this.animateFirstListener = new AnimateFirstDisplayListener();// 图像加载监听器
		// Online state is checked once, when the adapter is built, and applies to the shared
		// ImageLoader singleton until something else changes it.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context)); // 设置是否允许通过网络加载图片
	}

	/**
	 * 是否横向条目的适配器
	 */
	private boolean m_bHorizontalItem = false;

	public boolean isHorizontalItem() {
		return m_bHorizontalItem;
	}

	/**
	 * 设置横向条目的适配器
	 * 
	 * @param m_bHorizontal
	 */
	public void setHorizontalItem(boolean m_bHorizontal) {
		this.m_bHorizontalItem = m_bHorizontal;
	}

	// 第一个栏目不显示
	@Override
	public int getCount() {
		// Hides index 0, so a list of 4 columns gives a count of 3; a single-column list gives 0.
		if (columnList == null || columnList.size() == 0) {
			return 0;
		} else {
			return columnList.size() - 1;
		}

	}

	@Override
	public Object getItem(int position) {

		int newPosition = position;
		newPosition += 1;
		// Position 0 maps to list index 1, matching getCount's skip of the first column.
		return columnList.get(newPosition);
	}

	@Override
	public long getItemId(int position) {

		int newPosition = position;
		newPosition += 1;
		// The id is the shifted list index, not the column's own ID.
		return newPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.sidelistcolumnpage_grid_local_item, null);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_item);// 标题
			holder.image = (ImageView) convertView.findViewById(R.id.image_item);// 图像

			convertView.setTag(holder);
		} else {
			// Reused rows keep their holder in the view tag, so findViewById runs only once per
			// inflated row.
			holder = (ViewHolder) convertView.getTag();
		}

		int newPosition = position;
		newPosition += 1;

		holder.title.setText(columnList.get(newPosition).getColumnName());

		String imageUrl = columnList.get(newPosition).getColumnImgUrl();

		Log.e(TAG, "columnId:----" + columnList.get(newPosition).getColumnID() + "-----imageUrl----" + imageUrl);

		// The placeholder is set first so a recycled row never keeps the previous column's
		// picture, whether or not a new URL is loaded.
		holder.image.setImageResource(R.drawable.icon_home);
		if (!StringUtils.isBlank(imageUrl)) {
			imageLoader.displayImage(imageUrl, holder.image, null, animateFirstListener);
		}

		return convertView;
	}

	/**
	 * holder持有者
	 */
	private static final class ViewHolder {
		TextView title = null;// 标题
		ImageView image = null;// 图像
	}

	/**
	 * 图像首次显示时淡入
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the record of already-shown URIs is shared by all instances and lasts as long
		 * as the class stays loaded; synchronized because load callbacks may come from several
		 * threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			// Only the first successful load of a URI fades in over 100 ms; later displays of the
			// same URI appear at once.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}
}
