/*
 * Collects a feedback form (name, contact number, email, content) and posts it to a server address
 * held on the application object. On creation the submit button is disabled, and a background
 * ConfigDownThread resolves that address from a cached or freshly fetched config. It then messages
 * `handler`, which re-enables submit once the address is non-blank. Submitting validates the form,
 * shows a progress dialog and runs FeedbackThread off the UI thread. Its result comes back through
 * `handle`, which on success closes the screen and remembers the email for auto-completion.
 * Leaving with any text entered asks for confirmation first.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvovex.mobile.common.DialogUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Config;
import com.galvovex.shandongdianli2.common.AutoCompleteTextUtils;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.provider.AutoCompleteTextProvider;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackActivity extends BaseActivity {
	/**
	 * Created only when a submit starts; `handle` hides it, so `handle` relies on a submit having
	 * been started first.
	 */
	private ProgressDialog dialog = null;
	
	private Button submitBtn = null;
	protected EditText nameEditText;
	protected EditText numberEditText;
	private AutoCompleteTextView emailText;
	protected EditText contentEditText;
	private Button backBtn = null;
	
	/**
	 * Resolver and provider URI for the auto-complete store; both are set in onCreate before
	 * initView reads suggestions from them.
	 */
	private ContentResolver resolver = null;
	private Uri mUri = null;
	public String strMobileIMEI = "";
    
    /**
     * Receives FeedbackThread's result on the UI thread. A `what` of 0 means the post failed, and
     * the form stays open with its text. Any other value closes the screen, stores the entered
     * email under type 0 unless it is already there, and reports success.
     */
    Handler handle = new Handler() {
		public void handleMessage(Message msg) {			
			dialog.hide();
			if (msg.what == 0) {
				Toast.makeText(mContext, getString(R.string.feedback_submit_error), Toast.LENGTH_SHORT).show();
			} else {
				// 返回
				finish();

				// 保存
				int type = 0;
				// Type 0 is the same category initView reads suggestions from, so a saved email
				// shows up in the dropdown on the next visit.
				boolean isTextExist = AutoCompleteTextUtils.isTextExist(resolver,mUri, type, emailText.getText().toString());
				if (!isTextExist) {
					ContentValues values = new ContentValues();
					values.put("AUTO_COMPLETE_TYPE",
							type);// 种类
					values.put("AUTO_COMPLETE_TEXT",
							emailText.getText().toString()); // Email
					AutoCompleteTextUtils.insertAutoCompleteText(resolver, mUri,
							values);
				}
				
				Toast.makeText(mContext, getString(R.string.feedback_submit_success), Toast.LENGTH_SHORT).show();
					
			}
		}
	};
	
	/**
	 * Runs on the UI thread after ConfigDownThread finishes. The message contents are not read,
	 * only whether a server address is now known. If the address is still blank, submit stays
	 * disabled and the title progress indicator keeps showing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!StringUtils.isBlank(readApp.disclosureServer)) {
				// 服务器配置成功后才允许提交
				submitBtn.setClickable(true);
				titleProgressView.setVisibility(View.GONE);
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback,R.layout.title_back_progress);
		instance = this;
		mContext = this;
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);
		
		resolver = getContentResolver();
		Intent intent = getIntent();
		// The intent's data is replaced with the provider URI, so mUri points at the auto-complete
		// store rather than at anything the caller sent.
		intent.setData(AutoCompleteTextProvider.CONTENT_URI);
		mUri = intent.getData();
		
		initTitleView(new DialogUtils.DialogCallBack() {
			
			@Override
			public void callBack() {
				if(isTextFill()){
					dialog();
				}else{
					finish();
				}
			}
		});
		
		initTitleView(getString(R.string.more_feedback));
		initView();
		
		// This must come after initView, because setOnClickListener there makes the button
		// clickable again.
		submitBtn.setClickable(false);
		titleProgressView.setVisibility(View.VISIBLE);
		
		// With no network the config thread never starts, so `handler` never runs and submit stays
		// disabled for this visit.
		if (InfoHelper.checkNetWork(mContext)) {
			Thread thread = new Thread(new ConfigDownThread());
			thread.start();
		}
	}
	
	 @Override 
     protected void onPause() { 
     super.onPause(); 
     MobclickAgent.onPause(this); 
     } 
	
     @Override 
     protected void onResume() { 
     super.onResume(); 
     MobclickAgent.onResume(this); 
     } 
     
	private void initView() {
		nameEditText = (EditText) findViewById(R.id.feedback_name);
		numberEditText = (EditText) findViewById(R.id.feedback_number);
		emailText = (AutoCompleteTextView) findViewById(R.id.feedback_email);
		contentEditText = (EditText) findViewById(R.id.feedback_content);
		
		strMobileIMEI = this.getIMEI(mContext);
		
		submitBtn = (Button) findViewById(R.id.feedback_submit);
		backBtn = (Button) findViewById(R.id.title_btn_back);
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// submitCheck shows its own toast when it fails. The field list is built here on
				// the UI thread, so the worker thread gets plain strings instead of touching the
				// views.
				if(submitCheck()){
					dialog = ProgressDialog.show(FeedbackActivity.this, "", getString(R.string.submiting), true, true);
					
					Thread thread = new Thread(new FeedbackThread(getMap()));
					thread.start();
				}
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isTextFill()){
					dialog();
				}else{
					finish();
				}
			}
		});
		
		//email自动补全功能
		String[] emailAutoCompleteArr = AutoCompleteTextUtils.getAutoCompleteTexts(getContentResolver(), mUri, 0);
		// Suggestions are attached only when at least one saved email exists. A threshold of 1
		// opens the dropdown after the first typed character.
		if(emailAutoCompleteArr!=null && emailAutoCompleteArr.length>0){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line,
						emailAutoCompleteArr);
		emailText.setThreshold(1);
		emailText.setAdapter(adapter);
		}
	}
	
	/**
	 * Returns true when any of the four fields has non-blank text. The back key, the back button
	 * and the title callback use it to choose between the confirm dialog and finishing directly.
	 */
	private boolean isTextFill(){
		boolean isTextFill = false;
		//任意字段不为空提供填写提示框
		if(!StringUtils.isBlank(nameEditText.getText().toString() )|| !StringUtils.isBlank(numberEditText.getText().toString())||
				!StringUtils.isBlank(emailText.getText().toString())||!StringUtils.isBlank(contentEditText.getText().toString())){
			isTextFill = true;
		}
		return isTextFill ;
	}
	
	/**
	 * Content is required. Otherwise the first non-blank of number and email is matched against
	 * its pattern, and blank optional fields pass.
	 */
	private boolean submitCheck() {
		boolean checkRet = true;
		//提交内容为空
		if (StringUtils.isBlank(contentEditText.getText().toString())) {
			Toast.makeText(mContext, getString(R.string.feedback_check_content), Toast.LENGTH_SHORT).show();
			checkRet = false;
		}else if (!StringUtils.isBlank(numberEditText.getText().toString())) {
			String number_text = numberEditText.getEditableText().toString();
            Pattern numberPattern = Pattern.compile("^([0-9|-])+$");
            Matcher numberMatcher = numberPattern.matcher(number_text);
            if (!numberMatcher.matches()) {
            	Toast.makeText(mContext, "联系方式请输入'0-9'或'-'", Toast.LENGTH_SHORT).show();
            	checkRet = false;
            }
		}else if (!StringUtils.isBlank(emailText.getText().toString())) {
			String email_text = emailText.getEditableText().toString();
            // 验证邮箱的正则表达式
            String format = "^([a-z0-9A-Z]+[-|\\.]?)@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern pattern = Pattern.compile(format, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(email_text);
            if (!matcher.matches()) {
            	Toast.makeText(mContext, "邮箱验证不合法", Toast.LENGTH_SHORT).show();
            	checkRet = false;
            }
		}
		return checkRet;
	}
	
	/**
	 * Builds the fields posted by FeedbackThread. The title is always sent empty and informType is
	 * fixed to "2". Site and customer ids come from ReaderApplication statics, and sourceDevice
	 * comes from the app name.
	 */
	private ArrayList<NameValuePair> getMap() {
		ArrayList<NameValuePair> msgInfo = new ArrayList<NameValuePair>();
		msgInfo.add(new BasicNameValuePair("userName",StringUtils.StringToString(nameEditText.getText().toString())));
		msgInfo.add(new BasicNameValuePair("phoneNumber", StringUtils.StringToString(numberEditText.getText().toString())));
		msgInfo.add(new BasicNameValuePair("email",StringUtils.StringToString(emailText.getText().toString())));
		msgInfo.add(new BasicNameValuePair("title",StringUtils.StringToString("")));
		msgInfo.add(new BasicNameValuePair("content",StringUtils.StringToString(contentEditText.getText().toString())));
		msgInfo.add(new BasicNameValuePair("customerId",ReaderApplication.CustomerId));
		msgInfo.add(new BasicNameValuePair("siteId",String.valueOf(ReaderApplication.siteid)));
		msgInfo.add(new BasicNameValuePair("sourceDevice",mContext.getString(R.string.app_name)));
		msgInfo.add(new BasicNameValuePair("informType","2"));
		return msgInfo;
	}
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first back event is handled, so holding the key does not reopen the prompt.
		 // Returning true stops the default finish.
		 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				 && event.getRepeatCount() == 0) {
			 if(isTextFill()){
				 dialog();
				}else{
					finish();
				}
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
	 
	 /**
	  * Asks before discarding entered text; the callback passed here finishes the activity.
	  */
	 private void dialog() {
		String message = getString(R.string.back_dialog_message);
		dialogBuilder(instance,
				getString(R.string.back_dialog_title), message,
				new DialogUtils.DialogCallBack() {

					@Override
					public void callBack() {
						finish();
					}
				});
	 }
		
	 /**
	  * Fills readApp.disclosureServer off the UI thread. It does nothing if the address is already
	  * set. In every case it ends by messaging `handler`, whether or not an address was found.
	  */
	 class ConfigDownThread implements Runnable {
			@Override
			public void run() {
				if (StringUtils.isBlank(readApp.disclosureServer)) {
					Config config = ReaderHelper.getGlobalInterface(mContext,
							FileUtils.getStorePlace());
					// When no config is cached, it is fetched and then read back. If no config is
					// available, the server address stays blank and submit stays disabled.
					if (InfoHelper.checkNetWork(mContext) && config == null) {
						ReaderHelper.globalInterfaceServerConfig(mContext,
								getString(R.string.app_global_address), FileUtils.getStorePlace());
						Config configData = ReaderHelper.getGlobalInterface(
								mContext, FileUtils.getStorePlace());
						if (configData != null) {
							readApp.disclosureServer = configData.getDisclosureInterface();
						}
					} else if (config != null) {
						readApp.disclosureServer = config.getDisclosureInterface();
					}

				}
				handler.sendEmptyMessage(-1);
			}
		}
	 
	 /**
	  * Posts one prepared field list to the server address and reports the boolean result to
	  * `handle` as message 1 (true) or 0 (false).
	  */
	 class FeedbackThread implements Runnable {
			private ArrayList<NameValuePair> info = null;

			public FeedbackThread(ArrayList<NameValuePair> infoMsg) {
				this.info = infoMsg;
			}

			@Override
			public void run() {
				// The server address is read at run time; submit only becomes clickable once that
				// address is non-blank.
				boolean res = ReaderHelper.subBLInfo(readApp.disclosureServer, "",info,"",null,"","");
				if (res == false) {
					handle.sendEmptyMessage(0);
				} else {
					handle.sendEmptyMessage(1);
				}
				return;
			}

		}

}
