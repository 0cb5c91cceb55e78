/*
 * Builds a column screen in two stages. onCreateView reads the arguments and starts ColumnsThread,
 * which fetches and reads the column's children off the UI thread. It then decides on the UI
 * thread between a tab strip, a single list of the column itself, or a hint. Each list shown is a
 * child fragment swapped in by showList, and selected records the current tab so repeated taps are
 * ignored. Subclasses supply only the column type handed to the lists.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import java.util.ArrayList;

/**
 * A column shown as a tab per sub-column, each tab the ordinary column list
 * (SideNewsCurrentColumnFragment, which picks the row adapter by column type); a column without
 * sub-columns is listed itself. Arguments: "thisAttID", "theParentColumnID" (its parent, 0 for a
 * top-level column), "theParentColumnName", "myMoveView".
 */
public abstract class SubColumnTabsFragment extends Fragment {

	protected Activity activity;
	protected HomeSideShowView myMoveView;
	protected int thisAttID;
	protected int parentColumnId;
	protected String columnName;

	private LinearLayout tabBar;
	private View tabStrip;
	private ProgressBar progress;
	private TextView hintView;
	private ArrayList<Column> subColumns = new ArrayList<Column>();
	private int selected = -1;

	/** "parentColumnType" handed to the column lists ("" for plain lists). */
	protected abstract String parentColumnType();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// Missing arguments become an empty Bundle, so the ids read as 0; a parentColumnId of 0
		// means a top-level column.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		thisAttID = args.getInt("thisAttID");
		parentColumnId = args.getInt("theParentColumnID");
		columnName = args.getString("theParentColumnName");
		if (columnName == null) {
			columnName = "";
		}
		myMoveView = ContentScreenHelper.moveView(args);
		HomeSideShowActivity.isMainView = false;

		View view = inflater.inflate(R.layout.column_tabs_fragment, container, false);
		tabStrip = view.findViewById(R.id.hScrollView);
		tabBar = (LinearLayout) view.findViewById(R.id.ll_container);
		progress = (ProgressBar) view.findViewById(R.id.progressBar);
		hintView = (TextView) view.findViewById(R.id.hint);
		// Column files are fetched and read off the UI thread, and ColumnsThread fills in the
		// views afterwards.
		new Thread(new ColumnsThread()).start();
		return view;
	}

	class ColumnsThread implements Runnable {
		@Override
		public void run() {
			// When offline, only the column files already stored are read, so columns that were
			// cached still show.
			boolean online = InfoHelper.checkNetWork(activity) && ReaderApplication.columnServer != null;
			if (online) {
				ReaderHelper.columnsDocGenerate(activity, ReaderApplication.columnServer,
						ReaderApplication.siteid, thisAttID, 0);
			}
			// The children are read back from storage whether or not the fetch ran.
			final ArrayList<Column> children = ReaderHelper.getServiceColumns(activity,
					ReaderApplication.siteid, thisAttID);
			boolean listed = false;
			if (children == null || children.isEmpty()) {
				// The column lists itself; its parent's column file must name it.
				if (online) {
					ReaderHelper.columnsDocGenerate(activity, ReaderApplication.columnServer,
							ReaderApplication.siteid, parentColumnId, 0);
				}
				ArrayList<Column> siblings = ReaderHelper.getServiceColumns(activity,
						ReaderApplication.siteid, parentColumnId);
				for (Column c : siblings) {
					// |= keeps listed true once any sibling matches. For example, a parent 0
					// naming columns 12 and 15, with thisAttID 15, gives true.
					listed |= c.getColumnID() == thisAttID;
				}
			}
			final boolean selfListed = listed;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The fragment may have been detached while loading; in that case its views
					// are left untouched.
					if (!isAdded()) {
						return;
					}
					progress.setVisibility(View.GONE);
					subColumns = children == null ? new ArrayList<Column>() : children;
					if (subColumns.isEmpty()) {
						tabStrip.setVisibility(View.GONE);
						if (selfListed) {
							showList(parentColumnId, thisAttID);
						} else {
							hintView.setVisibility(View.VISIBLE);
							// The hint depends on a fresh network check, so an empty column seen
							// online reads differently from a failed offline load.
							hintView.setText(InfoHelper.checkNetWork(activity) ? "该栏目暂无内容"
									: "网络不给力，请稍后重试");
						}
						return;
					}
					ArrayList<String> names = new ArrayList<String>();
					for (Column c : subColumns) {
						names.add(c.getColumnName());
					}
					// The strip is shown only for two or more sub-columns; with one child, that
					// child's list appears without tabs.
					tabStrip.setVisibility(subColumns.size() > 1 ? View.VISIBLE : View.GONE);
					ContentScreenHelper.buildTabs(activity, tabBar, names, 0,
							new ContentScreenHelper.TabListener() {
								@Override
								public void onTab(int index) {
									// While a side menu is open, the tap only slides back to the
									// main pane and the shown list stays as it is.
									if (!ContentScreenHelper.backToMainIfMenuOpen(myMoveView)) {
										selectTab(index);
									}
								}
							});
					// selected starts at -1, so this first call passes the same-tab check and
					// shows the first sub-column.
					selectTab(0);
				}
			});
		}
	}

	private void selectTab(int index) {
		// Tapping the tab already shown does nothing, so its list is not rebuilt.
		if (index == selected) {
			return;
		}
		selected = index;
		ContentScreenHelper.selectTab(tabBar, index);
		// A tab's list has this column as its parent. For example, for column 12 with children 30
		// and 31, tab 1 lists 31 under parent 12.
		showList(thisAttID, subColumns.get(index).getColumnID());
	}

	/** The column list of one column (its parent's file names it). */
	private void showList(int parent, int columnId) {
		Fragment list = new SideNewsCurrentColumnFragment();
		Bundle args = new Bundle();
		args.putInt("theParentColumnID", parent);
		args.putInt("thisAttID", columnId);
		// The column's own name is passed on as the parent name, both for tab lists and for a
		// column that lists itself.
		args.putString("theParentColumnName", columnName);
		args.putString("parentColumnType", parentColumnType());
		if (myMoveView != null) {
			// Left out when null, so the list then gets no side-menu controller.
			args.putParcelable("myMoveView", myMoveView);
		}
		list.setArguments(args);
		// replace drops the previous tab's list fragment. commitAllowingStateLoss lets the commit
		// go through even after the state has been saved, which a late reply from the thread can
		// cause.
		getChildFragmentManager().beginTransaction().replace(R.id.column_tabs_container, list)
				.commitAllowingStateLoss();
	}
}
