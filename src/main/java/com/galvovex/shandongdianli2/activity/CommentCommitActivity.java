/*
 * Lets the reader post a comment on a news article or image, then returns to the content screen.
 * The author name is set once in initParams and pre-filled in an editable field. When the send
 * button is pressed, commitData builds the form and posts it on a background thread; on success
 * that thread also asks for comment points. The result goes back through a Handler to the main
 * thread, which shows a toast, navigates back and finishes. The back button and back key ask for
 * confirmation only when the comment box holds text.
 */
package com.galvovex.shandongdianli2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.bean.NewsBean;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.common.SharedPreferencesUtils;
import com.galvovex.shandongdianli2.provider.NewsHelper;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentCommitActivity extends BaseActivity implements
		View.OnClickListener {
	private String TAG = "CommentCommitActivity";

	private Button backBtn;
	private TextView title_text;
	private Button Comments_btn;
	private EditText comment_edit;
	private TextView name_text;
	private EditText name_edit;

	private boolean isMore;
	private int position;
	private String columnId;
	private boolean isCollect = false;
	private boolean isTopCommentBtn = false;

	private int theNewsID;
	private String theNewsTitle;
	private String theShareUrl = "";
	private Boolean isBollet;
	private int currentID;
	private int colectID;

	public NewsHelper newsHelper = null;
	public NewsBean oNewsBean = null;
	public int newsVersion = 0;
	private String theTitle = "";

	private SharedPreferences sp;
	private Account accountInfo;
	/**
	 * Set before a send starts so repeated taps cannot post twice; it is cleared only when the
	 * comment is blank, because every actual send ends with finish().
	 */
	private boolean isSubmitting;

	private SharedPreferences sharedPreferences = null;

	/**
	 * Resolved author name; initParams never leaves it null or empty, and commitData compares the
	 * edited name field against it.
	 */
	private String CommentAuthor = null;

	private boolean isFromImage;

	boolean isCommentStatus=false;
	private int theParentColumnId=0;  //此字段用于图片的评论
	private String theParentColumnName="";  //此字段用于图片的评论
	private String userId="";
	

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_view);// 评论view
		setTheme(R.style.Transparent);
		MobclickAgent.onEvent(mContext, "newsView");// 统计新闻条数

		// initParams must run before initView, which pre-fills the name field from CommentAuthor,
		// and before the Account lookup that fills userId.
		initParams();
		accountInfo = Account.checkAccountInfo(mContext);
		if (accountInfo != null) {
			// userId stays an empty string when no account is stored, and that empty value is
			// still sent in the comment form.
			userId = accountInfo.getUserId();
		}

		initView(); // 初始化
		initComment();// 初始化发表评论
	}

	private void initParams() {
		instance = this;
		mContext = this;
		readApp = ((ReaderApplication) getApplication());
		readApp.addActivity(instance);
		sharedPreferences = getSharedPreferences("readerMsg", MODE_PRIVATE);

		// Author name comes from one of three places: the default name when not logged in,
		// GetUserInfo when the login string resource is "xdkb", otherwise the "nickName" entry in
		// the "user_info" preferences.
		if (ReaderApplication.isLogin==false) {
			CommentAuthor = getApplicationContext().getString(
					R.string.defaultUserName);
		} else {
			String signal_login = getString(R.string.login);
			if (signal_login != null && signal_login.equals("xdkb")) {
				CommentAuthor = (String) WebViewStyleLoginActivity.GetUserInfo(
						"name", "String", getApplicationContext());
			} else {
				sp = getSharedPreferences("user_info", MODE_PRIVATE);
				CommentAuthor = sp.getString("nickName", "");
			}
		}
		// Covers a logged-in user whose lookup returned nothing, so the name field always has a
		// value.
		if (CommentAuthor == null || CommentAuthor.length() == 0) {
			CommentAuthor = getApplicationContext().getString(
					R.string.defaultUserName);
		}
		// All screen state comes from the launching intent's extras; missing keys fall back to the
		// Bundle defaults (false, 0 or null), except isFromImage, whose default is given
		// explicitly.
		Bundle bundle = this.getIntent().getExtras();
		isMore = bundle.getBoolean("isMore");
		position = bundle.getInt("position");
		columnId = bundle.getString("columnId");
		theNewsID = bundle.getInt("newsid");
		theNewsTitle = bundle.getString("newsTitle");
		theShareUrl = bundle.getString("shareUrl");
		currentID = bundle.getInt("currentID");
		colectID = bundle.getInt("colectID");
		isCollect = bundle.getBoolean("isCollect");
		isBollet = bundle.getBoolean("isBollet");
		isTopCommentBtn = bundle.getBoolean("isTopCommentBtn");
		theParentColumnId=bundle.getInt("theParentColumnId");//此字段用于图片的评论
		theParentColumnName=bundle.getString("theParentColumnName");
		isFromImage=bundle.getBoolean("isFromImage",false);
		
		Log.i(TAG, "columnId="+columnId+",theNewsID="+theNewsID+",theNewsTitle="+theNewsTitle+",theShareUrl="+theShareUrl+",currentID="+currentID+",colectID="+colectID+",isCollect="+isCollect+",isBollet="+isBollet+",isTopCommentBtn="+isTopCommentBtn+",theParentColumnId="+theParentColumnId+",theParentColumnName="+theParentColumnName+",isFromImage="+isFromImage);
	}

	private void initView() {

		backBtn = (Button) findViewById(R.id.comment_btn_left);
		title_text = (TextView) findViewById(R.id.comment_title_text); // 标题文字
		comment_edit = (EditText) findViewById(R.id.comment_init_edit);
		name_text = (TextView) findViewById(R.id.set_comment_textview);
		name_edit = (EditText) findViewById(R.id.set_comment_edittext);
		// Pre-fills the editable name so the user can change the author before sending.
		if(CommentAuthor!=""){
			name_edit.setText(CommentAuthor);
		}
		 comment_edit.requestFocus();// 获得焦点
		 //软键盘弹出时调整窗口大小
         getWindow().setSoftInputMode(
                 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// 设置监听事件
		backBtn.setOnClickListener(this);
	}

	private void initComment() {
		Comments_btn = (Button) findViewById(R.id.comment_btn_right);
		Comments_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network, the tap only shows a toast and isSubmitting stays false, so the
				// user can retry.
				if (InfoHelper.checkNetWork(mContext)) {

					if (!isSubmitting) {
						isSubmitting = true;
						commitData();
					}

				} else {
					Toast.makeText(mContext,
							mContext.getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	private void commitData() {
		String strComment = comment_edit.getText().toString();
		final String CommentAuthor_new=name_edit.getText().toString();
		
		// When the user edits the name, the new value is stored under "CommentAuthor" in the
		// "readerMsg" preferences before the blank check, so it is saved even if the comment is
		// then rejected as empty.
		if(!CommentAuthor_new.equals(CommentAuthor)){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("CommentAuthor", CommentAuthor_new);
			SharedPreferencesUtils.sharedPreferencesSave(sharedPreferences, map);
		}
		
		if (StringUtils.isBlank(strComment)) {
			isSubmitting = false;
			Toast.makeText(mContext, "不能发表空评论!", Toast.LENGTH_SHORT).show();
		} else {

			// 提交评论
			final ArrayList<NameValuePair> commentitem = new ArrayList<NameValuePair>();
			commentitem.add(new BasicNameValuePair("articleId", String.valueOf(theNewsID)));
			commentitem.add(new BasicNameValuePair("commentInfo", strComment));
			commentitem.add(new BasicNameValuePair("userName", name_edit.getText().toString()));
			commentitem.add(new BasicNameValuePair("deviceId", getIMEI(mContext)));
			commentitem.add(new BasicNameValuePair("articleUrl", theShareUrl));
			commentitem.add(new BasicNameValuePair("articleTitle", theNewsTitle));
			commentitem.add(new BasicNameValuePair("siteSource", readApp.siteName));
			commentitem.add(new BasicNameValuePair("siteId", String.valueOf(ReaderApplication.siteid)));
			// Location path built by setColumsSource, such as "B>>C" for a two-level column.
			commentitem.add(new BasicNameValuePair("columnSource", setColumsSource())); //位置
			commentitem.add(new BasicNameValuePair("userId", userId));
			
			commentitem.add(new BasicNameValuePair("mobileType",mContext.getString(R.string.app_name)));// 类别名称
			commentitem.add(new BasicNameValuePair("customerId",ReaderApplication.CustomerId));
			
			// Created on the main thread here, so handleMessage runs on the UI thread and can
			// touch views and show toasts; what 1 means the server answered, and obj holds the
			// points text.
			final Handler commentHandler = new Handler() {  
                @Override
                public void handleMessage(Message msg) { 
            		if (msg.what == 1 ) {
            			String taskResult =(String)msg.obj;       //积分
            			// taskCommentSubmit returns "" rather than null when no points were given,
            			// so with a score of 5 the toast reads "评论成功！+5积分" and with no score just
            			// "评论成功！".
            			if(taskResult!=null){
            				Log.i(TAG, "taskResult==="+taskResult);
            				taskResult="评论成功！"+taskResult;
            			}else{
            				taskResult="评论成功！";
            			}
            			comment_edit.setText("");// 清空
            			Toast.makeText(mContext, taskResult, Toast.LENGTH_SHORT).show();
            			if(isTopCommentBtn){
                            setBackCommentListView();        // 常用功能--评论列表
                        }else{
                            setBackContentView();            // 内容页
                        }
                    } else {
                        Toast.makeText(mContext, "评论失败！", Toast.LENGTH_SHORT).show();
                    }
            		// Runs after both success and failure, so the screen always closes once a send
            		// finishes.
            		finish();
                };  
            }; 

			// The network calls block, so they run off the main thread; the points request runs
			// only after a non-blank server reply.
			new Thread() {
				public void run() {

					String strResult = ReaderHelper.submitComment(mContext,   //提交评论
							readApp.commentServer, commentitem);
					
					if (!StringUtils.isBlank(strResult)) {
					    String taskResult=taskCommentSubmit();        //评论成功后获取积分
					    
						Message msg = commentHandler.obtainMessage(1, taskResult);  
                        msg.sendToTarget();  
						
					} else {
						commentHandler.sendEmptyMessage(0); 
					}

				}
			}.start();
		}

	}
	
    /**
     * Called on the worker thread after a successful comment. It posts userId, eType 1 and
     * customerId to the registServer "event" endpoint. Only a positive numeric score returns text:
     * score "3" gives "+3积分", while "0", a missing score, no stored account or a non-"true"
     * success value give "".
     */
    protected String taskCommentSubmit() {            //评论成功后获取积分
        Account account = Account.checkAccountInfo(mContext);
        String moreInfo="";
        
        if (account != null) {
            String taskEventUrl = readApp.registServer + "event";        
            ArrayList<NameValuePair> taskEventInfo = new ArrayList<NameValuePair>();   
            
            taskEventInfo.add(new BasicNameValuePair("userId", account.getUserId()));
            taskEventInfo.add(new BasicNameValuePair("eType", String.valueOf(1)));
            taskEventInfo.add(new BasicNameValuePair("customerId", ReaderApplication.CustomerId));
            
            HttpUtils httpUtils=new HttpUtils();
            HashMap result = httpUtils.httpPostForm(taskEventUrl, taskEventInfo);  
            
            if(result.get("success").equals("true")){                      //积分成功  
                    String scoreStr=(String) result.get("score");
                    if(scoreStr!=null){
                        int score=Integer.valueOf(scoreStr); 
                        if(score>0){
                            moreInfo="+"+score+"积分"; 
                        }
                    }
            }
        }
        return moreInfo;
    }

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The activity finishes whenever it is paused, so leaving the screen (for example to
		// another app) discards the draft.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.comment_btn_left:
			// A non-blank comment needs confirmation before the draft is dropped; otherwise the
			// screen goes straight back.
			if (isTextFill() == true) {
				dialog();
			} else {
				Log.i(TAG, "CommentCommitActivity===isTopCommentBtn==="
						+ isTopCommentBtn);
				// isTopCommentBtn picks where to return: true means the screen was opened from the
				// comment list, false means from the content page.
				if (isTopCommentBtn) {
					setBackCommentListView();
				} else {
					setBackContentView();
				}
			}
			break;
		default:
			break;

		}
	}

	/**
	 * 按返回按钮时的回调函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first back-key event is handled, and it is consumed by returning true; repeats
		// from a held key and all other keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			if (isTextFill() == true) {
				dialog();
			} else {
				Log.i(TAG, "CommentCommitActivity===isTopCommentBtn==="
						+ isTopCommentBtn);
				if (isTopCommentBtn) {
					setBackCommentListView();
				} else {
					setBackContentView();
				}
			}

		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * 评论框是否为空
	 * 
	 * @return
	 */
	private boolean isTextFill() {
		boolean isTextFill = false;
		// Whitespace-only text counts as empty, the same test commitData uses to reject a comment.
		if (!StringUtils.isBlank(comment_edit.getText().toString())) {
			isTextFill = true;
		}

		return isTextFill;
	}

	private void dialog() {
		String message = getString(R.string.back_dialog_message);
		// The callback runs only when the user confirms, and then returns the same way as the
		// no-text path.
		dialogBuilder(CommentCommitActivity.this,
				getString(R.string.back_dialog_title), message,
				new DialogUtils.DialogCallBack() {
					@Override
					public void callBack() {
						if (isTopCommentBtn) {
							setBackCommentListView();
						} else {
							setBackContentView();
						}
					}
				});
	}

	private String setColumsSource() {
		StringBuffer strBuf = new StringBuffer();
		// With three column levels the path is attachment name, parent column, current column,
		// e.g. "A>>B>>C"; otherwise it is parent and current column only, "B>>C".
		if (((ReaderApplication) getApplication()).isColumnThree) {

            strBuf.append(((ReaderApplication)getApplication()).thisAttName)
            .append(">>")
            .append(theParentColumnName)
            .append(">>")
            .append(((ReaderApplication)getApplication()).thisColumnName);
			
		}else{
			strBuf.append(theParentColumnName)
			.append(">>")
			.append(((ReaderApplication)getApplication()).thisColumnName);	
		}

		return strBuf.toString();
	}
	
    private void setBackContentView() {

		// An image comment reopens ImageViewActivity with the news id passed as string "fileId"
		// and isCollect forced to false; a news comment just finishes and exposes the screen
		// underneath.
		if (isFromImage == true) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("shareUrl", theShareUrl);
			bundle.putInt("position", position);
			bundle.putBoolean("isCollect", false);
			bundle.putBoolean("isMore", isMore);
			bundle.putString("fileId", theNewsID + "");
			bundle.putInt("theParentColumnId", theParentColumnId);
			bundle.putString("theParentColumnName",theParentColumnName);
			bundle.putString("columnId", columnId);
			intent.putExtras(bundle);
			intent.setClass(mContext, ImageViewActivity.class);
			instance.startActivity(intent);
			finish();
		} else {
			finish();
		}
	}
    
    private void setBackCommentListView() {

		// Both branches only finish this screen; the branch only changes the log message.
		if (isFromImage == true) {
			Log.i(TAG,"进入图片的评论列表");
		    finish();
		} else {
            Log.i(TAG,"进入新闻的评论列表");
		    finish();
		}
	}
}
