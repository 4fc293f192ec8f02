/*
 * Base for self-closing XML elements: subclasses give the tag name and any extra attribute text,
 * and toXml puts that text between the escaped host and actor attributes.
 */
package com.sn.vhome.packet;

public abstract class ElementBase {
	protected String host;
	protected String actor;

	public ElementBase(String host, String actor) {
		this.host = host;
		this.actor = actor;
	}

	protected abstract String getElementName();

	protected abstract String getExtraAttributes();

	/**
	 * getExtraAttributes is called twice, so it must return the same text each time; null host and
	 * actor are left out, so a CardElement with every value null gives "<card/>".
	 */
	public String toXml() {
		StringBuilder builder = new StringBuilder();
		builder.append("<").append(getElementName());

		if (host != null) {
			builder.append(" host=\"").append(escapeXml(host)).append("\"");
		}

		if (getExtraAttributes() != null) {
			builder.append(getExtraAttributes());
		}

		if (actor != null) {
			builder.append(" actor=\"").append(escapeXml(actor)).append("\"");
		}

		builder.append("/>");
		return builder.toString();
	}

	private static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
