/*
 * Binds a list of Comment beans to rows of the comment_list_item layout, showing each comment's
 * formatted time, text, author name and a fixed user photo. The list comes from the first
 * constructor or from setData, and getCount, getItem and getView all read that same list. Row
 * child views are reached through CommentViewCache, which looks each one up once and keeps it.
 */
package com.galvovex.shandongdianli2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.Comment;
import com.galvovex.shandongdianli2.common.DateUtils;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	
	
	private ArrayList<Comment> dataList;
	private LayoutInflater mInflater;
	private Context context;
	
	public CommentAdapter(Context context,ArrayList<Comment> data){
		this.dataList = data;
		this.context = context;
		this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public CommentAdapter(Context context){
		this.context = context;
		this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// An absent list and an empty list both give a count of 0, so the list view shows no rows.
		return dataList!=null && dataList.size()>0 ?dataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is absent or empty.
		return dataList!=null && dataList.size()>0 ? dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ID of their own, so the position is used as the ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView  = null;
		CommentViewCache commentViewCache;
		Comment mComment = new Comment();
		if ( rowView == null )
		  {
		    // Inflating with the parent but attachToRoot set to false applies the parent's layout
		    // parameters without adding the row to the parent; the list view adds the row itself.
		    rowView = mInflater.inflate( R.layout.comment_list_item, parent, false );
		    commentViewCache = new CommentViewCache( rowView );
		    rowView.setTag( commentViewCache );
		  }
		  else
		  {
		    commentViewCache = (CommentViewCache)rowView.getTag();
		  }
		mComment=(Comment)getItem(position);
		

		 TextView textCommentTime = commentViewCache.getTextCommentTime();
		 TextView textCommentContent = commentViewCache.getTextCommentContent();
		 TextView textCommentAuthor = commentViewCache.getTextCommentAuthor();
		 ImageView userPhoto = commentViewCache.getUserPhoto();
		 String strCommentTime = mComment.getCommentTime();
		 // The raw time string goes through DateUtils.getFormatTime2 before it is displayed.
		 textCommentTime.setText(DateUtils.getFormatTime2(strCommentTime));
		 String strCommentContent = mComment.getContent();
		 textCommentContent.setText(strCommentContent);
		 String strCommentAuthor = mComment.getUserName();
		 textCommentAuthor.setText(strCommentAuthor);
		 // Every row shows the same bundled userphoto drawable, and no per-user image is loaded.
		 userPhoto.setImageResource(R.drawable.userphoto);
		return rowView;
	}
	
	/**
	 * Each getter finds its view on first use and returns the stored reference afterwards, so
	 * findViewById runs at most once per child view per row.
	 */
	static class CommentViewCache
	  {
	    private View baseView;
	    private TextView textCommentTime;
	    private TextView textCommentContent;
	    private TextView textCommentAuthor;
	    private ImageView userphoto;

	    public CommentViewCache(View view)
	    {
	      this.baseView = view;
	    }

	    private TextView getTextCommentAuthor()
	    {
	      if ( this.textCommentAuthor == null )
	        textCommentAuthor = (TextView)baseView.findViewById( R.id.text_comment_author );
	      return textCommentAuthor;
	    }
	    
	    private TextView getTextCommentTime()
	    {
	      if ( this.textCommentTime == null )
	        textCommentTime = (TextView)baseView.findViewById( R.id.text_comment_time );
	      return textCommentTime;
	    }
	    private TextView getTextCommentContent()
	    {
	    	if ( this.textCommentContent == null )
	        textCommentContent = (TextView)baseView.findViewById( R.id.text_comment_content );
	      return textCommentContent;
	    }
	    
	    private ImageView getUserPhoto()
	    {
	    	if ( this.userphoto == null )
	    	userphoto = (ImageView)baseView.findViewById( R.id.user_photo );
	      return userphoto;
	    }
	    
	  }
	/**
	 * This replaces the list reference only, so call notifyDataSetChanged afterwards to refresh
	 * the rows.
	 */
	public void setData(ArrayList<Comment> data){
		this.dataList = data;
	}
}
