/*
 * Shows short or long toasts through one shared Toast, so repeated calls replace the visible text
 * instead of queueing new toasts. The duration is fixed when that Toast is first created, so later
 * calls to either method keep it.
 */
package com.galvovex.shandongdianli2.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static Toast toast;

	public static void toastShow(Context context, int arg) {
		if (toast == null) {
			toast = Toast.makeText(context, arg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(arg);
		}
		toast.show();
	}

	public static void toastShowLong(Context context, int arg) {
		if (toast == null) {
			toast = Toast.makeText(context, arg, Toast.LENGTH_LONG);
		} else {
			toast.setText(arg);
		}
		toast.show();
	}

}
