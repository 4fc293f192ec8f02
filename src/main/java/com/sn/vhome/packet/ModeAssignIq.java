/*
 * ModeIq whose mode text is parsed at construction through setMode.
 */
package com.sn.vhome.packet;

public class ModeAssignIq extends ModeIq {

	public ModeAssignIq(String identifier, String label, String mode) {
		super(identifier, label);
		super.setMode(mode);
	}
}
