/*
 * Turns an actor and a Now value into a _swDevinf element through ElementNode.toXml; for example,
 * actor "a" and now "t" give <_swDevinf Now="t" actor="a"/>.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 生成<code>_swDevinf</code>元素，带<code>Now</code>属性。
 * */
public class DevinfNowElement extends ElementNode {
	private String		now = null;

	public DevinfNowElement(String actor, String now) {
		super(actor);
		this.now = now;
	}

	public String getNow() {
		return now;
	}

	@Override
	protected String getElementName() {
		return "_swDevinf";
	}

	@Override
	protected String getAttributes() {
		// Returns empty text rather than null when now is null, so the element then carries only
		// the actor attribute.
		StringBuilder buf = new StringBuilder();
		if (now != null) {
	        buf.append(" Now=\"").append(StringUtils.escapeForXML(now)).append("\"");
		}
		return buf.toString();
	}
}
