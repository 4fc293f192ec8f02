/*
 * Tracks handset, hands-free and headset state from device broadcasts and passes button actions to
 * the SIP service. start registers a PhoneDeviceReceiver for the handset, speaker, call-app,
 * contact, meeting and headset-plug actions. Each broadcast comes back into
 * handlePhoneDeviceEvent, which updates offHook or headsetPlugged and either lets
 * VsipSipService.MyCallback consume the action during login or hands it to handlePhoneAction. stop
 * unregisters the receiver, so start and stop can be repeated in pairs.
 */
package org.telnevio.vsip.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.telnevio.vsip.VsipApplication;
import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.events.VsipPhoneEventArgs;
import org.telnevio.vsip.events.VsipPhoneEventTypes;
import org.telnevio.vsip.service.IVsipPhoneDevice;
import org.telnevio.vsip.util.Log;

public class VsipPhoneDeviceService extends VsipBaseService implements
		IVsipPhoneDevice {
	static final String TAG = VsipPhoneDeviceService.class
			.getCanonicalName();

	public static final String EXTRA_HEADSET = "headset_plugged";
	public static final String EXTRA_PHONE_MODE = "phone_mode";

	public static final String SN_ACTION_HANDSET = "com.telnevio.phone.action.HANDSET";
	public static final String SN_ACTION_SPEAKER = "com.telnevio.phone.action.SPEAKER";
	public static final String SN_ACTION_CALLAPP = "com.telnevio.phone.action.CALLAPP";

	public static final String SN_ACTION_CONTACT = "com.telnevio.action.contact";
	public static final String SN_ACTION_FLASH = "com.telnevio.phone.action.FLASH";
	public static final String SN_ACTION_MEETING = "com.telnevio.phone.action.MEETING";

	public static final String SN_ACTION_IP_CHANGE = "android.net.eth_change";

	// Phone button action state
	public static final int PB_ACTION_HANDSET = 0;
	/**
	 * The PB codes are the action argument passed to handlePhoneAction and callbackInLogin.
	 */
	public static final int PB_ACTION_HANDFREE = 1;
	public static final int PB_ACTION_HEADSET = 2;

	private static VsipPhoneDeviceService instance;

	private BroadcastReceiver mPhoneDevicekWatcher;

	/**
	 * Set only by the handset broadcast: true when its state is 0.
	 */
	public boolean offHook = false;
	public int phoneMode = 0;
	public int headsetPlugged = 0;
	private VsipSipService mSipService;

	public static final int PS_IDLE = 0;
	public static final int PS_OFFHOOK = 1;
	public static final int PS_HANDFREE = 2;

	public static OnPhoneButtonEventListener phEventListener = null;

	/**
	 * The SIP service is fetched once here, and every later event uses this reference.
	 */
	private VsipPhoneDeviceService() {
		phoneMode = 0;
		headsetPlugged = 0;
		mSipService = VsipEngine.getInstance().getSipService();
	}

	/**
	 * Creates the single instance on the first call; later calls return the same object.
	 */
	public static VsipPhoneDeviceService getInstance() {
		if (null == instance) {
			synchronized (VsipPhoneDeviceService.class) {
				instance = new VsipPhoneDeviceService();
			}
		}
		return instance;
	}

	private void registerPhoneDevice() {
		Log.e(TAG, "Register phone device");
		// The null check keeps a repeated start from registering a second receiver; stop clears
		// the field so that start can register again.
		if (mPhoneDevicekWatcher == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(SN_ACTION_HANDSET);
			filter.addAction(SN_ACTION_SPEAKER);
			filter.addAction(SN_ACTION_CALLAPP);
			filter.addAction(SN_ACTION_CONTACT);
			filter.addAction(SN_ACTION_MEETING);
			filter.addAction(Intent.ACTION_HEADSET_PLUG);

			mPhoneDevicekWatcher = new PhoneDeviceReceiver(
					this);
			VsipApplication.getContext().registerReceiver(
					mPhoneDevicekWatcher, filter);

			Log.e(TAG, "Register phone device ok");
		}
	}

	public int getHeadsetPlugged() {
		return headsetPlugged;
	}

	public int getPhoneMode() {
		return phoneMode;
	}

	public void handlePhoneDeviceEvent(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing "state" extra reads as -1, and each branch below handles -1 in its own way.
		int state = intent.getIntExtra("state", -1);
		Log.e(TAG, "on PhoneDeviceReceiver:" + action + "  state:" + state);

		if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
			// A state of -1 becomes 0 before it is stored and passed on with PB_ACTION_HEADSET.
			headsetPlugged = state >= 0 ? state : 0;
			mSipService.handlePhoneAction(PB_ACTION_HEADSET, headsetPlugged);
		} else if (action.equals(SN_ACTION_HANDSET)) {
			if (state < 0)
				state = 0;
			// Handset state 0 sets offHook true; any other value, such as 1, sets it false. The
			// action reaches handlePhoneAction only when callbackInLogin returns false.
			offHook = (state == 0) ? true : false;
			if (!VsipSipService.MyCallback.callbackInLogin(PB_ACTION_HANDSET,
					state))
				mSipService.handlePhoneAction(PB_ACTION_HANDSET, state);
		} else if (action.equals(SN_ACTION_CALLAPP)) {
			// Only state 1 is acted on; other call-app states, including a missing extra (-1), are
			// ignored.
			if (state == 1) {
				if (!VsipSipService.MyCallback.callbackInLogin(
						PB_ACTION_HANDFREE, state))
					mSipService.handlePhoneAction(PB_ACTION_HANDFREE, state);
			}
		} else if (action.equals(SN_ACTION_CONTACT)) {
			VsipSipService.MyCallback
					.callbackPhoneDevice(new VsipPhoneEventArgs(
							VsipPhoneEventTypes.LOAD_CONTACT_APP));
		} else if (action.equals(SN_ACTION_MEETING)) {
			// The meeting event passes the raw state, which is -1 when the extra is absent.
			VsipSipService.MyCallback
					.callbackPhoneDevice(new VsipPhoneEventArgs(
							VsipPhoneEventTypes.LOAD_METTING_APP, state));

		} 
	}

	public boolean isOffHook() {
		return offHook;
	}

	/**
	 * The listener is kept in a static field, so it replaces any listener set earlier, whatever
	 * the instance.
	 */
	public void setOnPhoneButtonEventListener(
			OnPhoneButtonEventListener PhEventListener) {
		phEventListener = PhEventListener;
	}

	public void setPhoneMode(int mode) {
		phoneMode = mode;
	}

	@Override
	public boolean start() {
		registerPhoneDevice();
		return true;
	}

	@Override
	public boolean stop() {
		// The guard makes stop do nothing when no receiver is registered, such as before start or
		// after an earlier stop.
		if (mPhoneDevicekWatcher != null) {
			VsipApplication.getContext().unregisterReceiver(mPhoneDevicekWatcher);
			mPhoneDevicekWatcher = null;
		}
		return true;
	}

	public interface OnPhoneButtonEventListener {

		public void onPhoneButtonEventTrigger(int action, int param);
	}

}
