/*
 * Plays call sounds: tones and DTMF digits through the av media engine, and incoming-call
 * ringtones through RingtoneManager. Each session records its tone in tonetype and its ringing in
 * ringtone, so the per-session stop methods act only on what that session started, though the
 * engine stop itself takes no session.
 */
package org.telnevio.vsip.service.impl;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import org.almenex.engine.av;
import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.model.CallerInfo;
import org.telnevio.vsip.service.IVsipSoundService;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.util.Log;

/**
 * Call sounds: tones through the media engine, the ringtone of an incoming call through Android's
 * ringtone (the caller's own one when the contacts have it).
 */
public class VsipSoundService extends VsipBaseService implements IVsipSoundService {
	static final String TAG = VsipSoundService.class.getCanonicalName();
	/** the tone an outgoing call hears while the other side rings */
	static final int TONE_RINGBACK = 3;

	private static VsipSoundService instance;
	private Ringtone mRingtone;

	private VsipSoundService() {
	}

	public static synchronized VsipSoundService getInstance() {
		if (instance == null) {
			instance = new VsipSoundService();
		}
		return instance;
	}

	@Override
	public boolean start() {
		return true;
	}

	@Override
	public boolean stop() {
		stopTone();
		stopRingTone();
		return true;
	}

	@Override
	public void playTone(int toneType) {
		Log.d(TAG, "playTone " + toneType);
		av.ave_VoE_ToneStart(toneType);
	}

	@Override
	public void playTone(int toneType, VsipAVSession session) {
		// Recorded before playing so that a later stopTone(session) knows a tone is on.
		session.tonetype = toneType;
		playTone(toneType);
	}

	@Override
	public void stopTone() {
		av.ave_VoE_ToneStop();
	}

	@Override
	public void stopTone(VsipAVSession session) {
		// tonetype below 0 means no tone, so a second call does nothing; the engine stop still
		// ends whatever tone is playing, not only this session's.
		if (session.tonetype >= 0) {
			session.tonetype = -1;
			stopTone();
		}
	}

	@Override
	public void stopTone(int toneType, VsipAVSession session) {
		// A stop for a tone the session no longer plays, such as ringback after it switched to
		// another tone, leaves the newer tone alone.
		if (session.tonetype == toneType) {
			stopTone(session);
		}
	}

	@Override
	public synchronized void startRingTone(CallerInfo callinfo, VsipAVSession session) {
		// The previous ringtone is stopped first, so only one is ever held in mRingtone.
		stopRingTone();
		Uri uri = (callinfo != null && callinfo.contactRingtoneUri != null) ? callinfo.contactRingtoneUri
				: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		mRingtone = RingtoneManager.getRingtone(VsipApplication.getContext(), uri);
		// getRingtone can return null; then nothing plays, but the session is still marked
		// ringing.
		if (mRingtone != null) {
			mRingtone.play();
		}
		session.ringtone = true;
	}

	@Override
	public void stopRingTone(VsipAVSession session) {
		session.ringtone = false;
		stopRingTone();
	}

	public synchronized void stopRingTone() {
		if (mRingtone != null) {
			mRingtone.stop();
			mRingtone = null;
		}
	}

	@Override
	public void startRingBackTone() {
		playTone(TONE_RINGBACK);
	}

	@Override
	public void stopRingBackTone() {
		stopTone();
	}

	/**
	 * Plays each digit's tone locally: 0-9, then * as 10 and # as 11.
	 */
	@Override
	public void startDTMF(String digits, VsipAVSession session) {
		// Other characters are skipped, so "12#" plays tones 1, 2 and 11; digits must not be null.
		for (char c : digits.toCharArray()) {
			if (c >= '0' && c <= '9') {
				av.ave_VoE_PlayDtmfTone(c - '0');
			} else if (c == '*') {
				av.ave_VoE_PlayDtmfTone(10);
			} else if (c == '#') {
				av.ave_VoE_PlayDtmfTone(11);
			}
		}
	}
}
