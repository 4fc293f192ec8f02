/*
 * Two public fields filled by UserDb.getContactByUid; no behaviour.
 */
package com.sn.vhome.model;

/**
 * 联系人的地址与显示名
 */
public class Contact {
	public String jid;
	public String displayName;
}
