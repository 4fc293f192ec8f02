/*
 * Models one audio/video SIP call and keeps a static registry, sSessions, that maps each native
 * call id to its session; the static lookup, filter, hold and release methods read it while
 * holding that map's lock. Outgoing calls go through makeCall or makeReferCall. These check the
 * dialled text and the accounts, build a destination URI, call the native vapi layer, and then
 * register the session under the id that call returns. Incoming calls enter through
 * takeIncomingSession or addSession. Per-call actions such as answer, hold, resume, transfer,
 * media or SRTP re-INVITE, and mute map to vapi or av engine calls keyed by mSessionId or by the
 * voice channel. setStateAndRelease moves a session through SessionState as stream events arrive,
 * and releaseSession resets camera state once the last session leaves the registry.
 */
package org.telnevio.vsip.sip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.almenex.engine.av;
import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.VsipNativeService;
import org.telnevio.vsip.events.VsipErrorMsgEventArgs;
import org.telnevio.vsip.events.VsipErrorMsgEventTypes;
import org.telnevio.vsip.events.VsipInviteEventArgs;
import org.telnevio.vsip.events.VsipInviteEventTypes;
import org.telnevio.vsip.events.VsipSecureType;
import org.telnevio.vsip.media.MutltiMediaProducer;
import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.model.CallerInfo;
import org.telnevio.vsip.model.CameraType;
import org.telnevio.vsip.model.VsipHistoryAVCallLog;
import org.telnevio.vsip.model.VsipHistoryLog;
import org.telnevio.vsip.service.impl.VsipAccountService;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.service.impl.VsipSoundService;
import org.telnevio.vsip.service.impl.VsipTempConfigService;
import org.telnevio.vsip.util.CameraInfoMgr;
import org.telnevio.vsip.util.CmdManager;
import org.telnevio.vsip.util.LocationManager;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.VsipIpUtils;
import org.telnevio.vsip.util.VsipObservableHashMap;
import org.taltevik.vsua.call_param;
import org.taltevik.vsua.vapi;

/**
 * The VsipAVSession class represents a Audio/Video SIP call session.
 */
public class VsipAVSession extends VsipInviteSession {

    private static final String TAG = VsipAVSession.class.getCanonicalName();
    public static final String ACTION_FINISH_INCALL_ACTIVITY = "org.telnevio.vsip.finish_incall_activity";
    /**
     * Account of the most recent incoming call taken or outgoing call placed through an account;
     * it is static, so getCurrentSelectedAccount on any session returns whichever call set it
     * last.
     */
    private static Account sAccount = null;
    /**
     * Lazily built by the deprecated getInstance; this object is never put into sSessions, so the
     * registry lookups do not see it.
     */
    private static VsipAVSession sInstance = null;

    /**
     * Receives the LOCAL_HOLDING, LOCAL_RESUMING and matching failure events raised by holdCall
     * and resumeCall.
     */
    private SessionStatusMgr statusMgr = SessionStatusMgr.getInstance();

    /***
     * used for audio&video control
     ***/
    public int voicechannel = -1;
    /**
     * Engine channel ids, with -1 meaning none is bound; the channel lookups ignore negative ids,
     * the mute methods act only when voicechannel is 0 or more, and setStateAndRelease needs both
     * at -1 before the final release.
     */
    public int videochannel = -1;
    public int tonetype = -1;
    public boolean ringtone = false;
    public boolean ringbacktone = false;

    /* checkstyle off */
    private int mSessionId = -1;
    public long callStart = 0;
    /**
     * connectStart is set by setCurrentTime, while connectStart2, set by setElapsedRealtime, is
     * the value getPrioritaryCall2 compares, where the smaller one ranks first.
     */
    private long connectStart = 0;
    private long connectStart2 = 0;

    /**
     * Set by hangUpCall right after the native hangup request, whatever that request returns.
     */
    public boolean isCallerHangup = false;
    public boolean isCallWaiting = false;
    /**
     * When set, hasConnectedExcludeSession counts this session as connected once and then clears
     * the flag.
     */
    private boolean mTransferRequest = false;
    public boolean bRecording = false;
    public boolean bOffHook = false;
    private String mIdentity = null;
    private String mResid = null;
    public String mRecordingfile = "";
    public String mcapRecordingfile = "";
    public String mRecordingmixerfileString = "";
    private Context mContext;
    private boolean mBlueToothOn;
    private VsipSecureType secureType = VsipSecureType.none;
    /**
     * Lifecycle driven by addSession, takeIncomingSession, makeCall and setStateAndRelease; it is
     * separate from the SIP invite state that getState returns.
     */
    private VsipAVSession.SessionState mSessionState;
    private VsipInviteState mCallState;
    /* checkstyle on */
    VsipSoundService mSoundService;
    private VsipTempConfigService mTempConfigService;
    private final VsipHistoryAVCallLog mHistoryLog;
    /**
     * Together with the media toggle flag from the base class, this acts as a busy marker shared
     * by holdCall, resumeCall, toggleCall and toggleSecure: while either flag is set, none of them
     * sends a new request.
     */
    private boolean toggleSecureState;

    /**
     * Cached microphone mute as 1 or 0; makeCall seeds it from its isMute argument, and the
     * conference-mode paths of isMicrophoneMute and setMicrophoneMute refresh it.
     */
    private int voiceOff = 0;
    private MutltiMediaProducer mMutltiMediaProducer;
    private VsipMediaStatus mMediaStatus;

    public String name;
    public int numberType;
    public String numberLabel;
    public long photoId;

    /**
     * Default remote view size of 352 by 288 until the setters below change it.
     */
    private int remoteViewWidth = 352;
    private int remoteViewHeight = 288;

    /**
     * Bare session with no stack and no media type set here; addSession uses it and then moves the
     * state from IDLE to CREATED.
     */
    public VsipAVSession() {
        mSoundService = VsipEngine.getInstance().getSoundService();
        mTempConfigService = VsipTempConfigService.getInstance();
        mHistoryLog = new VsipHistoryAVCallLog();
        mSessionState = VsipAVSession.SessionState.IDLE;
    }

    /**
     * mMediaType is assigned before the history log is built, so isVideo() already reflects the
     * requested media when the log records it.
     */
    protected VsipAVSession(VsipSipStack stack,
                            VsipMediaType mediaType, VsipInviteState state) {
        super(stack);
        mMediaType = mediaType;
        super.setState(state);
        mSoundService = VsipEngine.getInstance().getSoundService();
        mTempConfigService = VsipTempConfigService.getInstance();
        mHistoryLog = new VsipHistoryAVCallLog(isVideo(), null);
        mSessionState = VsipAVSession.SessionState.IDLE;
    }

    public VsipSecureType getSecureType() {
        return secureType;
    }

    public void setSecureType(VsipSecureType secureType) {
        this.secureType = secureType;
    }

    public VsipAVSession.SessionState getSessionState() {
        return mSessionState;
    }

    /**
     * Transitions as applied by setStateAndRelease: CREATED to STREAM when a stream starts, STREAM
     * to WAIT_DESTORY or NOSTREAM as it ends, and CREATED, NOSTREAM or WAIT_DESTORY to removal
     * from the registry.
     */
    public enum SessionState {
        IDLE, CREATED, STREAM, NOSTREAM, WAIT_DESTORY
    }

    public void setToggleSecureState(boolean toggleSecureState) {
        this.toggleSecureState = toggleSecureState;
    }

    public boolean isToggleSecureState() {
        return toggleSecureState;
    }

    /**
     * Filters compare against the session's invite state, getState().
     */
    public static abstract class Filter {
        /**
         * Compares by identity against the invite state, so CONNECTED does not match EARLY_MEDIA
         * or any other state.
         */
        protected boolean isExactState(VsipAVSession session,
                                       VsipInviteState state) {
            return state == session.getState();
        }

        public abstract boolean isMatch(final VsipAVSession session);
    }

    /**
     * Matches connected video calls that neither side holds; hasVideoSession and
     * getVideoSessionCount count with it.
     */
    private static final VsipAVSession.Filter sVideoFilter = new VsipAVSession.Filter() {

        @Override
        public boolean isMatch(VsipAVSession session) {
            if (session.isVideo()
                    && isExactState(session, VsipInviteState.CONNECTED)
                    && !session.isRemoteHeld() && !session.isLocalHeld()) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Matches any CONNECTED session whatever its media or hold state.
     */
    private static final VsipAVSession.Filter sConnectedFilter = new VsipAVSession.Filter() {

        @Override
        public boolean isMatch(VsipAVSession session) {
            if (isExactState(session, VsipInviteState.CONNECTED)) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Registry keyed by native call id; every static accessor below synchronizes on this map
     * object.
     */
    private static VsipObservableHashMap<Integer, VsipAVSession> sSessions = new VsipObservableHashMap<Integer, VsipAVSession>(
            true);

    /**
     * Get the sessions, leaving out the terminated ones that are being released.
     *
     * @return map of session id to session
     */
    public static VsipObservableHashMap<Integer, VsipAVSession> getSessions() {
        // Returns a new map holding the same session objects. A session is left out only when its
        // invite state is TERMINATED and its lifecycle is WAIT_DESTORY, CREATED or NOSTREAM, so a
        // terminated session still in STREAM is returned. Keys come from each session's
        // mSessionId.
        VsipObservableHashMap<Integer, VsipAVSession> currentSessions =
                new VsipObservableHashMap<Integer, VsipAVSession>(true);
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                VsipAVSession.SessionState state = session.getSessionState();
                if ((state == VsipAVSession.SessionState.WAIT_DESTORY ||
                        state == VsipAVSession.SessionState.CREATED ||
                        state == VsipAVSession.SessionState.NOSTREAM) &&
                        session.getState() == VsipInviteState.TERMINATED) {
                    continue;
                }
                currentSessions.put(session.mSessionId, session);
            }
            return currentSessions;
        }
    }

    /**
     * Returns the highest-priority session from getCurrentSession only while it is still waiting
     * to be answered, and null when the registry is empty or the top call is not incoming.
     */
    public static VsipAVSession getCallInfoThatAnswerByPhoneButton() {
        synchronized (sSessions) {
            if (sSessions.size() > 0) {
                VsipAVSession currentSession = getCurrentSession();
                if (currentSession != null &&
                        currentSession.isIncomingForAnswer()) {
                    return currentSession;
                }
            }
        }
        return null;
    }

    public static void endAllCalls() {
        int sessionCount;
        Collection<VsipAVSession> sessionContainer;
        synchronized (sSessions) {
            sessionCount = sSessions.size();
            // Takes a snapshot under the lock, so the hang-ups below run without holding the
            // registry lock.
            sessionContainer = new ArrayList<VsipAVSession>(sSessions.values());
        }
        if (sessionCount > 0) {
            int[] sessionId = new int[sessionCount];
            Log.d(TAG, "endAllCalls,call count is  " + sessionCount);
            int i = 0;
            for (VsipAVSession tmpSession : sessionContainer) {
                Log.d(TAG, "endAllCalls,session id is " + tmpSession.mSessionId);
                sessionId[i++] = tmpSession.mSessionId;
            }
            for (i = 0; i < sessionId.length; i++) {
                // Each id is looked up again, so a session released since the snapshot is skipped,
                // and one already TERMINATED is not hung up twice.
                VsipAVSession currentSession = getSession(sessionId[i]);
                if (currentSession != null &&
                        currentSession.getState() != VsipInviteState.TERMINATED) {
                    currentSession.hangUpCall();
                }
            }
        }
    }

    /**
     * Empties only the Java registry; no native hangup is sent and, unlike releaseSession, camera
     * state is not reset.
     */
    public static void releaseAllSession() {
        synchronized (sSessions) {
            sSessions.clear();
        }
    }

    public static void releaseExcludeSession(VsipAVSession excludeSession) {
        synchronized (sSessions) {
            // Iterates over a copy so that entries can be removed while looping; excludeSession is
            // dereferenced for every non-null entry, and matching is by id, not by object
            // identity.
            for (VsipAVSession session : new ArrayList<VsipAVSession>(sSessions.values())) {
                if (session != null) {
                    if (session.mSessionId != excludeSession.mSessionId) {
                        sSessions.remove(session.mSessionId);
                    }
                }
            }
        }
    }

    /**
     * Get all sessions that match the given filter.
     * 
     * @param callFilter Session filter
     * @return List of sessions that match the filter
     */
    public static List<VsipAVSession> getAllSpecialSessions(
            VsipAVSession.Filter callFilter) {
        // Fills a new list; the filter runs while the registry lock is held, so a filter must not
        // wait on another thread that needs that lock.
        List<VsipAVSession> specialSessions =
                new ArrayList<VsipAVSession>();
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (callFilter.isMatch(session)) {
                    specialSessions.add(session);
                }
            }
        }
        Log.d(TAG, "getAllSpecialSessions() end size =" + specialSessions.size());
        return specialSessions;
    }

    public static int getSpecialSessionCount(VsipAVSession.Filter callFilter) {
        synchronized (sSessions) {
            int count = 0;
            for (VsipAVSession session : sSessions.values()) {
                if (callFilter.isMatch(session)) {
                    count++;
                }
            }
            Log.d(TAG, "getSpecialSessionCount() end count =" + count);
            return count;
        }
    }

    /**
     * Returns the first match in the map's iteration order, or null when none matches.
     */
    public static VsipAVSession getAnSpecialSession(VsipAVSession.Filter callFilter) {
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (callFilter.isMatch(session)) {
                    return session;
                }
            }
            return null;
        }
    }

    /**
     * Null entries are skipped; the first session whose isActive() is true ends the scan.
     */
    public static boolean hasActiveSession() {
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (session == null) {
                    continue;
                }
                if (session.isActive()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True when any session is an outgoing call still in progress, as judged by isInCalling.
     */
    public static boolean hasCallingSession() {
        Log.d(TAG, "hasCallingSession()...");
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (session.isInCalling()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static VsipAVSession getCallingSession() {
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (session == null) {
                    continue;
                }
                if (session.isInCalling()) {
                    return session;
                }
            }
            return null;
        }
    }

    /**
     * First session still waiting to be answered, meaning INCOMING, or EARLY_MEDIA on an incoming
     * call.
     */
    public static VsipAVSession getIncomingSession() {
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (session == null) {
                    continue;
                }
                if (session.isIncomingForAnswer()) {
                    return session;
                }
            }
            return null;
        }
    }

    public String getIdentity() {
        return mIdentity;
    }

    public void setIdentity(String iden) {
        mIdentity = iden;
    }

    public String getResid() {
        return mResid;
    }

    public void setResid(String resid) {
        mResid = resid;
    }

    public void setCurrentTime(long time) {
        connectStart = time;
    }

    public long getCurrentTime() {
        return connectStart;
    }

    /**
     * Feeds the tie-break in getPrioritaryCall2, where the session with the smaller value wins.
     */
    public void setElapsedRealtime(long currTime) {
        connectStart2 = currTime;
    }

    public long getElapsedRealtime() {
        return connectStart2;
    }

    /**
     * get VsipAVSession object by sessionId
     * 
     * @param sessionId
     *            sessionId in sSessions
     * @return
     */
    public static VsipAVSession getSession(int sessionId) {
        synchronized (sSessions) {
            return sSessions.containsKey(sessionId) ? sSessions.get(sessionId)
                    : null;
        }
    }

    /**
     * whether session pool has sessionId
     * 
     * @param sessionId
     * @return true - has,false - not has
     */
    public static boolean hasSession(int sessionId) {
        synchronized (sSessions) {
            return sSessions.containsKey(sessionId);
        }
    }

    /**
     * get session object by video chanel
     * 
     * @param channel
     *            chanel ID
     * @return
     */
    public static VsipAVSession getSessionByChannel(int channel) {
        return getSessionByVideoChannel(channel);
    }

    /**
     * A negative channel returns null without scanning; otherwise the first session bound to that
     * video channel is returned.
     */
    public static VsipAVSession getSessionByVideoChannel(int v_chl) {
        VsipAVSession new_session = null;
        if (v_chl >= 0) {
            synchronized (sSessions) {
                for (VsipAVSession session : sSessions.values()) {
                    if (session.videochannel == v_chl) {
                        new_session = session;
                        break;
                    }
                }
            }
        }
        return new_session;
    }

    public static VsipAVSession getSessionByVoiceChannel(int a_chl) {
        VsipAVSession new_session = null;
        if (a_chl >= 0) {
            synchronized (sSessions) {
                for (VsipAVSession session : sSessions.values()) {
                    if (session.voicechannel == a_chl) {
                        new_session = session;
                        break;
                    }
                }
            }
        }
        return new_session;
    }

    /**
     * Re-keys a session after the native layer hands out a new id; if another session already sat
     * under newSessionId, put replaces it. When oldSessionId is unknown, nothing changes.
     */
    public static void replaceSession(int oldSessionId, int newSessionId) {
        Log.d(TAG, "replaceSession():oldSessionId=" + oldSessionId
                + "; newSessionId=" + newSessionId);
        synchronized (sSessions) {
            VsipAVSession session = getSession(oldSessionId);
            if (session != null) {
                sSessions.remove(oldSessionId);
                session.setId(newSessionId);
                sSessions.put(newSessionId, session);
            }
        }
    }

    /**
     * Asks each locally held session to resume; resumeCall itself does nothing unless the call is
     * connected and no toggle is in progress.
     */
    public static void resumeBackgroundSession() {
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (session == null) {
                    continue;
                }
                if (session.isLocalHeld()) {
                    session.resumeCall();
                    Log.d(TAG, "resume an session, id=" + session.mSessionId);
                }
            }
        }
    }

    /**
     * Folds getPrioritaryCall2 over the filtered snapshot from getSessions, so terminated sessions
     * being released never become current; the result is null when none remain.
     */
    public static VsipAVSession getCurrentSession() {
        VsipAVSession currentSession = null;
        if (getSessions() != null) {
            for (VsipAVSession session : getSessions().values()) {
                currentSession = getPrioritaryCall2(session, currentSession);
            }
        }
        return currentSession;
    }

    /**
     * Picks the higher-priority call of the two, accepting nulls on either side. The order is:
     * active before inactive, not locally held before held, not awaiting answer before awaiting
     * answer, then the smaller elapsed realtime. When call1 is inactive, calla wins even if it is
     * inactive too.
     */
    public static VsipAVSession getPrioritaryCall2(VsipAVSession call1,
                                                   VsipAVSession calla) {

        if (call1 == null) {
            return calla;
        }

        if (calla == null) {
            return call1;
        }

        if (call1.isActive()) {
            if (!calla.isActive()) {
                return call1;
            }
        } else {
            return calla;
        }

        // 1. a call on local Held State gets the lower priority
        if (call1.isLocalHeld()) {
            return calla;
        } else {
            if (calla.isLocalHeld()) {
                return call1;
            }
        }

        // 2. a call still waiting to be answered gets the lower priority
        if (call1.isIncomingForAnswer()) {
            return calla;
        } else {
            if (calla.isIncomingForAnswer()) {
                return call1;
            }
        }

        // Example: both active, neither held, neither ringing, with times 500 and 800, so the call
        // stamped 500 wins; equal times favour call1.
        long time1 = call1.getElapsedRealtime();
        long time2 = calla.getElapsedRealtime();

        if (time1 <= time2) {
            return call1;
        }

        return calla;
    }

    /**
     * True only when every registered session is connected, and also true for an empty registry;
     * the first unconnected session returns false and has its id logged.
     */
    public static boolean hasConnectedSession() {
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (!session.isConnected()) {
                    Log.d(TAG, "remind id:" + session.mSessionId);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Ignores the excluded session. A session flagged as a transfer request passes once, and its
     * flag is cleared as the scan reaches it; any other unconnected session makes the result false
     * at once.
     */
    public static boolean hasConnectedExcludeSession(
            VsipAVSession excludeSession) {
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (excludeSession.mSessionId == session.mSessionId) {
                    continue;
                }
                if (!session.isConnected() && !session.isTransferRequest()) {
                    return false;
                }
                if (session.isTransferRequest()) {
                    session.setTransferRequest(false);
                }
            }
        }
        return true;
    }

    public static boolean hasVideoSession() {
        Log.d(TAG, "hasVideoSession()...");
        VsipAVSession videoSession = getAnSpecialSession(sVideoFilter);
        return (videoSession != null) ? true : false;
    }

    public static VsipAVSession getAnConnectedSession() {
        return getAnSpecialSession(sConnectedFilter);
    }

    public static int getVideoSessionCount() {
        return getSpecialSessionCount(sVideoFilter);
    }

    /**
     * Same test as the video filter, written out here.
     */
    public static VsipAVSession getAnOutgoingVideoSession() {
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (session != null && session.isVideo() &&
                        session.getState() == VsipInviteState.CONNECTED
                        && !session.isRemoteHeld() && !session.isLocalHeld()) {
                    return session;
                }
            }
            return null;
        }
    }

    /**
     * True when any registered session still has a video channel bound.
     */
    public static boolean hasSessionBindVideoChannel() {
        synchronized (sSessions) {
            for (VsipAVSession session : sSessions.values()) {
                if (session.videochannel != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works only in conference mode, where it queries channel -1 for the whole mix; it reports
     * muted only when the engine returns 1, and is false outside conference mode.
     */
    public static boolean isAllSpeakerMute() {
        boolean isMute = false;
        int re = -1;
        if (VsipTempConfigService.getInstance().isConferenceMode()) {
            re = av.ave_VoE_IsMute(-1);
            if (re == 1) {
                isMute = true;
            }
        }
        Log.d(TAG, "isAllSpeakerMute() re=" + isMute);
        return isMute;
    }

    /**
     * Outside conference mode the engine is not called and the result is false; otherwise the
     * result is true only when the engine returns 1.
     */
    public static boolean setAllSpeakerMute(boolean isMute) {
        int re = -1;
        if (VsipTempConfigService.getInstance().isConferenceMode()) {
            re = av.ave_VoE_SetMute(-1,
                    isMute ? 1 : 0);
        }
        Log.d(TAG, "setAllSpeakerMute() isMute=" + isMute + ";re=" + re);
        return (re == 1) ? true : false;
    }

    /**
     * Maps the twelve keypad keys to their DTMF characters; any other key code yields null.
     */
    public static String key2Digit(int keyCode) {
        String digit = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                digit = "0";
                break;
            case KeyEvent.KEYCODE_1:
                digit = "1";
                break;
            case KeyEvent.KEYCODE_2:
                digit = "2";
                break;
            case KeyEvent.KEYCODE_3:
                digit = "3";
                break;
            case KeyEvent.KEYCODE_4:
                digit = "4";
                break;
            case KeyEvent.KEYCODE_5:
                digit = "5";
                break;
            case KeyEvent.KEYCODE_6:
                digit = "6";
                break;
            case KeyEvent.KEYCODE_7:
                digit = "7";
                break;
            case KeyEvent.KEYCODE_8:
                digit = "8";
                break;
            case KeyEvent.KEYCODE_9:
                digit = "9";
                break;
            case KeyEvent.KEYCODE_STAR:
                digit = "*";
                break;
            case KeyEvent.KEYCODE_POUND:
                digit = "#";
                break;
        }
        return digit;
    }

    /**
     * Registers a bare session in CREATED state under the given id, replacing any entry already
     * there; it has no stack or media type until makeCall or copyFromOther fills it.
     */
    public static void addSession(int sessionId) {
        Log.d(TAG, "addSession():sessionId=" + sessionId);
        synchronized (sSessions) {
            VsipAVSession session = new VsipAVSession();
            session.mSessionState = VsipAVSession.SessionState.CREATED;
            sSessions.put(sessionId, session);
            session.setId(sessionId);
        }
    }

    private void setId(int sessionId) {
        mSessionId = sessionId;
    }

    @Deprecated
    public static VsipAVSession getInstance() {
        if (sInstance == null) {
            synchronized (VsipAVSession.class) {
                if (sInstance == null) {
                    sInstance = new VsipAVSession();
                }
            }
        }
        return sInstance;
    }

    @Deprecated
    public static boolean runRootCommand(String command) {
        return CmdManager.runRootCommand(command);
    }

    /**
     * Static synchronized, so it locks the class object before getSession takes the registry lock;
     * the state is read from the registered object with the same id, not from the argument. For
     * isStreamOn 0: CREATED or NOSTREAM are released at once and STREAM becomes WAIT_DESTORY. For
     * 1: CREATED or NOSTREAM become STREAM. For 2, only once both channels are -1: WAIT_DESTORY is
     * released and STREAM becomes NOSTREAM. Other values change nothing.
     */
    public static synchronized void setStateAndRelease(VsipAVSession session,
                                                       int isStreamOn) {
        if (session == null) {
            Log.e(TAG, "setStateAndRelease, session_op is null ");
            return;
        }

        VsipAVSession currentSession = VsipAVSession.getSession(session.mSessionId);
        if (currentSession != null) {
            Log.d(TAG, "session:id is " + currentSession.mSessionId
                    + ",state is " + currentSession.mSessionState
                    + ",terminated is " + isStreamOn);
            if (isStreamOn == 0) {
                // The checks below do not exclude one another; after a release the state field
                // stays CREATED, so the STREAM and NOSTREAM checks that follow do not fire.
                if (currentSession.mSessionState == VsipAVSession.SessionState.CREATED) {
                    releaseSession(currentSession);
                }
                if (currentSession.mSessionState == VsipAVSession.SessionState.STREAM) {
                    currentSession.mSessionState = VsipAVSession.SessionState.WAIT_DESTORY;
                }
                if (currentSession.mSessionState == VsipAVSession.SessionState.NOSTREAM) {
                    releaseSession(currentSession);
                }
            }
            if (isStreamOn == 1) {
                if (currentSession.mSessionState == VsipAVSession.SessionState.CREATED) {
                    currentSession.mSessionState = VsipAVSession.SessionState.STREAM;
                }

                if (currentSession.mSessionState == VsipAVSession.SessionState.NOSTREAM) {
                    currentSession.mSessionState = VsipAVSession.SessionState.STREAM;
                }
            }
            // Example: a streaming call receives 0 and moves to WAIT_DESTORY; a later 2, arriving
            // after both channels are reset to -1, removes it. A 2 while a channel is still bound
            // leaves the state as it is.
            if (isStreamOn == 2) {
                if (currentSession.mSessionState == VsipAVSession.SessionState.WAIT_DESTORY
                        && currentSession.videochannel == -1
                        && currentSession.voicechannel == -1) {
                    releaseSession(currentSession);
                }
                if (currentSession.mSessionState == VsipAVSession.SessionState.STREAM
                        && currentSession.videochannel == -1
                        && currentSession.voicechannel == -1) {
                    currentSession.mSessionState = VsipAVSession.SessionState.NOSTREAM;
                }
            }
        } else {
            Log.e(TAG,
                    "setStateAndRelease, currentSession is  " + currentSession);
        }
    }

    /**
     * A null argument or an unregistered id is accepted; the size is still read, so the camera
     * reset below can also run when nothing was removed.
     */
    public static void releaseSession(VsipAVSession mrelease_session) {
        Log.d(TAG, "releaseSession() session=" + mrelease_session
                + ";thread name=" + Thread.currentThread().getName());
        int size;
        synchronized (sSessions) {
            if (mrelease_session != null
                    && sSessions.containsKey(mrelease_session.mSessionId)) {
                sSessions.remove(mrelease_session.mSessionId);
            }
            size = sSessions.size();
        }
        // When the registry is empty, the camera selection is reset, the finish-call callback
        // fires and the camera is stopped; these steps run outside the registry lock.
        if (size <= 0) {
            CameraInfoMgr cameraMgr = CameraInfoMgr.getInstance();
            cameraMgr.setCurCameraType(CameraType.none);
            cameraMgr.setCurCameraIndex(0);
            VsipSipService.MyCallback.callbackFinishCall();
            VsipSipService.mVoiceVideoEngine.StopCamera(10000);
        }
        Log.d(TAG, "releaseSession end");
    }

    /**
     * Returns null for media type none; otherwise creates an INCOMING session without a stack,
     * stores the account as sAccount and registers it as CREATED, replacing any session with the
     * same id.
     */
    public static VsipAVSession takeIncomingSession(
            int sessionId, String fromDisplay, int accountId,
            VsipMediaType mediaType) {
        Log.e(TAG, "takeIncomingSession():id=" + sessionId);
        if (mediaType == VsipMediaType.none) {
            Log.e(TAG, "Invalid media type");
            return null;
        }

        VsipAVSession session = null;
        synchronized (sSessions) {
            session = new VsipAVSession(null, mediaType,
                    VsipInviteState.INCOMING);
            sAccount = VsipAccountService.getAccountByID(accountId);
            session.setId(sessionId);
            session.mSessionState = VsipAVSession.SessionState.CREATED;
            sSessions.put(sessionId, session);
        }
        return session;
    }

    public void acceptCall(VsipMediaType mediaType, int statusCode) {
        Log.d(TAG, "acceptCall():type=" + mediaType + ";code=" + statusCode);
        // Only a 200 answer marks the call off-hook and stops the ring tone, on a worker thread;
        // any other status code is still sent through the same answer call.
        if (statusCode == 200) {
            bOffHook = true;
            VsipNativeService.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    mSoundService.stopRingTone();
                }
            });
        }
        Log.d(TAG, "acceptCall() will call :vsip_call_answer");
        vapi.vsip_call_answer(mSessionId, statusCode, mediaType.swigValue(), "");
        Log.d(TAG, "acceptCall() end....");
    }

    /**
     * Sends a replacing transfer only when this call is active and the other one is connected; the
     * other session's id goes first and its media type is reused.
     */
    public void attendTransferCall(VsipAVSession refer_session) {
        if (isActive() && refer_session.isConnected()) {
            vapi.vsip_call_xfer_replace(refer_session.mSessionId, mSessionId,
                    0, refer_session.getMediaType().swigValue());
        }
    }

    public void blindTransferCall(String refer) {
        String ip;
        if (refer.contains(":")) {
            ip = refer.substring(0, refer.indexOf(":"));
        } else {
            ip = refer;
        }
        Log.d(TAG, "the remote is " + ip);
        if (VsipIpUtils.isValidIpAddress(ip)) {
            refer = "sip:" + refer;
        }
        vapi.vsip_call_xfer(mSessionId, refer, "", 0);
    }

    /**
     * Copies identity, URIs, invite and media data, timing and caller display fields; channels,
     * voiceOff, secure type, toggle flags, lifecycle state and the history log are not copied.
     */
    public void copyFromOther(VsipAVSession in) {
        Log.d(TAG, "copyFromOther ...., in.mCallState is " + in.mCallState
                + ", in.getstate is " + in.getState());
        mSessionId = in.mSessionId;
        mMediaStatus = in.mMediaStatus;
        mRemotePartyUri = in.mRemotePartyUri;
        mLocalPartyUri = in.mLocalPartyUri;
        mCallState = in.mCallState;
        mMediaType = in.mMediaType;
        callStart = in.callStart;
        connectStart = in.connectStart;
        connectStart2 = in.connectStart2;
        name = in.name;
        numberType = in.numberType;
        numberLabel = in.numberLabel;
        photoId = in.photoId;
    }

    public Context getContext() {
        return mContext;
    }

    public Account getCurrentSelectedAccount() {
        return sAccount;
    }

    @Override
    protected VsipHistoryLog getHistoryLog() {
        return mHistoryLog;
    }

    @Override
    public int getId() {
        return mSessionId;
    }

    public VsipMediaStatus getMediaStatus() {
        return mMediaStatus;
    }

    public void hangUpCall() {
        // An unanswered incoming call is rejected with 486
        hangUpCall(isIncomingForAnswer() ? 486 : 0);
    }

    /**
     * A status code of 0 is passed through for connected or outgoing calls.
     */
    public void hangUpCall(int statusCode) {
        Log.d(TAG, "hangUpCall():code=" + statusCode);
        vapi.vsip_call_hangup(mSessionId, statusCode, "");
        isCallerHangup = true;
        Log.d(TAG, "hangUpCall() end ......");
    }

    /**
     * Holds every connected session that is not already locally held; makeCall calls it outside
     * conference mode before placing a new call, so only the new call stays live.
     */
    public void holdConnectedSession() {
        synchronized (sSessions) {
            for (VsipAVSession tempSession : sSessions.values()) {
                if (tempSession.isConnected()) {
                    if (!tempSession.isLocalHeld()) {
                        tempSession.holdCall();
                        Log.d(TAG,
                                "holdConnectedSession(): Hold an ConnectedSession ");
                    }
                }
            }
        }
    }

    /**
     * Works only when the call is connected and no hold, resume or re-INVITE is in progress. Both
     * toggle flags are set before the native request, and a negative result clears them and
     * reports LOCAL_HOLD_NOK.
     */
    public boolean holdCall() {
        boolean re = false;
        Log.d(TAG, "holdCall(): session id=" + mSessionId);
        if (isConnected()) {
            if (!getToggleMediaState() && !isToggleSecureState()) {
                statusMgr
                        .onStatusChange(new VsipInviteEventArgs(mSessionId,
                                VsipInviteEventTypes.LOCAL_HOLDING));
                setToggleMediaState(true);
                setToggleSecureState(true);
                // An argument of 0 asks for hold; resumeCall passes 1 to the same call.
                int code = vapi.vsip_call_set_hold(mSessionId, 0);
                re = true;
                if (code < 0) {
                    re = false;
                    setToggleMediaState(false);
                    setToggleSecureState(false);
                    statusMgr.onStatusChange(new VsipInviteEventArgs(
                            mSessionId, VsipInviteEventTypes.LOCAL_HOLD_NOK));
                }
                Log.d(TAG, "holdCall end. re=" + code);
                // Reports success only for a result of exactly 0.
                return code == 0;
            }
        }
        return re;
    }

    public boolean isBluetoothOn() {
        return mBlueToothOn;
    }

    /**
     * An outgoing call in progress: INPROGRESS, or EARLY_MEDIA when the event was not for an
     * incoming call.
     */
    public boolean isInCalling() {
        boolean inCalling = false;
        switch (mState) {
            case EARLY_MEDIA:
                inCalling = mEventIncoming ? false : true;
                break;
            case INPROGRESS:
                inCalling = true;
                break;

        }
        return inCalling;
    }

    public boolean isIncoming() {
        return mEventIncoming;
    }

    /**
     * INCOMING always counts; EARLY_MEDIA counts only when the event was for an incoming call, so
     * outgoing early media is excluded.
     */
    public boolean isIncomingForAnswer() {
        boolean isIncoming = false;
        switch (mState) {
            case INCOMING:
                isIncoming = true;
                break;
            case EARLY_MEDIA:
                /*
                 * while receive incoming call but not EARLY_MEDIA. so just
                 * follow the EventType.
                 */
                isIncoming = mEventIncoming;
                break;

        }
        return isIncoming;
    }

    /**
     * Hold is offered for a connected call with active media, or when the remote side already
     * holds the call.
     */
    public boolean isLocalHoldEnable() {
        return (isConnected() && mMediaStatus == VsipMediaStatus.MEDIA_ACTIVE)
                || isRemoteHeld();
    }

    public boolean isLocalUnholdEnable() {
        return (isConnected() && mMediaStatus == VsipMediaStatus.MEDIA_NONE)
                || isLocalHeld();
    }

    public boolean isMicrophoneMute() {
        return isMicrophoneMute(true);
    }

    /**
     * With bSetEngine in conference mode and a bound voice channel, the engine value is read and
     * cached in voiceOff; in every other case the last cached value is returned, and 1 means
     * muted.
     */
    public boolean isMicrophoneMute(boolean bSetEngine) {
        int isMute;
        if (bSetEngine) {
            if (voicechannel >= 0) {
                if (mTempConfigService.isConferenceMode()) {
                    isMute = av
                            .ave_VoE_GetMultipartyCallMute(voicechannel);
                    voiceOff = isMute;
                }
            }
        }
        isMute = voiceOff;
        return (isMute == 1) ? true : false;
    }

    /**
     * True only for CONNECTED with neither the local nor the remote hold flag set.
     */
    public boolean isOnGoing() {
        switch (mState) {
            case CONNECTED:
                if (!mLocalHold && !mRemoteHold) {
                    return true;
                }
        }
        return false;
    }

    /**
     * Queries the engine only outside conference mode and with a bound voice channel; in every
     * other case the result is false.
     */
    public boolean isSpeakerMute() {
        int isMute;
        boolean re = false;
        if (voicechannel >= 0) {
            if (!mTempConfigService.isConferenceMode()) {
                isMute = av.ave_VoE_IsMute(voicechannel);
                if (isMute == 1) {
                    re = true;
                } else {
                    re = false;
                }
            }
        }
        Log.d(TAG, "isSpeakerMute() re=" + re);
        return re;
    }

    public boolean isTransferRequest() {
        return mTransferRequest;
    }

    /**
     * Reads through the engine when possible, exactly like isMicrophoneMute().
     */
    public boolean isVoiceOff() {
        return isMicrophoneMute();
    }

    /**
     * Make a call, get AVSession by it
     * 
     * @param accid
     *            account Id
     * @param number
     *            number to call
     * @param mediaType
     *            isVideo or not
     * @return
     */
    public int makeCall(Account accid, String number, VsipMediaType mediaType) {
        // Media type none is resolved by the configuration callback's default into video or audio
        // before delegating with the microphone unmuted.
        if (mediaType.equals(VsipMediaType.none)) {
            if (VsipEngine.sConfigCallback.isDefaultVideoCall()) {
                mediaType = VsipMediaType.video;
            } else {
                mediaType = VsipMediaType.audio;
            }
        }
        return makeCall(accid, number, mediaType, 0);
    }

    /**
     * make a call, get AVSession by it
     * 
     * @param accid
     *            user account ID
     * @param number
     *            receiver number of the call
     * @param mediaType
     *            audio or video or none
     * @param isMute
     *            audio mute or not
     * @return
     */
    public int makeCall(Account accid, String number,
                        VsipMediaType mediaType, int isMute) {
        call_param call_op = new call_param();
        vapi.vsip_call_default_param(call_op);
        // One-element out parameter that the native make-call fills with the new call id; -1 means
        // no id was returned.
        int[] call_id = new int[] { -1 };
        int code = 0;
        // These two fixed dial strings are handled before any check and return 0 without placing a
        // call.
        if (number.equals("*#3300#*")) {
            CmdManager.runRootCommand("oem_custom");
            return 0;
        }

        if (number.equals("*28053888#")) {
            Intent intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.Settings");
            intent.setComponent(component);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            VsipNativeService.getContext().startActivity(intent);
            return 0;
        }

        // The configuration callback can veto the call; the error is reported and returned as -20.
        if (!VsipEngine.sConfigCallback.isCanNewCall(number, mediaType)) {
            Log.e(TAG, "can't new call  , return ! ");
            VsipSipService.MyCallback
                    .callbackErrorMsg(new VsipErrorMsgEventArgs(
                            VsipErrorMsgEventTypes.OUTCALL_ERROR,
                            -20));
            return -20;
        }
        boolean isPhoneNum = VsipIpUtils.isValidIpAddress(number.replace("*",
                ".").replace("#", ":"));
        if (isPhoneNum) {
            number = number.replace("*", ".").replace("#", ":");
        }
        // A call already in progress on the FXO path blocks new calls with -8.
        if (VsipSipService.FxoInProcess) {
            VsipSipService.MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(
                    VsipErrorMsgEventTypes.OUTCALL_ERROR,
                    -8));
            return -8;
        }
        boolean containsConnectedSession = hasConnectedSession();
        boolean conferenceMode = mTempConfigService.isConferenceMode();
        // Outside conference mode only one call may be live. Existing connected calls are put on
        // hold; if any registered call is not connected and the native layer still counts calls,
        // the request fails with -4.
        if (!conferenceMode) {
            if (!containsConnectedSession) {
                if (vapi.vsip_call_get_count() > 0) {
                    Log.e(TAG,
                            "the calls existed are not any in 'incall' status , return ! ");
                    return -4;
                }

                /**
                 * It sometimes occur this case, the 'vsip_call_get_count' is
                 * mismatch with local call count, it may be that the call state
                 * change callback has error. here we will add this logic.
                 */
                releaseAllSession();
                Log.d(TAG, "call count did not match sSession count, " +
                        "manual release session ");
            } else {
                holdConnectedSession();
            }
        }

        // A trailing "#" is dropped unless the number starts with "*" or "#"; for example, "1234#"
        // becomes "1234" while "*21#" is kept.
        if (number.endsWith("#") && !number.startsWith("*") && !number.startsWith("#")) {
            number = number.substring(0, number.length() - 1);
        }
        LocationManager locationMgr = null;
        if (!isPhoneNum) {
            boolean isRegisterd = false;
            int hasAccount = 0;
            // Calling one of our own registered accounts fails with -1. The call needs at least
            // one account (-6 otherwise) and at least one other registered account (-7 otherwise).
            for (Account account : VsipAccountService.accountMap.values()) {
                if (number.equals(account.accid) && isRegisterd(account.id)) {
                    VsipSipService.MyCallback
                            .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                    VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                    -1));
                    return -1;
                }
                if (!number.equals(account.accid) && isRegisterd(account.id)) {
                    isRegisterd = true;
                }
                hasAccount++;
            }
            if (hasAccount == 0) {
                VsipSipService.MyCallback
                        .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                -6));
                return -6;
            }

            if (!isRegisterd) {
                VsipSipService.MyCallback
                        .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                -7));
                return -7;
            }
        } else {
            // With IP calling switched off, the callback receives -2 and the method returns -5.
            if (!mConfigService.isOpenIPCALL()) {
                VsipSipService.MyCallback
                        .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                -2));
                return -5;
            }
        }

        String call_param = "";
        // Extra To-header parameters: ";user=phone" when configured, ";transport=tcp" for type 1
        // accounts when TCP is enabled, and ";transport=tls" for type 2 accounts whatever the TCP
        // setting.
        if (mConfigService.isCallPacketsWith()) {
            call_param = call_param + ";user=phone";
        }
        if (accid != null) {
            if (mConfigService.isOpenTCP() && accid.type == 1) {
                call_param = call_param + ";transport=tcp";
            } else if (accid.type == 2) {
                call_param = call_param + ";transport=tls";
            }
        }
        String str = number;
        if (!isPhoneNum) {
            // Only account calls get location, number and long-distance prefixes; str carries the
            // prefixed form that is dialled, while number keeps the dialled text for the remote
            // party URI.
            locationMgr = new LocationManager(VsipApplication.getContext()); 
            str = locationMgr.addPrefix(number,
                    VsipEngine.sConfigCallback.getLocationCode(),
                    VsipEngine.sConfigCallback.getPhoneNumPrefix(),
                    VsipEngine.sConfigCallback.getLongDistancePrefix());
            Log.d(TAG, "add prefix ok ! now callee is:" + str);
        }
        // The scheme test looks at number, and both strings get "sip:"; for example, "5551234"
        // becomes "sip:5551234" and, after the next step, gains "@" and the account's reg_server.
        if (!number.startsWith("sip:") && !number.startsWith("sips:")) {
            number = "sip:" + number;
            str = "sip:" + str;
        }

        if (!isPhoneNum) {
            Log.d(TAG, "call number " + number);
            if (accid != null) {
                number = number + "@" + accid.reg_server;
                str = str + "@" + accid.reg_server;
            }

            boolean transform = mConfigService.isTransform();
            Log.d(TAG, "# convert to %23 :" + transform);
            // Tells the native layer whether a "#" in the destination is sent as %23, following
            // the transform setting.
            vapi.vsip_set_pound_switch(transform ? 1 : 0);

            if (accid != null) {
                Log.d(TAG, "makeCall accid=" + accid.id + ";dest=" + str
                        + ";toParam=" + call_param);
                call_op.setAcc_id(accid.id);
                call_op.setDest(str);
                call_op.setOptions(mediaType.swigValue());
                call_op.setTo_param(call_param);
                // In conference mode, meeting call type 1 dials in order with the configured
                // hangup timeout, and any other type turns both off; outside conference mode the
                // hangup time keeps the default from vsip_call_default_param.
                if (conferenceMode) {
                    switch (mConfigService.getMeetingCallType()) {
                        case 1: {
                            call_op.setIn_order(1);
                            call_op.setHangup_timeval(mConfigService.getMeetingCallTimeoutTime());
                            break;
                        }
                        default: {
                            call_op.setIn_order(0);
                            call_op.setHangup_timeval(0);
                            break;
                        }
                    }
                } else {
                    call_op.setIn_order(0);
                }
                code = vapi.vsip_call_make_call5(call_op, call_id);
                Log.d(TAG, "make_call5 result=" + code);
            } else {
                // Without an account an account call is not sent, and the failure branch below
                // reports it.
                code = -3;
            }
        } else {
            // IP calls go through the local IP account; when its id is negative, -3 is reported
            // and -8 returned.
            if (VsipSipService.IPCall_Id < 0) {
                Log.e(TAG, " wrong IPCall_id, check local account");
                VsipSipService.MyCallback
                        .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                -3));
                return -8;
            } else {
                call_op.setAcc_id(VsipSipService.IPCall_Id);
                call_op.setDest(str);
                call_op.setOptions(mediaType.swigValue());
                call_op.setTo_param(call_param);
                if (conferenceMode) {
                    switch (mConfigService.getMeetingCallType()) {
                        case 1: {
                            call_op.setIn_order(1);
                            call_op.setHangup_timeval(mConfigService.getMeetingCallTimeoutTime());
                            break;
                        }
                        default: {
                            call_op.setIn_order(0);
                            call_op.setHangup_timeval(0);
                            break;
                        }
                        
                    }
                } else {
                    call_op.setIn_order(0);
                }
                Log.d(TAG, "call ip: callee=" + str);
                code = vapi.vsip_call_make_call5(call_op, call_id);
            }
        }

        // after make_call, all need this
        if (code >= 0) {
            // The To URI is the dialled SIP URI for IP calls and the caller's own account URI for
            // account calls.
            String tmpUri = null;
            if (isPhoneNum) {
                tmpUri = number;
            } else {
                tmpUri = accid == null ? number
                        : (accid.accid + "@" + accid.reg_server);
            }
            super.setToUri(tmpUri);
            /***
             * if this session has been returned by on_call_state, then just
             * return the exist one
             **/
            synchronized (sSessions) {
                // True when this object has no id yet and the native layer returned one. The state
                // callback may already have registered a session under that id, so the two paths
                // below keep exactly one registry entry per call.
                boolean isNeedClearStack = mSessionId == -1 &&
                        call_id[0] != mSessionId;
                if (isNeedClearStack) {
                    VsipAVSession session = getSession(call_id[0]);
                    // Example: call_id[0] is 3 and the callback already put session 3 in the
                    // registry, so that session receives the remote URI, mute and media type,
                    // while this object stays unregistered with id -1.
                    if (session != null) {// already generated by call state
                                                    // callback
                        Log.d(TAG, "after on_call_state");
                        /* checkstyle off */
                        session.mSessionId = call_id[0];
                        /* checkstyle on */
                        session.setRemotePartyUri(number);
                        session.voiceOff = isMute;
                        session.mMediaType = mediaType;

                    } else {// not on callstate yet
                        // The callback has not run yet, so this object registers itself as CREATED
                        // under the new id and takes the mute setting.
                        Log.d(TAG, "before on_call_state");
                        /* checkstyle off */
                        mSessionState = VsipAVSession.SessionState.CREATED;
                        /* checkstyle on */
                        setRemotePartyUri(number);
                        voiceOff = isMute;
                        sSessions.put(call_id[0], this);
                        mSessionId = call_id[0];
                        mMediaType = mediaType;
                    }
                } else {
                    /* checkstyle off */
                    if (mSessionId != -1) {
                        Log.d(TAG,
                                "We need create out sesseion before making call.");
                    }
                    /* checkstyle on */
                    if (call_id[0] == mSessionId) {
                        Log.d(TAG, "The session exitsed?");
                    }
                }
            }

            // Only account calls update the shared account; IP calls leave sAccount as it was.
            if (!isPhoneNum && accid != null) {
                sAccount = VsipAccountService.getAccountByID(accid.id);
            }
        } else if (code < 0) {
            int saveCode = 0;
            // When the native layer is at its call limit, -5 is reported; any other failure is
            // reported as -3. The method still returns the native code, not this mapped value.
            if (vapi.vsip_call_get_max_count() <= vapi.vsip_call_get_count()) {
                saveCode = -5;
            } else {
                saveCode = -3;
            }
            VsipSipService.MyCallback
                    .callbackErrorMsg(new VsipErrorMsgEventArgs(
                            VsipErrorMsgEventTypes.OUTCALL_ERROR, saveCode));
        }
        return code;
    }

    public void makeFxoCall(String number) {
    }

    /**
     * Variant with identity, resource id and optional credentials. It always enforces the
     * one-unconnected-call rule without holding connected calls, and it skips the IP-address
     * rewrite and the veto, FXO and IP-call checks of the main makeCall.
     */
    public int makeCall(Account accid, String number, VsipMediaType mediaType,
                        String identity, String resid, String username,
                        String password) {
        int[] call_id = new int[] { -1 };

        String param = "";
        boolean containsConnectedSession = hasConnectedSession();
        if (!containsConnectedSession) {
            if (vapi.vsip_call_get_count() > 0) {
                Log.e(TAG,
                        "the calls existed are not any in 'incall' status , return ! ");
                return -4;
            }
            /**
             * It sometimes occur this case, the 'vsip_call_get_count' is
             * mismatch with local call count, it may be that the call state
             * change callback has error. here we will add this logic.
             */
            releaseAllSession();
            Log.d(TAG, "call count did not match sSession count, "
                    + "manual release session ");
        }

        if (number.endsWith("#") && !number.startsWith("*")
                && !number.startsWith("#")) {
            number = number.substring(0, number.length() - 1);
        }
        LocationManager locationMgr = null;
        // Account checks run only when an account is given; without one, the local IP account id
        // is used below.
        if (accid != null) {
            boolean isRegisterd = false;
            int hasAccount = 0;
            for (Account account : VsipAccountService.accountMap.values()) {
                if (number.equals(account.accid) && isRegisterd(account.id)) {
                    VsipSipService.MyCallback
                            .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                    VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                    -1));
                    return -1;
                }
                if (!number.equals(account.accid) && isRegisterd(account.id)) {
                    isRegisterd = true;
                }
                hasAccount++;
            }
            if (hasAccount == 0) {
                VsipSipService.MyCallback
                        .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                -6));
                return -6;
            }

            if (!isRegisterd) {
                VsipSipService.MyCallback
                        .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                -7));
                return -7;
            }
        }
        if (mConfigService.isCallPacketsWith()) {
            param = param + ";user=phone";
        }
        if (accid != null) {
            if (mConfigService.isOpenTCP() && accid.type == 1) {
                param = param + ";transport=tcp";
            } else if (accid.type == 2) {
                param = param + ";transport=tls";
            }
        }
        String str = number;
        if (accid != null) {
            locationMgr = new LocationManager(
                    VsipApplication.getContext());
            str = locationMgr.addPrefix(number,
                    VsipEngine.sConfigCallback.getLocationCode(),
                    VsipEngine.sConfigCallback.getPhoneNumPrefix(),
                    VsipEngine.sConfigCallback.getLongDistancePrefix());
            Log.d(TAG, "add prefix ok ! now callee is:" + str);
        }
        if (!number.startsWith("sip:") && !number.startsWith("sips:")) {
            number = "sip:" + number;
            str = "sip:" + str;
        }

        Log.d(TAG, "call number " + number);
        boolean transform = mConfigService.isTransform();
        Log.d(TAG, "# convert to %23 :" + transform);
        vapi.vsip_set_pound_switch(transform ? 1 : 0);
        int code = -3;

        // No credentials selects make_call2 and a username selects make_call3. A password without
        // a username takes neither branch, and code stays -3, which leads to the failure report.
        if (username == null && password == null) {

            int acc_id = (accid != null) ? accid.id
                    : VsipSipService.IPCall_Id;
            if (accid != null) {
                number = number + "@" + accid.reg_server;
                str = str + "@" + accid.reg_server;
            }

            Log.d(TAG,
                    String.format("make_call2:acc_id=%d;dest=%s;"
                            + "options=%d;call_id=%s;to_param=%s;"
                            + "identity=%s;resid=%s", acc_id, str,
                            mediaType.swigValue(),
                            Arrays.toString(call_id), param, identity, resid));
            code = vapi.vsip_call_make_call2(acc_id, str,
                    mediaType.swigValue(), call_id, param, identity, resid);
        } else if (username != null) {

            int acc_id = (accid != null) ? accid.id
                    : VsipSipService.IPCall_Id;
            if (accid != null) {
                number = number + "@" + accid.reg_server;
                str = str + "@" + accid.reg_server;
            }

            // The password is logged only as asterisks, or null when absent.
            Log.d(TAG,
                    String.format("make_call3:acc_id=%d;dest=%s;"
                            + "options=%d;call_id=%s;to_param=%s;"
                            + "identity=%s;resid=%s;username=%s;passwd=%s",
                            acc_id, str, mediaType.swigValue(),
                            Arrays.toString(call_id), param, identity, resid,
                            username, password != null ? "******" : null));
            code = vapi.vsip_call_make_call3(acc_id, str,
                    mediaType.swigValue(), call_id, param, identity, resid,
                    username, password);
        }

        // after make_call, all need this
        if (code >= 0) {
            String tmpUri = null;
            tmpUri = accid == null ? number
                    : (accid.accid + "@" + accid.reg_server);
            super.setToUri(tmpUri);
            /***
             * if this session has be returned by on_call_state, then just
             * return the exist one
             **/
            synchronized (sSessions) {
                // Same registration rule as in the main makeCall: reuse a session the state
                // callback already created, or register this one as CREATED; the mute cache is not
                // touched here.
                if (mSessionId == -1 && call_id[0] != mSessionId) {
                    VsipAVSession session = getSession(call_id[0]);
                    if (session != null) {// already generated by call state
                                                    // callback
                        Log.d(TAG, "after on_call_state");
                        session.mSessionId = call_id[0];
                        session.setRemotePartyUri(number);
                        session.mMediaType = mediaType;
                    } else {// not on callstate yet
                        Log.d(TAG, "before on_call_state");
                        mSessionState = VsipAVSession.SessionState.CREATED;
                        setRemotePartyUri(number);
                        sSessions.put(call_id[0], this);
                        mSessionId = call_id[0];
                        mMediaType = mediaType;
                    }
                } else {
                    if (mSessionId != -1) {
                        Log.d(TAG,
                                "We need create out sesseion before making call.");
                    }
                    if (call_id[0] == mSessionId) {
                        Log.d(TAG, "The session exitsed?");
                    }
                }
            }

            if (accid != null) {
                sAccount = VsipAccountService.getAccountByID(accid.id);
            }
        } else if (code < 0) {
            int saveCode = 0;
            if (vapi.vsip_call_get_max_count() <= vapi.vsip_call_get_count()) {
                saveCode = -5;
            } else {
                saveCode = -3;
            }
            VsipSipService.MyCallback
                    .callbackErrorMsg(new VsipErrorMsgEventArgs(
                            VsipErrorMsgEventTypes.OUTCALL_ERROR, saveCode));
        }
        return code;
    }


    /**
     * Sends a REFER-based call instead of an INVITE, with the same trailing-"#", account and IP
     * checks as makeCall. It only sets the To URI and creates no registry entry.
     */
    public int makeReferCall(Account accid, String dest, VsipMediaType type,
                             boolean hide) {
        boolean isRegisterd = false;
        int hasAccount = 0;
        if (dest.endsWith("#") && !dest.startsWith("*")
                && !dest.startsWith("#")) {
            dest = dest.substring(0, dest.length() - 1);
        }
        String ip = dest.contains(":") ? dest.substring(0,
                dest.indexOf(":")) : dest;
        boolean isPhoneNum = VsipIpUtils.isValidIpAddress(ip);
        if (!isPhoneNum) {
            for (Account account : VsipAccountService.accountMap.values()) {
                if (dest.equals(account.accid) && isRegisterd(account.id)) {
                    VsipSipService.MyCallback
                            .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                    VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                    -1));
                    return -1;
                }
                if (!dest.equals(account.accid) && isRegisterd(account.id)) {
                    isRegisterd = true;
                }
                hasAccount++;
            }
            if (hasAccount == 0) {
                VsipSipService.MyCallback
                        .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                -6));
                return -6;
            }

            if (!isRegisterd) {
                VsipSipService.MyCallback
                        .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                -7));
                return -7;
            }
        } else {
            if (!mConfigService.isOpenIPCALL()) {
                VsipSipService.MyCallback
                        .callbackErrorMsg(new VsipErrorMsgEventArgs(
                                VsipErrorMsgEventTypes.OUTCALL_ERROR,
                                -2));
                return -5;
            }
        }

        String param = "";
        if (mConfigService.isCallPacketsWith()) {
            param = param + ";user=phone";
        }
        // Only ";user=phone" and ";transport=tcp" are possible here; no TLS parameter is added.
        if (mConfigService.isOpenTCP() && accid != null && accid.type == 1) {
            param = param + ";transport=tcp";
        }
        String str = dest;
        if (!isPhoneNum) {
            LocationManager locationMgr = new LocationManager(VsipApplication.getContext());
            str = locationMgr.addPrefix(dest,
                    VsipEngine.sConfigCallback.getLocationCode(),
                    VsipEngine.sConfigCallback.getPhoneNumPrefix(),
                    VsipEngine.sConfigCallback.getLongDistancePrefix());
            Log.d(TAG, "add prefix ok ! now callee is:" + str);
        }
        if (!dest.startsWith("sip:") && !dest.startsWith("sips:")) {
            dest = "sip:" + dest;
            str = "sip:" + str;
        }

        int code = -3;
        if (!isPhoneNum) {
            Log.d(TAG, "call number " + dest);
            if (accid != null) {
                // With hide set and an account present, both destination strings become the
                // literal "null" instead of the account URI.
                if (!hide) {
                    dest = dest + "@" + accid.reg_server;
                    str = str + "@" + accid.reg_server;
                } else {
                    dest = "null";
                    str = "null";
                }
            }

            boolean transform = mConfigService.isTransform();
            Log.d(TAG, "# convert to %23 :" + transform);
            vapi.vsip_set_pound_switch(transform ? 1 : 0);

            // An account call without an account leaves code at -3, which is reported as a failure
            // below.
            if (accid != null) {
                code = vapi.vsip_call_make_refer(accid.id, str, param);
            }
        } else {
            Log.d(TAG, "call ip");
            code = vapi
                    .vsip_call_make_refer(VsipSipService.IPCall_Id, str,
                            param);
        }

        // after make_call, all need this
        if (code >= 0) {
            String tmpUri = null;
            if (isPhoneNum) {
                tmpUri = dest;
            } else {
                tmpUri = accid == null ? dest
                        : (accid.accid + "@" + accid.reg_server);
            }
            super.setToUri(tmpUri);
        } else if (code < 0) {
            int saveCode = 0;
            if (vapi.vsip_call_get_max_count() <= vapi.vsip_call_get_count()) {
                saveCode = -5;
            } else {
                saveCode = -3;
            }
            VsipSipService.MyCallback
                    .callbackErrorMsg(new VsipErrorMsgEventArgs(
                            VsipErrorMsgEventTypes.OUTCALL_ERROR, saveCode));
        }
        return code;
    }

    public void newCall(int callType) {
    }

    public void reAcceptCall(VsipMediaType mediaType) {
        // Re-answers with a new media type while keeping the session's current secure type;
        // reAcceptSecure does the reverse.
        long lMediaType = mediaType.swigValue();
        long lSecureType = getSecureType().swigValue();
        Log.d(TAG, "reAcceptCall():st=" + lSecureType + ", mt=" + lMediaType);
        vapi.vsip_call_reanswer_with_srtp(mSessionId, lMediaType, lSecureType);
    }

    public void reAcceptSecure(VsipSecureType secureType) {
        long lMediaType = getMediaType().swigValue();
        long lSecureType = secureType.swigValue();
        Log.d(TAG, "reAcceptSecure():st=" + lSecureType + ", mt=" + lMediaType);
        vapi.vsip_call_reanswer_with_srtp(mSessionId, lMediaType, lSecureType);
    }

    /**
     * Mirror of holdCall with hold argument 1; it has the same guard, flag handling and result
     * rule, and reports LOCAL_RESUME_NOK on failure.
     */
    public boolean resumeCall() {
        boolean re = false;
        Log.e(TAG, "resumeCall(): session id=" + mSessionId);

        if (isConnected()) {
            if (!getToggleMediaState() && !isToggleSecureState()) {
                statusMgr.onStatusChange(new VsipInviteEventArgs(mSessionId,
                        VsipInviteEventTypes.LOCAL_RESUMING));
                setToggleMediaState(true);
                setToggleSecureState(true);
                int code = vapi.vsip_call_set_hold(mSessionId, 1);
                re = true;
                if (code < 0) {
                    re = false;
                    setToggleMediaState(false);
                    setToggleSecureState(false);
                    statusMgr.onStatusChange(new VsipInviteEventArgs(
                            mSessionId, VsipInviteEventTypes.LOCAL_RESUME_NOK));
                }
                Log.e(TAG, "resumeCall end. re=" + code);
                return code == 0;
            }
        }
        return re;
    }

    /**
     * Sends an in-dialog INFO request with the given body; the native result is returned as is.
     */
    public int sendInfo(String contentType, String content) {
        Log.d(TAG, "sendInfo():contentType=" + contentType + ";content="
                + content);
        return vapi.vsip_call_send_request(mSessionId, "INFO", contentType,
                content);
    }

    public int sendMessage(String contentType, String content) {
        Log.d(TAG, "sendMessage():contentType=" + contentType + ";content="
                + content);
        return vapi.vsip_call_send_im(mSessionId, contentType, content);
    }

    /**
     * An account with no registration session counts as unregistered.
     */
    private boolean isRegisterd(int accid) {
        VsipRegistrationSession regSession = VsipRegistrationSession
                .getSession(accid);
        return regSession != null ? regSession.getRegisterd() : false;
    }

    public void setBluetoothOn(boolean mBlueToothOn) {
        this.mBlueToothOn = mBlueToothOn;
    }

    public void setCallerInfo(CallerInfo callerInfo) {
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setMediaStatus(VsipMediaStatus mediaStatus) {
        mMediaStatus = mediaStatus;
    }

    /**
     * Only in conference mode with a bound voice channel is the engine called and voiceOff
     * updated; the method returns true on every path, and the engine result is only logged.
     */
    public boolean setMicrophoneMute(boolean isMute) {
        int re = -1;
        if (voicechannel >= 0) {
            if (mTempConfigService.isConferenceMode()) {
                re = av.ave_VoE_SetMultipartyCallMute(
                        voicechannel, isMute ? 1 : 0);
                voiceOff = isMute ? 1 : 0;
            }
        }
        Log.d(TAG, "setMicrophoneMute() isMute=" + isMute + ";re=" + re);
        return true;
    }

    public boolean setVoiceOff(boolean voiceOn) {
        // The argument is passed straight on as the mute flag, so true mutes the microphone.
        return this.setMicrophoneMute(voiceOn);
    }

    /**
     * Only outside conference mode with a bound voice channel is the engine called; the method
     * returns true on every path.
     */
    public boolean setSpeakerMute(boolean isMute) {
        int re = -1;
        if (voicechannel >= 0) {
            if (!mTempConfigService.isConferenceMode()) {
                re = av.ave_VoE_SetMute(voicechannel,
                        isMute ? 1 : 0);
            }
        }
        Log.d(TAG, "setSpeakerMute() isMute=" + isMute + ";re=" + re);
        return true;
    }

    public void setTransferRequest(boolean mTransferRequest) {
        this.mTransferRequest = mTransferRequest;
    }

    public int startAudioConference(VsipAVSession secondCall) {
        int retcode = 0;
        // A second video call gives -1. Otherwise, when both calls are connected, any that is
        // locally held is resumed so that both are live, and the result is 0.
        if (secondCall.getMediaType() == VsipMediaType.video) {
            retcode = -1;
        } else {
            if (this.isConnected() && secondCall.isConnected()) {
                if (this.isLocalHeld()) {
                    this.resumeCall();
                }
                if (secondCall.isLocalHeld()) {
                    secondCall.resumeCall();
                }
            }
        }
        return retcode;
    }
    /**
     * Toggle the media between audio and video by a re-INVITE,
     * keeping the secure type.
     * 
     * @return True if the re-INVITE was sent
     */
    public boolean toggleCall() {
        Log.d(TAG, "togllecall(): session id=" + mSessionId);
        long lType = 0;
        // Audio becomes video and video becomes audio; any other media type leaves lType at 0. The
        // guard and flag handling match holdCall.
        switch (super.getMediaType()) {
            case audio://Chage the current media type
                lType = VsipMediaType.video.swigValue();
                break;
            case video:
                lType = VsipMediaType.audio.swigValue();
                break;
        }
        boolean re = false;
        if (isConnected()) {
            if (!getToggleMediaState() && !isToggleSecureState()) {
                setToggleMediaState(true);
                setToggleSecureState(true);
                Log.d(TAG, "togllecall() connected " + lType);
                int code = vapi.vsip_call_reinvite_with_srtp(mSessionId, lType,
                        getSecureType().swigValue());
                re = true;
                if (code < 0) {
                    re = false;
                    setToggleMediaState(false);
                    setToggleSecureState(false);
                }
                Log.e(TAG, "togllecall() end. re=" + code);
                return code == 0;
            }
        }
        return re;
    }

    // toggle SRTP on or off by a re-INVITE, keeping the media type
    public boolean toggleSecure() {
        Log.d(TAG, "toggleSecure(): session id=" + mSessionId);
        long lType = 0;
        // Switches between none and srtp while keeping the media type; any other secure type
        // leaves lType at 0.
        switch (getSecureType()) {
            case none:
                lType = VsipSecureType.srtp.swigValue();
                break;
            case srtp:
                lType = VsipSecureType.none.swigValue();
                break;
        }
        boolean re = false;
        if (isConnected()) {
            if (!getToggleMediaState() && !isToggleSecureState()) {
                setToggleMediaState(true);
                setToggleSecureState(true);
                Log.d(TAG, "toggleSecure(): new type " + lType);
                int code = vapi.vsip_call_reinvite_with_srtp(mSessionId,
                        getMediaType().swigValue(), lType);
                re = true;
                if (code < 0) {
                    re = false;
                    setToggleMediaState(false);
                    setToggleSecureState(false);
                }
                Log.e(TAG, "toggleSecure() end. re=" + code);
                return code == 0;
            }
        }
        return re;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id=");
        builder.append(mSessionId);
        builder.append(";state=");
        builder.append(super.getState());
        builder.append(";mEventIncoming=");
        builder.append(mEventIncoming);
        builder.append(";isLocalHeld=");
        builder.append(isLocalHeld());
        builder.append(";isRemoteHeld=");
        builder.append(isRemoteHeld());
        builder.append(";media=");
        builder.append(mMediaType);
        builder.append(";secure=");
        builder.append(secureType);

        return builder.toString();
    }

    public final View createAdViewPreview() {
        View view = null;
        // Returns null when no media producer is set; otherwise the producer builds the preview
        // view from the stored context.
        if (mMutltiMediaProducer != null) {
            view = mMutltiMediaProducer.startPreview(mContext);
        }
        return view;
    }

    public int getRemoteViewHeight() {
        return remoteViewHeight;
    }

    public void setRemoteViewHeight(int remoteViewHeight) {
        this.remoteViewHeight = remoteViewHeight;
    }

    public int getRemoteViewWidth() {
        return remoteViewWidth;
    }

    public void setRemoteViewWidth(int remoteViewWidth) {
        this.remoteViewWidth = remoteViewWidth;
    }
}
