/*
 * Static helpers that rewrite XMPP address strings used as message and contact keys: they cut the
 * text before '@' or from the first "/Vhome", and rebuild addresses by appending '@' plus the
 * XMPP_SERVICE_NAME value from the "nexuc_preferences" store, optionally with a "vhome." prefix.
 */
package com.sn.vhome.model.message;

import android.content.Context;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.utils.PreferenceUtils;

import org.jivesoftware.smack.g.t;

public class JidUtils {

	public static String getOwnJid(Context context) {
		String userName = XmppManager.getInstance(context).getXmppUsername();
		if (userName == null || "".equals(userName)) {
			return null;
		}
		String ownjid = userName + "@"
				+ PreferenceUtils.getPreferences("nexuc_preferences")
				.getString("XMPP_SERVICE_NAME", "");
		return ownjid;
	}

	public static String stripVhomeDomain(String jid) {
		jid = t.f(jid);
		// String.replace swaps every occurrence, not only a leading one, so each "vhome." left
		// after t.f is removed.
		jid=jid.replace("vhome.", "");
		return jid;
	}

	public static String getLocalPart (String jid) {
		if (jid == null)
			return null;

		int position = jid.indexOf('@');

		if (position >= 0)
			return jid.substring(0, position);
		return jid;
	}

	public static String toVhomeJid (String jid) {
		if (jid == null)
			return null;
		// Only the part before '@' is kept, so "u1@X/r" becomes "u1@vhome." followed by the
		// service name.
		String ownjid =  getLocalPart(jid) + "@vhome."
				+ PreferenceUtils.getPreferences("nexuc_preferences")
				.getString("XMPP_SERVICE_NAME", "");
		return ownjid;
	}

	public static String toServerJid (String jid) {
		if (jid == null)
			return null;
		// The input is appended as is, so it should already be a bare local part;
		// toServerJidFromLocal cuts it first.
		String ownjid = jid + "@"
				+ PreferenceUtils.getPreferences("nexuc_preferences")
				.getString("XMPP_SERVICE_NAME", "");
		return ownjid;
	}

	public static String toServerJidFromLocal(String jid) {
		if (jid == null)
			return null;
		return toServerJid(getLocalPart(jid));
	}

	public static String stripResource(String jid) {
		if (jid == null)
			return null;

		// This matches a prefix, so "u1@S/Vhome7" also becomes "u1@S"; an address without "/Vhome"
		// is returned unchanged.
		final int sep = jid.indexOf("/Vhome");
		if (sep == -1)
			return jid;

		return jid.substring(0, sep);
	}

	public static String toBareJid(String jid) {
		return stripResource(jid);
	}

	public static String getBareJid(String jid) {
		return stripResource(jid);
	}

	public static String toJid(String jid) {
		return getLocalPart(jid);
	}
}
