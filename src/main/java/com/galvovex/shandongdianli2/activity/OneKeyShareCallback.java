/*
 * Turns the three outcomes of a ShareSDK platform action into a log line and a short toast. Each
 * callback builds its message and hands it to toast, which posts the display to the main looper.
 */
package com.galvovex.shandongdianli2.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Result of a one-key share: a toast says whether the share to the platform was done, failed or
 * was cancelled. The SDK calls back off the UI thread, so the toast is posted to the main thread.
 */
public class OneKeyShareCallback implements PlatformActionListener {
	private static final String TAG = "OneKeyShareCallback";

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// res is only logged here; none of its entries are read.
		Log.i(TAG, platform.getName() + " share done: " + res);
		toast(platform, platform.getDisplayName() + " 分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.e(TAG, platform.getName() + " share failed", t);
		toast(platform, platform.getDisplayName() + " 分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i(TAG, platform.getName() + " share cancelled");
		toast(platform, "已取消分享");
	}

	private void toast(Platform platform, final String text) {
		// The context comes from the platform, so the callback holds no Activity. It is kept in a
		// final local so the runnable can use it after toast returns.
		final Context context = platform.getContext();
		// A new main-looper Handler is made on each call. Posting to it works whether the SDK
		// calls back on the UI thread or on a worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
