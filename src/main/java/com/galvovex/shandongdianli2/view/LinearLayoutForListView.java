/*
 * Puts every row of a ListAdapter into a vertical LinearLayout with no scrolling and no view
 * recycling; rows are rebuilt whenever the adapter reports a change.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Vertical LinearLayout that shows every row of an adapter, for short lists inside a list row
 * (replies under a question). Rows are rebuilt whenever the adapter's data changes.
 */
public class LinearLayoutForListView extends LinearLayout {

	private ListAdapter adapter;
	/**
	 * One observer instance for the life of the view, so the same object that setAdapter registers
	 * can later be unregistered.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindRows();
		}

		@Override
		public void onInvalidated() {
			bindRows();
		}
	};

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Detaches the old adapter first, so its later changes no longer rebuild this layout.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindRows();
	}

	private void bindRows() {
		// Every rebuild drops all rows, so a change of any size costs a full re-inflation.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// The convertView passed is always null, so the adapter builds a new view for each
			// row.
			addView(adapter.getView(i, null, this));
		}
	}
}
