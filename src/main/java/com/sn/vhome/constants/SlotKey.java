/*
 * Slot field names plus task id and execution-time keys; swTaskID shares "TId" with
 * TaskKey.swTaskID.
 */
package com.sn.vhome.constants;

public enum SlotKey {

	swSlotID("SId"), swSlotName("Name"), swSlotAppliance("Appl"), swSlotStatus(
			"Stat"), swSlotVoltage("Vol"), swSlotCurrent("Cur"), swSlotKVA(
			"KVA"), swTaskID("TId"), swTaskExecutionTime("ETime");

	private final String value;

	private SlotKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
