/*
 * Binds a list of article maps to inflated image_list_item rows, reusing views through a
 * ViewHolder tag. For each row it sets the title and relative time and sizes the picture to the
 * height from pictureHeight. It then loads the URL from imageUrl, or shows the default picture
 * when there is no picture name or the shared no-picture switch applies on the current network.
 * The server prefix and size suffix are fixed in the constructor from ReaderApplication, and
 * subclasses change only the height by overriding pictureHeight.
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.common.DateUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a picture column: one article a row, its picture across the row with the title and
 * time under it. Row i is article i of the data (the list's click handler relies on that).
 */
public class ImageAdapter extends BaseAdapter {

	/** No-picture mode (settings): on a mobile network pictures are not loaded. */
	public static boolean isChecked = false;

	protected final Activity activity;
	protected final Context mContext;
	protected final int theParentColumnId;
	protected ArrayList<HashMap<String, String>> dataList;

	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
	private final String pubServer;
	private final String imageSize;

	public ImageAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> data,
			int theParentColumnId) {
		this.activity = activity;
		// A null context falls back to the activity.
		this.mContext = context == null ? activity : context;
		this.theParentColumnId = theParentColumnId;
		this.dataList = data == null ? new ArrayList<HashMap<String, String>>() : data;
		this.inflater = LayoutInflater.from(mContext);
		this.imageLoader = ImageLoader.getInstance();
		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.list_image_default)
				.showImageForEmptyUri(R.drawable.list_image_default).showImageOnFail(R.drawable.list_image_default)
				.cacheInMemory().cacheOnDisc().build();
		// The cast requires the activity's application to be a ReaderApplication. A null pubServer
		// becomes an empty prefix, so relative names are then used unprefixed.
		ReaderApplication readApp = (ReaderApplication) activity.getApplication();
		this.pubServer = readApp.pubServer == null ? "" : readApp.pubServer;
		// A query suffix fixed at construction: BIG_TYPE_IMAGE, then size, resolution and the
		// parent column id. An existing adapter keeps these values even if they change later.
		this.imageSize = NewsAdapter.BIG_TYPE_IMAGE + "&size=" + mContext.getString(R.string.NewsListTopImageSize)
				+ "&resolution=" + readApp.screenResolution + "&columnId=" + theParentColumnId;
	}

	/** Replaces the rows (e.g. after a refresh or a further page). */
	public void setData(ArrayList<HashMap<String, String>> data) {
		// The given list itself is kept, not copied. The caller must still call
		// notifyDataSetChanged for the list to redraw.
		this.dataList = data == null ? new ArrayList<HashMap<String, String>>() : data;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a ViewHolder tag, such as another row type, is not reused; a new
		// row is inflated instead.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater.inflate(R.layout.image_list_item, parent, false);
			holder = new ViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.image_item_imageview);
			holder.title = (TextView) convertView.findViewById(R.id.image_item_textview);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> item = dataList.get(position);
		holder.title.setText(MapUtils.getString(item, "title"));
		String publishtime = MapUtils.getString(item, "publishtime");
		// A blank time shows nothing and is never passed to transRelativeTime.
		holder.time.setText(StringUtils.isBlank(publishtime) ? "" : DateUtils.transRelativeTime(publishtime));

		ViewGroup.LayoutParams lp = holder.picture.getLayoutParams();
		int height = pictureHeight(parent);
		// The params are replaced only when the height differs, which avoids a layout pass on
		// every bind. A height of 0 or less keeps the height from the layout file.
		if (height > 0 && lp.height != height) {
			lp.height = height;
			holder.picture.setLayoutParams(lp);
		}
		String url = imageUrl(MapUtils.getString(item, "imageUrl"));
		// Shows the default when imageUrl gives null, or when no-picture mode is on and getNetType
		// returns true. Cancelling stops a recycled view's old load from replacing the default.
		if (url == null || (isChecked && NewsAdapter.getNetType(mContext))) {
			imageLoader.cancelDisplayTask(holder.picture);
			holder.picture.setImageResource(R.drawable.list_image_default);
		} else {
			imageLoader.displayImage(url, holder.picture, options);
		}
		return convertView;
	}

	/** Height of the pictures: a 3:2 photo across the list. */
	protected int pictureHeight(ViewGroup parent) {
		// A null or unmeasured parent falls back to the screen width. The 3:2 shape then turns a
		// 1080 px width into 720 px.
		int width = parent == null ? 0 : parent.getWidth();
		if (width <= 0) {
			width = mContext.getResources().getDisplayMetrics().widthPixels;
		}
		return width * 2 / 3;
	}

	/** Full picture URL of a list picture name, as the news lists build it; null without a picture. */
	protected String imageUrl(String name) {
		if (StringUtils.isBlank(name)) {
			return null;
		}
		// A name that contains no "http" anywhere gets the server prefix, so "a.jpg" becomes
		// pubServer + "a.jpg" + imageSize. A name that contains it is used as is, with only the
		// suffix added.
		String url = name.indexOf("http") < 0 ? pubServer + name : name;
		return url + imageSize;
	}

	static class ViewHolder {
		ImageView picture;
		TextView title;
		TextView time;
	}
}
