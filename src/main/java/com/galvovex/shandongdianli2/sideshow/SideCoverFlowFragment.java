/*
 * Loads the journal list off the UI thread and shows it in a CoverFlow gallery. JournalsThread
 * first regenerates the journal data from readApp.originalstyleServer when the network is up. It
 * then reads the list through DbCrudServer and hands it to the UI thread. There the list replaces
 * columnpdfList and is published to CoverFlowActivity's static columnpdfList and first map.
 * showJournals then binds the adapter: selecting an item shows its journal name, and tapping it
 * opens ShelfActivity with a copy of the list.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.DbCrudServer;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.CoverFlowActivity;
import com.galvovex.shandongdianli2.activity.ShelfActivity;
import com.galvovex.shandongdianli2.adapter.CoverFlowAdapter;
import com.galvovex.shandongdianli2.bean.ColumnPdf;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.view.CoverFlow;

import java.util.ArrayList;

/**
 * 期刊 cover flow (column type "CoverFlowActivity") as a side-menu fragment, the fragment form of
 * CoverFlowActivity: the journals of the original-style server under "thisAttID" (getAllJournal,
 * kept in DbCrudServer); a tap opens the journal's issue shelf.
 */
public class SideCoverFlowFragment extends Fragment {

	private Activity activity;
	private ReaderApplication readApp;
	private View view;
	private CoverFlow galleryFlow;
	private TextView nameView;
	/**
	 * Column id from the "thisAttID" argument, or 0 when the argument is absent.
	 */
	private int theParentColumnId;
	/**
	 * Starts empty and is replaced only on the UI thread by a non-empty list, so the click and
	 * selection handlers index into the same list the adapter shows.
	 */
	private ArrayList<ColumnPdf> columnpdfList = new ArrayList<ColumnPdf>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		readApp = (ReaderApplication) activity.getApplication();
		HomeSideShowActivity.isMainView = false;
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		theParentColumnId = args.getInt("thisAttID");
		view = inflater.inflate(R.layout.layout_gallery, container, false);
		// A new thread starts each time the view is created, and the view is returned at once. The
		// progress view stays visible until the thread's UI callback hides it.
		new Thread(new JournalsThread()).start();
		return view;
	}

	/** Refreshes the journal tables from the server (when online), then reads them. */
	class JournalsThread implements Runnable {
		@Override
		public void run() {
			// Offline or without a server URL the refresh is skipped, and whatever DbCrudServer
			// already holds is shown.
			if (InfoHelper.checkNetWork(activity) && readApp.originalstyleServer != null) {
				ReaderHelper.ColumnsOriginalJsonGenerate(activity, readApp.originalstyleServer,
						theParentColumnId);
			}
			final ArrayList<ColumnPdf> list = DbCrudServer.getInstance(activity).getColumnpdfList();
			DbCrudServer.getInstance(activity).getAllIssueData();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The thread can outlive the fragment; once it is no longer added, the result
					// is dropped instead of touching its view.
					if (!isAdded()) {
						return;
					}
					View progress = view.findViewById(R.id.side_coverflow_progress);
					if (progress != null) {
						progress.setVisibility(View.GONE);
					}
					// A null or empty list hides the progress view and shows a toast, and the
					// gallery never gets an adapter.
					if (list == null || list.isEmpty()) {
						Toast.makeText(activity, "网络不给力，请退出重试", Toast.LENGTH_SHORT).show();
						return;
					}
					columnpdfList = list;
					// Shared static state on CoverFlowActivity: the list is replaced and every
					// journalID is marked true in first; a repeated journalID just overwrites its
					// entry.
					CoverFlowActivity.columnpdfList = list;
					for (ColumnPdf pdf : list) {
						CoverFlowActivity.first.put(pdf.journalID, true);
					}
					showJournals();
				}
			});
		}
	}

	/** ShelfActivity reverses the issue list it is given, so it gets its own copy. */
	private ArrayList<ColumnPdf> copyList() {
		ArrayList<ColumnPdf> copy = new ArrayList<ColumnPdf>();
		for (ColumnPdf pdf : columnpdfList) {
			ColumnPdf c = new ColumnPdf();
			c.journalID = pdf.journalID;
			c.journalName = pdf.journalName;
			c.coverPath = pdf.coverPath;
			// Each journal gets a fresh list, empty when the source is null, so changes on the
			// receiving side never reach this fragment's lists.
			c.pdfList = pdf.pdfList == null ? new ArrayList<String>() : new ArrayList<String>(pdf.pdfList);
			copy.add(c);
		}
		return copy;
	}

	private void showJournals() {
		galleryFlow = (CoverFlow) view.findViewById(R.id.Gallery);
		nameView = (TextView) view.findViewById(R.id.ColumnName);
		galleryFlow.setAdapter(new CoverFlowAdapter(activity, columnpdfList,
				readApp.screenWidth, galleryFlow));
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(activity, ShelfActivity.class);
				intent.putExtra("journalID", columnpdfList.get(position).journalID);
				// The position indexes the copied list, which keeps the gallery's order.
				intent.putExtra("position", position);
				intent.putExtra("isSide", true);
				intent.putExtra("columnpdfList", copyList());
				startActivity(intent);
			}
		});
		galleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// The title line follows the gallery's selection, not the last tap.
				nameView.setText(columnpdfList.get(position).journalName);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
