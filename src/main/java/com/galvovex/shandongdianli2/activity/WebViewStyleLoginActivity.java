/*
 * Reads fields of the logged-in user from the user_info preferences through one static lookup. It
 * maps a few logical keys onto stored ones and picks the getter by a type name.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.shandongdianli2.ReaderApplication;

/**
 * Account web login; its callers read only the stored user fields through GetUserInfo.
 */
public class WebViewStyleLoginActivity extends Activity {

	/**
	 * A field of the logged-in user from the user_info preferences, or null when nobody is
	 * logged in. "img" is the avatar URL, "name" the display name; other keys are read as stored.
	 * type: "String" (default), "boolean" or "int".
	 */
	public static Object GetUserInfo(String key, String type, Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The user counts as logged in if either the in-memory flag or the stored isLogin is true,
		// so a restarted process still sees an earlier login.
		if (!ReaderApplication.isLogin && !sp.getBoolean("isLogin", false)) {
			return null;
		}
		String stored = key;
		if ("img".equals(key)) {
			stored = "userPhoto";
		} else if ("name".equals(key)) {
			// A stored nickName wins over loginName whenever the key exists, whatever its value.
			stored = sp.contains("nickName") ? "nickName" : "loginName";
		}
		if ("boolean".equalsIgnoreCase(type)) {
			return sp.getBoolean(stored, false);
		}
		if ("int".equalsIgnoreCase(type) || "integer".equalsIgnoreCase(type)) {
			return sp.getInt(stored, 0);
		}
		// Any other type, including null, falls through to a String read with an empty default.
		return sp.getString(stored, "");
	}
}
