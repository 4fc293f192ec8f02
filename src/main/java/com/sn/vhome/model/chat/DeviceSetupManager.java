/*
 * Collects NSDP search answers into deviceList and hands copies to EventDispatcher2 listeners. It
 * answers local-address and transfer-state lookups from that list and from deviceStates. Switch
 * set-up is a chain of Wi-Fi events: configureSwitch records switchSetup and joins the switch's
 * access point. When onWifiState sees that network, it starts HomeController's slot thread.
 * onSwitchConfigured then rejoins the home network and arms a 130-second timer. Either
 * switchFound, reached from buildDeviceKey, or switchTimedOut ends the set-up. deviceList and
 * deviceStates are each locked on themselves, the switch fields on the instance.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.HomeController;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.ModifyAction;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.WifiCallback;
import com.sn.vhome.service.callback.WifiScanDispatcher;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ssdp.SsdpResponse;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Keeps what the phone learns about devices on its own network: the NSDP search results, their
 * transfer states (keyed "deviceId&subId") and the Wi-Fi setup of new devices. One instance per
 * process.
 */
public class DeviceSetupManager implements WifiCallback {

	static final String TAG = DeviceSetupManager.class.getCanonicalName();
	private static DeviceSetupManager instance = null;

	final Context context;
	WifiManager wifiManager;
	final Handler handler;
	/**
	 * Guarded by its own monitor; values are TransferType names so that getDeviceState can parse
	 * them back.
	 */
	final Map<String, String> deviceStates = new HashMap<String, String>();
	/**
	 * Guarded by its own monitor; buildDeviceKey keeps at most one entry per userId, compared
	 * ignoring case, and adds only keys with a non-null userId.
	 */
	final List<DeviceKey> deviceList = new ArrayList<DeviceKey>();
	final EventDispatcher2 devicePresenter = EventDispatcher2.getInstance();
	final EventDispatcher ipcNotifier = EventDispatcher.getInstance();
	final XmppManager ipcDeviceSender;
	NsdpService nsdpService;
	/**
	 * stopWifiScan sets both flags; in this class only onSwitchConfigured clears suspended again,
	 * and isPaused reports it.
	 */
	volatile boolean listening = false;
	volatile boolean suspended = false;
	String wanWifiSsid;
	String searchSubDid;
	String addIpcSsid;
	String addIpcDid;
	private boolean searching = false;
	private String switchDid;
	/** the access point of a new device that the phone is joining for its set-up, until it is on it */
	private volatile String joiningSsid;
	/** the switch being set up over its own access point (SwitchSettings): that access point, the home network, its password */
	private volatile String[] switchSetup;
	/** the home network that a switch was handed, until the LAN search there finds the switch */
	private volatile String switchHome;
	/**
	 * Set together with switchTimer in onSwitchConfigured and read under the instance monitor, so
	 * whenever switchNick is non-null, switchTimer is too.
	 */
	private String switchNick;
	private Timer switchTimer;

	private DeviceSetupManager(Context context) {
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
		this.handler = new ConfigHandler(this);
		this.ipcDeviceSender = XmppManager.getInstance(this.context);
		CallbackHub.getInstance().register(this);
	}

	public static synchronized DeviceSetupManager getInstance(Context context) {
		// A null context before the first creation returns null; once the instance exists, later
		// contexts are ignored.
		if (instance == null && context != null) {
			instance = new DeviceSetupManager(context);
		}
		return instance;
	}

	/**
	 * Starts a search of the local network through the running NSDP service.
	 */
	public void searchNsdpDevices() {
		VhomeApplication app = VhomeApplication.getInstance();
		// The service is looked up afresh on each call; when it is not bound, searching is left
		// unchanged and nothing is sent.
		nsdpService = app == null ? null : app.getNsdpService();
		if (nsdpService == null) {
			Logger.warn(TAG, "searchNsdpDevices: NSDP service not bound");
			return;
		}
		searching = true;
		nsdpService.startSearchSender();
	}

	/**
	 * Scans the Wi-Fi networks in reach for devices waiting to be set up; the add-device dialog
	 * lists their kinds (SortedScanThread).
	 */
	public void scanDeviceTypes() {
		new SortedScanThread(this).start();
	}

	public boolean isSearching() {
		return searching;
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
	}

	public void stopWifiScan() {
		suspended = true;
		listening = true;
	}

	/**
	 * The key of a device found by an NSDP search answer, or null when the answer names none.
	 */
	public DeviceKey buildDeviceKey(SsdpResponse response) {
		if (response == null || response.usn == null) {
			return null;
		}
		DeviceKey key = new DeviceKey();
		// userId comes from usn and note from host; with a model, tag and gwId both take
		// networkId, host takes softwareVersion, and port is 1 when owned, else 0.
		key.userId = response.usn;
		key.note = response.host;
		if (response.model != null) {
			key.channel = response.model.deviceType;
			key.name = response.model.deviceName;
			key.tag = response.model.networkId;
			key.gwId = response.model.networkId;
			key.host = response.model.softwareVersion;
			key.port = response.model.owned ? 1 : 0;
		}
		synchronized (deviceList) {
			for (int i = deviceList.size() - 1; i >= 0; i--) {
				if (deviceList.get(i).userId.equalsIgnoreCase(key.userId)) {
					deviceList.remove(i);
				}
			}
			deviceList.add(key);
		}
		// Called after the list lock is released, so the switch check holds only the instance
		// monitor.
		switchFound(key);
		return key;
	}

	public DeviceKey findDeviceRecord(String did) {
		if (did == null) {
			return null;
		}
		synchronized (deviceList) {
			for (DeviceKey key : deviceList) {
				if (did.equalsIgnoreCase(key.userId)) {
					return key;
				}
			}
		}
		return null;
	}

	/**
	 * True when the last NSDP search found the device on the phone's network.
	 */
	public boolean isDeviceLocal(String did) {
		return findDeviceRecord(did) != null;
	}

	/**
	 * The local address ("host" or "host:port") of a device found by the search, else null.
	 */
	public String getDeviceFlag(String did) {
		DeviceKey key = findDeviceRecord(did);
		return key == null ? null : key.note;
	}

	/**
	 * The device's address on this network as a URL ("http://host[:port]") as the last search found it, else null.
	 */
	public String getDeviceUrl(String did) {
		String host = getDeviceFlag(did);
		return host == null ? null : "http://" + host;
	}

	public void notifyLocationDevices() {
		synchronized (deviceList) {
			// Listeners get a copy, so a later search that changes deviceList leaves the list they
			// hold as it was.
			EventDispatcher2.getInstance().notifyTaskList(new ArrayList<DeviceKey>(deviceList));
		}
	}

	/**
	 * Asks the gateway did, when the last search found it on this network, for the cameras it sees:
	 * type 11 its own kind, 51 to 99 third-party ones. name goes in the not-found prompt.
	 */
	public void searchIpc(String did, String name, int type) {
		new LocalGwSearchIpcDeviceTask(this, did, name, type).start();
		notifyLocationDevices();
	}

	/**
	 * Has the gateway did, when found on this network, add the camera ssid, with the camera's
	 * account and password when it asks for them. name goes in the not-found prompt.
	 */
	public void addIpc(String nid, String did, String name, String ssid, String account, String password) {
		// The task takes ssid before name, the reverse of this method's parameter order.
		new LocalAddIpcDeviceTask(this, nid, did, ssid, name, account, password).start();
		notifyLocationDevices();
	}

	/** Nothing reads a device's gateway or connection here, so these two keep nothing. */
	public void setGatewayForDevice(String did, String gwId) {
	}

	public void setConnected(String did, boolean isConnected) {
	}

	public void setDeviceSwitchState(String did, boolean on) {
		// Only on is recorded: on for A, then off for A, still leaves switchDid as A.
		if (on) {
			switchDid = did;
		}
	}

	/**
	 * The switch device last reported as on, whose alive notices ask for a device refresh.
	 */
	public String getDeviceDid2() {
		return switchDid;
	}

	public void setDeviceChannel(String deviceIp, int channel, boolean best) {
		Logger.debug(TAG, "device " + deviceIp + " channel " + channel + (best ? " (best)" : ""));
		EventDispatcher2.getInstance().notifyValueEvent(deviceIp, String.valueOf(channel), String.valueOf(best));
	}

	/** Nothing marks a device as being deleted here, so there is nothing to clear. */
	public void clearDeleting(String nid, String did) {
	}

	/**
	 * The transfer state kept for a device, "down" when none is kept.
	 */
	public TransferType getDeviceState(String did, String subDid) {
		String state;
		synchronized (deviceStates) {
			// String concatenation turns a null into "null", so did "gw" with subDid null looks up
			// "gw&null".
			state = deviceStates.get(did + "&" + subDid);
		}
		if (state == null) {
			return TransferType.down;
		}
		try {
			return TransferType.valueOf(state);
		} catch (IllegalArgumentException e) {
			return TransferType.down;
		}
	}

	public void setDeviceState(String did, String subDid, TransferType type) {
		synchronized (deviceStates) {
			// A null type throws here, before the map is touched.
			deviceStates.put(did + "&" + subDid, type.name());
		}
	}

	/**
	 * The IPC ids stored for a device of the given type.
	 */
	public List<String> queryIpcList(String name, int type) {
		List<String> list = new ArrayList<String>();
		// The name is first mapped to a uid; then every stored device of that kind adds its
		// subDid, and no devices gives an empty list.
		String did = DeviceDataManager.getInstance(context).getDeviceUid(name);
		List<com.sn.vhome.model.device.DeviceInfo2> devices = DeviceDataManager.getInstance(context).getDevicesOfKind(did);
		if (devices != null) {
			for (com.sn.vhome.model.device.DeviceInfo2 d : devices) {
				list.add(d.getSubDid());
			}
		}
		return list;
	}

	/**
	 * Applies a change to a remote through the local connection; false when the device is not
	 * local, so that the caller goes through the server.
	 */
	public boolean applyModify(String nid, String did, String subDid, RemoteDevice remote, ModifyAction action) {
		if (!isDeviceLocal(did)) {
			return false;
		}
		// Any result from the sender other than 0 counts as failure.
		return ipcDeviceSender.applyModify(nid, did, subDid, remote, action) == 0;
	}

	public boolean isPaused() {
		return suspended;
	}

	/**
	 * Joins the open access point ssid of a new device for its set-up; once the phone is on it, the
	 * set-up pages hear it and the search asks that network for the device. Null stops waiting.
	 */
	public boolean joinDeviceWifi(String ssid) {
		// Recorded before connecting, so a Wi-Fi event during the connect is matched; it stays set
		// if the connect fails.
		joiningSsid = ssid;
		return ssid != null && WifiHelper.getInstance(context).connectWifi(ssid, "");
	}

	@Override
	public void onWifiState(boolean enabled, WifiInfo info) {
		String ssid = joiningSsid;
		// stripQuotes removes the quotes that WifiInfo.getSSID puts around a readable name, so the
		// comparison sees the bare ssid.
		if (enabled && ssid != null && info != null && ssid.equals(TextHelper.stripQuotes(info.getSSID()))) {
			joiningSsid = null;
			String[] sw = switchSetup;
			// sw holds access point, home network and password, in that order; joining a switch's
			// own access point starts the slot thread and skips the search.
			if (sw != null && ssid.equals(sw[0])) {
				switchSetup = null;
				HomeController.getInstance(context).startSlotThread(sw[0], sw[1], sw[2]);
				return;
			}
			WifiScanDispatcher.getInstance().notifyScanStarted(ssid);
			searchNsdpDevices();
		} else if (enabled && info != null && switchHome != null && switchHome.equals(TextHelper.stripQuotes(info.getSSID()))) {
			searchNsdpDevices();
		}
	}

	/**
	 * Sets up the switch whose open access point is nick: the phone joins it and hands it the home
	 * network ssid and its password (HomeController's ApConfigTask), then joins that network again.
	 */
	public void configureSwitch(String nick, String ssid, String password) {
		// Recorded before joining, so onWifiState knows the network it joins belongs to a switch.
		switchSetup = new String[] { nick, ssid, password };
		joinDeviceWifi(nick);
	}

	/**
	 * The switch nick took the home network ssid: the phone joins it again (WifiJoinRunnable) and
	 * the LAN search there is to find the switch before ConnectTimeoutTask tells the page it failed.
	 */
	public synchronized void onSwitchConfigured(String nick, String ssid, String password) {
		switchHome = ssid;
		switchNick = nick;
		suspended = false;
		new Thread(new WifiJoinRunnable(this, ssid, password)).start();
		switchTimer = new Timer();
		// 130000 ms gives the switch 130 seconds from this call to answer a search on the home
		// network.
		switchTimer.schedule(new ConnectTimeoutTask(this, nick), 130000L);
	}

	/** A switch being set up whose LAN search answer (its access point's name) this is ends its set-up. */
	synchronized void switchFound(DeviceKey key) {
		// The switch is recognised when the device name in its search answer equals nick exactly,
		// case included.
		if (switchNick != null && switchNick.equals(key.name)) {
			// Timer.cancel discards the scheduled ConnectTimeoutTask, so it never runs after the
			// switch is found.
			switchTimer.cancel();
			switchHome = null;
			devicePresenter.notifyKeyValueRemoved(switchNick, key.userId);
			switchNick = null;
		}
	}

	/** The switch nick did not show on the home network in time: the page is told why. */
	synchronized void switchTimedOut(String nick, String message) {
		// Clearing both fields means later Wi-Fi events and search answers no longer count toward
		// this set-up.
		switchHome = null;
		switchNick = null;
		devicePresenter.notifyKeyValueChanged(nick, message);
	}
}
