/*
 * Integer codes that IpcRequest writes as the list request's rule attribute; Location also allows
 * the location attribute.
 */
package com.sn.vhome.protocol.ni;

/** list请求的排序规则(rule属性)
 */
public enum SortOrder {
	PlayDesc(-1),PlayAsc(1),ZanDesc(2),ZanAsc(-2),Date(3),Location(4);
	private int value;
	private SortOrder(int value)
	{
		this.value = value;
	}
	public int getValue() {
		return value;
	}
}
