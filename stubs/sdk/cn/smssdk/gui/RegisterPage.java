package cn.smssdk.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.HashMap;

/**
 * Stand-in for the SMSSDK GUI's RegisterPage: a dialog (views made in code) that takes a
 * country code and a phone number, gets a 4-digit code from SMSSDK and shows it on screen (it
 * stands for the SMS, as there is no phone here), checks the typed code and then gives the
 * register callback afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE,
 * HashMap with "country" and "phone") on the UI thread. Closing the page gives no callback.
 * Views carry tags: smssdk_country, smssdk_phone, smssdk_get_code, smssdk_sent_code,
 * smssdk_code, smssdk_submit, smssdk_message.
 */
public class RegisterPage {
	private EventHandler callback;

	public void setRegisterCallback(EventHandler callback) {
		this.callback = callback;
	}

	/** context must be an Activity (the page is a dialog on its window). */
	public void show(Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("验证手机号码");
		int pad = dp(context, 16);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(pad, pad, pad, pad);

		LinearLayout countryRow = new LinearLayout(context);
		countryRow.setOrientation(LinearLayout.HORIZONTAL);
		TextView plus = new TextView(context);
		plus.setText("国家/地区代码 +");
		countryRow.addView(plus);
		final EditText country = new EditText(context);
		country.setTag("smssdk_country");
		country.setInputType(InputType.TYPE_CLASS_NUMBER);
		country.setText("86");
		country.setMinEms(3);
		countryRow.addView(country);
		box.addView(countryRow);

		final EditText phone = new EditText(context);
		phone.setTag("smssdk_phone");
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		phone.setHint("请输入手机号码");
		box.addView(phone);

		Button getCode = new Button(context);
		getCode.setTag("smssdk_get_code");
		getCode.setText("获取验证码");
		box.addView(getCode);

		final TextView sentCode = new TextView(context);
		sentCode.setTag("smssdk_sent_code");
		sentCode.setTypeface(Typeface.DEFAULT_BOLD);
		sentCode.setVisibility(View.GONE);
		box.addView(sentCode);

		final EditText code = new EditText(context);
		code.setTag("smssdk_code");
		code.setInputType(InputType.TYPE_CLASS_NUMBER);
		code.setHint("请输入4位验证码");
		box.addView(code);

		final TextView message = new TextView(context);
		message.setTag("smssdk_message");
		message.setTextColor(Color.rgb(0xcc, 0x22, 0x22));
		box.addView(message);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(context);
		cancel.setText("取消");
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button submit = new Button(context);
		submit.setTag("smssdk_submit");
		submit.setText("提交");
		buttons.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		box.addView(buttons);

		// the number the shown code was issued for
		final String[] issuedFor = new String[2];

		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String c = digits(country);
				String p = digits(phone);
				String sent = SMSSDK.getVerificationCode(c, p);
				if (sent == null) {
					message.setText("请输入正确的手机号码");
					return;
				}
				issuedFor[0] = c;
				issuedFor[1] = p;
				message.setText("");
				sentCode.setText("验证码已发送至 +" + c + " " + p + "：" + sent);
				sentCode.setVisibility(View.VISIBLE);
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String c = digits(country);
				String p = digits(phone);
				if (issuedFor[0] == null || !c.equals(issuedFor[0]) || !p.equals(issuedFor[1])) {
					message.setText("请先获取验证码");
					return;
				}
				if (!SMSSDK.submitVerificationCode(c, p, code.getText().toString())) {
					message.setText("验证码错误");
					return;
				}
				dialog.dismiss();
				if (callback != null) {
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("country", c);
					data.put("phone", p);
					callback.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, data);
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ScrollView scroll = new ScrollView(context);
		scroll.addView(box);
		dialog.setContentView(scroll);
		dialog.show();
	}

	private static String digits(EditText edit) {
		return edit.getText().toString().replaceAll("[^0-9]", "");
	}

	private static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
