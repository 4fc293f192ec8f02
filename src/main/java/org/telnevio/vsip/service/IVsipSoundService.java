/*
 * Service contract for call sounds: tones by type, a ring tone for an incoming caller, a ring-back
 * tone and DTMF digits, with several methods taking a VsipAVSession.
 */
package org.telnevio.vsip.service;

import org.telnevio.vsip.model.CallerInfo;
import org.telnevio.vsip.sip.VsipAVSession;

public interface IVsipSoundService extends IVsipBaseService {
	
	public void playTone(int toneType);
	public void playTone(int toneType,VsipAVSession session);
	public void stopTone();
	public void stopTone(VsipAVSession session);
	public void stopTone(int toneType, VsipAVSession session);

	public void startRingTone(CallerInfo callinfo, VsipAVSession session);
	public void stopRingTone(VsipAVSession session);
	
	/**
	 * Ring-back start and stop take no session, unlike the ring tone pair.
	 */
	public void startRingBackTone();
	public void stopRingBackTone();
	
	public void startDTMF(String digits, VsipAVSession session);
}
