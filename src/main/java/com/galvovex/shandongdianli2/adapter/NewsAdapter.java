/*
 * Binds a list of article maps to ListView rows of eleven view types. Position 0 can be a header
 * row, either a slider of headline images or a channel entry view. InitTopListIndex splits the
 * data indexes into headline indexes and ordinary indexes. getCount, getItemViewType and getView
 * then map each position after the header to a data index through GetListIndex, and the item's
 * articleType picks the row layout. getView reuses rows through per-type holder objects kept as
 * view tags, and it loads images through the Universal Image Loader, subject to static no-image
 * and mobile-network flags. Row clicks go to the deal* methods, which either return the side view
 * to its main state or start the matching activity.
 */
package com.galvovex.shandongdianli2.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.activity.ImageViewActivity;
import com.galvovex.shandongdianli2.activity.InnerWebView;
import com.galvovex.shandongdianli2.activity.NewsContentViewActivity;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.common.DateUtils;
import com.galvovex.shandongdianli2.common.MapUtils;
import com.galvovex.shandongdianli2.common.ReadStatusHelper;
import com.galvovex.shandongdianli2.common.RegexStringUtils;
import com.galvovex.shandongdianli2.digital.JsonUtils;
import com.galvovex.shandongdianli2.firstissue.BallotActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.firstissue.SpecialActivity;
import com.galvovex.shandongdianli2.view.ChannelHeaderView;
import com.galvovex.shandongdianli2.view.HeaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ArrayAdapter but overrides getCount, getItem, getItemViewType and getView, so the row
 * count and the position-to-data mapping come from this class and its own dataList reference, not
 * from the superclass's list handling.
 */
public class NewsAdapter extends ArrayAdapter<HashMap<String, String>>
{
	private static final String TAG = "NewsAdapter";

	// 自定义private属性
	private LayoutInflater inflater = null;
	/**
	 * The same list object that the constructor hands to the superclass. Every index kept in
	 * topArticleListIndex and arrForIndex points into it, so after the list is replaced or
	 * changed, InitTopListIndex must run again for GetListIndex to return matching entries.
	 */
	private ArrayList<HashMap<String, String>> dataList = null;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	/**
	 * Prefix placed in front of any image name that does not contain "http". It is copied once
	 * from ReaderApplication in the constructor.
	 */
	private String pubServer = null;
	/**
	 * Parent column id and name from the constructor; they are passed to HeaderView and put into
	 * the bundles that dealItemClick and dealImageItemClick send.
	 */
	private int thisParentColumnId = 0;
	private String thisParentColumnName = "";

	private ReaderApplication readApp = null;

	/**
	 * Public header slide views and titles. The header binding in getView replaces both on every
	 * bind of position 0, and a newly created HeaderView receives whatever they hold at that
	 * moment.
	 */
	public List<ImageView> imageViews;
	public String[] pagetitles;

	/**
	 * Both fields start as "&size=". The constructor appends the R.string size value, then
	 * "&resolution=" and the screen resolution. Header slides use imageTopSize and ordinary rows
	 * use imageListSize.
	 */
	private String imageTopSize = "&size=";
	private String imageListSize = "&size=";
	/**
	 * Starts as "&columnId=" and gets the constructor's columnId appended. The result is added to
	 * every image URL and is also sent as the "columnId" string extra.
	 */
	private String columnId = "&columnId=";
	private int topNum = 0;
	/**
	 * Size fragments appended directly to the raw image name, before the per-device size fragment.
	 * Header slides use the middle one, most rows use the small one, and activity and banner rows
	 * use the big one.
	 */
	public static final String BIG_TYPE_IMAGE = "&size=1";
	public static final String SMALL_TYPE_IMAGE = "&size=2";
	public static final String Middle_TYPE_IMAGE = "&size=3";

	/**
	 * Written and returned by getItemViewType; getView works from its own local variable of the
	 * same name instead.
	 */
	public int type;
	public int currentID;
	/**
	 * View type ids 0 to 10 returned by getItemViewType. getViewTypeCount reports VIEW_COUNTER,
	 * and ListView expects every returned type to be below that count.
	 */
	final int VIEW_COUNTER = 11, TYPE_1 = 0, TYPE_2 = 1, TYPE_3 = 2, TYPE_4 = 3, TYPE_5 = 4, TYPE_6 = 5, TYPE_7 = 6, TYPE_8 = 7, TYPE_9 = 8,TYPE_10 = 9,TYPE_11 = 10;

	/**
	 * Values of columnType that change header and index handling; any other value, including "",
	 * follows the plain headline rules.
	 */
	final String COLUMTYPE_IMAGE = "NewsImagePage";
	final String COLUMTYPE_CHANNEL = "ChannelPage";
	private String columnType;
	private int channelParentColumnId;// 当LISTVIEW是频道号时，表示当前频道的父频道入口，用于跳出页面；

	/**
	 * Static, so every adapter instance shares it. While it is false, row images always load.
	 * While it is true, they load only when is2Gor3G is false; otherwise a default drawable is
	 * shown.
	 */
	public static boolean isChecked = false; // 无图模式
	/**
	 * Static. Rewritten by getNetType, which every constructor calls, so the most recently built
	 * adapter decides it for all instances.
	 */
	public static boolean is2Gor3G = false; // 是否2g3g网络
	/**
	 * Filled by InitTopListIndex as the complement of topArticleListIndex, so the two lists
	 * together hold each index of dataList exactly once.
	 */
	private List arrForIndex = new ArrayList(); // 普通新闻的index列表，去除头条新闻
	private List<Integer> topArticleListIndex = new ArrayList<Integer>(); // 头条新闻的index列表

	private boolean isFromVideo = false; // 是否来自于视频播放列表
	private boolean isFromMaintain = false; // 是否来自于点播列表
	/**
	 * May be null. When it is set, each click handler first asks for its state and, in state 1 or
	 * 2, only slides it back to the main view instead of opening anything.
	 */
	private HomeSideShowView myMoveView; // 左侧评论时当前页联系
	/**
	 * Data index, kept as text, of the first ended activity row that was bound. The end divider is
	 * shown only on that row. The value stays "" until such a row appears and is never reset
	 * afterwards.
	 */
	private String endActivity = ""; // 结束的活动的id
	
	/**
	 * Given only to a newly created ChannelHeaderView, so a later setChannelColumns call does not
	 * affect a header row that already exists.
	 */
	private ArrayList<Column> itemColumns = new ArrayList<Column>();// 如果是频道页需要的频道信息

	/**
	 * isScore is recomputed on every dealItemClick. specialnodeid and the vote fields are only
	 * overwritten when the clicked item's extproperty parses, so otherwise they keep the values
	 * from the previous click.
	 */
	private boolean isScore; // 是否积分稿件
	private String specialnodeid; // 专题节点id
	private int votenodeid; // 投票节点id
	private int votetype; // 投票类型

	/**
	 * A non-empty list turns on title highlighting in the news, image-list and spot rows, and
	 * marks launched detail screens as search results.
	 */
	private List<String> mKeyWords = null;
	/**
	 * activity is the host's parent activity when there is one, and it is used to start
	 * activities, read assets and reach the application. mContext is the adapter's own activity
	 * and is used for inflating, strings and resources.
	 */
	Activity activity;
	Context mContext;
	/**
	 * Starts as the requested headline count. InitTopListIndex then replaces it with the number of
	 * headlines actually found, and every header and count decision reads that value.
	 */
	private int topArticleNum = 0;// 传进来的N条头条新闻；

	/**
	 * nTopNum caps how many items with an imageUrl become header slides. columnType selects the
	 * image-page or channel-page rules, and columnId is folded into image URLs.
	 */
	public NewsAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int iParentId,
			String iParentName, int nTopNum, int columnId, String columnType)
	{
		super(activity, 0, data);

		// A null columnType becomes "", so the later columnType.equals calls cannot throw.
		if (columnType != null)
		{
			this.columnType = columnType;
		} else
		{
			this.columnType = "";
		}

		// 图片列表时，默认有一条导航条，这时点有图按钮进来的，nTopNum不起作用；
		// 频道时，有一条频道入口，nTopNum不起作用；
		if (COLUMTYPE_IMAGE.equals(columnType))
		{
			nTopNum = 0;
		}
		if (COLUMTYPE_CHANNEL.equals(columnType))
		{
			nTopNum = -1;
		}
		// Activities are started from the parent when one exists, so results such as request code
		// 201 reach that parent.
		this.activity = activity.getParent() == null ? activity : activity.getParent();
		this.mContext = activity;
		inflater = LayoutInflater.from(mContext);

		this.dataList = data;

		// Static flag on another class, cleared each time any adapter is constructed.
		HomeSideShowActivity.isMainView = false;

		topArticleNum = nTopNum;

		// The cast requires the application to be a ReaderApplication; any other application class
		// makes it throw here.
		readApp = (ReaderApplication) this.activity.getApplication();
		pubServer = readApp.pubServer;
		
		thisParentColumnId = iParentId;
		thisParentColumnName = iParentName;
		channelParentColumnId = columnId;
		// For a columnId of 12, this field becomes "&columnId=12", while channelParentColumnId
		// keeps the plain int for ChannelHeaderView.
		this.columnId += columnId;
		// For a size string S and a resolution R, imageTopSize becomes "&size=S&resolution=R".
		imageTopSize += (mContext.getString(R.string.NewsListTopImageSize) + "&resolution=" + readApp.screenResolution);
		imageListSize += (mContext.getString(R.string.NewsListImageSize) + "&resolution=" + readApp.screenResolution);

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		
		// Decided once at construction: when offline, the loader does not download, so only images
		// already cached can appear.
		imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));

		// getNetType also writes the static flag. This assignment additionally sets the flag to
		// false when getNetType fails and returns false.
		is2Gor3G = getNetType(mContext);
		Log.i("NewsAdapter", "is2Gor3G===" + is2Gor3G);

		// 普通列表中的索引与顶部列表索引；
		InitTopListIndex();

		// The font choice is read into the static fontStyle. 0 applies Typeface.DEFAULT in
		// getView, 1 loads the bundled font asset on each bind, and any other value leaves the
		// typefaces untouched.
		fontStyleMsg = activity.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
		fontStyle = fontStyleMsg.getInt("fontSytle", 0);
	}

	public NewsAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int iParentId,
			String iParentName, int nTopNum, int columnId)
	{
		// Passes an empty columnType, so neither the image-page rule nor the channel-page rule
		// applies.
		this(activity, data, iParentId, iParentName, nTopNum, columnId, "");
	}

	public NewsAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int iParentId,
			String iParentName, int columnId)
	{
		// Also passes nTopNum 0, so InitTopListIndex finds no headlines and there is no header
		// row.
		this(activity, data, iParentId, iParentName, 0, columnId, "");
	}

	public void setMyMoveView(HomeSideShowView moveView)
	{
		// Used by every click handler and also passed into header views and launched activities. A
		// header view that already exists keeps the reference it was built with.
		this.myMoveView = moveView;
	}

	// 如果是播放列表进来的，就进视频播放
	public void setFormVideo(boolean isFormVideo)
	{
		// The row layout is chosen only when a row view is inflated, so rows that are recycled
		// after this changes keep their old layout and holder.
		this.isFromVideo = isFormVideo;
	}

	public void setFromMaintain(boolean isFormMaintain)
	{
		// Selects the maintain layout and the even/odd row backgrounds in TYPE_2. It also
		// suppresses the bundled font for TYPE_2 and TYPE_10 rows.
		this.isFromMaintain = isFormMaintain;
	}

	public void setChannelColumns(ArrayList<Column> itemColumns)
	{
		// Held by reference and read only when the channel header view is created.
		this.itemColumns = itemColumns;
	}

	/**
	 * Example: with five items whose imageUrl is set at indexes 1, 2 and 4, and topArticleNum 2,
	 * the headlines become [1, 2]. The loop stops at index 4 because the limit is reached, and
	 * arrForIndex becomes [0, 3, 4]. If topArticleNum were 5, the headlines would be [1, 2, 4] and
	 * topArticleNum would drop to 3.
	 */
	public void InitTopListIndex()
	{
		// 计算头条item的index
		topArticleListIndex.clear();
		arrForIndex.clear();

		for (int j = 0; j < dataList.size(); ++j)
		{
			String imageUrlTmp = dataList.get(j).get("imageUrl");
			if (imageUrlTmp != null && imageUrlTmp.length() > 0)
			{
				// Stops only when the next item with an image is met after the limit is reached. A
				// limit of 0 therefore stops at the first image, and -1 never stops.
				if (topArticleListIndex.size() == topArticleNum)
				{
					break;
				}
				topArticleListIndex.add(new Integer(j));
			}
		}
		// Replaces the requested count with the count actually found, which also becomes the limit
		// for any later call through setData.
		topArticleNum = topArticleListIndex.size();

		// 计算普通item的index
		Set st = new HashSet();
		// Copies the headline indexes into a set so the complement pass below can do constant-time
		// lookups.
		for (Iterator<Integer> itTop = topArticleListIndex.iterator(); itTop.hasNext();)
		{
			Integer intvalue = itTop.next();
			st.add(new Integer(intvalue.intValue()));
		}
		int nIndex = 0;
		// Walks dataList in order, so arrForIndex stays sorted ascending and rows appear in data
		// order minus the headlines.
		for (Iterator<HashMap<String, String>> it = dataList.iterator(); it.hasNext();)
		{
			it.next();
			if (!st.contains(nIndex))
			{
				arrForIndex.add(new Integer(nIndex));
			}
			++nIndex;
		}
	}

	/**
	 * Returns -1 past the end. The header loop in getView asks only for indexes below
	 * topArticleNum, which InitTopListIndex sets to this list's size.
	 */
	public int GetTopIndex(int nIndex)
	{
		if (topArticleListIndex.size() <= nIndex)
			return -1;

		return topArticleListIndex.get(nIndex);
	}

	/**
	 * Maps the n-th ordinary row to a data index. Channel pages map it one to one, because their
	 * header is not built from data items. Any other page reads arrForIndex and returns -1 past
	 * its end.
	 */
	public int GetListIndex(int nIndex)
	{
		if ((COLUMTYPE_CHANNEL).equals(columnType))
			return nIndex;

		if (arrForIndex.size() <= nIndex)
			return -1;

		return (Integer) arrForIndex.get(nIndex);
	}
	
	/**
	 * Declared here but assigned only in the constructor, which also copies its stored value into
	 * the static fontStyle.
	 */
	private SharedPreferences fontStyleMsg;
	public static int fontStyle = 0; // 保存字体记录,字体的风格：0：系统默认；1：方正兰亭黑

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewCacheHeadLine viewHolderHeadLine = null;
		ViewCacheHeadChannel viewHolderHeadChannel = null;
		ViewCache viewHolder = null;
		ActivityItemViewCache viewActivityItemCache = null;
		FoodViewCache footItemCache = null;
		CouponItemViewCache couponItemCache = null;
		// 标题兼组图
		ImageItemViewCache imageItemCache = null;
		// 投票
		BallotItemViewCaceh ballotItemCache = null;
		// 积分兑换列表
		IntgralMallItemViewCache intgralMallItemCache = null;
		// 景点列表
		SpotItemViewCache spotItemViewCache = null;
		// 轮播图片列表
		BannerItemViewCache bannerItemViewCache = null;

		String imageUrl = "";
		int nCnt = 0;
		// nCnt is the one header row to skip when headline slides exist or on channel pages.
		if (topArticleNum > 0 || (COLUMTYPE_CHANNEL).equals(columnType))
		{
			nCnt = 1;
		}
		
		// A new row is built when there is nothing to recycle or the recycled view has no tag.
		// Otherwise the tag is cast to this type's holder class, which depends on ListView only
		// recycling views of the same view type.
		if (convertView == null || convertView.getTag() == null)
		{
			switch (type)
			{
			case TYPE_1:

				// On channel pages, the header is a ChannelHeaderView built from itemColumns; its
				// binding step below is empty, so it never refreshes after creation.
				if ((COLUMTYPE_CHANNEL).equals(columnType))
				{

					convertView = new ChannelHeaderView(mContext, itemColumns, myMoveView,
							channelParentColumnId);
					viewHolderHeadChannel = new ViewCacheHeadChannel();
					viewHolderHeadChannel.channelHeaderView = (ChannelHeaderView) convertView;
					convertView.setTag(viewHolderHeadChannel);

				} else
				{

					// The new HeaderView receives the current imageViews and pagetitles fields
					// plus the headline index list. The binding step below then supplies freshly
					// built slides through updateDataSet.
					convertView = new HeaderView(mContext, imageViews, pagetitles, dataList,
							thisParentColumnId, thisParentColumnName, columnId, topArticleNum,
							myMoveView, topArticleListIndex);
					viewHolderHeadLine = new ViewCacheHeadLine();
					viewHolderHeadLine.headerView = (HeaderView) convertView;
					convertView.setTag(viewHolderHeadLine);
				}
				break;

			case TYPE_2:
				// Layouts are tried in this order: video list, maintain list, image page, plain
				// news. Holder fields that a layout lacks stay null and are null-checked or
				// avoided during binding.
				if (isFromVideo)
				{
					convertView = inflater.inflate(R.layout.video_listview_item, parent, false);
					viewHolder = new ViewCache();
					viewHolder.titleView = (TextView) convertView.findViewById(R.id.video_item_title);
					viewHolder.imageView = (ImageView) convertView.findViewById(R.id.video_imageView);
					viewHolder.timeView = (TextView) convertView.findViewById(R.id.video_time);
					convertView.setTag(viewHolder);
				} else
				{
					if (isFromMaintain)
					{
						convertView = inflater.inflate(R.layout.maintain_listview_item, parent, false);
						viewHolder = new ViewCache();
						viewHolder.titleView = (TextView) convertView.findViewById(R.id.fix_listview_title);
						viewHolder.imageView = (ImageView) convertView.findViewById(R.id.fix_listview_image);
						viewHolder.abstractView = (TextView) convertView.findViewById(R.id.fix_listview_fee);
						convertView.setTag(viewHolder);
					} else
					{
						// columnType is never null after the constructor, so calling equals on it
						// cannot throw.
						if (columnType.equals(COLUMTYPE_IMAGE))
						{

							convertView = inflater.inflate(R.layout.newsimage_item, parent, false);
							viewHolder = new ViewCache();
							viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView_top);
							viewHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
							viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
							viewHolder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
							convertView.setTag(viewHolder);

						} else
						{
							convertView = inflater.inflate(R.layout.newslistview_item, parent, false);

							viewHolder = new ViewCache();
							viewHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
							viewHolder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
							viewHolder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
							viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
							viewHolder.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
							// 评论数和阅读数
							viewHolder.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
							viewHolder.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);
							convertView.setTag(viewHolder);
						}
					}
				}

				break;

			case TYPE_3:// 活动列表
				convertView = inflater.inflate(R.layout.activitylist_item, parent, false);
				viewActivityItemCache = new ActivityItemViewCache();
				viewActivityItemCache.imageView_top = (ImageView) convertView.findViewById(R.id.imageView_top);
				viewActivityItemCache.news_item_title = (TextView) convertView.findViewById(R.id.news_item_title);
				viewActivityItemCache.activity_start_end_time = (TextView) convertView
						.findViewById(R.id.activity_start_end_time);
				viewActivityItemCache.end_line = (TextView) convertView.findViewById(R.id.end_line);
				viewActivityItemCache.end_assist = (TextView) convertView.findViewById(R.id.end_assist);

				viewActivityItemCache.activity_status = (TextView) convertView.findViewById(R.id.activity_status);
				convertView.setTag(viewActivityItemCache);
				break;

			case TYPE_4:// 商家列表
				convertView = inflater.inflate(R.layout.store_newslistview_item, parent, false);
				footItemCache = new FoodViewCache();
				footItemCache.titleView = (TextView) convertView.findViewById(R.id.food_item_title);
				footItemCache.phoneView = (TextView) convertView.findViewById(R.id.food_item_phone);
				footItemCache.imageView = (ImageView) convertView.findViewById(R.id.food_item_image);
				footItemCache.addressView = (TextView) convertView.findViewById(R.id.food_item_address);
				convertView.setTag(footItemCache);
				break;
			case TYPE_5:// 优惠券
				convertView = inflater.inflate(R.layout.store_couponlist_item, parent, false);
				couponItemCache = new CouponItemViewCache();
				couponItemCache.coupon_imageView = (ImageView) convertView.findViewById(R.id.coupon_imageView);
				couponItemCache.coupon_item_title = (TextView) convertView.findViewById(R.id.coupon_item_title);
				couponItemCache.coupon_start_end_time = (TextView) convertView
						.findViewById(R.id.coupon_start_end_time);
				convertView.setTag(couponItemCache);
				break;
			case TYPE_6:// 标题兼组图
				convertView = inflater.inflate(R.layout.imagelistview_item, parent, false);
				imageItemCache = new ImageItemViewCache();
				imageItemCache.image_title = (TextView) convertView.findViewById(R.id.imagelist_tv);
				imageItemCache.imagelist_image1 = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
				imageItemCache.imagelist_image2 = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
				imageItemCache.imagelist_image3 = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
				imageItemCache.timeView = (TextView) convertView.findViewById(R.id.time);
				imageItemCache.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
				// 评论数和阅读数
				imageItemCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
				imageItemCache.commentCountTV = (TextView) convertView.findViewById(R.id.commentCount_tv);

				convertView.setTag(imageItemCache);
				break;

			// Uses the same ViewCache class as TYPE_2 but a different layout. The recycle branch
			// casts both types to ViewCache.
			case TYPE_7:// 专题列表
				convertView = inflater.inflate(R.layout.newslistview_item_special, parent, false);
				viewHolder = new ViewCache();
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
				viewHolder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
				viewHolder.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);

				convertView.setTag(viewHolder);
				break;

			case TYPE_8:// 投票
				convertView = inflater.inflate(R.layout.ballotlistview_item, parent, false);
				ballotItemCache = new BallotItemViewCaceh();
				ballotItemCache.ballotImageView = (ImageView) convertView.findViewById(R.id.ballot_imageView_top);
				ballotItemCache.ballotTitleView = (TextView) convertView.findViewById(R.id.ballot_item_title);
				ballotItemCache.ballotAbstractView = (TextView) convertView.findViewById(R.id.ballot_item_abstract);
				convertView.setTag(ballotItemCache);
				break;
			case TYPE_9:// 积分兑换列表

				convertView = inflater.inflate(R.layout.integralmall_gridview_item, parent, false);
				intgralMallItemCache = new IntgralMallItemViewCache();
				intgralMallItemCache.IntgralMallHotSign = (Button) convertView
						.findViewById(R.id.integralmall_griditem_hotsign);
				intgralMallItemCache.IntgralMallImage = (ImageView) convertView
						.findViewById(R.id.integralmall_griditem_image);
				intgralMallItemCache.IntgralMallTitle = (TextView) convertView
						.findViewById(R.id.integralmall_griditem_title);
				intgralMallItemCache.IntgralMallScore = (TextView) convertView
						.findViewById(R.id.integralmall_griditem_integral);
				intgralMallItemCache.IntgralMallSurplus = (TextView) convertView
						.findViewById(R.id.integralmall_griditem_surplus);
				convertView.setTag(intgralMallItemCache);

				break;

			case TYPE_10:// 景点列表

				convertView = inflater.inflate(R.layout.newslistview_item_viewspot, parent, false);

				spotItemViewCache = new SpotItemViewCache();

				spotItemViewCache.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
				spotItemViewCache.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
				spotItemViewCache.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
				spotItemViewCache.timeView = (TextView) convertView.findViewById(R.id.time);
				spotItemViewCache.tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);

				// 阅读数
				spotItemViewCache.readCountTV = (TextView) convertView.findViewById(R.id.readCount_tv);
				spotItemViewCache.discount = (TextView) convertView.findViewById(R.id.tv_newsitem_discount);
				spotItemViewCache.position = (TextView) convertView.findViewById(R.id.tv_newsitem_position);

				convertView.setTag(spotItemViewCache);
				break;
				
			case TYPE_11:// 轮播图片列表
				convertView = inflater.inflate(R.layout.banner_list_item, parent, false);
				bannerItemViewCache = new BannerItemViewCache();
				bannerItemViewCache.imageView_top = (ImageView) convertView.findViewById(R.id.imageView_top);
				bannerItemViewCache.news_item_title = (TextView) convertView.findViewById(R.id.news_item_title);
				convertView.setTag(bannerItemViewCache);
				break;

			}
		} else
		{
			// Only recovers the holder; all view contents are set again in the binding switches
			// below, because a recycled row still shows the previous item.
			switch (type)
			{
			case TYPE_1:
				if ((COLUMTYPE_CHANNEL).equals(columnType))
				{
					viewHolderHeadChannel = (ViewCacheHeadChannel) convertView.getTag();
				} else
				{
					viewHolderHeadLine = (ViewCacheHeadLine) convertView.getTag();
				}
				break;
			case TYPE_2:
				viewHolder = (ViewCache) convertView.getTag();
				break;
			case TYPE_3:
				viewActivityItemCache = (ActivityItemViewCache) convertView.getTag();
				break;

			case TYPE_4:
				footItemCache = (FoodViewCache) convertView.getTag();
				break;
			case TYPE_5:
				couponItemCache = (CouponItemViewCache) convertView.getTag();
				break;
			case TYPE_6:
				imageItemCache = (ImageItemViewCache) convertView.getTag();
				break;
			case TYPE_7:
				viewHolder = (ViewCache) convertView.getTag();
				break;
			case TYPE_8:
				ballotItemCache = (BallotItemViewCaceh) convertView.getTag();
				break;
			case TYPE_9:
				intgralMallItemCache = (IntgralMallItemViewCache) convertView.getTag();
				break;
			case TYPE_10:
				spotItemViewCache = (SpotItemViewCache) convertView.getTag();
				break;
			case TYPE_11:
				bannerItemViewCache = (BannerItemViewCache) convertView.getTag();
				break;
			}

		}
		
		switch (type)
		{
		case TYPE_1:
				if((COLUMTYPE_CHANNEL).equals(columnType)){
				
				}else{
					// Fresh lists are built on every bind of position 0, so HeaderView gets new
					// ImageView objects each time the header row is bound.
					imageViews = new ArrayList<ImageView>();
					pagetitles = new String[topArticleNum];
					for (int i = 0; i < topArticleNum; ++i)
					{
						// GetTopIndex maps the i-th slide to its data index; i stays below
						// topArticleNum, so the result is never -1.
						int realItemIndex = GetTopIndex(i);
						HashMap<String, String> dataMap = dataList.get(realItemIndex);
						String imageName = MapUtils.getString(dataMap, "imageUrl");// 默认中图
						final HashMap<String, String> data = dataMap;
						final int currentId = realItemIndex;
						
						// Example: the image name "/img/a.jpg" becomes "/img/a.jpg&size=3".
						// Because it lacks "http", pubServer is put in front, and then
						// imageTopSize and the columnId fragment are appended. A blank name gives
						// a null URL and the default drawable.
						if( StringUtils.isBlank(imageName)){
							imageUrl = null;
						}else{
							imageName += Middle_TYPE_IMAGE;
							if (imageName.indexOf("http") < 0){
								imageUrl = pubServer + imageName;
							}else{
								imageUrl = imageName;
							}
							if(!StringUtils.isBlank(imageUrl)){
								imageUrl += imageTopSize;
								imageUrl += columnId;
							}
						}
					
						ImageView imageView = new ImageView(mContext);
						imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
						
						// Normal mode always loads. No-image mode loads only off the mobile
						// network; on mobile it uses the default background.
						if (!isChecked)
						{
							Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
							if(StringUtils.isBlank(imageUrl)){
								imageView.setBackgroundResource(R.drawable.list_image_default);
								
							}else{
								imageLoader.displayImage(imageUrl, imageView, null, animateFirstListener);
							}
						} else
						{
							if (is2Gor3G)
							{
								imageView.setBackgroundResource(R.drawable.list_image_default);
							} else
							{
								if(StringUtils.isBlank(imageUrl)){
									imageView.setBackgroundResource(R.drawable.list_image_default);
									
								}else{
									imageLoader.displayImage(imageUrl, imageView, null, animateFirstListener);
								}
							}
						}
						
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						
						// Slide clicks are routed by item. articleType "61" opens the image
						// viewer. A contentUrl containing "getArticleContent" opens the article
						// screen with this slide's URL. Anything else goes to the video or web
						// handler.
						String headerType = MapUtils.getString(data, "articleType");
						if (headerType.equalsIgnoreCase("61"))
						{

							imageView.setOnClickListener(new View.OnClickListener()
							{

								@Override
								public void onClick(View arg0)
								{
									dealImageItemClick(null, null, data, currentId);
								}

							});

						} else
						{
							String contentUrl = MapUtils.getString(data, "contentUrl");
							if (contentUrl.contains("getArticleContent"))
							{
								// Captured per slide, because imageUrl is reassigned on each pass
								// through the loop.
								final String url = imageUrl;
								imageView.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View arg0)
									{
										dealItemClick(null, null, data, currentId, url);
									}

								});

							} else
							{

								imageView.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View arg0)
									{
										dealAdItemClick(null, null, data, currentId);
									}

								});
							}
						}

						imageViews.add(imageView);
						
						pagetitles[i] = MapUtils.getString(dataMap, "title");
					}//for
					
					// viewHolderHeadLine is set here either by creation or by recycling, because
					// this branch runs only on pages that are not channel pages.
					viewHolderHeadLine.headerView.updateDataSet(imageViews, pagetitles);
				}
				break;
		}

		switch (type)
		{
		case TYPE_2:
		{
			// Example: with headlines [1, 2] (so nCnt is 1) and arrForIndex [0, 3, 4], position 2
			// maps to GetListIndex(1), which is data index 3.
			final int currentID = GetListIndex(position - nCnt);

			final HashMap<String, String> thisMap = dataList.get(currentID);
			String titleStr = MapUtils.getString(thisMap, "title");
			String displayTime = MapUtils.getString(thisMap, "publishtime");
			displayTime = DateUtils.transRelativeTime(displayTime);
			// The maintain layout has no time view, so its holder field is null.
			if (viewHolder.timeView != null)
			{
				viewHolder.timeView.setText(displayTime);
			}

			// 添加阅读和评论数
			String readCount = MapUtils.getString(thisMap, "readCount");
			String commentCount = MapUtils.getString(thisMap, "commentCount");

			setViewDispaly(viewHolder, true, true, true);
			
			if (viewHolder.readCountTV != null)
			{
				viewHolder.readCountTV.setText(readCount);
			}
			if (viewHolder.commentCountTV != null)
			{
				viewHolder.commentCountTV.setText(commentCount);
			}
			
			// When search keywords are set, the marked-up title is rendered as HTML; otherwise the
			// plain title is shown.
			if (mKeyWords != null && mKeyWords.size() > 0)
			{
				titleStr = RegexStringUtils.markString(mKeyWords, titleStr);
				viewHolder.titleView.setText(Html.fromHtml(titleStr));
			} else
			{
				viewHolder.titleView.setText(titleStr);
			}

			if (viewHolder.tag != null)
			{
				String category = MapUtils.getString(thisMap, "category");
				// An item with no category but with a video URL is labelled "视频" (video); with
				// neither, the tag is hidden.
				if (StringUtils.isBlank(category) && !StringUtils.isBlank(MapUtils.getString(thisMap, "videoUrl")))
				{
					category = "视频";
				}

				if (!StringUtils.isBlank(category))
				{
					viewHolder.tag.setText(category);
					viewHolder.tag.setVisibility(View.VISIBLE);
				} else
				{
					viewHolder.tag.setVisibility(View.GONE);
				}

			}

			// Maintain rows alternate backgrounds by data index: index 4 gets the white color and
			// index 3 gets fix_item.
			if (isFromMaintain)
			{
				switch (currentID % 2)
				{
				case 0:
					convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));

					break;
				case 1:
					convertView.setBackgroundColor(mContext.getResources().getColor(R.color.fix_item));
					break;
				}
			} else
			{
				// Same URL rule as the header, but with the small size fragment and imageListSize.
				// Example: "/img/b.jpg" becomes pubServer +
				// "/img/b.jpg&size=2&size=…&resolution=…&columnId=…".
				String imageName = MapUtils.getString(thisMap, "imageUrl");// 小图
				if (!StringUtils.isBlank(imageName))
				{
					imageName += SMALL_TYPE_IMAGE;
					viewHolder.imageView.setVisibility(View.VISIBLE);
					if (!isChecked)
					{
						if (imageName.indexOf("http") < 0)
						{
							imageUrl = pubServer + imageName;
						}else{
							imageUrl = imageName;
						}
						// Resetting to the default first stops a recycled row from showing the
						// previous item's bitmap while the new one loads.
						viewHolder.imageView.setImageResource(R.drawable.list_image_default);
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl += imageListSize;
							imageUrl += columnId;
							Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl, viewHolder.imageView, null, animateFirstListener);
						}
					} else
					{
						if (is2Gor3G)
						{
							viewHolder.imageView.setImageResource(R.drawable.list_image_default);
						} else
						{
							if (imageName.indexOf("http") < 0)
							{
								imageUrl = pubServer + imageName;
							}else{
								imageUrl = imageName;
							}
							viewHolder.imageView.setImageResource(R.drawable.list_image_default);
							if(!StringUtils.isBlank(imageUrl)){
								imageUrl += imageListSize;
								imageUrl += columnId;
								Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
								imageLoader.displayImage(imageUrl, viewHolder.imageView, null, animateFirstListener);
							}
						}
					}
				}
				
				else
				{
					// Rows without an image hide the image view, so the text layout can use the
					// space.
					viewHolder.imageView.setVisibility(View.GONE);
				}
			}
			
			// Final copies for the click listener below.
			final TextView titleView = viewHolder == null ? null : viewHolder.titleView;
			final TextView abstractView = viewHolder == null ? null : viewHolder.abstractView;
			
			
			String isShowAbs = null;
			try
			{
				// The abstract is shown unless the string resource reads "false" or the list is a
				// video list, whose holder has no abstract view. A blank abstract falls back to
				// the title. Exceptions are printed and the row still binds.
				isShowAbs = mContext.getString(R.string.show_news_item_abstract);
				if (!"false".equals(isShowAbs) && !isFromVideo)
				{
					String absText = MapUtils.getString(thisMap, "attAbstract");
					if (!StringUtils.isBlank(absText))
					{

						viewHolder.abstractView.setText(absText);
					} else
					{
						viewHolder.abstractView.setText(MapUtils.getString(thisMap, "title"));
					}

				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// The branches follow what each layout provides: video rows have no abstract view and
			// maintain rows have no time view, so only the views that exist are given a typeface.
			if (fontStyle == 0)
			{

				if (isFromVideo)
				{
					viewHolder.titleView.setTypeface(Typeface.DEFAULT);
					viewHolder.timeView.setTypeface(Typeface.DEFAULT);
				} else
				{
					if (isFromMaintain)
					{
						viewHolder.titleView.setTypeface(Typeface.DEFAULT);
						viewHolder.abstractView.setTypeface(Typeface.DEFAULT);
					} else
					{
						viewHolder.titleView.setTypeface(Typeface.DEFAULT);
						viewHolder.abstractView.setTypeface(Typeface.DEFAULT);
						viewHolder.timeView.setTypeface(Typeface.DEFAULT);
					}
				}

			} else if (fontStyle == 1)
			{

				// The font file is loaded from assets on every bind. Video and maintain rows keep
				// their current typeface under this style.
				Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
				if (!isFromVideo && !isFromMaintain)
				{
					viewHolder.titleView.setTypeface(typeface);
					viewHolder.abstractView.setTypeface(typeface);
					viewHolder.timeView.setTypeface(typeface);
				}
			}

			// url is the image URL built for this row, or "" when the row has no image or uses the
			// default drawable.
			final int i = currentID;
			final String url = imageUrl;
			convertView.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View view)
				{
					dealItemClick(titleView, abstractView, thisMap, i, url);
				}
			});

			// Both branches set colors, because a recycled row would otherwise keep the read or
			// unread colors of its previous item.
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				boolean bReaded = ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"));
				if (bReaded)
				{
					if (viewHolder.titleView != null)
					{
						viewHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (viewHolder.abstractView != null)
					{
						viewHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else
				{
					if (viewHolder.titleView != null)
					{
						viewHolder.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (isFromMaintain)
					{
						if (viewHolder.abstractView != null)
						{
							// Unread maintain rows use a different abstract color from unread
							// plain rows.
							viewHolder.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
						}
					} else
					{
						if (viewHolder.abstractView != null)
						{
							viewHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
						}
					}

				}
			}
			break;// 新闻类型ok
		}
		case TYPE_3:
		{
			// 活动列表
			// 获取item数据
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> thisMap = dataList.get(currentID);
			viewActivityItemCache.news_item_title.setText(MapUtils.getString(thisMap, "title"));
			// Both end markers are hidden first, and only the ended-activity check below can show
			// them again.
			viewActivityItemCache.end_line.setVisibility(View.GONE);
			viewActivityItemCache.end_assist.setVisibility(View.GONE);
			//
			String imageName = MapUtils.getString(thisMap, "imageUrl");
			if (!StringUtils.isBlank(imageName))
			{
				// Activity rows append the big size fragment but still use imageListSize for the
				// per-device part.
				imageName += BIG_TYPE_IMAGE;
				viewActivityItemCache.imageView_top.setVisibility(View.VISIBLE);
				if (!isChecked)
				{
					if (imageName.indexOf("http") < 0)
					{
						imageUrl = pubServer + imageName;
					}else{
						imageUrl = imageName;
					}
					if(!StringUtils.isBlank(imageUrl)){
						imageUrl += imageListSize;
						imageUrl += columnId;
						imageLoader.displayImage(imageUrl, viewActivityItemCache.imageView_top, null, animateFirstListener);
					}
				} else
				{
					if (is2Gor3G)
					{
						// On mobile in no-image mode, the default_grid drawable is set as the
						// background, and the foreground image is left as it was.
						viewActivityItemCache.imageView_top.setBackgroundResource(R.drawable.default_grid);
					} else
					{
						if (imageName.indexOf("http") < 0)
						{
							imageUrl = pubServer + imageName;
						}else{
							imageUrl = imageName;
						}
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl += imageListSize;
							imageUrl += columnId;
							imageLoader.displayImage(imageUrl, viewActivityItemCache.imageView_top, null, animateFirstListener);
						}
					}
				}
			} else
			{
				viewActivityItemCache.imageView_top.setVisibility(View.GONE);
			}

			String extproperty = MapUtils.getString(thisMap, "extproperty");

			if (extproperty.length() > 0)
			{
				// 获取 extproperty中的数据流程
				extproperty = extproperty.substring(1, extproperty.length() - 1);
				JSONObject jo = null;
				try
				{
					jo = new JSONObject(extproperty);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				String endTime = null;
				String stratTime = null;
				try
				{
					// Both reads are inside one try block, so a missing key, or a null jo after a
					// parse failure, leaves the remaining times null.
					endTime = jo.getString("endTime");
					stratTime = jo.getString("stratTime");

				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// 设置时间
				viewActivityItemCache.activity_start_end_time.setText("活动时间:" + stratTime);
				viewActivityItemCache.activity_start_end_time.setTextColor(activity.getResources().getColor(
						R.color.activity_start_end_time));

				Date date = new Date();
				// endTime must match "yyyy-MM-dd HH:mm". A value in another shape makes parse
				// throw, and the empty catch below then skips setting the status text.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String strStatus = "进行中";
				try
				{
					Date endDate = sdf.parse(endTime);
					if(endDate.after(date)){
						strStatus = "进行中";
						viewActivityItemCache.activity_status.setBackgroundColor(activity.getResources().getColor(
								R.color.activity_status_background));
					}else{
						strStatus = "已结束";
						viewActivityItemCache.activity_status.setBackgroundColor(Color.GRAY);
						String tmp = ""+currentID;
						// The first ended row that is bound claims endActivity, and only that data
						// index shows the end divider, including when it is bound again later.
						if("".equals(endActivity) || tmp.equals(endActivity)){
							viewActivityItemCache.end_line.setVisibility(View.VISIBLE);
							viewActivityItemCache.end_assist.setVisibility(View.VISIBLE);
							endActivity = tmp;
						}
					}
					viewActivityItemCache.activity_status.setText(strStatus);
				} catch (Exception e)
				{
				}

			}

			if (fontStyle == 0)
			{

				viewActivityItemCache.news_item_title.setTypeface(Typeface.DEFAULT);
				viewActivityItemCache.activity_start_end_time.setTypeface(Typeface.DEFAULT);
				viewActivityItemCache.activity_status.setTypeface(Typeface.DEFAULT);
				viewActivityItemCache.end_line.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1)
			{

				Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
				viewActivityItemCache.news_item_title.setTypeface(typeface);
				viewActivityItemCache.activity_start_end_time.setTypeface(typeface);
				viewActivityItemCache.activity_status.setTypeface(typeface);
				viewActivityItemCache.end_line.setTypeface(typeface);
			}

			final int j = currentID;
			// Rows whose contentUrl contains "getArticleContent" open as articles; all others go
			// to dealAdItemClick.
			String contentUrl = MapUtils.getString(thisMap, "contentUrl");
			if (contentUrl.contains("getArticleContent"))
			{
				final String url = imageUrl;
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						dealItemClick(null, null, thisMap, j, url);
					}

				});

			} else
			{
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						dealAdItemClick(null, null, thisMap, j);
					}

				});
			}

			// 添加阅读状态
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				boolean bReaded = ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"));
				if (bReaded)
				{
					if (viewActivityItemCache.news_item_title != null)
					{
						viewActivityItemCache.news_item_title.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (viewActivityItemCache.activity_start_end_time != null)
					{
						viewActivityItemCache.activity_start_end_time.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else
				{

					if (viewActivityItemCache.news_item_title != null)
					{
						viewActivityItemCache.news_item_title.setTextColor(Color.parseColor("#414347"));
					}
					if (viewActivityItemCache.activity_start_end_time != null)
					{
						viewActivityItemCache.activity_start_end_time.setTextColor(Color.parseColor("#8A8D94"));
					}

				}
			}
			break;// 活动类型ok
		}

		case TYPE_4:
		{
			// 美食
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> thisMap = dataList.get(currentID);

			footItemCache.titleView.setText(MapUtils.getString(thisMap, "title"));
			//
			String imageName = MapUtils.getString(thisMap, "imageUrl");
			if (!StringUtils.isBlank(imageName))
			{
				// Merchant rows use the small size fragment. When the name is blank, the image
				// view stays visible with the default background.
				imageName += SMALL_TYPE_IMAGE;
				footItemCache.imageView.setVisibility(View.VISIBLE);
				if (!isChecked)
				{
					if (imageName.indexOf("http") < 0)
					{
						imageUrl = pubServer + imageName;
					}else{
						imageUrl = imageName;
					}
					footItemCache.imageView.setImageResource(R.drawable.list_image_default);
					if(!StringUtils.isBlank(imageUrl)){
						imageUrl += imageListSize;
						imageUrl += columnId;
						Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
						imageLoader.displayImage(imageUrl, footItemCache.imageView, null, animateFirstListener);
					}
				} else
				{
					if (is2Gor3G)
					{
						footItemCache.imageView.setImageResource(R.drawable.list_image_default);
					} else
					{
						if (imageName.indexOf("http") < 0)
						{
							imageUrl = pubServer + imageName;
						}else{
							imageUrl = imageName;
						}
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl += imageListSize;
							imageUrl += columnId;
							Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl, footItemCache.imageView, null, animateFirstListener);
						}
					}
				}
			} else
			{
				footItemCache.imageView.setBackgroundResource(R.drawable.list_image_default);
			}

			footItemCache.phoneView.setVisibility(View.VISIBLE);
			// The phone line is always shown; the address line is only updated when the map
			// returns a non-null value.
			footItemCache.phoneView.setText("电话：" + MapUtils.getString(thisMap, "phone"));
			String str = MapUtils.getString(thisMap, "address");// 地址
			if (str != null)
				footItemCache.addressView.setText("地址：" + str);

			// The holder is already non-null at this point, so these are plain final copies for
			// the listener.
			final TextView titleView = footItemCache == null ? null : footItemCache.titleView;
			final TextView phonetView = footItemCache == null ? null : footItemCache.phoneView;
			final TextView addressView = footItemCache == null ? null : footItemCache.addressView;
			final int k = currentID;

			final String url = imageUrl;

			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					dealItemClick(titleView, phonetView, thisMap, k, url);

				}
			});

			// 添加阅读状态
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				boolean bReaded = ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"));
				if (bReaded)
				{
					if (footItemCache.titleView != null)
					{
						footItemCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (footItemCache.phoneView != null)
					{
						footItemCache.phoneView.setTextColor(Color.parseColor("#a7a7a7"));
					}

					if (footItemCache.addressView != null)
					{
						footItemCache.addressView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else
				{
					if (footItemCache.titleView != null)
					{
						footItemCache.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (footItemCache.phoneView != null)
					{
						footItemCache.phoneView.setTextColor(Color.parseColor("#8A8D94"));
					}
					if (footItemCache.addressView != null)
					{
						footItemCache.addressView.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
			break;// 餐厅类型ok
		}
		case TYPE_5:
		{
			// 优惠
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> thisMap = dataList.get(currentID);
			couponItemCache.coupon_item_title.setText(MapUtils.getString(thisMap, "title"));
			String imageName = MapUtils.getString(thisMap, "imageUrl");
			if (!StringUtils.isBlank(imageName))
			{
				// Coupon rows follow the same URL rule with the small size fragment.
				imageName += SMALL_TYPE_IMAGE;
				couponItemCache.coupon_imageView.setVisibility(View.VISIBLE);
				if (!isChecked)
				{
					if (imageName.indexOf("http") < 0)
					{
						imageUrl = pubServer + imageName;
					}else{
						imageUrl = imageName;
					}
					if(!StringUtils.isBlank(imageUrl)){
						imageUrl += imageListSize;
						imageUrl += columnId;
						imageLoader.displayImage(imageUrl, couponItemCache.coupon_imageView, null, animateFirstListener);
					}
				} else
				{
					if (is2Gor3G)
					{
						couponItemCache.coupon_imageView.setBackgroundResource(R.drawable.default_grid);
					} else
					{
						if (imageName.indexOf("http") < 0)
						{
							imageUrl = pubServer + imageName;
						}else{
							imageUrl = imageName;
						}
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl += imageListSize;
							imageUrl += columnId;
							imageLoader.displayImage(imageUrl, couponItemCache.coupon_imageView, null, animateFirstListener);
						}
					}
				}
			} else
			{
				couponItemCache.coupon_imageView.setVisibility(View.GONE);
			}

			// The coupon's abstract field fills the validity-period view.
			couponItemCache.coupon_start_end_time.setText(MapUtils.getString(thisMap, "attAbstract"));
			//
			final int l = currentID;
			String contentUrl = MapUtils.getString(thisMap, "contentUrl");

			// articleType "66" routes clicks to the image viewer. Otherwise contentUrl decides
			// between the article screen and dealAdItemClick.
			String headerType = MapUtils.getString(thisMap, "articleType");
			if (headerType.equalsIgnoreCase("66"))
			{

				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						dealImageItemClick(null, null, thisMap, l);
					}

				});

			} else if (contentUrl.contains("getArticleContent"))
			{
				final String url = imageUrl;
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						dealItemClick(null, null, thisMap, l, url);
					}

				});

			} else
			{
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						dealAdItemClick(null, null, thisMap, l);
					}

				});
			}

			// 添加阅读状态
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				boolean bReaded = ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"));
				if (bReaded)
				{
					if (couponItemCache.coupon_item_title != null)
					{
						couponItemCache.coupon_item_title.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (couponItemCache.coupon_start_end_time != null)
					{
						couponItemCache.coupon_start_end_time.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else
				{

					if (couponItemCache.coupon_item_title != null)
					{
						couponItemCache.coupon_item_title.setTextColor(Color.parseColor("#414347"));
					}
					if (couponItemCache.coupon_start_end_time != null)
					{
						couponItemCache.coupon_start_end_time.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
			break;// 优惠类型ok，不含详情
		}
		case TYPE_6:
		{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> thisMap = dataList.get(currentID);

			// 标题
			String titleStr = MapUtils.getString(thisMap, "title");
			if (mKeyWords != null && mKeyWords.size() > 0)
			{
				titleStr = RegexStringUtils.markString(mKeyWords, titleStr);
				imageItemCache.image_title.setText(Html.fromHtml(titleStr));
			} else
			{
				imageItemCache.image_title.setText(titleStr);
			}
			// 时间
			String displayTime = MapUtils.getString(thisMap, "publishtime");
			displayTime = DateUtils.transRelativeTime(displayTime);
			imageItemCache.timeView.setText(displayTime);
			// 栏目tag
			String category = MapUtils.getString(thisMap, "category");
			if (!StringUtils.isBlank(category))
			{
				imageItemCache.tag.setText(category);
				imageItemCache.tag.setVisibility(View.VISIBLE);
			} else
			{
				imageItemCache.tag.setVisibility(View.GONE);
			}
			// 添加阅读和评论数
			String readCount = MapUtils.getString(thisMap, "readCount");
			if (imageItemCache.readCountTV != null)
			{
				imageItemCache.readCountTV.setText(readCount);
			}
			String commentCount = MapUtils.getString(thisMap, "commentCount");
			if (imageItemCache.commentCountTV != null)
			{
				imageItemCache.commentCountTV.setText(commentCount);
			}

			ArrayList<String> imageUrls = new ArrayList<String>();
			ArrayList<ImageView> imageN = new ArrayList<ImageView>();
			imageN.add(imageItemCache.imagelist_image1);
			imageN.add(imageItemCache.imagelist_image2);
			imageN.add(imageItemCache.imagelist_image3);
			// Parses a JSON-like array without a JSON parser. For example, ["a\/1.jpg","a\/2.jpg"]
			// yields "a/1.jpg&size=2" and "a/2.jpg&size=2".
			String images = MapUtils.getString(thisMap, "threePhotosUrl");
			String imageTemp = "";
			try
			{
				// Without brackets, substring throws, the exception is printed, and imageTemp
				// stays "". That leaves one empty piece with no quotes, so no URLs are collected.
				imageTemp = images.substring(images.indexOf("[") + 1, images.lastIndexOf("]"));
				Log.i("NewsAdapter", "imageTemp===" + imageTemp);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			String imageName = MapUtils.getString(thisMap, "imageUrl");
			String[] is = imageTemp.split(",");
			for (String imagename : is)
			{
				int a = imagename.indexOf("\"");
				int b = imagename.lastIndexOf("\"");
				if (-1 != a && -1 != b)
				{
					// Keeps the text between the first and last quote in each piece and turns
					// escaped "\/" back into "/".
					imagename = imagename.substring(imagename.indexOf("\"") + 1, imagename.lastIndexOf("\""));
					imagename = imagename.replaceAll("\\\\/", "/");
					imagename += SMALL_TYPE_IMAGE;
					imageUrls.add(imagename);
				}
			}
			if (imageUrls != null && imageUrls.size() > 0)
			{
				// URL i goes to image view i, in the order the photos appear.
				for (int i = 0; i < imageUrls.size(); i++)
				{
					if (!isChecked)
					{
						String imageUrl1 = imageUrls.get(i);
						if (!imageUrl1.equals(""))
						{
							// Whether pubServer is put in front is decided by the item's imageUrl,
							// not by each photo's own path.
							if (imageName.indexOf("http") < 0)
							{
								imageUrl1 = pubServer + imageUrl1;
							}
							imageUrl1 += imageListSize;
							imageUrl1 += columnId;
							imageLoader.displayImage(imageUrl1, imageN.get(i), null, animateFirstListener);
						} else
						{
							imageN.get(i).setImageResource(R.drawable.list_image_default);
						}
					} else
					{
						if (is2Gor3G)
						{
							imageN.get(i).setImageResource(R.drawable.list_image_default);
						} else
						{
							imageUrl = imageUrls.get(i);
							if (!imageUrl.equals(""))
							{
								if (imageName.indexOf("http") < 0)
								{
									imageUrl = pubServer + imageUrl;
								}
								imageUrl += imageListSize;
								imageUrl += columnId;
								imageLoader.displayImage(imageUrl, imageN.get(i), null, animateFirstListener);
							} else
							{
								imageN.get(i).setImageResource(R.drawable.list_image_default);
							}
						}
					}
				}
			}
			//
			if (fontStyle == 0)
			{
				imageItemCache.image_title.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1)
			{
				Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
				imageItemCache.image_title.setTypeface(typeface);
			}
			// Only articleType "61" gets a click handler in this branch, and it opens the image
			// viewer.
			String headerType = MapUtils.getString(thisMap, "articleType");
			if (headerType.equalsIgnoreCase("61"))
			{

				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						dealImageItemClick(null, null, thisMap, currentID);
					}

				});

			}

			// 添加阅读状态
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				boolean bReaded = ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"));
				if (bReaded)
				{
					if (imageItemCache.image_title != null)
					{
						imageItemCache.image_title.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else
				{
					if (imageItemCache.image_title != null)
					{
						imageItemCache.image_title.setTextColor(Color.parseColor("#414347"));
					}
				}
			}
			break;// 标题兼组图
		}
		case TYPE_7:// 专题
		{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> thisMap = dataList.get(currentID);
			viewHolder.titleView.setText(MapUtils.getString(thisMap, "title"));
			// Special-topic rows hide the time, and below they show a fixed "专题" tag instead of
			// the item's category.
			viewHolder.timeView.setVisibility(View.GONE);
			//
			String imageName = MapUtils.getString(thisMap, "imageUrl");
			if (!StringUtils.isBlank(imageName))
			{
				imageName += SMALL_TYPE_IMAGE;
				viewHolder.imageView.setVisibility(View.VISIBLE);
				if (!isChecked)
				{
					if (imageName.indexOf("http") < 0)
					{
						imageUrl = pubServer + imageName;
					}else{
						imageUrl = imageName;
					}
					if(!StringUtils.isBlank(imageUrl)){
						imageUrl += imageListSize;
						imageUrl += columnId;
						imageLoader.displayImage(imageUrl, viewHolder.imageView, null, animateFirstListener);
					}
				} else
				{
					if (is2Gor3G)
					{
						viewHolder.imageView.setImageResource(R.drawable.list_image_default);
					} else
					{
						if (imageName.indexOf("http") < 0)
						{
							imageUrl = pubServer + imageName;
						}else{
							imageUrl = imageName;
						}
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl += imageListSize;
							imageUrl += columnId;
							imageLoader.displayImage(imageUrl, viewHolder.imageView, null, animateFirstListener);
						}
					}
				}
			} else
			{
				viewHolder.imageView.setVisibility(View.GONE);
			}
			String absText = MapUtils.getString(thisMap, "attAbstract");
			if (!StringUtils.isBlank(absText))
			{
				viewHolder.abstractView.setText(absText);
			} else
			{
				viewHolder.abstractView.setText(MapUtils.getString(thisMap, "title"));
			}

			viewHolder.tag.setText("专题");

			if (fontStyle == 0)
			{

				viewHolder.titleView.setTypeface(Typeface.DEFAULT);
				viewHolder.abstractView.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1)
			{

				Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
				viewHolder.titleView.setTypeface(typeface);
				viewHolder.abstractView.setTypeface(typeface);
			}

			String contentUrl = MapUtils.getString(thisMap, "contentUrl");

			// Clicks open the special-topic screen through dealSpecial. They do not check the side
			// view's state.
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{

					dealSpecial(thisMap);
				}

			});

			// 添加阅读状态
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				boolean bReaded = ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"));
				if (bReaded)
				{
					if (viewHolder.titleView != null)
					{
						viewHolder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (viewHolder.abstractView != null)
					{
						viewHolder.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else
				{
					if (viewHolder.titleView != null)
					{
						viewHolder.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (viewHolder.abstractView != null)
					{
						viewHolder.abstractView.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
			break;
		}

		case TYPE_8:// 投票
		{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> thisMap = dataList.get(currentID);
			// A blank abstract falls back to the title, as in the news rows.
			ballotItemCache.ballotTitleView.setText(MapUtils.getString(thisMap, "title"));

			//
			String absText = MapUtils.getString(thisMap, "attAbstract");
			if (!StringUtils.isBlank(absText))
			{
				ballotItemCache.ballotAbstractView.setText(absText);
			} else
			{
				ballotItemCache.ballotAbstractView.setText(MapUtils.getString(thisMap, "title"));
			}
			//
			String imageName = MapUtils.getString(thisMap, "imageUrl");
			if (!StringUtils.isBlank(imageName))
			{
				imageName += SMALL_TYPE_IMAGE;
				ballotItemCache.ballotImageView.setVisibility(View.VISIBLE);
				if (!isChecked)
				{
					if (imageName.indexOf("http") < 0)
					{
						imageUrl = pubServer + imageName;
					}else{
						imageUrl = imageName;
					}
					if(!StringUtils.isBlank(imageUrl)){
						imageUrl += imageListSize;
						imageUrl += columnId;
						imageLoader.displayImage(imageUrl, ballotItemCache.ballotImageView, null, animateFirstListener);
					}
				} else
				{
					if (is2Gor3G)
					{
						ballotItemCache.ballotImageView.setBackgroundResource(R.drawable.default_grid);
					} else
					{
						if (imageName.indexOf("http") < 0)
						{
							imageUrl = pubServer + imageName;
						}else{
							imageUrl = imageName;
						}
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl += imageListSize;
							imageUrl += columnId;
							imageLoader.displayImage(imageUrl, ballotItemCache.ballotImageView, null, animateFirstListener);
						}
					}
				}
			} else
			{
				ballotItemCache.ballotImageView.setVisibility(View.GONE);
			}

			if (fontStyle == 0)
			{

				ballotItemCache.ballotTitleView.setTypeface(Typeface.DEFAULT);
				ballotItemCache.ballotAbstractView.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1)
			{

				Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
				ballotItemCache.ballotTitleView.setTypeface(typeface);
				ballotItemCache.ballotAbstractView.setTypeface(typeface);
			}

			// Clicks open the ballot screen through dealBallot. They do not check the side view's
			// state.
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					dealBallot(thisMap);
				}

			});

			// 添加阅读状态
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				boolean bReaded = ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"));
				if (bReaded)
				{
					if (ballotItemCache.ballotTitleView != null)
					{
						ballotItemCache.ballotTitleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (ballotItemCache.ballotAbstractView != null)
					{
						ballotItemCache.ballotAbstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else
				{
					if (ballotItemCache.ballotTitleView != null)
					{
						ballotItemCache.ballotTitleView.setTextColor(Color.parseColor("#414347"));
					}
					if (ballotItemCache.ballotAbstractView != null)
					{
						ballotItemCache.ballotAbstractView.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
			break;
		}

		case TYPE_9:// 积分
		{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> thisMap = dataList.get(currentID);

			// The hot-sale marker is shown only on the item at data index 0.
			if (currentID == 0)
			{
				intgralMallItemCache.IntgralMallHotSign.setVisibility(View.VISIBLE);
			} else
			{
				intgralMallItemCache.IntgralMallHotSign.setVisibility(View.GONE);
			}
			intgralMallItemCache.IntgralMallTitle.setText(MapUtils.getString(thisMap, "title"));
			//
			String imageName = MapUtils.getString(thisMap, "imageUrl");
			if (!StringUtils.isBlank(imageName))
			{
				imageName += SMALL_TYPE_IMAGE;
				intgralMallItemCache.IntgralMallImage.setVisibility(View.VISIBLE);
				if (!isChecked)
				{
					if (imageName.indexOf("http") < 0)
					{
						imageUrl = pubServer + imageName;
					}else{
						imageUrl = imageName;
					}
					if(!StringUtils.isBlank(imageUrl)){
						imageUrl += imageListSize;
						imageUrl += columnId;
						imageLoader.displayImage(imageUrl, intgralMallItemCache.IntgralMallImage, null, animateFirstListener);
					}
				} else
				{
					if (is2Gor3G)
					{
						intgralMallItemCache.IntgralMallImage.setBackgroundResource(R.drawable.default_grid);
					} else
					{
						if (imageName.indexOf("http") < 0)
						{
							imageUrl = pubServer + imageName;
						}else{
							imageUrl = imageName;
						}
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl += imageListSize;
							imageUrl += columnId;
							imageLoader.displayImage(imageUrl, intgralMallItemCache.IntgralMallImage, null, animateFirstListener);
						}
					}
				}
			} else
			{
				intgralMallItemCache.IntgralMallImage.setBackgroundResource(R.drawable.default_grid);
			}
			//
			// 自定义字段信息中获得积分和剩余量
			String extproperty = MapUtils.getString(thisMap, "extproperty");
			String score = "";
			String surplus = "";
			if (extproperty != null && !StringUtils.isBlank(extproperty))
			{
				HashMap<String, String> ext = JsonUtils.toHashMap(extproperty);
				if (ext != null && ext.size() > 0)
				{
					score = MapUtils.getString(ext, "inteScore");
					surplus = MapUtils.getString(ext, "inteCount");
				}
			}
			intgralMallItemCache.IntgralMallScore.setText(score);
			intgralMallItemCache.IntgralMallSurplus.setText(surplus);
			//

			final int index3 = currentID;
			final String url2 = imageUrl;
			// Clicks open the article screen with the title view. This row type sets no
			// read-status colors.
			final TextView titleView = intgralMallItemCache == null ? null : intgralMallItemCache.IntgralMallTitle;
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					dealItemClick(titleView, null, thisMap, index3, url2);
				}

			});

			break;
		}

		case TYPE_10:// 景点
		{
			final int currentID = GetListIndex(position - nCnt);

			final HashMap<String, String> thisMap = dataList.get(currentID);
			String title = MapUtils.getString(thisMap, "title");
			String spotDisplaytime = MapUtils.getString(thisMap, "publishtime");
			String displayTime = DateUtils.transRelativeTime(spotDisplaytime);
			
			String spotExt = MapUtils.getString(thisMap, "extproperty");
			
			//景点方位
			String positionStr = MapUtils.getString(thisMap, "keyWord");
	    	if(!StringUtils.isBlank(positionStr)){
	    		spotItemViewCache.position.setText(positionStr);
	    		spotItemViewCache.position.setVisibility(View.VISIBLE);
	    	}else{
	    		spotItemViewCache.position.setVisibility(View.GONE);
	    	}
	    	
			Boolean isNew = false;
			HashMap<String, String> extproperty1=null;
			if (!StringUtils.isBlank(spotExt))
			{
				// The discount label appears only when extproperty parses and holds a non-blank
				// "discountUrl".
				extproperty1 = JsonUtils.json2Map(spotExt);
	         }
			// 有优惠链接时显示优惠标识
			if(extproperty1 != null){
				if(!StringUtils.isBlank(MapUtils.getString(extproperty1, "discountUrl"))){
	    			spotItemViewCache.discount.setVisibility(View.VISIBLE);
	    		}else{
	    			spotItemViewCache.discount.setVisibility(View.GONE);
	    		}
			}else{
				spotItemViewCache.discount.setVisibility(View.GONE);
			}
			
			spotItemViewCache.timeView.setText(displayTime);

			// 添加阅读PV
			String readCount = MapUtils.getString(thisMap, "readCount");

			if (spotItemViewCache.readCountTV != null)
			{
				spotItemViewCache.readCountTV.setText(readCount);
			}
			if (mKeyWords != null && mKeyWords.size() > 0)
			{
				title = RegexStringUtils.markString(mKeyWords, title);
				spotItemViewCache.titleView.setText(Html.fromHtml(title));
			} else
			{
				spotItemViewCache.titleView.setText(title);
			}

			if (spotItemViewCache.tag != null)
			{
				String category = MapUtils.getString(thisMap, "category");
				
				if (!StringUtils.isBlank(category))
				{
					spotItemViewCache.tag.setText(category);
					spotItemViewCache.tag.setVisibility(View.VISIBLE);
				} else
				{
					spotItemViewCache.tag.setVisibility(View.GONE);
				}

			}
			
			
			String imageName = MapUtils.getString(thisMap, "imageUrl");// 小图
			if (!StringUtils.isBlank(imageName))
			{
				imageName += SMALL_TYPE_IMAGE;
				spotItemViewCache.imageView.setVisibility(View.VISIBLE);
				if (!isChecked)
				{
					if (imageName.indexOf("http") < 0)
					{
						imageUrl = pubServer + imageName;
					}else{
						imageUrl = imageName;
					}
					// Reset to the default before loading, as in the news rows, so a recycled row
					// does not flash the old image.
					spotItemViewCache.imageView.setImageResource(R.drawable.list_image_default);
					if(!StringUtils.isBlank(imageUrl)){
						imageUrl += imageListSize;
						imageUrl += columnId;
						Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
						imageLoader.displayImage(imageUrl, spotItemViewCache.imageView, null, animateFirstListener);
					}
				} else
				{
					if (is2Gor3G)
					{
						spotItemViewCache.imageView.setImageResource(R.drawable.list_image_default);
					} else
					{
						if (imageName.indexOf("http") < 0)
						{
							imageUrl = pubServer + imageName;
						}else{
							imageUrl = imageName;
						}
						spotItemViewCache.imageView.setImageResource(R.drawable.list_image_default);
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl += imageListSize;
							imageUrl += columnId;
							Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
							imageLoader.displayImage(imageUrl, spotItemViewCache.imageView, null, animateFirstListener);
						}
					}
				}
			} else
			{
				spotItemViewCache.imageView.setVisibility(View.GONE);
			}
			
			try
			{
				mContext.getString(R.string.show_news_item_abstract);
				
					// The abstract always shows for spot rows; the string resource read above does
					// not gate it.
					String attAbstract = MapUtils.getString(thisMap, "attAbstract");
					if (!StringUtils.isBlank(attAbstract))
					{

						spotItemViewCache.abstractView.setText(attAbstract);
					} else
					{
						spotItemViewCache.abstractView.setText(MapUtils.getString(thisMap, "title"));
					}

				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Mirrors the news-row font rules, including the video and maintain cases.
			if (fontStyle == 0)
			{

				if (isFromVideo)
				{
					spotItemViewCache.titleView.setTypeface(Typeface.DEFAULT);
					spotItemViewCache.timeView.setTypeface(Typeface.DEFAULT);
				} else
				{
					if (isFromMaintain)
					{
						spotItemViewCache.titleView.setTypeface(Typeface.DEFAULT);
						spotItemViewCache.abstractView.setTypeface(Typeface.DEFAULT);
					} else
					{
						spotItemViewCache.titleView.setTypeface(Typeface.DEFAULT);
						spotItemViewCache.abstractView.setTypeface(Typeface.DEFAULT);
						spotItemViewCache.timeView.setTypeface(Typeface.DEFAULT);
					}
				}

			} else if (fontStyle == 1)
			{

				Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
				if (!isFromVideo && !isFromMaintain)
				{
					spotItemViewCache.titleView.setTypeface(typeface);
					spotItemViewCache.abstractView.setTypeface(typeface);
					spotItemViewCache.timeView.setTypeface(typeface);
				}
			}

			// Final copies for the click listener; the URL is "" when no image was requested for
			// this row.
			final TextView titleViewthis = spotItemViewCache == null ? null : spotItemViewCache.titleView;
			final TextView abstractViewthis = spotItemViewCache == null ? null : spotItemViewCache.abstractView;
			final String imageUrlthis = imageUrl;
			final int currentIDthis = currentID;
			convertView.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View view)
				{
					dealItemClick(titleViewthis, abstractViewthis, thisMap, currentIDthis, imageUrlthis);
				}
			});

			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				boolean bReaded = ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"));
				if (bReaded)
				{
					if (spotItemViewCache.titleView != null)
					{
						spotItemViewCache.titleView.setTextColor(Color.parseColor("#a7a7a7"));
					}
					if (spotItemViewCache.abstractView != null)
					{
						spotItemViewCache.abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else
				{
					if (spotItemViewCache.titleView != null)
					{
						spotItemViewCache.titleView.setTextColor(Color.parseColor("#414347"));
					}
					if (isFromMaintain)
					{
						if (spotItemViewCache.abstractView != null)
						{
							spotItemViewCache.abstractView.setTextColor(Color.parseColor("#3D7FBE"));
						}
					} else
					{
						if (spotItemViewCache.abstractView != null)
						{
							spotItemViewCache.abstractView.setTextColor(Color.parseColor("#8A8D94"));
						}
					}

				}
			}
			break;// 景点类型ok
		}
			
		case TYPE_11:	//图片轮播列表
		{
			final int currentID = GetListIndex(position - nCnt);
			final HashMap<String, String> thisMap = dataList.get(currentID);
			bannerItemViewCache.news_item_title.setText(MapUtils.getString(thisMap, "title"));
			//
			String imageName = MapUtils.getString(thisMap, "imageUrl");
			if (!StringUtils.isBlank(imageName))
			{
				// Banner rows use the big size fragment with imageListSize, like activity rows.
				imageName += BIG_TYPE_IMAGE;
				bannerItemViewCache.imageView_top.setVisibility(View.VISIBLE);
				if (!isChecked)
				{
					if (imageName.indexOf("http") < 0)
					{
						imageUrl = pubServer + imageName;
					}else{
						imageUrl = imageName;
					}
					if(!StringUtils.isBlank(imageUrl)){
						imageUrl += imageListSize;
						imageUrl += columnId;
						imageLoader.displayImage(imageUrl,  bannerItemViewCache.imageView_top, null, animateFirstListener);
					}
				} else
				{
					if (is2Gor3G)
					{
						bannerItemViewCache.imageView_top.setBackgroundResource(R.drawable.default_grid);
					} else
					{
						if (imageName.indexOf("http") < 0)
						{
							imageUrl = pubServer + imageName;
						}else{
							imageUrl = imageName;
						}
						if(!StringUtils.isBlank(imageUrl)){
							imageUrl += imageListSize;
							imageUrl += columnId;
							imageLoader.displayImage(imageUrl,  bannerItemViewCache.imageView_top, null, animateFirstListener);
						}
					}
				}
			} else
			{
				bannerItemViewCache.imageView_top.setVisibility(View.GONE);
			}
			
			if (fontStyle == 0)
			{

				bannerItemViewCache.news_item_title.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1)
			{

				Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
				
				bannerItemViewCache.news_item_title.setTypeface(typeface);
			}
			
			String contentUrl = MapUtils.getString(thisMap, "contentUrl");
			// Same routing as activity rows: article URLs open the article screen and everything
			// else goes to dealAdItemClick.
			if (contentUrl.contains("getArticleContent"))
			{
				final String url = imageUrl;
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						dealItemClick(null, null, thisMap, currentID, url);
					}

				});

			} else
			{
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						dealAdItemClick(null, null, thisMap, currentID);
					}

				});
			}

			// 添加阅读状态
			if (ReadStatusHelper.isReadStatusMarked(mContext))
			{
				boolean bReaded = ReadStatusHelper.isRead(activity, mContext,
						MapUtils.getInteger(thisMap, "fileId"));
				if (bReaded)
				{
					if ( bannerItemViewCache.news_item_title != null)
					{
						bannerItemViewCache.news_item_title.setTextColor(Color.parseColor("#a7a7a7"));
					}
				} else
				{

					if ( bannerItemViewCache.news_item_title != null)
					{
						bannerItemViewCache.news_item_title.setTextColor(Color.parseColor("#414347"));
					}
				}
			}
			break;// 轮播类型ok
		}

		}

		// Runs after binding for every row type, and sets the selector drawable as the row's
		// background.
		convertView.setBackgroundResource(R.drawable.list_selector);

		return convertView;
	}

	private void setViewDispaly(ViewCache viewHolder, boolean hasComment, boolean hasReadCount,
			boolean hasPublishTime)
	{
		if(viewHolder == null){
			return;
		}
	}

	/**
	 * Reads "specialnodeid" from the item's extproperty into the field and starts SpecialActivity
	 * with it and the side view. When extproperty is blank or does not parse, the previous value
	 * is sent.
	 */
	protected void dealSpecial(HashMap<String, String> thisMap)
	{
		// 专题
    	String ext = MapUtils.getString(thisMap, "extproperty");
		HashMap<String, String> extproperty=null;
		if (!StringUtils.isBlank(ext))
		{
			extproperty = JsonUtils.toHashMap(ext);
		}
		Log.i("NewsAdapter", "extproperty===" + extproperty);
		if (extproperty != null)
		{
			specialnodeid = MapUtils.getString(extproperty, "specialnodeid");
		}
		Intent intent = new Intent(activity, SpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Starts BallotActivity with the vote node and type from extproperty, and uses the item's
	 * fileId as parentColumnId. Integer.parseInt throws when either value is not numeric.
	 */
	protected void dealBallot(HashMap<String, String> thisMap)
	{
		// 投票
		String ext = MapUtils.getString(thisMap, "extproperty");
		HashMap<String, String> extproperty = null;
		if (!StringUtils.isBlank(ext))
		{
			extproperty = JsonUtils.toHashMap(ext);
		}
		if (extproperty != null)
		{
			votenodeid = Integer.parseInt(MapUtils.getString(extproperty, "votenodeid"));
			votetype = Integer.parseInt(MapUtils.getString(extproperty, "votetype"));
		}
		int parentColumnId = MapUtils.getInteger(thisMap, "fileId");
		Intent intent = new Intent(activity, BallotActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("votenodeid", votenodeid);
		bundle.putParcelable("myMoveView", myMoveView);
		bundle.putInt("votetype", votetype);
		bundle.putInt("parentColumnId", parentColumnId);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Fades an image in over 100 ms the first time each URI finishes loading. The URI list is
	 * static and synchronized, so it is shared by all adapters and threads, and it only grows.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay)
			{
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	/**
	 * Use this after the content changes: it swaps the list and recomputes both index lists before
	 * the next layout.
	 */
	public void setData(ArrayList<HashMap<String, String>> data)
	{
		// The indexes are recomputed from the new list after this assignment.
		this.dataList = data;
		InitTopListIndex();
	}
	
	/**
	 * Skips InitTopListIndex, which is enough for channel pages because GetListIndex maps their
	 * positions directly.
	 */
	public void setChannelData(ArrayList<HashMap<String, String>> data)
	{
		this.dataList = data;
	}

	/**
	 * Clears the list object in place. The caller's list and the superclass's list are emptied
	 * too, while both index lists keep their old entries until InitTopListIndex runs again.
	 */
	public void setClear()
	{

		if (dataList != null)
		{
			dataList.clear();
		}

	}

	@Override
	public int getCount()
	{
		if((COLUMTYPE_CHANNEL).equals(columnType)){
			int size = 1;
			
			if(dataList != null){
				size += dataList.size();
			}
			return size;
			
		}else{
			int size= dataList == null ? 0 : dataList.size();
			if(dataList != null && size == 0){
				return 0;
			}else if (topArticleNum ==0){
				return size > topArticleNum ? size -topArticleNum : 1;
			}else{
				return size > topArticleNum ? size -topArticleNum +1 : 1;
				
			}
		}

	}

	@Override
	public int getItemViewType(int position)
	{
		// Position 0 is the header when headline slides exist or on channel pages. nCnt below
		// then shifts the remaining rows by one.
		if((topArticleNum != 0 || (COLUMTYPE_CHANNEL).equals(columnType)) && position == 0){
			type = TYPE_1; 
		}else{
			int nCnt = 0;
			if (topArticleNum > 0 || (COLUMTYPE_CHANNEL).equals(columnType))
			{
				nCnt = 1;
			}
			
			// Uses the same mapping as getView, so the type always matches the item that getView
			// binds at this position.
			int currentID = GetListIndex(position - nCnt);
			Log.i("NewsAdapter", "position==="+position+",nCnt==="+nCnt+",currentID==="+currentID);
			//position会自动向下顺延，如果到达dataList.size()就会数组越界return;
			if (currentID == -1)
			{
				// A position past the ordinary rows is reported as a plain news row.
				return TYPE_2;
			} else if(currentID < dataList.size())
			{
				// The articleType code picks the layout. "64" and "72" share the activity layout,
				// and unlisted or blank codes use TYPE_2. When currentID is past the end of the
				// list, the type field keeps its previous value.
				HashMap<String, String> map = (HashMap<String, String>) dataList.get(currentID);
				String headerType = MapUtils.getString(map, "articleType");
				if ("64".equals(headerType))
				{
					type = TYPE_3;// 活动列表
				} else if ("65".equals(headerType))
				{
					type = TYPE_4; // 商家
				} else if ("66".equals(headerType))
				{
					type = TYPE_5;// 优惠
				} else if ("61".equals(headerType))
				{
					type = TYPE_6;// 标题兼组图
				} else if ("67".equals(headerType))
				{
					type = TYPE_7;// 专题
				} else if ("68".equals(headerType))
				{
					type = TYPE_8;// 投票
				} else if ("70".equals(headerType))
				{
					type = TYPE_9;// 积分兑换
				} else if ("71".equals(headerType))
				{
					type = TYPE_10;// 景点列表
				} else if ("72".equals(headerType))
				{
					type = TYPE_3;
				} else if ("85".equals(headerType))
				{
					type = TYPE_11;// 图片轮播
				} else
				{
					type = TYPE_2;
				}
				
			}
			
		}
		return type;
	}

	@Override
	public int getViewTypeCount()
	{
		// Eleven types, matching TYPE_1 through TYPE_11 (values 0 to 10).
		return VIEW_COUNTER;

	}

	@Override
	public HashMap<String, String> getItem(int position){
		int currentID = position;
		return dataList.get(currentID);
	}

	@Override
	public long getItemId(int location)
	{
		return location;
	}

	protected void dealItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap,
			int currentID, String imageUrl)
	{
		int now_state = 0;
		if (myMoveView != null)
		{
			now_state = myMoveView.getNowState();
		}
		if (myMoveView != null && now_state == 1 || now_state == 2)
		{
			myMoveView.moveToMain(true);
		} else
		{
			Log.i(TAG, "点击了新闻");
			String url = MapUtils.getString(thisMap, "contentUrl");
			if (url != null && url.length() > 5 && !url.contains("getArticleContent"))
			{
				// 外链稿件，用内置浏览器打开
				if (url.startsWith("HTTP://"))
				{
					url = "http" + url.substring(4);
				} else if (url.startsWith("HTTPS://"))
				{
					url = "https" + url.substring(5);
				}
				Intent intent = new Intent(activity, InnerWebView.class);
				intent.putExtra("URL", url);
				Bundle bundle = new Bundle();
				bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
				bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
				bundle.putString("title", MapUtils.getString(thisMap, "title"));
				intent.putExtras(bundle);
				try
				{
					activity.startActivity(intent);
					// Plays the slide-in animation only after a successful start. A missing
					// activity is logged and the click is ignored.
					activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				} catch (ActivityNotFoundException e)
				{
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			} else
			{
				Log.i(TAG, "此新闻稿件中没有视频信息");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i(TAG, "点击查看新闻详情页");
				bundle.putString("imageUrl", imageUrl);
				Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + imageUrl);
				bundle.putString("columnId", columnId);
				boolean isSearchResult = false;
				if (mKeyWords != null && mKeyWords.size() > 0)
				{
					isSearchResult = true;
				}
				// 自定义字段中含有integral时为积分稿件
				String extproperty = MapUtils.getString(thisMap, "extproperty");
				if (extproperty != null && !StringUtils.isBlank(extproperty))
				{
					if (extproperty.contains("integral"))
					{
						isScore = true;
					} else
					{
						isScore = false;
					}
				} else
				{
					isScore = false;
				}
				bundle.putBoolean("isScore", isScore);
				if (isScore)
				{
					bundle.putSerializable("dataList", dataList);
				}
				bundle.putBoolean("isSearchResult", isSearchResult);
				bundle.putInt("totalCounter", dataList.size());
				// currentID is a data index, not a list position, and the receiving screen gets it
				// together with the total data count.
				bundle.putInt("currentID", currentID);
				bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
				bundle.putInt("thisParentColumnId", thisParentColumnId);
				bundle.putString("thisParentColumnName", thisParentColumnName);
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				// Requests a result with code 201 from the host (or parent) activity.
				activity.startActivityForResult(intent, 201);
			}
		}
	}

	protected void dealImageItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap,
			int currentID)
	{
		int now_state = 0;
		if (myMoveView != null)
		{
			now_state = myMoveView.getNowState();
		}
		if (myMoveView != null && now_state == 1 || now_state == 2)
		{
			myMoveView.moveToMain(true);
		} else
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Log.i(TAG, "点击查看某一个图片");
			bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
			bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
			bundle.putBoolean("isCollect", false);
			bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
			boolean isSearchResult = false;
			if (mKeyWords != null && mKeyWords.size() > 0)
			{
				isSearchResult = true;
			}
			bundle.putBoolean("isSearchResult", isSearchResult);
			bundle.putString("columnId", columnId);
			bundle.putInt("theParentColumnId", thisParentColumnId);
			bundle.putString("theParentColumnName", thisParentColumnName);
			bundle.putString("version", MapUtils.getString(thisMap, "version"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			intent.putExtras(bundle);
			intent.setClass(mContext, ImageViewActivity.class);
			activity.startActivity(intent);
		}
	}

	protected void dealAdItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap,
			int currentID)
	{
		int now_state = 0;
		if (myMoveView != null)
		{
			now_state = myMoveView.getNowState();
		}
		if (myMoveView != null && now_state == 1 || now_state == 2)
		{
			myMoveView.moveToMain(true);
		} else
		{
			String url = MapUtils.getString(thisMap, "contentUrl");
			String videoUrl = MapUtils.getString(thisMap, "videoUrl");
			Log.i(TAG, "要播放的url====" + videoUrl);
			if (videoUrl != null && !videoUrl.equals(""))
			{
				Log.i(TAG, "广告稿件中有视频资源");
				// Playback needs a network; without one, only the network-error toast is shown.
				if (InfoHelper.checkNetWork(mContext))
				{
					Log.i(TAG, "开始播放视频了");
					Uri uri = Uri.parse(videoUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setType("video/*");
					intent.setDataAndType(uri, "video/*");
					try
					{
						activity.startActivityForResult(intent, 202);
					} catch (ActivityNotFoundException e)
					{
						Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Log.i(TAG, "广告稿件中没有视频资源");
				if (url.startsWith("HTTP://"))
				{
					url = "http" + url.substring(4);
				} else if (url.startsWith("HTTPS://"))
				{
					url = "https" + url.substring(5);
				}
				Intent intent = new Intent(activity, InnerWebView.class);
				intent.putExtra("URL", url);
				Bundle bundle = new Bundle();
				bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
				bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
				bundle.putString("title", MapUtils.getString(thisMap, "title"));
				intent.putExtras(bundle);
				try
				{
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				} catch (ActivityNotFoundException e)
				{
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			}
		}
	}

	/**
	 * Holder for the headline header row, kept as its tag so that recycling skips rebuilding the
	 * HeaderView.
	 */
	private static final class ViewCacheHeadLine
	{
		HeaderView headerView = null;
	}
	
	/**
	 * Holder for the channel header row; the view is created once and reused on recycling.
	 */
	private static final class ViewCacheHeadChannel
	{
		ChannelHeaderView channelHeaderView = null;
	}

	/**
	 * Shared by all four TYPE_2 layouts and by TYPE_7. Fields that the inflated layout lacks stay
	 * null.
	 */
	private static final class ViewCache
	{
		TextView readCountTV = null;
		TextView commentCountTV = null;
		TextView titleView = null;
		TextView abstractView = null;
		ImageView imageView = null;
		TextView timeView = null;
		TextView tag = null;

	}

	/**
	 * Holder for activity rows, and also for articleType "72", which maps to the same view type.
	 */
	private static final class ActivityItemViewCache
	{
		ImageView imageView_top = null;
		TextView news_item_title = null;
		TextView activity_start_end_time = null;
		TextView activity_status = null;
		TextView end_line = null;
		TextView end_assist = null;
	}
	
	/**
	 * 景点列表缓存
	 */
	private static final class SpotItemViewCache {
		// 阅读数
				TextView readCountTV = null;

				TextView titleView = null;
				TextView abstractView = null;
				
				ImageView imageView = null;
				TextView timeView = null;
				TextView tag = null;
				TextView discount = null;//是否可享受优惠
				TextView position = null;//位置
	}

	/**
	 * Holder for merchant rows; titleView and phoneView are also handed to dealItemClick on click.
	 */
	private static final class FoodViewCache
	{
		TextView titleView = null;
		TextView phoneView = null;
		ImageView imageView = null;
		TextView addressView = null;

	}

	/**
	 * Holder for coupon rows; coupon_start_end_time shows the item's abstract text.
	 */
	private static final class CouponItemViewCache
	{
		ImageView coupon_imageView = null;
		TextView coupon_item_title = null;
		TextView coupon_start_end_time = null; // 有效期限

	}

	/**
	 * 标题兼组图缓存
	 */
	private static final class ImageItemViewCache
	{
		TextView image_title = null;// 新闻标题
		TextView timeView = null;
		TextView tag = null;

		// 阅读数
		TextView readCountTV = null;
		// 评论数
		public TextView commentCountTV;

		ImageView imagelist_image1 = null;
		ImageView imagelist_image2 = null;
		ImageView imagelist_image3 = null;
	}

	// 投票 单列缓存
	private static final class BallotItemViewCaceh
	{
		TextView ballotTitleView = null;
		TextView ballotAbstractView = null;
		ImageView ballotImageView = null;
		TextView ballotStatusView = null;

	}

	// 兑换
	private static final class IntgralMallItemViewCache
	{
		Button IntgralMallHotSign;// 热卖标志
		ImageView IntgralMallImage;// 兑换图片
		TextView IntgralMallTitle;// 兑换标题
		TextView IntgralMallScore;// 兑换积分
		TextView IntgralMallSurplus;// 剩余礼品

	}
	
	/**
	 * 轮播图片
	 */
	private static final class BannerItemViewCache
	{
		ImageView imageView_top = null;
		TextView news_item_title = null;
	}

	/**
	 * Held by reference and used on the next bind and the next click; passing null or an empty
	 * list turns highlighting off.
	 */
	public void setSearchKeyWords(List<String> keyWords)
	{
		mKeyWords = keyWords;
	}

	/**
	 * Reports, and stores in the static flag, whether the active network is something other than
	 * Wi-Fi. Any exception returns false and leaves the flag as it was.
	 */
	public static boolean getNetType(Context context)
	{
		boolean result = false;
		try
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// The type name is compared without regard to case, so "WIFI" and "wifi" both count as
			// Wi-Fi.
			if (info.getTypeName().toLowerCase().equalsIgnoreCase("wifi"))
			{ // WIFI
				is2Gor3G = false;
			} else
			{ // 2G or 3G
				// If getExtraInfo returns null, toLowerCase throws here before the flag is set,
				// and the catch makes the method return false.
				String type3 = info.getExtraInfo().toLowerCase();
				is2Gor3G = true;
			}
			result = is2Gor3G;
		} catch (Exception e)
		{
		}
		return result;
	}

	// 对查询后的新闻标题，红色显示
		public static String matcherSearchTitle(String title, String keyword)
		{
			String content = title;
			// Pattern.quote makes the keyword match literally, and (?i) ignores case. For example,
			// the title "Power Grid" with the keyword "grid" becomes "Power <font
			// color='#ff0000'>Grid</font>".
			String wordReg = "(?i)" + Pattern.quote(String.valueOf(keyword));// (?i)表示不区分大小写
			StringBuffer sb = new StringBuffer();
			Matcher matcher = Pattern.compile(wordReg).matcher(content);
			while (matcher.find())
			{
				// quoteReplacement keeps any "$" or "\" in the matched text from being read as
				// group references.
				matcher.appendReplacement(sb, Matcher.quoteReplacement("<font color='#ff0000'>" + matcher.group() + "</font>"));
			}
			// Copies the text after the last match, or the whole title when nothing matched.
			matcher.appendTail(sb);
			content = sb.toString();
			Log.i("Utils", content);
			Log.i("Utils", content);
			return content;
		}
}
