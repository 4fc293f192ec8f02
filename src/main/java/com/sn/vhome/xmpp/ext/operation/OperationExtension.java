package com.sn.vhome.xmpp.ext.operation;

import org.jivesoftware.smack.c.n;

/**
 * Extension under the "ne:m-op" namespace holding five string values, sid through user, each
 * with a getter and a setter.
 */
public class OperationExtension implements n {

	private String abs;

	public String a() {
		return "e";
	}

	/**
	 * @param abs
	 *            the abs to set
	 */
	public void setAbs(String abs) {
		this.abs = abs;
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

	private String className;

	/**
	 * @param className
	 *            the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	private String sid;

	/**
	 * @param sid
	 *            the sid to set
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * @return the abs
	 */
	public String getAbs() {
		return abs;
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
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	private String user;

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the sid
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * @return the valueD
	 */
	public String getValueD() {
		return valueD;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

}
