/*
 * Turns an actor and a Name value into a _swDevinf element through ElementNode.toXml; for example,
 * actor "a" and name "x" give <_swDevinf Name="x" actor="a"/>.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 生成<code>_swDevinf</code>元素，带<code>Name</code>属性。
 * */
public class DevinfNameElement extends ElementNode {
	private String	name = null;

	public DevinfNameElement(String actor, String name) {
		super(actor);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	protected String getElementName() {
		return "_swDevinf";
	}

	@Override
	protected String getAttributes() {
		// Returns empty text rather than null when name is null, so the element then carries only
		// the actor attribute.
		StringBuilder buf = new StringBuilder();
		if (name != null) {
	        buf.append(" Name=\"").append(StringUtils.escapeForXML(name)).append("\"");
		}
		return buf.toString();
	}
}
