/*
 * Shared base for message processors. init stores the context and loads the named preference
 * store, and every helper below needs both, so init must run before them. The helpers look up a
 * sender's device record through the device data manager, build a display name from it, read the
 * hub id from preferences, and pick a host name from stored access entries.
 */
package com.sn.vhome.model.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.sn.vhome.R;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.database.HostDao;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.utils.PreferenceUtils;

import org.jivesoftware.smack.g.t;

public abstract class BaseMessageHandler implements MessageProcessor {

	public Context context;
	protected SharedPreferences preferences = null;

	public Device2 getContact(String from) {
		com.sn.vhome.database.DeviceDataManager dm = com.sn.vhome.database.DeviceDataManager
				.getInstance(context);
		return dm.findDeviceByAddress(from);
	}

	// 默认联系人不在数据库中时写入
	public String getOwnJid() {
		return JidUtils.getOwnJid(context);
	}

	public String getOwnId() {
		return JidUtils.getOwnJid(context);
	}

	/**
	 * Reads the hub id from preferences, falling back to a built-in default. If no device has that
	 * address, or the device has no nid, a default roster row is inserted first. The id is
	 * returned in either case.
	 */
	public String getNexucId() {
		String NID = null;
		NID = preferences.getString("VHOME_NEXUCID",
				"hub@team.vendor.example");
		com.sn.vhome.database.DeviceDataManager dm = com.sn.vhome.database.DeviceDataManager
				.getInstance(context);

		Device2 device = dm.findDeviceByAddress(NID);
		if (device == null
				|| device.nid == null) {
			ChatDatabase cd = new ChatDatabase(context);

			cd.insertDefaultRoster(NID);

		}
		return NID;
	}

	/**
	 * Picks the first non-blank value among the entry's version, model and mac. For example, an
	 * entry with a blank version and model "A1" yields "A1". A null host or mac, or no stored
	 * entry, returns mac unchanged.
	 */
	protected String resolveName(String host, String mac) {
		String name = mac;
		if (host == null || mac == null) {
			return name;
		}

		HostDao dbStore = new HostDao(context);
		AccessEntry hEntry = dbStore.getHost(host, mac);

		if (hEntry != null) {
			name = hEntry.version;

			if (name == null || name.trim().equals("")) {
				name = hEntry.model;

				if (name == null || name.trim().equals("")) {
					name = hEntry.mac;
				}
			}
		}
		return name;
	}

	@Override
	public void init(Context context) {
		this.context = context;
		this.preferences = PreferenceUtils.getPreferences("nexuc_preferences");
	}

	/**
	 * A bare address with no "@" gets the default domain before lookup; the local part is
	 * returned when no device matches.
	 */
	public String getDisplayName(String from) {
		String barejid = t.f(from);
		if (barejid.indexOf("@") < 0) {
			barejid += "@vendor.example";
		}
		Device2 contact = getContact(barejid);
		if (contact == null) {
			return JidUtils.getLocalPart(from);
		}
		String name = contact.deviceName;
		if (name == null || name.trim().equals("")) {
			name = JidUtils.getLocalPart(from);
			// The localized user label is prefixed only for type-0 devices that have no stored
			// name.
			if(contact.deviceType==0){
				name=context.getString(R.string.user)+name;
			}
		}
		return name;
	}

	
}
