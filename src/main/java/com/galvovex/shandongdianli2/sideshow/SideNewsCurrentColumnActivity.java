/*
 * Hosts SideNewsCurrentColumnFragment under a title bar whose text comes from the
 * "theCurrentColumnName" extra, with "新闻资讯" as the fallback. The launching intent's extras are
 * handed to the fragment unchanged as its arguments. The back control finishes the activity.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;

/**
 * 新闻栏目
 */
public class SideNewsCurrentColumnActivity extends FragmentActivity {

	private View backBotton;// 返回
	private TextView titleText;// 标题文字
	private String titleString;// 标题字符

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle intentBundle = this.getIntent().getExtras();// 本身框架传过来的
																// 从详情的返回页面时本身框架传过来的

		setContentView(R.layout.side_news_current_column);

		titleString = intentBundle.getString("theCurrentColumnName", "新闻资讯");

		initView();

		FragmentManager fm = getSupportFragmentManager();
		// After recreation the FragmentManager restores the earlier fragment into the container,
		// so the null check keeps a second copy from being added.
		Fragment fragment = fm.findFragmentById(R.id.side_mainnews_fragment_container);

		if (fragment == null) {

			fragment = new SideNewsCurrentColumnFragment();

			Bundle newsBundle = new Bundle();
			// The fragment receives the same extras this activity was started with.
			fragment.setArguments(intentBundle);

			fm.beginTransaction().add(R.id.side_mainnews_fragment_container, fragment).commit();
		}
	}

	private void initView() {
		// 标题
		titleText = (TextView) findViewById(R.id.side_mainnews_title);
		// Runs after setContentView and after titleString is read, so both the view and the text
		// exist here.
		titleText.setText(titleString);

		// 返回操作事件
		backBotton = findViewById(R.id.side_mainnews_back);
		backBotton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SideNewsCurrentColumnActivity.this.finish();
			}
		});
	}
}
