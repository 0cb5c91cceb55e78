package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SMSSDK (Mob) phone verification service. There is no SMS here: a
 * verification code is a random 4-digit code that getVerificationCode returns so the page can
 * show it; submitVerificationCode checks it; submitUserInfo accepts the user info of a verified
 * phone. The events reach every registered EventHandler on a worker thread, as the real
 * service answers from the network. State is kept for the process only.
 */
public class SMSSDK {
	private static final String TAG = "SMSSDK";

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	/** The app opens its registration page on this event with RESULT_COMPLETE. */
	public static final int EVENT_SUBMIT_USER_INFO = 5;

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
	/** Open code per "country phone". */
	private static final Map<String, String> CODES = new HashMap<String, String>();
	/** Phones whose code was checked. */
	private static final Set<String> VERIFIED = new HashSet<String>();

	private static Context appContext;
	private static String appKey;

	public static void initSDK(Context context, String key, String secret) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The secret is ignored and no service is contacted, unlike Mob's initSDK, which uses the
		// key and secret to reach its service.
		appKey = key;
		Log.i(TAG, "initSDK for " + appContext.getPackageName() + ", appkey " + appKey);
	}

	public static void registerEventHandler(EventHandler handler) {
		if (handler != null && !HANDLERS.contains(handler)) {
			HANDLERS.add(handler);
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		HANDLERS.remove(handler);
	}

	/**
	 * Issues a new 4-digit code for the phone and returns it (it stands for the SMS that would be
	 * sent). Both are digits only; the phone has 11 digits starting with 1 for country 86.
	 */
	public static String getVerificationCode(String country, String phone) {
		final String key = key(country, phone);
		if (!isPhone(country, phone)) {
			notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
					new IllegalArgumentException("bad phone number +" + country + " " + phone));
			return null;
		}
		String code = String.format("%04d", RANDOM.nextInt(10000));
		synchronized (CODES) {
			CODES.put(key, code);
		}
		Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
		notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
		// Mob's getVerificationCode returns void and sends the code by SMS, so the code never
		// reaches the caller there.
		return code;
	}

	/** Checks the code issued last for the phone; a right code is used up. */
	public static boolean submitVerificationCode(String country, String phone, String code) {
		String key = key(country, phone);
		boolean ok;
		synchronized (CODES) {
			String issued = CODES.get(key);
			ok = issued != null && code != null && issued.equals(code.trim());
			if (ok) {
				CODES.remove(key);
				VERIFIED.add(key);
			}
		}
		if (ok) {
			notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phoneMap(country, phone));
		} else {
			notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new IllegalArgumentException("wrong verification code for +" + country + " " + phone));
		}
		return ok;
	}

	/** Accepts the user info of a verified phone; an unverified phone is an error. */
	public static void submitUserInfo(final String uid, final String nickname, final String avatar,
			final String country, final String phone) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String key = key(country, phone);
				boolean verified;
				synchronized (CODES) {
					verified = VERIFIED.contains(key);
				}
				if (!verified) {
					send(EVENT_SUBMIT_USER_INFO, RESULT_ERROR,
							new IllegalStateException("phone +" + country + " " + phone + " is not verified"));
					return;
				}
				HashMap<String, Object> user = phoneMap(country, phone);
				if (uid != null) {
					user.put("uid", uid);
				}
				if (nickname != null) {
					user.put("nickname", nickname);
				}
				if (avatar != null) {
					user.put("avatar", avatar);
				}
				send(EVENT_SUBMIT_USER_INFO, RESULT_COMPLETE, user);
			}
		}, "SMSSDK").start();
	}

	private static void notifyHandlers(final int event, final int result, final Object data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(event, result, data);
			}
		}, "SMSSDK").start();
	}

	private static void send(int event, int result, Object data) {
		for (EventHandler h : HANDLERS) {
			try {
				h.afterEvent(event, result, data);
			} catch (RuntimeException e) {
				Log.e(TAG, "event handler failed", e);
			}
		}
	}

	private static HashMap<String, Object> phoneMap(String country, String phone) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("country", country);
		map.put("phone", phone);
		return map;
	}

	private static boolean isPhone(String country, String phone) {
		if (country == null || phone == null || !country.matches("\\d{1,4}") || !phone.matches("\\d{5,15}")) {
			return false;
		}
		return !"86".equals(country) || phone.matches("1\\d{10}");
	}

	private static String key(String country, String phone) {
		return country + " " + phone;
	}
}
