/*
 * Extension that carries an identifier, a label and an OperationType mode parsed from the name of
 * that mode.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

import com.sn.vhome.xml.OperationType;

public class ModeIq implements PacketExtension {
	private OperationType mode;
	private String identifier;
	private String label;

	public ModeIq() {
	}

	public ModeIq(String identifier, String label) {
		this.identifier = identifier;
		this.label = label;
	}

	@Override
	public String getElementName() {
		return "e";
	}

	/**
	 * OperationType.valueOf needs the exact constant name, case included; null and unknown names
	 * leave mode unchanged because the exception is caught and printed.
	 */
	public void setMode(String mode) {
		if(mode != null) {
			try {
				this.mode = OperationType.valueOf(mode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getNamespace() {
		return "ne:m-op";
	}

	@Override
	public String toXML() {
		return null;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getLabel() {
		return label;
	}
}
