/*
 * Grid adapter for editing the side menu; it lists every column except the first as an image tile
 * with its title hidden. Positions are shifted by one into the backing list, as getCount, getItem
 * and getItemId all do. Each tile is sized from the screen width measured in the constructor.
 * Images come from Universal Image Loader, and a listener shared by every instance fades in each
 * URI only on its first load.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 内容：侧边菜单栏编辑
 */
public class SideLocalGridAdapter extends BaseAdapter {
	public final String TAG = "LocalGridAdapter";// 标志
	protected Context mContext;// 上下文
	protected ArrayList<Column> columnList = new ArrayList<Column>();// 栏目数据
	private LayoutInflater inflater;// 适配器作用
	private ImageLoader imageLoader;// 网络获取图片
	private ImageLoadingListener animateFirstListener;// 图像加载监听器
	private int mCurrentIndex = 0;// 当前列表的下标
	private String activitytype;// 标识
	/**
	 * Read once from the display metrics in the constructor; later rotation does not update it.
	 */
	private int screenWidth;// 屏幕的宽度

	public SideLocalGridAdapter(Context context, ArrayList<Column> columnArrayList, int mCurrentIndex) {

		this.mContext = context;
		this.columnList = columnArrayList;
		this.mCurrentIndex = mCurrentIndex;

		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		this.animateFirstListener = new AnimateFirstDisplayListener();// 图像加载监听器
		// Network downloads are allowed or denied from the online state at construction only.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(context)); // 设置是否允许通过网络加载图片

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.screenWidth = dm.widthPixels;// 屏幕宽度
	}

	/**
	 * 适配器 是否是横向条目的
	 */
	private boolean m_bHorizontalItem = false;

	public boolean isHorizontalItem() {
		return m_bHorizontalItem;
	}

	/**
	 * 适配器 设置横向条目
	 * 
	 * @param m_bHorizontal
	 */
	public void setHorizontalItem(boolean m_bHorizontal) {
		this.m_bHorizontalItem = m_bHorizontal;
	}

	/**
	 * 设置 活动页的类型标识
	 */
	public void setActivityType(String activityType) {

		this.activitytype = activityType;
	}

	// 第一个栏目不显示
	@Override
	public int getCount() {
		if (columnList == null || columnList.size() == 0) {
			return 0;
		} else {
			// The first column is skipped: 5 columns give a count of 4, and an empty or null list
			// gives 0.
			return columnList.size() - 1;
		}

	}

	@Override
	public Object getItem(int position) {

		int newPosition = position;
		newPosition += 1;
		// Adapter position p reads list index p + 1.
		return columnList.get(newPosition);
	}

	@Override
	public long getItemId(int position) {

		int newPosition = position;
		newPosition += 1;
		// Returns the shifted list index, not the column's own ID.
		return newPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.side_grid_local_item, null);
			Log.i(TAG, "m_bHorizontalItem===" + m_bHorizontalItem);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_item);// 标题
			// The title stays hidden, although its text is still set on every bind.
			holder.title.setVisibility(View.GONE);
			holder.image = (ImageView) convertView.findViewById(R.id.image_item);// 图像

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Orientation and gravity are reapplied on every bind, both for new and for recycled rows.
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.itemContainer);
		if (ll != null) {
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER);
		}

		// Two tiles per row with 30 px taken off the width; for a 1080 px screen, the integer math
		// gives (1080 - 30) / 2 = 525 wide and 525 * 0.38 = 199.5, truncated to 199 high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth - 30) / 2,
				(int) ((screenWidth - 30) / 2 * 0.38));
		holder.image.setLayoutParams(params);// 控制图的宽高

		int newPosition = position;
		newPosition += 1;

		holder.title.setText(columnList.get(newPosition).getColumnName());

		String imageUrl = columnList.get(newPosition).getColumnImgUrl();

		Log.e(TAG, "columnId:----" + columnList.get(newPosition).getColumnID() + "-----imageUrl----" + imageUrl);

		// With a blank URL no load starts, and the image view is left as it is.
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
		ImageView image = null;// 图片
	}

	/**
	 * 图像首次显示时淡入
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized: shared by all instances and safe for callbacks from loader
		 * threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			// A null bitmap is neither animated nor recorded, so a later successful load of that
			// URI still fades in.
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}
}
