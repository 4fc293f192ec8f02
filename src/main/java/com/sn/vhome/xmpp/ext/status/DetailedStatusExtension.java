package com.sn.vhome.xmpp.ext.status;

import org.jivesoftware.smack.c.n;

/**
 * Same element name and namespace as StatusExtension, with a third value and getters for all
 * three.
 */
public class DetailedStatusExtension implements n {

	private String firstValue = null;
	private String secondValue = null;
	private String thirdValue = null;

	public String a() {
		return "e";
	}

	/**
	 * @param firstValue
	 *            the firstValue to set
	 */
	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public String b() {
		return "ne:m-rs";
	}

	/**
	 * Returns null, so no text form is produced here.
	 */
	public String c() {
		return null;
	}

	/**
	 * @param secondValue
	 *            the secondValue to set
	 */
	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}

	/**
	 * @param thirdValue
	 *            the thirdValue to set
	 */
	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}

	/**
	 * @return the firstValue
	 */
	public String getFirstValue() {
		return firstValue;
	}

	/**
	 * @return the secondValue
	 */
	public String getSecondValue() {
		return secondValue;
	}

	/**
	 * @return the thirdValue
	 */
	public String getThirdValue() {
		return thirdValue;
	}

}
