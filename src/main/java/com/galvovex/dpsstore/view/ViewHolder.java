/*
 * Wraps one item view and finds each child widget by id on first use, then keeps it in a field so
 * later calls skip the lookup. A field stays null only if findViewById returned null, in which
 * case the next call searches again.
 */
package com.galvovex.dpsstore.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;

public class ViewHolder
{
    public static final String TAG_IMAGE = "image";
    public static final String TAG_TV = "tv";
    public static final String TAG_BAR = "bar";
    public static final String TAG_IMAGE_COVER = "imagecover";
    public static final String TAG_IMAGE_DELETE = "imagedelete";

    private View baseView;
    private ImageView mImageCover;
    private ImageView mImageView;
    private TextView mIssuename;
    private ProgressBar mDownloadProgressBar;
    private TextView mDownloadprogressValue;
    private TextView mPublishDate;
    private ImageView mDeleteImage;

    /**
     * No lookups happen here; each getter does its own lookup when it is first called.
     */
    public ViewHolder(View view) {
        this.baseView = view;
    }

    /**
     * Every getter follows the same pattern: look up the widget once, cast it to the expected
     * widget type, cache it and return it.
     */
    public ImageView ImageCover() {
        if (mImageCover == null)
            mImageCover = (ImageView) baseView.findViewById(R.id.imagecover);
        return mImageCover;
    }

    public ImageView ImageView() {
        if (mImageView == null)
            mImageView = (ImageView) baseView.findViewById(R.id.imageview);
        return mImageView;
    }

    public ProgressBar DownloadProgressBar() {
        if (mDownloadProgressBar == null)
            mDownloadProgressBar = (ProgressBar) baseView.findViewById(R.id.prg_download);
        return mDownloadProgressBar;
    }

    public TextView DownloadprogressValue() {
        if (mDownloadprogressValue == null)
            mDownloadprogressValue = (TextView) baseView.findViewById(R.id.text_value);
        return mDownloadprogressValue;
    }

    public TextView Issuename() {
        if (mIssuename == null)
            mIssuename = (TextView) baseView.findViewById(R.id.issue_name);
        return mIssuename;
    }

    public TextView PublishDate() {
        if (mPublishDate == null)
            mPublishDate = (TextView) baseView.findViewById(R.id.publish_date);
        return mPublishDate;
    }

    public ImageView DeleteImage() {
        if (mDeleteImage == null)
            mDeleteImage = (ImageView) baseView.findViewById(R.id.delete_icon);
        return mDeleteImage;
    }
}
