/*
 * Holder handed to subscription event handlers: the event type, plus the content type, body and
 * body length of the notify.
 */
package org.telnevio.vsip.events;

/**
 * A subscription event of an account, with the body the notify carried.
 */
public class VsipSubscriptionEventArgs {
	private VsipSubscriptionEventTypes eventType;
	private String contentType;
	private String content;
	/**
	 * The length is what the caller passed, not computed from content.
	 */
	private int contentLength;

	public VsipSubscriptionEventArgs(VsipSubscriptionEventTypes eventType, int accountId,
			String contentType, String content, int contentLength) {
		this.eventType = eventType;
		this.contentType = contentType;
		this.content = content;
		this.contentLength = contentLength;
	}

	public VsipSubscriptionEventTypes getEventType() {
		return eventType;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContent() {
		return content;
	}

	public int getContentLength() {
		return contentLength;
	}
}
