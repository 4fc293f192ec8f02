/*
 * Holds the app's single gateway manager, which sits between the messaging session and the app's
 * screens. It registers with the callback hubs, receives roster, presence, host-list, schedule,
 * avatar and Wi-Fi events, and writes them to the local stores. It republishes the results through
 * RosterEventDispatcher and WifiEventDispatcher, and forwards outgoing commands to the service's
 * session manager. In-memory maps hold per-gateway state between events and are cleared in
 * onComplete: presence strings by jid, host lists by gateway, and model data by did.
 * createInstance must run before getInstance returns anything, and presence must be recorded
 * before isOnline-based filters or syncs see a gateway as online.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.sn.vhome.R;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.gateway.HostKey;
import com.sn.vhome.gateway.NotifyMode;
import com.sn.vhome.gateway.SubscribeState;
import com.sn.vhome.database.AffiliationDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.HostDao;
import com.sn.vhome.database.ImageStore;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.database.ScheduleStore;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.CacheEntry;
import com.sn.vhome.model.ContactInfo;
import com.sn.vhome.model.DeviceDataCleaner;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.SyncItem;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.TimeSlot;
import com.sn.vhome.model.capability.FeatureCache;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.capability.PortType;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.CloudEventListener;
import com.sn.vhome.service.callback.ContactListenerDispatcher;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.service.callback.DeviceListListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.OfflineListener;
import com.sn.vhome.service.callback.OnlineListener;
import com.sn.vhome.service.callback.OrderListener;
import com.sn.vhome.service.callback.RemoteListener;
import com.sn.vhome.service.callback.RosterEventDispatcher;
import com.sn.vhome.service.callback.ServiceCallback;
import com.sn.vhome.service.callback.ServiceEventHub;
import com.sn.vhome.service.callback.TokenListener;
import com.sn.vhome.service.callback.WifiCallback;
import com.sn.vhome.service.callback.WifiEventDispatcher;
import com.sn.vhome.service.codec.ActionRecorder;
import com.sn.vhome.service.codec.BitmapUtils;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.HexUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.jivesoftware.smack.c.q;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import com.sn.vhome.model.Device2;
import com.sn.vhome.iq.RosterItem;
import com.sn.vhome.iq.RosterItem2;

/**
 * Implements every listener interface it registers for, so one object receives roster, device,
 * Wi-Fi, token and cloud events from the hubs wired up in the constructor.
 */
public class GatewayManager implements ActionCallback, WifiCallback,
        TokenListener, DeviceListListener, ServiceCallback, CloudEventListener,
        OrderListener, OnlineListener, OfflineListener, RemoteListener {

	/**
	 * Used only as the log tag.
	 */
	private static String TAG = GatewayManager.class.getCanonicalName();
	/**
	 * Lazily set by createInstance; getInstance returns null until then.
	 */
	private static GatewayManager instance;

	private ContactListenerDispatcher notifier;
	private RosterEventDispatcher rosterStore;
	private EventDispatcher deviceStore;
	private WifiEventDispatcher wifiStore;
	private CallbackHub cacheStore;
	private DeviceEventHub statusStore;
	private FeatureCache modelStore;
	
	/**
	 * Roster gateways kept sorted by deviceName by addGatewayToList; created lazily by
	 * onOnlineChanged or onRosterItems, and used as its own lock when changed or cleared.
	 */
	private List<Device2> gateways = null;
	/**
	 * Keyed by device name from onModel; holds the formatted duration (or the raw location when it
	 * is not numeric) that refreshGatewayInfo reports.
	 */
	private HashMap<String, String> validTimes = new HashMap<String, String>();
	/**
	 * Keyed like validTimes; filled from record.getRoom() in onModel and reported by
	 * refreshGatewayInfo.
	 */
	private HashMap<String, String> productIds = new HashMap<String, String>();
	/**
	 * Per-device level from onModel, always 0, 1 or 2; isFirstRunGateway treats 1 as true and
	 * refreshGatewayInfo defaults a missing entry to 0.
	 */
	private HashMap<String, Integer> levels = new HashMap<String, Integer>();
	/**
	 * Host lists per gateway, in display order; onHosts and loadDevicesInGroup replace them, and
	 * the other host callbacks change entries in place and publish the same list again.
	 */
	private HashMap<String, List<AccessEntry>> deviceLists = new HashMap<String, List<AccessEntry>>();

	/**
	 * Draws the one-byte XOR keys in showQrCode.
	 */
	private Random random = new Random();
	
	/**
	 * Uppercase MAC prefix to brand, filled once by loadBrandMacs and read by lookupBrand.
	 */
	Map<String, String> brandMacs = new HashMap<String, String>();
	
	Context context;
	/**
	 * Replaced by onNexucServiceReady whenever a non-null service arrives.
	 */
	NexucService service;
	/**
	 * Fetched from the service on first use by onTaskUpdated or onItemUpdated.
	 */
	private SharedPreferences prefs = null;
	/**
	 * Jid to presence string; every access locks on the map itself because presence callbacks,
	 * background tasks and UI queries reach it from different threads.
	 */
	private Map<String, String> presences = new HashMap<String, String>();
	/**
	 * Up to five remembered SSIDs; null until loadWifiSsids first runs and locked on itself when
	 * used.
	 */
	private List<String> wifiSsids = null;

	/**
	 * Uses the context as the service when it is one; otherwise takes the service from the
	 * application, so service can be null early and is set later by onNexucServiceReady.
	 */
	private GatewayManager(Context ctx) {
		context = ctx;
		if (ctx instanceof NexucService){
			service = (NexucService) context;
		} else {
			service = VhomeApplication.getInstance().getNexucService();
		}

		// Registration gives this object its callbacks; onComplete undoes these registrations
		// except the MessageDispatcher one.
		MessageDispatcher.getInstance().register(this);
		rosterStore = RosterEventDispatcher.getInstance();

		ServiceEventHub.getInstance().register(this);

		rosterStore.register(this);
		statusStore = DeviceEventHub.getInstance();
		statusStore.register(this);
		notifier = ContactListenerDispatcher.getInstance();
		notifier.register(this);

		deviceStore = EventDispatcher.getInstance();
		deviceStore.register(this);
		EventDispatcher5.getInstance().register(this);

		wifiStore = WifiEventDispatcher.getInstance();
		wifiStore.register(this);

		cacheStore = CallbackHub.getInstance();
		cacheStore.register(this);
		
		// InitTask runs on its own thread, so the constructor returns before it completes.
		new Thread(new InitTask(this)).start();
		modelStore = FeatureCache.getInstance(context);
	}

	/**
	 * Publishes what is already known before asking the server: the in-memory list as the changed
	 * list, then every stored device when there are any, then a roster request whose id is
	 * returned; refresh is passed through unchanged, false from connectDefault and true from
	 * connectAndRefresh.
	 */
	private int onOnlineChanged(boolean refresh) {
		int i;
		if (gateways == null) {
			// The RosterStore created here is not kept.
			new RosterStore(this.context);
			gateways = new ArrayList<Device2>();
		}
		List<Device2> list = DeviceDataManager.getInstance(this.context).getAllDevices();
		Logger.debug(TAG, "newGw size:" + this.gateways.size()
						+ ";roster size:" + list.size());
		this.rosterStore.notifyListChanged(this.gateways);
		if (list != null && list.size() > 0) {
			this.rosterStore.notifyListLoaded(list);
		}
		i = this.service.getSessionManager().requestRoster(refresh);
		return i;
	}

	public static GatewayManager getInstance() {
		return instance;
	}

	/**
	 * Returns null for a null context without creating anything; otherwise the first context used
	 * wins and later calls return the same instance.
	 */
	public static GatewayManager createInstance(Context ctx) {
		if (ctx == null) {
			return null;
		}
		if (instance == null) {
			instance = new GatewayManager(ctx);
		}
		return instance;
	}

	/**
	 * Asks for the gateway's info first, then starts each capability sync that
	 * dispatchDeviceUpdate finds the gateway supports.
	 */
	private void pushGatewayState(Device2 gateway) {
		service.requestGatewayInfo(gateway.nid, gateway.did);
		dispatchDeviceUpdate(gateway.nid, gateway.did, gateway.deviceType);
	}

	/**
	 * Maps the generic roster fields onto a gateway: id becomes nid, datetime holds the numeric
	 * device type, avatar goes into ip (onRosterItems later compares it against the cached avatar
	 * hash), and mobile holds the did. A datetime that does not parse falls back to type 1.
	 * isOwned becomes 1 or 2 only for remark "1" or "2"; any other remark leaves it unchanged.
	 */
	private void fillGateway(Device2 gateway, RosterItem2 record) {
		gateway.nid = record.getId();
		try{
			gateway.deviceType = Integer.valueOf(record.getDatetime());
		}catch(Exception e){
			e.printStackTrace();
			gateway.deviceType = 1;
		}
		gateway.deviceName = record.getName();
		gateway.ip = record.getAvatar();
		gateway.did = record.getMobile();
		if(record.getRemark()!=null && record.getRemark().equals("1")){
			gateway.isOwned = 1;
		}else if(record.getRemark()!=null && record.getRemark().equals("2")){
			gateway.isOwned = 2;
		}
	}

	/**
	 * Builds a pipe-separated text from the contact, XORs it with a random one-byte key and
	 * prefixes it with "agp:" and the key as two hex digits. It then draws that text as a 300x300
	 * QR bitmap. A second JSON payload is XORed the same way with its own key and only passed
	 * along with the bitmap. Field mapping from showGatewayQrCode: phone (local part of the nid)
	 * goes in as did, email (empty) as cookie, avatar (device name) as name, and address as type.
	 */
	private void showQrCode(ContactInfo contact) {
		String did = contact.name;
		String dcookie = contact.avatar;
		if (dcookie == null) {
			dcookie = "";
		}
		String dnid = contact.phone;
		String dphone = contact.email;
		String data = "did=" + dnid + "|cookie=" + dphone + "|" + "name="
				+ dcookie + "|" + "type=" + contact.address;
		// nextInt(255) gives 0 to 254, so the key always fits one byte and "%02X" always prints
		// exactly two hex digits; for example key 60 gives the prefix "3C".
		byte dataKey = (byte) random.nextInt(255);
		data = "agp:" + String.format("%02X", dataKey)
				+ HexUtils.toXorHexString(data.getBytes(), dataKey);
		JSONObject json = new JSONObject();
		String jsonbs = null;
		try {
			json.put("dnid", dnid);
			json.put("name", dcookie);
			json.put("sn", contact.remark);
			// The current XMPP username goes into the JSON; a JSONException leaves json with the
			// fields put so far.
			json.put("inid", VhomeApplication.getInstance().getXmppUsername());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonstring = json.toString();
		byte jsonKey = (byte) random.nextInt(255);
		jsonbs = String.format("%02X", jsonKey)
				+ HexUtils.toXorHexString(jsonstring.getBytes(), jsonKey);
		try {
			MultiFormatWriter writer = new MultiFormatWriter();
			BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE,
					300, 300);

			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			// Copies the matrix row by row into a flat ARGB array at index y * width + x, making
			// set modules black and leaving the rest fully transparent (0).
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : 0;
				}
			}
			Bitmap bm = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bm.setPixels(pixels, 0, width, 0, 0, width, height);
			RosterEventDispatcher.getInstance().notifyQrCode(did, dcookie, dnid,
					dphone, bm, data, jsonbs);
		} catch (WriterException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each capability is checked on its own, so one gateway can trigger several syncs; zigbee
	 * needs both the device sync and the state sync.
	 */
	private void dispatchDeviceUpdate(String gwJid, String did, int deviceType) {
		if (DeviceCapabilityUtils.checkCapability(service, gwJid, did, deviceType,
				ModuleType.ne433)) {
			service.syncNe433(gwJid, null, did);
		}
		if (DeviceCapabilityUtils.checkCapability(service, gwJid, did, deviceType,
				ModuleType.ipc)) {
			service.syncIpc(gwJid, did);
		}
		if (DeviceCapabilityUtils.checkCapability(service, gwJid, did, deviceType,
				ModuleType.zigbee)) {
			service.syncZigbee(gwJid, did);
			service.syncZigbeeStates(gwJid, did);
		}
		if (DeviceCapabilityUtils.checkCapability(service, gwJid, did, deviceType,
				ModuleType.ir_study)) {
			service.syncIrStudy(gwJid, did);
		}
	}

	/**
	 * Inserts the gateway into the list sorted by deviceName under the list's lock, and skips it
	 * when an earlier entry has the same nid, ignoring case. Example: with names [Den, Office], a
	 * new "Kitchen" stops at i = 1 and is inserted there. A gateway whose name sorts last leaves i
	 * equal to size and is appended.
	 */
	private void addGatewayToList(List<Device2> gatewayList, String account,
			String did, RosterItem2 record) {
		Device2 rec = new Device2();
		fillGateway(rec, record);
		// Listeners hear about the single gateway before the list changes, whether or not it turns
		// out to be a duplicate.
		RosterEventDispatcher.getInstance().notifyGatewayChanged(did, rec);
		synchronized (gatewayList) {
			int i = 0;
			for (; i < gatewayList.size(); i++) {
				if (rec.nid != null
						&& rec.nid.equalsIgnoreCase(gatewayList.get(i).nid)) {
					// Leaving with i less than size means the check below adds nothing.
					break;
				}
				if (rec.deviceName.compareTo(gatewayList.get(i).deviceName) < 0) {
					gatewayList.add(i, rec);
					break;
				}
			}
			if (i == gatewayList.size()) {
				gatewayList.add(i, rec);
			}
		}
		RosterEventDispatcher.getInstance().notifyListChanged(gatewayList);
	}

	/** Asks the online gateway of this did again for its cameras and sub-devices, as when it comes online. */
	public void loadSubDevices(String did) {
		Device2 gateway = DeviceDataManager.getInstance(context).getDeviceByKey(did);
		if (gateway != null && isOnline(gateway.nid)) {
			dispatchDeviceUpdate(gateway.nid, gateway.did, gateway.deviceType);
		}
	}

	/**
	 * Forwards to the session manager's device count for this account, nid and did.
	 */
	private int countByKeys(String account, String nid, String did) {
		return service.getSessionManager().countDevices(account, nid, did);
	}

	/**
	 * Waits three seconds before loading, then reads the raw mac00 resource as GBK text. Each line
	 * is split on '#': the first field, uppercased, is the key and the second is the brand; lines
	 * without '#' or without a second field are skipped. Results go into a local map and are
	 * merged into brandMacs in one locked step. Any failure is only printed, and both streams are
	 * closed in finally.
	 */
	final void loadBrandMacs() {
		InputStream inputStream = null;
		BufferedReader in = null;
		try {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Logger.debug(TAG, "==load==strat loading Brand Macs");

			inputStream = getAppContext().getResources().openRawResource(
					R.raw.mac00);
			in = new BufferedReader(new InputStreamReader(inputStream, "GBK"));
			String line = null;
			HashMap<String, String> macs = new HashMap<String, String>();
			while ((line = in.readLine()) != null) {
				if (line == null) {
					break;
				}
				if (line != null && line.contains("#")) {
					String[] temp = line.split("#");
					if (temp.length > 1) {
						macs.put(temp[0].toUpperCase(), temp[1]);
					}
				}
			}
			synchronized (brandMacs) {
				brandMacs.putAll(macs);
			}
			Logger.debug(TAG, "==load== Brand Macs length :  "
					+ brandMacs.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the list from the device's configured networks, taking up to five by highest
	 * priority. Each round scans for the maximum; because of the <= test a tie keeps the earlier
	 * entry. The winner is then removed from configs so the next round finds the next highest.
	 * Example: priorities [3, 7, 7, 1] give the first 7, then the second 7, then 3, then 1. Quotes
	 * are stripped from each SSID before it is stored.
	 */
	void loadWifiSsids() {
		wifiSsids = new ArrayList<String>();
		WifiManager wm = WifiHelper.getInstance(context).getWifiManager();
		List<WifiConfiguration> configs = wm.getConfiguredNetworks();
		if (configs != null) {
			// keep the five highest-priority configured networks
			for (int i = 0; i < 5; i++) {
				if (configs.size() == 0) {
					break;
				}
				WifiConfiguration max = null;
				for (int j = 0; j < configs.size(); j++) {
					max = max != null
							&& configs.get(j).priority <= max.priority ? max
							: configs.get(j);
				}
				configs.remove(max);
				wifiSsids.add(TextHelper.stripQuotes(max.SSID));
			}
		}
	}

	/**
	 * Asks for the version using the existing model data (false).
	 */
	private int queryMode(String gwId, String did) {
		return service.getSessionManager().getGwVersion(gwId, did, false);
	}

	/**
	 * Sends the cached cover to listeners when its file is still on disk and requests it again
	 * when the file is gone; with no cache entry or path it does nothing.
	 */
	private void loadCoverBitmap(String contact) {
		ImageStore dao = new ImageStore(context);
		CacheEntry entry = dao.find(contact, 2);

		if (entry != null && entry.path != null) {
			File avatarFile = new File(entry.path);
			if (avatarFile.exists() && avatarFile.isFile()) {
				Bitmap bp = BitmapFactory.decodeFile(avatarFile
						.getAbsolutePath());
				rosterStore.notifyBitmapRemoved(contact, bp);
			} else {
				service.getSessionManager().requestAvatar(contact);
			}
		}

	}

	/**
	 * Requests gateway info when the stored external IP for the did is empty or blank, or when
	 * modelStore has no entry for it, so info that is already complete is not fetched again.
	 */
	private void syncGatewayAvatar(String from, String did) {
		String avatar = DeviceDataManager.getInstance(context)
				.getDeviceExtIp(did);
		if (service != null
				&& (avatar == null || "".equals(avatar.trim()) || !modelStore
						.hasEntry(did))) {
			service.requestGatewayInfo(from, did);
		}
	}

	/**
	 * Reports any previously stored external IP for gw, then requests the version; the last
	 * argument is true when modelStore has no entry for the ssid value passed in as ip.
	 */
	private int applyWifiSetting(String gw, String ip) {
		String old = DeviceDataManager.getInstance(context).getDeviceExtIp(gw);
		if (old != null && !"".equals(old)) {
			rosterStore.notifyLogChanged(gw, old);
		}

		boolean isNew = !modelStore.hasEntry(ip);
		return service.getSessionManager().getGwVersion(gw, ip, isNew);
	}

	/**
	 * Takes the mode from the first stored device whose did matches, ignoring case, and fills
	 * defaults for what is missing. Mode falls back to the no_type string, time to "0" plus the
	 * hour unit, and level to 0; productId stays null when unknown. Always returns 0 after
	 * notifying.
	 */
	public int refreshGatewayInfo(String did) {
		RosterEventDispatcher mStore = RosterEventDispatcher.getInstance();
		String mode = null;
		List<Device2> listGateway = DeviceDataManager.getInstance(context).getAllDevices();
		for (Device2 gw : listGateway) {
			if (gw.did != null && gw.did.equalsIgnoreCase(did)) {
				mStore.notifyGatewayChanged(gw.did, gw);
				mode = gw.mode;
				break;
			}
		}

		if (mode == null)
			mode = context.getString(R.string.no_type);
		String time = validTimes.get(did);
		String productId = productIds.get(did);
		int level = 0;
		if (levels.containsKey(did)) {
			level = levels.get(did);
		}
		if (time == null) {
			time = "0" + context.getString(R.string.hour);
		}
		mStore.notifyGatewayInfo(did, time, mode, productId, level);
		return 0;
	}

	/**
	 * Uploads the 120x120 scaled bitmap from encodeAvatar, not the original.
	 */
	public int updateGatewayAvatar(String gw, Bitmap avatar, String wifi) {
		Bitmap compressed = encodeAvatar(gw, avatar);
		return service.getSessionManager().uploadAvatar(gw, compressed, wifi);
	}

	/**
	 * Publishes the stored affiliations at once, each with its icon and a nickname that falls back
	 * to the local part of its jid. Then requests fresh ones from the server, whose result arrives
	 * through onRoster.
	 */
	public int syncAffiliations(String nid, String aff) {
		String account = JidUtils.toVhomeJid(nid);
		AffiliationDao affiliationDao = new AffiliationDao(context);
		List<HomeItem> list = affiliationDao.listByAccount(account);

		RosterStore rosterStore = new RosterStore(context);
		for (HomeItem item : list) {
			item.icon = processAvatar(item.title, item.icon);
			item.summary = rosterStore.getNickByUid(item.title);
			if (item.summary == null || "".equals(item.summary)) {
				item.summary = JidUtils.getLocalPart(item.title);
			}
		}
		this.rosterStore.notifyAffiliations(nid, list);
		return service.getSessionManager().requestAffiliations(nid);
	}

	public int sendDeviceCommand(String from, String jid,
			AttentionMode category, List<AccessEntry> open,
			List<AccessEntry> limit) {
		return service.getSessionManager().sendCommand(from, jid,
				category, open, limit);
	}

	public int sendDeviceUpdate(String from, String modes, OnOffState state) {
		return service.getSessionManager().sendUpdate(from, modes, state);
	}

	public int sendDeviceRemoval(String from, String modes, String nodeAddr) {
		return service.getSessionManager().sendRemoval(from, modes, nodeAddr);
	}

	/**
	 * Type codes that DeviceCapabilityUtils does not class as remote are sent as local requests.
	 */
	public int sendDeviceControl(String from, String jid, String modes,
			int typeCode, String control) {
		boolean isLocal = !DeviceCapabilityUtils.isRemoteTypeCode(typeCode);
		return service.getSessionManager().sendDeviceRequest(from, jid, modes,
				typeCode, control, isLocal);
	}

	public int sendDeviceRestriction(String from, String jid, String mac,
			BlacklistMode category, BlockState access) {
		return service.getSessionManager().sendRestriction(from, jid, mac,
				category, access);
	}

	public int sendTimerSchedule(String from, String mac, String category,
			TimePlan timer) {
		return service.getSessionManager().sendTimerSchedule(from, mac, category,
				timer);
	}

	public int sendDeviceSetting(String from, String jid, String category,
			String control, int typeCode) {
		return service.getSessionManager().sendSetting(from, jid, category,
				control, typeCode);
	}

	public int sendDeviceTime(String from, String jid, String mac,
			String category, long ts) {
		return service.getSessionManager().sendTime(from, jid, mac,
				category, ts);
	}

	public int sendDeviceInfo(String from, String jid, String name,
			String utcOffset, String mac) {
		return service.getSessionManager().sendInfo(from, jid, name,
				utcOffset, mac);
	}

	public int sendDeviceFlag(String from, String jid, String mac,
			boolean selected) {
		return service.getSessionManager().sendFlag(from, jid, mac,
				selected);
	}

	/**
	 * Runs UploadLogsTask on a new thread and returns 0 at once, before that work is done.
	 */
	public int connectGatewayAsync(final String did, final boolean need) {
		new Thread(new UploadLogsTask(this, did, need)).start();
		return 0;
	}

	/**
	 * Splits minutes into years (525600 min), days (1440), hours (60) and minutes, each followed
	 * by its unit string. Once a larger unit appears, every smaller unit is printed even when
	 * zero; minutes are always printed. Example: 1500 gives 0 years, 1 day, 60 left, 1 hour, 0
	 * minutes, so "1 day 1 hour 0 minute" in the localized units. 45 gives just "45 minute".
	 */
	public String formatDuration(long minutes) {

		StringBuilder sb = new StringBuilder();
		long kMinutesPerYear = 1440L * 365L;
		long years = 0;
		if ((years = minutes / kMinutesPerYear) != 0) {
			sb.append(years).append(context.getString(R.string.year));
		}
		long remains = minutes - (years * kMinutesPerYear);
		long days = 0;
		if ((days = remains / 1440L) != 0
				|| years != 0) {
			sb.append(days).append(context.getString(R.string.day));
		}
		remains = remains - (days * 1440L);
		long hours = 0;
		if ((hours = remains / 60L) != 0
				|| days != 0 || years != 0) {
			sb.append(hours).append(context.getString(R.string.hour));
		}
		remains = remains - (hours * 60L);
		long mins = remains;
		sb.append(mins).append(context.getString(R.string.minute));
		return sb.toString();
	}

	/**
	 * Scales to 120x120 and converts to PNG bytes; the encoded string is only measured for the
	 * log, and the scaled bitmap is what is returned.
	 */
	public Bitmap encodeAvatar(String from, Bitmap avatar) {
		Bitmap compressed = BitmapUtils.scale(avatar, 120, 120);
		byte[] bytes = BitmapUtils.toPngBytes(compressed);
		Logger.debug(TAG,
				"GW avatar length : " + bytes.length + "  width : "
						+ compressed.getWidth() + "  herght : "
						+ compressed.getHeight());
		String encoded = org.jivesoftware.smack.g.a_2.a(bytes);
		Logger.debug(TAG, "GW avatar Base64 length : " + encoded.length());
		return compressed;
	}

	/**
	 * Keeps a device of the type when its nid has an available presence, or, when local is true,
	 * when DeviceSetupManager reports its did as local.
	 */
	public List<Device2> listGatewaysFiltered(Integer deviceType, boolean local) {
		
		List<Device2> gateways = DeviceDataManager.getInstance(context).getDevicesByType(deviceType);
		
		List<Device2> list = new ArrayList<Device2>();
		for (Device2 gateway : gateways) {
			if (isOnline(gateway.nid) || (local && DeviceSetupManager.getInstance(context).isDeviceLocal(gateway.did))) {
				list.add(gateway);
			}
		}
		return list;
	}

	public List<String> listDeviceNames(String did, PortType mode) {
		return modelStore.getPorts(did, mode);
	}

	@Override
	public void onModel(DeviceRecord record) {
		if (record.getRemark() != null) {
			DeviceDataManager.getInstance(context).updateDeviceToken(record.getName(), record.getRemark());
			modelStore.putConfig(record.getName(), record.getRemark());
			dispatchDeviceUpdate(record.getDeviceId(), record.getName(), record.getStatus());
		}
		if (record.getRoom() != null && !"".equals(record.getRoom())) {
			DeviceDataManager deviceStore = DeviceDataManager.getInstance(context);
			deviceStore.updateDeviceVersion(record.getName(), record.getRoom());
			productIds.put(record.getName(), record.getRoom());
			// Version 1, 0 and 2 are stored unchanged, and null or any other value is stored as 0,
			// so levels never holds anything outside 0 to 2.
			if (record.getVersion() != null && record.getVersion() == 1) {
				deviceStore.updateDeviceSetting(record.getName(), record.getModel(), record.getRoom(), record.getVersion());
				levels.put(record.getName(), record.getVersion());
			} else if (record.getVersion()!=null && record.getVersion() == 0) {
				deviceStore.updateDeviceSetting(record.getName(), record.getModel(), record.getRoom(), record.getVersion());
				levels.put(record.getName(), record.getVersion());
			} else if (record.getVersion()!=null && record.getVersion() == 2) {
				deviceStore.updateDeviceSetting(record.getName(), record.getModel(), record.getRoom(), record.getVersion());
				levels.put(record.getName(), record.getVersion());
			} else {
				deviceStore.updateDeviceSetting(record.getName(), record.getModel(), record.getRoom(), 0);
				levels.put(record.getName(), 0);
			}
		}

		if (record.getLocation() != null) {
			try {
				record.setLocation(formatDuration(Long.valueOf(record.getLocation())));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Stored even when null, which makes refreshGatewayInfo fall back to "0" hours.
		validTimes.put(record.getName(), record.getLocation());
		if (record.getModel() != null && !record.getModel().equals("")) {
		}
		rosterStore.notifyModelRemoved(record);
	}

	@Override
	public void onNsdpServiceReady(NsdpService nsdpService) {

	}

	@Override
	public void onNexucServiceReady(NexucService svr) {
		if (svr != null) {
			service = svr;
		}
	}

	@Override
	public void onGatewayAdded(String to, String did,
			int action, String category) {
		ActionRecorder recorder = ActionRecorder.getInstance(context);
		JSONObject obj = recorder.getGwObject(new Date(System
				.currentTimeMillis()));
		if (obj == null) {
			obj = new JSONObject();
		}
		try {
			if (obj.has(to)) {
				obj.put(to, obj.getInt(to) + 1);
			} else {
				obj.put(to, 1);
			}
			recorder.updateGwObject(obj, System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStatusChanged(String from, String account, NotifyMode mode) {

		ContactListenerDispatcher.getInstance().notifyResult(from, account);

		HostDao dao = new HostDao(context);
		// A null mode counts as 0.
		int level = (mode != null && mode == NotifyMode.notify) ? 1 : 0;
		dao.setNotification(from, account, level);

		List<AccessEntry> list = deviceLists.get(from);
		if (list != null) {
			for (AccessEntry info : list) {
				if (info.mac.equals(account)) {
					info.level = level;
					break;
				}
			}
			RosterEventDispatcher.getInstance().notifyDeviceList(from, list, false);
			deviceLists.put(from, list);
		}
		RosterEventDispatcher.getInstance().notifyHostNotifyChanged(from, list);
		deviceLists.put(from, list);
	}

	@Override
	public void onBlacklist(String from, String caller, BlacklistMode category,
			BlockState access) {
		List<AccessEntry> deviceList = deviceLists.get(from);
		if (deviceList != null) {
			for (int i = 0; i < deviceList.size(); i++) {
				AccessEntry device = deviceList.get(i);
				if (caller.equalsIgnoreCase(device.mac)) {
					device.category = category;
					device.accessType = access;
					HostDao dao = new HostDao(context);
					dao.setHostType(device.name, device.mac, device.category.getValue());
					dao.setHostBlock(device.name, device.mac, device.accessType);
					break;
				}
			}
			RosterEventDispatcher.getInstance().notifyDeviceList(from, deviceList, false);
			deviceLists.put(from, deviceList);
		}
	}

	@Override
	public void onBlacklistChanged(String from, String caller, BlacklistMode category,
			BlockState access) {
		onBlacklist(from, caller, category, access);
	}

	@Override
	public void onItem(String from, String account,
			RosterItem2 record) {
		if (!record.getSubscription().equals(String.valueOf(1))){
		    addGatewayToList(gateways, from, account, record);
		}
	}

	@Override
	public void onPlan(String from, String nodeAddr, TimePlan timer) {
		if (timer == null) {
			timer = new TimePlan(1);
		}
		// fill every missing weekday with an all-day slot
		for (int index = 1; index <= 7; index++) {
			TimeSlot timerInfo = timer.getSlot(index);
			if (timerInfo == null) {
				timerInfo = new TimeSlot(index,
						"00:00" + "-" + "23:59", 1);
				timer.setSlot(index, timerInfo);
			}
		}
		new ScheduleStore(context).save(from, nodeAddr, timer);
		rosterStore.notifySchedule(from, nodeAddr, timer);
	}

	@Override
	public void onQuad(String from, String host,
			String category, String manufacturer) {
		new HostDao(context).setNickAndType(from, host, category, manufacturer);

		List<AccessEntry> deviceList = deviceLists.get(from);
		if (deviceList != null) {
			for (AccessEntry device : deviceList) {
				if (device.mac.equals(host)) {
					device.version = category;
					device.ip = manufacturer;
					break;
				}
			}
			RosterEventDispatcher.getInstance().notifyDeviceList(from, deviceList, false);
			deviceLists.put(from, deviceList);
		}

	}

	@Override
	public void onStatusDetail(String from, String nickname, String model,
			String configId, String id, String avatar) {
		RosterStore rosterStore = new RosterStore(context);
		if (service.getSessionManager()
				.getConnection().getUser().contains(id)) {
			List<Device2> newLst = new ArrayList<Device2>();
			Device2 rec = new Device2();
			rec.nid = id;
			rec.deviceType = 0;
			rec.timestamp = 0l;
			rec.key = from;
			rec.deviceName = model;
			rec.isOwned = 1;
			newLst.add(rec);
			rosterStore.saveAll(newLst);
		}
		CacheEntry image = new ImageStore(context).find(id, 2);
		String signature = null;
		if (image != null) {
			signature = image.hash;
		}
		if (avatar != null && avatar.trim().length() > 0
				&& !avatar.equals(signature == null ? "" : signature)) {
			service.getSessionManager().requestAvatar(id);
		} else if (image != null && image.path != null) {
			File avatarFile = new File(image.path);
			if (!(avatarFile.exists() && avatarFile.isFile())) {
				service.getSessionManager().requestAvatar(id);
			}
		}
		// 缓存上线状态
		synchronized (presences) {
			presences.put("hub@vendor.example",
					q.available.toString());
		}
	}

	@Override
	public void onList(String from, String to, List<String> hosts) {
		HostDao dao = new HostDao(context);
		List<AccessEntry> deviceList = deviceLists.get(to);
		if (deviceList != null) {
			for (AccessEntry device : deviceList) {
				if (hosts.contains(device.mac)) {
					device.selected = true;
					dao.setAtHome(to, device.mac, true);
				} else {
					device.selected = false;
					dao.setAtHome(to, device.mac, false);
				}
			}
			RosterEventDispatcher.getInstance().notifyDeviceList(to, deviceList, false);
			deviceLists.put(to, deviceList);
		}

	}

	@Override
	public void onPresence(final String to, String ipAddr,
			final q mode, String nickName) {
		boolean onlined = isOnline(to);
		synchronized (presences) {
			presences.put(to, mode.toString());
		}
		com.sn.log.Logger.getInstance().debug("Presence", "Presence jid : " + to + " type : " + mode.toString());

		Device2 gateway = DeviceDataManager.getInstance(context).findDeviceByAddress(to);

		// An unknown jid has no stored gateway, so only its presence is recorded.
		if (q.available.equals(mode)) {
			if (gateway != null && DeviceCapabilityUtils.isKnownCodeValue(gateway.deviceType)) {
				if (!onlined) {
					pushGatewayState(gateway);
				}
			}else if(gateway!=null && 6==gateway.deviceType){
				if(!onlined){
					service.syncNe433(to, null, gateway.did);
				}
			}else if(gateway!=null && 3==gateway.deviceType){
				if(!onlined){
					service.syncNsdp(to, gateway.did);
					syncGatewayAvatar(gateway.nid, gateway.did);
				}
			}
		} else if (q.unavailable.equals(mode)) {
			if (gateway != null && DeviceCapabilityUtils.isKnownCodeValue(gateway.deviceType)) {
				new Thread(new GatewayOfflineTask(this, to))
						.start();
			}
		}
	}

	@Override
	public void onFlag(String from, String did,
			final boolean set) {
		HostDao dao = new HostDao(context);
		dao.setSubscription(from, did, set ? 1 : 0);
		List<AccessEntry> deviceList = deviceLists.get(from);
		if (deviceList != null) {
			for (AccessEntry device : deviceList) {
				if (device.mac.equals(did)) {
					device.count = set ? 1 : 0;
					break;
				}
			}
			RosterEventDispatcher.getInstance().notifyDeviceList(from, deviceList, false);
			deviceLists.put(from, deviceList);
		}
	}

	@Override
	public void onRoster(String account, List<RosterItem> records) {
		Logger.debug(TAG, "AffiliationRecord sum:" + records.size());
		List<HomeItem> items = new ArrayList<HomeItem>();
		List<Device2> gateways = new ArrayList<Device2>();
		for (RosterItem record : records) {
			HomeItem item = new HomeItem(account, record.getName(), record.getRole());
			items.add(item);
			Device2 gwdev = new Device2();
			gwdev.nid = record.getName();
			gwdev.deviceName = record.getName();
			gwdev.deviceName = record.getNickname();
			String newSig = record.getAvatarHash();
			ImageStore imgStore = new ImageStore(context);
			CacheEntry oldImg = imgStore.find(item.title, 2);
			String oldSig = null;
			if (oldImg != null) {
				oldSig = oldImg.hash;
			}
			// Same avatar rule as onStatusDetail and onRosterItems: fetch when a non-empty new
			// hash differs from the cached hash, which counts as "" when absent, or when the
			// cached file no longer exists.
			if (gwdev != null && newSig != null && newSig.trim().length() > 0
					&& !newSig.equals(oldSig == null ? "" : oldSig)) {
				service.getSessionManager().requestAvatar(item.title);
			} else if (oldImg != null && oldImg.path != null) {
				File avatarFile = new File(oldImg.path);
				if (!(avatarFile.exists() && avatarFile.isFile())) {
					service.getSessionManager().requestAvatar(item.title);
				}
			}
			gateways.add(gwdev);
		}

		AffiliationDao affiliationDao = new AffiliationDao(context);
		affiliationDao.saveAll(account, items);

		RosterStore rosterStore = new RosterStore(context);
		rosterStore.saveAll(gateways);

		items.clear();

		items = affiliationDao.listByAccount(account);

		// Selection comes from the presence map, so items with no presence yet count as not
		// selected.
		for (HomeItem item : items) {
			synchronized (presences) {
				if (presences.containsKey(item.title)) {
					item.selected = q.available
							.toString().equals(presences.get(item.title));
				} else {
					item.selected = false;
				}
			}
			item.icon = processAvatar(item.title, item.icon);
			item.summary = rosterStore.getNickByUid(item.title);
			if (item.summary == null || "".equals(item.summary)) {
				item.summary = JidUtils.getLocalPart(item.title);
			}
		}
		String username = JidUtils.stripVhomeDomain(account);
		RosterEventDispatcher.getInstance().notifyAffiliations(username, items);
	}

	/**
	 * Null jid or null presence is ignored; otherwise the string form is stored, which isOnline
	 * compares against q.available.
	 */
	public void setPresence(String jid, q presence) {
		if (jid == null || presence == null) {
			return;
		}
		synchronized (presences) {
			presences.put(jid, presence.toString());
		}
	}

	@Override
	public void onJsonReceived(String from, JSONObject object) {
		rosterStore.notifyJson(from, object);
	}

	@Override
	public void onBytes(String from, byte[] data, String signature) {
		File avatarFile = FileUtils.getCacheFile(context, "Cover",
				t.c(from) + ".jpg", true);
		try {
			FileUtils.writeBytes(data, avatarFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String sig = TextHelper.toSha1Hex(data);
		new ImageStore(context).save(new CacheEntry(from, null,
				null, 2,
				avatarFile.getAbsolutePath(), sig, null));
		Bitmap bitmap = null;
		if (data != null) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		rosterStore.notifyImage(from, bitmap);
	}

	public void onSyncItemsReceived(List<SyncItem> items) {
		DeviceDataManager.getInstance(context).onComplete();
	}

	@Override
	public void onTokensReceived(String ssid,
			List<String> tokens) {
		if (wifiSsids == null) {
			loadWifiSsids();
		}
		synchronized (wifiSsids) {
			List<String> newList = new ArrayList<String>();
			List<String> matchList = new ArrayList<String>();
			for (String savedSsid : wifiSsids) {
				Logger.debug(TAG, "SSID History: " + savedSsid);
				if (tokens.contains(savedSsid)) {
					newList.add(0, savedSsid);
					matchList.add(savedSsid);
					tokens.remove(savedSsid);
				}
			}
			newList.addAll(tokens);
			WifiEventDispatcher.getInstance().notifySsids(ssid,
					newList, matchList);
		}
	}

	@Override
	public void onWifiState(boolean connected, WifiInfo info) {
		if (wifiSsids == null) {
			loadWifiSsids();
		}
		if (info != null) {
			String current = TextHelper.stripQuotes(info.getSSID());
			synchronized (wifiSsids) {
				if (wifiSsids != null) {
					if (!wifiSsids.contains(current)) {
						Logger.debug(TAG, "WIFI: Wifi Change : add :" + current + "; list size = " +wifiSsids.size());
						wifiSsids.add(current);
						if (wifiSsids.size() > 5) {
							Logger.debug(TAG, "WIFI: Wifi Remove:" +wifiSsids.get(0));
							wifiSsids.remove(0);
						}
					}
				}
			}
		}
	}

	public boolean supportsModule(String did, ModuleType type) {
		return modelStore.hasModule(did, type);
	}

	/**
	 * Requests the version from nodeAddr for new model data (true); account is not used.
	 */
	public int queryNodeCapacity(String to, String account, String nodeAddr) {
		return service.getSessionManager().getGwVersion(to, nodeAddr, true);
	}

	@Override
	public void onStatus(String username) {
	}

	@Override
	public void onDeviceLoadFailed(String from) {

	}

	@Override
	public void onDevicesLoaded(List<DeviceKey> devices) {

	}

	@Override
	public void onPlanChanged(String from, String nodeAddr,
			TimePlan timer) {
		if (timer != null) {
			new ScheduleStore(context).save(from, nodeAddr, timer);
			rosterStore.notifyScheduleUpdated(from, nodeAddr, timer);
			rosterStore.notifyRestriction(from, nodeAddr,
					BlacklistMode.timerest, BlockState.unblock);
		}
	}

	@Override
	public void onHosts(String from, List<HostInfo> newList) {
		if (newList == null) {
			newList = new ArrayList<HostInfo>();
		}
		Logger.debug(TAG, "devices count is " + newList.size());
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The value put in ssid is this device's Wi-Fi MAC address, used below to find this phone
		// among the hosts.
		String ssid = wm.getConnectionInfo().getMacAddress();
		Set<String> newMacs = new HashSet<String>();
		Set<String> oldMacs = new HashSet<String>();
		List<AccessEntry> list = new ArrayList<AccessEntry>();
		AccessEntry thisDevice = null;
		List<AccessEntry> active = new ArrayList<AccessEntry>();
		List<AccessEntry> inactive = new ArrayList<AccessEntry>();
		
		HostDao hostDao = new HostDao(context);
		for (HostInfo hostInfo : newList) {
			String mac = hostInfo.getMac();
			AccessEntry olddevice = null;
			if (mac != null && from != null) {
				olddevice = hostDao.getHost(from, mac);
			}
			String product = "0";
			if (hostInfo.hasAttribute(HostKey.hostDeviceType.getValue())) {
				product = hostInfo.getAttribute(HostKey.hostDeviceType
						.getValue());
			}
			if (product.equals("0") && olddevice != null
					&& olddevice.ip != null && !olddevice.ip.equals("")
					&& !olddevice.ip.equals("0")) {
				product = olddevice.ip;
			}
			String model = hostInfo.getHostName();
			String version = hostInfo.getNick();
			if ((version == null || version.equals(""))
					&& (model == null || model.equals("")) && olddevice != null) {

				if (version == null || version.equals("")) {
					version = olddevice.version;
				}
				if (model == null || model.equals("")) {
					model = olddevice.model;
				}
			}
			Integer notify = 0;
			if (hostInfo.hasAttribute(HostKey.hostNotify.getValue())) {
				notify = Integer.valueOf(hostInfo.getAttribute(HostKey.hostNotify
						.getValue()));
			}
			BlacklistMode category = BlacklistMode.normal;

			if (hostInfo.hasAttribute(HostKey.restrictedType.getValue())) {
				category = hostDao.toHostType(Integer.valueOf(hostInfo
						.getAttribute(HostKey.restrictedType.getValue())));
			}
			// hostIsOnline and hostMode must be present and numeric; otherwise Integer.valueOf
			// throws and nothing is published or saved.
			int isOnline = Integer.valueOf(hostInfo.getAttribute(HostKey.hostIsOnline
					.getValue()));
			int filter = Integer.valueOf(hostInfo
					.getAttribute(HostKey.hostMode.getValue()));
			// 设置是否已经订阅
			int isSubscribe = 0;
			SubscribeState state = hostInfo.getSubscribed();
			if (state == SubscribeState.subscribed) {
				isSubscribe = 1;
			}

			BlockState access = hostInfo.getBlacklist();
			Boolean defaultMode = hostInfo.getAtHome();
			AccessEntry device = new AccessEntry(from, mac, product,
					model, version, isOnline, filter, isSubscribe,
					category, notify, hostInfo.getAttribute(HostKey.hostDuration.getValue()), access);
			device.selected = defaultMode;
			if (mac != null) {
				list.add(device);
			} else {
				continue;
			}
			newMacs.add(mac);
			if (mac.equalsIgnoreCase(ssid)) {
				device.checked = true;
				thisDevice = device;
			} else {
				if (isOnline == 1) {
					active.add(device);
				} else {
					inactive.add(device);
				}
			}
		}
		// The stored rows chosen here are replaced below: rows reported again and rows with count
		// 0 are deleted before the new list is saved. Only stored hosts that were not reported and
		// have a non-zero count survive.
		List<AccessEntry> dbList = hostDao.getHosts(from, (String[]) null);
		List<AccessEntry> ordered = new ArrayList<AccessEntry>();
		if (thisDevice != null) {
			ordered.add(thisDevice);
		}
		ordered.addAll(active);
		ordered.addAll(inactive);
		for (AccessEntry entry : dbList) {
			if (entry.count == 0) {
				oldMacs.add(entry.mac);
			}
			if (newMacs.contains(entry.mac)) {
				oldMacs.add(entry.mac);
			}
		}
		RosterEventDispatcher.getInstance().notifyDeviceList(from, ordered, false);
		deviceLists.put(from, ordered);
		
		hostDao.deleteHostsByMacs(from, oldMacs);
		hostDao.saveHosts(list);
	}

	@Override
	public void onGatewayRemoved(String from, String uuid) {
		DeviceDataCleaner.removeDeviceById(context, uuid);
		createInstance(context).connectDefault();
		AvatarCache.getInstance(context).clear();
		DeviceSetupManager.getInstance(context).setConnected(from, false);
		RosterEventDispatcher.getInstance().notifyGatewayDeleted(from);
	}

	@Override
	public void onRosterItems(List<RosterItem2> gwList) {

		RosterStore rosterStore = new RosterStore(context);
		List<Device2> gateways = new ArrayList<Device2>();
		Map<String, String> all = new HashMap<String, String>();
		for (RosterItem2 record : gwList) {
			if (!DeviceCapabilityUtils.isKnownCode(record.getDatetime())) {
				continue;
			}
			all.put(record.getId(), record.getId());
			Device2 gateway = new Device2();
			fillGateway(gateway, record);
			gateway.iconFormat = Bitmap.CompressFormat.PNG;
			try{
				gateway.deviceType = Integer.valueOf(record.getDatetime());
			}catch(java.lang.NumberFormatException e){
				Logger.warn(TAG, "NumberFormatException dt turn type");
			}
			
			// Subscription must be numeric; a non-numeric value throws before the list is merged.
			gateway.status = Integer.valueOf(record.getSubscription());
			
			ImageStore imgStore = new ImageStore(context);
			CacheEntry oldImg = imgStore.find(gateway.nid, 2);
			String oldSig = null;
			if (oldImg != null) {
				oldSig = oldImg.hash;
			}
			 // ip holds the roster avatar hash (see fillGateway), so this requests a new avatar
			 // only when that hash is non-empty and differs from the cached one, or when the
			 // cached file is gone.
			 if (gateway.ip != null && gateway.ip.trim().length() > 0
					 && !gateway.ip.equals(oldSig==null?"":oldSig)) {
				 service.getSessionManager().requestAvatar(gateway.nid);
			 } else if (oldImg != null && oldImg.path != null) {
				 File avatarFile = new File(oldImg.path);
				 if (!(avatarFile.exists() && avatarFile.isFile())) {
					 service.getSessionManager().requestAvatar(gateway.nid);
				 }
			 }
			
			gateways.add(gateway);
		}
		List<Device2> changes = DeviceDataManager.getInstance(context).mergeDevices(gateways);
		if(changes!=null && changes.size() > 0){
		}
	    
		// 过滤没有同步到的本地缓存
		List<Device2> oldRoster = rosterStore.getSubscribedContacts();
		Set<String> removeList = new HashSet<String>();
		for (Device2 r : oldRoster) {
			if (r.nid != null) {
				if (!all.containsKey(r.nid)){
					if(r.status != 9){
						removeList.add(r.nid);
					}
				}
			}
		}
		DeviceDataCleaner.removeDevices(context, removeList);
		
		if (this.gateways == null) {
			rosterStore = new RosterStore(context);
			this.gateways = new ArrayList<Device2>();
		}
		List<Device2> list = DeviceDataManager.getInstance(context).getAllDevices();

		DeviceSetupManager mDevSetup = DeviceSetupManager.getInstance(context);
		if (mDevSetup != null) {
			mDevSetup.searchNsdpDevices();
		}
		
		// The flag defaults to true and is committed as false at the end of this block, so the
		// per-device sync below runs only once per preferences store.
		boolean isFirstRun = service.getPreferences().getBoolean(
				"com.sn.vhome.mmi.roster.first.run", true);
		if (isFirstRun) {
			Logger.debug(TAG, "isFirstRun=" + isFirstRun);
			service.getSessionManager();
			List<Device2> listGw = rosterStore.getSubscribedContacts();
			for (Device2 acc : listGw) {
				if (acc.nid != null) {
					JidUtils.toVhomeJid(acc.nid);
				}
			}
			
			if (service != null) {
				List<Device2> listDevice = rosterStore.getTypedContacts();
				for (Device2 dev : listDevice) {
					syncGatewayAvatar(dev.nid, dev.did);
					
					if (DeviceCapabilityUtils.checkCapability(service, dev.nid, dev.did, dev.deviceType,
							ModuleType.ipc)) {
						service.syncIpc(dev.nid, dev.did);
					}
					if (DeviceCapabilityUtils.checkCapability(service, dev.nid, dev.did, dev.deviceType,
							ModuleType.ne433)) {
						service.syncNe433(dev.nid, null, dev.did);
					}

					if (DeviceCapabilityUtils.checkCapability(service, dev.nid, dev.did, dev.deviceType,
							ModuleType.zigbee)) {
						service.syncZigbee(dev.nid, dev.did);
						service.syncZigbeeStates(dev.nid, dev.did);
					}
				}
			}
			
			SharedPreferences.Editor editor = service.getPreferences().edit();
			editor.putBoolean("com.sn.vhome.mmi.roster.first.run", false);
			editor.commit();
		}

		this.rosterStore.notifyListChanged(this.gateways);
		this.rosterStore.notifyListLoaded(list);
		Logger.debug(TAG,"----- RosterList-- size:" + list.size());
		synchronized (presences) {
			presences.put("hub@vendor.example",
					q.available.toString());
		}
		FloorController.getInstance(this.context).resendPending();
	}

	@Override
	public void onGatewayRenamed(String gwName, String nick) {
		Logger.debug(TAG, "onDBChangeGWNameSuccess: " + gwName + ", " + nick);
		Device2 rec = DeviceDataManager.getInstance(context).updateDeviceTag(gwName, nick);
		if (rec != null) {
			RosterEventDispatcher.getInstance().notifyGatewayChanged(gwName, rec);
		}
		RosterEventDispatcher.getInstance().notifyListLoaded(DeviceDataManager.getInstance(context).getAllDevices());
	}

	@Override
	public void onTextThirdE(String from, String nid, String name) {
		DeviceDataManager.getInstance(context).updateDeviceAlias(
				from
						+ "@"
						+ service.getSessionManager().getPrefs()
								.getString("XMPP_SERVICE_NAME", ""), name);
	}

	@Override
	public void onStateTriple(String from, String nodeId,
			String nodeName) {
		DeviceDataManager.getInstance(context).updateDeviceTag(nodeId,
				nodeName);
	}

	@Override
	public void onBitmap(String gw, Bitmap avatar) {
		byte[] data = BitmapUtils.toPngBytes(avatar);
		File avatarFile = FileUtils.getCacheFile(context,
				"Cover", t.c(gw) + ".jpg", true);
		try {
			FileUtils.writeBytes(data, avatarFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String sig = TextHelper.toSha1Hex(data);
		ImageStore dao = new ImageStore(context);
		dao.save(new CacheEntry(gw, null, null,
				2, avatarFile
						.getAbsolutePath(), sig, null));

		if (!gw.equals(t.f(service.getSessionManager()
				.getConnection().getUser()))) {
			saveGatewayAvatar(gw, sig);
		}

		Bitmap compressed = processAvatar(gw, avatar);
		rosterStore.notifyBitmapUpdated(gw, compressed);
		rosterStore.notifyImage(gw, compressed);
	}

	@Override
	public void onTaskUpdated(String newPwd) {
		if (prefs == null) {
			prefs = service.getPreferences();
		}
		int login = prefs.getInt("LOGIN_MODE", 0);
		SharedPreferences.Editor editor = prefs.edit();
		switch (login) {
		case 0:
			editor.putString("XMPP_PASSWORD", newPwd);
			break;
		default:
			break;
		}
		editor.commit();
	}

	@Override
	public void onCloudPair(String from, String to) {
		if (from != null && to != null) {
			HostDao dao = new HostDao(context);
			dao.deleteHosts(from, new String[] { to });
		}
		List<AccessEntry> deviceList = deviceLists.get(from);
		if (deviceList != null) {

			for (int i = 0; i < deviceList.size(); i++) {
				AccessEntry device = deviceList.get(i);
				if (device.mac.equalsIgnoreCase(to)) {
					deviceList.remove(i);
					break;
				}
			}
			RosterEventDispatcher.getInstance()
					.notifyDeviceList(from, deviceList, false);
			deviceLists.put(from, deviceList);
		}
		RosterEventDispatcher.getInstance().notifyDeviceRemoved(from, to);

	}

	/**
	 * Looks up the brand by the first 8 characters, uppercased, which matches the uppercased keys
	 * from loadBrandMacs; "aa:bb:cc:dd:ee:ff" looks up "AA:BB:CC". Null or blank input, or input
	 * shorter than 8 characters after trimming, gives null, as does an unknown prefix.
	 */
	public String lookupBrand(String host) {
		String manu = null;
		try {
			if (host == null || host.trim().length() < 8) {
				return manu;
			}
			host = host.substring(0, 8).toUpperCase();
			manu = brandMacs.get(host);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return manu;
	}

	/**
	 * Runs UpdateGatewayTask on a new thread and returns at once.
	 */
	public void updateGatewayAsync(final String from, final String ssid) {
		new Thread(new UpdateGatewayTask(this, from, ssid))
				.start();
	}

	/**
	 * Reads today's count from the ActionRecorder object that onGatewayAdded increments. It
	 * returns false once the count for did reaches 3, for example on the third addition of the
	 * same gateway. A missing object, a missing key or a JSON failure all leave the result true.
	 */
	public boolean canRetryToday(String did) {
		if (did != null && !"".equals(did) && did.trim().indexOf("@") <= 0) {
		}

		JSONObject obj = ActionRecorder.getInstance(context).getGwObject(
				new Date(System.currentTimeMillis()));
		boolean result = true;
		if (obj != null) {
			try {
				if (obj.has(did) && obj.getInt(did) >= 3) {
					result = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns null when there is no cache entry or the file is gone; unlike loadCoverBitmap it
	 * never requests the avatar.
	 */
	public Bitmap loadGatewayBitmap(String gwId) {
		ImageStore dao = new ImageStore(context);
		CacheEntry entry = dao.find(gwId, 2);

		Bitmap bitmap = null;
		if (entry != null && entry.path != null) {
			File avatarFile = new File(entry.path);
			if (avatarFile.exists() && avatarFile.isFile()) {
				bitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
			}
		}
		return bitmap;
	}

	/**
	 * Tells listeners every known jid is now unavailable before emptying the map, so isOnline is
	 * false for all of them afterwards.
	 */
	public void clearAllPresences() {
		synchronized (presences) {
			for (Map.Entry<String, String> item : presences.entrySet()) {
				RosterEventDispatcher.getInstance().notifyPresence(
						item.getKey(), q.unavailable);
			}
			if (presences != null) {
				presences.clear();
			}
		}
	}

	public int queryStatus(String to, String account) {
		return queryMode(to, account);
	}

	public void refreshPresences() {
		clearAllPresences();
	}

	/**
	 * Publishes the cached host list, or builds it from HostDao with checked entries moved to the
	 * front (in reverse of their stored order). It then requests a fresh list from the server,
	 * which arrives in onHosts. The true flag marks this first, cached publication.
	 */
	public int loadDevicesInGroup(String account, String from) {
		List<AccessEntry> deviceList = deviceLists.get(from);
		if (deviceList == null) {
			HostDao dao = new HostDao(context);
			List<AccessEntry> list = dao.getHosts(from, (String[]) null);
			deviceList = new ArrayList<AccessEntry>();
			if (list.size() != 0) {
				for (AccessEntry info : list) {
					if (info.checked) {
						deviceList.add(0, info);
					} else {
						deviceList.add(info);
					}
				}
			}
		}
		deviceLists.put(from, deviceList);
		RosterEventDispatcher.getInstance().notifyDeviceList(from, deviceList,
				true);

		return service.getSessionManager().requestDeviceList(account, from);
	}

	public int countDevicesInGroup(String to, String nodeAddr, String phone) {
		return countByKeys(to, nodeAddr, phone);
	}

	/**
	 * Uses an empty ContactInfo when the nid is not stored, so the QR data then holds nulls except
	 * for the empty cookie.
	 */
	public int showGatewayQrCode(String nid) {
		ContactInfo contact = new ContactInfo();
		Device2 gateway = new RosterStore(context).getContactByUid(nid);
		if (gateway != null) {
			contact.avatar = gateway.deviceName;
			contact.name = nid;
			contact.address = "" + gateway.deviceType;
			contact.phone = JidUtils.getLocalPart(nid);
			contact.email = "";
			contact.remark = gateway.did;
		}
		showQrCode(contact);
		return 0;
	}

	/**
	 * True only when the stored presence string equals q.available's; a null jid or an unknown jid
	 * gives false.
	 */
	public boolean isOnline(String jid) {
		if (jid == null) {
			return false;
		}
		synchronized (presences) {
			if (presences == null) {
				return false;
			}
			String type = presences.get(jid);
			return q.available.toString().equals(type);
		}
	}

	@Override
	public void onCloudPairChanged(String from, String to) {
		List<AccessEntry> deviceList = deviceLists.get(from);
		if (deviceList == null) {
			deviceList = new ArrayList<AccessEntry>();
			Map<String, List<AccessEntry>> grouped = new HostDao(context).getSubscribedHosts(from);
			deviceList.addAll(grouped.get("open_list"));
			deviceList.addAll(grouped.get("limit_list"));
		} else {
			Iterator<AccessEntry> iterator = deviceList.iterator();
			while (iterator.hasNext()) {
				iterator.next().status = 0;
			}
		}
		deviceLists.put(from, deviceList);
		RosterEventDispatcher.getInstance().notifyDeviceList(from, deviceList, true);
		RosterEventDispatcher.getInstance().notifyDeviceListRefreshed(from, to);
	}

	@Override
	public void onResult(String from, String device,
			String name) {
		List<AccessEntry> deviceList = deviceLists.get(from);
		if (deviceList != null) {
			for (AccessEntry dev : deviceList) {
				if (TextHelper.isMacMatch(dev.mac, device)) {
					dev.version = name;
					new HostDao(context).setNick(from, dev.mac, name);
					break;
				}
			}

			deviceLists.put(from, deviceList);
		}
	}

	/**
	 * Returns a snapshot taken under the lock, so callers can iterate it while presences keeps
	 * changing.
	 */
	public Map<String, String> getPresenceMap() {
		Map<String, String> copy = new HashMap<String, String>();
		synchronized (presences) {
			copy.putAll(presences);
		}
		return copy;
	}

	public String getPresence(String jid) {
		String presence;
		if (jid == null) {
			presence = null;
		} else {
			synchronized (presences) {
				presence = presences.get(jid);
			}
		}
		return presence;
	}

	@Override
	public void onTextRemoved(String to) {
		rosterStore.notifyText(to);
	}

	public int updateDeviceState(String did, String configId) {
		return service.getSessionManager().updateState(did, configId);
	}

	/**
	 * Valid only when DeviceDataManager reports status code 1 for the did; null or blank dids are
	 * never valid.
	 */
	public boolean isValidGateway(String did) {
		if (did == null || did.trim().equals("")) {
			return false;
		}
		int status = queryDeviceState(did);
		if (status == 1) {
			return true;
		}
		return false;
	}

	public int queryDeviceState(String did) {
		return DeviceDataManager.getInstance(context).getDeviceStatusCode(did);
	}

	public List<String> listModes(String did) {
		return modelStore.getDefaultPorts(did);
	}

	public int setDeviceOption(String from, String jid) {
		return service.getSessionManager().setOption(from, jid);
	}

	/**
	 * Forwards to applyWifiSetting with from as gw and ssid as ip.
	 */
	public int setWifiState(String from, String ssid) {
		return applyWifiSetting(from, ssid);
	}

	public int setDeviceAttr(String to, String nodeAddr) {
		return service.getSessionManager().setAttr(to, nodeAddr);
	}

	public int queryCapacity(String to, String nodeAddr) {
		return service.getSessionManager().getGwVersion(to, nodeAddr, true);
	}

	public int setDeviceStatus(String to, String nodeAddr) {
		return service.getSessionManager().setStatus(to, nodeAddr);
	}

	public int setDeviceValue(String to, String nodeAddr) {
		return service.getSessionManager().setValue(to, nodeAddr);
	}

	public int queryGatewayCount(String to, String account) {
		return service.getSessionManager().queryCount(to, account);
	}

	public int queryGatewayOption(String to, String nid) {
		return service.getSessionManager().queryOption(to, nid);
	}

	public int queryGatewayAttribute(String to, String nodeAddr,
			String nodeName) {
		return service.getSessionManager().queryAttribute(to, nodeAddr, nodeName);
	}

	public int setGatewayAttribute(String to, String nodeAddr,
			String value) {
		return service.getSessionManager().setAttribute(to, nodeAddr, value);
	}

	public int loadGatewayCover(String did) {
		loadCoverBitmap(did);
		return 0;
	}

	/**
	 * Loads the stored plan for node to and key timer and publishes it only when one exists; from
	 * is not used.
	 */
	public void saveTimerSettings(String from, String to, String timer) {
		ScheduleStore dao = new ScheduleStore(context);
		TimePlan timer2 = dao.load(to, timer);
		if (timer2 != null) {
			rosterStore.notifySchedule(to, timer, timer2);
		}
	}

	@Override
	public void onAffiliationFetchFailed(String from, String text) {
		String jid = JidUtils.stripVhomeDomain(from);
		rosterStore.notifyValueChanged(jid, text);
	}

	public void saveGatewayAvatar(String from, String hash) {
		if (service != null) {
			service.getSessionManager().saveAvatarHash(from, hash);
		}
	}

	@Override
	public void onComplete() {

		ServiceEventHub.getInstance().unregister(this);
		rosterStore.unregister(this);
		statusStore.unregister(this);
		notifier.unregister(this);
		deviceStore.unregister(this);
		EventDispatcher5.getInstance().unregister(this);
		wifiStore.unregister(this);
		cacheStore.unregister(this);

		if (gateways != null) {
			synchronized (gateways) {
				gateways.clear();
			}
		}
		if (validTimes != null) {
			synchronized (validTimes) {
				validTimes.clear();
			}
		}
		if (productIds != null) {
			synchronized (productIds) {
				productIds.clear();
			}
		}
		if (levels != null) {
			synchronized (levels) {
				levels.clear();
			}
		}
		if (deviceLists != null) {
			synchronized (deviceLists) {
				deviceLists.clear();
			}
		}
		if (presences != null) {
			synchronized (presences) {
				presences.clear();
			}
		}
		if (wifiSsids != null) {
			synchronized (wifiSsids) {
				wifiSsids.clear();
			}
		}
	}

	/**
	 * The tip depends on whether the stored contact has a did; the retry flag tells listeners
	 * whether RosterStore has the contact. The result is always 0.
	 */
	public int showAddGatewayTip(String from) {
		int result = 0;
		RosterStore dao = new RosterStore(context);
		Device2 rec = dao.getContactByUid(from);
		String tip = "";
		if (rec.did == null || "".equals(rec.did)) {
			tip = context.getString(R.string.today_has_submitted_add);
		} else {
			tip = context.getString(R.string.alread_add_the_gateway);
		}
		boolean canRetry = dao.hasContact(from);
		RosterEventDispatcher.getInstance().notifyAddTip(from, canRetry, tip);
		return result;
	}

	@Override
	public void onItemUpdated(String account) {

		if (prefs == null) {
			prefs = service.getPreferences();
		}

		String xmppName = prefs.getString("XMPP_USERNAME", "");
		String xmppServiceName = prefs.getString("XMPP_SERVICE_NAME", "");
		if("".equals(xmppName) || "".equals(xmppServiceName)){
			return;
		}
		String xmppJid = xmppName+"@"+xmppServiceName;
		
		String coder = "";
		String orderNid = "";
		RosterStore dao = new RosterStore(context);
		if(account == null && "".equals(account)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("LAST_ACCOUNT",
					"");
			editor.commit();
		} else {
			coder = dao.getPhoneByUid(xmppJid);
			if(coder!=null && !"".equals(coder)){
				orderNid = prefs.getString("LAST_ACCOUNT", "");
				if(orderNid.equals(coder)){
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("LAST_ACCOUNT",
							account);
					editor.commit();
				}
			}
		}
		if(account == null){
			account = "";
		}
		dao.updatePhoneByUid(xmppJid, account);
	}

	@Override
	public void onCloudPairRemoved(String nicknme, String mac) {

	}

	/**
	 * Runs SyncDevicesTask for to on a new thread.
	 */
	public void scheduleSync(String to) {
		new Thread(new SyncDevicesTask(this, to)).start();
	}

	/**
	 * True only when onModel stored level 1 for to; null or unknown keys give false.
	 */
	public boolean isFirstRunGateway(String to) {
		int level = 0;
		if (to != null) {
			synchronized (levels) {
				if (levels.containsKey(to)) {
					level = levels.get(to);
				}
			}
		}
		return level == 1;
	}

	/**
	 * Runs CountHostsTask for from on a new thread.
	 */
	public void queueFetch(String from) {
		new Thread(new CountHostsTask(this, from)).start();
	}

	public Context getAppContext() {
		return VhomeApplication.getInstance().getApplicationContext();
	}
	
	/**
	 * Returns the bitmap unchanged; syncAffiliations, onRoster and onBitmap pass their avatars
	 * through it.
	 */
	public Bitmap processAvatar(String nodeAddr, Bitmap avatar) {
		return avatar;
	}

	public Device2 findGateway(String did) {
		RosterStore rosterStore = new RosterStore(context);
		return rosterStore.getContactByUid(did);
	}
	
	
	public int connectDefault() {
		return onOnlineChanged(false);
	}

	public int connectAndRefresh() {
		return onOnlineChanged(true);
	}

	/**
	 * Starts CollectDevicesThread and returns at once.
	 */
	public void startBackgroundTask() {
		
		new CollectDevicesThread(this).start();
	}

}
