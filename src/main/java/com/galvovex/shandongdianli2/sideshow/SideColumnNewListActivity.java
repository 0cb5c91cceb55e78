/*
 * Rewrites the launching intent's extras before the parent screen starts. "columnId" becomes the
 * int "thisAttID", "thisParentColumnId" becomes "theParentColumnID", and "columnName" fills both
 * name extras.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;

/**
 * Article list of a channel sub-column (from ChannelHeaderView / ChannelNewsViewPager): the
 * screen of SideNewsCurrentColumnActivity, with the channel extras "columnId", "columnName"
 * and "thisParentColumnId" given the names that screen and its list fragment read.
 */
public class SideColumnNewListActivity extends SideNewsCurrentColumnActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras the lookups run on an empty bundle, so they yield null or 0 while
		// putExtra still writes to the intent.
		if (extras == null) {
			extras = new Bundle();
		}
		// An Integer id is copied as is and a string of digits such as "57" is parsed to 57. Null,
		// "-3" or "abc" leave "thisAttID" unset.
		Object columnId = extras.get("columnId");
		if (columnId instanceof Integer) {
			intent.putExtra("thisAttID", ((Integer) columnId).intValue());
		} else if (columnId != null && columnId.toString().matches("\\d+")) {
			intent.putExtra("thisAttID", Integer.parseInt(columnId.toString()));
		}
		// A missing parent id is passed on as 0.
		intent.putExtra("theParentColumnID", extras.getInt("thisParentColumnId", 0));
		String name = extras.getString("columnName");
		intent.putExtra("theCurrentColumnName", name);
		intent.putExtra("theParentColumnName", name);
		Parcelable moveView = extras.getParcelable("myMoveView");
		if (moveView == null) {
			// The list asks the pane state; this screen has no side panes.
			intent.putExtra("myMoveView", new HomeSideShowView(this));
		}
		// The extras are rewritten before super.onCreate, so the parent screen finds them under
		// its own names when it reads the intent.
		super.onCreate(savedInstanceState);
	}
}
