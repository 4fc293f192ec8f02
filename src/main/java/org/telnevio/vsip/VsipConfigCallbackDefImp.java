/*
 * Fallback configuration that ignores all its arguments. The three string getters return empty
 * strings, isSendVideo, isCanNewIncoming and isCanNewCall return true, and every other flag
 * returns false, so only those three checks pass.
 */
package org.telnevio.vsip;

import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.sip.VsipAVSession;

public class VsipConfigCallbackDefImp implements VsipConfigCallback {
	private static final String TAG = VsipConfigCallbackDefImp.class.getCanonicalName();
	
	@Override
	public String toString(){
		return "I am " + TAG;
	}
	
	@Override
	public String getLongDistancePrefix() {
		return "";
	}
	
	@Override
	public String getLocationCode() {
		return "";
	}

	@Override
	public String getPhoneNumPrefix() {
		return "";
	}

	@Override
	public boolean isOpenKeyTone() {
		return false;
	}

	@Override
	public boolean isOpenCallWait() {
		return false;
	}

    @Override
    public boolean isOpenDisturb() {
        return false;
    }

    @Override
    public boolean isOpenVisitor() {
        return false;
    }

	@Override
	public boolean isSendVideo(VsipAVSession vsipSession) {
		return true;
	}

	@Override
	public boolean isCanNewIncoming(VsipMediaType mediaType) {
		
		return true;
	}

	@Override
	public boolean isCanNewCall(String callMember, VsipMediaType mediaType) {
		return true;
	}

	@Override
	public boolean isDefaultVideoCall() {
		return false;
	}

    @Override
    public boolean isForceUseCIFInMeeting() {
        return false;
    }

    @Override
	public boolean isOpenForcedVoice() {
		return false;
	}
}
