/*
 * Shows one column's articles as a service list, loaded in pages of PAGE rows. onCreate reads the
 * column id, adds a tap-to-load footer and calls load(0). load runs an AsyncTask that asks
 * ReaderHelper for the page following a given file id, then replaces the rows (first page) or
 * appends to them. The loading flag keeps loads from overlapping, and each next page starts after
 * the fileId of the last row shown.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Service list of a local-services column ("维修服务", "保洁服务", "特色服务"): the column's
 * articles as service rows (NewsAdapter's maintenance mode, opening like news rows), 20 per page.
 * Extras: "thisAttID" (column id as text); the title is readApp.thisAttName.
 */
public class MaintainService extends Activity {

	private static final int PAGE = 20;

	private ReaderApplication readApp;
	private int columnId;
	private ListView listView;
	private View progress;
	private TextView empty;
	private TextView footer;
	private NewsAdapter adapter;
	private final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	private boolean hasMore = false;
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintain_service);
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(this);
		Bundle extras = getIntent().getExtras();
		String id = extras != null ? extras.getString("thisAttID") : null;
		// A missing or non-numeric id such as "12a" gives column 0.
		columnId = id != null && id.matches("\\d+") ? Integer.parseInt(id) : 0;

		((TextView) findViewById(R.id.maintain_home_title)).setText(readApp.thisAttName);
		findViewById(R.id.maintain_home_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progress = findViewById(R.id.maintain_progress);
		empty = (TextView) findViewById(R.id.maintain_empty);
		listView = (ListView) findViewById(R.id.maintain_newslist);
		footer = new TextView(this);
		footer.setText(R.string.newslist_more_text);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load(lastFileId());
			}
		});
		// The footer is added before setAdapter, which older ListView versions require for
		// footers.
		listView.addFooterView(footer);
		adapter = new NewsAdapter(this, rows, columnId, readApp.thisAttName, 0, columnId, "");
		adapter.setFromMaintain(true);
		listView.setAdapter(adapter);
		load(0);
	}

	private int lastFileId() {
		if (rows.isEmpty()) {
			return 0;
		}
		String fileId = rows.get(rows.size() - 1).get("fileId");
		// A row without a numeric fileId gives 0. load(0) then treats the footer tap as a
		// first-page load that replaces the rows.
		return fileId != null && fileId.matches("\\d+") ? Integer.parseInt(fileId) : 0;
	}

	/** Loads the page after lastFileId (0: the first page). */
	private void load(final int lastFileId) {
		// A second tap while a page is loading does nothing.
		if (loading) {
			return;
		}
		loading = true;
		// The full-screen progress shows only for the first page. For later pages, only the footer
		// text changes.
		if (lastFileId == 0) {
			progress.setVisibility(View.VISIBLE);
		}
		footer.setText(R.string.newslist_more_loading_text);
		new AsyncTask<Void, Void, HashMap<String, Object>>() {
			@Override
			protected HashMap<String, Object> doInBackground(Void... params) {
				// Both ReaderHelper calls run in order off the main thread. The first is given the
				// current row count and the page size, and the second returns the page after
				// lastFileId as a map.
				ReaderHelper.columnTextFilesDocGenerate(MaintainService.this,
						ReaderApplication.columnServer, columnId, 0, lastFileId, rows.size(), PAGE,
						columnId);
				return ReaderHelper.getColumnAtricalsMap(MaintainService.this, columnId,
						lastFileId, PAGE, FileUtils.getStorePlace(), columnId);
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> map) {
				loading = false;
				progress.setVisibility(View.GONE);
				footer.setText(R.string.newslist_more_text);
				ArrayList<HashMap<String, String>> page = map != null
						? ReaderHelper.getColumnArticalsList(map)
						: new ArrayList<HashMap<String, String>>();
				// The footer stays only when the map says "true" and the page actually brought
				// rows. String.valueOf turns a missing entry into "null", which counts as no more
				// rows.
				hasMore = map != null && "true".equals(String.valueOf(map.get("hasMore")))
						&& !page.isEmpty();
				// A first-page load replaces whatever was listed before. Later pages are appended.
				if (lastFileId == 0) {
					rows.clear();
				}
				rows.addAll(page);
				// The factory gets the whole accumulated list, not just the new page.
				DataAdapterFactory.setDataList(MaintainService.this, rows, columnId);
				adapter.setData(rows);
				adapter.notifyDataSetChanged();
				footer.setVisibility(hasMore ? View.VISIBLE : View.GONE);
				empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}
}
