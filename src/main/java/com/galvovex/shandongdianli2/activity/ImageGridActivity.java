/*
 * Hosts SideImageFragment under a simple title bar. It resolves the column id and name from either
 * of two extra-key pairs, falling back to 0 and the title "图片". It passes them to the fragment
 * under the keys "thisAttID" and "theParentColumnName".
 */
package com.galvovex.shandongdianli2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.sideshow.SideImageFragment;

/**
 * 图片栏目 as an activity (legacy tab UI, NewsColumnSecondActivity): a title bar over
 * SideImageFragment. Reads "parentColumnId"/"parentColumnName" (or "thisAttID"/
 * "theParentColumnName") and hands them to the fragment.
 */
public class ImageGridActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.side_fragment_activity);
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		// With neither key present, getInt returns 0.
		int columnId = extras.containsKey("parentColumnId") ? extras.getInt("parentColumnId")
				: extras.getInt("thisAttID");
		String columnName = extras.containsKey("parentColumnName") ? extras.getString("parentColumnName")
				: extras.getString("theParentColumnName");

		TextView title = (TextView) findViewById(R.id.side_mainnews_title);
		title.setText(columnName == null ? "图片" : columnName);
		findViewById(R.id.side_mainnews_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		// After recreation the FragmentManager restores the fragment itself, so one is added only
		// on a fresh start, never twice.
		if (fm.findFragmentById(R.id.side_mainnews_fragment_container) == null) {
			Fragment fragment = new SideImageFragment();
			Bundle args = new Bundle();
			args.putInt("thisAttID", columnId);
			args.putString("theParentColumnName", columnName);
			fragment.setArguments(args);
			fm.beginTransaction().add(R.id.side_mainnews_fragment_container, fragment).commit();
		}
	}
}
