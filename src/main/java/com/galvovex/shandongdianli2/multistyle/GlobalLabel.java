package com.galvovex.shandongdianli2.multistyle;

import android.util.Log;

/**
 * The app's UI model, chosen by the string resource R.string.model (read by SplashActivity):
 * <ul>
 * <li>"home" (or "0"): home screen with side menu, next screen 0 = HomeSideShowActivity;</li>
 * <li>"side" (or "1"): side-menu screen, next screen 1 = SideShowActivity;</li>
 * <li>"tab" (or "2"): tabbed main screen; MoreActivity is one of its tabs, so the back key
 * there asks to leave the app. The splash starts none of the two side screens (2).</li>
 * </ul>
 * Case is ignored; a blank model means "home"; any other text gives -1 (no next screen).
 */
public class GlobalLabel {

	private static final String TAG = "GlobalLabel";

	public static final String MODEL_HOME = "home";
	public static final String MODEL_SIDE = "side";
	public static final String MODEL_TAB = "tab";

	/** Next-screen values of GetSplashNextActivity. */
	public static final int NEXT_HOME_SIDE_SHOW = 0;
	public static final int NEXT_SIDE_SHOW = 1;
	public static final int NEXT_TAB = 2;
	public static final int NEXT_NONE = -1;

	private static String model = MODEL_HOME;

	/** Sets the model from the R.string.model text. */
	public static void SetModel(String value) {
		String m = value == null ? "" : value.trim().toLowerCase();
		if (m.length() == 0 || m.equals("0") || m.equals(MODEL_HOME)) {
			model = MODEL_HOME;
		} else if (m.equals("1") || m.equals(MODEL_SIDE)) {
			model = MODEL_SIDE;
		} else if (m.equals("2") || m.equals(MODEL_TAB)) {
			model = MODEL_TAB;
		} else {
			Log.w(TAG, "unknown model \"" + value + "\"");
			model = m;
		}
	}

	/** Screen after splash / guide: 0 HomeSideShowActivity, 1 SideShowActivity, 2 tab, -1 none. */
	public static int GetSplashNextActivity() {
		if (MODEL_HOME.equals(model)) {
			return NEXT_HOME_SIDE_SHOW;
		}
		if (MODEL_SIDE.equals(model)) {
			return NEXT_SIDE_SHOW;
		}
		if (MODEL_TAB.equals(model)) {
			return NEXT_TAB;
		}
		return NEXT_NONE;
	}

	/** True when MoreActivity is a root tab, so its back key asks to exit instead of closing it. */
	public static boolean IsForbidenMoreActivityOnKeyDown() {
		return MODEL_TAB.equals(model);
	}
}
