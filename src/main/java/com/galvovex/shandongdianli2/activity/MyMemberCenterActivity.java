/*
 * Shows one of four "my" lists (comments, orders, disclosures, activities) in a single container,
 * chosen by the int extra under MEMBER_CENTER_TYPE. onCreate first looks up the views and the
 * fragment manager, then reads the type, then sets the title text and adds the matching fragment.
 * The back button in the title bar finishes the activity.
 */
package com.galvovex.shandongdianli2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.firstissue.MyActivityFragment;
import com.galvovex.shandongdianli2.firstissue.MyDiscloseFragment;
import com.galvovex.shandongdianli2.integralmall.MyCommentFragment;
import com.galvovex.shandongdianli2.integralmall.MyOrderFragment;

public class MyMemberCenterActivity extends FragmentActivity {

	protected TextView titleNameView;
	protected Button titleBackBtn;
	protected View titleProgressView;

	/**
	 * Stays 0 when the starting intent carries no MEMBER_CENTER_TYPE extra, and 0 matches none of
	 * the four types.
	 */
	private int mMemberCenterType;

	/**
	 * Callers put one of the values 1–4 under this key; for example 2 gives MyOrderFragment and
	 * the order title.
	 */
	public static final String MEMBER_CENTER_TYPE = "mctype";
	public static final int MEMBER_CENTER_TYPE_VOTE = 1;
	public static final int MEMBER_CENTER_TYPE_ORDER = 2;
	public static final int MEMBER_CENTER_TYPE_DISCOLSE = 3;
	public static final int MEMBER_CENTER_TYPE_ACTIVITY=4;

	private FragmentManager fm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.member_center_activity_fullscreen);
		
		// initParams must run before initView, because setTitleBar and setFragmetn use the views
		// and fm it assigns.
		initParams();
		getIntentInfo();
		initView();
	}

	private void initParams() {
		
		fm = getSupportFragmentManager();

		titleNameView = (TextView) findViewById(R.id.title_view_title);
		titleBackBtn = (Button) findViewById(R.id.title_btn_back);
	}
	
	private void getIntentInfo() {
		
		mMemberCenterType = getIntent().getIntExtra(MEMBER_CENTER_TYPE, 0);
	}

	private void initView(){
		
		setTitleBar(mMemberCenterType);
		setFragmetn(mMemberCenterType);
	}

	private void setFragmetn(int mcType) {
		
		Fragment memberCenterFragment = fm.findFragmentById(R.id.member_center_side_container);

		// When the activity is recreated, the fragment manager restores the fragment it added
		// before, so this check keeps a second copy from being stacked in the container.
		if (memberCenterFragment == null) {

			switch (mcType) {
			case MEMBER_CENTER_TYPE_VOTE:
				memberCenterFragment = new MyCommentFragment();
				break;
			case MEMBER_CENTER_TYPE_ORDER:
				memberCenterFragment = new MyOrderFragment();
				break;
			case MEMBER_CENTER_TYPE_DISCOLSE:
				memberCenterFragment = new MyDiscloseFragment();
				break;
			case MEMBER_CENTER_TYPE_ACTIVITY:
				memberCenterFragment = new MyActivityFragment();
				break;
			// For an unknown type no fragment is created, and the commit below is skipped, leaving
			// the container empty.
			default:
				break;
			}

			if (memberCenterFragment != null) {
				fm.beginTransaction().add(R.id.member_center_side_container, memberCenterFragment).commit();
			}
		}
	}

	private void setTitleBar(int mcType) {
		
		String titleString = null;
		
		switch (mcType) {
		case MEMBER_CENTER_TYPE_VOTE:
			titleString = "我的评论";
			break;
		case MEMBER_CENTER_TYPE_ORDER:
			titleString = "我的订单";
			break;
		case MEMBER_CENTER_TYPE_DISCOLSE:
			titleString = "我的爆料";
			break;
		case MEMBER_CENTER_TYPE_ACTIVITY:
			titleString = "我的活动";
			break;
		// An unknown type leaves titleString null, and that null is what goes to setText.
		default:
			break;
		}
		
		titleNameView.setText(titleString);
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
