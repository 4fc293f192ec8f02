// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.c;

/** A packet extension: element name a(), namespace b(), XML c(). */
public interface n {
	String a();

	String b();

	String c();
}
