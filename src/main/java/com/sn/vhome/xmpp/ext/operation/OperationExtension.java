package com.sn.vhome.xmpp.ext.operation;

import org.jivesoftware.smack.c.n;

/**
 * Extension under the "ne:m-op" namespace holding five string values, valueA through valueE, each
 * with a getter and a setter.
 */
public class OperationExtension implements n {

	private String valueC;

	public String a() {
		return "e";
	}

	/**
	 * @param valueC
	 *            the valueC to set
	 */
	public void setValueC(String valueC) {
		this.valueC = valueC;
	}

	public String b() {
		return "ne:m-op";
	}

	/**
	 * Returns null, so none of the five values appears in any text produced here.
	 */
	public String c() {
		return null;
	}

	private String valueB;

	/**
	 * @param valueB
	 *            the valueB to set
	 */
	public void setValueB(String valueB) {
		this.valueB = valueB;
	}

	private String valueA;

	/**
	 * @param valueA
	 *            the valueA to set
	 */
	public void setValueA(String valueA) {
		this.valueA = valueA;
	}

	/**
	 * @return the valueC
	 */
	public String getValueC() {
		return valueC;
	}

	private String valueD;

	/**
	 * @param valueD
	 *            the valueD to set
	 */
	public void setValueD(String valueD) {
		this.valueD = valueD;
	}

	/**
	 * @return the valueB
	 */
	public String getValueB() {
		return valueB;
	}

	private String valueE;

	/**
	 * @param valueE
	 *            the valueE to set
	 */
	public void setValueE(String valueE) {
		this.valueE = valueE;
	}

	/**
	 * @return the valueA
	 */
	public String getValueA() {
		return valueA;
	}

	/**
	 * @return the valueD
	 */
	public String getValueD() {
		return valueD;
	}

	/**
	 * @return the valueE
	 */
	public String getValueE() {
		return valueE;
	}

}
