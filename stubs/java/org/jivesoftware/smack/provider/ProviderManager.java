// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.provider;

import org.jivesoftware.smack.d.c;

/** The provider registry under its long names. */
public class ProviderManager extends c {
	public static ProviderManager getInstance() {
		return (ProviderManager) a();
	}

	public void addIQProvider(String elementName, String namespace, Object provider) {
		a(elementName, namespace, provider);
	}
}
