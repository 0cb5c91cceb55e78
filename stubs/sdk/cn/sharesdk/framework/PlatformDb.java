package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's PlatformDb: the account of one platform (user id, user name, icon,
 * token and other keys such as "nickname"). One per platform name, kept for the process only.
 */
public class PlatformDb {
	static final String USER_ID = "userID";
	static final String USER_NAME = "nickname";
	static final String USER_ICON = "icon";
	static final String TOKEN = "token";

	private final String platformName;
	private final Map<String, String> values = new HashMap<String, String>();

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public synchronized String get(String key) {
		return values.get(key);
	}

	synchronized void put(String key, String value) {
		values.put(key, value);
	}

	public String getUserId() {
		return get(USER_ID);
	}

	public String getUserName() {
		return get(USER_NAME);
	}

	public String getToken() {
		return get(TOKEN);
	}

	public String getUserIcon() {
		return get(USER_ICON);
	}

	/** An account is valid once an authorization stored its user id and token. */
	synchronized boolean isValid() {
		String token = values.get(TOKEN);
		String id = values.get(USER_ID);
		return token != null && token.length() > 0 && id != null && id.length() > 0;
	}

	synchronized void removeAccount() {
		values.clear();
	}

	@Override
	public synchronized String toString() {
		return platformName + " account " + values.get(USER_ID);
	}
}
