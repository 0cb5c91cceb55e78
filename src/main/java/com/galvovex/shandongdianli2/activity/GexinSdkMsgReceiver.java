/*
 * Handles push broadcasts of the GET_MSG_DATA action only. It decodes the byte payload as UTF-8
 * JSON and builds the article URL from columnServer and articleId. If the privacy gate allows it,
 * it stores the target in HelpActivity's static fields and restarts at SplashActivity. Any
 * malformed step (missing extras, bad JSON, no URL) ends silently with a log line.
 */
package com.galvovex.shandongdianli2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.igexin.slavesdk.MessageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Getui push messages. A payload is a JSON object naming an article: "title" and its
 * "articleId" (the content URL is the cms server's getArticleContent?articleId=...). The article
 * is handed on through the start: HelpActivity.tuiSURL/title are set and SplashActivity starts
 * with isTuiS true, which passes it to the guide on a first run, else to the home screen, and
 * these open it. Nothing opens while the privacy page is required and not yet accepted.
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {
	private static final String TAG = "GexinSdkMsgReceiver";

	/** The app's push server address (from the interface file; set by SplashActivity). */
	public static String androidPushServer;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// Broadcasts of other actions (such as client-id updates) are ignored here.
		if (extras == null || extras.getInt("action") != MessageManager.GET_MSG_DATA) {
			return;
		}
		byte[] payload = extras.getByteArray("payload");
		if (payload == null) {
			return;
		}
		String text;
		try {
			text = new String(payload, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return;
		}
		Log.i(TAG, "push " + extras.getString("messageid") + " (server " + androidPushServer + "): " + text);

		String title;
		String url;
		try {
			JSONObject json = new JSONObject(text);
			title = json.optString("title", "");
			url = "";
			String articleId = json.optString("articleId", "");
			// The URL stays "" when the payload has no articleId or columnServer is still null
			// (the app was not started yet), and the check below then drops the push.
			if (articleId.length() > 0 && ReaderApplication.columnServer != null) {
				url = ReaderApplication.columnServer + "getArticleContent?articleId=" + articleId;
			}
		} catch (JSONException e) {
			Log.w(TAG, "payload is not a JSON object: " + e);
			return;
		}
		if (url.length() == 0) {
			Log.w(TAG, "payload names no article");
			return;
		}
		// Checked last so bad payloads are rejected first. A push that arrives before acceptance
		// is simply discarded, not queued.
		if (!privacyAccepted(context)) {
			Log.i(TAG, "privacy page not accepted yet; push not opened");
			return;
		}

		// These statics must be set before startActivity, because the splash flow reads them once
		// isTuiS is true.
		HelpActivity.tuiSURL = url;
		HelpActivity.title = title;
		Intent open = new Intent(context, SplashActivity.class);
		open.putExtra("isTuiS", true);
		// NEW_TASK is required because a receiver's context is not an Activity.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(open);
	}

	/** Same test as SplashActivity.checkPrivacy: "helpMsg" acceptPrivacy >= 1 when required. */
	private static boolean privacyAccepted(Context context) {
		// When the string resource is anything other than "yes", no acceptance is needed;
		// otherwise the stored count must be at least 1 (0 when the key was never written).
		if (!"yes".equals(context.getString(R.string.hasPrivacyPage))) {
			return true;
		}
		SharedPreferences helpMsg = context.getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
		return helpMsg.getInt("acceptPrivacy", 0) >= 1;
	}
}
