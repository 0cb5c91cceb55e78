/*
 * Runs a keyword search over articles and shows the results as a paged list. The search button or
 * the keyboard's search action calls initData to reset the paging state, then submitSearch builds
 * the query, hides the soft keyboard and fetches one page on an AsyncTask. Each page is appended
 * to the static mData list, and the last item's fileId and the list size become lastFileId and
 * rowNumber for the next request. Later pages are requested by the footer click or by reaching the
 * list bottom, and bottom requests are sent only while the last response reported hasMore.
 */
package com.galvovex.shandongdianli2.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.common.RegexStringUtils;
import com.galvovex.shandongdianli2.view.FooterView;
import com.galvovex.shandongdianli2.view.ListViewOfNews;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索
 */
public class SearchNewsActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "SearchNewsActivity";
	// 搜索按钮
	private View mSearchBtn;
	// 清空关键字按钮
	private View mClearBtn;
	// 关键字文本框
	private EditText mKeyWord;
	// 检索结果列表
	private ListViewOfNews mSearchListView;
	/** 请求返回每页返回栏目数量 */
	private int mFilenum = 20;
	/** 请求返回栏目加载的截止文章id */
	private int mLastfileid;
	/** 是否还有更多的文章，true->可以加载更多->显示更多按钮,false->没有更多->不显示更多按钮 */
	private boolean mHasMore;
	/** 检索出的文章信息 */
	public static List<HashMap<String, String>> mData;
	private FooterView footerView;
	/**
	 * Count of results gathered so far for the current search, sent as rowNumber; 0 after initData
	 * and mData.size() after each non-empty page.
	 */
	private int mRowNumber;
	/**
	 * Null until the first non-empty page of a search; initData clears it so the first page of a
	 * new search builds a new adapter with the new keyword list.
	 */
	private NewsAdapter mAdapter;
	/** 输入的关键词*/
	private String mKeyWordsStr;
	/** 关键词List */
	private List<String> mKeyWords;
	/** 取信息等待mask */
	private View loadingMask;
	/** 将字符串转换成date型，内容格式：‘2014-01-23T13:50:33Z’ */
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	/** 没有搜索结果提示栏 */
	private View noResultMask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mContext = this;
		readApp = (ReaderApplication)getApplication();
		readApp.addActivity(instance);
		setContentView(R.layout.activity_search);
		// initView calls findViewById, so it must come after setContentView.
		initView();
	}
	
	/**
	 * 初期化画面
	 */
	private void initView(){
		// 搜索按钮
		mSearchBtn = findViewById(R.id.bt_search_searchbt);
		mSearchBtn.setOnClickListener(this);
		// 清空关键字按钮
		mClearBtn = findViewById(R.id.bt_search_clearbt);
		mClearBtn.setOnClickListener(this);
		// 关键字文本框
		mKeyWord = (EditText)findViewById(R.id.et_search_keyword);
		// 取信息等待mask
		loadingMask = (View)findViewById(R.id.ll_search_loading_mask);
		// 检索结果列表
		mSearchListView = (ListViewOfNews)findViewById(R.id.lv_search_searchresult);
		// Only loads the next page when the previous response said hasMore, so reaching the bottom
		// after the last page sends no request; the loading mask is not shown for these page
		// loads.
		mSearchListView.setOnGetBottomListener(new ListViewOfNews.OnListViewGetBottomListener() {
			@Override
			public void onGetBottom() {
				if(SearchNewsActivity.this.mHasMore){
					submitSearch(mKeyWordsStr);
				}
			}
		});
		// 标题
		initTitleView(getString(R.string.newssearch));
		// 更多
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		// The footer is attached only while hasMore is true, so a click here always asks for a
		// further page.
		footerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				submitSearch(mKeyWordsStr);
			}
		});
		// 没有搜索结果提示栏
		noResultMask = (View)findViewById(R.id.ll_search_no_result);
		// 添加搜索响应事件
		mKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// && binds tighter than ||, so the null check on event guards only the Enter test;
				// the IME search action alone is enough.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// The reset runs before the empty check, so even an empty keyword discards the
					// gathered list and paging state.
					initData();
					// 判断关键字是否为空
					if (mKeyWordsStr!= null
							&& mKeyWordsStr.length() > 0) {
						loadingMask.setVisibility(View.VISIBLE);
						submitSearch(mKeyWordsStr);
					} else {
						Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
					}
					// Returning true consumes the action, so the editor does not handle it
					// further.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// 清空关键字按钮
		case R.id.bt_search_clearbt:
			// Only empties the text box; the shown results stay until the next search.
			mKeyWord.setText(null);
			break;
			// 搜索按钮
		case R.id.bt_search_searchbt:
			initData();
			if(this.mKeyWordsStr != null && mKeyWordsStr.length()>0){
				loadingMask.setVisibility(View.VISIBLE);
				submitSearch(mKeyWordsStr);
			}else{
				Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 * Starts a new search: reads the keyword text, replaces mData with an empty list, sets
	 * lastFileId and rowNumber back to 0 and drops the adapter.
	 */
	private void initData() {
		mKeyWordsStr = mKeyWord.getText().toString();
		mData = new ArrayList<HashMap<String, String>>();
		mLastfileid = 0;
		mRowNumber = 0;
		mAdapter = null;
	}
	/**
	 * 提交搜索信息
	 */
	private void submitSearch(String keyWords) {
		// The footer shows the loading text and progress while the request runs.
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		// 初期化关键字List
		mKeyWords = RegexStringUtils.splitKeyWordsStr(keyWords);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mKeyWords.size(); i++) {
			sb.append(mKeyWords.get(i));
			sb.append(" ");
		}
		// Joins the keywords with single spaces and cuts the trailing one; for example ["a", "b"]
		// builds "a b " and sends "a b".
		String submitKeyWordsStr = sb.substring(0, sb.length() - 1);
		// 基本参数
		final ArrayList<NameValuePair> searchInfo = new ArrayList<NameValuePair>();
		// 关键字参数
		searchInfo.add(new BasicNameValuePair("title", submitKeyWordsStr));
		// 站点ID
		searchInfo.add(new BasicNameValuePair("siteId", ReaderApplication.siteid+""));
		// 第一次请求时为0,认为是第一次执行reader时才用
		// 以后，请求的值为返回值的最后一条的FileId.
		searchInfo.add(new BasicNameValuePair("lastFileId", String.valueOf(mLastfileid)));
		// 一次返回数据的个数
		searchInfo.add(new BasicNameValuePair("count", String.valueOf(mFilenum)));
		// 一次返回的栏目信息末尾行数(从0开始)<br/>
		searchInfo.add(new BasicNameValuePair("rowNumber", String.valueOf(mRowNumber)));
		//版本号
		searchInfo.add(new BasicNameValuePair("version", "0"));
		// 关闭软键盘
		((InputMethodManager) SearchNewsActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						SearchNewsActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

		new AsyncTask<Void, Void, Map>() {
			protected void onPreExecute() {

			}

			protected Map doInBackground(Void... params) {
				// The server address plus "searchArticle?" is the prefix; createRequestStr appends
				// the encoded parameters.
				String url = ReaderApplication.columnServer + "searchArticle?";
				String urlinfo = createRequestStr(url, searchInfo);
				HttpUtils http = new HttpUtils();
				// The request runs in doInBackground, off the main thread.
				Map<String, Object> resultInfo = http.doRequestGet(urlinfo);
				return resultInfo;
			}

			protected void onPostExecute(Map resultInfo) {
				loadingMask.setVisibility(View.GONE);
				// hasMore is parsed from its string form, so only a value reading "true" (any
				// case) gives true; a null result or a missing key gives false.
				if (resultInfo != null && resultInfo.containsKey("hasMore")) {
					mHasMore = new Boolean(String.valueOf(resultInfo
							.get("hasMore")));
				} else {
					mHasMore = false;
				}
				// 添加"加载更多"按钮
				if (!mHasMore) {
					mSearchListView.removeFooterView(footerView);
				} else {
					// Adds the footer only when the list does not already have one footer, so
					// repeated pages do not stack footers.
					if (mSearchListView.getFooterViewsCount() != 1) {
						mSearchListView.addFooterView(footerView);
					}
				}
				// 取栏目文章列表
				List<HashMap<String, String>> newData = ReaderHelper
						.getColumnArticalsList((HashMap) resultInfo);
				if (newData.size() > 0) {
					mData.addAll(newData);
					// 取最后取到的数据的FileId
					HashMap<String, String> lastHashMap = mData.get(mData.size() - 1);
					if(lastHashMap != null && lastHashMap.containsKey("fileId")){
						mLastfileid = Integer.parseInt(lastHashMap.get("fileId").toString());
					}
					
					// 取最后取到的数据的行号
					mRowNumber = mData.size();
					// The first non-empty page builds the adapter; later pages hand it the grown
					// list and refresh it.
					if (mAdapter == null) {
						initAdapter();
					} else {
						mAdapter.setData((ArrayList) mData);
						noResultMask.setVisibility(View.GONE);
						mAdapter.notifyDataSetChanged();
					}
				}
				// Depends on the whole gathered list, so an empty later page keeps earlier results
				// shown and the notice hidden.
				if(mData.size() == 0){
					// 显示无搜索结果提示框
					noResultMask.setVisibility(View.VISIBLE);
				}else{
					// 取消无搜索结果提示框
					noResultMask.setVisibility(View.GONE);
				}
			}
		}.execute();

	}

	/**
	 * 创建url请求字符串
	 * 
	 * @param url
	 *            请求服务器原地址
	 * @param serverInfo
	 *            请求要素
	 * @return 组合后的请求地址，编码失败时为空字符串
	 */
	private String createRequestStr(String url, ArrayList<NameValuePair> serverInfo) {
		// Appends "name=value&" for each pair with the value URL-encoded as UTF-8, leaving a
		// trailing '&'; for example title "a b" becomes "title=a+b&". The result is assigned only
		// after the loop, so an encoding failure returns the empty start value.
		StringBuffer result;
		result = new StringBuffer(url);
		String requestStr = "";
		try {
			for (int i = 0; i < serverInfo.size(); i++) {
				result.append(serverInfo.get(i).getName());
				result.append("=");
				result.append(URLEncoder.encode(serverInfo.get(i).getValue(),
						"utf-8"));
				result.append("&");
			}
			requestStr = result.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return requestStr;
	}
	
	/**
	 * 初期化Adapter
	 */
	protected void initAdapter() {
		// The adapter gets the same mData list object, which later pages add to before setData and
		// notifyDataSetChanged.
		mAdapter = new NewsAdapter(this, (ArrayList) mData, 0, "",0);
		mAdapter.setSearchKeyWords(mKeyWords);
		mSearchListView.setAdapter(mAdapter);
	}
}
