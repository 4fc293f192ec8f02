// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.b;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.filter.PacketFilter;

/** Accepts a stanza when any one of its filters does. */
public class c implements PacketFilter {
	private final List<PacketFilter> filters = new ArrayList<PacketFilter>();

	public c(PacketFilter... filters) {
		for (PacketFilter f : filters) {
			a(f);
		}
	}

	public void a(PacketFilter filter) {
		if (filter == null) {
			throw new IllegalArgumentException("Parameter cannot be null.");
		}
		filters.add(filter);
	}

	@Override
	public boolean accept(m packet) {
		for (PacketFilter f : filters) {
			if (f.accept(packet)) {
				return true;
			}
		}
		return false;
	}
}
