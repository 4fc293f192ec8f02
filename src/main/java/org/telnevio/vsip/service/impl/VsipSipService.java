/*
 * Connects the native SIP stack to the app. It is a lazily created singleton that configures the
 * stack, receives its callbacks and passes them on to the single VsipCallback set by addCallback.
 * The nested MyJniCallback turns native events into updates on VsipAVSession and
 * VsipRegistrationSession, starts and stops tones and the voice/video engine, and reports each
 * change to SessionStatusMgr before the app callback. Static fields are shared between the static
 * helpers, handlePhoneAction and the callbacks: sRegServer, IPCall_Id, LocalPhone_CallState and
 * the FXO flags. start() must run before any media stream callback, because it creates
 * mVoiceVideoEngine. CallTimeOutHandler hangs up outgoing calls that stay in early media for 60
 * seconds.
 */
package org.telnevio.vsip.service.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;

import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.VsipCallback;
import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.VsipNativeService;
import org.telnevio.vsip.events.VsipErrorMsgEventArgs;
import org.telnevio.vsip.events.VsipErrorMsgEventTypes;
import org.telnevio.vsip.events.VsipFxoEventArgs;
import org.telnevio.vsip.events.VsipPhoneEventArgs;
import org.telnevio.vsip.events.VsipPhoneEventTypes;
import org.telnevio.vsip.media.VoiceVideoEngine;
import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.service.IVsipSipService;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.sip.VsipSipStack;
import org.telnevio.vsip.util.Compatibility;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.VsipIpUtils;
import org.telnevio.vsip.util.VsipUriUtils;
import org.telnevio.vsip.util.VsipUriUtils.ParsedSipContactInfos;
import org.taltevik.vsua.vapi;
import android.media.AudioManager;
import android.os.SystemClock;
import java.io.File;
import org.almenex.engine.av;
import org.taltevik.vsua.Callback;
import org.taltevik.vsua.incoming_param;
import org.taltevik.vsua.stream_param;
import org.telnevio.vsip.VsipStackState;
import org.telnevio.vsip.VsipStatusCode;
import org.telnevio.vsip.events.VsipInviteEventArgs;
import org.telnevio.vsip.events.VsipInviteEventTypes;
import org.telnevio.vsip.events.VsipMessageStatusEventArgs;
import org.telnevio.vsip.events.VsipMessageStatusEventType;
import org.telnevio.vsip.events.VsipMessagingEventArgs;
import org.telnevio.vsip.events.VsipMessagingEventTypes;
import org.telnevio.vsip.events.VsipRegistrationEventArgs;
import org.telnevio.vsip.events.VsipRegistrationEventTypes;
import org.telnevio.vsip.events.VsipSecureType;
import org.telnevio.vsip.events.VsipSubscriptionEventArgs;
import org.telnevio.vsip.events.VsipSubscriptionEventTypes;
import org.telnevio.vsip.events.VsipTransferEventArgs;
import org.telnevio.vsip.events.VsipTransferEventState;
import org.telnevio.vsip.events.VsipTransferEventTypes;
import org.telnevio.vsip.model.CallerInfo;
import org.telnevio.vsip.sip.SessionStatusMgr;
import org.telnevio.vsip.sip.VsipInviteState;
import org.telnevio.vsip.sip.VsipMediaStatus;
import org.telnevio.vsip.sip.VsipRegistrationSession;
import org.telnevio.vsip.sip.VsipSipSession;
import org.telnevio.vsip.util.VsipStringUtils;

/**
 * @brief SIP service implementation
 */ 
@SuppressLint("NewApi")
public class VsipSipService extends VsipBaseService implements IVsipSipService {
	final static String TAG = VsipSipService.class.getCanonicalName();
	/**
	 * Same action string as the system phone-state broadcast, so receivers listening for ordinary
	 * telephony state also get VoIP call state from broadCastAndroidCallState.
	 */
	public final static String ACTION_PHONE_STATE_CHANGED = "android.intent.action.PHONE_STATE";

	/**
	 * Despite its name, this is used only as an extra key, carrying the outgoing number in the
	 * state-set and new-call broadcasts.
	 */
	public static final String ACTION_PHONE_NUMBER = "android.intent.extra.PHONE_NUMBER";

	/**
	 * Both extras are set to true on the system-style PHONE_STATE intent and on the new-call
	 * intent, so receivers can tell these apart from broadcasts sent by the telephony framework.
	 */
	public static final String VSIP_SEND = "vsip_send";
	public static final String LOCAL_CALLSTATE = "local_callstate";
	public static final String ACTION_PHONE_NEW_CALL = "com.android.new_call";
	/**
	 * Custom actions: the new-call intent is sent when an outgoing call reaches INPROGRESS, and
	 * the state-set intent follows every PHONE_STATE broadcast with the number reduced to its user
	 * part.
	 */
	public static final String ACTION_PHONE_STATE_SET = "com.android.phonestate_set";

	/**
	 * Application context captured by the constructor and used only for sendBroadcast.
	 */
	private static Context context;

	/**
	 * These service references are filled by the constructor from VsipEngine, so they stay null
	 * until getInstance() has run once. Static helpers such as set_acl_foripcall and the nested
	 * callback read them directly.
	 */
	static VsipConfigurationService mConfigService;
	private static VsipNetworkService mNetworkService;
	static VsipSoundService mSoundService;
	static VsipTempConfigService mTempConfigService;

	/**
	 * Set by start() and cleared by stop(). It only decides stop()'s return value.
	 */
	private boolean mStarted;
	/**
	 * Created fresh by every start(). on_stream_create and on_stream_destroy dereference it, so
	 * media callbacks before start() would fail.
	 */
	public static VoiceVideoEngine mVoiceVideoEngine = null;
	/**
	 * Per-call 60 s watchdog for outgoing calls stuck in early media; the message "what" is the
	 * call id.
	 */
	CallTimeOutHandler mCallTimeOutHandler;
	/**
	 * Id of the local account added by set_ipcall_id. It stays -1 until then. Incoming calls on
	 * this account are declined with 603 unless IP calling is enabled, and the account's ACL entry
	 * in sRegServer is stored under this id.
	 */
	public static int IPCall_Id = -1;
	/**
	 * Last computed subnet pattern, in the form "a.b.c.x", kept for logging and for the map entry.
	 */
	private static String subnet_ip = "";
	// store acc_id & reg_server ip in this map;
	static final HashMap<Integer, String> sRegServer = new HashMap<Integer, String>();
	/**
	 * Boxed flag: when false, every incoming SIP call is rejected with 486 Busy Here before any
	 * ringing.
	 */
	public static Boolean LocalPhone_CallState = true;
	public static String Phone_CallState = "IDLE";

	/**
	 * While FxoInProcess is true, incoming SIP calls get 486, and hook and handsfree keys are
	 * turned into FXO accept/hangup events instead of acting on SIP sessions. FxoIsComing selects
	 * accept for an incoming FXO call.
	 */
	public static boolean FxoInProcess = false;
	public static boolean FxoIsComing = false;

	/**
	 * @name Singleton Pattern
	 */
	static final class VsipSipServiceHolder {
		/**
		 * Holder idiom: the JVM builds INSTANCE the first time the holder class is touched, which
		 * makes creation lazy and happen once without explicit locking.
		 */
		static final VsipSipService INSTANCE = new VsipSipService();

		private VsipSipServiceHolder() {
		}
	}

	/**
	 * VsipEngine must already hold its configuration, temp-config, sound and network services. The
	 * no-argument Handler constructor binds to the calling thread's Looper, so the first
	 * getInstance() must happen on a thread that has one, normally the main thread, or
	 * construction throws.
	 */
	VsipSipService() {
		context = VsipApplication.getContext();
		// Passes this before construction finishes; the callback only stores the reference, and
		// all its uses happen later from native events.
		this.MyJniCallback = new MyJniCallback(this);
		mConfigService = VsipEngine.getInstance().getConfigurationService();
		mTempConfigService = VsipEngine.getInstance().getTempConfigService();
		mSoundService = VsipEngine.getInstance().getSoundService();
		mNetworkService = VsipEngine.getInstance().getNetworkService();
		mCallTimeOutHandler = new CallTimeOutHandler();
	}

	/**
	 * Sends two broadcasts, both limited to receivers holding READ_PHONE_STATE. The first mimics
	 * the system PHONE_STATE intent with the raw number. The second uses the custom state-set
	 * action with the number reduced to its SIP user part. Callers pass "IDLE", "OFFHOOK" or
	 * "RINGING", which match the TelephonyManager EXTRA_STATE_* strings.
	 */
	final void broadCastAndroidCallState(String state, String number,
			boolean isIncoming) {
		if (!mConfigService.isNeedNotifyPhoneState()
				|| Compatibility.isCompatible(19)) // kitkat:not valid in API
													// 19(kitkat)
			return;
		VsipNativeService.xoaSend = true;
		Intent intent = new Intent(ACTION_PHONE_STATE_CHANGED);
		intent.putExtra("state", state);
		if (number != null) {

			intent.putExtra("incoming_number", number);
		}

		intent.putExtra(VSIP_SEND, true); // tag for received

		intent.putExtra(LOCAL_CALLSTATE, true);

		// Only ringing carries the direction, as "yes"/"no". The literal "RINGING" used by
		// on_incoming_call3 equals EXTRA_STATE_RINGING, so incoming calls always take this branch.
		if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
			intent.putExtra("isIncoming", isIncoming ? "yes" : "no");
		}
		Log.d(TAG, "boradcast android call state:" + state + ",number:"
				+ number + ",isIncoming:" + isIncoming);
		context.sendBroadcast(intent, Manifest.permission.READ_PHONE_STATE);

		Log.d(TAG, "Second intent:broadCastAndroidCallState");
		Intent intent2 = new Intent(ACTION_PHONE_STATE_SET);

		intent2.putExtra("state", state);
		String parseNumber;
		// If the parser returns a non-empty user name, it replaces the full URI. Otherwise the raw
		// number is sent, so receivers may see either form.
		ParsedSipContactInfos pci = VsipUriUtils.parseSipContact2(number);
		if (!TextUtils.isEmpty(pci.userName))
			parseNumber = pci.userName;
		else
			parseNumber = number;
		Log.d(TAG, "parse number is : " + parseNumber);
		// The number goes under "incoming_number" for incoming calls and under ACTION_PHONE_NUMBER
		// for outgoing ones. A null number adds neither extra, but the state is still sent.
		if (number != null) {
			if (isIncoming)
				intent2.putExtra("incoming_number", parseNumber);
			else
				intent2.putExtra(ACTION_PHONE_NUMBER, parseNumber);
		}
		context
				.sendBroadcast(intent2,
						android.Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Announces an outgoing call. It is called from on_call_state2 at INPROGRESS, just before the
	 * OFFHOOK state broadcast. It is gated by a separate setting, isNeedNotifyCallState, from
	 * broadCastAndroidCallState's isNeedNotifyPhoneState, and reduces the number to its user part
	 * in the same way.
	 */
	final void broadCastAndroidCallState_NewCall(String mynumber) {
		if (!mConfigService.isNeedNotifyCallState()
				|| Compatibility.isCompatible(19)) // kitkat:not valid in API
													// 19(kitkat)
			return;
		Intent intent = new Intent(ACTION_PHONE_NEW_CALL);
		intent.putExtra(VSIP_SEND, true);
		intent.putExtra(LOCAL_CALLSTATE, true);
		ParsedSipContactInfos pci = VsipUriUtils.parseSipContact2(mynumber);
		String mynumber2 = mynumber;
		if (!TextUtils.isEmpty(pci.userName))
			mynumber2 = pci.userName;
		Log.d(TAG, "broadCastAndroidCallState_NewCall : number is "
				+ mynumber2);
		intent.putExtra(ACTION_PHONE_NUMBER, mynumber2);
		context.sendBroadcast(intent, Manifest.permission.READ_PHONE_STATE);
	}

	public static VsipSipService getInstance() {
		return VsipSipServiceHolder.INSTANCE;
	}

	/**
	 * @brief Ping a host
	 * @param host
	 *            IP address or domain name
	 * @param port
	 *            Port number
	 */
	public static int ping(String host, int port) {
		Log.d(TAG, "ping ip=" + host + ";port=" + port);
		// The native return code is passed back unchanged; sent, received, loss and RTT figures
		// are delivered through on_ping_completed and callbackPingResult.
		int ret = vapi.vsip_p2p_ping(host, port);
		return ret;
	}

	/**
	 * calculate the subnet and store the subnetid & ip in sRegServer
	 * */
	public static void set_acl_foripcall() {
		// sRegServer is guarded by its own monitor. on_reg_state writes to it and
		// on_incoming_call3 reads it under the same lock, so all access must keep synchronising on
		// it.
		synchronized (sRegServer) {
			if (mConfigService.isOpenACL()) {
				String ip = mNetworkService.getPreferNetworkIp();
				// Drops the last octet of the preferred IPv4 address: for example, a.b.c.23
				// becomes "a.b.c.x", which is the same form on_incoming_call3 builds from the
				// caller's address. An address with no dot makes substring(0, -1) throw. Calling
				// this before set_ipcall_id stores the entry under key -1.
				subnet_ip = ip.substring(0, ip.lastIndexOf(".")) + ".x";
				Log.d(TAG, "subnet is " + subnet_ip
						+ ",and sRegServer size is " + sRegServer.size()
						+ ",and IPCall_Id is " + IPCall_Id);
				sRegServer.put(IPCall_Id, subnet_ip);
			} else if (sRegServer.containsKey(IPCall_Id)) {
				sRegServer.remove(IPCall_Id);
			}
		}
	}

	/**
	 * The native call returns the new account id through a one-element out array. It is pre-filled
	 * with -1, so IPCall_Id stays -1 if nothing is written.
	 */
	public static void set_ipcall_id() {
		int[] accId = { -1 };
		vapi.vsip_acc_add_local(0, 0, accId);
		IPCall_Id = accId[0];
	}

	/* callback */
	public static VsipCallback MyCallback;
	/**
	 * Native event sink owned by this instance; it keeps a back-reference to reach the broadcast
	 * helpers and mCallTimeOutHandler.
	 */
	public MyJniCallback MyJniCallback;

	/**
	 * Runs on the Looper of the thread that created the service. startTimeOutMsg is called at
	 * EARLY_MEDIA for outgoing calls, and removeTimeOutMsg at CONNECTING, CONNECTED and
	 * TERMINATED. If none of these arrives within 60000 ms, handleMessage reports OUTCALL_ERROR
	 * with SIP 480 Temporarily Unavailable and hangs the call up.
	 */
	static class CallTimeOutHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "CallTimeOutHandler handle an msg :" + msg);
			// The session is looked up when the timer fires, so a call released in the meantime
			// yields null and is ignored. A session already flagged isCallerHangup is also left
			// alone.
			VsipAVSession handleSession = VsipAVSession.getSession(msg.what);

			if (handleSession != null && !handleSession.isCallerHangup) {
				Log.e(TAG, "handle tone " + handleSession.tonetype + ","
						+ handleSession.ringbacktone);
				if (MyCallback != null)
					MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(
							VsipErrorMsgEventTypes.OUTCALL_ERROR, 480,
							(msg.what)));
				handleSession.hangUpCall(0);
			}
		}

		public void removeTimeOutMsg(int sessionid) {
			// Removing by call id is harmless when no timer is pending, which lets every terminal
			// state call it unconditionally.
			removeMessages(sessionid);
			Log.d(TAG, "CallTimeOutHandler remove an msg, sessionId="
					+ sessionid);
		}

		public void startTimeOutMsg(int sessionid) {
			// The hasMessages guard means repeated EARLY_MEDIA callbacks do not restart the
			// countdown; the 60 s are measured from the first one.
			if (!hasMessages(sessionid)) {
				final Message msg = obtainMessage(sessionid);
				sendMessageDelayed(msg, 60000);
				Log.d(TAG, "CallTimeOutHandler add an msg :" + msg);
			}
		}
	}

	/**
	 * Only one listener is kept, and each call replaces the previous one. Callbacks that check for
	 * null drop their events until this has been called.
	 */
	public void addCallback(VsipCallback cb) {
		MyCallback = cb;
	}

	/**
	 * Returns null: this implementation holds no VsipSipStack object and drives the native stack
	 * through static vapi calls.
	 */
	@Override
	public VsipSipStack getSipStack() {
		return null;
	}

	/**
	 * get phone action key:hang,answer,call ;
	 * */
	public void handlePhoneAction(int callType, int on)

	{
		// callType 0 is the hook switch, 1 the handsfree key and 2 the headset switch, with on
		// giving its position. Phone mode 1 is set when the handset is lifted, or when handsfree
		// is pressed while off hook and mode is 0. It decides whether hanging up or pressing
		// handsfree later ends calls or only clears the mode.
		VsipPhoneDeviceService phoneDeviceSvr = VsipEngine.getInstance()
				.getPhoneDeviceService();
		Log.e(TAG, "handlePhoneAction:" + callType + "===session["
				+ VsipAVSession.hasActiveSession() + "]fxo[" + FxoInProcess
				+ "]mode[" + phoneDeviceSvr.getPhoneMode() + "]");
		switch (callType)

		{
		// Hook switch: the handset-state event is fired first in both directions. Lifting with a
		// call or FXO active opens the in-call UI and answers; lifting while idle opens the
		// dialer; the mode is then set to 1.
		case 0: {
			MyCallback
					.callbackPhoneDevice(new VsipPhoneEventArgs(
							VsipPhoneEventTypes.CHANGE_STATE_HANDSET));
			if (phoneDeviceSvr.isOffHook()) {
				if (VsipAVSession.hasActiveSession() || FxoInProcess) {
					if (MyCallback != null)
						MyCallback
								.callbackPhoneDevice(new VsipPhoneEventArgs(
										VsipPhoneEventTypes.LOAD_INCALL_APP));

					// For FXO, lifting only accepts when FxoIsComing is set; during an outgoing
					// FXO call the in-call UI is shown and nothing else happens.
					if (FxoInProcess) {
						if (FxoIsComing)
							MyCallback.callbackFxoEvent(new VsipFxoEventArgs(
									false)); // accept
					} else {

						// Answers the session chosen by getCallInfoThatAnswerByPhoneButton with
						// 200 OK. When forced voice is configured, a video call is answered as
						// audio only.
						VsipAVSession s = VsipAVSession
								.getCallInfoThatAnswerByPhoneButton();

						if (s != null) {
							s.acceptCall(VsipEngine.sConfigCallback
									.isOpenForcedVoice() ? VsipMediaType.audio
									: s.getMediaType(),
									200);
						}

					}
				} else {
					if (MyCallback != null)
						MyCallback
								.callbackPhoneDevice(new VsipPhoneEventArgs(
										VsipPhoneEventTypes.LOAD_DIALER_APP_NOBACK_HANDSET));
				}
				phoneDeviceSvr.setPhoneMode(1);
			} else {
				// Putting the handset down ends SIP calls or hangs up FXO only when mode is 1.
				// With mode 0, for example after switching to handsfree, the call continues and
				// only the mode is reset.
				if (VsipAVSession.hasActiveSession() || FxoInProcess) {
					if (phoneDeviceSvr.getPhoneMode() == 1) {
						if (FxoInProcess)
							MyCallback
									.callbackFxoEvent(new VsipFxoEventArgs(true)); // hangup
						else
							VsipAVSession.endAllCalls();
					}
				} else {
					if (phoneDeviceSvr.getPhoneMode() == 1) {
						if (MyCallback != null)
							MyCallback
									.callbackPhoneDevice(new VsipPhoneEventArgs(
											VsipPhoneEventTypes.LOAD_HOME_APP));
					}
				}
				phoneDeviceSvr.setPhoneMode(0);
			}
			break;
		}

		// Handsfree key during a call. Mode 1 drops to 0 and the call is not touched. Mode 0 while
		// off hook raises it to 1. With mode 0 and on hook, it accepts or hangs up FXO, or answers
		// the ringing session. If nothing is waiting to be answered, it ends all calls, so
		// pressing handsfree during a connected call hangs up.
		case 1: {
			if (VsipAVSession.hasActiveSession() || FxoInProcess) {
				if (MyCallback != null) {
					MyCallback
							.callbackPhoneDevice(new VsipPhoneEventArgs(
									VsipPhoneEventTypes.LOAD_INCALL_APP));
					MyCallback
							.callbackPhoneDevice(new VsipPhoneEventArgs(
									VsipPhoneEventTypes.CHANGE_STATE_HANDFREE));
				}
				if (phoneDeviceSvr.getPhoneMode() == 1) {
					phoneDeviceSvr
							.setPhoneMode(0);
				} else if (phoneDeviceSvr.isOffHook()) {
					phoneDeviceSvr
							.setPhoneMode(1);
				} else {
					if (FxoInProcess) {
						if (FxoIsComing)
							MyCallback
									.callbackFxoEvent(new VsipFxoEventArgs(
											false)); // accept
						else
							MyCallback
									.callbackFxoEvent(new VsipFxoEventArgs(
											true)); // hangup
					} else {
						VsipAVSession s = VsipAVSession
								.getCallInfoThatAnswerByPhoneButton();
						if (s != null) {
							s.acceptCall(
									VsipEngine.sConfigCallback
											.isOpenForcedVoice() ? VsipMediaType.audio
											: s.getMediaType(),
									200);
						} else {
							VsipAVSession.endAllCalls();
						}
					}
				}
			} else {
				// Handsfree key while idle: mode 1 drops to 0 and mode 0 off hook rises to 1, both
				// opening the dialer without back. With the handset on hook the dialer opens with
				// back and the mode is unchanged.
				if (phoneDeviceSvr.getPhoneMode() == 1) {
					phoneDeviceSvr
							.setPhoneMode(0);
					if (MyCallback != null)
						MyCallback
								.callbackPhoneDevice(new VsipPhoneEventArgs(
										VsipPhoneEventTypes.LOAD_DIALER_APP_NOBACK_HANDFREE));
				} else {
					Log.e(TAG, "now hook is "
							+ phoneDeviceSvr.isOffHook());
					if (phoneDeviceSvr.isOffHook()) {
						phoneDeviceSvr
								.setPhoneMode(1);
						if (MyCallback != null)
							MyCallback
									.callbackPhoneDevice(new VsipPhoneEventArgs(
											VsipPhoneEventTypes.LOAD_DIALER_APP_NOBACK_HANDFREE));
					} else {
						if (MyCallback != null)
							MyCallback
									.callbackPhoneDevice(new VsipPhoneEventArgs(
											VsipPhoneEventTypes.LOAD_DIALER_APP_BACK));
					}
				}
			}
			break;
		}
		case 2: {
			// Headset switch: on == 0 reports unplugged, and any other value reports plugged.
			if (on == 0) // switch off
				MyCallback
						.callbackPhoneDevice(new VsipPhoneEventArgs(
								VsipPhoneEventTypes.CHANGE_STATE_HEADSETOFF));
			else
				// switch on
				MyCallback
						.callbackPhoneDevice(new VsipPhoneEventArgs(
								VsipPhoneEventTypes.CHANGE_STATE_HEADSETON));
			break;
		}
		// Any other callType is ignored.
		default:
			break;
		}
	}

	public void sendEventMessage(Account acc, String remoteIP, String id,
			String body) {

		// The ":port" suffix is removed only for the IP check, so "a.b.c.d:5060" counts as an IP
		// address while the port stays in the URI sent. remoteIP must not be null.
		boolean isValidIPAddr = VsipIpUtils.isValidIpAddress(remoteIP
				.contains(":") ? remoteIP
				.substring(0, remoteIP.indexOf(":")) : remoteIP);
		// With no account, only literal IP targets are sent, over the IP-call account as
		// "sip:<ip[:port]>". With an account, only non-IP targets are sent, as user@reg_server.
		// The two remaining combinations are dropped without a return value or log.
		if (acc == null) {

			if (isValidIPAddr)
				// ipcall
				vapi.vsip_im_send(IPCall_Id, "sip:" + remoteIP, id, body);
		} else {
			if (!isValidIPAddr)
				vapi.vsip_im_send(acc.id, "sip:" + remoteIP + "@"
						+ acc.reg_server, id, body);
		}
	}

	/** @name VsipServiceBase methods overrides */
	@Override
	public boolean start() {
		Log.d(TAG, "Starting...");
		// A new engine is created and initialised on every call, replacing any earlier one.
		// start() always reports success.
		mVoiceVideoEngine = new VoiceVideoEngine(context);
		mVoiceVideoEngine.initVOE();

		mStarted = true;
		return true;
	}

	/**
	 * stop() only clears mStarted and leaves mVoiceVideoEngine and the stack untouched; it returns
	 * false when start() had not run.
	 */
	@Override
	public boolean stop() {
		Log.d(TAG, "Stopping...");
		boolean bRet = false;

		if (!mStarted) {
			Log.w(TAG, "Not started...");
		} else {
			mStarted = false;
			bRet = true;

		}
		return bRet;
	}

	/**
	 * Receives native stack events. Most handlers look up the VsipAVSession by call id, update it,
	 * and then report a VsipInviteEventArgs, first to SessionStatusMgr and then to MyCallback.
	 * Handlers with empty bodies ignore their event on purpose, while overrides that only call
	 * super keep the base behaviour.
	 */
	public static class MyJniCallback extends Callback
	{
	    /**
	     * The same listener instance must be used for requestAudioFocus at EARLY_MEDIA and
	     * abandonAudioFocus at TERMINATED, because AudioManager matches the abandon request by
	     * listener.
	     */
	    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new VsipSipServiceMyJniCallbackClosure(this);
	    private final VsipSipService mSipService;

	    MyJniCallback(VsipSipService sipService)
	    {
	        this.mSipService = sipService;
	    }

	    // Returns the first existing root CA file from the known locations, or "" if none exists.
	    private String getPreferCaFile()
	    {
	        // Consulted only when no secure session is configured and the configured CA file is
	        // empty; an empty result leaves server certificate verification off.
	        String[] caFiles = new String[3];
	        caFiles[0] = "/usb_storage/root_ca.pem";
	        caFiles[1] = "/sdcard/root_ca.pem";
	        caFiles[2] = "/system/root_ca.pem";
	        for (String caFile : caFiles)
	            if (new File(caFile).exists())
	                return caFile;
	        return "";
	    }

	    /**
	     * Called from on_call_state2 once a call reaches INPROGRESS, so the native count already
	     * includes this call. The call is rejected if the count exceeds the maximum, or if more
	     * than one call exists outside conference mode and no other session is connected. Example:
	     * two calls where the other is still ringing leads to a hang-up and false. When false is
	     * returned the caller stops before any broadcast or invite event.
	     */
	    private boolean isValidMultiCalls(VsipAVSession session)
	    {
	        long callCount = vapi.vsip_call_get_count();
	        long maxCallCount = vapi.vsip_call_get_max_count();
	        Log.d(VsipSipService.TAG, "the currentCallcount is " + callCount + " MaxCallcount is " + maxCallCount);
	        if (callCount > maxCallCount)
	        {
	            Log.e(VsipSipService.TAG, "we reach the top of calls that it can have, reject it! ");
	            session.hangUpCall();
	            return false;
	        }
	        if ((callCount > 1L) && (!VsipSipService.mTempConfigService.isConferenceMode()) && (!VsipAVSession.hasConnectedExcludeSession(session)))
	        {
	            Log.e(VsipSipService.TAG, "the calls existed are not any in 'incall' status , reject it! ");
	            session.hangUpCall();
	            return false;
	        }
	        return true;
	    }

	    /**
	     * Buddy presence events are ignored.
	     */
	    @Override
	    public void on_buddy_state(int buddyId, String buddyUri, int buddyState, String stateText)
	    {
	    }

	    @Override
	    public void on_call_media_state(int callId, int mediaStatus, int mediaType)
	    {
	        Log.d(VsipSipService.TAG, String.format("on_call_media_state():callid : %d, mediastatus : %d, mediatype : %d ", new Object[] { Integer.valueOf(callId), Integer.valueOf(mediaStatus), Integer.valueOf(mediaType) }));
	        VsipAVSession session = VsipAVSession.getSession(callId);
	        if (session == null)
	        {
	            Log.e(VsipSipService.TAG, "on_call_media_state: session is null..");
	            return;
	        }
	        // The old type is read before anything changes. This method never updates the
	        // session's media type; on_stream_create sets it when the new stream starts.
	        long oldMediaType = session.getMediaType().swigValue();
	        session.setMediaStatus(VsipMediaStatus.swigToEnum(mediaStatus));
	        // Hold and toggle flags are cleared on every report, so a later active media update
	        // cancels an earlier local or remote hold without a separate unhold event.
	        session.setLocalHold(false);
	        session.setRemoteHold(false);
	        session.setToggleMediaState(false);
	        session.setToggleSecureState(false);
	        VsipInviteEventTypes eventType;
	        switch (mediaStatus)
	        {
	        // Status 0 hangs the call up and returns without sending any event.
	        case 0:
	            Log.e(VsipSipService.TAG, "on_call_media_state: media_status is 0, return .");
	            session.hangUpCall();
	            return;
	        case 1:
	            Log.d(VsipSipService.TAG, "on_call_media_state: oldMediaType:" + oldMediaType + ", newMediaType:" + mediaType);
	            // Types are compared as numbers, with 0 meaning audio. Example: an audio call (0)
	            // reporting video (1) gives MEDIA_UPDATED_A2V, and video to video gives V2V.
	            if (oldMediaType == mediaType)
	            {
	                if (oldMediaType == 0L)
	                    eventType = VsipInviteEventTypes.MEDIA_UPDATED_A2A;
	                else
	                    eventType = VsipInviteEventTypes.MEDIA_UPDATED_V2V;
	            }
	            else if (oldMediaType == 0L)
	                eventType = VsipInviteEventTypes.MEDIA_UPDATED_A2V;
	            else
	                eventType = VsipInviteEventTypes.MEDIA_UPDATED_V2A;
	            break;
	        case 2:
	            Log.d(VsipSipService.TAG, "on_call_media_state: set local hold");
	            session.setLocalHold(true);
	            eventType = VsipInviteEventTypes.LOCAL_HOLD;
	            break;
	        case 3:
	            Log.d(VsipSipService.TAG, "on_call_media_state: set remote hold");
	            session.setRemoteHold(true);
	            eventType = VsipInviteEventTypes.REMOTE_HOLD;
	            break;
	        default:
	            // An unknown status still clears the hold flags above but sends no event.
	            eventType = null;
	            Log.e(VsipSipService.TAG, "on_call_media_state: Unknown type..");
	            break;
	        }
	        if (eventType != null)
	        {
	            // The event carries the newly reported media type, not the stored one.
	            VsipInviteEventArgs eventArgs = new VsipInviteEventArgs(callId, eventType, VsipMediaType.swigToEnum(mediaType));
	            SessionStatusMgr.getInstance().onStatusChange(eventArgs);
	            if (VsipSipService.MyCallback != null)
	                VsipSipService.MyCallback.callbackInvite(eventArgs);
	        }
	    }

	    @Override
	    public void on_call_redirected(int callId, String target, int[] result)
	    {
	        Log.d(VsipSipService.TAG, "on_call_redirected call_id=" + callId);
	    }

	    /**
	     * Replace requests are only logged; answering them is left to the native default.
	     */
	    @Override
	    public void on_call_replace_request(int callId, int[] statusCode, int[] reason)
	    {
	        Log.d(VsipSipService.TAG, "on_call_replace_request");
	    }

	    @Override
	    public void on_call_replaced(int oldCallId, int newCallId)
	    {
	        Log.d(VsipSipService.TAG, "on_call_replaced old_call_id=" + oldCallId + ";new_call_id=" + newCallId);
	        // The session is moved to the new id before looking it up, so its remote URI is
	        // refreshed from the replacing call.
	        VsipAVSession.replaceSession(oldCallId, newCallId);
	        String remoteInfo = vapi.vsip_call_get_remote_info(newCallId);
	        Log.d(VsipSipService.TAG, "on_call_replaced remote=" + remoteInfo);
	        VsipAVSession session = VsipAVSession.getSession(newCallId);
	        if (session != null)
	            session.setRemotePartyUri(remoteInfo);
	    }

	    @Override
	    public void on_call_srtp_request(int callId, int mediaStatus, int secureType)
	    {
	        Log.d(VsipSipService.TAG, String.format("on_call_srtp_request():callid : %d, media_status : %d, secure_type : %d ", new Object[] { Integer.valueOf(callId), Integer.valueOf(mediaStatus), Integer.valueOf(secureType) }));
	        VsipAVSession session = VsipAVSession.getSession(callId);
	        if (session == null)
	        {
	            Log.e(VsipSipService.TAG, "on_call_srtp_request: session is null..");
	            return;
	        }
	        // Only the secure-toggle flag is reset here. The session's secure type is not updated;
	        // on_stream_create records it from the audio stream.
	        long oldSecureType = session.getSecureType().swigValue();
	        session.setToggleSecureState(false);
	        VsipInviteEventTypes eventType;
	        switch (mediaStatus)
	        {
	        case 0:
	            Log.e(VsipSipService.TAG, "on_call_srtp_request: media_status is 0, return.");
	            session.hangUpCall();
	            return;
	        case 1:
	            Log.d(VsipSipService.TAG, "on_call_srtp_request: oldSecureType:" + oldSecureType + ", newSecureType:" + secureType);
	            // 0 means plain RTP and any other value secure. Example: old 0 with new 1 gives
	            // SECURE_SRTP_N2P, and two equal non-zero values give P2P.
	            if (oldSecureType == secureType)
	            {
	                if (oldSecureType == 0L)
	                    eventType = VsipInviteEventTypes.SECURE_SRTP_N2N;
	                else
	                    eventType = VsipInviteEventTypes.SECURE_SRTP_P2P;
	            }
	            else if (oldSecureType == 0L)
	                eventType = VsipInviteEventTypes.SECURE_SRTP_N2P;
	            else
	                eventType = VsipInviteEventTypes.SECURE_SRTP_P2N;
	            break;
	        default:
	            eventType = null;
	            Log.e(VsipSipService.TAG, "on_call_srtp_request: Unknown type..");
	            break;
	        }
	        if (eventType != null)
	        {
	            // Unlike on_call_media_state, this event carries the session's stored media type.
	            VsipInviteEventArgs eventArgs = new VsipInviteEventArgs(callId, eventType, session.getMediaType());
	            SessionStatusMgr.getInstance().onStatusChange(eventArgs);
	            if (VsipSipService.MyCallback != null)
	                VsipSipService.MyCallback.callbackInvite(eventArgs);
	        }
	    }

	    /**
	     * The four-argument form is ignored; on_call_state2 handles call state.
	     */
	    @Override
	    public void on_call_state(int callId, int accId, int state, int status)
	    {
	    }

	    @Override
	    public void on_call_state2(int callId, int accId, int state, int status, String statusText)
	    {
	        Log.d(VsipSipService.TAG, String.format("on_call_state2() call_id=%d,acc_id=%d,state=%d,status=%d", new Object[] { Integer.valueOf(callId), Integer.valueOf(accId), Integer.valueOf(state), Integer.valueOf(status) }) + ";curThread = " + Thread.currentThread());
	        // "audio" is the value of Context.AUDIO_SERVICE.
	        AudioManager audioManager = (AudioManager)VsipApplication.getContext().getSystemService("audio");
	        VsipAVSession session = VsipAVSession.getSession(callId);
	        VsipInviteState inviteState = VsipInviteState.swigToEnum(state);
	        // An unknown id creates a session only in INPROGRESS or WAIT, which covers calls the
	        // stack reports before a session exists. Other states for unknown ids, such as a
	        // second TERMINATED after release, return here with no event.
	        if (session == null)
	        {
	            switch (inviteState)
	            {
	            case INPROGRESS:
	            case WAIT:
	            {
	                VsipAVSession.addSession(callId);
	                String remoteInfo = vapi.vsip_call_get_remote_info(callId);
	                session = VsipAVSession.getSession(callId);
	                if (session != null)
	                    session.setRemotePartyUri(remoteInfo);
	                Log.d(VsipSipService.TAG, String.format("on_call_state2: vsip send inprogess, we do add a session ,the session is %d", new Object[] { Integer.valueOf(callId) }));
	                break;
	            }
	            default:
	                break;
	            }
	        }
	        if (session == null)
	        {
	            Log.d(VsipSipService.TAG, "on_call_state2: May be Terminate Twice, and  The session is null in this moment !!!");
	            return;
	        }
	        // The previous state is captured before the overwrite so that a repeated CONNECTING
	        // report can be detected below.
	        VsipInviteState oldState = session.getState();
	        session.setState(inviteState);
	        // The capacity check runs only on the INPROGRESS transition. A rejected call returns
	        // before the new-call broadcast and before the invite event, although its state has
	        // already been set.
	        if ((state == VsipInviteState.INPROGRESS.swigValue()) && (!isValidMultiCalls(session)))
	            return;
	        switch (inviteState)
	        {
	        case INPROGRESS:
	        {
	            String remotePartyUri = session.getRemotePartyUri();
	            // Outgoing call start: new-call broadcast first, then OFFHOOK with isIncoming
	            // false.
	            this.mSipService.broadCastAndroidCallState_NewCall(remotePartyUri);
	            this.mSipService.broadCastAndroidCallState("OFFHOOK", remotePartyUri, false);
	            break;
	        }
	        case NONE:
	            if (session.ringtone)
	                VsipSipService.mSoundService.stopRingTone(session);
	            VsipAVSession.setStateAndRelease(session, 0);
	            break;
	        // Stream 0 is AudioManager.STREAM_VOICE_CALL and 1 is AUDIOFOCUS_GAIN. Local tone 3
	        // plays only for an outgoing call still in CREATED state with no ringback flag. Every
	        // outgoing early-media report arms the timeout, which starts only once.
	        case EARLY_MEDIA:
	            audioManager.requestAudioFocus(this.mAudioFocusListener, 0, 1);
	            if ((session.getSessionState() == VsipAVSession.SessionState.CREATED) && (!session.isIncoming()) && (!session.ringbacktone))
	            {
	                VsipSipService.mSoundService.stopTone(session);
	                VsipSipService.mSoundService.playTone(3, session);
	            }
	            if (!session.isIncoming())
	                this.mSipService.mCallTimeOutHandler.startTimeOutMsg(callId);
	            break;
	        case CONNECTING:
	            this.mSipService.mCallTimeOutHandler.removeTimeOutMsg(callId);
	            // A duplicate CONNECTING returns here, after cancelling the timer, without sending
	            // a second invite event.
	            if (oldState == inviteState)
	                return;
	            session.setConnectionState(VsipSipSession.ConnectionState.CONNECTING);
	            break;
	        case CONNECTED:
	            this.mSipService.mCallTimeOutHandler.removeTimeOutMsg(callId);
	            // Both clocks are stored: wall time for display, and elapsedRealtime, which keeps
	            // counting through sleep and ignores clock changes, for measuring duration.
	            session.setCurrentTime(System.currentTimeMillis());
	            session.setElapsedRealtime(SystemClock.elapsedRealtime());
	            session.setConnectionState(VsipSipSession.ConnectionState.CONNECTED);
	            // Incoming calls broadcast OFFHOOK only on connect; outgoing ones already did so
	            // at INPROGRESS.
	            if (session.isIncoming())
	            {
	                String remotePartyUri = session.getRemotePartyUri();
	                this.mSipService.broadCastAndroidCallState("OFFHOOK", remotePartyUri, false);
	            }
	            break;
	        case TERMINATED:
	        {
	            this.mSipService.mCallTimeOutHandler.removeTimeOutMsg(callId);
	            audioManager.abandonAudioFocus(this.mAudioFocusListener);
	            // WAIT_DESTORY marks a session already torn down, so a second TERMINATED returns
	            // without stopping tones or sending events.
	            if (session.getSessionState() == VsipAVSession.SessionState.WAIT_DESTORY)
	            {
	                Log.d(VsipSipService.TAG, "on_call_state2: TERMINATED TWICE ??");
	                return;
	            }
	            if (session.ringtone)
	                VsipSipService.mSoundService.stopRingTone(session);
	            VsipSipService.mSoundService.stopTone(session);
	            Log.i(VsipSipService.TAG, "on_call_state2: remove callid : " + callId);
	            VsipAVSession.setStateAndRelease(session, 0);
	            String remotePartyUri = session.getRemotePartyUri();
	            this.mSipService.broadCastAndroidCallState("IDLE", remotePartyUri, false);
	            session.setConnectionState(VsipSipSession.ConnectionState.TERMINATED);
	            // Errors are reported only for outgoing calls with a final status above 200 other
	            // than 410 Gone. Example: 486 gives OUTCALL_ERROR; 200 or 410 gives none. A 408
	            // Request Timeout first forces re-registration and sends MAKECALL_408 for the
	            // account's client id.
	            if ((status > 200) && (status != 410) && (!session.isIncoming()))
	            {
	                Log.d(VsipSipService.TAG, "on_call_state2: OUTCALL_ERROR! " + status);
	                if (status == 408)
	                {
	                    vapi.vsip_acc_set_registration(accId);
	                    Log.d(VsipSipService.TAG, "on_call_state2: OUTCALL TIMEOUT: Re-Register");
	                    Account account = VsipAccountService.getAccountByID(accId);
	                    if ((account != null) && (VsipSipService.MyCallback != null))
	                        VsipSipService.MyCallback.callbackReg(new VsipRegistrationEventArgs(account.client_accid, VsipRegistrationEventTypes.MAKECALL_408, (short)status));
	                }
	                if (VsipSipService.MyCallback != null)
	                    VsipSipService.MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(VsipErrorMsgEventTypes.OUTCALL_ERROR, status, callId, statusText));
	            }
	            break;
	        }
	        default:
	            break;
	        }
	        // The invite event type is taken from the same raw state number. Every state that gets
	        // this far, including NONE and TERMINATED, produces one event.
	        VsipInviteEventArgs eventArgs = new VsipInviteEventArgs(callId, VsipInviteEventTypes.swigToEnum(state), session.getMediaType(), (short)status, statusText);
	        SessionStatusMgr.getInstance().onStatusChange(eventArgs);
	        if (VsipSipService.MyCallback != null)
	            VsipSipService.MyCallback.callbackInvite(eventArgs);
	        Log.d(VsipSipService.TAG, String.format("on_call_state2 end call_id=%d,acc_id=%d,state=%d,status=%d", new Object[] { Integer.valueOf(callId), Integer.valueOf(accId), Integer.valueOf(state), Integer.valueOf(status) }));
	    }

	    @Override
	    public void on_call_transfer_request(int callId, String dst, int code, int[] acceptCode, int[] options)
	    {
	        Log.d(VsipSipService.TAG, "on_call_transfer_request call_id=" + callId + ";dst" + dst);
	    }

	    /**
	     * 200–298 counts as success and 1–199 as in progress. 410 is dropped without an event.
	     * Anything else, including 0, 299 and every 3xx–6xx code, is a failure. The event always
	     * uses ATTENDED_TRANSFER and may carry a null session if the id is unknown.
	     */
	    @Override
	    public void on_call_transfer_status(int callId, int statusCode, int finalStatus)
	    {
	        Log.d(VsipSipService.TAG, "on_call_transfer_status call_id" + callId + ";st_code=" + statusCode + ";final_=" + finalStatus);
	        VsipTransferEventState transferState;
	        if (statusCode >= 200 && statusCode < 299) {
	            transferState = VsipTransferEventState.XFER_TRANSFER_OK;
	        } else if ((statusCode < 200) && (statusCode > 0)) {
	            transferState = VsipTransferEventState.XFER_TRANSFER_ONGOING;
	        } else if (statusCode == 410) {
	            return;
	        } else {
	            transferState = VsipTransferEventState.XFER_TRANSFER_Fail;
	        }
	        if (VsipSipService.MyCallback != null)
	        {
	            VsipAVSession session = VsipAVSession.getSession(callId);
	            VsipTransferEventArgs transferEventArgs = new VsipTransferEventArgs(session, VsipTransferEventTypes.ATTENDED_TRANSFER, transferState);
	            VsipSipService.MyCallback.callbackTransfer(transferEventArgs);
	        }
	    }

	    @Override
	    public void on_cli_state(int state)
	    {
	        Log.d(VsipSipService.TAG, "on_cli_state is" + state);
	    }

	    /**
	     * The conference overrides below only delegate to the base Callback.
	     */
	    @Override
	    public void on_conf_call_notify(int accId, String mimeType, String body, int bodyLength)
	    {
	        super.on_conf_call_notify(accId, mimeType, body, bodyLength);
	    }

	    @Override
	    public void on_conf_call_notify_status(int accId, int status, String statusText)
	    {
	        super.on_conf_call_notify_status(accId, status, statusText);
	    }

	    @Override
	    public void on_conf_incoming_call(int accId, int callId, String remote, String raddr, int rport, String dest, String resid)
	    {
	        super.on_conf_incoming_call(accId, callId, remote, raddr, rport, dest, resid);
	    }

	    @Override
	    public void on_conf_info_status(int callId, int status, String statusText)
	    {
	        super.on_conf_info_status(callId, status, statusText);
	    }

	    @Override
	    public void on_conf_list_notify(int accId, String mimeType, String body, int bodyLength)
	    {
	        super.on_conf_list_notify(accId, mimeType, body, bodyLength);
	    }

	    @Override
	    public void on_conf_list_notify_status(int accId, int status, String statusText)
	    {
	        super.on_conf_list_notify_status(accId, status, statusText);
	    }

	    @Override
	    public void on_dtmf_digit(int callId, int digit)
	    {
	        // The digit is only logged; the NOTIRY_DTMF event carries the call id and media type
	        // without it.
	        Log.d(VsipSipService.TAG, "on_dtmf_digit call_id=" + callId + ";digit=" + digit);
	        VsipAVSession session = VsipAVSession.getSession(callId);
	        if ((session != null) && (VsipSipService.MyCallback != null))
	        {
	            VsipInviteEventArgs eventArgs = new VsipInviteEventArgs(callId, VsipInviteEventTypes.NOTIRY_DTMF, session.getMediaType());
	            VsipSipService.MyCallback.callbackInvite(eventArgs);
	        }
	    }

	    /**
	     * The older incoming-call forms are ignored; on_incoming_call3 handles incoming calls.
	     */
	    @Override
	    public void on_incoming_call(int accId, int callId, String remote, String raddr, int rport)
	    {
	    }

	    @Override
	    public void on_incoming_call2(int accId, int callId, String remote, String raddr, int rport, String dest, String resid)
	    {
	    }

	    @Override
	    public void on_incoming_call3(incoming_param incomingParam)
	    {
	        int accId = incomingParam.getAcc_id();
	        int callId = incomingParam.getCall_id();
	        String remote = incomingParam.getRemote();
	        String raddr = incomingParam.getRaddr();
	        int rport = incomingParam.getRport();
	        String dest = incomingParam.getDest();
	        String resid = incomingParam.getResid();
	        int answerAfter = incomingParam.getAnswer_after();
	        Log.d(VsipSipService.TAG, "on_incoming_call3 call_id=" + callId + ";acc_id=" + accId + ";remote=" + remote + ";raddr=" + raddr + ";rport=" + rport + ";dest=" + dest + ";resid=" + resid + ";answer=" + answerAfter + ";session= " + VsipAVSession.getSession(callId) + ";curThread=" + Thread.currentThread());
	        // The media type is chosen from whether the stack reports video in the offer.
	        VsipMediaType mediaType = VsipMediaType.swigToEnum(vapi.vsip_call_has_video(callId));
	        VsipAVSession session = VsipAVSession.takeIncomingSession(callId, remote, accId, mediaType);
	        Log.d(VsipSipService.TAG, "on_incoming_call: session=" + session);
	        // If no session can be taken, the method returns without rejecting the call.
	        if (session == null)
	        {
	            Log.e(VsipSipService.TAG, "on_incoming_call session is null");
	            return;
	        }
	        // The cheap checks come first, in this order: app capacity (486 Busy Here), IP call
	        // disabled (603 Decline), the local phone flag (486) and FXO busy (486).
	        // Do-not-disturb, call count, ACL and blacklist follow once the session has been
	        // filled in.
	        if (!VsipEngine.sConfigCallback.isCanNewIncoming(mediaType))
	        {
	            Log.d(VsipSipService.TAG, "on_incoming_call can't new incoming ,reject it !!");
	            session.hangUpCall(486);
	            return;
	        }
	        if ((accId == VsipSipService.IPCall_Id) && (!VsipSipService.mConfigService.isOpenIPCALL()))
	        {
	            Log.d(VsipSipService.TAG, "on_incoming_call  reject it!");
	            session.hangUpCall(603);
	            return;
	        }
	        if (!VsipSipService.LocalPhone_CallState)
	        {
	            Log.e(VsipSipService.TAG, "on_incoming_call: LocalPhone_CallState is true ,Third party dial-up software in use");
	            session.hangUpCall(486);
	            return;
	        }
	        if (VsipSipService.FxoInProcess)
	        {
	            Log.e(VsipSipService.TAG, "on_incoming_call: fxo dial-up software in use");
	            session.hangUpCall(486);
	            return;
	        }
	        // Remote URI, state, resid and identity are set only after the early rejections, so
	        // calls rejected before this point keep none of them.
	        session.setRemotePartyUri(remote);
	        session.setState(VsipInviteState.INCOMING);
	        session.setResid(resid);
	        session.setIdentity(dest);
	        if (VsipEngine.sConfigCallback.isOpenDisturb())
	        {
	            Log.e(VsipSipService.TAG, "on_incoming_call: open dnd mode, reject it!  ");
	            session.hangUpCall();
	            return;
	        }
	        // The count includes this call, so a value of 1 means it is the only one and gets
	        // normal ringing.
	        long callCount = vapi.vsip_call_get_count();
	        long maxCallCount = vapi.vsip_call_get_max_count();
	        Log.d(VsipSipService.TAG, "on_incoming_call: the currentCallcount is " + callCount + " MaxCallcount is " + maxCallCount);
	        if (callCount > maxCallCount)
	        {
	            session.hangUpCall();
	            return;
	        }
	        // A second call outside conference mode needs another session that is already
	        // connected, and call waiting must be enabled. For example, a new call while the first
	        // is still ringing is hung up.
	        if ((callCount > 1L) && (!VsipSipService.mTempConfigService.isConferenceMode()))
	        {
	            if (!VsipAVSession.hasConnectedExcludeSession(session))
	            {
	                Log.e(VsipSipService.TAG, "on_incoming_call: the calls existed are not any in 'incall' status , reject it! ");
	                session.hangUpCall();
	                return;
	            }
	            if (!VsipEngine.sConfigCallback.isOpenCallWait())
	            {
	                Log.e(VsipSipService.TAG, "on_incoming_call: callwaiting is disabled , reject it! ");
	                session.hangUpCall();
	                return;
	            }
	        }
	        // With ACL on, the account must have an entry in sRegServer. The caller passes if
	        // "raddr:rport" equals the registered server stored by on_reg_state, or if its subnet
	        // form equals the pattern set by set_acl_foripcall. Example: raddr a.b.c.40 gives
	        // "a.b.c.x".
	        if (VsipSipService.mConfigService.isOpenACL())
	        {
	            Log.d(VsipSipService.TAG, "on_incoming_call: INCOMING ACL ");
	            synchronized (VsipSipService.sRegServer)
	            {
	                if (!VsipSipService.sRegServer.containsKey(Integer.valueOf(accId)))
	                {
	                    Log.e(VsipSipService.TAG, "on_incoming_call: ACL: invalid reg server !");
	                    session.hangUpCall();
	                    return;
	                }
	                if (VsipSipService.sRegServer.containsKey(Integer.valueOf(accId)))
	                {
	                    String regServer = VsipSipService.sRegServer.get(Integer.valueOf(accId));
	                    // Last octet of the remote address replaced by "x" to match a subnet entry
	                    String subnet = raddr.substring(0, raddr.lastIndexOf(".")) + ".x";
	                    Log.d(VsipSipService.TAG, "on_incoming_call: raddr is " + raddr + ",rport is " + rport + ",sRegServer is " + regServer + ",subip is " + subnet);
	                    if ((!regServer.equals(raddr + ":" + rport)) && (!regServer.equals(subnet)))
	                    {
	                        Log.e(VsipSipService.TAG, "on_incoming_call: ACL: invalid reg server !");
	                        session.hangUpCall();
	                        return;
	                    }
	                }
	            }
	        }
	        CallerInfo callerInfo;
	        // Without the lookup, an empty CallerInfo is used, and its phoneNumber is what the
	        // blacklist check receives.
	        if (VsipSipService.mConfigService.isNeedGetCallerInfo())
	            callerInfo = CallerInfo.getCallerInfoFromSipUri(VsipApplication.getContext(), remote);
	        else
	            callerInfo = new CallerInfo();
	        if ((VsipSipService.MyCallback != null) && (VsipSipService.MyCallback.callbackInBlacklist(callerInfo.phoneNumber)))
	        {
	            Log.e(VsipSipService.TAG, "on_incoming_call: the account is in blacklist ! ");
	            session.hangUpCall(603);
	            return;
	        }
	        // Provisional answers: a lone call sends 183 Session Progress when the app wants to
	        // preview remote media, or 180 Ringing otherwise. A waiting call sends 182 Queued.
	        if (callCount <= 1L)
	        {
	            boolean previewRemote = (VsipSipService.MyCallback != null) && (VsipSipService.MyCallback.callbackIsPreviewRemote(session));
	            Log.d(VsipSipService.TAG, "on_incoming_call: isPreviewRemote=" + previewRemote);
	            session.acceptCall(mediaType, previewRemote ? 183 : 180);
	        }
	        else
	        {
	            session.acceptCall(mediaType, 182);
	        }
	        session.setCallerInfo(callerInfo);
	        session.setMediaType(mediaType);
	        Log.d(VsipSipService.TAG, "on_incoming_call: bOffHook = " + session.bOffHook);
	        // The ringtone plays only for a lone call not already off hook and only when enabled.
	        // A waiting call instead gets tone 99, the isCallWaiting flag, and an optional
	        // call-waiting callback.
	        if ((VsipSipService.mSoundService != null) && (callCount <= 1L))
	        {
	            if ((!session.bOffHook) && (VsipSipService.mConfigService.isInComingPlayRingTone()))
	                VsipSipService.mSoundService.startRingTone(callerInfo, session);
	        }
	        else if ((VsipEngine.sConfigCallback.isOpenCallWait()) && (callCount > 1L) && (VsipSipService.mSoundService != null))
	        {
	            Log.d(VsipSipService.TAG, "on_incoming_call: PLAY cw tone");
	            session.isCallWaiting = true;
	            VsipSipService.mSoundService.playTone(99, session);
	            if ((VsipSipService.mConfigService.isNeedCallbackCallWaiting()) && (VsipSipService.MyCallback != null))
	                VsipSipService.MyCallback.callbackCallWaiting(new VsipInviteEventArgs(callId, VsipInviteEventTypes.INCOMING, mediaType));
	        }
	        // RINGING is broadcast with isIncoming true. The INCOMING event carries the native
	        // answer-after value so the app can auto-answer.
	        this.mSipService.broadCastAndroidCallState("RINGING", remote, true);
	        VsipInviteEventArgs eventArgs = new VsipInviteEventArgs(callId, VsipInviteEventTypes.INCOMING, mediaType, answerAfter, 0);
	        SessionStatusMgr.getInstance().onStatusChange(eventArgs);
	        if (VsipSipService.MyCallback != null)
	            VsipSipService.MyCallback.callbackInvite(eventArgs);
	    }

	    /**
	     * Reports the outcome of an INFO request this side sent, tagged INFO_SEND.
	     */
	    @Override
	    public void on_info_status(int callId, String to, int toLength, String mimeType, int mimeLength, String body, int bodyLength, int status, String reason, int reasonLength)
	    {
	        Log.d(VsipSipService.TAG, "on_info_status():call_id=" + callId + ";to=" + to + ";to_len=" + toLength + ";mime_type=" + mimeType + ";body=" + body + ";body_len=" + bodyLength + ";status=" + status + ";reason=" + reason + ";reason_len=" + reasonLength);
	        if (VsipSipService.MyCallback != null)
	        {
	            VsipMessageStatusEventArgs statusEventArgs = new VsipMessageStatusEventArgs(VsipMessageStatusEventType.INFO_SEND, callId, status, reason, mimeType, body, to);
	            VsipSipService.MyCallback.callbackMessageStatus(statusEventArgs);
	        }
	    }

	    @Override
	    public void on_loging(int level, String buffer, int length)
	    {
	        Log.d(VsipSipService.TAG, "on_loging level=" + level + ";buffer=" + buffer + ";level=" + level);
	    }

	    @Override
	    public void on_mwi_info(int accId, String mimeType, String body, int bodyLength)
	    {
	    }

	    /**
	     * The status is forwarded as the transfer-finish result.
	     */
	    @Override
	    public void on_notify_event_status(int status)
	    {
	        Log.e(VsipSipService.TAG, "on_notify_event_status status=" + status);
	        if (VsipSipService.MyCallback != null)
	            VsipSipService.MyCallback.callbackXferFinishCall(status);
	    }

	    @Override
	    public void on_pager(int callId, String from, int fromLength, String to, int toLength, String contact, int contactLength, String mimeType, int mimeLength, String body, int bodyLength)
	    {
	        Log.d(VsipSipService.TAG, "on_pager():call_id=" + callId + ";from=" + from + ";from_len=" + fromLength + ";to=" + to + ";to_len=" + toLength + ";contact=" + contact + ";contact_len=" + contactLength + ";mime_type=" + mimeType + ";mime_len=" + mimeLength + ";body=" + body + ";body_len=" + bodyLength);
	        if (VsipSipService.MyCallback != null)
	        {
	            VsipMessagingEventArgs messageEventArgs = new VsipMessagingEventArgs(VsipMessagingEventTypes.MESSAGE, body, mimeType, callId, from, to);
	            VsipSipService.MyCallback.callbackMessaging(messageEventArgs);
	            // Every incoming MESSAGE is forwarded as MESSAGE. For text/plain, a body of
	            // exactly "unlock=yes" also raises UNLOCK, and every text/plain body is sent again
	            // as an event message.
	            if ("text/plain".equals(mimeType))
	            {
	                if (body.equals("unlock=yes"))
	                {
	                    VsipMessagingEventArgs unlockEventArgs = new VsipMessagingEventArgs(VsipMessagingEventTypes.UNLOCK, body, callId);
	                    VsipSipService.MyCallback.callbackMessaging(unlockEventArgs);
	                }
	                VsipMessagingEventArgs eventMessageArgs = new VsipMessagingEventArgs(body, mimeType, callId, from, to);
	                VsipSipService.MyCallback.callbackEventMessage(eventMessageArgs);
	            }
	        }
	    }

	    /**
	     * Delivery result for a MESSAGE this side sent, tagged MESSAGE_SEND.
	     */
	    @Override
	    public void on_pager_status(int callId, String to, int toLength, String mimeType, int mimeLength, String body, int bodyLength, int status, String reason, int reasonLength)
	    {
	        Log.d(VsipSipService.TAG, "on_pager_status():call_id=" + callId + ";to=" + to + ";to_len=" + toLength + ";mime_type=" + mimeType + ";body=" + body + ";body_len=" + bodyLength + ";status=" + status + ";reason=" + reason + ";reason_len=" + reasonLength);
	        if (VsipSipService.MyCallback != null)
	        {
	            VsipMessageStatusEventArgs statusEventArgs = new VsipMessageStatusEventArgs(VsipMessageStatusEventType.MESSAGE_SEND, callId, status, reason, mimeType, body, to);
	            VsipSipService.MyCallback.callbackMessageStatus(statusEventArgs);
	        }
	    }

	    @Override
	    public void on_ping_completed(String ip, int port, int sent, int received, float lost, int maxRtt, int status)
	    {
	        Log.d(VsipSipService.TAG, String.format("on_ping_completed ip=%s;port=%d;send=%d;recv=%d;lost=%f;max_rtt=%d;status=%d", new Object[] { ip, Integer.valueOf(port), Integer.valueOf(sent), Integer.valueOf(received), Float.valueOf(lost), Integer.valueOf(maxRtt), Integer.valueOf(status) }));
	        if (VsipSipService.MyCallback != null)
	            VsipSipService.MyCallback.callbackPingResult(ip, port, sent, received, lost, maxRtt, status);
	    }

	    @Override
	    public void on_reg_state(int accId, int status, int expires, String sipUri, String raddr, int rport, int regRtt)
	    {
	        Log.d(VsipSipService.TAG, "on_reg_state acc_id=" + accId + ";status=" + status + ";expires=" + expires + ";sip_uri=" + sipUri + ";raddr=" + raddr + ";rport=" + rport + ";reg_rtt=" + regRtt);
	        // If the id lookup fails, the account is found by its SIP URI.
	        Account account = VsipAccountService.getAccountByID(accId);
	        if (account == null)
	            account = VsipAccountService.getAccountByUri(sipUri);
	        Log.d(VsipSipService.TAG, "on_reg_state account=" + account);
	        // A registration session is created on the first report for an account id and reused
	        // afterwards.
	        if (VsipRegistrationSession.getSession(accId) == null)
	        {
	            new VsipRegistrationSession().addRegSession(accId);
	        }
	        VsipRegistrationSession regSession = VsipRegistrationSession.getSession(accId);
	        if (regSession == null)
	        {
	            Log.e(VsipSipService.TAG, "on_reg_state mRegSession is null ");
	            return;
	        }
	        VsipRegistrationEventTypes eventType;
	        // Classification: OK with expires 0 means unregistered; any other status with expires
	        // 0 means unregistration failed; OK with expires above 0 means registered; expires -1
	        // means registration failed. Other combinations, such as a non-OK status with positive
	        // expires, leave eventType null, and that null is still passed to callbackReg.
	        if ((status == VsipStatusCode.AV_SC_OK.swigValue()) && (expires == 0))
	        {
	            regSession.setConnectionState(VsipSipSession.ConnectionState.TERMINATED);
	            eventType = VsipRegistrationEventTypes.UNREGISTRATION_OK;
	            regSession.setRegisterd(false);
	        }
	        else if (expires == 0)
	        {
	            regSession.setConnectionState(VsipSipSession.ConnectionState.TERMINATING);
	            eventType = VsipRegistrationEventTypes.UNREGISTRATION_NOK;
	        }
	        else if ((expires > 0) && (status == VsipStatusCode.AV_SC_OK.swigValue()))
	        {
	            regSession.setConnectionState(VsipSipSession.ConnectionState.CONNECTED);
	            eventType = VsipRegistrationEventTypes.REGISTRATION_OK;
	            regSession.setRegisterd(true);
	            synchronized (VsipSipService.sRegServer)
	            {
	                // The server's "raddr:rport" is stored for the incoming ACL check; it replaces
	                // any entry for this account.
	                VsipSipService.sRegServer.put(Integer.valueOf(accId), raddr + ":" + rport);
	            }
	        }
	        else if (expires == -1)
	        {
	            regSession.setConnectionState(VsipSipSession.ConnectionState.CONNECTING);
	            eventType = VsipRegistrationEventTypes.REGISTRATION_NOK;
	        }
	        else
	        {
	            eventType = null;
	        }
	        // An account that cannot be resolved still updates the registration session, but gets
	        // no callback.
	        if (account != null)
	        {
	            account.setRegState(0, status, expires);
	            if (VsipSipService.MyCallback != null)
	            {
	                Log.e(VsipSipService.TAG, "on_reg_state will callbackReg; eventTypes=" + eventType);
	                VsipRegistrationEventArgs regEventArgs = new VsipRegistrationEventArgs(account.client_accid, eventType, (short)status);
	                VsipSipService.MyCallback.callbackReg(regEventArgs);
	            }
	        }
	        Log.d(VsipSipService.TAG, "on_reg_state end");
	    }

	    @Override
	    public void on_reg_subject_info(int accId, int dnd, int ms, int rc, int nm)
	    {
	        Log.d(VsipSipService.TAG, "on_reg_subject_info acc_id=" + accId + ";dnd=" + dnd + ";ms=" + ms + ";rc=" + rc + ";nm=" + nm);
	        Account account = VsipAccountService.getAccountByID(accId);
	        // Forwarded only when both the account and the app callback exist.
	        if ((account != null) && (VsipSipService.MyCallback != null))
	        {
	            Log.e(VsipSipService.TAG, "on_reg_subject_info callbackRegSubjectInfo ");
	            VsipSipService.MyCallback.callbackRegSubjectInfo(account, dnd, ms, rc, nm);
	        }
	    }

	    @Override
	    public int on_request_i_frame(int callId)
	    {
	        Log.d(VsipSipService.TAG, "on_request_i_frame call_id=" + callId);
	        // Acts only when isOpenSipInfo() returns exactly 1 and the session exists; the method
	        // always returns 0.
	        if (VsipSipService.mConfigService.isOpenSipInfo() == 1)
	        {
	            VsipAVSession session = VsipAVSession.getSession(callId);
	            if (session != null)
	                av.ave_ViE_SendIFrame(session.videochannel);
	        }
	        return 0;
	    }

	    @Override
	    public int on_request_info(int callId, String mimeType, int mimeLength, String body, int bodyLength)
	    {
	        Log.d(VsipSipService.TAG, "on_request_info():call_id=" + callId + ";mime_type=" + mimeType + ";mime_len=" + mimeLength + ";body=" + body + ";body_len=" + bodyLength);
	        if (VsipSipService.MyCallback != null)
	        {
	            VsipMessagingEventArgs infoEventArgs = new VsipMessagingEventArgs(VsipMessagingEventTypes.INFO, body, mimeType, callId);
	            VsipSipService.MyCallback.callbackMessaging(infoEventArgs);
	        }
	        // The INFO body goes to the app, but the return value that answers the stack comes
	        // from the base Callback.
	        return super.on_request_info(callId, mimeType, mimeLength, body, bodyLength);
	    }

	    @Override
	    public int on_stack_state(int state)
	    {
	        Log.d(VsipSipService.TAG, "on_stack_state state=" + state);
	        // Only the CONFIG state is acted on. At that point every stack setting is copied from
	        // configuration, and later settings here override earlier ones.
	        if (state == VsipStackState.CONFIG.swigValue())
	        {
	            String nameServer = VsipSipService.mConfigService.getSipNameServer();
	            if (!VsipStringUtils.isNullOrEmpty(nameServer))
	            {
	                // The name server setting may list several servers separated by semicolons;
	                // each is passed on separately.
	                if (nameServer.contains(";"))
	                {
	                    String[] nameServers = nameServer.split(";");
	                    for (String server : nameServers)
	                        vapi.vsip_tp_set_nameserver(server);
	                }
	                else
	                {
	                    vapi.vsip_tp_set_nameserver(nameServer);
	                }
	            }
	            // The backup name server is set unconditionally, after the primary ones.
	            vapi.vsip_tp_set_nameserver(VsipSipService.mConfigService.getSipBakNameServer());
	            Log.setLogLevel(Log.getLogLevel());
	            vapi.vsip_set_session_timer(VsipSipService.mConfigService.isOpenSessionTimer() ? 1 : 0);
	            if (VsipSipService.mConfigService.isOpenSessionTimer())
	            {
	                vapi.vsip_set_timer_se(VsipSipService.mConfigService.getMaxSessionTimer(), VsipSipService.mConfigService.getMinSessionTimer());
	                vapi.vsip_set_timer_refresher(VsipSipService.mConfigService.getSessionTimerRefresher());
	            }
	            vapi.vsip_set_100rel(VsipSipService.mConfigService.isOpen100Rel() ? 1 : 0);
	            // Both SRTP switches are reset to 0 before the per-call SRTP setting is applied,
	            // so values from an earlier configuration do not carry over.
	            vapi.vsip_set_srtp(0);
	            vapi.vsip_set_srtp_secure(0);
	            vapi.vsip_set_call_srtp(VsipSipService.mConfigService.getCallSRTP());
	            vapi.vsip_set_rtp_port(VsipSipService.mConfigService.getRTPPort());
	            vapi.vsip_tp_set_qos(VsipSipService.mConfigService.isOpenQos() ? 1 : 0);
	            if (VsipSipService.mConfigService.isOpenQos())
	                vapi.vsip_tp_set_dscp(VsipSipService.mConfigService.getDSCPValue());
	            vapi.vsip_tp_set_stun_srv(VsipSipService.mConfigService.getStunServer());
	            Log.d(VsipSipService.TAG, "" + VsipSipService.mConfigService.getUDPPort());
	            vapi.vsip_tp_set_bound_port(VsipSipService.mConfigService.getUDPPort());
	            vapi.vsip_ice_enable(VsipSipService.mConfigService.isOpenICE() ? 1 : 0);
	            // CLI is enabled here and turned off again below if a secure session is
	            // configured.
	            vapi.vsip_use_cli(1);
	            vapi.vsip_set_telnet(VsipSipService.mConfigService.isOpenTelnet() ? 1 : 0, VsipSipService.mConfigService.getTelnetPort());
	            vapi.vsip_set_console(0);
	            // With TCP enabled, the TURN-over-TCP call is made. Otherwise the TCP transport is
	            // disabled.
	            if (VsipSipService.mConfigService.isOpenTCP())
	                vapi.vsip_turn_use_tcp();
	            else
	                vapi.vsip_tp_disable_tcp();
	            if (VsipSipService.mConfigService.isNeedSetUserAgent())
	            {
	                VsipApplication application = VsipApplication.getInstance();
	                Log.d(VsipSipService.TAG, "on_stack_state packname=" + application.getPackageName() + ";agent=" + VsipSipService.mConfigService.getUserAgent());
	                vapi.vsip_set_user_agent(VsipSipService.mConfigService.getUserAgent());
	            }
	            vapi.vsip_tp_use_tls(1);
	            // Secure session mode runs after the transport settings above, so it turns off TCP
	            // and UDP even if isOpenTCP is set. It leaves TLS with server and client
	            // verification and renegotiation, uses fixed certificate and key files, and sets
	            // the SRTP mode to 2 with two crypto priorities.
	            if (VsipSipService.mConfigService.isOpenSecureSession())
	            {
	                // Secure session: TLS only with mutual verification and SRTP
	                vapi.vsip_use_cli(0);
	                vapi.vsip_tp_disable_tcp();
	                vapi.vsip_tp_disable_udp();
	                vapi.vsip_tp_set_tls_verify_server(1);
	                vapi.vsip_tp_set_tls_verify_client(1);
	                vapi.vsip_tp_set_tls_renegotiate(1);
	                vapi.vsip_tp_set_tls_ca_file("/sdcard/root_ca.pem");
	                vapi.vsip_tp_set_tls_cert_file("/sdcard/client.pem");
	                vapi.vsip_tp_set_tls_privkey_file("/sdcard/client.pem");
	                vapi.vsip_set_srtp(2);
	                vapi.vsip_set_srtp_crypto_priority(1, 0);
	                vapi.vsip_set_srtp_crypto_priority(2, 0);
	            }
	            else
	            {
	                // Outside secure session mode, the configured CA file is used, falling back to
	                // the first file found by getPreferCaFile. Server verification is switched on
	                // only when one of them is non-empty.
	                String tlsCaFile = VsipSipService.mConfigService.getTlsCaFile();
	                if (VsipStringUtils.isNullOrEmpty(tlsCaFile))
	                    tlsCaFile = getPreferCaFile();
	                if (!VsipStringUtils.isNullOrEmpty(tlsCaFile))
	                {
	                    vapi.vsip_tp_set_tls_verify_server(1);
	                    vapi.vsip_tp_set_tls_ca_file(tlsCaFile);
	                }
	            }
	            vapi.vsip_set_async_media(VsipSipService.mConfigService.isOpenMediaSync() ? 1 : 0);
	        }
	        Log.d(VsipSipService.TAG, "on_stack_state end state=" + state);
	        return 0;
	    }

	    @Override
	    public int on_stream_create(int callId, int mediaType, stream_param streamParam)
	    {
	        Log.d(VsipSipService.TAG, "on_stream_create() " + String.format("(%s:%d---%s:%d) call_id:%d,dir:%d,type:%d codec:(%s/%d) rx:%d tx:%d", new Object[] { streamParam.getLaddr(), Long.valueOf(streamParam.getLport()), streamParam.getRaddr(), Long.valueOf(streamParam.getRport()), Integer.valueOf(callId), Integer.valueOf(streamParam.getDir()), Integer.valueOf(mediaType), streamParam.getCodec_name(), Integer.valueOf(streamParam.getClock_rate()), Integer.valueOf(streamParam.getRx_pt()), Integer.valueOf(streamParam.getRx_pt()) }) + ";curThread = " + Thread.currentThread());
	        VsipAVSession session = VsipAVSession.getSession(callId);
	        Log.d(VsipSipService.TAG, "on_stream_create: session=" + session);
	        if (session != null)
	        {
	            // Any pending call-progress tone is stopped before media starts.
	            if (session.tonetype != 0)
	                VsipSipService.mSoundService.stopTone(session);
	            // Release state 1 is set when a stream is created; on_stream_destroy sets 2, and
	            // NONE or TERMINATED in on_call_state2 set 0.
	            VsipAVSession.setStateAndRelease(session, 1);
	            session.setMediaType(VsipMediaType.swigToEnum(mediaType));
	            // Type 0 starts the voice engine and records whether the stream is secure
	            // (non-zero means secure). Type 1 starts video. Other types only update the
	            // session. No engine is started when the session is unknown.
	            switch (mediaType)
	            {
	            case 0:
	                VsipSipService.mVoiceVideoEngine.startVoiceEngine(streamParam, callId);
	                session.setSecureType(VsipSecureType.swigToEnum(streamParam.getSecure() != 0 ? 1L : 0L));
	                break;
	            case 1:
	                VsipSipService.mVoiceVideoEngine.startAndstopVideoEngine(streamParam, callId, 1);
	                break;
	            default:
	                break;
	            }
	        }
	        Log.d(VsipSipService.TAG, "on_stream_create: end call_id=" + callId + "; type=" + mediaType);
	        return 0;
	    }

	    @Override
	    public int on_stream_destroy(int callId, int mediaType)
	    {
	        Log.d(VsipSipService.TAG, "on_stream_destroy call_id=" + callId + ";type=" + mediaType + ";curThread = " + Thread.currentThread());
	        // The engine is stopped even when no session exists for the id, so media does not keep
	        // running after its session was released.
	        switch (mediaType)
	        {
	        case 0:
	            VsipSipService.mVoiceVideoEngine.stopVoiceEngine(callId);
	            break;
	        case 1:
	            VsipSipService.mVoiceVideoEngine.startAndstopVideoEngine(null, callId, 0);
	            break;
	        default:
	            break;
	        }
	        VsipAVSession session = VsipAVSession.getSession(callId);
	        if (session != null)
	            VsipAVSession.setStateAndRelease(session, 2);
	        Log.d(VsipSipService.TAG, "on_stream_destroy end call_id=" + callId + "; type=" + mediaType);
	        return 0;
	    }

	    @Override
	    public void on_typing(int callId, String from, int fromLength, String to, int toLength, String contact, int contactLength, int isTyping)
	    {
	    }

	    @Override
	    public void on_xtblf_notify(int accId, String mimeType, String body, int bodyLength)
	    {
	        Log.d(VsipSipService.TAG, "on_xtblf_notify acc_id=" + accId + ";mime_type=" + mimeType + ";body=" + body + ";body_len=" + bodyLength);
	        if (VsipSipService.MyCallback != null)
	        {
	            VsipSubscriptionEventArgs subscriptionEventArgs = new VsipSubscriptionEventArgs(VsipSubscriptionEventTypes.INCOMING_NOTIFY, accId, mimeType, body, bodyLength);
	            VsipSipService.MyCallback.callbackSubscription(subscriptionEventArgs);
	        }
	    }

	    @Override
	    public void on_xtblf_status(int accId, int status, String statusText)
	    {
	        Log.d(VsipSipService.TAG, "on_xtblf_status acc_id=" + accId + ";status" + status + ";status_text=" + statusText);
	        // Only status 5 is forwarded, as UNSUBSCRIPTION_OK, with statusText as a plain-text
	        // body and its length.
	        if ((status == 5) && (VsipSipService.MyCallback != null))
	        {
	            VsipSubscriptionEventArgs subscriptionEventArgs = new VsipSubscriptionEventArgs(VsipSubscriptionEventTypes.UNSUBSCRIPTION_OK, accId, "application/text-plain", statusText, statusText.length());
	            VsipSipService.MyCallback.callbackSubscription(subscriptionEventArgs);
	        }
	    }
	}
}
