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

/**
 * @brief SIP service implementation
 */ 
@SuppressLint("NewApi")
public class VsipSipService extends VsipBaseService implements IVsipSipService {
	final static String TAG = VsipSipService.class.getCanonicalName();
	public final static String ACTION_PHONE_STATE_CHANGED = "android.intent.action.PHONE_STATE";

	public static final String ACTION_PHONE_NUMBER = "android.intent.extra.PHONE_NUMBER";

	public static final String VSIP_SEND = "vsip_send";
	public static final String LOCAL_CALLSTATE = "local_callstate";
	public static final String ACTION_PHONE_NEW_CALL = "com.android.new_call";
	public static final String ACTION_PHONE_STATE_SET = "com.android.phonestate_set";

	private static Context context;

	static VsipConfigurationService mConfigService;
	private static VsipNetworkService mNetworkService;
	static VsipSoundService mSoundService;
	static VsipTempConfigService mTempConfigService;

	private boolean mStarted;
	public static VoiceVideoEngine mVoiceVideoEngine = null;
	CallTimeOutHandler mCallTimeOutHandler;
	public static int IPCall_Id = -1;
	private static String subnet_ip = "";
	// store acc_id & reg_server ip in this map;
	static final HashMap<Integer, String> sRegServer = new HashMap<Integer, String>();
	public static Boolean LocalPhone_CallState = true;
	public static String Phone_CallState = "IDLE";

	public static boolean FxoInProcess = false;
	public static boolean FxoIsComing = false;

	/**
	 * @name Singleton Pattern
	 */
	static final class VsipSipServiceHolder {
		static final VsipSipService INSTANCE = new VsipSipService();

		private VsipSipServiceHolder() {
		}
	}

	VsipSipService() {
		context = VsipApplication.getContext();
		this.MyJniCallback = new MyJniCallback(this);
		mConfigService = VsipEngine.getInstance().getConfigurationService();
		mTempConfigService = VsipEngine.getInstance().getTempConfigService();
		mSoundService = VsipEngine.getInstance().getSoundService();
		mNetworkService = VsipEngine.getInstance().getNetworkService();
		mCallTimeOutHandler = new CallTimeOutHandler();
	}

	final void broadCastAndroidCallState(String state, String number,
			boolean isIncoming) {
		// Returns without broadcasting when phone-state notification is off or when running on API
		// 19 or later.
		if (!mConfigService.isNeedNotifyPhoneState()
				|| Compatibility.isCompatible(19)) // kitkat:not valid in API
													// 19(kitkat)
			return;
		// Raised before either broadcast goes out; the native service reads this flag, and it is
		// never reset here.
		VsipNativeService.xoaSend = true;
		Intent intent = new Intent(ACTION_PHONE_STATE_CHANGED);
		intent.putExtra("state", state);
		if (number != null) {

			// A null number is left out of the first intent rather than stored as a null extra.
			intent.putExtra("incoming_number", number);
		}

		// Marks the broadcast as sent by this service so receivers can tell it apart from the
		// system's own phone-state broadcast.
		intent.putExtra(VSIP_SEND, true); // tag for received

		intent.putExtra(LOCAL_CALLSTATE, true);

		// The incoming flag is sent as the string "yes" or "no", and only with the ringing state.
		if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
			intent.putExtra("isIncoming", isIncoming ? "yes" : "no");
		}
		Log.d(TAG, "boradcast android call state:" + state + ",number:"
				+ number + ",isIncoming:" + isIncoming);
		// Only receivers holding READ_PHONE_STATE get this intent.
		context.sendBroadcast(intent, Manifest.permission.READ_PHONE_STATE);

		Log.d(TAG, "Second intent:broadCastAndroidCallState");
		Intent intent2 = new Intent(ACTION_PHONE_STATE_SET);

		intent2.putExtra("state", state);
		String parseNumber;
		// This parse runs even when number is null, so parseSipContact2 must tolerate null and
		// return a non-null result.
		ParsedSipContactInfos pci = VsipUriUtils.parseSipContact2(number);
		// Uses the user part of a SIP contact when there is one and falls back to the raw number
		// otherwise.
		if (!TextUtils.isEmpty(pci.userName))
			parseNumber = pci.userName;
		else
			parseNumber = number;
		Log.d(TAG, "parse number is : " + parseNumber);
		if (number != null) {
			// Incoming calls carry the number under "incoming_number" and outgoing calls under
			// ACTION_PHONE_NUMBER.
			if (isIncoming)
				intent2.putExtra("incoming_number", parseNumber);
			else
				intent2.putExtra(ACTION_PHONE_NUMBER, parseNumber);
		}
		context
				.sendBroadcast(intent2,
						android.Manifest.permission.READ_PHONE_STATE);
	}

	final void broadCastAndroidCallState_NewCall(String mynumber) {
		// Controlled by isNeedNotifyCallState, a separate setting from the one checked in
		// broadCastAndroidCallState.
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

	/**
	 * The holder class builds the instance lazily on first call, and JVM class initialisation
	 * makes that thread-safe.
	 */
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
		int ret = vapi.vsip_p2p_ping(host, port);
		return ret;
	}

	/**
	 * calculate the subnet and store the subnetid & ip in sRegServer
	 * */
	public static void set_acl_foripcall() {
		// Locked on sRegServer so the check and the put or remove form one step against other
		// users of the map.
		synchronized (sRegServer) {
			if (mConfigService.isOpenACL()) {
				String ip = mNetworkService.getPreferNetworkIp();
				subnet_ip = ip.substring(0, ip.lastIndexOf(".")) + ".x";
				Log.d(TAG, "subnet is " + subnet_ip
						+ ",and sRegServer size is " + sRegServer.size()
						+ ",and IPCall_Id is " + IPCall_Id);
				// Stored under IPCall_Id, so set_ipcall_id must run first; otherwise the entry
				// lands under -1.
				sRegServer.put(IPCall_Id, subnet_ip);
			} else if (sRegServer.containsKey(IPCall_Id)) {
				sRegServer.remove(IPCall_Id);
			}
		}
	}

	public static void set_ipcall_id() {
		// A one-element array serves as an out-parameter for the native call; -1 remains if the
		// call writes nothing.
		int[] accId = { -1 };
		vapi.vsip_acc_add_local(0, 0, accId);
		IPCall_Id = accId[0];
	}

	/* callback */
	public static VsipCallback MyCallback;
	public MyJniCallback MyJniCallback;

	static class CallTimeOutHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "CallTimeOutHandler handle an msg :" + msg);
			// The message's what field holds the session id, as set by startTimeOutMsg.
			VsipAVSession handleSession = VsipAVSession.getSession(msg.what);

			// A call the caller has already hung up is left as is; any other session still open at
			// timeout is reported with code 480 and hung up.
			if (handleSession != null && !handleSession.isCallerHangup) {
				Log.e(TAG, "handle tone " + handleSession.tonetype + ","
						+ handleSession.ringbacktone);
				if (MyCallback != null)
					MyCallback.callbackErrorMsg(new VsipErrorMsgEventArgs(
							VsipErrorMsgEventTypes.OUTCALL_ERROR, 480,
							(msg.arg2)));
				handleSession.hangUpCall(0);
			}
		}

		public void removeTimeOutMsg(int sessionid) {
			removeMessages(sessionid);
			Log.d(TAG, "CallTimeOutHandler remove an msg, sessionId="
					+ sessionid);
		}

		public void startTimeOutMsg(int sessionid) {
			// A timer already pending for a session is not restarted, so repeated calls do not
			// extend the 60 second limit.
			if (!hasMessages(sessionid)) {
				final Message msg = obtainMessage(sessionid);
				// Sixty seconds, given in milliseconds.
				sendMessageDelayed(msg, 60000);
				Log.d(TAG, "CallTimeOutHandler add an msg :" + msg);
			}
		}
	}

	public void addCallback(VsipCallback cb) {
		MyCallback = cb;
	}

	@Override
	public VsipSipStack getSipStack() {
		return null;
	}

	/**
	 * get phone action key:hang,answer,call ;
	 * */
	public void handlePhoneAction(int callType, int on)

	{
		VsipPhoneDeviceService phoneDeviceSvr = VsipEngine.getInstance()
				.getPhoneDeviceService();
		Log.e(TAG, "handlePhoneAction:" + callType + "===session["
				+ VsipAVSession.hasActiveSession() + "]fxo[" + FxoInProcess
				+ "]mode[" + phoneDeviceSvr.getPhoneMode() + "]");
		// callType 0 is the handset hook, 1 the hands-free key, and 2 the headset switch whose
		// state is in on.
		switch (callType)

		{
		case 0: {
			// Unlike the later calls, this one has no null check, so MyCallback must be set before
			// hook events arrive.
			MyCallback
					.callbackPhoneDevice(new VsipPhoneEventArgs(
							VsipPhoneEventTypes.CHANGE_STATE_HANDSET));
			if (phoneDeviceSvr.isOffHook()) {
				// Going off hook during a call or an FXO transfer brings up the in-call screen and
				// answers a ringing call.
				if (VsipAVSession.hasActiveSession() || FxoInProcess) {
					if (MyCallback != null)
						MyCallback
								.callbackPhoneDevice(new VsipPhoneEventArgs(
										VsipPhoneEventTypes.LOAD_INCALL_APP));

					if (FxoInProcess) {
						if (FxoIsComing)
							MyCallback.callbackFxoEvent(new VsipFxoEventArgs(
									false)); // accept
					} else {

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
				// Phone mode 1 is the handset mode set on off-hook; on-hook resets it to 0.
				phoneDeviceSvr.setPhoneMode(1);
			} else {
				if (VsipAVSession.hasActiveSession() || FxoInProcess) {
					// Calls are ended on hang-up only when the handset was the active mode, so
					// putting the handset down during a hands-free call keeps it going.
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
				// Pressing hands-free switches between modes when possible and only answers or
				// ends a call when the phone is on hook and not in handset mode.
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
							// With no call waiting for an answer, the same key ends every call.
							VsipAVSession.endAllCalls();
						}
					}
				}
			} else {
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
		default:
			break;
		}
	}

	public void sendEventMessage(Account acc, String remoteIP, String id,
			String body) {

		// Any port after the first colon is removed before the address check.
		boolean isValidIPAddr = VsipIpUtils.isValidIpAddress(remoteIP
				.contains(":") ? remoteIP
				.substring(0, remoteIP.indexOf(":")) : remoteIP);
		// Without an account the message is sent only to a bare IP address through the IP-call
		// account; with an account it is sent only to a non-IP name at the account's registrar.
		// Other combinations are dropped.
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
		// Each start makes a new voice engine and replaces the static one.
		mVoiceVideoEngine = new VoiceVideoEngine(context);
		mVoiceVideoEngine.initVOE();

		mStarted = true;
		return true;
	}

	@Override
	public boolean stop() {
		Log.d(TAG, "Stopping...");
		boolean bRet = false;

		// Stop only clears the started flag and returns false when the service was not running;
		// the voice engine is left in place.
		if (!mStarted) {
			Log.w(TAG, "Not started...");
		} else {
			mStarted = false;
			bRet = true;

		}
		return bRet;
	}

}
