// Stands in for the XMPP client library (Smack, under the shortened names the app imports).
package org.jivesoftware.smack.packet;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.g.t;

/** An extension no provider is registered for: its simple child elements by name. */
public class DefaultPacketExtension implements PacketExtension {
	private final String elementName;
	private final String namespace;
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public DefaultPacketExtension(String elementName, String namespace) {
		this.elementName = elementName;
		this.namespace = namespace;
	}

	@Override
	public String getElementName() {
		return elementName;
	}

	@Override
	public String getNamespace() {
		return namespace;
	}

	public String getValue(String name) {
		return values.get(name);
	}

	public void setValue(String name, String value) {
		values.put(name, value);
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(elementName).append(" xmlns=\"").append(t.g(namespace)).append("\">");
		for (Map.Entry<String, String> e : values.entrySet()) {
			buf.append("<").append(e.getKey()).append(">");
			buf.append(t.g(e.getValue()));
			buf.append("</").append(e.getKey()).append(">");
		}
		buf.append("</").append(elementName).append(">");
		return buf.toString();
	}
}
