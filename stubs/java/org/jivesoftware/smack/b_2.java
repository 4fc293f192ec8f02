// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack;

import java.util.Map;

import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.g.t;

/** Creates accounts on the server with an in-band registration request (jabber:iq:register). */
public class b_2 {
	private final ak connection;

	b_2(ak connection) {
		this.connection = connection;
	}

	/** Registers the account; the attributes go along as further fields. An error reply throws. */
	public void a(String username, String password, Map<String, String> attributes) throws am {
		final StringBuilder query = new StringBuilder("<query xmlns=\"jabber:iq:register\">");
		query.append("<username>").append(t.g(username)).append("</username>");
		query.append("<password>").append(t.g(password)).append("</password>");
		if (attributes != null) {
			for (Map.Entry<String, String> e : attributes.entrySet()) {
				query.append("<").append(e.getKey()).append(">").append(t.g(e.getValue()));
				query.append("</").append(e.getKey()).append(">");
			}
		}
		query.append("</query>");
		d request = new d() {
			@Override
			public String c() {
				return query.toString();
			}
		};
		request.a(org.jivesoftware.smack.c.g.b);
		request.m(connection.b());
		connection.request(request);
	}
}
