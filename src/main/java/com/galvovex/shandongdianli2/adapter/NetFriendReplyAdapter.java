/*
 * Shows Comment objects as reply rows, each with the user name, a relative time and the text. The
 * whole list is swapped through setReplyData, which also redraws; getView recycles rows through a
 * ReplyHolder kept in the tag.
 */
package com.galvovex.shandongdianli2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.common.DateUtils;

import java.util.ArrayList;

/**
 * Netizen replies under an appraisal or question: who, when and what, one reply a row.
 */
public class NetFriendReplyAdapter extends BaseAdapter {

	private final Context mContext;
	private final LayoutInflater inflater;
	private ArrayList<Comment> replies = new ArrayList<Comment>();

	public NetFriendReplyAdapter(Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the passed list itself, not a copy, and turns null into an empty list. Later changes
	 * to that list show only after another notifyDataSetChanged.
	 */
	public void setReplyData(ArrayList<Comment> replyData) {
		this.replies = replyData == null ? new ArrayList<Comment>() : replyData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Comment getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the comments rather than from positions, so two replies with the same
		// commentId share an id.
		return replies.get(position).getCommentId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a recycled view that carries a ReplyHolder is reused; anything else is inflated
		// fresh.
		if (convertView == null || !(convertView.getTag() instanceof ReplyHolder)) {
			convertView = inflater.inflate(R.layout.netfriendreply_item, parent, false);
			ReplyHolder holder = new ReplyHolder();
			holder.userName = (TextView) convertView.findViewById(R.id.netfriendreply_item_username);
			holder.time = (TextView) convertView.findViewById(R.id.netfriendreply_item_replytime);
			holder.content = (TextView) convertView.findViewById(R.id.netfriendreply_item_replycontent);
			convertView.setTag(holder);
		}
		ReplyHolder holder = (ReplyHolder) convertView.getTag();
		Comment reply = replies.get(position);
		String name = reply.getUserName();
		// A blank user name shows as the anonymous label.
		holder.userName.setText(StringUtils.isBlank(name) ? mContext.getString(R.string.question_anonymous) : name);
		String time = reply.getCommentTime();
		// A blank time shows as empty text and is never passed to DateUtils.transRelativeTime.
		holder.time.setText(StringUtils.isBlank(time) ? "" : DateUtils.transRelativeTime(time));
		holder.content.setText(reply.getContent() == null ? "" : reply.getContent());
		return convertView;
	}

	static class ReplyHolder {
		TextView userName;
		TextView time;
		TextView content;
	}
}
