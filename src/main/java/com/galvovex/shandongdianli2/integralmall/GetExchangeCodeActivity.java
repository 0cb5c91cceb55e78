/*
 * Shows the result of a points exchange. onCreate reads the code and an optional title from the
 * intent extras and fills two text views. It makes the code view copy the code to the clipboard,
 * and the back and confirm buttons both just finish the screen. With no code, a fixed message
 * sends the user to the order list instead.
 */
package com.galvovex.shandongdianli2.integralmall;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;

/**
 * 兑换码: shows the exchange code the server gave for a points gift (extra "exchangeCode",
 * optional "title"); a tap on the code copies it.
 */
public class GetExchangeCodeActivity extends Activity {

	/**
	 * Kept as a field so the click listener reads the same value shown on screen; null or blank
	 * means no code was issued.
	 */
	private String exchangeCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integralmall_getexchangecode);
		// An intent started without extras gets an empty bundle, so both reads below give null
		// instead of throwing.
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		exchangeCode = extras.getString("exchangeCode");
		String title = extras.getString("title");

		TextView text = (TextView) findViewById(R.id.integralmall_getexchangecode_text);
		TextView code = (TextView) findViewById(R.id.integralmall_getexchangecode_code);
		if (StringUtils.isBlank(exchangeCode)) {
			text.setText("兑换成功，兑换码请到“我的订单”中查看。");
			code.setText("");
		} else {
			// A non-blank title goes on its own line above the success text; a blank one adds
			// nothing, not even the line break.
			text.setText((StringUtils.isBlank(title) ? "" : title + "\n") + "兑换成功！您的兑换码是：");
			code.setText(exchangeCode);
		}
		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no code the view is empty, so a tap copies nothing and shows no toast.
				if (StringUtils.isBlank(exchangeCode)) {
					return;
				}
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText("exchangeCode", exchangeCode));
				Toast.makeText(GetExchangeCodeActivity.this, "兑换码已复制", Toast.LENGTH_SHORT).show();
			}
		});
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.integralmall_getexchangecode_back).setOnClickListener(close);
		findViewById(R.id.integralmall_getexchangecode_affirm).setOnClickListener(close);
	}
}
