/*
 * Shows a phone number result as the number with its title on a second line, and dials it from
 * button 0.
 */
package com.galvovex.shandongdianli2.zxing.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;

/**
 * A phone number; its button opens the dialer with the number.
 */
public final class TelResultHandler extends ResultHandler {

	public TelResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public CharSequence getDisplayContents() {
		TelParsedResult tel = (TelParsedResult) getResult();
		StringBuilder contents = new StringBuilder();
		if (tel.getNumber() != null) {
			contents.append(tel.getNumber());
		}
		// The line break is added only before a title, so a null number with the title "Office"
		// gives "\nOffice".
		if (tel.getTitle() != null && tel.getTitle().length() > 0) {
			contents.append('\n').append(tel.getTitle());
		}
		return contents.toString();
	}

	@Override
	public void handleButtonPress(int index) {
		TelParsedResult tel = (TelParsedResult) getResult();
		if (index == 0) {
			// dialPhone prefers the tel URI and falls back to the number.
			dialPhone(tel.getTelURI(), tel.getNumber());
		}
	}
}
