/*
 * Lists the favourites stored in CollectProvider. Each visit to the screen (onResume) rereads
 * every row into the one dataList and publishes it to CollectAdapter, to CollectDataAdapter's
 * static fields and to DataAdapterFactory, so an opened article can read the same rows. The remove
 * menu item deletes the row whose id CollectDataAdapter.collectID currently holds, then reloads.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.adapter.CollectAdapter;
import com.galvovex.shandongdianli2.adapter.CollectDataAdapter;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.provider.CollectColumn;
import com.galvovex.shandongdianli2.provider.CollectProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * My favourites: the articles kept with the article screen's favourite button (CollectProvider),
 * newest first. A row opens the article; its context menu item "移除" removes it.
 */
public class CollectActivity extends Activity {

	/** DataAdapterFactory key NewsContentViewActivity reads the favourites under. */
	private static final int COLLECT_CACHE_ID = 100;
	/**
	 * Item id that onContextItemSelected matches to delete a favourite.
	 */
	private static final int MENU_REMOVE = 1;

	private ListView listView;
	private TextView empty;
	private CollectAdapter adapter;
	/**
	 * A single list object shared with the adapter and the static holders; load refills it in
	 * place, so every holder sees the same rows.
	 */
	private final ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collect_list);
		listView = (ListView) findViewById(R.id.collect_listview);
		empty = (TextView) findViewById(R.id.collect_empty);
		findViewById(R.id.collect_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter starts with the empty list; the rows arrive in the first onResume.
		adapter = new CollectAdapter(this, dataList, listView);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An article may have been removed from the favourites on its screen.
		load();
	}

	private void load() {
		// Cleared first so each reload replaces the rows instead of appending duplicates.
		dataList.clear();
		// Passes no selection and no sort order, so every row comes back in the provider's default
		// order.
		Cursor c = getContentResolver().query(CollectProvider.CONTENT_URI,
				CollectColumn.PROJECTION_COLLECT, null, null, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					dataList.add(row(c));
				}
			} finally {
				// Closed in finally so a failure while reading rows does not leak the cursor.
				c.close();
			}
		}
		// These static assignments publish the rows for code outside this activity; they must run
		// on each load, or the article screen would page through stale favourites.
		CollectDataAdapter.dataList = dataList;
		CollectDataAdapter.totalCounter = dataList.size();
		DataAdapterFactory.setDataList(this, dataList, COLLECT_CACHE_ID);
		adapter.setData(dataList);
		adapter.notifyDataSetChanged();
		// The empty hint shows only when no row was read, including when the query returned a null
		// cursor.
		empty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** One favourite with the keys CollectAdapter and NewsContentViewActivity read. */
	private static HashMap<String, String> row(Cursor c) {
		HashMap<String, String> map = new HashMap<String, String>();
		String title = text(c, CollectColumn.COLLECT_TITLE);
		String abs = text(c, CollectColumn.COLLECT_ABSTRACT);
		String url = text(c, CollectColumn.COLLECT_URL);
		// Some values are stored under several keys (title, abstract, URL) because the readers of
		// this map look them up by different names.
		map.put("colectID", text(c, CollectColumn._ID));
		map.put("theNewsID", text(c, CollectColumn.COLLECT_NEWSID));
		map.put("theTitle", title);
		map.put("title", title);
		map.put("theAbstract", abs);
		map.put("attAbstract", abs);
		map.put("theIcon", text(c, CollectColumn.COLLECT_ICON));
		map.put("middlePicPath", text(c, CollectColumn.COLLECT_MIDDLE));
		map.put("theUrl", url);
		map.put("theContentUrl", url);
		map.put("contentUrl", url);
		map.put("theShareUrl", text(c, CollectColumn.COLLECT_SHARE_URL));
		map.put("theParentColumnId", text(c, CollectColumn.COLLECT_ATTID));
		map.put("datatype", text(c, CollectColumn.COLLECT_DATATYPE));
		map.put("extproperty", text(c, CollectColumn.COLLECT_EXTRADATA));
		map.put("columnId", text(c, CollectColumn.COLUMN_ID));
		return map;
	}

	private static String text(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// getColumnIndex returns -1 for a column the cursor lacks; that case and SQL NULL both
		// give "".
		String v = i < 0 || c.isNull(i) ? "" : c.getString(i);
		return v != null ? v : "";
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_REMOVE) {
			// Deletes by the id held in CollectDataAdapter.collectID, not by the clicked row
			// passed in item. A delete that matches nothing returns 0 and shows no toast.
			int removed = getContentResolver().delete(CollectProvider.CONTENT_URI,
					CollectColumn._ID + " = ?",
					new String[] { String.valueOf(CollectDataAdapter.collectID) });
			if (removed > 0) {
				Toast.makeText(this, R.string.collect_removed, Toast.LENGTH_SHORT).show();
			}
			// Reloads even when nothing was deleted, so the list always matches the provider.
			load();
			return true;
		}
		return super.onContextItemSelected(item);
	}
}
