/*
 * An immutable pair of a number and its type, both set once by the constructor and only read
 * afterwards.
 */
package org.telnevio.vsip.util;

/**
 * One number of a contact and its type (a phone type, or "sip").
 */
public class Phone {
	private final String number;
	private final String type;

	public Phone(ContactsWrapper wrapper, String number, String type) {
		this.number = number;
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public String getType() {
		return type;
	}
}
