/*
 * Shows a column's picture sets in a paged grid. ColumnsThread refreshes and reads the sub-columns
 * off the UI thread, then builds a tab for each and opens the first. showColumn resets the list
 * and bumps generation. loadPage fetches PAGE_SIZE items after the last loaded one and appends
 * them on the UI thread only while the generation still matches. Scrolling to the bottom asks for
 * the next page, and a tap opens the browser or the picture viewer depending on the item's
 * contentUrl.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片栏目 (column type "ImageGridActivity"): the picture sets of a column in a grid, with a tab
 * per sub-column when the column has any; a tap opens the picture viewer. Arguments:
 * "thisAttID" (column), "theParentColumnName", "myMoveView". ImageGridActivity hosts it.
 */
public class SideImageFragment extends Fragment {

	private static final int PAGE_SIZE = 20;

	private Activity activity;
	private HomeSideShowView myMoveView;
	private int thisAttID;
	private String theParentColumnName;

	private LinearLayout tabBar;
	private GridView gridView;
	private ProgressBar progress;
	private TextView hintView;

	private ArrayList<Column> subColumns = new ArrayList<Column>();
	/**
	 * The sub-column being shown, or thisAttID when there are none.
	 */
	private int currentColumnId;
	private final ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private boolean hasMore = false;
	/**
	 * Set when a request starts and cleared only by a result of the current generation, so the
	 * scroll listener cannot start a second load meanwhile.
	 */
	private boolean loading = false;
	/** Bumped on every tab change so late pages of the old column are dropped. */
	private int generation = 0;
	private ImageGridAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		thisAttID = args.getInt("thisAttID");
		theParentColumnName = args.getString("theParentColumnName");
		if (theParentColumnName == null) {
			theParentColumnName = "";
		}
		myMoveView = ContentScreenHelper.moveView(args);
		HomeSideShowActivity.isMainView = false;

		View view = inflater.inflate(R.layout.image_grid_fragment, container, false);
		tabBar = (LinearLayout) view.findViewById(R.id.ll_container);
		gridView = (GridView) view.findViewById(R.id.main_image_gridview);
		progress = (ProgressBar) view.findViewById(R.id.progressBar);
		hintView = (TextView) view.findViewById(R.id.hint);
		adapter = new ImageGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// When backToMainIfMenuOpen reports true, the tap is consumed and nothing opens.
				if (ContentScreenHelper.backToMainIfMenuOpen(myMoveView)) {
					return;
				}
				if (position >= items.size()) {
					return;
				}
				String url = MapUtils.getString(items.get(position), "contentUrl");
				// A contentUrl longer than 5 characters without "getArticleContent" goes to
				// openItem. An empty, short or article-content URL goes to openPictureSet.
				if (url.length() > 5 && !url.contains("getArticleContent")) {
					// a link, not a picture set: the in-app browser
					ContentScreenHelper.openItem(activity, items, position, currentColumnId, thisAttID,
							theParentColumnName);
				} else {
					ContentScreenHelper.openPictureSet(activity, items.get(position), currentColumnId,
							thisAttID, theParentColumnName);
				}
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int state) {
			}

			@Override
			public void onScroll(AbsListView v, int first, int visible, int total) {
				// With 20 items, first 14 and 6 visible, 14 + 6 >= 20 triggers the next page; an
				// empty grid never does.
				if (total > 0 && first + visible >= total && hasMore && !loading) {
					loadPage(false);
				}
			}
		});
		progress.setVisibility(View.VISIBLE);
		new Thread(new ColumnsThread()).start();
		return view;
	}

	/** Sub-columns of the image column; without any the column itself is shown. */
	class ColumnsThread implements Runnable {
		@Override
		public void run() {
			// Offline or without a column server the refresh is skipped, and the stored
			// sub-columns are read.
			if (InfoHelper.checkNetWork(activity) && ReaderApplication.columnServer != null) {
				ReaderHelper.columnsDocGenerate(activity, ReaderApplication.columnServer,
						ReaderApplication.siteid, thisAttID, 0);
			}
			final ArrayList<Column> list = ReaderHelper.getServiceColumns(activity,
					ReaderApplication.siteid, thisAttID);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isAdded()) {
						return;
					}
					// A null result is treated as no sub-columns.
					subColumns = list == null ? new ArrayList<Column>() : list;
					ArrayList<String> names = new ArrayList<String>();
					for (Column c : subColumns) {
						names.add(c.getColumnName());
					}
					View strip = getView() == null ? null : getView().findViewById(R.id.hScrollView);
					if (strip != null) {
						// The tab strip shows only with two or more sub-columns; a single one is
						// still used as the shown column through showColumn(0).
						strip.setVisibility(subColumns.size() > 1 ? View.VISIBLE : View.GONE);
					}
					ContentScreenHelper.buildTabs(activity, tabBar, names, 0,
							new ContentScreenHelper.TabListener() {
								@Override
								public void onTab(int index) {
									if (!ContentScreenHelper.backToMainIfMenuOpen(myMoveView)) {
										showColumn(index);
									}
								}
							});
					showColumn(0);
				}
			});
		}
	}

	private void showColumn(int index) {
		// An index past the sub-columns falls back to thisAttID, so a column without sub-columns
		// shows itself.
		currentColumnId = subColumns.size() > index ? subColumns.get(index).getColumnID() : thisAttID;
		// Bumping generation before clearing makes any page still in flight for the old column get
		// dropped.
		generation++;
		items.clear();
		hasMore = false;
		adapter.notifyDataSetChanged();
		loadPage(true);
	}

	private void loadPage(final boolean first) {
		loading = true;
		progress.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.GONE);
		final int gen = generation;
		final int columnId = currentColumnId;
		// The first page asks from 0 and 0. Later pages pass the last item's file id and size - 1:
		// with 20 items loaded, rowNumber is 19 and lastFileId is that of item 19.
		final int lastFileId = first || items.isEmpty() ? 0
				: ContentScreenHelper.fileId(items.get(items.size() - 1));
		final int rowNumber = first || items.isEmpty() ? 0 : items.size() - 1;
		new Thread() {
			@Override
			public void run() {
				final ContentScreenHelper.ArticlePage page = ContentScreenHelper.loadArticles(activity,
						columnId, thisAttID, lastFileId, rowNumber, PAGE_SIZE);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A stale or detached result is dropped and leaves loading and the
						// progress view as they are.
						if (!isAdded() || gen != generation) {
							return;
						}
						loading = false;
						progress.setVisibility(View.GONE);
						items.addAll(page.items);
						// An empty page ends paging even when the server reports more.
						hasMore = page.hasMore && page.items.size() > 0;
						adapter.notifyDataSetChanged();
						// The hint appears only when nothing at all is loaded, and its text
						// depends on the network at that moment.
						if (items.isEmpty()) {
							hintView.setVisibility(View.VISIBLE);
							hintView.setText(InfoHelper.checkNetWork(activity) ? "该栏目暂无图片"
									: "网络不给力，请稍后重试");
						}
					}
				});
			}
		}.start();
	}

	class ImageGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and all fields are set again for each position.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.image_grid_item, parent,
						false);
			}
			HashMap<String, String> item = items.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image_item_imageview);
			TextView title = (TextView) convertView.findViewById(R.id.image_item_textview);
			TextView count = (TextView) convertView.findViewById(R.id.imagelist_count);
			title.setText(MapUtils.getString(item, "title"));
			String readCount = MapUtils.getString(item, "readCount");
			// A read count is shown with "阅" appended; null or empty shows nothing.
			count.setText(readCount == null || readCount.length() == 0 ? "" : readCount + "阅");
			ContentScreenHelper.showImage(activity, MapUtils.getString(item, "imageUrl"), image,
					NewsAdapter.isChecked);
			return convertView;
		}
	}
}
