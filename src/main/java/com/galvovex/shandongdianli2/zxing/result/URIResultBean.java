/*
 * Moves a link result (its URI and title) across a Parcel. The second constructor takes both from
 * the zxing result, and CREATOR rebuilds the bean from the two strings.
 */
package com.galvovex.shandongdianli2.zxing.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.client.result.URIParsedResult;

/**
 * A decoded link as it travels to ResultActivity ("result_bean").
 */
public class URIResultBean implements Parcelable {

	private final String uri;
	private final String title;

	public URIResultBean(String uri, String title) {
		this.uri = uri;
		this.title = title;
	}

	public URIResultBean(URIParsedResult result) {
		this(result.getURI(), result.getTitle());
	}

	private URIResultBean(Parcel in) {
		// Left-to-right argument evaluation reads uri before title, the same order writeToParcel
		// writes them.
		this(in.readString(), in.readString());
	}

	public String getUri() {
		return uri;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uri);
		dest.writeString(title);
	}

	public static final Parcelable.Creator<URIResultBean> CREATOR = new Parcelable.Creator<URIResultBean>() {
		@Override
		public URIResultBean createFromParcel(Parcel in) {
			return new URIResultBean(in);
		}

		@Override
		public URIResultBean[] newArray(int size) {
			// Returns an array of empty slots, as the Parcelable contract requires.
			return new URIResultBean[size];
		}
	};
}
