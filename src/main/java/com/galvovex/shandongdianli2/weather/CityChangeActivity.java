/*
 * Lists the weather cities and, when one is tapped, fetches that city's weather before reporting
 * the choice back. loadCities fetches and saves the city list through DataService in a background
 * task, then reads the saved file, so a list saved earlier is still shown when the fetch fails.
 * The codes and labels lists are then filled together on the main thread. A tap hands the code at
 * that position to choose, which allows one fetch at a time. Only when the weather comes back with
 * a city name is the city saved and the screen finished with the result.
 */
package com.galvovex.shandongdianli2.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.UrlConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * City choice of the weather page (WeatherDetailActivity, request 200): lists the cities of the
 * weather server's city list; a tap fetches that city's weather, stores the city in the
 * "weather_info" preferences ("city") and returns result 400 with the extra "city".
 */
public class CityChangeActivity extends Activity {

	/** Result WeatherDetailActivity refreshes on. */
	public static final int RESULT_CITY_CHANGED = 400;
	/** Where DataService.getCityListFromNet saves the list. */
	private static final String LIST_FOLDER = UrlConstants.CACHE_FOLDER + File.separator + "weather";
	/**
	 * Must match the file name that DataService writes the city list to.
	 */
	private static final String LIST_FILE = "cityList.json";

	private ListView listView;
	private View progress;
	private TextView empty;
	/**
	 * codes and labels are parallel lists: the label at a position belongs to the code at the same
	 * position, which the click listener relies on.
	 */
	private final ArrayList<String> codes = new ArrayList<String>();
	private final ArrayList<String> labels = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * True while a weather fetch runs; further taps are ignored until it ends.
	 */
	private boolean busy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_change);
		if (DataService.readApp == null) {
			// DataService reads everything it needs through readApp, so it is set here when still
			// unset.
			DataService.readApp = (ReaderApplication) getApplication();
		}
		String city = getSharedPreferences("weather_info", Context.MODE_PRIVATE).getString("city",
				getString(R.string.cityNameDefault));
		((TextView) findViewById(R.id.city_current)).setText(getString(R.string.city_current, city));
		findViewById(R.id.city_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progress = findViewById(R.id.city_progress);
		empty = (TextView) findViewById(R.id.city_empty);
		listView = (ListView) findViewById(R.id.city_list);
		adapter = new ArrayAdapter<String>(this, R.layout.city_change_item, R.id.city_item_name, labels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(codes.get(position));
			}
		});
		loadCities();
	}

	private void loadCities() {
		progress.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, JSONArray>() {
			@Override
			protected JSONArray doInBackground(Void... params) {
				new DataService().getCityListFromNet();
				// The list saved now, or the one saved before when the server cannot be reached.
				File file = FileUtils.getFile(CityChangeActivity.this, LIST_FOLDER, LIST_FILE,
						FileUtils.getStorePlace());
				// A missing file, an unreadable one, or one without "cities" all give null, which
				// leads to an empty list.
				String text = file.exists() ? FileUtils.readJS(file) : null;
				try {
					return text == null ? null : new JSONObject(text).optJSONArray("cities");
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONArray cities) {
				progress.setVisibility(View.GONE);
				codes.clear();
				labels.clear();
				// Entries without a code or a name are skipped, so they cannot be chosen.
				for (int i = 0; cities != null && i < cities.length(); i++) {
					JSONObject c = cities.optJSONObject(i);
					String code = c == null ? "" : c.optString("cityCode", "");
					String name = c == null ? "" : c.optString("cityName", "");
					if (code.length() == 0 || name.length() == 0) {
						continue;
					}
					String province = c.optString("province", "");
					codes.add(code);
					// The province is added only when it differs from the name: name "A" with
					// province "B" shows as "A（B）", while name "A" with province "A" shows as "A".
					labels.add(province.length() > 0 && !province.equals(name) ? name + "（" + province + "）" : name);
				}
				adapter.notifyDataSetChanged();
				// The empty text shows when no usable city is left.
				empty.setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	/** Fetches the weather of the city; on success keeps the city and returns it. */
	private void choose(final String code) {
		if (busy) {
			return;
		}
		busy = true;
		progress.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return new DataService().getNetWeatherInfo(code);
			}

			@Override
			protected void onPostExecute(String cityName) {
				busy = false;
				progress.setVisibility(View.GONE);
				// null means no weather or no city name came back; the old city is kept and the
				// screen stays open.
				if (cityName == null) {
					Toast.makeText(CityChangeActivity.this, R.string.city_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				ReaderApplication.cityCode = code;
				// commit writes synchronously, so the stored city is in place before the weather
				// page handles the result.
				getSharedPreferences("weather_info", Context.MODE_PRIVATE).edit()
						.putString("city", cityName).putString("cityCode", code).commit();
				Intent data = new Intent();
				data.putExtra("city", cityName);
				setResult(RESULT_CITY_CHANGED, data);
				finish();
			}
		}.execute();
	}
}
