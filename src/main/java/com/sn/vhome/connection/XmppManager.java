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

public class XmppManager implements ChatListener, ConnectionCallback, ProgressCallback, WifiCallback,
        ServiceCallback {
    static final String TAG = XmppManager.class.getCanonicalName();

    static XmppManager instance = null;
    ak connection;

    // the library refuses a reply timeout of 0: its own default, 5 s
    private int replyTimeout = 5000;
    private boolean hostChanged = false;
    private GroupMemberListener ackListener = new GroupMemberListener(this);
    private PresenceListener presenceListener = new PresenceListener(this);
    private PingResponder taskListener = new PingResponder(this);
    private NotificationListener notificationListener = new NotificationListener(this);
    private GatewayManager cacheManager = null;
    private boolean loginPending = false;
    private boolean authenticated = false;
    private int lastPingStatus = 0;
    // send a keep-alive packet when nothing arrived within 620 s
    private int keepAliveDelay = 620000;
    private long lastKeepAliveTime = 0L;
    private int pingFailCount = 0;
    boolean loggedIn = false;
    private String ticket = null;
    private Handler handler = new KeepAliveHandler(this);
    private Context context;
    NexucService service;
    private SharedPreferences prefs;
    private TaskManager settings;
    private TaskHistory accountStore;
    private org.jivesoftware.smack.k connectionConfig;
    private Thread reconnectThread;
    private com.sn.vhome.task3.MessageDispatcher deviceListener;
    private org.jivesoftware.a.c.a_2 messageCache;
    private CallbackHub pushManager;

    private XmppManager(Context context) {
        this.context = context;
        if (context instanceof NexucService) {
            this.service = (NexucService) context;
        } else {
            this.service = VhomeApplication.getInstance().getNexucService();
        }
        ServiceEventHub.getInstance().register(this);
        MessageDispatcher.getInstance().register(this);
        prefs = PreferenceUtils.getPreferences("nexuc_preferences");
        settings = TaskManager.getInstance(context);
        accountStore = settings.getHistory();
        connectionConfig = new XmppConnectionListener(this);
        cacheManager = GatewayManager.createInstance(this.context);
        reconnectThread = new ReconnectThread(this);
        deviceListener = new com.sn.vhome.task3.MessageDispatcher(this);
        messageCache = new XmppExtensionProvider();
        pushManager = CallbackHub.getInstance();
        pushManager.register(this);
    }

    private int addValueMapFetchTask(String s1) {
        connect();
        return addTask(new ValueMapFetchTask(instance, s1));
    }

    private int addRegisterTask(String s1, String s2, String s3) {
        addConnectTask();
        LogUtils.debug(TAG, "add register task");
        return addTask(new RegisterTask(this, s1, s2, s3));
    }

    private int addGetIpcStatusTask(String s1, String s2, String s3) {
        connect();
        GetIpcStatusTask task = new GetIpcStatusTask(instance, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addResetPasswordTask(String user, String mobile, String newPwd) {
        addConnectTask();
        LogUtils.debug(TAG, "add reset password task");
        return addTask(new ResetPasswordTask(this, user, mobile, newPwd));
    }

    private int addRebootGwTask(String s1) {
        connect();
        LogUtils.debug(TAG, "add reboot gw task");
        SetGWRebootTask task = new SetGWRebootTask(instance, s1);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addRenameGwTask(String s1, String s2, String s3) {
        connect();
        LogUtils.debug(TAG, "add change gw name task");
        RenameGwTask task = new RenameGwTask(this, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetWanConfigTask(String s1) {
        connect();
        LogUtils.debug(TAG, "get gw wan config task");
        GetGwWanConfigTask task = new GetGwWanConfigTask(instance, s1);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetTimeRestTask(String s1, String s2, String s3) {
        connect();
        LogUtils.debug(TAG, "get time rest task");
        GetTimeRestTask task = new GetTimeRestTask(this, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetGwConfigTask(String nid, String xml) {
        connect();
        LogUtils.debug(TAG, "set gw config task");
        SetGWConfigTask task = new SetGWConfigTask(this, nid, xml);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addClearDataTask(String s1, String s2, String s3) {
        connect();
        LogUtils.debug(TAG, "add clear data task");
        ClearAuditTask task = new ClearAuditTask(this, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetGwScoreTask(String s1, String s2) {
        connect();
        LogUtils.debug(TAG, "get gw score task");
        GetGwScoreTask task = new GetGwScoreTask(this, s1, s2);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addRemoveDeviceTask(String s1, String s2, String s3) {
        connect();
        LogUtils.debug(TAG, "add remove device task");
        RemoveGwDeviceTask task = new RemoveGwDeviceTask(instance, s1, s2, s3);
        int errCode = checkTaskPermission(s2, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addRemoveGwTask(String s1, String s2) {
        connect();
        LogUtils.debug(TAG, "add remove gw task");
        return addTask(new DeviceRequestTask(instance, s1, s2, ActionType.del, null, -1));
    }

    private int addSlotCommandTask(String s1, String s2, String s3) {
        connect();
        return addTask(new SlotTaskCommand(instance, s1, s2, s3));
    }

    private int addGetDeviceListTask(String s1, String s2) {
        connect();
        GetDeviceListTask task = new GetDeviceListTask(this, s1, s2);
        int errCode = checkTaskPermission(s1, task);
        if (errCode == 0) {
            errCode = addTask(task);
        } else if (errCode != 6) {
            EventDispatcher5.getInstance().notifyNameChanged(s2, null);
        }
        return errCode;
    }

    private int addSetIpcNameTask(String s1, String s2, String s3) {
        connect();
        ModifyIpcDeviceTask task = new ModifyIpcDeviceTask(instance, s1, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addVersionCheckTask(String s1, String s2) {
        connect();
        LogUtils.debug(TAG, "add version check task");
        return addTask(new VersionCheckTask(this, s1, s2));
    }

    private int addGetIpcDefenceTask(String s1, String s2, String s3) {
        connect();
        GetDefenceTask task = new GetDefenceTask(instance, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addUpgradeGwFromFileTask(String s1, String s2) {
        connect();
        LogUtils.debug(TAG, "add upgrade gw task");
        return addTask(new UpgradeGWTask(this, s1, s2));
    }

    private int addIpcRequestTask(String s1, String s2, String s3) {
        connect();
        return addTask(new IpcCoverTask(instance, s1, s2, s3));
    }

    private int addGetGwConfigTask(String s1, String s2) {
        connect();
        LogUtils.debug(TAG, "add get gw config task");
        GetGWConfigInfoTask task = new GetGWConfigInfoTask(this, s1, s2);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addRemoveIpcDeviceTask(String s1, String s2, String s3) {
        connect();
        return isConnected() ? addTask(new RemoveIpcDeviceTask(instance, s1, s2, s3)) : 2;
    }

    private int addVoteDeleteTask(String s1, String s2) {
        connect();
        return addTask(new VoteDeleteTask(instance, s1, s2));
    }

    private int addVoteRequestListTask(String s1) {
        connect();
        return addTask(new VoteRequestListTask(instance, s1));
    }

    private int addGetIpcConfigTask(String s1, String s2, String s3) {
        connect();
        ShareIpcInfoTask task = new ShareIpcInfoTask(instance, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addVoteResultTask(String s1, String s2) {
        connect();
        return addTask(new VoteResultTask(instance, s1, s2));
    }

    private int addPraiseTask(String s1, String s2, String s3) {
        connect();
        return addTask(new SetShareIPCActionTask(s1, s2, s3, LikeAction.praise, instance));
    }

    private int addVoteCloseTask(String s1, String s2) {
        connect();
        return addTask(new VoteCloseTask(instance, s1, s2));
    }

    private int addPlayTask(String s1, String s2, String s3) {
        connect();
        return addTask(new SetShareIPCActionTask(s1, s2, s3, LikeAction.play, instance));
    }

    private int addBindPhoneTask(String id, String mobile) {
        connect();
        LogUtils.debug(TAG, "add bind phone num task");
        return addTask(new BindPhoneNumTask(instance, id, mobile));
    }

    private int addGetSensorListTask(String s1, String s2, String s3) {
        connect();
        GetSensorListTask task = new GetSensorListTask(instance, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addRemoveUserTask(String s1, String s2) {
        connect();
        LogUtils.debug(TAG, "add remove user task");
        return addTask(new DeviceRequestTask(instance, s1, null, ActionType.remove, s2, 0));
    }

    private int addDelSensorTask(String s1, String s2, String s3) {
        connect();
        DelSensorTask task = new DelSensorTask(instance, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetStringSettingTask(String s1, String s2) {
        connect();
        return addTask(new SetStringSettingTask(instance, s1, s2));
    }

    private int addGetSensorConfigTask(String s1, String s2, String s3) {
        connect();
        GetSensorListTask task = new GetSensorListTask(instance, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addDelLinkageTask(String s1, String s2, String s3) {
        connect();
        DelLinkageTask task = new DelLinkageTask(instance, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetSensorInfoTask(String s1, String s2) {
        connect();
        return addTask(new SlotFetchTask(instance, s1, s2));
    }

    private int addGetSoftwareVersionTask(String s1, String s2, String s3) {
        connect();
        return addTask(new GetSoftwareVersionTask(instance, s1, s2, s3));
    }

    private int addGetSensorStatusTask(String s1, String s2) {
        connect();
        return addTask(new GetScheduleTask(instance, s1, s2));
    }

    private int addGetStrategyDetailTask(String s1, String s2, String s3) {
        connect();
        GetStrategyInfoTask task = new GetStrategyInfoTask(instance, s1, s2, s3);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addTaskFetchTask(String s1, String s2) {
        connect();
        return addTask(new TaskFetchTask(instance, s1, s2));
    }

    private int addDownloadStrategyTask(String s1, String s2, String s3) {
        connect();
        return addTask(new com.sn.vhome.strategy.task.SetPrivateDataTask2(instance, s1, s2, s3));
    }

    private int addDelScheduleTask(String s1, String s2) {
        connect();
        return addTask(new DelScheduleTask(instance, s1, s2));
    }

    private int addSetPrivateDataTask(String s1, String s2, String s3) {
        connect();
        return addTask(new SetPrivateDataTask(instance, s1, s2, s3));
    }

    private int addDeleteTaskCommandTask(String s1, String s2) {
        connect();
        return addTask(new TaskDeleteCommand(instance, s1, s2));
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

    private int addGetSensorListByGwTask(String s1, String s2) {
        connect();
        GetSensorListTask task = new GetSensorListTask(instance, s1, s2);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetShPanelListTask(String s1, String s2) {
        connect();
        LogUtils.debug(TAG, "add get sh panel list task");
        PanelListTask task = new PanelListTask(this, s1, s2);
        int errCode = checkTaskPermission(s1, task);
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

    private int addGetIpcRecordTask(String s1, String s2, int i1, boolean flag) {
        connect();
        SnapshotTask task = new SnapshotTask(instance, s1, s2, i1, flag);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addXmppLoginTask(String s, String s1, ReconnectMode reconnectType) {
        addConnectTask();
        LogUtils.debug(TAG, "add login task");
        String account = getDeviceId2();
        String mac = getWifiMac();
        String model = getDeviceModel();
        String os = getOsVersion();
        DeviceInfo xmppDevInfo = new DeviceInfo();
        xmppDevInfo.setModel(model);
        xmppDevInfo.setOs("Android " + os);
        xmppDevInfo.setSerial(account);
        xmppDevInfo.setMac(mac);
        return addTask(new LoginTask(this, s, s1, xmppDevInfo, reconnectType));
    }

    private int addAddIpcDevicesTask(String s1, List<DeviceInfo3> list) {
        connect();
        return addTask(new ShareIpcOpenTask(instance, list));
    }

    private int addPresenceTask(String jid, org.jivesoftware.smack.c.q status, String displayName) {
        return addTask(new PresenceReportTask(this, jid, status, displayName));
    }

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

                if (!domain[i].contains(":"))
                    domain[i] += ":5223";

                int j;
                for (j = 0; j < dateArr.length; ++j) {

                    if (domain[i].equals(dateArr[j]))
                        break;
                }
                if (j == dateArr.length)
                    break;
            }

            boolean valid = (i != domain.length);

            if (!valid) {

                for (int k = 0; k < dateArr.length; ++k) {

                    String f = dateArr[k];
                    if (f.matches("((25[0-5])|(2[0-4]\\d)|(1\\d\\d)|([1-9]\\d)|\\d)(\\.((25[0-5])|(2[0-4]\\d)|(1\\d\\d)|([1-9]\\d)|\\d)){3}" + ":([0-9]|[1-9]\\d|[1-9]\\d{2}|[1-9]\\d{3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])"))
                        continue;

                    for (i = 0; i < domain.length; ++i)
                        if (domain[i].equals(dateArr[k]))
                            break;

                    if (i == domain.length)
                        return true;
                }
            }

            return valid;
        }

        return true;
    }

    private int addGetTicketTask() {
        connect();
        return addTask(new GetTicketTask(instance));
    }

    private int addGetGwFlowTask(String s1, String s2) {
        connect();
        LogUtils.debug(TAG, "get gw flow task");
        GetGWFlowTask task = new GetGWFlowTask(this, s1, s2);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSyncGwTimeTask(String s1, String s2) {
        connect();
        SyncGWTimeTask task = new SyncGWTimeTask(instance, s1, s2);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetGwWifiTask(String s1, String s2) {
        connect();
        GetGWWifiTask task = new GetGWWifiTask(instance, s1, s2);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addCleanMeminfoTask(String s1, String s2) {
        connect();
        CleanGWMeminfoTask task = new CleanGWMeminfoTask(instance, s1, s2);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetStrategyListTask(String s1, String s2) {
        connect();
        return addTask(new GetStrategyListTask(instance, s1, s2));
    }

    private int addConnectTask() {
        LogUtils.debug(TAG, "add connect task");
        return addTask(new XmppConnectTask(this));
    }

    private int addAcceptGwInfoTask() {
        LogUtils.debug(TAG, "add accept gw info task");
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
        return submitRunnable(new AcceptNotificationTask(this)) ? 0 : 3;
    }

    private String[] getSavedDomains() {
        prefs = PreferenceUtils.getPreferences("nexuc_preferences");
        String domainInfo = prefs.getString("DOMAIN_INFO", "");
        return !"".equals(domainInfo) ? domainInfo.split(";") : null;
    }

    private int addPingTask() {
        return addTask(new PingTask(instance));
    }

    final void startKeepAliveTimer() {
        stopKeepAliveTimer();
        getHandler().sendEmptyMessageDelayed(3, 60000L);
    }

    private void stopKeepAliveTimer() {
        getHandler().removeMessages(3);
    }

    private int addAcceptMessageAckTask() {
        LogUtils.debug(TAG, "add accept MessageAck task");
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

    private int addRecordEntryUpdateTask(RecordEntry entry, String s1) {
        connect();
        return addTask(new VoteModifyTask(instance, entry, s1));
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

    private int addSetAvatarTask(String s, Bitmap bmp, String s2) {
        connect();
        LogUtils.debug(TAG, "add change gw avatar task");
        return addTask(new SetAvatarTask(this, s, bmp, s2));
    }

    private int addDeviceResponseTask(String s, ActionType action, String s2, GrantResult grantResult,
            GrantIdentity grantIdentity, int i) {
        connect();
        DeviceResponseTask task = new DeviceResponseTask(instance, s, action, s2, grantResult, grantIdentity, i);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addIdentifyCodeTask(String s, Boolean tag) {
        addConnectTask();
        LogUtils.debug(TAG, "add inentify code task");
        return addTask(new IdentifyCodeTask(this, s, tag));
    }

    private int addTencentLoginTask(String atk, String oid, ReconnectMode reconnectType) {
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

    private int addSetGwBaseInfoTask(String s, String s1, AttentionMode baseInfo, List<AccessEntry> list,
            List<AccessEntry> list1) {
        connect();
        LogUtils.debug(TAG, "add set gw baseinfo task");
        GroupInfoTask task = new GroupInfoTask(this, s, s1, baseInfo, list, list1);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetFireWallTask(String s, String s1, OnOffState mode) {
        connect();
        LogUtils.debug(TAG, "set gw fireWall task");
        SetGWFireWallTask task = new SetGWFireWallTask(this, s, s1, mode);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addReportPositionTask(String s, String s1, GeoPoint position) {
        connect();
        return addTask(new ReportGwPositionTask(instance, s, s1, position));
    }

    private int addSetShPanelListTask(String s, String s1, DeviceItem panel) {
        connect();
        LogUtils.debug(TAG, "add set sh panel list task");
        PanelInfoTask task = new PanelInfoTask(this, s, s1, panel);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetShSceneTask(String s, String s1, Scene scene, PanelOperation action) {
        connect();
        LogUtils.debug(TAG, "add set sh scece task");
        SetSceneInfoTask task = new SetSceneInfoTask(this, s, s1, scene, action);
        int errCode = checkTaskPermission(s, task);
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

    private int addSetIpcParamTask(String s, String s1, String s2, int i1, int i2, boolean flag) {
        connect();
        return addTask(new ShareIPCGetCommentTask(instance, s, s1, s2, i1, i2, flag));
    }

    private int addAddGwTask(String s, String s1, String s2, int version, String sn, boolean tag) {
        connect();
        LogUtils.debug(TAG, "add add gw task");
        DeviceRequestTask task = new DeviceRequestTask(instance, s, s1, ActionType.add, null, version, sn, tag);
        task.setToken(s2);
        return addTask(task);
    }

    private int addGetAuditDataTask(String s, String s1, String s2, long l, long l1, int i, int j, int k, String s3,
            int l2) {
        connect();
        LogUtils.debug(TAG, "add get data task");
        GetAuditDataTask task = new GetAuditDataTask(this, s, s1, s2, l, l1, i, j, String.valueOf(k), s3, l2);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetIpcCoverTask(String gwJid, String s1, String s2, Bitmap bp) {
        connect();
        return addTask(new SetIPCCoverTask(instance, gwJid, s1, s2, bp));
    }

    private int addSetConfigTask(String s, String s1, String s2, NotifyMode config) {
        connect();
        LogUtils.debug(TAG, "add set config task");
        ConfigTask task = new ConfigTask(this, s, s1, s2, config);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetBlacklistTask(String s, String s1, String s2, BlacklistMode op, BlockState type) {
        connect();
        LogUtils.debug(TAG, "add set blacklist task");
        BlockListTask task = new BlockListTask(this, s, s1, s2, op, type);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetSensorDefenceTask(String s, String s1, String s2, OnOffState mode) {
        connect();
        SetSensorDefenceTask task = new SetSensorDefenceTask(instance, s, s1, s2, mode);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetShSceneListTask(String s, String s1, String s2, SceneListMode filter) {
        connect();
        LogUtils.debug(TAG, "add get sh scene list task");
        SceneListTask task = new SceneListTask(this, s, s1, s2, filter);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addMediaFileCountTask(String s, String s1, String s2, MediaType type, int i) {
        connect();
        GetMediaFileCountTask task = new GetMediaFileCountTask(instance, s, s1, s2, type, i);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetTimeRestTask(String s, String s1, String s2, TimePlan timeplan) {
        connect();
        LogUtils.debug(TAG, "set time rest task");
        SetTimeRestTask task = new SetTimeRestTask(this, s, s1, s2, timeplan);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSwitchStateTask(String jid, String s1, String s2, SwitchState switchState, String s4) {
        connect();
        SetIPCTimerTask task = new SetIPCTimerTask(jid, s1, s2, switchState, s4, instance);
        int errCode = checkTaskPermission(jid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetStrategyInfoTask(String nid, String homeNid, String deviceType, StrategyInfoRecord data) {
        connect();
        SetStrategyInfoTask task = new SetStrategyInfoTask(instance, nid, homeNid, deviceType, data);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetIpcFlagTask(String s, String s1, String s2, Boolean flag) {
        connect();
        SetCameraOnOffTask task = new SetCameraOnOffTask(s, s1, s2, flag, instance);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetMediaIndexTask(String s, String s1, String s2, String s3, long l) {
        connect();
        GetMediaIndexTask task = new GetMediaIndexTask(instance, s, s1, s2, s3, l);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetSensorLinkTask(String s, String s1, String s2, String s3, SensorType mode) {
        connect();
        SetSensorInfoTask task = new SetSensorInfoTask(instance, s, s1, s2, s3, mode);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addUpdateDeviceTask(String s1, String s2, String s3, String s4, String s5) {
        connect();
        LogUtils.debug(TAG, "add update device task");
        DeviceTask task = new DeviceTask(this, s1, s2, s3, s4, s5);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetSubDeviceListTask(String s, String s1, String s2, String s3, boolean flag) {
        connect();
        GetSubDeviceListTask task = new GetSubDeviceListTask(instance, s, s1, s2, s3, flag);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetStrategyEnableTask(String nid, String homeNid, String deviceType, boolean enable,
            Map<String, Boolean> data, int i) {
        connect();
        SetStrategyEnableTask task = new SetStrategyEnableTask(instance, nid, homeNid, deviceType, enable, data, i);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addTaskEnableCommandTask(String s, String s1, boolean flag, boolean flag1) {
        connect();
        return addTask(new TaskEnableCommand(instance, s, s1, flag, flag1));
    }

    private int addUpdateIpcDevicesTask(String s1, List<DeviceInfo3> list) {
        connect();
        return addTask(new ShareIPCCloseTask(instance, list));
    }

    private int addStringListTask(String s, List<String> list, String s1) {
        connect();
        return addTask(new VoteSubmitTask(s, instance, list, s1));
    }

    private int addSetBooleanSettingTask(String s, boolean flag) {
        connect();
        return addTask(new SetBooleanSettingTask(instance, s, flag));
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getXmppHost(Context context) {
        return PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_HOST", "ds.home-service.example");
    }

    public static int getXmppPort(Context context) {
        return PreferenceUtils.getPreferences("nexuc_preferences").getInt("XMPP_PORT", Integer.parseInt("5223"));
    }

    private int addSetLongSettingTask(String s, long l) {
        connect();
        return addTask(new SetLongSettingTask(instance, s, l));
    }

    private int addSensorLinkageTask(String mac, String qrCode, SensorLinkage linkage) {
        connect();
        AddLinkageTask task = new AddLinkageTask(instance, mac, qrCode, linkage);
        int errCode = checkTaskPermission(mac, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addAddStrategyTask(String s1, String s2, StrategyInfoRecord record) {
        connect();
        AddStrategyTask task = new AddStrategyTask(instance, s1, s2, record);
        int errCode = checkTaskPermission(s1, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addIpcSettingTask(String s, String s1, String s2, String s3, int i) {
        connect();
        if (isConnected())
            return addTask(new ShareIPCCommentTask(instance, s, s1, s2, s3, i));
        else
            return 2;
    }

    private int addSetShSubSceneListTask(String s, String s1, String s2, String s3, List<Setting> list) {
        connect();
        LogUtils.debug(TAG, "add set sh sub scene list task");
        GetSubSceneListTask task = new GetSubSceneListTask(instance, s, s1, s2, s3, list);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetAttentionTask(String s, String s1, String jid, boolean tag) {
        connect();
        LogUtils.debug(TAG, "add set attention task");
        AttentionTask task = new AttentionTask(this, s, s1, jid, tag);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetIpcDeviceMapTask(String s1, List<DeviceInfo3> list) {
        connect();
        return addTask(new ShareIpcModifyTask(instance, list));
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private int addSetLinkageInfoTask(String s, String s1, SensorLinkage linkage) {
        connect();
        SetLinkageInfoTask task = new SetLinkageInfoTask(instance, s, s1, linkage);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addStrategyItemCountTask(String mac, String homeNid, StrategyInfoRecord data) {
        StrategyDataRecord sdr = new StrategyDataRecord();
        sdr.setStrategyInfoRecord(data);
        connect();
        return addTask(new GetStrategyItemCountTask(instance, mac, homeNid, sdr));
    }

    private int addMediaCalendarTask(String s, String s1, String s2, String s3, int i) {
        connect();
        GetMediaCalendarTask task = new GetMediaCalendarTask(instance, s, s1, s2, i, s3);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetSubDevTask(String mac, String qrCode, String deviceJid, String channelId,
            List<SubKeyRecord> records) {
        connect();
        SetSubDevTask2 task = new SetSubDevTask2(instance, mac, qrCode, deviceJid, channelId, records);
        int errCode = checkTaskPermission(mac, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetIpcSwitchTask(String s, String s1, String s2, boolean flag) {
        connect();
        return addTask(new IpcRefreshTask(instance, s, s1, s2, flag));
    }

    private int addGetGwVersionTask(String s, String s1, boolean tag) {
        connect();
        LogUtils.debug(TAG, "get gw version task");
        GetGWBaseInfoTask task = new GetGWBaseInfoTask(this, s, s1, tag);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addReportDeviceInfoTask(String s1, String s2, String s3, String s4, String s5, String s6) {
        connect();
        LogUtils.debug(TAG, "add report device info task");
        return addTask(new ReportDeviceInfoTask(this, s1, s2, s3, s4, s5, s6));
    }

    private int addSetPwdTask(String s, String s1, boolean flag) {
        connect();
        return addTask(new SetSlotStatusTask(instance, s, s1, flag));
    }

    private int addRemoveMediaFileTask(String s, String s1, String s2, int i) {
        connect();
        RemoveMediaFileTask mft = new RemoveMediaFileTask(instance, s, s1, s2, i);
        int errCode = checkTaskPermission(s, mft);
        TaskManager taskmanager = settings;
        return errCode == 0 ? addTask(mft) : errCode;
    }

    private int addScheduleTask(String s, String s1, String s2, String s3, String s4, String s5) {
        connect();
        return addTask(new AddScheduleTask(instance, s, s1, s2, s3, s4, s5));
    }

    private int addGetStrategyStateTask(String s, String s1, boolean flag) {
        connect();
        GetStrategyListTask2 task = new GetStrategyListTask2(instance, s, s1, flag);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addTaskSaveCommandTask(String s, String s1, String s2, String s3, String s4, String s5) {
        connect();
        return addTask(new TaskSaveCommand(instance, s, s1, s2, s3, s4, s5));
    }

    private int addGetGwListTask(boolean clearLocalCache) {
        connect();
        LogUtils.debug(TAG, "add get gw list task");
        GetGWListTask task = new GetGWListTask(this);
        return !clearLocalCache && !isRequestAllowed(task.getTag()) ? 6 : addTask(task);
    }

    private int addSetSubDeviceTask(String mac, String qrCode, String deviceJid, String diKey, String dcKey,
            String kvKey) {
        connect();
        SetSubDevTask task = new SetSubDevTask(instance, mac, qrCode, deviceJid, diKey, dcKey, kvKey);
        int errCode = checkTaskPermission(mac, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addOptSubDevTask(String mac, String qrCode, String homeNid, String key, String managerId,
            String nickName) {
        connect();
        OptSubDevTask task = new OptSubDevTask(instance, mac, qrCode, homeNid, key, managerId, nickName);
        int errCode = checkTaskPermission(mac, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSensorParamTask(String s, String s1, String s2, String s3) {
        connect();
        return addTask(new SetSlotInfoTask(instance, s, s1, s2, s3));
    }

    private int addRemoveMediaFilesTask(String s, String s1, String s2, String s3) {
        connect();
        RemoveMediaFileTask mft = new RemoveMediaFileTask(instance, s, s1, s2, s3);
        int errCode = checkTaskPermission(s, mft);
        TaskManager taskmanager = settings;
        return errCode == 0 ? addTask(mft) : errCode;
    }

    private int addModifyIpcDeviceTask(String s, String s1, String s2, String s3) {
        connect();
        ModifyIpcDeviceTask task = new ModifyIpcDeviceTask(instance, s, s1, s2, s3);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addStrategyCommandTask(String s, String s1, String s2, String s3) {
        connect();
        DelSubDeviceTask task = new DelSubDeviceTask(instance, s, s1, s2, s3);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSensorQueryTask(String s, String s1, String s2, String s3) {
        connect();
        GetLinkageTask task = new GetLinkageTask(instance, s, s1, s2, s3);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetShSubSceneListTask(String s, String s1, String s2, String s3) {
        connect();
        LogUtils.debug(TAG, "add get sh sub scene list task");
        SubSceneListTask task = new SubSceneListTask(instance, s, s1, s2, s3);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addSetStrategyBgImgTask(String nid, String id, String deviceType, String fileName) {
        connect();
        SetStrategyBgImgTask task = new SetStrategyBgImgTask(instance, nid, id, deviceType, fileName);
        int errCode = checkTaskPermission(nid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetAffiliationListTask(String s) {
        connect();
        LogUtils.debug(TAG, "add get affiliation list task");
        return addTask(new GetAffiliationTask(this, s));
    }

    private int addUpgradeGatewayTask(String s) {
        connect();
        LogUtils.debug(TAG, "add upgrade gw task");
        UpgradeGatewayTask task = new UpgradeGatewayTask(this, s);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    private int addGetPresenceTask(String jid) {
        connect();
        LogUtils.debug(TAG, "get presence task");
        return addTask(new GetVCardTask(this, jid));
    }

    private int addStatusQueryTask(String s) {
        connect();
        return addTask(new NmaInfoTask(instance, s));
    }

    private int addSetIndependentPwdTask(String s) {
        connect();
        LogUtils.debug(TAG, "add set independent pwd task");
        return addTask(new SetIndependentPwdTask(instance, s));
    }

    private int addGetDeviceMapTask(String s) {
        connect();
        return addTask(new GetDeviceMapTask(instance, s));
    }

    private int addTaskListFetchTask(String s) {
        connect();
        return addTask(new TaskListFetchTask(instance, s));
    }

    private int addGetSensorHistoryTask(String s) {
        connect();
        return addTask(new SlotValueMapFetchTask(instance, s));
    }

    private int addContactUpdateTask(String s1, String s2, String s3) {
        connect();
        return addTask(new RenamePersonNickTask(instance, s1, s2, s3));
    }

    public int acceptPingReply() {
        return addAcceptPingReplyTask();
    }

    public int syncGwTime(String s, String s1) {
        return addSyncGwTimeTask(s, s1);
    }

    public int getPersonalInfo() {
        return addGetPersonalInfoTask();
    }

    public int getGwWifi(String s, String s1) {
        return addGetGwWifiTask(s, s1);
    }

    public int reportDeviceInfo() {
        String productName = getProductName();
        String versionName = getAppVersion();
        String deviceId = getDeviceId2();
        String mac = getWifiMac();
        return addReportDeviceInfoTask(productName, versionName, getDeviceModel(), getOsVersion(), deviceId, mac);
    }

    public int cleanGwMeminfo(String s, String s1) {
        return addCleanMeminfoTask(s, s1);
    }

    public int registerNotification() {
        return addRegisterNotificationTask();
    }

    public int getStrategyList(String nid, String homeNid) {
        return addGetStrategyListTask(nid, homeNid);
    }

    public boolean isConnected() {
        return connection != null && connection.f();
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isOnline() {
        return connection != null && connection.f() && connection.g();
    }

    public void stopKeepAlive() {
        if (settings != null)
            settings.runNextTask();
    }

    public void restartTasks() {
        accountStore.clear();
    }

    public void cancelReconnect() {
        if (settings != null)
            settings.clearTasks();
    }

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
        org.jivesoftware.smack.aj.b(replyTimeout);
        org.jivesoftware.smack.aj.a(20 * 1000);

        String defaultIpPort1 = "ds.home-service.example:" + port;
        String defaultIpPort2 = "ds2.home-service.example:" + port;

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
        return addPingTask();
    }

    public void keepAlive() {
        pingFailCount = 0;
        long old = lastKeepAliveTime;
        lastKeepAliveTime = System.currentTimeMillis();
        if (old + 10000L <= lastKeepAliveTime) {
            LogUtils.debug(TAG, "keepAlive run()...");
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

    public int saveRecord(RecordEntry entry, String s1) {
        return addRecordEntryUpdateTask(entry, s1);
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

    public int sendGrantDecision(String gwId, ActionType action, String s2, GrantResult grantResult,
            GrantIdentity grantIdentity, int i) {
        return addDeviceResponseTask(gwId, action, s2, grantResult, grantIdentity, i);
    }

    public int getIdentifyCode(String s, Boolean tag) {
        return addIdentifyCodeTask(s, tag);
    }

    public int loginWithPassword(String user, String password) {
        return addXmppLoginTask(user, Md5Hasher.getInstance().md5(password), ReconnectMode.First);
    }

    public int sendCommand(String s, String s1, AttentionMode baseInfo, List<AccessEntry> list,
            List<AccessEntry> list1) {
        return addSetGwBaseInfoTask(s, s1, baseInfo, list, list1);
    }

    public int sendUpdate(String s, String s1, OnOffState mode) {
        return addSetFireWallTask(s, s1, mode);
    }

    public int reportPosition(String s, String s1, GeoPoint position) {
        return addReportPositionTask(s, s1, position);
    }

    public int setShPanelList(String s, String s1, DeviceItem panel) {
        return addSetShPanelListTask(s, s1, panel);
    }

    public int setShScene(String s, String s1, Scene scene, PanelOperation action) {
        return addSetShSceneTask(s, s1, scene, action);
    }

    public int sendSnapshot(String mac, String qrCode, ChannelSettings defence) {
        return addSetDefenceTask(mac, qrCode, defence);
    }

    public int setIpcDevice(String s1, String s2, DeviceInfo3 device) {
        try {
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

    public int addStrategy(String s1, String s2, StrategyInfoRecord record) {
        return addAddStrategyTask(s1, s2, record);
    }

    public int register(String s, String s1, String s2) {
        if (isOnline()) {
            logoutAll();
        }
        return addRegisterTask(s, s1, s2);
    }

    public int removeMediaFile(String s, String s1, String s2, int i) {
        return addRemoveMediaFileTask(s, s1, s2, i);
    }

    public int setIpcParam(String s, String s1, String s2, int i1, int i2, boolean flag) {
        return addSetIpcParamTask(s, s1, s2, i1, i2, flag);
    }

    public int sendDeviceRequest(String s, String s1, String s2, int version, String sn, boolean tag) {
        return addAddGwTask(s, s1, s2, version, sn, tag);
    }

    public int fetchHistory(String s, String s1, String s2, long l, long l1, int i, int j, int k, String s3,
            int l2) {
        return addGetAuditDataTask(s, s1, s2, l, l1, i, j, k, s3, l2);
    }

    public int setIpcCover(String gwJid, String s1, String s2, Bitmap bp) {
        return addSetIpcCoverTask(gwJid, s1, s2, bp);
    }

    public int updateSettings(String s, String s1, String s2, NotifyMode config) {
        return addSetConfigTask(s, s1, s2, config);
    }

    public int sendRestriction(String s, String s1, String s2, BlacklistMode op, BlockState type) {
        return addSetBlacklistTask(s, s1, s2, op, type);
    }

    public int setSensorDefence(String s, String s1, String s2, OnOffState mode) {
        return addSetSensorDefenceTask(s, s1, s2, mode);
    }

    public int getShSceneList(String s, String s1, String s2, SceneListMode filter) {
        return addGetShSceneListTask(s, s1, s2, filter);
    }

    public int getMediaFileCount(String s, String s1, String s2, MediaType type, int i) {
        return addMediaFileCountTask(s, s1, s2, type, i);
    }

    public int sendTimerSchedule(String s, String s1, String s2, TimePlan timeplan) {
        return addSetTimeRestTask(s, s1, s2, timeplan);
    }

    public int sendRecordRequest(String s, String s1, String s2, VideoQuality schedule) {
        return addSetIpcScheduleTask(s, s1, s2, schedule);
    }

    public int sendDeviceConfig(String s, String s1, String s2, SwitchState switchState, String s4) {
        return addSwitchStateTask(s, s1, s2, switchState, s4);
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

    public int setIpcFlag(String s, String s1, String s2, Boolean flag) {
        return addSetIpcFlagTask(s, s1, s2, flag);
    }

    public int sendSetting(String s, String s1, String s2, String s3, int i) {
        return addIpcSettingTask(s, s1, s2, s3, i);
    }

    public int getMediaIndex(String s, String s1, String s2, String s3, long l) {
        return addGetMediaIndexTask(s, s1, s2, s3, l);
    }

    public int setSensorLink(String s, String s1, String s2, String s3, SensorType mode) {
        return addSetSensorLinkTask(s, s1, s2, s3, mode);
    }

    public int sendInfo(String s1, String s2, String s3, String s4, String s5) {
        return addUpdateDeviceTask(s1, s2, s3, s4, s5);
    }

    public int setSchedule(String s, String s1, String s2, String s3, String s4, String s5) {
        return addScheduleTask(s, s1, s2, s3, s4, s5);
    }

    public int addIpcDevice(String s1, String s2, String s3, String s4, String s5, boolean flag, String s6,
            PhotoCategory kind, LocationKind vendor) {
        String map = null;
        try {
            String config = DeviceDataManager.getInstance(context).getDeviceConfig(s2);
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
        list.add(new DeviceInfo3(s1, s2, s3, s5, s4, map, Boolean.valueOf(flag), s6, kind, vendor));
        return addAddIpcDevicesTask(s1, list);
    }

    public int setShSubSceneList(String s, String s1, String s2, String s3, List<Setting> list) {
        return addSetShSubSceneListTask(s, s1, s2, s3, list);
    }

    public int setDeviceEnabled(String gwJid, String parentId, String deviceName, String address,
            boolean isInvalid) {
        return addGetSubDeviceListTask(gwJid, parentId, deviceName, address, isInvalid);
    }

    public int sendFlag(String s, String s1, String jid, boolean tag) {
        return addSetAttentionTask(s, s1, jid, tag);
    }

    public int setStrategyEnable(String nid, String homeNid, String deviceType, boolean enable,
            Map<String, Boolean> data) {
        return addSetStrategyEnableTask(nid, homeNid, deviceType, enable, data, -1);
    }

    public int setStrategyEnableIndexed(String nid, String homeNid, String deviceType, boolean enable,
            Map<String, Boolean> data, int i) {
        return addSetStrategyEnableTask(nid, homeNid, deviceType, enable, data, i);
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
        addTask(new com.sn.vhome.task3.SetPrivateDataTask(instance, gwJid, nodeJid, items, code, o));
    }

    public int getGwVersion(String s, String s1, boolean tag) {
        return addGetGwVersionTask(s, s1, tag);
    }

    public int enableTask(String qrCode, String taskNid, boolean isStart, boolean isOneKey) {
        return addTaskEnableCommandTask(qrCode, taskNid, isStart, isOneKey);
    }

    public int saveMessages(String s, List<String> list, String s1) {
        return addStringListTask(s, list, s1);
    }

    public int setBooleanSetting(String s, boolean flag) {
        return addSetBooleanSettingTask(s, flag);
    }

    public int saveMessageIds(ArrayList<String> arraylist, String gwJid) {
        return uploadFileList(arraylist, gwJid);
    }

    public int setPresence(final org.jivesoftware.smack.c.q status) {

        String jid = null;
        String displayName = null;
        if (status.equals(org.jivesoftware.smack.c.q.available)) {

            UserDb udb = new UserDb(context);
            Contact acc = udb.getContactByUid(org.jivesoftware.smack.g.t.f(getConnection().p()));
            if (acc != null) {

                jid = acc.jid;
                displayName = acc.displayName;
            }
        }

        return addPresenceTask(jid, status, displayName);
    }

    @Override
    public void onProgressDone() {
        pingFailCount = 0;
        Logger.getInstance().debug("SmackConnect", "onPingSuccess");
    }

    public void setPingStatus(int i) {
        lastPingStatus = i;
    }

    public void saveXmppServer(Context context, String host, int port) {

        SharedPreferences prefs = PreferenceUtils.getPreferences("nexuc_preferences");

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("XMPP_HOST", host);
        edit.putInt("XMPP_PORT", port);
        edit.commit();
        // createConnection reads the addresses from DOMAIN_INFO; the old server's connection ends
        if (service != null)
            service.saveDomainInfo();
        if (connection != null)
            connection.A();

        hostChanged = true;
    }

    @Override
    public void onNexucServiceReady(NexucService service) {
        if (service != null)
            this.service = service;
    }

    @Override
    public void onNsdpServiceReady(NsdpService service) {
    }

    @Override
    public void onProgress(String s) {
        pingFailCount++;
        Logger.getInstance().debug("SmackConnect", "PingTask is Failure");
        Message msg = getHandler().obtainMessage(2);
        getHandler().sendMessageDelayed(msg, 30000L);
        checkPingFailure();
    }

    public void setNextRunTime(String s, long l) {
        accountStore.recordExpiry(s, l);
    }

    public void saveLoginInfo(String username, String password, String domainName, String account) {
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
        return connection == null ? null : connection.B();
    }

    public String getPresenceStatus() {
        return connection == null ? null : connection.C();
    }

    public void checkPingFailure() {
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
        setPresence(org.jivesoftware.smack.c.q.available);
        service.syncAfterLogin();
        reportDeviceInfo();
        getPersonalInfo();
        checkVersion();
    }

    public int setLongSetting(String s, long l) {
        return addSetLongSettingTask(s, l);
    }

    public int setGwConfig(String nid, String xml) {
        return addSetGwConfigTask(nid, xml);
    }

    public int setLinkageInfo(String s, String s1, SensorLinkage linkage) {
        return addSetLinkageInfoTask(s, s1, linkage);
    }

    public int countStrategyItems(String mac, String homeNid, StrategyInfoRecord data) {
        return addStrategyItemCountTask(mac, homeNid, data);
    }

    public int resetPassword(String user, String password, String mobile) {
        return addResetPasswordTask(user, mobile, Md5Hasher.getInstance().md5(password));
    }

    public int setVideoQuality(String s, String deviceNid, String deviceDid, int i) {
        return addVideoQualityTask(s, deviceNid, deviceDid, i);
    }

    public int addSetIpcScheduleTask(String s, String s1, String s2, VideoQuality schedule) {
        connect();
        SetIPCVideoQualityTask task = new SetIPCVideoQualityTask(s, s1, s2, schedule, instance);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    public int getMediaCalendar(String s, String s1, String s2, String s3, int i) {
        return addMediaCalendarTask(s, s1, s2, s3, i);
    }

    public int saveTask(String s, String s1, String s2, String s3, String s4, String s5) {
        return addTaskSaveCommandTask(s, s1, s2, s3, s4, s5);
    }

    public int bindSubKeys(String mac, String qrCode, String deviceJid, String channelNo,
            List<SubKeyRecord> records) {
        return addSetSubDevTask(mac, qrCode, deviceJid, channelNo, records);
    }

    public int setIpcSwitch(String s, String s1, String s2, boolean flag) {
        return addSetIpcSwitchTask(s, s1, s2, flag);
    }

    public int setPwd(String s, String s1, boolean flag) {
        return addSetPwdTask(s, s1, flag);
    }

    public int uploadFileList(ArrayList<String> arraylist, String s1) {
        connect();
        return addTask(new FileUploadTask(instance, arraylist, s1));
    }

    public int logout(boolean closeDatabase) {
        LogUtils.debug(TAG, "logout");
        loggedIn = false;
        int loginMode = prefs.getInt("LOGIN_MODE", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("LOGIN_STATUS", false);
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
            AccountDatabase.open(context, userName).close();
        }
        return addDisconnectTask(true);
    }

    public String getErrorMessage(int code) {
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

    public int renameGw(String s1, String s2, String s3) {
        return addRenameGwTask(s1, s2, s3);
    }

    public int addVideoQualityTask(String s, String deviceNid, String deviceDid, int i) {
        connect();
        SetIPCSensitivityTask task = new SetIPCSensitivityTask(s, deviceNid, deviceDid, i, instance);
        int errCode = checkTaskPermission(s, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    public int setSensorParam(String s, String s1, String s2, String s3) {
        return addSensorParamTask(s, s1, s2, s3);
    }

    public int setDeviceConfig(String mac, String qrCode, String deviceJid, String diKey, String dcKey, String kvKey) {
        return addSetSubDeviceTask(mac, qrCode, deviceJid, diKey, dcKey, kvKey);
    }

    public int getStrategyState(String s, String s1, boolean flag) {
        return addGetStrategyStateTask(s, s1, flag);
    }

    public int addDisconnectTask(boolean logout) {
        cancelReconnect();
        setPingStatus(0);
        return addTask(new DisconnectTask(this, logout));
    }

    public void saveServiceName(String domainName) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("XMPP_SERVICE_NAME", domainName);
        edit.putString("VHOME_NEXUCID", "homebot@team." + domainName);
        edit.commit();
    }

    public int requestAffiliations(String s) {
        return addGetAffiliationListTask(s);
    }

    public int removeGw(String s, String s1) {
        return addRemoveGwTask(s, s1);
    }

    public int getTimeRest(String s, String s1, String s2) {
        return addGetTimeRestTask(s, s1, s2);
    }

    public int setInputVolume(String jid, String deviceNid, String deviceDid, int inputVolume) {
        return addInputVolumeTask(jid, deviceNid, deviceDid, inputVolume);
    }

    public int removeMediaFiles(String s, String s1, String s2, String s3) {
        return addRemoveMediaFilesTask(s, s1, s2, s3);
    }

    public int setDeviceProperty(String mac, String qrCode, String homeNid, String key, String managerJid,
            String nickName) {
        return addOptSubDevTask(mac, qrCode, homeNid, key, managerJid, nickName);
    }

    public int requestRoster(boolean clearLocalCache) {
        return addGetGwListTask(clearLocalCache);
    }

    public NexucService getService() {
        return service;
    }

    public int upgradeGateway(String s) {
        return addUpgradeGatewayTask(s);
    }

    public int requestDeviceList(String s, String s1) {
        return addGetDeviceListTask(s, s1);
    }

    public int updateContact(String s1, String s2, String s3) {
        return addContactUpdateTask(s1, s2, s3);
    }

    public int addInputVolumeTask(String jid, String deviceNid, String deviceDid, int inputVolume) {
        connect();
        SetIPCInputVolumeTask task = new SetIPCInputVolumeTask(jid, deviceNid, deviceDid, inputVolume, instance);
        int errCode = checkTaskPermission(jid, task);
        return errCode == 0 ? addTask(task) : errCode;
    }

    public int modifyIpcDevice(String s, String s1, String s2, String s3) {
        return addModifyIpcDeviceTask(s, s1, s2, s3);
    }

    public Context getContext() {
        return context;
    }

    public void setConnecting(boolean flag) {
        authenticated = flag;
    }

    public int requestAvatar(String id) {
        return addGetPresenceTask(id);
    }

    public int startUpgrade(String s, String s2) {
        return addUpgradeGwFromFileTask(s, s2);
    }

    public int clearData(String s, String s1, String s2) {
        return addClearDataTask(s, s1, s2);
    }

    public int sendStrategyCommand(String s, String s1, String s2, String s3) {
        return addStrategyCommandTask(s, s1, s2, s3);
    }

    @Override
    public void onComplete() {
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

    public int getGwConfig(String s, String s1) {
        return addGetGwConfigTask(s, s1);
    }

    public int sendRemoval(String s, String s1, String s2) {
        return addRemoveDeviceTask(s, s1, s2);
    }

    public int querySensor(String s, String s1, String s2, String s3) {
        return addSensorQueryTask(s, s1, s2, s3);
    }

    public String getXmppUsername() {
        return prefs.getString("XMPP_USERNAME", "");
    }

    public boolean isRequestAllowed(String key) {
        return accountStore.isExpired(key);
    }

    public int queryStatus(String s) {
        return addStatusQueryTask(s);
    }

    public int removeSession(String s, String s1) {
        return addVoteDeleteTask(s, s1);
    }

    public int clearMessages(String s) {
        return addVoteRequestListTask(s);
    }

    public int sendSlotCommand(String s, String s1, String s2) {
        return addSlotCommandTask(s, s1, s2);
    }

    public int getShSubSceneList(String s, String s1, String s2, String s3) {
        return addGetShSubSceneListTask(s, s1, s2, s3);
    }

    public String getFullJid() {
        String userName = prefs.getString("XMPP_USERNAME", "");
        if (!"".equals(userName)) {
            String serviceName = prefs.getString("XMPP_SERVICE_NAME", "");
            StringBuilder sb = new StringBuilder();
            sb.append(userName).append("@").append(serviceName);
            return sb.toString();
        }

        return null;
    }

    public int setIndependentPwd(String s) {
        return addSetIndependentPwdTask(s);
    }

    public int countUnread(String s, String s1) {
        return addVoteResultTask(s, s1);
    }

    public int setIpcName(String s, String s1, String s2) {
        return addSetIpcNameTask(s, s1, s2);
    }

    public int setStrategyBgImg(String nid, String id, String deviceType, String fileName) {
        return addSetStrategyBgImgTask(nid, id, deviceType, fileName);
    }

    public String getXmppHostName() {
        return prefs.getString("XMPP_HOST", "ds.home-service.example");
    }

    public int getDeviceMap(String s) {
        return addGetDeviceMapTask(s);
    }

    public int updateSession(String s, String s1) {
        return addVoteCloseTask(s, s1);
    }

    public int getIpcDefence(String s, String s1, String s2) {
        return addGetIpcDefenceTask(s, s1, s2);
    }

    @Override
    public void onConnected() {
    }

    public int fetchTaskList(String s) {
        return addTaskListFetchTask(s);
    }

    public int loginWithTencent(String user, String oid) {
        return addTencentLoginTask(user, oid, ReconnectMode.First);
    }

    public int setDeviceInfo(String s, String s1, String s2) {
        List<DeviceInfo3> list = new ArrayList<>();
        list.add(new DeviceInfo3(s, s1, s2));
        return addUpdateIpcDevicesTask(s, list);
    }

    @Override
    public void onConnectSucceeded() {
        if (service != null) {
            service.saveDomainInfo();
        }
    }

    public int getSensorHistory(String s) {
        return addGetSensorHistoryTask(s);
    }

    public int bindPhone(String id, String mobile) {
        return addBindPhoneTask(id, mobile);
    }

    public int sendIpcRequest(String s, String s1, String s2) {
        return addIpcRequestTask(s, s1, s2);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int fetchValueMap(String s) {
        return addValueMapFetchTask(s);
    }

    public int removeUser(String s, String s1) {
        return addRemoveUserTask(s, s1);
    }

    public int removeIpcDevice(String s, String s1, String s2) {
        return addRemoveIpcDeviceTask(s, s1, s2);
    }

    public String getProductName() {
        return EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror ? "Vhome-Mirror" : "Vhome";
    }

    public int getIpcStatus(String s, String s1, String s2) {
        return addGetIpcStatusTask(s, s1, s2);
    }

    public int setStringSetting(String s, String s1) {
        return addSetStringSettingTask(s, s1);
    }

    public int getIpcConfig(String s, String s1, String s2) {
        return addGetIpcConfigTask(s, s1, s2);
    }

    public String getAppVersion() {
        return prefs.getString("PACKAGE_VERSIONAME", "0.8");
    }

    public int rebootGw(String s) {
        return addRebootGwTask(s);
    }

    public int getSensorInfo(String s, String s1) {
        return addGetSensorInfoTask(s, s1);
    }

    public int praise(String s, String s1, String s2) {
        return ActionRecorder.getInstance(context).isRepeatAction(s2) ? 1 : addPraiseTask(s, s1, s2);
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public int getGwWanConfig(String s) {
        return addGetWanConfigTask(s);
    }

    public int sendDefaultSlotCommand(String s, String s1) {
        return sendSlotCommand(s, s1, "");
    }

    public int play(String s, String s1, String s2) {
        return addPlayTask(s, s1, s2);
    }

    public String getDeviceId2() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        return tm.getDeviceId();
    }

    public int getSensorStatus(String s, String s1) {
        return addGetSensorStatusTask(s, s1);
    }

    public int getSensorList(String s, String s1, String s2) {
        return addGetSensorListTask(s, s1, s2);
    }

    public String getWifiMac() {
        WifiManager wifi = (WifiManager) context.getSystemService("wifi");
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public String getOfflineMessage(String s) {
        String message = null;
        if (service != null) {
            int type = DeviceDataManager.getInstance(service).getDeviceType(s);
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

    public int fetchTask(String s, String s1) {
        return addTaskFetchTask(s, s1);
    }

    public int delSensor(String mac, String qrCode, String sensorJid) {
        return addDelSensorTask(mac, qrCode, sensorJid);
    }

    public void setTicket(String ticket) {
        LogUtils.debug(TAG, " ticket : " + ticket);
        this.ticket = ticket;
    }

    public int connect() {
        int ret;
        if (instance == null) {
            ret = 3;
        } else if (prefs.getBoolean("LOGIN_STATUS", false) && prefs.contains("XMPP_USERNAME")
                && !instance.isOnline()) {
            ReconnectMode reconnectType = connection == null ? ReconnectMode.First : ReconnectMode.Reconnect;

            switch (prefs.getInt("LOGIN_MODE", 0)) {
                case 0: {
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
                    ret = addConnectTask();
                    break;
            }
        } else {
            LogUtils.debug(TAG, "xmppmanager connect:to connect");
            ret = addConnectTask();
        }
        return ret;
    }

    public int delSchedule(String s, String s1) {
        return addDelScheduleTask(s, s1);
    }

    public int getSensorConfig(String s, String s1, String s2) {
        return addGetSensorConfigTask(s, s1, s2);
    }

    public int deleteTaskCommand(String s, String s1) {
        return addDeleteTaskCommandTask(s, s1);
    }

    public int getSoftwareVersion(String s, String s1, String s2) {
        return addGetSoftwareVersionTask(s, s1, s2);
    }

    public void requestDisconnect() {
        disconnect();
    }

    public int logoutAll() {
        restartTasks();
        return logout(true);
    }

    public int getStorageSpaceInfo(String gwJid, String deviceJid) {
        return addStorageSpaceInfoTask(gwJid, deviceJid);
    }

    public int getStrategyDetail(String s, String s1, String s2) {
        return addGetStrategyDetailTask(s, s1, s2);
    }

    public int checkVersion() {
        return addVersionCheckTask(getProductName(), getAppVersion());
    }

    public int getIpcRecord(String s, String s1) {
        return addGetIpcRecordTask(s, s1, -1, true);
    }

    public int downloadStrategy(String s, String s1, String s2) {
        return addDownloadStrategyTask(s, s1, s2);
    }

    public int disconnect() {
        return addDisconnectTask(false);
    }

    public int setPrivateData(String s, String s1, String s2) {
        return addSetPrivateDataTask(s, s1, s2);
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

    public int getShPanelList(String s, String s1) {
        return addGetShPanelListTask(s, s1);
    }

    public int clickStrategy(String nid, String id, String deviceType) {
        return addClickStrategyTask(nid, id, deviceType);
    }

    public int acceptPingNow() {
        return addAcceptPingTask();
    }

    public int getGwFlow(String s, String s1) {
        return addGetGwFlowTask(s, s1);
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
        DeviceHttpClient.getInstance(context).addIpcDevice(account, DeviceSetupManager.getInstance(context).getDeviceUrl(did), did, ssid, deviceType, deviceModel);
        return 0;
    }

    public int sendSearchIpc(String did, String gwId, int apSsid) {
        DeviceHttpClient.getInstance(context).searchIpc(gwId, DeviceSetupManager.getInstance(context).getDeviceUrl(did), did, apSsid);
        return 0;
    }
}
