/*
 * Carries a messaging event: its type, content, content type, sender, recipient and session id, or
 * a messaging session object in their place. Each constructor fills a different subset, and fields
 * it omits stay null or 0. getSession returns the stored session and does no lookup by id.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.sip.VsipMessagingSession;

public class VsipMessagingEventArgs {
	private VsipMessagingEventTypes messagingEventTypes;
	private int sessionId;
	private String content;
	private String contentType;
	private String from;
	private String to;
	private VsipMessagingSession messagingSession;

	/**
	 * Leaves the event type null, so getEventType returns null for events built this way.
	 */
	public VsipMessagingEventArgs(String content,String contentType, int sessionId,String from,String to) {
		super();
		this.content = content;
		this.sessionId = sessionId;
		this.contentType = contentType;
		this.from = from;
		this.to = to;
	}
	public VsipMessagingEventArgs(VsipMessagingEventTypes messagingEventTypes,
			String content, int sessionId) {
		super();
		this.messagingEventTypes = messagingEventTypes;
		this.content = content;
		this.sessionId = sessionId;
	}

	public VsipMessagingEventArgs(VsipMessagingEventTypes messagingEventTypes,
			String content,String contentType, int sessionId) {
		super();
		this.messagingEventTypes = messagingEventTypes;
		this.content = content;
		this.sessionId = sessionId;
		this.contentType = contentType;
	}
	
	public VsipMessagingEventArgs(VsipMessagingEventTypes messagingEventTypes,
			String content,String contentType ,int sessionId , String from,String to) {
		super();
		this.messagingEventTypes = messagingEventTypes;
		this.content = content;
		this.sessionId = sessionId;
		this.contentType = contentType;
		this.from = from;
		this.to = to;
	}
	
	/**
	 * Only this constructor sets messagingSession; content stays null and sessionId 0.
	 */
	public VsipMessagingEventArgs(
			VsipMessagingEventTypes messagingEventTypes,
			VsipMessagingSession messagingSession) {
		super();
		this.messagingEventTypes = messagingEventTypes;
		this.messagingSession = messagingSession;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Replaces the stored content with the argument and returns nothing.
	 */
	public void getContent(String content) {
		this.content = content;
	}

	public String getContentType(){
		return contentType;
	}
	
	public VsipMessagingEventTypes getEventType() {
		return messagingEventTypes;
	}

	public VsipMessagingSession getSession() {
		return messagingSession;
	}

	public int getSessionId() {
		return sessionId;
	}
	
	/**
	 * Returns the to value, which only the five- and six-argument constructors set.
	 */
	public String receiver(){
		return to;
	}
	
	/**
	 * Returns the from value, which is set by the same two constructors and is otherwise null.
	 */
	public String sender(){
		return from;
	}
	
	
	public void setContentType(String contentType){
		this.contentType = contentType;
	}

	@Override
	public String toString() {
		return "VsipMessagingEventArgs [messagingEventTypes="
				+ messagingEventTypes + ", sessionId=" + sessionId
				+ ", content=" + content + ", contentType=" + contentType
				+ ", from=" + from + ", to=" + to + ", messagingSession="
				+ messagingSession + "]";
	}

}
