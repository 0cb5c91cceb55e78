/*
 * Shows a side-menu column's web page in a WebView, and adds a tab bar whose tabs switch the page
 * when the column has subcolumns. onCreateView reads the URL and column details from the fragment
 * arguments and loads the page. It then starts ColumnsAndDocsDownThread, which fetches the
 * subcolumns off the UI thread and posts to handler. The handler turns column ids into page URLs
 * through the static map_Id_Url cache, which ParseXml fills from a local plist file on first use
 * and GetUrlById also reads. An optional title bar with a weather widget is built only when the
 * host activity's intent asks for it.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.AndroidReader;
import com.galvovex.shandongdianli2.activity.BaseActivity;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.shandongdianli2.provider.ColumnHelper;
import com.galvovex.shandongdianli2.util.WebViewUtil;
import com.galvovex.shandongdianli2.view.TabBarView;
import com.galvovex.shandongdianli2.weather.DataService;
import com.galvovex.shandongdianli2.weather.LocationUtil;
import com.galvovex.shandongdianli2.weather.WeatherDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SideOutWebViewFragment extends Fragment {
    private Context mContext;
    private Activity activity;
    private View view;
    private String TAG = "SideOutWebViewFragment";
    /**
     * Message codes for mLoadHandler, sent from onPageStarted and onPageFinished to show and hide
     * the loading overlay.
     */
    private static final int HANDLER_LOADING_URL = 0;
    private static final int HANDLER_FINISHED_URL = 1;
    private RelativeLayout loading;
    private ColumnHelper columnHelper = null;
    private boolean isDownColumns = false;
    /**
     * Column whose subcolumns are requested; getParentColumnInfo fills it from the arguments, and
     * it stays 0 when no id was passed.
     */
    private int theParentColumnId = 0;
    private String theParentColumnName = "";
    private HomeSideShowView myMoveView;
    private WebView webView;
    private ImageView back;
    /**
     * Shared by all instances: maps a column id string to a page URL. It is loaded from
     * webColumn.plist only while empty, so a file that yields no entries is parsed again on every
     * lookup.
     */
    private static Map map_Id_Url = new HashMap();
    /**
     * Static so other classes can reach the title bar views; these stay null unless initTitleView
     * has run.
     */
    public static LinearLayout titleBarView = null;
    public static ImageView logoImageView = null;
    public static TextView titleText = null;
    public static View titleProgressView = null;
    public static ImageView titleRefreshBtn = null;
    public static WebView weatherWebView = null;
    public static Button weatherinfo = null;
    public static Button btnBackColumn = null;
    private DataService dataService;
    private String cityName;
    String m_url = "";
    /**
     * Subcolumns of theParentColumnId; null until ColumnsAndDocsDownThread loads them, and the
     * download is skipped once the list is set.
     */
    private ArrayList<Column> columns = null;
    private AsyncTask<Void, Void, Void> weatherTask;
    /**
     * Copied from ReaderApplication.siteid in onCreateView before the download thread starts, and
     * used to read the stored columns back.
     */
    private int siteID = 0;
    private Column currentColumn = null;
    private int columnVersion = 0;
    /**
     * Local weather page that the weather task loads after unzipping the weather data into
     * storage.
     */
    public static String strWeatherHtml = "file:///data/data/com.galvovex.shandongdianli2/files/FounderReader/localWeatherTemplate/weatherFiles/phone_small.html";
    protected TabBarView mTabBarView = null;
    private SharedPreferences readerMsg;
    Location location = null;
    private ReaderApplication readApp = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();
        activity = getActivity();
        columnHelper = new ColumnHelper(mContext);
        // The side-show view arrives as a Parcelable argument; the tab bar and its callback use it
        // to close the side menu.
        myMoveView = (HomeSideShowView) getArguments().getParcelable("myMoveView");
        ((BaseSlidingFragmentActivity) activity).getSlidingMenu()
                .setTouchModeAbove(0);
        // The layout must be inflated before initTitleView runs, because that method looks up
        // title_bar inside this view.
        view = inflater.inflate(R.layout.activity_out_web_view, container, false);
        readApp = ((ReaderApplication) activity.getApplication());
        readApp.addActivity(activity);
        m_url = getArguments().getString("url");
        // This name decides whether links open outside the app; getParentColumnInfo may replace it
        // in three-level column mode.
        theParentColumnName = getArguments().getString("theParentColumnName");
        Log.i(TAG, "theParentColumnName===" + theParentColumnName);
        Log.i(TAG, "sideF==url===" + m_url);
        // Resets static flags on the side-show view, its activity and SideNewsFragment so they do
        // not treat the screen as the main or news view.
        HomeSideShowView.startPosition = 0;
        HomeSideShowView.columnsize = 0;
        HomeSideShowActivity.isMainView = false;
        HomeSideShowActivity.isDestory = false;
        SideNewsFragment.isNewsView = false;
        if (m_url != null) {
            if (m_url.contains("http")) {

            }
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The title bar is built only when this activity extra equals the string "true";
                // any other value, or no extra, leaves it unbuilt.
                String bAgainShowTitleBar = bundle.getString("notAgainShowTitleBar");
                if ("true".equals(bAgainShowTitleBar)) {
                    initTitleView();
                }

            }
        }

        loading = (RelativeLayout) view.findViewById(R.id.outwebview_bar_progress_view);
        webView = (WebView) view.findViewById(R.id.outwebview);
        WebSettings webSettings = webView.getSettings();
        // Enables scripts, plugins, zoom and database and DOM storage for the column pages.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            // Returns true in both branches, so the WebView never follows a link by itself. Links
            // under the games column are handed to an ACTION_VIEW intent, and all others are
            // loaded here with loadUrl, which still fires onPageStarted and onPageFinished.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (theParentColumnName != null && theParentColumnName.equals("游戏")) {
                    Log.i(TAG, "shouldOverrideUrlLoading===url===" + url);
                    // 游戏栏目的链接交给系统打开
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }

                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the loading overlay through mLoadHandler; onPageFinished hides it, so each
                // load keeps the overlay up until it ends.
                mLoadHandler.sendEmptyMessage(HANDLER_LOADING_URL);
                Log.i(TAG, "onPageStarted===url===" + url);
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("z", "errorcode===>" + errorCode);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadHandler.sendEmptyMessage(HANDLER_FINISHED_URL);
                Log.i(TAG, "onPageFinished===url===" + url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });
        // Loads the argument URL at once; the handler may later replace it with the URL mapped to
        // the parent column.
        webView.loadUrl(m_url);
        siteID = ReaderApplication.siteid;
        // Must run before the thread starts, since the download reads theParentColumnId and
        // siteID.
        getParentColumnInfo();
        new Thread(new ColumnsAndDocsDownThread()).start();
        return view;
    }

    /**
     * Re-reads the page URL from the host activity's intent extras; m_url keeps its value when
     * there are no extras.
     */
    void InitParam() {
        Intent intent = activity.getIntent();
        Bundle bdl = intent.getExtras();
        if (null != bdl) {
            m_url = bdl.getString("url");
        }
    }

    /**
     * Toggles the loading overlay by message code; any other code is ignored.
     */
    private Handler mLoadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOADING_URL:
                    loading.setVisibility(View.VISIBLE);
                    break;
                case HANDLER_FINISHED_URL:
                    loading.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Inflates with no parent, so the caller must give layout params when adding the view, as
     * initTitleView does.
     */
    private View makeView(int layoutID) {
        return View.inflate(activity, layoutID, null);
    }

    /**
     * Builds the title bar. It inflates the layout named by the app_title_bar string into
     * title_bar, sized like that container, then sets up the weather WebView. It starts the
     * weather task and the city list refresh, and finally wires the title text, back-home button
     * and logo.
     */
    private void initTitleView() {
        titleBarView = (LinearLayout) view.findViewById(R.id.title_bar);
        titleBarView.setVisibility(View.VISIBLE);

        LinearLayout ll = (LinearLayout) makeView(InfoHelper.getLayoutID(
                mContext, getString(R.string.app_title_bar)));
        titleBarView.addView(ll, new LinearLayout.LayoutParams(titleBarView
                .getLayoutParams().width, titleBarView.getLayoutParams().height));

        titleRefreshBtn = (ImageView) titleBarView.findViewById(R.id.title_bar_refresh);
        titleProgressView = titleBarView.findViewById(R.id.title_bar_progress_view);

        // 天气WebView
        weatherWebView = (WebView) titleBarView.findViewById(R.id.weatherWebView);
        android.webkit.WebSettings webSettings = weatherWebView.getSettings();
        WebSettings.ZoomDensity zoomDensity = WebViewUtil.getWebViewZoomDensity(mContext);
        webSettings.setDefaultZoom(zoomDensity);
        weatherWebView.setBackgroundColor(0);
        weatherWebView.setHorizontalScrollBarEnabled(false);
        weatherWebView.setVerticalScrollBarEnabled(false);
        weatherWebView.setInitialScale(100);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGER);
        weatherinfo = (Button) titleBarView.findViewById(R.id.weatherinfo);
        dataService = new DataService();
        // Fetches weather on a background thread. The weatherinfo click listener is attached only
        // in onPostExecute, so the button does nothing until the fetch completes.
        weatherTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                location = LocationUtil.getLocation(mContext);
            }

            protected Void doInBackground(Void... params) {

                // 取城市代码并获取天气信息
                String cityCode;
                // Falls back to the cityCodeDefault string resource when the application has no
                // city code set.
                if (ReaderApplication.cityCode != "") {
                    cityCode = ReaderApplication.cityCode;
                } else {
                    cityCode = mContext.getString(R.string.cityCodeDefault);
                }
                // The weather request's result is kept as cityName and later passed to the detail
                // screen as the city extra.
                cityName = dataService.getNetWeatherInfo(cityCode);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // 解压天气数据到存储目录
                ReaderHelper.Unzip(mContext,
                        FileUtils.getStorePlace(), 1);
                // Loaded only after the weather files are unpacked into the store place, since the
                // template page is read from there.
                weatherWebView.loadUrl(strWeatherHtml);
                if (titleProgressView != null) {
                    titleProgressView.setVisibility(View.GONE);
                }

                weatherinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent whdetail = new Intent();
                        Bundle data = new Bundle();
                        data.putString("city", cityName);
                        whdetail.putExtras(data);
                        whdetail.setClass(activity, WeatherDetailActivity.class);
                        // Opens the weather detail screen with request code 100 and the city name
                        // from the weather request.
                        startActivityForResult(whdetail, 100);
                    }
                });
            }

        };
        weatherTask.execute();

        // 获取最新城市列表
        Thread cityListThread = new Thread() {
            @Override
            public void run() {
                // Downloads the city list and its version only when isHeadVersion returns false.
                if (!dataService.isHeadVersion()) {
                    dataService.getCityListFromNet();
                    dataService.getCityListVersion();
                }
            }
        };
        cityListThread.start();

        titleText = (TextView) titleBarView.findViewById(R
                .id.title_bar_text);
        logoImageView = (ImageView) titleBarView.findViewById(R.id.title_bar_image);
        // The title shows the application's current attachment name, readApp.thisAttName.
        titleText.setText(readApp.thisAttName);

        int nId = -1;
        try {
            // The back-home id is looked up by name at runtime; getIdentifier returns 0 when no
            // such id exists, and the null check below skips wiring when no view is found.
            nId = getResources().getIdentifier("backhome", "id", "com.galvovex.shandongdianli2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView backhome = (ImageView) titleBarView.findViewById(nId);
        if (backhome != null) {
            backhome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    activity.finish();
                }
            });
        }

        // In three-level column mode the logo is shown and the back-to-columns button is hidden.
        if (readApp.isColumnThree) {
            logoImageView.setVisibility(View.VISIBLE);
            btnBackColumn = (Button) titleBarView.findViewById(R.id.btn_back_columns);
            btnBackColumn.setVisibility(View.GONE);
        }
    }

    /**
     * In three-level mode this reads parentColumnId (default 0) and parentColumnName from the
     * arguments, replacing the name read in onCreateView. Otherwise the id comes from thisAttID,
     * or 0 when that key is absent. The intent check only gates the first branch; the values come
     * from getArguments in both.
     */
    private void getParentColumnInfo() {
        if (readApp.isColumnThree) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Bundle bundle = getArguments();
                theParentColumnId = bundle.getInt("parentColumnId", 0);
                theParentColumnName = bundle.getString("parentColumnName");
            }
        } else {
            Bundle bundle = getArguments();
            theParentColumnId = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : 0;
        }
    }

    /**
     * Writes the column's version to the store, opening and closing the helper around the one
     * call. Synchronized so concurrent callers do not interleave open and close on the shared
     * helper; a null column does nothing.
     */
    public synchronized void updateColumnVersion(Column column, int iVersion) {
        if (column != null) {
            columnHelper.open();
            columnHelper.updateOrCreate(column, iVersion);
            columnHelper.close();
        }
    }

    /**
     * Runs on the looper of the thread that created this fragment, once ColumnsAndDocsDownThread
     * posts. It hides the reader's progress bar. For any code but -1, it loads the id-to-URL map
     * if needed, then either builds the tab bar or loads the parent column's URL.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            AndroidReader.progressBarDisplay(false, readApp.thisAttName);

            if (msg.what != -1) {
                if (map_Id_Url.size() == 0) {
                    String folderName = "FounderReader" + File.separator
                            + "CustomColumn";
                    String fileName = "webColumn.plist";
                    File customColumnConfig = FileUtils.getFile(mContext, folderName, fileName, FileUtils.getStorePlace());
                    ParseXml(customColumnConfig, map_Id_Url);
                }

                // The tab bar is built only for two or more subcolumns. With one or none, the
                // parent column's own page is loaded: for example, parent 5 with a single
                // subcolumn loads the map entry for "5".
                if (columns != null && columns.size() > 1) {
                    mTabBarView = (TabBarView) view.findViewById(R.id.main_column);
                    mTabBarView.SetMyMoveView(myMoveView);
                    mTabBarView.setTabBar(mContext, columns, 0, theParentColumnId, myMoveView, new BaseActivity.ColumnCallBack() {
                        @Override
                        public void callBack(int index) {
                            int now_state = myMoveView.getNowState();
                            // 侧边菜单展开时先回到主界面
                            if (now_state == 1 || now_state == 2) {
                                myMoveView.moveToMain(true);
                            } else {
                                // The tapped column becomes the application's current column; a
                                // column with no entry in map_Id_Url leaves the page unchanged.
                                readApp.thisColumnID = columns.get(index).getColumnID();
                                String url = (String) map_Id_Url.get("" + readApp.thisColumnID);
                                if (url != null) {
                                    webView.loadUrl(url);
                                }
                            }

                        }
                    });
                    mTabBarView.setVisibility(View.VISIBLE);
                } else {
                    // GetUrlById reuses the map loaded above, so it does not parse again when the
                    // map already has entries.
                    String url = GetUrlById("" + theParentColumnId, activity.getApplicationContext());
                    if (url != null) {
                        webView.loadUrl(url);
                    }
                }
            } else {
                Toast.makeText(mContext,
                        "网络不给力，请退出重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Downloads the parent column's subcolumns in the background. Without network nothing is
     * fetched and columns keeps its value, but the handler is still messaged, so the progress bar
     * is hidden either way.
     */
    class ColumnsAndDocsDownThread implements Runnable {

        public void run() {
            int flag = 0;
            if (InfoHelper.checkNetWork(mContext)) {
                // Columns are fetched once, while the list is still null.
                if (columns == null) {
                    int oldVersion = 0;

                    // 请求栏目
                    ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer
                            , ReaderApplication.siteid, theParentColumnId, oldVersion);
                    columns = ReaderHelper.getColumnsByAttId(mContext, siteID, theParentColumnId);
                }
                isDownColumns = true;
            }
            handler.sendEmptyMessage(flag);
        }
    }

    /**
     * 解析 XML
     *
     * @param customColumnConfig
     * @param mapId_Url
     */
    static void ParseXml(File customColumnConfig, Map mapId_Url) {

        // Reads a plist-style file. Every dict element, at any depth, is scanned for a child whose
        // text is ColumnId or ColumnValue, and the next child with a text value becomes the id or
        // the URL. Whitespace text nodes have no children, so the search skips them. Any
        // exception, such as a missing file, is printed and keeps the entries already added.
        try {
            FileInputStream fis = new FileInputStream(customColumnConfig);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体；解析器不支持这些特性时忽略
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            DocumentBuilder builder = factory.newDocumentBuilder();

            Document doc = builder.parse(fis);
            Element rootElement = doc.getDocumentElement();
            NodeList items = rootElement.getElementsByTagName("dict");
            for (int i = 0; i < items.getLength(); ++i) {
                Node item = items.item(i);
                NodeList nodeDictList = item.getChildNodes();
                // id and url start empty for each dict, so a dict missing either key fails the
                // length check below and adds nothing.
                String id = new String();
                String url = new String();
                for (int j = 0; j < nodeDictList.getLength(); ++j) {
                    Node property = nodeDictList.item(j);
                    String nodeValue = null;
                    if (property.getFirstChild() != null) {
                        nodeValue = property.getFirstChild().getNodeValue();
                    }

                    if (nodeValue != null) {
                        // 键之后第一个有值的节点即为对应的值
                        if ("ColumnId".equals(nodeValue)) {
                            // Example: the children key ColumnId, whitespace, string 12 move j
                            // past the whitespace and set id to 12; the outer ++j then steps past
                            // the value node.
                            do {
                                ++j;
                                if (j < nodeDictList.getLength()) {
                                    Node next = nodeDictList.item(j);
                                    if (next.getFirstChild() != null) {
                                        id = next.getFirstChild().getNodeValue();
                                    } else {
                                        id = null;
                                    }
                                } else {
                                    // Running off the end leaves id null when the last node tried
                                    // had no text, and the null check below rejects that dict.
                                    break;
                                }
                            } while (id == null);
                        } else if ("ColumnValue".equals(nodeValue)) {
                            // Same search for the URL; the bounds guard means a ColumnValue key in
                            // the last child leaves url at its earlier value.
                            if (j + 1 < nodeDictList.getLength()) {
                                do {
                                    ++j;
                                    if (j < nodeDictList.getLength()) {
                                        Node next = nodeDictList.item(j);
                                        if (next.getFirstChild() != null) {
                                            url = next.getFirstChild().getNodeValue();
                                        } else {
                                            url = null;
                                        }
                                    } else {
                                        break;
                                    }
                                } while (url == null);
                            }
                        }
                    }
                }
                // Example: a dict with ColumnId 12 and a ColumnValue string maps "12" to that
                // string; a later dict with the same id overwrites it.
                if (id != null && url != null && id.length() > 0 && url.length() > 0) {
                    mapId_Url.put(id, url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses webColumn.plist from the store place into the shared map while the map is empty.
     * Returns the URL for the id string, or null when the id has no entry.
     */
    public static String GetUrlById(String id, Context mContext) {

        if (map_Id_Url.size() == 0) {
            String folderName = "FounderReader" + File.separator
                    + "CustomColumn";
            String fileName = "webColumn.plist";
            File customColumnConfig = FileUtils.getFile(mContext, folderName, fileName, FileUtils.getStorePlace());
            ParseXml(customColumnConfig, map_Id_Url);
        }
        String url = (String) map_Id_Url.get(id);

        return url;
    }

}
