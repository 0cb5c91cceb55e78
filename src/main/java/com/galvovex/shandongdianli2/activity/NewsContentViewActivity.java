/*
 * Shows one news article in a WebView by loading a local HTML template that reads a shared article
 * JSON file and a fileMapping.js list of downloaded images, then calls JavaScript functions in
 * that page. onCreate wires the views and builds docList, the list of articles that can be paged
 * through, from intent extras chosen by entry source. loadUrl and dealUrlLoad pick the current
 * entry and fill the article fields from it. When the cached article is missing or out of date,
 * they download it and its images on worker threads. newsHandler then reloads the template or
 * injects the images on the main thread. The same fields feed bookmarking through a content
 * provider, font zoom stored in preferences, voting, points exchange, activity sign-up, comment
 * counts, audio toggling and sharing, and tapping an edge arrow moves currentID and repeats the
 * whole load.
 */
package com.galvovex.shandongdianli2.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.bean.Account;
import com.galvovex.shandongdianli2.bean.NewsBean;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReadStatusHelper;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.common.ShareHelper;
import com.galvovex.shandongdianli2.common.SharedPreferencesUtils;
import com.galvovex.shandongdianli2.common.ToastUtils;
import com.galvovex.shandongdianli2.digital.JsonUtils;
import com.galvovex.shandongdianli2.firstissue.XDKBCommentListActivity;
import com.galvovex.shandongdianli2.integralmall.FillInfoActivity;
import com.galvovex.shandongdianli2.integralmall.GetExchangeCodeActivity;
import com.galvovex.shandongdianli2.provider.CollectColumn;
import com.galvovex.shandongdianli2.provider.CollectProvider;
import com.galvovex.shandongdianli2.provider.NewsHelper;
import com.galvovex.shandongdianli2.util.AdBarUtils;
import com.galvovex.shandongdianli2.view.AdBarView;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields below describe the article currently shown. dealUrlLoad rewrites them on every page
 * turn, and click handlers, the share listener and the download threads read whatever values are
 * current when they run, not the values from when they were started.
 */
public class NewsContentViewActivity extends BaseActivity implements View.OnClickListener
{
	/* 请求CODE */
	private static final int REQUEST_CODE_LOGIN = 101;
	private boolean isLogin;// 登录状态
	
	private static final String TAG="NewsContentViewActivity";
    private WebView webView = null;	
    private LinearLayout webViewInit = null;
    private Button backBtn = null;
    private Button joinActivity = null;
    
    private Button voteBtn = null;
    private View loadingmask;
    private ImageButton zoomInBtn = null;
    private ImageButton zoomOutBtn = null;
    private ImageButton audioBtn = null;
    private ImageButton cancleAudioBtn = null;
    private View commentBtn = null;
    private FrameLayout frame_audio = null;
    
    private TextView votecount = null;
    /**
     * Set from the "voteCount" key of the vote article's extproperty in LoadArticleUrl. After a
     * successful vote the label shows this value plus one, but the field itself is left unchanged.
     */
    int voteCountInt=0;
    
    private Account accountInfo;
    private int haveSharedCount;
    private Intent intent = null;    
    private Uri mUri = null;
    private String articleType = "";
    private String theTitle = "";
    private String theAbstract = "";
    private String thePublishTime = "";
    private String theSource = "";
    private String theContentUrl = "";
    private String theContent = "";
    private int thecommentCount = 0;
    private String theShareUrl = "";
    private String theImageUrl = "";
    private String theShareImageUrl = "";
    /**
     * dealUrlLoad overwrites this with the current entry's icon for most sources.
     * NewsContentThread sends it along with the download, and showShare uses it first when
     * choosing the share image.
     */
    private String imageUrl;//从上一页面传入的图片地址
    private String imgUrl;
    private HashMap<String,Object> newContentMsg = null;
    @SuppressWarnings("rawtypes")
    private HashMap<String,ArrayList> imageMap = null;
    @SuppressWarnings("rawtypes")
    private HashMap<String,ArrayList> videoMap = null;
    private String strNewsContentHtml = "";
    private String defaultImg = "";
    private String addImg = "";
    private ImageView slideToLeft;
    private ImageView slideToRight;
    private TextView textView;
    private int siteId;//创建栏目的siteid
    private String userId;//当前登录用户的id
    private String userPhone;//当前登录用户的电话
    private int theParentColumnIdOfNews = 0;
    private String theParentColumnNameOfNews = "";
    private String imagePath; //保存首屏图片的地址
    private boolean isCollect = false;
    private boolean isPdf = false;
    private boolean isFromMainTop = false;
    private boolean isMyActivity = false;
    private boolean isSearchResult = false;
    private int day;
    private int month;
    private int year;
	/**
	 * Number of entries that can be paged through. initParams sets it to 1 for single-article
	 * sources and to docList.size() otherwise, and dealUrlLoad clamps currentID against it.
	 */
	private int currentCounter = 0;
	/**
	 * One map per article, with key names that depend on the source. For example, bookmark rows
	 * use "theNewsID" and "theIcon", while column rows use "fileId" and "imageUrl", so the
	 * branches in dealUrlLoad must read matching keys.
	 */
	private ArrayList<HashMap<String, String>> docList = null;
	private LinearLayout linear_btn_comment;
    /**
     * Index of the shown entry in docList. dealUrlLoad shifts it by the paging step and clamps it
     * to 0..currentCounter-1, and the back button persists it to readerMsg.
     */
    private int currentID;
    private String columnId;  //栏目的id
    /**
     * Parsed from the text after "=" in columnId. onResume starts the ad bars only when this is
     * nonzero.
     */
    private int columnIdInt; //栏目的id转成int的（广告专用）
    private int colectID; //收藏的id
    public int i_DEFAULT_FONT_SIZE = 0;
    public int i_MAX_FONT_SIZE = 0;
    public int i_MIX_FONT_SIZE = 0;
    private int contentSize = 0;
    /**
     * Step added to or subtracted from the stored font size on each zoom-button press or pinch.
     */
    public static int fontSizeZoomRange=5; //文字缩放大小
    private static final int L_SCREEN = 320;
    private static final int M_SCREEN = 480;
    private static final int H_SCREEN = 720;
    private static final int XH_SCREEN = 1080;
    private static final int M_ZOOM_RANGE = 5;
    private static final int H_ZOOM_RANGE = 10;
    private float iScreenWidth = 0;
    private String[] shareTargetNameArr = null;
    private String[] shareTargetTitleArr = null;
    public NewsHelper newsHelper = null;
    public NewsBean oNewsBean = null;
    public int newsVersion = 0;
    private Button Comments_btn = null;
    private boolean isOutTime;
    private boolean isDownImage = false;
    private float position_x=0;
    private float position_y=0; 
    private String imgSize = "&size=";
    private Thread imageThread = null;
    private String path = null;
    private SharedPreferences sp = null;
    private SharedPreferences fontStyleMsg = null;
    /**
     * Result of the latest isCurrentFileMapping call. When it is true, the page's loadImg() is
     * called once loading reaches 100 percent.
     */
    boolean isFileMappingExist = false;
    private boolean isBollet;
    private int fontStyle;
    /**
     * True only when the activity end time parses and lies in the future. The join button click is
     * ignored while it is false.
     */
    Boolean bActivityStatusActive = false;
    ArrayList<String> imageUrls;
    String address;
    String stratTime;
    String endTime;
    /**
     * Server-side version of the article JSON, taken from the content URL. oldVer holds the copy
     * saved in newsVer.txt, and isCurrentJson compares the two.
     */
    private String version="0";
    private String oldVer;
    private String inteType; //积分兑换类型 0为直接兑换 其他为填写信息页面
    private HashMap<String, String> result =	new HashMap<String, String>();
    private ProgressDialog progressdialog;
    private int theNewsID;
    private boolean isScore;
    private boolean isMyComment=false;
    /**
     * Static and reassigned by every LoadArticleUrl call. It points at one of three template files
     * in the local template folder.
     */
    private static String TEMPLATE_URL ;
    private boolean isTuiS;
    private boolean hasAudio = false;
	/**
	 * Tracks the audio toggle set by the play and stop buttons. The page itself is controlled
	 * through playAudio.
	 */
	private boolean isPlay = false;	//是否播放音频
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// requestWindowFeature has to run before setContentView, so the title bar is removed
    	// before the layout is attached.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_view);
        // Holds the "imagePath" thumbnail path that dealUrlLoad and loadLocalNews write after
        // reading an article's mapping file.
        sp = getSharedPreferences("sharedImagePath", MODE_PRIVATE);
        fontStyleMsg = getSharedPreferences("fontSytleMsg", MODE_PRIVATE);
		// A stored value of 1 makes onProgressChanged switch the page to a named font once loading
		// finishes.
		fontStyle = fontStyleMsg.getInt("fontSytle", 0);
        mContext = this;
		// When no account is stored, userId and userPhone stay null. getIntegralMap then sends
		// those nulls in the exchange request.
		accountInfo = Account.checkAccountInfo(mContext);
		if(accountInfo != null){
			userId = accountInfo.getUserId();
			userPhone = accountInfo.getPhone();
		}
		this.hasAudio = false;
        // The order matters. initView must create webView and the buttons before loadUrl uses
        // them, initParams must build docList before dealUrlLoad indexes it, and initComment must
        // find Comments_btn before a page can finish and set the comment count.
        initView();
        initParams();
        initComment();   //评论初始化
        // This only warns. Loading still goes ahead and falls back to whatever article files are
        // already cached.
        if (!InfoHelper.checkNetWork(mContext) )//检测网络是否可用
		{
			ToastUtils.toastShow(mContext, R.string.network_error);//弹出提示信息
		}
        MobclickAgent.onEvent(mContext, "newsView");//记录友盟统计信息
        loadUrl(0);   //加载新闻稿件
        initShareParams();//为分享设置参数
		// This runs after loadUrl because dealUrlLoad, which runs synchronously inside loadUrl,
		// sets theNewsID for list sources, and the bookmark query filters on that id.
		setCollectButtonBg();//设置书签图标
		
		initTounchListener();//滑动页面监听事件(左滑右滑 加载下一篇新闻)
    }
    
   
    private AdBarView advert_view_bottom; 
    private AdBarView advert_view_top; 
    private ImageButton collectBtn; 
    private ImageButton collectBtnx; 
    private ImageButton collectBtnxVote; 
    private ImageButton cancleCollectBtn; 
    private ImageButton cancleCollectBtnx; 
    private ImageButton cancleCollectBtnVote; 
    private ImageButton shareBtn; 
    private ImageButton shareBtnx; 
    private ImageButton shareBtnVote; 
   
    private GestureDetector mGestureDetector;  
	/**
	 * Looks up every control, routes most clicks to onClick, gives the three share buttons their
	 * own listener and configures the WebView. The three collect/cancel pairs (bottom, middle and
	 * vote bar) are always shown or hidden together elsewhere.
	 */
	private void initView() {
		backBtn = (Button)findViewById(R.id.view_btn_left) ;  //左上角的返回按钮
		commentBtn = (View)findViewById(R.id.view_btn_comment) ;  //评论按钮 
		linear_btn_comment=(LinearLayout) findViewById(R.id.linear_btn_comment);
		frame_audio = (FrameLayout)findViewById(R.id.content_view_audio);
		loadingmask=findViewById(R.id.loading_mask);
    	collectBtn = (ImageButton) findViewById(R.id.view_btn_collect);  //底部书签按钮
    	collectBtnx = (ImageButton) findViewById(R.id.view_btn_collectx);  //底部空心书签按钮
    	collectBtnxVote = (ImageButton) findViewById(R.id.view_btn_collect_votebar);  //底部空心书签按钮
    	cancleCollectBtn = (ImageButton) findViewById(R.id.view_btn_collect_cancle);//底部被点击过的书签按钮为了切换底部书签图标修改的名字
        cancleCollectBtnx = (ImageButton) findViewById(R.id.view_btn_collect_canclex);//底部被点击过的书签按钮
        cancleCollectBtnVote = (ImageButton) findViewById(R.id.view_btn_collect_cancle_votebar);//底部被点击过的书签按钮
		shareBtn = (ImageButton) findViewById(R.id.view_btn_share);  //底部分享按钮
		shareBtnx = (ImageButton) findViewById(R.id.view_btn_sharex);  //中部分享按钮
		shareBtnVote = (ImageButton) findViewById(R.id.view_btn_share_votebar);  //中部分享按钮
		zoomOutBtn = (ImageButton) findViewById(R.id.view_btn_zoomout); //底部加号
		zoomInBtn = (ImageButton) findViewById(R.id.view_btn_zoomin);  //底部减号
		audioBtn = (ImageButton) findViewById(R.id.view_btn_audio);
		cancleAudioBtn = (ImageButton) findViewById(R.id.view_btn_audio_cancle);
		
		//投票控件
		votecount = (TextView) findViewById(R.id.view_text_votecount_votebar);
		//报名活动参加按钮
		joinActivity = (Button) findViewById(R.id.join_activity); //报名活动参加按钮
		voteBtn= (Button) findViewById(R.id.view_btn_vote_votebar);  //投票按钮
		webView = (WebView)findViewById(R.id.content_view);  //网页
		webViewInit = (LinearLayout)findViewById(R.id.content_init); //网页初始化
		loadingmask.setOnClickListener(this);
		joinActivity.setOnClickListener(this);
		voteBtn.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		collectBtnx.setOnClickListener(this);
		collectBtnxVote.setOnClickListener(this);
		cancleCollectBtn.setOnClickListener(this);
		cancleCollectBtnx.setOnClickListener(this);
		cancleCollectBtnVote.setOnClickListener(this);
		backBtn.setOnClickListener(this);
    	cancleAudioBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(new AlertClickListener());
		shareBtnx.setOnClickListener(new AlertClickListener());
		shareBtnVote.setOnClickListener(new AlertClickListener());
		zoomOutBtn.setOnClickListener(this);
		zoomInBtn.setOnClickListener(this);
		audioBtn.setOnClickListener(this);
		 
    	// Touches on the WebView are copied to the activity's onTouchEvent for pinch zoom.
    	// Returning false lets the WebView still scroll and follow links.
    	webView.setOnTouchListener(new View.OnTouchListener() {
    		
 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 					
 					onTouchEvent(event);
 				return false;
 			}
    	});
        WebSettings webSettings = webView.getSettings();  //设置webViwWeb的基本属性 
        webSettings.setJavaScriptEnabled(true);  // 解析JS
        webSettings.setTextSize(WebSettings.TextSize.NORMAL); //文字大小
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存

        //添加js交互
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes a DealClick instance to page scripts under the name "news". Its only shown
        // method has an empty body.
        webView.addJavascriptInterface(new DealClick(),"news");
        slideToLeft = (ImageView)this.findViewById(R.id.slide_to_left);
        slideToRight = (ImageView)this.findViewById(R.id.slide_to_right);
        //以下是添加广告代码
        advert_view_top =(AdBarView)findViewById(R.id.advert_top);
        advert_view_bottom = (AdBarView)findViewById(R.id.advert_bottom);
        //滑动监听事件
        mGestureDetector=new GestureDetector(new MyOnGestureListener());
        Date date=new Date();
        day = date.getDay();
        month = date.getMonth();
        year = date.getYear();
        
	}
	/**
	 * Flings are compared by raw x distance between the down and up events.
	 */
	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            Log.i(TAG, "进入手势识别了");
            // Either event can be null when the gesture began outside this detector's stream, so
            // the fling is ignored then.
            if(e1 == null || e2 == null) return false;
            //左右手势操作
            if(e1.getX() - e2.getX() > 240){
                Log.i(TAG, "向左");
                
            }else if(e2.getX() - e1.getX() > 120){
                Log.i(TAG, "向右");
                finish(); 
            }else if(e2.getY() - e1.getY() < 120){
                Log.i(TAG, "下拉刷新");
            }
            return false;
        }
        
    }
	/* 顶部评论按钮，进入评论列表界面*/
	private void initComment(){
		// The click handler reads the article fields at click time, so after paging it passes the
		// article currently shown to the comment list, together with bookmark state and column
		// ids.
		Comments_btn = (Button)findViewById(R.id.comment_num);
		Comments_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				Intent intent=new Intent(mContext, XDKBCommentListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putBoolean("isBollet", isBollet);
				bundle.putInt("commentCount", thecommentCount);
				bundle.putInt("newsid", theNewsID);
				bundle.putString("newsTitle", theTitle);
				bundle.putString("shareUrl", theShareUrl);
				bundle.putInt("currentID", currentID);
				bundle.putInt("colectID", colectID);
				bundle.putBoolean("isCollect", isCollect);
				bundle.putBoolean("isTopCommentBtn",true);//用来区分是顶部评论按钮还是底部评论按钮的进入
				bundle.putInt("theParentColumnId", theParentColumnIdOfNews);
				bundle.putString("columnId", columnId);
				bundle.putString("theParentColumnName", theParentColumnNameOfNews);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * slideToLeft steps +1 (the next entry) and slideToRight steps -1. Both return true so that,
	 * after consuming ACTION_DOWN, they also receive ACTION_UP.
	 */
	public void initTounchListener(){
		slideToLeft.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				newsNextPage(slideToLeft,event,1);
				// This runs on both down and up events. After an up that paged, loadUrl has
				// already updated theNewsID synchronously, so the bookmark icons match the new
				// article.
				setCollectButtonBg();             //每次翻页初始化收藏按钮的图标 
				return true;
			}
		});
		
		slideToRight.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				newsNextPage(slideToRight,event,-1);
				 setCollectButtonBg();  //每次翻页初始化收藏按钮的图标  
				return true;
			}
		});
		
	}
	/**
	 * On down, the arrow is dimmed to alpha 100 and the press point is recorded. On up, the
	 * gesture counts as a tap only if the finger drifted at most 30 px horizontally and 375 px
	 * vertically. For example, down at (10,100) and up at (35,400) gives dx 25 and dy 300, so it
	 * pages; up at (50,100) gives dx 40, so it only restores the arrow.
	 */
	public void newsNextPage(View view,MotionEvent event,int flag){
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			isDownImage = true;
			view.getBackground().setAlpha(100);
			view.invalidate();
			position_x = event.getX();
			position_y = event.getY();
			
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			float xx = event.getX();
			float yy = event.getY();
			if(isDownImage && Math.abs(position_x-xx)>=0 && Math.abs(position_x-xx)<=30 && Math.abs(position_y-yy)<=375){
				isDownImage = false;
				view.getBackground().setAlpha(0);
				view.invalidate();
				loadUrl(flag);
			}else{
				isDownImage = false;
				position_x = 0;
				position_y = 0;
				view.getBackground().setAlpha(0);
				view.invalidate();
			}
		}
	}
	/**
	 * Called when a page finishes loading, to clear any arrow left dimmed by a press and forget
	 * the stored press point.
	 */
	private void initNewsParams(){
		slideToLeft.getBackground().setAlpha(0);
		slideToRight.getBackground().setAlpha(0);
		position_x = 0;
		position_y = 0;
	}
	/**
	 * Reads the entry source flags from the extras and builds docList for that source. It also
	 * registers the activity with the application and reads the stored font size.
	 */
	private void initParams() {
		
		instance = this;
		mContext = this;
		intent = getIntent();
		// The incoming intent's data and action are replaced, so mUri is always
		// CollectProvider.CONTENT_URI whatever the caller passed. Every bookmark query, insert and
		// delete goes through it.
		intent.setData(CollectProvider.CONTENT_URI);
		intent.setAction("android.intent.action.INSERT");
		mUri = intent.getData();  //收藏用的mUri
		Log.i(TAG, "收藏用的mUri==="+mUri);
		readApp = (ReaderApplication)getApplication();
		readApp.addActivity(instance);
		newsHelper = new NewsHelper(mContext);
		readerMsg = getSharedPreferences("readerMsg",Context.MODE_PRIVATE); 
		imageMap = new HashMap<String, ArrayList>();
		videoMap = new HashMap<String, ArrayList>();
		
		
		Bundle bundle=intent.getExtras();
		currentID = bundle.getInt("currentID");
		theNewsID = bundle.getInt("theNewsID");       //新闻的id
		currentCounter = bundle.getInt("currentCounter"); //新闻的个数  由外界传进来
		imageUrl = bundle.getString("imageUrl");//从上一页面传入的图片地址
		columnId=bundle.getString("columnId");
		if (!StringUtils.isBlank(columnId)) {
			// Takes everything after the first "=". For example, "&columnId=57" gives "57" and
			// columnIdInt 57. Without an "=", indexOf returns -1 and the whole string is used.
			String columnIdStr=(String) columnId.subSequence(columnId.indexOf("=")+1, columnId.length());
			if (!StringUtils.isBlank(columnIdStr)) {
				columnIdInt=Integer.valueOf(columnIdStr);
			}
		}
		Log.i(TAG, "NewContentViewActivity==="+"columnId==="+columnId);
		 colectID = bundle.getInt("colectID"); //收藏id
		isCollect = bundle.getBoolean("isCollect"); //是否收藏
		isPdf = bundle.getBoolean("isPdf");  //是否pdf
		isTuiS = bundle.getBoolean("isTuiS", false); //是否推送
		Log.i(TAG, "NewContentViewActivity==="+"isTuiS==="+isTuiS);
		isFromMainTop = bundle.getBoolean("isFromMainTop", false);  //首页头部
		isMyActivity = bundle.getBoolean("isMyActivity", false); //是否参加我的活动
		isSearchResult=bundle.getBoolean("isSearchResult",false);//是否为搜索结果
		isScore = bundle.getBoolean("isScore", false);   //积分兑换商城
		isMyComment = bundle.getBoolean("isMyComment", false); //我的评论
		Log.i(TAG, "NewContentViewActivity==="+"isFromMainTop==="+isFromMainTop);
		theParentColumnIdOfNews = bundle.getInt("thisParentColumnId");  //父栏目ID
		theParentColumnNameOfNews = bundle.getString("thisParentColumnName"); //父栏目名称
		
		//根据进入来源获取新闻列表
		if (isCollect) {
			//收藏夹进入时 （收藏的文章）
			docList=DataAdapterFactory.getDataList(instance, 100);  //收藏列表数据
			Log.i(TAG, "NewsContentViewActivity==========docList============"+docList);
			Log.i(TAG, "theParentColumnIdOfNews==============" + theParentColumnIdOfNews);
			System.out.println();
		}else if (isFromMainTop){
			// 首页头部传递过来的数据
			docList=(ArrayList<HashMap<String,String>>) bundle.getSerializable("dataList");
			Log.i(TAG, "docList.size()==="+docList.size());
		}else if(isScore){
			// 积分兑换商城
			docList=(ArrayList<HashMap<String,String>>) bundle.getSerializable("dataList");
		} else if (!isCollect && !isMyActivity && isTuiS) {
			// 推送过来的文章
			docList = new ArrayList<HashMap<String,String>>();
			// A single empty map makes docList.size() equal 1 and gives currentID 0 something to
			// index. The article fields themselves come from extras in dealUrlLoad.
			docList.add(new HashMap<String,String>());

		}else if (!isCollect && !isMyActivity && !isTuiS && isMyComment) {
			// 我的评论
			docList = new ArrayList<HashMap<String,String>>();
			docList.add(new HashMap<String,String>());

		}else if ((!isCollect && !isTuiS && isMyActivity)) {
			// 我参加的活动
			docList = new ArrayList<HashMap<String,String>>();
		}
		else if ((!isCollect && !isTuiS && !isMyActivity)) {
			// 栏目新闻列表
			String str[]=null;
			if(columnId!=null)
			{
				 // For example, "&columnId=57" splits to ["&columnId", "57"], so list 57 is
				 // loaded. A null columnId or one without "=" falls back to the parent column's
				 // list.
				 str=columnId.split("=");
			}
			if(str==null||str.length<2)
			{
				docList=DataAdapterFactory.getDataList(instance, theParentColumnIdOfNews);
			}else{
				docList=DataAdapterFactory.getDataList(instance, Integer.parseInt(str[1]));
				// An empty column list falls back to the parent column. If that is still empty and
				// the screen was opened from search, SearchNewsActivity.mData is used instead.
				if(docList==null||docList.size()==0)
				{
					docList=DataAdapterFactory.getDataList(instance, theParentColumnIdOfNews);
				}
				//从搜索结果页跳过来的
				if(docList==null||( docList.size()==0 && isSearchResult))
				{
					docList=(ArrayList<HashMap<String, String>>) SearchNewsActivity.mData;
				}
			}
			Log.i(TAG, "theParentColumnIdOfNews==============" + theParentColumnIdOfNews);
			// Loads the locally stored version for this article into newsVersion. This happens
			// only for the column-list source.
			getContentInfo(theNewsID);  //根据theID查询新闻的ver
		}
	
		// 推送进入时新闻个数设置为1
		if(isTuiS){
			currentCounter = 1;
		}else{
			currentCounter = docList.size();
		}
		// pdf进入时新闻个数设置为1
		if(isPdf){
			currentCounter = 1;
		}else{
			currentCounter = docList.size();
		}
		// 我的评论进入时新闻个数设置为1
		if(isMyComment){
			currentCounter = 1;
		}else{
			currentCounter = docList.size();
		}
		// 我的活动进入时新闻个数设置为1
		if(isMyActivity){
			currentCounter = 1;
			theTitle = bundle.getString("theTitle");
			theAbstract = bundle.getString("theAbstract");
			endTime = bundle.getString("endTime");
			address = bundle.getString("address");
			stratTime = bundle.getString("stratTime");
			// The end time comes from the extras here. An ended or unparsable activity has its
			// join button hidden before anything loads.
			GetActivityTimeOut(stratTime,endTime);
		}else{
			currentCounter = docList.size();
		}
		contentSize = readerMsg.getInt("contentViewFontSize",i_DEFAULT_FONT_SIZE);
		imgSize += (mContext.getString(R.string.ContentViewImageSize)+"&resolution="+readApp.screenResolution);
		
	}
	
	/**
	 * The share target arrays are cached on the application object, so ShareHelper builds them
	 * only the first time any screen asks for them.
	 */
	private void initShareParams()
    {
    	//初始化分享信息
		shareTargetNameArr = readApp.shareTargetNameArr;
		shareTargetTitleArr = readApp.shareTargetTitleArr;
    	if(shareTargetNameArr == null){
    		shareTargetNameArr = ShareHelper.getShareArr(mContext, 1);
    		readApp.shareTargetNameArr = shareTargetNameArr;
    	}
		if(shareTargetTitleArr == null){
	    	shareTargetTitleArr = ShareHelper.getShareArr(mContext, 2);
    		readApp.shareTargetTitleArr = shareTargetTitleArr;
		}
    	
    }
	
	/**
	 * Checks the provider for a row with this news id and shows either the collect or the cancel
	 * icon in all three bars. It only ever sets isCollect to true; when no row matches, the flag
	 * keeps its previous value.
	 */
	private void setCollectButtonBg(){
		Cursor cursor = getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT, "COLLECT_NEWSID = " + theNewsID, null, null);//从数据库中查询用户是否收藏过
		if ((cursor.getCount()) > 0) {   //得到cursor的记录数，如果大于0证明有书签
			isCollect=true;
			collectBtn.setVisibility(View.GONE);     //收藏图标隐藏
			collectBtnx.setVisibility(View.GONE);    //收藏图标隐藏
			collectBtnxVote.setVisibility(View.GONE);    //收藏图标隐藏
			cancleCollectBtn.setVisibility(View.VISIBLE); //取消收藏图标显现
			cancleCollectBtnx.setVisibility(View.VISIBLE);//取消收藏图标显现
			cancleCollectBtnVote.setVisibility(View.VISIBLE);//取消收藏图标显现
		} else {
			collectBtn.setVisibility(View.VISIBLE);  //收藏图标显现
			collectBtnx.setVisibility(View.VISIBLE);  //收藏图标显现
			collectBtnxVote.setVisibility(View.VISIBLE);  //收藏图标显现
			cancleCollectBtn.setVisibility(View.GONE);
			cancleCollectBtnx.setVisibility(View.GONE);
			cancleCollectBtnVote.setVisibility(View.GONE);
		}
		cursor.close();
	}
	
	
   // 对分享的内容的地址进行解码
    private String EncodeReplace(String url){
    	// Reverses percent-encoding, for example "%7B" becomes "{". If decoding throws, the empty
    	// string is returned.
    	String content="";
    	try {
			content=URLDecoder.decode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    return content;
    }


  //对掉手机和地图的方法进行封装(拨打报名电话 和打开报名地图)  
   private boolean onPhoneAndMapUrl(String url){
	   String s = EncodeReplace(url);

	   String url_tmp = s.replace("file:///", "");
	   String urlMap=null;
	   String phone=null;
	   JSONObject jo = null;

	   if(s.startsWith("http")){
		   Intent intents = new Intent(this, InnerWebView.class);
		   intents.putExtra("URL", s);
		   // CLEAR_TOP together with NO_HISTORY keeps InnerWebView out of the back stack once the
		   // user leaves it.
		   intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   intents.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		   try {
			   startActivity(intents);
		   } catch (Exception e){

		   }
		   return true;
	   }else{
		   try {
			   jo = new JSONObject(url_tmp);
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }

		   if(jo ==null){
			   return false;
		   }
		   try {
			   // getString throws when the key is absent. The catch leaves urlMap or phone null,
			   // which sends control to the next check.
			   urlMap= jo.getString("map");
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }
		   try {
			   phone= jo.getString("numbers");
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }
		   if(urlMap!=null){
			   Intent intents = new Intent(this, InnerWebView.class);
			   intents.putExtra("URL", urlMap);
			   intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   intents.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			   try {
				   startActivity(intents);
			   } catch (Exception e){

			   }
			   return true;
		   }else if(phone!=null){
			   String []phonearray=phone.split(",");
			   Intent phoneIntent = new Intent("android.intent.action.CALL",
					   Uri.parse("tel:" + phonearray[0]));
			   startActivity(phoneIntent);
			   return true;
		   }
	   }

	   return false;
   }

	//加载新闻界面webview加载稿件界面 封装加载方法
	@SuppressWarnings("deprecation")
	private void loadUrl(final int i){
		// The step i is 0 to reload the current entry, +1 for the next one and -1 for the previous
		// one. The WebView stays hidden behind the loading panel until progress reaches 100.
		if (imageThread != null) {
			imageThread = null;
		}
		// Every article loads the same template URL, with only the data files beside it swapped.
		// Clearing the cache keeps the WebView from serving the previous article's files.
		webView.clearCache(true);
		//在新闻加载完之前隐藏webview同时显示正在加在界面
		webView.setVisibility(View.INVISIBLE);
		webViewInit.setVisibility(View.VISIBLE);
		/* 网页加载完毕之后再显示 */
		
		webView.setWebChromeClient(new WebChromeClient() {
			
			// This callback fires several times per load. Below 100 percent it keeps reapplying
			// the stored font size; at 100 it reveals the page, checks for audio, applies the font
			// face and images, updates the arrows and refreshes the comment count.
			public void onProgressChanged(WebView view, int newProgress) {
				// 如果是100完成则显示新闻内容
				if (newProgress == 100) {
					initNewsParams();//隐藏箭头
					webViewInit.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					// hasAudio must be set before the check below. getContentAudios reads it from
					// the article file that is on disk at this point.
					getContentAudios(); //是否有音频
					if (hasAudio) {
						frame_audio.setVisibility(View.VISIBLE); // 显示播放按钮布局
					}else {
						frame_audio.setVisibility(View.GONE); // 隐藏播放按钮布局
					}
					if(fontStyle==1){
						setFontStyle("FZLTZHUNH--GB1-4-YS");
					}

					Log.e("NewsContentViewActivity", "setWebChromeClient.loadImg()");
					if (isFileMappingExist) {
						loadImg();
					}
					// The first entry shows only the left arrow and the last shows only the right
					// one. For example, with 5 entries and currentID 4 the left arrow is hidden.
					// With a single entry, currentID 0 matches the first case, so the left arrow
					// still shows; tapping it clamps back to 0 and reloads.
					if (currentCounter > 0) {
						if (currentID == 0) {
							slideToRight.setVisibility(View.GONE);
							slideToLeft.setVisibility(View.VISIBLE);
						} else if (currentID == currentCounter - 1) {
							slideToLeft.setVisibility(View.GONE);
							slideToRight.setVisibility(View.VISIBLE);
						} else {
							slideToRight.setVisibility(View.VISIBLE);
							slideToLeft.setVisibility(View.VISIBLE);
						}
						// When offline, the label is rewritten with the last count kept in
						// thecommentCount.
						if (InfoHelper.checkNetWork(mContext)) {
							
							getNewsCommentCount();
							
						}
						else
							setNewsCommentCount(thecommentCount);
						
						

					} else {
						slideToRight.setVisibility(View.GONE);
						slideToLeft.setVisibility(View.GONE);
					}
				}else {
					setDefaultContentSize();
				}
			};
			
		});
		webView.setWebViewClient(new WebViewClient(){
			
			// The page stays hidden and the loading panel shows a retry hint instead of the
			// browser's error page.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webViewInit.setVisibility(View.VISIBLE);//显示窗口
				webView.setVisibility(View.INVISIBLE); //隐藏主界面
				// 加载失败显示的文字
				TextView textInit = (TextView)findViewById(R.id.content_init_text); //加载提示文字
				textInit.setText("正在处理文章模板\n请尝试重新进入客户端");
			}
			
			// Always returns true, so the WebView never navigates away from the template itself.
			// Links are tested in order: "exchange", then onPhoneAndMapUrl (which takes every URL
			// starting with "http"), then "image", then "video". The last two therefore only see
			// URLs with some other prefix.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log.d("pic", "shouldOverrideUrlLoading url = " + url);  //记录URL
							
				if (!StringUtils.isBlank(url)) {
				if (url.contains("exchange")) {         //如果url包含exchange 证明是兑换
					// An exchange type of "0" sends the exchange request straight away. Any other
					// value, including none, opens FillInfoActivity to collect details first.
					if (inteType != null && inteType.equals("0")) {
						dealIntegralMallArticle(ReaderApplication.columnServer,getIntegralMap());
					}else {
					Log.i(TAG, "columnId===" + columnId);
					String temp=columnId;
					// Only the id after "=" is passed on. For example, "&columnId=57" becomes
					// "57".
					if(columnId.contains("=")){
						String[] str=columnId.split("=");
						temp=str[1];
					}
					Intent intent=new Intent(mContext, FillInfoActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("theNewsID", theNewsID + "");
					bundle.putString("columnId", temp);
					bundle.putString("theContentUrl", theContentUrl);
					bundle.putString("theTitle", theTitle);
					intent.putExtras(bundle);
					startActivity(intent);
					}
					
				} else if(onPhoneAndMapUrl(url)){
					//电话和地图链接已在onPhoneAndMapUrl中处理
				
				}else if (url.contains("image")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("shareUrl", theShareUrl);
					bundle.putString("title", theTitle);
					bundle.putBoolean("isCollect", false);
					bundle.putBoolean("isMore", false);
					bundle.putString("fileId",theNewsID+"");
					bundle.putString("theNewsID", theNewsID+"");
					bundle.putInt("theParentColumnId", theParentColumnIdOfNews);
					bundle.putString("theParentColumnName", theParentColumnNameOfNews);
					bundle.putString("columnId", "&columnId="+columnId);
					bundle.putString("version", version);
					String [] httpURLtemp=url.split("http:");
					String httpURL=null;
					if (httpURLtemp.length>0) {
						httpURL="http:"+httpURLtemp[httpURLtemp.length-1];
					}
					bundle.putString("currentImageUrl",httpURL);
					intent.putExtras(bundle);
					intent.setClass(mContext, ImageViewActivity.class);
					intent.setClass(mContext, ImageViewActivity.class);

					mContext.startActivity(intent);

				} else if (url.contains("video")) {
					// Everything from the first "http" becomes the stream URI. setDataAndType
					// replaces what setType set, and the player is started with request code 202.
					Uri uri = Uri.parse(url.substring(url.indexOf("http")));
					Intent i = new Intent("android.intent.action.VIEW", uri);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.setType("video/*");
					i.setDataAndType(uri, "video/*");
					startActivityForResult(i, 202);
				}
				}
				return true;
			}
			
		});
		
		// The load is triggered only after both clients are installed, so this article's progress
		// and link callbacks reach the handlers above.
		dealUrlLoad(i);
	}
    

	//发起兑换请求，获取兑换码
	protected void dealIntegralMallArticle(final String server, final ArrayList<NameValuePair> customerInfoMap) {
		// Posts the form to columnServer + "commitIntegral" on a background thread while a
		// progress dialog is shown. A "success" value of "true" opens GetExchangeCodeActivity with
		// the "uuId" code. Otherwise the server's "errorInfo" text is shown, or a generic failure
		// message.
		new AsyncTask<Void, Void, HashMap<String,String>>(){
			@Override
			protected void onPreExecute() {
				progressdialog=ProgressDialog.show(mContext, "", "正在兑换...");
				
			}
			@Override
			protected HashMap<String, String> doInBackground(Void... params) {
				// With no server or no form data, the request is skipped and a "success"="false"
				// entry is returned, which produces the generic failure toast.
				if (server != null && !StringUtils.isBlank(server) && customerInfoMap != null) {
					String url=server+"commitIntegral";
					HttpUtils httpUtils=new HttpUtils();
					result = httpUtils.httpPostForm(url, customerInfoMap);
				}else {
					result.put("success", "false");
				}
				return result;
			}
			
			@Override
			protected void onPostExecute( HashMap<String, String> result) {
				progressdialog.dismiss();
				if (result != null&& result.size() > 0) {
					String success=MapUtils.getString(result, "success");
					String info=MapUtils.getString(result, "errorInfo");
					if (success != null && success.equals("true")) {
						String exchangeCode=MapUtils.getString(result, "uuId");//兑换码
						Intent intent=new Intent(mContext,GetExchangeCodeActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("exchangeCode", exchangeCode);
						intent.putExtras(bundle);
						startActivity(intent);
						
					}else if(!StringUtils.isBlank(info)){
						Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		}.execute();
		
		
	}
	 //设置请求参数customerInfoMap
	private ArrayList<NameValuePair> getIntegralMap() {
		// Builds the exchange form from the logged-in user and the current article fields. The
		// address and real name fields are sent empty for this direct exchange path.
		ArrayList<NameValuePair> loginInfo=new ArrayList<NameValuePair>();
		loginInfo.add(new BasicNameValuePair("userId", userId)); //用户id
		loginInfo.add(new BasicNameValuePair("articleId",theNewsID + "" ));   //文章ID
		loginInfo.add(new BasicNameValuePair("customerId",ReaderApplication.CustomerId));//customerId
		Log.i(TAG, "columnId===" + columnId);
		String temp=columnId;
		if(columnId.contains("=")){
			String[] str=columnId.split("=");
			temp=str[1];
		}
		loginInfo.add(new BasicNameValuePair("columnId", temp)); //columnId
		loginInfo.add(new BasicNameValuePair("address","")); //address
		loginInfo.add(new BasicNameValuePair("phone", userPhone)); //phone
		loginInfo.add(new BasicNameValuePair("realName", "")); //realName
		loginInfo.add(new BasicNameValuePair("articleUrl",theContentUrl));   //articleUrl
		loginInfo.add(new BasicNameValuePair("articleTitle",theTitle));   //articleTitle
		return loginInfo;
	}
	/**根据endTime判断活动是否在进行中，已结束则隐藏报名按钮
	   */
	  void GetActivityTimeOut(String stratTime ,String endTime)
	  {
		  // endTime must match "yyyy-MM-dd HH:mm". A null or unparsable end time, or one that is
		  // not after the current time, leaves bActivityStatusActive false. stratTime is accepted
		  // but not read.
		  Date now = new Date(); 
	      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	       bActivityStatusActive = false;
		  if (endTime == null) {
			
		}
		  else {
			   try{
				Date dt = dateFormat.parse(endTime);
				if (dt.after(now))
				{
					bActivityStatusActive = true;
				}
			  }catch(Exception e ){
				    Log.i(TAG, "endTime is null!");
			  }
		}
		  // INVISIBLE hides the button but keeps its space in the layout, so the activity bar does
		  // not shift.
		  if(bActivityStatusActive == false)
		  {
			 Button bt =(Button) findViewById(R.id.join_activity); //报名活动按钮
			 if(bt!=null)
			 bt.setVisibility(View.INVISIBLE);
		   
		  }
		
	 }
	  
	  /**
	   * extproperty can arrive wrapped in "[ ]", so the first and last characters are dropped
	   * before parsing. If parsing fails, jo stays null, the getString call then throws inside the
	   * catch-all, and the null times reach the method above, which hides the join button.
	   */
	  void GetActivityTimeOut(HashMap<String,String> articlePropertyMap)
	  {
		 
		  if (articlePropertyMap != null) {
				String extproperty=MapUtils.getString(articlePropertyMap, "extproperty");
				if (extproperty==null || extproperty.length()==0) {
					return;
				}
				if (extproperty.startsWith("[")) {
					extproperty=extproperty.substring(1, extproperty.length()-1);
				}
				JSONObject jo = null;
				 try {
					 jo = new JSONObject(extproperty);
					 } catch (JSONException e) {
							 e.printStackTrace();
					 }
				    String endTime=null;
					  String stratTime=null;
					  try {
						 endTime= jo.getString("endTime");
						 stratTime= jo.getString("stratTime");
					}catch (Exception e) {
						e.printStackTrace();
					}
					 
					  GetActivityTimeOut(stratTime, endTime);
					  return; 
				}

		   return ;
	  }

	  
	  
	/**
	 * Selects the entry at currentID shifted by i and fills the article fields from the
	 * source-specific location. It then makes sure the article JSON and image mapping are current:
	 * it downloads what is stale when online and otherwise loads the template straight away. With
	 * currentCounter 0 or below it only loads the template with the fields it already has.
	 */
	@SuppressLint("NewApi")
	private void dealUrlLoad(int i)
	{
	  Log.e(TAG,"dealUrlLoad:currentCounter#####################" + currentCounter);
	  if (currentCounter <= 0)
      {
		LoadArticleUrl();
      }
      else if (currentCounter > 0)
      {
        if (i != 0&&docList!=null && currentCounter > 0)
        {
          // For example, with 5 entries, currentID 4 and i = +1, the index becomes 5 and is
          // clamped back to 4. Paging past either end therefore reloads the same article.
          currentID += i;
          
          if (currentID < 0)
          {
            currentID = 0;
          }
          else if (currentID > currentCounter - 1)
          {
            currentID = currentCounter - 1;
          }     
        }
        String extproperty;
        if(isCollect){
        	Log.i(TAG, "从收藏夹中查看新闻稿件信息");
      	     colectID = MapUtils.getInteger(docList.get(currentID), "colectID"); //收藏的id
		     theNewsID = MapUtils.getInteger(docList.get(currentID), "theNewsID"); //文章的id
		     
		     theContentUrl = MapUtils.getString(docList.get(currentID), "theContentUrl");// 文章的内容url
		     Log.i(TAG, "NewsContentViewActivity==="+"theContentUrl==="+theContentUrl);
		     theShareUrl = MapUtils.getString(docList.get(currentID), "theShareUrl");  // 文章的分享Url
		     theImageUrl = MapUtils.getString(docList.get(currentID), "theIcon"); //文章的小图标
		     imageUrl=theImageUrl;
		     Log.i(TAG, "收藏夹进入===查看新闻的theImageUrl===="+theImageUrl);
		     theParentColumnIdOfNews = MapUtils.getInteger(docList.get(currentID), "theParentColumnId"); //文章的父栏目
		     theTitle = MapUtils.getString(docList.get(currentID), "title");  //标题
		     theAbstract = MapUtils.getString(docList.get(currentID), "attAbstract"); //文章摘要
		     articleType = MapUtils.getString(docList.get(currentID), "datatype"); //文章类型
		     // Bookmarked activity articles parse extproperty directly as a JSON object, without
		     // the bracket stripping used for list entries.
		     if(articleType != null && articleType.equals("64")){
		    	 extproperty = docList.get(currentID).get("extproperty");
		    	 try {
					JSONObject jo = new JSONObject(extproperty);
					endTime = jo.getString("endTime");
					stratTime = jo.getString("stratTime");
					GetActivityTimeOut(stratTime, endTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
		     }
        }else if(!isCollect && !isMyActivity && isTuiS){
          Log.i(TAG, "从推送进入===");
          Bundle bundle = getIntent().getExtras();
          // The push extras carry the id as a string under "fileId", so it is parsed here. A
          // missing value throws.
          theNewsID = Integer.parseInt(bundle.getString("fileId"));  //从推送进来的时候用bundle传递过来的值
          Log.i(TAG, "新闻稿件的theNewID==="+theNewsID);
          theContentUrl = bundle.getString("theContentUrl");// 文章的内容url
          Log.i(TAG, "NewsContentViewActivity==="+"theContentUrl==="+theContentUrl);
          theShareUrl = bundle.getString("theShareUrl");  // 文章的分享Url
          theImageUrl = bundle.getString("imageUrl");
          imageUrl=theImageUrl;
          Log.i(TAG, "推送进入===查看新闻的theImageUrl===="+theImageUrl);
          theParentColumnIdOfNews = bundle.getInt("thisParentColumnId"); //文章的父栏目
          theTitle = bundle.getString("theTitle");  //标题
          theAbstract = bundle.getString("theAbstract"); //文章摘要
          articleType = bundle.getString("articleType"); //文章类型
        }else if (!isCollect && !isMyActivity && isPdf) {
	       Log.e(TAG,"aaa");
	       Bundle bundle = getIntent().getExtras();
	       theNewsID = bundle.getInt("theNewsID");  //新闻的id
	       theContentUrl = bundle.getString("theContentUrl");// 文章的内容url
	       theShareUrl = bundle.getString("theShareUrl");  // 文章的分享Url
	       articleType = bundle.getString("articleType"); //文章类型
		
		}else if (!isCollect && !isMyActivity && !isPdf && isMyComment ) {
	    	 Log.e(TAG,"aaa");
		       Bundle bundle = getIntent().getExtras();
		       theNewsID = bundle.getInt("theNewsID");  //新闻的id
		       theContentUrl = bundle.getString("theContentUrl");// 文章的内容url
		       theShareUrl = bundle.getString("theShareUrl");  // 文章的分享Url
		       articleType = bundle.getString("articleType"); //文章类型
		}else if ((!isCollect && !isTuiS && isMyActivity)) {
			Bundle bundle = getIntent().getExtras();
			 theNewsID =bundle.getInt("theNewsID");
			 theContentUrl=bundle.getString("theContentUrl");
			 articleType=bundle.getString("articleType");
			 theShareUrl=bundle.getString("theShareUrl");
			 // With no image URL, showShare falls back to theImageUrl and then to the local logo.
			 imageUrl = null;
			 isOutTime = bundle.getBoolean("isOutTime", false);
		}else if ((!isCollect && !isTuiS && !isMyActivity)) {
		     theNewsID = MapUtils.getInteger(docList.get(currentID), "fileId"); //新闻的id
		     Log.i(TAG, "新闻稿件的theNewID==="+theNewsID);
		     theContentUrl = MapUtils.getString(docList.get(currentID), "contentUrl");// 文章的内容url
		     Log.i(TAG, "NewsContentViewActivity==="+"theContentUrl==="+theContentUrl);
		     theShareUrl = MapUtils.getString(docList.get(currentID), "shareUrl");  // 文章的分享Url
		     theImageUrl = MapUtils.getString(docList.get(currentID), "imageUrl"); //文章的小图标
		     imageUrl=theImageUrl;
		     Log.i(TAG, "非收藏夹进入===查看新闻的theImageUrl===="+theImageUrl);
		     theTitle = MapUtils.getString(docList.get(currentID), "title");  //标题
		     theAbstract = MapUtils.getString(docList.get(currentID), "attAbstract"); //文章摘要
		     articleType = MapUtils.getString(docList.get(currentID), "articleType"); //文章类型
		     // Only points-mall entries read the exchange type, which shouldOverrideUrlLoading
		     // later checks for "0".
		     if (isScore) {     //积分兑换商城读取兑换类型
		    	String exproperty=MapUtils.getString(docList.get(currentID), "extproperty");
		    	if (exproperty != null && !StringUtils.isBlank(exproperty)) {
		    		HashMap<String, String> exproMap= JsonUtils.toHashMap(exproperty);
		    		if (exproMap != null && exproMap.size()>0) {
		    			inteType= MapUtils.getString(exproMap, "inteType");
					}
				}
			}
        }
		// My-activity entries take their expiry from the isOutTime extra. Other list sources check
		// the current entry's extproperty, and the my-comment source skips the check.
		if(isMyActivity)
		{
			if(isOutTime == true)
			{
			 Button bt =(Button) findViewById(R.id.join_activity); //报名活动按钮
			 if(bt!=null)
			 bt.setVisibility(View.INVISIBLE);
			}
		} 
		else if(docList != null && docList.size()>0 && !isMyComment ) // 报名活动的判断逻辑
		  {
			GetActivityTimeOut(docList.get(currentID));
		  }
		 
	  markReadStatus(); // 标记新闻的阅读状态
	     
	   //获取到服务端文章json文件版本号
    	version=ReaderHelper.getArticleVersion(theContentUrl);
    	//获取到本地保存的文章json文件版本号
    	oldVer = getArticleVer(theParentColumnIdOfNews,theNewsID);
		Log.i(TAG, "即将下载新闻稿件theParentColumnIdOfNews==="+theParentColumnIdOfNews);
		// isCurrentJson also moves files. When it returns true, the shared articleJson.js already
		// belongs to this article.
		boolean isArticleJsonExist=isCurrentJson(theParentColumnIdOfNews, theNewsID,version,oldVer);//判断是否为当前json文件
			Log.e(TAG, "dealUrlLoad:isArticleJsonExist======="+isArticleJsonExist);
		// When offline, a stale or missing JSON falls through to the else branch, and whatever
		// files are already cached are shown.
		if(!isArticleJsonExist && InfoHelper.checkNetWork(mContext)){//判断文章的json文件是否被下载过

			//下载文件
			downLocalNewsContent(theParentColumnIdOfNews, theNewsID, theContentUrl);
			
		}
		else { //判断该文章的图片是否下载过
			
			isFileMappingExist = isCurrentFileMapping(theParentColumnIdOfNews, theNewsID); //判断图片是否存在JS文件
			
			Log.e(TAG, "dealUrlLoad:isFileMappingExist======="+isFileMappingExist);

			// Images download in the background. The template is loaded below without waiting, and
			// the images are injected later when IMAGE_EVENT arrives.
			if (!isFileMappingExist && InfoHelper.checkNetWork(mContext)) {
				
				//下载内容和图片
				new ImageDownThread(theParentColumnIdOfNews, theNewsID).start();  //下载fileMapping.js图片
			} 
			// 如果fileMapping.js文件存在的话，判断该文件是否真的存在
			Log.i(TAG,"fileMapping.js文件存在");
			// Each article has its own folder, named by parent column id and then news id, under
			// the app's files directory.
			String folderName = "FounderReader" + File.separator +theParentColumnIdOfNews + File.separator +theNewsID;
			String absolutePath = getFilesDir() + File.separator + folderName;
			File f = new File(absolutePath);
			if(f.isDirectory()){
				File[] files = f.listFiles();
				// Only the first ".js" file found is read. Any non-.js file listed before it
				// clears the stored thumbnail path, and listFiles does not guarantee any order.
				for (final File file : files) {
				    String filename = file.getName();
				    if(filename.endsWith(".js"))
					{
						String fileContent = FileUtils.readJS(file);
						// An empty or unreadable mapping file stops the scan and leaves the stored
						// path as it was.
						if(fileContent==null ||"".equals(fileContent)){
							break;
						}
						String strcontent =fileContent.substring(fileContent.indexOf("=")+1);
						// This expects the layout written by createFileMappingJs: the text after
						// "=" and then between the first "[" and the last "]".
						String content = strcontent.substring(strcontent.indexOf("[")+1, strcontent.lastIndexOf("]"));
				    	try {
							JSONObject contentObj= new JSONObject(content);
							if(contentObj!=null && contentObj.has("localPath_Thumbnail")){
								Log.i(TAG,"contentObj===="+contentObj);
								String path = contentObj.getString("localPath_Thumbnail");
								String imagePath = path.substring(path.indexOf("/")+2);
								Log.i(TAG,"dealUrlLoad====="+"imagePath===="+imagePath);
								SharedPreferences.Editor edt=sp.edit();
								edt.putString("imagePath", imagePath);
								edt.commit();
							}
								
						} catch (JSONException e) {
							e.printStackTrace();
							Log.i(TAG,"内部转换json出错");
						}
						
					    break;
					}
				    else{
				    	Log.i(TAG,"不是fileMapping.js文件");
				    	 SharedPreferences.Editor edt=sp.edit();
						 edt.putString("imagePath", null);
						 edt.commit();
				    }
				}
			}else{
				Log.i(TAG,"file不是一个目录");
				 SharedPreferences.Editor edt=sp.edit();
				 edt.putString("imagePath", null);
				 edt.commit();
			}
			
			LoadArticleUrl();
		}
		
      }
	}
	/*
	 * 滑动初始化新闻的字体大小 将手机上设置的字体大小加载到界面上
	 * 
	 */
	private void setDefaultContentSize()
	{
		// Sends the stored size as an absolute value to the same page function that the zoom
		// buttons feed with +5 and -5 deltas. The stored value defaults to i_DEFAULT_FONT_SIZE,
		// which is 0.
		Log.e("font", "##########setDefaultContentSize:contentSize11111111111111##########"+contentSize);
		contentSize = readerMsg.getInt("contentViewFontSize",i_DEFAULT_FONT_SIZE);
		changeDefaultFontSize(contentSize);
		Log.e("font", "##########setDefaultContentSize:contentSize222222222222222##########"+contentSize);
	}
	/**
	 * Runs on the main thread after an article download. isCurrentJson promotes the downloaded
	 * cache file into articleJson.js, then the image mapping and thumbnail steps from dealUrlLoad
	 * are repeated and the template is reloaded. newsHandler ignores the returned flag.
	 */
	@SuppressLint("NewApi")
	private boolean loadLocalNews(int attId,int newsId){
			boolean iscurrentJson = false;

		iscurrentJson=isCurrentJson(attId, newsId,version,oldVer);
		
		isFileMappingExist = isCurrentFileMapping(theParentColumnIdOfNews, theNewsID); //判断图片是否存在JS文件
		
		Log.e(TAG, "loadLocalNews:isFileMappingExist======="+isFileMappingExist);
		if (!isFileMappingExist && InfoHelper.checkNetWork(mContext)) {
			//下载内容和图片
			new ImageDownThread(theParentColumnIdOfNews, theNewsID).start();  //下载fileMapping.js图片
			
		} 
		
		String folderName = "FounderReader" + File.separator +theParentColumnIdOfNews + File.separator +theNewsID;
		String absolutePath = getFilesDir() + File.separator + folderName;
		File f = new File(absolutePath);
		if(f.isDirectory()){
			File[] files = f.listFiles();
			for (final File file : files) {
			    String filename = file.getName();
			    if(filename.endsWith(".js"))
				{
					String fileContent = FileUtils.readJS(file);
					if(fileContent==null ||"".equals(fileContent)){
						break;
					}
					String strcontent =fileContent.substring(fileContent.indexOf("=")+1);
					String content = strcontent.substring(strcontent.indexOf("[")+1, strcontent.lastIndexOf("]"));
			    	try {
						JSONObject contentObj= new JSONObject(content);
						if(contentObj!=null && contentObj.has("localPath_Thumbnail")){
							String path = contentObj.getString("localPath_Thumbnail");
							String imagePath = path.substring(path.indexOf("/")+2);
							Log.i(TAG,"loadLocalNews===="+"imagePath===="+imagePath);
							SharedPreferences.Editor edt=sp.edit();
							edt.putString("imagePath", imagePath);
							edt.commit();
						}
							
					} catch (JSONException e) {
						e.printStackTrace();
						Log.i(TAG,"内部转换json出错");
					}
					
				    break;
				}
			    else{
			    	Log.i(TAG,"loadLocalNews===不是fileMapping.js文件");
			    	 SharedPreferences.Editor edt=sp.edit();
					 edt.putString("imagePath", null);
					 edt.commit();
			    }
			}
		}else{
			Log.i(TAG,"loadLocalNews===file不是一个目录");
			 SharedPreferences.Editor edt=sp.edit();
			 edt.putString("imagePath", null);
			 edt.commit();
		}
		
		LoadArticleUrl(); //重新加载模板
		
		return iscurrentJson;
	}
	/**
	 * 判断是否需要更新新版本json文件
	 * */
	private boolean isCurrentJson(int attId,int newsId,String version,String oldVer){
		boolean isCurrentJson = false;
		String cacheJson= ReaderHelper.getNewsFileName(attId, newsId)+"_articleJson.js";  //当前文章的缓存json
		String targetJson="articleJson.js";   //模板使用的json
		// A missing saved version counts as "0", so it matches a server version of "0".
		if(oldVer==null||StringUtils.isBlank(oldVer)){
			oldVer = "0";
		}
		String folderName = "FounderReader"+File.separator+"localClientTemplate";
		File targetFile = FileUtils.getFile(mContext, folderName, targetJson, FileUtils.getStorePlace());
		if(oldVer.equals(version)){
			boolean vArticleJsonIs = FileUtils.isFileExist(mContext, folderName, targetJson, FileUtils.getStorePlace());//判断文章的json文件是否被下载过
			if(vArticleJsonIs){
				String fileId = "";
				String jsonStr;
				try {
					jsonStr = FileUtils.inputStreamToString(new FileInputStream(targetFile));
					Log.e(TAG, "isCurrentJson:jsonStr==========="+jsonStr);
					if(jsonStr!=null&&jsonStr.contains("fileId")){
						// Reads the id from the start of the file. For example, in
						// {"fileId":"123",...} the first ":" is at index 9 and the first "," at
						// 15, so substring(11, 14) gives 123.
						fileId = jsonStr.substring(jsonStr.indexOf(":")+2,jsonStr.indexOf(",")-1);
					}
					Log.e(TAG, "isCurrentJson:fileId==========="+fileId+"========newsId========="+newsId);
					if(!"".equals(fileId) && String.valueOf(newsId).equals(fileId)){
						Log.e(TAG, "isCurrentJson:fileId==newsId>>>>return true");
						return true;
					}
					String oldCacheJson = "attId_"+attId+"_newsId_"+fileId+"_articleJson.js";
					File oldCacheFile = FileUtils.getFile(mContext, folderName, oldCacheJson, FileUtils.getStorePlace()); //旧缓存目标
					Log.e(TAG, "isCurrentJson:targetFile==========="+targetFile+"========renameTo:oldCacheFile========="+oldCacheFile);
					// The file is moved back under an attId/newsId cache name so that it can be
					// promoted again when that article is shown.
					targetFile.renameTo(oldCacheFile);
				} catch (FileNotFoundException e) {
					Log.e(TAG, "isCurrentJson : FileNotFoundException===error==="+e.toString());
					return false;
				}
			}
			//判断当前json文件是否缓存过，已缓存则作为最新json文件使用
			boolean hasCacheJson = FileUtils.isFileExist(mContext, folderName, cacheJson, FileUtils.getStorePlace());
			Log.e(TAG, "isCurrentJson:hasCacheJson==========="+hasCacheJson);
			
			if(hasCacheJson){
				File cacheFile = FileUtils.getFile(mContext, folderName, cacheJson, FileUtils.getStorePlace()); //取缓存目标
				Log.e(TAG, "isCurrentJson:cacheFile==========="+cacheFile+"========renameTo:targetFile========="+targetFile);
				cacheFile.renameTo(targetFile);
				isCurrentJson = true;
			}
		}
		else{
			//判断当前json文件是否缓存过，已缓存则作为最新json文件使用
			boolean hasCacheJson = FileUtils.isFileExist(mContext, folderName, cacheJson, FileUtils.getStorePlace());
			Log.e(TAG, "isCurrentJson:hasCacheJson==========="+hasCacheJson);
			
			if(hasCacheJson){
				File cacheFile = FileUtils.getFile(mContext, folderName, cacheJson, FileUtils.getStorePlace()); //取缓存目标
				Log.e(TAG, "isCurrentJson:cacheFile==========="+cacheFile+"========renameTo:targetFile========="+targetFile);
				cacheFile.renameTo(targetFile);
				isCurrentJson = true;
			}
		}
		return isCurrentJson;
	}

	/**
	 * Sets hasAudio from the "audios" array in this article's downloaded file: true for a
	 * non-empty array, false for an empty one or a missing file. A parse error leaves the previous
	 * value in place.
	 */
	private void getContentAudios() {
		String fileName = ReaderHelper.getNewsFileName(theParentColumnIdOfNews, theNewsID);
		String folderName = "FounderReader"+File.separator+theParentColumnIdOfNews;
		File fileAudio = FileUtils.getFile(mContext,folderName, fileName,FileUtils.getStorePlace());//根据情况选择保存地址
			if(fileAudio != null && fileAudio.exists())
			{
				String stemp = FileUtils.readJS(fileAudio);
	  			HashMap<String, Object> map = new HashMap<String, Object>();
	  			JSONArray AudioArray = new JSONArray();
	  			if (!StringUtils.isBlank(stemp)) {
	  				try {
	  					JSONObject jsonObj = new JSONObject(stemp);
	  					map.put("audios", jsonObj.opt("audios"));
	  					AudioArray = (JSONArray)jsonObj.opt("audios");

	  					if(AudioArray != null && AudioArray.length()>0)
	  					{	
	  						hasAudio = true;
	  					}
	  					else
	  					{
	  						hasAudio = false;
	  					}
	  				}catch(Exception e){
	  					e.printStackTrace();
	  				}
	  			}
			}
			else
			{
				hasAudio = false;
			}
	}
	
	/**
	 * When the article folder has fileMapping.js, it replaces the copy in the template folder. The
	 * result is true only when that copy succeeds.
	 */
	private boolean isCurrentFileMapping(int attId,int newsId){
		boolean isCurrentFileMapping = false;
		String folderName = "FounderReader" + File.separator +attId + File.separator +newsId;
		String targetFile = "fileMapping.js";
		int storePlace = FileUtils.getStorePlace();
		boolean current = FileUtils.isFileExist(mContext, folderName, targetFile, storePlace);
		Log.e(TAG, "isCurrentFileMapping:current====="+current);
		if(current){
			String templateFolder = "FounderReader" + File.separator +"localClientTemplate";
			boolean deletecurrent = FileUtils.delete(mContext, templateFolder, targetFile, storePlace); //删除旧文件
			Log.e(TAG, "isCurrentFileMapping:deletecurrent====="+deletecurrent);
			File sourceFile = FileUtils.getFile(mContext, folderName, targetFile, storePlace);
			
			File newFile = FileUtils.getFile(mContext, templateFolder, targetFile, storePlace);
			try {
				FileUtils.copyFile(sourceFile, newFile);//把新文件拷贝到localClientTemplate目录下
				isCurrentFileMapping = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isCurrentFileMapping;
	}
		/**
		 * Starts the article download on a new thread. It does nothing when offline or when the
		 * content URL is blank.
		 */
		private void downLocalNewsContent(int newsAttId,int newsId,String newsContentUrl){
			if(InfoHelper.checkNetWork(mContext)&&!StringUtils.isBlank(newsContentUrl)){
				Thread newsThread = new Thread(new NewsContentThread(newsAttId, newsId, newsContentUrl));
				newsThread.start();
			}
		
	}

	/**
	 * 保存文章版本号
	 * */
	protected void saveArticleVersion(int attId,int newsId,String ver){
		// Writes the version as plain text to newsVer.txt in the article folder. getArticleVer
		// reads it back.
		String folderName = "FounderReader" + File.separator +attId + File.separator +newsId;
		String fileName = "newsVer.txt";
		FileUtils.writeFile(mContext, folderName, fileName, ver.getBytes(), FileUtils.getStorePlace());
	}

	/**
	 * 获取已保存的文章版本号
	 * */
	private String getArticleVer(int attId,int newsId){
		// Returns "0" when no version file has been saved yet.
		String ver = "0";
		String folderName = "FounderReader" + File.separator +attId + File.separator +newsId;
		String fileName = "newsVer.txt";
		File fileVer = FileUtils.getFile(mContext,folderName,fileName,FileUtils.getStorePlace());//根据情况选择保存地址
			if(fileVer != null && fileVer.exists())
			{
				ver = FileUtils.readJS(fileVer);
			}
		return ver;
	}
	
	/**
	 * Downloads an article's images and records their local paths in fileMapping.js for the
	 * template. It then posts IMAGE_EVENT, so the result is applied on the main thread.
	 */
	private class ImageDownThread extends Thread{
		int attId;
		int newsId;
		ArrayList<String> imageUrls;
		
		public ImageDownThread(ArrayList<String> imageUrls,int attId,int newsId){
			this.imageUrls = imageUrls;
			this.attId = attId;
			this.newsId = newsId;
		}
		
		public ImageDownThread(int attId,int newsId){
			this.attId = attId;
			this.newsId = newsId;
		}
		
		/**
		 * The URL list is always re-parsed from the stored article JSON, and the list icon
		 * theImageUrl is appended last so that it is downloaded too.
		 */
		@Override
		public void run(){
			String sourceJson = ReaderHelper.getNewsContentJson(mContext,attId,newsId,FileUtils.getStorePlace());
			ArrayList<String> imageUrls = ReaderHelper.parseImageUrls(sourceJson);
			Log.e(TAG, "ImageDownThread:imageUrls====="+imageUrls);
			imageUrls.add(theImageUrl);
			createFileMappingJs(imageUrls);
			newsHandler.sendEmptyMessage(IMAGE_EVENT);// 图片下载完成后通知加载
		}
		
		private void createFileMappingJs(ArrayList<String> imageUrls){
			if(imageUrls!=null&&imageUrls.size()>0&&InfoHelper.checkNetWork(mContext)){

				JSONArray images = new JSONArray();
				String folderName = "FounderReader" + File.separator+this.attId + File.separator+this.newsId;
				int imageLen = imageUrls.size();
				String imageStr;
				for(int i=0;i<imageLen;i++){
					String imageUrl = imageUrls.get(i);
					String imageLocal = ReaderHelper.downLoadImageInfo(mContext, theParentColumnIdOfNews, theNewsID, imageUrl);
					Log.i(TAG,"ImageDownThread:imageLocal======="+imageLocal);
					if(!"".equals(imageLocal)){
						// The first image's local path is also kept in imagePath and path.
						if(i==0){
							imagePath=imageLocal;
							path=imageLocal;
							Log.i(TAG,"首次下载的imagePath===="+imagePath);
						}
						Bundle bundle = new Bundle();
						bundle.putString("remoteUrl", imageUrl);
						bundle.putString("localUrl", "file://"+imageLocal);
						Message msg = new Message();
						msg.setData(bundle);
						msg.what = IMAGE_SINGLE_EVENT;
						
						try {
							JSONObject image = new JSONObject();
							image.put("url", imageUrl);
							image.put("localPath_Thumbnail", "file://"+imageLocal);
							images.put(image);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				imageStr = images.toString();
				String fileMapping = "var fileMapping = "+imageStr+";";
				Log.i(TAG,"ImageDownloadThread:fileMapping======="+fileMapping);
				boolean flag = FileUtils.writeFile(mContext, folderName, "fileMapping.js", fileMapping.getBytes(), FileUtils.getStorePlace());
				Log.e(TAG, "ImageDownThread=====createfileMapping:flag###########"+flag+"######################");
			}
		}
	}
	
	/**
	 * Downloads the article JSON for the given ids through ReaderHelper, passing the current
	 * imageUrl along. It then posts NEWS_EVENT with those ids.
	 */
	class NewsContentThread implements Runnable
	{

			private int iAttId = 0;
			private int iNewId = 0;
			private String strContentUrl = null;
			
			NewsContentThread(int attId,int id,String url)
			{
				iAttId = attId;
				iNewId = id;
				strContentUrl = url;
			}
			
			@Override
			public void run() {
				Map<String,String> mapAddToContent = new HashMap<String, String>();
				mapAddToContent.put("imageUrl", imageUrl);
				ReaderHelper.downLoadNewsContent(mContext, iAttId, iNewId, strContentUrl,mapAddToContent);
				Bundle bundle = new Bundle();
				bundle.putInt("attId", iAttId);
				bundle.putInt("newsId", iNewId);
				Message msg = new Message();
				msg.setData(bundle);
				msg.what = NEWS_EVENT;
				newsHandler.sendMessage(msg);
			}
		    
	}
    
	/*
  	 * 文章下载和图片下载完成后的处理
  	 */
    private final static int NEWS_EVENT = 111;
    /**
     * Message codes for newsHandler: article downloaded, all images mapped, and one image ready.
     */
    private final static int IMAGE_EVENT = 222;
    private final static int IMAGE_SINGLE_EVENT = 333;
    
    /**
     * Created on the main thread, so its messages run on the UI thread where the WebView may be
     * touched. NEWS_EVENT saves the version and reloads from disk. IMAGE_EVENT recopies the
     * mapping and either reloads the template or calls the page's loadImg(). IMAGE_SINGLE_EVENT
     * swaps in one image.
     */
    @SuppressLint("HandlerLeak")
	Handler newsHandler = new Handler() {

   		public void handleMessage(Message msg) {
   			switch (msg.what) {
   			case NEWS_EVENT:// show news
   				Log.e(TAG, "newsHandler.msg.what======"+msg.what);
   				Bundle bundle = msg.getData();
   				int attId = bundle.getInt("attId");
   				int newsId = bundle.getInt("newsId");
   				saveArticleVersion(attId,newsId,version);
   				loadLocalNews(attId,newsId);
   				break;
   			case IMAGE_EVENT:// 全部图片下载完成
   				Log.e(TAG, "newsHandler.msg.what======"+msg.what);
   				isFileMappingExist = isCurrentFileMapping(theParentColumnIdOfNews, theNewsID); //判断图片是否存在JS文件
   				Log.e(TAG, "newsHandler.isFileMappingExistt======"+isFileMappingExist);
   				if (!isFileMappingExist) {
   					//重新加载模板
   					LoadArticleUrl();
   				} else {
   					loadImg();
   				}
   				break;
   			case IMAGE_SINGLE_EVENT:
   				Log.e(TAG, "newsHandler.msg.what======"+msg.what);
   				Bundle data = msg.getData();
   				String remoteUrl = data.getString("remoteUrl");
   				String localUrl = data.getString("localUrl");
   				Log.e(TAG, "newsHandler.remoteUrl====="+remoteUrl+"=======localUrl======="+localUrl);
   				Log.e(TAG, "newsHandler.loadSingleImg()");
   				loadSingleImg(remoteUrl,localUrl);
   				break;
   			}
   		}
   	};
   	
   	/**
   	 * Picks the template file from articleType and shows the matching bottom bar. For example,
   	 * type "65" loads food_template.html, and any type other than 65 or 70 loads
   	 * content_template.html.
   	 */
   	private void LoadArticleUrl(){
   		String tmplate = "file://"+ getApplicationContext().getFilesDir()+"/FounderReader/localClientTemplate/"; 
		Log.i( "NewsContentViewActivity" ,"程序的稿件下载路径===" + getApplicationContext().getFilesDir());
		//根据文章类型决定加载哪个模板
		//articleType如果为65为特产超市模板，70为礼品模板，其他的默认加载正常模板
		if(articleType != null && articleType.equals("65")){
			TEMPLATE_URL = new StringBuilder(String.valueOf(tmplate)).append("food_template.html").toString();
		}else if(articleType != null && articleType.equals("70")){
			TEMPLATE_URL = new StringBuilder(String.valueOf(tmplate)).append("content_template_gift.html").toString();
		}else{
			TEMPLATE_URL = new StringBuilder(String.valueOf(tmplate)).append("content_template.html").toString();
		}
		
		 //加载底部控件 如果articleType为64代表为活动 显示相应模块和底部空间(报名按钮)
		 if(articleType != null && articleType.equals("64"))
		 {
			 findViewById(R.id.content_activity_control).setVisibility(View.VISIBLE);
		 }
		 //添加投票控件 判断articleType==69
		 else if(articleType != null && articleType.equals("69"))
		 {
			 findViewById(R.id.content_vote_botom).setVisibility(View.VISIBLE);
			 //赋值投票数
			 String extproperty=MapUtils.getString(docList.get(currentID), "extproperty");
			 JSONObject jo = null;
			 try {
				 // Vote entries store extproperty wrapped in brackets, so the first and last
				 // characters are stripped before the vote count is read.
				 jo = new JSONObject(extproperty.substring(1, extproperty.length() - 1));
				voteCountInt = jo.getInt("voteCount"); //初始化投票数
				votecount.setText(voteCountInt+"票");
			} catch (Exception e) {
				e.printStackTrace();
			}

		 }
		 else{
			findViewById(R.id.content_botom).setVisibility(View.VISIBLE);
		 }
		webView.loadUrl(TEMPLATE_URL);
	}
    
    /**
     * Marks the article as read only when read-status marking is enabled.
     */
    private void markReadStatus()
    {
    	if(ReadStatusHelper.isReadStatusMarked(mContext)){
    		ReadStatusHelper.newsRead(instance, mContext, theNewsID);
    	}
    }
   	
   	/**
   	 * Calls the page's loadImg with the remote and local URLs as quoted string arguments, escaped
   	 * first so that neither value can close the quotes.
   	 */
   	private void loadSingleImg(String remoteUrl,String localUrl){
   		String baseJS = "javascript:loadImg('"+escapeJsString(remoteUrl)+"','"+escapeJsString(localUrl)+"')";
   		webView.loadUrl(baseJS);
   	}

   	private static String escapeJsString(String value){
   		String s = String.valueOf(value);
   		StringBuilder sb = new StringBuilder(s.length());
   		for (int k = 0; k < s.length(); k++) {
   			char c = s.charAt(k);
   			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
   				sb.append(c);
   			} else {
   				sb.append(String.format("\\u%04x", (int) c));
   			}
   		}
   		return sb.toString();
   	}
   	
   	/**
   	 * The no-argument form, called after the mapping file has been copied into the template
   	 * folder.
   	 */
   	private void loadImg(){
   		String baseJS = "javascript:loadImg()";
   		webView.loadUrl(baseJS);
   	}
	/**
	 * Dispatches the shared click listener by view id. All six collect and cancel buttons go to
	 * dealCollect, which decides between adding and removing from isCollect.
	 */
	@Override
    public void onClick(View v)
    {
         switch (v.getId())
         {
         	case R.id.join_activity:
         		// Joining needs both an active activity and a logged-in user. A guest is sent to
         		// NewLoginActivity instead.
         		if (bActivityStatusActive) {//判断是否在活动时间内
             		if (ReaderApplication.isLogin) { //判断是否已经登录
             			Intent intent=new Intent();
         				Bundle bundle=new Bundle();
         				bundle.putInt("articleId", theNewsID);
                		bundle.putString("deviceId", getIMEI(mContext));
                		bundle.putString("articleUrl", theShareUrl);
                		bundle.putString("articleTitle", theTitle);
                		bundle.putString("columnSource", theParentColumnNameOfNews);
                		bundle.putString("columnId", columnId);
            			intent.putExtras(bundle);
             			intent.setClass(mContext, JoinActivity.class);
             			startActivity(intent);
                    }else {
                    	Intent intent=new Intent(); //新的登陆界面
         				intent.setClass(mContext, NewLoginActivity.class);
        				startActivity(intent);
                    }
				}
				break;
         	case R.id.view_btn_collectx:  //中部收藏图标
         	case R.id.view_btn_collect_canclex:  //中部取消收藏图标
	        case R.id.view_btn_collect: //底部收藏
	        case R.id.view_btn_collect_cancle: 
			case R.id.view_btn_collect_cancle_votebar:
			case R.id.view_btn_collect_votebar:
            	dealCollect();  //进行收藏的处理
                break;
            case R.id.view_btn_left://返回按钮
            	HashMap<String,Object> map = new HashMap<String,Object>();
            	// The back button saves currentID the same way onBackPressed does.
            	map.put("currentID", currentID);
            	SharedPreferencesUtils.sharedPreferencesSave(readerMsg, map);
                finish();
                break;
            case R.id.view_btn_comment:
            	Intent intent=new Intent();
            	Bundle bundle=new Bundle();
				bundle.putBoolean("isBollet", isBollet);
				bundle.putInt("newsid", theNewsID);
				bundle.putString("newsTitle", theTitle);
				bundle.putString("shareUrl", theShareUrl);
				bundle.putInt("currentID", currentID);
				bundle.putInt("colectID", colectID);
				bundle.putBoolean("isCollect", isCollect);
				bundle.putBoolean("isTopCommentBtn",false);//用来区分是顶部评论按钮还是底部评论按钮的进入
				bundle.putInt("theParentColumnId", theParentColumnIdOfNews);
				bundle.putString("theParentColumnName", theParentColumnNameOfNews);
				bundle.putString("columnId", columnId);
            	intent.putExtras(bundle);
            	intent.setClass(mContext, CommentCommitActivity.class);
				startActivity(intent);
            	break;
            case R.id.view_btn_audio:
            	playAudio(true);
            	isPlay = true;
            	audioBtn.setVisibility(View.GONE); 
        		cancleAudioBtn.setVisibility(View.VISIBLE);
            	break;
        	case R.id.view_btn_audio_cancle:
        		playAudio(false);
        		isPlay = false;
        		audioBtn.setVisibility(View.VISIBLE); 
        		cancleAudioBtn.setVisibility(View.GONE);
            	break;
            // The "zoomin" id shrinks the text by 5 and the "zoomout" id grows it. The page
            // receives the delta even when changeContentFontSize rejects the new size, so the page
            // and the stored size can differ. For example, stored 15 plus 5 gives 20, which is not
            // saved.
            case R.id.view_btn_zoomin:
            	Log.e("font", "##########zoomin:contentSize111111111##########"+contentSize);
				contentSize -= fontSizeZoomRange;
				changeDefaultFontSize(-fontSizeZoomRange);
				changeContentFontSize(-fontSizeZoomRange);
				Log.e("font", "##########zoomin:contentSize2222222222##########"+contentSize);
                break;
            case R.id.view_btn_zoomout:
            	Log.e("font", "##########zoomout:contentSize1111111111##########"+contentSize);
            	contentSize += fontSizeZoomRange;
            	changeDefaultFontSize(fontSizeZoomRange);
				changeContentFontSize(fontSizeZoomRange);
				Log.e("font", "##########zoomout:contentSize2222222222##########"+contentSize);
                break;
            //点击投票按钮功能
            case R.id.view_btn_vote_votebar:
            	dealvote();
            	break;
            default:
                break;
        }
   }
    /**
	 * dealVote 投票处理
	 * 
	 */
	private void dealvote() {
		// The vote record is keyed by the news id in "VotePreferences", so each article accepts
		// one successful vote per installation.
		SharedPreferences sp =getSharedPreferences("VotePreferences", MODE_PRIVATE);
		// 获取投票标识 用来判断是否投过票
		boolean isVoted = sp.getBoolean(theNewsID+"", false);//如果没有取到这个键值说明没有投过票 默认false
			
		if (!isVoted) {
			
			VoteAsyncTask voteTask = new VoteAsyncTask(this);
			voteTask.execute();
		}else{
			Toast.makeText(mContext, "您已投过票，请勿重复投票", Toast.LENGTH_LONG).show();
		}
	}

    /*
     * 收藏按钮的处理
     */
	private void dealCollect() {
		// Removes the bookmark when isCollect is set and adds one otherwise, then flips the icons
		// and the flag only when the provider reports success. Deletion matches on news id alone.
		if (isCollect) {
			ContentValues values = new ContentValues();
			values.put("_id", colectID);
			Cursor cursor = getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT, "COLLECT_NEWSID = " + theNewsID, null, null);  //从数据库中进行信息的查询
			if ((cursor.getCount()) > 0) {
				// 已经收藏过
				Log.i(TAG, "收藏夹处理===移除收藏mUri===" + mUri);
				int ret = getContentResolver().delete(mUri,"COLLECT_NEWSID =" + theNewsID, null);
				if (ret > 0) {
					makeShortText(mContext, "已从我的收藏中移除");
					collectBtn.setVisibility(View.VISIBLE);
					collectBtnx.setVisibility(View.VISIBLE);
					collectBtnxVote.setVisibility(View.VISIBLE);
					cancleCollectBtn.setVisibility(View.GONE);
					cancleCollectBtnx.setVisibility(View.GONE);
					cancleCollectBtnVote.setVisibility(View.GONE);
					isCollect=false;

				}
			}
			cursor.close();
		} else {
			ContentValues values = new ContentValues();
			values.put("COLLECT_TITLE", theTitle);
			values.put("COLLECT_ABSTRACT", theAbstract);
			values.put("COLLECT_ICON", theImageUrl);
			values.put("COLLECT_MIDDLE", "");
			values.put("COLLECT_URL", theContentUrl);
			values.put("COLLECT_NEWSID", theNewsID);
			values.put("COLLECT_SHARE_URL", theShareUrl);
			values.put("COLLECT_ATTID",
					theParentColumnIdOfNews);
			values.put("COLLECT_DATATYPE",articleType);
			values.put("columnId", columnId);
			// The extra data is the current list entry's extproperty. For a my-activity source it
			// is replaced below with JSON built from the extras.
			if(docList.size()>0){
				values.put("COLLECT_EXTRADATA", MapUtils.getString(docList.get(currentID), "extproperty"));
			}
			if(articleType != null && articleType.equals("64")){
				// 添加判断报名活动的的信息
				JSONObject jo = null;
				JSONObject extObj = new JSONObject();
				if(isMyActivity){
					try {
						extObj.put("type", "activity");
						extObj.put("endTime", endTime);
						extObj.put("stratTime", stratTime);
						extObj.put("address", address);
						values.put("COLLECT_EXTRADATA", extObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A list entry's bracketed extproperty is stripped and parsed. Otherwise the
				// object built from activity fields is used. When neither provides times,
				// getString throws, the catch leaves endTime and stratTime unchanged, and those
				// are stored.
				if(currentID < docList.size() && docList.get(currentID).get("extproperty") != null){
					String extproperty = docList.get(currentID).get("extproperty");
					extproperty = extproperty.substring(1, extproperty.length() - 1);
					try {
						jo = new JSONObject(extproperty);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					jo = extObj;
				}
				try {
					endTime= jo.getString("endTime");
					stratTime= jo.getString("stratTime");
				}catch (Exception e) {
					e.printStackTrace();
				}
			
				if(stratTime != null && stratTime.length()>0){
					values.put("COLLECT_ACTIVE_TIME", stratTime);
				}

			}
			Log.i(TAG, "进行收藏处理，mUri===" + mUri);
			Cursor cursor = getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT, "COLLECT_NEWSID = " + theNewsID, null, null);  //数据库中进行信息的查询
			// The provider returns null on failure, and then the icons and isCollect stay
			// unchanged.
			Uri uri = getContentResolver().insert(mUri, values);
			Log.i(TAG, "进行收藏处理===添加收藏mUri===" + mUri);
			if (uri != null) {
				//调用友盟统计
				MobclickAgent.onEvent(instance, "android_collect_news",readApp.thisColumnName);
				makeShortText(mContext, "已添加到我的收藏");

				collectBtn.setVisibility(View.GONE);
				collectBtnx.setVisibility(View.GONE);
				collectBtnxVote.setVisibility(View.GONE);
				cancleCollectBtn.setVisibility(View.VISIBLE);
				cancleCollectBtnx.setVisibility(View.VISIBLE);
				cancleCollectBtnVote.setVisibility(View.VISIBLE);
				isCollect = true;
				MobclickAgent.onEvent(mContext, "add2Fav");
			}
			cursor.close();
		}
	}

    /**
	 * fontSizeSet 设置文字大小
	 * 
	 * @param i
	 */
	private void fontSizeSet(int i) {
		String baseJS = "javascript:changeFontSize('" + i + "')";
		webView.loadUrl(baseJS);
	}
	/**
	 * changeDefaultFontSize 设置文字大小变化
	 * 
	 * @param i
	 */
	private void changeDefaultFontSize(int i) {
		// The number is passed to the page as a quoted string. It is a delta from the zoom
		// controls but an absolute size from setDefaultContentSize.
		String baseJS = "javascript:changeFontSize('" + i + "')";
		webView.loadUrl(baseJS);
	}
	/**
	 * setFontStyle 设置字体
	 * 
	 * @param name
	 */
	private void setFontStyle(String name){
		// The name is inserted between single quotes in the JavaScript call.
		String js = "javascript:changeFontName('" + name + "')";
		webView.loadUrl(js);
	}
	
	/**
	 * Passes true or false to the page's showPlay. onDestroy also calls this with false.
	 */
	private void playAudio(boolean flag){
		String js = "javascript:showPlay("+flag+")";
		webView.loadUrl(js);
	}
	/**
	 * 保存用户设置的字体大小
	 * 
	 * @param size
	 */
	private void saveContentFontSize(int size) {
		// Persists the size under "contentViewFontSize", which setDefaultContentSize and
		// changeContentFontSize read back.
		HashMap<String, Object> mapFontSize = new HashMap<String, Object>();
		mapFontSize.put("contentViewFontSize",size);
		SharedPreferencesUtils.sharedPreferencesSave(readerMsg, mapFontSize);
	}
	
	/*
	 * 字体缩放
	 * 
	 */
	private boolean changeContentFontSize(int i_ContentSize)
	{
		// Adds the delta to the stored size, not to the field, and saves the result only when it
		// lies in -5..16. It returns whether it saved. For example, stored 10 plus 5 gives 15,
		// saved and true; a further +5 gives 20, rejected and false, and 15 stays stored.
		boolean bIsSucc = false;
		contentSize = readerMsg.getInt("contentViewFontSize",i_DEFAULT_FONT_SIZE);
		contentSize += i_ContentSize;
		if(contentSize >= -5 && contentSize <= 16)
		{
			bIsSucc = true;
			saveContentFontSize(contentSize);
		}	
		return bIsSucc;
	}	
	
	/**
	 * Opens the local news table, reads the saved version (0 when there is no record) and closes
	 * it again. Ids of 0 or below are skipped.
	 */
	public void getContentInfo(int newsId)
	{
		if(newsId > 0)
		{
			newsHelper.open();
			oNewsBean = newsHelper.select(newsId);
			if (oNewsBean == null) {
				newsVersion = 0;
			} else {
				newsVersion = oNewsBean.getNews_version();
			}
			newsHelper.close();
		}
	}
	
    /**
     * Writes or creates the version record for a positive id, opening and closing the helper
     * around the call.
     */
    public void upDateContent(int newsId,int newsVersion)
    {
    	if(newsId > 0)
    	{
       		NewsBean upNewsBean = new NewsBean();
       		upNewsBean.setNews_id(newsId);
            upNewsBean.setNews_version(newsVersion);
            newsHelper.open();
            newsHelper.updataOrCreate(upNewsBean, newsVersion);
            newsHelper.close();
    	}
    }
    
	/**
	 * Fetches the count on a worker thread and returns it in msg.what. The Handler is created on
	 * the calling main thread, so setNewsCommentCount runs on the UI thread.
	 */
	public void getNewsCommentCount() 
	{
			final Handler inithandler = new Handler() 
			{
				public void handleMessage(Message msg) 
				{
					setNewsCommentCount(msg.what);
				}
			};
			
			new Thread() {
				public void run() {
					int count = ReaderHelper.getCommentCountOfNews(
							readApp.commentServer, theNewsID, 0, 0, 1);
					inithandler.sendEmptyMessage(count);
				}
			}.start();

	}
	/**
	 * The count is also kept so that both comment buttons can pass it on, and so it can be shown
	 * again when offline.
	 */
	public void setNewsCommentCount(int count) 
	{
		
			Comments_btn.setText(String.valueOf(count) + "跟帖");// 设置新闻内容的评论数
			thecommentCount = count;
			Comments_btn.invalidate();

	}
	/**
	 * 离开前台时停止统计和广告
	 */
	@Override
    protected void onPause() {  
        super.onPause();  
        MobclickAgent.onPause(this);
    	AdBarUtils.stopAd();
    }  
  
    /** 
     * 回到前台时刷新评论数并启动广告
     */  
    
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(InfoHelper.checkNetWork(mContext))
		{
			getNewsCommentCount();
		}
		// A column id of 0 starts no ads. The ad bars are bound to the current column each time
		// the screen returns to the foreground.
		if(columnIdInt!=0)
		{
         AdBarUtils.setAd(this, advert_view_top, advert_view_bottom, columnIdInt, 12);
		 AdBarUtils.startAd();
		}
		
	}
	/**
	 * Tells the page to stop audio through playAudio(false) after the base teardown.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG,"newscontentviewactivity===onDestroy");
		this.hasAudio = false;
		playAudio(false);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "onStop:currentID==============="+currentID);
	}
	
	/**
	 * Stores currentID under "currentID" in readerMsg before closing, so the position outlives
	 * this screen.
	 */
	@Override
	public void onBackPressed() {
		HashMap<String,Object> map = new HashMap<String,Object>();
    	map.put("currentID", currentID);
    	SharedPreferencesUtils.sharedPreferencesSave(readerMsg, map);
		finish();
	}
	
	/**
	 * Distance between the two fingers when the second one touched down. It is compared with the
	 * distance at lift.
	 */
	double nLenStart = 0;
	
	/*
	 * 双指缩放调整字体大小
	 * 
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{	
		// Handles only two-finger presses and releases, and returns true for every event. For
		// example, fingers at (100,200) and (400,600) are 500 px apart. Lifting them wider apart
		// than they started grows the text by one step, otherwise it shrinks by one step, and the
		// page is updated only when the new size was saved.
		int nCnt = event.getPointerCount();
		if ( ( event.getAction() & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_POINTER_DOWN && 2 == nCnt ) {
			for ( int i = 0; i < nCnt; i++ ) {
				float x = event.getX( i );
				float y = event.getY( i );
				Point pt = new Point( (int) x, (int) y );
			}

			int xlen = Math.abs( (int) event.getX( 0 ) - (int) event.getX( 1 ) );
			int ylen = Math.abs( (int) event.getY( 0 ) - (int) event.getY( 1 ) );
			nLenStart = Math.sqrt( (double) xlen * xlen + (double) ylen * ylen );
			return true;
		} else if ( ( event.getAction() & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_POINTER_UP && 2 == nCnt ) {
			for ( int i = 0; i < nCnt; i++ ) {
				float x = event.getX( i );
				float y = event.getY( i );
				Point pt = new Point( (int) x, (int) y );
			}
			int xlen = Math.abs( (int) event.getX( 0 ) - (int) event.getX( 1 ) );
			int ylen = Math.abs( (int) event.getY( 0 ) - (int) event.getY( 1 ) );
			double nLenEnd = Math.sqrt( (double) xlen * xlen + (double) ylen * ylen );

			if ( nLenEnd> nLenStart ) {
				if(changeContentFontSize(fontSizeZoomRange))
				{
					changeDefaultFontSize(fontSizeZoomRange);
				}
				return true;
			} else {
				if(changeContentFontSize(-fontSizeZoomRange))
				{
					changeDefaultFontSize(-fontSizeZoomRange);
				}
				return true;
			}

		} else {

			return true;
		}
	}

	/**
	 * Object exposed to the page as "news". showBigImage takes a title and an image source but has
	 * no effect.
	 */
	class DealClick {
		public void showBigImage(String picTitle, String imgSrc) {
		}
	}
   
	/**
	 * Opens the share sheet after a version check that keeps the first two parts of
	 * Build.VERSION.RELEASE. For example, "4.4.2" becomes 4.4, which passes, while "2.3.7" becomes
	 * 2.3 and only shows a toast. A release with no dot, such as "5", is parsed whole.
	 */
	class AlertClickListener implements View.OnClickListener {
		/**
		 * Set in showShare before the sheet opens, and read by the per-platform callback while the
		 * user shares.
		 */
		private String shareText;
		@Override
		public void onClick(View v) {
			String strVer = Build.VERSION.RELEASE;
			int nIndex = strVer.indexOf('.', strVer.indexOf('.') + 1);
			if (-1 != nIndex) {
				strVer = strVer.substring(0, nIndex);
			}
			if(Double.parseDouble(strVer) < 3.9){
				Toast toastt = Toast.makeText(NewsContentViewActivity.this.getApplicationContext(), "此功能支持andr"+"iod4.0以上系统，请升级系统版本。", 3000); 
				toastt.show();
			} else{
				showShare(false, null);
			}
			
		}
		
		/**
		 * Configures the share with title, link and image. The image is chosen in order: imageUrl,
		 * then theImageUrl, then a fixed remote image plus the saved app logo. A per-platform
		 * callback rewrites the text to include the share URL for every platform except Wechat,
		 * WechatMoments, QQ and QZone.
		 */
		private void showShare(boolean silent, String platform) {
			OnekeyShare oks = new OnekeyShare();
			oks.setNotification(R.drawable.dps_share_off, NewsContentViewActivity.this.getApplicationContext().getString(R.string.app_name));
			oks.setTitle(theTitle);
			 oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
         		@Override
         		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
         			Log.i(TAG, "Share Platform:"+platform.getName());
         			Log.i(TAG, "ShareParams:"+paramsToShare);
         			Log.i(TAG, "ShareCallBack");
         			if(needTextUrl(platform.getName())){
        				String text = "";
        				if(readApp.shareAppAddressesUrl != null && !readApp.shareAppAddressesUrl.equals("")){
        					text = "分享："+ theTitle + " \t" + theShareUrl+" \t\n//分享来自  " + shareText + " \t客户端下载地址:"+readApp.shareAppAddressesUrl+"\t";
        				}else{
            				text = "分享：" + theTitle + " \t" + theShareUrl+" \t\n//分享来自  " + shareText + " \t";
            			}
         				paramsToShare.setText(text);
         			}
         		}
         		
         		private boolean needTextUrl(String name){
         			if("Wechat".equals(name) || "WechatMoments".equals(name) || QQ.NAME.equals(name) || QZone.NAME.equals(name)){
         				return false;
         			}else{
         				return true;
         			}
         		}
         	});
			
			shareText = getString(R.string.shareText);
			String text = "";
			if(readApp.shareAppAddressesUrl != null && !readApp.shareAppAddressesUrl.equals("")){
				text = "分享："+ theTitle + "\n客户端下载地址:"+readApp.shareAppAddressesUrl+"\t";
			}else{
				text = "分享："+ theTitle +"\n";
			}
			// text是分享文本，所有平台都需要这个字段
			oks.setText(text);
			oks.setTitleUrl(theShareUrl);
			if (!StringUtils.isBlank(imageUrl)) {
				oks.setImageUrl(imageUrl); //设置分享的图片
			}else if (!StringUtils.isBlank(theImageUrl)) {
				oks.setImageUrl(theImageUrl);
			}else{
				//本地分享
				String netUrl = "http://h.hiphotos.baidu.com/baike/g%3D0%3Bw%3D268/sign=b9fb0793d2160924cc25a710a33a07cc/faf2b2119313b07ec58630cd0ed7912397dd8c3f.jpg";
				oks.setImageUrl(netUrl);
				setLocalImageShare(oks);
			}
			oks.setUrl(theShareUrl);
			// 启动分享GUI
			oks.setSilent(silent);
			if (platform != null) {
				 oks.setPlatform(platform);
			}
			
			oks.setCallback(new OneKeyShareCallback());
			oks.show(getApplicationContext());
		}

		/**
		 * Encodes the app icon as a JPEG at quality 100 into a file named after the package plus
		 * "logo" in external storage. It writes the file only if it does not already exist and
		 * then shares that file.
		 */
		private void setLocalImageShare(OnekeyShare oks) {
			/*使用应用图标作为分享图片*/
			String targetPath="";
			File externalFile = Environment.getExternalStorageDirectory();
			targetPath = externalFile.getAbsolutePath();
			try {
				targetPath += File.separator+NewsContentViewActivity.this.getApplication().getPackageName()+"logo";
				File f = new File(targetPath);
				if(!f.exists()){
					Bitmap bmp = BitmapFactory.decodeResource(NewsContentViewActivity.this.getResources(), R.drawable.icon);
					//把bmp 储存
					FileOutputStream out = new FileOutputStream(f);
					try {
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
					} finally {
						out.close();
					}
				}
				oks.setImagePath(f.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Posts the column id (the text after "=") and the news id as optionIds to columnServer +
	 * "voteItem", showing the loading mask meanwhile. On success it records the vote in
	 * preferences and shows the count plus one.
	 */
	class VoteAsyncTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;
		HashMap<String, String> voteResult;

		/**
		 * 
		 * @param context
		 *            应用的上下文
		 */
		VoteAsyncTask(Context context) {

			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			loadingmask.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			HttpUtils mHttp = new HttpUtils();
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			// For example, "&columnId=57" sends columnId=57. Without an "=", the whole value is
			// sent.
			data.add(new BasicNameValuePair("columnId",columnId.substring(columnId.indexOf("=")+1, columnId.length())));
			data.add(new BasicNameValuePair("optionIds",theNewsID+""));
			String strServerUrl = ReaderApplication.columnServer+"voteItem";
			voteResult = mHttp.httpPostForm(strServerUrl, data);
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			loadingmask.setVisibility(View.GONE);
			// Only an exact "success" value of "true" counts. Anything else shows the retry
			// message and records no vote.
			if (voteResult.get("success").equals("true")) {
					Toast.makeText(context, "投票成功！", Toast.LENGTH_LONG).show();
					//把theNewsID为Key值的记录存入，有该值即说明用户已投过票
					SharedPreferences sp = context.getSharedPreferences("VotePreferences",MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean(theNewsID+"", true);
					editor.commit();
					votecount.setText((voteCountInt+1)+"票");
			} else {
					Toast.makeText(context, "投票失败，请稍后重试。", Toast.LENGTH_LONG).show();
			}
		}

		
	}
	
}
