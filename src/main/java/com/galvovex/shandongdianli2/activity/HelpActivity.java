/*
 * Shows a full-screen, swipeable guide of three images with an "n/total" page hint. When started
 * with isTuiS, it first opens the pushed news item through showTuiS. Tapping the last image either
 * just closes the guide (isRight), or starts the screen GlobalLabel selects, passing isTuiS and,
 * for one target, currentCounter. Back is disabled, so the last image is the way out.
 */
package com.galvovex.shandongdianli2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowActivity;
import com.galvovex.shandongdianli2.multistyle.GlobalLabel;
import com.galvovex.shandongdianli2.sideshow.SideShowActivity;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** 引导页 */
public class HelpActivity extends BaseActivity {  
	private static final String TAG = "HelpActivity";
	/**
	 * Set from outside before a launch with isTuiS. showTuiS takes the news id from the part after
	 * the first '='.
	 */
	public static String tuiSURL ="";
	public static String title;
	
	/**
	 * Reset to false right after showTuiS, so the screen started from the last image receives
	 * false.
	 */
	private boolean isTuiS =false;
	private List<View> views;
	private ViewPager viewPager;
	private Button button;
	private int[] imageResId;
	private int mCount;
	private boolean isRight; 
	private TextView hint;
	private int currentCounter;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow(); 
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.help_main);

        // True means the guide was opened only for viewing; the last tap then closes it without
        // starting another screen.
        isRight = getIntent().getBooleanExtra("isRight", false);
        
        //新闻点容进来展示推送新闻的逻辑
        isTuiS = getIntent().getBooleanExtra("isTuiS", false);
        if(isTuiS){
        	showTuiS();
        	isTuiS = false;
        }
        
    	// Forwarded only to HomeSideShowActivity.
    	currentCounter =getIntent().getExtras().getInt("currentCounter");
    	hint = (TextView) findViewById(R.id.hint);

        imageResId = new int[] { R.drawable.help1 ,R.drawable.help2 ,R.drawable.help3 };
        
		views = new ArrayList<View>();	
		mCount = imageResId.length;		
		for (int i = 0; i < mCount; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imageResId[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// Only the last page gets a click handler; the earlier pages can only be swiped.
			if(i==(mCount-1)){
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "开始体验吧");
						// When isRight is true, the guide simply closes without starting anything.
						// Otherwise GlobalLabel picks the next screen, and any value other than 0,
						// 1 or 2 only closes the guide.
						if (!isRight) {
							//跳转
							if(GlobalLabel.GetSplashNextActivity()==0){
								Intent intent  = new Intent();
								intent.setClass(getApplication().getApplicationContext(), HomeSideShowActivity.class);
								Bundle bundle = new Bundle();
								bundle.putBoolean("isTuiS", isTuiS);
								bundle.putInt("currentCounter",currentCounter);
								intent.putExtras(bundle);
								startActivity(intent);
							}else if(GlobalLabel.GetSplashNextActivity()==1){
								Intent intent = new Intent();
								intent.setClass(HelpActivity.this, SideShowActivity.class);
								intent.putExtra("isTuiS", isTuiS);
								startActivity(intent);

							}else if(GlobalLabel.GetSplashNextActivity()==2){
								Intent intent = new Intent();
								intent.setClass(HelpActivity.this, AndroidReader.class);
								intent.putExtra("isTuiS", isTuiS);
								startActivity(intent);
							}
						}
						HelpActivity.this.finish();
					}
				});
			}
			views.add(imageView);				
		}
		
		viewPager = (ViewPager) findViewById(R.id.pager);	
		viewPager.setAdapter(new SlideImageAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so the second of three pages shows "2/3".
				hint.setText(new StringBuilder(String.valueOf(arg0 + 1))
                        .append("/").append(mCount).toString());					
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
    }
	
	/**
	 * Left empty, so back does nothing and the guide is left only through the last image.
	 */
	@Override
	public void onBackPressed() {
	}

    /**
     * Pages are the prebuilt ImageViews in `views`. Each page's key object is the view itself,
     * which is why isViewFromObject compares by identity.
     */
    private class SlideImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// Positions past the end wrap around: with three views, position 4 maps to 1.
			if (arg1 >= views.size()) {
				arg1 %= views.size();
			}

			// A failure to add the view is ignored, and the same view is still returned as the
			// page object.
			try {
				((ViewPager) arg0).addView(views.get(arg1), 0);
			} catch (Exception e) {

			}
			return views.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 //友盟分析
		 MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟分析
		MobclickAgent.onResume(this);
	}

	/**
	 * Opens the pushed article as a one-item list in NewsContentViewActivity, and the title also
	 * serves as the abstract. The id is the substring after the first '=': "x?id=42" gives "42". A
	 * URL with no '=' gives the whole string, since indexOf returns -1.
	 */
	private void showTuiS() {
		if(tuiSURL!=null&&!tuiSURL.equals("")){
			String theNewsID = tuiSURL.substring(tuiSURL.indexOf("=")+1);
			Bundle bundle = new Bundle();
			bundle.putString("fileId",theNewsID);
			bundle.putString("imageUrl","");
			bundle.putString("columnId",""+readApp.thisColumnID);
			bundle.putInt("totalCounter", 1);
			bundle.putInt("currentID", 0);
			bundle.putInt("thisParentColumnId", 0);
			bundle.putString("thisParentColumnName",""+"");
			bundle.putString("theTitle",title);
			bundle.putString("theAbstract",title);
			bundle.putString("theShareUrl", "");
			bundle.putString("theContentUrl",tuiSURL);
			bundle.putBoolean("isCollect", false);
			bundle.putBoolean("isTuiS", true);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this, NewsContentViewActivity.class);
			startActivity(intent);
		}
	}
	
}
