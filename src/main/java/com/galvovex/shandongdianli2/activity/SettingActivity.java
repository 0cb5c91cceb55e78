/*
 * Settings screen for three stored choices: article font size offset, the no-image switch and the
 * font style. onCreate opens the three preference files, getSetting reads the values, initView
 * turns them into labels and dialog indices, and initEvent wires the font size labels and the back
 * button. Choices made in the dialogs are written to preferences at once and also pushed into
 * static fields on the adapters. changFontStyle must run after initView, which assigns the text
 * views it restyles.
 */
package com.galvovex.shandongdianli2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.adapter.ImageAdapter;
import com.galvovex.shandongdianli2.adapter.NewsAdapter;
import com.galvovex.shandongdianli2.common.SharedPreferencesUtils;
import com.galvovex.shandongdianli2.sideshow.SideNewsFragment;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "SettingActivity";
	private Context mContext;
	protected SharedPreferences readerMsg;
	private SharedPreferences checkStateMsg;
	private SharedPreferences fontStyleMsg;
	/**
	 * Starts at index 1, matching "中" in areas; each dialog choice overwrites it.
	 */
	private RadioOnClick radioOnClick = new RadioOnClick(1);
	private FontStyleRadioOnClick fontStyleradioOnClick = new FontStyleRadioOnClick(
			0);
	private int contentSize = 0;
	private int fontStyle = 0;// 0:默认字体 1：方正兰亭准黑
	/**
	 * Size label picked in the dialog; saveSetting turns it into the stored offset.
	 */
	String fontsize = "中";
	/**
	 * Checked item of the size dialog, set from the stored offset in initView and from each
	 * choice.
	 */
	int nIndexParent = 0;
	int fontStyleIndex = 0;
	private boolean checkState;// true：wifi状态无图。
	private TextView setFontStyleText;
	private TextView showFontStyleText;
	// 分享授权设置
	private RelativeLayout shareSet;
	/**
	 * Order matters: positions 0 to 4 are the dialog indices held in nIndexParent.
	 */
	private String[] areas = new String[] { "小", "中", "大", "超大", "巨大" };
	private String[] fontSytleAreas = new String[] { "默认字体", "方正兰亭准黑" };
	private TextView fontsizeset, fonstsize, settext, fontstyleset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		readApp = (ReaderApplication) getApplication();
		mContext = this;
		readerMsg = getSharedPreferences("readerMsg", MODE_PRIVATE);
		checkStateMsg = getSharedPreferences("checkStateMsg", MODE_PRIVATE);
		fontStyleMsg = getSharedPreferences("fontSytleMsg", MODE_PRIVATE);
		// Must run before initView, which reads contentSize, checkState and fontStyle.
		this.getSetting();
		initView();
		initEvent();
		changFontStyle(fontStyle);// 设置字体样式
	}

	/**
	 * 显示对话框
	 */
	@Override
	public void onClick(View v) {

		// Opens the size dialog with the current size preselected; a choice is handled by
		// radioOnClick.
		AlertDialog ad = new AlertDialog.Builder(this).setTitle("选择区域")
				.setSingleChoiceItems(areas, nIndexParent, radioOnClick)
				.create();
		ad.show();
	}

	private void initEvent() {
		// Both the size title and the current size label open the same dialog.
		TextView tv = (TextView) findViewById(R.id.set_fonstsize);
		tv.setOnClickListener(this);
		
		TextView tv1 = (TextView) findViewById(R.id.fonstsize);
		tv1.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

	/**
	 * Defaults when nothing is stored: offset 0 (standard size), switch off, font style 0.
	 */
	private void getSetting() {
		// 读取字号设置
		contentSize = readerMsg.getInt("contentViewFontSize", 0);
		// 读取checkState
		checkState = checkStateMsg.getBoolean("checkState", false);
		// 读取字体样式FontStyle
		fontStyle = fontStyleMsg.getInt("fontSytle", 0);
	}

	/**
	 * Maps the label to a multiple of NewsContentViewActivity.fontSizeZoomRange: 小 -1x, 中 0, 大 1x,
	 * 超大 2x, 巨大 3x, so choosing 超大 stores twice the range; an unknown label saves the previous
	 * value.
	 */
	private void saveSetting() {
		TextView tv = (TextView) findViewById(R.id.fonstsize);
		if ("小".equals(fontsize)) {
			contentSize = -NewsContentViewActivity.fontSizeZoomRange;
			tv.setText("小");
		} else 		if ("中".equals(fontsize)) {
			contentSize = 0;
			tv.setText("中");
		}  else 	if ("大".equals(fontsize)) {
			contentSize = NewsContentViewActivity.fontSizeZoomRange;
			tv.setText("大");
		}  else 	if ("超大".equals(fontsize)) {
			contentSize = NewsContentViewActivity.fontSizeZoomRange*2;
			tv.setText("超大");
		}  else 	if ("巨大".equals(fontsize)) {
			contentSize = NewsContentViewActivity.fontSizeZoomRange*3;
			tv.setText("巨大");
		} 

		
		
		saveContentFontSize(contentSize);
       
	}

	/**
	 * 保存点击的字号
	 * 
	 * @param fontSize
	 *            字号（0为标准字号）
	 */
	private void saveContentFontSize(int fontSize) {
		// Same key that getSetting reads back.
		HashMap<String, Object> mapFontSize = new HashMap<String, Object>();
		mapFontSize.put("contentViewFontSize", fontSize);
		SharedPreferencesUtils.sharedPreferencesSave(readerMsg, mapFontSize);
	}

	private void initView() {
		TextView view = (TextView) findViewById(R.id.set_fonstsize);
		TextView tv = (TextView) findViewById(R.id.fonstsize);
		fontsizeset = (TextView) findViewById(R.id.fontsizeset);
		fonstsize = (TextView) findViewById(R.id.fonstsize);
		settext = (TextView) findViewById(R.id.settext);
		fontstyleset = (TextView) findViewById(R.id.fontstyleset);
		
		// Maps the stored offset back to a label and index: 0 gives 中, negative gives 小, 1 to 5
		// gives 大, 7 to 10 gives 超大, 13 to 15 gives 巨大; any other value leaves the label and index
		// as they were.
		if (contentSize == 0) {
			tv.setText("中");
			nIndexParent = 1;
		} else if (contentSize < 0) {
			tv.setText("小");
			nIndexParent = 0;
		} else if (contentSize > 0 && contentSize<6) {
			tv.setText("大");
			nIndexParent = 2;
		} else if (6<contentSize &&  contentSize<11) {
			tv.setText("超大");
			nIndexParent = 3;
		} else if (12<contentSize && contentSize<16 ) {
			tv.setText("巨大");
			nIndexParent = 4;
		}
	
		// setChecked runs before the listener is attached, so loading the stored state does not
		// save it again.
		ToggleButton wiperSwitch = (ToggleButton) findViewById(R.id.wiperSwitch1);
		wiperSwitch.setChecked(checkState);
		wiperSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean checkState) {
						Log.i(TAG, "checkState===" + checkState);
						// The static flags on both adapters change at once, without a restart.
						NewsAdapter.isChecked=checkState;
						ImageAdapter.isChecked=checkState;
						saveCheckState(checkState);
					}

				});
		setFontStyleText = (TextView) findViewById(R.id.set_fontstyle);
		showFontStyleText = (TextView) findViewById(R.id.fontstyle);
		// Style 0 or 1 sets the dialog index and label; any other value leaves index 0 and the
		// layout's label.
		if (fontStyle == 0) {
			fontStyleIndex = 0;
			showFontStyleText.setText("默认字体");
		} else if (fontStyle == 1) {
			fontStyleIndex = 1;
			showFontStyleText.setText("方正兰亭准黑");
		}
		// set_fontstyle onclick
		setFontStyleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Preselects the current style; a choice is handled by fontStyleradioOnClick.
				AlertDialog ad = new AlertDialog.Builder(SettingActivity.this)
						.setTitle("选择区域")
						.setSingleChoiceItems(fontSytleAreas,
								fontStyleIndex, fontStyleradioOnClick).create();
				ad.show();

			}
		});
		
		shareSet= (RelativeLayout)findViewById(R.id.shareset);
		shareSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ShareAuthActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 保存checkState到本地
	 * 
	 * @param checkState
	 *            true：wifi状态无图
	 */
	private void saveCheckState(boolean checkState) {
		// commit writes the value synchronously before returning.
		SharedPreferences.Editor editor = checkStateMsg.edit();
		editor.putBoolean("checkState", checkState);
		editor.commit();

		checkStateMsg.getBoolean("checkState", false);
	}

	/**
	 * 回写字体设置到本地
	 * 
	 * @param fontStyle
	 */
	public void saveFontStyleSetting(int fontStyle) {
		// Stored under the same key that getSetting reads.
		HashMap<String, Object> mapFontStyle = new HashMap<String, Object>();
		mapFontStyle.put("fontSytle", fontStyle);
		SharedPreferencesUtils.sharedPreferencesSave(fontStyleMsg, mapFontStyle);
	}

	/**
	 * Handles a pick in the size dialog: whichButton is the position in areas, so picking position
	 * 3 sets fontsize to "超大" before saveSetting converts and stores it.
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {

		private int index;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			fontsize = areas[index];
			nIndexParent = index;
			// 保存设置
			saveSetting();
			// 关闭对话框
			dialog.dismiss();
		}
	}

	/**
	 * 字体样式的监听事件
	 */
	class FontStyleRadioOnClick implements DialogInterface.OnClickListener {
		private int index;

		public FontStyleRadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// Stores the chosen style, restyles this screen, sets the static style on NewsAdapter
			// and refreshes SideNewsFragment's adapter when one exists.
			setIndex(whichButton);
			showFontStyleText.setText(fontSytleAreas[index]);
			fontStyleIndex = index;
			saveFontStyleSetting(index);
			changFontStyle(index);
			// 设置adapater中的字体样式
			NewsAdapter.fontStyle = index;
			if (SideNewsFragment.adapter != null) {
				SideNewsFragment.adapter.notifyDataSetChanged();
			}
			dialog.dismiss();
		}
	}

	/**
	 * 切换字体样式
	 * 
	 * @param fontStyle
	 */
	public void changFontStyle(int fontStyle) {
		// Style 0 restores the default typeface and style 1 loads the bundled font; any other
		// value leaves the typefaces unchanged.
		if (fontStyle == 0) {
			showFontStyleText.setTypeface(Typeface.DEFAULT);
			fontsizeset.setTypeface(Typeface.DEFAULT);
			fonstsize.setTypeface(Typeface.DEFAULT);
			settext.setTypeface(Typeface.DEFAULT);
			fontstyleset.setTypeface(Typeface.DEFAULT);
		} else if (fontStyle == 1) {
			// The font is loaded from the app's assets on each call to style 1, so the file must
			// be present there.
			Typeface type = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTZHUNH_GB18030_YS.ttf");
			showFontStyleText.setTypeface(type);
			fontsizeset.setTypeface(type);
			fonstsize.setTypeface(type);
			settext.setTypeface(type);
			fontstyleset.setTypeface(type);
		}
	}

}
