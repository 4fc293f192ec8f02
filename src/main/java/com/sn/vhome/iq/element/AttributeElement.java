/*
 * Builds one self-closing XML element for a subclass. toXml writes the subclass element name, then
 * sid, then the subclass attribute text, then actor and name. Each of these built-in values is
 * escaped with Smack's StringUtils.escapeForXML and left out when null.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 生成带<code>sid</code>、<code>actor</code>和<code>name</code>属性的单个xml元素，
 * 元素名及其余属性由子类提供。
 * */
public abstract class AttributeElement {
	protected String	sid = null;
	protected String	actor = null;
	protected String	name = null;
	
	protected abstract String getElementName();
	/**
	 * Must return empty text or text that starts with a space, because toXml appends it straight
	 * after the element name or the sid attribute.
	 */
	protected abstract String getAttributes();

	/**
	 * 元素构造器
	 * @param sid
	 * @param actor
	 * @param name
	 */
	public AttributeElement(String sid, String actor, String name) {
		this.sid = sid;
		this.actor = actor;
		this.name = name;
	}
	
	/**
	 * 返回sid值
	 * @return sid
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * 获取操作属性actor
	 * @return actor
	 */
	public String getActor() {
		return actor;
	}

	/**
	 * 获取name属性
	 * @return name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 返回xml数据格式
	 * @return xml数据格式
	 */
	public String toXml() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName());
		if (sid != null) {
			buf.append(" sid=\"").append(StringUtils.escapeForXML(sid)).append("\"");
		}
		// getAttributes runs twice here, so it should return the same text on each call; a null
		// result adds nothing to the element.
		if (getAttributes() != null) {
			buf.append(getAttributes());
		}
		if (actor != null) {
	        buf.append(" actor=\"").append(StringUtils.escapeForXML(actor)).append("\"");
		}
		if (name != null) {
			buf.append(" name=\"").append(StringUtils.escapeForXML(name)).append("\"");
		}
	    buf.append("/>");
	    return buf.toString();
	}

}
