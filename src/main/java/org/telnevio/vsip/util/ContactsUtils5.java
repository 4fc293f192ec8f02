/*
 * Answers contact queries against the Android ContactsContract provider: caller details for a
 * number, filtered search, group members, and a contact's phone and SIP/csip IM entries.
 * findCallerInfo, getCSipPhonesByGroup and getPhoneNumbers close the cursors they open.
 * searchContact, getContactsByGroup and getContactsPhones return open cursors that the caller must
 * close. The IM-based queries select rows whose protocol is -1, the custom-protocol value of
 * Im.PROTOCOL, and then match the custom protocol name. The view-binding hooks are empty, and
 * findSelfInfo and getAddContactIntent return an empty CallerInfo and null.
 */
package org.telnevio.vsip.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.telnevio.vsip.model.CallerInfo;

/**
 * Contacts helper for Android API level 5 and upper.
 */
public class ContactsUtils5 extends ContactsWrapper {

	private static final String THIS_FILE = "ContactsUtils5";

	/**
	 * Column positions within PROJECTION_PHONE; they must stay in step with that array's order,
	 * because transformToSipUri reads NUMBER_INDEX from cursors built on it.
	 */
	public static final int CONTACT_ID_INDEX = 1;
	public static final int TYPE_INDEX = 2;
	public static final int NUMBER_INDEX = 3;
	public static final int LABEL_INDEX = 4;
	public static final int NAME_INDEX = 5;

	/**
	 * Most-contacted contacts come first, then alphabetical by display name, then by phone type.
	 */
	private final static String SORT_ORDER = Contacts.TIMES_CONTACTED
			+ " DESC," + Contacts.DISPLAY_NAME + ","
			+ ContactsContract.CommonDataKinds.Phone.TYPE;
	private static final String[] PROJECTION_PHONE = {
			ContactsContract.CommonDataKinds.Phone._ID, // 0
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 1
			ContactsContract.CommonDataKinds.Phone.TYPE, // 2
			ContactsContract.CommonDataKinds.Phone.NUMBER, // 3
			ContactsContract.CommonDataKinds.Phone.LABEL, // 4
			Contacts.DISPLAY_NAME // 5
	};

	/**
	 * Looks the address up through the PhoneLookup filter URI and copies the first matching row
	 * into a CallerInfo via ContentValues; a CallerInfo is returned even when nothing matches.
	 */
	@Override
	public CallerInfo findCallerInfo(Context context, String address) {

		Uri curi = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(address));
		CallerInfo info = new CallerInfo();
		final String[] projection = new String[] { PhoneLookup._ID,
				PhoneLookup.DISPLAY_NAME, PhoneLookup.TYPE, PhoneLookup.LABEL,
				PhoneLookup.NUMBER, PhoneLookup.LOOKUP_KEY,
				PhoneLookup.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, };

		Cursor c = context.getContentResolver().query(curi, projection, null,
				null, null);
		if (c != null) {
			try {
				// Only the first match is used when several contacts share the number.
				if (c.getCount() > 0) {
					c.moveToFirst();
					ContentValues values = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(c, values);

					info.contactExists = true;

					if (values.containsKey(PhoneLookup.DISPLAY_NAME)) {
						info.name = values
								.getAsString(PhoneLookup.DISPLAY_NAME);
					}
					info.phoneNumber = values
							.getAsString(PhoneLookup.NUMBER);
					// The readable label is built only when both type and label columns are
					// present; getTypeLabel returns the custom label text when the type is custom,
					// otherwise the localized name of the type.
					if (values.containsKey(PhoneLookup.TYPE)
							&& values.containsKey(PhoneLookup.LABEL)) {
						info.numberType = values.getAsInteger(PhoneLookup.TYPE);
						info.numberLabel = values
								.getAsString(PhoneLookup.LABEL);
						info.phoneLabel = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(
								context.getResources(), info.numberType,
								info.numberLabel);
					}
					if (values.containsKey(PhoneLookup._ID)) {
						info.personId = values.getAsLong(PhoneLookup._ID);

						info.contactContentUri = ContentUris.withAppendedId(
								Contacts.CONTENT_URI, info.personId);
						info.photoId = info.personId;
					}
					if (values.containsKey(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE)) {
						String tmpStr = values
								.getAsString(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE);
						if (tmpStr != null) {
							info.contactRingtoneUri = Uri.parse(tmpStr);
						}
					}

					// An empty display name becomes null, so callers only need a null check to
					// know whether a name is available.
					if (info.name != null && info.name.length() == 0) {
						info.name = null;
					}
				}
			} catch (Exception e) {
				// A failure while reading is logged and swallowed; info keeps any fields set
				// before the exception.
				Log.e(THIS_FILE, "Exception while retrieving cursor infos");
			} finally {
				c.close();
			}
		}

		// With no match, or no stored number, the queried address is kept: looking up "1001" with
		// no contact gives phoneNumber "1001" and contactExists false.
		if (TextUtils.isEmpty(info.phoneNumber)) {
			info.phoneNumber = address;
		}

		return info;
	}

	@Override
	public CallerInfo findSelfInfo(Context context) {

		return new CallerInfo();
	}

	@Override
	public Intent getAddContactIntent(String displayName, String nativePhoneNumber) {

		return null;
	}

	/**
	 * Decodes the contact's photo stream; when no bitmap results, it falls back to the bitmap of
	 * the drawable defaultResId, which must then be non-null because of the intValue call.
	 */
	@Override
	public Bitmap getContactPhoto(Context context, Uri pictureUri,
			Integer defaultResId) {

		Bitmap mBitmap = BitmapFactory.decodeStream(Contacts
				.openContactPhotoInputStream(context.getContentResolver(),
						pictureUri));// tries to retrieve
										// contact photo
		if (mBitmap == null) { // if not found... falls back to the
								// default resource
			BitmapDrawable mDrawable = (BitmapDrawable) context
					.getResources().getDrawable(defaultResId.intValue());
			if (mDrawable != null) {
				mBitmap = mDrawable.getBitmap();
			}
		}
		return mBitmap;
	}

	@Override
	public CharSequence transformToSipUri(Context context, Cursor c) {

		// Reads column 3, so the cursor must follow the PROJECTION_PHONE layout; a null number
		// yields an empty string and other values are trimmed.
		String num = c.getString(NUMBER_INDEX);

		return num == null ? "" : num.trim();
	}

	@Override
	public void bindContactView(View view, Context context, Cursor c) {

	}

	@Override
	public void bindContactPhoneView(View view, Context context, Cursor c) {

	}

	@Override
	public void bindAutoCompleteView(View view, Context context, Cursor c) {

	}

	@Override
	public int getContactIndexableColumnIndex(Cursor cursor) {

		// Returns -1 when the cursor has no display-name column.
		return cursor.getColumnIndex(Contacts.DISPLAY_NAME);
	}

	/**
	 * Queries the phone filter URI with the raw filter text, sorted by SORT_ORDER, and returns
	 * that cursor.
	 */
	@Override
	public Cursor searchContact(Context context, CharSequence filter) {

		String phoneFilter = "";
		String usrFilter = null;
		if (filter != null) {
			usrFilter = filter.toString();
			// phoneFilter is kept only when keypad conversion changes the text: "ABC" becomes
			// "222" and is kept, while "123" converts to itself and is cleared to "".
			if (usefulAsDigits(usrFilter)) {
				phoneFilter = PhoneNumberUtils
						.convertKeypadLettersToDigits(usrFilter);
				if (phoneFilter.equals(usrFilter)) {
					phoneFilter = "";
				} else {
					phoneFilter = phoneFilter.trim();
				}
			} else {
				phoneFilter = "";
			}
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
				Uri.encode(usrFilter));
		Cursor mPhoneCursor = context.getContentResolver().query(uri,
				PROJECTION_PHONE, null, null, SORT_ORDER);
		/** Row for the entered digit filter; it is not merged into the returned cursor */
		if (phoneFilter.length() > 0) {
			MatrixCursor.RowBuilder rb = new MatrixCursor(PROJECTION_PHONE, 1)
					.newRow();
			int i = -1;
			rb.add(Integer.valueOf(i)); // _id
			rb.add(Long.valueOf(-1)); // Contact_id
			rb.add(Integer.valueOf(0)); // Type
			rb.add(usrFilter); // Phone
			rb.add("\u00a0"); // label
			rb.add(usrFilter); // Display name
		}

		return mPhoneCursor;
	}

	/**
	 * Returns null for a null or empty group name; otherwise it returns the group's contacts
	 * sorted by name.
	 */
	@Override
	public Cursor getContactsByGroup(Context context, String grpName) {

		String[] PROJECTION = new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_ID, Contacts.CONTACT_STATUS, Contacts.CONTACT_PRESENCE };
		Cursor mGroupContacts = null;
		if (!TextUtils.isEmpty(grpName)) {
			Uri uri = Uri.withAppendedPath(Contacts.CONTENT_GROUP_URI,
					Uri.encode(grpName));

			mGroupContacts = context.getContentResolver().query(uri,
					PROJECTION, null, null, Contacts.DISPLAY_NAME + " ASC");
		}

		return mGroupContacts;
	}

	/**
	 * Runs one Data query per group member to find its csip IM entry, and adds the first row's
	 * address when it is non-empty, so each contact contributes at most one entry.
	 */
	@Override
	public List<String> getCSipPhonesByGroup(Context context, String grpName) {

		Uri uri = ContactsContract.Data.CONTENT_URI;

		Cursor cursor = getContactsByGroup(context, grpName);
		List<String> csipList = new ArrayList<String>();
		// Returns an empty list when the group name is null or empty.
		if (cursor == null) {

			return csipList;
		}
		Cursor cursor2 = null;
		try {

			while (cursor.moveToNext()) {
				cursor2 = context.getContentResolver().query(
						uri,
						new String[] { ContactsContract.Data._ID,
								ContactsContract.CommonDataKinds.Im.DATA },
						ContactsContract.CommonDataKinds.Im.MIMETYPE
								+ "='"
								+ ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
								+ "'  AND "
								+ ContactsContract.CommonDataKinds.Im.PROTOCOL
								+ "=-1 AND  LOWER("
								+ ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL
								+ ")='csip'" + " AND "
								+ ContactsContract.Data.CONTACT_ID + "=?",
						new String[] { Long.toString(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))) },
						null);

				if (cursor2 != null && cursor2.getCount() > 0) {
					cursor2.moveToFirst();
					String phone = cursor2.getString(cursor2
							.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
					if (!TextUtils.isEmpty(phone)) {
						csipList.add(phone);
					}
				}
				cursor2.close();
			}
		} catch (Exception e) {
			Log.e(THIS_FILE, "Error while looping on contacts", e);
			// On an error it returns what was collected so far; the group cursor is still closed
			// in finally.
			return csipList;
		} finally {
			cursor.close();
		}
		return csipList;
	}

	@Override
	public Cursor getContactsPhones(Context context) {

		// The selection keeps named contacts with either a non-null phone number or an IM row
		// whose custom protocol is exactly 'sip' or 'csip'; unlike the group query, this
		// comparison is case-sensitive.
		String phoneOptFilter = "(" + ContactsContract.Data.MIMETYPE + "='"
				+ ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
				+ "' AND " + ContactsContract.CommonDataKinds.Phone.NUMBER
				+ " IS NOT NULL ) ";

		String sipOptFilter = " OR (" + ContactsContract.Data.MIMETYPE + "='"
				+ ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
				+ "'  AND "
				+ ContactsContract.CommonDataKinds.Im.PROTOCOL
				+ "=-1 AND " + ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL
				+ "='sip')";
		String sipOptFilter_csip = " OR (" + ContactsContract.Data.MIMETYPE
				+ "='" + ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
				+ "'  AND "
				+ ContactsContract.CommonDataKinds.Im.PROTOCOL
				+ "=-1 AND " + ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL
				+ "='csip')";
		/**
		 * Final filter on full query
		 */
		String cFilter = ContactsContract.Contacts.DISPLAY_NAME
				+ " IS NOT NULL " + " AND ("
				+ (phoneOptFilter + sipOptFilter + sipOptFilter_csip) + ")";

		/**
		 * Get back the contact in result
		 */
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		/**
		 * Get the good uri
		 */
		Uri uri = ContactsContract.Data.CONTENT_URI;
		return context.getContentResolver().query(uri, projection, cFilter,
				null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
	}

	/**
	 * Builds the list in two passes: every phone row of the contact first, each with its TYPE
	 * value as a string, then each IM row whose custom protocol is "sip" in any letter case, with
	 * the type "sip".
	 */
	@Override
	public List<Phone> getPhoneNumbers(final Context context, String id) {
		
		final List<Phone> mPhons = new ArrayList<Phone>();
		// 得到手机号码
		Cursor phones = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[] { id }, null);
		while (phones.moveToNext()) {
			Phone mPhone = new Phone(
					this,
					phones.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)),
					phones.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
			mPhons.add(mPhone);
		}
		phones.close();

		// 得到Sip号码
		final Cursor sip = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID
						+ " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { id,
						ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE },
				null);

		while (sip.moveToNext()) {
			final int protocol = sip
					.getInt(sip.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
			// Rows that use a predefined IM protocol, or a custom name other than sip, are
			// skipped.
			if (-1 == protocol
					&& "sip"
							.equalsIgnoreCase(sip
									.getString(sip
											.getColumnIndex(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL)))) {
				final String port = sip
						.getString(sip.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));

				final Phone mPhone = new Phone(this, port, "sip");
				mPhons.add(mPhone);
			}
		}
		sip.close();
		
		return mPhons;
	}
}
