/*
 * Builds the "more" menu: item definitions parsed from the list_more XML resource, plus any
 * website links held by the application, are each turned into an IntentObject and handed to
 * MoreAdapater for the list view. getIntentList maps each XML item to an Intent that either opens
 * a URI or starts an activity named by class, with its parameters passed as extras. Website links
 * are placed ahead of the XML items and open in OutWebViewActivity. The back key can be made to
 * ask before closing every registered activity.
 */
package com.galvovex.shandongdianli2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.MoreAdapater;
import com.galvovex.shandongdianli2.bean.IntentObject;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.common.XmlParseUtils;
import com.galvovex.shandongdianli2.multistyle.GlobalLabel;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MoreActivity extends BaseActivity {

	private ListView moreListView = null;
	private ArrayList<HashMap<String, String>> itemsList = null;

	
	private String TAG = "MoreActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		Log.i(TAG, "moreActivity执行了");

		// instance, mContext and readApp are not declared in this class, so they come from
		// BaseActivity; registering with the application lets its finishAll close this screen too.
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);
		
		moreListView = (ListView) findViewById(R.id.more_listview);
		itemsList = XmlParseUtils.getList(mContext, R.xml.list_more, "item");
		ArrayList<IntentObject> listMore = getIntentList(itemsList);
		// Each link map must carry a "url" key, because toString is called on its value; "logo" is
		// stored as the description and "notAgainShowTitleBar" is passed to the web view screen.
		if (readApp.webSiteLinks != null && readApp.webSiteLinks.size() > 0) {
			int listSize = readApp.webSiteLinks.size();
			for (int k = 0; k < listSize; k++) {
				IntentObject webIntent = new IntentObject();
				HashMap<String, String> data = readApp.webSiteLinks.get(k);

				webIntent.title = data.get("name");
				webIntent.name = "websiteLinks";
				webIntent.description = data.get("logo");

				Intent it = new Intent(getApplicationContext(),
						OutWebViewActivity.class);
				Bundle bdl = new Bundle();
				bdl.putString("url", data.get("url").toString());
				bdl.putString("notAgainShowTitleBar", "true");
				it.putExtras(bdl);
				webIntent.intent = it;
				// Inserting at index 0 puts the links before the XML items but in reverse order:
				// links A, B give the list B, A, then the XML items.
				listMore.add(0, webIntent);
			}
		}
		MoreAdapater adapter = new MoreAdapater(instance, mContext,
				moreListView, listMore);
		moreListView.setAdapter(adapter);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Paired with the MobclickAgent.onResume call in onResume, so the agent brackets the time
		// this screen is in the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * A null input list gives an empty result, and null maps are skipped.
	 */
	private ArrayList<IntentObject> getIntentList(ArrayList<HashMap<String, String>> itemsList) {
		ArrayList<IntentObject> intentList = new ArrayList<IntentObject>();
		
		int itemSize = 0;
		if (itemsList != null) {
			itemSize = itemsList.size();
		}

		for (int i = 0; i < itemSize; i++) {

			HashMap<String, String> thisMap = itemsList.get(i);
			Log.i(TAG, "getIntentList===thisMap===" + thisMap);

			if (thisMap != null) {

				// Each item must carry "title", "icon" and "layout" keys, because toString is
				// called on them directly; "id" and "name" are read through MapUtils instead.
				String title = thisMap.get("title").toString();

				IntentObject intentObj = new IntentObject();
				intentObj.thisAttID = MapUtils.getString(thisMap, "id");
				intentObj.name = MapUtils.getString(thisMap, "name");
				intentObj.resID = InfoHelper.getResID(mContext, thisMap.get("icon").toString());
				intentObj.layoutID = InfoHelper.getLayoutID(mContext, thisMap.get("layout").toString());
				intentObj.title = title;
				intentObj.description = title;

				
				// If an item has both "uri" and "activity", the URI wins and the activity is
				// ignored.
				if (thisMap.containsKey("uri")) {
					
					intentObj.intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisMap.get("uri").toString()));
					
				} else if (thisMap.containsKey("activity")) {
					
					try {
						Intent intent = new Intent(this, Class.forName(thisMap.get("activity").toString()));

						if (thisMap.containsKey("param")) {

							Bundle bundle = new Bundle();
							HashMap<String, String> paramMap = ReaderHelper.getParamMap(thisMap.get("param").toString());
							Iterator<?> iter = paramMap.entrySet().iterator();
							while (iter.hasNext()) {

								Map.Entry entry = (Map.Entry) iter.next();
								String key = entry.getKey().toString();
								Log.i(TAG, "key===" + key);
								String val = entry.getValue().toString();
								bundle.putString(key, val);
							}

							intent.putExtras(bundle);
						}
						
						// putExtras adds to the extras already present, so thisAttID sits
						// alongside the entries parsed from "param".
						Bundle bundle = new Bundle();
						bundle.putString("thisAttID", intentObj.thisAttID);
						intent.putExtras(bundle);
						
						intentObj.intent = intent;

					} catch (ClassNotFoundException e) {
					}
				}
				intentList.add(intentObj);
			}
		}
		return intentList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// This only acts when GlobalLabel enables it and on the first back event (repeat count 0).
		// Returning true consumes the key, so the activity is not closed until the user confirms
		// and finishAll runs.
		if (GlobalLabel.IsForbidenMoreActivityOnKeyDown() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			dialogBuilder(instance, getString(R.string.exit_dialog_title), getString(R.string.exit_dialog_message), new DialogUtils.DialogCallBack() {
				@Override
				public void callBack() {
					readApp.finishAll();
				}
			});
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
