/*
 * Shows two texts in one TextView, switched by two tab buttons. Accepting records consent in the
 * helpMsg preferences and relaunches SplashActivity; cancelling only finishes this screen, so
 * nothing is stored.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;

/**
 * Privacy statement shown before the first start (SplashActivity.checkPrivacy). Accept stores
 * helpMsg.acceptPrivacy = 1 and starts the app again; decline ends it.
 */
public class PrivacyActivity extends Activity {

	private TextView text;
	private Button privacyTab;
	private Button useTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView, which is the point it must
		// precede.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.privacy);
		text = (TextView) findViewById(R.id.privacy_text);
		privacyTab = (Button) findViewById(R.id.btn_privacy_privacy);
		useTab = (Button) findViewById(R.id.btn_privacy_use);
		privacyTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showText(true);
			}
		});
		useTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showText(false);
			}
		});
		findViewById(R.id.btn_privacy_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accept();
			}
		});
		findViewById(R.id.btn_privacy_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The privacy tab is the one selected when the screen first appears.
		showText(true);
	}

	/** The privacy statement, or the terms of use. */
	private void showText(boolean privacy) {
		text.setText(privacy ? R.string.privacy_statement : R.string.privacy_terms);
		// The two tabs are always selected opposite to each other, so only the tab of the visible
		// text is marked.
		privacyTab.setSelected(privacy);
		useTab.setSelected(!privacy);
	}

	private void accept() {
		SharedPreferences helpMsg = getSharedPreferences("helpMsg", MODE_PRIVATE);
		// commit writes the value before it returns, so the flag is already stored when
		// SplashActivity starts and checks it again.
		helpMsg.edit().putInt("acceptPrivacy", 1).commit();
		startActivity(new Intent(this, SplashActivity.class));
		// Finishing this screen means Back from the relaunched splash does not return to the
		// statement.
		finish();
	}
}
