/*
 * Extension under ne:m-s carrying version, title, message, extra and a level; toXML builds its
 * text by hand with string appends.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public class VersionMessageIq implements PacketExtension {
	private String version;
	private String title;
	private String message;
	private String extra;
	private int level;

	@Override
	public String getElementName() {
		return "e";
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String getNamespace() {
		return "ne:m-s";
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Children follow in version, title, message order, each escaped and skipped when null;
	 * version "1.0" with message "a<b" gives <e
	 * xmlns="ne:m-s"><version>1.0</version><message>a&lt;b</message></e>, and extra and level are
	 * not written.
	 */
	@Override
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<").append(this.getElementName()).append(" xmlns=\"").append(this.getNamespace())
				.append("\">");
		if (version != null) {
			sb.append("<version>").append(escapeXml(version)).append("</version>");
		}
		if (title != null) {
			sb.append("<title>").append(escapeXml(title)).append("</title>");
		}
		if (message != null) {
			sb.append("<message>").append(escapeXml(message)).append("</message>");
		}
		sb.append("</").append(this.getElementName()).append(">");
		return sb.toString();
	}

	/**
	 * "&" is replaced first so that the "&" in the entities added by the later replacements is not
	 * escaped again. For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
	 */
	private static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getLevel() {
		return level;
	}

	public String getVersion() {
		return version;
	}

	public String getExtra() {
		return extra;
	}

	public String getMessage() {
		return message;
	}

}
