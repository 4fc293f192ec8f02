/*
 * Records the status of a sent or received message or INFO: event type, session id, numeric
 * status, reason, content type, content and recipient. The one constructor sets every field, and
 * the class has no setters, only getters.
 */
package org.telnevio.vsip.events;

public class VsipMessageStatusEventArgs {

	private VsipMessageStatusEventType mEventType;
	private int mSessionId;
	private int  mStatus;
	private String mReason;
	private String contentType;
	private String content;
	private String to;
	
	public VsipMessageStatusEventArgs(VsipMessageStatusEventType eventType,int sessionId,int status,String reason,String contentType,String content,String to){
		mEventType = eventType;
		mSessionId = sessionId;
		mStatus = status;
		mReason = reason;
		this.contentType = contentType;
		this.content = content;
		this.to = to;
	}

	public String getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	public VsipMessageStatusEventType getEventType() {
		return mEventType;
	}

	public String getReason() {
		return mReason;
	}

	public int getSessionId() {
		return mSessionId;
	}

	public int getStatus() {
		return mStatus;
	}
	
	/**
	 * Returns the recipient passed as the to argument.
	 */
	public String receiver(){
		return to;
	}

	@Override
	public String toString() {
		return "VsipMessageStatusEventArgs [mEventType=" + mEventType
				+ ", mSessionId=" + mSessionId + ", mStatus=" + mStatus
				+ ", mReason=" + mReason + ", contentType=" + contentType
				+ ", content=" + content + ", to=" + to + "]";
	}

}
