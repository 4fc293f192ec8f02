/*
 * Runs device discovery over the SsdpClient multicast socket. onCreate holds a multicast lock,
 * registers with the dispatchers, starts ReceiveTask and begins a 30-minute cycle that clears the
 * repeat cache. ReceiveTask parses packets, drops repeats through isRepeatedMessage and passes the
 * rest to dispatchMessage, which routes search answers to handleSearchResponse and NOTIFY messages
 * to handleNotify. Search answers fill foundDevices, which this service, SearchSenderTask and
 * SearchCompleteNotifier share under the list's own lock; each DeviceKey's port field records its
 * ownership state. The stopped flag and ReconnectionThread govern shutdown and socket recovery.
 */
package com.sn.vhome.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.gateway.GwUserRole;
import com.sn.vhome.ssdp.SsdpClient;
import com.sn.vhome.ssdp.SsdpResponse;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.LoginResultListener;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.MessageListener2;
import com.sn.vhome.service.callback.WifiScanDispatcher;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NsdpService extends Service implements LoginResultListener, MessageListener2 {

    final static String TAG = NsdpService.class.getCanonicalName();
    private final IBinder binder = new NsdpBinder(this);

    private EventDispatcher2 dispatcher = null;
    /**
     * Static, and read directly by ReceiveTask and ReconnectionThread; ReconnectionThread fills it
     * when it finds it null.
     */
    static SsdpClient nsdpManager = null;
    private DeviceSetupManager deviceManager;

    /**
     * Devices that answered the current search. SearchSenderTask clears it before each search,
     * handleSearchResponse appends to it, onLoginResult updates it and SearchCompleteNotifier
     * copies it, each while holding this list's monitor.
     */
    List<DeviceKey> foundDevices = new ArrayList<>();

    private ReconnectionThread reconnectionThread = new ReconnectionThread(this);
    /**
     * Maps "host&nts" to the last serial number seen, so isRepeatedMessage can drop a resent
     * packet. Message 1025 empties it every 30 minutes.
     */
    private static Map<String, String> sentCache = new HashMap<>();
    private Handler handler;

    /**
     * Set only through stopNsdp. ReceiveTask's loop and error handlers read it to end without
     * starting a reconnection.
     */
    boolean stopped = false;

    public static Intent createIntent() {
        return new Intent("com.sn.vhome.service.NsdpService");
    }

    private void setStopped(boolean value) {
        stopped = value;
    }

    /**
     * Accepts a device only if DeviceCapabilityUtils knows its type code and its hardware version
     * is not "WG3100". For example, a known code with hardware "WG3100" is rejected with a
     * warning.
     */
    public static boolean isGatewayDevice(int deviceCode, String hardwareVersion) {
        if (!DeviceCapabilityUtils.isKnownCodeValue(deviceCode)) {
            Logger.warn(TAG, "NSDP Search, type = " + deviceCode + " not gw type.");
            return false;
        } else if ("WG3100".equals(hardwareVersion)) {
            Logger.warn(TAG, "NSDP Search, hardwareVersion = " + hardwareVersion + " not gw hardwareVersion.");
            return false;
        } else return true;
    }

    /**
     * Routes by first line: "HTTP/1.1" answers go to handleSearchResponse, "NOTIFY" goes to
     * handleNotify, and "M-SEARCH" or anything else is dropped. A missing model passes both
     * filters. For NOTIFY, the gateway check applies only to "nsdp:alive", so other nts values
     * pass even for types that are not gateways.
     */
    final void dispatchMessage(SsdpResponse response) {
        if (response.firstLine.equalsIgnoreCase("HTTP/1.1")) {
            if (response.model == null || isGatewayDevice(response.model.deviceType, response.model.hardwareVersion)) {
                this.handleSearchResponse(response);
            }
        } else if (response.firstLine.equalsIgnoreCase("NOTIFY")) {
            if (response.model == null || !response.nts.trim().equals("nsdp:alive") || isGatewayDevice(response.model.deviceType, response.model.hardwareVersion)) {
                this.handleNotify(response);
            }
        } else if (response.firstLine.equalsIgnoreCase("M-SEARCH")) {
            // ignore
        }
    }

    /**
     * The key is the host plus "&" plus nts (empty when nts is null). Say hostA sends "nsdp:alive"
     * with serial "7" twice: the second packet is a repeat. A later serial "8" replaces the stored
     * value and passes. After the cache is cleared, the first packet for any key passes.
     */
    final boolean isRepeatedMessage(SsdpResponse response) {
        synchronized (sentCache) {
            String key = response.host + "&" + (response.nts == null ? "" : response.nts);
            String oldSn = sentCache.get(key);
            if (sentCache.containsKey(key) && response.serialNumber.equals(oldSn)) {
                return true;
            }
            sentCache.put(key, response.serialNumber);
            return false;
        }
    }

    /**
     * Makes one dispatcher call per nts value, tested in order. "nsdp:alive" triggers a refresh
     * only when usn ends with the current device did, ignoring case; otherwise it matches no later
     * branch and ends up as a notice.
     */
    private void handleNotify(SsdpResponse response) {
        // nsdp:event
        if (response.nts.equals("nsdp:event")) {
            EventDispatcher2.getInstance().notifyDeviceChanged(response);
        } else if (response.nts.equals("nsdp:alive") && deviceManager.getDeviceDid2() != null && response.usn.toLowerCase().endsWith(deviceManager.getDeviceDid2().toLowerCase())) {
            Logger.error(TAG, "收到开关通知");
            EventDispatcher2.getInstance().notifyDeviceRefresh();
        } else if (response.nts.equals("device:own")) {
            EventDispatcher2.getInstance().notifyDeviceEvent(response);
        } else if (response.nts.equals("device:online")) {
            EventDispatcher2.getInstance().notifyDeviceUpdated(response);
        } else if (response.nts.equals("device:offline")) {
            EventDispatcher2.getInstance().notifyDeviceUpdated(response);
        } else if (response.nts.equals("sensor:study")) {
            // The two "study" values go to CallbackDispatcher, "sensor:study" as a connect and
            // "ir:study" as a disconnect, rather than to EventDispatcher2.
            CallbackDispatcher.getInstance().dispatchConnect(response);
        } else if (response.nts.equals("ir:study")) {
            CallbackDispatcher.getInstance().dispatchDisconnect(response);
        } else if (response.nts.equals("subdev:changed")) {
            // 子设备变化
            EventDispatcher2.getInstance().notifyDeviceHandled(response);
        } else {
            // Any nts not matched above is reported as a device notice.
            EventDispatcher2.getInstance().notifyDeviceNotice(response);
        }
    }

    /**
     * A Thread cannot be started twice, so a fresh ReconnectionThread is built whenever the
     * current one is null or no longer alive. A call made while one is running does nothing.
     */
    final void startReconnectionThread() {

        synchronized (reconnectionThread) {
            if (reconnectionThread == null || !reconnectionThread.isAlive()) {
                Logger.error(TAG, "startNsdpReconnectionThread()");
                com.sn.log.Logger.getInstance().debug("NSDP", "startNsdpReconnectionThread()");
                reconnectionThread = null;
                reconnectionThread = new ReconnectionThread(this);
                reconnectionThread.setName("Nsdp Reconnection Thread");
                reconnectionThread.start();
            }
        }
    }

    /**
     * Handles only message 1025. It empties sentCache and reposts itself after 30 × 60 × 1000 =
     * 1,800,000 ms, which keeps alive the cycle that onCreate starts.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // periodically clears the repeated-message cache
            case 1025:
                synchronized (sentCache) {
                    sentCache.clear();
                }

                Logger.debug(TAG, "clear nsdp cache key.");
                handler.sendEmptyMessageDelayed(1025, 30 * 60 * 1000);
                break;
        }
    }

    /**
     * Accepts only status 200 answers and builds a DeviceKey through DeviceSetupManager. The
     * answer is dropped when that key is null, when it is a known gateway type on another subnet,
     * or when an entry already in foundDevices has a userId equal to the answer's usn, ignoring
     * case.
     */
    public void handleSearchResponse(SsdpResponse response) {

        if (response.statusCode != 200) return;

        Logger.debug(TAG, "receive time: " + System.currentTimeMillis());

        final DeviceKey device = DeviceSetupManager.getInstance(this).buildDeviceKey(response);

        if (device == null) {
            return;
        }

        // The note field is what gets passed to isSameSubnet and logged as the host.
        if (DeviceCapabilityUtils.isKnownCodeValue(device.channel) && !WifiHelper.getInstance(this).isSameSubnet(device.note)) {
            Logger.debug(TAG, "nsdp gw not local, did : " + device.userId + "   host:" + device.note + " gwIp:" + WifiHelper.getInstance(this).getGatewayIp());
            return;
        }

        // need to check duplicate managed device
        synchronized (foundDevices) {
            for (DeviceKey item : foundDevices) {
                if (item.userId.equalsIgnoreCase(response.usn)) {
                    return;
                }
            }
            foundDevices.add(device);

            // Port is used as a state marker: 1 (owned) sets the gateway, anything else starts a bind
            // check; the wifi scan listeners hear both.
            if (device.port == 1) {
                DeviceSetupManager.getInstance(NsdpService.this).setGatewayForDevice(device.userId, device.gwId);
                if (DeviceCapabilityUtils.isKnownCodeValue(device.channel)) {
                    WifiScanDispatcher.getInstance().notifyDeviceKey(device.userId, device);
                }
            } else {
                // With the BeAdmin role, the bind thread removes the stored device if it has no
                // nid.
                DeviceBindThread thread = new DeviceBindThread(this, this, device.userId, GwUserRole.BeAdmin);
                thread.start();
                if (DeviceCapabilityUtils.isKnownCodeValue(device.channel)) {
                    // Known-type devices that are not owned are reported with port reset to 0,
                    // whatever port they arrived with.
                    device.port = 0;
                    WifiScanDispatcher.getInstance().notifyDeviceKey(device.userId, device);
                }
            }

            // Every accepted device is announced. When DeviceSetupManager reports no search in
            // progress, a SearchCompleteNotifier starts on a new thread; it waits for the
            // foundDevices lock until this block ends.
            EventDispatcher2.getInstance().notifyAccountChanged(device);
            final boolean searching = DeviceSetupManager.getInstance(getApplicationContext()).isSearching();
            Logger.debug(TAG, "notify search complete isNsdpSearch = " + searching);
            if (!searching) {
                new Thread(new SearchCompleteNotifier(this)).start();
            }
        }
    }

    /**
     * Runs only for a non-blank did and a non-null role, and updates each found device whose
     * userId matches. The host is cut down by Version.extractVersion. Admin and User then save the
     * device record with isOwned 1 or 2 and set port 2 or 3. BeUser sets port 4 and starts a
     * DeviceBindThread. BeAdmin changes only the host. Known types are announced again through
     * WifiScanDispatcher.
     */
    @Override
    public void onLoginResult(String did, GwUserRole role) {

        if (did == null || did.trim().length() == 0 || role == null) return;

        synchronized (foundDevices) {
            for (DeviceKey item : foundDevices) {
                if (item.userId.equalsIgnoreCase(did)) {
                    if (item.host != null && item.host.trim().length() > 0)
                        item.host = Version.extractVersion(item.host);

                    if (role == GwUserRole.Admin) {
                        Device2 d2 = DeviceDataManager.getInstance(getApplicationContext()).getDeviceByKey(did);

                        d2.did = item.userId;
                        // The nid is overwritten only by a non-blank tag, so an existing nid
                        // survives an empty tag.
                        if (item.tag != null
                                && !"".equals(item.tag.trim())) {
                            d2.nid = item.tag;
                        }

                        d2.deviceType = item.channel;
                        d2.deviceName = item.name;
                        d2.version = item.host;
                        d2.isOwned = 1;

                        DeviceDataManager.getInstance(getApplicationContext()).saveDevice(d2);
                        item.port = 2;
                    } else if (role == GwUserRole.User) {
                        Device2 d2 = DeviceDataManager.getInstance(getApplicationContext()).getDeviceByKey(did);
                        d2.did = item.userId;
                        if (item.tag != null
                                && !"".equals(item.tag.trim())) {
                            d2.nid = item.tag;
                        }

                        d2.deviceType = item.channel;
                        d2.deviceName = item.name;
                        d2.version = item.host;
                        d2.isOwned = 2;

                        DeviceDataManager.getInstance(getApplicationContext()).saveDevice(d2);
                        item.port = 3;
                    } else if (role == GwUserRole.BeUser) {
                        item.port = 4;
                        DeviceBindThread thread = new DeviceBindThread(this, this, item.userId, GwUserRole.BeUser);
                        thread.start();
                    }
                    if (DeviceCapabilityUtils.isKnownCodeValue(item.channel)) {
                        WifiScanDispatcher.getInstance().notifyDeviceKey(item.userId, item);
                    }
                }
            }
        }
    }

    public void startSearchSender() {
        new Thread(new SearchSenderTask(this), "Send Search Message Thread.").start();
    }

    public void startReceiver() {
        new Thread(new ReceiveTask(this), "Nsdp Receive Message Thread.").start();
    }

    /**
     * Does nothing. onCreate, ReceiveTask and ReconnectionThread call it after the socket is
     * opened or reopened.
     */
    public void onNetworkReset() {
    }

    /**
     * Broadcasts a start action on every start request. Returning START_STICKY asks the system to
     * recreate the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent intent2 = new Intent("com.sn.vhome.ACTION_NSDP_SERVICE_START");
        sendBroadcast(intent2);
        return START_STICKY;
    }

    /**
     * stopped is set first so that ReceiveTask's error handlers, which check it, no longer start a
     * ReconnectionThread once the reconnection is interrupted and the client is reset.
     */
    public void stopNsdp() {
        setStopped(true);
        interruptReconnection();
        nsdpManager.reset();
    }

    public void interruptReconnection() {
        Logger.error(TAG, "interrupt Nsdp ReconnectionThread()");
        synchronized (reconnectionThread) {
            reconnectionThread.interrupt();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "NsdpService onCreate");

        // The multicast lock keeps the Wi-Fi stack from filtering out the multicast discovery
        // packets this service listens for.
        WifiManager manager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiManager.MulticastLock multicastLock = manager.createMulticastLock("multicastLock");
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();

        deviceManager = DeviceSetupManager.getInstance(this);
        nsdpManager = SsdpClient.getInstance();
        dispatcher = EventDispatcher2.getInstance();
        dispatcher.register(this);
        reconnectionThread = new ReconnectionThread(this);

        startReceiver();

        onNetworkReset();
        MessageDispatcher.getInstance().register(this);

        handler = VhomeApplication.getInstance().getWorkHandler();
        // First post of message 1025; handleMessage reposts it every 30 minutes.
        handler.sendEmptyMessageDelayed(1025, 30 * 60 * 1000);
    }

    @Override
    public void onDestroy() {

        Intent intent2 = new Intent("com.sn.vhome.ACTION_NSDP_SERVICE_DESTORY");
        sendBroadcast(intent2);
        // Unregisters from both dispatchers before stopping, so no further callbacks reach a
        // service that is shutting down.
        dispatcher.unregister(this);
        MessageDispatcher.getInstance().unregister(this);
        this.stopNsdp();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    /**
     * Returning true makes the system call onRebind when clients bind again; onRebind does
     * nothing.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

}
