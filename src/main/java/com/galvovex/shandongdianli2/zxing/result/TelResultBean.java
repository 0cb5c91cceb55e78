/*
 * Moves a phone number result (number, tel URI and title) across a Parcel. writeToParcel writes
 * the three strings, and CREATOR rebuilds the bean from them in the same order.
 */
package com.galvovex.shandongdianli2.zxing.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.client.result.TelParsedResult;

/**
 * A decoded phone number as it travels to ResultActivity ("result_bean").
 */
public class TelResultBean implements Parcelable {

	private final String number;
	private final String telURI;
	private final String title;

	public TelResultBean(String number, String telURI, String title) {
		this.number = number;
		this.telURI = telURI;
		this.title = title;
	}

	public TelResultBean(TelParsedResult result) {
		this(result.getNumber(), result.getTelURI(), result.getTitle());
	}

	private TelResultBean(Parcel in) {
		// Java evaluates arguments left to right, so the three reads come back as number, telURI
		// and title, the order writeToParcel uses.
		this(in.readString(), in.readString(), in.readString());
	}

	public String getNumber() {
		return number;
	}

	public String getTelURI() {
		return telURI;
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
		dest.writeString(number);
		dest.writeString(telURI);
		dest.writeString(title);
	}

	/**
	 * Android looks up this field by the name CREATOR to unparcel the bean.
	 */
	public static final Parcelable.Creator<TelResultBean> CREATOR = new Parcelable.Creator<TelResultBean>() {
		@Override
		public TelResultBean createFromParcel(Parcel in) {
			return new TelResultBean(in);
		}

		@Override
		public TelResultBean[] newArray(int size) {
			return new TelResultBean[size];
		}
	};
}
