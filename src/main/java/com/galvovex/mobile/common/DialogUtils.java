/*
 * Builds and shows an OK/Cancel confirmation on the given activity; the callback runs only from
 * the OK button, after the dialog has been dismissed.
 */
package com.galvovex.mobile.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Confirmation dialogs.
 */
public class DialogUtils {

	private static final String TAG = "DialogUtils";

	/** What a confirmation runs when the user accepts. */
	public interface DialogCallBack {
		void callBack();
	}

	/**
	 * Shows title and message with OK and Cancel buttons; OK runs callBack, Cancel (or back)
	 * only closes the dialog. Nothing is shown for a missing or finishing activity.
	 */
	public static void dialogBuilder(Activity activity, String title, String message,
			final DialogCallBack callBack) {
		// A finishing activity can no longer show a window, so the request is only logged.
		if (activity == null || activity.isFinishing()) {
			Log.w(TAG, "no activity to show \"" + title + "\"");
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A null callback makes OK behave like Cancel.
						if (callBack != null) {
							callBack.callBack();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(true)
				.show();
	}
}
