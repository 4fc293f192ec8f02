/*
 * getContactByUid reads one entry from the RosterStore made at construction and copies its nid and
 * deviceName into a new Contact.
 */
package com.sn.vhome.db;

import android.content.Context;

import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Contact;
import com.sn.vhome.model.Device2;

/**
 * 联系人查询，取自 RosterStore
 */
public class UserDb {

	private final RosterStore store;

	public UserDb(Context context) {
		this.store = new RosterStore(context);
	}

	/**
	 * 没有该联系人时为 null
	 */
	public Contact getContactByUid(String uid) {
		Device2 device = store.getContactByUid(uid);
		// An entry without nid counts as missing, so every Contact returned has a non-null jid.
		if (device == null || device.nid == null) {
			return null;
		}
		Contact contact = new Contact();
		contact.jid = device.nid;
		contact.displayName = device.deviceName;
		return contact;
	}
}
