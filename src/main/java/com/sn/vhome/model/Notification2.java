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
	public String lastText;
	public long lastTime;

	public String messageId;
	public String sourceId;
	public int status;
	public long time;
	public String content;
	public String text;
	public String from;
	public String to;

	public String conversationId;
	public String peer;
	public String title;
	public String summary;
	public String label;
	public int kind;
	public int count;
	public long timestamp;
	public long timeSent;
	public String body;
	public String jid;
	public String nid;
	public String did;
	public String nexucId;
	public String address;
	public String fromJid;
	public String toJid;
	public String nickname;
	public int sticky;
	public String draftText;
	public String draftContent;
	public int draftFlag;

	// the same conversation under its short names: a id, b uid, c conversateType, e nick,
	// g lastChatBody, h lastDate, i unreadCount, j stick, l notify, m draft
	public String a;
	public String b;
	public int c;
	public String e;
	public String g;
	public long h;
	public int i;
	public int j;
	public int l;
	public String m;
}
