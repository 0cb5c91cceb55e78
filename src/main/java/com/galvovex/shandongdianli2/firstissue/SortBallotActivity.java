/*
 * Shows a vote ranking. A caller hands in article maps through the static setDatas before starting
 * the activity. onCreate then has dealData sort them by vote count from highest to lowest into
 * sortList. An inner BaseAdapter renders each entry's name and count as a row. dealData takes each
 * item's title and the voteCount inside its JSON extproperty, sorts the counts as plain ints, then
 * matches each count back to an item.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.activity.BaseActivity;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.digital.JsonUtils;
import com.galvovex.shandongdianli2.view.ListViewOfNews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SortBallotActivity extends BaseActivity{
	private String TAG="SortBallotActivity";

	private ImageView back;//返回按钮
	private ListViewOfNews listView;
	/**
	 * Static, so it outlives any one activity instance; it holds whatever list setDatas last
	 * stored, and dealData reads it in onCreate.
	 */
	private static ArrayList<HashMap<String, String>> dataList2 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> tempDataList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> sortList = new ArrayList<HashMap<String, String>>();//票数由大到小
	private int[] temp;
	private String voteCount;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_ballot_activity);
		mContext=SortBallotActivity.this;
		
		listView=(ListViewOfNews) findViewById(R.id.sort_ballot_list);
		
		back=(ImageView) findViewById(R.id.sort_ballot_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		dealData();//将数据按照票数进行排序
		
		MySortBallotListAdapter adapter = new MySortBallotListAdapter();
		listView.setAdapter(adapter);
	}

	private void dealData() {
		// temp holds one parsed count per input item, so its length matches dataList2 for the
		// matching pass below.
		temp = new int[dataList2.size()];
		tempDataList.clear();
		sortList.clear();
		for (int i = 0; i < dataList2.size(); i++) {
			HashMap<String, String> thisMap = dataList2.get(i);
			String name = MapUtils.getString(thisMap, "title");
			String ext = MapUtils.getString(thisMap, "extproperty");
			HashMap<String, String> extproperty=null;
			if(!StringUtils.isBlank(ext)){
				extproperty = JsonUtils.toHashMap(ext);
			}
			// voteCount is reset for each item, so an item with no extproperty counts as zero votes.
			voteCount = "0";
			if(extproperty!=null){
				voteCount = MapUtils.getString(extproperty, "voteCount");
			}
			
			HashMap<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("name", name);
			tempMap.put("voteCount", voteCount);
			// Integer.parseInt throws NumberFormatException for any voteCount that is not a plain
			// integer, which aborts onCreate.
			temp[i] = Integer.parseInt(voteCount);
			tempDataList.add(tempMap);
		}
		// Arrays.sort orders the counts ascending, and the loop below walks them in that order.
		Arrays.sort(temp);// 排序
		// 排序完成后，开始按temp比较dataList2
		for (int i = 0; i < temp.length; i++) {
			// For each sorted count, the first remaining item with that count is taken and
			// removed, so duplicate counts each claim a different item. Example: counts [3,7,3]
			// sort to [3,3,7]. The first 3 takes item0, the second 3 takes item2 and the 7 takes
			// item1. Inserting each at index 0 leaves sortList as [item1, item2, item0].
			for (int j = 0; j < tempDataList.size(); j++) {
				HashMap<String, String> tempMap = tempDataList.get(j);
				int counter = Integer.parseInt(MapUtils.getString(tempMap,
						"voteCount"));
				if (temp[i] == counter) {
					sortList.add(0, tempMap);// 根据temp由小到大排序，则sortList中顺序为由大到小
					tempDataList.remove(tempMap);
					break;
				}
			}
		}
	}
	
	public class MySortBallotListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return sortList == null ? 0 : sortList.size();
		}

		@Override
		public Object getItem(int position) {
			return sortList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so each row shows
			// only its own entry's name and count.
			View view=View.inflate(mContext, R.layout.sort_list, null);
			TextView title = (TextView) view.findViewById(R.id.sort_ballot_listview_title);
			TextView count = (TextView) view.findViewById(R.id.sort_ballot__listview_counter);
			
			HashMap<String, String> thisMap = sortList.get(position);
			String name = MapUtils.getString(thisMap, "name");
			String counter = MapUtils.getString(thisMap, "voteCount");
			
			title.setText(name);
			count.setText(counter);
			
			return view;
		}
		
	}
	
	/**
	 * Stores the caller's list itself, not a copy. This must happen before the activity is
	 * created, because dealData reads it only once, in onCreate.
	 */
	public static void setDatas(ArrayList<HashMap<String, String>> dataList) {
		dataList2 = dataList;
	}
}
