/*
 * Moves a text result and its language across a Parcel, written as two strings and read back in
 * the same order.
 */
package com.galvovex.shandongdianli2.zxing.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Decoded text as it travels to ResultActivity ("result_bean").
 */
public class TextResultBean implements Parcelable {

	private final String text;
	private final String language;

	public TextResultBean(String text, String language) {
		this.text = text;
		this.language = language;
	}

	private TextResultBean(Parcel in) {
		// Arguments are evaluated left to right, so text is read first and language second,
		// matching writeToParcel.
		this(in.readString(), in.readString());
	}

	public String getText() {
		return text;
	}

	public String getLanguage() {
		return language;
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so there is nothing special to report.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(language);
	}

	public static final Parcelable.Creator<TextResultBean> CREATOR = new Parcelable.Creator<TextResultBean>() {
		@Override
		public TextResultBean createFromParcel(Parcel in) {
			return new TextResultBean(in);
		}

		@Override
		public TextResultBean[] newArray(int size) {
			return new TextResultBean[size];
		}
	};
}
