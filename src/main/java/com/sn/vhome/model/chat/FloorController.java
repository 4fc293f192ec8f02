/*
 * Keeps a local store of floor records for each device in step with the server's private data, and
 * sends floor and room edits back to it. fetchFloors asks for every floor of one device; the reply
 * reaches onRoomMembersLoaded, and syncFloors either compares timestamps and refetches changed
 * floors, or parses and saves records and broadcasts the list. Edits go out through sendFloorOp or
 * sendRoomLocationOp, and the reply callbacks copy fields from the caller's Bundle into
 * EventDispatcher4 events. One shared instance registers with four dispatchers when built;
 * onComplete removes it from EventDispatcher3, CallbackHub and EventDispatcher4.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.task3.PrivateData;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.FloorStore;
import com.sn.vhome.database.PrivDataVersionDao;
import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceListCallback2;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.callback.EventDispatcher4;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.MessageListener2;
import com.sn.vhome.service.callback.RoomListCallback;
import com.sn.vhome.service.callback.RoomSelectCallback;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.service.callback.StatusCallback;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class FloorController implements ActionCallback, StatusCallback, MessageListener2, DeviceListCallback2, RoomSelectCallback, RoomListCallback {
    private static final String TAG= FloorController.class.getCanonicalName();
    /**
     * Created on the first non-null getInstance call and then reused for the life of the process.
     */
    private static FloorController instance;

    private XmppManager requestManager;
    /**
     * Same object as EventDispatcher4.getInstance(); every reply callback publishes its result
     * through it.
     */
    private EventDispatcher4 dataStore;

    private Context context;
    private NexucService service;
    private Handler handler;

    /**
     * Registration happens here, so the object starts getting callbacks as soon as it is built,
     * before getInstance returns it.
     */
    private FloorController(Context context) {
        this.context = context;
        if (context instanceof NexucService) {
            service = (NexucService) context;
        } else {
            service = VhomeApplication.getInstance().getNexucService();
        }

        this.dataStore = EventDispatcher4.getInstance();

        MessageDispatcher.getInstance().register(this);
        EventDispatcher3.getInstance().addListener(this);
        CallbackHub.getInstance().register(this);
        EventDispatcher4.getInstance().addListener(this);

        handler = VhomeApplication.getInstance().getWorkHandler();
        requestManager = XmppManager.getInstance(this.context);
    }

    /**
     * A null context gives null and creates nothing. Once the instance exists, the context passed
     * to later calls is ignored.
     */
    public static FloorController getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            instance = new FloorController(context);
        }

        return instance;
    }

    /**
     * Fixed first key part: it is the email of a full fetch and the first value of every item that
     * is sent.
     */
    private String defaultNid() {
        return "00-0001";
    }

    /**
     * Starts one full floor fetch per device of a selectable type; a null or empty device list
     * sends nothing.
     */
    public void resendPending() {
        List<Device2> list = DeviceDataManager.getInstance(context).getDevicesByTypes(DeviceCapabilityUtils.getSelectableTypeList());
        if (list == null || list.size() <= 0) {
            return;
        }

        for (Device2 node : list) {
            fetchFloors(node.nid);
        }
    }

    @Override
    public void onLoginFailed(String statusText) {
    }

    @Override
    public void onAlreadyLoggedIn() {
    }

    @Override
    public void onLoginAccepted() {
    }

    @Override
    public void handleMessage(Message message) {
        dispatchMessage(message);
    }

    /**
     * The switch has no cases, so every message that handleMessage forwards is ignored.
     */
    private void dispatchMessage(Message message) {
        switch (message.what){
            default:
                break;
        }
    }

    /**
     * Asks the server for all floor entries of device nid. The reply comes back to
     * onRoomMembersLoaded with GetFloorAll.
     */
    public void fetchFloors(String nid) {
        PrivateData data = new PrivateData();
        data.setEmail(defaultNid());
        data.setAddress(nid);

        List<FloorRecord> list = new FloorStore(context).getAllFloors();
        data.setNotify(true);
        // The visible flag picks the branch in syncFloors: true when any floor is stored locally,
        // for any device, so the reply is only compared against the cache; false when the store is
        // empty, so the reply is parsed and saved.
        if (list != null && list.size() > 0) {
            data.setVisible(true);
        } else {
            data.setVisible(false);
        }

        requestManager.queryPrivateData(data, FloorOp.GetFloorAll);
    }

    /**
     * Only GetFloorAll replies are handled; other ops are ignored.
     */
    @Override
    public void onRoomMembersLoaded(PrivateData info, FloorOp op, List<DelimitedList> list) {
        switch (op) {
            case GetFloorAll:
                syncFloors(info, list);
                break;
        }
    }

    /**
     * A null list changes nothing and dispatches nothing. Each item must hold exactly three
     * values, the third being the floor id.
     */
    private void syncFloors(PrivateData info, List<DelimitedList> list) {
        if (list == null) {
            return;
        }

        FloorStore store = new FloorStore(context);
        // Starts as every floor id stored for this device; ids named in the reply are removed, so
        // the ids left over are floors the server no longer lists.
        Set<String> map = store.getFloorIdsByNid(info.getAddress());

        for (DelimitedList item : list) {
            String email = item.getJoined();
            List<String> values = item.getValueList();
            int size = values.size();

            try {
                switch (size) {
                    case 3:
                        // When floors are already cached, only refetch those with a newer remote timestamp
                        if (info.getVisible()) {
                            String floorId = values.get(2);
                            // Removing the id before the timestamp check keeps a floor whose data
                            // is current from being deleted after the loop.
                            map.remove(floorId);
                            long timestamp = store.getFloorTimestamp(info.getAddress(), floorId);
                            // Example: a stored timestamp of 100 and a remote one of 150 starts a
                            // refetch of that single floor, keyed by the item's joined key, with
                            // visible false so its reply is parsed and saved; equal timestamps
                            // send nothing.
                            if (timestamp < item.getTimestamp()) {
                                PrivateData cache = new PrivateData();
                                cache.setEmail(email);
                                cache.setAddress(info.getAddress());
                                cache.setNotify(false);
                                cache.setVisible(false);
                                requestManager.queryPrivateData(cache, FloorOp.GetFloorAll);
                            }
                            // In the compare branch nothing is parsed or saved here; only refetch
                            // replies write records.
                            continue;
                        }

                        FloorRecord record = new FloorRecord();
                        record.setNid(info.getAddress());
                        // the item's key names the floor, so the version of an unreadable one is kept too
                        record.setFloorId(values.get(2));
                        // If the label is not valid JSON, the exception skips the timestamp, the
                        // version and the save for this item, and the loop moves on.
                        record.parseJsonStr(item.getLabel());
                        record.setTimestamp(item.getTimestamp());
                        record.setDid(DeviceDataManager.getInstance(context).getDeviceUid(info.getAddress()));
                        new PrivDataVersionDao(context).saveVersion(record.getVerRecord());
                        if (record.isCanReadData()) {
                            store.saveFloor(record);
                        }
                        break;
                    // Items with any other number of values are logged and skipped.
                    default:
                        Logger.error(TAG, "GetAllFloor private data error.");
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Deleting only in compare mode: the parse branch never removes ids from map, so deleting
        // there would wipe every stored floor of the device.
        if (info.getVisible()) {
            for (String id : map) {
                store.deleteFloor(id);
            }
        } else {
            // Broadcasts every stored floor, across all devices, not only those of info's device.
            EventDispatcher4.getInstance().dispatchFloorListLoaded(store.getAllFloors());
        }
    }

    /**
     * The key joins the fixed prefix with the floor id. The reply is handled in onDeviceListLoaded
     * and onDeviceListNamed, which read "nid", "did" and "floorId" from the Bundle, so the caller
     * must put those keys in it.
     */
    public void deleteFloor(FloorRecord floorRecord, Bundle bundle) {
        PrivateData data = new PrivateData();
        data.setEmail(DelimitedList.join(defaultNid(), floorRecord.getFloorId()));
        data.setAddress(floorRecord.getNid());
        data.setNotify(true);
        requestManager.removePrivateData(data, null, FloorOp.DelFloor, bundle);
    }

    /**
     * For every op, ext must be a Bundle or nothing is dispatched. The first item's timestamp is
     * copied into the Bundle under "time", or -1 when the list or its first entry is null.
     */
    @Override
    public void onRoomListLoaded(String nid, String did, List<DelimitedList> list, FloorOp op, Object ext) {
        switch (op) {
            case AddFloor:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    FloorRecord f = (FloorRecord)b.getSerializable("floorRecord");
                    // For AddFloor the timestamp goes onto the Bundle's "floorRecord" rather than
                    // under "time"; the record is dispatched even when it is null.
                    if (f != null && list != null && list.get(0) != null) {
                        f.setTimestamp(list.get(0).getTimestamp());
                    }
                    dataStore.dispatchFloorRemoved(f);
                }
                break;
            case RenameFLoor:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    b.putLong("time", (list != null && list.get(0) != null) ? list.get(0).getTimestamp() : -1);
                    dataStore.dispatchBundleNotify(b);
                }
                break;
            case RenameRoom:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    b.putLong("time", (list != null && list.get(0) != null) ? list.get(0).getTimestamp() : -1);
                    dataStore.dispatchBundleAction(b);
                }
                break;
            case AddRoom:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    b.putLong("time", (list != null && list.get(0) != null) ? list.get(0).getTimestamp() : -1);
                    dataStore.dispatchRoomDetailBundle(b);
                }
                break;
            case SetRoom:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    b.putLong("time", (list != null && list.get(0) != null) ? list.get(0).getTimestamp() : -1);
                    dataStore.dispatchRoomBundleSaved(b);
                }
                break;
            case LocationRoom:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    b.putLong("time", (list != null && list.get(0) != null) ? list.get(0).getTimestamp() : -1);
                    dataStore.dispatchLocateRoomSaved(b);
                }
                break;
            case DelRoom:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    b.putLong("time", (list != null && list.get(0) != null) ? list.get(0).getTimestamp() : -1);
                    dataStore.dispatchBundleReportSaved(b);
                }
                break;
        }
    }

    /**
     * Unpacks the Bundle fields that each op needs and passes them on with ver. A missing key
     * reaches listeners as null.
     */
    @Override
    public void onRoomListNamed(String nid, String did, List<DelimitedList> list, FloorOp op, Object ext, String ver) {
        switch (op) {
            case AddFloor:
                if (ext instanceof Bundle) {
                    Bundle bundle = (Bundle)ext;
                    FloorRecord rec = (FloorRecord)bundle.getSerializable("floorRecord");
                    dataStore.dispatchFloorUpdated(rec, ver);
                }
                break;
            case RenameFLoor:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    String n = b.getString("nid");
                    String d = b.getString("did");
                    String f = b.getString("floorId");
                    String name = b.getString("name");
                    dataStore.dispatchNotifyDetail(n, d, f, name, ver);
                }
                break;
            case RenameRoom:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    String n = b.getString("nid");
                    String d = b.getString("did");
                    String f = b.getString("floorId");
                    String r = b.getString("roomId");
                    String name = b.getString("name");
                    dataStore.dispatchActionDetail(n, d, f, r, name, ver);
                }
                break;
            case AddRoom:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    String n = b.getString("nid");
                    String d = b.getString("did");
                    String f = b.getString("floorId");
                    RoomRecord rec = (RoomRecord)b.getSerializable("roomRecord");
                    dataStore.dispatchRoomDetailChanged(n, d, f, rec, ver);
                }
                break;
            case SetRoom:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    String n = b.getString("nid");
                    String d = b.getString("did");
                    String f = b.getString("floorId");
                    String r = b.getString("roomId");
                    RoomRecord rec = (RoomRecord)b.getSerializable("roomRecord");
                    dataStore.dispatchRoomBundleChanged(n, d, f, r, rec, ver);
                }
                break;
            // This op carries two floor/room pairs; the second pair and its record use the keys
            // ending in 2.
            case LocationRoom:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    String n = b.getString("nid");
                    String d = b.getString("did");
                    String fa = b.getString("floorId");
                    String ra = b.getString("roomId");
                    String fb = b.getString("floorId2");
                    String rb = b.getString("roomId2");
                    RoomRecord reca = (RoomRecord)b.getSerializable("roomRecord");
                    RoomRecord recb = (RoomRecord)b.getSerializable("roomRecord2");
                    dataStore.dispatchLocateRoomSaveFailed(n, d, fa, ra, reca, fb, rb, recb, ver);
                }
                break;
            case DelRoom:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    String n = b.getString("nid");
                    String d = b.getString("did");
                    String f = b.getString("floorId");
                    String r = b.getString("roomId");
                    dataStore.dispatchBundleReportReceived(n, d, f, r, ver);
                }
                break;
        }
    }

    /**
     * The switch has no cases, so this callback does nothing.
     */
    @Override
    public void onRoomSelectedWithName(PrivateData privateData, FloorOp op, String name) {
        switch (op) {
        }
    }

    /**
     * Handles only DelFloor, forwarding the Bundle's device and floor ids.
     */
    @Override
    public void onDeviceListLoaded(PrivateData privateData, List<DelimitedList> list, FloorOp op, Object ext) {
        switch (op) {
            case DelFloor:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    String n = b.getString("nid");
                    String d = b.getString("did");
                    String f = b.getString("floorId");
                    dataStore.dispatchGroupRemoved(n, d, f);
                }
                break;
        }
    }

    /**
     * Same as onDeviceListLoaded, but it also passes ver.
     */
    @Override
    public void onDeviceListNamed(PrivateData privateData, List<DelimitedList> list, FloorOp op, Object ext, String ver) {
        switch (op) {
            case DelFloor:
                if (ext instanceof Bundle) {
                    Bundle b = (Bundle)ext;
                    String n = b.getString("nid");
                    String d = b.getString("did");
                    String f = b.getString("floorId");
                    dataStore.dispatchGroupUpdated(n, d, f, ver);
                }
                break;
        }
    }

    /**
     * Unregisters from three of the dispatchers that the constructor joined.
     */
    @Override
    public void onComplete() {
        EventDispatcher3.getInstance().removeListener(this);
        CallbackHub.getInstance().unregister(this);
        EventDispatcher4.getInstance().removeListener(this);
    }

    /**
     * Each edit method below sends the floor record's JSON keyed by its floor id. The Bundle goes
     * along as the extra object, and the matching case in the reply callbacks reads its keys.
     */
    public void addFloor(FloorRecord floorRecord, Bundle extra) {
        sendFloorOp(floorRecord.getNid(), floorRecord, FloorOp.AddFloor, extra);
    }

    public void renameFloor(FloorRecord floorRecord, Bundle extra) {
        sendFloorOp(floorRecord.getNid(), floorRecord, FloorOp.RenameFLoor, extra);
    }

    public void renameRoom(FloorRecord floorRecord, Bundle extra) {
        sendFloorOp(floorRecord.getNid(), floorRecord, FloorOp.RenameRoom, extra);
    }

    public void addRoom(FloorRecord floorRecord, Bundle extra) {
        sendFloorOp(floorRecord.getNid(), floorRecord, FloorOp.AddRoom, extra);
    }

    public void setRoom(FloorRecord floorRecord, Bundle extra) {
        sendFloorOp(floorRecord.getNid(), floorRecord, FloorOp.SetRoom, extra);
    }

    /**
     * With one floor record it is an ordinary single-item update; when a second record is given,
     * both floors' records go in one request.
     */
    public void locateRoom(FloorRecord floorRecord, FloorRecord floorRecord1, Bundle extra) {
        if (floorRecord1 == null) {
            sendFloorOp(floorRecord.getNid(), floorRecord, FloorOp.LocationRoom, extra);
        } else {
            sendRoomLocationOp(floorRecord.getNid(), floorRecord, floorRecord1, FloorOp.LocationRoom, extra);
        }
    }

    public void deleteRoom(FloorRecord floorRecord, Bundle extra) {
        sendFloorOp(floorRecord.getNid(), floorRecord, FloorOp.DelRoom, extra);
    }

    /**
     * Builds one item with values (prefix, floorId) and the record's JSON as label, then sends it
     * for device nid.
     */
    public void sendFloorOp(String nid, FloorRecord floorRecord, FloorOp op, Object extra) {
        List<DelimitedList> list = new ArrayList<DelimitedList>();
        DelimitedList item = new DelimitedList();
        item.setValues(defaultNid(), floorRecord.getFloorId());
        try {
            // If serializing fails, the item is still sent, without a label.
            item.setLabel(floorRecord.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        list.add(item);

        requestManager.setPrivateData(null, nid, list, op, extra);
    }

    /**
     * The list order is floorRecord1 then floorRecord2, and each item gets its own JSON label. A
     * serialization failure leaves only that item without a label.
     */
    public void sendRoomLocationOp(String nid, FloorRecord floorRecord1, FloorRecord floorRecord2, FloorOp op, Object extra) {
        List<DelimitedList> list = new ArrayList<DelimitedList>();
        DelimitedList item = new DelimitedList();
        item.setValues(defaultNid(), floorRecord1.getFloorId());
        try {
            item.setLabel(floorRecord1.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        list.add(item);

        item = new DelimitedList();
        item.setValues(defaultNid(), floorRecord2.getFloorId());
        try {
            item.setLabel(floorRecord2.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        list.add(item);

        requestManager.setPrivateData(null, nid, list, op, extra);
    }
}
