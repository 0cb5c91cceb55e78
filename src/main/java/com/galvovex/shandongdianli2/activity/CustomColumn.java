/*
 * Lets the user arrange the channels under one parent column as two lists: a chosen list in a
 * draggable grid and an unchosen list in a plain grid, where tapping an item moves it into the
 * chosen list. getIntentData loads both lists from per-parent files under
 * "<theParentColumnId>/CustomColumn" and builds both adapters, so it must run before the grids are
 * wired. After every drag or tap the affected lists are written back to the same files as JSON,
 * and the static isEnterCustom flag is raised for other screens to read.
 */
package com.galvovex.shandongdianli2.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.adapter.CustomAboveColumnAdapter;
import com.galvovex.shandongdianli2.adapter.CustomUnderColumnAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.util.GsonUtils;
import com.galvovex.shandongdianli2.view.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CustomColumn extends BaseActivity {

	private CustomAboveColumnAdapter aboveAdapter;
	/**
	 * Static, so it outlives this activity; set true on any drag or add and never reset in this
	 * class.
	 */
	public static boolean  isEnterCustom=false; //是否用户修改了频道

	private ArrayList<Column> custom_above_columns;
	public ArrayList<Column> custom_under_columns;
	private GridView custom_gridview_under;
	public CustomUnderColumnAdapter underColumnAdapter;
	private DragGridView custom_gridview_above;
	private LinearLayout custom_back;
	/**
	 * Comes from the intent extra, defaulting to 0, and forms the storage folder, so each parent
	 * column keeps its own pair of chosen/unchosen files.
	 */
	private int theParentColumnId;
	private Context mContext;
	protected String TAG = "CustomColumn";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customcolumn);
		mContext = this;
		custom_gridview_above = (DragGridView) findViewById(R.id.custom_gridview_above);
		custom_gridview_above.setContext(mContext);
		custom_gridview_under = (GridView) findViewById(R.id.custom_gridview_under);
		custom_back = (LinearLayout) findViewById(R.id.custom_menu_btn);
		custom_back.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				
				CustomColumn.this.finish();
			}
		});
		// Must precede the checks below because it creates aboveAdapter and underColumnAdapter and
		// fills both lists; if a stored file exists but reads empty, that list stays null and its
		// grid gets no adapter.
		getIntentData();
		if ((custom_above_columns != null) && (custom_above_columns.size() > 0)) {
			aboveAdapter.setAdboveAdapterData(custom_above_columns,custom_under_columns);
			custom_gridview_above.setGridViewAdapter(aboveAdapter,underColumnAdapter);
			aboveAdapter.setUnderAdapter(underColumnAdapter);
			custom_gridview_above.setAdapter(aboveAdapter);
			// Moves one item from index form to index to by adjacent swaps, e.g. [A,B,C,D] with
			// form=0, to=2 swaps (0,1) then (1,2) giving [B,C,A,D]; items between shift one step
			// toward form.
			custom_gridview_above.setOnChangeListener(new DragGridView.OnChanageListener() {
						public void onChange(int form, int to) {

							Log.i(TAG, "onChange");
								isEnterCustom = true;
							
							// Captured before the swaps, which move it away from index form.
							Column column = custom_above_columns.get(form);
							if (form < to) {
								for (int i = form; i < to; i++) {
									Collections.swap(custom_above_columns, i,i + 1);
								}
							} else if (form > to) {
								for (int i = form; i > to; i--) {
									Collections.swap(custom_above_columns, i,i - 1);
								}
							}
							custom_above_columns.set(to, column);
							aboveAdapter.setItemHide(to);

							// The full new order overwrites chosenColumn, so the next open
							// restores exactly this arrangement.
							String result = GsonUtils.arrayList2String(custom_above_columns);
							Log.i(TAG, "result===" + result);
							FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "chosenColumn",
									result.getBytes(), FileUtils.STORE_PLACE_PHONE);
						}
					});
		}
		if ((custom_under_columns != null) && (custom_under_columns.size() > 0)) {
			underColumnAdapter.setUnderAdapterData(custom_under_columns);
			custom_gridview_under.setAdapter(underColumnAdapter);
			custom_gridview_under.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
							isEnterCustom = true;
						
							// When the first entry has ID -1, the grid position is shifted by one;
							// e.g. with [(-1), X, Y], tapping position 0 moves X. If that entry is
							// the only one, size is 1, no shift happens and the ID -1 entry itself
							// is moved.
							int position = arg2;
							// 首项为占位栏目时跳过它
							if (custom_under_columns.size() > 1&& custom_under_columns.get(0).getColumnID() == -1) {
								position += 1;
							}

							// The item is read by index before removal; reversing these two lines
							// would remove first and then add the following item instead.
							custom_above_columns.add(custom_under_columns.get(position));
							custom_under_columns.remove(position);

							// Both adapters were given these same list objects, so notifying both
							// redraws both grids from the edited lists.
							aboveAdapter.notifyDataSetChanged();
							underColumnAdapter.notifyDataSetChanged();

							// Both files are rewritten on every tap so the split between chosen
							// and unchosen stays consistent across launches.
							String above = GsonUtils.arrayList2String(custom_above_columns);
							Log.i(TAG, "above===" + above);
							FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "chosenColumn",
									above.getBytes(), FileUtils.STORE_PLACE_PHONE);

							String under = GsonUtils.arrayList2String(custom_under_columns);
							Log.i(TAG, "under===" + under);
							FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "unChosenColumn",
									under.getBytes(), FileUtils.STORE_PLACE_PHONE);

						}
					});
		}

	}

	@SuppressLint("NewApi")
	private void getIntentData() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		theParentColumnId = bundle.getInt("theParentColumnId", 0);

		aboveAdapter = new CustomAboveColumnAdapter(mContext,theParentColumnId);
		underColumnAdapter = new CustomUnderColumnAdapter(mContext);

		File aboveFile = FileUtils.getFile(mContext, theParentColumnId+File.separator+"CustomColumn",
				"chosenColumn", FileUtils.STORE_PLACE_PHONE);
		 if (aboveFile.exists()) {
		 String aboveColumns = FileUtils.readJS(aboveFile);
		 if (aboveColumns != null && !aboveColumns.isEmpty()) {
		 custom_above_columns = GsonUtils.string2arrayList(aboveColumns);
		 }
		 } else {
			 custom_above_columns = (ArrayList<Column>)
			 bundle.getSerializable("custom_above_columns");
		}

		File file = FileUtils.getFile(mContext, theParentColumnId+File.separator+"CustomColumn",
				"unChosenColumn", FileUtils.STORE_PLACE_PHONE);
		if (file.exists()) {
			String columns = FileUtils.readJS(file);
			if (columns != null && !columns.isEmpty()) {
				custom_under_columns = GsonUtils.string2arrayList(columns);
			}
		} else {
			custom_under_columns = new ArrayList<Column>();
			Column column = new Column();
			column.setColumnID(-1);
			column.setColumnName("测试");
			custom_under_columns.add(column);
			String under = GsonUtils.arrayList2String(custom_under_columns);
			Log.i(TAG, "under===" + under);
			FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "unChosenColumn",
					under.getBytes(), FileUtils.STORE_PLACE_PHONE);
			// Re-reads the just-written file so the list comes from the stored JSON; if the file
			// was not created, the seeded in-memory list is kept.
			file = FileUtils.getFile(mContext, theParentColumnId+File.separator+"CustomColumn",
					"unChosenColumn", FileUtils.STORE_PLACE_PHONE);
			if (file.exists()) {
				String columns = FileUtils.readJS(file);
				if (columns != null && !columns.isEmpty()) {
					custom_under_columns = GsonUtils.string2arrayList(columns);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the adapter's static flag so the next visit to this screen starts with it false.
		CustomAboveColumnAdapter.isLong = false;
	}

	private class MyCustomAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

}
