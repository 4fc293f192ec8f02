/*
 * Public fields only, with no checks; numbers default to 0 and strings to null until set.
 */
package com.sn.vhome.model;

/**
 * One conversation in the conversation list, as ConversationDao stores it, and the summary that a
 * message handler gives for its newest message (toSummary).
 */
public class Notification2 {
	public String id;
	public String uid;
	public int conversateType;
	public String lastChatBody;
	public long lastDate;
	public int type;
	public String nick;
	public String sign;
	public int stick;
	public long stickDate;
	public int notify;
	public String draft;
	public int unreadCount;
}
