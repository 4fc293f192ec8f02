/*
 * Singleton that loads the native libraries when the class loads and hands out cached service
 * singletons. It also drives startup and shutdown of the native SIP stack. start() starts each
 * service, initialises and starts the native stack, pushes codec, DTMF and video settings from the
 * configuration service into the native layers, broadcasts an IDLE phone state and marks itself
 * started. stop() stops the services, destroys the stack, stops VsipNativeService and cancels
 * notifications. Both are synchronized and guarded by mStarted, so calling either one again is a
 * no-op. The static set_* methods read mConfigService, so getConfigurationService() must have run
 * first, which start() ensures.
 */
package org.telnevio.vsip;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.almenex.engine.av;
import org.telnevio.vsip.events.VsipAccountEventArgs;
import org.telnevio.vsip.events.VsipAccountEventTypes;
import org.telnevio.vsip.model.AudioCode;
import org.telnevio.vsip.model.VideoCode;
import org.telnevio.vsip.service.impl.VsipAccountService;
import org.telnevio.vsip.service.impl.VsipBuddyService;
import org.telnevio.vsip.service.impl.VsipConfigurationService;
import org.telnevio.vsip.service.impl.VsipNetworkService;
import org.telnevio.vsip.service.impl.VsipPhoneDeviceService;
import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.service.impl.VsipSoundService;
import org.telnevio.vsip.service.impl.VsipTempConfigService;
import org.telnevio.vsip.util.CpnpCallBack;
import org.telnevio.vsip.util.Log;
import org.taltevik.vsua.vapi;

public final class VsipEngine {

	/**
	 * This field is static so the static set_* methods can reach it. It stays null until
	 * getConfigurationService() assigns it.
	 */
	protected static VsipConfigurationService mConfigService;

	public static VsipConfigCallback sConfigCallback = new VsipConfigCallbackDefImp();

	private static final String FCAM_LISBS = "fcam";
	private static final String GNUSTL_LISBS = "gnustl_shared";
	private static final String LIBS = "vsip";
	private static final String MEDIA_LISBS = "mediaengine";

	/**
	 * Starts at 6 and is replaced in start() by the native maximum minus one.
	 */
	public static int MAX_ACC_COUNT = 6;
	protected static boolean mStarted = false;

	private static final String TAG = VsipEngine.class.getCanonicalName();
	
	private static boolean sInitialized;
	/**
	 * Loads the five native libraries in this order. It runs from the static initializer, so it
	 * runs once per class load.
	 */
	private static void initialize2() {
		if (!sInitialized) {
			System.loadLibrary(LIBS);
			System.loadLibrary(GNUSTL_LISBS);
			System.loadLibrary(FCAM_LISBS);
			System.loadLibrary(MEDIA_LISBS);
			System.loadLibrary("melvitix");
		}
		sInitialized = true;
	}

	static {
		initialize2();
	}

	protected final Vibrator mVibrator;
	protected final NotificationManager mNotifManager;

	/**
	 * If there is no application context, mNotifManager is null, and stop() checks for that.
	 * mVibrator is always null.
	 */
	private VsipEngine() {
		Context context = VsipApplication.getContext();

		if (context != null) {
			mNotifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		} else {
			mNotifManager = null;
		}

		mVibrator = null;
	}

	protected static VsipEngine sInstance = null;

	// accountService
	protected VsipAccountService mAccountService;
	protected VsipBuddyService mBuddyService;
	protected VsipPhoneDeviceService mDeviceService;
	protected VsipNetworkService mNetworkService;
	protected VsipSipService mSipService;
	protected VsipSoundService mSoundService;
	protected VsipTempConfigService mTempConfigService;

	public synchronized boolean isStarted() {
		return mStarted;
	}

	/**
	 * Sends the "com.android.phonestate_set" action with state IDLE, received only by apps holding
	 * READ_PHONE_STATE. VsipNativeService's receiver is registered for this action, but its
	 * onReceive only logs it. This needs a non-null application context.
	 */
	public static void broadCastAndroidCallState_IDLE() {
		Log.d(TAG, "start/stop engine:broadCastAndroidCallState_IDLE");
		Intent i = new Intent("com.android.phonestate_set");
		i.putExtra("state", "IDLE");
		VsipApplication.getContext().sendBroadcast(i, android.Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * The second null check inside the class lock stops two threads from each constructing an
	 * instance.
	 */
	public static VsipEngine getInstance() {
		if (sInstance == null) {
			synchronized (VsipEngine.class) {
				if (sInstance == null) {
					sInstance = new VsipEngine();
				}
			}
		}
		return sInstance;
	}

	/**
	 * This getter and the ones below it all cache the service's own singleton on first call.
	 */
	public VsipAccountService getAccountService() {
		if (mAccountService == null) {
			mAccountService = VsipAccountService.getInstance();
		}
		return mAccountService;
	}

	public VsipBuddyService getBuddyService() {
		if (mBuddyService == null) {
			mBuddyService = VsipBuddyService.getInstance();
		}
		return mBuddyService;
	}

	public VsipConfigurationService getConfigurationService() {
		if (mConfigService == null) {
			mConfigService = VsipConfigurationService.getInstance();
		}
		return mConfigService;
	}

	public Class<? extends VsipNativeService> getNativeServiceClass() {
		return VsipNativeService.class;// 核心service启动
	}

	public VsipNetworkService getNetworkService() {
		if (mNetworkService == null) {
			mNetworkService = VsipNetworkService.getInstance();
		}
		return mNetworkService;
	}

	public VsipPhoneDeviceService getPhoneDeviceService() {
		if (mDeviceService == null) {
			mDeviceService = VsipPhoneDeviceService.getInstance();
		}
		return mDeviceService;
	}

	public VsipSipService getSipService() {
		if (mSipService == null) {
			mSipService = VsipSipService.getInstance();
		}
		return mSipService;
	}

	public VsipSoundService getSoundService() {
		if (mSoundService == null) {
			mSoundService = VsipSoundService.getInstance();
		}
		return mSoundService;
	}

	public VsipTempConfigService getTempConfigService() {
		if (mTempConfigService == null) {
			mTempConfigService = VsipTempConfigService.getInstance();
		}
		return mTempConfigService;
	}

	/**
	 * Registers the codec first and then sets its priority.
	 */
	private static void setAudioCode(String codeName, int pt, int clockRate, int ch, int ptime, int avbps, int maxbps, int priority) {

		vapi.vsip_add_aud_codec(codeName, pt, clockRate, ch, ptime, avbps, maxbps);
		vapi.vsip_set_aud_codec_priority(codeName, pt, 1, priority);

	}

	/**
	 * AAC is registered under the "mpeg4-generic" encoding name. The actual codec name and the
	 * config string go to the AAC parameter call.
	 */
	private static void setAudioCodeAac(String codeName, int pt, int clockRate, int ch, int ptime, int avbps, int maxbps, String config, int priority) {

		Log.d(TAG, "setAudioCodeAac config=" + config);
		vapi.vsip_add_aud_codec("mpeg4-generic", pt, clockRate, ch, ptime, avbps, maxbps);
		vapi.vsip_aud_set_aac_param(pt, codeName, "1", 13, 3, 3, config);
		vapi.vsip_set_aud_codec_priority("mpeg4-generic", pt, 1, priority);

	}

	/**
	 * Null entries are skipped. Names starting with "AMR-NB" are registered as "AMR". Names
	 * starting with "aac" take the AAC path, with the config chosen by whether the name starts
	 * with "aac-lc". Any other name is registered as it is.
	 */
	public static void set_audio_codec() {

		for (AudioCode ac : mConfigService.getAudioCodes()) {
			Log.d(TAG, "set_audio_codec:" + ac);
			if (null == ac) {
				continue;
			}
			if (ac.name.startsWith("AMR-NB")) {
				setAudioCode("AMR", ac.bitRate, ac.pt, ac.channel, ac.ptime, ac.avbps, ac.maxbps, ac.priority);
			} else if (ac.name.startsWith("aac")) { // AAC,需要特殊处理
				boolean isAacLc = ac.name.startsWith("aac-lc");
				String config = isAacLc ? "1408" : "F8E63130C000";

				setAudioCodeAac(ac.name, ac.bitRate, ac.pt, ac.channel, ac.ptime, ac.avbps, ac.maxbps, config, ac.priority);
			} else {
				setAudioCode(ac.name, ac.bitRate, ac.pt, ac.channel, ac.ptime, ac.avbps, ac.maxbps, ac.priority);
			}
		}
	}

	private void set_codec() {
		set_audio_codec();
		set_video_codec();
	}

	/**
	 * Modes 1 and 4 turn RFC 2833 on and modes 2 and 3 turn it off. Any other value leaves the
	 * native setting unchanged.
	 */
	public static void set_dtmfmode() {

		int dtmfmode = mConfigService.getDTMFMode();
		if (dtmfmode == 1) {
			vapi.vsip_set_rfc2833(1);
		} else if (dtmfmode == 2) {
			vapi.vsip_set_rfc2833(0);
		} else if (dtmfmode == 3) {
			vapi.vsip_set_rfc2833(0);
		} else if (dtmfmode == 4) {
			vapi.vsip_set_rfc2833(1);
		}
	}

	/**
	 * Passes the enable flag together with the configured maximum and minimum.
	 */
	public static void set_dynamicrate_control() {

		int enable = mConfigService.isOpenDBC() ? 1 : 0;
		int break_control_max_fps = mConfigService.getDBCMaxBr();
		int breakdown_control_min_fps = mConfigService.getDBCMinBr();

		av.ave_ViE_DynamicRateControl(enable, break_control_max_fps, breakdown_control_min_fps);
	}

	public static void set_errorconceal() {
		boolean enable = mConfigService.isOpenErrorConceal();
		Log.d(TAG, "set_errorconceal: enable is " + enable);
		av.ave_ViE_SetErrorCancel(enable ? 1 : 0);
	}

	public static void set_h264_packagemod() {
		av.ave_ViE_H264PackageMode(mConfigService.getH264PackageMode());
	}

	/**
	 * The level string goes through Float.parseFloat, so a non-numeric level throws
	 * NumberFormatException. Rate control is fixed at 1.
	 */
	public static void set_h264param() {
		av.ave_ViE_SetH264Param(mConfigService.getIDR(), Float.parseFloat(mConfigService.getLevel()),
				mConfigService.getProfile(), 1);

		Log.d("", "--------********** IDR = " + mConfigService.getIDR() + "   Profile = " + mConfigService.getProfile() + "  Level = "
				+ mConfigService.getLevel() + "  ratecontrol = " + 1
				);
	}

	// 视频丢包处理
	public static void set_media_feedback() {

		vapi.vsip_media_feedback_set_nack(mConfigService.isOpenNackPli());
		vapi.vsip_media_feedback_set_fir(mConfigService.isOpenFir());
		vapi.vsip_media_feedback_set_tmmbr(mConfigService.isOpenTmmbr());
	}

	// 码流自适应开关
	public static void set_resolution_control() {
		av.ave_ViE_Resolution(mConfigService.isOpenResolutionControl() ? 1 : 0);
	}

	public static void set_rfc2833payload() {
		vapi.vsip_set_telphone_event(mConfigService.getRFC2833());
	}

	/**
	 * Only 0 and 1 are forwarded. Other values leave the native direction unchanged.
	 */
	public static void set_vid_dir() {
		if (mConfigService.getVideoDir() == 1) {
			vapi.vsip_set_vid_dir(1);
		} else if (mConfigService.getVideoDir() == 0) {
			vapi.vsip_set_vid_dir(0);
		}

	}

	/**
	 * The payload type defaults to 97 and is replaced only for names exactly equal to "H264" or
	 * "H263". The size is set only when getWidthHeight() returns non-null, and elements 0 and 1
	 * are taken as width and height. The same bitRate is passed as both rate arguments.
	 */
	public static void set_video_codec() {
		for (VideoCode vc : mConfigService.getVideoCodes()) {
			Log.d(TAG, "set_video_codec:" + vc);
			if (null == vc) {
				continue;
			}
			int pt = 97;

			if (vc.name.equals("H264")) {
				pt = mConfigService.getH264PAYLOAD();
			}
			if (vc.name.equals("H263")) {
				pt = mConfigService.getH263PAYLOAD();
			}

			int size[] = vc.getWidthHeight();
			if (null != size) {
				int width = size[0];
				int height = size[1];
				vapi.vsip_set_vid_codec_size(vc.name, width, height);
			}

			vapi.vsip_set_vid_codec_priority(vc.name, pt, vc.priority);
			vapi.vsip_set_vid_codec_bitrate(vc.name, vc.bitRate, vc.bitRate);
		}
	}

	public static void set_video_protection() {
		vapi.vsip_fec_enable(mConfigService.isOpenFEC() ? 1 : 0);
	}

	public static void set_video_pt() {
		vapi.vsip_set_video_codec_pt("H264", mConfigService.getH264PAYLOAD());
	}

	public static void set_video_quality() {

		av.ave_ViE_SetVideoQuality(mConfigService.getImageQuality());
	}

	public static void set_vp8_rpsi() {
		av.ave_ViE_SetRPSI(mConfigService.isOpenVP8RPSI() ? 1 : 0);
	}

	// / <summary>
	// / Restart all signaling transports.
	// / </summary>
	// / <param name="updateAccounts">update all accounts after restarting</param>
	// / <param name="sessionTimer">whether to use session timer extension</param>
	// / <param name="sessionExpires">inactivity interval</param>
	// / <param name="minSe">minimum inactivity interval</param>
	// / <param name="refresher">defines whether enable refresher</param>
	public void restartTransport(boolean updateAccounts, boolean sessionTimer,
			int sessionExpires, int minSe, int refresher)
	{
		// The session-timer flag is set first. The expiry values and refresher are sent only when
		// the timer is on. All accounts then pick up the timer setting, and the transport restart
		// comes last, after every setting call.
		vapi.vsip_set_session_timer(sessionTimer ? 1 : 0);

		if (sessionTimer)
		{
			vapi.vsip_set_timer_se(sessionExpires, minSe);
			vapi.vsip_set_timer_refresher(refresher);
		}
		vapi.vsip_acc_mod_session_timer_all();

		if (updateAccounts)
			VsipEngine.getInstance().getAccountService().updateAll(true);

		vapi.vsip_restart_transport();
	}

	public void setConfigCallback(VsipConfigCallback ConfigCallback) {

		Log.e(TAG, "setConfigCallback() :ConfigCallback =" + ConfigCallback);

		sConfigCallback = ConfigCallback;
	}

	/**
	 * Created on the first setInPnpEnable call after the engine has started.
	 */
	public CpnpCallBack cpneC;

	/**
	 * Does nothing until the engine has started. On the first call it creates the callback, hands
	 * it to the native layer and sets the device parameters, and applies the flag only if PnP is
	 * enabled in the configuration. Later calls pass the flag straight through.
	 */
	public void setInPnpEnable(boolean enable) {
		if (!getInstance().isStarted())
			return;

		Log.e(TAG, "setPnpEnable" + enable + " " + Thread.currentThread().getId());
		// The calling thread is registered with the native stack before the native calls below.
		vapi.vsip_external_thread_register();
		int isEnable = enable ? 1 : 0;

		if (cpneC != null) {
			Log.e(TAG, "setPnpEnable" + isEnable);
			cpneC.set_pnp_enbale(isEnable);
		} else {
			cpneC = new CpnpCallBack(VsipApplication.getContext());
			vapi.setPnpObject(cpneC);
			cpneC.set_pnp_param(cpneC.getMac(), "device", cpneC.getOemName(), cpneC.getOemModel(), cpneC
					.getOemSoftver());
			if (mConfigService.isPnpEnable()) {
				cpneC.set_pnp_enbale(isEnable);
			}
		}
	}

	public synchronized boolean start() {
		boolean result = true;

		if (!mStarted) {

			Log.e(TAG, "begin start services...............");

			// The &= operator does not short-circuit, so every service's start() runs even after
			// an earlier one fails.
			result &= getConfigurationService().start();
			result &= getNetworkService().start();
			result &= getSipService().start();
			result &= getSoundService().start();
			result &= getBuddyService().start();
			result &= getAccountService().start();

			if (result) {
				Log.e(TAG, "start services...............");
				// The JNI callback object is installed before vsip_init.
				vapi.setCallbackObject(getSipService().MyJniCallback);
				int ret = vapi.vsip_init();
				// A negative init result returns false without setting mStarted, so a later
				// start() runs the whole sequence again.
				if (ret < 0) {
					Log.e(TAG, "start services init vsip error ,return .............");
					return false;
				} else
					vapi.vsip_start();

				VsipSipService.MyCallback.callbackAccount(new VsipAccountEventArgs(VsipAccountEventTypes.LOAD_SIPACCOUNTS));
				// The IP call id is set only when secure sessions are off.
				if (!mConfigService.isOpenSecureSession()) {
					VsipSipService.set_ipcall_id();
				}

				set_video_pt();

				set_codec();
				set_dtmfmode();
				set_rfc2833payload();
				set_video_protection();
				set_media_feedback();
				set_h264param();

				set_errorconceal();
				set_dynamicrate_control();
				set_vp8_rpsi();
				set_h264_packagemod();
				set_video_quality();
				set_resolution_control();
				VsipSipService.set_acl_foripcall();

				set_vid_dir();

				// For example, a native maximum of 8 gives 7. If the call throws, the previous
				// value is kept.
				try {
					MAX_ACC_COUNT = (int) vapi.vsip_acc_get_max_count();
					MAX_ACC_COUNT = MAX_ACC_COUNT - 1;
				} catch (Exception e) {

				}

			} else {
				Log.e(TAG, "Failed to start services");
				return false;
			}
			// Reached only when every service started and native init succeeded.
			VsipEngine.broadCastAndroidCallState_IDLE();
			// mStarted must be true before setInPnpEnable, because that method returns early
			// unless isStarted() is true. The lock is re-entrant, so the nested synchronized call
			// does not block.
			mStarted = true;
			setInPnpEnable(mConfigService.isPnpEnable());
		}

		return result;
	}

	public synchronized boolean stop() {
		boolean result = true;

		if (mStarted) {
			// Every stop() runs because of the non-short-circuit &=. A failure is only logged, and
			// the teardown continues.
			result &= getConfigurationService().stop();
			result &= getSipService().stop();
			result &= getSoundService().stop();
			result &= getNetworkService().stop();
			result &= getBuddyService().stop();
			result &= getAccountService().stop();

			if (!result) {
				Log.e(TAG, "Failed to stop services");
			}
			// The native stack is destroyed only after all services have been stopped.
			vapi.vsip_destory();
			// Stop native service
			VsipApplication.getContext().stopService(
					new Intent(VsipApplication.getContext(), getNativeServiceClass()));

			// Cancel all notifications
			if (mNotifManager != null) {
				mNotifManager.cancelAll();
			}
			// The IDLE broadcast and the flag reset happen even when some service failed to stop.
			VsipEngine.broadCastAndroidCallState_IDLE();
			mStarted = false;
		}

		return result;
	}
}
