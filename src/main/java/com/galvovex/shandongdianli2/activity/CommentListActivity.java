/*
 * Shows the comments of one news item as a paged list and lets the user move on to writing a
 * comment. onCreate builds the list, reads the launch extras, starts the first load and then wires
 * the buttons, so every later step can rely on the views and the news ID. Each load runs
 * ReaderHelper.CommentDocGenerate on a worker thread and posts a message; a Handler on the main
 * thread then reads the page through ReaderHelper.getComments and updates the adapter. It also
 * switches between the "no comments" header and the "more comments" footer. The ID and row of the
 * last comment shown are kept as the cursor that the next page request starts from.
 */
package com.galvovex.shandongdianli2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.CommentAdapter;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.view.FooterView;

import java.util.ArrayList;
import java.util.HashMap;

//评论界面
public class CommentListActivity extends BaseActivity {
	/**
	 * Back button; it either returns to the image viewer or just finishes, the same choice the
	 * back key makes.
	 */
	private Button commentBackBtn=null;
	private ImageButton commentBtn=null;
	private ListView comment_list=null;//listview
	/**
	 * Every comment loaded so far; later pages are appended, so its last element always gives the
	 * paging cursor.
	 */
	ArrayList<Comment> commentList=null;    // 评论
	/**
	 * Taken from the "hasMore" entry of the last page read; it decides whether the footer stays
	 * after a load.
	 */
	private boolean hashMore=false;           //标识后面是否还有更多评论
	private int commentCount=0;               //评论数
	/**
	 * Paging cursor: the ID of the last comment in commentList, passed to both the fetch and the
	 * read of the next page.
	 */
	private int lastCommentID=0;              //最后评论ID
	/**
	 * Index of the last comment, currentCommentCount - 1, passed as the row argument of the next
	 * fetch.
	 */
	private int lastRowNumber=0;              //最后行
	private int currentCommentCount=0;        //评论的条数
	private FooterView footerView=null;       //加载更多的footerView
	private FooterView headerview=null;       //无评论的headerview
	private CommentAdapter mCommentAdapter;   //评论的adapter
	private String columnId;                  //栏目Id
	private Context mContext;                 //上下文
	private int theNewsID;                    //某篇新闻的ID
	private String theNewsTitle;              //新闻的标题
	private String theShareUrl;               //分享时候的链接
	private int currentID;                    //是否收藏的时候用到的标示ID
	private int colectID;                     //数据库里新闻ID
	private boolean isBollet;                 //登录状态
	private int thecommentCount =0;           //新闻对应的评论数
	private int theParentColumnId=0;
	private String theParentColumnName = "";
	protected String TAG="CommentListActivity";
	private int position=0;
	private boolean isCollect=false;          //是否收藏
	private boolean isMore;
	private InputMethodManager  inputMgr=null;    //输入法管理
	/**
	 * While true, a back press only clears this flag and the screen stays open.
	 */
	boolean isCommentStatus=false;
	/**
	 * Picks the back and comment targets: with true, back goes to ImageViewActivity, and the
	 * comment screen gets a smaller set of extras.
	 */
	private boolean isFromImage=false;    //判断是否是从图片页面过来的
	protected LinearLayout linear_layout;

	/**
	 * The window feature is requested before setContentView, which Android requires. getData must
	 * run before initData, because the load needs theNewsID. initView must run before initEvent,
	 * which sets listeners on views it creates.
	 */
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐去标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);

		initView();
		getData();
		initData();
		initEvent();
	}

	private void initView() {
		// instance and readApp are fields inherited from BaseActivity and are used later to start
		// activities and to reach the comment server address.
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(instance);

		commentBackBtn=(Button)findViewById(R.id.view_btn_left);  //返回按钮
		commentBtn=(ImageButton)findViewById(R.id.view_btn_commentlist);//评论按钮

		mCommentAdapter=new CommentAdapter(mContext);        //评论adpater
		// Two FooterView rows, both hidden at first: the header shows "暂无评论" when the list is
		// empty, and the footer loads the next page when tapped.
		headerview = new FooterView(mContext);              //headerview
		headerview.setTextView("暂无评论");                   //headerview的文字
		headerview.setGravity(Gravity.CENTER);              //headerview的对齐方式
		headerview.setBackgroundResource(R.drawable.list_selector);  //headerview的背景
		headerview.setVisibility(View.GONE);
		footerView = new FooterView(mContext);              //footerview
		footerView.setTextView("更多评论");                   //footerview的文字
		footerView.setGravity(Gravity.CENTER);              //footerview的对齐方式
		footerView.setBackgroundResource(R.drawable.list_selector);   //footerview的背景
		footerView.setVisibility(View.GONE);
		comment_list=(ListView)findViewById(R.id.comment_list);     //listview
		// Header and footer are added before setAdapter, which older ListView versions require.
		comment_list.addHeaderView(headerview);
		comment_list.addFooterView(footerView);
		comment_list.setAdapter(mCommentAdapter);

		inputMgr=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		commentList=new ArrayList<Comment>();
	}

	/**
	 * Expects the launching Intent to carry extras; if there are none, getExtras returns null and
	 * the first get call throws.
	 */
	public void getData() {
		Bundle bundle = this.getIntent().getExtras();
		isBollet=bundle.getBoolean("isBollet");
		System.out.println("CommentListActivity--"+isBollet);
		columnId =bundle.getString("columnId");
		isMore=bundle.getBoolean("isMore");
		position =bundle.getInt("position");
		thecommentCount = bundle.getInt("commentCount");
		theNewsID=bundle.getInt("newsid");
		theNewsTitle=bundle.getString("newsTitle");
		theShareUrl=bundle.getString("shareUrl");
		currentID=bundle.getInt("currentID");
		colectID=bundle.getInt("colectID");
		isCollect=bundle.getBoolean("isCollect");
		theParentColumnId=bundle.getInt("theParentColumnId");
		theParentColumnName=bundle.getString("theParentColumnName");
		// Defaults to false when the caller did not come from the image viewer.
		isFromImage=bundle.getBoolean("isFromImage",false);

	}

	private void initData(){
		// Created on the main thread from onCreate, so handleMessage runs on the UI thread and may
		// touch the views. Message 1 means the fetch ran; any other value means there was no
		// network.
		final Handler inithandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// First page: cursor 0, up to 10 comments.
						HashMap<String, Object> mCommentData=ReaderHelper.getComments(mContext, theNewsID, 0, 10);
						// If the "comments" key is missing, commentList keeps the empty list made
						// in initView, and the empty branch below is taken.
						if(mCommentData.containsKey("comments") ){
							commentList= (ArrayList<Comment>) mCommentData.get("comments");
						}
						commentCount = MapUtils.getInteger(mCommentData, "totalCount");
						if(mCommentData!=null && mCommentData.containsKey("hasMore"))
							hashMore= new Boolean(String.valueOf(mCommentData.get("hasMore")));

						// With no comments, the header is shown and the footer removed, so there
						// is no "more" row to tap.
						if(commentList==null||commentList.size()==0)
						{
							headerview.setVisibility(View.VISIBLE);
							if (comment_list.getFooterViewsCount()>0)
								comment_list.removeFooterView(footerView);
						}else
						{
							//有评论时移除暂无评论的headerview
							if (comment_list.getHeaderViewsCount()>0)
								comment_list.removeHeaderView(headerview);

							currentCommentCount =commentList.size();
							mCommentAdapter.setData(commentList);
							mCommentAdapter.notifyDataSetChanged();
							// With 10 comments, lastRowNumber is 9 and lastCommentID is the ID of
							// the tenth comment.
							lastRowNumber = currentCommentCount -1;
							lastCommentID= commentList.get(lastRowNumber).getCommentId();
							if (hashMore) {
								footerView.setVisibility(View.VISIBLE);
								// The footer is added again only when it is not already attached,
								// so it is never added twice.
								if (comment_list.getFooterViewsCount()!=1)
									comment_list.addFooterView(footerView);
							} else
							{
								if (comment_list.getFooterViewsCount() > 0)
								{
									comment_list.removeFooterView(footerView);
								}
							}
						}
						break;
					// Reached through message -1 from the worker when there is no network: shows
					// the empty header and a network error toast.
					default:
						headerview.setVisibility(View.VISIBLE);
						if (comment_list.getFooterViewsCount() > 0)
							comment_list.removeFooterView(footerView);

						Toast.makeText(mContext, R.string.network_error,
								Toast.LENGTH_LONG).show();
						break;
				}
			}
		};
		// The network check and the fetch run off the UI thread; the handler then reads the result
		// on the main thread.
		new Thread() {
			public void run() {
				if (InfoHelper.checkNetWork(mContext)) {

					ReaderHelper.CommentDocGenerate(mContext,
							readApp.commentServer, theNewsID, 0, 0, 10, 1);
					inithandler.sendEmptyMessage(1);
				} else
					inithandler.sendEmptyMessage(-1);
			}
		}.start();

	}

	/**
	 * Loads the next page after lastCommentID and appends it to the list; it runs on each tap of
	 * the footer.
	 */
	private void getNextData() {
		readApp.isManualFlush=true;
		footerView.setTextView("数据获取中..");
		// 0 is the value of View.VISIBLE, so the progress indicator shows while the page loads.
		footerView.setProgressVisibility(0);
		final Handler nexthandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						footerView.setProgressVisibility(View.GONE);
						// Reads up to 10 comments after the current cursor ID.
						HashMap<String, Object> mCommentMoreData =ReaderHelper.getComments(mContext, theNewsID,lastCommentID,10);
						ArrayList<Comment> commentMoreList=null;
						if(mCommentMoreData.containsKey("comments")){
							commentMoreList=(ArrayList<Comment>) mCommentMoreData.get("comments") ;
						}
						commentCount=MapUtils.getInteger(mCommentMoreData, "totalCount");
						if(mCommentMoreData!=null && mCommentMoreData.containsKey("hasMore"))
							hashMore=new Boolean(String.valueOf(mCommentMoreData.get("hasMore")));
						if (commentMoreList!=null&& commentMoreList.size() != 0) {
							// Appends instead of replacing, then moves the cursor to the new last
							// comment. For example, 10 + 10 comments gives lastRowNumber 19.
							commentList.addAll(commentMoreList);
							mCommentAdapter.setData(commentList);
							mCommentAdapter.notifyDataSetChanged();
							currentCommentCount =commentList.size();
							footerView.setProgressVisibility(View.INVISIBLE);
							lastRowNumber = currentCommentCount -1;
							lastCommentID= commentList.get(lastRowNumber).getCommentId();

							// When more pages remain, the footer text goes back from "数据获取中.." to
							// "更多评论" so it can be tapped again.
							if (hashMore) {
								footerView.setVisibility(View.VISIBLE);
								footerView.setTextView("更多评论");
							} else
							{
								if (comment_list.getFooterViewsCount() > 0)
								{
									comment_list.removeFooterView(footerView);
								}

							}
						} else {
							if (comment_list.getFooterViewsCount() > 0)
								comment_list.removeFooterView(footerView);
						}
						break;
				}
			}
		};
		// This worker does not check the network and always posts 1, so the handler here has no
		// error branch.
		new Thread() {
			public void run() {
				ReaderHelper.CommentDocGenerate(mContext,readApp.commentServer, theNewsID,
						lastCommentID,lastRowNumber,10,1);
				nexthandler.sendEmptyMessage(1);
			}
		}.start();

	}

	private void initEvent() {
		commentBackBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// When opened from the image viewer, that screen is started again with the news ID
				// as a "fileId" string, and then this one finishes.
				if(isFromImage){
					Intent intent=new Intent();
					Bundle   bundle=new Bundle();
					bundle.putString("shareUrl", theShareUrl);
					bundle.putInt("position", position);
					bundle.putBoolean("isCollect", false);
					bundle.putBoolean("isMore", isMore);
					bundle.putString("fileId",theNewsID+"");
					bundle.putInt("theParentColumnId", theParentColumnId);
					bundle.putString("theParentColumnName", theParentColumnName);
					bundle.putString("columnId",columnId);
					intent.putExtras(bundle);
					intent.setClass(mContext, ImageViewActivity.class);
					instance.startActivity(intent);
					finish();
				}else{
					finish();
				}

			}
		});

		footerView.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				getNextData();
			}
		});
		
		//列表的底部评论按钮
		commentBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//是否从图片查看器过来的
				if(isFromImage){
					Intent intent=new Intent();
					Bundle   bundle=new Bundle();
					bundle.putString("shareUrl", theShareUrl);
					bundle.putInt("position", position);
					bundle.putString("newsTitle", theNewsTitle);
					bundle.putBoolean("isCollect", false);
					bundle.putBoolean("isMore", isMore);
					bundle.putInt("newsid", theNewsID);
					bundle.putInt("theParentColumnId", theParentColumnId);
					bundle.putString("theParentColumnName", theParentColumnName);
					bundle.putString("columnId",columnId);
					bundle.putBoolean("isTopCommentBtn", true);
					bundle.putBoolean("isFromImage", true);
					intent.putExtras(bundle);
					intent.setClass(mContext, CommentCommitActivity.class);
					startActivity(intent);

				}else{
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putBoolean("isBollet",isBollet);
					bundle.putInt("newsid", theNewsID);
					bundle.putString("newsTitle", theNewsTitle);
					bundle.putString("shareUrl", theShareUrl);
					bundle.putInt("currentID", currentID);
					bundle.putInt("colectID", colectID);
					bundle.putBoolean("isCollect", isCollect);
					bundle.putBoolean("isTopCommentBtn", true);
					bundle.putInt("theParentColumnId", theParentColumnId);
					bundle.putString("columnId", columnId);
					bundle.putString("theParentColumnName", theParentColumnName);
					intent.putExtras(bundle);
					intent.setClass(mContext, CommentCommitActivity.class);
					startActivity(intent);

				}
			}
		});
	}

	/**
	 * Acts only on the first back event (repeat count 0), so holding the key does not start the
	 * image viewer more than once. The back target is the same as the back button's.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			// When isCommentStatus is set, returning true uses up this back press and the screen
			// stays open.
			if(isCommentStatus){
				isCommentStatus=false;
				return true;
			}else{
				if(isFromImage){
					Intent intent=new Intent();
					Bundle   bundle=new Bundle();
					bundle.putString("shareUrl", theShareUrl);
					bundle.putInt("position", position);
					bundle.putBoolean("isCollect", false);
					bundle.putBoolean("isMore", isMore);
					bundle.putString("fileId",theNewsID+"");
					bundle.putInt("theParentColumnId", theParentColumnId);
					bundle.putString("theParentColumnName", theParentColumnName);
					bundle.putString("columnId",columnId);
					intent.putExtras(bundle);
					intent.setClass(mContext, ImageViewActivity.class);
					instance.startActivity(intent);
					finish();
				}else{
					finish();
				}
			}
	    }

	    return super.onKeyDown(keyCode, event);
	}

}
