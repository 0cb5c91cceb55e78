/*
 * Shows the pictures of one picture-set article. onCreate reads the extras and wires up the views,
 * then starts LoadThread. LoadThread downloads the article when online and reads its images, and
 * the title if none was passed, from local storage. It also fetches the comment count, then hands
 * everything to the UI thread. showImages fills the pager and thumbnail grid and picks the start
 * page. showCaption keeps the caption and the "n/total" counter in step with the pager, and it is
 * driven both by page swipes and by thumbnail taps. openComments replaces this screen with the
 * comment list.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.ThumbImageAdapter;
import com.galvovex.shandongdianli2.bean.NewsContentImages;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片浏览：a picture-set article shown one picture at a time with its caption; swiping moves
 * through the set. The article JSON is fetched into FounderReader/&lt;theParentColumnId&gt;
 * (as the article screen does) and its "images" array gives the pictures.
 */
public class ImageViewActivity extends Activity {

	private ReaderApplication readApp;
	private ViewPager pager;
	private TextView titleView;
	private TextView captionTitle;
	private TextView captionText;
	private TextView counterView;
	private TextView hintView;
	private Button commentBtn;
	private ProgressBar progress;
	private View thumbs;
	private GridView thumbGrid;

	private int newsId;
	private int attId;
	private String fileId;
	private String columnId;
	private String shareUrl;
	private String title;
	private String contentUrl;
	private String currentImageUrl;
	private String parentColumnName;
	/**
	 * position and isMore are not used here; openComments only passes them on.
	 */
	private int position;
	private boolean isMore;

	/**
	 * Replaced only on the UI thread in showImages, which the pager adapter and showCaption then
	 * read.
	 */
	private ArrayList<NewsContentImages> images = new ArrayList<NewsContentImages>();
	private int commentCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view_activity);
		readApp = (ReaderApplication) getApplication();
		readExtras();

		titleView = (TextView) findViewById(R.id.title);
		captionTitle = (TextView) findViewById(R.id.text_image_abstract_title);
		captionText = (TextView) findViewById(R.id.text_image_abstract_content);
		counterView = (TextView) findViewById(R.id.page_count_tv);
		hintView = (TextView) findViewById(R.id.hint);
		commentBtn = (Button) findViewById(R.id.imageButton_comment);
		progress = (ProgressBar) findViewById(R.id.image_progressBar);
		pager = (ViewPager) findViewById(R.id.image_vp);
		titleView.setText(title == null ? "" : title);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openComments();
			}
		});
		thumbs = findViewById(R.id.Linear_grid_images);
		thumbGrid = (GridView) findViewById(R.id.gridView);
		findViewById(R.id.image_button_thumb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The grid opens only after pictures have loaded; a second tap hides it.
				boolean show = thumbs.getVisibility() != View.VISIBLE && images.size() > 0;
				thumbs.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
		thumbGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				thumbs.setVisibility(View.GONE);
				// showCaption is called directly because setCurrentItem to the page already
				// showing fires no onPageSelected.
				pager.setCurrentItem(index, false);
				showCaption(index);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				showCaption(index);
			}
		});
		// Network and file work run off the UI thread; the views stay in their loading state until
		// the thread posts back.
		new Thread(new LoadThread()).start();
	}

	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		fileId = bundle.getString("fileId");
		// Extras that name the article only under "theNewsID" still work.
		if (StringUtils.isBlank(fileId)) {
			fileId = bundle.getString("theNewsID");
		}
		try {
			// A null, blank or non-numeric id (e.g. "12a") throws and leaves newsId 0, which
			// disables the URL fallback and the comment-count request.
			newsId = Integer.parseInt(fileId.trim());
		} catch (Exception e) {
			newsId = 0;
		}
		attId = bundle.getInt("theParentColumnId");
		parentColumnName = bundle.getString("theParentColumnName");
		columnId = bundle.getString("columnId");
		shareUrl = bundle.getString("shareUrl");
		title = bundle.getString("title");
		contentUrl = bundle.getString("theContentUrl");
		currentImageUrl = bundle.getString("currentImageUrl");
		position = bundle.getInt("position");
		isMore = bundle.getBoolean("isMore");
	}

	/** Callers that know only the article id (my comments, comment list) get the cms URL. */
	private String articleUrl() {
		// A passed content URL wins. Otherwise, with newsId 42, it returns columnServer +
		// "getArticleContent?articleId=42"; it returns null when the server or id is unknown.
		if (!StringUtils.isBlank(contentUrl)) {
			return contentUrl;
		}
		if (ReaderApplication.columnServer == null || newsId == 0) {
			return null;
		}
		return ReaderApplication.columnServer + "getArticleContent?articleId=" + newsId;
	}

	class LoadThread implements Runnable {
		@Override
		public void run() {
			String url = articleUrl();
			boolean online = InfoHelper.checkNetWork(ImageViewActivity.this);
			// Offline, or with no URL, nothing is downloaded and the read below uses whatever copy
			// is already stored.
			if (online && url != null) {
				ReaderHelper.downLoadNewsContent(ImageViewActivity.this, attId, newsId, url, null);
			}
			// Always read from the local store, so a failed download still shows an earlier cached
			// copy.
			final ArrayList<NewsContentImages> list = ReaderHelper.getNewsContentImages(
					ImageViewActivity.this, attId, newsId, FileUtils.getStorePlace());
			String articleTitle = null;
			if (StringUtils.isBlank(title)) {
				HashMap<String, Object> content = ReaderHelper.getNewsContent(ImageViewActivity.this,
						attId, newsId, FileUtils.getStorePlace());
				if (content != null && content.get("title") != null) {
					articleTitle = String.valueOf(content.get("title"));
				}
			}
			int count = 0;
			// Skipped offline, with no comment server or with newsId 0; the button then shows 0
			// comments.
			if (online && readApp.commentServer != null && newsId != 0) {
				count = ReaderHelper.getCommentCountOfNews(readApp.commentServer, newsId, 0, 0, 1);
			}
			final String foundTitle = articleTitle;
			final int foundCount = count;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The activity may have closed while the thread ran; touching its views then
					// is skipped.
					if (isFinishing()) {
						return;
					}
					if (foundTitle != null) {
						title = foundTitle;
						titleView.setText(title);
					}
					commentCount = foundCount;
					commentBtn.setText("评论 " + commentCount);
					showImages(list);
				}
			});
		}
	}

	private void showImages(ArrayList<NewsContentImages> list) {
		progress.setVisibility(View.GONE);
		// A null list is treated as empty, so images is never null.
		images = list == null ? new ArrayList<NewsContentImages>() : list;
		if (images.size() == 0) {
			pager.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
			// The hint tells an empty set apart from a missing network.
			hintView.setText(InfoHelper.checkNetWork(this) ? "该图集暂无图片" : "网络不给力，暂无图片");
			counterView.setText("0/0");
			captionTitle.setText(title == null ? "" : title);
			captionText.setText("");
			return;
		}
		hintView.setVisibility(View.GONE);
		pager.setVisibility(View.VISIBLE);
		int start = 0;
		if (!StringUtils.isBlank(currentImageUrl)) {
			for (int i = 0; i < images.size(); i++) {
				String u = images.get(i).getImageUrl();
				// Matches an exact URL, or a passed URL that extends the image URL. For example
				// ".../a.jpg?w=200" selects the image ".../a.jpg"; with no match the set starts at
				// picture 0.
				if (u != null && (u.equals(currentImageUrl) || currentImageUrl.startsWith(u))) {
					start = i;
					break;
				}
			}
		}
		// Set only after images holds the new list, because the adapter reads the field directly.
		pager.setAdapter(new ImagePagerAdapter());
		thumbGrid.setAdapter(new ThumbImageAdapter(this, this, images, thumbGrid, attId,
				columnId == null ? "" : columnId));
		pager.setCurrentItem(start, false);
		// Needed for the same reason: a start of 0 fires no page change.
		showCaption(start);
	}

	private void showCaption(int index) {
		// Ignores indexes outside the list, such as taps before loading.
		if (index < 0 || index >= images.size()) {
			return;
		}
		NewsContentImages image = images.get(index);
		String t = image.getImageTitle();
		// An image with no title of its own shows the article title.
		captionTitle.setText(StringUtils.isBlank(t) ? (title == null ? "" : title) : t);
		String a = image.getImageAbstract();
		captionText.setText(a == null ? "" : a);
		// The counter is 1-based: index 0 of 5 pictures shows "1/5".
		counterView.setText((index + 1) + "/" + images.size());
	}

	/** Opens the comments; the comment list comes back here with the same extras. */
	private void openComments() {
		Intent intent = new Intent(this, CommentListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromImage", true);
		bundle.putInt("newsid", newsId);
		bundle.putString("newsTitle", title);
		bundle.putString("shareUrl", shareUrl);
		bundle.putInt("position", position);
		bundle.putBoolean("isMore", isMore);
		bundle.putBoolean("isCollect", false);
		bundle.putString("columnId", columnId);
		bundle.putInt("theParentColumnId", attId);
		bundle.putString("theParentColumnName", parentColumnName);
		bundle.putInt("commentCount", commentCount);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finished so that returning from the comments goes through a fresh instance started by
		// the comment list.
		finish();
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is its own ImageView, so the key returned by instantiateItem is the view
			// itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int index) {
			ImageView imageView = new ImageView(ImageViewActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// added first: the image loader sizes the picture from the view's layout params
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ContentScreenHelper.showImage(ImageViewActivity.this, images.get(index).getImageUrl(),
					imageView, false);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View caption = findViewById(R.id.linear_image_abstract);
					// Tapping a picture toggles the caption panel.
					caption.setVisibility(caption.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE);
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int index, Object object) {
			// Pages the pager drops are removed from the container; their views are not reused.
			container.removeView((View) object);
		}
	}
}
