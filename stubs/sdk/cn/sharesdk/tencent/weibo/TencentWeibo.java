package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

/** Stand-in for ShareSDK's TencentWeibo platform (Tencent Weibo); see Platform for what the stand-in does. */
public class TencentWeibo extends Platform {
	public static final String NAME = "TencentWeibo";

	public TencentWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getDisplayName() {
		return "腾讯微博";
	}

	/** Tencent Weibo user info: "name", "nick" and "head". */
	@Override
	protected HashMap<String, Object> userInfo(PlatformDb db) {
		// Read from PlatformDb; ShareSDK fetches it from Tencent Weibo's user API.
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("name", db.getUserId());
		info.put("nick", db.getUserName());
		info.put("head", db.getUserIcon());
		return info;
	}
}
