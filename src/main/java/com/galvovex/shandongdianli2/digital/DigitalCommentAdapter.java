/*
 * Feeds a list view with comment rows, each showing the comment's date, text and author. The list
 * is given at construction or later through setData, and getCount and getItem treat a null list
 * like an empty one. getView inflates a row, tints it by row parity, and reaches its text views
 * through a CommentViewCache attached as the view's tag.
 */
package com.galvovex.shandongdianli2.digital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.common.DateUtils;

import java.util.ArrayList;

public class DigitalCommentAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Comment> dataList;

	private Context context;

	public DigitalCommentAdapter(Context context, ArrayList<Comment> data) {
		dataList = data;
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Leaves dataList null, so the adapter reports zero rows until setData is called.
	 */
	public DigitalCommentAdapter(Context context) {
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (dataList == null || dataList.size() <= 0)
			return 0;
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		if (dataList == null || dataList.size() <= 0)
			return null;
		// position must lie within the list; an index past the end throws.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the ID, so IDs shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every row is inflated anew
		View view = null;
		Comment mComment = new Comment();
		CommentViewCache commentViewCache = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.comment_list_item,
					parent, false);

			// Even rows get one background and odd rows another; for example position 3 gives 3 %
			// 2 = 1, the second color.
			switch(position%2){
			case 0:

				view.setBackgroundColor(context.getResources().getColor(R.color.comment_item_bg));
				break;
			case 1:
				view.setBackgroundColor(context.getResources().getColor(R.color.digital_comment_item_double_bg));
				break;
			}
			
	
			commentViewCache = new CommentViewCache(view);
			view.setTag(commentViewCache);
		} else {
			commentViewCache = (CommentViewCache) view.getTag();
		}

		mComment = (Comment) getItem(position);
		TextView textCommentTime = commentViewCache.getTextCommentTime();
		TextView textCommentContent = commentViewCache.getTextCommentContent();
		TextView textCommentAuthor =  commentViewCache.getTextCommentAuthor();
		// Only the date part is shown, reformatted as yyyy-MM-dd.
		textCommentTime.setText(DateUtils.strToStrByFormat(mComment.getCommentTime(), "yyyy-MM-dd"));
		String strCommentContent = mComment.getContent();
		textCommentContent.setText(strCommentContent);
		String strCommentAuthor= mComment.getUserName();
		textCommentAuthor.setText(strCommentAuthor);
		return view;
	}

	public void setData(ArrayList<Comment> data) {
		// Only the reference is swapped; the list view redraws once notifyDataSetChanged is
		// called.
		dataList = data;
	}

	/**
	 * Looks up each text view on first request and keeps it, so later calls skip findViewById.
	 */
	static class CommentViewCache {
		private View baseView;
		// 列表时间
		private TextView textCommentTime;
		// 列表内容
		private TextView textCommentContent;
		//comment_author
		private TextView textCommentAuthor;

		public CommentViewCache(View view) {
			this.baseView = view;
		}
		
		private TextView getTextCommentAuthor() {
			if (textCommentAuthor == null) {
				textCommentAuthor = (TextView) baseView.findViewById(R.id.text_comment_author);

			}
			return textCommentAuthor;
		}
		
		
		private TextView getTextCommentTime() {
			if (textCommentTime == null) {
				textCommentTime = (TextView) baseView
						.findViewById(R.id.text_comment_time);

			}
			return textCommentTime;
		}

		private TextView getTextCommentContent() {
			if (textCommentContent == null) {
				textCommentContent = (TextView) baseView
						.findViewById(R.id.text_comment_content);

			}
			return textCommentContent;
		}
	}
}
