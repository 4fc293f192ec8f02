/*
 * Wraps one ElementNode in an <e xmlns="ne:m-p"> element so it can be sent as a Smack packet
 * extension. toXML writes the opening tag, then the node's toXml output, such as a _swDevinf
 * element, then the closing tag.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 将{@linkplain ElementNode}包装在<code>e</code>元素内的iq扩展，命名空间为<code>ne:m-p</code>。
 * */
public class ElementWrapperIq implements PacketExtension {
	//element
	private ElementNode node = null;

	/**
     * 设置element的xml的包装数据，
     * 例如{@linkplain DevinfNameElement}、{@linkplain DevinfNowElement}等。
     * */
	public void setNode(ElementNode node) {
		this.node = node;
	}
	
	/**
     * 获取设置element的xml的包装数据。
     * */
	public ElementNode getNode() {
		return node;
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
        // With no node set, the result is the empty wrapper <e xmlns="ne:m-p"></e>.
        if (node != null) {
        	buf.append(node.toXml());
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
	}
	
}
