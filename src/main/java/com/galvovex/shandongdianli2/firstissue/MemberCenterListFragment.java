/*
 * Base for the member-centre list tabs. Subclasses supply the URL, cache location, row parsing,
 * row binding, click handling and empty text. onCreateView builds the list and checks the
 * signed-in account. LoadTask downloads the reply when there is a URL and a network, writes it to
 * the cache file only when it looks like a JSON object, and always reads the rows back from that
 * file through readRows. A fresh fetch and an offline start therefore both show the file's
 * contents, and the rows are swapped in on the main thread.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A member-centre tab (my orders / my tips / my events): the signed-in user's list is fetched,
 * kept under FounderReader/&lt;folder&gt;/ like "my comments", and shown from that file, so the
 * last list stays readable offline.
 */
public abstract class MemberCenterListFragment extends Fragment {

	protected Activity activity;
	protected Account account;
	protected String userId;
	private ListView listView;
	private ProgressBar progress;
	private TextView hintView;
	private RowAdapter adapter;
	/**
	 * Shared by RowAdapter and the click listener. The list is replaced only in onPostExecute on
	 * the main thread.
	 */
	protected final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

	/** URL of the user's list, null when the server is unknown. */
	protected abstract String requestUrl();

	/** Cache folder under FounderReader and file name. */
	protected abstract String cacheFolder();

	protected abstract String cacheFileName();

	/** Rows read from the cached reply. */
	protected abstract ArrayList<HashMap<String, String>> readRows();

	protected abstract void bindRow(View row, HashMap<String, String> item);

	protected abstract void onRowClick(HashMap<String, String> item);

	protected abstract String emptyText();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.member_center_list, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		progress = (ProgressBar) view.findViewById(R.id.progressBar);
		hintView = (TextView) view.findViewById(R.id.hint);
		adapter = new RowAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The list has no header, so the clicked position indexes rows directly.
				onRowClick(rows.get(position));
			}
		});
		account = Account.checkAccountInfo(activity);
		// A blank user id counts as signed out. LoadTask then never runs, so subclasses always
		// receive a non-null userId for their URL and file name.
		userId = account == null || StringUtils.isBlank(account.getUserId()) ? null : account.getUserId();
		if (userId == null) {
			progress.setVisibility(View.GONE);
			showHint("请先登录");
		} else {
			new LoadTask().execute();
		}
		return view;
	}

	private void showHint(String text) {
		hintView.setVisibility(View.VISIBLE);
		hintView.setText(text);
	}

	/** Text of the cached reply, or null. */
	protected String readCache() {
		// Reads FounderReader/<folder>/<name> on phone storage, the same place doInBackground
		// writes to.
		File file = FileUtils.getFile(activity, "FounderReader" + File.separator + cacheFolder(),
				cacheFileName(), FileUtils.STORE_PLACE_PHONE);
		if (file == null || !file.exists()) {
			return null;
		}
		return FileUtils.readFile(file.getAbsolutePath());
	}

	/** The objects of a reply's array as string maps. */
	protected static ArrayList<HashMap<String, String>> jsonList(String text, String key) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (StringUtils.isBlank(text)) {
			return list;
		}
		try {
			// optJSONArray returns null when the key is missing or is not an array, and the result
			// is then an empty list. For {"informs":[{"a":1},5]} the result is one map {a="1"},
			// because the 5 is not an object and is skipped.
			JSONArray array = new JSONObject(text).optJSONArray(key);
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item == null) {
					continue;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				Iterator<String> it = item.keys();
				while (it.hasNext()) {
					String k = it.next();
					// Every value becomes text, so nested objects become JSON text and a JSON null
					// becomes "null". The value helper treats "null" the same as a missing value.
					map.put(k, String.valueOf(item.get(k)));
				}
				list.add(map);
			}
		} catch (Exception e) {
			// an unreadable reply shows as an empty list
		}
		return list;
	}

	/**
	 * Returns the first key whose value is present, non-empty and not "null". For
	 * ("articleTitle","title") with articleTitle "null" and title "A", it returns "A". When no key
	 * qualifies, it returns "".
	 */
	protected static String value(HashMap<String, String> item, String... keys) {
		for (String k : keys) {
			String v = item.get(k);
			if (v != null && !"null".equals(v) && v.length() > 0) {
				return v;
			}
		}
		return "";
	}

	class LoadTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			String url = requestUrl();
			if (url != null && InfoHelper.checkNetWork(activity)) {
				try {
					String body = new HttpUtils().doRequestGet2(url);
					// Only a body starting with "{" is cached, so an error page never replaces the
					// last good list.
					if (!StringUtils.isBlank(body) && body.trim().startsWith("{")) {
						FileUtils.writeFile(activity, "FounderReader" + File.separator + cacheFolder(),
								cacheFileName(), body.getBytes("UTF-8"), FileUtils.STORE_PLACE_PHONE);
					}
				} catch (Exception e) {
					// the cached list is shown
				}
			}
			// The cache is read even when there is no URL, no network or a failed fetch, so the
			// last saved list is still shown.
			return readRows();
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// The fragment may have been detached while the task ran. Its views are then left
			// alone.
			if (!isAdded()) {
				return;
			}
			progress.setVisibility(View.GONE);
			rows.clear();
			if (result != null) {
				rows.addAll(result);
			}
			adapter.notifyDataSetChanged();
			if (rows.isEmpty()) {
				showHint(emptyText());
			}
		}
	}

	class RowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so bindRow must set every field, including visibility, each time.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.member_center_list_item,
						parent, false);
			}
			bindRow(convertView, rows.get(position));
			return convertView;
		}
	}
}
