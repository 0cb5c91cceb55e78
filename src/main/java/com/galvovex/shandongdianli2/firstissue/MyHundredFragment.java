/*
 * Shows a fixed member-center page: onCreateView inflates member_center_myhundred without
 * attaching it, keeps the view and the host activity in fields, and returns the view for the
 * fragment manager to place.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.shandongdianli2.R;

public class MyHundredFragment extends Fragment {

	private View view;
	private Context mContext;
	private Activity activity;
	@SuppressWarnings("unused")
	private String TAG="MyHundredFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext=getActivity();
		activity=getActivity();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching here as well would add it twice.
		view=inflater.inflate(R.layout.member_center_myhundred, container, false);
		return view;
	}

}
