/*
 * Supplies the member-centre tab for tips the user sent. The URL is built from disclosureServer
 * with customer and site ids, and the reply is cached per user and read from its "informs" array.
 * toInfo turns each row into a DiscloseInfo, covering creation time and picture URLs. Both the row
 * binding and the detail dialog on tap work from that object.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.DiscloseInfo;
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 我的爆料 (member centre): the tips the user sent, from disclosureServer "getMyInforms"
 * ({"success","hasMore","informs":[{title, content, userName, phoneNumber, createTime,
 * attachmentURLS}]}), kept as FounderReader/MyDiscloseData/&lt;userId&gt;_mydisclose.txt; a tap
 * shows the whole tip.
 */
public class MyDiscloseFragment extends MemberCenterListFragment {

	@Override
	protected String requestUrl() {
		ReaderApplication app = (ReaderApplication) activity.getApplication();
		// Returns null when no tip server is set, so only the cached list is shown.
		if (app.disclosureServer == null || app.disclosureServer.length() == 0) {
			return null;
		}
		return app.disclosureServer + "getMyInforms?userId=" + userId + "&customerId="
				+ ReaderApplication.CustomerId + "&siteId=" + ReaderApplication.siteid;
	}

	@Override
	protected String cacheFolder() {
		return "MyDiscloseData";
	}

	@Override
	protected String cacheFileName() {
		return userId + "_mydisclose.txt";
	}

	@Override
	protected ArrayList<HashMap<String, String>> readRows() {
		return jsonList(readCache(), "informs");
	}

	/** A listed tip as the tip form's bean. */
	static DiscloseInfo toInfo(HashMap<String, String> item) {
		DiscloseInfo info = new DiscloseInfo();
		info.setDiscloseTheme(value(item, "title"));
		info.setDiscloseContent(value(item, "content"));
		info.setDiscloseUserName(value(item, "userName"));
		info.setDiscloseContact(value(item, "phoneNumber", "email"));
		String time = value(item, "createTime");
		try {
			// Expects "yyyy-MM-dd HH:mm:ss". An unreadable or empty time is stored as 0, which
			// timeText shows as "".
			info.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime());
		} catch (Exception e) {
			info.setCreateTime(0);
		}
		ArrayList<HashMap<String, Object>> images = new ArrayList<HashMap<String, Object>>();
		String urls = value(item, "attachmentURLS");
		try {
			// attachmentURLS may be a JSON array of strings or comma-separated text. "a.jpg,
			// b.jpg" fails as JSON and gives two trimmed URLs. An empty value also fails, and its
			// single blank piece is skipped, leaving no pictures.
			JSONArray array = new JSONArray(urls);
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, Object> m = new HashMap<String, Object>();
				m.put("url", array.getString(i));
				images.add(m);
			}
		} catch (Exception e) {
			for (String u : urls.split(",")) {
				if (u.trim().length() > 0) {
					HashMap<String, Object> m = new HashMap<String, Object>();
					m.put("url", u.trim());
					images.add(m);
				}
			}
		}
		info.setDiscloseImagePaths(images);
		return info;
	}

	private static String timeText(DiscloseInfo info) {
		return info.getCreateTime() > 0
				? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(info.getCreateTime()))
				: "";
	}

	@Override
	protected void bindRow(View row, HashMap<String, String> item) {
		DiscloseInfo info = toInfo(item);
		String theme = info.getDiscloseTheme();
		((TextView) row.findViewById(R.id.member_center_item_name)).setText(
				theme.length() > 0 ? theme : "爆料");
		((TextView) row.findViewById(R.id.item_value)).setText(info.getDiscloseContent());
		// The picture count drives both the label and the thumbnail, which always uses the first
		// URL.
		int pictures = info.getDiscloseImagePaths().size();
		((TextView) row.findViewById(R.id.time)).setText(timeText(info)
				+ (pictures > 0 ? "  图片" + pictures + "张" : ""));
		ImageView image = (ImageView) row.findViewById(R.id.member_center_item_image);
		image.setVisibility(pictures > 0 ? View.VISIBLE : View.GONE);
		if (pictures > 0) {
			ContentScreenHelper.showImage(activity,
					String.valueOf(info.getDiscloseImagePaths().get(0).get("url")), image, false);
		}
	}

	@Override
	protected void onRowClick(HashMap<String, String> item) {
		DiscloseInfo info = toInfo(item);
		// The dialog shows the content, a blank line, the name and contact, and then the time. An
		// empty theme falls back to the same title the row uses.
		StringBuilder text = new StringBuilder(info.getDiscloseContent());
		text.append("\n\n").append(info.getDiscloseUserName()).append("  ").append(info.getDiscloseContact());
		text.append("\n").append(timeText(info));
		new AlertDialog.Builder(activity).setTitle(info.getDiscloseTheme().length() > 0
				? info.getDiscloseTheme() : "爆料").setMessage(text.toString())
				.setPositiveButton("确定", null).show();
	}

	@Override
	protected String emptyText() {
		return "您还没有爆料过";
	}
}
