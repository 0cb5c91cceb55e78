/*
 * Holds the activity and one decoded result, and gives subclasses helpers that build an Intent and
 * start it. Subclasses choose a helper for each button index. Every start goes through
 * launchIntent, so a missing app shows a toast instead of throwing.
 */
package com.galvovex.shandongdianli2.zxing.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galvovex.shandongdianli2.R;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Base of the handlers for one decoded barcode: gives its type, the text to show and carries out
 * the action of its button (ResultButtonListener).
 */
public abstract class ResultHandler {

	private final Activity activity;
	private final ParsedResult result;
	private final Result rawResult;

	/**
	 * The constructors are package-private, so only handlers in this package can extend the class.
	 * This form leaves rawResult null.
	 */
	ResultHandler(Activity activity, ParsedResult result) {
		this(activity, result, null);
	}

	ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		this.activity = activity;
		this.result = result;
		this.rawResult = rawResult;
	}

	public final ParsedResult getResult() {
		return result;
	}

	/** The raw decode result; null when the handler was built from a parsed result alone. */
	public final Result getRawResult() {
		return rawResult;
	}

	public final Activity getActivity() {
		return activity;
	}

	public final ParsedResultType getType() {
		return result.getType();
	}

	/** Text shown for the result, one field per line. */
	public CharSequence getDisplayContents() {
		String contents = result.getDisplayResult();
		// Removing carriage returns turns "a\r\nb" into "a\nb", so Windows line ends give one
		// break per line. A null display result shows as an empty string.
		return contents == null ? "" : contents.replace("\r", "");
	}

	/** Carries out the action of button number index (0 is the only button the screen shows). */
	public abstract void handleButtonPress(int index);

	/** Opens the dialer with the number filled in; nothing is called without the user. */
	final void dialPhone(String telUri, String number) {
		String uri = telUri;
		// The tel URI from the code takes priority, and a URI is built only when it is missing.
		// For example, the number " 123 " gives "tel:123".
		if (uri == null || uri.length() == 0) {
			uri = "tel:" + (number == null ? "" : number.trim());
		}
		launchIntent(new Intent(Intent.ACTION_DIAL, Uri.parse(uri)));
	}

	/** Opens a link in the browser; a bare host gets "http://". */
	final void openURL(String url) {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		String target = url.trim();
		if (!target.contains(":")) {
			target = "http://" + target;
		}
		launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
	}

	/** Looks the text up with the web search of the device. */
	final void webSearch(String query) {
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra("query", query);
		launchIntent(intent);
	}

	final void launchIntent(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.no_action_app, Toast.LENGTH_SHORT).show();
		}
	}
}
