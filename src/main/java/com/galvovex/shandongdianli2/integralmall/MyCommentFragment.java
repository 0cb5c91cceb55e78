/*
 * Shows the signed-in user's own comments in a pull-to-refresh list, loaded from the comment
 * server page by page. onCreate resolves the user id and builds the first-page URL, and
 * onCreateView starts MyCommentTask. That task downloads the JSON, writes it to a per-user file,
 * and then calls showData to read the stored map and bind MyCommentAdapter. Reaching the bottom
 * calls getNextData, which requests the page after the last shown comment on a worker thread and
 * appends it through a Handler. commentList, the thisLastdocID/thisRowNumber cursor and isHashMore
 * are the state these paths share, and tapping a row opens either the image viewer or the article
 * page.
 */
package com.galvovex.shandongdianli2.integralmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.ImageViewActivity;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.common.DateUtils;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeMainView;
import com.galvovex.shandongdianli2.util.YxyUtils;
import com.galvovex.shandongdianli2.view.FooterView;
import com.galvovex.shandongdianli2.view.ListViewOfNews;
import com.galvovex.shandongdianli2.view.NewUIRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MyCommentFragment extends Fragment {
	private static String TAG = "MyCommentFragment";
	private static Context mContext;
	private  SharedPreferences user_info;
	private TextView toActivity;
	/**
	 * Stays "0" when Account.checkAccountInfo returns null, so both the request URL and the cache
	 * file name then use "0" as the user id.
	 */
	private static String userId = "0";
	private boolean hasMore;
	private String myCommentUrl;
	private ListViewOfNews listView;
	private ProgressBar progress;
	private static boolean hasData = false;
	private LinearLayout prepareLL;
	private View view;
	private ReaderApplication readApp = null;
	/**
	 * One-element arrays used as a mutable paging cursor: the id of the last shown comment and the
	 * index of that row. Both anonymous classes and the tasks read and write them.
	 */
	private int[] thisLastdocID = new int[1];
	private int[] thisRowNumber = new int[1];
	private FooterView footerView = null;
	private SharedPreferences sp;

	private String theContentUrl = "";
	private String theShareUrl;
	private String articleType = "";
	/** 稿件标题 */
	private String theTitle = "";
	/**
	 * Whether the server reported more pages; only when true does reaching the bottom fetch
	 * another page.
	 */
	private boolean isHashMore = false;
	/**
	 * Tells MyCommentTask whether it was started by pull-to-refresh (true) or by the first load
	 * (false), which decides how it toggles the progress and list views.
	 */
	private boolean onRefresh = false;
	private HomeMainView main_show_view;
	private Activity activity;

	private ArrayList<Comment> commentList = new ArrayList<Comment>();
	private MyCommentAdapter adapter;
	private ArrayList<HashMap<String, String>> imagesList = new ArrayList<HashMap<String, String>>();
	public static String jsonData;
	private String activityName;
	private boolean isOutTime;
	private String entity;
	
	
	private RelativeLayout to_active_page;
	private LinearLayout myactivity_data_ll;
	private LinearLayout myactivity_prepare_ll;
    private ImageLoader imageLoader ;
	private ImageLoadingListener animateFirstListener;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		activity = (Activity)getActivity();
		readApp = (ReaderApplication)activity.getApplication();
		readApp.addActivity(activity);
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
	    imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		
		Account account = Account.checkAccountInfo(mContext);
		if (account != null) {
			userId = account.getUserId();
		}
		
		// Built once, while both cursor values are still 0, so the initial load and every
		// pull-to-refresh request the first 20 comments.
		myCommentUrl = readApp.commentServer+"getMyComments?userId=" + userId + "&count=" + 20 + "&lastCommentId=" + thisLastdocID[0] + "&rowNumber=" + thisRowNumber[0];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.member_center_mycomment, container, false);
		initView(view);
		loadingData();
		return view;
	}
	
	private void initView(View view) {
		
		footerView = new FooterView(mContext);
	    footerView.setTextView(mContext.getString(R.string.newslist_more_text));
	    footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		
		progress = (ProgressBar) view.findViewById(R.id.member_center_mycomment_progress);
		prepareLL = (LinearLayout) view.findViewById(R.id.mycomment_prepare_ll);
		listView = (ListViewOfNews) view.findViewById(R.id.member_center_mycomment_lv);
		// A pull-to-refresh reruns the first-page task with onRefresh set, so the list stays
		// visible and only the refresh header is completed afterwards.
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {

			@Override
			public void onRefresh() {
				onRefresh = true;
				MyCommentTask activityTask = new MyCommentTask(myCommentUrl);
				activityTask.execute();
			}
		});
		
		listView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
	        @Override
	        public void onGetBottom() {
	          Log.i(TAG, "isHashMore===" + isHashMore);
	          // Nothing happens at the bottom when the last response had no more pages, so no
	          // request goes out past the final page.
	          if (isHashMore) {
	        	  getNextData();
	          }
	        }
	      });
	}
	/**
	 * 点击项目处理
	 * 
	 * @param position
	 */
	private void doSomeThing(int position,Comment comment) {
		String theContentUrl = ReaderApplication.columnServer+"getArticleContent"+"?articleId="+comment.getArticleId();
		// The share URL joins the customer id, site id and article id as path segments with
		// File.separator, which is "/" on Android.
		String theShareUrl = ReaderApplication.columnServer+"getShareArticle"+File.separator+ReaderApplication.CustomerId+File.separator+ReaderApplication.siteid+File.separator+comment.getArticleId();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putInt("theNewsID", Integer.parseInt(comment.getArticleId()));
		bundle.putString("imageUrl", "");
		bundle.putString("columnId", "");
		bundle.putInt("totalCounter", 1);
		bundle.putInt("currentID", position);
		bundle.putInt("thisParentColumnId", 0);
		bundle.putString("thisParentColumnName", "");
		bundle.putString("articleType", comment.getAttr());
		bundle.putString("theTitle", comment.getArticleTitle());
		bundle.putString("theAbstract", comment.getArticleTitle());
		bundle.putString("theShareUrl", theShareUrl);
		bundle.putString("theContentUrl", theContentUrl);
		bundle.putBoolean("isCollect", false);
		bundle.putBoolean("isTuiS", false);
		bundle.putBoolean("isPdf", false);// 该篇稿件是否是PDF稿件
		bundle.putBoolean("isMyComment", true);
		intent.putExtras(bundle);
		intent.setClass(activity, NewsContentViewActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 点击进入某一个图片
	 * 
	 * @param position
	 */
	private void dealImageItemClick(int position, Comment comment) {
		String theContentUrl = ReaderApplication.columnServer+"getArticleContent"+"?articleId="+comment.getArticleId();
		String theShareUrl = ReaderApplication.columnServer+"getShareArticle"+File.separator+ReaderApplication.CustomerId+File.separator+ReaderApplication.siteid+File.separator+comment.getArticleId();
		
		Intent intent2 = new Intent();
		Bundle bundle2 = new Bundle();
		Log.i(TAG, "点击查看某一个图片");
		bundle2.putString("shareUrl", theShareUrl);
		bundle2.putInt("position", position);
		bundle2.putBoolean("isCollect", false);
		bundle2.putBoolean("isTuiS", false);
		bundle2.putBoolean("isPdf", false);
		bundle2.putBoolean("isMyComment", true);
		bundle2.putString("fileId", comment.getArticleId());
		bundle2.putString("columnId", "");
		bundle2.putInt("theParentColumnId", 0);
		bundle2.putString("theParentColumnName", "");
		
		intent2.putExtras(bundle2);
		intent2.setClass(mContext, ImageViewActivity.class);
		activity.startActivity(intent2);
	}
	
	private void loadingData() {
		onRefresh = false;
		MyCommentTask activityTask = new MyCommentTask(myCommentUrl);
		activityTask.execute();
	}

	
	/**
	 * 加载本地数据
	 */
	public void showData() {
		// Reads back the comment map stored for this userId in phone storage; a null or empty map
		// shows the empty-state layout instead of the list.
		HashMap<String, Object> mCommentData = ReaderHelper.getmemberCenterMyCommentMap(mContext, userId, FileUtils.STORE_PLACE_PHONE);
		if (mCommentData != null && mCommentData.size() > 0) {
			if (mCommentData.containsKey("comments")){
				commentList = (ArrayList<Comment>) mCommentData.get("comments");
			}
			if(mCommentData!=null && mCommentData.containsKey("hasMore")){
				// String.valueOf turns a missing or null value into "null", and new Boolean gives
				// true only for "true" in any letter case, so anything else counts as no more
				// pages.
				isHashMore = new Boolean(String.valueOf(mCommentData
						.get("hasMore")));
			} else {
				isHashMore = false;
			}
			if (commentList != null && commentList.size() > 0) {
				// Sets the cursor to the last row. For example, 20 comments give rowNumber 19 and
				// lastCommentId equal to the id of the comment at index 19.
				thisRowNumber[0] = commentList.size() - 1;
				thisLastdocID[0] = commentList.get(thisRowNumber[0]).getCommentId();
				
				// With no further pages the loading footer is removed, so the list cannot ask for
				// more.
				if (!isHashMore) {
					listView.removeFooterView(footerView);
				}
				adapter = new MyCommentAdapter(commentList);
				listView.setAdapter(adapter);
				
			} else {
				
				listView.setVisibility(View.GONE);
				prepareLL.setVisibility(View.VISIBLE);
			}
		} else {
			listView.setVisibility(View.GONE);
			prepareLL.setVisibility(View.VISIBLE);
		}
	}
  /**
   * 获取下拉加载的全部数据
   */
  private void getNextData() {
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		// Created on the thread that calls getNextData, the list's bottom callback, so
		// handleMessage touches views on that thread instead of on the worker thread below.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				footerView.setTextView(mContext.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				// what is -1 when the response was null or blank. The footer is reset above in
				// every case, but the list, cursor and isHashMore are then left as they were.
				if (msg.what != -1) {
					HashMap<String, Object> moreMap = (HashMap<String, Object>) msg.obj;
					ArrayList<Comment> moreCommentList = new ArrayList<Comment>();
					if (moreMap != null && moreMap.containsKey("comments")){
						moreCommentList = (ArrayList<Comment>) moreMap.get("comments");
					}
					if(moreMap!=null && moreMap.containsKey("hasMore")){
						isHashMore = new Boolean(String.valueOf(moreMap
								.get("hasMore")));
					} else {
						isHashMore = false;
					}
					// The next page is appended to the list currently shown, so every page
					// fetched so far stays in the adapter.
					ArrayList<Comment> commentList = new ArrayList<Comment>();
					if (MyCommentFragment.this.commentList != null){
						commentList.addAll(MyCommentFragment.this.commentList);
					}
					if(moreCommentList != null && moreCommentList.size()>0){
						commentList.addAll(moreCommentList);
					}
					if (commentList != null && commentList.size() > 0) {
						// The cursor moves to the new last row. For example, 20 old comments plus
						// 20 new ones give rowNumber 39, and the next request starts after the
						// comment at index 39.
						thisRowNumber[0] = commentList.size() - 1;
						thisLastdocID[0] = commentList.get(thisRowNumber[0]).getCommentId();
						listView.loadingStop();
						adapter.setDatas(commentList);
						MyCommentFragment.this.commentList = commentList;
						adapter.notifyDataSetChanged();
					
						if (!isHashMore) {
							listView.removeFooterView(footerView);
						} else {
							// Adds the footer only when the list does not already have exactly
							// one, so repeated pages do not stack footers.
							if(listView.getFooterViewsCount() != 1) {
								listView.addFooterView(footerView);
							}
						}
					}
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// 发起新的请求
				String myCommentUrl = readApp.commentServer+"getMyComments?userId=" + userId + "&count=" + 20 + "&lastCommentId=" + thisLastdocID[0] + "&rowNumber=" + thisRowNumber[0];
				String returnString = YxyUtils.getData(myCommentUrl);
				if (returnString != null && !StringUtils.isBlank(returnString)) {
					HashMap<String, Object> mycommentMap = ReaderHelper.getmemberCenterMyCommentMapFromString(mContext, returnString);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = mycommentMap;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
  
  /**
   * Sets every row's avatar from the "userPhoto" preference, which is the signed-in user's own
   * photo. When ReaderApplication.isLogin is false, the view is left as it was.
   */
  public void showUserPhoto(NewUIRoundImageView photo) {
		if (ReaderApplication.isLogin) {
			sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			if (sp != null) {
				String img = sp.getString("userPhoto", "");
				refreshUserPhoto(img, photo);
			}
		}
	}
  
  public void refreshUserPhoto(String imageUrl, NewUIRoundImageView photo) {
		if (photo != null) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			// A null or blank URL falls back to the bundled userphoto drawable instead of asking
			// the image loader.
			if (imageUrl != null && !StringUtils.isBlank(imageUrl)) {
				imageLoader.displayImage(imageUrl, photo, null, null);
			} else {
				photo.setImageResource(R.drawable.userphoto);
			}
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
  
	/**
	 * Holds a reference to the list it is given rather than a copy. setDatas swaps that reference,
	 * and callers must then call notifyDataSetChanged themselves.
	 */
	class MyCommentAdapter extends BaseAdapter {
		private ArrayList<Comment> dataList;

		public MyCommentAdapter(ArrayList<Comment> dataList) {
			this.dataList = dataList;
		}
		
		public void setDatas(ArrayList<Comment> dataList) {
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list, while getItem would still throw on it.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyCommentHolder holder;
			// Reused rows keep their MyCommentHolder in the view tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView != null) {
				holder = (MyCommentHolder) convertView.getTag();
			} else {
				holder = new MyCommentHolder();
				convertView = View.inflate(mContext, R.layout.mycomment_listview_item, null);
				
				holder.author = (TextView) convertView.findViewById(R.id.mycomment_author);
				holder.time = (TextView) convertView.findViewById(R.id.mycomment_time);
				holder.content = (TextView) convertView.findViewById(R.id.mycomment_content);
				holder.diver = (ImageView) convertView.findViewById(R.id.mycomment_divider);
				holder.greatCount = (TextView) convertView.findViewById(R.id.mycomment_great_text);
				holder.imageView = (NewUIRoundImageView) convertView.findViewById(R.id.mycomment_user_photo);
				holder.relateArticle = (TextView) convertView.findViewById(R.id.mycomment_relate_article);
				convertView.setTag(holder);
				
			}
			showUserPhoto(holder.imageView);
			
			final Comment comment = dataList.get(position);
			if (comment != null) {
				holder.author.setText(comment.getUserName());
				
				try {
					// The pattern uses single-letter minutes and seconds. For parsing this also
					// accepts two-digit values, so "2020-01-02 10:05:09" parses.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
					Date date = simpleDateFormat.parse(comment.getCommentTime());
					String tempTime = DateUtils.compressData(new Date().getTime(), date.getTime());
					// Relative text containing 天前 is kept up to seven days. For example, "10天前"
					// gives 10, which is more than 7, so the raw comment time is shown instead. A
					// parse failure is caught and leaves the previous text in the reused row.
					if(tempTime!=null && tempTime.contains("天前")) {
						String tempDate = tempTime.substring(0, tempTime.indexOf("天"));
						int tempDay  = Integer.parseInt(String.valueOf(tempDate).trim());
						if(tempDay > 7) {
							tempTime = comment.getCommentTime();
						}
					}
					holder.time.setText(tempTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				holder.content.setText(comment.getContent());
				holder.greatCount.setText("" + comment.getGreat());
				holder.relateArticle.setText("原文：" + comment.getArticleTitle());
			}

			// A new listener is attached on every bind, so a recycled row always opens the comment
			// it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.i(TAG, "点击了position===" + position);
					String type = comment.getAttr();
					if(type != null) {
						// Rows whose attr is exactly "61" open the image viewer. Any other value,
						// and null, open the article page.
						if(type.equals("61")) {
							dealImageItemClick(position,comment);
						} else {
							doSomeThing(position,comment);
						}
					} else {
						doSomeThing(position,comment);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Downloads one page, saves the raw JSON to disk, and then renders it through showData, so the
	 * list always shows what was just written to the file.
	 */
	class MyCommentTask extends AsyncTask<Void, Void, Void> {
		String myorderUrl;
		String jsonData;

		public MyCommentTask(String myActiveUrl) {
			this.myorderUrl = myActiveUrl;
		}

		@Override
		protected void onPreExecute() {
			// The first load hides both the list and the empty state behind the progress bar. A
			// refresh leaves them as they are, because the list shows its own header.
			if (!onRefresh) {
				// 隐藏本地加载数据
				listView.setVisibility(View.GONE);
				prepareLL.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
			}
			// Resets the paging cursor so that the next bottom load after this first page starts
			// from scratch. showData then sets it again from the loaded list.
			thisLastdocID[0] = 0;
			thisRowNumber[0] = 0;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			jsonData = YxyUtils.getData(myorderUrl);
			String folderName = "FounderReader" + File.separator + "MyCommentData";
			String fileName = userId + "_mycomment.txt";
			// A null response is not written, so the cached file from the last successful load
			// stays in place and showData displays it.
			if (jsonData != null) {
				// The cache goes to the FileUtils phone storage place under a folder named
				// MyCommentData, in a file named after the user id.
				FileUtils.writeFile(mContext, folderName, fileName, jsonData.getBytes(), FileUtils.STORE_PLACE_PHONE);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!onRefresh) {
				progress.setVisibility(View.GONE);
				prepareLL.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.onRefreshComplete();
			}
			// The footer is added back before showData runs, and showData removes it again when
			// there are no more pages.
			if(listView.getFooterViewsCount() != 1) {
				listView.addFooterView(footerView);
			}
			showData();
		}
	}
	class MyCommentHolder {
		TextView author;
		TextView time;
		TextView content;
		ImageView diver;
		TextView greatCount;
		NewUIRoundImageView imageView;
		TextView relateArticle;
	}
	
	/**
	 * Fades an image in over 100 ms the first time its URI finishes loading. The static
	 * synchronized list remembers each URI shown, so later loads of that URI appear at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Shows a short toast about a server data parse error when a message with what equal to -1
	 * arrives; every other value is ignored.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(mContext, "解析服务器数据错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};
}
