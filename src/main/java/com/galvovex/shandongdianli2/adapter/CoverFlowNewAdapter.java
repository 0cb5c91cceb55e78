/*
 * Same cover-flow binding as CoverFlowAdapter, but over Column objects. Size, gallery tuning,
 * options, view reuse and loading all come from CoverFlowAdapter's static helpers. This class only
 * chooses each column's picture URL and labels the view with the column name.
 */
package com.galvovex.shandongdianli2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.view.CoverFlow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Covers of the digital newspapers (child columns) in the cover flow: item i is the picture of
 * column i (its high-resolution icon, else its icon), so the gallery position is the list index.
 */
public class CoverFlowNewAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<Column> columns;
	private final int coverWidth;
	private final int coverHeight;
	private final DisplayImageOptions options;

	public CoverFlowNewAdapter(Context context, ArrayList<Column> columns, int widthLayout, CoverFlow galleryFlow) {
		this.mContext = context;
		this.columns = columns == null ? new ArrayList<Column>() : columns;
		this.coverWidth = CoverFlowAdapter.coverWidth(context, widthLayout);
		this.coverHeight = coverWidth * 4 / 3;
		this.options = CoverFlowAdapter.coverOptions();
		CoverFlowAdapter.fitGallery(galleryFlow, coverWidth);
	}

	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the column's own ID rather than the position, so it identifies the column
		// itself.
		return columns.get(position).getColumnID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cover = CoverFlowAdapter.coverView(mContext, convertView, coverWidth, coverHeight);
		Column column = columns.get(position);
		String url = column.getHighColumnImgUrl();
		// A null or blank high-resolution URL falls back to the ordinary icon. If that one is
		// blank too, showCover shows default_grid.
		if (url == null || url.trim().length() == 0) {
			url = column.getColumnImgUrl();
		}
		// Gives accessibility services a label for a cover that has no text of its own.
		cover.setContentDescription(column.getColumnName());
		CoverFlowAdapter.showCover(cover, url, options);
		return cover;
	}
}
