/*
 * Holds the app's UI model as one static int. It is set at start from a resource string and then
 * read to pick the screen after splash and how MoreActivity's back key behaves.
 */
package com.galvovex.shandongdianli2.multistyle;

/**
 * The app's UI model, chosen by the string resource R.string.model (read by SplashActivity):
 * "0" the home screen with side menus (HomeSideShowActivity), "1" the side-menu screen
 * (SideShowActivity), "2" the tab host (AndroidReader), where MoreActivity is one of the tabs, so
 * the back key there asks to leave the app. Any other text gives -1 (no next screen).
 */
public class GlobalLabel {

	/**
	 * Stays 0 until SetModel runs.
	 */
	private static int model = 0;

	/** Sets the model from the R.string.model text. */
	public static void SetModel(String value) {
		// Only exact matches count: " 1" or "01" give -1.
		model = "0".equals(value) ? 0 : "1".equals(value) ? 1 : "2".equals(value) ? 2 : -1;
	}

	/** Screen after splash / guide: 0 HomeSideShowActivity, 1 SideShowActivity, 2 AndroidReader, -1 none. */
	public static int GetSplashNextActivity() {
		return model;
	}

	/** True when MoreActivity is a root tab, so its back key asks to exit instead of closing it. */
	public static boolean IsForbidenMoreActivityOnKeyDown() {
		return model == 2;
	}
}
