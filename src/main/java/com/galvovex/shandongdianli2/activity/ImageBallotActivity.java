/*
 * Hosts the voting fragment under a title bar. The title comes from the extra
 * "theCurrentColumnName" and defaults to "投票", and the back view finishes the activity. The
 * launching intent's extras are handed to the fragment unchanged as its arguments.
 */
package com.galvovex.shandongdianli2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.sideshow.SideBallotFragment;

/** 投票页 */
public class ImageBallotActivity extends FragmentActivity {  
	
	private TextView titleText;
	private View backBotton;
	
	
	private String titleString;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle newsListBundle = this.getIntent().getExtras();
        
        setContentView(R.layout.side_fragment_activity);
        titleString = newsListBundle.getString("theCurrentColumnName","投票");
        initView();
  		FragmentManager fm = this.getSupportFragmentManager();
            // A fragment restored by the fragment manager after recreation is found here. A new
            // one is therefore added only on first creation, and a second copy is not stacked on
            // top.
            Fragment fragment = fm.findFragmentById(R.id.side_mainnews_fragment_container);
            //容器中还没有Fragment时放置投票Fragment
            if (fragment == null) {
            	fragment = new SideBallotFragment();
                Bundle args = new Bundle();
                fragment.setArguments(newsListBundle);
                fm.beginTransaction().
                add(R.id.side_mainnews_fragment_container, fragment).commit();
            };
           
            
    }

    
    private void initView(){
     	titleText = (TextView) findViewById(R.id.side_mainnews_title);
     	titleText.setText(titleString);
     	backBotton = findViewById(R.id.side_mainnews_back);
     	backBotton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageBallotActivity.this.finish();;
			}
		});
     	
     }
    
	
}
