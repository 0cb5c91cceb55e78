/*
 * Shows one article's comments for an appraisal or question-and-answer item, with buttons to like
 * ("prise"), collect and write a comment. onCreate reads the article fields from the intent extras
 * and wires the views. It then starts GetAppraisalAndAskAnswerComment, which fetches the content's
 * image URLs, asks ReaderHelper to build page one of the comments, and builds the adapter. The
 * paging cursor (lastCommentID, lastRowNumber), the comment lists and isHashMore are shared by the
 * first load, onRefreshComment and getNextData. Like and collect state are read from PriseProvider
 * and CollectProvider, keyed by theNewsID, so getParentColumnInfo must run before those queries.
 */
package com.galvovex.shandongdianli2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.AppraisalAndAskAnswerAdapter;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.bean.XDKBComment;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.common.ToastUtils;
import com.galvovex.shandongdianli2.provider.CollectColumn;
import com.galvovex.shandongdianli2.provider.CollectProvider;
import com.galvovex.shandongdianli2.provider.PriseProvider;
import com.galvovex.shandongdianli2.view.ListViewOfNews;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppraisalAndAskAnswerContent extends BaseActivity implements View.OnClickListener {
	private String TAG = "AppraisalAndAskAnswerContent";
	private Context mContext;
	private AppraisalAndAskAnswerAdapter adapter;
	private XDKBComment allComments;
	private ListViewOfNews listView;
	private ReaderApplication readApp = null;
	/**
	 * Taken from the "hasMore" entry of the last comment response; the list-bottom listener loads
	 * another page only while it is true.
	 */
	private boolean isHashMore = false;
	// 记录最后一条评论的CommentID
	private int[] lastCommentID = new int[1];
	// 记录最后一条评论的行号
	private int[] lastRowNumber = new int[1];


	/**
	 * Parsed from the "fileId" entry of thisMap and used as the key in every provider query and
	 * server call; it stays 0 when no "thisMap" extra arrives.
	 */
	private int theNewsID;							//消息ID
	private String theParentColumnName;			//父栏目名称
	private String type = "";							//类型
	private String theTitle = "";						//文章标题
	private String theShareUrl = "";					//分享URL
	private String imageUrl = "";						//头图URL
	private String theContentUrl = "";				//内容URL
	/**
	 * After getParentColumnInfo this holds only the text between the first "[" and the last "]" of
	 * the original value.
	 */
	private String threePhotosUrl = "";				//三张头图的URL
	private LinearLayout contentIni;					//内容的容器

	/** 顶部返回按钮 */
	private ImageView back;

	private Activity activity;
	// 赞
	// 1.已经赞过按钮2.赞按钮3.显示赞次数文字
	private ImageButton priseBtn;
	private ImageButton canclePriseBtn;
	private TextView priseCountText;
	private Uri mUri = null;

	// 收藏按钮
	private ImageButton collect;
	// 取消收藏
	private ImageButton cancle_collect;
	// 是否已经收藏标识
	private boolean isCollect = false;
	/**
	 * Set from the PriseProvider lookup or after a successful like; while true, prise() does
	 * nothing.
	 */
	private boolean isPrised;
	// 评论图标
	private ImageButton comment;

	// 收藏内容
	private String theAbstract = "";		//没有这个字段，还是""
	private String theImageUrl = "";			//没有这个字段，还是""

	private String articleType = "";		//消息的类型

	private Intent intent = null;

	private int colectID;						//默认是0
	private int columnId = 0;					//从上一级页面传入，默认是0
	private int theParentColumnId = 0;		//从上一级页面传入，默认是0

	public int currentIndex = 0;

	//在内容展示页面（Content）获取的消息MAP
	private HashMap<String, String> thisMap = new HashMap<String, String>();
	//在内容展示页面（Content）获取的网友评论
	private ArrayList<Comment> netFriendCommentList = new ArrayList<Comment>();
	//在内容展示页面（Content）获取的官方评论
	private ArrayList<Comment> officialCommentList = new ArrayList<Comment>();
	/**
	 * Static, so one value is shared by every instance; this class only logs it.
	 */
	public static boolean isFromCommentView = false;

	/**
	 * Replaced by the result of getImages, which is null when the content could not be fetched.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();		//在内容展示页面（Content）获取的图片的URL

	private ImageLoadingListener animateFirstListener;
	private ImageLoader imageLoader;
	/**
	 * Replaced by the server count in setNewsGreatCount, and raised by one locally after a
	 * successful like.
	 */
	private int greatCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(activity);
		// 收藏部分
		intent = activity.getIntent();

		// The launch intent's data is replaced with the collect provider URI, and mUri then serves
		// every collect query, insert and delete in this class.
		intent.setData(CollectProvider.CONTENT_URI);
		intent.setAction("android.intent.action.INSERT");
		mUri = intent.getData();

		// 图形加载控件初始化
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// With no connection, the image loader is told to refuse network downloads.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));


		// Must come first, because theNewsID, theTitle and the URLs used below are filled in here.
		getParentColumnInfo();

		setContentView(R.layout.appraisalandaskanswer_activity);

		initView();


		// Started after initView, because the task's onPreExecute touches contentIni and listView.
		GetAppraisalAndAskAnswerComment task = new GetAppraisalAndAskAnswerComment();
		task.execute();

		setCollectButtonBg();
		setPriseButtonBg();

		// Shows 0 until the count requested in onResume comes back.
		priseCountText.setText(greatCount + "");

	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.i(TAG, "isFromCommentView===" + isFromCommentView);
		// adapter is null until the first load finishes, so the onResume right after onCreate
		// skips the refresh; later resumes reload page one.
		if (adapter != null) {
			onRefreshComment();
		}

		// The like count is fetched again from the server on every resume.
		getNewsGreatCount();

	}

	private void initView() {

		//顶部返回按钮
		back = (ImageView) findViewById(R.id.appraisalandaskanswer_back);

		contentIni = (LinearLayout) findViewById(R.id.appraisalandaskanswer_content_init);
		listView = (ListViewOfNews) findViewById(R.id.appraisalandaskanswer_listview);

		//赞
		// 1.已经赞过按钮2.赞按钮3.显示赞次数文字
		priseBtn = (ImageButton) findViewById(R.id.appraisalandaskanswer_bottom_praise);
		canclePriseBtn = (ImageButton) findViewById(R.id.appraisalandaskanswer_bottom_praise_cancle);
		priseCountText = (TextView) findViewById(R.id.appraisalandaskanswer_bottom_showpraise);

		//收藏
		collect = (ImageButton) findViewById(R.id.appraisalandaskanswer_bottom_collect);
		cancle_collect = (ImageButton) findViewById(R.id.appraisalandaskanswer_bottom_collect_cancle);
		//评论图标
		comment = (ImageButton) findViewById(R.id.appraisalandaskanswer_bottom_comment);

		//给控件添加事件监听
		back.setOnClickListener(this);
		priseBtn.setOnClickListener(this);
		canclePriseBtn.setOnClickListener(this);
		collect.setOnClickListener(this);
		cancle_collect.setOnClickListener(this);
		comment.setOnClickListener(this);

		// The list reports reaching its bottom, and the next page is requested only when the last
		// response said more exist.
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				if (isHashMore) {
					getNextData(); // 加载下一页
				}
			}
		});
	}

	// 刷新评论
	private void onRefreshComment() {
		// Resets the paging cursor to 0, builds page one of the comments in the background, then
		// reads the first 10 rows on the main thread and puts them into the existing adapter.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				contentIni.setVisibility(View.VISIBLE);

				lastCommentID[0] = 0;
				lastRowNumber[0] = 0; // 对输入参数进行初始化
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				// 按pagenumber(默认为1)先刷新第一页
				ReaderHelper.CommentDocGenerate(mContext, readApp.commentServer, theNewsID, lastCommentID[0], lastRowNumber[0], 10, 1);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				HashMap<String, Object> mCommentData = ReaderHelper.getComments(mContext, theNewsID, 0, 10); // 刷新,
				// 加载第一页,
				// 每次加载10行
				if (mCommentData != null && mCommentData.size() > 0) {
					if (mCommentData.containsKey("comments"))
						netFriendCommentList = (ArrayList<Comment>) mCommentData.get("comments");
					if (netFriendCommentList != null && netFriendCommentList.size() > 0) {
						// The cursor points at the last row read: with 10 comments, lastRowNumber
						// becomes 9 and lastCommentID the id of the comment at index 9, where the
						// next page starts.
						lastRowNumber[0] = netFriendCommentList.size() - 1;
						lastCommentID[0] = netFriendCommentList.get(lastRowNumber[0]).getCommentId();
					}
					if (mCommentData.containsKey("officialComments"))
						officialCommentList = (ArrayList<Comment>) mCommentData.get("officialComments");
				}
				// The value is turned into a string and parsed by Boolean, so only "true" in any
				// letter case gives true; a missing key gives false.
				if (mCommentData != null && mCommentData.containsKey("hasMore"))
					isHashMore = new Boolean(String.valueOf(mCommentData.get("hasMore")));
				else
					isHashMore = false;

				contentIni.setVisibility(View.GONE);
				adapter.setDatas(thisMap, officialCommentList, netFriendCommentList);
				adapter.setMore(isHashMore);

				adapter.notifyDataSetChanged();
			}
		}.execute();
	}

	@SuppressLint("NewApi")
	private void getParentColumnInfo() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {


			// The extra must be a HashMap of strings; a null or empty map leaves theNewsID at 0
			// and the URLs empty.
			thisMap = (HashMap<String, String>) bundle
					.getSerializable("thisMap");

			//如果取出来的MAP对象不为空并且取出来的MAP的长度大于0
			if (thisMap != null && thisMap.size() > 0) {

				// "fileId" must hold a decimal integer, otherwise Integer.parseInt throws and
				// activity creation fails.
				theNewsID = Integer.parseInt(MapUtils.getString(thisMap,
						"fileId"));
				theTitle = MapUtils.getString(thisMap, "title");
				theShareUrl = MapUtils.getString(thisMap, "shareUrl");
				theContentUrl = MapUtils.getString(thisMap, "contentUrl");
				threePhotosUrl = MapUtils.getString(thisMap, "threePhotosUrl");

				try {
					// For "[a,b,c]" this keeps "a,b,c"; with no "]", substring(0, -1) throws, the
					// catch below absorbs it, and the untrimmed value is kept.
					threePhotosUrl = threePhotosUrl.substring(threePhotosUrl.indexOf("[") + 1, threePhotosUrl.lastIndexOf("]"));
					Log.i(TAG, "imageTemp===" + threePhotosUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.i(TAG, "theContentUrl===" + theContentUrl);
				Log.i(TAG, "threePhotosUrl===" + threePhotosUrl);
			}
			theParentColumnId = bundle.getInt("theParentColumnId", 0);
			// Bundle.getString with a default value needs a newer API level, hence the NewApi
			// suppression on this method.
			theParentColumnName = bundle.getString("theParentColumnName", "");
			columnId = bundle.getInt("columnId", 0);
		}
	}

	//在内容展示页面获取内容中的图片
	public ArrayList<String> getImages(String theContentUrl) {
		ArrayList<String> theConnentImages = new ArrayList<String>();

		if (theContentUrl != null) {
			if ("".equals(theContentUrl) || theContentUrl.startsWith("http://")) {
				try {
					URL url = new URL(theContentUrl);
					HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
					// The request waits at most 10 seconds to connect and 30 seconds for data; a
					// timeout ends in the catch below and a null result.
					urlConn.setConnectTimeout(10 * 1000);
					urlConn.setReadTimeout(30 * 1000);

					byte[] buffer = FileUtils.toBytes(urlConn.getInputStream());
					// The body is decoded as UTF-8 JSON, and ReaderHelper extracts both the image
					// URLs and the abstract from it.
					String jsonContent = new String(buffer,
							"UTF-8");

					theConnentImages = ReaderHelper
							.getAppraisalAndAskAnswerImageUrls(jsonContent);

					String attAbstract =
							ReaderHelper.getAppraisalAndAskAnswerAttAbstract(jsonContent);

					// The abstract replaces "attAbstract" only when the map already has that key;
					// no new key is added.
					for (Map.Entry<String, String> m : thisMap.entrySet()) {
						if (m.getKey().equals("attAbstract")) {
							thisMap.put(m.getKey(), attAbstract);
							break;
						}
					}

					return theConnentImages;
				} catch (Exception e) {
				}
			}
		}

		// Reached on any exception as well as for a skipped URL, so callers can receive null.
		return null;
	}

	@Override
	public void onClick(View view) {
		// Only the listed ids act; the "already liked" button falls to default and does nothing.
		switch (view.getId()) {

			//顶部返回按钮
			case R.id.appraisalandaskanswer_back:
				finish();
				break;

			//赞按钮
			case R.id.appraisalandaskanswer_bottom_praise:
				prise();
				break;

			//评论按钮
			case R.id.appraisalandaskanswer_bottom_comment:// 评论
				// Passes the article id, title, share URL and column data to
				// CommentCommitActivity; columnId is sent as a string.
				Intent openCommentIntent = new Intent();
				Bundle bundle2 = new Bundle();
				bundle2.putBoolean("isBollet", false);
				bundle2.putInt("newsid", theNewsID);
				bundle2.putString("newsTitle", theTitle);
				bundle2.putString("shareUrl", theShareUrl);
				bundle2.putInt("currentID", 0);
				bundle2.putInt("colectID", colectID);
				bundle2.putBoolean("isCollect", isCollect);
				bundle2.putBoolean("isTopCommentBtn", false);
				bundle2.putInt("theParentColumnId", theParentColumnId);
				bundle2.putString("theParentColumnName", theParentColumnName);
				bundle2.putString("columnId", columnId + "");
				openCommentIntent.putExtras(bundle2);
				openCommentIntent.setClass(mContext, CommentCommitActivity.class);
				startActivity(openCommentIntent);
				break;

			//收藏与取消收藏按钮
			case R.id.appraisalandaskanswer_bottom_collect:
			case R.id.appraisalandaskanswer_bottom_collect_cancle:
				dealCollect();
				break;
			default:
				break;
		}
	}


	// 赞
	private void prise() {

		// The button is disabled until the server answers, so a second tap cannot send a second
		// request.
		if (!isPrised) {
			priseBtn.setClickable(false);
			// 向服务器发送赞请求
			final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();

			values.add(new BasicNameValuePair("articleId", "" + theNewsID));
			values.add(new BasicNameValuePair("type", "0"));
			new AsyncTask<Void, Void, Map<String, String>>() {
				@Override
				protected Map<String, String> doInBackground(Void... params) {
					HashMap<String, String> result = ReaderHelper
							.clickPrise(ReaderApplication.columnServer, values);
					return result;
				}

				@Override
				protected void onPostExecute(Map<String, String> result) {
					// A like counts only when "success" is "true"; the row inserted into
					// PriseProvider is what setPriseButtonBg finds on later visits.
					if(result.get("success").equals("true")){
						// 记录已赞（即添加到数据库）
						Uri uri = PriseProvider.CONTENT_URI;
						ContentValues values = new ContentValues();
						values.put("PRISED_NEWSID", theNewsID);

						ContentResolver resolver = getContentResolver();
						resolver.insert(uri, values);

						isPrised = true;
						priseBtn.setVisibility(View.GONE);
						canclePriseBtn.setVisibility(View.VISIBLE);
						greatCount++;
						priseCountText.setText(greatCount + "");
					}else{
						ToastUtils.toastShow(mContext ,R.string.prise_failed);
					}
					// Re-enabled whatever the outcome, so a failed like can be retried.
					priseBtn.setClickable(true);
				}

			}.execute();
		}
	}

	/**
	 * Toggles collection: removal deletes every CollectProvider row with this news id, and adding
	 * inserts one row; the buttons and isCollect flip only when the delete count is above 0 or the
	 * insert returns a URI.
	 */
	private void dealCollect() {
		// 如果已经收藏，则取消收藏,并非收藏摘要
		if (isCollect) { // 从收藏夹中移除收藏

			ContentValues values = new ContentValues();
			values.put("_id", colectID);

			Cursor cursor = activity.getContentResolver().query(mUri,
					CollectColumn.PROJECTION_COLLECT,
					"COLLECT_NEWSID = " + theNewsID, null,
					null);
			if (cursor.getCount() > 0) {

				Log.i(TAG, "收藏夹处理===移除收藏mUri===" + mUri);
				int ret = activity.getContentResolver().delete(mUri,
						"COLLECT_NEWSID =" + theNewsID, null);
				if (ret > 0) {// /根据URI删除方式
					makeShortText(mContext, "已从我的收藏中移除");
					collect.setVisibility(View.VISIBLE);
					cancle_collect.setVisibility(View.GONE);
					isCollect = false;
				}
			}
		} else {// 如果没有收藏，则收藏摘要（即添加到数据库）
			ContentValues values = new ContentValues();
			values.put("COLLECT_TITLE", theTitle); // 新闻名称
			// theAbstract, theImageUrl and articleType are never changed in this class, so these
			// columns are stored as empty strings.
			values.put("COLLECT_ABSTRACT", theAbstract); // 新闻摘要
			values.put("COLLECT_ICON", theImageUrl); // 图片新闻列表页的Thumbnail图像
			values.put("COLLECT_MIDDLE", "");
			values.put("COLLECT_URL", theContentUrl); // 新闻内容
			values.put("COLLECT_NEWSID", theNewsID); // 新闻ID
			values.put("COLLECT_SHARE_URL", theShareUrl); // 新闻分享url
			values.put("COLLECT_ATTID", theParentColumnId); // 父栏目id
			values.put("COLLECT_DATATYPE", articleType); // 新闻类型
			values.put("columnId", columnId); // 栏目id

			// The dynamic "extproperty" value is saved only when article fields arrived with the
			// intent.
			if (thisMap.size() > 0) {//存储消息的动态属性
				values.put("COLLECT_EXTRADATA", MapUtils.getString(thisMap, "extproperty"));
			}

			Log.i(TAG, "进行收藏处理，mUri===" + mUri);
			Cursor cursor = activity.getContentResolver().query(mUri,
					CollectColumn.PROJECTION_COLLECT,
					"COLLECT_NEWSID = " + theNewsID, null,
					null);
			Uri uri = activity.getContentResolver().insert(mUri,
					values);

			Log.i(TAG, "进行收藏处理===添加收藏mUri===" + mUri);
			if (uri != null) {
				// A successful insert is reported as two analytics events: one carrying the
				// current column name, and a plain "add2Fav".
				MobclickAgent.onEvent(activity, "android_collect_news",
						readApp.thisColumnName);

				makeShortText(mContext, "已添加到我的收藏");
				collect.setVisibility(View.GONE);
				cancle_collect.setVisibility(View.VISIBLE);
				isCollect = true;

				// 友盟统计，添加收藏次数
				MobclickAgent.onEvent(mContext, "add2Fav");
			}
			cursor.close();
		}

	}

	// 根据条件 判断是否 改变收藏按钮的样式
	private void setCollectButtonBg() {
		// Any row with this news id counts as collected and shows the "remove" button; otherwise
		// the "collect" button shows.
		Cursor cursor = activity.getContentResolver().query(mUri,
				CollectColumn.PROJECTION_COLLECT,
				"COLLECT_NEWSID = " + theNewsID, null, null);
		if (cursor.getCount() > 0) {
			isCollect = true;
			collect.setVisibility(View.GONE);
			cancle_collect.setVisibility(View.VISIBLE);
		} else {
			isCollect = false;
			collect.setVisibility(View.VISIBLE);
			cancle_collect.setVisibility(View.GONE);
		}
		cursor.close();

	}

	/**
	 * Mirrors setCollectButtonBg for likes: a PriseProvider row with this news id hides the like
	 * button and disables it.
	 */
	private void setPriseButtonBg() {
		System.out.println(mUri);
		// 向数据库中查询赞列表里是否有该条新闻的id
		Cursor cursor = this.getContentResolver().query(
				PriseProvider.CONTENT_URI,
				new String[] { "PRISED_NEWSID" },
				"PRISED_NEWSID = " + theNewsID, null, null);
		if (cursor.getCount() > 0) {
			isPrised = true;
			priseBtn.setVisibility(View.GONE);
			priseBtn.setClickable(false);
			canclePriseBtn.setVisibility(View.VISIBLE);
		} else {
			isPrised = false;
			priseBtn.setVisibility(View.VISIBLE);
			priseBtn.setClickable(true);
			canclePriseBtn.setVisibility(View.GONE);
		}
		cursor.close();
	}

	// 加载下N+1页
	private void getNextData() {
		// Sets the application-wide manual-refresh flag before the next page is fetched.
		ReaderApplication.isManualFlush = true; // 设置为手动刷新标记
		// Created on the main thread (the list-bottom callback), so handleMessage runs there and
		// may touch the adapter.
		Handler nexthandler = new Handler() {

			public void handleMessage(final Message message) {
				if (message.what == 1) {

					final ArrayList<Comment> netFriendCommentMoreList;
					// Reads 10 rows starting after lastCommentID; the first load and
					// onRefreshComment read from 0 instead.
					HashMap<String, Object> mCommentMoreData = ReaderHelper.getComments(mContext, theNewsID, lastCommentID[0], 10); // 加载下N+1页，每次加载10行
					if (mCommentMoreData.containsKey("comments"))
						netFriendCommentMoreList = (ArrayList<Comment>) mCommentMoreData.get("comments");
					else
						netFriendCommentMoreList = null;
					if (mCommentMoreData != null && mCommentMoreData.containsKey("hasMore"))
						isHashMore = new Boolean(String.valueOf(mCommentMoreData.get("hasMore")));
					// An empty page returns here, leaving the list and the cursor as they were,
					// though isHashMore is already updated.
					if (netFriendCommentMoreList == null || netFriendCommentMoreList.size() == 0)
						return;
					netFriendCommentList.addAll(netFriendCommentMoreList);
					adapter.reflushNetFriendDatas(netFriendCommentList);
					adapter.setMore(isHashMore);
					adapter.notifyDataSetChanged();
					// Moves the cursor to the new end: after 10 plus 10 comments, lastRowNumber is
					// 19 and lastCommentID is the id at index 19.
					lastRowNumber[0] = netFriendCommentList.size() - 1;
					lastCommentID[0] = netFriendCommentList.get(lastRowNumber[0]).getCommentId();
				}
			}
		};
		// 启动线程
		new Thread() {
			@Override
			public void run() {
				// Builds the next page on a worker thread, then sends message 1 so the handler
				// reads and shows it on the main thread.
				ReaderHelper.CommentDocGenerate(mContext, readApp.commentServer, theNewsID, lastCommentID[0], lastRowNumber[0], 10, 1); // 从上次最后一条评论之后加载, 每次加载10行
				Message meg = Message.obtain();
				meg.what = 1;
				nexthandler.sendMessage(meg);
			}

		}.start();
	}


	/**
	 * Fades in an image for 100 ms the first time its URI finishes loading; the static
	 * synchronized list remembers shown URIs for all instances in the process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	public void getNewsGreatCount() {


		// The count travels in message.what, and the handler applies it on the main thread,
		// because the worker thread may not touch views.
		final Handler inithandler = new Handler() {

			public void handleMessage(final Message message) {
				setNewsGreatCount(message.what);
			}
		};
		// 启动线程
		new Thread() {
			@Override
			public void run() {

				int newgreatCount = ReaderHelper.getGreatCount(
						ReaderApplication.columnServer, theNewsID);

				inithandler.sendEmptyMessage(newgreatCount);
			}

		}.start();

	}

	/**
	 * Sets the stored count, which later successful likes add to, and shows it.
	 */
	public void setNewsGreatCount(int count) {

		System.out.println("count" + count);
		greatCount = count;
		priseCountText.setText(count + ""); // 显示新闻被赞次数
	}

	/**
	 * 加载评论的异步任务类
	 */
	private class GetAppraisalAndAskAnswerComment extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// The loading view shows and the list hides until onPostExecute, and the paging cursor
			// starts again from zero.
			contentIni.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

			lastCommentID[0] = 0;
			lastRowNumber[0] = 0; // 对输入参数进行初始化
		}

		protected Void doInBackground(Void... params) {

				// Without a connection, only a toast is shown, posted with runOnUiThread because
				// this method runs on a background thread.
				if (InfoHelper.checkNetWork(mContext)) {

					// Cleared first, then replaced by whatever getImages returns, including null.
					imageUrls.clear();																//每次开启先清空
					imageUrls = getImages(theContentUrl);				//获取内容展示页面的图片

					ReaderHelper.CommentDocGenerate(mContext, readApp.commentServer, theNewsID, lastCommentID[0], lastRowNumber[0], 10, 1);// 按pagenumber(默认为1)先刷新第一页
				} else {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
						}
					});
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs whether or not the network check passed, reading the first 10 rows with the
			// same steps as onRefreshComment.
			final HashMap<String, Object> mCommentData = ReaderHelper.getComments(mContext, theNewsID, 0, 10); // 刷新, 加载第一页, 每次加载10行
			if (mCommentData != null && mCommentData.size() > 0) {
				if (mCommentData.containsKey("comments"))
					netFriendCommentList = (ArrayList<Comment>) mCommentData.get("comments");
				if (netFriendCommentList != null && netFriendCommentList.size() > 0) {
					lastRowNumber[0] = netFriendCommentList.size() - 1;
					lastCommentID[0] = netFriendCommentList.get(lastRowNumber[0]).getCommentId();
				}
				if (mCommentData.containsKey("officialComments"))
					officialCommentList = (ArrayList<Comment>) mCommentData.get("officialComments");
			}
			if (mCommentData != null && mCommentData.containsKey("hasMore"))
				isHashMore = new Boolean(String.valueOf(mCommentData.get("hasMore")));
			else
				isHashMore = false;

			contentIni.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// A new adapter is built each time this task finishes; onRefreshComment and
			// getNextData reuse it.
			adapter = new AppraisalAndAskAnswerAdapter(mContext);

			adapter.setDatas(thisMap, officialCommentList, netFriendCommentList);
			adapter.setMore(isHashMore);
			adapter.setContentImages(imageUrls);
			listView.setAdapter(adapter);
		}

	}

}
