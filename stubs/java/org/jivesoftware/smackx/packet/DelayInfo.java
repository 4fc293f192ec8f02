// Stands in for the XMPP client library (Smack extensions, under the shortened names the app imports).
package org.jivesoftware.smackx.packet;

import java.util.Date;

import org.jivesoftware.a.b.d;

/** Delayed delivery under its long names. */
public class DelayInfo extends d {
	public DelayInfo(Date stamp) {
		super(stamp);
	}

	public Date getStamp() {
		return f();
	}
}
