/*
 * Keeps slide-menu state for HomeSideShowActivity and draws nothing itself. It stores column data
 * from setData and setSideData, builds the main, left and right panels in initView, and passes
 * moveToLeft, moveToRight and moveToMain on to the activity's showLeftMenu, showRightMenu and
 * showContent while recording the open panel in now_state. The data setters must run before
 * initScreenSize or initView, because the panels are built from the lists held at that moment and
 * are never rebuilt. The Parcelable support writes nothing and rebuilds an empty instance.
 */
package com.galvovex.shandongdianli2.firstissue;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import com.galvovex.shandongdianli2.ReaderApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeSideShowView implements Parcelable{

	/**
	 * Panel identifiers kept in now_state; HomeLeftView compares against LEFT and sets MAIN after
	 * a column tap.
	 */
	public final static int LEFT = 1;
	public final static int MAIN = 0;
	public final static int RIGHT = 2;
	public static int startPosition = 0;
	public static int endPosition = 0;
	public static int columnsize =0;//左侧栏目数量
	private static final int MOVE_TO_LEFT = 1;
	private static final int MOVE_TO_RIGHT = 2;
	private static final int MOVE_TO_REST = 0;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_MOVING = 1;
	private int touch_state = TOUCH_STATE_REST;
	private int move_state = MOVE_TO_REST;
	private int now_state = MAIN;
	private final float WIDTH_RATE = 0.64f;
	private final float RIGHT_WIDTH_RATE = 0.84f;
	private int screen_w;
	private int screen_h;
	private int start_x;
	private int start_y;
	private int move_x_v;
	private int rmove_x_v;
	private int min_distance = 200;
	private boolean isMoved;
	private boolean isLeft;
	private boolean isRight;
	private boolean isAimationMoving = false;
	private HomeMainView main_show_view;
	private HomeLeftView left_show_view;
	private HomeRightView right_show_view;
	private ArrayList<HashMap<String, String>> itemsList = null;
	private ArrayList<HashMap<String, String>> rightItemsList = null;
	private ArrayList<HashMap<String, String>> itemsListr_serverbased = null;
	
	private FragmentManager fm;
	private HomeSideShowActivity activity;
	/**
	 * Static so CREATOR has a context when rebuilding from a parcel; each constructor that takes a
	 * context overwrites it for all instances, except the single-argument one.
	 */
	private static Context mContext;
	private ReaderApplication readApp = null;
	private int thisAttID = 0;
	private int currentCounter;
	private String columnId;
	private String TAG = "SideShowView";
	private float lastClickx = 0.0f;

	/**
	 * Sets no fields; the move methods call into activity, which only the other constructors
	 * assign.
	 */
	public HomeSideShowView(Context context) {
	}

	/**
	 * 开启侧滑
	 * @param context
	 * @param fm
	 */
	public HomeSideShowView(Context context, FragmentManager fm) {
		mContext = context;
		// The context must be a HomeSideShowActivity, otherwise the cast throws
		// ClassCastException.
		activity = (HomeSideShowActivity) context;
		this.fm = fm;
	}


	/**
	 * fm stays null with this constructor, so panels built afterwards receive a null
	 * FragmentManager.
	 */
	public HomeSideShowView(Context context, AttributeSet attrs) {
		super();
        mContext = context;
		activity = (HomeSideShowActivity) context;
	}
	
	public HomeSideShowView(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
		activity = (HomeSideShowActivity) context;
	}

	/**
	 * 给侧滑图层添加栏目和图片数据
	 * 
	 * @param columnIndex
	 * @param itemsList
	 * @param rightItemsList
	 * @param readApp
	 */
	public void setData(int columnIndex,
			ArrayList<HashMap<String, String>> itemsList,
			ArrayList<HashMap<String, String>> rightItemsList,
			ReaderApplication readApp) {
		thisAttID = columnIndex;
		this.itemsList = itemsList;
		this.rightItemsList = rightItemsList;
		this.readApp = readApp;
	}

	/**
	 * Supplies the list HomeLeftView matches column types against, plus the counter and column ID
	 * for the main panel; itemsList is set only by setData.
	 */
	public void setSideData(int currentCounter,
			ArrayList<HashMap<String, String>> itemsListr_serverbased,
			ArrayList<HashMap<String, String>> rightItemsList,
			ReaderApplication readApp,String columnId) {
		this.currentCounter=currentCounter;
		this.itemsListr_serverbased = itemsListr_serverbased;
		this.rightItemsList = rightItemsList;
		this.readApp = readApp;
		this.columnId=columnId;
	}

	/**
	 * 初始化侧滑图层连接
	 */
	public void initView() {
		// Panels are built on the first call only, so data set after that does not reach them.
		if(main_show_view == null) {
			main_show_view = new HomeMainView(mContext, this, itemsList, readApp, fm,currentCounter,columnId);
			left_show_view = new HomeLeftView(mContext, this, main_show_view, fm, readApp);
			// setDatas starts the weather task and binds the column list, so both lists must
			// already be set here.
			left_show_view.setDatas(itemsList, itemsListr_serverbased);
			right_show_view = new HomeRightView(mContext, "右",readApp);
			right_show_view.setData(rightItemsList);
		}
	}

	public HomeMainView getMainView() {
		return main_show_view;
	}

	public HomeLeftView getLeftView() {
		return left_show_view;
	}

	public HomeRightView getRightView() {
		return right_show_view;
	}

	public boolean getIsMoved() {
		return isMoved;
	}

	/**
	 * The boolean is not read; the activity performs the slide.
	 */
	public void moveToLeft(boolean b) {
		now_state = LEFT;
		activity.showLeftMenu();
	}
	public void moveToRight(boolean b) {
		now_state = RIGHT;
		activity.showRightMenu();
	}

	public void moveToMain(boolean b) {
		now_state = MAIN;
		activity.showContent();
	}


	/**
	 * 初始化侧滑图层
	 * 
	 * @param w
	 * @param h
	 */
	public void initScreenSize(int w, int h) {
		// w and h are not used; this only makes sure the panels exist.
		initView();
	}
	
	public int getNowState() {
		return now_state;
	}
	public void setNowState(int state) {
		now_state = state;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns a new instance built from the static mContext; nothing is read from the parcel, just
	 * as writeToParcel writes nothing.
	 */
	public static final Creator<HomeSideShowView> CREATOR = new Creator<HomeSideShowView>() {
		@Override
		public HomeSideShowView createFromParcel(Parcel source) {
			HomeSideShowView s = new HomeSideShowView(mContext);
			return s;
		}

		@Override
		public HomeSideShowView[] newArray(int size) {
			return new HomeSideShowView[size];
		}
	};

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
	}
}
