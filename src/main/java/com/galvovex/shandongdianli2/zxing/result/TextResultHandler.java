/*
 * Handles text results. Button 0 sends the parsed result's display text to the device web search,
 * and other indices do nothing.
 */
package com.galvovex.shandongdianli2.zxing.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Plain text (and every kind the app has no own screen for, shown as text); its button, when
 * shown, searches the web for the text.
 */
public final class TextResultHandler extends ResultHandler {

	public TextResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		super(activity, result, rawResult);
	}

	@Override
	public void handleButtonPress(int index) {
		if (index == 0) {
			webSearch(getResult().getDisplayResult());
		}
	}
}
