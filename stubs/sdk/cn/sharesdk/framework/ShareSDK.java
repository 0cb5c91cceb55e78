package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ShareSDK's entry point: initSDK and the platforms by name. The platforms are the
 * platform classes present in the app (looked up by class name, as each real platform comes
 * in its own jar).
 */
public class ShareSDK {
	private static final String TAG = "ShareSDK";
	private static final String[] PLATFORM_CLASSES = {
		"cn.sharesdk.sina.weibo.SinaWeibo",
		"cn.sharesdk.tencent.weibo.TencentWeibo",
		"cn.sharesdk.tencent.qzone.QZone",
		"cn.sharesdk.tencent.qq.QQ",
	};

	private static Context appContext;

	/**
	 * Here initSDK only keeps the context and logs how many platforms load. The real ShareSDK also
	 * reads the app keys from its configuration at this point.
	 */
	public static void initSDK(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Log.i(TAG, "initSDK: " + getPlatformList(appContext).length + " platforms");
	}

	/** The platform with that name, or null when the app has no such platform. */
	public static Platform getPlatform(Context context, String name) {
		for (Platform p : getPlatformList(context)) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** One new instance of each platform the app has. */
	public static Platform[] getPlatformList(Context context) {
		Context ctx = context != null ? context : appContext;
		List<Platform> list = new ArrayList<Platform>();
		for (String className : PLATFORM_CLASSES) {
			try {
				Class<?> c = Class.forName(className);
				list.add((Platform) c.getConstructor(Context.class).newInstance(ctx));
			} catch (ClassNotFoundException e) {
				// that platform's jar is not in the app
			} catch (Exception e) {
				Log.w(TAG, "cannot create " + className + ": " + e);
			}
		}
		return list.toArray(new Platform[list.size()]);
	}
}
