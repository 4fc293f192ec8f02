/*
 * Supplies the short keys IpcStatusTask reads from the _niIPCStT object of a status reply, each
 * through getKey.
 */
package com.sn.vhome.device.http;

public enum StatusKey {

	niDid("Did"), niConnUserNum("UNum"), niDefence("Def"), niRecord("Rec"), niAuto("Auto"), niAlarm("Ala");

	private String key;

	private StatusKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
