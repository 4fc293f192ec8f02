/*
 * Wraps one AttributeElement in an <e xmlns="ne:m-p"> element so it can be sent as a Smack packet
 * extension. toXML writes the opening tag, then the wrapped element's own toXml output, then the
 * closing tag.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 将{@linkplain AttributeElement}包装在<code>e</code>元素内的iq扩展，命名空间为<code>ne:m-p</code>。
 * */
public class ElementHolderIq implements PacketExtension {
	//element
	private AttributeElement element = null;

	/**
     * 设置element的xml的包装数据，
     * 例如{@linkplain SlotNickElement}、{@linkplain SlotStatusElement}等。
     * @param element
     * */
	public void setElement(AttributeElement element) {
		this.element = element;
	}

	/**
     * 获取设置element的xml的包装数据。
     * @return {@linkplain AttributeElement}
     * */
	public AttributeElement getElement() {
		return element;
	}

	/**
	 * from {@linkplain PacketExtension} interface.
	 * */	
	@Override
	public String getElementName() {
		return "e";
	}
	
	@Override
	public String getNamespace() {
		return "ne:m-p";
	}
	
	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // With no element set, the result is the empty wrapper <e xmlns="ne:m-p"></e>. The inner
        // element escapes its own attribute values, so nothing is escaped again here.
        if (element != null) {
        	buf.append(element.toXml());
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
	}	
}
