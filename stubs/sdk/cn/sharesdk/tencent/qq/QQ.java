package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

/** Stand-in for ShareSDK's QQ platform (QQ); see Platform for what the stand-in does. */
public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getDisplayName() {
		return "QQ";
	}

	/** QQ user info: "nickname" and "figureurl_qq_2". */
	@Override
	protected HashMap<String, Object> userInfo(PlatformDb db) {
		// Read from PlatformDb; ShareSDK fetches it from QQ's user-info API.
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("nickname", db.getUserName());
		info.put("figureurl_qq_2", db.getUserIcon());
		return info;
	}
}
