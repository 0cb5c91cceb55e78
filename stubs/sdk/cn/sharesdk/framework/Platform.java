package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's Platform: one sign-in and share target. There is no network and no
 * platform client here, so authorizing gives the device a local account for that platform (a
 * user id, a user name and a token, kept per platform name for the process); showUser reports
 * that account's user info and share reports the share as done. Results reach the
 * PlatformActionListener on the SDK's worker thread, as the real SDK calls back off the UI
 * thread (the worker has a Looper, so a listener may show a Toast there).
 */
public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static final Map<String, PlatformDb> DBS = new HashMap<String, PlatformDb>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static HandlerThread workerThread;
	private static Handler worker;

	private final Context context;
	private PlatformActionListener listener;
	private boolean ssoDisabled = false;

	public Platform(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public abstract String getName();

	/** Name shown to the user, e.g. in the share sheet. */
	public abstract String getDisplayName();

	/** The user info of the account, under the keys this platform's user info uses. */
	protected abstract HashMap<String, Object> userInfo(PlatformDb db);

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		synchronized (DBS) {
			PlatformDb db = DBS.get(getName());
			if (db == null) {
				db = new PlatformDb(getName());
				DBS.put(getName(), db);
			}
			return db;
		}
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/** true: authorize in a web page; false: single sign-on through the platform's client. */
	public void SSOSetting(boolean disable) {
		ssoDisabled = disable;
	}

	public boolean isValid() {
		return getDb().isValid();
	}

	/** Forgets the account: the next authorize() makes a new one. */
	public void removeAccount() {
		getDb().removeAccount();
	}

	public void authorize() {
		final PlatformActionListener l = listener;
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				login();
				if (l != null) {
					l.onComplete(Platform.this, ACTION_AUTHORIZING, null);
				}
			}
		});
	}

	/**
	 * Reports the user info of the account (authorizing first when needed). account null means
	 * the signed-in user; any other account is unknown here and reported as an error.
	 */
	public void showUser(final String account) {
		final PlatformActionListener l = listener;
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				PlatformDb db = login();
				if (l == null) {
					return;
				}
				if (account != null && !account.equals(db.getUserId())) {
					l.onError(Platform.this, ACTION_USER_INFOR,
							new IllegalArgumentException(getName() + ": unknown user " + account));
				} else {
					l.onComplete(Platform.this, ACTION_USER_INFOR, userInfo(db));
				}
			}
		});
	}

	/**
	 * Shares the params as the signed-in user (authorizing first when needed). A share with
	 * neither text nor image, or with an image file that does not exist, fails.
	 */
	public void share(final ShareParams params) {
		final PlatformActionListener l = listener;
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				PlatformDb db = login();
				Throwable error = null;
				String imagePath = params.get(ShareParams.IMAGE_PATH);
				if (imagePath != null && imagePath.length() > 0 && !new File(imagePath).isFile()) {
					error = new FileNotFoundException(imagePath);
				} else if (isBlank(params.getText()) && isBlank(imagePath)
						&& isBlank(params.get(ShareParams.IMAGE_URL))) {
					error = new IllegalArgumentException(getName() + ": nothing to share");
				}
				if (l == null) {
					return;
				}
				if (error != null) {
					l.onError(Platform.this, ACTION_SHARE, error);
				} else {
					HashMap<String, Object> res = new HashMap<String, Object>(params.values);
					res.put("id", Long.toString(Math.abs(RANDOM.nextLong())));
					res.put("user", db.getUserId());
					l.onComplete(Platform.this, ACTION_SHARE, res);
				}
			}
		});
	}

	/** Gives the device a local account for this platform unless it has one. */
	private PlatformDb login() {
		PlatformDb db = getDb();
		synchronized (db) {
			if (!db.isValid()) {
				String userId = Long.toString(1000000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 9000000000L);
				byte[] token = new byte[16];
				RANDOM.nextBytes(token);
				StringBuilder hex = new StringBuilder();
				for (byte b : token) {
					hex.append(String.format("%02x", b & 0xff));
				}
				db.put(PlatformDb.USER_ID, userId);
				db.put(PlatformDb.USER_NAME, getDisplayName() + "用户" + userId.substring(userId.length() - 4));
				db.put(PlatformDb.USER_ICON, "");
				db.put(PlatformDb.TOKEN, hex.toString());
				db.put("authType", ssoDisabled ? "webview" : "sso");
			}
		}
		return db;
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Runs the task on the SDK's worker thread (made again if an earlier one was stopped). */
	private static void runOnWorker(Runnable task) {
		synchronized (Platform.class) {
			if (worker == null || !workerThread.isAlive() || !worker.post(task)) {
				workerThread = new HandlerThread("ShareSDK");
				workerThread.start();
				worker = new Handler(workerThread.getLooper());
				worker.post(task);
			}
		}
	}

	/** What one share sends: text, title, links and image. */
	public static class ShareParams {
		public static final String TEXT = "text";
		public static final String TITLE = "title";
		public static final String TITLE_URL = "titleUrl";
		public static final String URL = "url";
		public static final String IMAGE_URL = "imageUrl";
		public static final String IMAGE_PATH = "imagePath";

		final HashMap<String, Object> values;

		public ShareParams(HashMap<String, Object> values) {
			this.values = new HashMap<String, Object>(values);
		}

		public String get(String key) {
			Object v = values.get(key);
			return v == null ? null : v.toString();
		}

		public String getText() {
			return get(TEXT);
		}

		public void setText(String text) {
			values.put(TEXT, text);
		}

		@Override
		public String toString() {
			return values.toString();
		}
	}
}
