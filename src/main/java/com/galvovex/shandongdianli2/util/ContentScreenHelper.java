/*
 * Gathers the steps the content screens share. Articles are fetched into storage when online and
 * always read back from there. Taps on list items become intents carrying the extras the article,
 * picture and browser screens expect; the "&columnId=N" extra they carry is what columnNumber
 * turns back into a number. Tab strips are rebuilt and recoloured as a unit, and the side-menu
 * controller taken from arguments lets a tap slide an open menu shut instead of acting.
 */
package com.galvovex.shandongdianli2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.ImageViewActivity;
import com.galvovex.shandongdianli2.activity.InnerWebView;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shared pieces of the content screens (picture viewer, image grid, ballots, tips, digital paper,
 * member-centre lists): article paging, opening an item the way NewsAdapter does, image URLs and
 * the side-menu guard.
 */
public class ContentScreenHelper {

	/** One page of a column's articles as the getArticles reply gives them. */
	public static class ArticlePage {
		public ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		public boolean hasMore = false;
	}

	/**
	 * Fetches one page of getArticles for a column (when online) into FounderReader/&lt;attId&gt;
	 * and reads it back. lastFileId/rowNumber are 0 for the first page, else the fileId and
	 * index of the last article held.
	 */
	public static ArticlePage loadArticles(Context context, int columnId, int attId,
			int lastFileId, int rowNumber, int count) {
		// Without a network or a column server the fetch is skipped and whatever page is already
		// stored is read, so screens still fill offline.
		if (InfoHelper.checkNetWork(context) && ReaderApplication.columnServer != null) {
			ReaderHelper.columnTextFilesDocGenerate(context, ReaderApplication.columnServer,
					columnId, 0, lastFileId, rowNumber, count, attId);
		}
		// The read uses lastFileId and count; rowNumber goes only to the fetch.
		HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(context, columnId,
				lastFileId, count, FileUtils.getStorePlace(), attId);
		ArticlePage page = new ArticlePage();
		page.items = ReaderHelper.getColumnArticalsList(map);
		// hasMore is true only when the value's text is "true" in any letter case. A missing key,
		// a null map or any other text gives false.
		page.hasMore = map != null && map.containsKey("hasMore")
				&& Boolean.valueOf(String.valueOf(map.get("hasMore")));
		return page;
	}

	/** fileId of an article map, 0 when absent or not a number. */
	public static int fileId(HashMap<String, String> item) {
		try {
			// Spaces are trimmed, so " 42 " gives 42. A non-number such as "42a", or any other
			// failure, is caught and gives 0.
			return Integer.parseInt(MapUtils.getString(item, "fileId").trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The side-menu controller passed as "myMoveView", when it is the new-UI one. */
	public static HomeSideShowView moveView(Bundle args) {
		if (args == null) {
			return null;
		}
		Parcelable p = args.getParcelable("myMoveView");
		// The instanceof test turns both a missing entry and a Parcelable of another type into
		// null.
		return p instanceof HomeSideShowView ? (HomeSideShowView) p : null;
	}

	/** While a side menu is open (state 1 or 2) a tap only slides back; returns true then. */
	public static boolean backToMainIfMenuOpen(HomeSideShowView moveView) {
		if (moveView == null) {
			return false;
		}
		int state = moveView.getNowState();
		// In any other state, such as the main pane showing, the tap is left to the caller.
		if (state == HomeSideShowView.LEFT || state == HomeSideShowView.RIGHT) {
			moveView.moveToMain(true);
			return true;
		}
		return false;
	}

	/** Image names without a scheme are relative to pubServer, as in the news lists. */
	public static String imageUrl(Context context, String url) {
		// Blank text and the literal text "null" both count as no image.
		if (StringUtils.isBlank(url) || "null".equals(url)) {
			return null;
		}
		// The "http" prefix also covers https. Anything else gets pubServer put in front:
		// "pic/a.jpg" becomes pubServer followed by "pic/a.jpg", or just "pic/a.jpg" when
		// pubServer is null.
		if (url.startsWith("http") || url.startsWith("file:")) {
			return url;
		}
		ReaderApplication app = (ReaderApplication) context.getApplicationContext();
		return (app.pubServer == null ? "" : app.pubServer) + url;
	}

	/** Shows a picture, or the default art when there is none or no-picture mode is on. */
	public static void showImage(Context context, String url, ImageView view, boolean noPicture) {
		String full = imageUrl(context, url);
		if (full == null || noPicture) {
			view.setImageResource(R.drawable.content_image_default);
			return;
		}
		// The default art is set before loading so that a reused view does not show its previous
		// picture while the new one arrives.
		view.setImageResource(R.drawable.content_image_default);
		ImageLoader.getInstance().displayImage(full, view);
	}

	/** Called when a tab of a tab strip is tapped. */
	public interface TabListener {
		void onTab(int index);
	}

	/** Fills a horizontal strip with one tab per name and marks the selected one. */
	public static void buildTabs(Context context, final LinearLayout bar, List<String> names,
			int selected, final TabListener listener) {
		// Old tabs are removed first, so calling this again rebuilds the strip instead of adding
		// to it.
		bar.removeAllViews();
		float density = context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < names.size(); i++) {
			TextView tab = new TextView(context);
			tab.setText(names.get(i));
			tab.setTextSize(16);
			tab.setGravity(Gravity.CENTER);
			tab.setBackgroundResource(R.drawable.content_tab_bg);
			// Padding is given in dp: at density 2.0 it is 28 px on each side and 16 px above and
			// below.
			int h = (int) (14 * density);
			int v = (int) (8 * density);
			tab.setPadding(h, v, h, v);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tab is marked before the listener runs, so the strip changes even when
					// the listener then ignores the tap.
					selectTab(bar, index);
					listener.onTab(index);
				}
			});
			bar.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		selectTab(bar, selected);
	}

	/** Marks one tab of a strip as selected (white on red), the others dark on grey. */
	public static void selectTab(LinearLayout bar, int index) {
		// An index outside the strip, such as -1, leaves every tab unselected.
		for (int i = 0; i < bar.getChildCount(); i++) {
			View child = bar.getChildAt(i);
			child.setSelected(i == index);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == index ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
			}
		}
	}

	/** The signed-in account's userId, or null. */
	public static String userId(Context context) {
		Account account = Account.checkAccountInfo(context);
		// A signed-in account with a blank userId counts as no account.
		if (account == null || StringUtils.isBlank(account.getUserId())) {
			return null;
		}
		return account.getUserId();
	}

	/** Column number from "&columnId=N", "columnId=N" or "N"; 0 when there is none. */
	public static int columnNumber(String columnId) {
		if (StringUtils.isBlank(columnId)) {
			return 0;
		}
		// Everything after the first '=' is parsed, so "&columnId=12" gives 12. With no '=' the
		// index is -1 and the whole text is used, so "12" also gives 12, while "&columnId=" leaves
		// empty text and gives 0.
		String s = columnId.substring(columnId.indexOf('=') + 1).trim();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Opens an article list item as NewsAdapter does: a picture set (type 61) in the picture
	 * viewer, a link that is not an article in the in-app browser, anything else in the article
	 * screen (which reads the list back through DataAdapterFactory under the column id).
	 */
	public static void openItem(Activity activity, ArrayList<HashMap<String, String>> list,
			int index, int columnId, int parentColumnId, String parentColumnName) {
		HashMap<String, String> item = list.get(index);
		String url = MapUtils.getString(item, "contentUrl");
		// The picture-set check comes before the URL check, so type 61 opens the viewer even when
		// the item carries a link.
		if ("61".equals(MapUtils.getString(item, "articleType"))) {
			openPictureSet(activity, item, columnId, parentColumnId, parentColumnName);
			return;
		}
		// Only a URL longer than five characters that is not a getArticleContent address goes to
		// the browser. A getArticleContent URL, a short URL or a missing one falls through to the
		// article screen.
		if (url != null && url.length() > 5 && !url.contains("getArticleContent")) {
			Intent intent = new Intent(activity, InnerWebView.class);
			intent.putExtra("URL", url);
			intent.putExtra("shareUrl", url);
			intent.putExtra("imageUrl", MapUtils.getString(item, "imageUrl"));
			intent.putExtra("title", MapUtils.getString(item, "title"));
			activity.startActivity(intent);
			return;
		}
		// The list is handed over before the screen starts, since the article screen reads it back
		// under this column id. currentID and totalCounter place the tapped item within it, e.g.
		// index 3 of 20.
		DataAdapterFactory.setDataList(activity, list, columnId);
		Intent intent = new Intent(activity, NewsContentViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", MapUtils.getString(item, "imageUrl"));
		// The column id travels as "&columnId=N", which columnNumber turns back into N.
		bundle.putString("columnId", "&columnId=" + columnId);
		bundle.putBoolean("isScore", false);
		bundle.putBoolean("isSearchResult", false);
		bundle.putInt("totalCounter", list.size());
		bundle.putInt("currentID", index);
		// fileId falls back to 0 when the item's fileId is missing or not a number.
		bundle.putInt("theNewsID", fileId(item));
		bundle.putInt("thisParentColumnId", parentColumnId);
		bundle.putString("thisParentColumnName", parentColumnName);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/** Opens a picture set with the extras NewsAdapter.dealImageItemClick sends. */
	public static void openPictureSet(Activity activity, HashMap<String, String> item,
			int columnId, int parentColumnId, String parentColumnName) {
		Intent intent = new Intent(activity, ImageViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("shareUrl", MapUtils.getString(item, "shareUrl"));
		bundle.putString("theContentUrl", MapUtils.getString(item, "contentUrl"));
		bundle.putBoolean("isCollect", false);
		// Unlike openItem, this passes the map's fileId text as it is, without parsing it.
		bundle.putString("fileId", MapUtils.getString(item, "fileId"));
		bundle.putString("columnId", "&columnId=" + columnId);
		bundle.putInt("theParentColumnId", parentColumnId);
		bundle.putString("theParentColumnName", parentColumnName);
		bundle.putString("version", MapUtils.getString(item, "version"));
		bundle.putString("title", MapUtils.getString(item, "title"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
