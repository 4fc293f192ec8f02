// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.filter.PacketFilter;

/** Accepts a stanza when every one of its filters does. */
public class a_2 implements PacketFilter {
	private final List<PacketFilter> filters = new ArrayList<PacketFilter>();

	public a_2(PacketFilter... filters) {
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
			if (!f.accept(packet)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		return "AND" + Arrays.toString(filters.toArray());
	}
}
