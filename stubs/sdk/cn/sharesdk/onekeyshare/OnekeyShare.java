/*
 * Setters only fill fields and the params map, and nothing runs until show(). For each platform
 * picked, customized() builds fresh ShareParams from params before the customize callback edits
 * them. One result listener per share posts the optional notification and passes each outcome to
 * the caller's callback. Every result notification uses the same tag and the icon as its id, so a
 * later result replaces the earlier one.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for ShareSDK's OnekeyShare: a share sheet. show() opens an AlertDialog with the
 * title, text, link and image set on it and a list of the platforms; the chosen platform first
 * goes through the ShareContentCustomizeCallback, then (unless silent) an edit dialog shows the
 * text to share ("分享" shares, "取消" cancels), then the platform shares it and the callback
 * gets the result. With a platform set and silent true it shares at once without a dialog. A
 * context that is not an Activity (e.g. the application) opens the sheet in ShareSheetActivity.
 */
public class OnekeyShare {
	private static final String CHANNEL_ID = "sharesdk";

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private int notifyIcon;
	private String notifyTitle;
	private boolean silent;
	private String platform;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	/** Icon and title of the status-bar notification that reports the share result. */
	public void setNotification(int icon, String title) {
		notifyIcon = icon;
		notifyTitle = title;
	}

	public void setTitle(String title) {
		params.put(Platform.ShareParams.TITLE, title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put(Platform.ShareParams.TITLE_URL, titleUrl);
	}

	public void setText(String text) {
		params.put(Platform.ShareParams.TEXT, text);
	}

	public void setUrl(String url) {
		params.put(Platform.ShareParams.URL, url);
	}

	public void setImageUrl(String imageUrl) {
		params.put(Platform.ShareParams.IMAGE_URL, imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put(Platform.ShareParams.IMAGE_PATH, imagePath);
	}

	/** true: share without the edit dialog. */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** Shares to this platform only (by name) instead of offering the list. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		if (platform != null && silent) {
			Platform p = ShareSDK.getPlatform(context, platform);
			if (p != null) {
				share(p, customized(p));
				return;
			}
		}
		if (context instanceof Activity) {
			showSheet((Activity) context, null);
		} else {
			ShareSheetActivity.start(context, this);
		}
	}

	/** Shows the sheet on the activity; onDone runs once the last dialog is closed. */
	void showSheet(final Activity activity, final Runnable onDone) {
		final Platform[] platforms = platforms(activity);
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].getDisplayName();
		}
		final boolean[] chosen = { false };
		AlertDialog sheet = new AlertDialog.Builder(activity)
				.setTitle(isBlank(param(Platform.ShareParams.TITLE)) ? "分享" : param(Platform.ShareParams.TITLE))
				.setView(preview(activity))
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						chosen[0] = true;
						choose(activity, platforms[which], onDone);
					}
				})
				.setNegativeButton("取消", null)
				.create();
		sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!chosen[0] && onDone != null) {
					onDone.run();
				}
			}
		});
		sheet.show();
	}

	private Platform[] platforms(Context context) {
		Platform[] all = ShareSDK.getPlatformList(context);
		if (platform == null) {
			return all;
		}
		List<Platform> one = new ArrayList<Platform>();
		for (Platform p : all) {
			if (p.getName().equals(platform)) {
				one.add(p);
			}
		}
		return one.isEmpty() ? all : one.toArray(new Platform[one.size()]);
	}

	private void choose(Activity activity, final Platform p, final Runnable onDone) {
		final Platform.ShareParams sp = customized(p);
		if (silent) {
			share(p, sp);
			if (onDone != null) {
				onDone.run();
			}
			return;
		}
		final EditText edit = new EditText(activity);
		edit.setTag("share_text");
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		edit.setText(sp.getText() == null ? "" : sp.getText());
		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(activity, 12);
		box.setPadding(pad, pad, pad, pad);
		box.addView(edit);
		ImageView image = image(activity, sp.get(Platform.ShareParams.IMAGE_PATH));
		if (image != null) {
			box.addView(image);
		}
		final boolean[] decided = { false };
		AlertDialog editDialog = new AlertDialog.Builder(activity)
				.setTitle("分享到" + p.getDisplayName())
				.setView(box)
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						decided[0] = true;
						sp.setText(edit.getText().toString());
						share(p, sp);
					}
				})
				.setNegativeButton("取消", null)
				.create();
		editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!decided[0]) {
					decided[0] = true;
					result(p).onCancel(p, Platform.ACTION_SHARE);
				}
				if (onDone != null) {
					onDone.run();
				}
			}
		});
		editDialog.show();
	}

	/** The params for that platform, after the customize callback had its say. */
	private Platform.ShareParams customized(Platform p) {
		Platform.ShareParams sp = new Platform.ShareParams(params);
		if (customizeCallback != null) {
			customizeCallback.onShare(p, sp);
		}
		return sp;
	}

	private void share(Platform p, Platform.ShareParams sp) {
		p.setPlatformActionListener(result(p));
		p.share(sp);
	}

	/** Posts the result notification (when one is set), then tells the callback. */
	private PlatformActionListener result(final Platform p) {
		final Context context = p.getContext();
		return new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				notifyResult(context, platform.getDisplayName() + " 分享成功");
				if (callback != null) {
					callback.onComplete(platform, action, res);
				}
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				notifyResult(context, platform.getDisplayName() + " 分享失败");
				if (callback != null) {
					callback.onError(platform, action, t);
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				if (callback != null) {
					callback.onCancel(platform, action);
				}
			}
		};
	}

	@SuppressWarnings("deprecation")
	private void notifyResult(Context context, String text) {
		if (notifyIcon == 0) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "分享", NotificationManager.IMPORTANCE_LOW));
			b = new Notification.Builder(context, CHANNEL_ID);
		} else {
			b = new Notification.Builder(context);
		}
		b.setSmallIcon(notifyIcon).setContentTitle(notifyTitle).setContentText(text).setAutoCancel(true);
		nm.notify(CHANNEL_ID, notifyIcon, b.build());
	}

	/** Title link, text, link and image of the share, above the platform list. */
	private View preview(Context context) {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(context, 12);
		box.setPadding(pad, pad, pad, pad);
		addText(context, box, param(Platform.ShareParams.TEXT), "share_preview_text", true);
		String link = param(Platform.ShareParams.URL);
		if (isBlank(link)) {
			link = param(Platform.ShareParams.TITLE_URL);
		}
		addText(context, box, link, "share_preview_url", false);
		ImageView image = image(context, param(Platform.ShareParams.IMAGE_PATH));
		if (image != null) {
			box.addView(image);
		} else {
			addText(context, box, param(Platform.ShareParams.IMAGE_URL), "share_preview_image", false);
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(box);
		return scroll;
	}

	private static void addText(Context context, LinearLayout box, String text, String tag, boolean bold) {
		if (isBlank(text)) {
			return;
		}
		TextView tv = new TextView(context);
		tv.setTag(tag);
		tv.setText(text);
		if (bold) {
			tv.setTypeface(Typeface.DEFAULT_BOLD);
		}
		box.addView(tv);
	}

	private static ImageView image(Context context, String path) {
		if (isBlank(path)) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = 4;
		Bitmap bmp = BitmapFactory.decodeFile(path, o);
		if (bmp == null) {
			return null;
		}
		ImageView iv = new ImageView(context);
		iv.setTag("share_preview_image");
		iv.setAdjustViewBounds(true);
		iv.setMaxHeight(dp(context, 120));
		iv.setImageBitmap(bmp);
		return iv;
	}

	private String param(String key) {
		Object v = params.get(key);
		return v == null ? null : v.toString();
	}

	private static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
