/*
 * Abstract access to the phone's contacts, created once as ContactsUtils5 and then reused.
 * Subclasses look up callers and the user's own entry, build contact views and intents, and search
 * contacts and groups, while usefulAsDigits is a shared test of whether text is keypad input.
 */
package org.telnevio.vsip.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.util.List;

import org.telnevio.vsip.model.CallerInfo;

/**
 * Access to the phone's contacts; getInstance gives the implementation for this Android level
 * (ContactsUtils5, API level 5 and upper).
 */
public abstract class ContactsWrapper {
	private static ContactsWrapper instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ContactsWrapper getInstance() {
		if (instance == null) {
			instance = new ContactsUtils5();
		}
		return instance;
	}

	/**
	 * True when the text could be a number typed on the keypad: digits, keypad letters and
	 * separators, with at least one digit or letter.
	 */
	protected static boolean usefulAsDigits(CharSequence cons) {
		boolean hasKey = false;
		for (int i = 0; i < cons.length(); i++) {
			char c = cons.charAt(i);
			// Only ASCII letters count, so an accented letter makes the text fail.
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| c == '*' || c == '#') {
				hasKey = true;
			} else if (c != ' ' && c != '-' && c != '(' && c != ')' && c != '.' && c != '+') {
				return false;
			}
		}
		// Empty text or separators alone, such as " - ", give false; "*12#" gives true.
		return hasKey;
	}

	public abstract CallerInfo findCallerInfo(Context context, String address);

	public abstract CallerInfo findSelfInfo(Context context);

	public abstract Intent getAddContactIntent(String displayName, String nativePhoneNumber);

	public abstract Bitmap getContactPhoto(Context context, Uri pictureUri, Integer defaultResId);

	public abstract CharSequence transformToSipUri(Context context, Cursor c);

	public abstract void bindContactView(View view, Context context, Cursor c);

	public abstract void bindContactPhoneView(View view, Context context, Cursor c);

	public abstract void bindAutoCompleteView(View view, Context context, Cursor c);

	public abstract int getContactIndexableColumnIndex(Cursor cursor);

	public abstract Cursor searchContact(Context context, CharSequence filter);

	public abstract Cursor getContactsByGroup(Context context, String grpName);

	public abstract List<String> getCSipPhonesByGroup(Context context, String grpName);

	public abstract Cursor getContactsPhones(Context context);

	public abstract List<Phone> getPhoneNumbers(Context context, String id);
}
