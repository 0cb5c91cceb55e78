package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

/** Stand-in for ShareSDK's SinaWeibo platform (Sina Weibo); see Platform for what the stand-in does. */
public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getDisplayName() {
		return "新浪微博";
	}

	/** Sina Weibo user info: "name" and "avatar_large". */
	@Override
	protected HashMap<String, Object> userInfo(PlatformDb db) {
		// Read from PlatformDb; ShareSDK fetches it from Sina Weibo's user API.
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("name", db.getUserName());
		info.put("avatar_large", db.getUserIcon());
		return info;
	}
}
