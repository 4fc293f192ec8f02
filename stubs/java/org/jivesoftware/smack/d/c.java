// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.d;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.jivesoftware.smack.provider.ProviderManager;

/**
 * The registry of IQ providers (d.a_2, IQProvider or an IQ class) and extension providers
 * (d.b_2 or an extension class), keyed by element name and namespace.
 */
public class c {
	private static c instance;

	private final Map<String, Object> iqProviders = new ConcurrentHashMap<String, Object>();
	private final Map<String, Object> extensionProviders = new ConcurrentHashMap<String, Object>();

	protected c() {
	}

	public static synchronized c a() {
		if (instance == null) {
			// The registry starts empty here, unlike Smack's ProviderManager, which at startup
			// also loads the providers listed in smack.providers files on the classpath.
			instance = new ProviderManager();
		}
		return instance;
	}

	private static String key(String elementName, String namespace) {
		return "<" + elementName + "/><" + namespace + "/>";
	}

	/** Registers an IQ provider for this child element. */
	public void a(String elementName, String namespace, Object provider) {
		iqProviders.put(key(elementName, namespace), provider);
	}

	/** Registers an extension provider for this element. */
	public void b(String elementName, String namespace, Object provider) {
		extensionProviders.put(key(elementName, namespace), provider);
	}

	/** The IQ provider for this child element, or null. */
	public Object a(String elementName, String namespace) {
		return iqProviders.get(key(elementName, namespace));
	}

	/** The extension provider for this element, or null. */
	public Object b(String elementName, String namespace) {
		return extensionProviders.get(key(elementName, namespace));
	}
}
