/*
 * Binds one result button to its handler. Each click forwards the button index fixed at
 * construction to handleButtonPress, so the handler decides which action runs.
 */
package com.galvovex.shandongdianli2.zxing.result;

import android.view.View;

/**
 * Click listener of a result button: hands the press of button number index to the handler.
 */
public final class ResultButtonListener implements View.OnClickListener {

	private final ResultHandler resultHandler;
	private final int index;

	public ResultButtonListener(ResultHandler resultHandler, int index) {
		this.resultHandler = resultHandler;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		resultHandler.handleButtonPress(index);
	}
}
