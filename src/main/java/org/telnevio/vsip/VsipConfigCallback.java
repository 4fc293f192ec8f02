/*
 * Configuration queries that an implementer answers: three String getters and ten boolean checks,
 * three of which take arguments such as a session, a media type or a call member.
 */
package org.telnevio.vsip;

import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.sip.VsipAVSession;

public interface VsipConfigCallback {
	
	String getLongDistancePrefix();
	String getLocationCode();
	String getPhoneNumPrefix();
	
	boolean isOpenKeyTone();
	boolean isOpenCallWait();
	boolean isOpenDisturb();
	boolean isOpenVisitor();
	boolean isOpenForcedVoice();
	boolean isDefaultVideoCall();
	boolean isForceUseCIFInMeeting();
	
	boolean isSendVideo(VsipAVSession vsipSession);
	
	boolean isCanNewIncoming(VsipMediaType mediaType);
	boolean isCanNewCall(String callMember,VsipMediaType mediaType);
}
