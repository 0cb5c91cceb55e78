/*
 * Loads and shows an article's comments in two stages: load runs the fetch and the local read on a
 * worker thread, then show, back on the UI thread, merges the result into the two lists the
 * adapter holds. A first load replaces both lists and also fetches the hot comments. A later load
 * appends one more page after the last comment shown. The loading flag, hasMore and reloadOnResume
 * tie the footer click, the worker and the return from the write screen together.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.CommentCommitActivity;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.bean.XDKBComment;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 跟帖 of an article (NewsContentViewActivity's top comment button): hot comments, ordered by
 * likes (getCommentsByGreat), above the newest ones (getComments, 20 a page), drawn by
 * XDKBCommentAdapter; a comment can be liked there. "写跟帖" opens CommentCommitActivity and the
 * list is read again on return.
 */
public class XDKBCommentListActivity extends Activity {

	private static final int PAGE_SIZE = 20;
	private static final int HOT_SIZE = 10;

	private ReaderApplication readApp;
	private XDKBCommentAdapter adapter;
	private ListView listView;
	private TextView footer;
	private ProgressBar progress;
	private TextView hintView;
	private TextView titleView;

	private Bundle extras;
	private int newsId;
	private String newsTitle;
	/**
	 * Both lists are the same objects passed to the adapter in onCreate and show; they are changed
	 * in place and the adapter is told through notifyDataSetChanged.
	 */
	private final ArrayList<Comment> newComments = new ArrayList<Comment>();
	private final ArrayList<Comment> hotComments = new ArrayList<Comment>();
	/**
	 * Starts as the count the caller passed and is replaced by the server's count whenever that
	 * parses; it is shown in the title.
	 */
	private int totalCount;
	private boolean hasMore;
	/**
	 * True from the start of a network load until its result reaches the UI thread, so the footer
	 * cannot start a second load in the meantime.
	 */
	private boolean loading;
	private boolean reloadOnResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xdkb_comment_list_activity);
		readApp = (ReaderApplication) getApplication();
		// Without extras an empty Bundle is used, so newsid and commentCount read as 0 and
		// newsTitle as null.
		extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		newsId = extras.getInt("newsid");
		newsTitle = extras.getString("newsTitle");
		totalCount = extras.getInt("commentCount");

		titleView = (TextView) findViewById(R.id.comment_title_text);
		// Example: a count of 35 gives 跟帖（35）, while 0 shows only 跟帖.
		titleView.setText("跟帖" + (totalCount > 0 ? "（" + totalCount + "）" : ""));
		TextView articleTitle = (TextView) findViewById(R.id.comment_title);
		articleTitle.setText(newsTitle == null ? "" : newsTitle);
		progress = (ProgressBar) findViewById(R.id.progressBar);
		hintView = (TextView) findViewById(R.id.hint);
		listView = (ListView) findViewById(R.id.comment_list);

		footer = new TextView(this);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setTextColor(0xFF1E6FD9);
		footer.setText("点击加载更多");
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMore && !loading) {
					load(false);
				}
			}
		});
		// The footer is added before setAdapter, as older ListView versions require, and it stays
		// hidden until a page reports that more exist.
		listView.addFooterView(footer);
		adapter = new XDKBCommentAdapter(this);
		adapter.setData(newComments, hotComments);
		listView.setAdapter(adapter);
		footer.setVisibility(View.GONE);

		findViewById(R.id.comment_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button write = (Button) findViewById(R.id.comment_btn_right);
		write.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				writeComment();
			}
		});
		load(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only writeComment sets this, so a return from the write screen reloads from the first
		// page and the new comment appears; other resumes do not reload.
		if (reloadOnResume) {
			reloadOnResume = false;
			load(true);
		}
	}

	/** CommentCommitActivity gets the extras this screen was opened with. */
	private void writeComment() {
		Intent intent = new Intent(this, CommentCommitActivity.class);
		// Copying the extras passes on whatever else the caller put in, with newsid and newsTitle
		// taken from the fields.
		Bundle bundle = new Bundle(extras);
		bundle.putInt("newsid", newsId);
		bundle.putString("newsTitle", newsTitle);
		bundle.putBoolean("isFromImage", false);
		intent.putExtras(bundle);
		reloadOnResume = true;
		startActivity(intent);
	}

	private void load(final boolean first) {
		final String server = readApp.commentServer;
		// With no server or no network, only a first load falls back to the cached pages; a footer
		// click then does nothing, and loading stays false.
		if (server == null || !InfoHelper.checkNetWork(this)) {
			progress.setVisibility(View.GONE);
			if (first) {
				showLocal();
			}
			return;
		}
		loading = true;
		progress.setVisibility(View.VISIBLE);
		// A later page continues after the id of the last comment shown; a first load, or an empty
		// list, starts from 0.
		final int lastId = first || newComments.isEmpty() ? 0
				: newComments.get(newComments.size() - 1).getCommentId();
		final int row = first || newComments.isEmpty() ? 0 : newComments.size() - 1;
		new Thread() {
			@Override
			public void run() {
				// The Generate calls run before the reads, and the reads are the same calls
				// showLocal makes offline, so the result comes from what the Generate calls left.
				// Hot comments are fetched and read only on a first load.
				int store = FileUtils.getStorePlace();
				ReaderHelper.CommentDocGenerate(XDKBCommentListActivity.this, server, newsId, lastId, row,
						PAGE_SIZE, store);
				if (first) {
					ReaderHelper.HotCommentDocGenerate(XDKBCommentListActivity.this, server, newsId, 0, 0,
							HOT_SIZE, store);
				}
				final HashMap<String, Object> page = ReaderHelper.getComments(XDKBCommentListActivity.this,
						newsId, lastId, PAGE_SIZE);
				final XDKBComment hot = first ? ReaderHelper.getHotComments(XDKBCommentListActivity.this,
						newsId, 0, HOT_SIZE) : null;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A result that arrives after the screen has begun to close is dropped
						// without touching any views.
						if (isFinishing()) {
							return;
						}
						loading = false;
						progress.setVisibility(View.GONE);
						show(first, page, hot);
					}
				});
			}
		}.start();
	}

	/** Without a network the first pages cached earlier are shown. */
	private void showLocal() {
		show(true, ReaderHelper.getComments(this, newsId, 0, PAGE_SIZE),
				ReaderHelper.getHotComments(this, newsId, 0, HOT_SIZE));
	}

	@SuppressWarnings("unchecked")
	private void show(boolean first, HashMap<String, Object> page, XDKBComment hot) {
		if (first) {
			newComments.clear();
			hotComments.clear();
			if (hot != null && hot.getComments() != null) {
				hotComments.addAll(hot.getComments());
				// Sorts by likes, most first: likes of 12, 30 and 5 become 30, 12, 5.
				Collections.sort(hotComments, new Comparator<Comment>() {
					@Override
					public int compare(Comment a, Comment b) {
						return b.getGreat() - a.getGreat();
					}
				});
			}
		}
		if (page != null) {
			Object list = page.get("comments");
			if (list instanceof ArrayList) {
				newComments.addAll((ArrayList<Comment>) list);
			}
			// A missing key gives the string null, which parses to false and hides the footer.
			hasMore = Boolean.valueOf(String.valueOf(page.get("hasMore")));
			try {
				totalCount = Integer.parseInt(String.valueOf(page.get("totalCount")));
			} catch (NumberFormatException e) {
				// keep the count the article screen passed
			}
		} else {
			hasMore = false;
		}
		// The larger of the page count and the hot list's count is shown: a page count of 18 and a
		// hot count of 20 shows 20.
		if (hot != null && hot.getTotalCount() > totalCount) {
			totalCount = hot.getTotalCount();
		}
		adapter.setData(newComments, hotComments);
		adapter.setCommentCount(totalCount);
		adapter.notifyDataSetChanged();
		titleView.setText("跟帖" + (totalCount > 0 ? "（" + totalCount + "）" : ""));
		footer.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		// The hint shows only when neither list has anything in it.
		if (newComments.isEmpty() && hotComments.isEmpty()) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("暂无跟帖，快来抢沙发吧");
		} else {
			hintView.setVisibility(View.GONE);
		}
	}
}
