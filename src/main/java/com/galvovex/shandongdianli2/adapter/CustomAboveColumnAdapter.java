/*
 * Backs the upper grid of the column customization screen, which lists the chosen columns of one
 * parent column. When the static isLong flag is set, every item except the first shows a remove
 * icon. Tapping that icon moves the column to the end of the lower list, refreshes both adapters
 * and writes both lists as JSON to the chosenColumn and unChosenColumn files. The lower list and
 * its adapter are shared by reference through setAdboveAdapterData and setUnderAdapter, and the
 * click handler uses both, so they must be set before edit mode is used.
 */
package com.galvovex.shandongdianli2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.CustomColumn;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.util.GsonUtils;
import com.galvovex.shandongdianli2.view.DragGridView;

import java.io.File;
import java.util.ArrayList;

public class CustomAboveColumnAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Column> columns = new ArrayList<Column>();
	public ArrayList<Column> underColumns;
	public CustomUnderColumnAdapter underAdatper;
	/**
	 * This static edit-mode switch is read by every getView call and is set from outside this
	 * class.
	 */
	public static boolean isLong = false;
	private GridView  underGridView;
	/**
	 * Names the storage folder, for example ID 12 gives "12" + File.separator + "CustomColumn".
	 */
	private int theParentColumnId;
	
	private int mHidePosition = -1;
	protected String TAG = "CustomAboveColumnAdapter";
	
	public CustomAboveColumnAdapter() {}
	
	public CustomAboveColumnAdapter(Context context,int theParentColumnId) {
		mContext = context;
		this.theParentColumnId = theParentColumnId;
		mInflater = LayoutInflater.from(context);
		
	}
	
	public void setAdboveAdapterData(ArrayList<Column> topColumns,ArrayList<Column> bottomColumns) {
		this.columns = topColumns;
		this.underColumns = bottomColumns;
	}
	
	public void setUnderAdapter(CustomUnderColumnAdapter adapter) {
		this.underAdatper = adapter;
	}
	
	public void setUnderGridView(GridView gridview) {
		this.underGridView = gridview;
	}
	
	@Override
	public int getCount() {
		return null == columns ? 0 : columns.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return columns.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view;
			// A new view is inflated on every call, and convertView is not reused.
			view = mInflater.inflate(R.layout.custom_gridview_item, null);
		TextView mTextView = (TextView) view.findViewById(R.id.custom_item_text);
		ImageView image = (ImageView) view.findViewById(R.id.custom_item_image);
		mTextView.setText(columns.get(position).getColumnName());
		
		// Position 0 never gets the remove icon, so the first chosen column cannot be moved to the
		// lower grid.
		if(isLong && position > 0) {
			image.setVisibility(View.VISIBLE);
			// Each call overwrites this static flag, so the last item bound decides the value of
			// DragGridView.status.
			DragGridView.status = true;
			
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CustomColumn.isEnterCustom = true;
				
					// The column is copied to the lower list before it is removed, because
					// removing it first would make columns.get(position) return the next item.
					underColumns.add(columns.get(position));
					Log.i(TAG, "underColumns.size()===" + underColumns.size());
					for (int i = 0; i < underColumns.size(); i++) {
						Log.i(TAG, "i==" + i + ",==" + underColumns.get(i).toString());
					}
					underAdatper.setUnderAdapterData(underColumns);
					underAdatper.notifyDataSetChanged();

					// position was captured when this view was bound, and notifyDataSetChanged
					// rebinds all views so later taps use the shifted indices.
					columns.remove(position);
					notifyDataSetChanged();
					String result = GsonUtils.arrayList2String(underColumns);
					Log.i(TAG , "result===" + result);
					// Both lists are saved after the move so the stored choice matches the screen,
					// with the lower list written to unChosenColumn and the upper list to
					// chosenColumn.
					FileUtils.writeFile(mContext, "" + theParentColumnId + File.separator + "CustomColumn", "unChosenColumn",result.getBytes(),FileUtils.STORE_PLACE_PHONE);
					String aboveResult = GsonUtils.arrayList2String(columns);
					Log.i(TAG , "aboveResult===" + aboveResult);
					FileUtils.writeFile(mContext, "" + theParentColumnId + File.separator + "CustomColumn", "chosenColumn",aboveResult.getBytes(),FileUtils.STORE_PLACE_PHONE);
				}
			});	
		}else {
			image.setVisibility(View.GONE);
			DragGridView.status = false;
		}
		

		
	return view;
	}
	
	
	public void setItemHide(int position) {
		mHidePosition = position;
		notifyDataSetChanged();
	}
	

	private void againCreateColumns() {
		
	}
	
}
