/*
 * Supplies the member-centre tab for events the user signed up for. The URL is built from
 * activityServer, and each user's reply is cached under their own file name and read from its
 * "activities" array. Each row shows the event time span, place and an ended or ongoing status
 * worked out from endTime. A tap opens the event article with its event details as extras.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 我的活动 (member centre): the events the user signed up for (JoinActivity), from activityServer
 * "getMyActivities" ({"success","hasMore","activities":[{articleId, articleTitle, articleUrl,
 * contentUrl, stratTime, endTime, address, joinTime}]}), kept as
 * FounderReader/MyActivityData/&lt;userId&gt;_myactivity.txt; a tap opens the event article in
 * its "my activity" mode.
 */
public class MyActivityFragment extends MemberCenterListFragment {

	/**
	 * parse reads only a leading match, so "…HH:mm:ss" values still parse and the seconds are
	 * dropped.
	 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	@Override
	protected String requestUrl() {
		ReaderApplication app = (ReaderApplication) activity.getApplication();
		if (app.activityServer == null || app.activityServer.length() == 0) {
			return null;
		}
		// Returns null when no event server is set, so LoadTask skips the fetch and shows only the
		// cache.
		return app.activityServer + "getMyActivities?userId=" + userId + "&customerId="
				+ ReaderApplication.CustomerId;
	}

	@Override
	protected String cacheFolder() {
		return "MyActivityData";
	}

	@Override
	protected String cacheFileName() {
		return userId + "_myactivity.txt";
	}

	@Override
	protected ArrayList<HashMap<String, String>> readRows() {
		return jsonList(readCache(), "activities");
	}

	/** An event is over once its end time has passed. */
	static boolean isOver(HashMap<String, String> item) {
		try {
			// An empty or unreadable endTime throws, and the event then counts as ongoing.
			Date end = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(value(item, "endTime"));
			return end.before(new Date());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void bindRow(View row, HashMap<String, String> item) {
		((TextView) row.findViewById(R.id.member_center_item_name)).setText(
				value(item, "articleTitle", "title"));
		// "stratTime" is tried first and "startTime" second. When only a start is given, the text
		// ends with " 至 " and nothing after it.
		String start = value(item, "stratTime", "startTime");
		String end = value(item, "endTime");
		((TextView) row.findViewById(R.id.item_value)).setText(
				(start.length() + end.length() > 0 ? "活动时间：" + start + " 至 " + end : "")
						+ (value(item, "address").length() > 0 ? "\n地点：" + value(item, "address") : ""));
		((TextView) row.findViewById(R.id.time)).setText((isOver(item) ? "已结束" : "进行中")
				+ (value(item, "joinTime").length() > 0 ? "  报名于 " + value(item, "joinTime") : ""));
		ImageView image = (ImageView) row.findViewById(R.id.member_center_item_image);
		String url = value(item, "imageUrl");
		// Visibility is set on every bind so that a recycled row never keeps an earlier event's
		// picture.
		image.setVisibility(url.length() > 0 ? View.VISIBLE : View.GONE);
		if (url.length() > 0) {
			ContentScreenHelper.showImage(activity, url, image, false);
		}
	}

	@Override
	protected void onRowClick(HashMap<String, String> item) {
		int articleId;
		try {
			// value returns "" when articleId is missing, parseInt then throws, and the tap is
			// ignored.
			articleId = Integer.parseInt(value(item, "articleId"));
		} catch (NumberFormatException e) {
			return;
		}
		String contentUrl = value(item, "contentUrl");
		// Without a contentUrl, the article URL is built from columnServer. When that is also
		// null, an empty URL is passed.
		if (contentUrl.length() == 0 && ReaderApplication.columnServer != null) {
			contentUrl = ReaderApplication.columnServer + "getArticleContent?articleId=" + articleId;
		}
		Intent intent = new Intent(activity, NewsContentViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isMyActivity", true);
		bundle.putInt("theNewsID", articleId);
		bundle.putString("theContentUrl", contentUrl);
		bundle.putString("theShareUrl", value(item, "articleUrl", "shareUrl"));
		bundle.putString("articleType", "64");
		bundle.putString("theTitle", value(item, "articleTitle", "title"));
		bundle.putString("theAbstract", value(item, "articleTitle", "title"));
		bundle.putString("stratTime", value(item, "stratTime", "startTime"));
		bundle.putString("endTime", value(item, "endTime"));
		bundle.putString("address", value(item, "address"));
		// Uses the same end-time test that sets the row's status text.
		bundle.putBoolean("isOutTime", isOver(item));
		bundle.putString("columnId", "");
		bundle.putInt("currentID", 0);
		bundle.putInt("thisParentColumnId", 0);
		bundle.putString("thisParentColumnName", "");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected String emptyText() {
		return "您还没有报名参加活动";
	}
}
