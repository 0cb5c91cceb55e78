/*
 * Feeds a list with up to four rows for one review or question-and-answer item: the item itself,
 * an official reply, a nested list of public replies, and a loading footer. Callers push data in
 * through setDatas, setContentImages, reflushNetFriendDatas and setMore. getCount derives the row
 * count from which lists are non-empty and from the hasMore flag. getView picks each row's layout
 * from its position and from whether official replies exist, so the two methods must keep the same
 * row order. Pictures load through the shared ImageLoader and fade in only the first time each URI
 * completes.
 */
package com.galvovex.shandongdianli2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.common.DateUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.view.AdaptWidthImageView;
import com.galvovex.shandongdianli2.view.FooterView;
import com.galvovex.shandongdianli2.view.LinearLayoutForListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专栏点评和互动问答详情页列表适配器
 * 
 */
public class AppraisalAndAskAnswerAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Starts as an empty map, so getCount returns 0 before setDatas is called. setDatas may also
	 * set it to null, which likewise gives 0 rows.
	 */
	private HashMap<String, String> thisMap = new HashMap<String, String>();;
	private ArrayList<Comment> governmentComment = new ArrayList<Comment>();
	private ArrayList<Comment> netFriendComment = new ArrayList<Comment>();
	/**
	 * Stays null until setContentImages is called; while it is null, the item row adds no
	 * pictures.
	 */
	private ArrayList<String> contentImages;
	private ImageLoader imageLoader;
	/** 是否显示“加载更多” */
	private boolean hasMore;
	private ImageLoadingListener animateFirstListener;
	private int firstImageCounter = 0;
	
	/** 图片加载第一次显示监听器 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every listener instance shares one record of the URIs
		 * already faded in, for the life of the class. Entries are only ever added here.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			// A failed load or null bitmap is not recorded, so the fade runs on the first later
			// load of that URI that succeeds.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay && loadedImage != null) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}
	
	public AppraisalAndAskAnswerAdapter(Context mContext){
		this.mContext = mContext;
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// Network downloads are blocked or allowed once, from the connectivity at construction
		// time; a later change in connectivity does not alter this setting here.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
	}
	
	/**
	 * The value is only stored; the row count changes when the list next calls getCount.
	 */
	public void setMore(boolean isMore){
		this.hasMore = isMore;
	}
	
	/**
	 * 设置适配器的数据
	 * @param thisMap 本条新闻内容数据（第一个条目） 
	 * @param governmentComment 官方回复数据List
	 * @param netFriendComment 网友评论数据List
	 */
	public void setDatas(HashMap<String, String> thisMap, ArrayList<Comment> governmentComment, ArrayList<Comment> netFriendComment){
		// The lists are kept by reference, so later changes the caller makes to them show on the
		// next bind.
		this.thisMap = thisMap;
		this.governmentComment = governmentComment;
		this.netFriendComment = netFriendComment;
	}
	
	public void setContentImages(ArrayList<String> contentImages){
		this.contentImages = contentImages;
	}
	
	/**
	 * 刷新网友回复的ListView
	 * @param netFriendComment 网友回复数据
	 */
	public void reflushNetFriendDatas(ArrayList<Comment> netFriendComment){
		// Replaces only the public replies. The row count changes only if this list goes from
		// empty to non-empty or back.
		this.netFriendComment = netFriendComment;
	}

	@Override
	public int getCount() {
		// Example: a non-empty item map, three public replies, one official reply and hasMore true
		// give 4 rows (item, official reply, public-reply list, footer). With no official reply it
		// gives 3 rows, and the footer moves to position 2. Without public replies no footer is
		// counted, whatever hasMore says.
		int count = 0;
		// A null or empty item map gives 0 rows even when replies exist.
		if(thisMap!=null && thisMap.size()>0){
			//第一种情况：本新闻、网友回复、官方回复均有数据
			if(netFriendComment!=null && netFriendComment.size()>0){
				if(governmentComment!=null && governmentComment.size()>0){
					if(hasMore)
						//有网友回复，有官方回复，有更多。则有四个item
						count=4;
					else
						//有网友回复，有官方回复，无更多。则有三个item
						count=3;
				}else{
					if(hasMore)
						//有网友回复，无官方回复，有更多。则有三个item
						count=3;
					else
						//有网友回复，无官方回复，无更多。则有两个item
						count=2;
				}
			}else{
				if(governmentComment!=null && governmentComment.size()>0)
					//无网友回复，有官方回复。则有两个item
					count=2;
				//无网友回复，无官方回复。则有一个item
				else
					count=1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Position 1 yields the first official reply, or null if there is none. Positions 2 and
		// above return null, because the reply list and footer rows have no single backing object.
		Object object = null;
		if(position == 0)
			object = thisMap;
		else if(position == 1){
			if(governmentComment!=null && governmentComment.size()>0)
				object = governmentComment.get(position-1);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call builds a new view and ignores convertView. So the picture loop below appends
		// to a freshly inflated, empty image container.
		View view = null;
		if(position == 0){
			//第一个item，类型是：本新闻内容
			view = View.inflate(mContext, R.layout.appraisalandaskanswer_list_firstitem, null);
			TextView firstTitle = (TextView)view.findViewById(R.id.appraisalandaskanswer_list_firstitem_title);
			TextView firstType = (TextView)view.findViewById(R.id.appraisalandaskanswer_list_firstitem_type);
			TextView firstAsker = (TextView)view.findViewById(R.id.appraisalandaskanswer_list_firstitem_asker);
			TextView firstTime = (TextView)view.findViewById(R.id.appraisalandaskanswer_list_firstitem_time);
			TextView firstContent = (TextView)view.findViewById(R.id.appraisalandaskanswer_list_firstitem_content);
			LinearLayout firstImagesLL = (LinearLayout)view.findViewById(R.id.appraisalandaskanswer_list_firstitem_images);
			
			if(thisMap!=null && thisMap.size()>0){
				//1、标题
				firstTitle.setText(MapUtils.getString(thisMap, "title"));
				
				//4、发布时间
				String publishtimeStr = MapUtils.getString(thisMap, "publishtime");
				String displayTime = DateUtils.transRelativeTime(publishtimeStr);
				firstTime.setText(displayTime);
				//5、内容
				String attAbstract = MapUtils.getString(thisMap, "attAbstract");
				firstContent.setText(attAbstract);
				
				//3、提问人
				String asker = "";
				String extproperty = MapUtils.getString(thisMap, "extproperty");
				if(!StringUtils.isBlank(extproperty)){
					//转换为JSONObject
					if(extproperty.startsWith("["))
						extproperty = extproperty.substring(1, extproperty.length()-1);
	
					// If the text is not valid JSON, or has no nickName key, the exception is
					// printed and the asker text stays empty.
					try {
						JSONObject jo = new JSONObject(extproperty);
						if(jo!=null){
							asker = jo.getString("nickName");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				firstAsker.setText(asker);
			}
			
			// One full-width, wrap-height image view with a 10-pixel bottom margin is added per
			// URL, in list order.
			if(contentImages!=null){
				//6、图片
				for(int i=0;i<contentImages.size();i++){
					AdaptWidthImageView imageView = new AdaptWidthImageView(mContext);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.bottomMargin = 10;
					imageView.setLayoutParams(params);
					String imageUrl = contentImages.get(i);
					// A blank URL gets the default background and starts no load.
					if(StringUtils.isBlank(imageUrl)){
						imageView.setBackgroundResource(R.drawable.list_image_default);
					}else{
						System.out.println(imageUrl);
						// Passing null options makes the loader use its default display options.
						imageLoader.displayImage(imageUrl, imageView, null, animateFirstListener);
					}
					firstImagesLL.addView(imageView);
				}
			}
		}else if(position == 1){
			//第二个item，可能是：官方回复，也可能是：网友回复
			if(governmentComment!=null && governmentComment.size()>0){
				//官方回复
				view = View.inflate(mContext, R.layout.appraisalandaskanswer_list_seconditem, null);
				TextView officialReplyPeople = (TextView)view.findViewById(R.id.appraisalandaskanswer_list_officialreply_people);
				TextView officialReplyTime = (TextView)view.findViewById(R.id.appraisalandaskanswer_list_officialreply_replytime);
				TextView officialReplyContent = (TextView)view.findViewById(R.id.appraisalandaskanswer_list_officialreply_replycontent);
				LinearLayout images = (LinearLayout)view.findViewById(R.id.appraisalandaskanswer_list_officialreply_images);
				//1、回复人
				//2、回复时间
				//3、内容
				int newPosition = position-1;
				if(governmentComment!=null && governmentComment.size()>0){
					Comment officialComment = governmentComment.get(newPosition);
					if(officialComment!=null){
						officialReplyPeople.setText(officialComment.getUserName());
						officialReplyContent.setText(officialComment.getContent());
						String oReplyTime = DateUtils.transRelativeTime(officialComment.getCommentTime());
						officialReplyTime.setText(oReplyTime);
					}
				}else{
					officialReplyPeople.setText("");
					officialReplyTime.setText("");
					officialReplyContent.setText("暂无回复");
				}
				
			}else{
				//网友回复
				view = View.inflate(mContext, R.layout.appraisalandaskanswer_list_thirditem, null);
				LinearLayoutForListView listview = (LinearLayoutForListView)view.findViewById(R.id.appraisalandaskanswer_list_netfriend_list);
				// Each bind creates a new nested adapter over the current public-reply list. Data
				// set through reflushNetFriendDatas therefore shows the next time this row is
				// bound.
				NetFriendReplyAdapter adapter = new NetFriendReplyAdapter(mContext);
				adapter.setReplyData(netFriendComment);
				listview.setAdapter(adapter);
			}
		}else if(position == 2){
			//第三个item，可能是：网友回复，也可能是：下拉加载
			if(governmentComment!=null && governmentComment.size()>0){
				//网友回复
				view = View.inflate(mContext, R.layout.appraisalandaskanswer_list_thirditem, null);
				LinearLayoutForListView listview = (LinearLayoutForListView)view.findViewById(R.id.appraisalandaskanswer_list_netfriend_list);
				NetFriendReplyAdapter adapter = new NetFriendReplyAdapter(mContext);
				adapter.setReplyData(netFriendComment);
				listview.setAdapter(adapter);
			}else{
				//下拉加载
				FooterView footerView = new FooterView(mContext);//“正在加载更多数据”
				footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));//设置提示文字
				footerView.setProgressVisibility(View.VISIBLE);//显示指示器
				footerView.setGravity(Gravity.CENTER);
				footerView.setBackgroundResource(R.drawable.list_footer_view_bg);//背景色
				view = footerView;
			}
		}else{//第四个item，一定是：下拉加载
			FooterView footerView = new FooterView(mContext);//“正在加载更多数据”
			footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));//设置提示文字
			footerView.setProgressVisibility(View.VISIBLE);//显示指示器
			footerView.setGravity(Gravity.CENTER);
			footerView.setBackgroundResource(R.drawable.list_footer_view_bg);//背景色
			view = footerView;
		}
		return view;
	}

}
