/*
 * Carries the fields of a parsed contact card across an Android Parcel so another screen can
 * rebuild it. The public constructor reads every field from the zxing result and writeToParcel
 * writes them out. CREATOR calls the private Parcel constructor to read them back. Both sides must
 * visit the sixteen fields in the same order, each with the same kind of call (string array or
 * single string), or the values shift into the wrong fields.
 */
package com.galvovex.shandongdianli2.zxing.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.client.result.AddressBookParsedResult;

/**
 * A decoded contact card as it travels to ResultActivity ("result_bean"); the fields are those of
 * zxing's AddressBookParsedResult.
 */
public class AddressBookResultBean implements Parcelable {

	private final String[] names;
	private final String[] nicknames;
	private final String pronunciation;
	private final String[] phoneNumbers;
	private final String[] phoneTypes;
	private final String[] emails;
	private final String[] emailTypes;
	private final String instantMessenger;
	private final String note;
	private final String[] addresses;
	private final String[] addressTypes;
	private final String org;
	private final String birthday;
	private final String title;
	private final String[] urls;
	private final String[] geo;

	/**
	 * Takes each value straight from the parsed card with no checks or defaults, so a field zxing
	 * left null stays null.
	 */
	public AddressBookResultBean(AddressBookParsedResult result) {
		names = result.getNames();
		nicknames = result.getNicknames();
		pronunciation = result.getPronunciation();
		phoneNumbers = result.getPhoneNumbers();
		phoneTypes = result.getPhoneTypes();
		emails = result.getEmails();
		emailTypes = result.getEmailTypes();
		instantMessenger = result.getInstantMessenger();
		note = result.getNote();
		addresses = result.getAddresses();
		addressTypes = result.getAddressTypes();
		org = result.getOrg();
		birthday = result.getBirthday();
		title = result.getTitle();
		urls = result.getURLs();
		geo = result.getGeo();
	}

	/**
	 * Reads in exactly the order writeToParcel writes, with createStringArray for arrays and
	 * readString for single strings. A field written as null comes back as null, since Parcel
	 * records null strings and null arrays.
	 */
	private AddressBookResultBean(Parcel in) {
		names = in.createStringArray();
		nicknames = in.createStringArray();
		pronunciation = in.readString();
		phoneNumbers = in.createStringArray();
		phoneTypes = in.createStringArray();
		emails = in.createStringArray();
		emailTypes = in.createStringArray();
		instantMessenger = in.readString();
		note = in.readString();
		addresses = in.createStringArray();
		addressTypes = in.createStringArray();
		org = in.readString();
		birthday = in.readString();
		title = in.readString();
		urls = in.createStringArray();
		geo = in.createStringArray();
	}

	public String[] getNames() {
		return names;
	}

	public String[] getNicknames() {
		return nicknames;
	}

	public String getPronunciation() {
		return pronunciation;
	}

	public String[] getPhoneNumbers() {
		return phoneNumbers;
	}

	public String[] getPhoneTypes() {
		return phoneTypes;
	}

	public String[] getEmails() {
		return emails;
	}

	public String[] getEmailTypes() {
		return emailTypes;
	}

	public String getInstantMessenger() {
		return instantMessenger;
	}

	public String getNote() {
		return note;
	}

	public String[] getAddresses() {
		return addresses;
	}

	public String[] getAddressTypes() {
		return addressTypes;
	}

	public String getOrg() {
		return org;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getTitle() {
		return title;
	}

	public String[] getUrls() {
		return urls;
	}

	public String[] getGeo() {
		return geo;
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so there are no special contents to report.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format the Parcel constructor reads back, so adding, removing or
		// moving a field here needs the same change there.
		dest.writeStringArray(names);
		dest.writeStringArray(nicknames);
		dest.writeString(pronunciation);
		dest.writeStringArray(phoneNumbers);
		dest.writeStringArray(phoneTypes);
		dest.writeStringArray(emails);
		dest.writeStringArray(emailTypes);
		dest.writeString(instantMessenger);
		dest.writeString(note);
		dest.writeStringArray(addresses);
		dest.writeStringArray(addressTypes);
		dest.writeString(org);
		dest.writeString(birthday);
		dest.writeString(title);
		dest.writeStringArray(urls);
		dest.writeStringArray(geo);
	}

	/**
	 * Android finds this field by its name CREATOR when it unparcels the bean, for example from an
	 * Intent extra.
	 */
	public static final Parcelable.Creator<AddressBookResultBean> CREATOR = new Parcelable.Creator<AddressBookResultBean>() {
		@Override
		public AddressBookResultBean createFromParcel(Parcel in) {
			return new AddressBookResultBean(in);
		}

		@Override
		public AddressBookResultBean[] newArray(int size) {
			// Returns an array with every slot null, as the Parcelable contract requires.
			return new AddressBookResultBean[size];
		}
	};
}
