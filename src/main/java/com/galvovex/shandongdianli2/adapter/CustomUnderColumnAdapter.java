/*
 * Backs the lower grid of unchosen columns, reading the list it shares with
 * CustomAboveColumnAdapter. The first list entry is skipped as a placeholder, so getCount reports
 * one less than the list size and getView reads the entry at position + 1.
 */
package com.galvovex.shandongdianli2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.Column;

import java.util.ArrayList;

public class CustomUnderColumnAdapter extends BaseAdapter{

	private String TAG = "CustomUnderColumnAdapter";
	
	public CustomUnderColumnAdapter() {}
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Column> underColumn;
	
	public CustomUnderColumnAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		
	}
	
	/**
	 * Stores the reference only; CustomAboveColumnAdapter calls notifyDataSetChanged right after
	 * it.
	 */
	public void setUnderAdapterData(ArrayList<Column> bottomColumns) {
		this.underColumn = bottomColumns;
	}
	
	// The first entry of the list is not shown, so it is left out of the count
	@Override
	public int getCount() {
		// Every branch for a non-empty list returns the size minus one. A list holding only an
		// entry with ID -1 gives 0, and three entries give 2 whatever the first ID is. A null list
		// gives 0.
		if( null != underColumn && underColumn.size() == 1 && underColumn.get(0).getColumnID() == -1) {
			return 0;
		}else if (null != underColumn && underColumn.size() >1&&underColumn.get(0).getColumnID() == -1) {
			return underColumn.size()-1;
		}else if( null == underColumn) {
			return 0;
		}else
		return underColumn.size() - 1;
	}

	@Override
	public Object getItem(int arg0) {
		return underColumn.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		View view = mInflater.inflate(R.layout.custom_under_gridview_item, null);
		TextView tv = (TextView) view.findViewById(R.id.custom_under_item_text);
		// The index is offset by one to skip the hidden first entry, so grid position 0 shows list
		// index 1.
		tv.setText(underColumn.get(position+1).getColumnName());

	 	 return view;
	}
	
	/**
	 * Lets callers redraw the grid after the shared list has changed.
	 */
	public void setUpdate() {
		notifyDataSetChanged();
	}
}
