/*
 * Fragment that shows a single blue placeholder TextView in place of the topic list, built from
 * the hosting activity's context.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 所有专题界面
 */
@SuppressLint("HandlerLeak")
public class SideFragment3 extends Fragment {

	private String TAG = "Fragment3";// 标签
	private Context mContext;// 上下文
	private Activity activity;// 活动页

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContext = getActivity();
		activity = getActivity();

		// The view is created in code with no layout, so nothing here depends on the container
		// argument.
		TextView textView = new TextView(mContext);
		textView.setText("应该显示专题列表");
		textView.setTextColor(Color.BLUE);
		return textView;
	}
	
	

}
