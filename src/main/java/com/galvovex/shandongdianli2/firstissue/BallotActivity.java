/*
 * Hosts the ballot fragment under a title bar and hands the launching intent's extras to it
 * unchanged as arguments. The title comes from the extra theCurrentColumnName, with a default.
 * Every back press, from the key or the title bar's back view, goes to the fragment first, and the
 * activity finishes only when the fragment does not consume it.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.sideshow.SideBallotFragment;

/**
 * 投票 opened from a ballot article (articleType 68, NewsAdapter.dealBallot): a title bar over
 * SideBallotFragment, which gets the extras "votenodeid", "votetype", "parentColumnId" and
 * "myMoveView" as its arguments.
 */
public class BallotActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.side_fragment_activity);
		// An intent without extras gets an empty Bundle, so neither the title lookup nor
		// setArguments sees null.
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();

		TextView title = (TextView) findViewById(R.id.side_mainnews_title);
		title.setText(extras.getString("theCurrentColumnName", "投票"));
		findViewById(R.id.side_mainnews_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		// After a configuration change the manager restores the earlier fragment; adding only when
		// the container is empty keeps two ballots from stacking.
		if (fm.findFragmentById(R.id.side_mainnews_fragment_container) == null) {
			Fragment fragment = new SideBallotFragment();
			fragment.setArguments(extras);
			fm.beginTransaction().add(R.id.side_mainnews_fragment_container, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.side_mainnews_fragment_container);
		if (fragment instanceof SideBallotFragment && ((SideBallotFragment) fragment).onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
