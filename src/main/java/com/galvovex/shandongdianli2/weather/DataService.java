/*
 * Talks to the weather server over HTTP GET and keeps its answers as files and preferences for the
 * weather screens. Every method first finds the server address through weatherServer. It returns a
 * neutral value (null, -1, the default code or true) instead of throwing when readApp is unset,
 * the address is blank, the request gives nothing or the reply is not JSON. The city list version
 * is shared: getCityListFromNet and getCityListVersion write it, and isHeadVersion compares it
 * with the server's.
 */
package com.galvovex.shandongdianli2.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.SplashActivity;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.common.UrlConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Weather data from the weather server (ReaderApplication.weatherServer):
 * <ul>
 * <li>GET weatherServer + "getWeather?cityCode=&lt;code&gt;" -> JSON object of one city
 * (cityCode, cityName, today{...}, forecast[...], ...), saved as FounderReader/weather/weather.json
 * and as FounderReader/localWeatherTemplate/weatherFiles/weatherJson.js ("var weatherJson =
 * {...};"), which the weather pages phone_small.html / phone_big.html read;</li>
 * <li>GET weatherServer + "getCityList" -> {"version": n, "cities": [{cityCode, cityName,
 * province}, ...]}, saved as FounderReader/weather/cityList.json;</li>
 * <li>GET weatherServer + "getCityCode?lat=&lt;lat&gt;&amp;lon=&lt;lon&gt;" -> {cityCode, cityName} of the
 * nearest city;</li>
 * <li>GET weatherServer + "getCityListVersion" -> {"version": n}; the version of the saved city
 * list is kept in the preferences "weather_info" under "cityListVersion".</li>
 * </ul>
 */
public class DataService {

	private static final String TAG = "DataService";

	/** Set by SplashActivity; gives the context and the weather server. */
	public static ReaderApplication readApp;

	private static final String WEATHER_FOLDER = UrlConstants.CACHE_FOLDER + File.separator
			+ "weather";
	private static final String WEATHER_FILE = "weather.json";
	private static final String CITY_LIST_FILE = "cityList.json";
	private static final String PAGE_FOLDER = UrlConstants.CACHE_FOLDER + File.separator
			+ UrlConstants.LOCAL_WEATHERTAMPLATE_DIR + File.separator + "weatherFiles";
	private static final String PAGE_DATA_FILE = "weatherJson.js";
	private static final String PREFS = "weather_info";
	private static final String KEY_LIST_VERSION = "cityListVersion";

	/**
	 * Each DataService has its own HttpUtils. A call waits for the reply, because the body is
	 * returned directly, which is why CityChangeActivity runs these methods in background tasks.
	 */
	private final HttpUtils http = new HttpUtils();

	/**
	 * Code of the city nearest to location, as the weather server finds it; the default city code
	 * (R.string.cityCodeDefault) when there is no location or no answer.
	 */
	public String getCityCode(Location location) {
		// The fallback is worked out first so that every failure below returns the same value; it
		// is "" when readApp is unset.
		String fallback = readApp == null ? "" : readApp.getString(R.string.cityCodeDefault);
		String server = weatherServer();
		if (location == null || readApp == null || StringUtils.isBlank(server)) {
			return fallback;
		}
		// The coordinates are sent as Java's decimal text for the doubles.
		String body = http.doRequestGet2(server + "getCityCode?lat=" + location.getLatitude()
				+ "&lon=" + location.getLongitude());
		try {
			String code = body == null ? "" : new JSONObject(body.trim()).optString("cityCode", "");
			// A reply without a cityCode also falls back.
			return code.length() == 0 ? fallback : code;
		} catch (JSONException e) {
			Log.e(TAG, "city code reply is not a JSON object: " + body);
			return fallback;
		}
	}

	/**
	 * Fetches the weather of cityCode and stores it for the weather pages; returns the city's
	 * name, or null when the weather could not be fetched.
	 */
	public String getNetWeatherInfo(String cityCode) {
		String server = weatherServer();
		if (readApp == null || StringUtils.isBlank(server) || StringUtils.isBlank(cityCode)) {
			return null;
		}
		String body = http.doRequestGet2(server + "getWeather?cityCode=" + cityCode.trim());
		if (body == null) {
			return null;
		}
		JSONObject weather;
		try {
			weather = new JSONObject(body.trim());
		} catch (JSONException e) {
			Log.e(TAG, "weather reply is not a JSON object: " + body);
			return null;
		}
		// The same object is saved twice: as plain JSON for getLocalWeatherInfo, and wrapped in a
		// JavaScript assignment for the weather pages.
		byte[] json = bytes(weather.toString());
		FileUtils.writeFile(readApp, WEATHER_FOLDER, WEATHER_FILE, json, FileUtils.getStorePlace());
		FileUtils.writeFile(readApp, PAGE_FOLDER, PAGE_DATA_FILE,
				bytes("var weatherJson = " + weather.toString() + ";"), FileUtils.getStorePlace());
		String name = weather.optString("cityName", "");
		// The files are already written even when the name is empty and null comes back.
		return name.length() == 0 ? null : name;
	}

	/** City name of the saved weather (see getNetWeatherInfo); null when none is saved. */
	public String getLocalWeatherInfo() {
		if (readApp == null) {
			return null;
		}
		String text = FileUtils.readJS(FileUtils.getFile(readApp, WEATHER_FOLDER, WEATHER_FILE,
				FileUtils.getStorePlace()));
		if (text == null) {
			return null;
		}
		try {
			String name = new JSONObject(text).optString("cityName", "");
			return name.length() == 0 ? null : name;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * True when the saved city list is the server's current one, or when the server's version
	 * cannot be had (nothing newer can be fetched then).
	 */
	public boolean isHeadVersion() {
		int server = serverListVersion();
		// Without the server's version there is nothing to compare, so the saved list is taken as
		// current.
		if (server < 0) {
			return true;
		}
		// Both must hold: a saved list must exist, and its stored version must equal the server's.
		// Server 5 against a stored 4, or no saved list, gives false. localCities is non-null only
		// when readApp is set, so prefs() is never reached without it.
		return localCities() != null && server == prefs().getInt(KEY_LIST_VERSION, -1);
	}

	/** Fetches the city list and saves it. */
	public void getCityListFromNet() {
		String server = weatherServer();
		if (readApp == null || StringUtils.isBlank(server)) {
			return;
		}
		String body = http.doRequestGet2(server + "getCityList");
		if (body == null) {
			return;
		}
		try {
			JSONObject list = new JSONObject(body.trim());
			// A reply without a "cities" array is not saved, and the old file and version are left
			// alone.
			if (list.optJSONArray("cities") == null) {
				Log.e(TAG, "city list without cities");
				return;
			}
			FileUtils.writeFile(readApp, WEATHER_FOLDER, CITY_LIST_FILE, bytes(list.toString()),
					FileUtils.getStorePlace());
			// Without a "version" field the stored version is left as it was.
			if (list.has("version")) {
				prefs().edit().putInt(KEY_LIST_VERSION, list.optInt("version")).commit();
			}
		} catch (JSONException e) {
			Log.e(TAG, "city list is not a JSON object: " + body);
		}
	}

	/**
	 * Fetches the server's city-list version and records it as the saved list's version; returns
	 * it, or -1 when it cannot be had.
	 */
	public int getCityListVersion() {
		int version = serverListVersion();
		// The version is stored only when a saved list exists, so a version is never kept without
		// a list.
		if (version >= 0 && readApp != null && localCities() != null) {
			prefs().edit().putInt(KEY_LIST_VERSION, version).commit();
		}
		return version;
	}

	private int serverListVersion() {
		String server = weatherServer();
		if (StringUtils.isBlank(server)) {
			return -1;
		}
		String body = http.doRequestGet2(server + "getCityListVersion");
		if (body == null) {
			return -1;
		}
		try {
			// A JSON reply gives its "version" field, or -1 when it has none.
			return new JSONObject(body.trim()).optInt("version", -1);
		} catch (JSONException e) {
			String text = body.trim();
			// A bare number is also accepted: "12" gives 12, while "v12" or an empty reply gives
			// -1.
			return text.matches("\\d+") ? Integer.parseInt(text) : -1;
		}
	}

	/** The saved city list's cities; null when none is saved. */
	private JSONArray localCities() {
		if (readApp == null) {
			return null;
		}
		String text = FileUtils.readJS(FileUtils.getFile(readApp, WEATHER_FOLDER, CITY_LIST_FILE,
				FileUtils.getStorePlace()));
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text).optJSONArray("cities");
		} catch (JSONException e) {
			return null;
		}
	}

	private static String weatherServer() {
		// The application's address is preferred; SplashActivity's static one is used when it is
		// blank.
		if (readApp != null && !StringUtils.isBlank(readApp.weatherServer)) {
			return readApp.weatherServer;
		}
		return SplashActivity.weatherServer;
	}

	private static SharedPreferences prefs() {
		// Needs readApp to be set; callers check that first.
		return readApp.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static byte[] bytes(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is one of the charsets every Java platform must support, so this is not
			// expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
