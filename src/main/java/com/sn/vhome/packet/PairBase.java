/*
 * Abstract key and value holder; the fields are protected for subclass getters.
 */
package com.sn.vhome.packet;

public abstract class PairBase {
	protected String key;
	protected String value;

	public PairBase(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
