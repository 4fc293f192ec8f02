// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.a.b;

import org.jivesoftware.smack.c.d;

/** A vCard request (vcard-temp). */
public class i extends d {
	@Override
	public String c() {
		// Always empty, unlike the library's vCard.
		return "<vCard xmlns=\"vcard-temp\"/>";
	}
}
