/*
 * Turns a decoded contact card into text for single fields and, on its button, into an Android
 * contacts insert request. getResultValue picks one field by name. addContact maps the card onto
 * the Insert extras and fits phones and emails into three fixed slots each. Both cast getResult()
 * to AddressBookParsedResult, so this handler must only be built for a result of that type.
 */
package com.galvovex.shandongdianli2.zxing.result;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.galvovex.shandongdianli2.zxing.CustomResultParser;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

/**
 * A contact card (vCard / MECARD); its button adds the contact to the address book.
 */
public final class AddressBookResultHandler extends ResultHandler {

	/** Phone slots of the contacts insert screen, in order. */
	private static final String[] PHONE_KEYS = { ContactsContract.Intents.Insert.PHONE,
			ContactsContract.Intents.Insert.SECONDARY_PHONE, ContactsContract.Intents.Insert.TERTIARY_PHONE };
	/**
	 * These keys line up with PHONE_KEYS slot for slot, so a phone type goes under the key at the
	 * same index as its number.
	 */
	private static final String[] PHONE_TYPE_KEYS = { ContactsContract.Intents.Insert.PHONE_TYPE,
			ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE };
	private static final String[] EMAIL_KEYS = { ContactsContract.Intents.Insert.EMAIL,
			ContactsContract.Intents.Insert.SECONDARY_EMAIL, ContactsContract.Intents.Insert.TERTIARY_EMAIL };

	public AddressBookResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	/**
	 * One field of the card as text; several values of a field (e.g. two phone numbers) come on
	 * separate lines. A field the card lacks gives "".
	 */
	public String getResultValue(CustomResultParser.AddressResultValueName name) {
		AddressBookParsedResult card = (AddressBookParsedResult) getResult();
		StringBuilder value = new StringBuilder();
		// Names not listed here fall to the default branch, which leaves the builder empty and so
		// returns an empty string.
		switch (name) {
		case NAME:
			CustomResultParser.maybeAppend("", card.getNames(), value);
			break;
		case TEL:
			CustomResultParser.maybeAppend("", card.getPhoneNumbers(), value);
			break;
		case EMAIL:
			CustomResultParser.maybeAppend("", card.getEmails(), value);
			break;
		case QQ:
			CustomResultParser.maybeAppend("", card.getInstantMessenger(), value);
			break;
		case COMPANY:
			CustomResultParser.maybeAppend("", card.getOrg(), value);
			break;
		case TITLE:
			CustomResultParser.maybeAppend("", card.getTitle(), value);
			break;
		case COMMENT:
			CustomResultParser.maybeAppend("", card.getNote(), value);
			break;
		default:
			break;
		}
		// trim drops any whitespace at either end of the built text.
		return value.toString().trim();
	}

	@Override
	public void handleButtonPress(int index) {
		// Only index 0 has an action, and any other index does nothing.
		if (index == 0) {
			addContact((AddressBookParsedResult) getResult());
		}
	}

	/** Opens the contacts insert screen filled with the card's fields. */
	private void addContact(AddressBookParsedResult card) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		String[] names = card.getNames();
		// Only the first name goes to the insert screen, and later names are dropped.
		if (names != null && names.length > 0) {
			putIfPresent(intent, ContactsContract.Intents.Insert.NAME, names[0]);
		}
		putIfPresent(intent, ContactsContract.Intents.Insert.PHONETIC_NAME, card.getPronunciation());
		String[] phones = card.getPhoneNumbers();
		String[] phoneTypes = card.getPhoneTypes();
		if (phones != null) {
			// The loop stops when it runs out of numbers or of the three slots. For phones
			// {"1","2","3","4"} and phoneTypes {"CELL"}, "1" goes to PHONE with TYPE_MOBILE, "2"
			// and "3" go to the secondary and tertiary slots without a type, and "4" is dropped.
			for (int i = 0; i < phones.length && i < PHONE_KEYS.length; i++) {
				putIfPresent(intent, PHONE_KEYS[i], phones[i]);
				if (phoneTypes != null && i < phoneTypes.length) {
					int type = phoneType(phoneTypes[i]);
					// An unknown type word gives -1, and then no type extra is put for that slot.
					if (type >= 0) {
						intent.putExtra(PHONE_TYPE_KEYS[i], type);
					}
				}
			}
		}
		String[] emails = card.getEmails();
		if (emails != null) {
			// Emails have the same three-slot cap as phones, and email types are not passed on.
			for (int i = 0; i < emails.length && i < EMAIL_KEYS.length; i++) {
				putIfPresent(intent, EMAIL_KEYS[i], emails[i]);
			}
		}
		putIfPresent(intent, ContactsContract.Intents.Insert.IM_HANDLE, card.getInstantMessenger());
		putIfPresent(intent, ContactsContract.Intents.Insert.COMPANY, card.getOrg());
		putIfPresent(intent, ContactsContract.Intents.Insert.JOB_TITLE, card.getTitle());
		String[] addresses = card.getAddresses();
		// Only the first postal address is passed on.
		if (addresses != null && addresses.length > 0) {
			putIfPresent(intent, ContactsContract.Intents.Insert.POSTAL, addresses[0]);
		}
		// Note, URLs and birthday are joined into the one NOTES text, in that order. If all three
		// are absent the trimmed text is empty and putIfPresent skips it.
		StringBuilder note = new StringBuilder();
		CustomResultParser.maybeAppend("", card.getNote(), note);
		CustomResultParser.maybeAppend("", card.getURLs(), note);
		CustomResultParser.maybeAppend("", card.getBirthday(), note);
		putIfPresent(intent, ContactsContract.Intents.Insert.NOTES, note.toString().trim());
		launchIntent(intent);
	}

	/**
	 * Skips null and empty values so that no blank extra reaches the insert screen.
	 */
	private static void putIfPresent(Intent intent, String key, String value) {
		if (value != null && value.length() > 0) {
			intent.putExtra(key, value);
		}
	}

	/** vCard phone type word to the Contacts phone type; -1 when unknown. */
	private static int phoneType(String type) {
		if (type == null) {
			return -1;
		}
		// Uppercasing with a fixed English locale keeps the match the same on any device language.
		// startsWith lets longer words match too, so "work" becomes "WORK" and gives TYPE_WORK.
		String t = type.toUpperCase(java.util.Locale.ENGLISH);
		if (t.startsWith("CELL") || t.startsWith("MOBILE")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
		}
		if (t.startsWith("HOME")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
		}
		if (t.startsWith("WORK")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
		}
		if (t.startsWith("FAX")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX;
		}
		if (t.startsWith("PAGER")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_PAGER;
		}
		if (t.startsWith("MAIN")) {
			return ContactsContract.CommonDataKinds.Phone.TYPE_MAIN;
		}
		return -1;
	}
}
