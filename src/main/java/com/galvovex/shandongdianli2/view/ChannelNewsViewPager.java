/*
 * A ViewPager that handles every touch itself and turns a short tap into opening the column under
 * the finger. setDate splits the column list into groups of four and builds a table mapping each
 * page's four screen quarters to 1-based column positions. setOtherData supplies the parent column
 * id and the view passed on with the launch. The current page is read from the static
 * viewPagerIndex, which ChannelHeaderView's page listener updates.
 */
package com.galvovex.shandongdianli2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.galvovex.shandongdianli2.activity.SplashActivity;
import com.galvovex.shandongdianli2.bean.Column;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;
import com.galvovex.shandongdianli2.sideshow.SideColumnNewListActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 栏目菜单翻页视图，单击时打开对应栏目
 */
public class ChannelNewsViewPager extends ViewPager {
	private String TAG = "ChannelNewsViewPager";
	 PointF downP = new PointF();  
	    PointF curP = new PointF(); 
	private Context				   mContext   = null;
	public  Activity 			   activity   = null;
	private int 				   thisParentColumnId   = 0; 	// 当前栏目的父栏目id
	private String  			   thisParentColumnName = ""; 	// 当前栏目的父栏目名称
	private String                 thisColumnId         = "";   // 当前栏目的栏目id
	private ArrayList<Column>      columns   		  = new ArrayList<Column>();
	OnSingleTouchListener onSingleTouchListener;
	private HomeSideShowView myMoveView;
	private int firstWidth = 0;
	private int secondWidth = 0;
	private int thirdWidth = 0;
	private int position;
	private ArrayList<HashMap<Integer, Integer>> subscripts = new ArrayList<HashMap<Integer,Integer>>();
	private HashMap<Integer, Integer> subscript = new HashMap<Integer, Integer>();
	private int cycletimes = 0;
	/**
	 * Written by the header's page-change listener and shared by all instances.
	 */
	public static int viewPagerIndex = 0;
	public ChannelNewsViewPager(Context context) {
		super(context);
		mContext = context;
		this.activity = (Activity)context;
		// Quarter boundaries of the screen width; a width of 720 gives 180, 360 and 540. The width
		// is read at construction, so SplashActivity.width must already be set by then.
		firstWidth = SplashActivity.width/4;
		secondWidth = SplashActivity.width/2;
		thirdWidth = (SplashActivity.width/4)*3;
	}
	
	public ChannelNewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.activity = (Activity)context;
		firstWidth = SplashActivity.width/4;
		secondWidth = SplashActivity.width/2;
		thirdWidth = (SplashActivity.width/4)*3;
	}

	/**
	 * cycletimes is the page count, size/4 rounded up, so 10 columns give 3 pages. Page 0 maps
	 * slots 1..4 to positions 1..4, and each later page adds 4, so page 2 maps to positions 9..12.
	 */
	public void setDate(ArrayList<Column> columns){
		this.columns = columns;
		if(columns.size()%4 != 0){
			cycletimes = columns.size()/4 + 1;
		}else{
			cycletimes = columns.size()/4;
		}
		for(int j = 1; j < 5; j++){
			this.subscript.put(j, j);
		}
		subscripts.add(0, subscript);
		for (int i = 1; i < cycletimes; i++) {
			HashMap<Integer, Integer> subscript = new HashMap<Integer, Integer>();
			for (int k = 1; k < 5; k++) {
				int tempIndex = subscripts.get(i-1).get(k);
				subscript.put(k, tempIndex + 4);
			}
			subscripts.add(i, subscript);
		}
	}
	
	public void setOtherData(int thisParentColumnId, HomeSideShowView myMoveView){
		this.thisParentColumnId = thisParentColumnId;
		this.myMoveView = myMoveView;
	}

	
	
	 @Override  
	    public boolean onInterceptTouchEvent (MotionEvent event)  
	    {  
				// Intercepting every event sends all touches, including those over a page's
				// buttons, to onTouchEvent.
				return true;					
	    }  
	    
	    @Override  
	    public boolean onTouchEvent(MotionEvent event) {  
	        //每次进行onTouch事件都记录当前的按下的坐标  
	        curP.x = event.getX();  
	        curP.y = event.getY();  
	          
	        if(event.getAction() == MotionEvent.ACTION_DOWN){    
	            //记录按下时候的坐标  
	            //切记不可用 downP = curP ，这样在改变curP的时候，downP也会改变  
	            downP.x = event.getX();  
	            downP.y = event.getY();  
	            //此句代码是为了通知他的父ScrollView上滑动的处理事件  
	            getParent().requestDisallowInterceptTouchEvent(true);  
	        }    
	          
	        if(event.getAction() == MotionEvent.ACTION_MOVE){    
	            //此句代码是为了通知他的父ScrollView上滑动的处理事件  
	            getParent().requestDisallowInterceptTouchEvent(true);  
	        } 
	        
	        // A tap picks a slot by the quarter its down x falls in. An x exactly on a boundary,
	        // or at or below 0, falls through to slot 4. With a width of 720, a tap at x=400 on
	        // page 2 gives position 11.
	        if(event.getAction() == MotionEvent.ACTION_UP){   
	        	Log.i(TAG, "downP.x===" + downP.x + ",downP.y===" + downP.y);
	        	if(isClick(downP.x, curP.x, downP.y, curP.y)){
	        	Log.i(TAG, "单击了头条");
	        	if(0<downP.x&&downP.x<firstWidth){
	        		position = subscripts.get(viewPagerIndex).get(1);
	        	}else if(downP.x>firstWidth&&downP.x<secondWidth){
	        		position = subscripts.get(viewPagerIndex).get(2);
	        	}else if(downP.x>secondWidth&&downP.x<thirdWidth){
	        		position = subscripts.get(viewPagerIndex).get(3);
	        	}else{
	        		position = subscripts.get(viewPagerIndex).get(4);
	        	}
	        	Log.i(TAG, "position===" + position);
	        	onSingleTouch(position);
	        	// Returning here keeps the up event of a tap away from ViewPager's own handling.
	        	return false;
	        }  
	        }
	        return super.onTouchEvent(event);     
	    } 
	    
	    /**
	     * Counts as a tap when the finger moved less than 10 pixels between the down event and the
	     * current event.
	     */
	    private boolean isClick(float  x1,float  x2, float  y1,float  y2){
	    	double distance = Math.sqrt(((x1-x2)*(x1-x2))+((y1-y2)*(y1-y2))); 
	    	if(distance<(float)10.0){
	    		return true;
	    	}else{
	    		return false;
	    	}
	    }
	    
	    /**
	     * Converts the 1-based position to a list index and ignores positions past the end of the
	     * list: with 10 columns, position 11 becomes index 10 and nothing opens.
	     */
	    public void onSingleTouch(int position) {
	    	int currenPosition = position-1;
	    	Column column = null;
	    	if(currenPosition >= 0 && currenPosition < columns.size()){
	    		column = columns.get(currenPosition);
	    	}
	    	if(column != null){
	    		Intent it = new Intent();
		        Bundle bdl = new Bundle();
		        bdl.putSerializable("columnId", column.getColumnID());
		        bdl.putString("columnName", column.getColumnName());
		        bdl.putInt("thisParentColumnId", this.thisParentColumnId);
		        bdl.putSerializable("currentColumn", column);
		        bdl.putString("notAgainShowTitleBar", "true");
		        bdl.putParcelable("myMoveView", myMoveView);
		        it.putExtras(bdl);
		        it.setClass(activity.getBaseContext(), SideColumnNewListActivity.class);
		        activity.startActivity(it);
	    	}
	    }
	    
	 // 公开的OnSingleTouchListener接口  
	    public interface OnSingleTouchListener {  
	        public void onSingleTouch();  

	    }  

	    

	    // 外界Activity为Button注册监听事件的方法  
	    public void setOnSingleTouchListener(  
	    		OnSingleTouchListener onSingleTouchListener) {  
	        this.onSingleTouchListener = onSingleTouchListener;  
	    }  
	
}
