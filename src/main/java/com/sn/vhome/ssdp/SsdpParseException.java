/*
 * Checked exception that SsdpParser throws, holding the underlying parse failure as its cause.
 */
package com.sn.vhome.ssdp;

public class SsdpParseException extends Exception {
	public SsdpParseException() {
		super();
	}

	public SsdpParseException(Exception e) {
		super(e);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
