/*
 * Handles the action buttons shown for a scanned link: button 0 opens the parsed URI through the
 * base class's openURL, and any other index does nothing.
 */
package com.galvovex.shandongdianli2.zxing.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

/**
 * A link; its button opens it in the browser.
 */
public final class URIResultHandler extends ResultHandler {

	public URIResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public void handleButtonPress(int index) {
		URIParsedResult uri = (URIParsedResult) getResult();
		if (index == 0) {
			openURL(uri.getURI());
		}
	}
}
