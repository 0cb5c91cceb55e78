/*
 * Shows a special topic: a pinned-article header row followed by one row per child column, each
 * with that column's articles. onCreate reads the topic id from the intent. An AsyncTask then
 * downloads the pinned articles and the child columns with up to 20 articles each, filling columns
 * and the index-aligned datas off the main thread. It posts failures to a Handler for toasts.
 * onPostExecute installs SpecialColumAdapter, whose column rows each build a NewsAdapter in a
 * full-height nested list. The helpers below lay out abstract text around an image from measured
 * sizes.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.BaseActivity;
import com.galvovex.shandongdianli2.adapter.DataAdapterFactory;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.FileUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReaderHelper;
import com.galvovex.shandongdianli2.view.ListViewOfNews;
import com.galvovex.shandongdianli2.view.NonScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SpecialActivity extends BaseActivity {

	private int parentColumnId;
	private ProgressBar progress;
	private ListViewOfNews listView;
	private ArrayList<Column> columns = new ArrayList<Column>();
	/**
	 * datas.get(i) holds the articles for columns.get(i); getView relies on this index alignment.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> datas = new ArrayList<ArrayList<HashMap<String,String>>>();
	
	int screenWidth = 0;
	int count = 0;
	float textTotalWidth = 0;
	float textWidth = 0;
	Paint paint = new Paint();
	/**
	 * A one-shot flag for the image-wrap layout. It is an activity field, so once set it stays set
	 * for every later call of CompoundDrawablesWithTextBounds.
	 */
	boolean imageMeasured = false;
	
	private ImageLoader imageLoader;	
	private ImageLoadingListener animateFirstListener;

	/**
	 * Collects every NewsAdapter that getView creates, so onResume can refresh them all.
	 */
	private ArrayList<NewsAdapter> specialAdapters = new ArrayList<NewsAdapter>();
	private HomeSideShowView myMoveView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_activity);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 手机屏幕的宽度

		// The order matters. initView sets instance and mContext, and getIntentData sets
		// parentColumnId; the background task in LoadingData uses both.
		initView();
		getIntentData();
		LoadingData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (specialAdapters!=null&&specialAdapters.size()>0) {
			for (int i = 0; i < specialAdapters.size(); i++) {
				specialAdapters.get(i).notifyDataSetChanged();
			}
		}
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String specialId = bundle.getString("specialnodeid");
		myMoveView = (HomeSideShowView) bundle.getParcelable("myMoveView");
		if(!StringUtils.isBlank(specialId)){
			// A blank or missing topic id becomes -1; a non-numeric id makes parseInt throw.
			parentColumnId = Integer.parseInt(specialId);
		}else{
			parentColumnId = -1;
		}
	}

	private void initView() {
		instance = this;
		mContext = this;
		
		readApp = (ReaderApplication) getApplication();
		readApp.addActivity(instance);

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// When HTTPUtils reports no connection, the image loader is told not to download, so
		// images come only from what it has cached.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		
		progress = (ProgressBar) findViewById(R.id.special_activity_progress);
		listView = (ListViewOfNews) findViewById(R.id.special_activity_lv);
		
		ImageView back = (ImageView) findViewById(R.id.special_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void LoadingData() {
		// onPreExecute and onPostExecute run on the main thread around doInBackground. Failures
		// inside doInBackground are sent to the handler because toasts must be shown from the main
		// thread.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				progress.setVisibility(View.VISIBLE);
			};

			@Override
			protected Void doInBackground(Void... params) {
				
				//获取该特殊专题下的置顶文章
				downLoadTopArticle();

				// The column document is generated first, then read back, so getColumnsByAttId
				// sees the freshly fetched child columns.
				ReaderHelper.columnsDocGenerate(mContext,
						ReaderApplication.columnServer, ReaderApplication.siteid,
						parentColumnId, 0);
				columns = ReaderHelper.getColumnsByAttId(mContext,
						ReaderApplication.siteid, parentColumnId);
				if (columns != null&&columns.size()>0) {
					for (int i = 0; i < columns.size(); i++) {
						// For each child column, the first 20 articles are generated and read
						// back. On success they are stored in DataAdapterFactory under the column
						// id and fetched back into datas.
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, columns.get(i)
										.getColumnID(),0,0, 0,
								20,parentColumnId);
						HashMap<String, Object> map = ReaderHelper
								.getColumnAtricalsMap(mContext, columns.get(i)
										.getColumnID(), 0, 20,
										FileUtils.getStorePlace(),parentColumnId);
						if (map != null) {
							DataAdapterFactory.setDataList(instance,
									ReaderHelper.getColumnArticalsList(map),
									columns.get(i).getColumnID());
							
							ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, columns.get(i).getColumnID());
							// A column whose map is missing gets an empty list, so datas stays
							// aligned with columns.
							datas.add(i, dataList);
						}else{
							datas.add(i, new ArrayList<HashMap<String, String>>());
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}

				}else{
					// No child columns were returned, so message 2 reports that; datas stays
					// empty.
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// A non-null but empty columns list still gets an adapter, which then shows only
				// the pinned row.
				if (columns != null) {
					listView.setAdapter(new SpecialColumAdapter());
				}
				progress.setVisibility(View.INVISIBLE);
			};
		}.execute();
	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and can
	 * show toasts.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				Toast.makeText(mContext, "服务器忙,没有取到栏目下的稿件", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(mContext, "服务器忙,没有取到栏目", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	//获取该特殊专题下的置顶文章
	protected void downLoadTopArticle() {
		// Runs on the background thread. It stores the pinned articles under parentColumnId
		// itself, which is where getView row 0 reads them back.
		ReaderHelper.columnTextFilesDocGenerate(mContext,
				ReaderApplication.columnServer, parentColumnId,0,0, 0,
				20,parentColumnId);
		HashMap<String, Object> map = ReaderHelper
				.getColumnAtricalsMap(mContext, parentColumnId, 0, 20,
						FileUtils.getStorePlace(),parentColumnId);
		if (map != null) {
			DataAdapterFactory.setDataList(instance,
					ReaderHelper.getColumnArticalsList(map),
					parentColumnId);
		}
	}

	class SpecialColumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra row for the pinned header. For example, 3 columns give 4 rows, and row n
			// shows column n-1.
			return columns == null ? 0 : columns.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// 第0项是置顶文章，栏目从第1项开始
			return position==0 ? null : columns.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (position==0) {
				// If the pinned article list is missing or empty, row 0 is built from an empty
				// map.
				ArrayList<HashMap<String, String>> topList = DataAdapterFactory.getDataList(instance, parentColumnId);
				HashMap<String, String> topDataMap = (topList == null || topList.isEmpty()) ? new HashMap<String, String>() : topList.get(0);
				
				view = View.inflate(mContext,
						R.layout.special_columnitem_topitem, null);
				ImageView topImageView = (ImageView) view
						.findViewById(R.id.special_topItem_Image);
				TextView intorTitle = (TextView) view
						.findViewById(R.id.special_topItem_Text);
				
				String imageUrl = MapUtils.getString(topDataMap, "imageUrl");
				if (!StringUtils.isBlank(imageUrl)) {
					Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
					// The fade-in listener animates only the first time each URL is displayed.
					imageLoader.displayImage(imageUrl, topImageView, null, animateFirstListener);
				} else {
					topImageView.setVisibility(View.GONE);
				}
				
				String title = MapUtils.getString(topDataMap, "attAbstract");
				if (!StringUtils.isBlank(title)) {
					intorTitle.setVisibility(View.VISIBLE);
					intorTitle.setText(title);
				} else {
					intorTitle.setVisibility(View.GONE);
				}
				
			}else{
				view = View.inflate(mContext,
						R.layout.special_column_item, null);
				TextView title = (TextView) view
						.findViewById(R.id.special_columnitem_TV);
				title.setText(columns.get(position-1).getColumnName());
				
				NonScrollListView columnsLV = (NonScrollListView) view
						.findViewById(R.id.special_columnitem_LV);
				// Relies on datas having an entry for every column index, which both branches of
				// the download loop add.
				ArrayList<HashMap<String, String>> dataList = datas.get(position-1);
				NewsAdapter adapter = new NewsAdapter(instance, dataList,
						parentColumnId, "", columns.get(position-1).getColumnID());
				
				adapter.setMyMoveView(myMoveView);
				columnsLV.setAdapter(adapter);
				// A new adapter is added every time a column row is built, including rebuilds
				// while scrolling, so onResume refreshes all adapters created so far.
				specialAdapters.add(adapter);
				// The nested list gets a fixed height covering all its items, so they all show
				// inside the outer row instead of scrolling on their own.
				setListViewHeightBasedOnChildren(columnsLV);
			}
			
			return view;
		}
	}
	
	/**
	 * Measures each item with measure(0, 0), an unspecified size in both directions, and sums the
	 * heights plus one divider between each pair. Example: 3 items of 100 px with 2 px dividers
	 * give 300 + 2*2 = 304 px. It must run after the adapter is set, or it returns without change.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
  
        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  
            // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            // 计算子项View 的宽高  
            listItem.measure(0, 0);   
            // 统计所有子项的总高度  
            totalHeight += listItem.getMeasuredHeight();   
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight  
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        
        // params.height最后得到整个ListView完整显示需要的高度(listView.getDividerHeight()获取子项间分隔符占用的高度) 
        
        listView.setLayoutParams(params);   
    }  
	
	/**
	 * 让文字环绕图片排列，尽可能紧凑地排列文字
	 * @param tv_right：显示在图片右侧的TextView
	 * @param tv_bottom：显示在图片下方、承接剩余文字的TextView
	 * @param imageView：被文字环绕的ImageView
	 * @param abstractText：要显示的简介文字
	 */
	public void CompoundDrawablesWithTextBounds(final TextView tv_right, final TextView tv_bottom, final ImageView imageView, final String abstractText){
		//准备好测量工作
		textWidth = tv_right.getTextSize();
		// The text size in pixels serves as the estimated width of one character in all the counts
		// below, and paint is set to the same size for the real measurement.
		paint.setTextSize(textWidth);
		
		ViewTreeObserver vto = imageView.getViewTreeObserver();
		// The image has no measured size until layout, so the work waits for the first pre-draw.
		// Returning imageMeasured (true) lets that draw proceed.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if(imageMeasured == false){
					imageMeasured = true;
					int measuredHeight = imageView.getMeasuredHeight();
					int measureWidth = imageView.getMeasuredWidth();
					drawImageViewDone(tv_right, tv_bottom, measureWidth, measuredHeight, abstractText);
				}
				return imageMeasured;
			}
		});
	}
	
	private void drawImageViewDone(TextView tv_right, TextView tv_bottom, int width, int height, String text){
		//换算这个图片占几行，以及每行的占位距离
		int textHeight = tv_right.getLineHeight();
		// Number of text lines beside the image, rounded up. Example: 100 px image, 30 px lines
		// gives ceil(3.33) = 4.
		int lineCount = (int) Math.ceil((double)height / textHeight);
		// Width left for text to the right of the image. Example: 1080 screen minus a 300 image
		// minus 20+20 padding leaves 740; at a 40 px text size that is 18 characters per row, so
		// count = min(4*18, text length) = 72 for long text.
		float rowWidth = screenWidth - width - tv_right.getPaddingLeft() - tv_right.getPaddingRight();
		int countPerRow = (int) (rowWidth/textWidth);
		count = Math.min(lineCount * countPerRow, text.length());
		textTotalWidth = count * textWidth;
		
		//测量此时导致的换行，把比测量时多换了的行再减去
		measureText(text);
		// count never exceeds the text length, so text shorter than the area beside the image is
		// shown whole.
		tv_right.setText(text.substring(0, count));
		while(tv_right.getLineCount() > lineCount){
			count--;
			tv_right.setText(text.substring(0, count));
		}
		
		// Top padding equals the height of the lines beside the image minus the image height, e.g.
		// 4*30 - 100 = 20 px.
		tv_bottom.setPadding(0, lineCount * textHeight - height, 0, 0);
		// The rest of the text, from the first character not shown on the right, goes in the lower
		// view.
		tv_bottom.setText(text.substring(count));
	}
	
	/**
	 * Recursively adds as many characters as the gap between the estimated total width and the
	 * measured width can hold. Example: an estimate of 72*40 = 2880 px against 2400 measured adds
	 * 12 characters, and the next round re-measures 84. It stops when the gap is under one
	 * character or the text is used up.
	 */
	private void measureText(String text){
		String textThisTime = text.substring(0, count);
		float curMeasure = paint.measureText(textThisTime);
		int countToAdd = (int)((textTotalWidth - curMeasure)/textWidth);
		if(countToAdd > 0 && count < text.length()){
			count = Math.min(count + countToAdd, text.length());
			measureText(text);
		}
	}
	
	/**
	 * Fades each image in over 100 ms only on the first completed load of its URI. The list of
	 * shown URIs is static and synchronized, so it is shared by all instances and threads for the
	 * life of the process.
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

}
