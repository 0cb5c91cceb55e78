/*
 * Checks that the weather follows the device: the small weather bar on the "more" menu's web-site
 * screen, the full weather page, and the city picker. A simulated GPS fix near Qingdao should put
 * Qingdao's weather into the weatherJson.js file that the template pages read. Picking a city
 * changes that file and the page's title. A weather bar opened afterwards keeps the picked city.
 * pageData reads the file the same way after each step, and siteWithWeatherBar opens a new bar
 * screen each time it is called.
 */
package com.galvovex.shandongdianli2.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.AppDriver;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.MoreActivity;
import com.galvovex.shandongdianli2.activity.OutWebViewActivity;
import com.galvovex.shandongdianli2.activity.RightPanel;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherDetailActivityTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	/** The weather the template's pages read (weatherFiles/weatherJson.js). */
	private static String pageData(Context c) {
		// The file is resolved under the app's files directory, the same folder the WebView pages
		// are loaded from.
		File f = new File(c.getFilesDir(), "FounderReader/localWeatherTemplate/weatherFiles/weatherJson.js");
		try {
			// A missing or unreadable file gives "", so the callers' contains() asserts fail with
			// a plain assertion error instead of an exception.
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
		} catch (Exception e) {
			return "";
		}
	}

	/** A screen with the small weather bar: the web-site link of the "more" menu. */
	private OutWebViewActivity siteWithWeatherBar(HomeSideShowActivity home) {
		// The home activity must already be started, because the "更多" panel is opened from it.
		MoreActivity more = RightPanel.open(driver, home, "更多", MoreActivity.class);
		ListView list = (ListView) more.findViewById(R.id.more_listview);
		// Row 0 of the more list is the web-site entry. getView builds that row so
		// performItemClick has a view to pass to the listener.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		OutWebViewActivity site = driver.next(OutWebViewActivity.class);
		WebView bar = (WebView) site.findViewById(R.id.weatherWebView);
		// The bar's page loads later. The test waits until the shadow WebView has recorded a URL
		// before checking which page it is.
		AppDriver.until("the weather bar", () -> shadowOf(bar).getLastLoadedUrl() != null);
		assertTrue(shadowOf(bar).getLastLoadedUrl().endsWith("/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html"));
		return site;
	}

	@Test
	public void showsTheCityOfThePositionAndAChosenCity() throws Exception {
		// the device is near Qingdao
		shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, the simulated fix below would not be delivered to listeners, so the
		// provider is enabled first.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(36.1);
		here.setLongitude(120.3);
		// The fix is stamped with the current time so it counts as a recent position.
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);

		HomeSideShowActivity home = driver.startToHome();
		OutWebViewActivity site = siteWithWeatherBar(home);
		File pages = new File(site.getFilesDir(), "FounderReader/localWeatherTemplate/weatherFiles");
		// The small page must refer to weatherJson.js, so the city written into that file is what
		// the bar shows.
		assertTrue(new String(Files.readAllBytes(new File(pages, "phone_small.html").toPath()), StandardCharsets.UTF_8)
				.contains("weatherJson.js"));
		assertTrue(pageData(site).contains("\"cityName\":\"青岛\""));

		// the weather button opens the weather page of that city
		AppDriver.click(site, R.id.weatherinfo);
		WeatherDetailActivity detail = driver.next(WeatherDetailActivity.class);
		assertEquals("青岛", ((TextView) detail.findViewById(R.id.tip)).getText().toString());
		WebView page = (WebView) detail.findViewById(R.id.weatherInfo);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/files/FounderReader/localWeatherTemplate/weatherFiles/phone_big.html"));
		assertTrue(new File(pages, "phone_big.html").isFile());

		// change city lists the server's cities; the page then shows the chosen one
		AppDriver.click(detail, R.id.chg_city);
		// The intent detail started for a result is saved before it is consumed. It is needed to
		// route the picker's result back to detail below.
		Intent asked = shadowOf(AppDriver.app()).peekNextStartedActivity();
		CityChangeActivity cities = driver.next(CityChangeActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		// The list is filled from the server answer. Three rows are expected, with Jinan first and
		// Beijing at index 2.
		AppDriver.until("the cities", () -> list.getAdapter().getCount() == 3);
		ListAdapter a = list.getAdapter();
		assertEquals("济南（山东）", a.getItem(0));
		assertEquals("北京", a.getItem(2));
		list.performItemClick(a.getView(2, null, list), 2, 2);
		// Tapping a city finishes the picker. Its result code and intent can be read only after
		// that.
		AppDriver.until("the choice", cities::isFinishing);
		ShadowActivity result = shadowOf(cities);
		// Robolectric does not deliver activity results by itself, so the picker's result is
		// passed to detail by hand.
		shadowOf(detail).receiveResult(asked, result.getResultCode(), result.getResultIntent());
		AppDriver.until("the page to show Beijing", () -> "北京".equals(((TextView) detail.findViewById(R.id.tip)).getText().toString()));
		// This toast comes from the refresh that follows the city change.
		assertEquals("当前已是最新天气", ShadowToast.getTextOfLatestToast());
		assertTrue(pageData(detail).contains("\"cityName\":\"北京\""));

		// a weather bar opened now shows the chosen city too
		AppDriver.click(detail, R.id.back_to_reader);
		// The old site screen is closed so that siteWithWeatherBar opens a new bar. That bar must
		// then read the city saved from the picker.
		site.finish();
		OutWebViewActivity again = siteWithWeatherBar(home);
		assertTrue(pageData(again).contains("\"cityName\":\"北京\""));
		AppDriver.click(again, R.id.weatherinfo);
		WeatherDetailActivity detail2 = driver.next(WeatherDetailActivity.class);
		assertEquals("北京", ((TextView) detail2.findViewById(R.id.tip)).getText().toString());
	}
}
