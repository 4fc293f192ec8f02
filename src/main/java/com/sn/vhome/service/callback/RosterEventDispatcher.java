/*
 * Read and save calls go to a RosterStore made on first use. Each notify call is passed unchanged
 * to one EventDispatcher5 method, except notifyValueChanged, which goes to EventDispatcher2. No
 * listener list lives here: register and unregister pass straight to EventDispatcher5. The notify
 * names here often differ from the EventDispatcher5 method they call, so check the target before
 * changing a caller. notifyLogChanged and notifyDeviceListRefreshed accept their arguments and
 * return at once.
 */
package com.sn.vhome.service.callback;

import android.graphics.Bitmap;

import com.sn.vhome.database.RosterStore;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.ui.VhomeApplication;

import java.util.List;

import org.json.JSONObject;

/**
 * The gateway roster of the account: reads and writes it through RosterStore and carries its
 * events; listeners register on EventDispatcher5, which holds the roster listener types.
 */
public class RosterEventDispatcher {

    /**
     * Built lazily inside the synchronized getInstance, so concurrent first calls still share one
     * object.
     */
    private static RosterEventDispatcher instance = null;
    /**
     * Null until getStore first runs; after that it is kept for the life of the singleton.
     */
    private RosterStore store;

    private RosterEventDispatcher() {
    }

    public static synchronized RosterEventDispatcher getInstance() {
        if (instance == null) {
            instance = new RosterEventDispatcher();
        }
        return instance;
    }

    /**
     * Passes the VhomeApplication instance, not a screen, as the store's context.
     */
    private RosterStore getStore() {
        if (store == null) {
            store = new RosterStore(VhomeApplication.getInstance());
        }
        return store;
    }

    /**
     * Nothing is stored here: the listener goes to EventDispatcher5, which every notify method
     * below except notifyValueChanged reaches.
     */
    public void register(Object listener) {
        EventDispatcher5.getInstance().register(listener);
    }

    public void unregister(Object listener) {
        EventDispatcher5.getInstance().unregister(listener);
    }

    /**
     * The read and save methods delegate to the store built on first use and return whatever it
     * gives; this class caches nothing.
     */
    public Device2 getContactByUid(String uid) {
        return getStore().getContactByUid(uid);
    }

    public String getNickByUid(String uid) {
        return getStore().getNickByUid(uid);
    }

    public List<Device2> getSubscribedContacts() {
        return getStore().getSubscribedContacts();
    }

    public List<Device2> getTypedContacts() {
        return getStore().getTypedContacts();
    }

    /**
     * Only writes to the store; listeners hear nothing unless a notify method is called
     * afterwards.
     */
    public void saveAll(List<Device2> items) {
        getStore().saveAll(items);
    }

    /**
     * Changed lists go to notifyDevicesChanged, while notifyListLoaded uses notifyDevices, so the
     * two reach different EventDispatcher5 methods.
     */
    public void notifyListChanged(List<Device2> gateways) {
        EventDispatcher5.getInstance().notifyDevicesChanged(gateways);
    }

    public void notifyListLoaded(List<Device2> list) {
        EventDispatcher5.getInstance().notifyDevices(list);
    }

    public void notifyQrCode(String did, String dcookie, String dnid, String dphone, Bitmap bitmap, String qrText, String shareText) {
        EventDispatcher5.getInstance().notifyQrCode(did, dcookie, dnid, dphone, bitmap, qrText, shareText);
    }

    public void notifyGatewayChanged(String did, Device2 rec) {
        EventDispatcher5.getInstance().notifyDevice(did, rec);
    }

    public void notifyBitmapRemoved(String contact, Bitmap bp) {
        EventDispatcher5.getInstance().notifyBitmapRemoved(contact, bp);
    }

    public void notifyLogChanged(String gw, String old) {
        // no listener type here takes this event
    }

    /**
     * The level travels as the int argument of notifyQuadIndex, after did, time, mode and product
     * id.
     */
    public void notifyGatewayInfo(String did, String time, String mode, String productId, int level) {
        EventDispatcher5.getInstance().notifyQuadIndex(did, time, mode, productId, level);
    }

    public void notifyAffiliations(String nid, List<HomeItem> list) {
        EventDispatcher5.getInstance().notifyHomeItems(nid, list);
    }

    public void notifyModelRemoved(DeviceRecord record) {
        EventDispatcher5.getInstance().notifyStatisticsModel(record);
    }

    public void notifyDeviceList(String from, List<AccessEntry> list, boolean arg2) {
        EventDispatcher5.getInstance().notifyAccessFlag(from, list, arg2);
    }

    public void notifyHostNotifyChanged(String from, List<AccessEntry> list) {
        EventDispatcher5.getInstance().notifyZoneEntries(from, list);
    }

    public void notifySchedule(String from, String nodeAddr, TimePlan timer) {
        EventDispatcher5.getInstance().notifyPlanUpdated(from, nodeAddr, timer);
    }

    public void notifyJson(String from, JSONObject object) {
        EventDispatcher5.getInstance().notifyJson(from, object);
    }

    /**
     * Targets notifyCachedBitmap, the same method notifyBitmapUpdated uses, so listeners receive
     * both events through one callback.
     */
    public void notifyImage(String from, Bitmap bitmap) {
        EventDispatcher5.getInstance().notifyCachedBitmap(from, bitmap);
    }

    public void notifyScheduleUpdated(String from, String nodeAddr, TimePlan timer) {
        EventDispatcher5.getInstance().notifyPlanRemoved(from, nodeAddr, timer);
    }

    public void notifyRestriction(String from, String nodeAddr, BlacklistMode blacklistMode, BlockState state) {
        EventDispatcher5.getInstance().notifyBlacklist(from, nodeAddr, blacklistMode, state);
    }

    public void notifyGatewayDeleted(String from) {
        EventDispatcher5.getInstance().notifyToken(from);
    }

    public void notifyBitmapUpdated(String gw, Bitmap compressed) {
        EventDispatcher5.getInstance().notifyCachedBitmap(gw, compressed);
    }

    public void notifyDeviceRemoved(String from, String to) {
        EventDispatcher5.getInstance().notifyHistoryPair(from, to);
    }

    public void notifyPresence(String jid, org.jivesoftware.smack.c.q presence) {
        EventDispatcher5.getInstance().notifyPresenceOnly(jid, presence);
    }

    public void notifyDeviceListRefreshed(String from, String to) {
        // no listener type here takes this event
    }

    public void notifyText(String to) {
        EventDispatcher5.getInstance().notifyText(to);
    }

    /**
     * The only notify method sent to EventDispatcher2 rather than EventDispatcher5, so a listener
     * registered only through register here never receives it.
     */
    public void notifyValueChanged(String jid, String text) {
        EventDispatcher2.getInstance().notifyValueChanged(jid, text);
    }

    /**
     * canRetry travels as the boolean between from and the tip text.
     */
    public void notifyAddTip(String from, boolean canRetry, String tip) {
        EventDispatcher5.getInstance().notifyFlagText(from, canRetry, tip);
    }
}
