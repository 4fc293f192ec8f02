/*
 * Wraps one ElementBase in an e element with the ne:m-p namespace, so a card element yields <e
 * xmlns="ne:m-p"><card .../></e>.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public class ElementPacket implements PacketExtension {
	private ElementBase element;

	@Override
	public String getElementName() {
		return "e";
	}

	public void setElement(ElementBase base) {
		this.element = base;
	}

	@Override
	public String getNamespace() {
		return "ne:m-p";
	}

	/**
	 * When no element is set, the wrapper is still written, empty, as <e xmlns="ne:m-p"></e>.
	 */
	@Override
	public String toXML() {
		StringBuilder builder = new StringBuilder();
		builder.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace())
				.append("\">");

		if (element != null) {
			builder.append(element.toXml());
		}

		builder.append("</").append(getElementName()).append(">");
		return builder.toString();
	}

	public ElementBase getElement() {
		return element;
	}

}
