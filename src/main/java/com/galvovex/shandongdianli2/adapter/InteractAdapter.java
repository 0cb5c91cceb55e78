/*
 * Binds interaction items, maps with title, publishtime, imageUrl and extproperty, to inflated
 * interact_item rows. A click listener set on every bind captures that row's map and hands it to
 * openContent. openContent either returns the sliding pane to main, or builds the extras for
 * AppraisalAndAskAnswerContent and passes the intent to startContent. The protected hooks let a
 * subclass change navigation, time, picture or extproperty reading. Picture URLs use a small-image
 * suffix built once in the constructor.
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.AppraisalAndAskAnswerContent;
import com.galvovex.shandongdianli2.common.DateUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of an interaction list column ("InteractList", appraisals): picture, title and time of
 * each item; a tap opens the item with its official and netizen replies
 * (AppraisalAndAskAnswerContent). While a side menu is open a tap only brings the main pane back.
 */
public class InteractAdapter extends BaseAdapter {

	protected final Activity activity;
	protected final Context mContext;
	protected final LayoutInflater inflater;
	protected ArrayList<HashMap<String, String>> dataList;
	protected final int thisColumnID;
	protected final HomeSideShowView myMoveView;
	protected final int theParentColumnId;
	protected final String theParentColumnName;
	protected final ImageLoader imageLoader;
	protected final DisplayImageOptions options;
	private final String pubServer;
	private final String imageSize;

	public InteractAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int thisColumnID,
			HomeSideShowView myMoveView, int theParentColumnId, String theParentColumnName) {
		this.activity = activity;
		// Unlike ImageAdapter, the context is always the activity itself.
		this.mContext = activity;
		this.inflater = LayoutInflater.from(activity);
		this.dataList = data == null ? new ArrayList<HashMap<String, String>>() : data;
		this.thisColumnID = thisColumnID;
		this.myMoveView = myMoveView;
		this.theParentColumnId = theParentColumnId;
		// A null name becomes empty, so the theParentColumnName extra is never null.
		this.theParentColumnName = theParentColumnName == null ? "" : theParentColumnName;
		this.imageLoader = ImageLoader.getInstance();
		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.list_image_default)
				.showImageForEmptyUri(R.drawable.list_image_default).showImageOnFail(R.drawable.list_image_default)
				.cacheInMemory().cacheOnDisc().build();
		ReaderApplication readApp = (ReaderApplication) activity.getApplication();
		this.pubServer = readApp.pubServer == null ? "" : readApp.pubServer;
		// Unlike ImageAdapter, this uses SMALL_TYPE_IMAGE, the list-image size and this column's
		// own id rather than the parent's.
		this.imageSize = NewsAdapter.SMALL_TYPE_IMAGE + "&size=" + activity.getString(R.string.NewsListImageSize)
				+ "&resolution=" + readApp.screenResolution + "&columnId=" + thisColumnID;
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
		// Only views tagged with an InteractHolder are reused. The holder is read back from the
		// tag in both branches.
		if (convertView == null || !(convertView.getTag() instanceof InteractHolder)) {
			convertView = inflater.inflate(R.layout.interact_item, parent, false);
			InteractHolder holder = new InteractHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.interact_item_imageview);
			holder.title = (TextView) convertView.findViewById(R.id.interact_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.interact_item_time);
			convertView.setTag(holder);
		}
		InteractHolder holder = (InteractHolder) convertView.getTag();
		// Final so the listener captures this row's map. The listener is replaced on every bind,
		// so a recycled row opens its current item and not an older one.
		final HashMap<String, String> item = dataList.get(position);
		holder.title.setText(MapUtils.getString(item, "title"));
		holder.time.setText(relativeTime(item));
		showPicture(holder.picture, MapUtils.getString(item, "imageUrl"));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openContent(item);
			}
		});
		return convertView;
	}

	/** Opens the item page, unless a side menu is open: then the main pane comes back. */
	protected void openContent(HashMap<String, String> item) {
		// Any state other than MAIN slides back to the main pane and opens nothing, so the first
		// tap only closes the menu.
		if (myMoveView != null && myMoveView.getNowState() != HomeSideShowView.MAIN) {
			myMoveView.moveToMain(true);
			return;
		}
		Intent intent = new Intent(activity, AppraisalAndAskAnswerContent.class);
		Bundle bundle = new Bundle();
		// The map is copied, so the extra is a snapshot that later changes to the adapter's list
		// do not touch.
		bundle.putSerializable("thisMap", new HashMap<String, String>(item));
		bundle.putInt("theParentColumnId", theParentColumnId);
		bundle.putString("theParentColumnName", theParentColumnName);
		// This list's own column id, separate from the parent column id above.
		bundle.putInt("columnId", thisColumnID);
		intent.putExtras(bundle);
		startContent(intent);
	}

	/**
	 * The only place the intent is started. Overriding it changes how the page opens without
	 * touching the bundle built in openContent.
	 */
	protected void startContent(Intent intent) {
		activity.startActivity(intent);
	}

	protected String relativeTime(HashMap<String, String> item) {
		String publishtime = MapUtils.getString(item, "publishtime");
		return StringUtils.isBlank(publishtime) ? "" : DateUtils.transRelativeTime(publishtime);
	}

	/** The list picture of an item; the view is hidden when the item has none. */
	protected void showPicture(ImageView picture, String name) {
		if (StringUtils.isBlank(name)) {
			imageLoader.cancelDisplayTask(picture);
			// GONE rather than INVISIBLE, so the row collapses the picture's space. A later bind
			// with a picture sets VISIBLE again on the recycled view.
			picture.setVisibility(View.GONE);
			return;
		}
		picture.setVisibility(View.VISIBLE);
		// In no-picture mode, when getNetType returns true, the default picture is shown and
		// nothing is loaded.
		if (ImageAdapter.isChecked && NewsAdapter.getNetType(mContext)) {
			imageLoader.cancelDisplayTask(picture);
			picture.setImageResource(R.drawable.list_image_default);
			return;
		}
		// Relative names get the server prefix, and the size suffix is added in both cases.
		String url = name.indexOf("http") < 0 ? pubServer + name : name;
		imageLoader.displayImage(url + imageSize, picture, options);
	}

	/** One field of the item's "extproperty" JSON ("[{...}]" or "{...}"); "" when absent. */
	protected static String extValue(HashMap<String, String> item, String key) {
		String ext = MapUtils.getString(item, "extproperty").trim();
		if (ext.startsWith("[") && ext.endsWith("]")) {
			// Unwraps a one-element array, so [{"k":"v"}] becomes {"k":"v"}.
			ext = ext.substring(1, ext.length() - 1).trim();
		}
		// Input that does not begin as a JSON object gives "" without being parsed.
		if (!ext.startsWith("{")) {
			return "";
		}
		try {
			// optString returns "" for a missing key. A malformed object throws, is caught below
			// and also gives "".
			return new JSONObject(ext).optString(key, "");
		} catch (JSONException e) {
			return "";
		}
	}

	static class InteractHolder {
		ImageView picture;
		TextView title;
		TextView time;
	}
}
