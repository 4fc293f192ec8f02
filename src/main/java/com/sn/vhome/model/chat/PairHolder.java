/*
 * Mutable pair of key and value strings that also keeps a reference to its DeviceSetupManager
 * owner.
 */
package com.sn.vhome.model.chat;

class PairHolder {
	public String key;
	public String value;
	final DeviceSetupManager owner;
	
	PairHolder(DeviceSetupManager ncm) {
		owner = ncm;
	}
}
