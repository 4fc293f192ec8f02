/*
 * Base for self-closing elements that carry an actor attribute. toXml writes the subclass element
 * name, then the subclass attribute text, then the escaped actor, as in <_swDevinf Name="x"
 * actor="a"/>.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 生成带<code>actor</code>属性的单个xml元素，元素名及其余属性由子类提供。
 * */
public abstract class ElementNode {
	protected String	actor = null;

	public ElementNode(String actor) {
		this.actor = actor;
	}

	protected abstract String getElementName();

	protected abstract String getAttributes();

	public String getActor() {
		return actor;
	}

	public String toXml() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName());
		// getAttributes runs twice and its text is appended unescaped, so subclasses escape their
		// own values and should return the same text on each call.
		if (getAttributes() != null) {
			buf.append(getAttributes());
		}
		if (actor != null) {
	        buf.append(" actor=\"").append(StringUtils.escapeForXML(actor)).append("\"");
		}
	    buf.append("/>");
	    return buf.toString();
	}

}
