/*
 * Shows one digital-newspaper edition as pages you can switch between, each with a picture and an
 * article list. loadEdition works on a background thread: it refreshes the column document when
 * online, reads the sub-columns, finds the cover-flow list that holds the edition and picks the
 * pages. The UI thread then installs the pages, tabs and edition buttons. selectPage loads a
 * page's articles the same way. Each load carries a generation number and drops results that a
 * newer request has replaced. articles and articleMaps are filled in parallel and share row
 * indices.
 */
package com.galvovex.shandongdianli2.digital;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.sideshow.SideCoverFlowNewFragment;
import com.galvovex.shandongdianli2.util.ContentScreenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数字报: one edition of the digital newspaper (extras "columnID", "columnName", "position" from
 * the cover flow). The edition's sub-columns are its pages (getColumns), each with its page
 * picture and its articles (getArticles); a tap opens an article (NewsContentViewActivity), a long
 * tap its latest comments. The previous/next edition buttons walk the cover-flow editions; a
 * cover-flow item without sub-columns is one page among its cover-flow siblings.
 */
public class DigitalNewspaper extends Activity {

	/**
	 * Upper limit on the articles fetched for one page; each page is fetched with a single
	 * request.
	 */
	private static final int PAGE_ARTICLES = 50;

	private ReaderApplication readApp;
	private TextView titleView;
	private Button prevEdition;
	private Button nextEdition;
	private View tabStrip;
	private LinearLayout tabBar;
	private ImageView pageImage;
	private TextView pageName;
	private Button prevPage;
	private Button nextPage;
	private ListView listView;
	private ProgressBar progress;
	private TextView hintView;
	private ArticleAdapter adapter;

	/**
	 * editionIndex is the edition's position in editions. Until editions is known it comes from
	 * the intent's "position" extra.
	 */
	private int editionId;
	private String editionName;
	private int editionIndex;
	/** Editions of the cover flow the edition came from (empty when unknown). */
	private ArrayList<Column> editions = new ArrayList<Column>();
	private ArrayList<DigitalColumn> pages = new ArrayList<DigitalColumn>();
	/**
	 * Set to -1 by loadEdition before the first page is selected, because selectPage ignores the
	 * index already shown.
	 */
	private int pageIndex = 0;
	/** FounderReader folder the page articles are kept in. */
	private int pagesFolder;
	/**
	 * Both lists hold the same rows in the same order. The adapter draws from articles, while a
	 * tap passes articleMaps and the position to ContentScreenHelper.openItem.
	 */
	private final ArrayList<Article> articles = new ArrayList<Article>();
	private final ArrayList<HashMap<String, String>> articleMaps = new ArrayList<HashMap<String, String>>();
	/**
	 * Raised by each page or edition load. A background result is applied only while its number is
	 * still current, so an older, slower load cannot replace a newer one.
	 */
	private int generation = 0;
	private int editionGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digital_newspaper);
		readApp = (ReaderApplication) getApplication();
		// With no extras, an empty Bundle stands in, so the ids and position default to 0 and the
		// name to null.
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		editionId = extras.getInt("columnID");
		editionName = extras.getString("columnName");
		editionIndex = extras.getInt("position");

		titleView = (TextView) findViewById(R.id.digital_view_title);
		prevEdition = (Button) findViewById(R.id.btnLeft);
		nextEdition = (Button) findViewById(R.id.btnRight);
		tabStrip = findViewById(R.id.hScrollView);
		tabBar = (LinearLayout) findViewById(R.id.ll_container);
		pageImage = (ImageView) findViewById(R.id.main_image);
		pageName = (TextView) findViewById(R.id.page);
		prevPage = (Button) findViewById(R.id.arrow_left);
		nextPage = (Button) findViewById(R.id.arrow_right);
		listView = (ListView) findViewById(R.id.news_listView);
		progress = (ProgressBar) findViewById(R.id.digital_progress);
		hintView = (TextView) findViewById(R.id.hint);
		adapter = new ArticleAdapter();
		listView.setAdapter(adapter);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		prevEdition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// openEdition ignores indexes outside editions, so these buttons do nothing at
				// either end or while editions is empty.
				openEdition(editionIndex - 1);
			}
		});
		nextEdition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEdition(editionIndex + 1);
			}
		});
		prevPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPage(pageIndex - 1);
			}
		});
		nextPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPage(pageIndex + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Opens the row with the selected page's column id and with the folder the
				// articles were loaded from.
				ContentScreenHelper.openItem(DigitalNewspaper.this, articleMaps, position,
						pages.get(pageIndex).getColumnID(), pagesFolder, editionName);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				showComments(articles.get(position));
				return true;
			}
		});
		loadEdition();
	}

	private void openEdition(int index) {
		if (index < 0 || index >= editions.size()) {
			return;
		}
		editionIndex = index;
		editionId = editions.get(index).getColumnID();
		editionName = editions.get(index).getColumnName();
		loadEdition();
	}

	private void updateEditionButtons() {
		// With editions unknown, both buttons are disabled. For example, with 5 editions at index
		// 4 only "previous" is enabled.
		titleView.setText(editionName == null ? "数字报" : editionName);
		boolean known = !editions.isEmpty();
		prevEdition.setEnabled(known && editionIndex > 0);
		nextEdition.setEnabled(known && editionIndex < editions.size() - 1);
	}

	/**
	 * Copies a cover-flow column into a page. It prefers the high-resolution image URL, then the
	 * normal one, then "".
	 */
	private static DigitalColumn toPage(Column c) {
		DigitalColumn page = new DigitalColumn();
		page.setColumnID(c.getColumnID());
		page.setColumnName(c.getColumnName());
		page.setColumnVersion(c.getColumnVersion());
		page.setColumnTopNum(c.getColumnTopNum());
		String image = !StringUtils.isBlank(c.getHighColumnImgUrl()) ? c.getHighColumnImgUrl()
				: c.getColumnImgUrl();
		page.setColumnImgUrl(image == null ? "" : image);
		return page;
	}

	/**
	 * Pages of the edition (its sub-columns). A cover-flow item without sub-columns is itself a
	 * page: then the cover flow's items are the pages and the edition buttons are hidden.
	 */
	private void loadEdition() {
		// The generation and edition id are captured here because openEdition can change the
		// fields before the thread finishes.
		final int gen = ++editionGeneration;
		final int edition = editionId;
		updateEditionButtons();
		progress.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.GONE);
		new Thread() {
			@Override
			public void run() {
				// Downloads the column document only when online and a column server is set. The
				// read below runs either way.
				if (InfoHelper.checkNetWork(DigitalNewspaper.this) && ReaderApplication.columnServer != null) {
					ReaderHelper.columnsDocGenerate(DigitalNewspaper.this, ReaderApplication.columnServer,
							ReaderApplication.siteid, edition, 0);
				}
				ArrayList<Column> columns = ReaderHelper.getServiceColumns(DigitalNewspaper.this,
						ReaderApplication.siteid, edition);
				// A one-element array used as an out parameter, so findEditions can also report
				// the parent column id.
				final int[] parent = new int[] { 0 };
				final ArrayList<Column> siblings = findEditions(edition, parent);
				final ArrayList<DigitalColumn> list = new ArrayList<DigitalColumn>();
				int start = 0;
				int folder = edition;
				boolean pagesAreSiblings = false;
				// Three cases. Sub-columns become the pages. Otherwise the cover-flow siblings
				// become the pages, starting at this edition and using the parent's folder.
				// Otherwise the edition alone is a single page.
				if (columns != null && !columns.isEmpty()) {
					for (Column c : columns) {
						list.add(toPage(c));
					}
				} else if (siblings != null && !siblings.isEmpty()) {
					pagesAreSiblings = true;
					folder = parent[0];
					for (int i = 0; i < siblings.size(); i++) {
						list.add(toPage(siblings.get(i)));
						if (siblings.get(i).getColumnID() == edition) {
							start = i;
						}
					}
				} else {
					DigitalColumn self = new DigitalColumn();
					self.setColumnID(edition);
					self.setColumnName(editionName);
					list.add(self);
				}
				final int startPage = start;
				final int articleFolder = folder;
				final boolean siblingPages = pagesAreSiblings;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The result is dropped if the activity is finishing or a newer edition
						// load has started.
						if (isFinishing() || gen != editionGeneration) {
							return;
						}
						// When siblings are the pages, editions is emptied so the edition buttons
						// stay disabled as well as hidden. Otherwise editionIndex is set to the
						// edition's position in the found list. If no list was found, the earlier
						// editions are kept.
						if (siblingPages) {
							editions = new ArrayList<Column>();
						} else if (siblings != null) {
							editions = siblings;
							for (int i = 0; i < editions.size(); i++) {
								if (editions.get(i).getColumnID() == editionId) {
									editionIndex = i;
								}
							}
						}
						prevEdition.setVisibility(siblingPages ? View.GONE : View.VISIBLE);
						nextEdition.setVisibility(siblingPages ? View.GONE : View.VISIBLE);
						updateEditionButtons();
						pages = list;
						pagesFolder = articleFolder;
						ArrayList<String> names = new ArrayList<String>();
						for (DigitalColumn p : pages) {
							names.add(p.getColumnName() == null ? "" : p.getColumnName());
						}
						// The tab strip shows only when there is more than one page.
						tabStrip.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
						ContentScreenHelper.buildTabs(DigitalNewspaper.this, tabBar, names, startPage,
								new ContentScreenHelper.TabListener() {
									@Override
									public void onTab(int index) {
										selectPage(index);
									}
								});
						// Resetting the index means selectPage does not skip startPage when it
						// matches the previous edition's page index.
						pageIndex = -1;
						selectPage(startPage);
					}
				});
			}
		}.start();
	}

	/**
	 * The cover-flow items holding this edition, and their parent column (the cover flows keep
	 * it); null when unknown.
	 */
	private ArrayList<Column> findEditions(int edition, int[] parentOut) {
		// Candidate parents in order: the side cover flow's parent, the cover-flow activity's
		// parent, then the first home column. The first list that contains the edition wins, and
		// ids that are missing or not positive are skipped.
		ArrayList<Integer> parents = new ArrayList<Integer>();
		parents.add(SideCoverFlowNewFragment.theParentColumnId);
		parents.add(CoverFlowNewActivity.theParentColumnId);
		if (readApp.homeColumns != null && !readApp.homeColumns.isEmpty()) {
			parents.add(readApp.homeColumns.get(0).getColumnID());
		}
		for (Integer parent : parents) {
			if (parent == null || parent <= 0) {
				continue;
			}
			ArrayList<Column> list = DigitalUtils.getNewCoverFlowColumns(this, ReaderApplication.siteid, parent);
			// A missing or empty list triggers one download of that parent's column document and a
			// second read. This runs on loadEdition's background thread.
			if ((list == null || list.isEmpty()) && InfoHelper.checkNetWork(this)
					&& ReaderApplication.columnServer != null) {
				ReaderHelper.columnsDocGenerate(this, ReaderApplication.columnServer,
						ReaderApplication.siteid, parent, 0);
				list = DigitalUtils.getNewCoverFlowColumns(this, ReaderApplication.siteid, parent);
			}
			if (list == null) {
				continue;
			}
			for (Column c : list) {
				if (c.getColumnID() == edition) {
					parentOut[0] = parent;
					return list;
				}
			}
		}
		return null;
	}

	private void selectPage(int index) {
		// Out-of-range indexes and the page already shown are ignored, so the arrows do nothing at
		// the ends and a second tap on a tab does not reload it.
		if (index < 0 || index >= pages.size() || index == pageIndex) {
			return;
		}
		pageIndex = index;
		ContentScreenHelper.selectTab(tabBar, index);
		final DigitalColumn page = pages.get(index);
		// The page number is one-based: index 2 gives "第3版  " followed by the page name.
		pageName.setText("第" + (index + 1) + "版  " + (page.getColumnName() == null ? "" : page.getColumnName()));
		prevPage.setEnabled(index > 0);
		nextPage.setEnabled(index < pages.size() - 1);
		// The picture is hidden when the page has no image URL or NewsAdapter.isChecked is set.
		if (StringUtils.isBlank(page.getColumnImgUrl()) || NewsAdapter.isChecked) {
			pageImage.setVisibility(View.GONE);
		} else {
			pageImage.setVisibility(View.VISIBLE);
			ContentScreenHelper.showImage(this, page.getColumnImgUrl(), pageImage, false);
		}
		// The old rows are cleared and redrawn at once so taps cannot reach stale positions while
		// the new page loads. Any earlier load still running is discarded by the generation check.
		articles.clear();
		articleMaps.clear();
		adapter.notifyDataSetChanged();
		progress.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.GONE);
		final int gen = ++generation;
		// The folder is captured now because a later edition load may replace pagesFolder.
		final int folder = pagesFolder;
		new Thread() {
			@Override
			public void run() {
				final ContentScreenHelper.ArticlePage result = ContentScreenHelper.loadArticles(
						DigitalNewspaper.this, page.getColumnID(), folder, 0, 0, PAGE_ARTICLES);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing() || gen != generation) {
							return;
						}
						progress.setVisibility(View.GONE);
						articleMaps.addAll(result.items);
						for (HashMap<String, String> item : result.items) {
							articles.add(toArticle(item));
						}
						// The first loaded article is recorded on the page as its latest, or null
						// when the page has none.
						page.setLastestArticle(articles.isEmpty() ? null : articles.get(0));
						adapter.notifyDataSetChanged();
						// An empty page shows a hint: no articles when online, a network message
						// when offline.
						if (articles.isEmpty()) {
							hintView.setVisibility(View.VISIBLE);
							hintView.setText(InfoHelper.checkNetWork(DigitalNewspaper.this) ? "本版暂无文章"
									: "网络不给力，请稍后重试");
						}
					}
				});
			}
		}.start();
	}

	static Article toArticle(HashMap<String, String> item) {
		int type;
		// A missing or non-numeric articleType falls back to the common type. For example, ""
		// makes parseInt throw, and the exception is caught.
		try {
			type = Integer.parseInt(MapUtils.getString(item, "articleType").trim());
		} catch (Exception e) {
			type = Integer.parseInt(ArticleType.CommonArticleType);
		}
		Article article = new Article(ContentScreenHelper.fileId(item), MapUtils.getString(item, "title"),
				MapUtils.getString(item, "attAbstract"), MapUtils.getString(item, "publishtime"),
				MapUtils.getString(item, "imageUrl"), MapUtils.getString(item, "phoneImageUrl"),
				MapUtils.getString(item, "videoUrl"), MapUtils.getString(item, "contentUrl"),
				MapUtils.getString(item, "shareUrl"), MapUtils.getString(item, "version"), type);
		article.setPublishState(MapUtils.getString(item, "publishState"));
		return article;
	}

	/** Label of an article type shown on its row. */
	static String typeLabel(Article article) {
		// Compares the type as text with the ArticleType constants; "61" gets its own label. An
		// empty label hides the row's tag view.
		String type = String.valueOf(article.getArticleType());
		if (ArticleType.ActivityArticleType.equals(type)) {
			return "活动";
		}
		if (ArticleType.FoodArticleType.equals(type)) {
			return "商家";
		}
		if ("61".equals(type)) {
			return "图集";
		}
		return "";
	}

	/** The article's latest comments in a dialog (DigitalCommentAdapter). */
	private void showComments(final Article article) {
		// A comment server and a network are both needed; without them a toast is shown and
		// nothing is fetched.
		final String server = readApp.commentServer;
		if (server == null || !InfoHelper.checkNetWork(this)) {
			Toast.makeText(this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// Requests up to 20 comments from the start, then reads them back with the same
				// offset and count.
				ReaderHelper.CommentDocGenerate(DigitalNewspaper.this, server, article.getFileId(), 0, 0, 20,
						FileUtils.getStorePlace());
				HashMap<String, Object> map = ReaderHelper.getComments(DigitalNewspaper.this,
						article.getFileId(), 0, 20);
				final ArrayList<Comment> comments = new ArrayList<Comment>();
				// Only a list stored under "comments" is used, and each of its elements is taken
				// as a Comment.
				if (map != null && map.get("comments") instanceof ArrayList) {
					for (Object o : (ArrayList<?>) map.get("comments")) {
						comments.add((Comment) o);
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// There is no generation check here, so each long press whose fetch
						// finishes while the activity is open shows its own dialog.
						if (isFinishing()) {
							return;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(DigitalNewspaper.this)
								.setTitle(article.getTitle()).setPositiveButton("关闭", null);
						if (comments.isEmpty()) {
							builder.setMessage("暂无评论");
						} else {
							ListView list = new ListView(DigitalNewspaper.this);
							list.setAdapter(new DigitalCommentAdapter(DigitalNewspaper.this, comments));
							builder.setView(list);
						}
						builder.show();
					}
				});
			}
		}.start();
	}

	/** Articles of the page on show (for tests). */
	public ArrayList<Article> getArticles() {
		return articles;
	}

	public ArrayList<DigitalColumn> getPages() {
		return pages;
	}

	/**
	 * Draws rows from articles, and each row's item id is its article's file id.
	 */
	class ArticleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return articles.size();
		}

		@Override
		public Object getItem(int position) {
			return articles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return articles.get(position).getFileId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(DigitalNewspaper.this).inflate(R.layout.digital_article_item,
						parent, false);
			}
			Article article = articles.get(position);
			((TextView) convertView.findViewById(R.id.news_item_title)).setText(article.getTitle());
			String summary = article.getAttAbstract();
			((TextView) convertView.findViewById(R.id.news_item_abstract)).setText(
					StringUtils.isBlank(summary) ? "" : summary);
			TextView tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
			String label = typeLabel(article);
			tag.setVisibility(label.length() > 0 ? View.VISIBLE : View.GONE);
			tag.setText(label);
			ImageView image = (ImageView) convertView.findViewById(R.id.news_item_image);
			// The phone image URL is preferred over the general one. The image is hidden when
			// neither is set or NewsAdapter.isChecked is on. Visibility is set on every call, so a
			// recycled row never keeps the previous article's state.
			String url = !StringUtils.isBlank(article.getPhoneImageUrl()) ? article.getPhoneImageUrl()
					: article.getImageUrl();
			if (StringUtils.isBlank(url) || NewsAdapter.isChecked) {
				image.setVisibility(View.GONE);
			} else {
				image.setVisibility(View.VISIBLE);
				ContentScreenHelper.showImage(DigitalNewspaper.this, url, image, false);
			}
			return convertView;
		}
	}
}
