/*
 * Connects the app's camera and stream records to the VSIP SIP and media engine: it configures and
 * starts the engine, registers SIP accounts per media server, picks a route to a stream, places
 * and ends the single active call, and sends in-call control text to the device. A play request
 * (startPlay, requestPlay or requestMediaPlay) stores its target in pendingCall and a CallState in
 * urlState. makeNextCall then asks that CallState for the next connection type (IDL, IML or MSL)
 * and funnels into makeCall, which sets encryption and hands the call to the shared VsipAVSession.
 * Results and errors go out through EventDispatcher, and work for the handler's thread is posted
 * as numbered messages to a CallMessageHandler. initEngine must run before startEngine, and most
 * public methods do nothing until startEngine has set vsipStarted. Control methods only act when
 * their ids match pendingCall.from and pendingCall.to, so they only ever reach the active stream.
 */
package com.sn.vhome.model.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.device.http.Direction;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.device.http.ZoomMode;
import com.sn.vhome.ipc.IpcMessageReceiver;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectFailureListener;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.ItemSyncListener;
import com.sn.vhome.service.callback.ListenerDispatcher;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.NmaRefreshListener;
import com.sn.vhome.service.callback.ServiceCallback;
import com.sn.vhome.service.callback.ServiceEventHub;
import com.sn.vhome.service.callback.WifiCallback;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.VsipVersionType;
import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.model.AudioCode;
import org.telnevio.vsip.model.VideoCode;
import org.telnevio.vsip.service.impl.VsipAccountService;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.service.impl.VsipTempConfigService;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.sip.VsipInviteState;

/**
 * Implements several callback interfaces so the hubs it registers with in the constructor can call
 * it directly; onComplete undoes those registrations.
 */
public class VsipManager implements ChatListener, ConnectionCallback,
		WifiCallback, ConnectFailureListener, NmaRefreshListener,
		ServiceCallback, ItemSyncListener {
	/**
	 * Bound to this instance; messages 24578 (server key in obj), 24579 (Account in obj), 24582,
	 * 24596 (map and msl in data), 24608 and 24610 are posted here by the methods below.
	 */
	final Handler handler;
	NexucService nexucService;
	/**
	 * The Account built by the most recent addAccount attempt, reported in every notifyTryPlay
	 * together with accountId and accountResult.
	 */
	Account account;
	int accountId;
	/**
	 * Return code of the last VsipAccountService.addAccount call; 0 is the value addAccount treats
	 * as success.
	 */
	int accountResult;
	/**
	 * Set true only at the end of a successful startEngine and false again by stopEngine; nearly
	 * every public method returns early while it is false.
	 */
	boolean vsipStarted = false;

	/**
	 * The current play target. Its from and to fields are the ids every control and mic method
	 * compares its arguments against.
	 */
	ConnectArgs pendingCall;
	/**
	 * Route state for the current target. It yields the next connection type to try and says
	 * whether the target is direct or behind NAT.
	 */
	CallState urlState;
	SurfaceView surfaceView;

	Context context;
	private static VsipManager instance;
	boolean busy = false;
	/**
	 * Devices queued by queueNmaInfo while the engine is not started; access is synchronized on
	 * the list itself.
	 */
	List<StreamSource> pendingNmaInfos = new ArrayList<StreamSource>();

	VsipEngine vsipEngine;
	VsipSipService sipService;
	public HeadsetReceiver headsetReceiver;
	IpcMessageReceiver micManager = null;

	EventDispatcher playService;
	private VsipAVSession avSession;

	AccountRegistry accountManager;
	private int accountSeq = 0;
	/**
	 * Route of the call in progress. It selects the encryption settings in configEncryption, the
	 * label in getUrlTypeName and the bookkeeping in recordCallResult and recordMslFailure.
	 */
	UrlType playUrlType = UrlType.MSLUrl;
	/**
	 * Picked once when the class loads, so every initEngine in this process, restarts included,
	 * uses the same local port.
	 */
	private static final Integer udpPort = randomUdpPort();
	/**
	 * True once a LAN (IDL) attempt has been made for the current request. A request arriving
	 * while it is set goes to makeNextCall instead and clears it; stopCall also clears it.
	 */
	boolean isLocalPlay = false;
	boolean networkEnabled = true;
	/**
	 * Set by stopCall and cleared when a new call starts; onNmaRefreshSuccess reads it to drop a
	 * refresh that arrives after the user stopped.
	 */
	boolean endingCall = false;
	/**
	 * When false, the next makeCall re-initialises the voice engine, and setMegaphone warns
	 * instead of unmuting.
	 */
	boolean voiceOk = true;
	boolean playing = false;
	/**
	 * When true, setSpeakerOn always sends 0 to the engine, whatever was asked.
	 */
	boolean speakerDisabled = false;

	/**
	 * Window of up to six signal readings; -1 marks an empty slot and getSignalSamples skips it.
	 */
	int[] signalSamples = new int[6];
	/**
	 * -1 means no reading has been stored since the last resetSignals.
	 */
	int signalIndex = -1;
	int signalLevel = 1;
	int signalCount = 0;

	/**
	 * Starts at 1 and is replaced by the id of the thread that ran startEngine. requestPlay and
	 * requestMediaPlay refuse other threads, and the stop methods redirect other threads to the
	 * handler.
	 */
	private long mainThreadId = 1;
	private long timestamp = 0;
	static final String TAG = VsipManager.class.getCanonicalName();

	boolean endCallPending = false;

	private boolean micMuted = false;
	/**
	 * At most one AccountLoader runs at a time; startDetectImlTask2 replaces it only once the old
	 * one has finished.
	 */
	private Thread detectThread = null;

	/**
	 * Private, so the single instance comes from getInstance. It wires the instance into the
	 * service hubs and builds the account registry around it.
	 */
	private VsipManager(Context context) {
		super();
		this.context = context;
		handler = new CallMessageHandler(this);

		// A context that is itself the service is used directly; otherwise the service is taken
		// from the application object.
		if (context instanceof NexucService) {
			nexucService = (NexucService) context;
		} else {
			nexucService = VhomeApplication.getInstance().getNexucService();
		}

		micManager = IpcMessageReceiver.getInstance(context);

		ServiceEventHub.getInstance().register(this);
		MessageDispatcher.getInstance().register(this);
		playService = EventDispatcher.getInstance();
		CallbackHub.getInstance().register(this);

		ListenerDispatcher.getInstance().register(this);

		accountManager = new AccountRegistry(this);

		// Only slots from index 1 onward are marked empty. Slot 0 keeps the int default of 0, so
		// getSignalSamples includes it after construction and after resetSignals.
		for (int i = 1; i < signalSamples.length; i++) {
			signalSamples[i] = -1;
		}
	}

	 /**
	  * IML route. The callee is the device's path, no account is passed, and the encryption
	  * payload map comes from the device record. Needs pendingCall and urlState to be set by the
	  * caller.
	  */
	 private void startImlCall() {
		if (pendingCall.callId == null) {
			EventDispatcher.getInstance().notifyPlayError(pendingCall.callId,
					pendingCall.from, pendingCall.to,
					context.getString(R.string.loc_play_failure));
		}
		// The call key is the transformed call id, falling back to the raw callId when the
		// transform gives null or blank.
		String callKey = org.jivesoftware.smack.g.t.c(pendingCall.callId);
		if (callKey == null || callKey.trim().length() == 0) {
			callKey = pendingCall.callId;
		}
		playUrlType = UrlType.IMLUrl;
		String calledId = urlState.getDevice().path;
		String map = getPayloadMap(pendingCall.from);
		// Without a payload map the IML call is not attempted: the failure is reported and the
		// service is asked for its fallback for this device.
		if (map == null || map.trim().length() <= 0) {
			Logger.debug(TAG, "IPC makecall map = null.");
			com.sn.log.Logger.getInstance().debug("Vsip", "IPC makecall map = null.");
			EventDispatcher.getInstance().notifyPlayError(pendingCall.callId,
					pendingCall.from, pendingCall.to,
					context.getString(R.string.loc_play_failure));
			if (nexucService != null && pendingCall.callId != null) {
				nexucService
						.requestPlayFallback(pendingCall.callId, pendingCall.from);
			}
		} else {
			makeCall(null, calledId, VsipMediaType.video, getLocalUri(),
					pendingCall.displayName, callKey, map);
		}
	}

	// Averages the samples (dropping the highest and lowest when there are
	// more than three) and maps the average to a level from 0 to 5.
	int computeSignalLevel(List<Integer> signals) {
		int level = 0;
		int sum = 0;
		int result = 0;
		if (signals != null && signals.size() > 0) {
			int size = signals.size();
			if (signals.size() > 3) {
				int maxIndex = 0;
				int minIndex = 0;
				// Strict comparisons keep the first index on ties, so [3, 3, 3, 3] leaves both
				// indices at 0.
				for (int i = 1; i < signals.size(); i++) {
					if (signals.get(maxIndex) < signals.get(i)) {
						maxIndex = i;
					}
					if (signals.get(minIndex) > signals.get(i)) {
						minIndex = i;
					}
				}
				// Equal indices only happen when no later sample beats the first in either
				// direction, meaning all samples are equal; that value is used as is.
				if (minIndex == maxIndex) {
					result = signals.get(maxIndex);
				} else {
					int sumInt = 0;
					for (int j = 0; j < size; j++) {
						if (j != minIndex && j != maxIndex) {
							sumInt += signals.get(j);
						}
					}
					// Integer division truncates: [1, 2, 2, 3] drops 3 and 1 and gives 4/2 = 2,
					// level 2.
					result = sumInt / (size - 2);
				}
			} else {
				for (int i = 0; i < size; i++) {
					sum += signals.get(i);
				}
				result = sum / size;
			}
			// The average maps 0→0, 1→1, 2–3→2, 4–6→3, 7–8→4 and 9 or more→5. Negative averages
			// fall to default and stay at level 0.
			switch (result) {
			case 0:
				break;
			case 1:
				level = 1;
				break;
			case 2:
			case 3:
				level = 2;
				break;
			case 4:
			case 5:
			case 6:
				level = 3;
				break;
			case 7:
			case 8:
				level = 4;
				break;
			case 9:
			case 10:
				level = 5;
				break;
			default: {
				if (result > 10) {
					level = 5;
				}
			}

			}
			Logger.debug(TAG, "IPC signals result = " + level);
			// A zero level from five or more samples clears the window, so later readings are
			// averaged without those zeros.
			if (level == 0 && signals.size() > 4) {
				resetSignals();
			}
		}
		return level;
	}

	/**
	 * Lazily creates the singleton from the first non-null context; later contexts are ignored. A
	 * null context returns null even if an instance exists. Creation is not synchronized.
	 */
	public static VsipManager getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			Log.e(TAG, "vsipManager.create ");
			instance = new VsipManager(context);
		}
		return instance;
	}

	/**
	 * Short route label passed to notifyTryPlay. Example: IMLUrl with urlState behind NAT and a
	 * device path on the Wi-Fi gateway's subnet gives "iiml-3"; not behind NAT gives "ciml-5"; a
	 * null type or NullUrl gives "--".
	 */
	String getUrlTypeName(UrlType uType) {
		String result = "--";

		if (uType == null) {
			result = "--";
		} else if (uType == UrlType.IDLUrl) {
			if (urlState != null) {
				StreamSource nmaInfo = urlState.getDevice();
				// An IDL label is "loc-1" when the device title is marked local by
				// DeviceSetupManager and "loc-2" otherwise; with no urlState it is plain "loc".
				boolean localNma = DeviceSetupManager.getInstance(context)
						.isDeviceLocal(nmaInfo.title);
				result = localNma ? "loc-1" : "loc-2";
			} else {
				result = "loc";
			}
		} else if (uType == UrlType.IMLUrl) {
			if (urlState != null) {
				if (urlState.isBehindNat()) {
					if (isLanServer(urlState.getDevice().path)) {
						result = "iiml-3";
					} else {
						result = "iiml-4";
					}
				} else {
					result = "ciml-5";
				}
			} else {
				result = "--";
			}
		} else if (uType == UrlType.MSLUrl) {
			result = "msl-6";

		}
		return result;
	}

	/**
	 * Builds "dev/<hubId>/<channel>/<filename>/" plus one offset. A non-zero beginTime wins and
	 * ends in "*" (hub "h", channel "c", file "f", begin -30 gives "dev/h/c/f/-30*"). Otherwise a
	 * non-zero interval is added without "*" (60 gives ".../+60"), and both zero give ".../+0".
	 */
	private String buildMediaParam(String hubId, String channel,
			String filename, long beginTime, long intervalSeconds) {
		StringBuilder sb = new StringBuilder();
		sb.append("dev");
		sb.append("/" + hubId);
		sb.append("/" + channel);
		sb.append("/" + filename);
		sb.append("/");
		if (beginTime != 0) {
			if (beginTime > 0) {
				sb.append("+" + beginTime + "*");
			} else {
				sb.append("-" + Math.abs(beginTime) + "*");
			}
		} else if (intervalSeconds != 0) {
			if (intervalSeconds > 0) {
				sb.append("+" + intervalSeconds);
			} else {
				sb.append("-" + Math.abs(intervalSeconds));
			}
		} else {
			sb.append("+" + beginTime);
		}
		return sb.toString();
	}

	/**
	 * Tries the next route in the CallState for the given request. Each call moves the state on
	 * one step, so repeated calls walk through the routes until nextConnectType returns null. Both
	 * plain and sub-stream errors are reported when the network is off.
	 */
	void makeNextCall(CallState state, ConnectArgs args) {
		if (!networkEnabled) {
			playService.notifyPlayError(args.callId, args.from, args.to,
					context.getString(R.string.ipc_network_disabled));
			playService.notifySubPlayError(args.callId, args.from, args.to,
					args.proxyAddress,
					context.getString(R.string.ipc_network_disabled));
		} else {
			com.sn.vhome.model.device.UrlType url = state.nextConnectType();
			// A null route means every route has been tried: message 24582 is posted and the
			// failure reported. The service fallback is requested only when args.extra is null.
			if (url == null && args != null) {
				Logger.debug(TAG, "nextMakeCall url = null");
				com.sn.log.Logger.getInstance().debug("Vsip",
						"nextMakeCall url = null");
				Message message = handler
						.obtainMessage(24582);
				handler.sendMessage(message);
				if (args.extra == null) {
					nexucService.requestPlayFallback(args.callId, args.from);
				}
				// A non-null proxyAddress selects the sub-stream error notification; this choice
				// repeats for every error path in this class.
				if (args.proxyAddress == null) {
					playService.notifyPlayError(args.callId, args.from,
							args.to,
							context.getString(R.string.loc_play_failure));
				} else {
					playService.notifySubPlayError(args.callId, args.from,
							args.to, args.proxyAddress,
							context.getString(R.string.loc_play_failure));
				}
			} else {
				isLocalPlay = false;
				// IDL calls the device host directly, with no account and no payload map, so
				// configEncryption leaves RTP unencrypted.
				if (url == com.sn.vhome.model.device.UrlType.IDL_URL) {
					playUrlType = UrlType.IDLUrl;
					makeCall(null, state.getDevice().host, VsipMediaType.video,
							getLocalUri(), args.displayName, null, null);
				} else if (url == com.sn.vhome.model.device.UrlType.IML_URL) {
					playUrlType = UrlType.IMLUrl;
					// The default-server account is looked up here only to report in notifyTryPlay
					// whether it exists; startImlCall places the call itself.
					Account account = accountManager
							.getAccount("ms.media.example:5656");
					playService.notifyTryPlay(this.account,
							account != null,
							accountId, accountResult, "100 Try Play",
							getUrlTypeName(UrlType.IMLUrl));
					startImlCall();
				} else if (url == com.sn.vhome.model.device.UrlType.MSL_URL) {
					Account account;
					// Direct states look up the account by the request's MSL url; others use the
					// device token as the account key.
					if (state.isDirect) {
						account = accountManager.getAccount(args.mslUrl);
					} else {
						account = accountManager
								.getAccount(state.getDevice().token);
					}
					playUrlType = UrlType.MSLUrl;
					playService.notifyTryPlay(this.account,
							account != null,
							accountId, accountResult, "100 Try Play",
							getUrlTypeName(UrlType.MSLUrl));
					if (account != null) {
						// A non-null args.extra is used as the payload map directly. Otherwise the
						// map is read from the device record, and a blank result aborts with a
						// fallback request.
						String map = args.extra;
						if (args.extra == null) {
							map = getPayloadMap(args.from);
							if (map == null || map.trim().length() <= 0) {
								Logger.debug(TAG, "IPC makecall map = null.");
								com.sn.log.Logger.getInstance().debug("Vsip",
										"IPC makecall map = null.");
								EventDispatcher.getInstance().notifyPlayError(
										args.callId, args.from, args.to,
										context.getString(R.string.loc_play_failure));
								if (nexucService != null
										&& args.callId != null) {
									nexucService.requestPlayFallback(
											args.callId, args.from);
								}
								return;
							}
						}

						if (args.callId == null) {
							EventDispatcher.getInstance().notifyPlayError(
									args.callId, args.from, args.to,
									context.getString(R.string.loc_play_failure));
						}

						String callKey = org.jivesoftware.smack.g.t
								.c(args.callId);
						if (callKey == null || callKey.trim().length() == 0) {
							callKey = args.callId;
						}

						// The transformed call key is passed as both callee and username.
						makeCall(account, callKey, VsipMediaType.video,
								getLocalUri(), args.displayName, callKey,
								map);
					} else {
						// No account for this server: the route becomes NullUrl, message 24578
						// carries the token so the handler can act on the missing server, the
						// device record is refreshed, and an account error is reported.
						playUrlType = UrlType.NullUrl;
						Message msg = handler
								.obtainMessage(24578);
						msg.obj = state.getDevice().token;
						handler.sendMessage(msg);

						if (args != null) {
							refreshNmaInfo(DeviceDataManager
									.getInstance(context).getNmaInfo(
											args.from));
						}

						if (networkEnabled) {
							if (args.proxyAddress == null) {
								EventDispatcher.getInstance().notifyPlayError(
										args.callId, args.from, args.to,
										context.getString(R.string.vsip_request_account));
							} else {
								EventDispatcher.getInstance()
										.notifySubPlayError(
												args.callId,
												args.from,
												args.to,
												args.proxyAddress,
												context.getString(R.string.vsip_request_account));
							}
						} else {
							if (args.proxyAddress == null) {
								EventDispatcher.getInstance().notifyPlayError(
										args.callId, args.from, args.to,
										context.getString(R.string.ipc_network_disabled));
							} else {
								playService.notifySubPlayError(args.callId,
										args.from, args.to, args.proxyAddress,
										context.getString(R.string.ipc_network_disabled));
							}
						}
					}
				} else {
					// Any other route type is treated like exhausted routes, but without asking
					// for the service fallback.
					Message message = handler
							.obtainMessage(24582);
					handler.sendMessage(message);
					if (args.proxyAddress == null) {
						playService.notifyPlayError(args.callId, args.from,
								args.to,
								context.getString(R.string.loc_play_failure));
					} else {
						playService.notifySubPlayError(args.callId, args.from,
								args.to, args.proxyAddress,
								context.getString(R.string.loc_play_failure));
					}
				}
			}
		}
	}

	/**
	 * Resets per-call state, ends any existing sessions so only one runs, validates the arguments,
	 * arms a 75-second message, applies encryption and places the call through the shared session.
	 * Requires startEngine to have set avSession.
	 */
	private void makeCall(Account account, String callee,
			VsipMediaType mediaType, String identity, String resId,
			String username, String map) {
		resetSignals();
		endingCall = false;
		micMuted = false;
		if (getSessionCount() > 0) {
			setMicMuted(false);
			VsipAVSession.endAllCalls();
			Logger.debug(TAG, "IPC endAllCalls and start other call.");
		}

		// A failed voice setup from a previous call is retried once here, before the new call, by
		// re-initialising the voice engine.
		if (!voiceOk && VsipSipService.mVoiceVideoEngine != null) {
			voiceOk = true;
			VsipSipService.mVoiceVideoEngine.initVOE();
			Logger.debug(TAG, "IPC mVsipSipService.mVoiceVideoEngine.initVOE()");
		}
		long pid = Thread.currentThread().getId();
		Logger.debug(TAG, "IPC Pid = " + pid);
		Logger.debug(TAG, "IPC account = "
				+ (account == null ? null : account.username));
		Logger.debug(TAG, "IPC callee = " + callee);
		Logger.debug(TAG, "IPC identity = " + identity);
		Logger.debug(TAG, "IPC resid = " + resId);
		Logger.debug(TAG, "IPC username " + username + "  map : " + map);
		// identity comes from getLocalUri, which is null before an XMPP login, so calls fail here
		// until the user is logged in. Errors are reported only when a pendingCall exists.
		if (callee == null || "".equals(callee.trim()) || mediaType == null
				|| identity == null || "".equals(identity.trim())
				|| resId == null || "".equals(resId.trim())) {
			if (pendingCall != null) {
				EventDispatcher.getInstance().notifyPlayError(
						pendingCall.callId, pendingCall.from, pendingCall.to,
						context.getString(R.string.loc_play_failure));
				EventDispatcher.getInstance().notifySubPlayError(
						pendingCall.callId, pendingCall.from, pendingCall.to,
						pendingCall.proxyAddress,
						context.getString(R.string.loc_play_failure));
			}
			return;
		}

		// 75 × 1000 = 75000 ms. stopCall removes message 24608, so a call stopped before then
		// cancels it.
		handler.sendEmptyMessageDelayed(24608,
				75 * 1000);
		// Encryption and the payload map are written to the temp config service before the call is
		// placed.
		configEncryption(map);

		avSession.makeCall(account, callee, mediaType, identity, resId,
				username, map);

	}

	/**
	 * Returns 0 on every path; outcomes are only reported through EventDispatcher. Calls from any
	 * thread other than the one that started the engine are rejected with a null message.
	 */
	final int requestPlay(final String pid, final String did,
			final String hubId, boolean local, final String preview) {
		if (mainThreadId != Thread.currentThread().getId()) {
			Logger.debug(TAG, "IPC not main thread");
			EventDispatcher.getInstance().notifyPlayError(pid, did, hubId,
					(String) null);
			return 0;
		}

		playUrlType = UrlType.IDLUrl;
		// The default-server account is looked up only so notifyTryPlay can say whether it is
		// registered.
		Account account = accountManager.getAccount("ms.media.example:5656");
		playService.notifyTryPlay(this.account, account != null,
				accountId, accountResult, "100 Start Try Play",
				getUrlTypeName(UrlType.NullUrl));

		if (did == null || hubId == null || "".equals(did.trim())
				|| "".equals(hubId.trim())) {
			Logger.debug(TAG, "IPC nid=" + pid + "  did=" + did + "  subDid="
					+ hubId);
			com.sn.log.Logger
					.getInstance()
					.debug("Vsip",
							"IPC nid=" + pid + "  did=" + did + "  subDid="
									+ hubId);
			EventDispatcher.getInstance().notifyPlayError(pid, did, hubId,
					context.getString(R.string.loc_play_failure));
			return 0;
		}

		// The previous request's MSL url is read before pendingCall is replaced and carried over
		// only for local requests, so pendingCall must be non-null on entry.
		String mslURL = pendingCall.mslUrl;
		ConnectArgs args = new ConnectArgs(this, pid, did, hubId, "dev/"
				+ hubId, null, preview);
		pendingCall = args;
		if (local) {
			pendingCall.mslUrl = mslURL;
			micManager.onTargetReady(pendingCall);
		}

		StreamSource info = DeviceDataManager.getInstance(context)
				.getNmaInfo(did);
		// A fresh CallState starts route selection from the beginning for this device.
		urlState = new CallState(this, did, local, info);

		Logger.debug(TAG, "IPC requestIPCPlay");
		String localIdlUrl = findLocalIdlUrl(did);

		// A non-local request first tries the device's LAN address through IDL, once; if no LAN
		// address is found or one was already tried, it continues with makeNextCall.
		if (!local && !isLocalPlay && localIdlUrl != null) {
			isLocalPlay = true;
			Logger.debug(TAG, "IPC isLocal : " + isLocalPlay);
			playUrlType = UrlType.IDLUrl;
			playService.notifyTryPlay(this.account, account != null,
					accountId, accountResult, "100 Try Play",
					getUrlTypeName(UrlType.IDLUrl));
			makeCall(null, localIdlUrl, VsipMediaType.video, getLocalUri(),
					"dev/" + hubId, null, null);
		} else {
			isLocalPlay = false;
			if (pid != null && !"".equals(pid.trim())) {
				if (!networkEnabled) {
					EventDispatcher.getInstance().notifyPlayError(pid, did,
							hubId, context
									.getString(R.string.ipc_network_disabled));
				} else {
					makeNextCall(urlState, pendingCall);
				}
			} else {
				Logger.debug(TAG, "IPC nid=null");
				com.sn.log.Logger.getInstance().debug("Vsip",
						"IPC nid = null");
				EventDispatcher.getInstance().notifyPlayError(pid, did, hubId,
						context.getString(R.string.loc_play_failure));
			}
		}

		return 0;
	}

	/**
	 * Starting playout also requires playing to be true; stopping does not. Both act on the
	 * current session's voice channel and do nothing without a session or voice engine.
	 */
	private void setAudioPlayout(boolean isPlayout) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return;
		}

		VsipAVSession session = VsipAVSession.getCurrentSession();
		if (VsipSipService.mVoiceVideoEngine != null && session != null) {
			if (isPlayout) {
				if (playing) {
					VsipSipService.mVoiceVideoEngine
							.startAudioPlayout(session.voicechannel);
				}
			} else {
				VsipSipService.mVoiceVideoEngine
						.stopAudioPlayout(session.voicechannel);
			}
			Logger.debug(TAG, "IPC startAudioPlayout : " + isPlayout);
		}
	}

	/**
	 * SIP private encryption is on for every route. RTP encryption is off only for IDL, and the
	 * payload map is applied for every route except IDL.
	 */
	private void configEncryption(String map) {
		VsipTempConfigService vsipTempConfigService = vsipEngine
				.getTempConfigService();
		if (UrlType.IDLUrl.equals(playUrlType)) {
			vsipTempConfigService.setSipPrivateEncrypt(true);
			vsipTempConfigService.setRtpPrivateEncrypt(false);
			Logger.debug(TAG, "IPC Sip Rtp Encrypt : false");
		} else if (UrlType.IMLUrl.equals(playUrlType)) {
			vsipTempConfigService.setSipPrivateEncrypt(true);
			vsipTempConfigService.setRtpPrivateEncrypt(true);
			if (map != null) {
				vsipTempConfigService.setPayLoadMap(map);
			}
			Logger.debug(TAG, "IPC Sip Rtp Encrypt : true");
		} else if (UrlType.MSLUrl.equals(playUrlType)) {
			vsipTempConfigService.setSipPrivateEncrypt(true);
			vsipTempConfigService.setRtpPrivateEncrypt(true);
			if (map != null) {
				vsipTempConfigService.setPayLoadMap(map);
			}
			Logger.debug(TAG, "IPC Sip Rtp Encrypt : true");
		} else {
			vsipTempConfigService.setSipPrivateEncrypt(true);
			vsipTempConfigService.setRtpPrivateEncrypt(true);
			Logger.debug(TAG, "IPC Sip Rtp Encrypt : true");
			if (map != null) {
				vsipTempConfigService.setPayLoadMap(map);
			}
		}

	}

	final void pingServer(String url) {
		String[] result = url.split(":");
		String ip = result[0];
		Logger.debug(TAG, "pingDetect ip : " + ip);
		if (!TextHelper.isIpv4Address(ip)) {
			Logger.error(TAG, "pingDetect ip error.");
		} else {
			int port = Integer.valueOf("5656");
			if (result.length == 2) {
				try {
					port = Integer.valueOf(result[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			VsipSipService.ping(ip, port);
		}
	}

	/**
	 * Deletes any old cache file first, so the length check below only sees the new snapshot.
	 * Notifies only when takeSnapshot returns 0 and wrote bytes.
	 */
	private void saveShareCover(final String nid, final String did) {
		File cache = null;
		try {
			cache = FileUtils.getCacheFile(context, "Cover", "ShareCover.cache");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (cache.exists()) {
			cache.delete();
		}
		int result = takeSnapshot(cache.getAbsolutePath());
		if (result == 0 && cache.length() > 0) {
			EventDispatcher.getInstance().notifyCoverSaved(nid, did,
					cache.getAbsolutePath());
		}
	}

	final boolean isLanServer(String ip) {
		if (ip == null || "".equals(ip.trim())) {
			return false;
		}
		if (WifiHelper.getInstance(context).isWifiEnabled()) {
			ip = ip.trim();
			// Any ":port" suffix is stripped before the octets are split.
			int index = ip.indexOf(":");
			if (index != -1) {
				ip = ip.substring(0, index);
			}
			String[] iparray = ip.split("\\.");
			if (iparray.length != 4) {
				return false;
			}

			String gatewayIP = WifiHelper.getInstance(context).getGatewayIp();
			if (gatewayIP != null) {
				String[] gatewayArray = gatewayIP.split("\\.");
				if (gatewayArray.length == 4) {
					String lanServerIP = gatewayArray[0];
					lanServerIP += gatewayArray[1];
					lanServerIP += gatewayArray[2];

					String iplan = iparray[0];
					iplan += iparray[1];
					iplan += iparray[2];
					return iplan.equals(lanServerIP);
				}

			}
		}
		return false;
	}

	private String findLocalIdlUrl(String nid) {
		String localIdlUrl = null;
		boolean localNma = DeviceSetupManager.getInstance(context)
				.isDeviceLocal(nid);

		if (!localNma) {
			return null;
		}

		boolean isLocal = false;

		localIdlUrl = DeviceDataManager.getInstance(context).getNmaPath(nid);
		Logger.debug(TAG, "IPC DB idlUrl : " + localIdlUrl + "did : " + nid);
		if (localIdlUrl == null) {
			String localAddr = DeviceSetupManager.getInstance(context)
					.getDeviceFlag(nid);
			if (localAddr != null && localAddr.trim().length() > 0) {
				String[] result = localAddr.split(":");
				if (result.length >= 1) {
					localIdlUrl = result[0] + ":5656";
				}
			}
		}

		isLocal = isLanServer(localIdlUrl);
		if (isLocal) {
			return localIdlUrl;
		} else {
			return null;
		}
	}

	/**
	 * The map is the cover field of urlState's device; the did only decides whether to look at
	 * all, and is not used to choose the device.
	 */
	private String getPayloadMap(String did) {
		String map = null;
		if (did != null && urlState != null && did.trim().length() > 0) {
			map = urlState.getDevice().cover;
		}
		Logger.debug(TAG, "IPC did=" + did + "  map=" + map);
		return map;
	}

	/**
	 * Returns 3 when the engine is not started, -1 when there is no voice engine or session, and
	 * otherwise the engine's own result; callers treat 0 as success.
	 */
	private int takeSnapshot(String path) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return 3;
		}

		VsipAVSession session = VsipAVSession.getCurrentSession();
		int result = -1;
		if (VsipSipService.mVoiceVideoEngine != null && session != null) {
			result = VsipSipService.mVoiceVideoEngine.setSnapShot(path, session);
		}
		return result;

	}

	final String normalizeServer(String server) {
		if (server == null || server.trim().length() <= 0) {
			return null;
		}

		if (!server.matches("(\\S{3,}\\:[0-9]{1,5})")) {
			server += ":5656";
		}

		return server;
	}

	/**
	 * Registers one SIP account per normalized server, skipping servers already in the registry.
	 * Needs a started engine and a logged-in user, since the user name comes from getLocalUri.
	 */
	final void addAccount(String server) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC add account vsip service is not start.");
			return;
		}
		if (server == null || "".equals(server.trim())) {
			Logger.debug(TAG, "IPC add account server is null.");
			return;
		}

		server = normalizeServer(server);
		Account exist = accountManager.getAccount(server);
		if (exist != null) {
			Logger.debug(TAG, "IPC add account server : " + server
					+ ", is exits");
			return;
		}

		String username = getLocalUri();
		username = org.jivesoftware.smack.g.t.c(username);
		if (username == null || "".equals(username.trim())) {
			return;
		}

		// The sequence number and the client-id mapping are updated under the registry lock, so
		// every account gets a unique client_accid that maps back to its server.
		synchronized (accountManager) {
			accountSeq++;
			accountManager.mapClientId(accountSeq, server);

			VsipAccountService mVsipAccountService = VsipEngine.getInstance()
					.getAccountService();

			Account account = new Account();
			account.accid = username;
			account.reg_server = server;
			account.username = username;
			account.password = buildPassword();
			account.active = true;
			// Registration expiry in seconds, i.e. one hour.
			account.reg_expires = 3600;
			account.client_accid = accountSeq;

			int result = mVsipAccountService.addAccount(account);
			Logger.debug(TAG, "IPC Account sever IP : " + server);
			Logger.debug(TAG, "IPC Account Add result : " + result);
			// Only a 0 result marks the server registered. accountResult and this.account record
			// the attempt even when it fails.
			if (result == 0) {
				accountManager.setRegStatus(getLocalUri(), server, true);
			}

			accountResult = result;
			this.account = account;
		}
	}

	/**
	 * Turns on SIP private encryption once, after start, unless it is already on.
	 */
	private void initPrivateEncrypt2() {
		VsipTempConfigService vsipTempConfigService = vsipEngine
				.getTempConfigService();
		Logger.debug(TAG, "IPC initPrivateEncrypt");
		if (!vsipTempConfigService.isSipPrivateEncrypt()) {
			vsipTempConfigService.setSipPrivateEncrypt(true);
			Logger.debug(TAG, "IPC initPrivateEncrypt(true)");
		}

	}

	/**
	 * nextInt(30001) yields 0 to 30000, so the port is between 20000 and 50000 inclusive.
	 */
	private static int randomUdpPort() {
		int port;
		Random portR = new Random();
		port = 20000 + portR.nextInt(30001);
		return port;
	}

	/**
	 * Returns a new list of the non-empty slots in index order; changing it does not touch the
	 * window.
	 */
	final List<Integer> getSignalSamples() {
		List<Integer> samples = new ArrayList<Integer>();
		for (int i = 0; i < signalSamples.length; i++) {
			if (signalSamples[i] != -1) {
				samples.add(signalSamples[i]);
			}
		}

		return samples;

	}

	/**
	 * Builds "APP<version>[ <model>][ <os>]", for example "APP2.3 X 9". Each lookup that throws is
	 * skipped, so a missing service gives "APP1.0" plus whatever parts succeed.
	 */
	private String buildUserAgent() {
		String version = "1.0";
		try {
			version = nexucService.getAppVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String deviceMode = null;
		try {
			deviceMode = XmppManager.getDeviceModel();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String osVersion = null;
		try {
			osVersion = XmppManager.getOsVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String regStr = "APP" + version;
		if (deviceMode != null) {
			regStr += (" " + deviceMode);
		}
		if (osVersion != null) {
			regStr += (" " + osVersion);
		}

		return regStr;
	}

	/**
	 * Also puts signalLevel back to 1; signalCount is left as it is.
	 */
	private void resetSignals() {
		for (int i = 1; i < signalSamples.length; i++) {
			signalSamples[i] = -1;
		}
		signalIndex = -1;
		signalLevel = 1;
	}

	// The SIP password is derived from the local user name.
	private String buildPassword() {
		String username = org.jivesoftware.smack.g.t.c(getLocalUri());
		if (username == null || "".equals(username)) {
			return "";
		}
		int b1 = username.length() / 2;
		int b2 = username.length() / 2;
		String temp = username.substring(0, b2);
		temp = "a" + b1 + temp + "mna";
		return temp;
	}

	/**
	 * Only runs while a session and a target exist. Direct routes save the share cover; others
	 * save the device cover through captureSnapshot. stopPlay calls it before stopCall, while the
	 * session still exists.
	 */
	private void reconnectCall() {
		if (VsipAVSession.getCurrentSession() != null && pendingCall != null) {
			if (urlState.isDirect()) {
				saveShareCover(pendingCall.from, pendingCall.to);
			} else {
				captureSnapshot(pendingCall.from, pendingCall.to, false);
			}
		}
	}

	/**
	 * The media engine is reset only when no session remains, or the single remaining one is
	 * TERMINATED, so a live call is never reset here.
	 */
	final void resetMediaEngine() {
		VsipAVSession currentSession = VsipAVSession.getCurrentSession();
		int sessionCount = getSessionCount();
		if (sessionCount == 0
				|| (sessionCount == 1
						&& currentSession != null && currentSession
						.getState() == VsipInviteState.TERMINATED)) {
			Log.d(TAG, " IPC reset media engine == " + sessionCount);
			if (sipService != null) {
				if (VsipSipService.mVoiceVideoEngine != null) {
					VsipSipService.mVoiceVideoEngine.reset();
				}
			}
		}
	}

	/**
	 * Clears all per-call flags, cancels the 75-second message, turns the speaker off, ends every
	 * session and stops receiving play events. endingCall is left true so a late refresh result is
	 * dropped.
	 */
	final void stopCall() {
		busy = false;
		endCallPending = false;
		isLocalPlay = false;
		endingCall = true;
		handler.removeMessages(24608);
		setTimestamp(0);
		setSpeakerOn(false);
		if (getSessionCount() > 0) {
			// setMicMuted(false) marks the mic muted and stops audio playout before the sessions
			// end.
			setMicMuted(false);
			VsipAVSession.endAllCalls();

			resetMediaEngine();
		}

		playService.unregister(this);
		playing = false;
	}

	/**
	 * Returns "<xmpp user>@<service name>"; null when no XMPP user is known. A missing service
	 * name gives "user@".
	 */
	final String getLocalUri() {
		String username = XmppManager.getInstance(context).getXmppUsername();
		if (username == null || "".equals(username)) {
			return null;
		}
		SharedPreferences uc_prefs = PreferenceUtils
				.getPreferences("nexuc_preferences");
		String xmppHost = uc_prefs.getString("XMPP_SERVICE_NAME", "");
		return username + "@" + xmppHost;
	}

	/**
	 * Records a failed attempt for non-direct routes. It increments bitrate (only on MSL) and
	 * width on the cached device record and saves it only if the stored record exists.
	 */
	final void recordMslFailure() {
		if (pendingCall != null) {
			if (urlState != null) {
				if (!urlState.isDirect) {
					StreamSource nma = urlState.getDevice();
					if (nma == null) {
						return;
					}
					if (playUrlType == UrlType.MSLUrl) {
						nma.bitrate++;
					}
					nma.width++;
					DeviceDataManager dataManager = DeviceDataManager
							.getInstance(context);

					StreamSource nmaInfo = dataManager.getNmaInfo(pendingCall.from);
					if (nmaInfo != null) {
						// If the cached type is MSL but the stored one is not, the stored type is
						// adopted; in every other case the cache is set to MSL.
						if ((nma.urlType == com.sn.vhome.model.device.UrlType.MSL_URL && nmaInfo.urlType != com.sn.vhome.model.device.UrlType.MSL_URL)) {
							nma.urlType = nmaInfo.urlType;
						} else {
							nma.urlType = com.sn.vhome.model.device.UrlType.MSL_URL;
						}
						dataManager.replaceNmaInfo(nma);
					}
				}
			}
		}
	}

	/**
	 * A successful stop is followed at once by a full restart: accounts are cleared, the engine is
	 * re-initialised and started again. A failed stop leaves everything as it was.
	 */
	final void stopEngine() {
		if (vsipEngine != null) {
			boolean result = vsipEngine.stop();
			Logger.debug(TAG, "IPC vsip stop : " + result);
			if (result) {
				vsipStarted = false;
				clearAccounts();
				initEngine();
				startEngine();
			}
		}
	}

	@Override
	public void onNexucServiceReady(NexucService service) {
		// A null service is ignored, so the one found in the constructor stays in place.
		if (service != null) {
			nexucService = service;
		}
	}

	@Override
	public void onNsdpServiceReady(NsdpService service) {

	}

	/**
	 * Sets the engine configuration that applies before start; codec, NACK and echo settings are
	 * applied in startEngine after the engine has started. Each call adds a new VsipEventCallback
	 * to the SIP service.
	 */
	public void initEngine() {
		long pid = Thread.currentThread().getId();
		Log.d(TAG, "IPC VSip Init. Pid = " + pid);

		vsipEngine = VsipEngine.getInstance();
		sipService = vsipEngine.getSipService();
		sipService.addCallback(new VsipEventCallback(this, context));

		VsipConfigurationService config = vsipEngine.getConfigurationService();
		config.setVideoDir(0);
		config.setLogLevel(5);
		// Two name servers, separated by a semicolon.
		config.setSipNameServer("223.6.6.6;8.8.8.8");
		config.setUDPPort(udpPort.intValue());
		config.setOpenSessionTimer(true);
		config.setMaxSessionTimer(1800);
		config.setMinSessionTimer(180);
		config.setTelnetPort(5087);
		// The session timer is switched on above and then off here; the later call leaves it
		// disabled.
		config.setOpenSessionTimer(false);
		config.setKeepAlive(false);
		config.setVsipStackVersionType(VsipVersionType.vHome);

		config.setUserAgent(buildUserAgent());
		Logger.debug(TAG, "getUseragent() : " + buildUserAgent());
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Before the engine starts, devices are kept in pendingNmaInfos; afterwards each is refreshed
	 * at once on its own thread.
	 */
	public void queueNmaInfo(StreamSource nma) {
		if (vsipStarted) {
			refreshNmaInfo(nma);
		} else {
			synchronized (pendingNmaInfos) {
				pendingNmaInfos.add(nma);
			}
		}
	}

	/**
	 * Does nothing without an engine from initEngine or when already started. A failed start
	 * returns with vsipStarted still false, and the headset receiver is registered before each
	 * attempt.
	 */
	public void startEngine() {
		if (this.vsipEngine == null) {
			return;
		}

		if (vsipStarted) {
			return;
		}

		registerHeadsetReceiver();
		boolean result = this.vsipEngine.start();
		if (!result) {
			vsipStarted = false;
			return;
		}

		// The starting thread becomes the only one requestPlay and requestMediaPlay accept.
		mainThreadId = Thread.currentThread().getId();
		avSession = VsipAVSession.getInstance();

		VsipConfigurationService config = this.vsipEngine
				.getConfigurationService();
		if (config != null) {
			config.updateVideoCodec("H264", "500", "720x576");
			config.setDTMFMode(3);

			List<VideoCode> videoCodes = config.getVideoCodes();
			// H264 gets priority 1 and H263 0; other video codecs keep their priorities.
			for (VideoCode code : videoCodes) {
				if ("H263".equals(code.name)) {
					code.priority = 0;
				} else if ("H264".equals(code.name)) {
					code.priority = 1;
				}
			}
			config.setVideoCodes(videoCodes);

			List<AudioCode> audioCodes = config.getAudioCodes();
			// Audio priorities: aac-lc 2, PCMA 1, PCMU and aac-eld 0; other audio codecs are
			// unchanged.
			for (AudioCode code : audioCodes) {
				if ("PCMU".equals(code.name)) {
					code.priority = 0;
				} else if ("aac-lc".equals(code.name)) {
					code.priority = 2;
				} else if ("aac-eld".equals(code.name)) {
					code.priority = 0;
				} else if ("PCMA".equals(code.name)) {
					code.priority = 1;
				}

			}
			config.setAudioCodes(audioCodes);

			config.setOpenNACK(true);
			config.setOpenFir(1);
			config.setOpenDBC(false);
			config.setOpenErrorConceal(false);
			config.setOpenSipInfo(0);

			// aec params
			config.setAecMode(0);
			// Values set before commit are pushed by commit and the two static codec calls. The
			// compact-form, NAT, session-name and TCP settings below are set after commit.
			config.commit();
			VsipEngine.set_audio_codec();
			VsipEngine.set_video_codec();
			Logger.debug(TAG,
					"IPC AecMode : " + config.getAecMode() + "  level : "
							+ config.getAecLevel());

			config.setUseCompactForm(true);
			config.setNatTypeInSdp(0);
			config.setSdpSessName("nex");
			config.setOpenTCP(false);
		}

		initPrivateEncrypt2();

		// vsipStarted is set only after configuration and encryption are done, so methods gated on
		// it never see a half-configured engine.
		vsipStarted = true;
		Logger.debug(TAG, "IPC mVsipEngine.start()");

		String uname = getLocalUri();

		// add account
		if (uname != null && !"".equals(uname.trim())) {
			SharedPreferences ucPrefs = PreferenceUtils
					.getPreferences("nexuc_preferences");
			boolean isLoginSuccess = ucPrefs.getBoolean("LOGIN_STATUS", false);
			if (isLoginSuccess) {
				if (!accountManager.isRegistered(uname, "ms.media.example:5656")) {
					Message msg = handler
							.obtainMessage(24578);
					msg.obj = "ms.media.example:5656";
					handler.sendMessage(msg);
				}
			}
		}

	}

	/**
	 * Each accepted device starts its own StatusNotifier thread; entries without a title are
	 * ignored.
	 */
	public void refreshNmaInfo(final StreamSource nma) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return;
		}

		if (nma != null && nma.title != null) {
			StatusNotifier notifier = new StatusNotifier(this, nma);
			new Thread(notifier).start();
		}
	}

	@Override
	public void onConnected() {

	}

	@Override
	public void onConnectSucceeded() {

	}

	@Override
	public void onConnectionError(String reason) {
		Logger.debug(TAG, "IPC onConnectFailure");

		// Only a playing remote call on the MSL route reacts: stored device URLs are reset,
		// message 24582 is posted and a network error is reported for the current target.
		if (playing && !isLocalPlay && urlState != null) {
			if (urlState.getConnectType() == com.sn.vhome.model.device.UrlType.MSL_URL) {
				DeviceDataManager.getInstance(context).resetNmaUrls();
				Message message = handler
						.obtainMessage(24582);
				handler.sendMessage(message);
				if (pendingCall != null && pendingCall.proxyAddress != null) {
					playService.notifySubPlayError(pendingCall.callId,
							pendingCall.from, pendingCall.to,
							pendingCall.proxyAddress,
							context.getString(R.string.ipc_network_disabled));
				} else if (pendingCall != null
						&& pendingCall.proxyAddress == null) {
					playService
							.notifyPlayError(pendingCall.callId,
									pendingCall.from, pendingCall.to,
									context.getString(R.string.ipc_network_disabled));
				}
			}
		}
	}

	@Override
	public void onItemSynced(String owner, String nid, String did, boolean micOn) {
		setMegaphone(nid, did, micOn);
	}

	@Override
	public void onNmaInfoSuccess(String owner, String nid,
			StreamSource nmaInfo) {
		if (nid == null || owner == null || nmaInfo == null) {
			return;
		}

		Logger.debug(TAG, "--------------- onGetNmaInfoSuccess");
		// Message 24610 is posted only when the refreshed device is the current target's from id;
		// the comparison ignores case.
		if (pendingCall != null && nid.equalsIgnoreCase(pendingCall.from)) {
			handler.sendEmptyMessage(24610);
		}
	}

	@Override
	public void onNmaInfoRefreshFailure(String did, String error) {
		// Unlike the other refresh callbacks, this check compares the did with pendingCall.to and
		// is case-sensitive.
		if (pendingCall == null || !pendingCall.to.equals(did)) {
			return;
		}

		com.sn.log.Logger
				.getInstance()
				.debug("Vsip", " onDBNmaInfoRefreshFailure did = "
						+ pendingCall.from);
		Logger.warn(TAG, "-------- IPC onDBNmaInfoRefreshFailure");
		playService.notifyPlayError(pendingCall.callId, pendingCall.from,
				pendingCall.to, context.getString(R.string.loc_play_failure));
	}

	@Override
	public void onNmaRefreshSuccess(String did, String nid, String subDid,
									String nmaPath, String map, String mslUrl, boolean p2p) {
		// Ignores results for anything other than the current target's to id.
		if (pendingCall == null || !pendingCall.to.equalsIgnoreCase(subDid)) {
			return;
		}
		if (p2p) {
			// With no account for the MSL server, message 24578 asks for one, and the calling
			// thread then blocks for 3000 ms before continuing.
			if (accountManager.getAccount(mslUrl) == null) {
				Message msg = handler
						.obtainMessage(24578);
				msg.obj = mslUrl;
				handler.sendMessage(msg);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// If stopCall ran meanwhile, the flag is consumed and a null-message error is reported
			// instead of continuing.
			if (endingCall) {
				endingCall = false;
				if (pendingCall != null) {
					playService.notifyPlayError(pendingCall.callId,
							pendingCall.from, pendingCall.to, (String) null);
				}
				Logger.debug("Vsip", " onDBNmaInfoRefreshSuccess isEndCall = true");
			} else {
				// Otherwise the map and MSL url go to the handler as message 24596 in a Bundle
				// under the keys "map" and "msl".
				Message msg = handler
						.obtainMessage(24596);
				Bundle data = new Bundle();
				data.putString("map", map);
				data.putString("msl", mslUrl);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		} else {
			playService.notifyPlayError(pendingCall.callId, pendingCall.from,
					pendingCall.to,
					context.getString(R.string.vsip_error_stoped_share));
		}
	}

	/**
	 * Only for the current target with a live session. Turning the megaphone on stops local
	 * playout (unless the mic is muted), turns the phone speaker off and unmutes the session's
	 * speaker, or warns when voice is not available. Turning it off reverses each step.
	 */
	public void setMegaphone(String did, String subDid, boolean megaphoneOn) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return;
		}

		if (pendingCall != null && pendingCall.from != null
				&& pendingCall.from.equalsIgnoreCase(did)
				&& pendingCall.to != null
				&& pendingCall.to.equalsIgnoreCase(subDid)) {
			VsipAVSession session = VsipAVSession.getCurrentSession();
			if (session != null) {
				if (megaphoneOn) {
					if (!micMuted) {
						setAudioPlayout(false);
					}

					setSpeakerOn(false);
					if (voiceOk) {
						Logger.debug(TAG, "IPC lastGetVoiceOK : " + voiceOk);
						session.setSpeakerMute(false);
					} else {
						if (pendingCall.proxyAddress == null) {
							playService.notifyPlayWarning(
									pendingCall.from,
									pendingCall.to,
									context.getString(R.string.ipc_play_not_audio_permission));
						} else {
							playService
									.notifySubPlayWarning(
											pendingCall.from,
											pendingCall.to,
											pendingCall.proxyAddress,
											context.getString(R.string.ipc_play_not_audio_permission));
						}

						Logger.debug(TAG, "IPC lastGetVoiceOK : " + voiceOk);
					}
				} else {
					if (!micMuted) {
						setAudioPlayout(true);
					}

					setSpeakerOn(true);
					session.setSpeakerMute(true);
				}
				Logger.debug(TAG, "IPC Megaphone : " + megaphoneOn);
			}
		} else {
			Logger.debug(TAG, "IPC requestMegaphone failure");
		}
	}

	/**
	 * enable is the inverse of micMuted: setMicMuted(true) unmutes and starts playout (only while
	 * playing), while setMicMuted(false) mutes and stops playout.
	 */
	public void setMicMuted(boolean enable) {
		micMuted = !enable;
		setAudioPlayout(enable);
	}

	public void setSpeakerOn(final boolean on) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return;
		}
		boolean result = on;
		// speakerDisabled overrides the request, so the engine receives 0.
		if (speakerDisabled) {
			result = false;
		}
		if (this.sipService != null) {
			if (VsipSipService.mVoiceVideoEngine != null) {
				VsipSipService.mVoiceVideoEngine.setSpeakerOn(result ? 1 : 0);
				Logger.debug(TAG, "IPC requestSetSpeakerOn  : " + result);
			}
		}
	}

	@Override
	public void onWifiState(boolean isEnable, WifiInfo wifiInfo) {
		Logger.debug(TAG, "IPC onWifiStatusChange isEnable : " + isEnable);
		if (isEnable) {
			if (wifiInfo != null) {
				Logger.debug(TAG, "IPC onWifiStatusChange ssid : "
						+ wifiInfo.getSSID());
			}
		}
	}

	/**
	 * Records a successful call for non-direct routes. It sets backupUrlType from the route used,
	 * increments the counters and timestamp, and saves the record only when a stored record
	 * exists.
	 */
	public void recordCallResult() {
		if (pendingCall != null) {
			if (urlState != null) {
				if (!urlState.isDirect) {
					StreamSource cache = urlState.getDevice();
					if (cache == null) {
						return;
					}
					if (playUrlType == UrlType.MSLUrl) {
						cache.backupUrlType = com.sn.vhome.model.device.UrlType.MSL_URL;
						cache.bitrate++;
						cache.fps++;
					} else if (playUrlType == UrlType.IMLUrl) {
						cache.backupUrlType = com.sn.vhome.model.device.UrlType.IML_URL;
					} else if (playUrlType == UrlType.IDLUrl) {
						cache.backupUrlType = com.sn.vhome.model.device.UrlType.IDL_URL;
					}
					cache.timestamp = System.currentTimeMillis();
					cache.width++;
					cache.height++;
					DeviceDataManager dataManager = DeviceDataManager
							.getInstance(context);

					StreamSource nmaInfo = dataManager.getNmaInfo(pendingCall.from);
					if (nmaInfo != null) {
						// A bit rate of 302 in urlState leaves urlType unchanged. Otherwise a
						// cached MSL type gives way to a stored non-MSL type, or the type of the
						// route just used is stored.
						if (urlState.getBitRate() == 302) {
							// ignore
						} else if (cache.urlType == com.sn.vhome.model.device.UrlType.MSL_URL
								&& nmaInfo.urlType != com.sn.vhome.model.device.UrlType.MSL_URL) {
							cache.urlType = nmaInfo.urlType;
						} else {
							if (playUrlType == UrlType.IMLUrl) {
								cache.urlType = com.sn.vhome.model.device.UrlType.IML_URL;
							} else if (playUrlType == UrlType.IDLUrl) {
								cache.urlType = com.sn.vhome.model.device.UrlType.IDL_URL;
							} else {
								cache.urlType = com.sn.vhome.model.device.UrlType.MSL_URL;
							}
						}
						dataManager.replaceNmaInfo(cache);
					}
				}
			}
		}
	}

	public void onDeviceNmaChange(String did) {
		StreamSource nmaInfo = DeviceDataManager.getInstance(context)
				.getNmaInfo(did);
		if (nmaInfo != null) {
			queueNmaInfo(nmaInfo);
		}
	}

	/**
	 * Sends "z=o" for Enlarge (and any other mode) and "z=i" for Narrow as a text/simple INFO on
	 * the current session, only for the active target.
	 */
	public void sendCamZoom(String nid, String did, ZoomMode mode) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return;
		}
		if (nid == null || did == null || mode == null || pendingCall == null
				|| !nid.equalsIgnoreCase(pendingCall.from)
				|| !did.equalsIgnoreCase(pendingCall.to)) {
			return;
		}
		VsipAVSession avSession = VsipAVSession.getCurrentSession();
		if (avSession != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("z=");
			switch (mode) {
			case Enlarge:
				sb.append("o");
				break;
			case Narrow:
				sb.append("i");
				break;
			default:
				sb.append("o");
				break;
			}
			avSession.sendInfo("text/simple", sb.toString());
			Logger.debug(TAG, "IPC callbackm reuqestCamZoom");
		}

	}

	/**
	 * Sends "d=" plus u, d, l, r or s as a text/simple INFO; any other direction sends "s".
	 */
	public void sendPtzDirection(String nid, String did, Direction direction) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return;
		}

		if (nid == null || did == null || direction == null
				|| pendingCall == null
				|| !nid.equalsIgnoreCase(pendingCall.from)
				|| !did.equalsIgnoreCase(pendingCall.to)) {
			return;
		}

		VsipAVSession avSession = VsipAVSession.getCurrentSession();
		if (avSession != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("d=");
			switch (direction) {
			case UP:
				sb.append("u");
				break;
			case DOWN:
				sb.append("d");
				break;
			case LEFT:
				sb.append("l");
				break;
			case RIGHT:
				sb.append("r");
				break;
			case STOP:
				sb.append("s");
				break;
			default:
				sb.append("s");
				break;
			}
			avSession.sendInfo("text/simple", sb.toString());
			Logger.debug(TAG, "IPC callbackm requestPTZDirection");
		}

	}

	/**
	 * Returns 0 on every path; outcomes go through the dispatcher. A call already playing is
	 * stopped first, followed by a 300 ms sleep on the calling thread.
	 */
	public int startPlay( String nid, String did, String subDeviceId, boolean local, String ca) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			EventDispatcher.getInstance().notifyPlayError(nid, did,
					subDeviceId,
					context.getString(R.string.vsip_error_vsip_not_start));
			return 0;
		}

		if (did == null || subDeviceId == null || "".equals(did.trim())
				|| "".equals(subDeviceId.trim())) {
			Logger.debug(TAG, "IPC nid=" + nid + "  did=" + did + "  subDid="
					+ subDeviceId);
			com.sn.log.Logger
					.getInstance()
					.debug("Vsip",
							"IPC nid=" + nid + "  did=" + did + "  subDid="
									+ subDeviceId);
			EventDispatcher.getInstance().notifyPlayError(nid, did,
					subDeviceId,
					context.getString(R.string.loc_play_failure));
			return 0;
		}

		if (playing) {
			stopCall();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		endingCall = false;
		voiceOk = true;
		ConnectArgs args = new ConnectArgs(this, nid, did, subDeviceId,
				"dev/" + subDeviceId, null, null);
		pendingCall = args;
		StreamSource nmaInfo = DeviceDataManager.getInstance(context)
				.getNmaInfo(did);
		urlState = new CallState(this, did, local, nmaInfo);

		// Local requests go to the service as a video stream request with ca. A non-zero result is
		// mapped to an offline message, or to the generic failure when getOfflineStringRes gives
		// -1.
		if (local) {
			if (!networkEnabled) {
				playService.notifyPlayError(pendingCall.callId,
						pendingCall.from, pendingCall.to,
						context.getString(R.string.network_disabled));
			} else {
				playService.register(this);
				int result = nexucService.requestVideoStream(
						pendingCall.callId, pendingCall.to, ca);
				if (result != 0) {
					int errorId = DeviceCapabilityUtils
							.getOfflineStringRes(result);
					if (errorId != -1) {
						playService.notifyPlayError(pendingCall.callId,
								pendingCall.from, pendingCall.to,
								context.getString(errorId));
					} else {
						playService
								.notifyPlayError(
										pendingCall.callId,
										pendingCall.from,
										pendingCall.to,
										context.getString(R.string.loc_play_failure));
					}
				}
			}
		} else {
			// Remote requests without a stored device record ask the service for a fallback. With
			// a record, requestPlay runs with the record's cover as preview, and it builds its own
			// pendingCall and CallState.
			if (nmaInfo == null) {
				Logger.error(TAG, "---------- IPC nmaInfo = null");
				if (nexucService != null) {
					playService.register(this);
					nexucService.requestPlayFallback(nid, did);
				} else {
					EventDispatcher.getInstance().notifyPlayError(nid, did,
							subDeviceId,
							context.getString(R.string.loc_play_failure));
				}
			} else {
				playService.register(this);
				requestPlay(nid, did, subDeviceId, false, nmaInfo.cover);
			}
		}
		return 0;
	}

	/**
	 * Delegates to cancelMic with force true, so "a=" is sent whether or not the megaphone is on.
	 */
	public int requestPlayById(String nid, String did, String subDeviceId) {
		return cancelMic(nid, did, subDeviceId, true);
	}

	/**
	 * Only stops when did matches the current target. Off the starting thread it only posts 24582
	 * and returns. On that thread it saves a cover, clears the mic manager's pending state and
	 * stops the call, in that order.
	 */
	public int stopPlay(String nid, String did) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return 0;
		}

		Logger.debug(TAG, "IPC requestIPCStopPlay");
		if (did != null && pendingCall != null
				&& did.equalsIgnoreCase(pendingCall.to)) {
			if (mainThreadId != Thread.currentThread().getId()) {
				Message msg = handler
						.obtainMessage(24582);
				handler.sendMessage(msg);
				return 0;
			}

			reconnectCall();
			micManager.clearPending();
			stopCall();
		}
		return 0;
	}

	/**
	 * Stops whatever is playing without matching ids; off the starting thread it posts 24582
	 * instead.
	 */
	public int requestMediaStopPlay(String nid, String did) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
		} else if (mainThreadId != Thread.currentThread().getId()) {
			Message msg = handler.obtainMessage(24582);
			handler.sendMessage(msg);
		} else {
			stopCall();
			Logger.debug(TAG, "IPC requestMediaStopPlay : endAllCalls");
		}
		return 0;
	}

	@SuppressLint({"SimpleDateFormat", "DefaultLocale", "NewApi"})
	public int captureSnapshot(String nid, String did, boolean saveToDisk) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return 3;
		}

		if (nid == null || did == null) {
			return 3;
		}

		String filename = null;
		// Saved pictures are named "<yyyyMMddHHmmss>_<DID>.jpg" in external storage; covers are
		// first written as "<DID>.jpg.bak" in the cache.
		if (saveToDisk) {
			filename = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(
					System.currentTimeMillis()))
					+ "_" + did.toUpperCase(Locale.getDefault()) + ".jpg";
		} else {
			filename = did.toUpperCase() + ".jpg.bak";
		}
		try {
			File file = null;
			if (saveToDisk) {
				file = FileUtils.getExternalFile(context, "Nexhome", filename, true);
			} else {
				file = FileUtils.getCacheFile(context, "Cover", filename);
			}
			int result = takeSnapshot(file.getAbsolutePath());
			if (saveToDisk) {
				if (result == 0 && file.length() > 0) {
					FileUtils.scanMediaFile(context, file);
					EventDispatcher.getInstance().notifyPictureSaved(nid, did,
							file.getAbsolutePath());
				} else {
					file.delete();
					EventDispatcher.getInstance().notifyScreenshotFailed(
							nid,
							did,
							context.getString(R.string.screen_shot_failure));
				}
			} else {
				// A good cover replaces "<DID>.jpg" by copying the .bak file over it and deleting
				// the .bak, so the last good cover survives until a new one succeeds.
				if (result == 0 && file.length() > 0) {
					String hubFilename = did.toUpperCase(Locale.getDefault())
							+ ".jpg";
					File hubFile = FileUtils.getCacheFile(context, "Cover", hubFilename);
					if (hubFile.exists()) {
						hubFile.delete();
					}
					FileUtils.copyFile(file.getAbsolutePath(),
							hubFile.getAbsolutePath());
					file.delete();
					EventDispatcher.getInstance().notifyCoverSaved(nid, did,
							hubFile.getAbsolutePath());
				} else {
					Logger.debug(TAG, "IPC Screenshot : file size = 0 B , is delete.");
					file.delete();
					// On failure the .bak is deleted and SnapshotCacheManager is asked for the
					// existing cover path.
					SnapshotCacheManager.getInstance(context).findCoverPath(nid, did);
				}
				return 0;
			}

		} catch (IOException e) {
			Logger.warn(TAG, e.getMessage());
			return 3;
		}

		return 0;
	}

	/**
	 * Sends "s=" as a text/simple INFO to the active target's session.
	 */
	public void sendCameraSwitch(String nid, String did) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return;
		}
		if (nid == null || did == null || pendingCall == null
				|| !nid.equalsIgnoreCase(pendingCall.from)
				|| !did.equalsIgnoreCase(pendingCall.to)) {
			return;
		}
		VsipAVSession avSession = VsipAVSession.getCurrentSession();
		if (avSession != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("s=");
			avSession.sendInfo("text/simple", sb.toString());
			Logger.debug(TAG, "IPC callbackm requestCameraSwitch");
		}

	}

	/**
	 * Sends "f=" as a text/simple INFO to the active target's session.
	 */
	public void sendFlashSwitch(String nid, String did) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return;
		}
		if (nid == null || did == null || pendingCall == null
				|| !nid.equalsIgnoreCase(pendingCall.from)
				|| !did.equalsIgnoreCase(pendingCall.to)) {
			return;
		}
		VsipAVSession avSession = VsipAVSession.getCurrentSession();
		if (avSession != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("f=");
			avSession.sendInfo("text/simple", sb.toString());
			Logger.debug(TAG, "IPC callbackm requestFlashSwitch");
		}

	}

	/**
	 * Saves a picture to disk via captureSnapshot.
	 */
	public int requestPlayNoCheck(String nid, String did) {
		return captureSnapshot(nid, did, true);
	}

	/**
	 * Pauses the mic manager and sends "a=<transformed user name>" as INFO. Returns 3 when not
	 * started, -1 when the target does not match or there is no session, else the sendInfo result.
	 */
	public int requestMic(String nid, String did, String subDid) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return 3;
		}

		int result = -1;
		if (did != null && subDid != null && pendingCall != null
				&& did.equalsIgnoreCase(pendingCall.from)
				&& subDid.equalsIgnoreCase(pendingCall.to)) {
			micManager.setPaused(true);

			VsipAVSession session = VsipAVSession.getCurrentSession();
			if (session != null) {
				String username = getLocalUri();
				username = org.jivesoftware.smack.g.t.c(username);
				result = session.sendInfo("text/simple", "a=" + username);
				Logger.debug(TAG, "IPC  callbackm requestGetMIC");
			}
		}
		return result;
	}

	/**
	 * Not gated on vsipStarted. Sends "c=<transformed user>:<encoded label>\r\n" as a text/simple
	 * MESSAGE rather than INFO. The label bytes use the platform default charset.
	 */
	public int sendMessageInfo(String nid, String did, String subDid,
			String label) {
		int result = -1;

		if (nid != null && did != null && subDid != null && pendingCall != null
				&& did.equalsIgnoreCase(pendingCall.from)
				&& subDid.equalsIgnoreCase(pendingCall.to)) {

			VsipAVSession session = VsipAVSession.getCurrentSession();
			if (session != null) {
				String username = getLocalUri();
				username = org.jivesoftware.smack.g.t.c(username);
				byte[] encoded = label.getBytes();
				String value = "c=" + username + ":" + org.jivesoftware.smack.g.a_2.a(encoded)
						+ "\r\n";
				result = session.sendMessage("text/simple", value);
			}
		}
		return result;
	}

	/**
	 * On a matching target the mic manager is always released. "a=" is sent only when forced or
	 * while the megaphone is on; otherwise -1 is returned.
	 */
	public int cancelMic(String nid, String did, String subDid, boolean force) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return 3;
		}

		int result = -1;
		if (did != null && subDid != null && pendingCall != null
				&& did.equalsIgnoreCase(pendingCall.from)
				&& subDid.equalsIgnoreCase(pendingCall.to)) {
			micManager.release();
			Logger.debug(TAG, "IPC callbackm CancelMIC flag : " + force
					+ "   isMegaphone : " + isMegaphoneOn());
			if (force || isMegaphoneOn()) {
				VsipAVSession session = VsipAVSession.getCurrentSession();
				if (session != null) {
					result = session.sendInfo("text/simple", "a=");
					Logger.debug(TAG, "IPC callbackm requestCancelMIC");
				}
			}
		}
		return result;
	}

	/**
	 * On when the current session's speaker is not muted; false without a started engine or a
	 * session.
	 */
	public boolean isMegaphoneOn() {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return false;
		}

		VsipAVSession session = VsipAVSession.getCurrentSession();
		if (session != null) {
			return !session.isSpeakerMute();
		}
		return false;
	}

	/**
	 * Sends "r=" plus the buildMediaParam path for the active target. Returns 3 before start and
	 * -1 on null or mismatched ids or no session.
	 */
	public int sendRelayInfo(String nid, String did, String subDid,
			String channel, String filename, long beginTime,
			long intervalSeconds) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			return 3;
		}

		if (nid == null || did == null || subDid == null || pendingCall == null
				|| channel == null) {
			return -1;
		}
		if (!did.equalsIgnoreCase(pendingCall.from)
				|| !subDid.equalsIgnoreCase(pendingCall.to)) {
			return -1;
		}

		VsipAVSession session = VsipAVSession.getCurrentSession();
		int result = -1;
		if (session != null) {
			String param = buildMediaParam(subDid, channel, filename,
					beginTime, intervalSeconds);
			result = session.sendInfo("text/simple", "r=" + param);
		}

		return result;
	}

	/**
	 * Plays a recording. The media path from buildMediaParam is the call's resource id, and
	 * "<date>/<filename>" travels with the request and its errors. Like requestPlay, it accepts
	 * only the starting thread and always returns 0.
	 */
	public int requestMediaPlay(String pid, String did, String subDid,
			String date, String filename, long begin, long interval) {
		if (!vsipStarted) {
			Logger.debug(TAG, "IPC Vsip service is not start.");
			playService.notifySubPlayError(pid, did, subDid, null,
					context.getString(R.string.vsip_error_vsip_not_start));
			return 0;
		}
		if (mainThreadId != Thread.currentThread().getId()) {
			Logger.debug(TAG, "IPC not main thread");
			playService.notifySubPlayError(pid, did, subDid, null, null);
			return 0;
		}

		voiceOk = true;
		Account account = accountManager.getAccount("ms.media.example:5656");

		playService.notifyTryPlay(this.account, account != null,
				accountId, accountResult, "100 Start Try Play", getUrlTypeName(UrlType.NullUrl));

		if (did == null || subDid == null || "".equals(did.trim())
				|| "".equals(subDid.trim()) || date == null
				|| "".equals(date.trim())) {
			Logger.debug(TAG, "IPC nid=" + pid + "  did=" + did + "  subDid="
					+ subDid + "  date=" + date);
			playService.notifySubPlayError(pid, did, subDid, null,
					context.getString(R.string.loc_play_failure));
			return 0;
		}

		String relayParam = buildMediaParam(subDid, date, filename, begin,
				interval);

		String relayUrl = date + "/" + filename;
		ConnectArgs args = new ConnectArgs(this, pid, did, subDid, relayParam,
				relayUrl, null);
		pendingCall = args;

		StreamSource nmaInfo = DeviceDataManager.getInstance(context)
				.getNmaInfo(did);
		// A missing device record with the service available requests a fallback and reports
		// failure at once; route selection is never started.
		if (nmaInfo == null && nexucService != null) {
			nexucService.requestPlayFallback(pid, did);
			playService
					.notifySubPlayError(pid, did, subDid, relayUrl,
							context.getString(R.string.loc_play_failure));
			return 0;
		}

		urlState = new CallState(this, did, false, nmaInfo);
		playService.register(this);

		Logger.debug(TAG, "IPC requestMediaPlay");
		playService.notifyTryPlay(this.account, account != null,
				accountId, accountResult, "100 Try Play",
				getUrlTypeName(UrlType.IDLUrl));
		String localIdlUrl = findLocalIdlUrl(did);

		// Tries the device's LAN address through IDL once before the remote routes, using the
		// media path as the resource id.
		if (!isLocalPlay && localIdlUrl != null) {
			isLocalPlay = true;
			Logger.debug(TAG, "IPC isLocal : " + isLocalPlay);
			playUrlType = UrlType.IDLUrl;
			makeCall(null, localIdlUrl, VsipMediaType.video, getLocalUri(),
					relayParam, null, null);
		} else {
			isLocalPlay = false;
			if (pid != null && !"".equals(pid.trim())) {
				if (!networkEnabled) {
					playService.notifySubPlayError(pid, did, subDid, null,
							context.getString(R.string.ipc_network_disabled));
				} else {
					makeNextCall(urlState, pendingCall);
				}
			} else {
				Logger.debug(TAG, "IPC nid = null");
				com.sn.log.Logger.getInstance().debug("Vsip", "IPC nid = null.");
				playService.notifySubPlayError(pid, did, subDid, null,
						context.getString(R.string.loc_play_failure));
			}
		}

		return 0;
	}

	/**
	 * 0 before the engine starts; otherwise the engine's session count.
	 */
	public int getSessionCount() {
		if (!vsipStarted) {
			return 0;
		}

		int size = VsipAVSession.getSessions().size();
		Logger.debug(TAG, "IPC VsipAVSession.getSize() : " + size);
		return size;
	}

	/**
	 * Posts 24582, then one 24579 per registered account, and clears the registry at once; the
	 * queued messages still carry their Account objects.
	 */
	public void clearAccounts() {
		Message message = handler.obtainMessage(24582);
		handler.sendMessage(message);

		List<Account> accounts = accountManager.getAccounts();
		if (accounts != null && accounts.size() > 0) {
			for (Account account : accounts) {
				Message msg = handler
						.obtainMessage(24579);
				msg.obj = account;
				handler.sendMessage(msg);
			}
		}
		accountManager.clearAll();
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * A new AccountLoader thread is started only when none exists or the previous one has
	 * finished.
	 */
	public void startDetectImlTask2() {
		if (detectThread == null || !detectThread.isAlive()) {
			Logger.warn(TAG, "startDetectImlTask()");
			detectThread = null;
			detectThread = new AccountLoader(this);
			detectThread.setName("Detect IML Task");
			detectThread.start();
		}
	}

	/**
	 * A new receiver is created and registered on each call; onComplete unregisters only the
	 * latest one.
	 */
	private void registerHeadsetReceiver() {
		headsetReceiver = new HeadsetReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		if (context != null) {
			context.registerReceiver(headsetReceiver, intentFilter);
		}
	}

	@Override
	public void onComplete() {
		// Unregisters the headset receiver and every hub registration made in the constructor,
		// then empties the device queue and the account registry under their own locks.
		if (context != null) {
			context.unregisterReceiver(headsetReceiver);
		}

		ServiceEventHub.getInstance().unregister(this);
		CallbackHub.getInstance().unregister(this);
		EventDispatcher.getInstance().unregister(this);
		ListenerDispatcher.getInstance().unregister(this);
		if (pendingNmaInfos != null) {
			synchronized (pendingNmaInfos) {
				pendingNmaInfos.clear();
			}
		}
		if (accountManager != null) {
			synchronized (accountManager) {
				accountManager.clearAll();
			}
		}
	}

	/**
	 * Posts 24578 for the default server when the logged-in user is not registered there; does
	 * nothing without a login.
	 */
	public void checkAccounts() {
		String username = getLocalUri();
		if (username != null) {
			boolean result = accountManager.isRegistered(username,
					"ms.media.example:5656");
			if (!result) {
				Message msg = handler
						.obtainMessage(24578);
				msg.obj = "ms.media.example:5656";
				handler.sendMessage(msg);
			}
		}
		Logger.debug(TAG, "IPC account size : "
				+ VsipAccountService.accountMap.size());
	}

	/**
	 * The device's pre-path is used as the account key; 24578 is posted only when no account
	 * exists for it yet.
	 */
	public void onAccountChange(String did) {
		String accountId = DeviceDataManager.getInstance(context).getNmaPrePath(did);
		if (accountId != null && accountManager.getAccount(accountId) == null) {
			Message msg = handler
					.obtainMessage(24578);
			msg.obj = accountId;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Normalizes the server, adding the default port, and posts 24578 only for a new server other
	 * than the default one.
	 */
	public void onServerAdded(String accountId) {
		accountId = normalizeServer(accountId);
		if (accountId != null && !"ms.media.example:5656".equals(accountId)
				&& !"".equals(accountId.trim())
				&& accountManager.getAccount(accountId) == null) {
			Message msg = handler
					.obtainMessage(24578);
			msg.obj = accountId;
			handler.sendMessage(msg);
		}
	}
}
