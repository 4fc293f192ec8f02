/*
 * A long-lived Android service that acts as one facade for the app's screens. Nearly each public
 * method forwards a screen's request to a single backend: the XMPP session in xmppManager, the
 * media engine VsipManager, the gateway's local web API at the address from the last LAN search,
 * or one of the manager singletons (DataSyncManager, DeviceSetupManager, TaskManager and others).
 * Many int returns are the send code of the request, such as addTask's, and not the answer itself;
 * answers come back later through the managers' own listeners. onCreate has to run before any
 * other method, because it fetches the session, points it at this service, starts the media engine
 * and builds the singletons the rest reach through getInstance. A few private helpers, all reading
 * the cached roster or the LAN search, are shared by many methods: the media folder, the gateway's
 * LAN URL, its firmware version and whether the account owns it.
 */
package com.sn.vhome.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.HomeController;
import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.constants.WlanParamKey;
import com.sn.vhome.database.AuditDao;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.device.http.DeviceHttpClient;
import com.sn.vhome.device.http.Direction;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.device.http.ZoomMode;
import com.sn.vhome.f.d.task.DelLinkageTask;
import com.sn.vhome.f.d.task.GetDeviceMapTask;
import com.sn.vhome.f.d.task.GetLinkageTask;
import com.sn.vhome.f.d.task.SetSensorDefenceTask;
import com.sn.vhome.f.d.task.SetSensorInfoTask;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.gateway.NotifyMode;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.DeviceKey;
import com.sn.vhome.model.ModifyAction;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.model.Scene;
import com.sn.vhome.model.Setting;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.capability.FeatureCache;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.capability.PortType;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.model.chat.AuditDataManager;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.model.chat.CountOnlineTask;
import com.sn.vhome.model.chat.DataSyncManager;
import com.sn.vhome.model.chat.DeviceDataCache;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.chat.FilteredWifiScanThread;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.model.chat.LocationManager;
import com.sn.vhome.model.chat.NetworkManager;
import com.sn.vhome.model.chat.OpenLoginManager;
import com.sn.vhome.model.chat.RemoteKeyManager;
import com.sn.vhome.model.chat.SendBufferRunnable;
import com.sn.vhome.model.chat.SnapshotCacheManager;
import com.sn.vhome.model.chat.TerminateThread;
import com.sn.vhome.model.chat.TripTracker;
import com.sn.vhome.model.chat.UpgradeManager;
import com.sn.vhome.model.chat.VsipManager;
import com.sn.vhome.model.chat.WifiScanThread;
import com.sn.vhome.model.chat.WifiScanReportRunnable;
import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.ChannelType;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.model.device.LiveStream;
import com.sn.vhome.model.device.PresenceState;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.panel.PanelOperation;
import com.sn.vhome.panel.SceneListMode;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.protocol.ni.PhotoCategory;
import com.sn.vhome.remote.task.DelRemoteControlTask;
import com.sn.vhome.remote.task.ExeControlKeyTask;
import com.sn.vhome.remote.task.GetRemoteControlListTask;
import com.sn.vhome.remotecontrol.AirConditionerFlag;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.RosterEventDispatcher;
import com.sn.vhome.service.codec.NetworkChangeReceiver;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.strategy.task.DelSubDeviceTask;
import com.sn.vhome.strategy.task.GetStrategyListTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.task3.CreateVoteTask;
import com.sn.vhome.task3.GetGWListTask;
import com.sn.vhome.task3.VoteCloseTask;
import com.sn.vhome.task3.VoteDeleteTask;
import com.sn.vhome.task3.VoteModifyTask;
import com.sn.vhome.task3.VoteRequestListTask;
import com.sn.vhome.task3.VoteResultTask;
import com.sn.vhome.task3.VoteSubmitTask;
import com.sn.vhome.task4.GetIpcListTask;
import com.sn.vhome.task4.GetIpcStatusTask;
import com.sn.vhome.task4.RemoveIpcDeviceTask;
import com.sn.vhome.task4.SetIPCSensitivityTask;
import com.sn.vhome.task4.SetIPCTimerTask;
import com.sn.vhome.task4.SetIPCVideoQualityTask;
import com.sn.vhome.task4.ShareIPCCommentTask;
import com.sn.vhome.task4.ShareIpcInfoTask;
import com.sn.vhome.task4.SnapshotTask;
import com.sn.vhome.utils.download.DownloadService;
import com.sn.vhome.ui.Login;
import com.sn.vhome.ui.main.Main;
import com.sn.vhome.ui.main_out.Main2;
import com.sn.vhome.ui.rw7620.RW7620Main;
import com.sn.vhome.ui.settings.About;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.NetworkState;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.RingtonePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.am;

/**
 * The app's background service: holds the XMPP session (XmppManager), which sends the requests,
 * and hands the screens the managers that cache the account's devices. Started by
 * VHomeServiceController and bound by VhomeApplication through NexucConnection once it reports
 * ACTION_NEXUC_SERVICE_START.
 */
public class NexucService extends Service {

    /**
     * Log tag for every Logger call in this class; the fully qualified name lets the lines be
     * filtered by package.
     */
    final static String TAG = NexucService.class.getCanonicalName();
    /**
     * The same binder goes to every client in onBind, and it is built with this instance so bound
     * clients can reach the methods below.
     */
    private final IBinder binder = new NexucBinder(this);
    /**
     * Assigned once in onCreate from the process-wide XmppManager singleton; every session-backed
     * method dereferences it, so none of them may run before onCreate has finished.
     */
    private XmppManager xmppManager;
    private Thread downloadThread;
    /**
     * Built with this service as its argument; onCreate registers it for connectivity and Wi-Fi
     * state broadcasts and onDestroy unregisters it.
     */
    private final BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
    /**
     * Tracks whether networkReceiver is currently registered; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and onDestroy can be reached
     * more than once.
     */
    private boolean receiverRegistered = false;

    /**
     * An implicit intent that names only an action string, so it reaches this service only through
     * an intent filter that matches that exact action.
     */
    public static Intent createIntent() {
        return new Intent("com.sn.vhome.service.NexucService");
    }

    /**
     * Runs once per service instance, before the first onStartCommand or onBind. The session is
     * fetched and given this service first, and the media engine is initialised before it is
     * started. The remaining managers are created here so they already exist, holding this service
     * as their context, when a screen first calls in. The receiver is registered last, and the
     * flag is set right after the call so it always matches the real registration.
     */
    @Override
    public void onCreate() {
        Logger.debug(TAG, "NexucService onCreate");
        xmppManager = XmppManager.getInstance(this);
        // Gives the session a reference to this service before any other line here uses the
        // session.
        xmppManager.setServiceAlt(this);
        // Both engine calls go to the one VsipManager singleton, and initEngine has to come before
        // startEngine.
        VsipManager.getInstance(this).initEngine();
        VsipManager.getInstance(this).startEngine();
        // the tone of the message notifications (message reminder, do-not-disturb)
        ChatMessageManager.getInstance(this).setRingtonePlayer(new com.sn.vhome.utils.RingtonePlayer(this, false));
        // Only creates the singleton so that it exists before any screen asks for covers; the
        // instance returned is not used here.
        SnapshotCacheManager.getInstance(this);
        // keep what the list loads bring in the stores the pages and tasks read: the gateways'
        // remotes (PrivateDataStore), their sub-devices (NeSubDeviceDao)
        RemoteKeyManager.getInstance(this);
        DataSyncManager.getInstance(this);
        // hears the live server's answers that it hands on (a channel's bind to the channel page)
        NetworkManager.getInstance(this);
        // CONNECTIVITY_ACTION fires on any change of the active network, and the Wi-Fi
        // STATE_CHANGE action adds Wi-Fi connect and disconnect events, so one Wi-Fi change can
        // reach the receiver through both actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(networkReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Each start request broadcasts ACTION_NEXUC_SERVICE_START, including a restart by the system,
     * so listeners can bind again. START_STICKY asks the system to recreate the service after the
     * process is killed; on that restart intent is null, and the method never reads it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent intent2 = new Intent("com.sn.vhome.ACTION_NEXUC_SERVICE_START");
        sendBroadcast(intent2);
        return START_STICKY;
    }

    /**
     * No per-client state is kept: every bind returns the one binder created with the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returning true asks the system to call onRebind when a client binds again after all clients
     * have unbound; onRebind is not overridden, so that call only reaches Service's default.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    /**
     * The destroy broadcast goes out first, then the receiver is unregistered, then Service does
     * its own cleanup. The flag makes a second call skip unregisterReceiver instead of throwing.
     */
    @Override
    public void onDestroy() {
        Intent intent2 = new Intent("com.sn.vhome.ACTION_NEXUC_SERVICE_DESTORY");
        sendBroadcast(intent2);
        // VhomeApplication.stopServices calls onDestroy itself before the system does
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    /**
     * Local folder of one device's media of the given kind, created when missing.
     */
    private String mediaPath(String did, String subDid, String kind) {
        // App-specific external storage is tried first; getExternalFilesDir returns null when
        // shared storage is not available, and then the internal files directory is used.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        // Ids are upper-cased, so callers passing "ab12" or "AB12" reach the same folder, and a
        // null id simply leaves that level out. Example: did "ab12", subDid null, kind "Image"
        // gives <files>/AB12/Image.
        if (did != null) {
            dir = new File(dir, did.toUpperCase());
        }
        if (subDid != null) {
            dir = new File(dir, subDid.toUpperCase());
        }
        dir = new File(dir, kind);
        // mkdirs also creates missing parents such as the did and subDid levels; the absolute path
        // is returned whether or not the folder now exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Text of an XMPP failure for the user: the message it carries, else the session's own text.
     */
    private String errorText(am e) {
        // With no failure object, or one without text, the session's message for code 0 is shown
        // instead; getVote asks getErrorMessage for real codes.
        if (e == null || e.getMessage() == null) {
            return xmppManager.getErrorMessage(0);
        }
        return e.getMessage();
    }

    /**
     * The gateway's own web API, reached on the phone's network.
     */
    private com.sn.vhome.gateway.GatewayManager localGateway() {
        // This is the gateway package's GatewayManager, which takes a context; the unqualified
        // GatewayManager used in other methods is the imported chat-package class, a different
        // type whose getInstance takes no argument.
        return com.sn.vhome.gateway.GatewayManager.getInstance(this);
    }

    /**
     * The gateway's address as a URL ("http://host[:port]") found by the last LAN search, else null.
     */
    private String localAddress(String deviceId) {
        // Each LAN gateway call below passes this value, so a device the last search did not find
        // is handed on with a null address.
        return DeviceSetupManager.getInstance(this).getDeviceUrl(deviceId);
    }

    /**
     * The gateway's firmware version as the roster stores it, else null.
     */
    private String gatewayVersion(String did) {
        // A did that is not in the roster yields null instead of throwing; setWlanConfig,
        // queryWebConfig, queryWlanConfig and setWebPassword pass this value to the local API.
        Device2 device = DeviceDataManager.getInstance(this).getDeviceByKey(did);
        return device == null ? null : device.version;
    }

    /**
     * True when the account owns the device (roster isOwned 1).
     */
    private boolean isOwnedDevice(String did) {
        // canUpgrade, hasIpcPermission, isAdmin, isDeviceAuthorized, isDeviceOwner, isGatewayAdmin
        // and isOwner all answer through this method, so each of them is false for a device
        // missing from the roster.
        Device2 device = DeviceDataManager.getInstance(this).getDeviceByKey(did);
        return device != null && device.isOwned == 1;
    }

    /**
     * Requests that no sender in this tree carries out yet: logged, and answered with code 3, the
     * code XmppManager.addTask gives when no task could be queued.
     */
    private int unhandled(String request) {
        Logger.warn(TAG, "no sender for request " + request);
        return 3;
    }

    /**
     * The join request with an invite code; the four-argument requestJoin further down sends the
     * same request with null in the invite-code slot.
     */
    public int requestJoin(String deviceJid, String did, String inviteCode, int deviceType, String inviteInfo) {
        return GatewayManager.getInstance().sendDeviceControl(deviceJid, did, inviteCode, deviceType, inviteInfo);
    }

    public void ab() {
        unhandled("ab");
    }

    /**
     * A fresh empty switch map is passed on each call, so no other strategy's switch goes along
     * with this one; selectMode and the five-argument setStrategyEnabled pass the caller's map
     * instead.
     */
    public int activateStrategy(String nid, String did, String strategyId, boolean enabled) {
        return xmppManager.setStrategyEnable(nid, did, strategyId, enabled, new HashMap<String, Boolean>());
    }

    /** A wired air conditioner on an RS485 socket, at its outer and inner address; AddWiredDevice2 hears the result. */
    public void addAirConditioner(String deviceId, String modelStr, String name, String extAddr, String inAddr) {
        // The three addressing values go out as one colon-joined code: model "M1", outer "2" and
        // inner "5" give "M1:2:5". The gateway's LAN URL from the last search is added and is null
        // when the search did not find it.
        TaskManager.getInstance(this).startSubDevBind(Ne500Defines.SubDev.AirConditioner, deviceId, modelStr + ":" + extAddr + ":" + inAddr, name, localAddress(deviceId));
    }

    /** A wired air-quality sensor on a LON socket and channel. */
    public void addAirQuality(String deviceId, String socketType, String name, String channel) {
        // The socket type and channel are joined with a colon, so socket "LON1" and channel "3"
        // give "LON1:3"; the channel goes last, as the inner address does for an air conditioner.
        TaskManager.getInstance(this).startSubDevBind(Ne500Defines.SubDev.AirQuality, deviceId, socketType + ":" + channel, name, localAddress(deviceId));
    }

    /**
     * The channel record is handed to TaskManager as it is; its result is not awaited here.
     */
    public void addChan(ChannelInfo chan) {
        TaskManager.getInstance(this).startChanCreate(chan);
    }

    /**
     * deviceId fills both device slots of the threaded edit, and subDeviceId goes into the slot
     * where bindChanRecord puts the camera path, so the same task serves both methods.
     */
    public void addDevice(String networkId, String deviceId, String subDeviceId, String chanId, String type, LiveStream device) {
        TaskManager.getInstance(this).startThreadedEdit(networkId, deviceId, deviceId, chanId, subDeviceId, type, device);
    }

    public void addFloor(FloorRecord floor) {
        DataSyncManager.getInstance(this).addFloor(floor);
    }

    public int addIpc(String arg0, String arg1, String arg2) {
        return unhandled("addIpc");
    }

    /**
     * Adds a camera joined over Wi-Fi, with null account and password. The method returns 0 at
     * once, whatever DeviceSetupManager then does, so any outcome has to reach the page another
     * way.
     */
    public int addIpc(String nid, String did, String name, String ssid) {
        DeviceSetupManager.getInstance(this).addIpc(nid, did, name, ssid, null, null);
        return 0;
    }

    /**
     * Compared with the four-argument addIpc, the third slot here carries did and the fourth
     * carries name, with the account and the password in the last two; submitIpcAccount fills the
     * slots the same way.
     */
    public int addIpcWithAccount(String nid, String did, String name, String account, String password) {
        DeviceSetupManager.getInstance(this).addIpc(nid, did, did, name, account, password);
        return 0;
    }

    /**
     * Creates a linkage through setSensorLinkage; modifyLinkage changes an existing one through
     * setLinkageInfo.
     */
    public int addLinkage(String deviceJid, String deviceId, SensorLinkage linkage) {
        return xmppManager.setSensorLinkage(deviceJid, deviceId, linkage);
    }

    /**
     * Counts a play of a share; the share id, network id and device id are sent in that order to
     * the same session call startPlay's three-argument form uses.
     */
    public void addPlayCount(String shareId, String networkId, String deviceId) {
        xmppManager.play(shareId, networkId, deviceId);
    }

    /**
     * Adds a remote record with ModifyAction.add; createRemoteDevice sends the same request, and
     * updateRemoteRecord and updateRemoteDevice send ModifyAction.set.
     */
    public int addRemoteRecord(String networkId, String deviceId, String subDeviceId, RemoteDevice record) {
        return xmppManager.applyModify(networkId, deviceId, subDeviceId, record, ModifyAction.add);
    }

    public void addRoom(String networkId, String deviceId, String floorId, RoomRecord room) {
        DataSyncManager.getInstance(this).requestAddRoom(networkId, deviceId, floorId, room);
    }

    /**
     * Adding a sensor goes to HomeController with the gateway's LAN URL and always returns 0, so a
     * failure is not reported in the return value.
     */
    public int addSensor(String nodeId, String deviceId, String name, SensorType type, NetworkType networkType) {
        HomeController.getInstance(this).addSensor(nodeId, deviceId, localAddress(deviceId), name, type, networkType);
        return 0;
    }

    public int addStrategy(String nid, String did, StrategyInfoRecord strategy) {
        return xmppManager.addStrategy(nid, did, strategy);
    }

    /**
     * Routes to the four-argument addIpc: subid becomes the camera name and code goes into the
     * SSID slot.
     */
    public int addSubDevice(String nid, String deviceid, String subid, String code) {
        return addIpc(nid, deviceid, subid, code);
    }

    /** A new task on the plug (AddScheduleTask), its id made from the time as a new strategy's is. */
    public int addTask(String deviceId, String deviceJid, String taskName, String taskType, String repeat, String controlPoints) {
        // The id is the current time in milliseconds as a decimal string, for example 12345 gives
        // "12345"; deviceId is not sent, only the jid.
        return xmppManager.setSchedule(deviceJid, String.valueOf(System.currentTimeMillis()), taskName, taskType, repeat, controlPoints);
    }

    /**
     * Starts the wired-device edit through TaskManager with the gateway's LAN URL and returns 0 at
     * once, so the result comes from the task, not from this value.
     */
    public int addWiredSubDevice(String deviceId, String channelCode, String name, String type, String code) {
        TaskManager.getInstance(this).startDeviceEdit(deviceId, channelCode, name, type, code, localAddress(deviceId));
        return 0;
    }

    /**
     * clearAccount runs this right after logoutAccount, so the session has already been told to
     * log out when these local stores are emptied.
     */
    public void afterLogout() {
        // the signed-out account's devices, cached values and camera accounts are dropped
        DeviceDataManager.getInstance(this).logout();
        DeviceDataCache.getInstance(this).clearAll();
        VsipManager.getInstance(this).clearAccounts();
    }

    /**
     * Like setStrategyEnable, with the caller's switch map, plus a mode for the indexed form of
     * the request.
     */
    public int applyHostStrategy(String nid, String did, String strategyId, boolean enabled, Map<String,Boolean> strategySwitches, int mode) {
        return xmppManager.setStrategyEnableIndexed(nid, did, strategyId, enabled, strategySwitches, mode);
    }

    /**
     * The same join request as requestJoin, with no invite code.
     */
    public int applyToJoin(String jid, String did, int deviceType, String applyContent) {
        return requestJoin(jid, did, deviceType, applyContent);
    }

    public String startAutoAdd(String networkId, String deviceId, String deviceName, String arg3) {
        unhandled("b");
        return null;
    }

    public void beginRead() {
        unhandled("beginRead");
    }

    /** A channel's bind to the camera recordName of device recordId: its resource is the camera's path (dev/&lt;camera&gt;), as the channel page reads it back. */
    public void bindChanRecord(String chanId, String recordId, String recordName, String chanId3, String type, LiveStream liveStream) {
        // The arguments shift on the way: chanId fills the network slot, recordId and recordName
        // the two device slots, chanId3 the channel slot, and the camera path the slot where
        // addDevice puts subDeviceId. Example: recordName "cam1" gives the path the TextHelper
        // builds for "cam1".
        TaskManager.getInstance(this).startThreadedEdit(chanId, recordId, recordName, chanId3, com.sn.vhome.utils.TextHelper.toDevicePath(recordName), type, liveStream);
    }

    public void bindDevice(String nodeId, String deviceId) {
        unhandled("bindDevice");
    }

    /**
     * unbindPhone sends this same request with an empty number and an empty code.
     */
    public int bindPhone(String number, String verifyCode) {
        return xmppManager.bindPhone(number, verifyCode);
    }

    public void clearHistory(String conversationId) {
        ChatMessageManager.getInstance(this).deleteConversation(conversationId);
    }

    /**
     * Whether a join may be asked again today for this did; the answer comes from the chat
     * GatewayManager's own record.
     */
    public boolean canApplyToJoin(String did) {
        return GatewayManager.getInstance().canRetryToday(did);
    }

    /**
     * Sends the subscription flag for one item; setEntryEnabled and setHostFeed send the same
     * request with the same argument order.
     */
    public int cancelAttention(String nodeId, String deviceId, String itemId, boolean subscribed) {
        return xmppManager.sendFlag(nodeId, deviceId, itemId, subscribed);
    }

    /**
     * The same joinDeviceWifi call that connectDeviceWifi makes, here with a null SSID.
     */
    public void cancelConnect() {
        DeviceSetupManager.getInstance(this).joinDeviceWifi(null);
    }

    public void cancelScan() {
        stopWifiScan();
    }

    /**
     * Sends setDeviceInfo with the camera's jid, did and sub-device id; no other share data is
     * passed.
     */
    public int cancelShare(String deviceJid, String deviceDid, String deviceSubdid) {
        return xmppManager.setDeviceInfo(deviceJid, deviceDid, deviceSubdid);
    }

    /**
     * True when the gateway reports the Wi-Fi module; optimizeChannel then sets the channel to
     * automatic over the LAN.
     */
    public boolean canOptimizeChannel(String did) {
        return GatewayManager.getInstance().supportsModule(did, ModuleType.wifi);
    }

    public boolean canUpgrade(String did) {
        return isOwnedDevice(did);
    }

    /**
     * Asks the engine for a snapshot of the camera; the boolean true is passed here and in every
     * other snapshot path in this class.
     */
    public void capturePicture(String deviceId, String subDeviceId) {
        VsipManager.getInstance(this).captureSnapshot(deviceId, subDeviceId, true);
    }

    /**
     * The same capture as the two-argument form, returning the engine's code; nodeId is not passed
     * on.
     */
    public int capturePicture(String nodeId, String deviceId, String subDid) {
        return VsipManager.getInstance(this).captureSnapshot(deviceId, subDid, true);
    }

    /**
     * Opens the session; connect, reconnect and onNetworkConnected make the same call.
     */
    public void checkConnection() {
        xmppManager.connect();
    }

    /** Whether the camera subDid of gateway jid may be deleted now: 1 no connection, 2 the gateway offline (4 an NE200), 3 the camera offline, else 0. */
    public int checkDeleteSubDevice(String jid, String did, String subDid) {
        // The checks run in order and the first that fails decides, so no session outranks an
        // offline gateway, which outranks an offline camera. Example: session up, gateway offline,
        // type NE200 gives 4.
        if (!isConnected()) {
            return 1;
        }
        if (!GatewayManager.getInstance().isOnline(jid)) {
            return DeviceCapabilityUtils.isNe200Type(DeviceDataManager.getInstance(this).getDeviceType(jid)) ? 4 : 2;
        }
        DeviceInfo2 camera = DeviceDataManager.getInstance(this).findDevice(did, subDid);
        // A camera not in the cache counts as deletable (0); only a cached camera whose transfer
        // type is down gives 3.
        return camera != null && camera.getTransferType() == com.sn.vhome.model.device.TransferType.down ? 3 : 0;
    }

    /**
     * Only the jid is sent; did and the third argument are not read.
     */
    public int checkDeviceCommand(String did, String jid, String arg2) {
        return xmppManager.getDeviceMap(jid);
    }

    /**
     * The false flag is all that separates this from queryDeviceStatus, syncGateway and the
     * two-argument refreshDevice, which send the same version request with true.
     */
    public int checkGatewayUpgrade(String nid, String did) {
        return xmppManager.getGwVersion(nid, did, false);
    }

    public void checkLiveState(String deviceId) {
        queryDeviceDetail(deviceId);
    }

    /**
     * Only nid is sent and did is dropped; requestUpgrade sends exactly the same request.
     */
    public int checkUpgrade(String nid, String did) {
        return xmppManager.upgradeGateway(nid);
    }

    public int checkVersion() {
        return xmppManager.checkVersion();
    }

    /** The signed-out account cleared: its saved login (as Settings' logout does), then its data. */
    public void clearAccount() {
        logoutAccount();
        afterLogout();
    }

    /**
     * Empties the AvatarCache store of conversations; chat history is kept, which clearAllHistory
     * removes instead.
     */
    public void clearAllConversations() {
        AvatarCache.getInstance(this).clearAll();
    }

    /**
     * Reads every conversation once from ConversationDao, then deletes each through
     * ChatMessageManager, so each one goes through the same path clearHistory uses for a single
     * conversation; an empty list deletes nothing.
     */
    public void clearAllHistory() {
        for (Notification2 item : new ConversationDao(this).getAllConversations()) {
            ChatMessageManager.getInstance(this).deleteConversation(item.id);
        }
    }

    /**
     * The gateway is asked to clear its behaviour data, with null as the third argument;
     * endClearBehavior later drops the local copies.
     */
    public int clearBehaviorData(String nodeId, String deviceId) {
        return xmppManager.clearData(nodeId, deviceId, null);
    }

    public void clearData() {
        unhandled("clearData");
    }

    public void clearDeviceCache(String summary, String arg1, String deviceUid) {
        // a sensor was removed: the gateway's sensor list is fetched again
        loadSensors(summary, deviceUid);
    }

    public void clearTaskQueue(String jid, String arg1, String did) {
        unhandled("clearTaskQueue");
    }

    /**
     * Both close and release end with DataSyncManager's onComplete.
     */
    public void close() {
        release();
    }

    /**
     * Stops the stream through the media engine by did and subDid; nid is not passed on.
     */
    public void closeLive(String nid, String did, String subDid) {
        VsipManager.getInstance(this).stopPlay(did, subDid);
    }

    /**
     * Sends getSensorStatus with the jid and sid; did is not passed on.
     */
    public void closeSession(String did, String jid, String sid) {
        xmppManager.getSensorStatus(jid, sid);
    }

    public void closeSharePlay(String shareId, String networkId, String deviceId) {
        stopPlay(shareId, networkId, deviceId);
    }

    /**
     * Queues a vote-close task; the int is addTask's code, where 3 means no task was queued.
     */
    public int closeVote(String voteId, String conversationId) {
        return xmppManager.addTask(new VoteCloseTask(xmppManager, voteId, conversationId));
    }

    public void completeLogin(String openidurl) {
        unhandled("completeLogin");
    }

    /** SwitchSettings: the switch whose access point is contactNick is handed the home network ssid (DeviceSetupManager). */
    public void configureWifi(String contactNick, String ssid, String password) {
        DeviceSetupManager.getInstance(this).configureSwitch(contactNick, ssid, password);
    }

    public void connect() {
        // The same session connect that checkConnection, reconnect, onMainStarted and
        // onMainUiReady use.
        xmppManager.connect();
    }

    public void connect(String callId, String from) {
        unhandled("connect");
    }

    /**
     * Returns the SSID when joinDeviceWifi reports true, else null; the type argument is not read.
     */
    public String connectDeviceWifi(int type, String ssid) {
        // the device's own access point is open
        return DeviceSetupManager.getInstance(this).joinDeviceWifi(ssid) ? ssid : null;
    }

    /**
     * Queues a key-execute task and drops its code; sendKeyCode and sendKeyValue return the same
     * code, and sendRemoteCommand maps it to a boolean.
     */
    public void controlDevice(String nid, String did, String subDid, String address, String remoteId, int modelTool, String orginal) {
        xmppManager.addTask(new ExeControlKeyTask(xmppManager, nid, did, subDid, address, remoteId, modelTool, orginal));
    }

    /**
     * Sends a pan or tilt step through the media engine; the direction is passed as the caller
     * gives it.
     */
    public void controlPtz(String nid, String did, Direction direction) {
        VsipManager.getInstance(this).sendPtzDirection(nid, did, direction);
    }

    /**
     * Sets one sub-device key. controlSubDeviceKey, controlSubKey, sendCommand, sendControl,
     * sendSubDeviceCommand, sendSubKeyCommand and setSubDeviceValue make the same DataSyncManager
     * call with the same argument order.
     */
    public int controlSubDevice(String nid, String did, String subDid, String deviceCode, String subKey, String value) {
        return DataSyncManager.getInstance(this).setDeviceProperty(nid, did, subDid, deviceCode, subKey, value);
    }

    public int controlSubDeviceKey(String nid, String did, String subDid, String deviceCode, String subKey, String value) {
        return DataSyncManager.getInstance(this).setDeviceProperty(nid, did, subDid, deviceCode, subKey, value);
    }

    public int controlSubKey(String networkId, String deviceId, String subDeviceId, String deviceCode, String kid, String value) {
        return DataSyncManager.getInstance(this).setDeviceProperty(networkId, deviceId, subDeviceId, deviceCode, kid, value);
    }

    /**
     * Copies a strategy by sending it as a new one through addStrategy; unlike addStrategy, the
     * send code is not returned.
     */
    public void copyStrategy(String nid, String did, StrategyInfoRecord strategyInfo) {
        xmppManager.addStrategy(nid, did, strategyInfo);
    }

    /**
     * Starts a live task for the camera with the live record; startLiveResource sends the same
     * kind of task with its own ids.
     */
    public void createLive(String nid, String did, String subDid, LiveStream live) {
        TaskManager.getInstance(this).startLiveTask(nid, did, subDid, live);
    }

    public int createRemoteDevice(String networkId, String deviceId, String subDeviceId, RemoteDevice group) {
        return xmppManager.applyModify(networkId, deviceId, subDeviceId, group, ModifyAction.add);
    }

    /**
     * Scene requests differ only in the PanelOperation: add here, del in deleteScene, setStatus in
     * setSceneSwitch, def in updateScene and setSceneFavorite.
     */
    public int createScene(String networkId, String deviceId, Scene pendingScene) {
        return xmppManager.setShScene(networkId, deviceId, pendingScene, PanelOperation.add);
    }

    /**
     * Queues the vote-create task and returns addTask's code.
     */
    public int createVote(RecordEntry record) {
        return xmppManager.addTask(new CreateVoteTask(xmppManager, record));
    }

    /**
     * Takes a snapshot, the same capture capturePicture and grabVideoImage ask.
     */
    public void cutVideo(String deviceId, String subDid) {
        VsipManager.getInstance(this).captureSnapshot(deviceId, subDid, true);
    }

    /**
     * Starts the channel-delete task; removeChan does the same.
     */
    public void deleteChan(String chanId) {
        TaskManager.getInstance(this).startChanDelete(chanId);
    }

    /**
     * Drops one conversation from AvatarCache; its messages are kept, which clearHistory deletes
     * instead.
     */
    public void deleteConversation(String conversationId) {
        AvatarCache.getInstance(this).removeConversation(conversationId);
    }

    /**
     * Removes the gateway with its nid and did; removeDevice sends the same request with a jid in
     * the first slot.
     */
    public int deleteDevice(String nid, String did) {
        return xmppManager.removeGw(nid, did);
    }

    /**
     * Clears the stored draft of one conversation; null is passed as the second argument.
     */
    public void deleteDraft(String conversationId) {
        new ConversationDao(this).clearDraft(conversationId, null);
    }

    public void deleteFloor(String nid, String did, String floorId) {
        DataSyncManager.getInstance(this).requestDeleteFloor(nid, did, floorId);
    }

    /**
     * The MAC goes first, before nid and did, for the host removal request.
     */
    public int deleteHost(String mac, String nid, String did) {
        return xmppManager.sendRemoval(mac, nid, did);
    }

    /**
     * Queues a camera-removal task; checkDeleteSubDevice is the check the pages run before this.
     */
    public int deleteIpc(String nid, String did, String subDid) {
        return xmppManager.addTask(new RemoveIpcDeviceTask(xmppManager, nid, did, subDid));
    }

    /**
     * Queues the remote-item delete; queryState sends exactly this request too.
     */
    public int deleteItem(String networkId, String deviceId, String subDeviceId, String itemId) {
        return xmppManager.addTask(new DelRemoteControlTask(xmppManager, networkId, deviceId, subDeviceId, itemId));
    }

    public int deleteLinkage(String deviceJid, String deviceId, String linkageId) {
        return xmppManager.addTask(new DelLinkageTask(xmppManager, deviceJid, deviceId, linkageId));
    }

    /**
     * The camera path is "dev/" plus subDid, so "C01" gives "dev/C01". shareLive and stopLive send
     * the same cover task, differing only in the liveId and liveType passed.
     */
    public void deleteLive(String nid, String did, String subDid, String liveId, ChannelType liveType) {
        TaskManager.getInstance(this).startLiveCoverTask(nid, did, subDid, "dev/" + subDid, liveId, liveType);
    }

    public void deleteMessage(SortableItem item) {
        ChatMessageManager.getInstance(this).removeMessage(item);
    }

    /**
     * Sends the slot's default command; stopTask makes the same call with its jid and sid.
     */
    public int deleteNextTask(String did, String jid, String slotId) {
        return xmppManager.sendDefaultSlotCommand(jid, slotId);
    }

    /**
     * Removes the camera's media files for one day; the day string is passed as the caller formats
     * it.
     */
    public int deleteRecords(String nid, String did, String subDid, String selectedDay) {
        return xmppManager.removeMediaFiles(nid, did, subDid, selectedDay);
    }

    public void deleteRoom(String networkId, String deviceId, String floorId, String roomId) {
        DataSyncManager.getInstance(this).requestDeleteRoom(networkId, deviceId, floorId, roomId);
    }

    /**
     * Only the title and the id are filled; the new Scene's other fields keep their defaults for
     * the delete.
     */
    public int deleteScene(String networkId, String deviceId, String title, String sceneId) {
        Scene scene = new Scene();
        scene.setTitle(title);
        scene.setId(sceneId);
        return xmppManager.setShScene(networkId, deviceId, scene, PanelOperation.del);
    }

    public int deleteSensor(String jid, String did, String mac) {
        return xmppManager.delSensor(jid, did, mac);
    }

    /**
     * The strategy is removed from the gateway; deleteStrategyModel removes the uploaded model
     * instead.
     */
    public void deleteStrategy(String networkId, String deviceId, String strategyId) {
        xmppManager.removeStrategyInfo(networkId, deviceId, strategyId);
    }

    /** A strategy model of the download list: the private data item that the upload left. */
    public void deleteStrategyModel(String networkId, String deviceId, String strategyId) {
        xmppManager.setPrivateData(networkId, deviceId, strategyId);
    }

    /**
     * removeSubDevice sends this with a null device code, and submitSubDeviceCode sends it with
     * its gid in that slot.
     */
    public int deleteSubDevice(String networkId, String deviceId, String subDeviceId, String deviceCode) {
        return xmppManager.addTask(new DelSubDeviceTask(xmppManager, networkId, deviceId, subDeviceId, deviceCode));
    }

    /**
     * Only the jid and the task id are sent; deviceId is not read.
     */
    public int deleteTask(String deviceId, String deviceJid, String taskId) {
        return xmppManager.delSchedule(deviceJid, taskId);
    }

    /**
     * Asks TripTracker to remove the event at this timestamp.
     */
    public void deleteTravelLogs(long timestamp) {
        TripTracker.getInstance(this).requestRemoveEvent(timestamp);
    }

    /**
     * Queues the vote-delete task and returns addTask's code.
     */
    public int deleteVote(String voteId, String conversationId) {
        return xmppManager.addTask(new VoteDeleteTask(xmppManager, voteId, conversationId));
    }

    /**
     * Closes the session; onPingsStopped also calls this.
     */
    public void disconnect() {
        xmppManager.disconnect();
    }

    /**
     * Each download method goes through startDownload with its own screen as the context that
     * starts the service.
     */
    public void downloadApk(RW7620Main owner, Bundle bundle, boolean notifyUi) {
        startDownload(owner, bundle, notifyUi);
    }

    public void downloadApp(About about, Bundle bundle, boolean notifyUi) {
        startDownload(about, bundle, notifyUi);
    }

    /**
     * Starts DownloadService on the version bundle (version, uri, auto); notifyUi false downloads
     * without the notification.
     */
    private void startDownload(Context owner, Bundle data, boolean notifyUi) {
        // The intent names DownloadService explicitly and is started from owner; the bundle's
        // extras are copied first, so isNotifyUI set after them wins if the bundle holds the same
        // key.
        Intent intent = new Intent(owner, DownloadService.class);
        intent.putExtras(data);
        intent.putExtra("isNotifyUI", notifyUi);
        owner.startService(intent);
    }

    /**
     * Asks the gateway, through the session, to download one strategy.
     */
    public void downloadStrategy(String networkId, String deviceId, String strategyId) {
        xmppManager.downloadStrategy(networkId, deviceId, strategyId);
    }

    public void downloadUpdate(Login owner, Bundle bundle, boolean notifyUi) {
        startDownload(owner, bundle, notifyUi);
    }

    public void downloadUpdate(Main2 owner, Bundle data, boolean notifyUi) {
        startDownload(owner, data, notifyUi);
    }

    public void downloadUpdate(Main owner, Bundle bundle, boolean notifyUi) {
        startDownload(owner, bundle, notifyUi);
    }

    public void downloadUpgrade(Login owner, Bundle data, boolean notifyUi) {
        startDownload(owner, data, notifyUi);
    }

    public void setWanEnabled(String deviceId, boolean arg1) {
        unhandled("e");
    }

    /**
     * editRoom, saveRoom and updateRoom all send the same room update.
     */
    public void editRoom(String networkId, String deviceId, String floorId, String roomId, RoomRecord room) {
        DataSyncManager.getInstance(this).requestUpdateRoom(networkId, deviceId, floorId, roomId, room);
    }

    /**
     * The same empty-map call as activateStrategy, setStrategyEnable, setStrategyEnabled and
     * toggleStrategy.
     */
    public int enableStrategy(String nid, String did, String strategyId, boolean enabled) {
        return xmppManager.setStrategyEnable(nid, did, strategyId, enabled, new HashMap<String, Boolean>());
    }

    public void endClearBehavior(String nodeId, String deviceId) {
        // the gateway's behaviour records are cleared: so are the copies kept of them here
        new AuditDao(this).deleteByDevice(deviceId, null);
    }

    /**
     * Ends the Wi-Fi scan, exactly as stopWifiScan does.
     */
    public void endGatewayConfig() {
        DeviceSetupManager.getInstance(this).stopWifiScan();
    }

    public void endRead() {
        unhandled("endRead");
    }

    /**
     * Triggers a one-click strategy. executeStrategy, runStrategy, triggerOnclick,
     * triggerOnclickStrategy and triggerStrategy send the same request.
     */
    public int executeOneClick(String nodeId, String deviceId, String strategyId) {
        return xmppManager.clickStrategy(nodeId, deviceId, strategyId);
    }

    public int executeStrategy(String nid, String did, String strategyId) {
        return xmppManager.clickStrategy(nid, did, strategyId);
    }

    public void fetchAlbum(String did, String subDid) {
        unhandled("fetchAlbum");
    }

    /**
     * A lookup in the cached roster by key, with no server request; null when the key is unknown.
     */
    public Device2 findGateway(String homeImageKey) {
        return DeviceDataManager.getInstance(this).getDeviceByKey(homeImageKey);
    }

    /**
     * The cover path cached for this pair of ids, looked up the same way getIpcCoverPath looks up
     * a camera.
     */
    public String findLiveTicket(String unId, String ticket) {
        return SnapshotCacheManager.getInstance(this).getCoverPath(unId, ticket);
    }

    public Device2 findUser(String avatarUrl) {
        // the user's own row, kept by the account's address as getContactInfo reads it
        return getContactInfo(avatarUrl);
    }

    public void finishLoad() {
        unhandled("finishLoad");
    }

    public void flushRequests() {
        unhandled("flushRequests");
    }

    /**
     * The session's user name; getCurrentUser returns the same value.
     */
    public String getAccount() {
        return xmppManager.getXmppUsername();
    }

    /**
     * The "Image" folder of the device or camera; getLiveState and getStreamState return this same
     * path.
     */
    public String getAlbumPath(String did, String subDid) {
        return mediaPath(did, subDid, "Image");
    }

    /**
     * The application context, which lives longer than the service and is the one to keep when
     * holding on to a context.
     */
    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * The app's version as the session reports it.
     */
    public String getAppVersion() {
        return xmppManager.getAppVersion();
    }

    /**
     * The avatar bitmap AvatarCache holds for this uid.
     */
    public Bitmap getAvatar(String uid) {
        return AvatarCache.getInstance(this).getAvatar(uid);
    }

    /**
     * getCacheData, getCachedList and getCacheList read the same DeviceDataCache list for the
     * cache type.
     */
    public List<String> getCacheData(CacheType cacheType) {
        return DeviceDataCache.getInstance(this).getDataList(cacheType);
    }

    public List<String> getCachedList(CacheType cacheType) {
        return DeviceDataCache.getInstance(this).getDataList(cacheType);
    }

    public List<String> getCacheList(CacheType cacheType) {
        return DeviceDataCache.getInstance(this).getDataList(cacheType);
    }

    public String getChannelId(String domain, String channel) {
        unhandled("getChannelId");
        return null;
    }

    public ChannelSettings getChannelSettings(String arg0) {
        // no per-device cache of channel settings: the unset defaults
        return new ChannelSettings();
    }

    /**
     * getClient, getConnection, getHostInfo, getSessionManager, getSettings, getXmppClient and
     * getXmppManager all return the same session object.
     */
    public XmppManager getClient() {
        return xmppManager;
    }

    /**
     * "true" or "false" from isOnline; getConnectState gives the same text for isConnected, and
     * getNetworkType gives it for isMobileNetwork.
     */
    public String getClientState() {
        return String.valueOf(xmppManager.isOnline());
    }

    /**
     * The session's presence status text; getSessionId returns the same value.
     */
    public String getConnectInfo() {
        return xmppManager.getPresenceStatus();
    }

    /**
     * The host name the session connects to.
     */
    public String getConnectingHost() {
        return xmppManager.getXmppHostName();
    }

    public XmppManager getConnection() {
        return xmppManager;
    }

    public String getConnectState() {
        return String.valueOf(xmppManager.isConnected());
    }

    /** 0, or the offline code 2 (network disabled) without a network; the ping status counts acks. */
    public int getConnectStatus() {
        return NetworkState.isNetworkAvailable(this) ? 0 : 2;
    }

    public Device2 getContactInfo(String uid) {
        // a contact is stored by its address (GatewayManager.onStatusDetail keeps the user's own profile so)
        return new com.sn.vhome.database.RosterStore(this).getContactByUid(uid);
    }

    /** The live page's top cover: the newest cover of the account's cameras, else null. */
    public String getCoverPath() {
        return SnapshotCacheManager.getInstance(this).getLatestLiveBgCover();
    }

    public String getCurrentUser() {
        return xmppManager.getXmppUsername();
    }

    /**
     * The same cached presence as getDeviceState for the did.
     */
    public PresenceState getDataTrafficState(String did) {
        return getDeviceState(did);
    }

    public String getDebugInfo() {
        unhandled("getDebugInfo");
        return null;
    }

    /**
     * checkDeleteSubDevice with nid in the jid slot, so it gives the same codes from 0 to 4.
     */
    public int getDeleteState(String nid, String did, String subDid) {
        return checkDeleteSubDevice(nid, did, subDid);
    }

    public Device2 getDevice(String jid) {
        return DeviceDataManager.getInstance(this).getDeviceByKey(jid);
    }

    /**
     * True once FeatureCache holds an entry for the did; that shows capabilities were cached, not
     * which ones, and nodeId is not read.
     */
    public boolean getDeviceCapability(String nodeId, String deviceId) {
        return FeatureCache.getInstance(this).hasEntry(deviceId);
    }

    public DeviceInfo3 getDeviceInfo(String arg0) {
        unhandled("getDeviceInfo");
        return null;
    }

    /**
     * A linear scan of every roster device comparing MACs without regard to case, so "aa:bb"
     * matches "AA:BB". The first match is returned; a null mac or no match gives null, and the
     * local flag is not read.
     */
    public Device2 getDeviceInfo(String mac, boolean local) {
        for (Device2 device : DeviceDataManager.getInstance(this).getAllDevices()) {
            if (mac != null && mac.equalsIgnoreCase(device.mac)) {
                return device;
            }
        }
        return null;
    }

    /**
     * The did stored for this address. getDeviceName, getGatewayKey, getHubDeviceId, getHubId and
     * getUserName return the same lookup.
     */
    public String getDeviceKey(String deviceId) {
        return DeviceDataManager.getInstance(this).getDeviceUid(deviceId);
    }

    /** The did of the device at this address, as the plug's task commands name their device to the pages. */
    public String getDeviceName(String gatewayId) {
        return DeviceDataManager.getInstance(this).getDeviceUid(gatewayId);
    }

    /**
     * getDevicePresences, getDeviceStatuses and getPresences return the same presence map.
     */
    public Map<String, String> getDevicePresences() {
        return GatewayManager.getInstance().getPresenceMap();
    }

    /**
     * unknown when no stream-source record is cached for the did; getDataTrafficState and
     * getNodeState answer the same way.
     */
    public PresenceState getDeviceState(String did) {
        StreamSource source = DeviceDataManager.getInstance(this).getNmaInfo(did);
        return source == null ? PresenceState.unknown : source.status;
    }

    public int getDeviceState(String deviceId, String deviceName, String nodeId) {
        return unhandled("getDeviceState");
    }

    /**
     * Asks the gateway's strategy list; the last two arguments are not read.
     */
    public int getDeviceStatus(String nid, String did, String arg2, String arg3) {
        return xmppManager.getStrategyList(nid, did);
    }

    public Map<String, String> getDeviceStatuses() {
        return GatewayManager.getInstance().getPresenceMap();
    }

    /**
     * The presence string for the id, the same lookup getPresence makes.
     */
    public String getDeviceUrl(String accountId) {
        return getPresence(accountId);
    }

    /**
     * One cached key value of a sub-device; getSubDevState reads the same value.
     */
    public String getDeviceValue(String did, String subdid, String key) {
        return DeviceDataCache.getInstance(this).getValue(did, subdid, key);
    }

    public String getErrorMessage(am error) {
        return errorText(error);
    }

    /**
     * The "ImageSnap" folder, the same one getSnapshotPath returns.
     */
    public String getFramePath(String deviceId, String subDid) {
        return mediaPath(deviceId, subDid, "ImageSnap");
    }

    /**
     * The did stored for this address, like getDeviceKey.
     */
    public String getGatewayKey(String gatewayId) {
        return DeviceDataManager.getInstance(this).getDeviceUid(gatewayId);
    }

    /**
     * The session's presence list.
     */
    public List<org.jivesoftware.smack.g.b.b_2> getHostAddresses() {
        return xmppManager.getPresenceList();
    }

    public XmppManager getHostInfo() {
        return xmppManager;
    }

    /**
     * The brand looked up for a MAC; getRemark and queryInfo make the same lookup.
     */
    public String getHostRemark(String mac) {
        return GatewayManager.getInstance().lookupBrand(mac);
    }

    public String getHubDeviceId(String gatewayId) {
        return DeviceDataManager.getInstance(this).getDeviceUid(gatewayId);
    }

    public String getHubId(String gatewayId) {
        return DeviceDataManager.getInstance(this).getDeviceUid(gatewayId);
    }

    /**
     * The cached cover path of the camera. getIpcCoverPath, getIpcFrontCoverPath, getIpcSnapshot
     * and requestGetIPCFrontCover all return the same lookup.
     */
    public String getImageUrl(String uid, String subDid) {
        return getIpcCoverPath(uid, subDid);
    }

    public String getIpcCoverPath(String did, String subDid) {
        return SnapshotCacheManager.getInstance(this).getCoverPath(did, subDid);
    }

    public String getIpcFrontCoverPath(String did, String subDid) {
        return SnapshotCacheManager.getInstance(this).getCoverPath(did, subDid);
    }

    public String getIpcSnapshot(String did, String subDid) {
        return SnapshotCacheManager.getInstance(this).getCoverPath(did, subDid);
    }

    /**
     * The device names on the gateway's ir_di ports; getPortList, getSocketList and
     * getSocketsByType take the port type from the caller.
     */
    public List<String> getIrRepeaterCodes(String deviceId) {
        return GatewayManager.getInstance().listDeviceNames(deviceId, PortType.ir_di);
    }

    /**
     * Returns the camera's album folder path, the same one getAlbumPath builds.
     */
    public String getLiveState(String deviceId, String subDid) {
        return getAlbumPath(deviceId, subDid);
    }

    /**
     * Starts from a new Notification2 and adds each row's endIndex into unreadCount. Example: rows
     * holding 2 and 5 give 7; with no rows the count keeps the constructor's default.
     */
    public Notification2 getMessageCounter() {
        Notification2 counter = new Notification2();
        // the unread chats of each conversation (count in endIndex), as ConversationDao counts them
        for (com.sn.vhome.model.TextRange chat : new ConversationDao(this).getUnreadCount(null)) {
            counter.unreadCount += chat.endIndex;
        }
        return counter;
    }

    /**
     * The label of the last message kept in DeviceDataCache.
     */
    public String getMessageText() {
        return DeviceDataCache.getInstance(this).getLastMsgLabel();
    }

    public String getNetworkType() {
        return String.valueOf(isMobileNetwork());
    }

    /**
     * The configuration string the roster holds for the nid.
     */
    public String getNodeConfig(String nid) {
        return DeviceDataManager.getInstance(this).getDeviceConfig(nid);
    }

    public PresenceState getNodeState(String did) {
        return getDeviceState(did);
    }

    /**
     * Starts a plain camera stream and returns the engine's code; false and a null password are
     * what the share form of startPlay replaces with true and its password.
     */
    public int getPlayResult(String nodeId, String deviceId, String subDid) {
        return VsipManager.getInstance(this).startPlay(nodeId, deviceId, subDid, false, null);
    }

    /**
     * NONE when no stream-source record is cached for the did, otherwise the cached URL type.
     */
    public com.sn.vhome.model.device.UrlType getPlayUrlType(String did) {
        StreamSource source = DeviceDataManager.getInstance(this).getNmaInfo(did);
        return source == null ? com.sn.vhome.model.device.UrlType.NONE : source.urlType;
    }

    public List<String> getPortList(String did, PortType portType) {
        return GatewayManager.getInstance().listDeviceNames(did, portType);
    }

    /**
     * The session's SharedPreferences, so a page reading settings sees what the session writes.
     */
    public SharedPreferences getPreferences() {
        return xmppManager.getPrefs();
    }

    /**
     * The presence string the chat GatewayManager keeps for the id.
     */
    public String getPresence(String nid) {
        return GatewayManager.getInstance().getPresence(nid);
    }

    public Map<String, String> getPresences() {
        return GatewayManager.getInstance().getPresenceMap();
    }

    public String getRealmName() {
        // the realm (service name) the account's database was written under
        return new ConditionStore(this).getData2();
    }

    /**
     * The "ThumbVideo" folder of the device and record.
     */
    public String getRecordImagePath(String uid, String record) {
        return mediaPath(uid, record, "ThumbVideo");
    }

    public String getRemark(String mac) {
        return GatewayManager.getInstance().lookupBrand(mac);
    }

    /**
     * Asks DataSyncManager for every strategy and returns its code.
     */
    public int getRosterCode() {
        return DataSyncManager.getInstance(this).requestAllStrategies();
    }

    public String getSessionId() {
        return getConnectInfo();
    }

    public XmppManager getSessionManager() {
        return xmppManager;
    }

    public XmppManager getSettings() {
        return xmppManager;
    }

    /**
     * The "Share" folder of the uid and album.
     */
    public String getSharePath(String uid, String albumId) {
        return mediaPath(uid, albumId, "Share");
    }

    /**
     * The "ImageSnap" folder of the device or camera.
     */
    public String getSnapshotPath(String deviceId, String subDeviceId) {
        return mediaPath(deviceId, subDeviceId, "ImageSnap");
    }

    /** The picture file of the channel's cover, as the channel list's download kept it (type 3), else null. */
    public String getSnapshotUrl(String chanId) {
        com.sn.vhome.model.CacheEntry cover = new com.sn.vhome.database.ImageStore(this).findImageByNidAndType(chanId, 3);
        return cover == null ? null : cover.path;
    }

    /**
     * Device names on ports of the given type; the parameter name says RS485, but any PortType
     * passes through.
     */
    public List<String> getSocketList(String deviceId, PortType socket_type_485) {
        return GatewayManager.getInstance().listDeviceNames(deviceId, socket_type_485);
    }

    public List<String> getSocketsByType(String deviceId, PortType portType) {
        return GatewayManager.getInstance().listDeviceNames(deviceId, portType);
    }

    /**
     * The strategy record cached in DeviceDataCache for the device and strategy id.
     */
    public StrategyRecord getStrategyRecord(String did, String sid) {
        return DeviceDataCache.getInstance(this).getStrategyRecord(did, sid);
    }

    /**
     * Returns the camera's album folder path, the same one getAlbumPath builds.
     */
    public String getStreamState(String did, String subDid) {
        return getAlbumPath(did, subDid);
    }

    /**
     * getSubDeviceLogs, queryDevLogs and requestDeviceLog send the same log request; requestDevLog
     * adds a value type.
     */
    public void getSubDeviceLogs(String networkId, String subDeviceId, String deviceCode, long time, int max, int requestMode) {
        DataSyncManager.getInstance(this).requestDevLog(networkId, subDeviceId, deviceCode, time, max, requestMode);
    }

    /**
     * The camera's online state through getSubDeviceState, with the same arguments.
     */
    public int getSubDeviceOnlineState(String jid, String did, String subDid) {
        return getSubDeviceState(jid, did, subDid);
    }

    /**
     * The devices of the kind stored under this did.
     */
    public List<DeviceInfo2> getSubDevices(String did) {
        return DeviceDataManager.getInstance(this).getDevicesOfKind(did);
    }

    /**
     * Sends the camera status request; refreshIpcInfo, rebootIpc and requestDeviceRefresh send the
     * same one.
     */
    public int getSubDeviceState(String jid, String did, String subDid) {
        return xmppManager.getIpcStatus(jid, did, subDid);
    }

    /**
     * The record DeviceDataCache keeps for the sub-device.
     */
    public NeSubDeviceRecord getSubDevRecord(String did, String subdid) {
        return DeviceDataCache.getInstance(this).getSubDevRecord(did, subdid);
    }

    public String getSubDevState(String did, String subdid, String subkey) {
        return DeviceDataCache.getInstance(this).getValue(did, subdid, subkey);
    }

    /**
     * The presence string for the model name, the same lookup getPresence makes.
     */
    public String getSupportInfo(String gwModel) {
        return getPresence(gwModel);
    }

    /**
     * Sends the camera-list request for nid and returns its code.
     */
    public int getTaskCode(String nid, String did) {
        return requestIpcList(nid, did);
    }

    /**
     * "ThumbSnap" here and "Thumb" in getThumbPath: two separate thumbnail folders under the same
     * device path.
     */
    public String getThumbnailPath(String deviceId, String subDid) {
        return mediaPath(deviceId, subDid, "ThumbSnap");
    }

    public String getThumbPath(String did, String subdid) {
        return mediaPath(did, subdid, "Thumb");
    }

    public String getUserName(String gatewayId) {
        return DeviceDataManager.getInstance(this).getDeviceUid(gatewayId);
    }

    public String getVote(String voteId, String conversationId) {
        // the result arrives through the vote listeners; only a request that could not be queued is reported here
        int code = xmppManager.addTask(new VoteResultTask(xmppManager, voteId, conversationId));
        // Codes 0 and 1 give null; 2 and up, for example the 3 addTask gives when nothing was
        // queued, give the session's text for that code.
        return code < 2 ? null : xmppManager.getErrorMessage(code);
    }

    /**
     * The snapshot cover manager, not the media engine, despite the method's name.
     */
    public SnapshotCacheManager getVsipClient() {
        return SnapshotCacheManager.getInstance(this);
    }

    public XmppManager getXmppClient() {
        return xmppManager;
    }

    public XmppManager getXmppManager() {
        return xmppManager;
    }

    /**
     * The same capture as capturePicture.
     */
    public void grabVideoImage(String did, String subDid) {
        VsipManager.getInstance(this).captureSnapshot(did, subDid, true);
    }

    public void handleDeviceAdded(String userJid, String deviceSn) {
        unhandled("handleDeviceAdded");
    }

    /**
     * A Service has no task of its own, so starting an activity from it needs
     * FLAG_ACTIVITY_NEW_TASK or startActivity throws; the extra keys have to stay exactly as
     * spelled for the receiving screen to find them.
     */
    public void handleStreamConflict(String time, String mo) {
        Intent intent = new Intent(this, com.sn.vhome.ui.AccountConflict.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflice_time", time);
        intent.putExtra("conflice_device_type", mo);
        startActivity(intent);
    }

    /**
     * True only for a device the account owns, as isOwnedDevice decides.
     */
    public boolean hasIpcPermission(String deviceId) {
        return isOwnedDevice(deviceId);
    }

    /**
     * Whether the gateway reports the module; isCapabilitySupported, isModuleSupported and
     * supportsModule make the same check.
     */
    public boolean hasModule(String deviceDid, ModuleType internet_management) {
        return GatewayManager.getInstance().supportsModule(deviceDid, internet_management);
    }

    public void initMediaPlay(String did) {
        unhandled("initMediaPlay");
    }

    /**
     * Only stores the realm name; setRealmName and updateRealm open the migration screen instead.
     * getRealmName reads back what is stored here, and initRealmName calls this.
     */
    public void initRealm(String jid) {
        new ConditionStore(this).setData2(jid);
    }

    public void initRealmName(String username) {
        initRealm(username);
    }

    /**
     * True only for a device the account owns, as isOwnedDevice decides.
     */
    public boolean isAdmin(String deviceId) {
        return isOwnedDevice(deviceId);
    }

    /**
     * Whether the snapshot manager records the device as in bridge mode.
     */
    public boolean isBridgeMode(String did) {
        return SnapshotCacheManager.getInstance(this).isBridgeMode(did);
    }

    /**
     * True while a login is pending in the session.
     */
    public boolean isBusy() {
        return xmppManager.isLoginPending();
    }

    public boolean isCapabilitySupported(String did, ModuleType capEnum) {
        return GatewayManager.getInstance().supportsModule(did, capEnum);
    }

    public boolean isChatEnabled(String deviceId) {
        // GwLocalCfgHandler reads it into logRunning, as GWLocalCfgSettings.onResume reads isLogUploading
        return isLogUploading(deviceId);
    }

    /**
     * Whether the session's connection is up; checkDeleteSubDevice starts with this check.
     */
    public boolean isConnected() {
        return xmppManager.isConnected();
    }

    /**
     * The same DeviceSetupManager local check as isLocalDevice.
     */
    public boolean isConnectedToGatewayWifi(String deviceId) {
        return isLocalDevice(deviceId);
    }

    /**
     * The negation of the stored flag isDbEncrypted reads, so exactly one of the two is true.
     */
    public boolean isDbDecrypted() {
        return !new ConditionStore(this).isData1();
    }

    public boolean isDbEncrypted() {
        return new ConditionStore(this).isData1();
    }

    /**
     * True only for a device the account owns, as isOwnedDevice decides.
     */
    public boolean isDeviceAuthorized(String did) {
        return isOwnedDevice(did);
    }

    public boolean isDeviceOwner(String deviceId) {
        return isOwnedDevice(deviceId);
    }

    /**
     * isDeviceReady and isGwConnected both answer with isValidGateway.
     */
    public boolean isDeviceReady(String did) {
        return GatewayManager.getInstance().isValidGateway(did);
    }

    public boolean isDeviceSupported(String deviceId) {
        unhandled("isDeviceSupported");
        return false;
    }

    public boolean isGatewayAdmin(String did) {
        return isOwnedDevice(did);
    }

    public boolean isGwConnected(String deviceDid) {
        return GatewayManager.getInstance().isValidGateway(deviceDid);
    }

    /**
     * isLiveAvailable and isLiveEnabled answer through isLiveSupported, so both are false for a
     * did missing from the roster.
     */
    public boolean isLiveAvailable(String deviceId) {
        return isLiveSupported(deviceId);
    }

    public boolean isLiveEnabled(String did) {
        return isLiveSupported(did);
    }

    public boolean isLiveSupported(String did) {
        // the device by its did (getDeviceType takes a network id)
        Device2 device = DeviceDataManager.getInstance(this).getDeviceByKey(did);
        return device != null && DeviceCapabilityUtils.isLiveCam(device.deviceType);
    }

    /**
     * The first argument is not read. isLocalDevice, isReachable, isOnDeviceWifi,
     * isConnectedToGatewayWifi, isLocalAuthorized and isOnGatewayLan all end in the same
     * DeviceSetupManager check.
     */
    public boolean isLocalAccess(String arg0, String did) {
        return DeviceSetupManager.getInstance(this).isDeviceLocal(did);
    }

    public boolean isLocalAuthorized(String did) {
        return isLocalDevice(did);
    }

    public boolean isLocalDevice(String deviceId) {
        return DeviceSetupManager.getInstance(this).isDeviceLocal(deviceId);
    }

    /**
     * Whether the session has logged in.
     */
    public boolean isLoggedIn() {
        return xmppManager.isLoggedIn();
    }

    /**
     * Asks the local gateway manager whether it holds log files for the device; isChatEnabled
     * answers through this.
     */
    public boolean isLogUploading(String deviceId) {
        return localGateway().hasLogFiles(deviceId);
    }

    /**
     * No connectivity service or no active network gives false, so a phone offline is never
     * counted as on mobile data; shouldPromptDataTraffic and isTrafficNotifyEnabled answer through
     * this.
     */
    public boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isModuleSupported(String deviceId, ModuleType type) {
        return GatewayManager.getInstance().supportsModule(deviceId, type);
    }

    public boolean isOnDeviceWifi(String deviceId) {
        return isLocalDevice(deviceId);
    }

    public boolean isOnGatewayLan(String nid, String did) {
        return isLocalAccess(nid, did);
    }

    public boolean isOnline() {
        return xmppManager.isOnline();
    }

    /**
     * Reads the per-camera notification flag that setOnlineNotification sends to the camera.
     */
    public boolean isOnlineNotificationEnabled(String did, String subDid) {
        return DeviceDataManager.getInstance(this).isIpcNotifyEnabled(did, subDid);
    }

    public boolean isOwner(String did) {
        return isOwnedDevice(did);
    }

    public boolean isReachable(String did) {
        return DeviceSetupManager.getInstance(this).isDeviceLocal(did);
    }

    public boolean isSipRegistered() {
        unhandled("isSipRegistered");
        return false;
    }

    public boolean isTrafficNotifyEnabled() {
        return shouldPromptDataTraffic();
    }

    public void stopAutoAdd() {
        unhandled("J");
    }

    /**
     * Removes a user from the gateway at this jid.
     */
    public int removeUser(String deviceJid, String id) {
        return xmppManager.removeUser(deviceJid, id);
    }

    /**
     * The gateway's bitmap from the chat GatewayManager; nothing is fetched from the server here.
     */
    public Bitmap loadAvatar(String nid) {
        return GatewayManager.getInstance().loadGatewayBitmap(nid);
    }

    /**
     * loadBoxMessages and loadMoreMessages load older history from the offset; loadSubBoxMessages
     * loads alarm messages the same way.
     */
    public void loadBoxMessages(String conversationId, int offset) {
        ChatMessageManager.getInstance(this).loadHistoryMessages(conversationId, offset);
    }

    /** The devices the last LAN search found (kept by DeviceSetupManager), told again to the pages. */
    public void loadCachedData() {
        DeviceSetupManager.getInstance(this).notifyLocationDevices();
    }

    /**
     * Reloads the conversation list in AvatarCache; refreshConversations and requestMessages do
     * the same.
     */
    public void loadConversations() {
        AvatarCache.getInstance(this).refreshConversations();
    }

    /**
     * Asks the bind state of the device; requestSubDevices with only a did makes the same call.
     */
    public void loadDevice(String did) {
        DataSyncManager.getInstance(this).requestBindState(did);
    }

    /**
     * Loads the sub-devices starting from this did.
     */
    public void loadDeviceList(String beginDid) {
        GatewayManager.getInstance().loadSubDevices(beginDid);
    }

    /**
     * Hands the roster already held by DeviceDataManager to the roster listeners; refreshDevices
     * and syncRoster ask the server instead.
     */
    public void loadDevices() {
        RosterEventDispatcher.getInstance().notifyListLoaded(DeviceDataManager.getInstance(this).getAllDevices());
    }

    /**
     * deviceId, deviceJid and deviceSid fill the slots requestDeviceStatus fills with nid, did and
     * subDid; the send code is dropped.
     */
    public void loadDeviceStatus(String deviceId, String deviceJid, String deviceSid) {
        xmppManager.addTask(new GetIpcStatusTask(xmppManager, deviceId, deviceJid, deviceSid));
    }

    /**
     * Starts AuditDataManager's sync.
     */
    public void loadKeywords() {
        AuditDataManager.getInstance(this).startSync();
    }

    public void loadLiveInfo(String did) {
        unhandled("loadLiveInfo");
    }

    /**
     * Loads the chat list of one conversation.
     */
    public void loadMessages(String conversationId) {
        ChatMessageManager.getInstance(this).loadChatList(conversationId);
    }

    public void loadMoreMessages(String conversationId, int id) {
        ChatMessageManager.getInstance(this).loadHistoryMessages(conversationId, id);
    }

    /**
     * Asks the gateway's sensor list; queryZigbeeList, requestZigbeeList and syncZigbee send the
     * same request.
     */
    public void loadSensors(String nodeId, String deviceId) {
        xmppManager.getSensorListByGw(nodeId, deviceId);
    }

    public void loadStrategyItems() {
        unhandled("loadStrategyItems");
    }

    public void loadSubBoxMessages(String conversationId, int offset) {
        ChatMessageManager.getInstance(this).loadAlarmMessages(conversationId, offset);
    }

    /**
     * Only the jid and the task id are sent; deviceId is not read.
     */
    public int loadTask(String deviceId, String deviceJid, String taskId) {
        return xmppManager.fetchTask(deviceJid, taskId);
    }

    /**
     * Asks the plug's task list by jid; queryTaskList sends the same request without returning its
     * code.
     */
    public int loadTaskList(String deviceId, String deviceJid) {
        return xmppManager.fetchTaskList(deviceJid);
    }

    /**
     * Asks the sensor's info by jid and sid; did is not read.
     */
    public int loadTasks(String did, String jid, String sid) {
        return xmppManager.getSensorInfo(jid, sid);
    }

    public void loadTravelLogs(long timestamp, int count) {
        TripTracker.getInstance(this).requestTripEvents(timestamp, count);
    }

    /**
     * Always returns 0, whatever code addTask gives; queryVoteCount queues the same task.
     */
    public int loadVotes(String conversationId) {
        xmppManager.addTask(new VoteRequestListTask(xmppManager, conversationId));
        return 0;
    }

    /**
     * Password login through the session; its code is returned as it is.
     */
    public int login(String user, String pwd) {
        return xmppManager.loginWithPassword(user, pwd);
    }

    /**
     * The token goes first and the openId second in the session call, and expires is not passed.
     */
    public void loginWithToken(String openId, String accessToken, String expires) {
        xmppManager.loginWithTencent(accessToken, openId);
    }

    /**
     * logoutAccount and logoutUser pass true; onLoginConflict passes false.
     */
    public void logoutAccount() {
        xmppManager.logout(true);
    }

    public void logoutUser() {
        xmppManager.logout(true);
    }

    /**
     * modifyChan and updateChan start the same device task.
     */
    public void modifyChan(String chanId, ChannelInfo info) {
        TaskManager.getInstance(this).startDeviceTask(chanId, info);
    }

    /**
     * Changes an existing linkage; addLinkage creates one through another request.
     */
    public int modifyLinkage(String deviceJid, String deviceId, SensorLinkage linkage) {
        return xmppManager.setLinkageInfo(deviceJid, deviceId, linkage);
    }

    /**
     * Sends the share's new info with jid and did.
     */
    public int modifyShare(String deviceJid, String deviceDid, DeviceInfo3 modifyInfo) {
        return xmppManager.setIpcDevice(deviceJid, deviceDid, modifyInfo);
    }

    /**
     * modifyStrategy and updateStrategy send the same strategy update.
     */
    public int modifyStrategy(String nodeId, String deviceId, String strategyId, StrategyInfoRecord strategyInfoRecord) {
        return xmppManager.setStrategyInfo(nodeId, deviceId, strategyId, strategyInfoRecord);
    }

    /**
     * Moves a resource from one floor and room to another, with both room records.
     */
    public void moveRes(String networkId, String deviceId, String floorId, String roomId, RoomRecord roomRecord, String targetFloorId, String targetRoomId, RoomRecord targetRoom) {
        DataSyncManager.getInstance(this).requestLocateRoom(networkId, deviceId, floorId, roomId, roomRecord, targetFloorId, targetRoomId, targetRoom);
    }

    public void notifyJidRemoved(String conversation) {
        unhandled("notifyJidRemoved");
    }

    /** The devices that the last LAN search found, to the home lists (onItemsLoaded), which mark them and end their loading. */
    public void notifyLoaded() {
        DeviceSetupManager.getInstance(this).notifyLocationDevices();
    }

    /**
     * Asks the camera's defence settings when its player becomes visible.
     */
    public void notifyPlayerVisible(String nid, String did, String subDid) {
        requestDefenceSettings(nid, did, subDid);
    }

    public void notifySceneChanged(String summary, String did) {
        refreshScenes(summary, did);
    }

    /**
     * After a sub-device is deleted, the full sub-device list is asked again.
     */
    public void notifySubDevDeleted(String summary, String did) {
        requestSubDevices(summary, did);
    }

    /** The hall's check of a secret share's password: the share's refresh with it (not for a player). */
    public int checkSharePassword(String nid, String subDid, String pwd) {
        return xmppManager.setIpcSwitch(nid, subDid, pwd, false);
    }

    public String onComplete() {
        unhandled("onComplete");
        return null;
    }

    public void onFeedbackSubmitted() {
        unhandled("onFeedbackSubmitted");
    }

    public void onLoginConflict() {
        // the account logged in elsewhere: no automatic login takes it back; the user logs in again at Login
        xmppManager.logout(false);
    }

    /**
     * onMainStarted and onMainUiReady both only connect the session.
     */
    public void onMainStarted() {
        connect();
    }

    public void onMainUiReady() {
        connect();
    }

    public void onMessageStateChanged(int arg1) {
        unhandled("onMessageStateChanged");
    }

    public void onNetworkConnected() {
        xmppManager.connect();
    }

    public void onNetworkLost() {
        xmppManager.onConnectSucceeded();
    }

    public void onPingsStopped() {
        // the server went silent on a stream still open: drop it, so that the reconnection connects anew
        xmppManager.disconnect();
    }

    /**
     * Starts loading the camera's cover into the snapshot cache.
     */
    public void openAlbum(String deviceId, String subDid) {
        SnapshotCacheManager.getInstance(this).startCoverLoad(deviceId, subDid);
    }

    /**
     * Sends the device-map request by jid; did is not read.
     */
    public void openSession(String did, String jid) {
        xmppManager.getDeviceMap(jid);
    }

    /**
     * Sets the gateway's Wi-Fi channel to automatic over the LAN, as setAutoChannel does.
     */
    public void optimizeChannel(String nodeId, String deviceDid) {
        setAutoChannel(deviceDid);
    }

    /**
     * Sends the Wi-Fi configuration to the gateway's local web API with its LAN URL and firmware
     * version; either can be null when the search or the roster lacks it.
     */
    public void setWlanConfig(String deviceId, String config) {
        localGateway().setWifiConfig(deviceId, localAddress(deviceId), config, gatewayVersion(deviceId));
    }

    /**
     * pauseSharePlay, closeSharePlay and stopIpcPlay all end in stopPlay, so pausing stops the
     * stream the same way.
     */
    public void pauseSharePlay(String shareId, String networkId, String deviceId) {
        stopPlay(shareId, networkId, deviceId);
    }

    /**
     * playStream, startVideo, startLive and getPlayResult make the same engine call for a camera,
     * not a share.
     */
    public int playStream(String nid, String did, String subDid) {
        return VsipManager.getInstance(this).startPlay(nid, did, subDid, false, null);
    }

    /**
     * powerOn and setPower send the same camera flag; a Boolean is passed, so null reaches the
     * session as it is.
     */
    public int powerOn(String nid, String did, String subDid, Boolean cameraOn) {
        return xmppManager.setIpcFlag(nid, did, subDid, cameraOn);
    }

    public int praise(String shareId, String networkId, String deviceId) {
        return xmppManager.praise(shareId, networkId, deviceId);
    }

    /**
     * Asks the device detail over the LAN through DeviceHttpClient.
     */
    public void prepareDevice(String deviceId) {
        queryDeviceDetail(deviceId);
    }

    /** The account's lives (the live page finds its camera's among them). */
    public void prepareLive(String did) {
        // The unid sent is the application's own XMPP jid and did is not read; the cast throws
        // ClassCastException if the Application is of another class.
        requestLiveList(((com.sn.vhome.ui.VhomeApplication) getApplication()).getXmppJid());
    }

    /**
     * The defence settings are asked first in every case; the live list request follows only for a
     * camera type isLiveCam accepts.
     */
    public void prepareLive(String nodeId, String deviceId, String subDid) {
        notifyPlayerVisible(nodeId, deviceId, subDid);
        // a live camera's player finds its live among the account's (as the live camera page does)
        if (isLiveAvailable(deviceId)) {
            prepareLive(deviceId);
        }
    }

    public void prepareLoad() {
        unhandled("prepareLoad");
    }

    /** The panel's scenes kept from the last list (notifyRoomGroupChanged), shown while the gateway is asked. */
    public void prepareScenes(String nid, String did, String panelId) {
        LocationManager.getInstance(this).requestSceneList(nid, did, panelId);
    }

    public void queryAuthState(String did) {
        // checkAuthority hands its second argument to CheckGwAuthorityTask as the gateway URL
        localGateway().checkAuthority(did, localAddress(did));
    }

    public void queryAutoAddState(String networkId, String deviceId) {
        unhandled("queryAutoAddState");
    }

    /**
     * queryChannel and requestChannelScan both read the Wi-Fi configuration over the LAN.
     */
    public void queryChannel(String deviceDid) {
        queryWlanConfig(deviceDid);
    }

    /**
     * queryDayRecord, requestCalendarPlayback, requestRecords and requestTimeline send the same
     * media index request.
     */
    public int queryDayRecord(String nid, String did, String subDid, String nextKey, long startTime) {
        return xmppManager.getMediaIndex(nid, did, subDid, nextKey, startTime);
    }

    /**
     * Asks the chat GatewayManager to refresh the gateway's info; requestGatewayInfo with a did
     * and requestGatewayState do the same.
     */
    public void queryDevice(String did) {
        GatewayManager.getInstance().refreshGatewayInfo(did);
    }

    /**
     * did goes in the first and the last slot, with the LAN URL between them; requestPlayFallback
     * fills the same slots with callId, the URL found for from, and from.
     */
    public void queryDeviceDetail(String did) {
        DeviceHttpClient.getInstance(this).getNmaInfo(did, localAddress(did), did);
    }

    /**
     * Queues the device-map task for nid and does not return its code.
     */
    public void queryDeviceInfo(String nid) {
        xmppManager.addTask(new GetDeviceMapTask(xmppManager, nid));
    }

    /**
     * The did is turned into the gateway address the roster stores, and that address is sent.
     */
    public void queryDeviceStatus(String did) {
        xmppManager.getDeviceMap(DeviceDataManager.getInstance(this).getDeviceAddress(did));
    }

    /**
     * The version request with true, as syncGateway sends it.
     */
    public int queryDeviceStatus(String nid, String did) {
        return xmppManager.getGwVersion(nid, did, true);
    }

    public void queryDevLogs(String networkId, String subDeviceId, String deviceCode, long time, int max, int requestMode) {
        DataSyncManager.getInstance(this).requestDevLog(networkId, subDeviceId, deviceCode, time, max, requestMode);
    }

    /**
     * queryGatewaySettings, requestGwSettings and requestWirelessInfo send the same configuration
     * request.
     */
    public void queryGatewaySettings(String nid, String did) {
        xmppManager.getGwConfig(nid, did);
    }

    /**
     * Queues a fetch for the device; requestHostCount does the same with a jid.
     */
    public void queryHostInfo(String deviceId) {
        GatewayManager.getInstance().queueFetch(deviceId);
    }

    /**
     * queryHosts, queryPortalState, requestAccessList, requestClearDataList, requestDeviceList
     * with two ids, requestDevices, requestHostList and scanBehavior all send this one request.
     */
    public int queryHosts(String nid, String did) {
        return xmppManager.requestDeviceList(nid, did);
    }

    public String queryInfo(String mac) {
        return GatewayManager.getInstance().lookupBrand(mac);
    }

    /**
     * The learned IR devices come from the remote-control list refresh.
     */
    public void queryIrStudyDevices(String nid, String did) {
        refreshRemote(nid, did);
    }

    /**
     * Asks the remote list for one item; refreshRemote and requestRcList pass null for the
     * sub-device and the item.
     */
    public int queryKeyStatus(String networkId, String deviceId, String subDeviceId, String itemId) {
        return xmppManager.addTask(new GetRemoteControlListTask(xmppManager, networkId, deviceId, subDeviceId, itemId));
    }

    /**
     * Queues the linkage request for a scene and slot.
     */
    public int queryLinkageCode(String nid, String did, String sceneId, String slotId) {
        return xmppManager.addTask(new GetLinkageTask(xmppManager, nid, did, sceneId, slotId));
    }

    /**
     * The camera path is "dev/" plus subDid, as deleteLive builds it.
     */
    public void queryLiveStream(String nid, String did, String subDid) {
        TaskManager.getInstance(this).startUploadTask(nid, did, subDid, "dev/" + subDid);
    }

    /**
     * Reads the AP client configuration over the LAN, with or without a progress dialog.
     */
    public void queryLocalConfig(String deviceId, boolean showProgressDialog) {
        requestApConfig(deviceId, showProgressDialog);
    }

    /**
     * Asks the 433 sensor list; request433SensorList, requestSubDevices with three ids and
     * syncNe433 send the same request.
     */
    public void queryNe433Devices(String nid, String arg1, String did) {
        xmppManager.getSensorList(nid, arg1, did);
    }

    public void queryPortalState(String nid, String did) {
        xmppManager.requestDeviceList(nid, did);
    }

    /**
     * Sends getSensorStatus with the jid and sid; deviceId is not read.
     */
    public void queryRunningTask(String deviceId, String deviceJid, String deviceSid) {
        xmppManager.getSensorStatus(deviceJid, deviceSid);
    }

    /**
     * Sends the share cover request without returning its code; requestShareCover returns it.
     */
    public void queryShareCover(String deviceJid, String deviceDid, String deviceSubdid) {
        xmppManager.sendIpcRequest(deviceJid, deviceDid, deviceSubdid);
    }

    /**
     * queryShareInfo and the three-argument requestShareInfo queue the same ShareIpcInfoTask.
     */
    public int queryShareInfo(String deviceJid, String deviceDid, String deviceSubdid) {
        return xmppManager.addTask(new ShareIpcInfoTask(xmppManager, deviceJid, deviceDid, deviceSubdid));
    }

    /** The air-conditioner panel's confirmed delete of its saved remote (onNodeRemoved answers it), as deleteItem. */
    public int queryState(String networkId, String deviceId, String subDeviceId, String recordId) {
        return deleteItem(networkId, deviceId, subDeviceId, recordId);
    }

    /**
     * The strategy state request with true; requestStrategyList with three ids lets the caller
     * choose.
     */
    public int queryStrategyCode(String nid, String did) {
        return xmppManager.getStrategyState(nid, did, true);
    }

    /**
     * Answers from the cache only, through requestTransferType; nothing is sent to the device.
     */
    public void querySubDeviceInfo(String did, String subDid) {
        requestTransferType(did, subDid);
    }

    /**
     * Asks one sub-device's entry with false; the two-id requestSubDevices asks the whole list
     * with null and true.
     */
    public int querySubDeviceState(String networkId, String deviceId, String subDeviceId) {
        return xmppManager.fetchSubDeviceList(networkId, deviceId, subDeviceId, null, false);
    }

    /**
     * Asks the strategies that touch one sub-device key.
     */
    public void querySubKeyStrategy(String deviceId, String subDeviceId, String kid) {
        DataSyncManager.getInstance(this).requestStrategyForSubDevice(deviceId, subDeviceId, kid);
    }

    public void queryTaskList(String deviceId, String deviceJid) {
        xmppManager.fetchTaskList(deviceJid);
    }

    /**
     * queryTravelLogs and loadTravelLogs ask TripTracker for events from the same timestamp and
     * count.
     */
    public void queryTravelLogs(long current, int count) {
        TripTracker.getInstance(this).requestTripEvents(current, count);
    }

    public void queryTravelStatus() {
        TripTracker.getInstance(this).requestLastStatus();
    }

    public void queryTravelWifi() {
        TripTracker.getInstance(this).requestWifiLists();
    }

    public void queryVoteCount(String conversationId) {
        xmppManager.addTask(new VoteRequestListTask(xmppManager, conversationId));
    }

    /**
     * The host the last search recorded goes along with the LAN URL; a device never found gives
     * null for both. setWanConfig passes the host before the config instead.
     */
    public void queryWanConfig(String deviceId, boolean refresh) {
        DeviceKey key = DeviceSetupManager.getInstance(this).findDeviceRecord(deviceId);
        localGateway().fetchWanConf(deviceId, localAddress(deviceId), refresh, key == null ? null : key.host);
    }

    /**
     * Only networkId is sent; requestWanConfig sends the same request.
     */
    public int queryWanInfo(String networkId, String deviceId) {
        return xmppManager.getGwWanConfig(networkId);
    }

    /**
     * Reads the gateway's web key over the LAN with its firmware version.
     */
    public void queryWebConfig(String deviceId) {
        localGateway().fetchWebKey(deviceId, localAddress(deviceId), gatewayVersion(deviceId));
    }

    /**
     * The phone's Wi-Fi list for travel tracking; the two-argument form asks the gateway's Wi-Fi
     * list instead.
     */
    public void queryWifiList() {
        TripTracker.getInstance(this).requestCurrentWifis();
    }

    public int queryWifiList(String gwId, String deviceId) {
        return xmppManager.getGwWifi(gwId, deviceId);
    }

    /**
     * Starts the named task with the gateway's LAN URL.
     */
    public void queryWirelessSettings(String nid, String did) {
        TaskManager.getInstance(this).startNamedTask(nid, did, localAddress(did));
    }

    /**
     * Reads the Wi-Fi configuration over the LAN with the firmware version.
     */
    public void queryWlanConfig(String deviceId) {
        localGateway().getWifiConfig(deviceId, localAddress(deviceId), gatewayVersion(deviceId));
    }

    public void queryWorkMode(String did, boolean refresh) {
        queryWanConfig(did, refresh);
    }

    /**
     * A hub's ZigBee list, as GatewayManager.dispatchDeviceUpdate asks it when the hub comes online:
     * its sensors (_swSensorT) and its sub-devices (_swSubDevT, whose list reaches onSubDeviceListReceived).
     */
    public void queryZigbeeList(String nid, String did) {
        xmppManager.getSensorListByGw(nid, did);
        // Both requests go out one after the other; the sub-device list is the full one, with null
        // and true.
        requestSubDevices(nid, did);
    }

    public void rebindChanRecord(String chanId, String chanId1, String recordId, String recordName, String type, LiveStream liveStream) {
        // startThreadedDelete gets chanId and chanId1 first, then recordName in both device slots,
        // then recordId, type and the stream.
        TaskManager.getInstance(this).startThreadedDelete(chanId, chanId1, recordName, recordName, recordId, type, liveStream);
    }

    /** ThirdCamSettings' update prompt: what IpcSettings' same prompt (tag 0) asks, refreshIpcInfo. */
    public int rebootIpc(String nid, String did, String subDid) {
        return refreshIpcInfo(nid, did, subDid);
    }

    public void reconnect() {
        xmppManager.connect();
    }

    /**
     * Hands the cached, sorted roster to the device-list listeners; nothing is asked of the
     * server.
     */
    public void refresh() {
        EventDispatcher.getInstance().notifyDeviceList(DeviceDataManager.getInstance(this).getSortedDevices());
    }

    /**
     * Refreshes every cached value in DeviceDataCache.
     */
    public void refreshAll() {
        DeviceDataCache.getInstance(this).refreshAll();
    }

    public void refreshConversations() {
        AvatarCache.getInstance(this).refreshConversations();
    }

    /**
     * The jid is turned into its did, then the version request goes out with true.
     */
    public void refreshDevice(String userJid) {
        refreshDevice(userJid, DeviceDataManager.getInstance(this).getDeviceUid(userJid));
    }

    public void refreshDevice(String nodeId, String deviceId) {
        xmppManager.getGwVersion(nodeId, deviceId, true);
    }

    /**
     * refreshDeviceList, refreshDevices, syncAfterLogin, syncDevices and syncRoster ask the roster
     * with false; requestDeviceList with a flag passes the caller's.
     */
    public void refreshDeviceList() {
        xmppManager.requestRoster(false);
    }

    public void refreshDevices() {
        xmppManager.requestRoster(false);
    }

    /**
     * The did is looked up from nid, then the floors are asked.
     */
    public void refreshGateway(String nid) {
        DataSyncManager.getInstance(this).requestFloors(nid, DeviceDataManager.getInstance(this).getDeviceUid(nid));
    }

    /**
     * Queues the gateway-list task; syncNodeList does the same.
     */
    public void refreshGatewayList() {
        xmppManager.addTask(new GetGWListTask(xmppManager));
    }

    public void refreshHomes() {
        DataSyncManager.getInstance(this).requestHomes();
    }

    /**
     * Sends the camera status request and returns its code.
     */
    public int refreshIpcInfo(String nid, String did, String subDid) {
        return xmppManager.getIpcStatus(nid, did, subDid);
    }

    /**
     * refreshLinkages and requestSensorLinkages send the same linkage query.
     */
    public void refreshLinkages(String summary, String did, String sceneId, String slotId) {
        xmppManager.querySensor(summary, did, sceneId, slotId);
    }

    public void refreshRemote(String nid, String did) {
        xmppManager.addTask(new GetRemoteControlListTask(xmppManager, nid, did, null, null));
    }

    public void refreshRemoteControls(String summary, String did) {
        refreshRemote(summary, did);
    }

    /**
     * Without ids, LocationManager asks the panel list; with ids, the scene list of the gateway is
     * asked.
     */
    public void refreshScenes() {
        LocationManager.getInstance(this).requestLocPanelList();
    }

    public void refreshScenes(String summary, String did) {
        requestScenes(summary, did, null);
    }

    /**
     * Starts UpgradeManager's upgrade check.
     */
    public void refreshState() {
        UpgradeManager.getInstance(this).startUpgradeCheck();
    }

    public void refreshVoteResult(String voteId, String conversationId) {
        xmppManager.addTask(new VoteResultTask(xmppManager, voteId, conversationId));
    }

    public int registerMobile(String mobile, String password, String verifyCode) {
        return xmppManager.register(mobile, password, verifyCode);
    }

    /**
     * Ends DataSyncManager's work through its onComplete; close calls this too.
     */
    public void release() {
        DataSyncManager.getInstance(this).onComplete();
    }

    public void releasePlayer() {
        unhandled("releasePlayer");
    }

    /**
     * Releases the Wi-Fi lock WifiHelper holds.
     */
    public void releaseWifiLock() {
        WifiHelper.getInstance(this).releaseWifiLock();
    }

    public void removeChan(String chanId) {
        TaskManager.getInstance(this).startChanDelete(chanId);
    }

    /**
     * Starts the channel query task through unbindChanRecord, not the channel delete that
     * removeChan starts.
     */
    public void removeChanById(String chanId) {
        unbindChanRecord(chanId);
    }

    public int removeDevice(String deviceJid, String deviceId) {
        return xmppManager.removeGw(deviceJid, deviceId);
    }

    /**
     * The sub-device delete with a null device code.
     */
    public int removeSubDevice(String nid, String did, String subDid) {
        return deleteSubDevice(nid, did, subDid, null);
    }

    public int renameContact(String account, String contactNexucId, String name) {
        return xmppManager.updateContact(account, contactNexucId, name);
    }

    /**
     * The three renameDevice overloads are told apart by arity: gateway, camera, or plug sensor.
     */
    public int renameDevice(String jid, String did, String newName) {
        return xmppManager.renameGw(jid, did, newName);
    }

    public int renameDevice(String jid, String deviceId, String ipcDid, String deviceName) {
        return xmppManager.modifyIpcDevice(jid, deviceId, ipcDid, deviceName);
    }

    public int renameDevice(String deviceId, String deviceJid, String deviceSid, String deviceNick, String deviceType) {
        return xmppManager.setSensorParam(deviceJid, deviceSid, deviceNick, deviceType);
    }

    public void renameFloor(String nid, String did, String floorId, String name) {
        DataSyncManager.getInstance(this).requestRenameFloor(nid, did, floorId, name);
    }

    /**
     * Renames a host by MAC, with alias and type.
     */
    public int renameHost(String jid, String deviceId, String mac, String alias, String deviceType) {
        return xmppManager.sendInfo(jid, deviceId, mac, alias, deviceType);
    }

    /**
     * Renames a saved remote through RemoteKeyManager.
     */
    public void renameRemoteControl(String nid, String did, String subDid, String remoteId, String name) {
        RemoteKeyManager.getInstance(this).requestRename(nid, did, subDid, remoteId, name);
    }

    public void renameRoom(String nid, String did, String floorId, String roomId, String newname) {
        DataSyncManager.getInstance(this).requestRenameRoom(nid, did, floorId, roomId, newname);
    }

    /**
     * Queues the sensor-info task with the new name and type.
     */
    public int renameSensor(String jid, String did, String mac, String name, SensorType sensorType) {
        return xmppManager.addTask(new SetSensorInfoTask(xmppManager, jid, did, mac, name, sensorType));
    }

    /**
     * The name goes in the fifth slot with null code and address; requestSubDeviceRename passes a
     * product code, and setIrRepeaterSocket passes only the address.
     */
    public int renameSubDevice(String nid, String did, String subDid, String name) {
        return DataSyncManager.getInstance(this).setDeviceConfig(nid, did, subDid, null, name, null);
    }

    public int request433SensorList(String nid, String arg1, String did) {
        return xmppManager.getSensorList(nid, arg1, did);
    }

    public int requestAccessList(String nid, String did) {
        return xmppManager.requestDeviceList(nid, did);
    }

    /**
     * The name is not read; null goes in the middle slot of the sensor-list request.
     */
    public int requestAddedDevices(String nid, String did, String name) {
        return xmppManager.getSensorList(nid, null, did);
    }

    /**
     * Only the LAN URL is passed, so a device the last search did not find sends a null address.
     */
    public void requestAdmin(String did) {
        localGateway().fetchGatewayInfo(localAddress(did));
    }

    /**
     * Reads the AP client configuration over the LAN with the caller's dialog flag.
     */
    public void requestApConfig(String deviceId, boolean showProgressDialog) {
        HomeController.getInstance(this).fetchApClientConfig(deviceId, localAddress(deviceId), showProgressDialog);
    }

    /**
     * Loads the chat lists in the background through ChatMessageManager.
     */
    public void requestAtMeMessages() {
        ChatMessageManager.getInstance(this).loadChatsAsync();
    }

    public void requestAvatar(String avatarKey) {
        xmppManager.requestAvatar(avatarKey);
    }

    /**
     * Asks AuditDataManager to refresh the host's behaviour data and returns its code.
     */
    public int requestBehaviorData(String hostNid, String hostId, String hostMac, int format, String arg4) {
        return AuditDataManager.getInstance(this).refresh(hostNid, hostId, hostMac, format, arg4);
    }

    public int requestCalendarPlayback(String nid, String did, String subDid, String dateStr, long startTime) {
        return xmppManager.getMediaIndex(nid, did, subDid, dateStr, startTime);
    }

    public int requestCapture(String nid, String did, String subDid) {
        return VsipManager.getInstance(this).captureSnapshot(did, subDid, true);
    }

    /**
     * Asks the independent password state; setIndiePassword sets it.
     */
    public int requestChangePassword() {
        return xmppManager.getIndependentPwd();
    }

    /**
     * Starts the channel-list fetch for the unid.
     */
    public void requestChanList(String unid) {
        TaskManager.getInstance(this).startFetchTask(unid);
    }

    /**
     * The did is turned into the gateway address, then the camera list is queued.
     */
    public void requestChannelList(String did) {
        xmppManager.addTask(new GetIpcListTask(xmppManager, DeviceDataManager.getInstance(this).getDeviceAddress(did), null));
    }

    public int requestChannelScan(String nid, String did) {
        queryWlanConfig(did);
        return 0;
    }

    public void requestClearDataList(String nodeId, String deviceDid) {
        xmppManager.requestDeviceList(nodeId, deviceDid);
    }

    /**
     * requestVerifyCode sends this with false; the flag marks a forgotten-password request.
     */
    public int requestCode(String mobileNum, boolean forgetPassword) {
        return xmppManager.getIdentifyCode(mobileNum, forgetPassword);
    }

    /**
     * Comments are fetched page by page; page size and the refresh flag pass through as given.
     */
    public int requestComments(String shareId, String networkId, String deviceId, int page, int pageSize, boolean forceRefresh) {
        return xmppManager.setIpcParam(shareId, networkId, deviceId, page, pageSize, forceRefresh);
    }

    public void requestCurrentSsid() {
        requestWifiInfo();
    }

    /**
     * requestCycleTemplate and retryCycleTemplate send the same request.
     */
    public int requestCycleTemplate(String nid, String did, String mac) {
        return xmppManager.getTimeRest(nid, did, mac);
    }

    /**
     * requestDayList, requestRecordDays and sendQueryMediaDay send the same calendar request.
     */
    public void requestDayList(String nodeId, String deviceId, String subDeviceId, String today, int channelIndex) {
        xmppManager.getMediaCalendar(nodeId, deviceId, subDeviceId, today, channelIndex);
    }

    /**
     * Asks the camera's defence settings; notifyPlayerVisible and both requestIpcSettings forms
     * end here.
     */
    public int requestDefenceSettings(String nid, String did, String subDid) {
        return xmppManager.getIpcDefence(nid, did, subDid);
    }

    /**
     * Three overloads: a device-map task by did, the camera list of a gateway, or a sensor's info
     * by jid and sid.
     */
    public void requestDeviceInfo(String did) {
        xmppManager.addTask(new GetDeviceMapTask(xmppManager, did));
    }

    public void requestDeviceInfo(String nid, String did) {
        syncIpc(nid, did);
    }

    public void requestDeviceInfo(String deviceId, String deviceJid, String deviceSid) {
        xmppManager.getSensorInfo(deviceJid, deviceSid);
    }

    /** The gateway list asked again; the owned gateways' devices to the pages that list them (a channel's bind, RecordListCallback), and the devices kept to those that wait for onAlarmList. */
    public void requestDeviceList() {
        // refresh() hands out the roster already cached, without waiting for the list asked above,
        // whose answer comes back through its own task.
        xmppManager.addTask(new GetGWListTask(xmppManager));
        GatewayManager.getInstance().startBackgroundTask();
        refresh();
    }

    public void requestDeviceList(String nid, String did) {
        xmppManager.requestDeviceList(nid, did);
    }

    /**
     * The did is not read; the flag is passed to the roster request.
     */
    public void requestDeviceList(String did, boolean clearLocalCache) {
        xmppManager.requestRoster(clearLocalCache);
    }

    public void requestDeviceLog(String networkId, String subDeviceId, String deviceCode, long timeNow, int max, int requestState) {
        DataSyncManager.getInstance(this).requestDevLog(networkId, subDeviceId, deviceCode, timeNow, max, requestState);
    }

    /**
     * Sends the camera status request without returning its code.
     */
    public void requestDeviceRefresh(String nid, String did, String subDid) {
        xmppManager.getIpcStatus(nid, did, subDid);
    }

    public int requestDevices(String nid, String did) {
        return xmppManager.requestDeviceList(nid, did);
    }

    /**
     * The version request with true, through queryDeviceStatus.
     */
    public void requestDeviceState(String nid, String did) {
        queryDeviceStatus(nid, did);
    }

    /**
     * Reads the WAN configuration of userId over the LAN.
     */
    public void requestDeviceStatus(String userId, boolean refresh) {
        queryWanConfig(userId, refresh);
    }

    /**
     * requestStatus queues the same task without returning its code.
     */
    public int requestDeviceStatus(String nid, String did, String subDid) {
        return xmppManager.addTask(new GetIpcStatusTask(xmppManager, nid, did, subDid));
    }

    /**
     * The log request filtered by value type.
     */
    public void requestDevLog(String networkId, String subDeviceId, String deviceCode, DevLogRecord.ValueType valueType, long time, int max, int requestState) {
        DataSyncManager.getInstance(this).requestDevLogByType(networkId, subDeviceId, deviceCode, valueType, time, max, requestState);
    }

    /**
     * Queues the task that lists the strategies to download.
     */
    public void requestDownloadStrategies(String networkId, String deviceId) {
        xmppManager.addTask(new GetStrategyListTask(xmppManager, networkId, deviceId));
    }

    /**
     * Only nid is sent; did is not read.
     */
    public void requestFamilyUsers(String nid, String did) {
        xmppManager.requestAffiliations(nid);
    }

    public void requestFloorList(String networkId, String deviceId) {
        DataSyncManager.getInstance(this).requestFloors(networkId, deviceId);
    }

    /**
     * requestFlowStats and requestWanFlow send the same flow request.
     */
    public void requestFlowStats(String nid, String did) {
        xmppManager.getGwFlow(nid, did);
    }

    public void requestGatewayInfo(String did) {
        GatewayManager.getInstance().refreshGatewayInfo(did);
    }

    /**
     * The version request with true.
     */
    public void requestGatewayInfo(String from, String did) {
        xmppManager.getGwVersion(from, did, true);
    }

    public void requestGatewayState(String did) {
        GatewayManager.getInstance().refreshGatewayInfo(did);
    }

    /**
     * The did is turned into its address, then the version request goes out with false.
     */
    public void requestGatewayVersion(String did) {
        xmppManager.getGwVersion(DeviceDataManager.getInstance(this).getDeviceAddress(did), did, false);
    }

    public String requestGetIPCFrontCover(String did, String subDid) {
        return SnapshotCacheManager.getInstance(this).getCoverPath(did, subDid);
    }

    /**
     * Reads the WAN configuration with no refresh.
     */
    public void requestGwMode(String nodeId, String deviceDid) {
        queryWanConfig(deviceDid, false);
    }

    public void requestGwSettings(String nid, String did) {
        xmppManager.getGwConfig(nid, did);
    }

    /**
     * Reads the WAN configuration with the caller's refresh flag.
     */
    public void requestGwWanConf(String did, boolean refresh) {
        queryWanConfig(did, refresh);
    }

    public void requestHostCount(String jid) {
        GatewayManager.getInstance().queueFetch(jid);
    }

    public void requestHostList(String nid, String did) {
        xmppManager.requestDeviceList(nid, did);
    }

    /**
     * Each call starts a new thread running CountOnlineTask, and nothing here keeps, waits for or
     * stops it.
     */
    public void requestIpcCount(String jid) {
        new Thread(new CountOnlineTask(GatewayManager.getInstance(), jid)).start();
    }

    /**
     * Only nid is sent; the second argument is not read.
     */
    public int requestIpcList(String nid, String arg1) {
        return xmppManager.addTask(new GetIpcListTask(xmppManager, nid, null));
    }

    /**
     * The did is turned into its address for the defence request; the three-id form returns the
     * code.
     */
    public void requestIpcSettings(String did, String subDid) {
        requestDefenceSettings(DeviceDataManager.getInstance(this).getDeviceAddress(did), did, subDid);
    }

    public int requestIpcSettings(String nid, String did, String subDid) {
        return requestDefenceSettings(nid, did, subDid);
    }

    /**
     * requestIpcState and requestVideoDetail queue the share-info task.
     */
    public void requestIpcState(String shareId, String networkId, String deviceId) {
        requestShareInfo(shareId, networkId, deviceId);
    }

    /**
     * Asks the gateway's panel list; syncFavoriteDevices and syncDevicesFromServer send the same
     * request.
     */
    public int requestItemList(String nodeId, String deviceId) {
        return xmppManager.getShPanelList(nodeId, deviceId);
    }

    /**
     * The join with null in the invite-code slot.
     */
    public int requestJoin(String jid, String did, int deviceType, String applyContent) {
        return GatewayManager.getInstance().sendDeviceControl(jid, did, null, deviceType, applyContent);
    }

    /**
     * Starts the live-list task for the unid.
     */
    public void requestLiveList(String unid) {
        TaskManager.getInstance(this).startLiveList(unid);
    }

    /**
     * The upload task with the camera path, through queryLiveStream.
     */
    public void requestLiveState(String nid, String did, String subDid) {
        queryLiveStream(nid, did, subDid);
    }

    /**
     * deviceId fills both leading slots, null and false fill the others, and refresh passes
     * through; 0 is returned at once.
     */
    public int requestLog(String deviceId, boolean refresh) {
        localGateway().downloadLog(deviceId, deviceId, localAddress(deviceId), null, refresh, false);
        return 0;
    }

    /**
     * requestMediaList and requestMediaUsage send the same file-count request.
     */
    public void requestMediaList(String nid, String did, String subDid, MediaType mediaType, int channel) {
        xmppManager.getMediaFileCount(nid, did, subDid, mediaType, channel);
    }

    public void requestMediaUsage(String deviceJid, String deviceDid, String subDid, MediaType mediaType, int channel) {
        xmppManager.getMediaFileCount(deviceJid, deviceDid, subDid, mediaType, channel);
    }

    /**
     * Only the conversation id is sent; the second argument is not read.
     */
    public void requestMembers(String conversationId, String didValue) {
        xmppManager.requestAffiliations(conversationId);
    }

    public void requestMessages() {
        refreshConversations();
    }

    public void requestPlayFallback(String callId, String from) {
        DeviceHttpClient.getInstance(this).getNmaInfo(callId, localAddress(from), from);
    }

    /**
     * Shows the gateway's QR code through the chat GatewayManager.
     */
    public void requestQrCode(String jid) {
        GatewayManager.getInstance().showGatewayQrCode(jid);
    }

    public int requestRcList(String nid, String did) {
        return xmppManager.addTask(new GetRemoteControlListTask(xmppManager, nid, did, null, null));
    }

    /**
     * The calendar request with the current day and channel.
     */
    public void requestRecordDays(String nid, String did, String subDid, String currentDay, int channelIndex) {
        xmppManager.getMediaCalendar(nid, did, subDid, currentDay, channelIndex);
    }

    public int requestRecords(String nid, String did, String subDid, String bundleDay, long startTime) {
        return xmppManager.getMediaIndex(nid, did, subDid, bundleDay, startTime);
    }

    public void requestRemoteDevices() {
        unhandled("requestRemoteDevices");
    }

    /**
     * The no-argument form does nothing but log; this form asks the remote list of the device.
     */
    public void requestRemoteDevices(String deviceId) {
        RemoteKeyManager.getInstance(this).requestRemoteList(deviceId);
    }

    /**
     * Asks one room of a floor.
     */
    public void requestRoom(String networkId, String deviceId, String floorId, String roomId) {
        DataSyncManager.getInstance(this).requestRoom(networkId, deviceId, floorId, roomId);
    }

    /**
     * requestRoomList, requestFloorList and syncRooms ask the floors, rooms included.
     */
    public void requestRoomList(String nid, String did) {
        DataSyncManager.getInstance(this).requestFloors(nid, did);
    }

    /** SubSceneListActivity's first step: the panel's scenes, of which the toggle ones can be the scene's sub-scenes (its answer is onGroupListChanged). */
    public int requestSceneActions(String networkId, String deviceId, String panelId) {
        return requestScenes(networkId, deviceId, panelId);
    }

    /**
     * Asks the favourite scenes through LocationManager.
     */
    public void requestSceneList(String nid, String did) {
        LocationManager.getInstance(this).requestSceneFavorites(nid, did);
    }

    /**
     * Scene lists use SceneListMode.def here; requestSceneStatus asks getFav. panelId may be null,
     * as refreshScenes and syncScenes pass it.
     */
    public int requestScenes(String nid, String did, String panelId) {
        return xmppManager.getShSceneList(nid, did, panelId, SceneListMode.def);
    }

    /**
     * The favourite scenes, with their state, of each gateway online (SceneListTask in getFav mode);
     * each answers with notifyTaskBatchChanged.
     */
    public void requestSceneStatus() {
        // Online is checked by nid, and offline gateways are skipped, so a roster with none online
        // sends nothing.
        for (Device2 device : DeviceDataManager.getInstance(this).getAllDevices()) {
            if (GatewayManager.getInstance().isOnline(device.nid)) {
                xmppManager.getShSceneList(device.nid, device.did, null, SceneListMode.getFav);
            }
        }
    }

    /**
     * Only jid, did and mac are sent; the second argument is not read.
     */
    public void requestSensorInfo(String jid, String arg1, String did, String mac) {
        xmppManager.getSensorConfig(jid, did, mac);
    }

    public int requestSensorLinkages(String nodeId, String deviceId, String sceneId, String slotId) {
        return xmppManager.querySensor(nodeId, deviceId, sceneId, slotId);
    }

    /**
     * subDid is sent in the gateway did slot; did is not read.
     */
    public int requestSensorList(String nid, String did, String subDid) {
        return xmppManager.getSensorListByGw(nid, subDid);
    }

    /**
     * Sends the version check and drops its code.
     */
    public void requestServerInfo() {
        xmppManager.checkVersion();
    }

    public int requestShareCover(String deviceJid, String deviceDid, String deviceSubdid) {
        return xmppManager.sendIpcRequest(deviceJid, deviceDid, deviceSubdid);
    }

    public void requestShareInfo(String networkId, String deviceId) {
        takeSnapshot(networkId, deviceId);
    }

    public int requestShareInfo(String deviceJid, String deviceDid, String deviceSubdid) {
        return xmppManager.addTask(new ShareIpcInfoTask(xmppManager, deviceJid, deviceDid, deviceSubdid));
    }

    /**
     * Asks the device's storage space.
     */
    public int requestSpaceInfo(String deviceJid, String deviceDid) {
        return xmppManager.getStorageSpaceInfo(deviceJid, deviceDid);
    }

    public void requestStatus(String nid, String did, String subDid) {
        xmppManager.addTask(new GetIpcStatusTask(xmppManager, nid, did, subDid));
    }

    /**
     * requestStrategies and the two-argument requestStrategyList ask the strategies of the listed
     * types.
     */
    public void requestStrategies(String did, List<String> list) {
        DataSyncManager.getInstance(this).requestStrategiesByTypes(did, list);
    }

    public int requestStrategyDetail(String nid, String did, String strategyId) {
        return xmppManager.getStrategyDetail(nid, did, strategyId);
    }

    public int requestStrategyInfo(String nid, String did, String strategyId) {
        return xmppManager.getStrategyDetail(nid, did, strategyId);
    }

    public void requestStrategyList(String deviceId, List<String> types) {
        DataSyncManager.getInstance(this).requestStrategiesByTypes(deviceId, types);
    }

    public int requestStrategyList(String nid, String did, boolean notifyUi) {
        return xmppManager.getStrategyState(nid, did, notifyUi);
    }

    /**
     * Sends getSensorStatus with the two ids.
     */
    public void requestSubDeviceConfig(String subNid, String subDid) {
        xmppManager.getSensorStatus(subNid, subDid);
    }

    public int requestSubDeviceData(String networkId, String deviceId, String subDeviceId) {
        return xmppManager.fetchSubDeviceList(networkId, deviceId, subDeviceId, null, false);
    }

    /**
     * requestSubDeviceDetail and requestSubDeviceInfo send the same software version request.
     */
    public int requestSubDeviceDetail(String nid, String did, String subDid) {
        return xmppManager.getSoftwareVersion(nid, did, subDid);
    }

    public void requestSubDeviceInfo(String subNid, String did, String subDid) {
        xmppManager.getSoftwareVersion(subNid, did, subDid);
    }

    /**
     * Asks the sub-devices whose codes are listed.
     */
    public void requestSubDeviceList(String deviceId, List<String> deviceCodeList) {
        DataSyncManager.getInstance(this).requestSubDevicesByIds(deviceId, deviceCodeList);
    }

    public int requestSubDeviceRename(String networkId, String deviceId, String subDeviceId, String productCode, String name) {
        return DataSyncManager.getInstance(this).setDeviceConfig(networkId, deviceId, subDeviceId, productCode, name, null);
    }

    public void requestSubDevices(String did) {
        DataSyncManager.getInstance(this).requestBindState(did);
    }

    /**
     * The full list, with a null sub-device and true; syncZigbeeStates and notifySubDevDeleted use
     * it.
     */
    public int requestSubDevices(String nid, String did) {
        return xmppManager.fetchSubDeviceList(nid, did, null, null, true);
    }

    /**
     * Asks the sub-devices of one type.
     */
    public void requestSubDevices(String did, Ne500Defines.SubDevType subDevType) {
        DataSyncManager.getInstance(this).requestSubDevices(did, subDevType);
    }

    public void requestSubDevices(String nodeId, String arg1, String deviceId) {
        xmppManager.getSensorList(nodeId, arg1, deviceId);
    }

    /**
     * The subkey is not read; the did is turned into its address and one sub-device's entry is
     * asked.
     */
    public void requestSubDevState(String did, String subdid, String subkey) {
        querySubDeviceState(DeviceDataManager.getInstance(this).getDeviceAddress(did), did, subdid);
    }

    /**
     * Binds the sub-key names; saveKeyList sends the same request without returning its code.
     */
    public int requestSubKeysRename(String networkId, String deviceId, String subDeviceId, String deviceCode, List<SubKeyRecord> subKeys) {
        return xmppManager.bindSubKeys(networkId, deviceId, subDeviceId, deviceCode, subKeys);
    }

    public int requestSubKeyStatus(String networkId, String deviceId, String subDeviceId) {
        return xmppManager.fetchSubDeviceList(networkId, deviceId, subDeviceId, null, false);
    }

    /**
     * Asks the sub-scene names of one scene.
     */
    public int requestSubSceneNames(String networkId, String deviceId, String panelId, String sceneId) {
        return xmppManager.getShSubSceneList(networkId, deviceId, panelId, sceneId);
    }

    public void requestSync() {
        syncRoster();
    }

    /**
     * The jid is not read; the time sync goes over the LAN with null as the third argument.
     */
    public void requestSyncGwTime(String jid, String did) {
        localGateway().syncTime(did, localAddress(did), null);
    }

    /**
     * The uid is not read; the session asks the third-party login info.
     */
    public void requestThirdNickname(String uid) {
        xmppManager.getThirdPartyLoginInfo();
    }

    public int requestTimeline(String nodeId, String deviceId, String subDeviceId, String playDay, long startTime) {
        return xmppManager.getMediaIndex(nodeId, deviceId, subDeviceId, playDay, startTime);
    }

    /**
     * Answers only from the cache: a device missing from it produces no notification at all, so a
     * listener waiting for one gets nothing.
     */
    public void requestTransferType(String did, String subDid) {
        DeviceInfo2 device = DeviceDataManager.getInstance(this).findDevice(did, subDid);
        if (device != null) {
            EventDispatcher2.getInstance().notifyModelChanged(did, subDid, device.getTransferType());
        }
    }

    /**
     * Refreshes the count the snapshot manager keeps for the id.
     */
    public void requestUnreadCount(String id) {
        SnapshotCacheManager.getInstance(this).refreshDeviceCount(id);
    }

    public int requestUpgrade(String nid, String did) {
        return xmppManager.upgradeGateway(nid);
    }

    /**
     * The argument is not read; the session asks the personal info.
     */
    public void requestUserInfo(String usarinfo) {
        xmppManager.getPersonalInfo();
    }

    public int requestVerifyCode(String number) {
        return requestCode(number, false);
    }

    public void requestVideoDetail(String shareId, String networkId, String deviceId) {
        requestShareInfo(shareId, networkId, deviceId);
    }

    /** A shared camera's stream: the share's refresh (its media server and map), which VsipManager's pending call takes. */
    public int requestVideoStream(String arg0, String arg1, String arg2) {
        return xmppManager.setIpcSwitch(arg0, arg1, arg2, true);
    }

    public int requestWanConfig(String networkId, String deviceId) {
        return xmppManager.getGwWanConfig(networkId);
    }

    public void requestWanFlow(String networkId, String deviceId) {
        xmppManager.getGwFlow(networkId, deviceId);
    }

    public void requestWebConfig(String deviceId, String deviceJid) {
        xmppManager.fetchValueMap(deviceJid);
    }

    /**
     * Reads the phone's current Wi-Fi connection at once and hands it to the listeners;
     * requestCurrentSsid and startSwitchSetting go through here.
     */
    public void requestWifiInfo() {
        EventDispatcher2.getInstance().notifyWifiInfo(WifiHelper.getInstance(this).getWifiManager().getConnectionInfo());
    }

    /**
     * requestWifiList and the two-argument queryWifiList send the same gateway Wi-Fi request.
     */
    public int requestWifiList(String gwId, String deviceId) {
        return xmppManager.getGwWifi(gwId, deviceId);
    }

    public void requestWirelessInfo(String nid, String did) {
        xmppManager.getGwConfig(nid, did);
    }

    /**
     * deviceId and deviceJid go in the two slots getGwWifi takes.
     */
    public int requestWlanConfig(String deviceId, String deviceJid) {
        return xmppManager.getGwWifi(deviceId, deviceJid);
    }

    public void requestZigbeeList(String nid, String did) {
        xmppManager.getSensorListByGw(nid, did);
    }

    /** Main2's sign-out, after the page restarts itself for Login: the third-party login, then the account cleared. */
    public void reset() {
        OpenLoginManager.getInstance(this).reset();
        clearAccount();
    }

    /**
     * Resets the password with the mobile number and its code.
     */
    public int resetPassword(String mobile, String password, String verifyCode) {
        return xmppManager.resetPassword(mobile, password, verifyCode);
    }

    /**
     * Reboots the gateway by jid.
     */
    public int restartDevice(String deviceJid) {
        return xmppManager.rebootGw(deviceJid);
    }

    public void retryCycleTemplate(String nid, String did, String mac) {
        xmppManager.getTimeRest(nid, did, mac);
    }

    /**
     * None of the parameters are read: each call makes a new RingtonePlayer and plays the alarm;
     * showIpcReminder comes through here.
     */
    public void ringDevice(String cid, String jid, DeviceInfo2 deviceInfo2, String text, String ipcName, NexucService nexucService) {
        new RingtonePlayer(this, false).playAlarm();
    }

    public int runStrategy(String nid, String did, String strategyId) {
        return xmppManager.clickStrategy(nid, did, strategyId);
    }

    public void saveDomainInfo() {
        // the server-address setting first, then both defaults, in the "host:port;..." form createConnection reads
        String defaults = "ds.home-service.example:5223;ds2.home-service.example:5223";
        // Example: host h and port 5223 give "h:5223". When that exact text occurs in the defaults
        // only the defaults are saved; otherwise it is put first, followed by ";" and the
        // defaults.
        String domain = XmppManager.getXmppHost(this) + ":" + XmppManager.getXmppPort(this);
        // commit writes synchronously and returns once the file is written, while apply would
        // return at once.
        PreferenceUtils.getPreferences("nexuc_preferences").edit()
                .putString("DOMAIN_INFO", defaults.contains(domain) ? defaults : domain + ";" + defaults).commit();
    }

    /**
     * The notification is saved as the conversation's row, which holds the draft.
     */
    public void saveDraft(Notification2 notification) {
        new ConversationDao(this).saveConversation(notification);
    }

    /**
     * Sends the MACs of the hosts at home.
     */
    public int saveHostMacs(String nid, String did, List<String> macs) {
        return xmppManager.setHostDevAtHome(nid, did, macs);
    }

    public void saveKeyList(String networkId, String deviceId, String subDeviceId, String deviceCode, List subKeys) {
        xmppManager.bindSubKeys(networkId, deviceId, subDeviceId, deviceCode, subKeys);
    }

    /**
     * The same cover task as shareLive.
     */
    public void saveLiveStream(String nodeId, String deviceId, String subDid, String liveId, ChannelType liveType) {
        shareLive(nodeId, deviceId, subDid, liveId, liveType);
    }

    public void saveRoom(String nid, String did, String floorId, String roomId, RoomRecord copy) {
        DataSyncManager.getInstance(this).requestUpdateRoom(nid, did, floorId, roomId, copy);
    }

    public int saveShare(String deviceJid, String deviceDid, String deviceSubdid, String arg3, String arg4, boolean arg5, String arg6, PhotoCategory arg7, String arg8) {
        return xmppManager.addIpcDevice(deviceJid, deviceDid, deviceSubdid, arg3, arg4, arg5, arg6, arg7, null);
    }

    /**
     * Updates the home and company Wi-Fi lists in TripTracker.
     */
    public void saveTravelWifi(ArrayList<String> homeWifis, ArrayList<String> companyWifis) {
        TripTracker.getInstance(this).requestUpdateWifis(homeWifis, companyWifis);
    }

    /**
     * Starts a new Wi-Fi scan thread, as startWifiScan does.
     */
    public void scanAccessPoints() {
        startWifiScan();
    }

    public int scanBehavior(String nodeId, String deviceId) {
        return xmppManager.requestDeviceList(nodeId, deviceId);
    }

    /**
     * The two searches differ only in the number passed, 11 here and 51 in searchThirdIpc; both
     * return 0 at once.
     */
    public int searchIpc(String nid, String did, String ipcName) {
        DeviceSetupManager.getInstance(this).searchIpc(did, ipcName, 11);
        return 0;
    }

    public int searchSubDevices(String nid, String did, String ipcName) {
        return searchIpc(nid, did, ipcName);
    }

    public int searchThirdIpc(String nid, String did, String ipcName) {
        DeviceSetupManager.getInstance(this).searchIpc(did, ipcName, 51);
        return 0;
    }

    public int searchThirdPartyIpc(String nodeId, String deviceId, String deviceName) {
        return searchThirdIpc(nodeId, deviceId, deviceName);
    }

    /**
     * Plays a recorded file from begin for interval.
     */
    public void seekPlayback(String nid, String did, String subDid, String date, String filename, long begin, long interval) {
        VsipManager.getInstance(this).requestMediaPlay(nid, did, subDid, date, filename, begin, interval);
    }

    /**
     * The strategy switch with the caller's map of other switches.
     */
    public int selectMode(String nodeId, String deviceId, String strategyId, boolean enabled, Map<String,Boolean> strategySwitches) {
        return xmppManager.setStrategyEnable(nodeId, deviceId, strategyId, enabled, strategySwitches);
    }

    /**
     * The arguments are reordered on the way: nodeId goes first, then deviceId, deviceName and
     * ssid.
     */
    public int sendAddCommand(String deviceId, String deviceName, String nodeId, String ssid) {
        return addIpc(nodeId, deviceId, deviceName, ssid);
    }

    /**
     * Reads the gateway info over the LAN, through requestAdmin.
     */
    public void sendAddRequest(String userId) {
        requestAdmin(userId);
    }

    public int sendCommand(String networkId, String deviceId, String subDeviceId, String deviceCode, String subKey, String value) {
        return DataSyncManager.getInstance(this).setDeviceProperty(networkId, deviceId, subDeviceId, deviceCode, subKey, value);
    }

    /**
     * Queues the comment task with its rating.
     */
    public int sendComment(String shareId, String networkId, String deviceId, String comment, int rating) {
        return xmppManager.addTask(new ShareIPCCommentTask(xmppManager, shareId, networkId, deviceId, comment, rating));
    }

    public int sendControl(String nid, String did, String subDid, String deviceCode, String subKey, String value) {
        return DataSyncManager.getInstance(this).setDeviceProperty(nid, did, subDid, deviceCode, subKey, value);
    }

    /** A live comment (danmaku) to the other viewers, over the share's call (it went to the server as a second comment). */
    public void sendDanmaku(String shareId, String networkId, String deviceId, String comment) {
        VsipManager.getInstance(this).sendMessageInfo(shareId, networkId, deviceId, comment);
    }

    /**
     * Sends fetchTask with jid and task id; did is not read.
     */
    public void sendDeviceCommand(String did, String jid, String taskId) {
        xmppManager.fetchTask(jid, taskId);
    }

    /**
     * sendKeyCode and sendKeyValue queue the same key task and return its code.
     */
    public int sendKeyCode(String nid, String did, String subDid, String sessionAddress, String id, int subKey, String extraInfo) {
        return xmppManager.addTask(new ExeControlKeyTask(xmppManager, nid, did, subDid, sessionAddress, id, subKey, extraInfo));
    }

    public int sendKeyValue(String networkId, String deviceId, String subDeviceId, String address, String itemId, int keyCode, String value) {
        return xmppManager.addTask(new ExeControlKeyTask(xmppManager, networkId, deviceId, subDeviceId, address, itemId, keyCode, value));
    }

    public void sendMessage(int rank) {
        ChatMessageManager.getInstance(this).deleteMessage(rank);
    }

    /**
     * The one-argument form saves through the session; the two-argument form and sendShareMessage
     * save through ChatMessageManager with text.
     */
    public int sendMessage(SortableItem item) {
        return xmppManager.saveMessage(item);
    }

    public int sendMessage(SortableItem item, String text) {
        return ChatMessageManager.getInstance(this).saveMessageWithText(item, text);
    }

    public int sendQueryMediaDay(String nid, String did, String subDid, String day, int channelIndex) {
        return xmppManager.getMediaCalendar(nid, did, subDid, day, channelIndex);
    }

    /**
     * True only for code 0 from addTask; any other code, such as the 3 for no task queued, gives
     * false.
     */
    public boolean sendRemoteCommand(String networkId, String deviceId, String subDeviceId, String address, String recordId, int keyCode, String value) {
        return xmppManager.addTask(new ExeControlKeyTask(xmppManager, networkId, deviceId, subDeviceId, address, recordId, keyCode, value)) == 0;
    }

    public void sendResetRequest(String userId) {
        // an owned gateway: ask it this account's role there (GwAuthTask reports it by did)
        localGateway().authenticate(userId, localAddress(userId));
    }

    public int sendShareMessage(SortableItem item, String text) {
        return ChatMessageManager.getInstance(this).saveMessageWithText(item, text);
    }

    /**
     * gatewayName is sent in the did slot of the upload request.
     */
    public void sendStreamInfo(String nid, String gatewayName, String subDid) {
        queryLiveStream(nid, gatewayName, subDid);
    }

    public int sendSubDeviceCommand(String networkId, String deviceId, String subDeviceId, String deviceCode, String subKey, String wifiValue) {
        return DataSyncManager.getInstance(this).setDeviceProperty(networkId, deviceId, subDeviceId, deviceCode, subKey, wifiValue);
    }

    public int sendSubKeyCommand(String networkId, String deviceId, String subDeviceId, String deviceCode, String kid, String value) {
        return DataSyncManager.getInstance(this).setDeviceProperty(networkId, deviceId, subDeviceId, deviceCode, kid, value);
    }

    /**
     * The scene switch through setSceneSwitch.
     */
    public int sendSwitch(String nid, String did, String title, String sceneId, boolean switchState) {
        return setSceneSwitch(nid, did, title, sceneId, switchState);
    }

    public void setActive(boolean arg0) {
        unhandled("setActive");
    }

    /**
     * The map holds only the two entries, keyed by the names WlanParamKey gives, and goes over the
     * LAN with the device's URL.
     */
    public void setApWifi(String deviceId, String ssid, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(WlanParamKey.swSSIDName.getValue(), ssid);
        params.put(WlanParamKey.swSSIDKey.getValue(), password);
        HomeController.getInstance(this).setApClientConf(deviceId, localAddress(deviceId), params);
    }

    /**
     * setAttentionMode and setFirewall send the same update.
     */
    public int setAttentionMode(String nid, String did, OnOffState mode) {
        return setFirewall(nid, did, mode);
    }

    /**
     * setAudioEnabled, setAudioMuted and setMute each pass the negation of their argument, so true
     * gives setMicMuted(false).
     */
    public void setAudioEnabled(boolean mute) {
        VsipManager.getInstance(this).setMicMuted(!mute);
    }

    public void setAudioMuted(boolean mute) {
        VsipManager.getInstance(this).setMicMuted(!mute);
    }

    /**
     * Channel 0 with the auto flag true; setChannel sends a fixed channel with false. Example:
     * setChannel(did, 6) sends 6 and false.
     */
    public void setAutoChannel(String did) {
        localGateway().setChannel(did, localAddress(did), 0, true);
    }

    /**
     * Sends the MAC's blacklist mode and block state.
     */
    public int setBlacklistMode(String nid, String did, String mac, BlacklistMode blacklistMode, BlockState blockState) {
        return xmppManager.sendRestriction(nid, did, mac, blacklistMode, blockState);
    }

    public void setChannel(String did, int channel) {
        localGateway().setChannel(did, localAddress(did), channel, false);
    }

    /**
     * setChannelSettings and setRecordMode send the same request; only this form returns the code.
     */
    public int setChannelSettings(String deviceJid, String deviceDid, ChannelSettings channelSettings) {
        return xmppManager.sendSnapshot(deviceJid, deviceDid, channelSettings);
    }

    /**
     * Stored as 1 or 0 in ConversationDao; setStick goes through AvatarCache instead.
     */
    public void setConversationSticky(String conversationId, boolean sticky) {
        new ConversationDao(this).setStick(conversationId, sticky ? 1 : 0);
    }

    /**
     * Sends the timer template for the MAC.
     */
    public int setCycleTemplate(String nid, String did, String mac, TimePlan template) {
        return xmppManager.sendTimerSchedule(nid, did, mac, template);
    }

    /**
     * Queues the sensor defence task.
     */
    public int setDefenceState(String jid, String did, String mac, OnOffState sensorDefence) {
        return xmppManager.addTask(new SetSensorDefenceTask(xmppManager, jid, did, mac, sensorDefence));
    }

    /**
     * The task takes the session as its last argument, unlike most tasks here, where it comes
     * first.
     */
    public int setDefenceTimer(String nid, String did, String subDid, SwitchState on, String range) {
        return xmppManager.addTask(new SetIPCTimerTask(nid, did, subDid, on, range, xmppManager));
    }

    public void setDevicesVisible(boolean arg0) {
        unhandled("setDevicesVisible");
    }

    public void setDownloadThread(Thread downloadThread0) {
        downloadThread = downloadThread0;
    }

    public int setEntryEnabled(String nodeId, String deviceDid, String item, boolean subscribed) {
        return xmppManager.sendFlag(nodeId, deviceDid, item, subscribed);
    }

    /**
     * The update with the on/off state.
     */
    public int setFirewall(String nodeId, String deviceDid, OnOffState mode) {
        return xmppManager.sendUpdate(nodeId, deviceDid, mode);
    }

    /**
     * The WAN configuration through setWanConfig.
     */
    public void setGatewayConfigs(String deviceId, Map<String,String> config) {
        setWanConfig(deviceId, config);
    }

    /**
     * setGatewayWifi and setWifiConfig send the SSID and password over the LAN.
     */
    public void setGatewayWifi(String deviceId, String ssid, String ssidPwd) {
        localGateway().setWifi(deviceId, localAddress(deviceId), ssid, ssidPwd);
    }

    /**
     * Sends the flag for a host MAC.
     */
    public int setHostFeed(String nid, String did, String mac, boolean subscribed) {
        return xmppManager.sendFlag(nid, did, mac, subscribed);
    }

    public int setIndiePassword(String passwordString) {
        return xmppManager.setIndependentPwd(passwordString);
    }

    public void setIpcAddMode(String did, boolean arg1) {
        queryWanConfig(did, false);
    }

    /**
     * Queues the sensitivity task.
     */
    public int setIpcSensitivity(String nid, String did, String subDid, int sensitivity) {
        return xmppManager.addTask(new SetIPCSensitivityTask(nid, did, subDid, sensitivity, xmppManager));
    }

    /**
     * Queues the video quality task.
     */
    public int setIpcVideoQuality(String nid, String did, String subDid, VideoQuality videoQuality) {
        return xmppManager.addTask(new SetIPCVideoQualityTask(nid, did, subDid, videoQuality, xmppManager));
    }

    /**
     * setIpcVolume and setVolume send the same input-volume request.
     */
    public int setIpcVolume(String nid, String did, String subDid, int inputVolume) {
        return xmppManager.setInputVolume(nid, did, subDid, inputVolume);
    }

    public int setIrRepeaterSocket(String networkId, String deviceId, String subDeviceId, String deviceCode, String socketCode) {
        // the socket code is the sub-device's address
        return DataSyncManager.getInstance(this).setDeviceConfig(networkId, deviceId, subDeviceId, deviceCode, null, socketCode);
    }

    /**
     * did is not read; the jid and the flag go out.
     */
    public int setLedStatus(String did, String jid, boolean isOn) {
        return xmppManager.setBooleanSetting(jid, isOn);
    }

    public void setMute(boolean val) {
        VsipManager.getInstance(this).setMicMuted(!val);
    }

    /**
     * true sends NotifyMode.notify and false NotifyMode.none.
     */
    public int setOnlineNotification(String nid, String did, String subDid, boolean notificationChecked) {
        return xmppManager.updateSettings(nid, did, subDid, notificationChecked ? NotifyMode.notify : NotifyMode.none);
    }

    public int setPlaybackMode(String nid, String did, String subDid, int mode) {
        return xmppManager.removeMediaFile(nid, did, subDid, mode);
    }

    public void setPlayEnabled(boolean arg0) {
        unhandled("setPlayEnabled");
    }

    /**
     * Sends the attention mode with the new and cached host lists.
     */
    public int setPortal(String nid, String did, AttentionMode on, List<AccessEntry> newHosts, List<AccessEntry> cached) {
        return xmppManager.sendCommand(nid, did, on, newHosts, cached);
    }

    public int setPower(String nid, String did, String subDid, Boolean cameraOn) {
        return xmppManager.setIpcFlag(nid, did, subDid, cameraOn);
    }

    /**
     * setRealmName opens the migration screen through updateRealm.
     */
    public void setRealmName(String username) {
        updateRealm(username);
    }

    public void setRecordMode(String nid, String did, ChannelSettings channel) {
        xmppManager.sendSnapshot(nid, did, channel);
    }

    /**
     * Unlike setSceneSwitch and deleteScene, which fill only title, id and perhaps the switch,
     * this fills name, icon and the pinned flag too.
     */
    public int setSceneFavorite(String nid, String did, String title, String sceneId, boolean pinned) {
        Scene scene = new Scene();
        // the gateway's ids, by which the favourites page and SceneDao find the scene answered
        scene.setName(nid);
        scene.setIcon(did);
        scene.setTitle(title);
        scene.setId(sceneId);
        scene.setPinned(pinned);
        // a favourite change sends no switch state (the new Scene's default is off)
        scene.setSwitchState2(null);
        return xmppManager.setShScene(nid, did, scene, PanelOperation.def);
    }

    /**
     * The switch state is set on a new Scene and sent with setStatus; sendSwitch comes through
     * here.
     */
    public int setSceneSwitch(String nid, String did, String title, String sceneId, boolean switchState) {
        Scene scene = new Scene();
        scene.setTitle(title);
        scene.setId(sceneId);
        scene.setSwitchState(switchState);
        return xmppManager.setShScene(nid, did, scene, PanelOperation.setStatus);
    }

    /** A task given to the outlet, which runs it (SlotTaskCommand), as the day page starts its saved task. */
    public int setSlotTask(String deviceJid, String deviceId, String deviceSid, String id) {
        return xmppManager.sendSlotCommand(deviceJid, deviceSid, id);
    }

    /**
     * The jid is used as the conversation key; true stores 1 and false 0.
     */
    public void setSound(String deviceJid, boolean buttonState) {
        new ConversationDao(this).setNotify(deviceJid, buttonState ? 1 : 0);
    }

    /**
     * setSpeak, setSpeaking, speak and talk make the same megaphone call.
     */
    public void setSpeak(String did, String subDid, boolean megaphoneOn) {
        VsipManager.getInstance(this).setMegaphone(did, subDid, megaphoneOn);
    }

    public void setSpeaking(String did, String subDid, boolean megaphoneOn) {
        VsipManager.getInstance(this).setMegaphone(did, subDid, megaphoneOn);
    }

    /**
     * Stick state in AvatarCache; setConversationSticky writes ConversationDao instead.
     */
    public void setStick(String conversationId, boolean buttonState) {
        AvatarCache.getInstance(this).setStick(conversationId, buttonState);
    }

    /**
     * Sends the background image key of a strategy.
     */
    public int setStrategyBg(String nid, String did, String strategyId, String bgKey) {
        return xmppManager.setStrategyBgImg(nid, did, strategyId, bgKey);
    }

    public int setStrategyEnable(String nid, String did, String strategyId, boolean enabled) {
        return xmppManager.setStrategyEnable(nid, did, strategyId, enabled, new HashMap<String, Boolean>());
    }

    public int setStrategyEnabled(String nid, String did, String sid, boolean enabled) {
        return xmppManager.setStrategyEnable(nid, did, sid, enabled, new HashMap<String, Boolean>());
    }

    public int setStrategyEnabled(String nid, String did, String sid, boolean enabled, Map<String, Boolean> strategySwitches) {
        return xmppManager.setStrategyEnable(nid, did, sid, enabled, strategySwitches);
    }

    public int setSubDeviceValue(String networkId, String deviceId, String subDeviceId, String deviceCode, String kid, String value) {
        return DataSyncManager.getInstance(this).setDeviceProperty(networkId, deviceId, subDeviceId, deviceCode, kid, value);
    }

    /**
     * Sends the sub-scene settings of one scene.
     */
    public int setSubScenes(String networkId, String deviceId, String panelId, String sceneId, List<Setting> settings) {
        return xmppManager.setShSubSceneList(networkId, deviceId, panelId, sceneId, settings);
    }

    /**
     * Sends the camera switch state with its secret.
     */
    public int setSwitchState(String nid, String did, String subDid, SwitchState switchState, String ipcSecret) {
        return xmppManager.sendDeviceConfig(nid, did, subDid, switchState, ipcSecret);
    }

    public int setSwitchStatus(String did, String jid, String sid, boolean isOpen) {
        return xmppManager.setPwd(jid, sid, isOpen);
    }

    /**
     * Only a count of 0 does anything: the conversation is marked read (1); any other count leaves
     * the database as it is.
     */
    public void setUnreadCount(String conversationId, int count) {
        if (count == 0) {
            new ChatDatabase(this).updateReadByConversation(conversationId, 1, 0);
        }
    }

    public int setVolume(String nid, String did, String subDid, int volume) {
        return xmppManager.setInputVolume(nid, did, subDid, volume);
    }

    /**
     * Unlike queryWanConfig, the host is passed before the config and the LAN URL comes last.
     */
    public void setWanConfig(String deviceId, Map<String,String> config) {
        DeviceKey key = DeviceSetupManager.getInstance(this).findDeviceRecord(deviceId);
        localGateway().setWanConfig(deviceId, key == null ? null : key.host, config, localAddress(deviceId));
    }

    /**
     * The two-argument form goes to the gateway's local web API with its URL and firmware version.
     */
    public void setWebPassword(String deviceId, String pwd1) {
        localGateway().setWebKey(deviceId, localAddress(deviceId), pwd1, gatewayVersion(deviceId));
    }

    public int setWebPassword(String deviceId, String deviceJid, String password) {
        return xmppManager.deleteTaskCommand(deviceJid, password);
    }

    public void setWifiConfig(String deviceId, String wifiName, String wifiPassword) {
        setGatewayWifi(deviceId, wifiName, wifiPassword);
    }

    /**
     * Sends the configuration by nid; setWlanConfig with three arguments passes only nid and
     * config.
     */
    public int setWirelessConfig(String nid, String config) {
        return xmppManager.setGwConfig(nid, config);
    }

    public int setWlanConfig(String networkId, String deviceId, String config) {
        return setWirelessConfig(networkId, config);
    }

    public int setWlanConfig(String deviceId, String deviceJid, String password, boolean arg3, boolean arg4) {
        return xmppManager.enableTask(deviceJid, password, arg3, arg4);
    }

    /**
     * Starts the task with the mode and the LAN URL and returns 0 at once.
     */
    public int setWorkMode(String nid, String did, String mode) {
        TaskManager.getInstance(this).startRefreshTask(nid, did, mode, localAddress(did));
        return 0;
    }

    /**
     * The camera path is "dev/" plus subDid; saveLiveStream and stopLive send this same task.
     */
    public void shareLive(String nid, String uid, String subDid, String liveId, ChannelType liveType) {
        TaskManager.getInstance(this).startLiveCoverTask(nid, uid, subDid, "dev/" + subDid, liveId, liveType);
    }

    /**
     * True exactly when isMobileNetwork is true.
     */
    public boolean shouldPromptDataTraffic() {
        return isMobileNetwork();
    }

    public void showIpcReminder(String cid, String nid, DeviceInfo2 device, String message, String deviceName, NexucService service) {
        ringDevice(cid, nid, device, message, deviceName, service);
    }

    /**
     * The session's restartTasks runs first, then stopSelf; a service that clients are still bound
     * to is not destroyed until they unbind.
     */
    public void shutdown() {
        xmppManager.restartTasks();
        stopSelf();
    }

    /**
     * snapshot and takeSnapshot queue the same snapshot task.
     */
    public void snapshot(String did, String subDid) {
        xmppManager.addTask(new SnapshotTask(xmppManager, did, subDid));
    }

    public void speak(String deviceId, String subDid, boolean megaphoneOn) {
        VsipManager.getInstance(this).setMegaphone(deviceId, subDid, megaphoneOn);
    }

    /**
     * The NSDP search starts first, then the device-type scan, both in DeviceSetupManager.
     */
    public void startDeviceSearch() {
        DeviceSetupManager.getInstance(this).searchNsdpDevices();
        DeviceSetupManager.getInstance(this).scanDeviceTypes();
    }

    /**
     * Starts key learning over the LAN with the sub-key and flag.
     */
    public void startKeyStudy(String did, String subDid, String id, int subKey, AirConditionerFlag arg4) {
        TaskManager.getInstance(this).startGroupTask(did, subDid, id, subKey, arg4, localAddress(did));
    }

    public void startLive(String nodeId, String deviceId, String subDid) {
        VsipManager.getInstance(this).startPlay(nodeId, deviceId, subDid, false, null);
    }

    public void startLiveResource(String dnId, String unId, String liveId, LiveStream liveInfo) {
        TaskManager.getInstance(this).startLiveTask(dnId, unId, liveId, liveInfo);
    }

    /**
     * Asks the gateway to clean its memory.
     */
    public void startOptimize(String nodeId, String deviceDid) {
        xmppManager.cleanGwMeminfo(nodeId, deviceDid);
    }

    /**
     * The session's play request, not the engine's; addPlayCount sends it too. startVideo and
     * startLive start the stream in the engine instead.
     */
    public int startPlay(String nid, String did, String subDid) {
        return xmppManager.play(nid, did, subDid);
    }

    /**
     * A share stream: true and the password in the last two slots.
     */
    public int startPlay(String shareId, String networkId, String deviceId, String playPassword) {
        return VsipManager.getInstance(this).startPlay(shareId, networkId, deviceId, true, playPassword);
    }

    /**
     * The two overloads differ only in the type of the last parameter, int or long; Java picks by
     * the argument's static type.
     */
    public int startPlayback(String nodeId, String deviceId, String subDeviceId, String date, String filename, int begin, int interval) {
        return VsipManager.getInstance(this).requestMediaPlay(nodeId, deviceId, subDeviceId, date, filename, begin, interval);
    }

    public int startPlayback(String nodeId, String deviceId, String subDeviceId, String date, String filename, int begin, long offset) {
        return VsipManager.getInstance(this).requestMediaPlay(nodeId, deviceId, subDeviceId, date, filename, begin, offset);
    }

    public void startQqLogin() {
        // The third-party login is enabled first, then the session asks its login info.
        OpenLoginManager.getInstance(this).enableLogin();
        xmppManager.getThirdPartyLoginInfo();
    }

    public int startRecordPlay(String nid, String did, String subDid, String date, String filename, int begin, int interval) {
        return VsipManager.getInstance(this).requestMediaPlay(nid, did, subDid, date, filename, begin, interval);
    }

    public int startRecordPlay(String nid, String did, String subDid, String date, String filename, int begin, long interval) {
        return VsipManager.getInstance(this).requestMediaPlay(nid, did, subDid, date, filename, begin, interval);
    }

    /**
     * Asks the gateway's security score.
     */
    public int startSecurityScore(String nid, String did) {
        return xmppManager.getGwScore(nid, did);
    }

    /**
     * Starts pairing with the LAN URL.
     */
    public void startSensorPairing(String did) {
        TaskManager.getInstance(this).startSimpleTask(did, localAddress(did));
    }

    /** SwitchSettings' start: the network the phone is on, for the switch to join. */
    public void startSwitchSetting() {
        requestWifiInfo();
    }

    /**
     * startTask, startTimerTask, syncTask and setSlotTask send the same slot command; stopTask and
     * deleteNextTask send the default one.
     */
    public void startTask(String deviceId, String deviceJid, String deviceSid, String taskid) {
        xmppManager.sendSlotCommand(deviceJid, deviceSid, taskid);
    }

    public int startTimerTask(String deviceId, String deviceJid, String deviceSid, String taskId) {
        return xmppManager.sendSlotCommand(deviceJid, deviceSid, taskId);
    }

    public int startVideo(String nid, String did, String subDid) {
        return VsipManager.getInstance(this).startPlay(nid, did, subDid, false, null);
    }

    public void startWifiConfig(String ssid, String password, String arg2, int command) {
        // Each call starts a new thread for the buffer send; arg2 is not read. stopWifiConfig
        // starts a TerminateThread against the same DeviceSetupManager.
        new Thread(new SendBufferRunnable(DeviceSetupManager.getInstance(this), ssid, password, command)).start();
    }

    public void startWifiScan() {
        // Each call starts a new scan thread; the form with an int starts a filtered scan instead.
        new WifiScanThread(DeviceSetupManager.getInstance(this)).start();
    }

    public void startWifiScan(int scanType) {
        new FilteredWifiScanThread(DeviceSetupManager.getInstance(this), scanType).start();
    }

    /**
     * Starts the Wi-Fi search over the LAN.
     */
    public void startWifiSearch(String deviceId) {
        localGateway().searchWifi(deviceId, localAddress(deviceId));
    }

    public void stop() {
        stopSelf();
    }

    /**
     * Cancels the session's pending reconnect.
     */
    public void stopAutoLogin() {
        xmppManager.cancelReconnect();
    }

    public void stopIpcPlay(String shareId, String networkId, String deviceId) {
        stopPlay(shareId, networkId, deviceId);
    }

    /**
     * stopIpcStream, stopLiveStream, stopPreview, stopStream, stopVideo and closeLive stop the
     * engine's stream by did and subDid.
     */
    public void stopIpcStream(String nodeId, String deviceId, String subDid) {
        VsipManager.getInstance(this).stopPlay(deviceId, subDid);
    }

    /**
     * The same cover task shareLive sends, with ChannelType.Live; arg3 is not read.
     */
    public void stopLive(String nid, String did, String subDid, String arg3, String liveId) {
        shareLive(nid, did, subDid, liveId, ChannelType.Live);
    }

    public void stopLiveStream(String nodeId, String deviceId, String subDid) {
        VsipManager.getInstance(this).stopPlay(deviceId, subDid);
    }

    /**
     * The share id is not sent: networkId and deviceId fill the engine's did and subDid slots, the
     * same two slots the share form of startPlay filled.
     */
    public void stopPlay(String shareId, String networkId, String deviceId) {
        VsipManager.getInstance(this).stopPlay(networkId, deviceId);
    }

    /**
     * stopPlayback and stopRecordPlay stop the recorded media.
     */
    public void stopPlayback(String deviceId, String subDeviceId) {
        VsipManager.getInstance(this).requestMediaStopPlay(deviceId, subDeviceId);
    }

    public void stopPreview(String nid, String did, String subDid) {
        VsipManager.getInstance(this).stopPlay(did, subDid);
    }

    public void stopRecordPlay(String did, String subDid) {
        VsipManager.getInstance(this).requestMediaStopPlay(did, subDid);
    }

    public void stopStatusQuery() {
        unhandled("stopStatusQuery");
    }

    public void stopStream(String nid, String did, String subDid) {
        VsipManager.getInstance(this).stopPlay(did, subDid);
    }

    /**
     * Sends the slot's default command.
     */
    public int stopTask(String deviceId, String deviceJid, String deviceSid) {
        return xmppManager.sendDefaultSlotCommand(deviceJid, deviceSid);
    }

    public void stopVideo(String nid, String did, String subDid) {
        VsipManager.getInstance(this).stopPlay(did, subDid);
    }

    public void stopWifiConfig() {
        new TerminateThread(DeviceSetupManager.getInstance(this)).start();
    }

    /**
     * stopWifiScan and endGatewayConfig stop the scan in DeviceSetupManager.
     */
    public void stopWifiScan() {
        DeviceSetupManager.getInstance(this).stopWifiScan();
    }

    public String streamErrorMessage(am error) {
        return errorText(error);
    }

    /**
     * Sends feedback through NetworkManager.
     */
    public void submitFeedback(String info) {
        NetworkManager.getInstance(this).sendAdvise(info);
    }

    /**
     * The same slot layout as addIpcWithAccount, with uid as the name; 0 is returned at once.
     */
    public int submitIpcAccount(String nodeId, String deviceId, String uid, String value, String subDid) {
        DeviceSetupManager.getInstance(this).addIpc(nodeId, deviceId, deviceId, uid, value, subDid);
        return 0;
    }

    /** PanelActivity's refresh: the panel's scene list again, whose answer ends the page's refreshing (4097, 4098). */
    public int submitPanel(String nid, String did, DeviceItem item) {
        return requestScenes(nid, did, item.getType());
    }

    /** PanelActivity's delete confirmation: the scene is dropped on the gateway (its answer, notifySceneDeleted, is the page's 4101). */
    public int submitScene(String nid, String did, String title, String sceneId) {
        return deleteScene(nid, did, title, sceneId);
    }

    /**
     * Asks the gateway to count the strategy's items.
     */
    public void submitStrategy(String nid, String did, StrategyInfoRecord strategyInfo) {
        xmppManager.countStrategyItems(nid, did, strategyInfo);
    }

    /**
     * gid fills the device-code slot of the sub-device delete.
     */
    public int submitSubDeviceCode(String nid, String did, String subdid, String gid) {
        return deleteSubDevice(nid, did, subdid, gid);
    }

    /**
     * The vote id comes before the session in this task's arguments.
     */
    public int submitVote(String voteId, List<String> itemIds, String conversationId) {
        return xmppManager.addTask(new VoteSubmitTask(voteId, xmppManager, itemIds, conversationId));
    }

    public boolean supportsModule(String did, ModuleType type) {
        return GatewayManager.getInstance().supportsModule(did, type);
    }

    /**
     * switchCamera and toggleCamera send the same camera switch.
     */
    public void switchCamera(String did, String subDid) {
        VsipManager.getInstance(this).sendCameraSwitch(did, subDid);
    }

    public void syncAfterLogin() {
        xmppManager.requestRoster(false);
    }

    /**
     * Starts a new thread that reports the Wi-Fi scan.
     */
    public void syncChannelState() {
        new Thread(new WifiScanReportRunnable(DeviceSetupManager.getInstance(this))).start();
    }

    /**
     * did is passed as the gateway jid and name in the did slot, which syncIpc does not send.
     */
    public void syncDeviceName(String did, String name) {
        syncIpc(did, name);
    }

    public void syncDevices() {
        xmppManager.requestRoster(false);
    }

    /**
     * The panel list of each online gateway (PanelListTask), as SmartFamily's refresh waits for
     * it: notifyDevicesChanged, or notifyPanelListFailed with the error.
     */
    public void syncDevicesFromServer() {
        // Online is checked by nid for each device; offline gateways are skipped, so no failure is
        // reported for them.
        for (Device2 device : DeviceDataManager.getInstance(this).getAllDevices()) {
            if (GatewayManager.getInstance().isOnline(device.nid)) {
                requestItemList(device.nid, device.did);
            }
        }
    }

    public int syncDeviceTime(String deviceId, String deviceJid, long timeMillis) {
        // Milliseconds become whole seconds by integer division: 1234567 ms sends 1234.
        return xmppManager.setLongSetting(deviceJid, timeMillis / 1000);
    }

    /**
     * The cover path the snapshot manager keeps for the device.
     */
    public String getDeviceCoverPath(String did) {
        return SnapshotCacheManager.getInstance(this).getDeviceCoverPath(did);
    }

    public void syncFavoriteDevices(String summary, String did) {
        requestItemList(summary, did);
    }

    /**
     * The did is looked up from dnid, then the floors are asked.
     */
    public void syncFloors(String dnid) {
        syncRooms(dnid, DeviceDataManager.getInstance(this).getDeviceUid(dnid));
    }

    public int syncGateway(String nid, String did) {
        return xmppManager.getGwVersion(nid, did, true);
    }

    /**
     * Only nid is sent; the second argument is not read.
     */
    public void syncGatewayAvatar(String nid, String arg1) {
        xmppManager.requestAvatar(nid);
    }

    /**
     * Only the gateway jid is sent; did is not read.
     */
    public void syncIpc(String gwJid, String did) {
        xmppManager.addTask(new GetIpcListTask(xmppManager, gwJid, null));
    }

    /**
     * The learned IR devices come from the remote list refresh.
     */
    public void syncIrStudy(String gwJid, String did) {
        refreshRemote(gwJid, did);
    }

    public void syncNe433(String gwJid, String arg1, String did) {
        xmppManager.getSensorList(gwJid, arg1, did);
    }

    public void syncNodeList() {
        xmppManager.addTask(new GetGWListTask(xmppManager));
    }

    /**
     * Both arguments are unread; the NSDP search starts.
     */
    public void syncNsdp(String arg0, String arg1) {
        DeviceSetupManager.getInstance(this).searchNsdpDevices();
    }

    public void syncRooms(String nid, String did) {
        DataSyncManager.getInstance(this).requestFloors(nid, did);
    }

    public void syncRoster() {
        xmppManager.requestRoster(false);
    }

    public void syncScenes(String summary, String did) {
        requestScenes(summary, did, null);
    }

    public void syncState() {
        syncRoster();
    }

    public int syncTask(String deviceId, String deviceJid, String deviceSid, String taskId) {
        return xmppManager.sendSlotCommand(deviceJid, deviceSid, taskId);
    }

    public void syncZigbee(String gwJid, String did) {
        xmppManager.getSensorListByGw(gwJid, did);
    }

    public void syncZigbeeStates(String gwJid, String did) {
        requestSubDevices(gwJid, did);
    }

    public void takeSnapshot(String did, String subDid) {
        xmppManager.addTask(new SnapshotTask(xmppManager, did, subDid));
    }

    public void talk(String did, String subDid, boolean megaphoneOn) {
        VsipManager.getInstance(this).setMegaphone(did, subDid, megaphoneOn);
    }

    public void toggleCamera(String deviceId, String subDid) {
        VsipManager.getInstance(this).sendCameraSwitch(deviceId, subDid);
    }

    /**
     * Sends the flashlight switch through the engine.
     */
    public void toggleFlashlight(String deviceId, String subDid) {
        VsipManager.getInstance(this).sendFlashSwitch(deviceId, subDid);
    }

    public int toggleStrategy(String nid, String did, String strategyId, boolean enabled) {
        return xmppManager.setStrategyEnable(nid, did, strategyId, enabled, new HashMap<String, Boolean>());
    }

    public void triggerOnclick(String nid, String did, String sid) {
        xmppManager.clickStrategy(nid, did, sid);
    }

    public int triggerOnclickStrategy(String nid, String did, String strategyId) {
        return xmppManager.clickStrategy(nid, did, strategyId);
    }

    public int triggerStrategy(String nid, String did, String strategyId) {
        return xmppManager.clickStrategy(nid, did, strategyId);
    }

    /**
     * Starts the channel query task; removeChanById calls this.
     */
    public void unbindChanRecord(String chanId) {
        TaskManager.getInstance(this).startChanQuery(chanId);
    }

    /**
     * The phone binding request with an empty number and an empty code.
     */
    public int unbindPhone() {
        return xmppManager.bindPhone("", "");
    }

    public void updateChan(String chanId, ChannelInfo chan) {
        TaskManager.getInstance(this).startDeviceTask(chanId, chan);
    }

    /**
     * Starts the cover edit with type and item.
     */
    public void updateChannel(String sendId, ChannelType type, String item) {
        TaskManager.getInstance(this).startEditCover(sendId, type, item);
    }

    /**
     * arg3 and arg4 are not read; the stream record is filled into the snapshot cache.
     */
    public void updateChannelLiveStream(String networkId, String deviceId, String subDeviceId, String arg3, String arg4, LiveStream ls) {
        updateLiveStream(networkId, deviceId, subDeviceId, ls);
    }

    /**
     * Sends the panel item; the six-argument overload starts the threaded delete instead.
     */
    public int updateDevice(String networkId, String deviceId, DeviceItem deviceItem) {
        return xmppManager.setShPanelList(networkId, deviceId, deviceItem);
    }

    public void updateDevice(String chanId, String networkId, String deviceId, String subDeviceId, String type, LiveStream device) {
        TaskManager.getInstance(this).startThreadedDelete(chanId, networkId, deviceId, deviceId, subDeviceId, type, device);
    }

    /**
     * deviceId is not read; the text is sent by jid.
     */
    public void updateDeviceNick(String deviceId, String deviceJid, String obj) {
        xmppManager.setStringSetting(deviceJid, obj);
    }

    /**
     * The strategy state request with the caller's flag.
     */
    public int updateDeviceState(String nid, String did, boolean notifyUi) {
        return xmppManager.getStrategyState(nid, did, notifyUi);
    }

    /**
     * Fills the stream record into the snapshot cache.
     */
    public void updateLiveStream(String networkId, String deviceId, String subDeviceId, LiveStream ls) {
        SnapshotCacheManager.getInstance(this).fillDeviceSnapshot(networkId, deviceId, subDeviceId, ls);
    }

    /**
     * Marks the message at this rank as failed.
     */
    public void updateMessage(int rank) {
        ChatMessageManager.getInstance(this).markMessageFailed(rank);
    }

    /**
     * The read flag as given, with 0 as the third value, as setUnreadCount passes it.
     */
    public void updateReadState(String conversationId, int isRead) {
        new ChatDatabase(this).updateReadByConversation(conversationId, isRead, 0);
    }

    /**
     * Unlike initRealm, which only stores the realm name, this opens the migration screen;
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service.
     */
    public void updateRealm(String jid) {
        // the database's addresses move to the new realm on DBUpdataRealmName, which then restarts the app
        Intent intent = new Intent(this, com.sn.vhome.ui.DBUpdataRealmName.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("new_realm_name", jid);
        startActivity(intent);
    }

    public int updateRemoteDevice(String networkId, String deviceId, String subDeviceId, RemoteDevice group) {
        return xmppManager.applyModify(networkId, deviceId, subDeviceId, group, ModifyAction.set);
    }

    public int updateRemoteRecord(String networkId, String deviceId, String subDeviceId, RemoteDevice record) {
        return xmppManager.applyModify(networkId, deviceId, subDeviceId, record, ModifyAction.set);
    }

    public void updateRoom(String nid, String did, String floorId, String roomId, RoomRecord update) {
        DataSyncManager.getInstance(this).requestUpdateRoom(nid, did, floorId, roomId, update);
    }

    /**
     * The scene update with PanelOperation.def.
     */
    public int updateScene(String networkId, String deviceId, Scene sceneInfo) {
        return xmppManager.setShScene(networkId, deviceId, sceneInfo, PanelOperation.def);
    }

    public int updateStrategy(String nid, String did, String strategyId, StrategyInfoRecord strategy) {
        return xmppManager.setStrategyInfo(nid, did, strategyId, strategy);
    }

    public void updateStrategyState(String nid, String did, String sid, boolean enable, Map<String,Boolean> map) {
        xmppManager.setStrategyEnable(nid, did, sid, enable, map);
    }

    /**
     * The task keeps its id; addTask makes a new id from the time.
     */
    public int updateTask(String deviceId, String deviceJid, String taskId, String taskName, String taskType, String repeat, String controlPoints) {
        return xmppManager.saveTask(deviceJid, taskId, taskName, taskType, repeat, controlPoints);
    }

    /**
     * Marks one class of messages read in the conversation.
     */
    public void updateTypeReadState(String conversationId, String className) {
        new ChatDatabase(this).updateReadByConversationAndClass(conversationId, className, 1);
    }

    public int updateVote(RecordEntry rec, String voteId) {
        return xmppManager.addTask(new VoteModifyTask(xmppManager, rec, voteId));
    }

    /**
     * Returns UpgradeManager's code for the sub-device.
     */
    public int upgradeSubDevice(String nid, String did, String subDid) {
        return UpgradeManager.getInstance(this).ensureDeviceReady(nid, did, subDid);
    }

    /**
     * Uploads an avatar bitmap for the contact.
     */
    public int uploadAvatar(String contactUid, Bitmap bitmap, String arg2) {
        return xmppManager.uploadAvatar(contactUid, bitmap, arg2);
    }

    /**
     * Uploads the selected files to the conversation.
     */
    public int uploadFiles(ArrayList<String> selectedFiles, String conversationId) {
        return xmppManager.uploadFileList(selectedFiles, conversationId);
    }

    public int uploadLog(String deviceId, boolean arg1) {
        return GatewayManager.getInstance().connectGatewayAsync(deviceId, arg1);
    }

    /**
     * Uploads the share cover bitmap.
     */
    public int uploadShareCover(String deviceJid, String deviceDid, String deviceSubdid, Bitmap bitmap) {
        return xmppManager.setIpcCover(deviceJid, deviceDid, deviceSubdid, bitmap);
    }

    public void v(String networkId, String deviceId) {
        unhandled("v");
    }

    /**
     * zoom and zoomVideo send the same zoom.
     */
    public void zoom(String did, String subDid, ZoomMode mode) {
        VsipManager.getInstance(this).sendCamZoom(did, subDid, mode);
    }

    public void zoomVideo(String deviceId, String subDid, ZoomMode mode) {
        VsipManager.getInstance(this).sendCamZoom(deviceId, subDid, mode);
    }
}
