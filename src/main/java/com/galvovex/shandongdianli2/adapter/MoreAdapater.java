/*
 * Shows IntentObject entries as icon-and-title rows and starts an entry's intent when its row is
 * tapped. The constructor hooks the click listener onto the ListView it is given, so the adapter
 * has to be built with the list it will serve. Icons are local resources, except for web-site link
 * entries, whose logos come through the shared ImageLoader. A missing intent and an intent no app
 * can handle both end in the same toast.
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.IntentObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Entries of the "more" page: the items of R.xml.list_more (icon, title, screen or link to open)
 * and the web-site links of the app config (logo URL in description). A tap starts the entry's
 * intent; an entry without one (its screen is missing) only says so.
 */
public class MoreAdapater extends BaseAdapter {

	/**
	 * Value of IntentObject.name that marks a web-site link entry. These are the only entries
	 * whose icon is fetched from the URL held in description.
	 */
	private static final String WEBSITE_LINKS = "websiteLinks";

	private final Activity activity;
	private final Context mContext;
	private final ArrayList<IntentObject> items;
	private final LayoutInflater inflater;
	/**
	 * Shared by every logo load. more_link_icon shows while a logo loads, for a blank URL and on
	 * failure, and results are cached in memory and on disc.
	 */
	private final DisplayImageOptions logoOptions;

	public MoreAdapater(Activity activity, Context context, ListView listView, ArrayList<IntentObject> items) {
		this.activity = activity;
		// Falls back to the activity, so toasts and inflation still have a context when none is
		// passed.
		this.mContext = context == null ? activity : context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.items = items == null ? new ArrayList<IntentObject>() : items;
		this.inflater = LayoutInflater.from(mContext);
		this.logoOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.more_link_icon)
				.showImageForEmptyUri(R.drawable.more_link_icon).showImageOnFail(R.drawable.more_link_icon)
				.cacheInMemory().cacheOnDisc().build();
		if (listView != null) {
			// Asks the list view for the item rather than indexing items. Any row whose item isn't
			// an IntentObject, a header's for example, is ignored.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Object item = parent.getItemAtPosition(position);
					if (item instanceof IntentObject) {
						open((IntentObject) item);
					}
				}
			});
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public IntentObject getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntentObject item = items.get(position);
		View row = convertView;
		// A recycled row is reused only if its tag is a RowHolder; any other view is replaced by a
		// fresh inflation.
		if (row == null || !(row.getTag() instanceof RowHolder)) {
			row = inflater.inflate(R.layout.more_list_item, parent, false);
			RowHolder holder = new RowHolder();
			holder.icon = (ImageView) row.findViewById(R.id.more_list_item_image);
			holder.title = (TextView) row.findViewById(R.id.more_list_item_text);
			row.setTag(holder);
		}
		RowHolder holder = (RowHolder) row.getTag();
		holder.title.setText(item.title == null ? "" : item.title);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Both conditions are needed: a link entry with a blank description falls through to the
		// resource icon.
		if (WEBSITE_LINKS.equals(item.name) && !StringUtils.isBlank(item.description)) {
			// a web-site link shows its logo
			imageLoader.displayImage(item.description, holder.icon, logoOptions);
		} else {
			// Cancels any logo load started for the recycled row's earlier entry, so that load
			// can't land on top of the resource icon.
			imageLoader.cancelDisplayTask(holder.icon);
			// resID 0 means no icon was given, so the generic link icon is shown.
			holder.icon.setImageResource(item.resID != 0 ? item.resID : R.drawable.more_link_icon);
		}
		return row;
	}

	private void open(IntentObject item) {
		if (item.intent == null) {
			Toast.makeText(mContext, R.string.no_action_app, Toast.LENGTH_SHORT).show();
			return;
		}
		// An intent that no installed app can handle throws ActivityNotFoundException. It is
		// caught so the tap ends in the toast instead of a crash.
		try {
			activity.startActivity(item.intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, R.string.no_action_app, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Views of one row, kept in the row's tag so findViewById runs only when a row is inflated.
	 */
	static class RowHolder {
		ImageView icon;
		TextView title;
	}
}
