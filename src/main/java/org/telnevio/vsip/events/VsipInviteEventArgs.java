/*
 * Describes a call event: session id, event type, media type, SIP code and text, plus two free
 * integer arguments. Each constructor fills a different subset and leaves the rest at Java
 * defaults. The parcel methods carry only sessionId, event type, media type, sipCode, arg1 and
 * arg2, so phrase, displayname and sipRetText arrive null on the receiving side. getSession looks
 * the session up by id through VsipAVSession on every call.
 */
package org.telnevio.vsip.events;

import android.os.Parcel;
import android.os.Parcelable;

import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.sip.VsipInviteSession;

/**
 * Invite 事件的参数
 */
public class VsipInviteEventArgs extends VsipEventArgs {
	/**
	 * Android rebuilds instances through this CREATOR, which calls the Parcel constructor and so
	 * readFromParcel.
	 */
	public static final Parcelable.Creator<VsipInviteEventArgs> CREATOR = new Parcelable.Creator<VsipInviteEventArgs>() {
		public VsipInviteEventArgs createFromParcel(Parcel source) {
			return new VsipInviteEventArgs(source);
		}

		public VsipInviteEventArgs[] newArray(int size) {
			return new VsipInviteEventArgs[size];
		}
	};

	private int sessionId;
	private VsipInviteEventTypes eventTypes;
	private VsipMediaType mediaType;
	private String phrase;
	private short sipCode;
	private String displayname;
	private String sipRetText;
	private int arg1;
	private int arg2;

	/**
	 * Leaves mediaType null and sipCode 0.
	 */
	public VsipInviteEventArgs(int sessionId, VsipInviteEventTypes eventTypes) {
		super();
		this.sessionId = sessionId;
		this.eventTypes = eventTypes;
	}

	public VsipInviteEventArgs(int sessionId, VsipInviteEventTypes eventTypes,
			final VsipMediaType mediaType) {
		super();
		this.sessionId = sessionId;
		this.eventTypes = eventTypes;
		this.mediaType = mediaType;
		this.sipCode = 0;
	}

	/**
	 * Only this constructor and readFromParcel set arg1 and arg2; sipCode stays 0.
	 */
	public VsipInviteEventArgs(int sessionId, VsipInviteEventTypes eventTypes,
			final VsipMediaType mediaType,int arg1,int arg2) {
		super();
		this.sessionId = sessionId;
		this.eventTypes = eventTypes;
		this.mediaType = mediaType;
		this.sipCode = 0;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}
	
	public VsipInviteEventArgs(int sessionId, VsipInviteEventTypes eventTypes,
			final VsipMediaType mediaType, short sipCode) {
		super();
		this.sessionId = sessionId;
		this.eventTypes = eventTypes;
		this.mediaType = mediaType;
		this.sipCode = sipCode;
	}
	
	/**
	 * Only this constructor sets sipRetText.
	 */
	public VsipInviteEventArgs(int sessionId, VsipInviteEventTypes eventTypes,
			final VsipMediaType mediaType, short sipCode, String sipRetText) {
		super();
		this.sessionId = sessionId;
		this.eventTypes = eventTypes;
		this.mediaType = mediaType;
		this.sipCode = sipCode;
		this.sipRetText = sipRetText;
	}

	/**
	 * Fields get their values from readFromParcel through the superclass constructor; they have no
	 * initializers, so nothing resets them afterwards.
	 */
	public VsipInviteEventArgs(Parcel source) {
		super(source);
	}
	
	/**
	 * Leaves sessionId at 0 and mediaType null.
	 */
	@Deprecated
	public VsipInviteEventArgs(String displayname, VsipInviteEventTypes eventTypes) {
		this.displayname = displayname;
		this.eventTypes = eventTypes;
	}

	public int getArg1(){
		return arg1;
	}
	public int getArg2(){
		return arg2;
	}
	
	public String getDisplayName(){
		return displayname;
	}
	
	public VsipInviteEventTypes getEventType() {
		return eventTypes;
	}

	public VsipMediaType getMediaType() {
		return mediaType;
	}

	public String getPhrase() {
		return phrase;
	}

	public VsipInviteSession getSession() {
		return VsipAVSession.getSession(sessionId);
	}

	public int getSessionId() {
		return sessionId;
	}

	public short getSipCode() {
		return sipCode;
	}
	
	public String getSipRetText() {
		return sipRetText;
	}
	
	@Override
	protected void readFromParcel(Parcel source) {
		sessionId = source.readInt();
		// Enum.valueOf throws if the name read is null or names no constant.
		eventTypes = Enum.valueOf(VsipInviteEventTypes.class,
				source.readString());
		String mediaTypeName = source.readString();
		// A null string means mediaType was null when written.
		mediaType = mediaTypeName == null ? null : Enum.valueOf(VsipMediaType.class, mediaTypeName);
		// Narrows the int written from the short back to a short; a code such as 486 round-trips
		// unchanged.
		sipCode = (short)source.readInt();
		arg1 = source.readInt();
		arg2 = source.readInt();
	}

	/**
	 * Only this setter fills phrase; no constructor or parcel read does.
	 */
	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public void setSipCode(short sipCode) {
		this.sipCode = sipCode;
	}

	@Override
	public String toString() {
		return "VsipInviteEventArgs [sessionId=" + sessionId + ", eventTypes="
				+ eventTypes + ", mediaType=" + mediaType + ", phrase="
				+ phrase + ", sipCode=" + sipCode + ", displayname="+displayname+", sipRetText="+sipRetText+",arg1="+arg1+",arg2="+arg2+"]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(sessionId);
		// The enums are written by name, so both sides must share the same constant names. A null
		// eventTypes throws here.
		dest.writeString(eventTypes.toString());
		// Written as null when absent, so readFromParcel can restore a null mediaType.
		dest.writeString(mediaType == null ? null : mediaType.toString());
		// Widened to int here and narrowed back on read; the order int, string, string, int, int,
		// int must match readFromParcel exactly.
		dest.writeInt((int) sipCode);
		dest.writeInt(arg1);
		dest.writeInt(arg2);
	}
}
