/*
 * Inflates list_footer_view into itself and keeps its caption and progress wheel. The list's owner
 * changes the caption and shows or hides the wheel through the two setters as loading starts and
 * ends.
 */
package com.galvovex.shandongdianli2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;

/**
 * "More" row at the end of a list: a caption and a small progress wheel shown while the next
 * page loads.
 */
public class FooterView extends LinearLayout {

	private TextView titleView;
	private ProgressBar progressBar;

	public FooterView(Context context) {
		super(context);
		init(context);
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		// With attachToRoot set, the inflated views become children of this row, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.list_footer_view, this, true);
		titleView = (TextView) findViewById(R.id.footer_view_title);
		progressBar = (ProgressBar) findViewById(R.id.footer_view_progress);
		// the wheel only turns while a page is being fetched
		progressBar.setVisibility(View.GONE);
	}

	/** Sets the caption, e.g. "more" or "loading". */
	public void setTextView(String text) {
		titleView.setText(text);
	}

	/** View.VISIBLE, View.INVISIBLE or View.GONE for the progress wheel. */
	public void setProgressVisibility(int visibility) {
		// The value is passed straight on, so GONE also frees the wheel's space in the row, while
		// INVISIBLE keeps it.
		progressBar.setVisibility(visibility);
	}
}
