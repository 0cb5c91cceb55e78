/*
 * Feeds a list of news comments, laid out either as two sections, hot then new, each under its own
 * header row, or as one section of new comments under a single header. The layout depends on
 * commentCount from setCommentCount and on the hot list from setData, and getCount, getItem and
 * getView each re-check the same condition so their positions agree. Each comment row shows
 * author, relative time, like count and content, and shows the liked state when NewsCommentHelper
 * already holds the comment id. Tapping like plays an animation and starts MyAsyncTask, which asks
 * the comment server to count the like; on the expected reply it raises the shown count and stores
 * the comment locally. Neither setter calls notifyDataSetChanged, so the caller must refresh the
 * list after changing data.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.common.DateUtils;
import com.galvovex.shandongdianli2.common.HttpUtils;
import com.galvovex.shandongdianli2.provider.NewsCommentHelper;
import com.galvovex.shandongdianli2.view.NewUIRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows are built from three layouts: a header, a hot-comment item and a new-comment item, chosen
 * by position.
 */
public class XDKBCommentAdapter extends BaseAdapter {

    /**
     * Log tag used when a like image is tapped.
     */
    protected String TAG = "XDKBCommentAdapter";
    /**
     * Source of the new-comment rows; while null, getCount returns 0 and the list is empty.
     */
    private ArrayList<Comment> newComments;
    /**
     * Source of the hot-comment rows; null or empty means the single-section layout is used even
     * when commentCount is above 20.
     */
    private ArrayList<Comment> hotComments;
    private Context context;
    private LayoutInflater mInflater;
    private NewsCommentHelper commentDBHelper;
    private ReaderApplication readApp;
    private SharedPreferences sp;
    private Activity activity;
    /**
     * A single Animation instance is shared by every row's like label.
     */
    private Animation animation;// 点赞动画效果
    /**
     * Total comment count, not the list size; only a value above 20 can switch on the hot section.
     */
    private int commentCount = 0;

    private ArrayList<Comment> getDBComments = new ArrayList<Comment>();

    /**
     * The context must be an Activity whose application is a ReaderApplication, or the casts throw
     * ClassCastException. newComments stays null here, so the list shows nothing until setData is
     * called.
     */
    public XDKBCommentAdapter(Context context) {
        super();
        this.context = context;
        activity = (Activity) context;
        commentDBHelper = new NewsCommentHelper(context);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        readApp = (ReaderApplication) activity.getApplication();
    }

    /**
     * Same setup as the other constructor, but seeds newComments; hotComments stays null, so the
     * single-section layout applies until setData supplies a hot list.
     */
    public XDKBCommentAdapter(Context context, ArrayList<Comment> newComments) {
        super();
        this.newComments = newComments;
        this.context = context;
        activity = (Activity) context;
        commentDBHelper = new NewsCommentHelper(context);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        readApp = (ReaderApplication) activity.getApplication();
    }

    @Override
    public int getCount() {
        // With the hot section, two header rows are added; otherwise one. Example: commentCount
        // 25, 3 hot, 10 new gives 3 + 10 + 2 = 15; with an empty hot list it gives 11; with
        // commentCount 10 it gives 11 whatever the hot list holds.
        return newComments != null ? (commentCount > 20 ? ((hotComments != null && hotComments.size() > 0) ? (newComments.size() + hotComments.size() + 2) : (newComments.size() + 1)) : newComments.size() + 1) : 0;
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no comment, so they return null.
        Object data = null;
        // This mode must match getCount and getView. The hot layout is used only when commentCount
        // is above 20 and the hot list is non-null and non-empty.
        if (commentCount > 20 && hotComments != null && hotComments.size() > 0) {
            // Example with 3 hot comments: position 0 and position 4 are headers, positions 1 to 3
            // map to hot indices 0 to 2, and positions from 5 map to new comments.
            if (position != 0 && position != hotComments.size() + 1) {
                if (position <= hotComments.size()) {
                    int newPostion = position - 1;
                    data = hotComments.get(newPostion);
                } else {
                    // Skips the first header, the hot rows and the second header; with 3 hot
                    // comments, position 6 maps to new index 6 - 1 - 3 - 1 = 1.
                    int newPosition = position - 1 - hotComments.size() - 1;
                    data = newComments.get(newPosition);
                }
            }
        } else {
            if (position != 0) {
                int newPosition = position - 1;
                data = newComments.get(newPosition);
            }
        }
        return data;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assigned only in the two new-comment branches; the hot branch uses its own index.
        final int newPosition;
        View rowView;
        // Same test as getCount and getItem, so a position means the same row in all three.
        if (commentCount > 20 && hotComments != null && hotComments.size() > 0) {
            // 当评论数大于20时，显示热门跟帖和最新跟帖的Title，position需要重新计算
            if (position == 0) {
                rowView = View.inflate(context,
                        R.layout.xdkb_comment_list_header, null);
                TextView header = (TextView) rowView
                        .findViewById(R.id.comment_list_header);
                header.setText("热门跟帖");
            } else if (position == (hotComments.size() + 1)) {
                rowView = View.inflate(context,
                        R.layout.xdkb_comment_list_header, null);
                TextView header = (TextView) rowView
                        .findViewById(R.id.comment_list_header);
                header.setText("最新跟帖");
            } else if (position <= hotComments.size()) {
                // Position 1 is the first hot comment, so one is subtracted for the header.
                final int newPosition2 = position - 1;
                final Comment comment = hotComments.get(newPosition2);
                rowView = View.inflate(context,
                        R.layout.xdkb_hotcomment_list_item, null);

                NewUIRoundImageView photo = (NewUIRoundImageView) rowView
                        .findViewById(R.id.hotcomment_user_photo);
                TextView author = (TextView) rowView
                        .findViewById(R.id.text_hotcomment_author);
                TextView time = (TextView) rowView
                        .findViewById(R.id.text_hotcomment_time);
                // 拿到热门跟帖中的点赞数
                final TextView commentTime = (TextView) rowView
                        .findViewById(R.id.hotcomment_great_text);
                // Label that is shown and animated on a like tap, then hidden again after one
                // second.
                final TextView dianzan = (TextView) rowView
                        .findViewById(R.id.dianzan_tv_one);
                final ImageView greatView = (ImageView) rowView
                        .findViewById(R.id.hotcomment_great_image);
                final ImageView greatCancleView = (ImageView) rowView
                        .findViewById(R.id.hotcomment_great_cancle_image);
                TextView content = (TextView) rowView
                        .findViewById(R.id.text_hotcomment_content);

                // 显示热门跟帖的分割线
                ImageView hot_divider = (ImageView) rowView
                        .findViewById(R.id.hot_divider);
                hot_divider.setVisibility(View.VISIBLE);
                // The last hot row has position equal to the hot list size (position 3 for 3 hot
                // comments); its divider is hidden so it does not run into the following header.
                if (position == hotComments.size()) {
                    hot_divider.setVisibility(View.INVISIBLE);
                }

                // Rows start in the not-liked state; the database check below switches them when a
                // like is already stored.
                greatView.setVisibility(View.VISIBLE);
                greatCancleView.setVisibility(View.GONE);

                if (null != comment) {
                    // 作者名
                    author.setText(comment.getUserName());
                    // 跟帖日期转为**时间前
                    try {
                        // Single-letter minute and second fields also accept two-digit values when
                        // parsing.
                        SimpleDateFormat dateforma = new SimpleDateFormat(
                                "yyyy-MM-dd HH:m:s");
                        Date d2 = dateforma.parse(comment.getCommentTime());
                        // compressData receives the current time and the comment time; only
                        // results containing the day suffix are adjusted below.
                        String tempTime = DateUtils.compressData(new Date()
                                .getTime(), d2.getTime());
                        if (tempTime != null && tempTime.contains("天前")) {
                            // Reads the number before the day character, e.g. 10 from a
                            // ten-days-ago result.
                            int t = Integer.parseInt(String.valueOf(
                                    tempTime.substring(0, tempTime.indexOf("天")))
                                    .trim());
                            // Older than 7 days shows the raw comment time string instead; 10 days
                            // does, 3 days keeps the relative text.
                            if (t > 7) {
                                tempTime = comment.getCommentTime();
                            }
                        }
                        time.setText(tempTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 点赞数
                    commentTime.setText(comment.getGreat() + "");
                    // 跟帖内容
                    content.setText(comment.getContent());

                    // 如果已经点过赞则显示已赞
                    if (commentDBHelper.select(comment.getCommentId()) != null) {
                        greatView.setVisibility(View.GONE);
                        greatCancleView.setVisibility(View.VISIBLE);
                    }
                }
                // The buttons switch before the server replies; a failed request only shows a
                // toast, and the liked look lasts until the row is rebuilt, when the database
                // check decides again.
                greatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "点击了点赞的图片");
                        greatView.setVisibility(View.GONE);
                        greatCancleView.setVisibility(View.VISIBLE);
                        dianzan.setVisibility(View.VISIBLE);
                        dianzan.startAnimation(animation);
                        // 动画效果开始后1秒则效果不显示
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dianzan.setVisibility(View.GONE);
                            }
                        }, 1000);
                        // The task gets the comment object and its count view so a success can
                        // update both.
                        MyAsyncTask task = new MyAsyncTask(comment, commentTime);
                        task.execute();
                    }
                });
            } else {
                // 减去两个标题行和热门跟帖数
                newPosition = position - 1 - hotComments.size() - 1;
                // For comments, both lists are non-null here because the branch condition checked
                // the hot list and getCount returned 0 for a null new list.
                final Comment comment = newComments.get(newPosition);
                rowView = View.inflate(context,
                        R.layout.xdkb_newcomment_list_item, null);

                NewUIRoundImageView photo = (NewUIRoundImageView) rowView
                        .findViewById(R.id.newcomment_user_photo);
                TextView author = (TextView) rowView
                        .findViewById(R.id.text_newcomment_author);
                TextView time = (TextView) rowView
                        .findViewById(R.id.text_newcomment_time);
                final TextView commentTime = (TextView) rowView
                        .findViewById(R.id.newcomment_time_text);

                final ImageView greatView = (ImageView) rowView
                        .findViewById(R.id.newcomment_great_image);
                final ImageView greatCancleView = (ImageView) rowView
                        .findViewById(R.id.newcomment_great_cancle_image);
                TextView content = (TextView) rowView
                        .findViewById(R.id.text_newcomment_content);
                final TextView newDianzan = (TextView) rowView
                        .findViewById(R.id.dianzan_tv);

                // 显示最新跟帖的分割线
                ImageView new_divider = (ImageView) rowView
                        .findViewById(R.id.new_divider);
                new_divider.setVisibility(View.VISIBLE);
                // The last row of the two-section layout is at hot size + new size + 1, e.g. 3 +
                // 10 + 1 = 14 when getCount is 15.
                if (position == hotComments.size() + newComments.size() + 1) {
                    new_divider.setVisibility(View.INVISIBLE);
                }

                // Reset to not-liked before the stored-like check, as in the hot branch.
                greatView.setVisibility(View.VISIBLE);
                greatCancleView.setVisibility(View.GONE);

                if (null != comment) {
                    // 作者名
                    author.setText(comment.getUserName());
                    // 跟帖日期转为**时间前
                    try {
                        SimpleDateFormat dateforma = new SimpleDateFormat(
                                "yyyy-MM-dd HH:m:s");
                        Date d2 = dateforma.parse(comment.getCommentTime());
                        String tempTime = DateUtils.compressData(new Date()
                                .getTime(), d2.getTime());
                        if (tempTime != null && tempTime.contains("天前")) {
                            int t = Integer.parseInt(String.valueOf(
                                    tempTime.substring(0, tempTime.indexOf("天")))
                                    .trim());
                            if (t > 7) {
                                tempTime = comment.getCommentTime();
                            }
                        }
                        time.setText(tempTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 点赞数
                    commentTime.setText(comment.getGreat() + "");
                    // 跟帖内容
                    content.setText(comment.getContent());

                    // 如果已经点过赞则显示已赞
                    if (commentDBHelper.select(comment.getCommentId()) != null) {
                        greatView.setVisibility(View.GONE);
                        greatCancleView.setVisibility(View.VISIBLE);
                    }
                }

                // Same tap handling as hot rows, but animating this layout's own label view.
                greatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "点击了点赞的图片");
                        greatView.setVisibility(View.GONE);
                        greatCancleView.setVisibility(View.VISIBLE);
                        newDianzan.setVisibility(View.VISIBLE);
                        newDianzan.startAnimation(animation);
                        // Hides the floating label one second after the tap, on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                newDianzan.setVisibility(View.GONE);
                            }
                        }, 1000);

                        // A separate task per tap; tapping is possible only while the like image
                        // is visible.
                        MyAsyncTask task = new MyAsyncTask(comment, commentTime);
                        task.execute();
                    }
                });
            }
        } else {
            // 当评论数小于等于20时，显示最新跟帖的Title
            if (position == 0) {
                rowView = View.inflate(context,
                        R.layout.xdkb_comment_list_header, null);
                TextView header = (TextView) rowView
                        .findViewById(R.id.comment_list_header);
                header.setText("最新跟帖");
            } else {
                // Only one header precedes the comments, so position 1 is new index 0.
                newPosition = position - 1;
                final Comment comment = newComments.get(newPosition);
                rowView = View.inflate(context,
                        R.layout.xdkb_newcomment_list_item, null);

                NewUIRoundImageView photo = (NewUIRoundImageView) rowView
                        .findViewById(R.id.newcomment_user_photo);
                TextView author = (TextView) rowView
                        .findViewById(R.id.text_newcomment_author);
                TextView time = (TextView) rowView
                        .findViewById(R.id.text_newcomment_time);
                final TextView commentTime = (TextView) rowView
                        .findViewById(R.id.newcomment_time_text);

                final ImageView greatView = (ImageView) rowView
                        .findViewById(R.id.newcomment_great_image);
                final ImageView greatCancleView = (ImageView) rowView
                        .findViewById(R.id.newcomment_great_cancle_image);
                TextView content = (TextView) rowView
                        .findViewById(R.id.text_newcomment_content);
                final TextView newDianzan = (TextView) rowView
                        .findViewById(R.id.dianzan_tv);

                // 显示最新跟帖的分割线
                ImageView new_divider = (ImageView) rowView
                        .findViewById(R.id.new_divider);
                new_divider.setVisibility(View.VISIBLE);
                // With one header, the last comment row's position equals the new list size, e.g.
                // position 10 for 10 comments.
                if (position == newComments.size()) {
                    new_divider.setVisibility(View.INVISIBLE);
                }

                // Default like state before consulting the local database.
                greatView.setVisibility(View.VISIBLE);
                greatCancleView.setVisibility(View.GONE);

                // A null entry in the list leaves the row's texts at their layout defaults.
                if (null != comment) {
                    // 作者名
                    author.setText(comment.getUserName());
                    // 跟帖日期转为**时间前
                    try {
                        SimpleDateFormat dateforma = new SimpleDateFormat(
                                "yyyy-MM-dd HH:m:s");
                        Date d2 = dateforma.parse(comment.getCommentTime());
                        String tempTime = DateUtils.compressData(new Date()
                                .getTime(), d2.getTime());
                        if (tempTime != null && tempTime.contains("天前")) {
                            int t = Integer.parseInt(String.valueOf(
                                    tempTime.substring(0, tempTime.indexOf("天")))
                                    .trim());
                            if (t > 7) {
                                tempTime = comment.getCommentTime();
                            }
                        }
                        time.setText(tempTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 点赞数
                    commentTime.setText(comment.getGreat() + "");
                    // 跟帖内容
                    content.setText(comment.getContent());

                    // 如果已经点过赞则显示已赞
                    if (commentDBHelper.select(comment.getCommentId()) != null) {
                        greatView.setVisibility(View.GONE);
                        greatCancleView.setVisibility(View.VISIBLE);
                    }
                }

                // Tap handling identical to the two-section layout's new rows.
                greatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "点击了点赞的图片");
                        greatView.setVisibility(View.GONE);
                        greatCancleView.setVisibility(View.VISIBLE);
                        newDianzan.setVisibility(View.VISIBLE);
                        newDianzan.startAnimation(animation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                newDianzan.setVisibility(View.GONE);
                            }
                        }, 1000);

                        // The result updates the same comment object, so later rebuilt rows show
                        // the raised count.
                        MyAsyncTask task = new MyAsyncTask(comment, commentTime);
                        task.execute();
                    }
                });
            }
        }
        return rowView;
    }

    // 用户已登录时显示其头像
    public void showUserPhoto(NewUIRoundImageView photo) {
        if (ReaderApplication.isLogin) {
            sp = activity.getSharedPreferences("user_info",
                    Activity.MODE_PRIVATE);
            if (sp != null) {
                // A missing photo entry yields an empty string, which refreshUserPhoto treats as
                // blank.
                String img = sp.getString("userPhoto", "");
                refreshUserPhoto(img, photo);
            }
        }
    }

    /**
     * A null view is ignored; a null or blank URL shows the default user drawable, otherwise
     * ImageLoader loads the image. Either way the photo is center-cropped.
     */
    public void refreshUserPhoto(String imageUrl, NewUIRoundImageView photo) {
        if (photo != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (imageUrl != null && !StringUtils.isBlank(imageUrl)) {
                imageLoader.displayImage(imageUrl, photo, null, null);
            } else {
                photo.setImageResource(R.drawable.userphoto);
            }
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    // 新跟帖更新数据
    public void setData(ArrayList<Comment> newComments,
                        ArrayList<Comment> hotComments) {
        this.newComments = newComments;
        this.hotComments = hotComments;
    }

    // 设置评论总数
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    // 点赞后更新数据
    class MyAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * The comment whose like count is raised on success.
         */
        private Comment comment;
        /**
         * Count view to refresh on success; may be null, in which case only the data and database
         * change.
         */
        private TextView counterView;

        public MyAsyncTask(Comment comment, TextView counterView) {
            super();
            this.comment = comment;
            this.counterView = counterView;
        }

        @Override
        protected String doInBackground(Void... arg0) {

            HttpUtils httpUtils = new HttpUtils();
            StringBuffer urlSB = new StringBuffer();
            // 点赞URL
            urlSB.append(readApp.commentServer + "great").append("?")
                    .append("commentId=").append(comment.getCommentId());
            // The raw reply body is passed to onPostExecute for checking.
            String result = httpUtils.doRequestGet2(urlSB.toString());
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only this exact reply counts as success; blank or any other text shows the failure
            // toast.
            if (!StringUtils.isBlank(result) && result.equals("更新成功")) {
                int counter = comment.getGreat();
                counter = counter + 1;
                // Writes the new count back into the shared comment object, so rebuilt rows show
                // it too.
                comment.setGreat(counter);
                if (counterView != null) {
                    counterView.setText(counter + "");
                }
                // 数据本地化保存
                commentDBHelper.create(comment);
            } else {
                // On failure the comment's count is left unchanged and nothing is stored.
                Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

}
