/*
 * Carries one MSRP session event to listeners. The constructor fixes the event type and the
 * session. The response code, the byte-range counters and the content fields are filled in later
 * through setters, and stay zero or null until then.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.sip.VsipMsrpSession;

public class VsipMsrpEventArgs {
	private VsipMsrpEventTypes msrpEventTypes;
	private VsipMsrpSession msrpSession;
	private String content;
	private short responseCode;
	/**
	 * byteStart, byteEnd and byteTotal stay 0 unless their setters run, so a zero cannot be told
	 * apart from a value that was never set.
	 */
	private long byteStart;
	private long byteEnd;
	private long byteTotal;
	
	private String	contentType;

	public VsipMsrpEventArgs(VsipMsrpEventTypes msrpEventTypes,
			VsipMsrpSession msrpSession) {
		this.msrpEventTypes = msrpEventTypes;
		this.msrpSession = msrpSession;
	}

	
	public long getByteEnd() {
		return byteEnd;
	}


	public long getByteStart() {
		return byteStart;
	}


	public long getByteTotal() {
		return byteTotal;
	}


	public String getContent() {
		return content;
	}

	/**
	 * Assigns the content field that the no-argument getContent() reads; nothing else in this
	 * class sets it.
	 */
	public void getContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public VsipMsrpEventTypes getEventType() {
		return msrpEventTypes;
	}

	public short getResponseCode() {
		return responseCode;
	}

	public VsipMsrpSession getSession() {
		return msrpSession;
	}

	public void setByteEnd(long byteEnd) {
		this.byteEnd = byteEnd;
	}

	public void setByteStart(long byteStart) {
		this.byteStart = byteStart;
	}

	public void setByteTotal(long byteTotal) {
		this.byteTotal = byteTotal;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setResponseCode(short responseCode) {
		this.responseCode = responseCode;
	}
}
