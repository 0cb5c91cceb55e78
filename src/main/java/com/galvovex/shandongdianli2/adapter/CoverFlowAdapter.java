/*
 * Adapts a list of ColumnPdf journals to the CoverFlow gallery, one FIT_XY ImageView per journal.
 * Its static helpers compute the cover width, tune gallery spacing and fade, build the
 * image-loader options and bind a cover; CoverFlowNewAdapter reuses them. The constructor fixes
 * the cover size once and applies it to the gallery, so later layout width changes are not picked
 * up. A null list is replaced by an empty one, giving a count of 0.
 */
package com.galvovex.shandongdianli2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.bean.ColumnPdf;
import com.galvovex.shandongdianli2.view.CoverFlow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Covers of the PDF journals in the cover-flow shelf: item i is the cover of journal i (its
 * coverPath, loaded by the image loader), so the gallery position is the list index.
 */
@SuppressWarnings("deprecation")
public class CoverFlowAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<ColumnPdf> journals;
	private final int coverWidth;
	private final int coverHeight;
	private final DisplayImageOptions options;

	public CoverFlowAdapter(Context context, ArrayList<ColumnPdf> journals, int widthLayout, CoverFlow galleryFlow) {
		this.mContext = context;
		this.journals = journals == null ? new ArrayList<ColumnPdf>() : journals;
		this.coverWidth = coverWidth(context, widthLayout);
		// Integer division: a 540 px cover is 720 px high, and a 541 px cover is 721 px high.
		this.coverHeight = coverWidth * 4 / 3;
		this.options = coverOptions();
		fitGallery(galleryFlow, coverWidth);
	}

	@Override
	public int getCount() {
		return journals.size();
	}

	@Override
	public Object getItem(int position) {
		return journals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cover = coverView(mContext, convertView, coverWidth, coverHeight);
		showCover(cover, journals.get(position).coverPath, options);
		return cover;
	}

	/** A cover is half the screen wide (portrait shape, 3:4). */
	static int coverWidth(Context context, int widthLayout) {
		int width = widthLayout;
		// A width of zero or less, as before the layout is measured, falls back to the screen
		// width in pixels.
		if (width <= 0) {
			width = context.getResources().getDisplayMetrics().widthPixels;
		}
		// A 1080 px width gives 540. The floor of 1 keeps a tiny width from producing a zero-sized
		// cover.
		return Math.max(width / 2, 1);
	}

	/** Neighbouring covers overlap a little, as they turn away from the centre. */
	static void fitGallery(CoverFlow galleryFlow, int coverWidth) {
		if (galleryFlow != null) {
			// Negative spacing makes neighbours overlap by a fifth of a cover: 540 px gives -108.
			galleryFlow.setSpacing(-coverWidth / 5);
			galleryFlow.setUnselectedAlpha(0.8f);
		}
	}

	static DisplayImageOptions coverOptions() {
		// Each call builds a new options object. Stub, empty-URI and failure cases all show
		// default_grid, and images are cached in memory and on disc.
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.default_grid)
				.showImageForEmptyUri(R.drawable.default_grid).showImageOnFail(R.drawable.default_grid)
				.cacheInMemory().cacheOnDisc().build();
	}

	static ImageView coverView(Context context, View convertView, int width, int height) {
		ImageView cover;
		// Only a recycled ImageView is reused. Anything else, including null, gets a new view
		// scaled FIT_XY, so the picture fills the cover box whatever its own aspect.
		if (convertView instanceof ImageView) {
			cover = (ImageView) convertView;
		} else {
			cover = new ImageView(context);
			cover.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// Layout params are set on every bind, including recycled views, so each cover has the
		// current size.
		cover.setLayoutParams(new Gallery.LayoutParams(width, height));
		return cover;
	}

	static void showCover(ImageView cover, String url, DisplayImageOptions options) {
		if (url == null || url.trim().length() == 0) {
			// Cancelling first stops a pending load from the view's previous position from
			// overwriting the placeholder when it finishes.
			ImageLoader.getInstance().cancelDisplayTask(cover);
			cover.setImageResource(R.drawable.default_grid);
		} else {
			// The trimmed URL is passed, so whitespace around it does not reach the loader.
			ImageLoader.getInstance().displayImage(url.trim(), cover, options);
		}
	}
}
