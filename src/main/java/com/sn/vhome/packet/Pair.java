/*
 * Concrete PairBase that exposes its key and value through getters.
 */
package com.sn.vhome.packet;

public class Pair extends PairBase {
	public Pair(String key, String value) {
		super(key, value);
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
