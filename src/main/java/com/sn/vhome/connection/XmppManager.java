/*
 * Queues app requests as protocol tasks on one shared XMPP connection and keeps that connection
 * alive. Nearly every public request method hands off to a private add*Task helper. The helper
 * first calls connect(), which queues a login or bare connect task ahead of the request when
 * needed. It may then run checkTaskPermission against a gateway or node id, and finally passes the
 * task to the TaskManager through addTask, returning an int code. Login state lives in the
 * "nexuc_preferences" SharedPreferences, which connect(), logout and the save*LoginInfo methods
 * read and write. A Handler with message ids 1, 2 and 3 carries keep-alive and ping-failure
 * timing, driven by keepAlive, onProgress and checkPingFailure.
 */
package com.sn.vhome.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sn.log.Logger;
import com.sn.vhome.R;
import com.sn.vhome.xml.ActionType;
import com.sn.vhome.xml.GrantIdentity;
import com.sn.vhome.xml.GrantResult;
import com.sn.vhome.protocol.ni.PhotoCategory;
import com.sn.vhome.protocol.ni.LocationKind;
import com.sn.vhome.protocol.ni.LikeAction;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.task3.AcceptGWInfoTask;
import com.sn.vhome.task3.AcceptEventTask;
import com.sn.vhome.task3.VoteResultTask;
import com.sn.vhome.task3.VoteCloseTask;
import com.sn.vhome.task3.GroupMemberListener;
import com.sn.vhome.task3.BindPhoneNumTask;
import com.sn.vhome.task3.RenamePersonNickTask;
import com.sn.vhome.task3.VoteDeleteTask;
import com.sn.vhome.task3.VoteRequestListTask;
import com.sn.vhome.task3.AccountInfo;
import com.sn.vhome.task3.DelPrivateFileTask;
import com.sn.vhome.task3.GetAffiliationTask;
import com.sn.vhome.task3.GetGWListTask;
import com.sn.vhome.task3.GetIndependentPwdTask;
import com.sn.vhome.task3.GetPersonalInfoTask;
import com.sn.vhome.task3.GetVCardTask;
import com.sn.vhome.task3.GetTicketTask;
import com.sn.vhome.task3.IdentifyCodeTask;
import com.sn.vhome.task3.PrivateData;
import com.sn.vhome.task3.StreamManagementTask;
import com.sn.vhome.task3.AcceptNotificationTask;
import com.sn.vhome.task3.ReceiptMessageTask;
import com.sn.vhome.task3.AcceptPingTask;
import com.sn.vhome.task3.AcceptPresenceTask;
import com.sn.vhome.task3.PingTask;
import com.sn.vhome.task3.PresenceListener;
import com.sn.vhome.task3.PresenceReportTask;
import com.sn.vhome.task3.CreateVoteTask;
import com.sn.vhome.task3.VoteModifyTask;
import com.sn.vhome.task3.RegisterTask;
import com.sn.vhome.task3.ReportDeviceInfoTask;
import com.sn.vhome.task3.ResetPasswordTask;
import com.sn.vhome.task3.SendMessageTask;
import com.sn.vhome.task3.SetAvatarTask;
import com.sn.vhome.task3.SetIndependentPwdTask;
import com.sn.vhome.task3.SetPrivateFileTask;
import com.sn.vhome.task4.NmaInfoTask;
import com.sn.vhome.task3.VoteSubmitTask;
import com.sn.vhome.task3.NotificationListener;
import com.sn.vhome.task3.PingResponder;
import com.sn.vhome.task3.SetPrivateDataTask3;
import com.sn.vhome.task3.FileUploadTask;
import com.sn.vhome.task3.UploadInfo;
import com.sn.vhome.task3.VersionCheckTask;
import com.sn.vhome.gateway.task.CleanGWMeminfoTask;
import com.sn.vhome.gateway.task.ClearAuditTask;
import com.sn.vhome.gateway.task.DeviceRequestTask;
import com.sn.vhome.gateway.task.DeviceResponseTask;
import com.sn.vhome.gateway.task.GetAuditDataTask;
import com.sn.vhome.gateway.task.GetDeviceListTask;
import com.sn.vhome.gateway.task.GetGWConfigInfoTask;
import com.sn.vhome.gateway.task.GetGWFlowTask;
import com.sn.vhome.gateway.task.GetGwScoreTask;
import com.sn.vhome.gateway.task.GetGWBaseInfoTask;
import com.sn.vhome.gateway.task.GetGWWifiTask;
import com.sn.vhome.gateway.task.GetTimeRestTask;
import com.sn.vhome.gateway.task.GetGwWanConfigTask;
import com.sn.vhome.gateway.task.SetGWRebootTask;
import com.sn.vhome.gateway.task.RemoveGwDeviceTask;
import com.sn.vhome.gateway.task.RenameGwTask;
import com.sn.vhome.gateway.task.ReportGwPositionTask;
import com.sn.vhome.gateway.task.AttentionTask;
import com.sn.vhome.gateway.task.BlockListTask;
import com.sn.vhome.gateway.task.ConfigTask;
import com.sn.vhome.gateway.task.SetGWFireWallTask;
import com.sn.vhome.gateway.task.SetGWConfigTask;
import com.sn.vhome.gateway.task.GroupInfoTask;
import com.sn.vhome.gateway.task.NotifyGwAvatarTask;
import com.sn.vhome.gateway.task.SetHostDevAtHomeTask;
import com.sn.vhome.gateway.task.SetTimeRestTask;
import com.sn.vhome.gateway.task.SyncGWTimeTask;
import com.sn.vhome.gateway.task.DeviceTask;
import com.sn.vhome.gateway.task.UpgradeGatewayTask;
import com.sn.vhome.task4.UpgradeGWTask;
import com.sn.vhome.task4.ShareIpcOpenTask;
import com.sn.vhome.task4.ShareIpcInfoTask;
import com.sn.vhome.task4.GetDefenceTask;
import com.sn.vhome.task4.GetIpcListTask;
import com.sn.vhome.task4.SnapshotTask;
import com.sn.vhome.task4.GetIpcStatusTask;
import com.sn.vhome.task4.GetMediaIndexTask;
import com.sn.vhome.task4.SetIPCInputVolumeTask;
import com.sn.vhome.task4.RemoveIpcDeviceTask;
import com.sn.vhome.task4.ShareIPCGetCommentTask;
import com.sn.vhome.task4.IpcCoverTask;
import com.sn.vhome.task4.ShareIPCCommentTask;
import com.sn.vhome.task4.SetShareIPCActionTask;
import com.sn.vhome.task4.GetMediaCalendarTask;
import com.sn.vhome.task4.GetMediaFileCountTask;
import com.sn.vhome.task4.ModifyIpcDeviceTask;
import com.sn.vhome.task4.RemoveMediaFileTask;
import com.sn.vhome.task4.SetDefenceTask;
import com.sn.vhome.task4.SetIPCCoverTask;
import com.sn.vhome.task4.ShareIpcModifyTask;
import com.sn.vhome.task4.SetCameraOnOffTask;
import com.sn.vhome.task4.SetIPCVideoQualityTask;
import com.sn.vhome.task4.IpcRefreshTask;
import com.sn.vhome.task4.StorageSpaceInfoTask;
import com.sn.vhome.task4.SetIPCTimerTask;
import com.sn.vhome.task4.ShareIPCCloseTask;
import com.sn.vhome.task4.SetIPCSensitivityTask;
import com.sn.vhome.panel.task.PanelListTask;
import com.sn.vhome.panel.task.SceneListTask;
import com.sn.vhome.panel.task.SubSceneListTask;
import com.sn.vhome.panel.task.PanelInfoTask;
import com.sn.vhome.panel.task.SetSceneInfoTask;
import com.sn.vhome.panel.task.GetSubSceneListTask;
import com.sn.vhome.f.d.task.DelScheduleTask;
import com.sn.vhome.f.d.task.DelSensorTask;
import com.sn.vhome.f.d.task.TaskDeleteCommand;
import com.sn.vhome.f.d.task.GetDeviceMapTask;
import com.sn.vhome.f.d.task.DelLinkageTask;
import com.sn.vhome.f.d.task.SlotValueMapFetchTask;
import com.sn.vhome.f.d.task.SlotFetchTask;
import com.sn.vhome.f.d.task.GetSensorListTask;
import com.sn.vhome.f.d.task.GetScheduleTask;
import com.sn.vhome.f.d.task.AddScheduleTask;
import com.sn.vhome.f.d.task.AddLinkageTask;
import com.sn.vhome.f.d.task.SetSlotInfoTask;
import com.sn.vhome.f.d.task.GetLinkageTask;
import com.sn.vhome.f.d.task.SetBooleanSettingTask;
import com.sn.vhome.f.d.task.SetLinkageInfoTask;
import com.sn.vhome.f.d.task.SetLongSettingTask;
import com.sn.vhome.f.d.task.SetSlotStatusTask;
import com.sn.vhome.f.d.task.SetSensorDefenceTask;
import com.sn.vhome.f.d.task.SetSensorInfoTask;
import com.sn.vhome.f.d.task.SetStringSettingTask;
import com.sn.vhome.f.d.task.SlotTaskCommand;
import com.sn.vhome.f.d.task.TaskEnableCommand;
import com.sn.vhome.f.d.task.TaskFetchTask;
import com.sn.vhome.f.d.task.TaskListFetchTask;
import com.sn.vhome.f.d.task.TaskSaveCommand;
import com.sn.vhome.f.d.task.ValueMapFetchTask;
import com.sn.vhome.strategy.task.AddStrategyTask;
import com.sn.vhome.strategy.task.ClickStrategyTask;
import com.sn.vhome.strategy.task.GetStrategyInfoTask;
import com.sn.vhome.strategy.task.GetStrategyListTask;
import com.sn.vhome.strategy.task.GetStrategyListTask2;
import com.sn.vhome.strategy.task.GetSubDevLogTask;
import com.sn.vhome.strategy.task.GetSubDeviceListTask;
import com.sn.vhome.strategy.task.OptSubDevTask;
import com.sn.vhome.strategy.task.RemoveStrategyInfoTask;
import com.sn.vhome.strategy.task.SetPrivateDataTask;
import com.sn.vhome.strategy.task.SetStrategyBgImgTask;
import com.sn.vhome.strategy.task.SetStrategyEnableTask;
import com.sn.vhome.strategy.task.SetStrategyInfoTask;
import com.sn.vhome.strategy.task.SetSubDevTask2;
import com.sn.vhome.strategy.task.SetSubDevTask;
import com.sn.vhome.strategy.task.DelSubDeviceTask;
import com.sn.vhome.strategy.task.GetStrategyItemCountTask;
import com.sn.vhome.strategy.task.SetStrategyTask;
import com.sn.vhome.strategy.task.ReportTripEventTask;
import com.sn.vhome.task.version.GetSoftwareVersionTask;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.NotifyMode;
import com.sn.vhome.panel.PanelOperation;
import com.sn.vhome.panel.SceneListMode;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.db.AccountDatabase;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.db.UserDb;
import com.sn.vhome.model.Contact;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.ModifyAction;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.remote.task.SetRemoteControlTask;
import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.model.Scene;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.Setting;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.TripLog;
import com.sn.vhome.device.http.DeviceHttpClient;
import com.sn.vhome.model.chat.ChatListener;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.chat.FloorOp;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.model.chat.RoomBgOp;
import com.sn.vhome.model.chat.VsipManager;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.model.ne500.DevLogRecord;
import com.sn.vhome.model.ne500.StrategyDataRecord;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.ConnectionCallback;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.ProgressCallback;
import com.sn.vhome.service.callback.ServiceCallback;
import com.sn.vhome.service.callback.ServiceEventHub;
import com.sn.vhome.service.callback.WifiCallback;
import com.sn.vhome.service.codec.EnvironmentHolder;
import com.sn.vhome.service.codec.ServerType;
import com.sn.vhome.service.codec.EncryptionMode;
import com.sn.vhome.service.codec.CryptoUtil;
import com.sn.vhome.service.codec.Md5Hasher;
import com.sn.vhome.service.codec.ReconnectThread;
import com.sn.vhome.service.codec.ActionRecorder;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.service.codec.XmppConnectionListener;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.client.packet.DeviceInfo;
import com.sn.client.packet.ReconnectMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.g_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with three event hubs in the constructor, so the callback methods below run
 * whenever those hubs dispatch, until onComplete unregisters two of them. The codes returned by
 * request methods are 0 (queued), 2 (not connected), 3 (no task manager or no instance) and 6
 * (throttled), plus whatever TaskManager.addTask or TaskManager.classifyNetworkState return.
 */
public class XmppManager implements ChatListener, ConnectionCallback, ProgressCallback, WifiCallback,
        ServiceCallback {
    static final String TAG = XmppManager.class.getCanonicalName();

    /**
     * The one shared manager, created lazily by getInstance. Many helpers pass it rather than this
     * to task constructors, which is the same object once construction is done. connect() returns
     * 3 while it is still null.
     */
    static XmppManager instance = null;
    /**
     * Installed through setConnection and null until then. isConnected, isOnline, getPresenceList
     * and getPresenceStatus all treat null as not connected or as no data rather than failing.
     */
    ak connection;

    // the library refuses a reply timeout of 0: its own default, 5 s
    private int replyTimeout = 5000;
    /**
     * Set to true by saveXmppServer after a new host and port are stored. It is cleared only
     * through setHostChanged, so whoever reacts to the change must reset it.
     */
    private boolean hostChanged = false;
    /**
     * The listeners are built once with this as their back-reference and handed out unchanged by
     * their getters, so every caller shares the same instance.
     */
    private GroupMemberListener ackListener = new GroupMemberListener(this);
    private PresenceListener presenceListener = new PresenceListener(this);
    private PingResponder taskListener = new PingResponder(this);
    private NotificationListener notificationListener = new NotificationListener(this);
    /**
     * Its isOnline(id) answer decides which path checkTaskPermission takes: the throttle check for
     * online targets, or the offline device-type classification for the rest.
     */
    private GatewayManager cacheManager = null;
    /**
     * Only stored by setLoginPending and read by isLoginPending; nothing in this class acts on it.
     */
    private boolean loginPending = false;
    /**
     * Written only through setConnecting, so isAuthenticated reports whatever value was last
     * passed there.
     */
    private boolean authenticated = false;
    /**
     * Recorded through setPingStatus and reset to 0 whenever addDisconnectTask runs.
     */
    private int lastPingStatus = 0;
    // send a keep-alive packet when nothing arrived within 620 s
    private int keepAliveDelay = 620000;
    /**
     * Wall-clock time of the last keepAlive call. Because it starts at 0, the very first call
     * always passes the 10 s gate and schedules the timers.
     */
    private long lastKeepAliveTime = 0L;
    /**
     * Raised by onProgress on each ping failure. It is zeroed by keepAlive, onProgressDone and
     * checkPingFailure, so it rarely grows past 1 before being acted on.
     */
    private int pingFailCount = 0;
    /**
     * True after either save*LoginInfo method and false after logout. It is kept apart from the
     * LOGIN_STATUS preference that connect() reads.
     */
    boolean loggedIn = false;
    /**
     * Stored by setTicket. When the ticket is reported invalid, onTicketInvalid queues a task to
     * fetch a new one.
     */
    private String ticket = null;
    /**
     * Carries the timer messages: 1 is posted by keepAlive after keepAliveDelay or at once by
     * checkPingFailure, 2 after 70 s or 30 s, and 3 by startKeepAliveTimer after 60 s.
     */
    private Handler handler = new KeepAliveHandler(this);
    private Context context;
    /**
     * Comes from the constructor context when that context is the service itself, otherwise from
     * the application. onNexucServiceReady and setServiceAlt replace it only with non-null values.
     */
    NexucService service;
    /**
     * Reassigned each time getSavedDomains runs, so it always refers to the current
     * "nexuc_preferences" store.
     */
    private SharedPreferences prefs;
    /**
     * Task queue behind addTask and submitRunnable. When it is null, both report failure (3 or
     * false) instead of throwing.
     */
    private TaskManager settings;
    /**
     * History store taken from the TaskManager. isRequestAllowed, setNextRunTime and restartTasks
     * all work through it.
     */
    private TaskHistory accountStore;
    private org.jivesoftware.smack.k connectionConfig;
    /**
     * Created here but not started. startReconnectionThread2 replaces it with a fresh thread,
     * because a Java Thread can be started only once.
     */
    private Thread reconnectThread;
    private com.sn.vhome.task3.MessageDispatcher deviceListener;
    private org.jivesoftware.a.c.a_2 messageCache;
    /**
     * Registered in the constructor and unregistered in onComplete, which ties its callbacks to
     * this manager's lifetime.
     */
    private CallbackHub pushManager;

    private XmppManager(Context context) {
        this.context = context;
        // When the service itself creates the manager, it is used directly; otherwise the
        // application's running service is looked up.
        if (context instanceof NexucService) {
            this.service = (NexucService) context;
        } else {
            this.service = VhomeApplication.getInstance().getNexucService();
        }
        // Registers with both hubs so their service-ready and message events reach the callback
        // methods of this class.
        ServiceEventHub.getInstance().register(this);
        MessageDispatcher.getInstance().register(this);
        prefs = PreferenceUtils.getPreferences("nexuc_preferences");
        // settings must be assigned before accountStore, because the history store is taken from
        // the TaskManager instance.
        settings = TaskManager.getInstance(context);
        accountStore = settings.getHistory();
        connectionConfig = new XmppConnectionListener(this);
        cacheManager = GatewayManager.createInstance(this.context);
        // Only constructed here; startReconnectionThread2 checks isAlive and starts a fresh copy
        // when needed.
        reconnectThread = new ReconnectThread(this);
        deviceListener = new com.sn.vhome.task3.MessageDispatcher(this);
        messageCache = new XmppExtensionProvider();
        pushManager = CallbackHub.getInstance();
        // Completes registration; onComplete unregisters pushManager and ServiceEventHub but not
        // MessageDispatcher.
        pushManager.register(this);
    }

    /**
     * Goes through connect() so a login can be queued first, but skips checkTaskPermission, so it
     * is queued even when the device is offline.
     */
    private int addValueMapFetchTask(String deviceId) {
        connect();
        return addTask(new ValueMapFetchTask(instance, deviceId));
    }

    private int addRegisterTask(String userName, String password, String verifyCode) {
        // Uses addConnectTask rather than connect(), because registration needs no prior login.
        // connect() could instead queue a login for a saved account.
        addConnectTask();
        LogUtils.debug(TAG, "add register task");
        return addTask(new RegisterTask(this, userName, password, verifyCode));
    }

    private int addGetIpcStatusTask(String gatewayId, String userName, String deviceDid) {
        connect();
        GetIpcStatusTask task = new GetIpcStatusTask(instance, gatewayId, userName, deviceDid);
        // Checked against gatewayId, so an offline gateway or a throttled tag returns its error
        // code without queuing.
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addResetPasswordTask(String user, String mobile, String newPwd) {
        // Like registration, a password reset runs without a logged-in session, so only a bare
        // connect task is queued ahead of it.
        addConnectTask();
        LogUtils.debug(TAG, "add reset password task");
        return addTask(new ResetPasswordTask(this, user, mobile, newPwd));
    }

    private int addRebootGwTask(String gwJid) {
        connect();
        LogUtils.debug(TAG, "add reboot gw task");
        SetGWRebootTask task = new SetGWRebootTask(instance, gwJid);
        // The permission key is the gateway JID itself; a reboot of an offline gateway is refused
        // with the classification code.
        int errCode = checkTaskPermission(gwJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addRenameGwTask(String gatewayId, String homeId, String newName) {
        connect();
        LogUtils.debug(TAG, "add change gw name task");
        RenameGwTask task = new RenameGwTask(this, gatewayId, homeId, newName);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetWanConfigTask(String gatewayId) {
        connect();
        LogUtils.debug(TAG, "get gw wan config task");
        GetGwWanConfigTask task = new GetGwWanConfigTask(instance, gatewayId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetTimeRestTask(String gatewayId, String requestId, String deviceId) {
        connect();
        LogUtils.debug(TAG, "get time rest task");
        GetTimeRestTask task = new GetTimeRestTask(this, gatewayId, requestId, deviceId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetGwConfigTask(String nid, String xml) {
        connect();
        LogUtils.debug(TAG, "set gw config task");
        SetGWConfigTask task = new SetGWConfigTask(this, nid, xml);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addClearDataTask(String nodeId, String deviceId, String filter) {
        connect();
        LogUtils.debug(TAG, "add clear data task");
        ClearAuditTask task = new ClearAuditTask(this, nodeId, deviceId, filter);
        int errCode = checkTaskPermission(nodeId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetGwScoreTask(String s1, String s2) {
        connect();
        LogUtils.debug(TAG, "get gw score task");
        GetGwScoreTask task = new GetGwScoreTask(this, s1, s2);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addRemoveDeviceTask(String deviceId, String gatewayId, String homeId) {
        connect();
        LogUtils.debug(TAG, "add remove device task");
        RemoveGwDeviceTask task = new RemoveGwDeviceTask(instance, deviceId, gatewayId, homeId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addRemoveGwTask(String nodeId, String deviceId) {
        connect();
        LogUtils.debug(TAG, "add remove gw task");
        // Queued without checkTaskPermission, using ActionType.del with no item id and -1 as the
        // request number, so it goes through even for an offline gateway.
        return addTask(new DeviceRequestTask(instance, nodeId, deviceId, ActionType.del, null, -1));
    }

    private int addSlotCommandTask(String gatewayId, String slotId, String taskId) {
        connect();
        // Unchecked: the slot command is queued whenever the task manager exists, whatever the
        // gateway's state.
        return addTask(new SlotTaskCommand(instance, gatewayId, slotId, taskId));
    }

    /**
     * The only helper that reports rejections itself: any error other than 6 (throttled) is sent
     * to EventDispatcher5 as notifyNameChanged(taskId, null), so a listener keyed on taskId sees
     * the failure. A throttled request returns 6 silently.
     */
    private int addGetDeviceListTask(String gwId, String taskId) {
        connect();
        GetDeviceListTask task = new GetDeviceListTask(this, gwId, taskId);
        int errCode = checkTaskPermission(gwId, task);
        if (errCode == 0) {
            errCode = addTask(task);
        } else if (errCode != 6) {
            EventDispatcher5.getInstance().notifyNameChanged(taskId, null);
        }
        return errCode;
    }

    private int addSetIpcNameTask(String s1, String ipcDid, String deviceName) {
        connect();
        // s1 is passed as both the gateway id and the IPC node id, and it is also the permission
        // key.
        ModifyIpcDeviceTask task = new ModifyIpcDeviceTask(instance, s1, s1, ipcDid, deviceName);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addVersionCheckTask(String packageName, String currentVersion) {
        connect();
        LogUtils.debug(TAG, "add version check task");
        // Only needs a connection, not a gateway, so no permission check applies.
        return addTask(new VersionCheckTask(this, packageName, currentVersion));
    }

    private int addGetIpcDefenceTask(String s1, String s2, String s3) {
        connect();
        GetDefenceTask task = new GetDefenceTask(instance, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addUpgradeGwFromFileTask(String deviceId, String firmwareFile) {
        connect();
        LogUtils.debug(TAG, "add upgrade gw task");
        // Queued unchecked, unlike addUpgradeGatewayTask, which checks the node first.
        return addTask(new UpgradeGWTask(this, deviceId, firmwareFile));
    }

    private int addIpcRequestTask(String gatewayId, String userName, String deviceId) {
        connect();
        return addTask(new IpcCoverTask(instance, gatewayId, userName, deviceId));
    }

    private int addGetGwConfigTask(String gwId, String taskId) {
        connect();
        LogUtils.debug(TAG, "add get gw config task");
        GetGWConfigInfoTask task = new GetGWConfigInfoTask(this, gwId, taskId);
        int errCode = checkTaskPermission(gwId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addRemoveIpcDeviceTask(String nid, String ipcNid, String ipcDid) {
        connect();
        // Checks only isConnected and returns 2 when offline. It skips both the gateway-online
        // test and the throttle check that checkTaskPermission would apply.
        return isConnected() ? addTask(new RemoveIpcDeviceTask(instance, nid, ipcNid, ipcDid)) : 2;
    }

    private int addVoteDeleteTask(String voteId, String ownerId) {
        connect();
        return addTask(new VoteDeleteTask(instance, voteId, ownerId));
    }

    private int addVoteRequestListTask(String ownerId) {
        connect();
        return addTask(new VoteRequestListTask(instance, ownerId));
    }

    private int addGetIpcConfigTask(String gatewayId, String userName, String deviceId) {
        connect();
        ShareIpcInfoTask task = new ShareIpcInfoTask(instance, gatewayId, userName, deviceId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addVoteResultTask(String voteId, String item) {
        connect();
        return addTask(new VoteResultTask(instance, voteId, item));
    }

    private int addPraiseTask(String dstId, String gatewayId, String ipcId) {
        connect();
        // Sends LikeAction.praise. The public praise method filters repeat actions before reaching
        // this.
        return addTask(new SetShareIPCActionTask(dstId, gatewayId, ipcId, LikeAction.praise, instance));
    }

    private int addVoteCloseTask(String voteId, String ownerId) {
        connect();
        return addTask(new VoteCloseTask(instance, voteId, ownerId));
    }

    private int addPlayTask(String dstId, String gatewayId, String ipcId) {
        connect();
        // Same task type as addPraiseTask but with LikeAction.play, and with no repeat filter in
        // front.
        return addTask(new SetShareIPCActionTask(dstId, gatewayId, ipcId, LikeAction.play, instance));
    }

    private int addBindPhoneTask(String id, String mobile) {
        connect();
        LogUtils.debug(TAG, "add bind phone num task");
        return addTask(new BindPhoneNumTask(instance, id, mobile));
    }

    private int addGetSensorListTask(String gatewayId, String deviceId, String sensorId) {
        connect();
        GetSensorListTask task = new GetSensorListTask(instance, gatewayId, deviceId, sensorId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addRemoveUserTask(String nodeId, String itemId) {
        connect();
        LogUtils.debug(TAG, "add remove user task");
        // Uses ActionType.remove with itemId and request number 0, and queues without a permission
        // check.
        return addTask(new DeviceRequestTask(instance, nodeId, null, ActionType.remove, itemId, 0));
    }

    private int addDelSensorTask(String gatewayId, String nodeId, String sensorId) {
        connect();
        DelSensorTask task = new DelSensorTask(instance, gatewayId, nodeId, sensorId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetStringSettingTask(String gatewayId, String value) {
        connect();
        return addTask(new SetStringSettingTask(instance, gatewayId, value));
    }

    private int addGetSensorConfigTask(String gatewayId, String deviceId, String sensorId) {
        connect();
        // Builds the same GetSensorListTask with the same arguments as addGetSensorListTask.
        GetSensorListTask task = new GetSensorListTask(instance, gatewayId, deviceId, sensorId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addDelLinkageTask(String gatewayId, String nodeId, String linkageId) {
        connect();
        DelLinkageTask task = new DelLinkageTask(instance, gatewayId, nodeId, linkageId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetSensorInfoTask(String deviceId, String slotId) {
        connect();
        return addTask(new SlotFetchTask(instance, deviceId, slotId));
    }

    private int addGetSoftwareVersionTask(String gatewayId, String homeId, String deviceId) {
        connect();
        return addTask(new GetSoftwareVersionTask(instance, gatewayId, homeId, deviceId));
    }

    private int addGetSensorStatusTask(String hubId, String slotId) {
        connect();
        // Despite the helper's name, it queues a GetScheduleTask for the hub and slot.
        return addTask(new GetScheduleTask(instance, hubId, slotId));
    }

    private int addGetStrategyDetailTask(String nid, String did, String sid) {
        connect();
        GetStrategyInfoTask task = new GetStrategyInfoTask(instance, nid, did, sid);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addTaskFetchTask(String deviceId, String taskId) {
        connect();
        return addTask(new TaskFetchTask(instance, deviceId, taskId));
    }

    private int addDownloadStrategyTask(String s1, String s2, String s3) {
        connect();
        // Uses the strategy package's SetPrivateDataTask2, not the task3 one that queryPrivateData
        // uses.
        return addTask(new com.sn.vhome.strategy.task.SetPrivateDataTask2(instance, s1, s2, s3));
    }

    private int addDelScheduleTask(String gatewayId, String taskId) {
        connect();
        return addTask(new DelScheduleTask(instance, gatewayId, taskId));
    }

    private int addSetPrivateDataTask(String nodeId, String deviceId, String strategyId) {
        connect();
        return addTask(new SetPrivateDataTask(instance, nodeId, deviceId, strategyId));
    }

    private int addDeleteTaskCommandTask(String gatewayId, String taskId) {
        connect();
        return addTask(new TaskDeleteCommand(instance, gatewayId, taskId));
    }

    private int addRemoveStrategyInfoTask(String nid, String homeNid, String deviceType) {
        connect();
        RemoveStrategyInfoTask task = new RemoveStrategyInfoTask(instance, nid, homeNid, deviceType);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addStorageSpaceInfoTask(String gwJid, String deviceJid) {
        connect();
        StorageSpaceInfoTask task = new StorageSpaceInfoTask(instance, gwJid, deviceJid);
        int errCode = checkTaskPermission(gwJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addClickStrategyTask(String nid, String id, String deviceType) {
        connect();
        ClickStrategyTask task = new ClickStrategyTask(instance, nid, id, deviceType);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetSensorListByGwTask(String gatewayId, String deviceId) {
        connect();
        GetSensorListTask task = new GetSensorListTask(instance, gatewayId, deviceId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetShPanelListTask(String gatewayId, String nodeId) {
        connect();
        LogUtils.debug(TAG, "add get sh panel list task");
        PanelListTask task = new PanelListTask(this, gatewayId, nodeId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    // 0 when the task may be queued, otherwise the error code to report
    private int checkTaskPermission(String s, BaseTask baseTask) {
        int errCode;
        if (isConnected()) {
            if (cacheManager.isOnline(s)) {
                errCode = isRequestAllowed(baseTask.getTag()) ? 0 : 6;
            } else {
                int deviceType = DeviceDataManager.getInstance(context).getDeviceType(s);
                int typeByName;
                // The name lookup runs only when the id lookup gave 0, and its result is kept
                // unless it is -1, in which case the id result (0) is used.
                if (deviceType != 0
                        || (typeByName = DeviceDataManager.getInstance(context).getDeviceTypeByName(s)) == -1) {
                    typeByName = deviceType;
                }
                errCode = TaskManager.classifyNetworkState(typeByName);
            }
        } else {
            errCode = 2;
        }
        return errCode;
    }

    private int addGetIpcRecordTask(String did, String ipcId, int totalCount, boolean reportResult) {
        connect();
        // totalCount and reportResult pass straight through; getIpcRecord always supplies -1 and
        // true.
        SnapshotTask task = new SnapshotTask(instance, did, ipcId, totalCount, reportResult);
        int errCode = checkTaskPermission(did, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addXmppLoginTask(String username, String password, ReconnectMode reconnectType) {
        // Calls addConnectTask, not connect(), because connect() itself calls this method when it
        // needs a login; calling connect() here could recurse.
        addConnectTask();
        LogUtils.debug(TAG, "add login task");
        String account = getDeviceId2();
        String mac = getWifiMac();
        String model = getDeviceModel();
        String os = getOsVersion();
        // Describes this phone to the server: model, "Android " plus the OS release, the telephony
        // device id as serial, and the Wi-Fi MAC.
        DeviceInfo xmppDevInfo = new DeviceInfo();
        xmppDevInfo.setModel(model);
        xmppDevInfo.setOs("Android " + os);
        xmppDevInfo.setSerial(account);
        xmppDevInfo.setMac(mac);
        return addTask(new LoginTask(this, username, password, xmppDevInfo, reconnectType));
    }

    private int addAddIpcDevicesTask(String s1, List<DeviceInfo3> list) {
        connect();
        return addTask(new ShareIpcOpenTask(instance, list));
    }

    private int addPresenceTask(String jid, org.jivesoftware.smack.c.q status, String displayName) {
        // Does not call connect(), so presence is queued only behind whatever is already pending.
        return addTask(new PresenceReportTask(this, jid, status, displayName));
    }

    /**
     * Returns null for a null context instead of creating the manager. Only the first non-null
     * context is used; later contexts are ignored.
     */
    public static XmppManager getInstance(Context context) {
        if (context == null)
            return null;

        if (instance == null)
            instance = new XmppManager(context);

        return instance;
    }

    /**
     * Compares the given domains with the saved domain info.
     * @return true when they differ, false when they are the same
     */
    private boolean hasNewDomain(String... domain) {

        String[] dateArr = getSavedDomains();
        if (dateArr != null) {

            int i;
            for (i = 0; i < domain.length; ++i) {

                // Fills in port 5223 when none is given, and writes back into the caller's array.
                if (!domain[i].contains(":"))
                    domain[i] += ":5223";

                int j;
                for (j = 0; j < dateArr.length; ++j) {

                    if (domain[i].equals(dateArr[j]))
                        break;
                }
                // The inner loop fell off the end, so this given domain is not saved; stopping
                // early leaves i below domain.length.
                if (j == dateArr.length)
                    break;
            }

            // True here already means a given domain was missing; the reverse check runs only when
            // all of them were found.
            boolean valid = (i != domain.length);

            if (!valid) {

                for (int k = 0; k < dateArr.length; ++k) {

                    String f = dateArr[k];
                    // Saved entries that are literal dotted IPv4 addresses with a port from 0 to
                    // 65535 are skipped, so extra IP entries in the saved list do not count as
                    // differences.
                    if (f.matches("((25[0-5])|(2[0-4]\\d)|(1\\d\\d)|([1-9]\\d)|\\d)(\\.((25[0-5])|(2[0-4]\\d)|(1\\d\\d)|([1-9]\\d)|\\d)){3}" + ":([0-9]|[1-9]\\d|[1-9]\\d{2}|[1-9]\\d{3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])"))
                        continue;

                    for (i = 0; i < domain.length; ++i)
                        if (domain[i].equals(dateArr[k]))
                            break;

                    // A saved host name that none of the given domains matches means the saved set
                    // has changed.
                    if (i == domain.length)
                        return true;
                }
            }

            return valid;
        }

        // No saved DOMAIN_INFO at all counts as new, so the built-in domains are used.
        return true;
    }

    private int addGetTicketTask() {
        connect();
        // Queued by onTicketInvalid; it goes through connect() like the other requests.
        return addTask(new GetTicketTask(instance));
    }

    private int addGetGwFlowTask(String gwId, String taskId) {
        connect();
        LogUtils.debug(TAG, "get gw flow task");
        GetGWFlowTask task = new GetGWFlowTask(this, gwId, taskId);
        int errCode = checkTaskPermission(gwId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSyncGwTimeTask(String gwJid, String gwId) {
        connect();
        SyncGWTimeTask task = new SyncGWTimeTask(instance, gwJid, gwId);
        int errCode = checkTaskPermission(gwJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetGwWifiTask(String gwId, String taskId) {
        connect();
        GetGWWifiTask task = new GetGWWifiTask(instance, gwId, taskId);
        int errCode = checkTaskPermission(gwId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addCleanMeminfoTask(String gwJid, String gwId) {
        connect();
        CleanGWMeminfoTask task = new CleanGWMeminfoTask(instance, gwJid, gwId);
        int errCode = checkTaskPermission(gwJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetStrategyListTask(String nid, String did) {
        connect();
        // Queued without a permission check, unlike addGetStrategyStateTask, which checks nid
        // first.
        return addTask(new GetStrategyListTask(instance, nid, did));
    }

    private int addConnectTask() {
        LogUtils.debug(TAG, "add connect task");
        // The bare connect task that connect() falls back to when no saved login applies, and that
        // login and registration helpers put in front of themselves.
        return addTask(new XmppConnectTask(this));
    }

    private int addAcceptGwInfoTask() {
        LogUtils.debug(TAG, "add accept gw info task");
        // Uses submitRunnable instead of the queue so the task starts promptly; false from the
        // task manager maps to 3.
        return submitRunnable(new AcceptGWInfoTask(this)) ? 0 : 3;
    }

    private int addAcceptQueueTask() {
        return submitRunnable(new AcceptEventTask(this)) ? 0 : 3;
    }

    private int addAcceptPingTask() {
        LogUtils.debug(TAG, "add accept ping task");
        return submitRunnable(new AcceptPingTask(this)) ? 0 : 3;
    }

    private int addAcceptPingReplyTask() {
        LogUtils.debug(TAG, "add accept ping task");
        return submitRunnable(new AcceptPresenceTask(this)) ? 0 : 3;
    }

    private int addGetPersonalInfoTask() {
        connect();
        LogUtils.debug(TAG, "add get personal info task");
        return addTask(new GetPersonalInfoTask(this));
    }

    private int addRegisterNotificationTask() {
        LogUtils.debug(TAG, "add register notification listener task");
        // Like the other accept tasks, it goes through submitPromptly, not the ordered queue.
        return submitRunnable(new AcceptNotificationTask(this)) ? 0 : 3;
    }

    private String[] getSavedDomains() {
        // An empty DOMAIN_INFO gives null, not an empty array. "a;b" gives ["a", "b"].
        prefs = PreferenceUtils.getPreferences("nexuc_preferences");
        String domainInfo = prefs.getString("DOMAIN_INFO", "");
        return !"".equals(domainInfo) ? domainInfo.split(";") : null;
    }

    private int addPingTask() {
        // Skips connect(), because pinging only makes sense on the connection that already exists.
        return addTask(new PingTask(instance));
    }

    final void startKeepAliveTimer() {
        // Removing message 3 first keeps at most one pending timer, so repeated calls move the
        // deadline 60 s forward instead of stacking.
        stopKeepAliveTimer();
        getHandler().sendEmptyMessageDelayed(3, 60000L);
    }

    private void stopKeepAliveTimer() {
        getHandler().removeMessages(3);
    }

    private int addAcceptMessageAckTask() {
        LogUtils.debug(TAG, "add accept MessageAck task");
        // No connect() call, so it is queued only behind whatever is already pending.
        return addTask(new StreamManagementTask(this));
    }

    private int addAcceptPingAckTask() {
        connect();
        return addTask(new ReceiptMessageTask(instance));
    }

    private int addGetIndependentPwdTask() {
        connect();
        LogUtils.debug(TAG, "add set independent pwd task");
        return addTask(new GetIndependentPwdTask(instance));
    }

    private int addGetThirdPartyLoginTask() {
        connect();
        LogUtils.debug(TAG, "add get third party login info task");
        return addTask(new ThirdPartyLoginInfoTask(instance));
    }

    private int addRecordEntryTask(RecordEntry entry) {
        connect();
        return addTask(new CreateVoteTask(instance, entry));
    }

    private int addRecordEntryUpdateTask(RecordEntry entry, String voteId) {
        connect();
        return addTask(new VoteModifyTask(instance, entry, voteId));
    }

    private int addSendMessageTask(SortableItem item) {
        connect();
        return addTask(new SendMessageTask(instance, item));
    }

    private int addGetIpcListTask(String gwJid, int ipcType) {
        connect();
        GetIpcListTask task = new GetIpcListTask(instance, gwJid, ipcType);
        int errCode = checkTaskPermission(gwJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetAvatarTask(String jid, Bitmap bmp, String fileName) {
        connect();
        LogUtils.debug(TAG, "add change gw avatar task");
        // The bitmap is handed to the task as is.
        return addTask(new SetAvatarTask(this, jid, bmp, fileName));
    }

    private int addDeviceResponseTask(String nodeId, ActionType action, String id, GrantResult grantResult,
            GrantIdentity grantIdentity, int requestId) {
        connect();
        // The response carries the original request number so it can be matched to that request,
        // and it is refused when the node is offline or throttled.
        DeviceResponseTask task = new DeviceResponseTask(instance, nodeId, action, id, grantResult, grantIdentity, requestId);
        int errCode = checkTaskPermission(nodeId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addIdentifyCodeTask(String account, Boolean tag) {
        // Verification codes are fetched before any login, so only a bare connect task is queued
        // ahead.
        addConnectTask();
        LogUtils.debug(TAG, "add inentify code task");
        return addTask(new IdentifyCodeTask(this, account, tag));
    }

    private int addTencentLoginTask(String atk, String oid, ReconnectMode reconnectType) {
        // Same steps as addXmppLoginTask, but with the ATK/OID credentials, and constructed with
        // instance instead of this.
        addConnectTask();
        LogUtils.debug(TAG, "add tencent login task");
        String account = getDeviceId2();
        String mac = getWifiMac();
        String model = getDeviceModel();
        String os = getOsVersion();
        DeviceInfo xmppDevInfo = new DeviceInfo();
        xmppDevInfo.setModel(model);
        xmppDevInfo.setOs("Android " + os);
        xmppDevInfo.setSerial(account);
        xmppDevInfo.setMac(mac);
        return addTask(new TencentLoginTask(instance, atk, oid, xmppDevInfo, reconnectType));
    }

    private int addSetGwBaseInfoTask(String userJid, String roomId, AttentionMode baseInfo, List<AccessEntry> list,
            List<AccessEntry> list1) {
        connect();
        LogUtils.debug(TAG, "add set gw baseinfo task");
        // Both access lists are passed to GroupInfoTask unchanged.
        GroupInfoTask task = new GroupInfoTask(this, userJid, roomId, baseInfo, list, list1);
        int errCode = checkTaskPermission(userJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetFireWallTask(String did, String json, OnOffState mode) {
        connect();
        LogUtils.debug(TAG, "set gw fireWall task");
        SetGWFireWallTask task = new SetGWFireWallTask(this, did, json, mode);
        int errCode = checkTaskPermission(did, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addReportPositionTask(String gatewayId, String homeId, GeoPoint position) {
        connect();
        return addTask(new ReportGwPositionTask(instance, gatewayId, homeId, position));
    }

    private int addSetShPanelListTask(String gatewayId, String nodeId, DeviceItem panel) {
        connect();
        LogUtils.debug(TAG, "add set sh panel list task");
        PanelInfoTask task = new PanelInfoTask(this, gatewayId, nodeId, panel);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetShSceneTask(String gatewayJid, String deviceId, Scene scene, PanelOperation action) {
        connect();
        LogUtils.debug(TAG, "add set sh scece task");
        SetSceneInfoTask task = new SetSceneInfoTask(this, gatewayJid, deviceId, scene, action);
        int errCode = checkTaskPermission(gatewayJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetDefenceTask(String mac, String qrCode, ChannelSettings defence) {
        connect();
        SetDefenceTask task = new SetDefenceTask(instance, mac, qrCode, defence);
        int errCode = checkTaskPermission(mac, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addStrategyUploadTask(String mac, String id, StrategyDataRecord data, int max) {
        int ret;
        // At most 9 is accepted. Example: max 10 fires notifyStrategyUploadFailure with the
        // strategy_number_limit text and returns 0, so callers see success while the failure
        // reaches them through EventDispatcher3.
        if (max > 9) {
            Log.d("upload", "通知失败");
            EventDispatcher3.getInstance().notifyStrategyUploadFailure(mac, data.getStrategyInfoRecord(),
                    context.getString(R.string.strategy_number_limit));
            ret = 0;
        } else {
            connect();
            ret = addTask(new SetStrategyTask(instance, mac, id, data));
        }
        return ret;
    }

    private int addSetIpcParamTask(String homeId, String gatewayId, String ipcId, int page, int pageSize, boolean forceRefresh) {
        connect();
        return addTask(new ShareIPCGetCommentTask(instance, homeId, gatewayId, ipcId, page, pageSize, forceRefresh));
    }

    private int addAddGwTask(String nodeId, String deviceId, String s2, int version, String sn, boolean tag) {
        connect();
        LogUtils.debug(TAG, "add add gw task");
        // Version, serial and flag go into the add request, and s2 is attached afterwards through
        // setToken. No permission check is done, since the gateway is being added.
        DeviceRequestTask task = new DeviceRequestTask(instance, nodeId, deviceId, ActionType.add, null, version, sn, tag);
        task.setToken(s2);
        return addTask(task);
    }

    private int addGetAuditDataTask(String gatewayId, String s1, String hostMac, long dataSeq, long dataMaxSeq, int dataCount, int statusCode, int k, String statusActType,
            int flags) {
        connect();
        LogUtils.debug(TAG, "add get data task");
        // k is converted to a String for the task. All paging values (dataSeq, dataMaxSeq,
        // dataCount) pass through unchanged.
        GetAuditDataTask task = new GetAuditDataTask(this, gatewayId, s1, hostMac, dataSeq, dataMaxSeq, dataCount, statusCode, String.valueOf(k), statusActType, flags);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetIpcCoverTask(String gwJid, String ipcId, String ipcUid, Bitmap bp) {
        connect();
        return addTask(new SetIPCCoverTask(instance, gwJid, ipcId, ipcUid, bp));
    }

    private int addSetConfigTask(String gwJid, String deviceId, String contactJid, NotifyMode config) {
        connect();
        LogUtils.debug(TAG, "add set config task");
        ConfigTask task = new ConfigTask(this, gwJid, deviceId, contactJid, config);
        int errCode = checkTaskPermission(gwJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetBlacklistTask(String userJid, String gwId, String contactJid, BlacklistMode op, BlockState type) {
        connect();
        LogUtils.debug(TAG, "add set blacklist task");
        BlockListTask task = new BlockListTask(this, userJid, gwId, contactJid, op, type);
        int errCode = checkTaskPermission(userJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetSensorDefenceTask(String gatewayId, String deviceId, String sensorId, OnOffState mode) {
        connect();
        SetSensorDefenceTask task = new SetSensorDefenceTask(instance, gatewayId, deviceId, sensorId, mode);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetShSceneListTask(String gatewayId, String nodeId, String panelId, SceneListMode filter) {
        connect();
        LogUtils.debug(TAG, "add get sh scene list task");
        SceneListTask task = new SceneListTask(this, gatewayId, nodeId, panelId, filter);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addMediaFileCountTask(String gatewayId, String userName, String deviceId, MediaType type, int channel) {
        connect();
        GetMediaFileCountTask task = new GetMediaFileCountTask(instance, gatewayId, userName, deviceId, type, channel);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetTimeRestTask(String gwJid, String gwId, String timeRestId, TimePlan timeplan) {
        connect();
        LogUtils.debug(TAG, "set time rest task");
        SetTimeRestTask task = new SetTimeRestTask(this, gwJid, gwId, timeRestId, timeplan);
        int errCode = checkTaskPermission(gwJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSwitchStateTask(String jid, String gatewayId, String ipcId, SwitchState switchState, String ipcSecret) {
        connect();
        // Permission is checked against the jid argument, not gatewayId.
        SetIPCTimerTask task = new SetIPCTimerTask(jid, gatewayId, ipcId, switchState, ipcSecret, instance);
        int errCode = checkTaskPermission(jid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetStrategyInfoTask(String nid, String homeNid, String deviceType, StrategyInfoRecord data) {
        connect();
        SetStrategyInfoTask task = new SetStrategyInfoTask(instance, nid, homeNid, deviceType, data);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetIpcFlagTask(String gatewayId, String ownerName, String deviceDid, Boolean cameraOn) {
        connect();
        SetCameraOnOffTask task = new SetCameraOnOffTask(gatewayId, ownerName, deviceDid, cameraOn, instance);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetMediaIndexTask(String gatewayId, String userName, String deviceId, String nextKey, long startTime) {
        connect();
        GetMediaIndexTask task = new GetMediaIndexTask(instance, gatewayId, userName, deviceId, nextKey, startTime);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetSensorLinkTask(String gatewayId, String deviceId, String sensorId, String sensorName, SensorType mode) {
        connect();
        SetSensorInfoTask task = new SetSensorInfoTask(instance, gatewayId, deviceId, sensorId, sensorName, mode);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addUpdateDeviceTask(String userJid, String gwId, String contactId, String alias, String deviceType) {
        connect();
        LogUtils.debug(TAG, "add update device task");
        DeviceTask task = new DeviceTask(this, userJid, gwId, contactId, alias, deviceType);
        int errCode = checkTaskPermission(userJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetSubDeviceListTask(String nid, String did, String subDid, String deviceCode, boolean isAll) {
        connect();
        GetSubDeviceListTask task = new GetSubDeviceListTask(instance, nid, did, subDid, deviceCode, isAll);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetStrategyEnableTask(String nid, String homeNid, String deviceType, boolean enable,
            Map<String, Boolean> data, int mode) {
        connect();
        SetStrategyEnableTask task = new SetStrategyEnableTask(instance, nid, homeNid, deviceType, enable, data, mode);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addTaskEnableCommandTask(String gatewayId, String taskId, boolean enabled, boolean flag1) {
        connect();
        return addTask(new TaskEnableCommand(instance, gatewayId, taskId, enabled, flag1));
    }

    private int addUpdateIpcDevicesTask(String s1, List<DeviceInfo3> list) {
        connect();
        return addTask(new ShareIPCCloseTask(instance, list));
    }

    private int addStringListTask(String pairId, List<String> list, String comment) {
        connect();
        return addTask(new VoteSubmitTask(pairId, instance, list, comment));
    }

    private int addSetBooleanSettingTask(String gatewayId, boolean enabled) {
        connect();
        return addTask(new SetBooleanSettingTask(instance, gatewayId, enabled));
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getXmppHost(Context context) {
        // Default host used when saveXmppServer has never stored one. The context argument is not
        // read.
        return PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_HOST", "ds.home-service.example");
    }

    public static int getXmppPort(Context context) {
        // Falls back to port 5223 when none is saved.
        return PreferenceUtils.getPreferences("nexuc_preferences").getInt("XMPP_PORT", Integer.parseInt("5223"));
    }

    private int addSetLongSettingTask(String gatewayId, long value) {
        connect();
        return addTask(new SetLongSettingTask(instance, gatewayId, value));
    }

    private int addSensorLinkageTask(String mac, String qrCode, SensorLinkage linkage) {
        connect();
        AddLinkageTask task = new AddLinkageTask(instance, mac, qrCode, linkage);
        int errCode = checkTaskPermission(mac, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addAddStrategyTask(String nodeId, String deviceId, StrategyInfoRecord record) {
        connect();
        AddStrategyTask task = new AddStrategyTask(instance, nodeId, deviceId, record);
        int errCode = checkTaskPermission(nodeId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    /**
     * Like addRemoveIpcDeviceTask, this only tests isConnected and returns 2 when offline, with no
     * throttle check.
     */
    private int addIpcSettingTask(String homeId, String gatewayId, String ipcId, String comment, int rating) {
        connect();
        if (isConnected())
            return addTask(new ShareIPCCommentTask(instance, homeId, gatewayId, ipcId, comment, rating));
        else
            return 2;
    }

    private int addSetShSubSceneListTask(String gatewayJid, String deviceId, String panelId, String sceneId, List<Setting> list) {
        connect();
        LogUtils.debug(TAG, "add set sh sub scene list task");
        GetSubSceneListTask task = new GetSubSceneListTask(instance, gatewayJid, deviceId, panelId, sceneId, list);
        int errCode = checkTaskPermission(gatewayJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetAttentionTask(String gwJid, String roomId, String jid, boolean tag) {
        connect();
        LogUtils.debug(TAG, "add set attention task");
        AttentionTask task = new AttentionTask(this, gwJid, roomId, jid, tag);
        int errCode = checkTaskPermission(gwJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetIpcDeviceMapTask(String s1, List<DeviceInfo3> list) {
        connect();
        return addTask(new ShareIpcModifyTask(instance, list));
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private int addSetLinkageInfoTask(String gatewayId, String deviceId, SensorLinkage linkage) {
        connect();
        SetLinkageInfoTask task = new SetLinkageInfoTask(instance, gatewayId, deviceId, linkage);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addStrategyItemCountTask(String mac, String homeNid, StrategyInfoRecord data) {
        // Wraps the single StrategyInfoRecord in a fresh StrategyDataRecord, because the count
        // task takes the data wrapper.
        StrategyDataRecord sdr = new StrategyDataRecord();
        sdr.setStrategyInfoRecord(data);
        connect();
        return addTask(new GetStrategyItemCountTask(instance, mac, homeNid, sdr));
    }

    private int addMediaCalendarTask(String gatewayId, String userName, String channel, String recordType, int channelIndex) {
        connect();
        // Note the argument order: channelIndex comes before recordType in the task constructor.
        GetMediaCalendarTask task = new GetMediaCalendarTask(instance, gatewayId, userName, channel, channelIndex, recordType);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetSubDevTask(String mac, String qrCode, String deviceJid, String channelId,
            List<SubKeyRecord> records) {
        connect();
        SetSubDevTask2 task = new SetSubDevTask2(instance, mac, qrCode, deviceJid, channelId, records);
        int errCode = checkTaskPermission(mac, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetIpcSwitchTask(String gatewayId, String ipcKey, String refreshKey, boolean shared) {
        connect();
        return addTask(new IpcRefreshTask(instance, gatewayId, ipcKey, refreshKey, shared));
    }

    private int addGetGwVersionTask(String gwId, String taskId, boolean tag) {
        connect();
        LogUtils.debug(TAG, "get gw version task");
        GetGWBaseInfoTask task = new GetGWBaseInfoTask(this, gwId, taskId, tag);
        int errCode = checkTaskPermission(gwId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addReportDeviceInfoTask(String deviceId, String brand, String model, String systemVersion, String channel, String appVersion) {
        connect();
        LogUtils.debug(TAG, "add report device info task");
        return addTask(new ReportDeviceInfoTask(this, deviceId, brand, model, systemVersion, channel, appVersion));
    }

    private int addSetPwdTask(String gatewayId, String slotId, boolean enabled) {
        connect();
        return addTask(new SetSlotStatusTask(instance, gatewayId, slotId, enabled));
    }

    private int addRemoveMediaFileTask(String gatewayId, String ownerName, String deviceDid, int i) {
        connect();
        RemoveMediaFileTask mft = new RemoveMediaFileTask(instance, gatewayId, ownerName, deviceDid, i);
        int errCode = checkTaskPermission(gatewayId, mft);
        TaskManager taskmanager = settings;
        return errCode == 0 ? addTask(mft) : errCode;
    }

    private int addScheduleTask(String gatewayId, String taskId, String taskName, String taskType, String repeat, String controlPoints) {
        connect();
        return addTask(new AddScheduleTask(instance, gatewayId, taskId, taskName, taskType, repeat, controlPoints));
    }

    private int addGetStrategyStateTask(String nid, String did, boolean notifyUi) {
        connect();
        GetStrategyListTask2 task = new GetStrategyListTask2(instance, nid, did, notifyUi);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addTaskSaveCommandTask(String gatewayId, String taskId, String taskName, String taskType, String repeat, String controlPointList) {
        connect();
        return addTask(new TaskSaveCommand(instance, gatewayId, taskId, taskName, taskType, repeat, controlPointList));
    }

    private int addGetGwListTask(boolean clearLocalCache) {
        connect();
        LogUtils.debug(TAG, "add get gw list task");
        GetGWListTask task = new GetGWListTask(this);
        // clearLocalCache true always queues. False returns 6 while the task's tag is not allowed
        // by the history store. There is no gateway check, because the list is the user's own.
        return !clearLocalCache && !isRequestAllowed(task.getTag()) ? 6 : addTask(task);
    }

    private int addSetSubDeviceTask(String gatewayId, String deviceId, String subDeviceId, String deviceCode, String deviceName,
            String address) {
        connect();
        SetSubDevTask task = new SetSubDevTask(instance, gatewayId, deviceId, subDeviceId, deviceCode, deviceName, address);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addOptSubDevTask(String nid, String did, String subDid, String deviceCode, String subKey,
            String value) {
        connect();
        OptSubDevTask task = new OptSubDevTask(instance, nid, did, subDid, deviceCode, subKey, value);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSensorParamTask(String gatewayId, String slotId, String slotName, String slotAppliance) {
        connect();
        return addTask(new SetSlotInfoTask(instance, gatewayId, slotId, slotName, slotAppliance));
    }

    private int addRemoveMediaFilesTask(String gatewayId, String ownerName, String deviceDid, String mediaId) {
        connect();
        RemoveMediaFileTask mft = new RemoveMediaFileTask(instance, gatewayId, ownerName, deviceDid, mediaId);
        int errCode = checkTaskPermission(gatewayId, mft);
        TaskManager taskmanager = settings;
        return errCode == 0 ? addTask(mft) : errCode;
    }

    private int addModifyIpcDeviceTask(String nid, String ipcNid, String ipcDid, String deviceName) {
        connect();
        ModifyIpcDeviceTask task = new ModifyIpcDeviceTask(instance, nid, ipcNid, ipcDid, deviceName);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addStrategyCommandTask(String nodeId, String deviceId, String subDeviceId, String subDeviceCode) {
        connect();
        DelSubDeviceTask task = new DelSubDeviceTask(instance, nodeId, deviceId, subDeviceId, subDeviceCode);
        int errCode = checkTaskPermission(nodeId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSensorQueryTask(String gatewayId, String hubId, String sceneId, String slotId) {
        connect();
        GetLinkageTask task = new GetLinkageTask(instance, gatewayId, hubId, sceneId, slotId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetShSubSceneListTask(String gatewayId, String nodeId, String panelId, String sceneId) {
        connect();
        LogUtils.debug(TAG, "add get sh sub scene list task");
        SubSceneListTask task = new SubSceneListTask(instance, gatewayId, nodeId, panelId, sceneId);
        int errCode = checkTaskPermission(gatewayId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetStrategyBgImgTask(String nid, String id, String deviceType, String fileName) {
        connect();
        SetStrategyBgImgTask task = new SetStrategyBgImgTask(instance, nid, id, deviceType, fileName);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetAffiliationListTask(String owner) {
        connect();
        LogUtils.debug(TAG, "add get affiliation list task");
        return addTask(new GetAffiliationTask(this, owner));
    }

    private int addUpgradeGatewayTask(String nodeId) {
        connect();
        LogUtils.debug(TAG, "add upgrade gw task");
        UpgradeGatewayTask task = new UpgradeGatewayTask(this, nodeId);
        int errCode = checkTaskPermission(nodeId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetPresenceTask(String jid) {
        connect();
        LogUtils.debug(TAG, "get presence task");
        return addTask(new GetVCardTask(this, jid));
    }

    private int addStatusQueryTask(String nid) {
        connect();
        return addTask(new NmaInfoTask(instance, nid));
    }

    private int addSetIndependentPwdTask(String password) {
        connect();
        LogUtils.debug(TAG, "add set independent pwd task");
        return addTask(new SetIndependentPwdTask(instance, password));
    }

    private int addGetDeviceMapTask(String hubId) {
        connect();
        return addTask(new GetDeviceMapTask(instance, hubId));
    }

    private int addTaskListFetchTask(String deviceId) {
        connect();
        return addTask(new TaskListFetchTask(instance, deviceId));
    }

    private int addGetSensorHistoryTask(String deviceId) {
        connect();
        return addTask(new SlotValueMapFetchTask(instance, deviceId));
    }

    private int addContactUpdateTask(String account, String firstName, String lastName) {
        connect();
        return addTask(new RenamePersonNickTask(instance, account, firstName, lastName));
    }

    public int acceptPingReply() {
        return addAcceptPingReplyTask();
    }

    public int syncGwTime(String gwJid, String gwId) {
        return addSyncGwTimeTask(gwJid, gwId);
    }

    public int getPersonalInfo() {
        return addGetPersonalInfoTask();
    }

    public int getGwWifi(String gwId, String taskId) {
        return addGetGwWifiTask(gwId, taskId);
    }

    public int reportDeviceInfo() {
        String productName = getProductName();
        String versionName = getAppVersion();
        String deviceId = getDeviceId2();
        String mac = getWifiMac();
        return addReportDeviceInfoTask(productName, versionName, getDeviceModel(), getOsVersion(), deviceId, mac);
    }

    public int cleanGwMeminfo(String gwJid, String gwId) {
        return addCleanMeminfoTask(gwJid, gwId);
    }

    public int registerNotification() {
        return addRegisterNotificationTask();
    }

    public int getStrategyList(String nid, String homeNid) {
        return addGetStrategyListTask(nid, homeNid);
    }

    public boolean isConnected() {
        // Needs a non-null connection and a true connection.f(). Many helpers test this before
        // queuing.
        return connection != null && connection.f();
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isOnline() {
        // Stricter than isConnected: connection.g() must also be true. connect() and register use
        // this test.
        return connection != null && connection.f() && connection.g();
    }

    public void stopKeepAlive() {
        // Asks the task manager to run its next queued task; does nothing when there is no task
        // manager.
        if (settings != null)
            settings.runNextTask();
    }

    public void restartTasks() {
        // Clears the history store, so every tag counts as allowed again and checkTaskPermission
        // stops returning 6 until new entries are recorded.
        accountStore.clear();
    }

    public void cancelReconnect() {
        // Clears every queued task. addDisconnectTask calls it so nothing queued earlier runs
        // after the disconnect.
        if (settings != null)
            settings.clearTasks();
    }

    /**
     * Builds a fresh connection configuration each time it is called. The diagnostic logging is
     * wrapped in a try block so a logging failure cannot stop the build. Both built-in addresses
     * use port 5223.
     */
    public g_2 createConnection() {
        try {
            if (service != null) {
                Logger.getInstance().warn("SmackConnect", "#App app version : " + service.getAppVersion());
                Logger.getInstance().warn("SmackConnect",
                        "#App Wifi SSID : " + WifiHelper.getInstance(context).getCurrentSsid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String host = "ds.home-service.example";
        int port = Integer.valueOf("5223");
        LogUtils.debug(TAG, "host: " + host + ", port: " + port);

        g_2 config;
        // These static library settings are applied before the configuration object exists:
        // replyTimeout here, and 20 000 ms on the next line.
        org.jivesoftware.smack.aj.b(replyTimeout);
        org.jivesoftware.smack.aj.a(20 * 1000);

        String defaultIpPort1 = "ds.home-service.example:" + port;
        String defaultIpPort2 = "ds2.home-service.example:" + port;

        // When hasNewDomain finds the built-in pair differs from DOMAIN_INFO, the pair is used.
        // Otherwise the saved list is used, which may include extra IP entries.
        if (hasNewDomain(new String[]{defaultIpPort1, defaultIpPort2})) {
            Logger.getInstance().debug("SmackConnect", "set new domain.");
            config = new g_2(host, defaultIpPort1, defaultIpPort2);
        } else {
            Logger.getInstance().debug("SmackConnect", "get save domain info.");
            config = new g_2(host, getSavedDomains());
        }
        config.a(org.jivesoftware.smack.i.enabled);
        config.c(false);
        config.b(false);
        config.f(false);
        config.e(false);
        config.d(false);

        return config;
    }

    public ak getConnection() {
        return connection;
    }

    public org.jivesoftware.smack.k getConnectionConfig() {
        return connectionConfig;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public GroupMemberListener getAckListener() {
        return ackListener;
    }

    public PresenceListener getPresenceListener() {
        return presenceListener;
    }

    public PingResponder getTaskListener() {
        return taskListener;
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }

    public com.sn.vhome.task3.MessageDispatcher getDeviceListener() {
        return deviceListener;
    }

    public void startReconnectionThread2() {
        // Locks on the shared instance so two callers cannot start two threads. A thread is
        // started only when none exists or the previous one has finished.
        synchronized (instance) {
            if (reconnectThread == null || !reconnectThread.isAlive()) {
                LogUtils.error(TAG, "startReconnectionThread2()");
                reconnectThread = null;
                reconnectThread = new ReconnectThread(this);
                reconnectThread.setName("Xmpp Reconnection Thread");
                reconnectThread.start();
            }
        }
    }

    public void interruptReconnectionThread() {
        LogUtils.error(TAG, "interruptReconnectionThread()");
        synchronized (instance) {
            // Uses the same lock as startReconnectionThread2.
            reconnectThread.interrupt();
        }
    }

    public boolean isHostChanged() {
        return hostChanged;
    }

    public Handler getHandler() {
        return handler;
    }

    protected int sendPing() {
        // Queues a PingTask; its result comes back through onProgress on failure or onProgressDone
        // on success.
        return addPingTask();
    }

    public void keepAlive() {
        pingFailCount = 0;
        long old = lastKeepAliveTime;
        lastKeepAliveTime = System.currentTimeMillis();
        // Rescheduling happens at most once per 10 s. Example: calls at t = 0 s and t = 4 s
        // reschedule only once, while a call at t = 12 s reschedules again. The failure count is
        // reset on every call either way.
        if (old + 10000L <= lastKeepAliveTime) {
            LogUtils.debug(TAG, "keepAlive run()...");
            // Old timers are removed first, so each accepted call pushes both deadlines out:
            // message 1 by keepAliveDelay and message 2 by 70 s.
            getHandler().removeMessages(1);
            getHandler().removeMessages(2);
            Message msg = getHandler().obtainMessage(1);
            getHandler().sendMessageDelayed(msg, keepAliveDelay);
            Message msg1 = getHandler().obtainMessage(2);
            getHandler().sendMessageDelayed(msg1, 70000L);
            CallbackHub.getInstance().startHeartbeat();
        }
    }

    public void acceptMessageAck() {
        addAcceptMessageAckTask();
    }

    public int uploadRoomBg(UploadInfo info, RoomBgOp op, Object o1) {
        connect();
        return addTask(new SetPrivateFileTask(instance, info, op, o1));
    }

    public int deleteRoomBg(AccountInfo request, RoomBgOp op, Object o1) {
        connect();
        return addTask(new DelPrivateFileTask(instance, request, op, o1));
    }

    public int queryPrivateData(PrivateData query, FloorOp op) {
        connect();
        return addTask(new com.sn.vhome.task3.SetPrivateDataTask2(instance, query, op));
    }

    public int removePrivateData(PrivateData query, List<DelimitedList> list, FloorOp op, Object o1) {
        connect();
        return addTask(new SetPrivateDataTask3(instance, query, list, op, o1));
    }

    public int addTask(BaseTask task) {
        // Starts at 3 so a missing task manager is reported as failure; otherwise the manager's
        // own code is returned.
        int errCode = 3;
        if (settings != null)
            errCode = settings.addTask(task);
        return errCode;
    }

    public int sendTripEvent(TripLog log) {
        connect();
        return addTask(new ReportTripEventTask(instance, log));
    }

    public int saveRecord(RecordEntry entry) {
        return addRecordEntryTask(entry);
    }

    public int saveRecord(RecordEntry entry, String voteId) {
        return addRecordEntryUpdateTask(entry, voteId);
    }

    public int saveMessage(SortableItem item) {
        return addSendMessageTask(item);
    }

    public int getIpcList(String gwJid, int ipcType) {
        return addGetIpcListTask(gwJid, ipcType);
    }

    public int uploadAvatar(String gwId, Bitmap bmp, String user) {
        return addSetAvatarTask(gwId, bmp, user);
    }

    public int sendGrantDecision(String gwId, ActionType action, String id, GrantResult grantResult,
            GrantIdentity grantIdentity, int requestId) {
        return addDeviceResponseTask(gwId, action, id, grantResult, grantIdentity, requestId);
    }

    public int getIdentifyCode(String account, Boolean tag) {
        return addIdentifyCodeTask(account, tag);
    }

    public int loginWithPassword(String user, String password) {
        // The password is MD5-hashed here. connect() later replays XMPP_PASSWORD exactly as
        // saveLoginInfo stored it, without hashing again.
        return addXmppLoginTask(user, Md5Hasher.getInstance().md5(password), ReconnectMode.First);
    }

    public int sendCommand(String userJid, String roomId, AttentionMode baseInfo, List<AccessEntry> list,
            List<AccessEntry> list1) {
        return addSetGwBaseInfoTask(userJid, roomId, baseInfo, list, list1);
    }

    public int sendUpdate(String did, String json, OnOffState mode) {
        return addSetFireWallTask(did, json, mode);
    }

    public int reportPosition(String gatewayId, String homeId, GeoPoint position) {
        return addReportPositionTask(gatewayId, homeId, position);
    }

    public int setShPanelList(String gatewayId, String nodeId, DeviceItem panel) {
        return addSetShPanelListTask(gatewayId, nodeId, panel);
    }

    public int setShScene(String gatewayJid, String deviceId, Scene scene, PanelOperation action) {
        return addSetShSceneTask(gatewayJid, deviceId, scene, action);
    }

    public int sendSnapshot(String mac, String qrCode, ChannelSettings defence) {
        return addSetDefenceTask(mac, qrCode, defence);
    }

    public int setIpcDevice(String s1, String s2, DeviceInfo3 device) {
        try {
            // Copies the optional "map" entry from the stored device config into the device
            // description. A malformed config is only printed, and the device is sent without it.
            String config = DeviceDataManager.getInstance(context).getDeviceConfig(s2);
            if (config != null) {
                JSONObject object = new JSONObject(config);
                if (object.has("map")) {
                    device.setDescription(object.getString("map"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<DeviceInfo3> list = new ArrayList<>();
        // The task works on a list, so the single device is wrapped in a one-element list.
        list.add(device);
        return addSetIpcDeviceMapTask(s1, list);
    }

    public int setSensorLinkage(String mac, String qrCode, SensorLinkage linkage) {
        return addSensorLinkageTask(mac, qrCode, linkage);
    }

    public int requestDevLog(String gwNid, String hostNid, DevLogRecord.ValueType devLogType, long startTime,
            int max, int order) {
        connect();
        return addTask(new GetSubDevLogTask(instance, gwNid, hostNid, devLogType, startTime, max, order));
    }

    public int requestStrategyData(String nid, String id, StrategyDataRecord data, int max) {
        return addStrategyUploadTask(nid, id, data, max);
    }

    public int addStrategy(String nodeId, String deviceId, StrategyInfoRecord record) {
        return addAddStrategyTask(nodeId, deviceId, record);
    }

    public int register(String userName, String password, String verifyCode) {
        // Logs out, clearing stored credentials and queued tasks, when already online, so the new
        // account's registration does not run on the old session.
        if (isOnline()) {
            logoutAll();
        }
        return addRegisterTask(userName, password, verifyCode);
    }

    public int removeMediaFile(String gatewayId, String ownerName, String deviceDid, int i) {
        return addRemoveMediaFileTask(gatewayId, ownerName, deviceDid, i);
    }

    public int setIpcParam(String homeId, String gatewayId, String ipcId, int page, int pageSize, boolean forceRefresh) {
        return addSetIpcParamTask(homeId, gatewayId, ipcId, page, pageSize, forceRefresh);
    }

    public int sendDeviceRequest(String nodeId, String deviceId, String s2, int version, String sn, boolean tag) {
        return addAddGwTask(nodeId, deviceId, s2, version, sn, tag);
    }

    public int fetchHistory(String gatewayId, String s1, String hostMac, long dataSeq, long dataMaxSeq, int dataCount, int statusCode, int k, String statusActType,
            int flags) {
        return addGetAuditDataTask(gatewayId, s1, hostMac, dataSeq, dataMaxSeq, dataCount, statusCode, k, statusActType, flags);
    }

    public int setIpcCover(String gwJid, String ipcId, String ipcUid, Bitmap bp) {
        return addSetIpcCoverTask(gwJid, ipcId, ipcUid, bp);
    }

    public int updateSettings(String gwJid, String deviceId, String contactJid, NotifyMode config) {
        return addSetConfigTask(gwJid, deviceId, contactJid, config);
    }

    public int sendRestriction(String userJid, String gwId, String contactJid, BlacklistMode op, BlockState type) {
        return addSetBlacklistTask(userJid, gwId, contactJid, op, type);
    }

    public int setSensorDefence(String gatewayId, String deviceId, String sensorId, OnOffState mode) {
        return addSetSensorDefenceTask(gatewayId, deviceId, sensorId, mode);
    }

    public int getShSceneList(String gatewayId, String nodeId, String panelId, SceneListMode filter) {
        return addGetShSceneListTask(gatewayId, nodeId, panelId, filter);
    }

    public int getMediaFileCount(String gatewayId, String userName, String deviceId, MediaType type, int channel) {
        return addMediaFileCountTask(gatewayId, userName, deviceId, type, channel);
    }

    public int sendTimerSchedule(String gwJid, String gwId, String timeRestId, TimePlan timeplan) {
        return addSetTimeRestTask(gwJid, gwId, timeRestId, timeplan);
    }

    public int sendRecordRequest(String homeId, String gatewayId, String ipcId, VideoQuality schedule) {
        // Helper and task names differ here: this queues a SetIPCVideoQualityTask checked against
        // homeId.
        return addSetIpcScheduleTask(homeId, gatewayId, ipcId, schedule);
    }

    public int sendDeviceConfig(String jid, String gatewayId, String ipcId, SwitchState switchState, String ipcSecret) {
        return addSwitchStateTask(jid, gatewayId, ipcId, switchState, ipcSecret);
    }

    public int applyModify(String gwJid, String did, String remoteId, RemoteDevice remote, ModifyAction action) {
        connect();
        SetRemoteControlTask task = new SetRemoteControlTask(instance, gwJid, did, remoteId, remote, action);
        int errCode = checkTaskPermission(gwJid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    public int setStrategyInfo(String nid, String homeNid, String deviceType, StrategyInfoRecord data) {
        return addSetStrategyInfoTask(nid, homeNid, deviceType, data);
    }

    public int setIpcFlag(String gatewayId, String ownerName, String deviceDid, Boolean cameraOn) {
        return addSetIpcFlagTask(gatewayId, ownerName, deviceDid, cameraOn);
    }

    public int sendSetting(String homeId, String gatewayId, String ipcId, String comment, int rating) {
        return addIpcSettingTask(homeId, gatewayId, ipcId, comment, rating);
    }

    public int getMediaIndex(String gatewayId, String userName, String deviceId, String nextKey, long startTime) {
        return addGetMediaIndexTask(gatewayId, userName, deviceId, nextKey, startTime);
    }

    public int setSensorLink(String gatewayId, String deviceId, String sensorId, String sensorName, SensorType mode) {
        return addSetSensorLinkTask(gatewayId, deviceId, sensorId, sensorName, mode);
    }

    public int sendInfo(String userJid, String gwId, String contactId, String alias, String deviceType) {
        return addUpdateDeviceTask(userJid, gwId, contactId, alias, deviceType);
    }

    public int setSchedule(String gatewayId, String taskId, String taskName, String taskType, String repeat, String controlPoints) {
        return addScheduleTask(gatewayId, taskId, taskName, taskType, repeat, controlPoints);
    }

    public int addIpcDevice(String nid, String deviceId, String subDid, String remark, String name, boolean flag, String location,
            PhotoCategory kind, LocationKind vendor) {
        // map stays null when no config exists, when it has no "map" key, or when parsing fails.
        String map = null;
        try {
            String config = DeviceDataManager.getInstance(context).getDeviceConfig(deviceId);
            if (config != null) {
                JSONObject object = new JSONObject(config);
                if (object.has("map")) {
                    map = object.getString("map");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }
        List<DeviceInfo3> list = new ArrayList<>();
        list.add(new DeviceInfo3(nid, deviceId, subDid, name, remark, map, Boolean.valueOf(flag), location, kind, vendor));
        return addAddIpcDevicesTask(nid, list);
    }

    public int setShSubSceneList(String gatewayJid, String deviceId, String panelId, String sceneId, List<Setting> list) {
        return addSetShSubSceneListTask(gatewayJid, deviceId, panelId, sceneId, list);
    }

    public int fetchSubDeviceList(String nid, String did, String subDid, String deviceCode,
            boolean isAll) {
        return addGetSubDeviceListTask(nid, did, subDid, deviceCode, isAll);
    }

    public int sendFlag(String gwJid, String roomId, String jid, boolean tag) {
        return addSetAttentionTask(gwJid, roomId, jid, tag);
    }

    public int setStrategyEnable(String nid, String homeNid, String deviceType, boolean enable,
            Map<String, Boolean> data) {
        // -1 is the mode value used when the caller gives none; setStrategyEnableIndexed passes an
        // explicit one.
        return addSetStrategyEnableTask(nid, homeNid, deviceType, enable, data, -1);
    }

    public int setStrategyEnableIndexed(String nid, String homeNid, String deviceType, boolean enable,
            Map<String, Boolean> data, int mode) {
        return addSetStrategyEnableTask(nid, homeNid, deviceType, enable, data, mode);
    }

    public int setHostDevAtHome(String mac, String qrCode, List<String> slots) {
        connect();
        LogUtils.debug(TAG, "add set host dev atHome task");
        SetHostDevAtHomeTask task = new SetHostDevAtHomeTask(this, mac, qrCode, slots);
        int errCode = checkTaskPermission(mac, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    public int saveAvatarHash(String gwId, String hash) {
        connect();
        return addTask(new NotifyGwAvatarTask(this, gwId, hash));
    }

    public void setPrivateData(String gwJid, String nodeJid, List<DelimitedList> items, FloorOp code,
            Object o) {
        connect();
        // The result code is dropped, so callers cannot tell whether the task was queued.
        addTask(new com.sn.vhome.task3.SetPrivateDataTask(instance, gwJid, nodeJid, items, code, o));
    }

    public int getGwVersion(String gwId, String taskId, boolean tag) {
        return addGetGwVersionTask(gwId, taskId, tag);
    }

    public int enableTask(String qrCode, String taskNid, boolean isStart, boolean isOneKey) {
        return addTaskEnableCommandTask(qrCode, taskNid, isStart, isOneKey);
    }

    public int saveMessages(String pairId, List<String> list, String comment) {
        return addStringListTask(pairId, list, comment);
    }

    public int setBooleanSetting(String gatewayId, boolean enabled) {
        return addSetBooleanSettingTask(gatewayId, enabled);
    }

    public int saveMessageIds(ArrayList<String> arraylist, String gwJid) {
        // Passes straight to uploadFileList with gwJid as the owner id.
        return uploadFileList(arraylist, gwJid);
    }

    public int setPresence(final org.jivesoftware.smack.c.q status) {

        String jid = null;
        String displayName = null;
        // Only "available" looks up the account's contact record for jid and display name. Other
        // statuses send null for both.
        if (status.equals(org.jivesoftware.smack.c.q.available)) {

            UserDb udb = new UserDb(context);
            Contact acc = udb.getContactByUid(org.jivesoftware.smack.g.t.f(getConnection().p()));
            // With no matching contact, presence is still queued with null jid and display name.
            if (acc != null) {

                jid = acc.jid;
                displayName = acc.displayName;
            }
        }

        return addPresenceTask(jid, status, displayName);
    }

    @Override
    public void onProgressDone() {
        // A successful ping zeroes the counter, so a later single failure still triggers immediate
        // handling in checkPingFailure.
        pingFailCount = 0;
        Logger.getInstance().debug("SmackConnect", "onPingSuccess");
    }

    public void setPingStatus(int i) {
        lastPingStatus = i;
    }

    public void saveXmppServer(Context context, String host, int port) {

        // Looked up again rather than using the prefs field, though both name the same store.
        SharedPreferences prefs = PreferenceUtils.getPreferences("nexuc_preferences");

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("XMPP_HOST", host);
        edit.putInt("XMPP_PORT", port);
        // commit() writes synchronously, so the new host and port are stored before the domain
        // info is saved and the connection is acted on below.
        edit.commit();
        // createConnection reads the addresses from DOMAIN_INFO; the old server's connection ends
        if (service != null)
            service.saveDomainInfo();
        if (connection != null)
            connection.A();

        // Set last, after the connection has been acted on, so isHostChanged turns true only once
        // the switch is under way.
        hostChanged = true;
    }

    @Override
    public void onNexucServiceReady(NexucService service) {
        // A null service keeps the current one, so the field is never cleared by this callback.
        if (service != null)
            this.service = service;
    }

    @Override
    public void onNsdpServiceReady(NsdpService service) {
    }

    @Override
    public void onProgress(String s) {
        // Each failure first schedules message 2 after 30 s. checkPingFailure then runs at once
        // and, with the counter now at least 1, removes messages 1 and 2 and posts 1 immediately.
        pingFailCount++;
        Logger.getInstance().debug("SmackConnect", "PingTask is Failure");
        Message msg = getHandler().obtainMessage(2);
        getHandler().sendMessageDelayed(msg, 30000L);
        checkPingFailure();
    }

    public void setNextRunTime(String s, long l) {
        // Records an expiry for the key s; isRequestAllowed(s) then follows what
        // accountStore.isExpired reports for it.
        accountStore.recordExpiry(s, l);
    }

    public void saveLoginInfo(String username, String password, String domainName, String account) {
        // Password mode: LOGIN_MODE 0 makes connect() replay this username and password. Any
        // earlier ATK/OID credentials are removed.
        loggedIn = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("XMPP_SERVICE_NAME", domainName);
        edit.putInt("LOGIN_MODE", 0);
        edit.putString("XMPP_USERNAME", username);
        edit.putString("XMPP_PASSWORD", password);
        edit.putString("LAST_ACCOUNT", account);
        edit.putBoolean("LOGIN_STATUS", true);
        edit.remove("ATK");
        edit.remove("OID");
        edit.putString("VHOME_NEXUCID", "homebot@team." + domainName);
        edit.commit();

        // Device data and VSIP accounts are reloaded after the commit, so they see the new
        // account.
        DeviceDataManager.getInstance(context).reload();

        VsipManager.getInstance(context).checkAccounts();
    }

    public void setConnection(ak connection) {
        this.connection = connection;
    }

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    @Override
    public void onWifiState(boolean enabled, WifiInfo info) {
        if (enabled) {
            Logger.getInstance().debug("SmackConnect",
                    new StringBuilder().append("#App Wifi isEnable : ").append(enabled).append("  SSID : ")
                            .append(info == null ? null : info.getSSID()).toString());
        } else {
            Logger.getInstance().debug("SmackConnect", "#App Wifi isEnable : false");
        }
    }

    public boolean submitRunnable(Runnable task) {
        // Returns false instead of throwing when no task manager exists; the accept helpers turn
        // that into 3.
        return settings != null ? settings.submitPromptly(task) : false;
    }

    public void acceptPing() {
        addAcceptPingAckTask();
    }

    public int getIndependentPwd() {
        return addGetIndependentPwdTask();
    }

    public int getThirdPartyLoginInfo() {
        return addGetThirdPartyLoginTask();
    }

    public List<org.jivesoftware.smack.g.b.b_2> getPresenceList() {
        // Null when there is no connection, so callers must handle a null list.
        return connection == null ? null : connection.B();
    }

    public String getPresenceStatus() {
        return connection == null ? null : connection.C();
    }

    public void checkPingFailure() {
        // A no-op unless a failure was counted. The counter is reset before message 1 is posted,
        // so one failure triggers exactly one immediate message.
        if (pingFailCount > 0) {
            Logger.getInstance().debug("SmackConnect", "#App pingFailCnt=" + pingFailCount + "    xmppNoResponse");
            pingFailCount = 0;
            getHandler().removeMessages(1);
            getHandler().removeMessages(2);
            Message msg = getHandler().obtainMessage(1);
            getHandler().sendMessage(msg);
        }
    }

    public void onTicketInvalid() {
        addGetTicketTask();
    }

    public String getTicket() {
        return ticket;
    }

    public void onConnected2() {
        // Post-login sequence: announce availability, let the service sync, then queue the device
        // report, personal info and version check. Each queued step calls connect() again, which
        // only adds a connect task once already online.
        setPresence(org.jivesoftware.smack.c.q.available);
        service.syncAfterLogin();
        reportDeviceInfo();
        getPersonalInfo();
        checkVersion();
    }

    public int setLongSetting(String gatewayId, long value) {
        return addSetLongSettingTask(gatewayId, value);
    }

    public int setGwConfig(String nid, String xml) {
        return addSetGwConfigTask(nid, xml);
    }

    public int setLinkageInfo(String gatewayId, String deviceId, SensorLinkage linkage) {
        return addSetLinkageInfoTask(gatewayId, deviceId, linkage);
    }

    public int countStrategyItems(String mac, String homeNid, StrategyInfoRecord data) {
        return addStrategyItemCountTask(mac, homeNid, data);
    }

    public int resetPassword(String user, String password, String mobile) {
        // The helper takes the mobile number before the hashed password, so the order of the
        // arguments changes here.
        return addResetPasswordTask(user, mobile, Md5Hasher.getInstance().md5(password));
    }

    public int setVideoQuality(String homeId, String deviceNid, String deviceDid, int sensitivity) {
        return addVideoQualityTask(homeId, deviceNid, deviceDid, sensitivity);
    }

    public int addSetIpcScheduleTask(String homeId, String gatewayId, String ipcId, VideoQuality schedule) {
        connect();
        SetIPCVideoQualityTask task = new SetIPCVideoQualityTask(homeId, gatewayId, ipcId, schedule, instance);
        // Permission is checked against homeId, the first argument, which the task receives as its
        // first value.
        int errCode = checkTaskPermission(homeId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    public int getMediaCalendar(String gatewayId, String userName, String channel, String recordType, int channelIndex) {
        return addMediaCalendarTask(gatewayId, userName, channel, recordType, channelIndex);
    }

    public int saveTask(String gatewayId, String taskId, String taskName, String taskType, String repeat, String controlPointList) {
        return addTaskSaveCommandTask(gatewayId, taskId, taskName, taskType, repeat, controlPointList);
    }

    public int bindSubKeys(String mac, String qrCode, String deviceJid, String channelNo,
            List<SubKeyRecord> records) {
        return addSetSubDevTask(mac, qrCode, deviceJid, channelNo, records);
    }

    public int setIpcSwitch(String gatewayId, String ipcKey, String refreshKey, boolean shared) {
        return addSetIpcSwitchTask(gatewayId, ipcKey, refreshKey, shared);
    }

    public int setPwd(String gatewayId, String slotId, boolean enabled) {
        return addSetPwdTask(gatewayId, slotId, enabled);
    }

    public int uploadFileList(ArrayList<String> arraylist, String ownerId) {
        connect();
        // The list is passed to FileUploadTask as is; there is no permission check.
        return addTask(new FileUploadTask(instance, arraylist, ownerId));
    }

    public int logout(boolean closeDatabase) {
        LogUtils.debug(TAG, "logout");
        // LOGIN_STATUS false makes connect() stop auto-logging in, so later requests queue only
        // bare connect tasks.
        loggedIn = false;
        int loginMode = prefs.getInt("LOGIN_MODE", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("LOGIN_STATUS", false);
        // Mode 0 drops the password and last nickname, mode 1 drops ATK, OID and CLIENT_ID. The
        // username stays, so the account name can still be shown.
        switch (loginMode) {
            case 0: {
                edit.remove("XMPP_PASSWORD");
                edit.remove("LAST_NICKNAME");
                break;
            }
            case 1: {
                edit.remove("ATK");
                edit.remove("OID");
                edit.remove("CLIENT_ID");
                break;
            }
            default:
                break;
        }
        edit.commit();
        CryptoUtil.setMode(EncryptionMode.Unknown);
        String userName = prefs.getString("XMPP_USERNAME", "vhome");
        if (closeDatabase) {
            // Reads XMPP_USERNAME with "vhome" as its default to name the account database it
            // closes.
            AccountDatabase.open(context, userName).close();
        }
        // Preferences are committed first, so the disconnect task runs with credentials already
        // cleared.
        return addDisconnectTask(true);
    }

    public String getErrorMessage(int code) {
        // Every code, known or not, maps to the same text.
        switch (code) {
            default:
                return "No response from the ns.";
        }
    }

    public void setServiceAlt(NexucService service) {
        if (service != null)
            this.service = service;
    }

    @Override
    public void onConnectionError(String s) {
    }

    public void saveOidLoginInfo(String username, String atk, String oid, String domainName) {
        // ATK/OID mode: LOGIN_MODE 1 makes connect() queue the ATK/OID login with these stored
        // values. LAST_ACCOUNT is blanked and any saved password removed.
        loggedIn = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("XMPP_SERVICE_NAME", domainName);
        edit.putInt("LOGIN_MODE", 1);
        edit.putString("XMPP_USERNAME", username);
        edit.putBoolean("LOGIN_STATUS", true);
        edit.putString("OID", oid);
        edit.putString("ATK", atk);
        edit.putString("LAST_ACCOUNT", "");
        edit.remove("XMPP_PASSWORD");
        edit.putString("VHOME_NEXUCID", "homebot@team." + domainName);
        edit.commit();

        DeviceDataManager.getInstance(context).reload();

        VsipManager.getInstance(context).checkAccounts();
    }

    public int getGwScore(String s, String s1) {
        return addGetGwScoreTask(s, s1);
    }

    public int renameGw(String gatewayId, String homeId, String newName) {
        return addRenameGwTask(gatewayId, homeId, newName);
    }

    public int addVideoQualityTask(String homeId, String deviceNid, String deviceDid, int sensitivity) {
        connect();
        SetIPCSensitivityTask task = new SetIPCSensitivityTask(homeId, deviceNid, deviceDid, sensitivity, instance);
        // Checked against homeId, matching the other IPC setting helpers in this group.
        int errCode = checkTaskPermission(homeId, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    public int setSensorParam(String gatewayId, String slotId, String slotName, String slotAppliance) {
        return addSensorParamTask(gatewayId, slotId, slotName, slotAppliance);
    }

    public int setDeviceConfig(String gatewayId, String deviceId, String subDeviceId, String deviceCode, String deviceName, String address) {
        return addSetSubDeviceTask(gatewayId, deviceId, subDeviceId, deviceCode, deviceName, address);
    }

    public int getStrategyState(String nid, String did, boolean notifyUi) {
        return addGetStrategyStateTask(nid, did, notifyUi);
    }

    public int addDisconnectTask(boolean logout) {
        // Clears pending tasks before queuing the disconnect, so the disconnect is not stuck
        // behind stale requests. The ping status returns to 0.
        cancelReconnect();
        setPingStatus(0);
        return addTask(new DisconnectTask(this, logout));
    }

    public void saveServiceName(String domainName) {
        // Updates only the domain and the derived bot id, leaving credentials and LOGIN_STATUS as
        // they are.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("XMPP_SERVICE_NAME", domainName);
        edit.putString("VHOME_NEXUCID", "homebot@team." + domainName);
        edit.commit();
    }

    public int requestAffiliations(String owner) {
        return addGetAffiliationListTask(owner);
    }

    public int removeGw(String nodeId, String deviceId) {
        return addRemoveGwTask(nodeId, deviceId);
    }

    public int getTimeRest(String gatewayId, String requestId, String deviceId) {
        return addGetTimeRestTask(gatewayId, requestId, deviceId);
    }

    public int setInputVolume(String jid, String deviceNid, String deviceDid, int inputVolume) {
        return addInputVolumeTask(jid, deviceNid, deviceDid, inputVolume);
    }

    public int removeMediaFiles(String gatewayId, String ownerName, String deviceDid, String mediaId) {
        return addRemoveMediaFilesTask(gatewayId, ownerName, deviceDid, mediaId);
    }

    public int setDeviceProperty(String nid, String did, String subDid, String deviceCode, String subKey,
            String value) {
        return addOptSubDevTask(nid, did, subDid, deviceCode, subKey, value);
    }

    public int requestRoster(boolean clearLocalCache) {
        // The flag bypasses throttling: true always queues, false may return 6.
        return addGetGwListTask(clearLocalCache);
    }

    public NexucService getService() {
        return service;
    }

    public int upgradeGateway(String nodeId) {
        return addUpgradeGatewayTask(nodeId);
    }

    public int requestDeviceList(String gwId, String taskId) {
        return addGetDeviceListTask(gwId, taskId);
    }

    public int updateContact(String account, String firstName, String lastName) {
        return addContactUpdateTask(account, firstName, lastName);
    }

    public int addInputVolumeTask(String jid, String deviceNid, String deviceDid, int inputVolume) {
        connect();
        SetIPCInputVolumeTask task = new SetIPCInputVolumeTask(jid, deviceNid, deviceDid, inputVolume, instance);
        // Checked against jid, the first argument, not the device node id.
        int errCode = checkTaskPermission(jid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    public int modifyIpcDevice(String nid, String ipcNid, String ipcDid, String deviceName) {
        return addModifyIpcDeviceTask(nid, ipcNid, ipcDid, deviceName);
    }

    public Context getContext() {
        return context;
    }

    public void setConnecting(boolean flag) {
        // Sets authenticated, the value isAuthenticated returns.
        authenticated = flag;
    }

    public int requestAvatar(String id) {
        // Queues a GetVCardTask for the given id.
        return addGetPresenceTask(id);
    }

    public int startUpgrade(String deviceId, String firmwareFile) {
        return addUpgradeGwFromFileTask(deviceId, firmwareFile);
    }

    public int clearData(String nodeId, String deviceId, String filter) {
        return addClearDataTask(nodeId, deviceId, filter);
    }

    public int sendStrategyCommand(String nodeId, String deviceId, String subDeviceId, String subDeviceCode) {
        return addStrategyCommandTask(nodeId, deviceId, subDeviceId, subDeviceCode);
    }

    @Override
    public void onComplete() {
        // Teardown order: stop incoming events, drop queued tasks, interrupt the reconnection
        // thread, shut the task manager down, then remove keep-alive messages 1 and 2.
        ServiceEventHub.getInstance().unregister(this);
        pushManager.unregister(this);
        cancelReconnect();
        interruptReconnectionThread();
        if (settings != null) {
            settings.shutdown();
        }
        getHandler().removeMessages(1);
        getHandler().removeMessages(2);
    }

    public void setHostChanged(boolean hostChanged) {
        this.hostChanged = hostChanged;
    }

    public int getGwConfig(String gwId, String taskId) {
        return addGetGwConfigTask(gwId, taskId);
    }

    public int sendRemoval(String deviceId, String gatewayId, String homeId) {
        return addRemoveDeviceTask(deviceId, gatewayId, homeId);
    }

    public int querySensor(String gatewayId, String hubId, String sceneId, String slotId) {
        return addSensorQueryTask(gatewayId, hubId, sceneId, slotId);
    }

    public String getXmppUsername() {
        // An empty string, not null, when no user is stored.
        return prefs.getString("XMPP_USERNAME", "");
    }

    public boolean isRequestAllowed(String key) {
        // Returns accountStore.isExpired(key). checkTaskPermission and addGetGwListTask pass a
        // task's tag here and answer 6 when it is false.
        return accountStore.isExpired(key);
    }

    public int queryStatus(String nid) {
        return addStatusQueryTask(nid);
    }

    public int removeSession(String voteId, String ownerId) {
        return addVoteDeleteTask(voteId, ownerId);
    }

    public int clearMessages(String ownerId) {
        return addVoteRequestListTask(ownerId);
    }

    public int sendSlotCommand(String gatewayId, String slotId, String taskId) {
        return addSlotCommandTask(gatewayId, slotId, taskId);
    }

    public int getShSubSceneList(String gatewayId, String nodeId, String panelId, String sceneId) {
        return addGetShSubSceneListTask(gatewayId, nodeId, panelId, sceneId);
    }

    public String getFullJid() {
        // Null without a stored username. Otherwise username@service, for example "user1" and
        // "svc" give "user1@svc"; a missing service name gives "user1@".
        String userName = prefs.getString("XMPP_USERNAME", "");
        if (!"".equals(userName)) {
            String serviceName = prefs.getString("XMPP_SERVICE_NAME", "");
            StringBuilder sb = new StringBuilder();
            sb.append(userName).append("@").append(serviceName);
            return sb.toString();
        }

        return null;
    }

    public int setIndependentPwd(String password) {
        return addSetIndependentPwdTask(password);
    }

    public int countUnread(String voteId, String item) {
        return addVoteResultTask(voteId, item);
    }

    public int setIpcName(String s, String ipcDid, String deviceName) {
        return addSetIpcNameTask(s, ipcDid, deviceName);
    }

    public int setStrategyBgImg(String nid, String id, String deviceType, String fileName) {
        return addSetStrategyBgImgTask(nid, id, deviceType, fileName);
    }

    public String getXmppHostName() {
        // Same key and default as the static getXmppHost.
        return prefs.getString("XMPP_HOST", "ds.home-service.example");
    }

    public int getDeviceMap(String hubId) {
        return addGetDeviceMapTask(hubId);
    }

    public int updateSession(String voteId, String ownerId) {
        return addVoteCloseTask(voteId, ownerId);
    }

    public int getIpcDefence(String s, String s1, String s2) {
        return addGetIpcDefenceTask(s, s1, s2);
    }

    @Override
    public void onConnected() {
    }

    public int fetchTaskList(String deviceId) {
        return addTaskListFetchTask(deviceId);
    }

    public int loginWithTencent(String user, String oid) {
        // Starts a first-time ATK/OID login with ReconnectMode.First, unlike connect(), which
        // picks Reconnect once a connection exists.
        return addTencentLoginTask(user, oid, ReconnectMode.First);
    }

    public int setDeviceInfo(String nid, String deviceId, String subDid) {
        List<DeviceInfo3> list = new ArrayList<>();
        // The three-argument DeviceInfo3 is enough to identify the device to close.
        list.add(new DeviceInfo3(nid, deviceId, subDid));
        return addUpdateIpcDevicesTask(nid, list);
    }

    @Override
    public void onConnectSucceeded() {
        // After each successful connect, the service saves the domain information that
        // createConnection compares in hasNewDomain.
        if (service != null) {
            service.saveDomainInfo();
        }
    }

    public int getSensorHistory(String deviceId) {
        return addGetSensorHistoryTask(deviceId);
    }

    public int bindPhone(String id, String mobile) {
        return addBindPhoneTask(id, mobile);
    }

    public int sendIpcRequest(String gatewayId, String userName, String deviceId) {
        return addIpcRequestTask(gatewayId, userName, deviceId);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int fetchValueMap(String deviceId) {
        return addValueMapFetchTask(deviceId);
    }

    public int removeUser(String nodeId, String itemId) {
        return addRemoveUserTask(nodeId, itemId);
    }

    public int removeIpcDevice(String nid, String ipcNid, String ipcDid) {
        return addRemoveIpcDeviceTask(nid, ipcNid, ipcDid);
    }

    public String getProductName() {
        // The name depends on EnvironmentHolder.defaultServerType; it is passed to the version
        // check and the device report.
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ? "Vhome-Mirror" : "Vhome";
    }

    public int getIpcStatus(String gatewayId, String userName, String deviceDid) {
        return addGetIpcStatusTask(gatewayId, userName, deviceDid);
    }

    public int setStringSetting(String gatewayId, String value) {
        return addSetStringSettingTask(gatewayId, value);
    }

    public int getIpcConfig(String gatewayId, String userName, String deviceId) {
        return addGetIpcConfigTask(gatewayId, userName, deviceId);
    }

    public String getAppVersion() {
        // Falls back to "0.8" when no version name is stored.
        return prefs.getString("PACKAGE_VERSIONAME", "0.8");
    }

    public int rebootGw(String gwJid) {
        return addRebootGwTask(gwJid);
    }

    public int getSensorInfo(String deviceId, String slotId) {
        return addGetSensorInfoTask(deviceId, slotId);
    }

    public int praise(String dstId, String gatewayId, String ipcId) {
        // Returns 1 without queuing when ActionRecorder reports a repeat action for this IPC, so
        // the same camera is not praised twice.
        return ActionRecorder.getInstance(context).isRepeatAction(ipcId) ? 1 : addPraiseTask(dstId, gatewayId, ipcId);
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public int getGwWanConfig(String gatewayId) {
        return addGetWanConfigTask(gatewayId);
    }

    public int sendDefaultSlotCommand(String gatewayId, String slotId) {
        return sendSlotCommand(gatewayId, slotId, "");
    }

    public int play(String dstId, String gatewayId, String ipcId) {
        return addPlayTask(dstId, gatewayId, ipcId);
    }

    public String getDeviceId2() {
        // Uses the telephony device id as the serial; the login helpers pass it as DeviceInfo
        // serial.
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        return tm.getDeviceId();
    }

    public int getSensorStatus(String hubId, String slotId) {
        return addGetSensorStatusTask(hubId, slotId);
    }

    public int getSensorList(String gatewayId, String deviceId, String sensorId) {
        return addGetSensorListTask(gatewayId, deviceId, sensorId);
    }

    public String getWifiMac() {
        // Wi-Fi MAC as reported by the current connection info.
        WifiManager wifi = (WifiManager) context.getSystemService("wifi");
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public String getOfflineMessage(String s) {
        String message = null;
        // Prefers the service as string source and falls back to the constructor context. Returns
        // null when neither exists.
        if (service != null) {
            int type = DeviceDataManager.getInstance(service).getDeviceType(s);
            // Type checks run in order NS, NE200 and mobile; any other type, including unknown 0,
            // gets the gateway text.
            message = DeviceCapabilityUtils.isNsTypeCode(type) ? service.getString(R.string.ns_offline)
                    : DeviceCapabilityUtils.isNe200Type(type) ? service.getString(R.string.ne200_offline)
                    : DeviceCapabilityUtils.isMobileTypeCode(type) ? service.getString(R.string.mobile_offline)
                    : service.getString(R.string.gw_offline);
        } else if (context != null) {
            int type = DeviceDataManager.getInstance(context).getDeviceType(s);
            message = DeviceCapabilityUtils.isNsTypeCode(type) ? context.getString(R.string.ns_offline)
                    : DeviceCapabilityUtils.isNe200Type(type) ? context.getString(R.string.ne200_offline)
                    : DeviceCapabilityUtils.isMobileTypeCode(type) ? context.getString(R.string.mobile_offline)
                    : context.getString(R.string.gw_offline);
        }
        return message;
    }

    public int getLastPingStatus() {
        return lastPingStatus;
    }

    public int fetchTask(String deviceId, String taskId) {
        return addTaskFetchTask(deviceId, taskId);
    }

    public int delSensor(String mac, String qrCode, String sensorJid) {
        return addDelSensorTask(mac, qrCode, sensorJid);
    }

    public void setTicket(String ticket) {
        LogUtils.debug(TAG, " ticket : " + ticket);
        this.ticket = ticket;
    }

    public int connect() {
        // Called at the start of almost every request, so it must stay cheap when already online:
        // it then just queues a connect task. Codes: 3 with no instance, otherwise the login or
        // connect task's addTask result.
        int ret;
        if (instance == null) {
            ret = 3;
        } else if (prefs.getBoolean("LOGIN_STATUS", false) && prefs.contains("XMPP_USERNAME")
                && !instance.isOnline()) {
            // ReconnectMode.First before any connection object was ever set, and Reconnect
            // afterwards.
            ReconnectMode reconnectType = connection == null ? ReconnectMode.First : ReconnectMode.Reconnect;

            switch (prefs.getInt("LOGIN_MODE", 0)) {
                case 0: {
                    // LAST_ACCOUNT wins over XMPP_USERNAME when set. saveOidLoginInfo blanks it,
                    // so ATK/OID sessions fall back to the username.
                    String account = prefs.getString("LAST_ACCOUNT", "");
                    String userName = prefs.getString("XMPP_USERNAME", "");
                    if ("".equals(account))
                        account = userName;
                    String password = prefs.getString("XMPP_PASSWORD", "");
                    LogUtils.debug(TAG, "xmppmanager connect:to login.");
                    LogUtils.debug(TAG, "connect username :" + account);
                    ret = addXmppLoginTask(account, password, reconnectType);
                    break;
                }
                case 1:
                    ret = addTencentLoginTask(prefs.getString("ATK", ""), prefs.getString("OID", ""), reconnectType);
                    break;
                default:
                    // An unknown LOGIN_MODE only connects, without logging in.
                    ret = addConnectTask();
                    break;
            }
        } else {
            LogUtils.debug(TAG, "xmppmanager connect:to connect");
            ret = addConnectTask();
        }
        return ret;
    }

    public int delSchedule(String gatewayId, String taskId) {
        return addDelScheduleTask(gatewayId, taskId);
    }

    public int getSensorConfig(String gatewayId, String deviceId, String sensorId) {
        return addGetSensorConfigTask(gatewayId, deviceId, sensorId);
    }

    public int deleteTaskCommand(String gatewayId, String taskId) {
        return addDeleteTaskCommandTask(gatewayId, taskId);
    }

    public int getSoftwareVersion(String gatewayId, String homeId, String deviceId) {
        return addGetSoftwareVersionTask(gatewayId, homeId, deviceId);
    }

    public void requestDisconnect() {
        disconnect();
    }

    public int logoutAll() {
        // Clears throttle history first, so the next account starts with every request allowed,
        // and closes the account database.
        restartTasks();
        return logout(true);
    }

    public int getStorageSpaceInfo(String gwJid, String deviceJid) {
        return addStorageSpaceInfoTask(gwJid, deviceJid);
    }

    public int getStrategyDetail(String nid, String did, String sid) {
        return addGetStrategyDetailTask(nid, did, sid);
    }

    public int checkVersion() {
        return addVersionCheckTask(getProductName(), getAppVersion());
    }

    public int getIpcRecord(String did, String ipcId) {
        // -1 and true are the fixed totalCount and reportResult values this entry point uses.
        return addGetIpcRecordTask(did, ipcId, -1, true);
    }

    public int downloadStrategy(String s, String s1, String s2) {
        return addDownloadStrategyTask(s, s1, s2);
    }

    public int disconnect() {
        // false keeps stored credentials, unlike logout, which queues the same task type with
        // true.
        return addDisconnectTask(false);
    }

    public int setPrivateData(String nodeId, String deviceId, String strategyId) {
        return addSetPrivateDataTask(nodeId, deviceId, strategyId);
    }

    public int acceptGwInfoTask() {
        return addAcceptGwInfoTask();
    }

    public int getSensorListByGw(String mac, String qrCode) {
        return addGetSensorListByGwTask(mac, qrCode);
    }

    public int removeStrategyInfo(String nid, String id, String deviceType) {
        return addRemoveStrategyInfoTask(nid, id, deviceType);
    }

    public int acceptQueue() {
        return addAcceptQueueTask();
    }

    public int getShPanelList(String gatewayId, String nodeId) {
        return addGetShPanelListTask(gatewayId, nodeId);
    }

    public int clickStrategy(String nid, String id, String deviceType) {
        return addClickStrategyTask(nid, id, deviceType);
    }

    public int acceptPingNow() {
        return addAcceptPingTask();
    }

    public int getGwFlow(String gwId, String taskId) {
        return addGetGwFlowTask(gwId, taskId);
    }

    private int unhandled(String request) {
        LogUtils.warn(TAG, "no sender for request " + request);
        return 3;
    }

    public void setForceSync(boolean flag) {
        unhandled("setForceSync");
    }

    public void setConfigPending(boolean flag) {
        unhandled("setConfigPending");
    }

    public int countDevices(String account, String nid, String did) {
        return unhandled("countDevices");
    }

    public int updateState(String did, String configId) {
        return unhandled("updateState");
    }

    public int setOption(String from, String jid) {
        return unhandled("setOption");
    }

    public int setAttr(String to, String nodeAddr) {
        return unhandled("setAttr");
    }

    public int setStatus(String to, String nodeAddr) {
        return unhandled("setStatus");
    }

    public int setValue(String to, String nodeAddr) {
        return unhandled("setValue");
    }

    public int queryCount(String to, String account) {
        return unhandled("queryCount");
    }

    public int queryOption(String to, String nid) {
        return unhandled("queryOption");
    }

    public int queryAttribute(String to, String nodeAddr, String nodeName) {
        return unhandled("queryAttribute");
    }

    public int setAttribute(String to, String nodeAddr, String value) {
        return unhandled("setAttribute");
    }

    public int sendTime(String from, String jid, String mac, String category, long ts) {
        return unhandled("sendTime");
    }

    public int sendPlayback(String did, String subDid, String nodeId, int seconds) {
        return unhandled("sendPlayback");
    }

    public int sendPlaybackSeek(String did, String nid, String subDid, int seek) {
        return unhandled("sendPlaybackSeek");
    }

    public int sendLiveStream(String did, String nid, String subDid, com.sn.vhome.model.device.LiveStream stream) {
        // Bypasses the XMPP queue and hands the stream to the task package's TaskManager; always
        // returns 0.
        com.sn.vhome.task.TaskManager.getInstance(context).startLiveTask(did, nid, subDid, stream);
        return 0;
    }

    public int sendFileRemove(String did, String nid, String date) {
        return unhandled("sendFileRemove");
    }

    public int sendQuery(String did, String nid, String subDid) {
        return unhandled("sendQuery");
    }

    public int sendAddIpc(String account, String did, String gwId, String ssid, String deviceType, String deviceModel) {
        // Goes over HTTP through DeviceHttpClient, using the device URL known to
        // DeviceSetupManager. It returns 0 whatever the outcome, and gwId is not passed on.
        DeviceHttpClient.getInstance(context).addIpcDevice(account, DeviceSetupManager.getInstance(context).getDeviceUrl(did), did, ssid, deviceType, deviceModel);
        return 0;
    }

    public int sendSearchIpc(String did, String gwId, int apSsid) {
        // Also HTTP, with gwId and the AP SSID number passed to the search. The return value is
        // always 0.
        DeviceHttpClient.getInstance(context).searchIpc(gwId, DeviceSetupManager.getInstance(context).getDeviceUrl(did), did, apSsid);
        return 0;
    }
}
