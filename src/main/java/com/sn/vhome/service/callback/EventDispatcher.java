/*
 * Fans out events to listener objects through one shared instance. An object joins by passing
 * itself to register or addListener. It is filed into one list for each listener interface it
 * implements, and it leaves through unregister or removeListener. Each dispatch method walks one
 * or more of those lists in registration order and calls one listener method on each entry,
 * sometimes on two groups in a fixed order. Many methods only rename or reorder their arguments
 * and forward to another dispatch method here. Listeners run synchronously on the caller's thread,
 * so a listener that throws stops the rest of that dispatch.
 */
package com.sn.vhome.service.callback;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.model.ItemInfo;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceInfo;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.IntSlots;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.model.device.VideoQuality;
import com.sn.vhome.protocol.ni.LikeAction;
import com.sn.vhome.protocol.ni.MediaType;

import org.telnevio.vsip.model.Account;
import com.sn.vhome.ui.ipc.RecordPlayerFragment;

/**
 * Keeps a separate list for each listener type, and each dispatch method reads only the lists it
 * names. Adding a new kind of event therefore takes a list field, a branch in both register and
 * unregister, and a dispatch method that loops over that list.
 */
public class EventDispatcher {
    /**
     * Set by getInstance on its first call. The constructor is private, so this field holds the
     * only instance the class itself creates.
     */
    private static EventDispatcher instance = null;

    /**
     * Private, so other code reaches the dispatcher only through getInstance and every listener
     * list lives in one object.
     */
    private EventDispatcher() {
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     * Registration and dispatch meet only because both go through this instance.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }

        return instance;
    }


    /**
     * Each list holds objects of one listener type in registration order, with no duplicates
     * because register checks contains first. Most lists are plain ArrayList. A callback that
     * registers or unregisters while a for-each loop over its own list is running can make that
     * loop throw ConcurrentModificationException, so callbacks on these lists must not change
     * their own list during dispatch.
     */
    private List<SearchListener> listenersB = new ArrayList<SearchListener>();
    private List<DeviceEventListener> listenersC = new ArrayList<DeviceEventListener>();
    private List<AddDeviceListener> listenersD = new ArrayList<AddDeviceListener>();
    private List<StatusEventListener> listenersE = new ArrayList<StatusEventListener>();
    private List<MediaStateListener> listenersF = new ArrayList<MediaStateListener>();
    private List<DeviceListener> listenersG = new ArrayList<DeviceListener>();
    private List<ValueListener> listenersH = new ArrayList<ValueListener>();
    private List<DataListener> listenersI = new ArrayList<DataListener>();
    private List<SettingListener> listenersJ = new ArrayList<SettingListener>();
    private List<DeviceStatusListener> listenersK = new ArrayList<DeviceStatusListener>();
    private List<MediaEventListener> listenersL = new ArrayList<MediaEventListener>();
    private List<ConfigEventListener> listenersM = new ArrayList<ConfigEventListener>();
    private List<ChannelListener> listenersN = new ArrayList<ChannelListener>();
    private List<ContactListener> listenersO = new ArrayList<ContactListener>();
    private List<ControlListener> listenersP = new ArrayList<ControlListener>();
    private List<MessageListener> listenersQ = new ArrayList<MessageListener>();
    private List<AlarmEventListener> listenersR = new ArrayList<AlarmEventListener>();
    private List<DeviceEventListener2> listenersS = new ArrayList<DeviceEventListener2>();
    private List<ProgressListener> listenersT = new ArrayList<ProgressListener>();
    private List<LiveStreamListener> listenersU = new ArrayList<LiveStreamListener>();
    private List<ListItemListener> listenersV = new ArrayList<ListItemListener>();
    private List<DeviceListAdapter> listenersW = new ArrayList<DeviceListAdapter>();
    private List<SourceListener> listenersX = new ArrayList<SourceListener>();
    private List<PlayListener> listenersY = new ArrayList<PlayListener>();
    /**
     * Typed by a concrete fragment class rather than an interface, so register's instanceof test
     * also admits subclasses of that fragment.
     */
    private List<RecordPlayerFragment> listenersZ = new ArrayList<RecordPlayerFragment>();
    private List<TextListener> listenersAa = new ArrayList<TextListener>();
    private List<DetailListener> listenersBb = new ArrayList<DetailListener>();
    private List<CloudEventListener> listenersCc = new ArrayList<CloudEventListener>();
    private List<PresenceListener> listenersDd = new ArrayList<PresenceListener>();
    private List<RoomEventListener> listenersEe = new ArrayList<RoomEventListener>();
    private List<AlarmListListener> listenersFf = new ArrayList<AlarmListListener>();
    private List<RoomListListener> listenersGg = new ArrayList<RoomListListener>();
    private List<MediaCalendarListener> listenersHh = new ArrayList<MediaCalendarListener>();
    private List<MediaFileListener> listenersIi = new ArrayList<MediaFileListener>();
    private List<MediaDetailListener> listenersJj = new ArrayList<MediaDetailListener>();
    private List<StatusListener> listenersKk = new ArrayList<StatusListener>();
    private List<GroupListener> listenersLl = new ArrayList<GroupListener>();
    private List<ImageEventListener> listenersMm = new ArrayList<ImageEventListener>();
    private List<RoomListener> listenersNn = new ArrayList<RoomListener>();
    private List<TimelineListener> listenersOo = new ArrayList<TimelineListener>();
    private List<MediaListener> listenersPp = new ArrayList<MediaListener>();
    private List<RuleRecordListener> listenersQq = new ArrayList<RuleRecordListener>();
    private List<ChangeListener> listenersRr = new ArrayList<ChangeListener>();
    private List<TransferListener> listenersSs = new ArrayList<TransferListener>();
    private List<FlagListener> listenersTt = new ArrayList<FlagListener>();
    private List<BooleanListener> listenersBool = new ArrayList<BooleanListener>();
    private List<ContentListener> listenersContent = new ArrayList<ContentListener>();
    /**
     * Only notifyVideoSource iterates this list, calling onVideoSource on each entry.
     */
    private List<VersionInfo> listenersUu = new ArrayList<VersionInfo>();
    private List<ShareCoverCallback> shareCoverCallbacks = new ArrayList<ShareCoverCallback>();
    private List<ShareCoverListener> shareCoverListeners = new ArrayList<ShareCoverListener>();
    private List<SnapshotCallback> snapshotCallbacks = new ArrayList<SnapshotCallback>();
    private List<MediaCallback> mediaCallbacks = new ArrayList<MediaCallback>();
    /**
     * CopyOnWriteArrayList iterates over a snapshot taken when the loop starts. A callback may
     * therefore register or unregister during notifyNmaInfo, and the change only shows from the
     * next dispatch.
     */
    private List<DeviceDetailCallback> detailCallbacks = new java.util.concurrent.CopyOnWriteArrayList<DeviceDetailCallback>();
    /**
     * Copy-on-write like detailCallbacks. It is read by notifyNmaInfo and onSharedIpcRefreshed.
     */
    private List<NmaRefreshListener> nmaListeners = new java.util.concurrent.CopyOnWriteArrayList<NmaRefreshListener>();
    /**
     * Copy-on-write. notifyNmaFailure and onSharedIpcRefreshFailed both iterate it, and both call
     * onNmaInfoRefreshFailure.
     */
    private List<ConnectFailureListener> nmaFailureListeners = new java.util.concurrent.CopyOnWriteArrayList<ConnectFailureListener>();
    private List<DeviceStateListener> deviceStateListeners = new ArrayList<DeviceStateListener>();
    private List<SubDeviceStateListener> subDeviceStateListeners = new ArrayList<SubDeviceStateListener>();
    /**
     * Copy-on-write list read by onIpcRefreshFailed, onIpcRefreshed and onIpcRefreshForbidden.
     * Each of these calls a different ChannelEventListener method.
     */
    private List<com.sn.vhome.service.event.ChannelEventListener> channelListeners = new java.util.concurrent.CopyOnWriteArrayList<com.sn.vhome.service.event.ChannelEventListener>();


    // Adds the object to every listener list whose type it implements.
    public void register(Object obj) {
        // The branches are independent ifs, not else-ifs, so one object can end up in several
        // lists. contains compares with equals, so registering the same object twice keeps a
        // single entry, and null fails every instanceof and is ignored. Example: an object
        // implementing both MediaCallback and ContentListener goes into mediaCallbacks and
        // listenersContent, and each notifyLikeAction then calls it twice.
        if (obj instanceof SearchListener && !listenersB.contains(obj)) {
            listenersB.add((SearchListener) obj);
        }
        if (obj instanceof DeviceEventListener && !listenersC.contains(obj)) {
            listenersC.add((DeviceEventListener) obj);
        }
        if (obj instanceof AddDeviceListener && !listenersD.contains(obj)) {
            listenersD.add((AddDeviceListener) obj);
        }
        if (obj instanceof StatusEventListener && !listenersE.contains(obj)) {
            listenersE.add((StatusEventListener) obj);
        }
        if (obj instanceof MediaStateListener && !listenersF.contains(obj)) {
            listenersF.add((MediaStateListener) obj);
        }
        if (obj instanceof DeviceListener && !listenersG.contains(obj)) {
            listenersG.add((DeviceListener) obj);
        }
        if (obj instanceof ValueListener && !listenersH.contains(obj)) {
            listenersH.add((ValueListener) obj);
        }
        if (obj instanceof DataListener && !listenersI.contains(obj)) {
            listenersI.add((DataListener) obj);
        }
        if (obj instanceof SettingListener && !listenersJ.contains(obj)) {
            listenersJ.add((SettingListener) obj);
        }
        if (obj instanceof DeviceStatusListener && !listenersK.contains(obj)) {
            listenersK.add((DeviceStatusListener) obj);
        }
        if (obj instanceof MediaEventListener && !listenersL.contains(obj)) {
            listenersL.add((MediaEventListener) obj);
        }
        if (obj instanceof ConfigEventListener && !listenersM.contains(obj)) {
            listenersM.add((ConfigEventListener) obj);
        }
        if (obj instanceof ChannelListener && !listenersN.contains(obj)) {
            listenersN.add((ChannelListener) obj);
        }
        if (obj instanceof ContactListener && !listenersO.contains(obj)) {
            listenersO.add((ContactListener) obj);
        }
        if (obj instanceof ControlListener && !listenersP.contains(obj)) {
            listenersP.add((ControlListener) obj);
        }
        if (obj instanceof MessageListener && !listenersQ.contains(obj)) {
            listenersQ.add((MessageListener) obj);
        }
        if (obj instanceof AlarmEventListener && !listenersR.contains(obj)) {
            listenersR.add((AlarmEventListener) obj);
        }
        if (obj instanceof DeviceEventListener2 && !listenersS.contains(obj)) {
            listenersS.add((DeviceEventListener2) obj);
        }
        if (obj instanceof ProgressListener && !listenersT.contains(obj)) {
            listenersT.add((ProgressListener) obj);
        }
        if (obj instanceof LiveStreamListener && !listenersU.contains(obj)) {
            listenersU.add((LiveStreamListener) obj);
        }
        if (obj instanceof ListItemListener && !listenersV.contains(obj)) {
            listenersV.add((ListItemListener) obj);
        }
        if (obj instanceof DeviceListAdapter && !listenersW.contains(obj)) {
            listenersW.add((DeviceListAdapter) obj);
        }
        if (obj instanceof SourceListener && !listenersX.contains(obj)) {
            listenersX.add((SourceListener) obj);
        }
        if (obj instanceof PlayListener && !listenersY.contains(obj)) {
            listenersY.add((PlayListener) obj);
        }
        // Matches the concrete fragment class, so any subclass instance is also stored here.
        if (obj instanceof RecordPlayerFragment && !listenersZ.contains(obj)) {
            listenersZ.add((RecordPlayerFragment) obj);
        }
        if (obj instanceof TextListener && !listenersAa.contains(obj)) {
            listenersAa.add((TextListener) obj);
        }
        if (obj instanceof DetailListener && !listenersBb.contains((DetailListener) obj) && !listenersBb.contains((DetailListener) obj)) {
            listenersBb.add((DetailListener) obj);
        }
        if (obj instanceof CloudEventListener && !listenersCc.contains(obj)) {
            listenersCc.add((CloudEventListener) obj);
        }
        if (obj instanceof PresenceListener && !listenersDd.contains((PresenceListener) obj)) {
            listenersDd.add((PresenceListener) obj);
        }
        if (obj instanceof RoomEventListener && !listenersEe.contains((RoomEventListener) obj)) {
            listenersEe.add((RoomEventListener) obj);
        }
        if (obj instanceof AlarmListListener && !listenersFf.contains((AlarmListListener) obj)) {
            listenersFf.add((AlarmListListener) obj);
        }
        if (obj instanceof RoomListListener && !listenersGg.contains((RoomListListener) obj)) {
            listenersGg.add((RoomListListener) obj);
        }
        if (obj instanceof MediaCalendarListener && !listenersHh.contains((MediaCalendarListener) obj)) {
            listenersHh.add((MediaCalendarListener) obj);
        }
        if (obj instanceof MediaFileListener && !listenersIi.contains(obj)) {
            listenersIi.add((MediaFileListener) obj);
        }
        if (obj instanceof MediaDetailListener && !listenersJj.contains(obj)) {
            listenersJj.add((MediaDetailListener) obj);
        }
        if (obj instanceof StatusListener && !listenersKk.contains(obj)) {
            listenersKk.add((StatusListener) obj);
        }
        if (obj instanceof GroupListener && !listenersLl.contains(obj)) {
            listenersLl.add((GroupListener) obj);
        }
        if (obj instanceof ImageEventListener && !listenersMm.contains(obj)) {
            listenersMm.add((ImageEventListener) obj);
        }
        if (obj instanceof RoomListener && !listenersNn.contains(obj)) {
            listenersNn.add((RoomListener) obj);
        }
        if (obj instanceof TimelineListener && !listenersOo.contains(obj)) {
            listenersOo.add((TimelineListener) obj);
        }
        if (obj instanceof MediaListener && !listenersPp.contains(obj)) {
            listenersPp.add((MediaListener) obj);
        }
        if (obj instanceof RuleRecordListener && !listenersQq.contains(obj)) {
            listenersQq.add((RuleRecordListener) obj);
        }
        if (obj instanceof ChangeListener && !listenersRr.contains(obj)) {
            listenersRr.add((ChangeListener) obj);
        }
        if (obj instanceof TransferListener && !listenersSs.contains(obj)) {
            listenersSs.add((TransferListener) obj);
        }
        if (obj instanceof FlagListener && !listenersTt.contains(obj)) {
            listenersTt.add((FlagListener) obj);
        }
        if (obj instanceof BooleanListener && !listenersBool.contains(obj)) {
            listenersBool.add((BooleanListener) obj);
        }
        if (obj instanceof ContentListener && !listenersContent.contains(obj)) {
            listenersContent.add((ContentListener) obj);
        }
        if (obj instanceof VersionInfo && !listenersUu.contains(obj)) {
            listenersUu.add((VersionInfo) obj);
        }
        if (obj instanceof ShareCoverCallback && !shareCoverCallbacks.contains(obj)) {
            shareCoverCallbacks.add((ShareCoverCallback) obj);
        }
        if (obj instanceof ShareCoverListener && !shareCoverListeners.contains(obj)) {
            shareCoverListeners.add((ShareCoverListener) obj);
        }
        if (obj instanceof SnapshotCallback && !snapshotCallbacks.contains(obj)) {
            snapshotCallbacks.add((SnapshotCallback) obj);
        }
        if (obj instanceof MediaCallback && !mediaCallbacks.contains(obj)) {
            mediaCallbacks.add((MediaCallback) obj);
        }
        if (obj instanceof DeviceDetailCallback && !detailCallbacks.contains(obj)) {
            detailCallbacks.add((DeviceDetailCallback) obj);
        }
        if (obj instanceof NmaRefreshListener && !nmaListeners.contains(obj)) {
            nmaListeners.add((NmaRefreshListener) obj);
        }
        if (obj instanceof ConnectFailureListener && !nmaFailureListeners.contains(obj)) {
            nmaFailureListeners.add((ConnectFailureListener) obj);
        }
        if (obj instanceof DeviceStateListener && !deviceStateListeners.contains(obj)) {
            deviceStateListeners.add((DeviceStateListener) obj);
        }
        if (obj instanceof SubDeviceStateListener && !subDeviceStateListeners.contains(obj)) {
            subDeviceStateListeners.add((SubDeviceStateListener) obj);
        }
        if (obj instanceof com.sn.vhome.service.event.ChannelEventListener && !channelListeners.contains(obj)) {
            channelListeners.add((com.sn.vhome.service.event.ChannelEventListener) obj);
        }
    }

    public void unregister(Object obj) {
        // Mirrors register branch for branch. remove(Object) drops the first element equal to obj
        // and does nothing when there is none. Because register never stores duplicates, one
        // removal clears the object from each list. Callers must pass the same instance, or an
        // equal one, that they registered; otherwise the old entry stays and keeps receiving
        // callbacks. A null argument fails every instanceof and changes nothing.
        if (obj instanceof SearchListener) {
            listenersB.remove(obj);
        }
        if (obj instanceof DeviceEventListener) {
            listenersC.remove(obj);
        }
        if (obj instanceof AddDeviceListener) {
            listenersD.remove(obj);
        }
        if (obj instanceof StatusEventListener) {
            listenersE.remove(obj);
        }
        if (obj instanceof MediaStateListener) {
            listenersF.remove(obj);
        }
        if (obj instanceof DeviceListener) {
            listenersG.remove(obj);
        }
        if (obj instanceof ValueListener) {
            listenersH.remove(obj);
        }
        if (obj instanceof DataListener) {
            listenersI.remove(obj);
        }
        if (obj instanceof SettingListener) {
            listenersJ.remove(obj);
        }
        if (obj instanceof DeviceStatusListener) {
            listenersK.remove(obj);
        }
        if (obj instanceof MediaEventListener) {
            listenersL.remove(obj);
        }
        if (obj instanceof ConfigEventListener) {
            listenersM.remove(obj);
        }
        if (obj instanceof ChannelListener) {
            listenersN.remove(obj);
        }
        if (obj instanceof ContactListener) {
            listenersO.remove(obj);
        }
        if (obj instanceof ControlListener) {
            listenersP.remove(obj);
        }
        if (obj instanceof MessageListener) {
            listenersQ.remove(obj);
        }
        if (obj instanceof AlarmEventListener) {
            listenersR.remove(obj);
        }
        if (obj instanceof DeviceEventListener2) {
            listenersS.remove(obj);
        }
        if (obj instanceof ProgressListener) {
            listenersT.remove(obj);
        }
        if (obj instanceof LiveStreamListener) {
            listenersU.remove(obj);
        }
        if (obj instanceof ListItemListener) {
            listenersV.remove(obj);
        }
        if (obj instanceof DeviceListAdapter) {
            listenersW.remove(obj);
        }
        if (obj instanceof SourceListener) {
            listenersX.remove(obj);
        }
        if (obj instanceof PlayListener) {
            listenersY.remove(obj);
        }
        if (obj instanceof RecordPlayerFragment) {
            listenersZ.remove(obj);
        }
        if (obj instanceof TextListener) {
            listenersAa.remove(obj);
        }
        if (obj instanceof DetailListener) {
            listenersBb.remove(obj);
        }
        if (obj instanceof CloudEventListener) {
            listenersCc.remove(obj);
        }
        if (obj instanceof PresenceListener) {
            listenersDd.remove((PresenceListener) obj);
        }
        if (obj instanceof RoomEventListener) {
            listenersEe.remove((RoomEventListener) obj);
        }
        if (obj instanceof AlarmListListener) {
            listenersFf.remove((AlarmListListener) obj);
        }
        if (obj instanceof RoomListListener) {
            listenersGg.remove((RoomListListener) obj);
        }
        if (obj instanceof MediaCalendarListener) {
            listenersHh.remove((MediaCalendarListener) obj);
        }
        if (obj instanceof MediaFileListener) {
            listenersIi.remove((MediaFileListener) obj);
        }
        if (obj instanceof MediaDetailListener) {
            listenersJj.remove((MediaDetailListener) obj);
        }
        if (obj instanceof StatusListener) {
            listenersKk.remove((StatusListener) obj);
        }
        if (obj instanceof GroupListener) {
            listenersLl.remove((GroupListener) obj);
        }
        if (obj instanceof ImageEventListener) {
            listenersMm.remove((ImageEventListener) obj);
        }
        if (obj instanceof RoomListener) {
            listenersNn.remove((RoomListener) obj);
        }
        if (obj instanceof TimelineListener) {
            listenersOo.remove((TimelineListener) obj);
        }
        if (obj instanceof MediaListener) {
            listenersPp.remove((MediaListener) obj);
        }
        if (obj instanceof RuleRecordListener) {
            listenersQq.remove((RuleRecordListener) obj);
        }
        if (obj instanceof ChangeListener) {
            listenersRr.remove((ChangeListener) obj);
        }
        if (obj instanceof TransferListener) {
            listenersSs.remove((TransferListener) obj);
        }
        if (obj instanceof FlagListener) {
            listenersTt.remove((FlagListener) obj);
        }
        if (obj instanceof BooleanListener) {
            listenersBool.remove((BooleanListener) obj);
        }
        if (obj instanceof ContentListener) {
            listenersContent.remove((ContentListener) obj);
        }
        if (obj instanceof VersionInfo) {
            listenersUu.remove((VersionInfo) obj);
        }
        if (obj instanceof ShareCoverCallback) {
            shareCoverCallbacks.remove(obj);
        }
        if (obj instanceof ShareCoverListener) {
            shareCoverListeners.remove(obj);
        }
        if (obj instanceof SnapshotCallback) {
            snapshotCallbacks.remove(obj);
        }
        if (obj instanceof MediaCallback) {
            mediaCallbacks.remove(obj);
        }
        if (obj instanceof DeviceDetailCallback) {
            detailCallbacks.remove(obj);
        }
        if (obj instanceof NmaRefreshListener) {
            nmaListeners.remove(obj);
        }
        if (obj instanceof ConnectFailureListener) {
            nmaFailureListeners.remove(obj);
        }
        if (obj instanceof DeviceStateListener) {
            deviceStateListeners.remove(obj);
        }
        if (obj instanceof SubDeviceStateListener) {
            subDeviceStateListeners.remove(obj);
        }
        if (obj instanceof com.sn.vhome.service.event.ChannelEventListener) {
            channelListeners.remove(obj);
        }
    }

    /**
     * Also reached through notifyDeviceCount, which passes its did and count here as peerAccount
     * and b.
     */
    public void notifyMessageIndex(String peerAccount, int b) {
        for (MessageListener l : listenersQ) {
            l.onMessageCount(peerAccount, b);
        }
    }

    /**
     * notifyAlarms forwards here. Every MessageListener receives the same list reference, so a
     * listener that modifies the list changes what later listeners see.
     */
    public void notifyMessageDetails(String peerAccount, int b, List<DetailItem> list) {
        for (MessageListener l : listenersQ) {
            l.onMessages(peerAccount, b, list);
        }
    }

    /**
     * Reaches MediaEventListener objects only. The tagged variant below calls a different method,
     * onMediaSettingsTagged, on the same list.
     */
    public void notifyMediaSettings(String sipAccount, ChannelSettings settings) {
        for (MediaEventListener l : listenersL) {
            l.onMediaSettings(sipAccount, settings);
        }
    }

    public void notifyMediaSettingsTagged(String sipAccount, ChannelSettings settings, String tag) {
        for (MediaEventListener l : listenersL) {
            l.onMediaSettingsTagged(sipAccount, settings, tag);
        }
    }

    /**
     * Makes the same onIntSlots call as notifyDiskInfo, which also holds listenersJ's monitor
     * while it iterates.
     */
    public void notifyIntSlots(String sipAccount, IntSlots slots) {
        for (SettingListener l : listenersJ) {
            l.onIntSlots(sipAccount, slots);
        }
    }

    /**
     * DeviceEventListener objects get several callbacks from this class: onEvent here,
     * onEventUpdate from notifyTextQuad, onEventCount from notifyTextQuadCode and onTextThirdC
     * from notifyTextThirdC.
     */
    public void notifyDeviceText(String didA, String c) {
        for (DeviceEventListener l : listenersC) {
            l.onEvent(didA, c);
        }
    }

    /**
     * DeviceListener objects, in listenersG, are also reached by notifyDeviceStatus,
     * notifyMediaType, notifyIndexList, notifyCountG, notifyDeviceTextsB and notifyTextQuadL, each
     * through its own method.
     */
    public void notifyDeviceCode(String didA, String didB, int code) {
        for (DeviceListener l : listenersG) {
            l.onDeviceCode(didA, didB, code);
        }
    }

    public void notifyDeviceCodeText(String didA, String didB, int code, String text) {
        for (DeviceListener l : listenersG) {
            l.onDeviceCodeText(didA, didB, code, text);
        }
    }

    /**
     * setPlayState forwards here unchanged.
     */
    public void notifyPlayState(String sipAccount, String did, PlayState s) {
        for (StatusEventListener l : listenersE) {
            l.onPlayState(sipAccount, did, s);
        }
    }

    /**
     * notifyDefenceResult forwards here, and its location and deviceId arrive as didA and didB.
     */
    public void notifyChannelSettings(String didA, String didB, ChannelSettings settings) {
        for (MediaEventListener l : listenersL) {
            l.onChannelSettings(didA, didB, settings);
        }
    }

    /**
     * The listener call is the same as in updateRecordMode, which in addition holds listenersK's
     * monitor during the loop.
     */
    public void notifyRecordMode(String didA, String didB, RecordMode mode) {
        for (DeviceStatusListener l : listenersK) {
            l.onRecordMode(didA, didB, mode);
        }
    }

    /**
     * Same listener call as onQualitySet, which holds listenersK's monitor while it iterates.
     */
    public void notifyVideoQuality(String didA, String didB, VideoQuality quality) {
        for (DeviceStatusListener l : listenersK) {
            l.onVideoQuality(didA, didB, quality);
        }
    }

    /**
     * Reaches MediaCalendarListener objects. notifyDeviceView and notifyIncomingCall both forward
     * here unchanged, so a listener cannot tell which of the three entry points raised the event.
     */
    public void notifyDeviceInfo(String didA, String b, DeviceInfo2 sd) {
        for (MediaCalendarListener l : listenersHh) {
            l.onDeviceInfo(didA, b, sd);
        }
    }

    /**
     * Same callback as notifySetIpcTimerSuccess, whose period arrives as value.
     */
    public void notifySwitchState(String didA, String didB, SwitchState state, String value) {
        for (DeviceStatusListener l : listenersK) {
            l.onSwitchState(didA, didB, state, value);
        }
    }

    /**
     * notifyTimerFailed makes the same onSwitchStateDetail call, so an error string reaches
     * listeners as value2.
     */
    public void notifySwitchStateDetail(String didA, String didB, SwitchState state, String value, String value2) {
        for (DeviceStatusListener l : listenersK) {
            l.onSwitchStateDetail(didA, didB, state, value, value2);
        }
    }

    /**
     * Dispatches to two groups in order: every DeviceStatusListener first, then every
     * DeviceListener. An object in both lists gets onDeviceStatus twice with identical arguments.
     * onStatusResult reaches only the first group.
     */
    public void notifyDeviceStatus(String didA, String didB, DeviceStatus status) {
        for (DeviceStatusListener l : listenersK) {
            l.onDeviceStatus(didA, didB, status);
        }
        for (DeviceListener l : listenersG) {
            l.onDeviceStatus(didA, didB, status);
        }
    }

    /**
     * Iterates no list itself. Forwarding to notifyNmaInfo means this event reaches
     * detailCallbacks and then nmaListeners, with didA as requestId and didB as did.
     */
    public void notifyStreamSource(String didA, String didB, StreamSource source) {
        notifyNmaInfo(didA, didB, source);
    }

    /**
     * notifySearchIpcFailed and notifySearchIpcFailedAlt both forward here and pass their failure
     * message as searchTip. Listeners therefore see results and failures through one callback.
     */
    public void notifySearchResult(String sipAccount, String didA, String searchTip) {
        for (SearchListener l : listenersB) {
            l.onSearchResult(sipAccount, didA, searchTip);
        }
    }

    /**
     * onBitRate forwards here, and its int bitRate becomes index.
     */
    public void notifyStreamBitRate(String didA, String didB, String bigText, int index) {
        for (StatusEventListener l : listenersE) {
            l.onStreamBitRate(didA, didB, bigText, index);
        }
    }

    /**
     * onVideoSizeChanged forwards here, so its width arrives as index and its height as a.
     */
    public void notifyStreamVideoSizeChanged(String didA, String didB, String text, int index, int a) {
        for (StatusEventListener l : listenersE) {
            l.onStreamVideoSizeChanged(didA, didB, text, index, a);
        }
    }

    /**
     * Same ContentListener callback as notifyCommentsFailed, which passes page, pageSize, error
     * and forceRefresh in these slots.
     */
    public void notifyTextFlag(String didA, String didB, String didC, int index, int b, String text, boolean flag) {
        for (ContentListener l : listenersContent) {
            l.onContentRange(didA, didB, didC, index, b, text, flag);
        }
    }

    /**
     * Same ContentListener callback as notifyCommentsLoaded, which fills the index slot with
     * totalCount.
     */
    public void notifyDeviceGroup(String didA, String didB, String didC, int a, int b, List<DeviceInfo> list, int index, boolean flag) {
        for (ContentListener l : listenersContent) {
            l.onContentList(didA, didB, didC, a, b, list, index, flag);
        }
    }

    public void notifyTextIndexName(String didA, String didB, String text, int code, String name) {
        for (ContentListener l : listenersContent) {
            l.onContentText(didA, didB, text, code, name);
        }
    }

    /**
     * MediaListener objects receive the list reference as given. Listeners that keep it see any
     * later change the caller makes to it.
     */
    public void notifyMediaCalendarFetched(String didA, String didB, String text, int index, List<String> list) {
        for (MediaListener l : listenersPp) {
            l.onMediaCalendarFetched(didA, didB, text, index, list);
        }
    }

    /**
     * onPlayStarted forwards here. Compare notifyStreamViewTagged, which reaches SourceListener
     * objects rather than StatusEventListener objects.
     */
    public void notifyStreamView(String didA, String didB, String sipAccount, SurfaceView view, UrlType type) {
        for (StatusEventListener l : listenersE) {
            l.onStreamView(didA, didB, sipAccount, view, type);
        }
    }

    /**
     * onRecordPlayStarted makes this same call while holding listenersX's monitor and passes
     * proxyAddress as tag.
     */
    public void notifyStreamViewTagged(String didA, String didB, String sipAccount, SurfaceView view, UrlType type, String tag) {
        for (SourceListener l : listenersX) {
            l.onStreamViewTagged(didA, didB, sipAccount, view, type, tag);
        }
    }

    /**
     * The two groups get different payloads. MediaCallback listeners receive only the third id and
     * the action. Content listeners (onContentLike) receive all three ids and the action. The
     * MediaCallback group always runs first.
     */
    public void notifyLikeAction(String didA, String didB, String didC, LikeAction action) {
        // The action is passed as the same reference to both groups, so a listener should not
        // change it. notifyShareActionSet reaches the same two callbacks in the opposite group
        // order.
        for (MediaCallback l : mediaCallbacks) {
            l.onLikeAction(didC, action);
        }
        for (ContentListener l : listenersContent) {
            l.onContentLike(didA, didB, didC, action);
        }
    }

    public void notifyLikeActionTagged(String didA, String didB, String didC, LikeAction action, String tag) {
        // notifyShareActionFailed makes the same onContentLikeText call, with its error as tag.
        for (ContentListener l : listenersContent) {
            l.onContentLikeText(didA, didB, didC, action, tag);
        }
    }

    public void notifyMediaType(String sipAccount, String didA, String didB, MediaType type, int code) {
        // Dispatches to two groups in order: DeviceListener first, then MediaStateListener. An
        // object in both lists is called twice with identical arguments.
        for (DeviceListener l : listenersG) {
            l.onMediaType(sipAccount, didA, didB, type, code);
        }
        for (MediaStateListener l : listenersF) {
            l.onMediaType(sipAccount, didA, didB, type, code);
        }
    }

    public void notifyMediaTypeRange(String sipAccount, String didA, String didB, MediaType type, int index, int a, int b) {
        // Same callback as notifyMediaResource, which is itself reached from notifyMediaFileCount.
        for (MediaStateListener l : listenersF) {
            l.onMediaTypeRange(sipAccount, didA, didB, type, index, a, b);
        }
    }

    public void notifyMediaTypeText(String sipAccount, String did, String didA, MediaType type, int code, String text) {
        for (MediaStateListener l : listenersF) {
            l.onMediaTypeText(sipAccount, did, didA, type, code, text);
        }
    }

    public void notifyMediaTypeListText(String sipAccount, String didA, String peerSipAccount, MediaType type, String c, List<String> list) {
        // onMediaFilesRemoveFailed makes the same call, passing its error as c and the media ids
        // as list.
        for (MediaStateListener l : listenersF) {
            l.onMediaTypeListText(sipAccount, didA, peerSipAccount, type, c, list);
        }
    }

    /**
     * MediaCallback listeners first, then media-state listeners.
     */
    public void notifyMediaTypeList(String sipAccount, String didA, String didB, MediaType type, List<String> list) {
        // Both groups receive one list reference, so a change made by a MediaCallback is visible
        // to the media-state listeners that run after it.
        for (MediaCallback l : mediaCallbacks) {
            l.onMediaTypeList(sipAccount, didA, didB, type, list);
        }
        for (MediaStateListener l : listenersF) {
            l.onMediaTypeList(sipAccount, didA, didB, type, list);
        }
    }

    /**
     * Only media-state listeners see the tag. MediaCallback listeners get the untagged
     * onMediaTypeList, the same call notifyMediaTypeList makes, so they cannot tell these two
     * events apart.
     */
    public void notifyMediaTypeListTagged(String sipAccount, String didA, String didB, MediaType type, List<String> list, String tag) {
        // onMediaFilesPartiallyRemoved sends only the tagged media-state half of this dispatch.
        for (MediaCallback l : mediaCallbacks) {
            l.onMediaTypeList(sipAccount, didA, didB, type, list);
        }
        for (MediaStateListener l : listenersF) {
            l.onMediaTypeListTagged(sipAccount, didA, didB, type, list, tag);
        }
    }

    /**
     * DeviceStatusListener objects get the defence mode and the record state together in a single
     * call.
     */
    public void notifyDefenceState(String didA, String didB, String code, DefenceMode mode, RecordState state) {
        for (DeviceStatusListener l : listenersK) {
            l.onDefenceState(didA, didB, code, mode, state);
        }
    }

    /**
     * notifyDeviceInfoUpdate sends a different ListItemListener callback, onDeviceInfoUpdate, with
     * the same argument shape.
     */
    public void notifyDeviceInfo3(String didA, String didB, String bigText, DeviceInfo3 deviceInfo3) {
        for (ListItemListener l : listenersV) {
            l.onDeviceInfo3(didA, didB, bigText, deviceInfo3);
        }
    }

    /**
     * flag is a boxed Boolean passed through as is, so a listener must handle a null flag if a
     * caller sends one.
     */
    public void notifyFlag(String didA, String didB, String text, Boolean flag) {
        for (BooleanListener l : listenersBool) {
            l.onBoolean(didA, didB, text, flag);
        }
    }

    /**
     * onCameraOnOffFailed makes the same onBooleanText call, with cameraOn as flag and error as
     * tag.
     */
    public void notifyFlagTagged(String didA, String didB, String text, Boolean flag, String tag) {
        for (BooleanListener l : listenersBool) {
            l.onBooleanText(didA, didB, text, flag, tag);
        }
    }

	/**
	 * notifyAddIpcFailed and notifyAddIpcFailure both forward here. They pass account or
	 * requestId, did, ssid and error in that order.
	 */
	public void notifyTextQuad(String text, String a, String b, String c) {
		for (DeviceEventListener l : listenersC) {
			l.onEventUpdate(text, a, b, c);
		}
	}

	/**
	 * notifyAddIpcSuccess forwards here with c set to null and code 1. For example,
	 * notifyAddIpcSuccess("r", "d", "s") yields onEventCount("r", "d", "s", null, 1) on each
	 * DeviceEventListener, so listeners must accept a null c.
	 */
	public void notifyTextQuadCode(String text, String a, String b, String c, int code) {
		for (DeviceEventListener l : listenersC) {
			l.onEventCount(text, a, b, c, code);
		}
	}

	/**
	 * setRecordPlayState makes this same call while holding listenersX's monitor.
	 */
	public void notifyStreamPlayState(String text, String a, String b, String c, PlayState s) {
		for (SourceListener l : listenersX) {
			l.onStreamPlayState(text, a, b, c, s);
		}
	}

	/**
	 * onRecordFileReady makes this same call while holding listenersX's monitor.
	 */
	public void notifyStreamDeviceInfo(String text, String a, String b, String c, DeviceInfo2 info) {
		for (SourceListener l : listenersX) {
			l.onStreamDeviceInfo(text, a, b, c, info);
		}
	}

	/**
	 * ControlListener also gets onTextQuadTextB, onTextQuintC and onTextQuintD. All four take five
	 * strings, so only the method name tells them apart.
	 */
	public void notifyTextQuadText(String text, String a, String b, String c, String d) {
		for (ControlListener l : listenersP) {
			l.onTextQuadText(text, a, b, c, d);
		}
	}

	/**
	 * notifyPicDownloaded forwards here, mapping sender, channel, picId, deviceId, dir and
	 * fileName onto text through e in that order.
	 */
	public void notifyDeviceTexts(String text, String a, String b, String c, String d, String e) {
		for (MediaCallback l : mediaCallbacks) {
			l.onDeviceTexts(text, a, b, c, d, e);
		}
	}

	/**
	 * DetailListener objects run first, then TextListener objects. notifyPairG visits the same two
	 * groups in the reverse order.
	 */
	public void notifyDeviceTextsFlag(String text, String a, String b, String c, String d, String e, boolean flag) {
		for (DetailListener l : listenersBb) {
			l.onDeviceTextsFlag(text, a, b, c, d, e, flag);
		}
		for (TextListener l : listenersAa) {
			l.onDeviceTextsFlag(text, a, b, c, d, e, flag);
		}
	}

	/**
	 * MediaFileListener objects run first, then MediaDetailListener objects. Every listener gets
	 * the same byte array, so none should modify it in place.
	 */
	public void notifyBytes(String text, String a, String b, String c, byte[] data) {
		for (MediaFileListener l : listenersIi) {
			l.onBytes(text, a, b, c, data);
		}
		for (MediaDetailListener l : listenersJj) {
			l.onBytes(text, a, b, c, data);
		}
	}

	/**
	 * dispatchThumbSnaps forwards here, with its path list as list.
	 */
	public void notifyTextListNamed(String text, String a, String b, ArrayList<String> list) {
		for (LiveStreamListener l : listenersU) {
			l.onTextListNamed(text, a, b, list);
		}
	}

	public void notifyItems(String text, String a, List<ItemInfo> list) {
		for (SearchListener l : listenersB) {
			l.onItems(text, a, list);
		}
	}

	/**
	 * onIndexResult makes this same onMediaRecords call while holding mediaCallbacks' monitor.
	 */
	public void notifySegments(String a, String b, List<TimeSegment> segments, String text, long dateText) {
		for (MediaCallback l : mediaCallbacks) {
			l.onMediaRecords(a, b, segments, text, dateText);
		}
	}

	/**
	 * notifyMediaRecords makes the same call under listenersOo's monitor, and dispatchSchedule
	 * reaches it through that method.
	 */
	public void notifySegmentsFlag(String a, String b, List<TimeSegment> list1, List<TimeSegment> list2, String text, long dateText, boolean flag) {
		for (TimelineListener l : listenersOo) {
			l.onSegmentsFlag(a, b, list1, list2, text, dateText, flag);
		}
	}

	/**
	 * notifyGroupFlagB makes this same onDeviceAdded call, and the ArrayList overload of
	 * notifyIpcList and notifyIpcListFiltered forward here. AddDeviceListener objects therefore
	 * see one callback for all four entry points.
	 */
	public void notifyDeviceGroupFlag(String a, String b, List<DeviceInfo2> list, boolean flag) {
		for (AddDeviceListener l : listenersD) {
			l.onDeviceAdded(a, b, list, flag);
		}
	}

	/**
	 * notifyServerState makes this same call under mediaCallbacks' monitor, with its healthy flag
	 * as flag.
	 */
	public void notifyEnabled(String a, boolean flag) {
		for (MediaCallback l : mediaCallbacks) {
			l.onEnabled(a, flag);
		}
	}

	/**
	 * dispatchDevices forwards here. Only AlarmListListener objects receive this list.
	 */
	public void notifyDeviceList(List<DeviceInfo2> list) {
		for (AlarmListListener alarmListListener : listenersFf) {
			alarmListListener.onAlarmList(list);
		}
	}

	public void notifyMessage(org.jivesoftware.smack.c.h message) {
		for (MediaCallback l : mediaCallbacks) {
			l.onMessage(message);
		}
	}

	/**
	 * Dispatches to two groups in order: StatusEventListener, then SourceListener. notifyTryPlay
	 * and reportAccountState both forward here unchanged.
	 */
	public void notifyAccount(Account account, boolean flag, int a, int b, String text, String dateText) {
		for (StatusEventListener l : listenersE) {
			l.onAccount(account, flag, a, b, text, dateText);
		}
		for (SourceListener l : listenersX) {
			l.onAccount(account, flag, a, b, text, dateText);
		}
	}

	public void notifyDeviceClear(String text, String a) {
		for (MediaCallback l : mediaCallbacks) {
			l.onDeviceClear(text, a);
		}
	}

	/**
	 * ProgressListener objects also receive onCountText from notifyCountText and onPairF from
	 * notifyPairF.
	 */
	public void notifyCountAt(String text, String sipAccount, int i) {
		for (ProgressListener l : listenersT) {
			l.onCountAt(text, sipAccount, i);
		}
	}

	public void notifyCountText(String text, String didA, int code, String didB) {
		for (ProgressListener l : listenersT) {
			l.onCountText(text, didA, code, didB);
		}
	}

	/**
	 * Reaches only objects registered as VersionInfo, which is the sole use of that list.
	 */
	public void notifyVideoSource(String text, String a, StreamSource source) {
		for (VersionInfo l : listenersUu) {
			l.onVideoSource(text, a, source);
		}
	}

	public void notifySearchDone(String text, String did, String peerDid) {
		for (SearchListener l : listenersB) {
			l.onSearchDone(text, did, peerDid);
		}
	}

	/**
	 * onCalendarError forwards here, passing its before count as index and its error string as
	 * text.
	 */
	public void notifyIndexText(String a, String b, String c, int index, String text) {
		for (MediaListener l : listenersPp) {
			l.onIndexText(a, b, c, index, text);
		}
	}

	public void notifyIndexList(String a, String b, String c, int index, List<String> list) {
		for (DeviceListener l : listenersG) {
			l.onIndexList(a, b, c, index, list);
		}
	}

	/**
	 * notifyGetMediaResourceFailure forwards here, and its int requestId fills the index slot.
	 */
	public void notifyMediaTypeIndexText(String a, String b, String c, MediaType type, int index, String text) {
		for (MediaStateListener l : listenersF) {
			l.onMediaTypeIndexText(a, b, c, type, index, text);
		}
	}

	public void notifyDeviceInfoUpdate(String text, String a, String b, DeviceInfo3 info) {
		for (ListItemListener l : listenersV) {
			l.onDeviceInfoUpdate(text, a, b, info);
		}
	}

	/**
	 * onIpcDeviceRemoveFailed forwards here. AddDeviceListener objects see the removal failure as
	 * onAddFailed, with the error in the last slot.
	 */
	public void notifyDeviceTextPair(String text, String a, String b, String dateText) {
		for (AddDeviceListener l : listenersD) {
			l.onAddFailed(text, a, b, dateText);
		}
	}

	/**
	 * onBitRateWithDevice forwards here, and its proxyAddress arrives as didA.
	 */
	public void notifySubStreamBitRate(String text, String a, String b, String didA, int code) {
		for (SourceListener l : listenersX) {
			l.onSubStreamBitRate(text, a, b, didA, code);
		}
	}

	public void notifyTextQuadTextB(String text, String a, String b, String didA, String didB) {
		for (ControlListener l : listenersP) {
			l.onTextQuadTextB(text, a, b, didA, didB);
		}
	}

	public void notifyDeviceTextsB(String text, String a, String b, String c, String d, String e) {
		for (DeviceListener l : listenersG) {
			l.onDeviceTextsB(text, a, b, c, d, e);
		}
	}

	public void notifyDeviceTextsBFlag(String text, String a, String b, String c, String d, String e, boolean flag) {
		for (StatusListener l : listenersKk) {
			l.onDeviceTextsBFlag(text, a, b, c, d, e, flag);
		}
	}

	/**
	 * Same group order as notifyBytes, MediaFileListener and then MediaDetailListener, but through
	 * onBytesB.
	 */
	public void notifyBytesB(String text, String a, String b, String c, byte[] data) {
		for (MediaFileListener l : listenersIi) {
			l.onBytesB(text, a, b, c, data);
		}
		for (MediaDetailListener l : listenersJj) {
			l.onBytesB(text, a, b, c, data);
		}
	}

	/**
	 * dispatchSnaps forwards here. The list holds com.sn.vhome.model.SwitchState, a different type
	 * from the device SwitchState imported at the top.
	 */
	public void notifySwitchStates(String text, String a, String b, ArrayList<com.sn.vhome.model.SwitchState> list) {
		for (LiveStreamListener l : listenersU) {
			l.onSwitchStates(text, a, b, list);
		}
	}

	public void notifyItemsB(String text, String a, List<ItemInfo> list) {
		for (SearchListener l : listenersB) {
			l.onItemsB(text, a, list);
		}
	}

	/**
	 * Calls the same onDeviceAdded as notifyDeviceGroupFlag, so AddDeviceListener objects cannot
	 * tell which of the two methods was used.
	 */
	public void notifyGroupFlagB(String text, String a, List<DeviceInfo2> list, boolean flag) {
		for (AddDeviceListener l : listenersD) {
			l.onDeviceAdded(text, a, list, flag);
		}
	}

	/**
	 * notifyGetDiskInfoFailure forwards here, with its error string as a.
	 */
	public void notifyStateText(String text, String a) {
		for (SettingListener l : listenersJ) {
			l.onStateText(text, a);
		}
	}

	public void notifyStateCount(String text, String a, int i) {
		for (StatusEventListener l : listenersE) {
			l.onStateCount(text, a, i);
		}
	}

	/**
	 * notifyIpcCalendarDeleteFailed and notifyDeleteCalendarFailure both forward here. They pass
	 * their int date or ago as i and their error as dateText.
	 */
	public void notifyStateCountText(String text, String sipAccount, int i, String dateText) {
		for (MediaListener l : listenersPp) {
			l.onStateCountText(text, sipAccount, i, dateText);
		}
	}

	public void notifyTextThirdC(String text, String a, String b) {
		for (DeviceEventListener l : listenersC) {
			l.onTextThirdC(text, a, b);
		}
	}

	public void notifyDeviceInfo3C(String text, String a, String b, DeviceInfo3 info) {
		for (ContentListener l : listenersContent) {
			l.onContentInfo(text, a, b, info);
		}
	}

	/**
	 * notifySnapshotDone forwards here, with gatewayId as a and filePath as d.
	 */
	public void notifySnapshotSaved(String text, String a, String b, String d) {
		for (StatusEventListener l : listenersE) {
			l.onSnapshotSaved(text, a, b, d);
		}
	}

	public void notifyTextQuadCodeC(String text, String a, String b, String didA, int code) {
		for (SourceListener l : listenersX) {
			l.onTextQuadCodeC(text, a, b, didA, code);
		}
	}

	public void notifyTextQuintC(String text, String a, String b, String didA, String didB) {
		for (ControlListener l : listenersP) {
			l.onTextQuintC(text, a, b, didA, didB);
		}
	}

	/**
	 * notifyRecordStarted forwards here, with did as text and nid as a.
	 */
	public void notifyNamedPair(String text, String a) {
		for (ConfigEventListener l : listenersM) {
			l.onNamedPair(text, a);
		}
	}

	/**
	 * onVolumeSet and onInputVolumeSet both forward their int here as code. DeviceStatusListener
	 * objects thus get onCodeD for either volume.
	 */
	public void notifyCodeD(String text, String a, int code) {
		for (DeviceStatusListener l : listenersK) {
			l.onCodeD(text, a, code);
		}
	}

	/**
	 * notifySetIpcNameSuccess and onIpcDeviceModified both forward here and pass the new name as
	 * b.
	 */
	public void notifyTextThirdD(String text, String a, String b) {
		for (AddDeviceListener addDeviceListener : listenersD) {
			addDeviceListener.onTextThirdD(text, a, b);
		}
	}

	public void notifyTextQuadD(String text, String a, String b, String c) {
		for (ConfigEventListener l : listenersM) {
			l.onTextQuadD(text, a, b, c);
		}
	}

	public void notifyTextQuadCodeD(String text, String a, String b, String c, int code) {
		for (ContentListener l : listenersContent) {
			l.onContentCount(text, a, b, c, code);
		}
	}

	public void notifyTextQuintD(String text, String didA, String didB, String c, String d) {
		for (ControlListener l : listenersP) {
			l.onTextQuintD(text, didA, didB, c, d);
		}
	}

	/**
	 * notifyFailure forwards here, with the error as a.
	 */
	public void notifyPairE(String text, String a) {
		for (MessageListener l : listenersQ) {
			l.onPairE(text, a);
		}
	}

	/**
	 * notifySetIpcSensSuccess and notifySensitivitySet both forward here, with sensitivity as
	 * code.
	 */
	public void notifyCodeE(String text, String a, int code) {
		for (DeviceStatusListener l : listenersK) {
			l.onCodeE(text, a, code);
		}
	}

	/**
	 * AddDeviceListener objects run first, then CloudEventListener objects.
	 * onIpcDeviceModifyFailed and notifySetIpcNameFailure both forward here, with the error as b.
	 */
	public void notifyTextThirdE(String text, String a, String b) {
		for (AddDeviceListener l : listenersD) {
			l.onTextThirdE(text, a, b);
		}
		for (CloudEventListener l : listenersCc) {
			l.onTextThirdE(text, a, b);
		}
	}

	/**
	 * notifyPlayError, onError and onPlayStopped share this method. ConfigEventListener objects
	 * get onTextQuadE for all three, with an error or stop message as c.
	 */
	public void notifyTextQuadE(String text, String a, String b, String c) {
		for (ConfigEventListener l : listenersM) {
			l.onTextQuadE(text, a, b, c);
		}
	}

	public void notifyTextQuintE(String text, String a, String b, String c, String d) {
		for (ListItemListener l : listenersV) {
			l.onTextQuintE(text, a, b, c, d);
		}
	}

	public void notifyPairF(String text, String a) {
		for (ProgressListener l : listenersT) {
			l.onPairF(text, a);
		}
	}

	/**
	 * notifyMediaCalendarDeleted forwards here, with days as i.
	 */
	public void notifyCountF(String text, String a, int i) {
		for (MediaListener l : listenersPp) {
			l.onCountF(text, a, i);
		}
	}

	/**
	 * Reached from notifyCoverSaved, notifyIpcListFailed and notifyDeviceStatusError. The third
	 * argument of onTextThirdF is a file path in the first case and an error text in the other
	 * two.
	 */
	public void notifyTextThirdF(String text, String a, String b) {
		for (AddDeviceListener l : listenersD) {
			l.onTextThirdF(text, a, b);
		}
	}

	public void notifyTextQuadF2(String text, String a, String b, String d) {
		for (MediaDetailListener l : listenersJj) {
			l.onTextQuadF2(text, a, b, d);
		}
	}

	public void notifyTextQuintF(String text, String a, String b, String c, String d) {
		for (ListItemListener l : listenersV) {
			l.onTextQuintF(text, a, b, c, d);
		}
	}

	/**
	 * TextListener objects run first, then DetailListener objects, the reverse of
	 * notifyDeviceTextsFlag.
	 */
	public void notifyPairG(String text, String a) {
		for (TextListener l : listenersAa) {
			l.onPairG(text, a);
		}
		for (DetailListener l : listenersBb) {
			l.onPairG(text, a);
		}
	}

	public void notifyCountG(String text, String a, int i) {
		for (DeviceListener l : listenersG) {
			l.onCountG(text, a, i);
		}
	}

	/**
	 * onIpcDeviceRemoved forwards here with nid, ipcNid and ipcDid.
	 */
	public void notifyTextThirdG(String text, String a, String b) {
		for (AddDeviceListener l : listenersD) {
			l.onTextThirdG(text, a, b);
		}
	}

	public void notifyTextQuadG(String text, String a, String b, String c) {
		for (MediaDetailListener l : listenersJj) {
			l.onTextQuadG(text, a, b, c);
		}
	}

	public void notifyTextQuintG(String text, String a, String b, String didA, String didB) {
		for (SourceListener l : listenersX) {
			l.onTextQuintG(text, a, b, didA, didB);
		}
	}

	public void notifyPairH(String text, String a) {
		for (TextListener l : listenersAa) {
			l.onPairH(text, a);
		}
	}

	/**
	 * notifyScreenshotFailed forwards here unchanged.
	 */
	public void notifyScreenshotSaveFailed(String text, String a, String b) {
		for (StatusEventListener l : listenersE) {
			l.onScreenshotSaveFailed(text, a, b);
		}
	}

	public void notifyTextQuadH(String text, String a, String b, String c) {
		for (MediaDetailListener l : listenersJj) {
			l.onTextQuadH(text, a, b, c);
		}
	}

	public void notifyPairI(String text, String a) {
		for (StatusListener l : listenersKk) {
			l.onPairI(text, a);
		}
	}

	/**
	 * This is the only loop over listenersH, so ValueListener objects receive nothing but
	 * onValueUpdated.
	 */
	public void notifyTextThirdI(String text, String a, String b) {
		for (ValueListener valueListener : listenersH) {
			valueListener.onValueUpdated(text, a, b);
		}
	}

	public void notifyTextQuadI(String text, String a, String b, String d) {
		for (ListItemListener l : listenersV) {
			l.onTextQuadI(text, a, b, d);
		}
	}

	public void notifyPairJ(String text, String a) {
		for (StatusListener l : listenersKk) {
			l.onPairJ(text, a);
		}
	}

	/**
	 * notifyGetDefenceFailed forwards here unchanged.
	 */
	public void notifyDefenceFetchFailed(String text, String a, String b) {
		for (MediaEventListener l : listenersL) {
			l.onDefenceFetchFailed(text, a, b);
		}
	}

	public void notifyTextQuadJ(String text, String a, String b, String c) {
		for (SourceListener l : listenersX) {
			l.onTextQuadJ(text, a, b, c);
		}
	}

	public void notifyPairK(String text, String a) {
		for (PresenceListener l : listenersDd) {
			l.onPairK(text, a);
		}
	}

	/**
	 * The three-argument notifyPictureSaved forwards here. The five-argument overload is a
	 * separate method.
	 */
	public void notifyTextThirdK(String text, String a, String b) {
		for (ConfigEventListener l : listenersM) {
			l.onTextThirdK(text, a, b);
		}
	}

	/**
	 * notifySubPlayWarning forwards here, with proxyAddress as b and the warning as c.
	 */
	public void notifySubStreamWarning(String text, String a, String b, String c) {
		for (SourceListener l : listenersX) {
			l.onSubStreamWarning(text, a, b, c);
		}
	}

	/**
	 * notifySnapshotReady forwards here, and its gatewayId, nid and filePath arrive as text, a and
	 * b.
	 */
	public void notifyTextThirdL(String text, String a, String b) {
		for (AlarmEventListener l : listenersR) {
			l.onTextThirdL(text, a, b);
		}
	}

	/**
	 * The two groups get different slices of the arguments. PresenceListener receives text and a,
	 * DeviceListener receives a and b, and sipAccount goes to neither. Example: ("s", "t", "x",
	 * "y") yields onTextQuadL("t", "x") on presence listeners, then onTextQuadL("x", "y") on
	 * device listeners.
	 */
	public void notifyTextQuadL(String sipAccount, String text, String a, String b) {
		for (PresenceListener l : listenersDd) {
			l.onTextQuadL(text, a);
		}
		for (DeviceListener l : listenersG) {
			l.onTextQuadL(a, b);
		}
	}

	/**
	 * notifyPlayWarning and both notifySnapshotError overloads forward here, so AlarmEventListener
	 * objects get warnings and snapshot errors through one callback.
	 */
	public void notifyTextThirdM(String text, String a, String b) {
		for (AlarmEventListener l : listenersR) {
			l.onTextThirdM(text, a, b);
		}
	}

	public void notifyTextQuadM(String didA, String text, String peerSipAccount, String searchTip) {
		for (ContentListener l : listenersContent) {
			l.onContentId(didA, text, peerSipAccount, searchTip);
		}
	}

	/**
	 * listenersS is read only here, so DeviceEventListener2 objects receive nothing but
	 * onDeviceEvent.
	 */
	public void notifyTextThirdN(String text, String a, String b) {
		for (DeviceEventListener2 l : listenersS) {
			l.onDeviceEvent(text, a, b);
		}
	}

	public void notifyCalendarDayRemoveFailed(String text, String a, String b, String d) {
		for (MediaListener l : listenersPp) {
			l.onCalendarDayRemoveFailed(text, a, b, d);
		}
	}

	/**
	 * MediaFileListener objects run first, then ListItemListener objects, each through
	 * onTextThirdO.
	 */
	public void notifyTextThirdO(String text, String a, String b) {
		for (MediaFileListener l : listenersIi) {
			l.onTextThirdO(text, a, b);
		}
		for (ListItemListener l : listenersV) {
			l.onTextThirdO(text, a, b);
		}
	}

	public void notifyTextThirdP(String text, String a, String b) {
		for (DeviceStatusListener l : listenersK) {
			l.onTextThirdP(text, a, b);
		}
	}

	/**
	 * onInputVolumeSetFailed and onVolumeError both forward here, with the error as b.
	 */
	public void notifyTextThirdQ(String text, String a, String b) {
		for (DeviceStatusListener l : listenersK) {
			l.onTextThirdQ(text, a, b);
		}
	}

	/**
	 * notifySensitivityFailed and notifySetIpcSensFailure both forward here, with the error as b.
	 */
	public void notifyTextThirdR(String text, String a, String b) {
		for (DeviceStatusListener l : listenersK) {
			l.onTextThirdR(text, a, b);
		}
	}


	/**
	 * Calls PresenceListener.onTextThirdS. notifyVideoQualityFailed calls
	 * DeviceStatusListener.onTextThirdS, a different method with the same name.
	 */
	public void notifyTextThirdS(String text, String a, String b) {
		for (PresenceListener l : listenersDd) {
			l.onTextThirdS(text, a, b);
		}
	}

	public void notifyTextThirdT(String text, String a, String b) {
		for (DeviceStatusListener l : listenersK) {
			l.onTextThirdT(text, a, b);
		}
	}

	public void notifyTextThirdU(String text, String a, String b) {
		for (ContentListener l : listenersContent) {
			l.onContent(text, a, b);
		}
	}

	/**
	 * notifyShareClosed makes this same onShareClosed call and then also notifies
	 * ShareCoverCallback objects.
	 */
	public void notifyTextThirdV(String text, String a, String b) {
		for (MediaCallback l : mediaCallbacks) {
			l.onShareClosed(text, a, b);
		}
	}


	/**
	 * onIndexError and notifyMediaIndexError both forward here unchanged.
	 */
	public void notifyMediaIndexFailed(String text, String a, String b) {
		for (TimelineListener l : listenersOo) {
			l.onMediaIndexFailed(text, a, b);
		}
	}


	/**
	 * notifyMediaRemoved forwards here, with date as b.
	 */
	public void notifyCalendarDayRemoved(String text, String a, String b) {
		for (MediaListener l : listenersPp) {
			l.onCalendarDayRemoved(text, a, b);
		}
	}

    /**
     * Holds listenersK's monitor for the whole loop. It therefore cannot interleave with other
     * blocks synchronized on listenersK, such as onQualitySet, onStatusResult,
     * notifySetIpcTimerSuccess and notifyTimerFailed. The listener call matches notifyRecordMode.
     */
    public void updateRecordMode(String nid, String subDid, RecordMode syncModel) {
        synchronized (listenersK) {
            for (DeviceStatusListener l : listenersK) {
                l.onRecordMode(nid, subDid, syncModel);
            }
        }
    }

    public void removeSubDevice(String summary, String subDid) {
        // notifyDeviceRemoved forwards here, so both names reach DeviceStateListener.onRemoved
        // with the same two strings.
        for (DeviceStateListener l : deviceStateListeners) {
            l.onRemoved(summary, subDid);
        }
    }

    public void notifyDeviceRemoved(String summary, String did) {
        removeSubDevice(summary, did);
    }

    public void notifySnapPending(String summary, String data, String uri, String obj, String jimUrl, String snapPath) {
        // SnapshotCallback objects get all six strings in their given order through
        // onSnapshotDownload.
        for (SnapshotCallback l : snapshotCallbacks) {
            l.onSnapshotDownload(summary, data, uri, obj, jimUrl, snapPath);
        }
    }

    public void notifyDeviceView(String jid, String cid, DeviceInfo2 deviceInfo2) {
        notifyDeviceInfo(jid, cid, deviceInfo2);
    }

    public void notifySnapshotFailed(String did, ChannelSettings setting, String tip) {
        // no listener type here takes this event
    }

    public void notifyPlaybackFailed(String subDid, String nodeId, String tip) {
        // no listener type here takes this event
    }

    public void notifyRecordFailed(String subDid, String nodeId, String tip) {
        // no listener type here takes this event
    }

    public void notifyRecordStarted(String did, String nid) {
        notifyNamedPair(did, nid);
    }

    public void notifySnapshotProgress(String did, String nid, int percent) {
        // no listener type here takes this event
    }

    public void notifySnapshotResult(String did, String nid, int count, String fileName) {
        // no listener type here takes this event
    }

    public void notifyDeviceDetail(String did, String nid, StreamSource source) {
        // no listener type here takes this event
    }

    public void notifyMediaList(String did, String nid, String subDid, int size, List<String> names) {
        // Same locking pattern as updateRecordMode, but on listenersPp. onCalendarResult sends an
        // onMediaList of the same shape to MediaCallback objects instead.
        synchronized (listenersPp) {
            for (MediaListener l : listenersPp) {
                l.onMediaList(did, nid, subDid, size, names);
            }
        }
    }

    public void notifyDownloadDone(String did, String gatewayId, String key, String nid, String filePath) {
        // no listener type here takes this event
    }

    public void notifySnapshotDone(String did, String gatewayId, String nid, String filePath) {
        notifySnapshotSaved(did, gatewayId, nid, filePath);
    }

    public void notifySnapshotReady(String gatewayId, String nid, String filePath) {
        notifyTextThirdL(gatewayId, nid, filePath);
    }

    public void notifyMediaRecords(String did, String nid, List<TimeSegment> alarmTimeSegments, List<TimeSegment> allTimeSegments, String date, long totalMemory, boolean arg6) {
        // alarmTimeSegments arrives as the first list and allTimeSegments as the second in
        // onSegmentsFlag. totalMemory fills the long slot that notifySegmentsFlag calls dateText.
        synchronized (listenersOo) {
            for (TimelineListener l : listenersOo) {
                l.onSegmentsFlag(did, nid, alarmTimeSegments, allTimeSegments, date, totalMemory, arg6);
            }
        }
    }

    public void notifyMediaRemoved(String did, String nid, String date) {
        notifyCalendarDayRemoved(did, nid, date);
    }

    public void notifyMediaCalendarDeleted(String did, String nid, int days) {
        notifyCountF(did, nid, days);
    }

    public void dispatchDeviceDetail(String did, String nid, StreamSource info) {
        // no listener type here takes this event
    }

    public void notifyFileRemoveFailed(String did, String date, String tip) {
        // no listener type here takes this event
    }

    public void notifySeekFailed(String nid, String subDid, String tip) {
        // no listener type here takes this event
    }

    public void notifyQueryFailed(String did, String subDid, String tip) {
        // no listener type here takes this event
    }

    public void notifyDeviceCount(String did, int count) {
        notifyMessageIndex(did, count);
    }

    public void notifyCoverDeleted(String did, String gatewayId, String nid) {
        // no listener type here takes this event
    }

    public void notifyPictureSaved(String uid, String did, String pid, String subDid, String filePath) {
        // no listener type here takes this event
    }

    public void notifyPlayError(String pid, String did, String hubId, String error) {
        notifyTextQuadE(pid, did, hubId, error);
    }

    public void notifyCoverSaved(String nid, String did, String filePath) {
        notifyTextThirdF(nid, did, filePath);
    }

    public void notifyPictureSaved(String nid, String did, String filePath) {
        notifyTextThirdK(nid, did, filePath);
    }

    public void notifySubPlayError(String pid, String did, String subDid, String proxyAddress, String error) {
        // onErrorWithDevice and notifyRecordPlayError both forward here, passing five strings in
        // the same order.
        for (SourceListener l : listenersX) {
            l.onSubStreamError(pid, did, subDid, proxyAddress, error);
        }
    }

    public void onError(String callId, String from, String to, String mstring) {
        notifyTextQuadE(callId, from, to, mstring);
    }

    public void onErrorWithDevice(String callId, String from, String to, String proxyAddress, String errorStr) {
        notifySubPlayError(callId, from, to, proxyAddress, errorStr);
    }

    public void onBitRate(String callId, String from, String to, int bitRate) {
        notifyStreamBitRate(callId, from, to, bitRate);
    }

    public void onBitRateWithDevice(String callId, String from, String to, String proxyAddress, int bitRate) {
        notifySubStreamBitRate(callId, from, to, proxyAddress, bitRate);
    }

    public void onSignalLevel(String from, String to, int mavg) {
        // no listener type here takes this event
    }

    public void onSignalLevelWithDevice(String callId, String from, String to, String proxyAddress, int signalLevel) {
        // no listener type here takes this event
    }

    public void notifyAlarms(String conversationId, int offset, List<DetailItem> items) {
        notifyMessageDetails(conversationId, offset, items);
    }

    public void dispatchThumbSnaps(String did, String subDid, String subDidText, ArrayList<String> pathList) {
        notifyTextListNamed(did, subDid, subDidText, pathList);
    }

    public void notifyServerState(String ip, boolean healthy) {
        // Holds mediaCallbacks' monitor for the loop, as onIndexResult does. healthy becomes the
        // flag of onEnabled.
        synchronized (mediaCallbacks) {
            for (MediaCallback l : mediaCallbacks) {
                l.onEnabled(ip, healthy);
            }
        }
    }

    public void dispatchDevices(List<DeviceInfo2> adapterList) {
        notifyDeviceList(adapterList);
    }

    public void dispatchSnaps(String did, String subDid, String subDidText, ArrayList<com.sn.vhome.model.SwitchState> adapterList) {
        notifySwitchStates(did, subDid, subDidText, adapterList);
    }

    public void onRecordFileReady(String callId, String from, String to, String proxyAddress, DeviceInfo2 camera) {
        // Holds listenersX's monitor, as setRecordPlayState and onRecordPlayStarted do. The call
        // itself matches notifyStreamDeviceInfo.
        synchronized (listenersX) {
            for (SourceListener l : listenersX) {
                l.onStreamDeviceInfo(callId, from, to, proxyAddress, camera);
            }
        }
    }

    /**
     * Chosen over the ArrayList<DeviceInfo2> overload when the list argument's static type is
     * List<String>. The two overloads erase to different parameter types, List versus ArrayList,
     * which is why both can be declared.
     */
    public void notifyIpcList(String ipAddress, String name, List<String> list, boolean arg3) {
        // no listener type here takes this event
    }

    public void notifyIpcListByType(String ipAddress, String name, List<String> list, boolean arg3) {
        // no listener type here takes this event
    }

    public void notifyPicDownloaded(String sender, String channel, String picId, String deviceId, String dir, String fileName) {
        notifyDeviceTexts(sender, channel, picId, deviceId, dir, fileName);
    }

    public void dispatchSchedule(String gwId, String devId, List<TimeSegment> videoList, List<TimeSegment> alarmList, String date, long startTime, boolean arg6) {
        // videoList is passed into notifyMediaRecords' alarmTimeSegments position and alarmList
        // into allTimeSegments. Listeners thus receive videoList as list1 and alarmList as list2,
        // and startTime fills the long slot.
        notifyMediaRecords(gwId, devId, videoList, alarmList, date, startTime, arg6);
    }

    public void onSubDeviceUpgraded(String gwUid, String gwId, String didName, String versionName) {
        // Only gwId and didName reach onDeviceStateChanged; gwUid and versionName are not passed
        // on to listeners.
        for (SubDeviceStateListener l : subDeviceStateListeners) {
            l.onDeviceStateChanged(gwId, didName);
        }
    }

    public void addListener(Object listener) {
        // Same as register; removeListener pairs with it by calling unregister.
        register(listener);
    }

    public void notifyCoverUpdated(String uid, String coverKey, String fileName, String filePath) {
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onShareCoverFile(uid, coverKey, fileName, filePath);
        }
    }

    public void notifyNmaFailure(String requestId, String did, String error) {
        // Listeners receive only did and error. onNmaInfoFailed forwards here, and
        // onSharedIpcRefreshFailed makes the same onNmaInfoRefreshFailure call directly.
        for (ConnectFailureListener l : nmaFailureListeners) {
            l.onNmaInfoRefreshFailure(did, error);
        }
    }

    public void notifyNmaInfo(String requestId, String did, StreamSource nmaInfo) {
        // detailCallbacks run before nmaListeners. Both lists are copy-on-write, so a listener may
        // unregister itself inside its callback and the current loop still finishes over the old
        // snapshot. notifyStreamSource also lands here.
        for (DeviceDetailCallback l : detailCallbacks) {
            l.onDeviceDetail(requestId, did, nmaInfo);
        }
        for (NmaRefreshListener l : nmaListeners) {
            l.onNmaInfoSuccess(requestId, did, nmaInfo);
        }
    }

    public void notifyIpcList(String requestId, String did, ArrayList<DeviceInfo2> devInfoList, boolean arg3) {
        // Selected when the list argument is an ArrayList<DeviceInfo2>. It ends in
        // AddDeviceListener.onDeviceAdded via notifyDeviceGroupFlag.
        notifyDeviceGroupFlag(requestId, did, devInfoList, arg3);
    }

    public void notifyIpcListFiltered(String requestId, String did, ArrayList<DeviceInfo2> devInfoList, boolean arg3) {
        notifyDeviceGroupFlag(requestId, did, devInfoList, arg3);
    }

    public void notifyIpcListFailed(String requestId, String did, String arg2) {
        // The failure reaches AddDeviceListener objects as onTextThirdF, with arg2 as the third
        // string.
        notifyTextThirdF(requestId, did, arg2);
    }

    public void onQualitySet(String serialNo, String deviceId, VideoQuality quality) {
        synchronized (listenersK) {
            for (DeviceStatusListener l : listenersK) {
                l.onVideoQuality(serialNo, deviceId, quality);
            }
        }
    }

    public void onStatusResult(String nid, String did, DeviceStatus deviceStatus) {
        // Unlike notifyDeviceStatus, which also reaches DeviceListener objects, this reaches only
        // DeviceStatusListener objects and holds listenersK's monitor while doing so.
        synchronized (listenersK) {
            for (DeviceStatusListener l : listenersK) {
                l.onDeviceStatus(nid, did, deviceStatus);
            }
        }
    }

    public void notifySetIpcTimerSuccess(String deviceId, String ipcId, SwitchState timerState, String period) {
        // Same onSwitchState call as notifySwitchState, with period as value, under listenersK's
        // monitor.
        synchronized (listenersK) {
            for (DeviceStatusListener l : listenersK) {
                l.onSwitchState(deviceId, ipcId, timerState, period);
            }
        }
    }

    public void onDeleteError(String nid, String did, String day, String message) {
        // no listener type here takes this event
    }

    public void onDeleteSuccess(String nid, String did, String day) {
        // MediaCallback objects learn of a removed day here. notifyMediaRemoved sends the removal
        // to MediaListener objects instead.
        for (MediaCallback l : mediaCallbacks) {
            l.onMediaRemoved(nid, did, day);
        }
    }

    public void notifySetIpcSensSuccess(String deviceId, String ipcId, int sensitivity) {
        notifyCodeE(deviceId, ipcId, sensitivity);
    }

    public void notifyDeleteCalendarSuccess(String location, String did, int ago) {
        // A deleted calendar reaches MediaCallback objects here as onMediaCalendarDelete.
        // notifyMediaCalendarDeleted sends it to MediaListener objects as onCountF.
        for (MediaCallback l : mediaCallbacks) {
            l.onMediaCalendarDelete(location, did, ago);
        }
    }

    public void notifyDefenceResult(String location, String deviceId, ChannelSettings cs) {
        notifyChannelSettings(location, deviceId, cs);
    }

    public void onCalendarResult(String nid, String did, String day, int before, List<String> dateList) {
        // MediaCallback objects get onMediaList on success. The failure counterpart,
        // onCalendarError, goes to MediaListener objects through notifyIndexText.
        for (MediaCallback l : mediaCallbacks) {
            l.onMediaList(nid, did, day, before, dateList);
        }
    }

    public void onCalendarError(String nid, String did, String day, int before, String error) {
        notifyIndexText(nid, did, day, before, error);
    }

    public void notifyAddIpcSuccess(String requestId, String did, String ssid) {
        notifyTextQuadCode(requestId, did, ssid, null, 1);
    }

    public void notifyDiskInfo(String deviceId, IntSlots intSlots) {
        // Holds listenersJ's monitor; onStorageSpaceInfoReceived forwards here unchanged.
        synchronized (listenersJ) {
            for (SettingListener l : listenersJ) {
                l.onIntSlots(deviceId, intSlots);
            }
        }
    }

    public void onIndexResult(String nid, String did, List<TimeSegment> segments, String day, long timestamp) {
        // Same onMediaRecords call as notifySegments, under mediaCallbacks' monitor.
        synchronized (mediaCallbacks) {
            for (MediaCallback l : mediaCallbacks) {
                l.onMediaRecords(nid, did, segments, day, timestamp);
            }
        }
    }

    public void onIndexError(String nid, String did, String error) {
        notifyMediaIndexFailed(nid, did, error);
    }

    public void notifyMediaResource(String callbackId, String callbackName, String deviceId, MediaType mediaType, int days, int usedSpace, int arg6) {
        // notifyMediaFileCount forwards here. Its fileCount, fileTotal and channel land in the
        // index, a and b slots of onMediaTypeRange.
        synchronized (listenersF) {
            for (MediaStateListener l : listenersF) {
                l.onMediaTypeRange(callbackId, callbackName, deviceId, mediaType, days, usedSpace, arg6);
            }
        }
    }

    public void notifySearchIpcFailed(String requestId, String did, String message) {
        notifySearchResult(requestId, did, message);
    }

    public void notifySearchIpcFailedAlt(String requestId, String did, String message) {
        notifySearchResult(requestId, did, message);
    }

    public void notifySetIpcNameSuccess(String location, String did, String name) {
        notifyTextThirdD(location, did, name);
    }

    public void onVolumeSet(String serialNo, String deviceId, int volume) {
        notifyCodeD(serialNo, deviceId, volume);
    }

    public void notifyIncomingCall(String nid, String did, DeviceInfo2 deviceInfo) {
        notifyDeviceInfo(nid, did, deviceInfo);
    }

    public void onIpcDeviceRemoveFailed(String nid, String ipcNid, String ipcDid, String error) {
        notifyDeviceTextPair(nid, ipcNid, ipcDid, error);
    }

    public void onIpcDeviceRemoved(String nid, String ipcNid, String ipcDid) {
        notifyTextThirdG(nid, ipcNid, ipcDid);
    }

    public void notifyVideoQualityFailed(String deviceId, String ipcId, String error) {
        // Calls DeviceStatusListener.onTextThirdS, not the PresenceListener method of that name
        // used by notifyTextThirdS. onQualityError forwards here.
        for (DeviceStatusListener l : listenersK) {
            l.onTextThirdS(deviceId, ipcId, error);
        }
    }

    /** A sub-device's upgrade (UpgradeGWTask: its gateway and sub-device) reaches the settings page's result. */
    public void notifyUpgrade(String deviceId, String firmwareFile) {
        // Passes null as the message, while notifyUpgradeError and notifyDeviceStatusText pass
        // text in that slot. No list in this class is iterated; the work happens in
        // CallbackDispatcher.
        CallbackDispatcher.getInstance().notifyRuleUpdate(deviceId, firmwareFile, null);
    }

    public void notifyUpgradeError(String deviceId, String firmwareFile, String message) {
        CallbackDispatcher.getInstance().notifyRuleUpdate(deviceId, firmwareFile, message);
    }

    public void notifyDeviceStatusError(String userName, String deviceDid, String error) {
        notifyTextThirdF(userName, deviceDid, error);
    }

    public void notifyMediaIndexError(String userName, String deviceId, String error) {
        notifyMediaIndexFailed(userName, deviceId, error);
    }

    public void notifyContinuousSnapshotError(String deviceId, String ipcId, int snapshotCount, String error) {
        // Calls the onSnapshotResult overload that takes an error string. notifyContinuousSnapshot
        // calls the overload without one.
        for (SnapshotCallback l : snapshotCallbacks) {
            l.onSnapshotResult(deviceId, ipcId, snapshotCount, error);
        }
    }

    public void notifySnapshotError(String deviceId, String ipcId, String error) {
        notifyTextThirdM(deviceId, ipcId, error);
    }

    public void notifyContinuousSnapshot(String deviceId, String ipcId, int snapshotCount) {
        for (SnapshotCallback l : snapshotCallbacks) {
            l.onSnapshotResult(deviceId, ipcId, snapshotCount);
        }
    }

    public void notifySnapshot(String deviceId, String ipcId) {
        // no listener type here takes this event
    }

    public void onShareIpcModifyFailed(String nid, String deviceId, String subDid, String name, String error) {
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onShareUpdateError(nid, deviceId, subDid, name, error);
        }
    }

    public void onShareIpcModified(String nid, String deviceId, String subDid, DeviceInfo3 deviceInfo) {
        // A modified share is delivered as onShareAdded, whereas onShareIpcOpened delivers an
        // opened share as onShareUpdated.
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onShareAdded(nid, deviceId, subDid, deviceInfo);
        }
    }

    public void notifyTimerFailed(String deviceId, String ipcId, SwitchState recordMode, String ipcSecret, String error) {
        synchronized (listenersK) {
            for (DeviceStatusListener l : listenersK) {
                l.onSwitchStateDetail(deviceId, ipcId, recordMode, ipcSecret, error);
            }
        }
    }

    public void onCameraOnOffFailed(String gatewayId, String ownerName, String deviceDid, Boolean cameraOn, String error) {
        synchronized (listenersTt) {
            // cameraOn is a boxed Boolean passed through unchanged. It reaches BooleanListener
            // objects through the same onBooleanText that notifyFlagTagged uses.
            for (BooleanListener l : listenersBool) {
                l.onBooleanText(gatewayId, ownerName, deviceDid, cameraOn, error);
            }
        }
    }

    public void onNmaInfoFailed(String nid, String did, String error) {
        notifyNmaFailure(nid, did, error);
    }

    public void notifyCoverError(String deviceId, String ipcId, String ipcUid, String error) {
        // ShareCoverListener objects run before ShareCoverCallback objects, here and in
        // notifyCover.
        for (ShareCoverListener l : shareCoverListeners) {
            l.onCoverText(deviceId, ipcId, ipcUid, error);
        }
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onShareError(deviceId, ipcId, ipcUid, error);
        }
    }

    public void notifyCover(String deviceId, String ipcId, String ipcUid, String format, byte[] coverJpeg) {
        // Both groups receive the same coverJpeg array reference, so no listener should modify it
        // in place.
        for (ShareCoverListener l : shareCoverListeners) {
            l.onCoverImage(deviceId, ipcId, ipcUid, format, coverJpeg);
        }
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onShareCoverData(deviceId, ipcId, ipcUid, format, coverJpeg);
        }
    }

    public void onMediaFilesRemoveFailed(String gatewayId, String ownerName, String deviceDid, MediaType mediaType, String error, List<String> mediaIds) {
        synchronized (listenersF) {
            for (MediaStateListener l : listenersF) {
                l.onMediaTypeListText(gatewayId, ownerName, deviceDid, mediaType, error, mediaIds);
            }
        }
    }

    public void onRecordRemoved(String ownerName, String deviceDid, String mediaId) {
        // no listener type here takes this event
    }

    public void notifyCommentsFailed(String homeId, String gatewayId, String ipcId, int page, int pageSize, String error, boolean forceRefresh) {
        synchronized (listenersEe) {
            // Delivers to ContentListener objects through the same onContentRange callback that
            // notifyTextFlag uses.
            for (ContentListener l : listenersContent) {
                l.onContentRange(homeId, gatewayId, ipcId, page, pageSize, error, forceRefresh);
            }
        }
    }

    public void notifyCommentsLoaded(String homeId, String gatewayId, String ipcId, int page, int pageSize, List<DeviceInfo> comments, int totalCount, boolean forceRefresh) {
        synchronized (listenersEe) {
            // totalCount fills the index slot of onContentList, after the comments list.
            for (ContentListener l : listenersContent) {
                l.onContentList(homeId, gatewayId, ipcId, page, pageSize, comments, totalCount, forceRefresh);
            }
        }
    }

    public void onStorageSpaceInfoReceived(String did, IntSlots storageInfo) {
        notifyDiskInfo(did, storageInfo);
    }

    public void notifyMediaFileCount(String gatewayId, String userName, String deviceId, MediaType query, int fileCount, int fileTotal, int channel) {
        // fileCount, fileTotal and channel become days, usedSpace and arg6 in notifyMediaResource.
        notifyMediaResource(gatewayId, userName, deviceId, query, fileCount, fileTotal, channel);
    }

    public void onInputVolumeSetFailed(String ownerName, String deviceDid, String error) {
        notifyTextThirdQ(ownerName, deviceDid, error);
    }

    public void onInputVolumeSet(String ownerName, String deviceDid, int inputVolume) {
        notifyCodeD(ownerName, deviceDid, inputVolume);
    }

    public void onIpcDeviceModifyFailed(String ipcNid, String ipcDid, String error) {
        notifyTextThirdE(ipcNid, ipcDid, error);
    }

    public void onIpcDeviceModified(String ipcNid, String ipcDid, String deviceName) {
        notifyTextThirdD(ipcNid, ipcDid, deviceName);
    }

    public void notifySensitivityFailed(String deviceId, String ipcId, String error) {
        notifyTextThirdR(deviceId, ipcId, error);
    }

    public void notifySensitivitySet(String deviceId, String ipcId, int sensitivity) {
        notifyCodeE(deviceId, ipcId, sensitivity);
    }

    public void onIpcCoverFailed(String gatewayId, String userName, String deviceId, String error) {
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onShareCoverError(gatewayId, userName, deviceId, error);
        }
    }

    public void onIpcCoverLoaded(String gatewayId, String userName, String deviceId, String coverUrl, byte[] coverData) {
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onSharePreviewData(gatewayId, userName, deviceId, coverUrl, coverData);
        }
    }

    public void notifyShareActionFailed(String gatewayId, String deviceId, String ipcId, LikeAction shareInfo, String error) {
        synchronized (listenersEe) {
            for (ContentListener l : listenersContent) {
                l.onContentLikeText(gatewayId, deviceId, ipcId, shareInfo, error);
            }
        }
    }

    public void notifyShareActionSet(String gatewayId, String deviceId, String ipcId, LikeAction shareInfo) {
        synchronized (listenersEe) {
            for (ContentListener l : listenersContent) {
                // ContentListener objects run before MediaCallback objects, the reverse of
                // notifyLikeAction. MediaCallback objects again get only ipcId and the action.
                l.onContentLike(gatewayId, deviceId, ipcId, shareInfo);
            }
            for (MediaCallback l : mediaCallbacks) {
                l.onLikeAction(ipcId, shareInfo);
            }
        }
    }

    public void notifyShareCloseFailed(String shareUserId, String shareDeviceId, String shareIpcId, String error) {
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onShareCloseError(shareUserId, shareDeviceId, shareIpcId, error);
        }
    }

    public void notifyShareClosed(String shareUserId, String shareDeviceId, String shareIpcId) {
        // MediaCallback objects run first, then ShareCoverCallback objects. An object in both
        // lists gets onShareClosed before onShareRemoved.
        for (MediaCallback l : mediaCallbacks) {
            l.onShareClosed(shareUserId, shareDeviceId, shareIpcId);
        }
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onShareRemoved(shareUserId, shareDeviceId, shareIpcId);
        }
    }

    public void onShareIpcOpenFailed(String nid, String deviceId, String subDid, String name, String error) {
        // A failed open arrives as onShareResult carrying name and error. A successful open
        // arrives through onShareIpcOpened as onShareUpdated.
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onShareResult(nid, deviceId, subDid, name, error);
        }
    }

    public void onShareIpcOpened(String nid, String deviceId, String subDid, DeviceInfo3 deviceInfo) {
        for (ShareCoverCallback l : shareCoverCallbacks) {
            l.onShareUpdated(nid, deviceId, subDid, deviceInfo);
        }
    }

    // A shared camera's refresh for its player (shared) goes to the players; the hall's check of a
    // share's password (not shared) goes to the hall's channel listeners.
    public void onSharedIpcRefreshFailed(String ipcKey, String error) {
        // Shared players get the same onNmaInfoRefreshFailure that notifyNmaFailure sends.
        // onSharedIpcRefreshForbidden routes here too, so players cannot tell a forbidden refresh
        // from a failed one.
        for (ConnectFailureListener l : nmaFailureListeners) {
            l.onNmaInfoRefreshFailure(ipcKey, error);
        }
    }

    public void onIpcRefreshFailed(String ipcKey, String error) {
        // Channel listeners see a failed refresh as onChannelDeleted and a forbidden one as
        // onChannelError, through onIpcRefreshForbidden, so the two cases stay distinct.
        for (com.sn.vhome.service.event.ChannelEventListener l : channelListeners) {
            l.onChannelDeleted(ipcKey, error);
        }
    }

    public void onSharedIpcRefreshed(String gatewayId, String deviceId, String ipcKey, String name, String description, String title, boolean hasDetails) {
        // nmaListeners also receive onNmaInfoSuccess from notifyNmaInfo; this path uses
        // onNmaRefreshSuccess with the seven fields.
        for (NmaRefreshListener l : nmaListeners) {
            l.onNmaRefreshSuccess(gatewayId, deviceId, ipcKey, name, description, title, hasDetails);
        }
    }

    public void onIpcRefreshed(String gatewayId, String deviceId, String ipcKey, String name, String description, String title, boolean hasDetails) {
        for (com.sn.vhome.service.event.ChannelEventListener l : channelListeners) {
            l.onChannelStatusChanged(gatewayId, deviceId, ipcKey, name, description, title, hasDetails);
        }
    }

    public void onSharedIpcRefreshForbidden(String ipcKey, String error) {
        onSharedIpcRefreshFailed(ipcKey, error);
    }

    public void onIpcRefreshForbidden(String ipcKey, String error) {
        for (com.sn.vhome.service.event.ChannelEventListener l : channelListeners) {
            l.onChannelError(ipcKey, error);
        }
    }

    public void removeListener(Object listener) {
        // Same as unregister; pairs with addListener.
        unregister(listener);
    }

    public void notifyDownloadFailed(String did, String gatewayId, String key, String nid, String error) {
        // no listener type here takes this event
    }

    public void notifyTryPlay(Account account, boolean registered, int accountId, int accountResult, String info, String urlTypeName) {
        notifyAccount(account, registered, accountId, accountResult, info, urlTypeName);
    }

    public void notifyPlayWarning(String from, String to, String warning) {
        notifyTextThirdM(from, to, warning);
    }

    public void notifySubPlayWarning(String from, String to, String proxyAddress, String warning) {
        notifySubStreamWarning(from, to, proxyAddress, warning);
    }

    public void notifyScreenshotFailed(String nid, String did, String error) {
        notifyScreenshotSaveFailed(nid, did, error);
    }

    public void notifyAddIpcFailed(String account, String did, String ssid, String error) {
        notifyTextQuad(account, did, ssid, error);
    }

    public void notifyFailure(String conversationId, String error) {
        notifyPairE(conversationId, error);
    }

    public void setPlayState(String did, String subDid, PlayState playState) {
        notifyPlayState(did, subDid, playState);
    }

    public void onPlayStarted(String nid, String did, String subDid, SurfaceView surfaceView, UrlType urlType) {
        notifyStreamView(nid, did, subDid, surfaceView, urlType);
    }

    public void setRecordPlayState(String nid, String did, String subDid, String proxyAddress, PlayState playState) {
        // Same onStreamPlayState call as notifyStreamPlayState, under listenersX's monitor.
        synchronized (listenersX) {
            for (SourceListener l : listenersX) {
                l.onStreamPlayState(nid, did, subDid, proxyAddress, playState);
            }
        }
    }

    public void onRecordPlayStarted(String nid, String did, String subDid, SurfaceView surfaceView, UrlType urlType, String proxyAddress) {
        synchronized (listenersX) {
            for (SourceListener l : listenersX) {
                l.onStreamViewTagged(nid, did, subDid, surfaceView, urlType, proxyAddress);
            }
        }
    }

    public void reportAccountState(Account account, boolean registered, int accountId, int accountResult, String info, String urlTypeName) {
        notifyAccount(account, registered, accountId, accountResult, info, urlTypeName);
    }

    public void notifyRecordPlayError(String nid, String did, String subDid, String proxyAddress, String error) {
        notifySubPlayError(nid, did, subDid, proxyAddress, error);
    }

    public void onPlayStopped(String nid, String did, String subDid, String message) {
        notifyTextQuadE(nid, did, subDid, message);
    }

    public void onRecordPlayStopped(String nid, String did, String subDid, String proxyAddress) {
        // no listener type here takes this event
    }

    public void onVideoSizeChanged(String nid, String did, String subDid, int width, int height) {
        notifyStreamVideoSizeChanged(nid, did, subDid, width, height);
    }

    /** Why a sub-device's upgrade is not sent (UpgradeManager.ensureDeviceReady: its gateway and sub-device) reaches the settings page's result. */
    public void notifyDeviceStatusText(String gatewayId, String version, String message) {
        CallbackDispatcher.getInstance().notifyRuleUpdate(gatewayId, version, message);
    }

    public void notifyPicDownloadFailed(String requestId, String sender, String channel, String picId, String error) {
        // no listener type here takes this event
    }

    public void notifyIpcCalendarDeleteFailed(String location, String deviceid, int date, String error) {
        notifyStateCountText(location, deviceid, date, error);
    }

    public void notifyIpcCalendarDayDeleteFailed(String location, String deviceid, String fileid, String error) {
        // no listener type here takes this event
    }

    public void onQualityError(String serialNo, String deviceId, String error) {
        notifyVideoQualityFailed(serialNo, deviceId, error);
    }

    public void onStatusError(String nid, String did, String error) {
        // This is the only caller of StatusEventListener.onStatusError. onStatusResult reports the
        // success case to DeviceStatusListener objects instead.
        synchronized (listenersE) {
            for (StatusEventListener l : listenersE) {
                l.onStatusError(nid, did, error);
            }
        }
    }

    public void notifySetIpcTimerFailure(String deviceId, String ipcId, SwitchState timerState, String period, String error) {
        notifyTimerFailed(deviceId, ipcId, timerState, period, error);
    }

    public void notifySetIpcSensFailure(String deviceId, String ipcId, String error) {
        notifyTextThirdR(deviceId, ipcId, error);
    }

    public void notifyDeleteCalendarFailure(String location, String did, int ago, String error) {
        notifyStateCountText(location, did, ago, error);
    }

    public void notifyGetDefenceFailed(String location, String deviceId, String error) {
        notifyDefenceFetchFailed(location, deviceId, error);
    }

    public void notifyAddIpcFailure(String requestId, String did, String ssid, String error) {
        notifyTextQuad(requestId, did, ssid, error);
    }

    public void notifyGetDiskInfoFailure(String deviceId, String error) {
        notifyStateText(deviceId, error);
    }

    public void notifyGetMediaResourceFailure(String callbackId, String callbackName, String deviceId, MediaType mediaType, int requestId, String error) {
        // The int requestId becomes the index slot of onMediaTypeIndexText.
        notifyMediaTypeIndexText(callbackId, callbackName, deviceId, mediaType, requestId, error);
    }

    public void notifySetIpcNameFailure(String location, String did, String error) {
        notifyTextThirdE(location, did, error);
    }

    public void onVolumeError(String serialNo, String deviceId, String error) {
        notifyTextThirdQ(serialNo, deviceId, error);
    }

    public void onMediaFilesPartiallyRemoved(String gatewayId, String ownerName, String deviceDid, MediaType mediaType, List<String> deletedMediaIds, String message) {
        // Reaches only media-state listeners. notifyMediaTypeListTagged, by contrast, first sends
        // the untagged list to MediaCallback objects.
        synchronized (listenersF) {
            for (MediaStateListener l : listenersF) {
                l.onMediaTypeListTagged(gatewayId, ownerName, deviceDid, mediaType, deletedMediaIds, message);
            }
        }
    }

    public void notifySnapshotError(String did, String gatewayId, String nid, String error) {
        // did is not forwarded. Only gatewayId, nid and error reach notifyTextThirdM, which
        // matches the three-argument overload's deviceId, ipcId and error.
        notifyTextThirdM(gatewayId, nid, error);
    }
}
